/*
 * Holds one LABOR_UNION record and persists it through LaborUnionDao, either with the DAO set by
 * __setDaoSession or with one passed to save(IBaseDAO). save(IBaseDAO) matches rows by server key,
 * so a record synced again updates its existing row instead of adding a second one. fromJson
 * merges server JSON into the fields, and onFavouriteMark flips the favorite flag, which comes
 * from BaseEntity, and saves it.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

import org.json.JSONObject;

/**
 * Entity mapped to table "LABOR_UNION".
 */
public class LaborUnion extends BaseEntity {

    private Long id;
    private String serverKey;
    private Long groupPermissionId;
    private String code;
    private String desc;
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    private String name;
    private Long version;

    /** Used for active entity operations. */
    private transient LaborUnionDao myDao;

    public LaborUnion() {
    }

    public LaborUnion(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow column order, and the last one sets the favorite flag inherited from
     * BaseEntity.
     */
    public LaborUnion(Long id, String serverKey, Long groupPermissionId, String code, String desc, Boolean isActive, Boolean isArchived, Long lastSyncedOn, String name, Long version, Boolean isFavorite) {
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
        // Only the DAO is kept from the session, and a null session sets it to null.
        myDao = daoSession != null ? daoSession.getLaborUnionDao() : null;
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

    /** Inserts a new row, or updates the row of a stored entity. */
    public long save() throws Exception {
        // A positive id means the row is already stored, so it is updated. A null or non-positive
        // id inserts, and the returned row id becomes the entity's id.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // Any DAO other than a LaborUnionDao, including null, is logged and rejected with
        // IllegalAccessException.
        if (dao == null || !(dao instanceof LaborUnionDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require LaborUnionDao");
        }
        long ret;
        LaborUnionDao laborUnionDao = (LaborUnionDao) dao;
        // Looks up stored rows by SERVER_KEY. For example, a stored row with _id 7 and the same
        // server key makes this entity take id 7 and update that row instead of inserting a
        // duplicate.
        List<LaborUnion> list = laborUnionDao.queryRaw("WHERE " + LaborUnionDao.Properties.ServerKey.columnName + " = ?", getServerKey());
        if (list != null && list.size() != 0) {
            // When several rows share the server key, only the first returned row is used.
            ret = list.get(0).getId();
            setId(ret);
            laborUnionDao.update(this);
        } else {
            // With no match the entity is inserted, or it replaces the row with the same primary
            // key when it already carries an id.
            ret = laborUnionDao.insertOrReplace(this);
        }
        return ret;
    }

    @Override
    public void onFavouriteMark() {
        // Kept so that a failed save restores the flag and the in-memory value still matches the
        // database.
        Boolean previousFavorite = isFavorite;
        try {
            // null counts as not favorite: null becomes true, false becomes true and true becomes
            // false.
            isFavorite = isFavorite == null || !isFavorite;
            save();
        } catch (Exception e) {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
        }
    }

    /** Merges a server record; a key the JSON lacks keeps the current value. */
    public void fromJson(JSONObject jsonObject) {
        try {
            // Each opt call returns the given fallback when the key is absent, so fields the JSON
            // does not carry keep their current values.
            this.serverKey = jsonObject.optString("Id", this.serverKey);
            this.code = jsonObject.optString("Code", this.code);
            this.name = jsonObject.optString("Name", this.name);
            this.desc = jsonObject.optString("Description", this.desc);
            // When IsActive is absent, a null current value falls back to true. Likewise a null
            // isArchived falls back to false and a null version to 0.
            this.isActive = jsonObject.optBoolean("IsActive", this.isActive == null || this.isActive);
            this.isArchived = jsonObject.optBoolean("IsArchived", this.isArchived != null && this.isArchived);
            this.version = jsonObject.optLong("Version", this.version == null ? 0L : this.version);
        } catch (Exception ex) {
            // Exceptions are logged and swallowed, and fields assigned before the failure keep
            // their new values.
            LogUtility.printErrorMessage(LaborUnion.class.getSimpleName(), ex);
        }
    }
}
