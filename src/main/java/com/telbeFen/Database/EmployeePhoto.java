/*
 * Holds one employee photo row that EmployeePhotoDao stores in EMPLOYEE_PHOTO. The row includes
 * the image bytes, the file name and extension, a downloaded flag and a local file path. It is
 * persisted the same two ways as the other entities here. save() uses the DAO attached through
 * __setDaoSession, and save(IBaseDAO) updates the row whose server key matches or inserts a new
 * one.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

/**
 * Photo of an employee. serverKey is the photo resource token; the file is downloaded later by
 * DownloadEmployeePhoto.
 */
public class EmployeePhoto extends BaseEntity {

    /**
     * Local row key. A null or non-positive id makes save() insert rather than update.
     */
    private Long id;
    private String serverKey;
    /**
     * A primitive long whose column is NOT NULL, so it is 0 when never set and is always written.
     */
    private long employeeId;
    private Long createdOn;
    private String extension;
    /**
     * Raw image bytes, stored in a BLOB column; may be null.
     */
    private byte[] file;
    private String fileName;
    private Boolean isDownloaded;
    private Long lastSyncedOn;
    private String localFilePath;
    private String name;

    /** Used for active entity operations. */
    private transient EmployeePhotoDao myDao;

    public EmployeePhoto() {
    }

    /**
     * The parameter order follows the column order that EmployeePhotoDao.readEntity uses.
     */
    public EmployeePhoto(Long id, String serverKey, long employeeId, Long createdOn, String extension, byte[] file, String fileName, Boolean isDownloaded, Long lastSyncedOn, String localFilePath, String name) {
        this.id = id;
        this.serverKey = serverKey;
        this.employeeId = employeeId;
        this.createdOn = createdOn;
        this.extension = extension;
        this.file = file;
        this.fileName = fileName;
        this.isDownloaded = isDownloaded;
        this.lastSyncedOn = lastSyncedOn;
        this.localFilePath = localFilePath;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // With a null session, myDao becomes null and save() has no DAO to work with.
        myDao = daoSession != null ? daoSession.getEmployeePhotoDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Boolean getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(Boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long save() throws Exception {
        // An id above 0 means an existing row. Otherwise insertOrReplace returns the row id, which
        // becomes the new id.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // Only an EmployeePhotoDao is accepted; null or any other DAO ends in
        // IllegalAccessException.
        if (dao == null || !(dao instanceof EmployeePhotoDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require EmployeePhotoDao");
        }
        EmployeePhotoDao employeePhotoDao = (EmployeePhotoDao) dao;
        // When a row with the same SERVER_KEY exists, its id is taken over so that update replaces
        // that row. If several match, only the first is used.
        List<EmployeePhoto> list = employeePhotoDao.queryRaw("WHERE " + EmployeePhotoDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            id = list.get(0).getId();
            employeePhotoDao.update(this);
            return id;
        }
        id = employeePhotoDao.insertOrReplace(this);
        return id;
    }

}
