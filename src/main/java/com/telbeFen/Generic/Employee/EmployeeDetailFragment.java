/*
 * Shows one employee's stored details in a fragment that appears as a dialog on tablets and as a
 * full screen with the action bar hidden on phones. It refreshes the employee from the server and
 * lets the user replace the photo with a picture from the gallery. onCreate loads the employee by
 * id, and onStart queues a DownloadEmployee request once. onSuccess then dispatches on the request
 * type. After a download it fetches the photo when a token exists and then reports a result. The
 * photo flow runs from the options dialog (1004) to the gallery pick (1007), then
 * GetResourceToken, UploadFile and UpdateEmployeePhotoToken, and ends by copying the file locally.
 * The steps share employee, employeeId and selectedImagePath, and the progress bar stays up from
 * the first request until the chain ends or any request fails.
 */
package com.telbeFen.Generic.Employee;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.Database.LaborUnionClass;
import com.telbeFen.Database.LaborUnionLocal;
import com.telbeFen.Help.ScreenShotOptions;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadEmployee;
import com.telbeFen.WebAPI.DownloadEmployeePhoto;
import com.telbeFen.WebAPI.GetResourceToken;
import com.telbeFen.WebAPI.UpdateEmployeePhotoToken;
import com.telbeFen.WebAPI.UploadFile;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.RoundedImageView;

import java.io.File;

/**
 * Passes itself as the click listener for its views and as the UI delegate for every queued
 * request, so clicks and web responses all return to onClick, onSuccess and onFailure.
 */
public class EmployeeDetailFragment extends DialogFragmentEx {
	
	public static final String CLASS_TAG = "EmployeeDetailFragment";
	
	/**
	 * Entity loaded from the local database. It stays null when the id is not positive, and then
	 * refresh and binding do nothing.
	 */
	private Employee employee;
	
	/**
	 * Read from the "SelectedEmployeeId" argument on first creation and from the saved
	 * "EmployeeId" after recreation; only positive values cause a database lookup.
	 */
	private long employeeId;
	
	/**
	 * File-system path of the gallery image. While it is null the upload, token update and local
	 * copy steps each return early.
	 */
	private String selectedImagePath;
	
	private static final int REQUEST_PERMISSION = 1001;
	
	/**
	 * Set after the first successful DownloadEmployee so later onStart calls skip the download. It
	 * is not saved in the bundle, so a recreated fragment downloads again.
	 */
	private boolean isEmployeeDownloaded;
	
	/**
	 * When true, each completion path returns the employee id in the result intent; otherwise only
	 * tablets get RESULT_OK, with null data.
	 */
	private boolean isFromDailyTimeCard;
	
	/**
	 * Must be called before a download or photo step completes for its result to include the
	 * employee id.
	 */
	public void setFromDailyTimeCard(boolean isFromDailyTimeCard) {
		this.isFromDailyTimeCard = isFromDailyTimeCard;
	}
	
