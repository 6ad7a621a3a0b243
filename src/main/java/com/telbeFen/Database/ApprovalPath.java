/*
 * Holds one approval path step as a database entity for greenDAO, with foreign keys to a group, a
 * group manager type, a job manager type, a user and a general ledger account manager type, plus
 * per-step permission flags. Each to-one relationship is loaded lazily through the DaoSession and
 * cached against the key it was loaded for, so changing the foreign key makes the next getter
 * reload it. fromJson fills the fields from a server JSON object and resolves the local id of the
 * referenced approver according to the path type. save(IBaseDAO) then inserts the row or updates
 * the existing row with the same server key. __setDaoSession must be called before the
 * relationship getters or delete, update, refresh and save().
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class ApprovalPath extends BaseEntity {

    /**
     * Local row id; save() treats null or a value of zero or less as not yet stored and inserts
     * instead of updating.
     */
    private Long id;
    /**
     * Filled from the JSON "Id" value and used by save(IBaseDAO) as the lookup key for an existing
     * row.
     */
    private String serverKey;
    private Long groupId;
    /**
     * Foreign key for getGroupManagerType; fromJson sets it only for the payroll group manager
     * path type.
     */
    private Long groupManagerTypeRelationId;
    private Long jobManagerTypeId;
    private Long userId;
    private Long generalLedgerAccountManagerTypeId;
    /**
     * Permission flags; fromJson changes them only when the JSON has a Permissions object.
     */
    private Boolean canApprove;
    private Boolean canDeny;
    private Boolean canEdit;
    private Boolean canPromote;
    private Boolean canReclaim;
    private Long lastSyncedOn;
    /**
     * fromJson sets this to 1 when the JSON has no Level value.
     */
    private Integer level;
    /**
     * Decimal string of the integer path type, for example 1 becomes "1"; fromJson uses the
     * integer form to pick which foreign key to resolve.
     */
    private String pathType;
    /**
     * Use for getting type
     * e.g. GroupManagerType or JobManagerType
     */
    private String managerTypeServerKey;
    /**
     * Null reads as true through getCanEditAttendance, but fromJson falls back to false when the
     * Permissions object lacks the key and the field is still null.
     */
    private Boolean canEditAttendance;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ApprovalPathDao myDao;

    /**
     * Each related object below is paired with the foreign key value it was loaded for; a getter
     * reloads only when that resolved key is null or differs from the current foreign key.
     */
    private GeneralLedgerAccountManagerType generalLedgerAccountManagerType;
    private Long generalLedgerAccountManagerType__resolvedKey;

    private Groups groups;
    private Long groups__resolvedKey;

    private GroupManagerType groupManagerType;
    private Long groupManagerType__resolvedKey;

    private JobManagerType jobManagerType;
    private Long jobManagerType__resolvedKey;

    private User namedUser;
    private Long namedUser__resolvedKey;

    public ApprovalPath() {
    }

    /**
     * Leaves every other field null, so the relationship caches start empty.
     */
    public ApprovalPath(Long id) {
        this.id = id;
    }

    /**
     * Sets only the column fields; the related objects stay unloaded until their getters run with
     * a DaoSession attached.
     */
    public ApprovalPath(Long id, String serverKey, Long groupId, Long groupManagerTypeRelationId, Long jobManagerTypeId, Long userId, Long generalLedgerAccountManagerTypeId, Boolean canApprove, Boolean canDeny, Boolean canEdit, Boolean canPromote, Boolean canReclaim, Long lastSyncedOn, Integer level, String pathType, String managerTypeServerKey, Boolean canEditAttendance) {
        this.id = id;
        this.serverKey = serverKey;
        this.groupId = groupId;
        this.groupManagerTypeRelationId = groupManagerTypeRelationId;
        this.jobManagerTypeId = jobManagerTypeId;
        this.userId = userId;
        this.generalLedgerAccountManagerTypeId = generalLedgerAccountManagerTypeId;
        this.canApprove = canApprove;
        this.canDeny = canDeny;
        this.canEdit = canEdit;
        this.canPromote = canPromote;
        this.canReclaim = canReclaim;
        this.lastSyncedOn = lastSyncedOn;
        this.level = level;
        this.pathType = pathType;
        this.managerTypeServerKey = managerTypeServerKey;
        this.canEditAttendance = canEditAttendance;
    }

    /**
     * Passing null detaches the entity: myDao becomes null, and the relationship getters and
     * delete, update and refresh then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getApprovalPathDao() : null;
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

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupManagerTypeRelationId() {
        return groupManagerTypeRelationId;
    }

    public void setGroupManagerTypeRelationId(Long groupManagerTypeRelationId) {
        this.groupManagerTypeRelationId = groupManagerTypeRelationId;
    }

    public Long getJobManagerTypeId() {
        return jobManagerTypeId;
    }

    public void setJobManagerTypeId(Long jobManagerTypeId) {
        this.jobManagerTypeId = jobManagerTypeId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getGeneralLedgerAccountManagerTypeId() {
        return generalLedgerAccountManagerTypeId;
    }

    public void setGeneralLedgerAccountManagerTypeId(Long generalLedgerAccountManagerTypeId) {
        this.generalLedgerAccountManagerTypeId = generalLedgerAccountManagerTypeId;
    }

    public Boolean getCanApprove() {
        return canApprove;
    }

    public void setCanApprove(Boolean canApprove) {
        this.canApprove = canApprove;
    }

    public Boolean getCanDeny() {
        return canDeny;
    }

    public void setCanDeny(Boolean canDeny) {
        this.canDeny = canDeny;
    }

    public Boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(Boolean canEdit) {
        this.canEdit = canEdit;
    }

    public Boolean getCanPromote() {
        return canPromote;
    }

    public void setCanPromote(Boolean canPromote) {
        this.canPromote = canPromote;
    }

    public Boolean getCanReclaim() {
        return canReclaim;
    }

    public void setCanReclaim(Boolean canReclaim) {
        this.canReclaim = canReclaim;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getPathType() {
        return pathType;
    }

    public void setPathType(String pathType) {
        this.pathType = pathType;
    }

    /**
     * Use for getting type
     * e.g. GroupManagerType or JobManagerType
     */
    public String getManagerTypeServerKey() {
        return managerTypeServerKey;
    }

    /**
     * Use for getting type
     * e.g. GroupManagerType or JobManagerType
     */
    public void setManagerTypeServerKey(String managerTypeServerKey) {
        this.managerTypeServerKey = managerTypeServerKey;
    }

    public Boolean getCanEditAttendance() {
        // A stored null is reported as true, so rows without this value allow attendance edits.
        return canEditAttendance == null ? true : canEditAttendance;
    }

    public void setCanEditAttendance(Boolean canEditAttendance) {
        this.canEditAttendance = canEditAttendance;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public GeneralLedgerAccountManagerType getGeneralLedgerAccountManagerType() {
        // Example: with generalLedgerAccountManagerTypeId 5 and no cached key, this loads id 5 and
        // caches it; after the id changes to 7, the cached key 5 no longer matches and it reloads.
        // A null foreign key never matches, so the lookup runs again on each call.
        Long __key = this.generalLedgerAccountManagerTypeId;
        if (generalLedgerAccountManagerType__resolvedKey == null || !generalLedgerAccountManagerType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralLedgerAccountManagerTypeDao targetDao = daoSession.getGeneralLedgerAccountManagerTypeDao();
            GeneralLedgerAccountManagerType generalLedgerAccountManagerTypeNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are written together, so
            // another thread never sees the pair half updated.
            synchronized (this) {
                generalLedgerAccountManagerType = generalLedgerAccountManagerTypeNew;
                generalLedgerAccountManagerType__resolvedKey = __key;
            }
        }
        return generalLedgerAccountManagerType;
    }

    /**
     * Keeps the object, the foreign key and the resolved key in step, so the next getter returns
     * this object without a database load; passing null clears the key.
     */
    public void setGeneralLedgerAccountManagerType(GeneralLedgerAccountManagerType generalLedgerAccountManagerType) {
        synchronized (this) {
            this.generalLedgerAccountManagerType = generalLedgerAccountManagerType;
            generalLedgerAccountManagerTypeId = generalLedgerAccountManagerType == null ? null : generalLedgerAccountManagerType.getId();
            generalLedgerAccountManagerType__resolvedKey = generalLedgerAccountManagerTypeId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Groups getGroups() {
        // Same lazy pattern as above, keyed by groupId.
        Long __key = this.groupId;
        if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            Groups groupsNew = targetDao.load(__key);
            synchronized (this) {
                groups = groupsNew;
                groups__resolvedKey = __key;
            }
        }
        return groups;
    }

    public void setGroups(Groups groups) {
        synchronized (this) {
            this.groups = groups;
            // Also overwrites groupId; a later fromJson call replaces it again with its groupId
            // argument.
            groupId = groups == null ? null : groups.getId();
            groups__resolvedKey = groupId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public GroupManagerType getGroupManagerType() {
        // Keyed by groupManagerTypeRelationId, the field fromJson fills for the payroll group
        // manager path type.
        Long __key = this.groupManagerTypeRelationId;
        if (groupManagerType__resolvedKey == null || !groupManagerType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupManagerTypeDao targetDao = daoSession.getGroupManagerTypeDao();
            GroupManagerType groupManagerTypeNew = targetDao.load(__key);
            synchronized (this) {
                groupManagerType = groupManagerTypeNew;
                groupManagerType__resolvedKey = __key;
            }
        }
        return groupManagerType;
    }

    public void setGroupManagerType(GroupManagerType groupManagerType) {
        synchronized (this) {
            this.groupManagerType = groupManagerType;
            groupManagerTypeRelationId = groupManagerType == null ? null : groupManagerType.getId();
            groupManagerType__resolvedKey = groupManagerTypeRelationId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public JobManagerType getJobManagerType() {
        // Keyed by jobManagerTypeId, which fromJson fills for the job site manager path type.
        Long __key = this.jobManagerTypeId;
        if (jobManagerType__resolvedKey == null || !jobManagerType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobManagerTypeDao targetDao = daoSession.getJobManagerTypeDao();
            JobManagerType jobManagerTypeNew = targetDao.load(__key);
            synchronized (this) {
                jobManagerType = jobManagerTypeNew;
                jobManagerType__resolvedKey = __key;
            }
        }
        return jobManagerType;
    }

    public void setJobManagerType(JobManagerType jobManagerType) {
        synchronized (this) {
            this.jobManagerType = jobManagerType;
            jobManagerTypeId = jobManagerType == null ? null : jobManagerType.getId();
            jobManagerType__resolvedKey = jobManagerTypeId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public User getNamedUser() {
        // Keyed by userId, which fromJson fills for the named user path type.
        Long __key = this.userId;
        if (namedUser__resolvedKey == null || !namedUser__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User namedUserNew = targetDao.load(__key);
            synchronized (this) {
                namedUser = namedUserNew;
                namedUser__resolvedKey = __key;
            }
        }
        return namedUser;
    }

    public void setNamedUser(User namedUser) {
        synchronized (this) {
            this.namedUser = namedUser;
            userId = namedUser == null ? null : namedUser.getId();
            namedUser__resolvedKey = userId;
        }
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Uses the DAO attached by __setDaoSession: updates when the id is positive, otherwise stores
     * the row id returned by insertOrReplace, so the returned value is the local row id in both
     * branches.
     */
    public long save() throws Exception {
        if (getId() != null && getId() > 0) {
            myDao.update(this);
        } else {
            setId(myDao.insertOrReplace(this));
        }
        return getId();
    }

    @Override
    public long save(IBaseDAO iBaseDAO) throws Exception {
        Exception e = new Exception();
        if (iBaseDAO != null && iBaseDAO instanceof ApprovalPathDao) {
            ApprovalPathDao dao = (ApprovalPathDao)iBaseDAO;
            long pathId;
            // Example: serverKey "abc" runs WHERE <server key column> = ? with "abc" bound, so the
            // key is passed as a parameter rather than joined into the SQL.
            List<ApprovalPath> paths = dao.queryRaw("WHERE " + ApprovalPathDao.Properties.ServerKey.columnName + " = ?", this.getServerKey());
            // No existing row with this server key: insert it and return the new row id.
            if (paths == null || paths.size() == 0) {
                pathId = dao.insertOrReplace(this);
            } else {
                // If several rows share the server key, the first one returned is updated and the
                // others stay untouched.
                pathId = paths.get(0).getId();
                setId(pathId);
                dao.update(this);
            }
            return pathId;
        } else {
            LogUtility.printErrorMessage(e.getMessage());
        }
        // Reached only when the DAO is null or is not an ApprovalPathDao; the successful branch
        // has already returned.
        throw new IllegalAccessException("Require ApprovalPathDao");
    }

    /**
     * Merges a server approval path object into this entity; groupId comes from the caller, not
     * from the JSON.
     */
    public void fromJson(JSONObject approvalPathJsonObject, long groupId) {
        try {
            String GroupApprovalPathId_Key = "Id";
            String Level_Key = "Level";
            String ManagerTypeId_Key = "ManagerTypeId";
            String PathType_Key = "PathType";
            String UserId_Key = "UserId";
            String Permissions_Key = "Permissions";
            String CanApprove_Key = "CanApprove";
            String CanDeny_Key = "CanDeny";
            String CanEdit_Key = "CanEdit";
            String CanPromote_Key = "CanPromote";
            String CanReclaim_Key = "CanReclaim";
            String CanEditAttendance_Key = "CanEditAttendance";

            // The server key and manager type key keep their previous values when the JSON lacks
            // them. Level and path type fall back to 1 instead, so reparsing overwrites them.
            this.serverKey = approvalPathJsonObject.optString(GroupApprovalPathId_Key, this.serverKey);
            this.level = approvalPathJsonObject.optInt(Level_Key, 1);
            this.managerTypeServerKey = approvalPathJsonObject.optString(ManagerTypeId_Key, this.managerTypeServerKey);
            int pathType = approvalPathJsonObject.optInt(PathType_Key, 1);
            this.pathType = String.valueOf(pathType);
            this.groupId = groupId;

            // Without a Permissions object every permission flag keeps its current value,
            // including null.
            JSONObject permissions = approvalPathJsonObject.optJSONObject(Permissions_Key);
            if (permissions != null) {
                // Each flag falls back to its current value, or false if it is null. Example:
                // canApprove true and no CanApprove key keeps true; canApprove null and no key
                // gives false.
                this.canApprove = permissions.optBoolean(CanApprove_Key, this.canApprove == null ? false : this.canApprove);
                this.canDeny = permissions.optBoolean(CanDeny_Key, this.canDeny == null ? false : this.canDeny);
                this.canEdit = permissions.optBoolean(CanEdit_Key, this.canEdit == null ? false : this.canEdit);
                this.canPromote = permissions.optBoolean(CanPromote_Key, this.canPromote == null ? false : this.canPromote);
                this.canReclaim = permissions.optBoolean(CanReclaim_Key, this.canReclaim == null ? false : this.canReclaim);
                this.canEditAttendance = permissions.optBoolean(CanEditAttendance_Key, this.canEditAttendance == null ? false : this.canEditAttendance);
            }

            // The JSON UserId, used only in the named user case as the server key for the user
            // lookup.
            String managerTypeId = approvalPathJsonObject.optString(UserId_Key);

            // Only one foreign key is set, chosen by path type; the other three keep whatever they
            // held before. Any other path type leaves all four unchanged.
            AppConstants.PathTypeEnum pathTypeEnum = AppConstants.PathTypeEnum.fromInteger(pathType);
            switch (pathTypeEnum) {
                case PATH_TYPE_NAMED_USER:
                    // If a lookup returns null, calling getId throws; the catch below logs it and
                    // leaves the fields already assigned above in place.
                    User user = DaoHelper.getInstance().getUser(managerTypeId);
                    this.userId = user.getId();
                    break;
                case PATH_TYPE_PAY_ROLL_GROUP_MANAGER:
                    GroupManagerType groupManagerType = DaoHelper.getInstance().getGroupManagerType(managerTypeServerKey);
                    this.groupManagerTypeRelationId = groupManagerType.getId();
                    break;
                case PATH_TYPE_JOB_SITE_MANAGER:
                    JobManagerType jobManagerType = DaoHelper.getInstance().getJobManagerType(managerTypeServerKey);
                    this.jobManagerTypeId = jobManagerType.getId();
                    break;
                case PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER:
                    GeneralLedgerAccountManagerType generalLedgerAccountManagerType = DaoHelper.getInstance().getGeneralLedgerAccountManagerType(managerTypeServerKey);
                    this.generalLedgerAccountManagerTypeId = generalLedgerAccountManagerType.getId();
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex) {
            // Failures are logged and not rethrown, so callers get a partly filled entity and no
            // signal that parsing stopped.
            LogUtility.printErrorMessage("ApprovalPath", ex);
        }
    }

}
