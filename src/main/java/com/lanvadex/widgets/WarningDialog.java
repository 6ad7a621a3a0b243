/*
 * Dialog fragment that shows a title and a message through a DialogViewModel bound to the warning
 * dialog layout, and on OK hands its extras bundle to a listener and closes. newInstance stores
 * the texts and extras as fragment arguments; onCreate reads them back, strips tags from the
 * message and loads the view model, which onCreateView then binds to the inflated layout. Both
 * show overloads do nothing when a fragment under the same tag is already in the manager, so
 * through them only one warning is shown at a time.
 */
package com.lanvadex.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.utils.Utility;
import com.lanvadex.viewModel.DialogViewModel;
import com.lanvadex.widgets.databinding.LibWidgetsWarningDialogBinding;

public class WarningDialog extends DialogFragment implements DialogViewModel.ActionListener {

    public interface ActionListener {
        void onWarningClick(Bundle extras);
    }

    private static final String CLASS_TAG = "WarningDialog";

    private static final String PARAM_TITLE = "Title";
    private static final String PARAM_MESSAGE = "Message";
    public static final String PARAM_EXTRAS = "Extras";

    private ActionListener actionListener;

    private String title, message;
    private Bundle extras;

    private DialogViewModel viewModel;

    public static WarningDialog newInstance(String title, String message, Bundle extras) {
        Bundle arguments = new Bundle();
        // A null title is stored as an empty string, while a null message stays null.
        arguments.putString(PARAM_TITLE, title != null ? title : "");
        arguments.putString(PARAM_MESSAGE, message);
        arguments.putBundle(PARAM_EXTRAS, extras);
        WarningDialog fragment = new WarningDialog();
        fragment.setArguments(arguments);

        return fragment;
    }

    public void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(CLASS_TAG);
        if (fragment == null) {
            show(fragmentManager, CLASS_TAG);
        }
    }

    public void show(FragmentManager fragmentManager, ActionListener actionListener) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(CLASS_TAG);
        if (fragment == null) {
            // The listener is set only when the dialog is actually shown, and it lives in this
            // field rather than in the arguments, so a fragment rebuilt from its arguments has no
            // listener.
            this.actionListener = actionListener;
            show(fragmentManager, CLASS_TAG);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(PARAM_TITLE);
            message = arguments.getString(PARAM_MESSAGE);
            extras = arguments.getBundle(PARAM_EXTRAS);
        }

        // Removes everything from '<' to the next '>', e.g. "<b>Low</b> battery" becomes "Low
        // battery"; entities such as &amp; are left as they are.
        if (!Utility.isEmpty(message)) {
            // strip HTML tags
            message = message.replaceAll("\\<[^>]*>","");
        }

        // Scoping the provider to this fragment returns the same DialogViewModel across
        // configuration changes; title and message are applied again each time onCreate runs.
        viewModel = new ViewModelProvider(this).get(DialogViewModel.class);
        viewModel.setTitle(title);
        viewModel.setMessage(message);
        // Makes this fragment the view model's action listener, so the yes, no and OK handlers
        // below are the ones it calls.
        viewModel.setActionListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LibWidgetsWarningDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_widgets_warning_dialog, container, false);
        binding.setViewModel(viewModel);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Window.requestFeature must come before the dialog's content is set, which is why
                // it is done here while the view is still being created.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawableResource(R.drawable.lib_widgets_popup_dialog_background);
            }
            // Touching outside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false);
        }

        return binding.getRoot();
    }


    @Override
    public void onYesClick() {

    }

    @Override
    public void onNoClick() {

    }

    @Override
    public void onOkClick() {
        // The bundle passed on may be null when newInstance was given no extras.
        if (actionListener != null) {
            actionListener.onWarningClick(extras);
        }

        getDialog().dismiss();
    }
}
