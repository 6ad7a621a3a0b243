/*
 * Holds one equipment status row as a mutable bean and persists it through EquipmentStatusDao.
 * Server data arrives through fromJson, which fills serverKey, code and version and leaves id and
 * lastSyncedOn untouched. save(IBaseDAO) uses serverKey to decide between updating an existing row
 * and inserting a new one. The no-argument save relies on myDao, which the DAO sets through
 * __setDaoSession when it attaches the entity, so that save works only on an attached instance.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

import org.json.JSONObject;

/**
 * Status of an equipment item, downloaded by version.
 */
public class EquipmentStatus extends BaseEntity {

    /**
     * Local primary key, null until the first insert writes the SQLite row id back into it.
     */
    private Long id;
    private String serverKey;
    private String code;
    private Long lastSyncedOn;
    private Long version;

    /** Used for active entity operations. */
    private transient EquipmentStatusDao myDao;

    public EquipmentStatus() {
    }

    public EquipmentStatus(Long id, String serverKey, String code, Long lastSyncedOn, Long version) {
        this.id = id;
        this.serverKey = serverKey;
        this.code = code;
        this.lastSyncedOn = lastSyncedOn;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session leaves myDao null, and the no-argument save then has no DAO to call.
        myDao = daoSession != null ? daoSession.getEquipmentStatusDao() : null;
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
        // An id above zero takes the update path; null, 0 or a negative id goes to insertOrReplace
        // instead.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        if (dao == null || !(dao instanceof EquipmentStatusDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require EquipmentStatusDao");
        }
        EquipmentStatusDao equipmentStatusDao = (EquipmentStatusDao) dao;
        // Matching on serverKey keeps one local row per server key, so saving a fresh object twice
        // with the same key updates the first row rather than adding a second. If several rows
        // share the key, only the first one returned is reused.
        List<EquipmentStatus> list = equipmentStatusDao.queryRaw("WHERE " + EquipmentStatusDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            // Taking the found row's id before update makes update target that row, because update
            // locates the row by id.
            id = list.get(0).getId();
            equipmentStatusDao.update(this);
            return id;
        }
        id = equipmentStatusDao.insertOrReplace(this);
        return id;
    }

    public void fromJson(JSONObject json) {
        try {
            // Each opt call falls back to the current field, so JSON without "Code" keeps the old
            // code, and JSON without "Version" on an entity whose version is null sets version to
            // 0.
            this.serverKey = json.optString("Id", this.serverKey);
            this.code = json.optString("Code", this.code);
            this.version = json.optLong("Version", this.version == null ? 0L : this.version);
        } catch (Exception ex) {
            LogUtility.printErrorMessage("EquipmentStatus", ex);
        }
    }

}
