/*
 * Holds one manager type record, with a local row id and a server key, and stores it through its
 * DAO. The DAO attaches a session via __setDaoSession, and both save() and the lazy approval path
 * list need that session. save(IBaseDAO) is the sync path. It matches an existing row by server
 * key instead of by id, so a record received again overwrites its local copy rather than adding a
 * second row. fromJson sets only the server key.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Manager type of a general ledger account manager; approval paths of the "account" type refer to it.
 */
public class GeneralLedgerAccountManagerType extends BaseEntity {

    private Long id;
    private String serverKey;
    private Long lastSyncedOn;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GeneralLedgerAccountManagerTypeDao myDao;

    private List<ApprovalPath> approvalPathList;

    public GeneralLedgerAccountManagerType() {
    }

    public GeneralLedgerAccountManagerType(Long id, String serverKey, Long lastSyncedOn) {
        this.id = id;
        this.serverKey = serverKey;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGeneralLedgerAccountManagerTypeDao() : null;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ApprovalPath> getApprovalPathList() {
        // The query runs outside the lock so the monitor is not held during database work. The
        // second null check inside the lock makes the first list assigned win when two threads
        // race, and later calls return that cached list.
        if (approvalPathList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ApprovalPathDao targetDao = daoSession.getApprovalPathDao();
            List<ApprovalPath> approvalPathListNew = targetDao._queryGeneralLedgerAccountManagerType_ApprovalPathList(id);
            synchronized (this) {
                if(approvalPathList == null) {
                    approvalPathList = approvalPathListNew;
                }
            }
        }
        return approvalPathList;
    }

    public long save() throws Exception {
        // An id above zero is treated as an existing row and updated in place. Otherwise
        // insertOrReplace writes the row and its returned row id becomes this entity's id. myDao
        // must already have been set by __setDaoSession.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        if (dao == null || !(dao instanceof GeneralLedgerAccountManagerTypeDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require GeneralLedgerAccountManagerTypeDao");
        }
        GeneralLedgerAccountManagerTypeDao generalLedgerAccountManagerTypeDao = (GeneralLedgerAccountManagerTypeDao) dao;
        // Finds rows whose SERVER_KEY equals this key; if several match, only the first row's id
        // is used. Example: an incoming record with key K, whose local row has _id 12, takes id 12
        // and updates that row, whatever id it held before.
        List<GeneralLedgerAccountManagerType> list = generalLedgerAccountManagerTypeDao.queryRaw("WHERE " + GeneralLedgerAccountManagerTypeDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            id = list.get(0).getId();
            generalLedgerAccountManagerTypeDao.update(this);
            return id;
        }
        id = generalLedgerAccountManagerTypeDao.insertOrReplace(this);
        return id;
    }

    public void fromJson(JSONObject json) {
        try {
            // The JSON "Id" field holds the server key. The current value is the fallback when the
            // field is absent, and any exception is logged and swallowed.
            this.serverKey = json.optString("Id", this.serverKey);
        } catch (Exception ex) {
            LogUtility.printErrorMessage("GeneralLedgerAccountManagerType", ex);
        }
    }

}
