package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class User extends BaseEntity {

    private Long id;
    @JsonProperty("Id")
    private String serverKey;
    /**
     * Primitive, so a user never has a null employee relation. 0 marks "no employee" after
     * fromJson().
     */
    private long employeeRelationId;
    private String code;
    @JsonProperty("EmailAddress")
    private String email;
    @JsonProperty("FirstName")
    private String firstName;
    @JsonProperty("IsActive")
    private Boolean isActive;
    @JsonProperty("IsAdministrator")
    private Boolean isAdministrator;
    private Boolean isArchived;
    @JsonProperty("IsManager")
    private Boolean isPayRollManager;
    @JsonProperty("LastName")
    private String lastName;
    @JsonProperty("EmployeeId")
    private String employeeServerKey;
    @JsonProperty("Username")
    private String name;
    @JsonProperty("Version")
    private Long version;
    private Long lastSyncedOn;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    private Employee employee;
    /**
     * The relation id that employee was last loaded for. null means it has not been resolved yet.
     */
    private Long employee__resolvedKey;

    private List<ApprovalPath> approvalPathList;
    private List<GeneralLedgerAccountManager> generalLedgerAccountManagerList;
    private List<GroupManager> groupManagerList;
    private List<JobManager> jobManagerList;
    private List<Punch> missedPunchApprovals;
    private List<PunchClock> punchClocks;
    private List<PunchClock> punchClocksVerified;
    private List<PunchLog> punchLogList;
    private List<Signature> signatureList;
    @JsonProperty("IsEquipmentManager")
    private Boolean isEquipmentManager;
    private List<Time> lastOperationTimeEntries;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public User(Long id, String serverKey, long employeeRelationId, String code, String email, String firstName, Boolean isActive, Boolean isAdministrator, Boolean isArchived, Boolean isPayRollManager, String lastName, String employeeServerKey, String name, Long version, Long lastSyncedOn, Boolean isEquipmentManager) {
        this.id = id;
        this.serverKey = serverKey;
        this.employeeRelationId = employeeRelationId;
        this.code = code;
        this.email = email;
        this.firstName = firstName;
        this.isActive = isActive;
        this.isAdministrator = isAdministrator;
        this.isArchived = isArchived;
        this.isPayRollManager = isPayRollManager;
        this.lastName = lastName;
        this.employeeServerKey = employeeServerKey;
        this.name = name;
        this.version = version;
        this.lastSyncedOn = lastSyncedOn;
        this.isEquipmentManager = isEquipmentManager;
    }

    /**
     * Two users are equal when both local ids are set and match. Failing that, they are equal when
     * both server keys are non-empty and match ignoring case. A local id mismatch still falls
     * through to the key check, so records with different local ids but the same server key
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;

        if (!(obj instanceof User)) {
            // Fail fast
            return false;
        }

        User user = (User) obj;

        if (user.getId() != null && id != null) {
            // Compare Local IDs
            if (user.getId().equals(id)) {
                return true;
            }
        }

        if (!Utility.isEmpty(user.getServerKey()) && !Utility.isEmpty(serverKey)) {
            // Compare Server Keys
            if (user.getServerKey().equalsIgnoreCase(serverKey)) {
                return true;
            }
        }

        return isEqual;
    }

    /**
     * Attaches the entity to a DAO session.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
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

    public long getEmployeeRelationId() {
        return this.employeeRelationId;
    }

    public void setEmployeeRelationId(long employeeRelationId) {
        this.employeeRelationId = employeeRelationId;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsAdministrator() {
        return isAdministrator;
    }

    public void setIsAdministrator(Boolean isAdministrator) {
        this.isAdministrator = isAdministrator;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Boolean getIsPayRollManager() {
        return isPayRollManager;
    }

    public void setIsPayRollManager(Boolean isPayRollManager) {
        this.isPayRollManager = isPayRollManager;
    }

    /**
     * A null flag, as on a user never loaded from the server, counts as not a payroll manager.
     */
    public boolean isPayRollManager() {
        return this.isPayRollManager == null ? false : this.isPayRollManager;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmployeeServerKey() {
        return employeeServerKey;
    }

    public void setEmployeeServerKey(String employeeServerKey) {
        this.employeeServerKey = employeeServerKey;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Boolean getEquipmentManager() {
        return isEquipmentManager;
    }

    /**
     * A null flag counts as not an equipment manager.
     */
    public boolean isEquipmentManager() {
        return this.isEquipmentManager == null ? false : this.isEquipmentManager;
    }

    public void setEquipmentManager(Boolean isEquipmentManager) {
        this.isEquipmentManager = isEquipmentManager;
    }

    /** To-one relationship, resolved on first access. */
    public Employee getEmployee() {
        long __key = this.employeeRelationId;
        if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDao targetDao = daoSession.getEmployeeDao();
            Employee employeeNew = targetDao.load(__key);
            synchronized (this) {
                employee = employeeNew;
                employee__resolvedKey = __key;
            }
        }
        return employee;
    }

    /**
     * A user must always point at an employee, so null is rejected. The relation id and resolved
     * key are set together under the lock, and the next getEmployee() returns this object without
     * querying.
     */
    public void setEmployee(Employee employee) {
        if (employee == null) {
            throw new DaoException("To-one property 'employeeRelationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.employee = employee;
            employeeRelationId = employee.getId();
            employee__resolvedKey = employeeRelationId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ApprovalPath> getApprovalPathList() {
        if (approvalPathList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ApprovalPathDao targetDao = daoSession.getApprovalPathDao();
            List<ApprovalPath> approvalPathListNew = targetDao._queryUser_ApprovalPathList(id);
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GeneralLedgerAccountManager> getGeneralLedgerAccountManagerList() {
        if (generalLedgerAccountManagerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralLedgerAccountManagerDao targetDao = daoSession.getGeneralLedgerAccountManagerDao();
            List<GeneralLedgerAccountManager> generalLedgerAccountManagerListNew = targetDao._queryUser_GeneralLedgerAccountManagerList(id);
            synchronized (this) {
                if(generalLedgerAccountManagerList == null) {
                    generalLedgerAccountManagerList = generalLedgerAccountManagerListNew;
                }
            }
        }
        return generalLedgerAccountManagerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGeneralLedgerAccountManagerList() {
        generalLedgerAccountManagerList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupManager> getGroupManagerList() {
        if (groupManagerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupManagerDao targetDao = daoSession.getGroupManagerDao();
            List<GroupManager> groupManagerListNew = targetDao._queryUser_GroupManagerList(id);
            synchronized (this) {
                if(groupManagerList == null) {
                    groupManagerList = groupManagerListNew;
                }
            }
        }
        return groupManagerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupManagerList() {
        groupManagerList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<JobManager> getJobManagerList() {
        if (jobManagerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobManagerDao targetDao = daoSession.getJobManagerDao();
            List<JobManager> jobManagerListNew = targetDao._queryUser_JobManagerList(id);
            synchronized (this) {
                if(jobManagerList == null) {
                    jobManagerList = jobManagerListNew;
                }
            }
        }
        return jobManagerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetJobManagerList() {
        jobManagerList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Punch> getMissedPunchApprovals() {
        if (missedPunchApprovals == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchDao targetDao = daoSession.getPunchDao();
            List<Punch> missedPunchApprovalsNew = targetDao._queryUser_MissedPunchApprovals(id);
            synchronized (this) {
                if(missedPunchApprovals == null) {
                    missedPunchApprovals = missedPunchApprovalsNew;
                }
            }
        }
        return missedPunchApprovals;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMissedPunchApprovals() {
        missedPunchApprovals = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PunchClock> getPunchClocks() {
        if (punchClocks == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchClockDao targetDao = daoSession.getPunchClockDao();
            List<PunchClock> punchClocksNew = targetDao._queryUser_PunchClocks(id);
            synchronized (this) {
                if(punchClocks == null) {
                    punchClocks = punchClocksNew;
                }
            }
        }
        return punchClocks;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPunchClocks() {
        punchClocks = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PunchClock> getPunchClocksVerified() {
        if (punchClocksVerified == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchClockDao targetDao = daoSession.getPunchClockDao();
            List<PunchClock> punchClocksVerifiedNew = targetDao._queryUser_PunchClocksVerified(id);
            synchronized (this) {
                if(punchClocksVerified == null) {
                    punchClocksVerified = punchClocksVerifiedNew;
                }
            }
        }
        return punchClocksVerified;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPunchClocksVerified() {
        punchClocksVerified = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PunchLog> getPunchLogList() {
        if (punchLogList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchLogDao targetDao = daoSession.getPunchLogDao();
            List<PunchLog> punchLogListNew = targetDao._queryUser_PunchLogList(id);
            synchronized (this) {
                if(punchLogList == null) {
                    punchLogList = punchLogListNew;
                }
            }
        }
        return punchLogList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPunchLogList() {
        punchLogList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Signature> getSignatureList() {
        if (signatureList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SignatureDao targetDao = daoSession.getSignatureDao();
            List<Signature> signatureListNew = targetDao._queryUser_SignatureList(id);
            synchronized (this) {
                if(signatureList == null) {
                    signatureList = signatureListNew;
                }
            }
        }
        return signatureList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSignatureList() {
        signatureList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Time> getLastOperationTimeEntries() {
        if (lastOperationTimeEntries == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeDao targetDao = daoSession.getTimeDao();
            List<Time> lastOperationTimeEntriesNew = targetDao._queryUser_LastOperationTimeEntries(id);
            synchronized (this) {
                if(lastOperationTimeEntries == null) {
                    lastOperationTimeEntries = lastOperationTimeEntriesNew;
                }
            }
        }
        return lastOperationTimeEntries;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLastOperationTimeEntries() {
        lastOperationTimeEntries = null;
    }

    /**
     * Users have no description text, so this always returns null.
     */
    @Override
    public String getDesc() {
        return null;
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

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an
     * entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient method Save this entity. */
    public long save() throws Exception {

        if (this.id != null && this.id > 0) {
            this.myDao.update(this);
        } else {
            this.id = myDao.insertOrReplace(this);
        }

        return this.id;
    }

    /** Convenient method Save this entity. */
    @Override
    public long save(IBaseDAO iBaseDAO) throws Exception {

        Exception ex = new Exception();

        long returnId = 0;

        // Only a UserDao can run the server-key query below. Any other DAO, or null, is rejected
        // with IllegalAccessException.
        if (iBaseDAO == null || !(iBaseDAO instanceof UserDao)) {
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require UserDao");
        }

        UserDao userDAO = (UserDao) iBaseDAO;

        StringBuilder selectQuery = new StringBuilder();

        // The key is bound as a query parameter, so its value is never spliced into the SQL text.
        selectQuery.append("WHERE ").append(UserDao.Properties.ServerKey.columnName).append(" = ?");

        List<User> records = userDAO.queryRaw(selectQuery.toString(), this.getServerKey());

        if (records != null && records.size() != 0) {
            returnId = records.get(0).getId();

            this.setId(returnId);

            userDAO.update(this);
        } else {
            // No row has this server key, so a new row is written and its row id becomes the
            // return value.
            returnId = userDAO.insertOrReplace(this);
        }

        return returnId;
    }

    /**
     * Reads a server JSON object into this user. A missing key keeps the current value, and a null
     * Boolean falls back to true for IsActive and false for the other flags. A null Version falls
     * back to 0. The username is read from "Name" here, while Jackson maps the field from
     * "Username". Any exception is logged and swallowed, so the fields assigned before the failure
     * keep their new values.
     */
    public void fromJson(JSONObject obj) {
        try {

            this.serverKey = obj.optString("Id", serverKey);
            this.name = obj.optString("Name", name);
            this.code = obj.optString("Code", code);
            this.isActive = obj.optBoolean("IsActive", isActive == null ? true : isActive);
            this.isArchived = obj.optBoolean("IsArchived", isArchived == null ? false : isArchived);
            this.version = obj.optLong("Version", version == null ? 0 : version);
            this.firstName = obj.optString("FirstName", firstName);
            this.lastName = obj.optString("LastName", lastName);
            this.email = obj.optString("EmailAddress", email);
            this.isAdministrator = obj.optBoolean("IsAdministrator", isAdministrator == null ? false : isAdministrator);
            this.isPayRollManager = obj.optBoolean("IsManager", isPayRollManager == null ? false : isPayRollManager);
            this.isEquipmentManager = obj.optBoolean("IsEquipmentManager", isEquipmentManager == null ? false : isEquipmentManager);


            // Unlike the fields above, this has no fallback to the current value. When
            // "EmployeeId" is absent, optString returns an empty string, so the branch below
            // clears the employee and sets the relation id to 0.
            this.employeeServerKey = obj.optString("EmployeeId");

            if (!Utility.isEmpty(employeeServerKey)) {
                // If the lookup returns null, the next line throws. The catch below logs it, and
                // employeeServerKey stays set while employee and employeeRelationId keep their
                // earlier values.
                Employee employeeNew = DaoHelper.getInstance().getEmployee(employeeServerKey);
                this.employeeRelationId = employeeNew.getId();
                this.employee = employeeNew;
            } else {
                // employee__resolvedKey is not touched here. The next getEmployee() compares it
                // with the new relation id and reloads from the database if they differ.
                this.employee = null;
                this.employeeRelationId = 0;
            }

        } catch(Exception ex) {
            LogUtility.printErrorMessage("Agreement", ex);
        }
    }

    /** Checks if user is manager of the given active group */
    public boolean isGroupManager(Groups groups) {
        for (GroupManager groupManager : groups.getGroupManagerList()) {
            if (groupManager.getUserRelationId() == id.longValue()) {
                if(groupManager.getGroups().getIsActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks if user is named in an approval path of the group. */
    public boolean isNamedUser(Groups groups) {
        for (ApprovalPath approvalPath : groups.getApprovalPathList()) {
            if (approvalPath.getUserId() != null) {
                if (approvalPath.getUserId().longValue() == id.longValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called for its side effect of loading groupManagerList, which the loop reads directly. The
     * list already holds only this user's managers, so only the manager type and the group are
     * compared.
     */
    public boolean isGroupManagerForType(GroupManagerType groupManagerType, Groups groups) {
        getGroupManagerList();

        for (GroupManager groupManager : groupManagerList) {
            if (groupManager.getGroupManagerTypeRelationId() == groupManagerType.getId().longValue() &&
                    groupManager.getGroupRelationId() == groups.getId().longValue()) {
                return true;
            }
        }
        return false;
    }

    /** Check if user is Job Manager for any active job */
    public boolean isJobManager() {
        getJobManagerList();

        for (JobManager jobManager : jobManagerList) {
            if (jobManager.getUserRelationId() == id.longValue()) {
                if(jobManager.getJob() != null) {
                    if (jobManager.getJob().getIsActive()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any active job managed under the given type is enough. Which job it is does not matter.
     */
    public boolean isJobManagerForType(JobManagerType jobManagerType) {

        getJobManagerList();

        for (JobManager jobManager : jobManagerList) {
            if (jobManager.getJobManagerTypeId() == jobManagerType.getId().longValue()) {
                if (jobManager.getJob().getIsActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks if user is designated Job Manager for Job */
    public boolean isJobManagerForJob(Job job) {

        getJobManagerList();

        for (JobManager jobManager : jobManagerList) {
            if (jobManager.getUserRelationId() == id.longValue()) {
                if(jobManager.getJob() != null && Objects.equals(jobManager.getJob().getId(), job.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks if user is General Ledger Manager for any General Ledger Account */
    public boolean isGeneralLedgerAccountManager() {

        getGeneralLedgerAccountManagerList();

        for (GeneralLedgerAccountManager generalLedgerAccountManager : generalLedgerAccountManagerList) {
            if (generalLedgerAccountManager.getUserRelationId() == id.longValue()) {
                return true;
            }
        }
        return false;
    }

    public boolean isGeneralLedgerAccountManagerManagerForType(GeneralLedgerAccountManagerType generalLedgerAccountManagerType) {

        getGeneralLedgerAccountManagerList();

        for (GeneralLedgerAccountManager generalLedgerAccountManager : generalLedgerAccountManagerList) {
            if (generalLedgerAccountManager.getGeneralLedgerAccountManagerTypeRelationId() == generalLedgerAccountManagerType.getId().longValue()) {
                    return true;
                }
        }
        return false;
    }

    /** Checks if user is designated manager for the General Ledger Account */
    public boolean isGeneralLedgerAccountManagerForGLA(GeneralLedgerAccount generalLedgerAccount) {

        getGeneralLedgerAccountManagerList();

        for (GeneralLedgerAccountManager generalLedgerAccountManager : generalLedgerAccountManagerList) {
            if(generalLedgerAccountManager.getGeneralLedgerAccountRelationId() == generalLedgerAccount.getId().longValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first matching record decides the answer through its approval path's canEdit flag. Later
     * records are never examined.
     */
    public boolean permissionForJob(Job job) {

        getJobManagerList();

        for (JobManager jobManager : jobManagerList) {
            if (jobManager.getJob() != null && Objects.equals(jobManager.getJob().getId(), job.getId())) {
                return jobManager.getApprovalPath().getCanEdit();
            }
        }
        return false;
    }

    public boolean permissionForGeneralLedgerAccount(GeneralLedgerAccount gla) {

        getGeneralLedgerAccountManagerList();

        for (GeneralLedgerAccountManager glam : generalLedgerAccountManagerList) {
            if (glam.getGeneralLedgerAccountRelationId() == gla.getId().longValue()) {
                return glam.getApprovalPath().getCanEdit();
            }
        }
        return false;
    }
}
