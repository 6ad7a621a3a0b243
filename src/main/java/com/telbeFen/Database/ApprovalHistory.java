/*
 * Holds one approval entry for an employee and period, stored through ApprovalHistoryDao. The DAO
 * builds instances from rows through the full constructor or the setters and attaches a session so
 * that save() can reach it, while save(IBaseDAO) does the same write with a DAO passed in.
 * fromJson lays JSON values over the fields and leaves a field as it was when its key is missing,
 * except approvedOn, which is always reassigned.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;

import org.json.JSONObject;

/**
 * One approval step of an employee's time for a period: the approval level (approvedAt), who
 * approved and when. Filled by DownloadApprovalHistory.
 */
public class ApprovalHistory extends BaseEntity {

    private Long id;
    /**
     * A primitive long to match the NOT NULL EMPLOYEE_ID column; a new object starts at 0.
     */
    private long employeeId;
    private Long groupId;
    private Long startDate;
    private Long endDate;
    private Integer approvedAt;
    private String approvedByFirstName;
    private String approvedByLastName;
    private String approvedByUserName;
    private String groupName;
    private Long approvedOn;

    /** Used for active entity operations. */
    private transient ApprovalHistoryDao myDao;

    public ApprovalHistory() {
    }

    public ApprovalHistory(Long id, long employeeId, Long groupId, Long startDate, Long endDate, Integer approvedAt, String approvedByFirstName, String approvedByLastName, String approvedByUserName, String groupName, Long approvedOn) {
        this.id = id;
        this.employeeId = employeeId;
        this.groupId = groupId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.approvedAt = approvedAt;
        this.approvedByFirstName = approvedByFirstName;
        this.approvedByLastName = approvedByLastName;
        this.approvedByUserName = approvedByUserName;
        this.groupName = groupName;
        this.approvedOn = approvedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getApprovalHistoryDao() : null;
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

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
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

    public Integer getApprovedAt() {
        return approvedAt;
    }

    public void setApprovedAt(Integer approvedAt) {
        this.approvedAt = approvedAt;
    }

    public String getApprovedByFirstName() {
        return approvedByFirstName;
    }

    public void setApprovedByFirstName(String approvedByFirstName) {
        this.approvedByFirstName = approvedByFirstName;
    }

    public String getApprovedByLastName() {
        return approvedByLastName;
    }

    public void setApprovedByLastName(String approvedByLastName) {
        this.approvedByLastName = approvedByLastName;
    }

    public String getApprovedByUserName() {
        return approvedByUserName;
    }

    public void setApprovedByUserName(String approvedByUserName) {
        this.approvedByUserName = approvedByUserName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getApprovedOn() {
        return approvedOn;
    }

    public void setApprovedOn(Long approvedOn) {
        this.approvedOn = approvedOn;
    }

    public long save() throws Exception {
        // A positive id means the row exists and is updated by key; a null, zero or negative id
        // goes through insertOrReplace, whose returned row id becomes the id. Example: a new
        // entity with id null, insert returns 5, id becomes 5, and the next save() updates.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // Only an ApprovalHistoryDao is accepted; anything else, null included, is logged and
        // rejected with IllegalAccessException before the database is touched.
        if (dao == null || !(dao instanceof ApprovalHistoryDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require ApprovalHistoryDao");
        }
        ApprovalHistoryDao approvalHistoryDao = (ApprovalHistoryDao) dao;
        // Same update-or-insert rule as save(), but through the DAO passed in, so it works on an
        // entity with no attached session.
        if (id != null && id > 0) {
            approvalHistoryDao.update(this);
        } else {
            id = approvalHistoryDao.insertOrReplace(this);
        }
        return id;
    }

    public void fromJson(JSONObject json) {
        try {
            // The fallback keeps the current approvedAt when the key is missing, or 0 if none was
            // set; optInt needs an int, so the Integer is unboxed here.
            this.approvedAt = json.optInt("ApprovedAt", this.approvedAt == null ? 0 : this.approvedAt);
            // optString with the current field as its fallback leaves each name unchanged when the
            // key is absent.
            this.approvedByFirstName = json.optString("ApprovedByFirstName", this.approvedByFirstName);
            this.approvedByLastName = json.optString("ApprovedByLastName", this.approvedByLastName);
            this.approvedByUserName = json.optString("ApprovedByUserName", this.approvedByUserName);
            this.groupName = json.optString("GroupName", this.groupName);
            // This line has no fallback: approvedOn is set to whatever DateConversion returns for
            // the ApprovedOn text, which optString gives as empty when the key is missing.
            this.approvedOn = DateConversion.parseJasonResponseDate(json.optString("ApprovedOn"));
        } catch (Exception ex) {
            // Any exception is logged and swallowed, so fields set before the failure keep their
            // new values and the caller gets no error.
            LogUtility.printErrorMessage("ApprovalHistory", ex);
        }
    }

}
