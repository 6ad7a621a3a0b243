/*
 * Shows the device's external image store in a grid and returns the chosen image path or paths to
 * the caller through the result intent. Preselected paths and the single or multiple selection
 * mode arrive as intent extras, and both are kept across recreation through the saved state. On
 * newer platforms the image query runs only after read-storage permission is granted. In single
 * mode a tap returns at once; in multiple mode taps toggle selection and the Done button returns
 * the list.
 */
package com.telbeFen.CustomGallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.utility.LogUtility;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomGalleryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION = 1001;
    /**
     * One key is used for the incoming extra, the saved state and the result. In multiple mode the
     * result is a string list; in single mode it is one path string.
     */
    public static final String SELECTED_IMAGE_LIST = "SelectedImageList";
    public static final String ALLOW_MULTIPLE_SELECTION = "AllowMultipleSelection";
    /**
     * Filled by loadImageListFromFileSystem and then copied into the adapter.
     */
    private List<GalleryImage> galleryItemList;
    private CustomGalleryAdapter customGalleryAdapter;
    /**
     * Current selection as file paths. It is matched ignoring case against media store paths to
     * mark items as preselected.
     */
    private ArrayList<String> selectedImagePathList;
    private boolean allowMultipleSelection;
    private static final String CLASS_TAG = "CustomGalleryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        hideActionBar();
        // On first creation the state comes from the launching intent; after recreation it comes
        // from the bundle, so selections toggled so far survive.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                selectedImagePathList = intent.getStringArrayListExtra(SELECTED_IMAGE_LIST);
                allowMultipleSelection = intent.getBooleanExtra(ALLOW_MULTIPLE_SELECTION, false);
            }
        } else {
            selectedImagePathList = savedInstanceState.getStringArrayList(SELECTED_IMAGE_LIST);
            allowMultipleSelection = savedInstanceState.getBoolean(ALLOW_MULTIPLE_SELECTION, false);
        }

        // The extra may be absent, and later code adds to this list and iterates over it, so it
        // must not be null.
        if (selectedImagePathList == null) {
            selectedImagePathList = new ArrayList<String>();
        }

        // Single mode keeps only the first path, e.g. [a, b, c] becomes [a], which is what
        // onDoneClick returns.
        if (!allowMultipleSelection && selectedImagePathList.size() > 1) {
            String selectedImage = selectedImagePathList.get(0);
            selectedImagePathList.clear();
            selectedImagePathList.add(selectedImage);
        }
        initGallery();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList(SELECTED_IMAGE_LIST, selectedImagePathList);
        outState.putBoolean(ALLOW_MULTIPLE_SELECTION, allowMultipleSelection);
        super.onSaveInstanceState(outState);
    }

    private void initGallery() {
        customGalleryAdapter = new CustomGalleryAdapter(getApplicationContext());
        customGalleryAdapter.setOnItemClickListener(this);
        // isTablet is inherited from BaseActivity; the grid uses 5 columns on tablets and 3
        // otherwise.
        int columnCount = isTablet ? 5 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), columnCount);
        RecyclerView galleryRecyclerView = (RecyclerView) findViewById(R.id.gallery_images);
        galleryRecyclerView.setAdapter(customGalleryAdapter);
        galleryRecyclerView.setLayoutManager(gridLayoutManager);
        AppCompatButton cancelButton = (AppCompatButton) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        AppCompatButton doneButton = (AppCompatButton) findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        // Done is needed only in multiple mode, because single mode finishes as soon as an image
        // is tapped.
        doneButton.setVisibility(allowMultipleSelection ? View.VISIBLE : View.GONE);
        // Clearing an existing list keeps a repeated initGallery from appending duplicate rows.
        if (this.galleryItemList == null) {
            this.galleryItemList = new ArrayList<GalleryImage>();
        } else {
            this.galleryItemList.clear();
        }
        // From API 23 read access is a runtime permission; without it, loading waits for
        // onRequestPermissionsResult. Older versions grant it at install.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else {
                loadImageListFromFileSystem();
            }
        } else {
            loadImageListFromFileSystem();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                onCancelClick();
                break;
            case R.id.done:
                onDoneClick();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns Object, so the item is cast back to GalleryImage.
        GalleryImage clickedItem = (GalleryImage) customGalleryAdapter.getItem(position);
        if (allowMultipleSelection) {
            // Toggles the tapped item and mirrors the change in the path list. notifyItemChanged
            // rebinds just that cell so its check box updates.
            clickedItem.setSelected(!clickedItem.isSelected());
            if (clickedItem.isSelected()) {
                selectedImagePathList.add(clickedItem.getImagePath());
            } else {
                selectedImagePathList.remove(clickedItem.getImagePath());
            }
            customGalleryAdapter.notifyItemChanged(position);
        } else {
            // Single mode replaces the selection with the tapped path and returns it immediately.
            selectedImagePathList.clear();
            selectedImagePathList.add(clickedItem.getImagePath());
            onDoneClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION: {

                // Images are loaded only if the first result is a grant; a denial leaves the grid
                // empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    loadImageListFromFileSystem();

                }
                return;
            }
        }
    }


    private void onDoneClick() {
        Intent intent = new Intent();
        // The result shape depends on the mode, so the caller must read either a string list or a
        // single string under SELECTED_IMAGE_LIST.
        if (allowMultipleSelection) {
            intent.putStringArrayListExtra(SELECTED_IMAGE_LIST, selectedImagePathList);
        } else {
            intent.putExtra(SELECTED_IMAGE_LIST, selectedImagePathList.get(0));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onCancelClick() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED and no data.
        finish();
    }

    private void loadImageListFromFileSystem() {
        Cursor imagecursor = null;
        try {
            // Only the file path (DATA) and row id columns are fetched. No selection or sort order
            // is given, so every external image is returned in the provider's default order.
            String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, null, null, null);
            if (imagecursor != null) {
                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int idColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
                    GalleryImage galleryItem = new GalleryImage();
                    galleryItem.setImageId(imagecursor.getLong(idColumnIndex));
                    galleryItem.setImagePath(imagecursor.getString(dataColumnIndex));
                    // Marks images whose path matches a preselected path, ignoring case, so they
                    // show as checked.
                    for (String path : selectedImagePathList) {
                        if (galleryItem.getImagePath().equalsIgnoreCase(path)) {
                            galleryItem.setSelected(true);
                        }
                    }
                    galleryItemList.add(galleryItem);
                }
                // The cursor is closed here on success; the finally block closes it if an
                // exception left it open.
                imagecursor.close();
            }
        } catch (Exception e) {
            // Any failure is logged rather than thrown, and items added before the failure are
            // still shown.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        } finally {
            if (imagecursor != null && !imagecursor.isClosed()) {
                imagecursor.close();
            }
        }
        // The adapter copies the list, so notifyDataSetChanged is needed to redraw the grid.
        customGalleryAdapter.setGalleryImages(galleryItemList);
        customGalleryAdapter.notifyDataSetChanged();
    }


}
