package com.telbeFen.Database;

import com.global.utility.LogUtility;

import org.json.JSONObject;

/**
 * Entity mapped to table "TECHNICIAN".
 */
public class Technician {

    private Long id;
    private String serverKey;
    private Long lastSyncedOn;
    private Long version;

    /** Used for active entity operations. */
    private transient TechnicianDao myDao;

    public Technician() {
    }

    public Technician(Long id) {
        this.id = id;
    }

    public Technician(Long id, String serverKey, Long lastSyncedOn, Long version) {
        this.id = id;
        this.serverKey = serverKey;
        this.lastSyncedOn = lastSyncedOn;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getTechnicianDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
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
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    /** Merges a server record; a key the JSON lacks keeps the current value. */
    public void fromJson(JSONObject jsonObject) {
        try {
            this.serverKey = jsonObject.optString("Id", this.serverKey);
            this.version = jsonObject.optLong("Version", this.version == null ? 0L : this.version);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(Technician.class.getSimpleName(), ex);
        }
    }
}
