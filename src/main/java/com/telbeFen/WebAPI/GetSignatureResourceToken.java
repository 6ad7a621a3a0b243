/*
 * Fetches a resource token for a signature, then renames the signature's image file after the
 * token and saves the signature. parseResponse attaches the signature to the DAO session, stores
 * the token, moves the file through updateSignatureFilePath and updates the database row.
 * setSignature must therefore be called before the response is handled.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Signature;
import com.telbeFen.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONObject;

public class GetSignatureResourceToken extends WebRequest {

    private static final String CLASS_TAG = GetSignatureResourceToken.class.getSimpleName();
    private Signature signature;

    public GetSignatureResourceToken(WeakReference<Context> contextRef) {
        super(contextRef);
        setRequestDisplayName("Resource Token");
    }

    public Signature getSignature() {
        return signature;
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_get_resource_token);
    }

    @Override
    public String parseResponse(String result) {
        try {
            if (!Utility.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                String resourceToken = json.optString("Token");
                // The session is attached first so that the entity can write itself in the update
                // below.
                signature.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                signature.setResourceToken(resourceToken);
                // The file is moved before the update, so the new file name and path are saved in
                // the same write as the token.
                updateSignatureFilePath(resourceToken);
                signature.update();
            }
        } catch (Exception exe) {
            LogUtility.printErrorMessage(CLASS_TAG, exe);
        }
        return null;
    }

    private void updateSignatureFilePath(String resourceToken) {
        try {
            if (Utility.isEmpty(resourceToken)) {
                return;
            }

            File dir = getPermanentStorageDirectory();

            // Hyphens in the token become underscores, so a token a-b gives the file a_b.png in
            // the permanent storage directory.
            String fileName = String.format(Locale.getDefault(), "%s.png", resourceToken.replace('-', '_'));

            File newFile = new File(dir, fileName);
            // An existing file with the target name is removed first, so the copy replaces it.
            if (newFile.exists()) {
                newFile.delete();
            }

            // The file is copied and the old one is deleted before the signature's name and path
            // change, so those fields change only if neither call throws.
            Utility.copyFile(signature.getLocalFilePath(), newFile.getAbsolutePath());
            Utility.deleteFile(signature.getLocalFilePath());

            signature.setFileName(fileName);
            signature.setLocalFilePath(newFile.getAbsolutePath());

        } catch (Exception exe) {
            LogUtility.printErrorMessage(CLASS_TAG, exe);
        }
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

}
