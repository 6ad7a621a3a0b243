/*
 * Downloads the current user's profile object and copies its fields into AppPref. It also stores
 * the user's server key against the matching sync identifier and user-name pair, and queues a
 * profile photo download when a photo token is present. The class implements IUIDelegate with
 * empty callbacks so that it can act as the UI delegate of that photo request.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IUIDelegate;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.JsonHelperEntity.UserInformation;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DownloadUserInformation extends WebRequest implements IUIDelegate {
    private static final String CLASS_TAG = DownloadUserInformation.class.getSimpleName();

    public DownloadUserInformation(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("User Information");
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_user_information);
    }

    @Override
    public String parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            UserInformation dat = new UserInformation();
            dat.fromJson(jsonObject);

            // getString throws if "Id" is absent, which happens before any preference is written.
            String userServerKey = jsonObject.getString("Id");

            AppPref profile = AppPref.getInstance();
            profile.setValue("UserServerKey", userServerKey);
            saveCurrentSyncUserServerKey(userServerKey);
            // Fields missing from the response are passed as null values rather than skipped.
            profile.setValue("UserName", jsonObject.optString("Username", null));
            profile.setValue("FirstName", jsonObject.optString("FirstName", null));
            profile.setValue("LastName", jsonObject.optString("LastName", null));
            profile.setValue("EmailAddress", jsonObject.optString("EmailAddress", null));
            profile.setValue("PhoneNumber", jsonObject.optString("PhoneNumber", null));
            profile.setValue("CellNumber", jsonObject.optString("CellNumber", null));
            profile.setValue("PhotoResourceToken", jsonObject.optString("PhotoResourceToken", null));

            // This runs after "UserServerKey" is written, and DownloadUserProfilePhoto.storeImage
            // reads that key to find the user whose photo it saves.
            updateUserPhotoInformation(dat);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            return e.getMessage();
        }
        return null;
    }


    private void updateUserPhotoInformation(UserInformation aUserInfo) {
        try {
            if (aUserInfo != null && !Utility.isEmpty(aUserInfo.getPhotoResourceToken())) {
                DownloadUserProfilePhoto photoDownload = new DownloadUserProfilePhoto(getApplicationWeakContext());
                photoDownload.setUiDelegate(this);
                photoDownload.setPhotoResourceToken(aUserInfo.getPhotoResourceToken());
                // The photo request is only queued at high priority on BackgroundSyncManager; it
                // does not run within this parse.
                BackgroundSyncManager.getInstance().addWebAPI(photoDownload, AppConstants.HttpPriority.High);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void saveCurrentSyncUserServerKey(String aCurrentSyncUserServerKey) {
        try {
            AppPref appPrefs = AppPref.getInstance();
            // An empty key returns early, so "CurrentSyncUserServerKey" is left unchanged as well.
            if (Utility.isEmpty(aCurrentSyncUserServerKey)) return;

            //identify all the key user pair
            int totalKeys = appPrefs.getIntValue("TotalIdentifierUserPairs", 0);

            //current user and instance on which we are doing sync
            String currentSyncIdentifier = appPrefs.getValue("CurrentSyncIdentifier");
            String currentSyncUserName = appPrefs.getValue("CurrentSyncUserName");

            for (int i = 0; i < totalKeys; i++) {
                //get synchronisation identifier
                String syncIdentifier = appPrefs.getValue(String.format("SyncIdentifier_%d", i));
                //get user login name
                String syncUserName = appPrefs.getValue(String.format("SyncUserName_%d", i));

                // Matching ignores case, and the break means only the first matching index gets
                // the server key.
                if (syncIdentifier.equalsIgnoreCase(currentSyncIdentifier) &&
                        syncUserName.equalsIgnoreCase(currentSyncUserName)) {
                    //save user server key for given identifier and user key
                    appPrefs.setValue(String.format("SyncUserServerKey_%d", i), aCurrentSyncUserServerKey);
                    break;
                }
            }

            //set current user server key
            appPrefs.setValue("CurrentSyncUserServerKey", aCurrentSyncUserServerKey);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public void onSuccess(WebServiceRequest aRequest, Object anObject) {
    }

    @Override
    public void onFailure(WebServiceRequest aRequest, Object anObject, String errorMessage) {
    }
}
