/*
 * Shows a yes/no confirmation as a DialogFragment whose title and message go through a
 * fragment-scoped DialogViewModel bound to the layout. newInstance stores the title, message and
 * an extras Bundle in the arguments. onCreate reads them into the view model and registers this
 * fragment as its listener, and onCreateView binds the layout and styles the window. A yes or no
 * press reports the answer, with the same extras, to the ActionListener and then dismisses.
 */
package com.lanvadex.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.lanvadex.utils.Utility;
import com.lanvadex.viewModel.DialogViewModel;
import com.lanvadex.widgets.databinding.LibWidgetsConfirmationDialogBinding;

public class ConfirmationDialog extends DialogFragment implements DialogViewModel.ActionListener {

    private static final String CLASS_TAG = "ConfirmationDialog";
    private static final String PARAM_TITLE = "Title";
    private static final String PARAM_MESSAGE = "Message";
    /**
     * Key for the caller's Bundle, which is handed back untouched in onConfirmClick, letting the
     * caller carry context through the dialog.
     */
    public static final String PARAM_EXTRAS = "Extras";

    private String title;
    private String message;
    private DialogViewModel viewModel;
    private ActionListener actionListener;
    private Bundle extras;

    /**
     * A null title becomes an empty string; message and extras are stored as given, so either may
     * be null.
     */
    public static ConfirmationDialog newInstance(String title, String message, Bundle extras) {
        if (title == null) {
            title = "";
        }

        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_MESSAGE, message);
        args.putBundle(PARAM_EXTRAS, extras);

        ConfirmationDialog fragment = new ConfirmationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager manager) {
        if (manager == null) {
            return;
        }

        // The fixed tag allows only one ConfirmationDialog per FragmentManager at a time; a call
        // while one is present does nothing.
        if (manager.findFragmentByTag(CLASS_TAG) == null) {
            this.show(manager, CLASS_TAG);
        }

    }

    public void show(FragmentManager manager, ActionListener actionListener) {
        if (manager == null) {
            return;
        }

        if (manager.findFragmentByTag(CLASS_TAG) == null) {
            // The listener is kept only in this field, not in the arguments, so an instance
            // recreated by the system has none, and yes or no then just dismiss.
            this.actionListener = actionListener;
            this.show(manager, CLASS_TAG);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            title = args.getString(PARAM_TITLE);
            message = args.getString(PARAM_MESSAGE);
            extras = args.getBundle(PARAM_EXTRAS);
        }

        if (!Utility.isEmpty(message)) {
            message = message.replaceAll("", "");
        }

        // Scoped to this fragment, so each dialog gets its own view model.
        viewModel = new ViewModelProvider(ConfirmationDialog.this).get(DialogViewModel.class);
        viewModel.setTitle(title);
        viewModel.setMessage(message);
        viewModel.setActionListener(ConfirmationDialog.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LibWidgetsConfirmationDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.lib_widgets_confirmation_dialog, container, false);
        binding.setViewModel(viewModel);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // requestFeature has to run before the window's content is set, which
                // DialogFragment does after onCreateView returns.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawableResource(R.drawable.lib_widgets_popup_dialog_background);
            }

            // Outside taps are ignored, but the dialog stays cancelable by back press because
            // setCancelable is not changed here.
            dialog.setCanceledOnTouchOutside(false);
        }

        return binding.getRoot();
    }

    @Override
    public void onOkClick() { }

    @Override
    public void onYesClick() {
        if (actionListener != null) {
            // Passes true for yes (false in onNoClick) together with the extras from the
            // arguments.
            actionListener.onConfirmClick(true, extras);
        }

        getDialog().dismiss();
    }

    @Override
    public void onNoClick() {
        if (actionListener != null) {
            actionListener.onConfirmClick(false, extras);
        }

        getDialog().dismiss();
    }

    public interface ActionListener {
        void onConfirmClick(boolean isConfirmed, Bundle extras);
    }
}
