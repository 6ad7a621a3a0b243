/*
 * Entity for an authorization technology record, persisted through AuthorizationTechnologyDao. It
 * holds a local id, a server key, active, archived and required flags, a sync timestamp and a
 * version. save() uses the DAO set by __setDaoSession and decides between insert and update from
 * the local id alone. save(IBaseDAO) instead matches on serverKey: if a row with the same
 * SERVER_KEY exists, it takes over that row's id before updating. Saving a second object with an
 * existing serverKey therefore overwrites that row instead of adding another.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

/**
 * Authorization technology record, stored through AuthorizationTechnologyDao.
 */
public class AuthorizationTechnology extends BaseEntity {

    private Long id;
    private String serverKey;
    private Boolean isActive;
    private Boolean isArchived;
    private Boolean isRequired;
    private Long lastSyncedOn;
    private Long version;

    /** Used for active entity operations. */
    private transient AuthorizationTechnologyDao myDao;

    public AuthorizationTechnology() {
    }

    public AuthorizationTechnology(Long id, String serverKey, Boolean isActive, Boolean isArchived, Boolean isRequired, Long lastSyncedOn, Long version) {
        this.id = id;
        this.serverKey = serverKey;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.isRequired = isRequired;
        this.lastSyncedOn = lastSyncedOn;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getAuthorizationTechnologyDao() : null;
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

    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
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
        // A positive id means the row is updated. Otherwise insertOrReplace stores the entity, and
        // its row id becomes the id.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        if (dao == null || !(dao instanceof AuthorizationTechnologyDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require AuthorizationTechnologyDao");
        }
        AuthorizationTechnologyDao authorizationTechnologyDao = (AuthorizationTechnologyDao) dao;
        // Only the first match is used; if several rows share the key, the others are left
        // untouched.
        List<AuthorizationTechnology> list = authorizationTechnologyDao.queryRaw("WHERE " + AuthorizationTechnologyDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            // Any id already on this object is replaced by the matched row's id. For example, an
            // object with a null id and key K, whose row has _id 7, ends with id 7 and updates row
            // 7.
            id = list.get(0).getId();
            authorizationTechnologyDao.update(this);
            return id;
        }
        // With no match, the current id is kept. A null id lets SQLite assign a new row id, and a
        // set id replaces any row with that key.
        id = authorizationTechnologyDao.insertOrReplace(this);
        return id;
    }

}
