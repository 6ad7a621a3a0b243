/*
 * Link row tying a group id to an employee id, with a sync time. Both save methods write through
 * insertOrReplace. save() uses the DAO set by __setDaoSession, while save(IBaseDAO) takes one from
 * the caller and rejects any other DAO type.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

/**
 * Link between a payroll group and one of its member employees.
 */
public class GroupToEmployee extends BaseEntity {

    private Long groupId;
    private Long employeeId;
    private Long lastSyncedOn;

    /** Used for active entity operations. */
    private transient GroupToEmployeeDao myDao;

    public GroupToEmployee() {
    }

    public GroupToEmployee(Long groupId, Long employeeId, Long lastSyncedOn) {
        this.groupId = groupId;
        this.employeeId = employeeId;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session leaves myDao null, so a later save() cannot reach the database.
        myDao = daoSession != null ? daoSession.getGroupToEmployeeDao() : null;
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

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /**
     * Requires an attached DAO; the inserted rowid is discarded.
     */
    public void save() throws Exception {
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // A null or foreign DAO is logged and refused with IllegalAccessException before anything
        // is written.
        if (dao == null || !(dao instanceof GroupToEmployeeDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require GroupToEmployeeDao");
        }
        GroupToEmployeeDao groupToEmployeeDao = (GroupToEmployeeDao) dao;
        // Returns the rowid greenDAO reports for the insert; the entity itself keeps no key.
        return groupToEmployeeDao.insertOrReplace(this);
    }

}
