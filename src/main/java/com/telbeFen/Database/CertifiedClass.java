/*
 * Entity for a certified class coding entry, persisted through CertifiedClassDao. It holds a
 * server key, group permission id, code, name, description, active and archived flags, sync time,
 * version and a favourite flag. fromJson copies server fields into the object. save(IBaseDAO) then
 * stores it by matching serverKey, updating the row that holds that key or inserting a new one.
 * save() and onFavouriteMark act on the local id through the DAO set by __setDaoSession, so they
 * need an attached instance.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

import org.json.JSONObject;

/**
 * Certified class coding entry, downloaded by version and picked on time entries.
 */
public class CertifiedClass extends BaseEntity {

    private Long id;
    private String serverKey;
    /**
     * Set only through the constructor or the setter; fromJson changes neither this nor
     * lastSyncedOn.
     */
    private Long groupPermissionId;
    private String code;
    private String desc;
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    private String name;
    private Long version;

    /** Used for active entity operations. */
    private transient CertifiedClassDao myDao;

    public CertifiedClass() {
    }

    public CertifiedClass(Long id, String serverKey, Long groupPermissionId, String code, String desc, Boolean isActive, Boolean isArchived, Long lastSyncedOn, String name, Long version, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.groupPermissionId = groupPermissionId;
        this.code = code;
        this.desc = desc;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.version = version;
        this.isFavorite = isFavorite;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getCertifiedClassDao() : null;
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

    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupPermissionId) {
        this.groupPermissionId = groupPermissionId;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * Toggles the favourite flag and saves the entity; null counts as not favourite. A failed
     * save is only logged.
     */
    @Override
    public void onFavouriteMark() {
        Boolean previousFavorite = isFavorite;
        try {
            // Trace: null becomes true, true becomes false, false becomes true.
            isFavorite = (isFavorite == null) || !isFavorite;
            save();
        } catch (Exception e) {
            // Restores the earlier value when the save throws, so the in-memory flag is not left
            // changed after a failed save.
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
        }
    }

    public long save() throws Exception {
        // A positive id updates the existing row. A null, 0 or negative id inserts, and the
        // returned row id becomes the id.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        if (dao == null || !(dao instanceof CertifiedClassDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require CertifiedClassDao");
        }
        CertifiedClassDao certifiedClassDao = (CertifiedClassDao) dao;
        // Looks up rows by SERVER_KEY and adopts the first match's id. An object filled by
        // fromJson without a local id therefore updates the row that already holds its key.
        List<CertifiedClass> list = certifiedClassDao.queryRaw("WHERE " + CertifiedClassDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            id = list.get(0).getId();
            certifiedClassDao.update(this);
            return id;
        }
        // With no row for this key, the object is inserted with its current id; a null id gets a
        // fresh row id from SQLite.
        id = certifiedClassDao.insertOrReplace(this);
        return id;
    }

    public void fromJson(JSONObject json) {
        try {
            // Each opt call falls back to the current field when the key is absent, so a partial
            // JSON object changes only the fields it carries. The JSON "Id" fills serverKey, not
            // the local id.
            this.serverKey = json.optString("Id", this.serverKey);
            this.code = json.optString("Code", this.code);
            this.name = json.optString("Name", this.name);
            this.desc = json.optString("Description", this.desc);
            // When a flag is absent from the JSON and still null on the object, it gets a default:
            // isActive true, isArchived false, and version 0 on the line below.
            this.isActive = json.optBoolean("IsActive", this.isActive == null ? true : this.isActive);
            this.isArchived = json.optBoolean("IsArchived", this.isArchived == null ? false : this.isArchived);
            this.version = json.optLong("Version", this.version == null ? 0L : this.version);
        } catch (Exception ex) {
            // A null json throws a NullPointerException on the first optString, before any field
            // changes, and it is only logged here.
            LogUtility.printErrorMessage("CertifiedClass", ex);
        }
    }

}
