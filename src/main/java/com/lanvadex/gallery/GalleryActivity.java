/*
 * Runs an image picker that lists the device's photos from the media store in a grid, newest
 * first, with a date heading row before each day's images. The starting selection comes from the
 * launching intent on first start and from the saved state after recreation; it is trimmed to one
 * path when multiple selection is off. Taps from the adapter come back through onItemClick, which
 * toggles paths in selectedImagePathList or, in single mode, picks one and finishes. onDoneClick
 * returns the chosen paths, and loading waits until the storage read permission is granted.
 */
package com.lanvadex.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lanvadex.gallery.viewModel.GalleryViewModel;
import com.lanvadex.logger.Logger;
import com.lanvadex.utils.DateHelper;
import com.lanvadex.widgets.BaseActivity;
import com.lanvadex.widgets.R;
import com.lanvadex.widgets.RecyclerAdapter;
import com.lanvadex.widgets.databinding.LibWidgetsGalleryActivityBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Activity to perform gallery image selection screen.
 * </p>
 */
public class GalleryActivity extends BaseActivity implements RecyclerAdapter.OnItemClickListener,
        GalleryViewModel.ActionListener {

    // Tag for logger
    private static final String CLASS_TAG = GalleryActivity.class.getSimpleName();

    /**
     * Selected images set for intent's data.
     */
    public static final String SELECTED_IMAGE_LIST = "SelectedImageList";

    /**
     * Allow multiple image selection for intent's data.
     */
    public static final String ALLOW_MULTIPLE_SELECTION = "AllowMultipleSelection";

    /*
     * ViewModel object
     */
    private GalleryViewModel viewModel;

    /*
     * Already selected images.
     */
    private ArrayList<String> selectedImagePathList;

    /*
     * Allow multiple image selection.
     */
    private boolean allowMultipleSelection;

    /**
     * Request code
     */
    public static final int REQUEST_PERMISSION = 1001;

    /**
     * Reads the selection before the view model and grid are set up, because
     * loadImageListFromFileSystem marks rows as selected by matching against
     * selectedImagePathList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LibWidgetsGalleryActivityBinding binding = DataBindingUtil.setContentView(this,
                R.layout.lib_widgets_gallery_activity);
        binding.setLifecycleOwner(this);

        // Getting intent data
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                // The extra may be absent, in which case the list stays null and is replaced by an
                // empty list below.
                selectedImagePathList = intent.getStringArrayListExtra(SELECTED_IMAGE_LIST);
                allowMultipleSelection = intent.getBooleanExtra(ALLOW_MULTIPLE_SELECTION, false);
            }
        } else {
            // After a rotation or recreate, the saved state takes the place of the intent, so
            // selections toggled on screen are kept.
            selectedImagePathList = savedInstanceState.getStringArrayList(SELECTED_IMAGE_LIST);
            allowMultipleSelection = savedInstanceState.getBoolean(ALLOW_MULTIPLE_SELECTION, false);
        }

        // Initializing selected image list
        if (selectedImagePathList == null) {
            selectedImagePathList = new ArrayList<>();
        }
        // Single selection keeps only the first image
        if (!allowMultipleSelection && selectedImagePathList.size() > 1) {
            // Example: single mode launched with three paths keeps only the first, so at most one
            // row shows as selected.
            String selectedImagePath = selectedImagePathList.get(0);
            selectedImagePathList.clear();
            selectedImagePathList.add(selectedImagePath);
        }

        // Associate viewModel with its view.
        viewModel = new ViewModelProvider(this).get(GalleryViewModel.class);
        // Both listeners are set before binding, so grid taps and the done and cancel buttons
        // reach this activity.
        viewModel.setOnItemClickListener(this);
        viewModel.setActionListener(this);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        binding.executePendingBindings();

        // Setting grid span size
        final GridLayoutManager layoutManager = (GridLayoutManager) binding.galleryImages.getLayoutManager();
        if (layoutManager != null) {
            // Tablets show 5 columns and other devices 3; the span lookup below must use the same
            // count.
            layoutManager.setSpanCount(isTablet ? 5 : 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Heading rows (type 1) take the full row width and images take one cell.
                    // Example on a phone: a heading fills all 3 columns, then that day's
                    // thumbnails sit three to a row.
                    return viewModel.getItemType(position) == 1 ? (isTablet ? 5 : 3) : 1;
                }
            });
        }

        // Check for permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the read permission is granted at run time; if it is missing, loading
            // waits for onRequestPermissionsResult.
            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // Check for permission
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // do request for permission
                int permsRequestCode = REQUEST_PERMISSION;
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, perms, permsRequestCode);
            } else {
                // Load image list from FS
                loadImageListFromFileSystem();
            }
        } else {
            // Load image list from FS
            loadImageListFromFileSystem();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current selection and mode so onCreate can restore them instead of rereading
        // the intent.
        outState.putStringArrayList(SELECTED_IMAGE_LIST, selectedImagePathList);
        outState.putBoolean(ALLOW_MULTIPLE_SELECTION, allowMultipleSelection);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void refreshTopFragment() {
        // Recreating runs onCreate again with the saved state, so the current selection survives
        // the refresh.
        recreate();
    }

    @Override
    public void onItemClick(RecyclerAdapter.ListItem item, int position) {
        // Item image click
        GalleryImage galleryImage = (GalleryImage) item;
        // Heading rows cannot be selected.
        if (galleryImage.getType() == 1) return; // Ignoring image date heading row.

        if (allowMultipleSelection) {
            // The path is added when the row turns selected and its first equal entry is removed
            // when it turns off. Only the tapped row is then redrawn.
            galleryImage.setSelected(!galleryImage.isSelected()); // Toggling for image selected state
            if (galleryImage.isSelected())
                selectedImagePathList.add(galleryImage.getImageUrl());
            else
                selectedImagePathList.remove(galleryImage.getImageUrl());
            // Calling view model to update selection state
            viewModel.onSelectionChanged(position);
        } else {
            // In single mode one tap replaces the selection and returns it at once.
            selectedImagePathList.clear();
            selectedImagePathList.add(galleryImage.getImageUrl());
            onDoneClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // The grid is loaded only if the permission is granted; on denial it stays empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageListFromFileSystem();
            }
        }
    }

    @Override
    public void onDoneClick() {
        // The result shape depends on the mode: an ArrayList of paths in multiple mode, or one
        // String path under the same key in single mode. With an empty single selection no extra
        // is added, so callers must read the key the way they launched.
        Intent intent = new Intent();
        if (allowMultipleSelection) {
            intent.putStringArrayListExtra(SELECTED_IMAGE_LIST, selectedImagePathList);
        } else {
            if (selectedImagePathList.size() > 0)
                intent.putExtra(SELECTED_IMAGE_LIST, selectedImagePathList.get(0));
        }
        // RESULT_OK is sent even when nothing was chosen.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    /**
     * Loads images from the media store, grouped by the date they were taken, and marks
     * the already selected ones.
     */
    private void loadImageListFromFileSystem() {
        // Heading rows and image rows are placed in one list, in display order.
        List<GalleryImage> galleryImages = new ArrayList<>();
        try {
            String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Images.Media.DATE_TAKEN};
            // Sorting by date taken, newest first, keeps each day's images next to each other, so
            // one pass can add a heading whenever the formatted day changes.
            Cursor mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (mediaCursor != null) {
                try {
                String oldDate = "";
                for (int pos = 0; pos < mediaCursor.getCount(); pos++) {
                    mediaCursor.moveToPosition(pos);
                    int dataCol = mediaCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String date = DateHelper.fromLongToString(
                            mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)),
                            "EEE, MMM dd, yyyy");

                    // A heading is added when this row's formatted day differs from the previous
                    // row's, compared ignoring case. Example: images from Mon, Mon and Tue give
                    // Mon heading, image, image, Tue heading, image.
                    if (!oldDate.equalsIgnoreCase(date)) {
                        GalleryImage imageDate = new GalleryImage();
                        imageDate.setType(1);
                        imageDate.setDateTaken(date);
                        galleryImages.add(imageDate);
                    }

                    GalleryImage galleryEntity = new GalleryImage();
                    galleryEntity.setImageUrl(mediaCursor.getString(dataCol));
                    // A row is marked selected when its path matches any saved path, ignoring
                    // case.
                    for (String inst : selectedImagePathList) {
                        if (galleryEntity.getImageUrl().equalsIgnoreCase(inst)) {
                            galleryEntity.setSelected(true);
                        }
                    }

                    galleryImages.add(galleryEntity);
                    oldDate = date;
                }
                } finally {
                    // The finally block closes the cursor even if reading a row throws.
                    mediaCursor.close();
                }
            }
        } catch (Exception exception) {
            // Logging error
            Logger.printError(CLASS_TAG, exception);
        }

        // This runs outside the try, so the adapter always gets the rows built so far, even after
        // an error.
        viewModel.setGalleryImages(galleryImages);
    }

}
