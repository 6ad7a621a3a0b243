/*
 * Shows a dialog of screenshot choices (pick existing, batch import, capture current screen,
 * delete, delete batch, annotate) and reports the one picked to its parent fragment. Two flags set
 * before showing tell the layout which choices to offer, and they survive recreation through the
 * saved instance state. Each click handler sends RESULT_OK with its own request code from 1003 to
 * 1008 and no data, then closes the dialog, so the parent tells the choices apart by code alone.
 */
package com.lanvadex.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.lanvadex.help.databinding.LibHelpScreenShotDialogBinding;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.DialogFragmentEx;

public class ScreenShotOptions extends DialogFragmentEx implements ScreenShotActionListener {

    // region Members
    public static final String CLASS_TAG = "ScreenShotOptions";
    /**
     * Sent to the layout binding in onCreateView, where it selects which options appear.
     */
    private boolean forEditScreenshot;
    private boolean hasBatchImported;

    // endregion

    public void setForEditScreenshot(boolean forEditScreenshot) {
        this.forEditScreenshot = forEditScreenshot;
    }

    public void setHasBatchImported(boolean hasBatchImported) {
        this.hasBatchImported = hasBatchImported;
    }

    // region Lifecycle
    // region OnCreate
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the values set through setForEditScreenshot and setHasBatchImported
            // before the fragment was recreated.
            forEditScreenshot = savedInstanceState.getBoolean("ForEditScreenshot");
            hasBatchImported = savedInstanceState.getBoolean("HasBatchImported");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putBoolean("ForEditScreenshot", forEditScreenshot);
        outState.putBoolean("HasBatchImported", hasBatchImported);
        super.onSaveInstanceState(outState);
    }
    // endregion

    // region Create View
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LibHelpScreenShotDialogBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.lib_help_screen_shot_dialog, container, false);
        // The layout calls the ScreenShotActionListener methods below through this binding.
        binding.setActionListener(this);
        binding.setForEditScreenshot(forEditScreenshot);
        binding.setHasBatchImported(hasBatchImported);
        // The same layout is reused on phones and tablets, and this flag lets it adjust to each.
        binding.setIsTablet(BaseActivity.isTablet);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.lib_widgets_popup_dialog_background, true);
    }

    // endregion
    // endregion

    // region ScreenShotActionListener
    @Override
    public void onSelectExistingClick(){
        // Each handler reports before dismissing, so the parent receives the choice even though
        // the dialog then goes away.
        setChildResult(1003, AppCompatActivity.RESULT_OK, null);
        getDialog().dismiss();
    }

    @Override
    public void onBatchImportClick() {
        setChildResult(1004, AppCompatActivity.RESULT_OK, null);
        getDialog().dismiss();
    }

    @Override
    public void onCurrentScreenClick() {
        setChildResult(1005, AppCompatActivity.RESULT_OK, null);
        getDialog().dismiss();
    }

    @Override
    public void onDeleteClick() {
        setChildResult(1006, AppCompatActivity.RESULT_OK, null);
        getDialog().dismiss();
    }

    @Override
    public void onDeleteBatchClick() {
        setChildResult(1007, AppCompatActivity.RESULT_OK, null);
        getDialog().dismiss();
    }

    @Override
    public void onAnnotateClick(){
        setChildResult(1008, AppCompatActivity.RESULT_OK, null);
        getDialog().dismiss();
    }
    // endregion


}
