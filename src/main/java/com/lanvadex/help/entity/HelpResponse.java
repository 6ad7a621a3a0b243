/*
 * Holds the fields of a support request's server reply, filled from JSON by Gson through the
 * SerializedName keys.
 */
package com.lanvadex.help.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HelpResponse {
    @SerializedName("PhoneCallStatus")
    @Expose
    private int phoneCallStatus;
    @SerializedName("SupportTicketId")
    @Expose
    private String supportTicketId;
    @SerializedName("SupportTicketCode")
    @Expose
    private String supportTicketCode;

    /**
     * The JSON key must match exactly, including case, for Gson to fill this field.
     */
    @SerializedName("SupportTicketResponseId")
    @Expose
    private String supportTicketResponseId;

    public int getPhoneCallStatus() {
        return phoneCallStatus;
    }

    public void setPhoneCallStatus(int phoneCallStatus) {
        this.phoneCallStatus = phoneCallStatus;
    }

    public String getSupportTicketId() {
        return supportTicketId;
    }

    public void setSupportTicketId(String supportTicketId) {
        this.supportTicketId = supportTicketId;
    }

    public String getSupportTicketCode() {
        return supportTicketCode;
    }

    public void setSupportTicketCode(String supportTicketCode) {
        this.supportTicketCode = supportTicketCode;
    }

    public String getSupportTicketResponseId() {        return supportTicketResponseId;    }

    public void setSupportTicketResponseId(String supportTicketResponseId) {
        this.supportTicketResponseId = supportTicketResponseId;
    }
}
