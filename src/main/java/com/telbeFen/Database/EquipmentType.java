/*
 * Holds one equipment type row as a mutable bean and persists it through EquipmentTypeDao.
 * fromJson fills serverKey, code and version from server JSON, leaving id and lastSyncedOn alone.
 * save(IBaseDAO) looks the row up by serverKey and then updates or inserts it. The no-argument
 * save relies on myDao, which the DAO sets through __setDaoSession on attach.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

import org.json.JSONObject;

/**
 * Type of an equipment item, downloaded by version.
 */
public class EquipmentType extends BaseEntity {

    /**
     * Local primary key. It is null until the first insert stores the SQLite row id here.
     */
    private Long id;
    private String serverKey;
    private String code;
    private Long lastSyncedOn;
    private Long version;

    /** Used for active entity operations. */
    private transient EquipmentTypeDao myDao;

    public EquipmentType() {
    }

    public EquipmentType(Long id, String serverKey, String code, Long lastSyncedOn, Long version) {
        this.id = id;
        this.serverKey = serverKey;
        this.code = code;
        this.lastSyncedOn = lastSyncedOn;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // With no session, myDao stays null, so the no-argument save needs an entity the DAO has
        // attached.
        myDao = daoSession != null ? daoSession.getEquipmentTypeDao() : null;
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

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public long save() throws Exception {
        // A positive id updates the existing row. A null, zero or negative id inserts through
        // insertOrReplace, which returns the row id stored here.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        if (dao == null || !(dao instanceof EquipmentTypeDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require EquipmentTypeDao");
        }
        EquipmentTypeDao equipmentTypeDao = (EquipmentTypeDao) dao;
        // Looking the row up by serverKey keeps one local row per server key: a second save of a
        // new object with the same key updates the existing row. Only the first match is used.
        List<EquipmentType> list = equipmentTypeDao.queryRaw("WHERE " + EquipmentTypeDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            // Copying the stored id first is what points update at the existing row, since update
            // matches on id.
            id = list.get(0).getId();
            equipmentTypeDao.update(this);
            return id;
        }
        id = equipmentTypeDao.insertOrReplace(this);
        return id;
    }

    public void fromJson(JSONObject json) {
        try {
            // The current field is the fallback for each key. A missing "Code" keeps the old code,
            // and a missing "Version" with version still null gives 0.
            this.serverKey = json.optString("Id", this.serverKey);
            this.code = json.optString("Code", this.code);
            this.version = json.optLong("Version", this.version == null ? 0L : this.version);
        } catch (Exception ex) {
            LogUtility.printErrorMessage("EquipmentType", ex);
        }
    }

}
