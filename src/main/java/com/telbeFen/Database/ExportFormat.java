/*
 * Holds one export format record and writes it to the database either through the DAO its session
 * supplies or through a DAO the caller passes in. fromJson copies server fields onto the object.
 * save(IBaseDAO) then matches the object to a stored row by server key, so a repeated sync of the
 * same record updates that row instead of adding a second one. The no-argument save() decides by
 * local id instead, and it needs __setDaoSession to have set a DAO first.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

import org.json.JSONObject;

/**
 * Export (integration) format; its columns are the ExportFormatColumn rows.
 */
public class ExportFormat extends BaseEntity {

    /**
     * Local row key. Null, or a value not above zero, means the object is not yet stored, and
     * save() then inserts instead of updating.
     */
    private Long id;
    private String code;
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    private String name;
    private String serverKey;
    private Long version;

    /** Used for active entity operations. */
    private transient ExportFormatDao myDao;

    public ExportFormat() {
    }

    public ExportFormat(Long id, String code, Boolean isActive, Boolean isArchived, Long lastSyncedOn, String name, String serverKey, Long version) {
        this.id = id;
        this.code = code;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.serverKey = serverKey;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session leaves myDao null, so save() can only run after a non-null session has
        // been set.
        myDao = daoSession != null ? daoSession.getExportFormatDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    @Override
    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * Decides by local id: a positive id updates that row, and anything else inserts. For example,
     * id null makes insertOrReplace return 12, so id becomes 12 and 12 is returned.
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
        // Null and every other DAO type are turned away here, so the cast below cannot fail.
        if (dao == null || !(dao instanceof ExportFormatDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require ExportFormatDao");
        }
        ExportFormatDao exportFormatDao = (ExportFormatDao) dao;
        // Looks up rows by server key rather than by local id, so an object built from JSON with
        // no local id still lands on the row already stored for that key.
        List<ExportFormat> list = exportFormatDao.queryRaw("WHERE " + ExportFormatDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            // Takes the stored row's id before updating. For example, with key K stored as row 5
            // and this object's id null, id becomes 5 and row 5 is overwritten. If the key matches
            // several rows, only the first is used.
            id = list.get(0).getId();
            exportFormatDao.update(this);
            return id;
        }
        // No row holds this server key, so a new row is added and its key is kept in id.
        id = exportFormatDao.insertOrReplace(this);
        return id;
    }

    public void fromJson(JSONObject json) {
        try {
            // The JSON "Id" field fills serverKey, not the local id. Each opt call falls back to
            // the current value when its key is absent.
            this.serverKey = json.optString("Id", this.serverKey);
            this.code = json.optString("Code", this.code);
            this.name = json.optString("Name", this.name);
            // A missing flag or version keeps its current value. When that value is null, the
            // defaults are active, not archived and version 0.
            this.isActive = json.optBoolean("IsActive", this.isActive == null ? true : this.isActive);
            this.isArchived = json.optBoolean("IsArchived", this.isArchived == null ? false : this.isArchived);
            this.version = json.optLong("Version", this.version == null ? 0L : this.version);
        } catch (Exception ex) {
            // Fields assigned before a failure keep their new values, and the error is logged
            // rather than thrown.
            LogUtility.printErrorMessage("ExportFormat", ex);
        }
    }

}
