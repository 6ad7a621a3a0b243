/*
 * Represents one row linking a group permission to a job, with a last-synced value, as a greenDAO
 * active entity. Once a DAO has attached it through __setDaoSession, getGroup and getJob load the
 * linked Groups and Job on demand and cache each against the id it was loaded for. delete, update
 * and refresh delegate to the attached DAO. save(IBaseDAO) avoids inserting a second row for a
 * group permission and job pair that is already stored.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class GroupPermissionToJob extends BaseEntity{

    /**
     * Serves as the Groups key for getGroup and is overwritten by setGroup.
     */
    private Long groupPermissionId;
    private Long jobId;
    private Long lastSyncedOn;

    /** Used to resolve relations */
    @SuppressWarnings("unused")
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @SuppressWarnings("unused")
    private transient GroupPermissionToJobDao myDao;

    /**
     * Cached group, trusted only while group__resolvedKey equals groupPermissionId; job and
     * job__resolvedKey follow the same rule.
     */
    private Groups group;
    private Long group__resolvedKey;

    private Job job;
    private Long job__resolvedKey;

    public GroupPermissionToJob() {
    }

    public GroupPermissionToJob(Long groupPermissionId, Long jobId, Long lastSyncedOn) {
        this.groupPermissionId = groupPermissionId;
        this.jobId = jobId;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, after which delete, update and refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getGroupPermissionToJobDao() : null;
    }

    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupPermissionId) {
        this.groupPermissionId = groupPermissionId;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroup() {
        // Unboxing means groupPermissionId must not be null when this is called.
        long __key = groupPermissionId;
        // A changed id forces a reload: with group 2 cached, setting the id to 8 makes the next
        // call load group 8.
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            // The load runs outside the lock, and the lock covers only the two assignments. A
            // missing row yields a cached null.
            Groups groupNew = targetDao.load(__key);
            synchronized (this) {
                group = groupNew;
                group__resolvedKey = __key;
            }
        }
        return group;
    }

    public void setGroup(Groups group) {
        if (group == null) {
            throw new DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.group = group;
            // Taking the id from the group keeps the link column consistent with the object, and
            // marking it resolved skips a reload on the next getGroup.
            groupPermissionId = group.getId();
            group__resolvedKey = groupPermissionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        // jobId must be non-null for the unboxing; resolution otherwise works as in getGroup.
        long __key = jobId;
        if (job__resolvedKey == null || !job__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job jobNew = targetDao.load(__key);
            synchronized (this) {
                job = jobNew;
                job__resolvedKey = __key;
            }
        }
        return job;
    }

    public void setJob(Job job) {
        if (job == null) {
            throw new DaoException("To-one property 'jobId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.job = job;
            // The job id and resolved key are updated together under the lock.
            jobId = job.getId();
            job__resolvedKey = jobId;
        }
    }


    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void save () throws Exception{
        // No detached check is made here; a session must already be attached.
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO iBaseDAO) throws Exception {
        Exception ex = new Exception();
        // Anything other than a GroupPermissionToJobDao is logged and rejected with
        // IllegalAccessException.
        if(iBaseDAO == null || !(iBaseDAO instanceof GroupPermissionToJobDao)){
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require GroupPermissionToJobDao");
        }
        GroupPermissionToJobDao groupPermissionToJobDao = (GroupPermissionToJobDao)iBaseDAO;
        // Matches stored rows on both groupPermissionId and jobId, since the table declares no key
        // that would stop duplicates.
        List<GroupPermissionToJob> listGroupPermissionToJobs = groupPermissionToJobDao.queryRaw("WHERE " + GroupPermissionToJobDao.Properties.GroupPermissionId.columnName + " = ? AND " +
                                                                                                            GroupPermissionToJobDao.Properties.JobId.columnName + " = ?",
                String.valueOf(getGroupPermissionId()), String.valueOf(getJobId()));
        // An existing match returns its groupPermissionId and writes nothing; for a stored pair
        // (1, 6) that is 1. Otherwise the row is written and insertOrReplace's row id is returned.
        if(listGroupPermissionToJobs != null && listGroupPermissionToJobs.size() != 0){
            return  listGroupPermissionToJobs.get(0).getGroupPermissionId();
        }else {
            return groupPermissionToJobDao.insertOrReplace(this);
        }
    }
}
