/*
 * Holds one shift row and moves it between memory, the SHIFT table and server JSON. The local row
 * id is kept apart from the server key. save() writes through the DAO that __setDaoSession
 * attaches, while save(IBaseDAO) first looks for an existing row with the same server key, so a
 * record synced twice reuses its row. fromJson merges server fields into the object before either
 * save is called. onFavouriteMark flips the favourite flag and writes it at once.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

import org.json.JSONObject;

/**
 * Entity mapped to table "SHIFT".
 */
public class Shift extends BaseEntity {

    /**
     * Local SQLite row key. A null value, or one not above zero, means save() treats the shift as
     * not yet stored.
     */
    private Long id;
    /**
     * The key the server uses for this shift, filled from the JSON "Id". save(IBaseDAO) matches
     * rows by this value alone.
     */
    private String serverKey;
    private Long groupPermissionId;
    private String code;
    private String name;
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    private Long version;

    /** Used for active entity operations. */
    private transient ShiftDao myDao;

    public Shift() {
    }

    public Shift(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the SHIFT column order that ShiftDao.readEntity reads. isFavorite is not
     * declared in this class, so it is a field inherited from BaseEntity.
     */
    public Shift(Long id, String serverKey, Long groupPermissionId, String code, String name, Boolean isActive, Boolean isArchived, Long lastSyncedOn, Long version, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.groupPermissionId = groupPermissionId;
        this.code = code;
        this.name = name;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.version = version;
        this.isFavorite = isFavorite;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getShiftDao() : null;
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
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /** Inserts a new row, or updates the row of a stored entity. */
    public long save() throws Exception {
        // Any id above zero is taken as an existing row and updated. Otherwise insertOrReplace
        // stores the row and its returned row id becomes this id.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        if (dao == null || !(dao instanceof ShiftDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require ShiftDao");
        }
        long ret;
        ShiftDao shiftDao = (ShiftDao) dao;
        // When several rows share the key, the first one's id is taken. Example: a shift with key
        // "A" already stored as row 7 gets id 7, and row 7 is overwritten with this object's
        // fields.
        List<Shift> list = shiftDao.queryRaw("WHERE " + ShiftDao.Properties.ServerKey.columnName + " = ?", getServerKey());
        if (list != null && list.size() != 0) {
            ret = list.get(0).getId();
            setId(ret);
            shiftDao.update(this);
        } else {
            ret = shiftDao.insertOrReplace(this);
        }
        return ret;
    }

    @Override
    public void onFavouriteMark() {
        Boolean previousFavorite = isFavorite;
        try {
            // A null flag counts as false, so the first mark turns it on: null becomes true, true
            // becomes false, false becomes true.
            isFavorite = isFavorite == null || !isFavorite;
            save();
        } catch (Exception e) {
            // Restoring the old flag keeps memory in step with the table when the save throws.
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
        }
    }

    /**
     * Merges a server record; a key the JSON lacks keeps the current value. A shift has no parent
     * to look up, so avoidLookup changes nothing.
     */
    public void fromJson(JSONObject jsonObject, boolean avoidLookup) {
        try {
            // The server's "Id" goes into serverKey and never into the local id, so the row key
            // survives a merge.
            this.serverKey = jsonObject.optString("Id", this.serverKey);
            this.code = jsonObject.optString("Code", this.code);
            this.name = jsonObject.optString("Name", this.name);
            // Fallbacks for a missing key: a null isActive becomes true, a null isArchived becomes
            // false and a null version becomes 0. groupPermissionId and lastSyncedOn are not
            // touched here.
            this.isActive = jsonObject.optBoolean("IsActive", this.isActive == null || this.isActive);
            this.isArchived = jsonObject.optBoolean("IsArchived", this.isArchived != null && this.isArchived);
            this.version = jsonObject.optLong("Version", this.version == null ? 0L : this.version);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(Shift.class.getSimpleName(), ex);
        }
    }
}
