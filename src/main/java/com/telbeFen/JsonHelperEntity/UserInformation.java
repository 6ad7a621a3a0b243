package com.telbeFen.JsonHelperEntity;

import org.json.JSONObject;

/**
 * Profile of the signed-in user, from the login answer's AuthenticatedUser or from the user
 * information request.
 */
public class UserInformation {

    private String serverKey;
    private String userName;
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String photoResourceToken;

    /**
     * Reads the user information answer; an absent field is stored as null.
     */
    public void fromJson(JSONObject jsonObject) {
        serverKey = jsonObject.optString("Id", null);
        userName = jsonObject.optString("Username", null);
        firstName = jsonObject.optString("FirstName", null);
        lastName = jsonObject.optString("LastName", null);
        emailAddress = jsonObject.optString("EmailAddress", null);
        photoResourceToken = jsonObject.optString("PhotoResourceToken", null);
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhotoResourceToken() {
        return photoResourceToken;
    }
}
