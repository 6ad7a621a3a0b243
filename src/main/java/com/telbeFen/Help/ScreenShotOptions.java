/*
 * Shows an options dialog for screenshots, time entries or photos, and reports the choice back
 * through setFragmentResult before dismissing itself. The caller picks the mode through the
 * setters before showing the dialog, and onSaveInstanceState and onCreate carry those values
 * across recreation. initView reads the mode to decide which layout sections are visible and which
 * buttons get click listeners. onClick then maps each wired button either to a fixed request code
 * or to a result Intent.
 */
package com.telbeFen.Help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class ScreenShotOptions extends DialogFragmentEx
{
    public static final String CLASS_TAG = "ScreenShotOptions";

    /**
     * These mode flags are checked in initView in priority order: forEditScreenshot outranks
     * isPhotoPickFromGallery, which outranks forDeleteEntry.
     */
    private boolean forEditScreenshot, forDeleteEntry, hasBatchImported;
    private int position;
    private boolean isPhotoPickFromGallery;
    /**
     * Sent back as the TimeEntryIdForDelete extra when the delete-entry button is tapped.
     */
    private long timeEntryId;

    public void setForEditScreenshot(boolean forEditScreenshot)
    {
        this.forEditScreenshot = forEditScreenshot;
    }

    public void setHasBatchImported(boolean hasBatchImported)
    {
        this.hasBatchImported = hasBatchImported;
    }

    /**
     * Sets the delete mode and the entry id together, so onDeleteClick returns the id given here.
     */
    public void setForDeleteTimeEntry(boolean forDeleteEntry, long timeEntryId)
    {
        this.forDeleteEntry = forDeleteEntry;
        this.timeEntryId = timeEntryId;
    }

    public void setPhotoPickFromGallery(boolean isPhotoPickFromGallery)
    {
        this.isPhotoPickFromGallery = isPhotoPickFromGallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // All mode flags, the position and timeEntryId survive recreation.
        if(savedInstanceState != null)
        {
            forEditScreenshot = savedInstanceState.getBoolean("ForEditScreenshot");
            forDeleteEntry = savedInstanceState.getBoolean("ForDeleteEntry");
            position = savedInstanceState.getInt("Position");
            hasBatchImported = savedInstanceState.getBoolean("HasBatchImported");
            isPhotoPickFromGallery = savedInstanceState.getBoolean("IsPhotoPickFromGallery");
            timeEntryId = savedInstanceState.getLong("TimeEntryId");
        }
    }

    /**
     * These keys must match the ones read in onCreate. A mismatched key would restore false or
     * zero, the Bundle defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("ForEditScreenshot", forEditScreenshot);
        outState.putBoolean("ForDeleteEntry", forDeleteEntry);
        outState.putInt("Position", position);
        outState.putBoolean("HasBatchImported", hasBatchImported);
        outState.putBoolean("IsPhotoPickFromGallery", isPhotoPickFromGallery);
        outState.putLong("TimeEntryId", timeEntryId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_screen_shot_options, container, false);

        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, true);

        initView(view);

        return view;
    }

    /**
     * Example: with forEditScreenshot false, isPhotoPickFromGallery true and forDeleteEntry true,
     * only the gallery section shows, because the gallery check comes first and the delete-entry
     * branch is never reached.
     */
    public void initView(View view)
    {
        LinearLayout captureScreenShotLayout = (LinearLayout) view.findViewById(R.id.capture_screen_shot_layout);
        LinearLayout editScreenShotLayout = (LinearLayout) view.findViewById(R.id.edit_screen_shot_layout);
        LinearLayout deleteEntryLayout = (LinearLayout) view.findViewById(R.id.delete_entry_layout);
        LinearLayout photoFromGalleryLayout = (LinearLayout) view.findViewById(R.id.photo_from_gallery_layout);

        // Edit mode swaps the capture section for the edit section. hasBatchImported then chooses
        // between a single batch-delete button and the delete and annotate buttons.
        if(forEditScreenshot)
        {
            captureScreenShotLayout.setVisibility(View.GONE);
            editScreenShotLayout.setVisibility(View.VISIBLE);

            // Example: after a batch import, only delete_batch_import gets a listener, so the only
            // result this dialog can send is request code 1007.
            if(hasBatchImported)
            {
                LinearLayout deleteScreenshotLayout = (LinearLayout) view.findViewById(R.id.delete_screen_shot_layout);
                deleteScreenshotLayout.setVisibility(View.GONE);
                LinearLayout annotateImageLayout = (LinearLayout) view.findViewById(R.id.annotate_screenshot_layout);
                annotateImageLayout.setVisibility(View.GONE);

                AppCompatButton deleteBatchImportButton = (AppCompatButton) view.findViewById(R.id.delete_batch_import);
                deleteBatchImportButton.setOnClickListener(this);
            }
            else
            {
                LinearLayout deleteBatchImportLayout = (LinearLayout) view.findViewById(R.id.delete_batch_import_layout);
                deleteBatchImportLayout.setVisibility(View.GONE);

                AppCompatButton deleteScreenShotButton = (AppCompatButton) view.findViewById(R.id.delete_screen_shot);
                deleteScreenShotButton.setOnClickListener(this);

                AppCompatButton annotateScreenshotButton = (AppCompatButton) view.findViewById(R.id.annotate_screenshot);
                annotateScreenshotButton.setOnClickListener(this);
            }
        }
        else
        {
            if(isPhotoPickFromGallery)
            {
                captureScreenShotLayout.setVisibility(View.GONE);
                photoFromGalleryLayout.setVisibility(View.VISIBLE);

                AppCompatButton pickImageButton = (AppCompatButton) view.findViewById(R.id.pick_image_from_gallery_button);
                pickImageButton.setOnClickListener(this);
            }
            else
            {
                if(forDeleteEntry)
                {
                    captureScreenShotLayout.setVisibility(View.GONE);
                    deleteEntryLayout.setVisibility(View.VISIBLE);

                    AppCompatButton deleteEntryButton = (AppCompatButton) view.findViewById(R.id.delete_entry_button);
                    deleteEntryButton.setOnClickListener(this);
                }
                else
                {
                    // Default mode leaves the capture section as the layout defines it and wires
                    // its three buttons.
                    AppCompatButton selectExistingPhotoButton = (AppCompatButton) view.findViewById(R.id.select_existing_photo);
                    selectExistingPhotoButton.setOnClickListener(this);

                    AppCompatButton selectMultipleImagesButton = (AppCompatButton) view.findViewById(R.id.select_multiple_images);
                    selectMultipleImagesButton.setOnClickListener(this);

                    AppCompatButton selectCurrentScreenshotButton = (AppCompatButton) view.findViewById(R.id.select_current_screenshot);
                    selectCurrentScreenshotButton.setOnClickListener(this);
                }
            }
        }

        // This runs after every mode, so on phones the current-screenshot button and the divider
        // are always hidden. In default mode that leaves only the existing-photo and
        // multiple-images choices.
        if(!BaseActivity.isTablet)
        {
            view.findViewById(R.id.button_divider).setVisibility(View.GONE);

            AppCompatButton selectCurrentScreenshotButton = (AppCompatButton) view.findViewById(R.id.select_current_screenshot);
            selectCurrentScreenshotButton.setVisibility(View.GONE);
        }
    }

    /**
     * Six buttons send only a fixed request code, which the caller must match. The delete-entry
     * and gallery buttons instead send an Intent through the two-argument setFragmentResult.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.select_existing_photo:
                onOptionSelect(1003);
                break;

            case R.id.select_multiple_images:
                onOptionSelect(1004);
                break;

            case R.id.select_current_screenshot:
                onOptionSelect(1005);
                break;

            case R.id.delete_screen_shot:
                onOptionSelect(1006);
                break;

            case R.id.annotate_screenshot:
                onOptionSelect(1008);
                break;

            case R.id.delete_batch_import:
                onOptionSelect(1007);
                break;

            case R.id.delete_entry_button:
                onDeleteClick();
                break;

            case R.id.pick_image_from_gallery_button:
                onAddEmployeePhotoClick(true);
                break;
        }
    }

    /**
     * Passes the request code with RESULT_OK and no data, then closes the dialog.
     */
    private void onOptionSelect(int requestCode)
    {
        setFragmentResult(requestCode, Activity.RESULT_OK, null);
        getDialog().dismiss();
    }

    private void onDeleteClick()
    {
        Intent data = new Intent();
        data.putExtra("TimeEntryIdForDelete", timeEntryId);
        setFragmentResult(Activity.RESULT_OK, data);
        getDialog().dismiss();
    }

    /**
     * The only caller passes true, so the IsAddEmployeePhotoFromGallery extra sent from this path
     * is always true.
     */
    private void onAddEmployeePhotoClick(boolean isAddEmployeePhotoFromGallery)
    {
        Intent data = new Intent();
        data.putExtra("IsAddEmployeePhotoFromGallery", isAddEmployeePhotoFromGallery);
        setFragmentResult(Activity.RESULT_OK, data);
        getDialog().dismiss();
    }
}
