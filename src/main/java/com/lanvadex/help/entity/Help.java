/*
 * Carries one help request's contact details, issue text, file info and attachment ids, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the fields in exactly the same order, because a parcel holds values by
 * position, not by name. The platform rebuilds instances through the CREATOR field, which calls
 * that private constructor. Attachment ids are added one at a time through addFileAttachmentId,
 * which creates the list on first use.
 */
package com.lanvadex.help.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Help implements Parcelable {
    /**
     * Neither public constructor sets this, so it stays 0 until setId is called. It is still the
     * first value written to and read from the parcel.
     */
    private long id;
    private Long binaryUploadDate;
    private String cell;
    private Integer contactVia;
    private String email;
    private String fileName;
    private String firstName;
    private String incidentId;
    private String issue;
    private String lastName;
    private String name;
    private String phone;
    private List<String> fileAttachmentIds;
    private String resourceToken;
    private String localFilePath;

    /**
     * Fills every field except id and fileAttachmentIds, which start as 0 and null.
     */
    public Help(Long binaryUploadDate, String cell, Integer contactVia, String email, String fileName, String firstName, String incidentId, String issue, String lastName, String name, String phone, String resourceToken, String localFilePath) {
        this.binaryUploadDate = binaryUploadDate;
        this.cell = cell;
        this.contactVia = contactVia;
        this.email = email;
        this.fileName = fileName;
        this.firstName = firstName;
        this.incidentId = incidentId;
        this.issue = issue;
        this.lastName = lastName;
        this.name = name;
        this.phone = phone;
        this.resourceToken = resourceToken;
        this.localFilePath = localFilePath;
    }

    public Help() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special-content flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // writeLong needs a primitive, so null is written as 0. The reader gets 0 back, not null,
        // so a null date and a date of 0 are indistinguishable after the round trip.
        dest.writeLong(binaryUploadDate == null? 0 : binaryUploadDate);
        dest.writeString(cell);
        // Same rule as the date: a null contactVia is written as 0 and reads back as 0.
        dest.writeInt(contactVia == null ? 0 : contactVia);
        dest.writeString(email);
        dest.writeString(fileName);
        dest.writeString(firstName);
        dest.writeString(incidentId);
        dest.writeString(issue);
        dest.writeString(lastName);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(resourceToken);
        dest.writeString(localFilePath);
        // A null list is written as an empty one, so after a round trip fileAttachmentIds is an
        // empty list rather than null.
        dest.writeStringList(fileAttachmentIds == null? new ArrayList<String>() : fileAttachmentIds);
    }

    /**
     * Reads in the order writeToParcel wrote. Reordering either side shifts every later value into
     * the wrong field.
     */
    private Help(Parcel in) {
        this.id = in.readLong();
        this.binaryUploadDate = in.readLong();
        this.cell = in.readString();
        this.contactVia = in.readInt();
        this.email = in.readString();
        this.fileName = in.readString();
        this.firstName = in.readString();
        this.incidentId = in.readString();
        this.issue = in.readString();
        this.lastName = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.resourceToken = in.readString();
        this.localFilePath = in.readString();
        this.fileAttachmentIds = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by name to rebuild Help objects, and arrays of them, from
     * a parcel.
     */
    public static final Creator<Help> CREATOR = new Creator<Help>() {
        @Override
        public Help createFromParcel(Parcel in) {
            return new Help(in);
        }

        @Override
        public Help[] newArray(int size) {
            return new Help[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getBinaryUploadDate() {
        return binaryUploadDate;
    }

    public void setBinaryUploadDate(Long binaryUploadDate) {
        this.binaryUploadDate = binaryUploadDate;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public Integer getContactVia() {
        return contactVia;
    }

    public void setContactVia(Integer contactVia) {
        this.contactVia = contactVia;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getIncidentId() {
        return incidentId;
    }

    public void setIncidentId(String incidentId) {
        this.incidentId = incidentId;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getResourceToken() {
        return resourceToken;
    }

    public void setResourceToken(String resourceToken) {
        this.resourceToken = resourceToken;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    /**
     * Returns the object's own list, so changes made by callers affect this Help. It is null until
     * the first addFileAttachmentId call or a parcel read.
     */
    public List<String> getFileAttachmentIds() {
        return fileAttachmentIds;
    }

    public void addFileAttachmentId(String id) {
        // Creates the list lazily so the first add works on a freshly built object.
        if (fileAttachmentIds == null) fileAttachmentIds = new ArrayList<String>();
        // String.valueOf turns a null id into the text "null" instead of throwing.
        fileAttachmentIds.add(String.valueOf(id));
    }

}
