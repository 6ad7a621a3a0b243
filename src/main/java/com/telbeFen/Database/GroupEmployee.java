/*
 * Holds one employee-to-group assignment with optional start and end dates, stored through its
 * DAO. It keeps no session, only the DAO obtained in __setDaoSession, and it resolves no
 * relations. Both save variants choose between update and insert by local id alone. fromJSON
 * resolves only the employee reference from its server key.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import org.json.JSONObject;

/**
 * Membership of an employee in a group for a period (startDate to endDate).
 */
public class GroupEmployee extends BaseEntity {

    private Long id;
    /**
     * Local row id of the employee, held as a primitive so it is never null. fromJSON sets it to 0
     * when no employee is resolved.
     */
    private long employeeId;
    private long groupId;
    private Long startDate;
    private Long endDate;
    private Long lastSyncedOn;

    /** Used for active entity operations. */
    private transient GroupEmployeeDao myDao;

    public GroupEmployee() {
    }

    public GroupEmployee(Long id, long employeeId, long groupId, Long startDate, Long endDate, Long lastSyncedOn) {
        this.id = id;
        this.employeeId = employeeId;
        this.groupId = groupId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getGroupEmployeeDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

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
        if (dao == null || !(dao instanceof GroupEmployeeDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require GroupEmployeeDao");
        }
        GroupEmployeeDao groupEmployeeDao = (GroupEmployeeDao) dao;
        // Same rule as save(): a positive id updates that row, and anything else inserts and takes
        // the new row id. There is no server-key lookup, so a record with no local id is added as
        // a new row.
        if (id != null && id > 0) {
            groupEmployeeDao.update(this);
        } else {
            id = groupEmployeeDao.insertOrReplace(this);
        }
        return id;
    }

    public void fromJSON(JSONObject json) {
        try {
            String employeeServerKey = json.optString("EmployeeId");
            // An empty server key skips the lookup. Either an empty key or an employee not found
            // locally leaves employeeId at 0 rather than null.
            Employee employee = Utility.isEmpty(employeeServerKey) ? null : DaoHelper.getInstance().getEmployee(employeeServerKey);
            this.employeeId = employee == null ? 0L : employee.getId();
        } catch (Exception ex) {
            LogUtility.printErrorMessage("GroupEmployee", ex);
        }
    }

}
