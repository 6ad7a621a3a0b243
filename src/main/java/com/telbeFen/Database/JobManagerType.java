package com.telbeFen.Database;

import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Entity mapped to table "JOB_MANAGER_TYPE".
 */
public class JobManagerType {

    private Long id;
    private String serverKey;
    private Long lastSyncedOn;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient JobManagerTypeDao myDao;

    private List<ApprovalPath> approvalPathList;

    public JobManagerType() {
    }

    public JobManagerType(Long id) {
        this.id = id;
    }

    public JobManagerType(Long id, String serverKey, Long lastSyncedOn) {
        this.id = id;
        this.serverKey = serverKey;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getJobManagerTypeDao() : null;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ApprovalPath> getApprovalPathList() {
        if (approvalPathList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ApprovalPathDao targetDao = daoSession.getApprovalPathDao();
            List<ApprovalPath> approvalPathListNew = targetDao._queryJobManagerType_ApprovalPathList(id);
            synchronized (this) {
                if(approvalPathList == null) {
                    approvalPathList = approvalPathListNew;
                }
            }
        }
        return approvalPathList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetApprovalPathList() {
        approvalPathList = null;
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
        } catch (Exception ex) {
            LogUtility.printErrorMessage(JobManagerType.class.getSimpleName(), ex);
        }
    }
}
