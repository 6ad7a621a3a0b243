/*
 * Holds a support request's contact details, issue text and attachment state as a greenDAO entity
 * with a nullable Long id. delete() and save() go through the DAO that __setDaoSession attaches,
 * so both need the entity to have passed through a session first. The attachment id list is not
 * among the constructor's fields, so an entity built from a row starts without one and fills it
 * through addFileAttachmentId.
 */
package com.telbeFen.Database;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity mapped to table "HELP".
 * A support request kept until it is sent. The attachment ids that the upload returns
 * are held in memory only, for the request that follows.
 */
public class Help {

    /**
     * Null until stored; save() treats null or non-positive values as a new row.
     */
    private Long id;
    private Long binaryUploadDate;
    private String cell;
    private Integer contactVia;
    private String email;
    private String firstName;
    private Boolean isUploaded;
    private String issue;
    private String lastName;
    private String localFilePath;
    private String phone;
    private String resourceToken;

    /** Used for active entity operations. */
    private transient HelpDao myDao;

    public Help() {
    }

    public Help(Long id) {
        this.id = id;
    }

    public Help(Long id, Long binaryUploadDate, String cell, Integer contactVia, String email, String firstName, Boolean isUploaded, String issue, String lastName, String localFilePath, String phone, String resourceToken) {
        this.id = id;
        this.binaryUploadDate = binaryUploadDate;
        this.cell = cell;
        this.contactVia = contactVia;
        this.email = email;
        this.firstName = firstName;
        this.isUploaded = isUploaded;
        this.issue = issue;
        this.lastName = lastName;
        this.localFilePath = localFilePath;
        this.phone = phone;
        this.resourceToken = resourceToken;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity, after which delete() throws and save() cannot reach
        // the database.
        myDao = daoSession != null ? daoSession.getHelpDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Boolean getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(Boolean isUploaded) {
        this.isUploaded = isUploaded;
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

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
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

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checks attachment explicitly so a detached entity fails with a DaoException that names
        // the cause.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Inserts a new row, or updates the row of a stored entity. */
    public long save() throws Exception {
        // A positive id marks a stored row, which is updated in place; otherwise insertOrReplace
        // adds it and the returned rowid becomes the id, so a null id turns into 9 if SQLite
        // assigns 9.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        // Unboxed to long on return, which works because one of the branches has just set id.
        return id;
    }

    /** Ids the server gave the uploaded attachments; not stored. */
    private transient List<String> fileAttachmentIds;

    /**
     * Null before the first addFileAttachmentId; afterwards it is the live list rather than a
     * copy, so changes made by callers show up in this entity.
     */
    public List<String> getFileAttachmentIds() {
        return fileAttachmentIds;
    }

    public void addFileAttachmentId(String id) {
        // Created on the first add, so an entity without attachments carries no list at all.
        if (fileAttachmentIds == null) {
            fileAttachmentIds = new ArrayList<String>();
        }
        // String.valueOf turns a null id into the text "null", so a null argument adds that entry
        // rather than a null element.
        fileAttachmentIds.add(String.valueOf(id));
    }
}
