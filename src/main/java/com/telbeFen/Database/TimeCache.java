/*
 * Stores one sync timestamp record per row of TIME_CACHE and writes itself through TimeCacheDao.
 * Both save methods decide by local id alone: a positive id updates that row, and anything else
 * inserts a row and keeps the new id. save() relies on the DAO set by __setDaoSession, while
 * save(IBaseDAO) takes the DAO as an argument and accepts only a TimeCacheDao.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

/**
 * Entity mapped to table "TIME_CACHE".
 * When an entity's rows were last downloaded for a group, an employee (0 for the whole
 * group) and a period.
 */
public class TimeCache extends BaseEntity {

    /**
     * Local row key; null, or zero or less, means the row has not been stored.
     */
    private Long id;
    private Long groupId;
    private Long employeeId;
    private String entityName;
    private Long periodStartDate;
    private Long periodEndDate;
    private Long lastSyncedOn;

    /** Used for active entity operations. */
    private transient TimeCacheDao myDao;

    public TimeCache() {
    }

    public TimeCache(Long id) {
        this.id = id;
    }

    public TimeCache(Long id, Long groupId, Long employeeId, String entityName, Long periodStartDate, Long periodEndDate, Long lastSyncedOn) {
        this.id = id;
        this.groupId = groupId;
        this.employeeId = employeeId;
        this.entityName = entityName;
        this.periodStartDate = periodStartDate;
        this.periodEndDate = periodEndDate;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears the DAO, so save() cannot be used until the entity is
        // attached again.
        myDao = daoSession != null ? daoSession.getTimeCacheDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Long getPeriodStartDate() {
        return periodStartDate;
    }

    public void setPeriodStartDate(Long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public Long getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(Long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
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

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // Anything but a TimeCacheDao, null included, is refused with an IllegalAccessException
        // before any write.
        if (dao == null || !(dao instanceof TimeCacheDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require TimeCacheDao");
        }
        TimeCacheDao timeCacheDao = (TimeCacheDao) dao;
        // Only the local id decides between update and insert; no lookup by group, employee or
        // period is made.
        if (id != null && id > 0) {
            timeCacheDao.update(this);
        } else {
            // insertOrReplace returns the new row id, which is kept so later saves update the same
            // row.
            id = timeCacheDao.insertOrReplace(this);
        }
        return id;
    }
}
