/*
 * Shows one equipment record's code, name, type, status, revenue code and photo, and lets the user
 * replace the photo. Tapping the image opens a photo options dialog. Its result launches the
 * gallery picker, first asking for storage read permission on Android M and later, and the picked
 * image is scaled and shown at once. The change is then sent through three requests queued on
 * BackgroundSyncManager, each started from the previous one's onSuccess: get a resource token,
 * upload the file under that token, then update the equipment's photo token. Only after the last
 * one succeeds is the file copied into app storage, the record reloaded and a fragment result set.
 */
package com.telbeFen.Generic.Equipment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentPhoto;
import com.telbeFen.Help.ScreenShotOptions;
import com.telbeFen.Helper.ImageFilePathFinder;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.GetResourceToken;
import com.telbeFen.WebAPI.UpdateEquipmentPhotoToken;
import com.telbeFen.WebAPI.UploadFile;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.RoundedImageView;

import java.io.File;

public class EquipmentDetailFragment extends DialogFragmentEx {
    public static final String CLASS_TAG = "EquipmentDetailFragment";

    /**
     * Request code for the storage read permission prompt; onRequestPermissionsResult matches on
     * it to open the gallery picker once access is granted.
     */
    private static final int REQUEST_PERMISSION = 1001;
    // Result of the photo options dialog
    private static final int PICK_IMAGE_FROM_GALLERY = 1004;
    // Result of the gallery image picker
    private static final int PICK_IMAGE = 1007;
    /**
     * Read from the arguments on first creation and from the saved state afterwards; it is the
     * only value onSaveInstanceState keeps.
     */
    private long equipmentId;
    /**
     * Loaded from DaoHelper by equipmentId and may be null, in which case bindEquipmentDetails
     * draws nothing. The token request sets its photo token, and the upload and local copy steps
     * read it.
     */
    private Equipment equipment;

    /**
     * When set, the final success hands the equipment id back as a fragment result; otherwise only
     * tablets get a plain RESULT_OK.
     */
    private boolean isFromDailyTimeCard;
    public void setFromDailyTimeCard(boolean fromDailyTimeCard) {
        isFromDailyTimeCard = fromDailyTimeCard;
    }

    /**
     * Set in onActivityResult and read by the upload, token update and local copy steps, each of
     * which returns early while it is null.
     */
    private String selectedImagePath;

    public EquipmentDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logAppFeatureToFirebase("Equipment Detail");

        // On phones the fragment fills the screen, so the host activity's action bar is hidden;
        // tablets show the fragment as a dialog instead.
        if (!BaseActivity.isTablet)
            ((BaseActivity)getActivity()).hideActionBar();

