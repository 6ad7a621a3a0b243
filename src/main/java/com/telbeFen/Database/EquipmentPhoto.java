/*
 * Holds the fields of one EQUIPMENT_PHOTO row and offers two ways to persist itself. save() works
 * through the DAO obtained from the session passed to __setDaoSession, so it needs a non-null
 * session first. save(IBaseDAO) works through a DAO given by the caller. It treats serverKey as
 * the identity: an existing row with the same key is updated under that row's id, and otherwise a
 * new row is inserted.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

/**
 * Photo of an equipment item. serverKey is the photo resource token; the file is downloaded later by
 * DownloadEquipmentPhoto.
 */
public class EquipmentPhoto extends BaseEntity {

    /**
     * Row id. Null or 0 marks an object that save() treats as not yet stored.
     */
    private Long id;
    private String serverKey;
    /**
     * Primitive, so it is never null; it matches the NOT NULL EQUIPMENT_ID column.
     */
    private long equipmentId;
    private Long createdOn;
    private String extension;
    private String fileName;
    private Boolean isDownloaded;
    private Long lastSyncedOn;
    private String localFilePath;

    /** Used for active entity operations. */
    private transient EquipmentPhotoDao myDao;

    public EquipmentPhoto() {
    }

    public EquipmentPhoto(Long id, String serverKey, long equipmentId, Long createdOn, String extension, String fileName, Boolean isDownloaded, Long lastSyncedOn, String localFilePath) {
        this.id = id;
        this.serverKey = serverKey;
        this.equipmentId = equipmentId;
        this.createdOn = createdOn;
        this.extension = extension;
        this.fileName = fileName;
        this.isDownloaded = isDownloaded;
        this.lastSyncedOn = lastSyncedOn;
        this.localFilePath = localFilePath;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session leaves myDao null, and save() then cannot reach a DAO.
        myDao = daoSession != null ? daoSession.getEquipmentPhotoDao() : null;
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

    public long getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(long equipmentId) {
        this.equipmentId = equipmentId;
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

    /**
     * A positive id means the row exists and is updated. A null, zero or negative id means the
     * object is written with insertOrReplace, and the returned row id is kept. For example, id
     * null and a returned row 7 make save() return 7.
     */
    public long save() throws Exception {
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // Only an EquipmentPhotoDao can run the serverKey lookup below, so any other DAO type, or
        // null, ends in an IllegalAccessException.
        if (dao == null || !(dao instanceof EquipmentPhotoDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require EquipmentPhotoDao");
        }
        EquipmentPhotoDao equipmentPhotoDao = (EquipmentPhotoDao) dao;
        // Looks for stored photos with the same SERVER_KEY, using the column name from Properties
        // and passing serverKey as a bound argument.
        List<EquipmentPhoto> list = equipmentPhotoDao.queryRaw("WHERE " + EquipmentPhotoDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            // Takes the first match's id so the update rewrites that stored row. Any further rows
            // with the same key are left untouched.
            id = list.get(0).getId();
            equipmentPhotoDao.update(this);
            return id;
        }
        // No row has this serverKey, so the object is written as a new row and its id becomes the
        // returned row id.
        id = equipmentPhotoDao.insertOrReplace(this);
        return id;
    }

}