	public EmployeeDetailFragment() {
		// Required empty public constructor
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logAppFeatureToFirebase("Employee Detail");
		// On phones the host is cast to BaseActivity to hide its action bar, so the host activity
		// must be a BaseActivity.
		if (!BaseActivity.isTablet) {
			BaseActivity baseActivity = (BaseActivity) getActivity();
			baseActivity.hideActionBar();
		}
		// On first creation the arguments bundle must be present; getLong yields 0 when the key is
		// missing, which leaves employee null.
		if (savedInstanceState == null) {
			this.employeeId = getArguments().getLong("SelectedEmployeeId");
		} else {
			this.employeeId = savedInstanceState.getLong("EmployeeId", 0);
		}
		
		if (employeeId > 0) {
			this.employee = DaoHelper.getInstance().getEmployee(employeeId);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						Bundle savedInstanceState) {
		
		// Inflation goes through the base class helper, which takes the layout id ahead of the
		// container.
		View view = super.onCreateView(inflater, R.layout.fragment_employee_details, container,
										false);
		if (BaseActivity.isTablet) {
			setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
		}
		initView(view);
		
		return view;
	}
	
	/**
	 * This method is used to initialize view of current fragment.
	 * */
	private void initView(View view) {
		
		AppCompatButton dismissButton;
		
		// The refresh button text is drawn in the font supplied by RemotePayrollHelper.
		AppCompatButton refreshButton = view.findViewById(R.id.refresh_button);
		refreshButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
		refreshButton.setOnClickListener(this);
		
		dismissButton = view.findViewById(R.id.dismiss_button);
		dismissButton.setOnClickListener(this);
		AppCompatImageView employeeImage = view.findViewById(R.id.employee_image);
		employeeImage.setOnClickListener(this);
		// Binds the locally stored employee right away so data shows before the server download in
		// onStart finishes.
		bindEmployeeDetails(view);
		
		// The stored integer setting under this key is converted to text and compared with "0"; a
		// zero value hides the labour union class row.
		boolean labourUnionClass = String.valueOf(DaoHelper.getInstance()
									.getIntValue("af38ec8c-a1ae-465a-ac57-a76200d4ab2f"))
									.equalsIgnoreCase("0");
		
		if (labourUnionClass) {
			View labourUnionClassView = view.findViewById(R.id.labour_union_class_container);
			labourUnionClassView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Registers with the sync manager on every start; only the first start, before any
		// download has succeeded, also queues a download.
		BackgroundSyncManager.getInstance().registerReceiver(this);
		if (!isEmployeeDownloaded) {
			onRefreshClick();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Dispatches on view id. Phone and email views also use this listener but match no case,
		// so their clicks do nothing here.
		switch (view.getId()) {
			case R.id.dismiss_button:
				onDismissClick();
				break;
				
			case R.id.refresh_button:
				onRefreshClick();
				break;
				
			case R.id.employee_image:
				onPhotoImageClick();
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		Uri imageUri;
		// Non-OK results are ignored before data is read, so a cancelled pick never reaches the
		// cursor or bitmap code.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
			// Result of the photo options dialog
			case 1004:
                // 1004 is the code given to ScreenShotOptions. On API 23 and above without storage
                // read permission, the permission is requested and the gallery opens from
                // onRequestPermissionsResult; otherwise the gallery opens only when the dialog
                // flagged a gallery pick.
                boolean photoPickFromGallery = data.getBooleanExtra("IsAddEmployeePhotoFromGallery", false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
					}else if (photoPickFromGallery) {
                        startActivityForResult(new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1007);
                    }
				} else if (photoPickFromGallery) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1007);
                }
				break;
				
			// Result of picking an image from the gallery
			case 1007:
				try {
					
					imageUri = data.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					
					Cursor cursor = getActivity().getContentResolver().query(imageUri,
																	filePathColumn, null, null, null);
					// The cursor is closed in finally. If the query returns null,
					// selectedImagePath keeps any earlier value.
					if (cursor != null) {
						try {
						cursor.moveToFirst();
						
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						this.selectedImagePath = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}
					}
					
					// The image is decoded from the Uri and scaled to a square. It is shown
					// through a RoundedImageView, and then the token request starts the upload
					// chain. Any exception is printed and swallowed, which leaves the chain
					// unstarted.
					if (this.selectedImagePath != null) {
						Bitmap selectedImage = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
																		imageUri);
						
						if (BaseActivity.isTablet) {
							selectedImage = this.createScaledBitmap(selectedImage, AppConstants.PHOTO_SCALE.LARGE);
						} else {
							selectedImage = this.createScaledBitmap(selectedImage, AppConstants.PHOTO_SCALE.MEDIUM);
						}

						RoundedImageView drawable = new RoundedImageView(selectedImage);
						AppCompatImageView employeeImage = getView().findViewById(R.id.employee_image);
						employeeImage.setImageDrawable(drawable);
						// This first request leads to UploadFile and then UpdateEmployeePhotoToken
						// through onSuccess.
						initiateGetResourceTokenRequest();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
		}
	}
	
	/**
	 * This method is used to handle Success Case of Web API.
	 * 
	 * @param request : request is an instance of WebServiceRequest holding response of request of server.
	 * @param response : response is an object holding response of request of server.
	 * */
	@Override
	public void onSuccess(WebServiceRequest request, Object response) {
		Intent intent;
		// The download stores the employee, so the entity is reloaded from the database before the
		// fields are refreshed. When a photo token exists, the result and hiding the progress bar
		// wait until the photo download succeeds.
		if (request instanceof DownloadEmployee) {
			this.employee = DaoHelper.getInstance().getEmployee(this.employeeId);
			this.isEmployeeDownloaded = true;
			refreshEmployeeInformation();
			if (employee.getPhotoResourceToken() != null) {
				this.initiateDownloadEmployeePhoto();
			} else {
				// No photo to fetch, so the result is reported and the progress bar hidden now.
				if (isFromDailyTimeCard) {
					intent = new Intent();
					intent.putExtra("SelectedEmployeeId", this.employeeId);
					setFragmentResult(Activity.RESULT_OK, intent);
				} else if (BaseActivity.isTablet) {
					setFragmentResult(Activity.RESULT_OK, null);
				}
				hideProgressBar();
			}
		}
		
		if (request instanceof DownloadEmployeePhoto) {

			// Full rebind so the image view picks up the downloaded photo through
			// employee.getDrawable.
			bindEmployeeDetails(getView());
			if (isFromDailyTimeCard) {
				intent = new Intent();
				intent.putExtra("SelectedEmployeeId", this.employeeId);
				setFragmentResult(Activity.RESULT_OK, intent);
			} else if (BaseActivity.isTablet) {
				setFragmentResult(Activity.RESULT_OK, null);
			}
			hideProgressBar();
            
		}
		
		if (request instanceof GetResourceToken) {
			try {
				// The new token is saved on the employee because initiateUploadScreenShotRequest
				// reads it from there. The upload is queued even when the token is empty or saving
				// throws.
				if (this.employee != null && !Utility.isEmpty(((GetResourceToken) request).getResourceToken())) {
					this.employee.setPhotoResourceToken(((GetResourceToken) request).getResourceToken());
					this.employee.save();
				}
			} catch (Exception e) {
				LogUtility.printErrorMessage(CLASS_TAG, e);
			}
			this.initiateUploadScreenShotRequest();
		}
		
		if (request instanceof UploadFile) {
			// Upload finished; the server is then told which token now belongs to this employee.
			this.initiateUpdateResourceTokenRequest();
		}
		
		if (request instanceof UpdateEmployeePhotoToken) {
			// Last step of the photo chain: copy the picked image locally, reload the entity and
			// report the result.
			this.storeEmployeePhoto();
			employee.refresh();
			if (isFromDailyTimeCard) {
				intent = new Intent();
				intent.putExtra("SelectedEmployeeId", this.employeeId);
				setFragmentResult(Activity.RESULT_OK, intent);
			} else if (BaseActivity.isTablet) {
				setFragmentResult(Activity.RESULT_OK, null);
			}
			hideProgressBar();
		}
	}
	
	/**
	 * This method is used to handle Failure Case of Web API.
	 *
	 * @param request : request is an instance of WebServiceRequest holding response of request of server.
	 * @param response : response is an object holding response of request of server.
	 * @param message : holding the error message.
	 * */
	@Override
	public void onFailure(WebServiceRequest request, Object response, String message) {
		// Any failed request ends its chain; no further step is queued and the progress bar is
		// hidden.
		super.onFailure(request, response, message);
		hideProgressBar();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION) {
			// An empty grantResults array, such as after an interrupted request, is treated as not
			// granted and nothing opens.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,  MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1007);
			}
		}
	}

	/**
	 * This method is used to save instance of current fragment, when android system destroy current fragment.
	 * 
	 * @param outState : outState is an instance of Bundle holding instance of current fragment.
	 * */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// Only the id is saved; onCreate reloads the entity from the database.
		outState.putLong("EmployeeId", this.employeeId);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * This method is used for initiate web service request for download Employee.
	 * */
	private void onRefreshClick() {
		
		// The network check comes before the null check, so the offline message shows even when no
		// employee is loaded.
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
			return;
		}
		
		if (this.employee == null) {
			return;
		}
		
		DownloadEmployee downloadEmployee = new DownloadEmployee(getApplicationWeakContext());
		downloadEmployee.setUiDelegate(this);
		// The server identifies the employee by its server key, not the local id.
		downloadEmployee.setEmployeeServerKey(this.employee.getServerKey());
		BackgroundSyncManager.getInstance().addWebAPI(downloadEmployee, AppConstants.HttpPriority.High);
		
		// The bar stays visible until a completion path in onSuccess or onFailure hides it.
		showProgressBar();
	}
	
	/**
	 * This method is used to show the photo options for picking an employee photo.
	 * */
	private void onPhotoImageClick() {
		// Opens the options dialog in gallery mode. Its result comes back to onActivityResult with
		// request code 1004.
		final ScreenShotOptions options = new ScreenShotOptions();
		options.setPhotoPickFromGallery(true);
        options.setFragmentResultListener(this, 1004);
		options.show(this.getFragmentManager(), ScreenShotOptions.CLASS_TAG);
	}
	
	/**
	 * This method is used to invoke, when user press dismiss button.
	 * */
	private void onDismissClick() {
		// Tablets show this fragment as a dialog, while phones push it on the back stack, so each
		// is closed in its own way.
		if (BaseActivity.isTablet) {
			getDialog().dismiss();
		} else {
			getFragmentManager().popBackStack();
		}
	}
	
	/**
	 * This method is used to bind employee information with views.
	 * */
	private void bindEmployeeDetails(View view) {
		
		// With no employee the inflated layout is left as is.
		if (this.employee == null) {
			return;
		}
		
		AppCompatTextView textView;
		
		textView = view.findViewById(R.id.emp_name_textView);
		// Example: name "Ann" with code 17 shows "Ann (#17)".
		textView.setText(this.employee.getName() + " (#" + this.employee.getCode() + ")");
		
		AppCompatTextView empPhone = view.findViewById(R.id.emp_phone_value);
		empPhone.setText(this.employee.getPhoneNumber());
		empPhone.setOnClickListener(this);
		
		AppCompatTextView empEmail = view.findViewById(R.id.emp_email_value);
		empEmail.setText(this.employee.getEmail());
		empEmail.setOnClickListener(this);
		
		// Each related field is written only when its entity is present; otherwise the layout's
		// default text remains.
		if (this.employee.getDefaultCertifiedClass() != null) {
			AppCompatEditText certifiedClassValue = view.findViewById(R.id.emp_certified_class_value);
			certifiedClassValue.setText("(#" + this.employee.getDefaultCertifiedClass().getCode() + ") " + this.employee
											.getDefaultCertifiedClass().getName());
		}

		// Walks class to local to union, filling each level only when the one above it is
		// non-null.
		if (this.employee.getLaborUnionClass() != null) {
			LaborUnionClass laborUnionClass = this.employee.getLaborUnionClass();

			AppCompatEditText unionClassValue = view.findViewById(R.id.emp_union_class_value);
			unionClassValue.setText("(#" + laborUnionClass.getCode() + ") " + laborUnionClass.getName());

			if (laborUnionClass.getLaborUnionLocal() != null) {
				LaborUnionLocal laborUnionLocal = laborUnionClass.getLaborUnionLocal();

				AppCompatEditText unionLocalValue = view.findViewById(R.id.emp_union_local_value);
				unionLocalValue.setText("(#" + laborUnionLocal.getCode() + ") " + laborUnionLocal.getName());

				if (laborUnionLocal.getLaborUnion() != null) {
					LaborUnion laborUnion = laborUnionLocal.getLaborUnion();

					AppCompatEditText unionValue = view.findViewById(R.id.emp_union_value);
					unionValue.setText("(#" + laborUnion.getCode() + ") " + laborUnion.getName());
				}

			}
		}

		// City "Austin" and state "TX" give "Austin, TX"; city alone gives "Austin, " with a
		// trailing separator; state alone gives "TX"; neither gives an empty string.
		StringBuffer residenceName = new StringBuffer();
		if (!Utility.isEmpty(this.employee.getCity())) {
			residenceName.append(this.employee.getCity() + ", ");
		}
		
		if (!Utility.isEmpty(this.employee.getState())) {
			residenceName.append(this.employee.getState());
		}
		
		AppCompatTextView residence = view.findViewById(R.id.emp_residance_value);
		residence.setText(residenceName.toString());
		
		String dateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat();
		// Dashes in the system date format become slashes, e.g. "MM-dd-yyyy" becomes "MM/dd/yyyy".
		dateFormat = dateFormat.replace("-", "/");
		
		// The hire and rehire rows are made visible only when their dates are non-null.
		if (this.employee.getHireDate() != null) {
			
			LinearLayout hireDateLayout = view.findViewById(R.id.hire_date_layout);
			hireDateLayout.setVisibility(View.VISIBLE);
			
			AppCompatTextView hireDate = view.findViewById(R.id.emp_hire_date_value);
			hireDate.setText(DateConversion.fromLongToString(employee.getHireDate(), dateFormat));
		}
		
		if (this.employee.getReHireDate() != null) {
			
			LinearLayout reHireDateLayout = view.findViewById(R.id.re_hire_date_layout);
			reHireDateLayout.setVisibility(View.VISIBLE);
			
			AppCompatTextView reHireDate = view.findViewById(R.id.emp_re_hire_date_value);
			reHireDate.setText(DateConversion.fromLongToString(this.employee.getReHireDate(),
											dateFormat));
		}

		// Loads the image at the same scale used for a picked photo: large on tablets, medium on
		// phones.
		AppCompatImageView employeeImage = view.findViewById(R.id.employee_image);
		employeeImage.setImageDrawable(employee.getDrawable(getApplicationContext(), BaseActivity.isTablet
						? AppConstants.PHOTO_SCALE.LARGE
						: AppConstants.PHOTO_SCALE.MEDIUM));
	}
	
	/**
	 * This method is used to create scale bitmap of given bitmap.
	 * 
	 * @param bitmap : bitmap is an instance of Bitmap.
	 * @param photoScaleType : photoScaleType is an instance of PHOTO_SCALE.
	 * 
	 * @return : bitmap is an instance of Bitmap.
	 * */
	private Bitmap createScaledBitmap(Bitmap bitmap, AppConstants.PHOTO_SCALE photoScaleType) {
		
		// A null bitmap is returned unchanged.
		if (bitmap != null) {
			// The side length is taken from the stored density. LARGE keeps it, MEDIUM halves it,
			// and SMALL quarters it and then adds 24 minus the remainder mod 24. For 480 that is
			// 120 + 24 = 144; for 420 it is 105 + 15 = 120.
			int deviceDensity = AppPref.getInstance()
										.getIntValue("DeviceDensityDpi");
			
			switch (photoScaleType) {
				case SMALL:
					
					deviceDensity = (deviceDensity / 4);
					deviceDensity += (24 - (deviceDensity % 24));
					break;
					
				case MEDIUM:
					
					deviceDensity = (deviceDensity / 2);
					
					break;
					
			}
			
			// Width and height are the same value, so the output is square whatever the source
			// aspect ratio, and it is scaled without filtering.
			bitmap = Bitmap.createScaledBitmap(bitmap, deviceDensity, deviceDensity, false);
		}
		
		return bitmap;
	}
	
	/**
	 * This method is used to initiate request for Get Resource Token of current employee.
	 * */
	private void initiateGetResourceTokenRequest() {
		
		// Offline, it returns before showing the progress bar, so the chosen image is displayed
		// but never uploaded.
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
			return;
		}
		
		GetResourceToken getResourceToken = new GetResourceToken(getApplicationWeakContext());
		// Requests a token meant for an employee photo.
		getResourceToken.setResourceTokenForEmployee(true);
		getResourceToken.setUiDelegate(this);
		BackgroundSyncManager.getInstance().addWebAPI(getResourceToken, AppConstants.HttpPriority.High);
		showProgressBar();
	}
	
	/**
	 * This method is used to initiate request for upload selected image from gallery to server.
	 * */
	private void initiateUploadScreenShotRequest() {
		
		// No picked image means nothing to upload.
		if (this.selectedImagePath == null) {
			return;
		}
		
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
			// The bar was shown by initiateGetResourceTokenRequest, so this offline exit must hide
			// it.
			hideProgressBar();
			return;
		}
		
		UploadFile uploadFile = new UploadFile(getApplicationWeakContext());
		uploadFile.setUiDelegate(this);
		// Uses the token stored on the employee in the GetResourceToken branch of onSuccess.
		uploadFile.setToken(this.employee.getPhotoResourceToken());
		uploadFile.setFilePath(this.selectedImagePath);
		BackgroundSyncManager.getInstance().addWebAPI(uploadFile, AppConstants.HttpPriority.High);
	}
	
	/**
	 * This method is used to initiate request for update employee photo token.
	 * */
	private void initiateUpdateResourceTokenRequest() {
		
		if (this.selectedImagePath == null) {
			return;
		}
		
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
			hideProgressBar();
			return;
		}
		
		UpdateEmployeePhotoToken updateEmployeePhotoToken = new UpdateEmployeePhotoToken(getApplicationWeakContext());
		updateEmployeePhotoToken.setUiDelegate(this);
		// Passes the whole entity, which now carries the new photo token.
		updateEmployeePhotoToken.setEmployee(this.employee);
		BackgroundSyncManager.getInstance().addWebAPI(updateEmployeePhotoToken, AppConstants.HttpPriority.High);
	}
	
	/**
	 * This method is used to initiate request for download employee photo.
	 * */
	private void initiateDownloadEmployeePhoto() {
		
		// Offline at this point the employee data has already downloaded, so the result is still
		// reported and the bar hidden.
		if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
			Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
			if (isFromDailyTimeCard) {
				Intent intent = new Intent();
				intent.putExtra("SelectedEmployeeId", this.employeeId);
				setFragmentResult(Activity.RESULT_OK, intent);
			} else if (BaseActivity.isTablet) {
				setFragmentResult(Activity.RESULT_OK, null);
			}
			hideProgressBar();
			return;
		}
		
		DownloadEmployeePhoto downloadEmployeePhoto = new DownloadEmployeePhoto(getApplicationWeakContext());
		downloadEmployeePhoto.setUiDelegate(this);
		// The photo is requested by its resource token.
		downloadEmployeePhoto.addPhotoId(this.employee.getPhotoResourceToken());
		BackgroundSyncManager.getInstance().addWebAPI(downloadEmployeePhoto, AppConstants.HttpPriority.High);
	}
	
	/**
	 * This method is used to refresh employee information.
	 * */
	private void refreshEmployeeInformation() {
		
		// Needs a created view; the entity is reloaded so the lookups use freshly stored ids.
		View view = getView();
		this.employee.refresh();

		if (this.employee.getDefaultCertifiedClass() != null) {
			AppCompatEditText certifiedClassValue = view.findViewById(R.id.emp_certified_class_value);
			certifiedClassValue.setText("(#" + this.employee.getDefaultCertifiedClass().getCode() + ") " + this.employee
											.getDefaultCertifiedClass().getName());
		}
		
		// Union, local, job and department are looked up by their default ids only when the id is
		// positive, and shown as "(#code) name".
		if (employee.getDefaultLaborUnionId() != null && employee.getDefaultLaborUnionId() > 0) {
			
			LaborUnion labourUnion = DaoHelper.getInstance().getLaborUnion(employee.getDefaultLaborUnionId());
			AppCompatEditText unionValue = view.findViewById(R.id.emp_union_value);
			unionValue.setText("(#" + labourUnion.getCode() + ") " + labourUnion.getName());
		}
		
		if (employee.getDefaultLaborUnionLocalId() != null && employee.getDefaultLaborUnionLocalId() > 0) {
			
			LaborUnionLocal labourUnionLocal = DaoHelper.getInstance()
										.getLaborUnionLocal(employee.getDefaultLaborUnionLocalId());
			AppCompatEditText unionLocalValue = view.findViewById(R.id.emp_union_local_value);
			unionLocalValue.setText("(#" + labourUnionLocal.getCode() + ") " + labourUnionLocal.getName());
		}
		
		if (this.employee.getLaborUnionClass() != null) {
			LaborUnionClass laborUnionClass = this.employee.getLaborUnionClass();
			AppCompatEditText unionClassValue = view.findViewById(R.id.emp_union_class_value);
			unionClassValue.setText("(#" + laborUnionClass.getCode() + ") " + laborUnionClass.getName());
		}
		
		// Job and department are filled only here, so they stay at their layout defaults until a
		// download succeeds.
		if (employee.getDefaultJobId() != null && employee.getDefaultJobId() > 0) {
			
			Job job = DaoHelper.getInstance().getJob(employee.getDefaultJobId());
			AppCompatEditText jobValue = view.findViewById(R.id.emp_job_value);
			jobValue.setText("(#" + job.getCode() + ") " + job.getName());
		}
		
		if (employee.getDefaultDepartmentId() != null && employee.getDefaultDepartmentId() > 0) {
			
			Department department = DaoHelper.getInstance().getDepartment(employee.getDefaultDepartmentId());
			AppCompatEditText departmentValue = view.findViewById(R.id.emp_department_value);
			departmentValue.setText("(#" + department.getCode() + ") " + department.getName());
		}
	}
	
	/**
	 * This method is used to store employee photo in file.
	 * */
	private void storeEmployeePhoto() {
		
		// Only runs after a photo was picked.
		if (this.selectedImagePath == null) {
			return;
		}
		
		try {
			String photoToken = this.employee.getPhotoResourceToken();
			String inputFileExt = Utility.fileExt(this.selectedImagePath);
			// The name is the token with dashes turned into underscores plus the source extension.
			// Token "ab-cd" with "x.jpg" gives "ab_cd.jpg" in the app's private files directory.
			String inputFileName = photoToken.replaceAll("-", "_")
										.concat("." + inputFileExt);
			
			File internalSystemFilesDir = getApplicationContext().getFilesDir();
			File destinationFile = new File(internalSystemFilesDir, inputFileName);
			
			// Any earlier copy under the same name is deleted before the new copy.
			if (destinationFile.exists()) {
				destinationFile.delete();
			}
			
			Utility.copyFile(this.selectedImagePath, destinationFile.getAbsolutePath());
			
			// The EmployeePhoto row for this token gets the new local path. Any exception in these
			// steps is logged and the chain still finishes in onSuccess.
			EmployeePhoto employeePhotoEntity = DaoHelper.getInstance().getEmployeePhoto(this.employee.getPhotoResourceToken());
			employeePhotoEntity.setLocalFilePath(destinationFile.getAbsolutePath());
			employeePhotoEntity.save();
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}
	
}
