/*
 * Holds one job-manager row, which links a job, a manager type and a user by local id, with each
 * one's server key stored beside it. __setDaoSession must be called before the related job or
 * manager type is read or save is called, since both go through the session and its DAO. getJob
 * and getJobManagerType load the related row by id on first use. They cache it along with the id
 * it was loaded for, and reload it only when that id changes. getApprovalPath reads the manager
 * type's paths and returns the first path whose type matches.
 */
package com.telbeFen.Database;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "JOB_MANAGER".
 * Links a job, a job manager type and a user, each kept as a local id and a server key.
 */
public class JobManager {

    private Long id;
    /**
     * getJob and getJobManagerType load by jobRelationId and jobManagerTypeId. No method here
     * reads userRelationId or the server-key fields.
     */
    private long jobRelationId;
    private long jobManagerTypeId;
    private long userRelationId;
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    private String jobServerKey;
    private String jobManagerTypeServerKey;
    private String userServerKey;
    private Long version;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient JobManagerDao myDao;

    private Job job;
    /**
     * The id the cached job was loaded for. It is null until the first getJob call, which forces
     * that first load.
     */
    private Long job__resolvedKey;

    private JobManagerType jobManagerType;
    /**
     * The id the cached manager type was loaded for. It is null until the first getJobManagerType
     * call.
     */
    private Long jobManagerType__resolvedKey;

    public JobManager() {
    }

    public JobManager(Long id) {
        this.id = id;
    }

    public JobManager(Long id, long jobRelationId, long jobManagerTypeId, long userRelationId, Boolean isActive, Boolean isArchived, Long lastSyncedOn, String jobServerKey, String jobManagerTypeServerKey, String userServerKey, Long version) {
        this.id = id;
        this.jobRelationId = jobRelationId;
        this.jobManagerTypeId = jobManagerTypeId;
        this.userRelationId = userRelationId;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.jobServerKey = jobServerKey;
        this.jobManagerTypeServerKey = jobManagerTypeServerKey;
        this.userServerKey = userServerKey;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so save cannot be used until a session is set again.
        myDao = daoSession != null ? daoSession.getJobManagerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getJobRelationId() {
        return jobRelationId;
    }

    public void setJobRelationId(long jobRelationId) {
        this.jobRelationId = jobRelationId;
    }

    public long getJobManagerTypeId() {
        return jobManagerTypeId;
    }

    public void setJobManagerTypeId(long jobManagerTypeId) {
        this.jobManagerTypeId = jobManagerTypeId;
    }

    public long getUserRelationId() {
        return userRelationId;
    }

    public void setUserRelationId(long userRelationId) {
        this.userRelationId = userRelationId;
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

    public String getJobServerKey() {
        return jobServerKey;
    }

    public void setJobServerKey(String jobServerKey) {
        this.jobServerKey = jobServerKey;
    }

    public String getJobManagerTypeServerKey() {
        return jobManagerTypeServerKey;
    }

    public void setJobManagerTypeServerKey(String jobManagerTypeServerKey) {
        this.jobManagerTypeServerKey = jobManagerTypeServerKey;
    }

    public String getUserServerKey() {
        return userServerKey;
    }

    public void setUserServerKey(String userServerKey) {
        this.userServerKey = userServerKey;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        // For example, with jobRelationId 5 the first call loads job 5 and caches it. Later calls
        // return the cache until jobRelationId becomes, say, 7, and the next call then loads job
        // 7.
        long __key = this.jobRelationId;
        if (job__resolvedKey == null || !job__resolvedKey.equals(__key)) {
            // Loading needs the session, so a cache miss on an entity that has none raises
            // DaoException. A cache hit still works without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            // load returns null when no job has this id. That null is cached under the key, so the
            // lookup is not repeated until the id changes.
            Job jobNew = targetDao.load(__key);
            // Both fields are assigned together under the entity's lock, so another thread's
            // getJob does not see the new job paired with the old key.
            synchronized (this) {
                job = jobNew;
                job__resolvedKey = __key;
            }
        }
        return job;
    }

    /** To-one relationship, resolved on first access. */
    public JobManagerType getJobManagerType() {
        long __key = this.jobManagerTypeId;
        if (jobManagerType__resolvedKey == null || !jobManagerType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobManagerTypeDao targetDao = daoSession.getJobManagerTypeDao();
            // As with getJob, a missing row yields null, and that null is cached under the key.
            JobManagerType jobManagerTypeNew = targetDao.load(__key);
            synchronized (this) {
                jobManagerType = jobManagerTypeNew;
                jobManagerType__resolvedKey = __key;
            }
        }
        return jobManagerType;
    }

    /** Inserts a new row, or updates the row of a stored entity. */
    public long save() throws Exception {
        // A positive id counts as an existing row and is updated. A null, zero or negative id is
        // inserted instead.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            // The row id returned by insertOrReplace becomes this entity's id. For example, a new
            // manager stored in row 9 gets id 9, and save returns 9.
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    /** The first job-site-manager path (type "3") of this manager's type, or null. */
    public ApprovalPath getApprovalPath() {
        // The manager type is resolved through getJobManagerType, so this needs an attached
        // session the first time it runs or after jobManagerTypeId changes.
        List<ApprovalPath> paths = getJobManagerType().getApprovalPathList();
        for (ApprovalPath path : paths) {
            // Comparing from the constant side means a null path type simply does not match
            // instead of throwing. The loop stops at the first match, and an empty or unmatched
            // list returns null.
            if ("3".equalsIgnoreCase(path.getPathType())) {
                return path;
            }
        }
        return null;
    }
}