        // Both branches reload the equipment from the database by id. On first creation the
        // arguments must carry "SelectedEquipmentId".
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            equipmentId = args.getLong("SelectedEquipmentId");
            equipment = DaoHelper.getInstance().getEquipment(equipmentId);
        } else {
            equipmentId = savedInstanceState.getLong("EquipmentId");
            equipment = DaoHelper.getInstance().getEquipment(equipmentId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_equipment_details, container, false);

        // Tablets present the fragment as an untitled dialog with the default dialog background.
        if (BaseActivity.isTablet) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        initView(view);
        return view;
    }

    /**
     * Routes taps on the done button and the photo to onClick, then fills the fields.
     */
    private void initView(View view) {
        AppCompatButton appCompatButton = view.findViewById(R.id.done_button);
        appCompatButton.setOnClickListener(this);

        AppCompatImageView equipmentImage = view.findViewById(R.id.equipment_image);
        equipmentImage.setOnClickListener(this);

        bindEquipmentDetails(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.done_button) {
            onDoneClick();
        } else if (viewId == R.id.equipment_image) {
            onPhotoImageClick();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_IMAGE_FROM_GALLERY:
                    // The options dialog reports through this extra whether the gallery choice was
                    // made; the picker opens here only when it is true.
                    boolean isAddEmployeePhotoFromGallery = data.getBooleanExtra("IsAddEmployeePhotoFromGallery", false);
                    // Without read permission on M and later, the permission prompt is shown
                    // instead, and onRequestPermissionsResult launches the picker if access is
                    // granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                            getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                    } else if(isAddEmployeePhotoFromGallery) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, PICK_IMAGE);
                    }
                    break;
                case PICK_IMAGE:
                    try {
                        final Uri imageUri = data.getData();
                        // A null path means the picked content could not be mapped to a file, so
                        // the photo is left unchanged and no request is sent.
                        selectedImagePath = ImageFilePathFinder.getRealPath(getApplicationContext(), imageUri);
                        if(selectedImagePath != null) {
                            Bitmap mainBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                            Bitmap scaledBitmap = null;
                            // Tablets scale to the full density value in pixels and phones to half
                            // of it, both as squares; see createScaledBitmap.
                            if(BaseActivity.isTablet)
                                scaledBitmap = createScaledBitmap(mainBitmap, AppConstants.PHOTO_SCALE.LARGE);
                            else
                                scaledBitmap = createScaledBitmap(mainBitmap, AppConstants.PHOTO_SCALE.MEDIUM);
                            RoundedImageView roundedImageView = new RoundedImageView(scaledBitmap);
                            AppCompatImageView equipmentImage = getView().findViewById(R.id.equipment_image);
                            equipmentImage.setImageDrawable(roundedImageView);

                            // The preview is shown before the server has the photo; the request
                            // chain driven by onSuccess does the saving.
                            initiateGetResourceTokenRequest();
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        Utility.showMessage(getApplicationContext(), "Failed to load selected photo image.");
                    }

                    break;
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object webApiResult) {
        if(request instanceof GetResourceToken) {
            try {
                // An empty token leaves the previous photo token in place, and the upload below
                // still starts with whatever token the equipment then holds.
                if(equipment != null &&
                        !Utility.isEmpty(((GetResourceToken)request).getResourceToken())) {
                    equipment.setPhotoToken(((GetResourceToken)request).getResourceToken());
                    equipment.save();
                }
            } catch (Exception exp) {
                LogUtility.printErrorMessage(CLASS_TAG, exp);
            }
            initiateUploadScreenShotRequest();
        }
        if(request instanceof UploadFile) {
            initiateUpdateResourceTokenRequest();
        }
        if(request instanceof UpdateEquipmentPhotoToken) {
            // Store the photo image locally from the selected photo
            storeEquipmentPhoto();
            // Reloads after storeEquipmentPhoto so that the rebind draws from the saved record.
            equipment.refresh();

            // Update the UI
            bindEquipmentDetails(getView());

            // The id goes back under the "SelectedEmployeeId" key; on phones not opened from the
            // daily time card no result is set.
            if(isFromDailyTimeCard) {
                Intent intent = new Intent();
                intent.putExtra("SelectedEmployeeId", equipmentId);
                setFragmentResult(Activity.RESULT_OK, intent);
            } else if (BaseActivity.isTablet) {
                setFragmentResult(Activity.RESULT_OK, null);
            }
            // Closes the progress bar opened by initiateGetResourceTokenRequest; it stays up
            // through the two intermediate steps.
            hideProgressBar();
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object webApiResult, String errorMessage) {
        if(request instanceof GetResourceToken) {
            Utility.showMessage(getApplicationContext(), "Failed to get resource token from server.");
        }
        if(request instanceof UploadFile) {
            Utility.showMessage(getApplicationContext(), "Failed to upload equipment photo image.");
        }
        if(request instanceof UpdateEquipmentPhotoToken) {
            Utility.showMessage(getApplicationContext(), "Failed to update equipment photo token.");
        }
        hideProgressBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_PERMISSION) {
            // A denied or cancelled prompt, which gives empty grant results, leaves the photo
            // unchanged.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the id is saved; onCreate reloads the equipment from it.
        outState.putLong("EquipmentId", equipmentId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns without change while the equipment or the view is missing, such as when getView()
     * gives null. Optional fields that are null keep whatever the layout already shows.
     */
    private void bindEquipmentDetails(View view) {
        if (equipment == null || view == null) {
            return;
        }

        AppCompatTextView equipmentCodeValueTextView = view.findViewById(R.id.equipment_code_value_text_view);
        equipmentCodeValueTextView.setText("#"+ equipment.getCode());

        AppCompatTextView equipmentNameValueTextView = view.findViewById(R.id.equipment_name_value_text_view);
        equipmentNameValueTextView.setText(equipment.getName());
        equipmentNameValueTextView.setOnClickListener(this);

        if(equipment.getEquipmentType() != null) {
            AppCompatTextView equipmentTypeValueTextView = view.findViewById(R.id.equipment_type_value_text_view);
            equipmentTypeValueTextView.setText(equipment.getEquipmentType().getCode());
        }

        if(equipment.getEquipmentStatus() != null) {
            AppCompatTextView equipmentStatusValueTextView = view.findViewById(R.id.equipment_status_value_text_view);
            equipmentStatusValueTextView.setText(equipment.getEquipmentStatus().getCode());
        }

        if(equipment.getDefaultRevenueCode() != null) {
            AppCompatTextView equipmentRevenueCodeValueTextView = view.findViewById(R.id.equipment_revenue_code_value_text_view);
            equipmentRevenueCodeValueTextView.setText(equipment.getDefaultRevenueCode().getName());
        }

        AppCompatImageView equipmentImage = view.findViewById(R.id.equipment_image);
        equipmentImage.setOnClickListener(this);
        // Drawn at LARGE scale from the stored record, so each rebind replaces the preview set in
        // onActivityResult.
        equipmentImage.setImageDrawable(equipment.getDrawable(getApplicationContext(), AppConstants.PHOTO_SCALE.LARGE));
    }

    /**
     * Asks the options dialog to offer the gallery choice and to report back to onActivityResult
     * under PICK_IMAGE_FROM_GALLERY.
     */
    private void onPhotoImageClick() {
        ScreenShotOptions screenShotOptions = new ScreenShotOptions();
        screenShotOptions.setPhotoPickFromGallery(true);
        screenShotOptions.setFragmentResultListener(this, PICK_IMAGE_FROM_GALLERY);
        screenShotOptions.show(getFragmentManager(), ScreenShotOptions.CLASS_TAG);
    }

    /**
     * Tablets close the dialog; phones leave by popping the fragment back stack.
     */
    private void onDoneClick() {
        if (BaseActivity.isTablet)
            getDialog().dismiss();
        else
            getFragmentManager().popBackStack();
    }

    /**
     * Scales to a square whose side comes from the stored "DeviceDensityDpi" value, ignoring the
     * source aspect ratio; a null bitmap is returned as is.
     */
    private Bitmap createScaledBitmap(Bitmap bitmap, AppConstants.PHOTO_SCALE scale) {
        Bitmap destBitmap = bitmap;
        int size = AppPref.getInstance().getIntValue("DeviceDensityDpi");
        if(bitmap != null) {
            int factor = 0;
            switch (scale) {
                case SMALL:
                    factor = (size / 4);
                    // Rounds the quarter up past the next multiple of 24, always adding at least
                    // one step. Density 420 gives 105, and 105 % 24 = 9, so the side is 120;
                    // density 480 gives 120, already a multiple, so the side is 144.
                    size = factor + (24 - factor % 24);
                    break;
                case MEDIUM:
                    // Half the density, so 480 gives a 240 pixel side.
                    factor = (size / 2);
                    size = factor;
                    break;
                // LARGE and any other scale use the density value itself, so 480 gives 480 by 480
                // pixels.
                default:
                    break;
            }
            destBitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        }
        return destBitmap;
    }

    /**
     * First step of the chain. Without a network it shows an error and queues nothing; otherwise
     * it queues the request and opens the progress bar.
     */
    private void initiateGetResourceTokenRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            String msg = getString(R.string.network_connectivity_error_message);
            Utility.showMessage(getApplicationWeakContext().get(), msg);
            return;
        }
        GetResourceToken request = new GetResourceToken(getApplicationWeakContext());
        request.setResourceTokenForEmployee(true);
        request.setUiDelegate(this);
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        showProgressBar();
    }

    /**
     * Second step: uploads the picked file under the token just stored on the equipment.
     */
    private void initiateUploadScreenShotRequest() {
        if(selectedImagePath == null) {
            return;
        }
        // Check if network is available
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            String msg = getString(R.string.network_connectivity_error_message);
            Utility.showMessage(getApplicationWeakContext().get(), msg);
            // Losing the network partway through closes the progress bar opened in the first step.
            hideProgressBar();
            return;
        }
        LogUtility.printErrorMessage(CLASS_TAG, "Got ResourceToken");

        UploadFile request = new UploadFile(getApplicationWeakContext());
        request.setUiDelegate(this);
        request.setToken(equipment.getPhotoToken());
        request.setFilePath(selectedImagePath);

        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
    }

    /**
     * Third step: sends the equipment, now carrying its new photo token, to the server.
     */
    private void initiateUpdateResourceTokenRequest() {
        if(selectedImagePath == null) {
            return;
        }

        // Check if network is available
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            String msg = getString(R.string.network_connectivity_error_message);
            Utility.showMessage(getApplicationWeakContext().get(), msg);
            hideProgressBar();
            return;
        }
        UpdateEquipmentPhotoToken request = new UpdateEquipmentPhotoToken(getApplicationWeakContext());
        request.setUiDelegate(this);
        request.setEquipment(equipment);

        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
    }

    /**
     * Copies the picked image into app internal storage and records that path on the
     * EquipmentPhoto row for the current token.
     */
    private void storeEquipmentPhoto() {
        if(selectedImagePath == null) {
            return;
        }
        try {
            // Save the equipment photo image
            String photoToken = equipment.getPhotoToken();
            String ext = Utility.fileExt(selectedImagePath);
            // Names the file from the token with hyphens turned into underscores, plus the source
            // extension; token "a1-b2" and "x.png" give "a1_b2.png".
            String imageFileName = photoToken.replaceAll("-", "_").concat("." + ext);

            File storageDir = getApplicationContext().getFilesDir();
            File imageFile = new File(storageDir, imageFileName);
            // An older file with the same name is removed first so that the copy replaces it.
            if(imageFile.exists()) {
                imageFile.delete();
            }
            Utility.copyFile(selectedImagePath, imageFile.getAbsolutePath());

            // Any exception in this step, such as a null token, is only logged, and no local path
            // is recorded.
            EquipmentPhoto equipmentPhoto = DaoHelper.getInstance().getEquipmentPhoto(
                    equipment.getPhotoToken());
            equipmentPhoto.setLocalFilePath(imageFile.getAbsolutePath());
            equipmentPhoto.save();
        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }
}
