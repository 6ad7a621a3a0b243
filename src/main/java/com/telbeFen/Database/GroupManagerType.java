/*
 * Entity for a row of GROUP_MANAGER_TYPE, holding a local id, the server's key and a sync time. It
 * stores itself either through the DAO attached by __setDaoSession or through a DAO passed in. The
 * second path matches rows by server key, so a record received again updates the same local row.
 * fromJson fills the server key from parsed JSON.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

import org.json.JSONObject;

/**
 * Manager type of a payroll group manager; approval paths of the "group" type refer to it.
 */
public class GroupManagerType extends BaseEntity {

    private Long id;
    private String serverKey;
    private Long lastSyncedOn;

    /** Used for active entity operations. */
    private transient GroupManagerTypeDao myDao;

    public GroupManagerType() {
    }

    public GroupManagerType(Long id, String serverKey, Long lastSyncedOn) {
        this.id = id;
        this.serverKey = serverKey;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getGroupManagerTypeDao() : null;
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

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /**
     * Needs an attached DAO. A positive id marks an existing row, which is updated; a null or
     * non-positive id inserts, and the new rowid becomes the id, so a null id becomes 15 if SQLite
     * assigns 15.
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
        // A null or foreign DAO is logged and refused with IllegalAccessException before anything
        // is written.
        if (dao == null || !(dao instanceof GroupManagerTypeDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require GroupManagerTypeDao");
        }
        GroupManagerTypeDao groupManagerTypeDao = (GroupManagerTypeDao) dao;
        // Finds the local row with the same SERVER_KEY. When several rows match, the first one's
        // id is taken and that row is overwritten with this object's fields.
        List<GroupManagerType> list = groupManagerTypeDao.queryRaw("WHERE " + GroupManagerTypeDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            id = list.get(0).getId();
            groupManagerTypeDao.update(this);
            return id;
        }
        // No row has this server key, so a new row is added and its rowid becomes the id.
        id = groupManagerTypeDao.insertOrReplace(this);
        return id;
    }

    public void fromJson(JSONObject json) {
        try {
            // Falls back to the current serverKey when the JSON has no Id entry, so a partial
            // object leaves it unchanged; {"Id":"abc"} sets it to abc.
            this.serverKey = json.optString("Id", this.serverKey);
        } catch (Exception ex) {
            LogUtility.printErrorMessage("GroupManagerType", ex);
        }
    }

}
