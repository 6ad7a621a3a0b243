/*
 * Lets the user pick images from the device's MediaStore image collection in a grid, either one
 * image or several. The list of selected paths comes from the arguments or the saved state, is
 * used to pre-check matching images on each load, and is changed by item taps. In multi-select
 * mode, taps toggle items and Done returns the list. In single mode, a tap returns that one path
 * at once. The list is returned as a RESULT_OK intent through setFragmentResult. The screen closes
 * by dismissing the dialog on tablets or popping the back stack on phones.
 */
package com.telbeFen.CustomGallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.utility.LogUtility;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

public class CustomGalleryFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = CustomGalleryFragment.class.getSimpleName();
    public static final String SELECTED_IMAGE_LIST = "SelectedImageList";
    public static final String ALLOW_MULTIPLE_SELECTION = "AllowMultipleSelection";

    private CustomGalleryAdapter customGalleryAdapter;
    /**
     * Rebuilt from the media query on every load and then handed to the adapter, so the adapter's
     * positions match this list.
     */
    private List<GalleryImage> galleryItemList = new ArrayList<>();
    /**
     * Paths of the selected images, kept in sync with the selection flags on the GalleryImage
     * items and returned on Done.
     */
    private ArrayList<String> selectedImagePathList;
    private boolean allowMultipleSelection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so selections toggled before a recreation are kept.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                selectedImagePathList = arguments.getStringArrayList(SELECTED_IMAGE_LIST);
                allowMultipleSelection = arguments.getBoolean(ALLOW_MULTIPLE_SELECTION, false);
            }
        } else {
            selectedImagePathList = savedInstanceState.getStringArrayList(SELECTED_IMAGE_LIST);
            allowMultipleSelection = savedInstanceState.getBoolean(ALLOW_MULTIPLE_SELECTION, false);
        }

        if (selectedImagePathList == null) {
            selectedImagePathList = new ArrayList<>();
        }

        // Single mode keeps at most one path, for example ["a","b","c"] becomes ["a"].
        if (!allowMultipleSelection && selectedImagePathList.size() > 1) {
            String firstItem = selectedImagePathList.get(0);
            selectedImagePathList.clear();
            selectedImagePathList.add(firstItem);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList(SELECTED_IMAGE_LIST, selectedImagePathList);
        outState.putBoolean(ALLOW_MULTIPLE_SELECTION, allowMultipleSelection);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On phones the fragment fills the screen, so the host's action bar is hidden; the cast
        // requires the host to be a BaseActivity.
        if (!BaseActivity.isTablet) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.hideActionBar();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_custom_gallery, container, false);

        if (BaseActivity.isTablet) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // The fragment itself receives grid taps through onItemClick and button taps through
        // onClick.
        customGalleryAdapter = new CustomGalleryAdapter(getApplicationContext());
        customGalleryAdapter.setOnItemClickListener(this);

        // Three columns on phones, five on tablets.
        int spanCount = 3;
        if (BaseActivity.isTablet) {
            spanCount = 5;
        }
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), spanCount);

        RecyclerView galleryItemCoverView = (RecyclerView) rootView.findViewById(R.id.gallery_images);
        galleryItemCoverView.setAdapter(customGalleryAdapter);
        galleryItemCoverView.setLayoutManager(layoutManager);

        AppCompatButton cancelButton = (AppCompatButton) rootView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        AppCompatButton doneButton = (AppCompatButton) rootView.findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        // Done is hidden in single mode because tapping an item already returns the result.
        doneButton.setVisibility(allowMultipleSelection ? View.VISIBLE : View.GONE);

        // First load happens here when the view is built; onStart loads again once permission is
        // known.
        loadImageListFromFileSystem();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From API 23 storage access is a runtime permission; if it is missing, request code 1001
        // is used and loading waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            final int statusCode = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (statusCode != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1001);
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
                this.onCancelClick();
                break;
            case R.id.done:
                onDoneClick();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Assumes the adapter's items are GalleryImage objects.
        GalleryImage galleryImage = (GalleryImage) customGalleryAdapter.getItem(position);

        if (allowMultipleSelection) {
            // Flip the flag first, then add or remove the path so the list matches the new state.
            galleryImage.setSelected(!galleryImage.isSelected());

            if (galleryImage.isSelected()) {
                selectedImagePathList.add(galleryImage.getImagePath());
            } else {
                selectedImagePathList.remove(galleryImage.getImagePath());
            }
            // Redraws only the tapped cell to show its new check state.
            customGalleryAdapter.notifyItemChanged(position);
        } else {
            // Single mode replaces any earlier choice with the tapped path and finishes right
            // away.
            selectedImagePathList.clear();
            selectedImagePathList.add(galleryImage.getImagePath());
            this.onDoneClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty result array (a cancelled request) or a denial leaves the grid as it was.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageListFromFileSystem();
            }
        }
    }

    /**
     * The whole path list goes back under SELECTED_IMAGE_LIST, and it may be empty if nothing was
     * chosen.
     */
    private void onDoneClick() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(SELECTED_IMAGE_LIST, selectedImagePathList);
        this.setFragmentResult(Activity.RESULT_OK, intent);
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Closes without setting any result.
     */
    private void onCancelClick() {
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void loadImageListFromFileSystem() {
        // Cleared first so that repeated loads from initView, onStart and the permission callback
        // don't duplicate entries.
        galleryItemList.clear();
        Cursor cursor = null;
        try {
            // DATA holds the file path and _ID the row id; with no selection or sort, every
            // external image is returned in the provider's default order.
            String[] columns = new String[]{MediaStore.Images.Media.DATA, BaseColumns._ID};
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                for (int i = 0, count = cursor.getCount(); i < count; i++) {
                    cursor.moveToPosition(i);
                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    GalleryImage galleryImage = new GalleryImage();
                    galleryImage.setImageId(cursor.getLong(idColumnIndex));
                    galleryImage.setImagePath(cursor.getString(dataColumnIndex));
                    // Case-insensitive path match, so images chosen earlier show as checked.
                    for (String selectedImagePath : selectedImagePathList) {
                        if (galleryImage.getImagePath().equalsIgnoreCase(selectedImagePath)) {
                            galleryImage.setSelected(true);
                        }
                    }
                    galleryItemList.add(galleryImage);
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the items read before it stay in the list.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        } finally {
            if (cursor != null) {
                // Closed in finally so the cursor is released on both success and failure.
                cursor.close();
            }
        }

        // Runs even after a failed query, so the grid shows whatever was read, possibly nothing.
        customGalleryAdapter.setGalleryImages(galleryItemList);
        customGalleryAdapter.notifyDataSetChanged();
    }
}
