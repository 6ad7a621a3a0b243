/*
 * Models a payroll group as a greenDAO entity. It holds the group's option flags, unit modes and
 * access flags, and resolves related rows lazily through the DaoSession attached by
 * __setDaoSession, which must be called before any relation getter, delete, update, refresh or
 * save() is used. With isSync true, fromJson copies server JSON into the fields, then rewrites
 * each child table (members, managers, approval paths, permission links, equipment). It stamps
 * each written row with one lastSyncedOn value and deletes the group's rows older than that stamp.
 * Query helpers combine role checks on the logged-in user with raw SQL to build lists of
 * employees, equipment, jobs, codes and time records, and the summary builders add time units per
 * employee or equipment and approval status. Many helpers catch and log exceptions and return null
 * or a partial list instead of throwing.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.ApprovalSummary;
import com.telbeFen.HelperEntities.EquipmentApprovalSummary;
import com.telbeFen.HelperEntities.PayTypeSummary;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Groups extends BaseEntity {
    /**
     * Scratch list of ids used as an SQL IN set. getActiveDepartmentList and
     * getActiveGeneralLedgerAccountList replace it with a fresh one-element list before use, and
     * getAllPayRollGroups appends to it. It starts null, so any code that adds to it must first
     * assign it.
     */
    private List<Long> selectedGroupIdList = null;
    /**
     * Local row id. save() treats null, zero or a negative value as new and inserts, and every
     * child sync method uses this value as the group or permission key of the rows it writes.
     */
    private Long id;
    /**
     * Server-side identity of the group. equals compares it ignoring case when ids do not match,
     * while save(IBaseDAO) finds existing rows with an SQL equality on this column.
     */
    private String serverKey;
    private long employeeId;
    /**
     * Foreign key read by getTimeSetting. setTimeSetting rewrites it together with the resolved
     * key so the cached object and the key cannot disagree.
     */
    private long timeSettingId;
    /**
     * Foreign key for the relation exposed as getAuthorizationTechnology and
     * setAuthorizationTechnology. The relation and its key have different names, so search for
     * both when changing either.
     */
    private long authorizationGroupId;
    /**
     * Foreign key for getGroupPermission. As a primitive long it defaults to 0 when never set, and
     * 0 is then passed to load like any other key.
     */
    private long groupPermissionId;
    /**
     * Foreign key for getTimeCache, kept in step with timeCache__resolvedKey by setTimeCache.
     */
    private long timeCacheId;
    private String name;
    /**
     * Nullable access flags, one per kind of permission link. The sync methods set each from its
     * section's HasUnrestrictedAccess and keep the old value, or false when that is null, if the
     * key is absent. Their getters return the raw Boolean, so callers that unbox must expect null
     * after Groups(Long id).
     */
    private Boolean canAccessAllCategories;
    private Boolean canAccessAllCertifiedClasses;
    private Boolean canAccessAllCostCodes;
    private Boolean canAccessAllDepartments;
    private Boolean canAccessAllGeneralLedgerAccounts;
    private Boolean canAccessAllJobs;
    private Boolean canAccessAllPunchClocks;
    private Boolean canAccessAllShifts;
    private Boolean canAccessAllUnionClasses;
    private Boolean canAccessAllUnionLocals;
    private Boolean canAccessAllUnions;
    private String code;
    private String desc;
    /**
     * fromJson falls back to false for this flag and to true for isActive when neither the JSON
     * nor the current field has a value.
     */
    private Boolean isArchived;
    private Boolean isActive;
    /**
     * Read from the JSON Version key. It keeps its old value when the key is missing, or becomes 0
     * if that old value was null.
     */
    private Long version;
    /**
     * Integer modes stay nullable in storage, while every Integer mode getter below turns null
     * into 0. Callers cannot tell an unsynced mode from mode 0.
     */
    private Integer accountUnitMode;
    private Integer categoryUnitMode;
    private Integer certifiedClassUnitMode;
    private Integer costCodeUnitMode;
    private Integer customField1UnitMode;
    private Integer customField2UnitMode;
    private Integer customField3UnitMode;
    private Integer customField4UnitMode;
    private Integer customField5UnitMode;
    /**
     * Option values read by saveOptions from the Options object of a sync payload, each keeping
     * its old value when the key is absent.
     */
    private Integer dailyTimeSheetEmployeeFilter;
    private Integer departmentUnitMode;
    private Integer descriptionUnitMode;
    private Boolean isAttendanceEnabled;
    private Integer projectUnitMode;
    private Integer shiftUnitMode;
    private Integer unionUnitMode;
    private Integer unionClassUnitMode;
    private Integer unionLocalUnitMode;
    /**
     * Boolean options whose getters map null to false, so a group that was never synced reads as
     * having every such option off.
     */
    private Boolean areShiftTimesEnabled;
    private Integer equipmentItemMode;
    private Boolean shouldAutoManageTimeSheets;
    private Boolean shouldUsePunchClock;
    private Boolean shouldAllowMemberManagement;

    private Boolean shouldAllowDefaultTimeSheetCodings;

    private Boolean shouldUseStandardCostCodes;

    private Integer revenueCodeMode;

    private Boolean shouldAllowEquipmentManagement;
    private Integer jobHierarchyMode;

    /**
     * Per-permission flags written only by fromGroupPermissionJson, where a missing key sets them
     * to false instead of keeping the old value.
     */
    private Boolean canCopyTime;
    private Boolean canEditTime;
    private Boolean canEditEquipmentTime;
    private Boolean canManageEquipment;
    private Boolean canManageMembers;
    /**
     * The only permission flag whose getter returns the raw field, so it alone can reach callers
     * as null.
     */
    private Boolean isSelfEntryOnly;

    /**
     * Stamp shared by one sync run. fromJson sets it before the child saves, each child row
     * written in that run gets the same value, and rows of this group older than it are deleted
     * afterwards.
     */
    private Long lastSyncedOn;

    /**
     * Cached to-one target. It is valid only while its resolved key equals authorizationGroupId.
     */
    private AuthorizationGroup authorizationTechnology;
    /**
     * Key whose row is held in authorizationTechnology. Null means nothing has been resolved yet,
     * and any difference from authorizationGroupId forces a reload.
     */
    private Long authorizationTechnology__resolvedKey;

    private GroupPermission groupPermission;
    private Long groupPermission__resolvedKey;

    private TimeSetting timeSetting;
    private Long timeSetting__resolvedKey;

    private TimeCache timeCache;
    private Long timeCache__resolvedKey;

    /**
     * To-many caches. Null means not yet loaded. Once filled, a list stays the same object until
     * its reset method clears it, so rows written later by a sync are not seen until then.
     */
    private List<ApprovalPath> approvalPathList;

    private List<Comment> comments;

    private List<Attendance> attendances;

    private List<Employee> employeeList;
    private List<GroupManager> groupManagerList;

    private List<PayTypeGroupAssignment> payTypeGroupAssignmentList;
    private List<PunchCoding> punchCodingList;

    private List<Time> timeList;

    private List<TimeCard> timeCardList;

    private List<EquipmentTime> equipmentTimeList;

    private List<EquipmentTimeCard> equipmentTimeCardList;

    private List<Signature> signatureList;

    /**
     * These two flags are set only by savePayTypeGroups and saveEquipments during a sync. The full
     * constructor does not take them, so they start null after construction.
     */
    private Boolean canAccessAllPayTypeGroups;
    private Boolean canAccessAllEquipments;


    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient GroupsDao myDao;

    /**
     * No-argument constructor: all object fields stay null and primitive keys 0, so the Boolean
     * getters that map null return false and the Integer mode getters return 0.
     */
    public Groups() {
    }

    /**
     * Creates a key-only instance. Other fields stay null or 0 until they are set or loaded, and
     * relations cannot be resolved until a session is attached.
     */
    public Groups(Long id) {
        this.id = id;
    }

    /**
     * Full constructor that fills every stored column. Its parameter order differs from the field
     * order: lastSyncedOn and version come after isArchived, and areShiftTimesEnabled sits among
     * the unit modes. Callers must therefore follow this signature, not the field list.
     * canAccessAllPayTypeGroups and canAccessAllEquipments are not parameters.
     */
    public Groups(Long id, String serverKey, long employeeId, long timeSettingId,
                  long authorizationGroupId, long groupPermissionId, long timeCacheId, String name,
                  Boolean canAccessAllCategories, Boolean canAccessAllCertifiedClasses,
                  Boolean canAccessAllCostCodes, Boolean canAccessAllDepartments,
                  Boolean canAccessAllGeneralLedgerAccounts, Boolean canAccessAllJobs,
                  Boolean canAccessAllPunchClocks, Boolean canAccessAllShifts,
                  Boolean canAccessAllUnionClasses, Boolean canAccessAllUnionLocals,
                  Boolean canAccessAllUnions, String code, String desc, Boolean isArchived,
                  Long lastSyncedOn, Long version, Boolean isActive, Integer accountUnitMode,
                  Boolean areShiftTimesEnabled, Integer categoryUnitMode,
                  Integer certifiedClassUnitMode, Integer costCodeUnitMode,
                  Integer customField1UnitMode, Integer customField2UnitMode,
                  Integer customField3UnitMode, Integer customField4UnitMode,
                  Integer customField5UnitMode, Integer dailyTimeSheetEmployeeFilter,
                  Integer departmentUnitMode, Integer descriptionUnitMode,
                  Boolean isAttendanceEnabled, Integer projectUnitMode, Integer shiftUnitMode,
                  Boolean shouldAllowDefaultTimeSheetCodings, Boolean shouldAllowMemberManagement,
                  Boolean shouldAutoManageTimeSheets, Boolean shouldUseStandardCostCodes,
                  Integer unionUnitMode, Integer unionClassUnitMode, Integer unionLocalUnitMode,
                  Integer equipmentItemMode, Integer revenueCodeMode,
                  Boolean shouldAllowEquipmentManagement, Boolean shouldUsePunchClock, Integer jobHierarchyMode,
                  Boolean canCopyTime, Boolean canEditTime, Boolean canEditEquipmentTime,
                  Boolean canManageEquipment, Boolean canManageMembers, Boolean isSelfEntryOnly, Boolean isFavorite) {
        // Relation caches and resolved keys are not set here, so each relation getter queries the
        // database on its first call once a session is attached.
        this.id = id;
        this.serverKey = serverKey;
        this.employeeId = employeeId;
        this.timeSettingId = timeSettingId;
        this.authorizationGroupId = authorizationGroupId;
        this.groupPermissionId = groupPermissionId;
        this.timeCacheId = timeCacheId;
        this.name = name;
        this.canAccessAllCategories = canAccessAllCategories;
        this.canAccessAllCertifiedClasses = canAccessAllCertifiedClasses;
        this.canAccessAllCostCodes = canAccessAllCostCodes;
        this.canAccessAllDepartments = canAccessAllDepartments;
        this.canAccessAllGeneralLedgerAccounts = canAccessAllGeneralLedgerAccounts;
        this.canAccessAllJobs = canAccessAllJobs;
        this.canAccessAllPunchClocks = canAccessAllPunchClocks;
        this.canAccessAllShifts = canAccessAllShifts;
        this.canAccessAllUnionClasses = canAccessAllUnionClasses;
        this.canAccessAllUnionLocals = canAccessAllUnionLocals;
        this.canAccessAllUnions = canAccessAllUnions;
        this.code = code;
        this.desc = desc;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.version = version;
        this.isActive = isActive;
        this.accountUnitMode = accountUnitMode;
        this.areShiftTimesEnabled = areShiftTimesEnabled;
        this.categoryUnitMode = categoryUnitMode;
        this.certifiedClassUnitMode = certifiedClassUnitMode;
        this.costCodeUnitMode = costCodeUnitMode;
        this.customField1UnitMode = customField1UnitMode;
        this.customField2UnitMode = customField2UnitMode;
        this.customField3UnitMode = customField3UnitMode;
        this.customField4UnitMode = customField4UnitMode;
        this.customField5UnitMode = customField5UnitMode;
        this.dailyTimeSheetEmployeeFilter = dailyTimeSheetEmployeeFilter;
        this.departmentUnitMode = departmentUnitMode;
        this.descriptionUnitMode = descriptionUnitMode;
        this.isAttendanceEnabled = isAttendanceEnabled;
        this.projectUnitMode = projectUnitMode;
        this.shiftUnitMode = shiftUnitMode;
        this.shouldAllowDefaultTimeSheetCodings = shouldAllowDefaultTimeSheetCodings;
        this.shouldAllowMemberManagement = shouldAllowMemberManagement;
        this.shouldAutoManageTimeSheets = shouldAutoManageTimeSheets;
        this.shouldUseStandardCostCodes = shouldUseStandardCostCodes;
        this.unionUnitMode = unionUnitMode;
        this.unionClassUnitMode = unionClassUnitMode;
        this.unionLocalUnitMode = unionLocalUnitMode;
        this.equipmentItemMode = equipmentItemMode;
        this.revenueCodeMode = revenueCodeMode;
        this.shouldUsePunchClock = shouldUsePunchClock;
        this.shouldAllowEquipmentManagement = shouldAllowEquipmentManagement;
        this.jobHierarchyMode = jobHierarchyMode;
        this.canCopyTime = canCopyTime;
        this.canEditTime = canEditTime;
        this.canEditEquipmentTime = canEditEquipmentTime;
        this.canManageEquipment = canManageEquipment;
        this.canManageMembers = canManageMembers;
        this.isSelfEntryOnly = isSelfEntryOnly;
        // isFavorite is not declared in this class, so this assigns the inherited field that
        // onFavouriteMark toggles.
        this.isFavorite = isFavorite;
    }

    /**
     * Two groups are equal when their ids match, or else when this group's non-empty server key
     * matches the other's ignoring case. Lists of groups compared with contains or equals, such as
     * the group-manager check in getGroupManagerTimeList, rely on this rule.
     */
    @Override
    public boolean equals(Object o) {
        // Anything that is not a Groups, including null, is never equal, so the cast below cannot
        // fail.
        if (!(o instanceof Groups)) return false;

        Groups tempGroups = (Groups) o;

        // A matching id returns true at once. A null or different id falls through to the
        // server-key test instead of returning false.
        if (id != null) {
            if (tempGroups.getId() != null)
                if (tempGroups.getId().equals(id))
                    return true;
        }

        // Example: ids 3 and 4 with server keys "ab" and "AB" compare equal, because the id test
        // fails and the case-insensitive key test passes.
        if (!Utility.isEmpty(serverKey)) {
            return serverKey.equalsIgnoreCase(tempGroups.getServerKey());
        }

        // Without a matching id or a non-empty server key on this side, the result is false.
        return false;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // The session serves the relation getters, and the GroupsDao taken from it serves delete,
        // update, refresh and save(). Passing null clears both, which detaches the entity.
        this.daoSession = daoSession;
        // myDao is derived from the session, so both always change together through this method.
        myDao = daoSession != null ? daoSession.getGroupsDao() : null;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getServerKey() {
        return this.serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public long getEmployeeId() {
        return this.employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public long getTimeSettingId() {
        return this.timeSettingId;
    }

    public void setTimeSettingId(long timeSettingId) {
        this.timeSettingId = timeSettingId;
    }

    public long getAuthorizationGroupId() {
        return this.authorizationGroupId;
    }

    public void setAuthorizationGroupId(long authorizationGroupId) {
        this.authorizationGroupId = authorizationGroupId;
    }

    public long getGroupPermissionId() {
        return this.groupPermissionId;
    }

    public void setGroupPermissionId(long groupPermissionId) {
        this.groupPermissionId = groupPermissionId;
    }

    public long getTimeCacheId() {
        return this.timeCacheId;
    }

    public void setTimeCacheId(long timeCacheId) {
        this.timeCacheId = timeCacheId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getCanAccessAllCategories() {
        return this.canAccessAllCategories;
    }

    public void setCanAccessAllCategories(Boolean canAccessAllCategories) {
        this.canAccessAllCategories = canAccessAllCategories;
    }

    public Boolean getCanAccessAllCertifiedClasses() {
        return this.canAccessAllCertifiedClasses;
    }

    public void setCanAccessAllCertifiedClasses(Boolean canAccessAllCertifiedClasses) {
        this.canAccessAllCertifiedClasses = canAccessAllCertifiedClasses;
    }

    public Boolean getCanAccessAllCostCodes() {
        return this.canAccessAllCostCodes;
    }

    public void setCanAccessAllCostCodes(Boolean canAccessAllCostCodes) {
        this.canAccessAllCostCodes = canAccessAllCostCodes;
    }

    public Boolean getCanAccessAllDepartments() {
        return this.canAccessAllDepartments;
    }

    public void setCanAccessAllDepartments(Boolean canAccessAllDepartments) {
        this.canAccessAllDepartments = canAccessAllDepartments;
    }

    public Boolean getCanAccessAllGeneralLedgerAccounts() {
        return this.canAccessAllGeneralLedgerAccounts;
    }

    public void setCanAccessAllGeneralLedgerAccounts(Boolean canAccessAllGeneralLedgerAccounts) {
        this.canAccessAllGeneralLedgerAccounts = canAccessAllGeneralLedgerAccounts;
    }

    public Boolean getCanAccessAllJobs() {
        return this.canAccessAllJobs;
    }

    public void setCanAccessAllJobs(Boolean canAccessAllJobs) {
        this.canAccessAllJobs = canAccessAllJobs;
    }

    public Boolean getCanAccessAllPunchClocks() {
        return this.canAccessAllPunchClocks;
    }

    public void setCanAccessAllPunchClocks(Boolean canAccessAllPunchClocks) {
        this.canAccessAllPunchClocks = canAccessAllPunchClocks;
    }

    public Boolean getCanAccessAllShifts() {
        return this.canAccessAllShifts;
    }

    public void setCanAccessAllShifts(Boolean canAccessAllShifts) {
        this.canAccessAllShifts = canAccessAllShifts;
    }

    public Boolean getCanAccessAllUnionClasses() {
        return this.canAccessAllUnionClasses;
    }

    public void setCanAccessAllUnionClasses(Boolean canAccessAllUnionClasses) {
        this.canAccessAllUnionClasses = canAccessAllUnionClasses;
    }

    public Boolean getCanAccessAllUnionLocals() {
        return this.canAccessAllUnionLocals;
    }

    public void setCanAccessAllUnionLocals(Boolean canAccessAllUnionLocals) {
        this.canAccessAllUnionLocals = canAccessAllUnionLocals;
    }

    public Boolean getCanAccessAllUnions() {
        return this.canAccessAllUnions;
    }

    public void setCanAccessAllUnions(Boolean canAccessAllUnions) {
        this.canAccessAllUnions = canAccessAllUnions;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Boolean getIsArchived() {
        return this.isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Long getLastSyncedOn() {
        return this.lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Long getVersion() {
        return this.version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * Null maps to 0, and every Integer mode getter in this class follows the same rule. Checks
     * such as canAddEquipmentAllowed therefore treat an unsynced mode as 0.
     */
    public Integer getAccountUnitMode() {
        return this.accountUnitMode == null ? 0 : this.accountUnitMode;
    }

    public void setAccountUnitMode(Integer accountUnitMode) {
        this.accountUnitMode = accountUnitMode;
    }

    /**
     * Null maps to false. The Boolean option and permission getters from here on do the same,
     * except isSelfEntryOnly.
     */
    public Boolean getAreShiftTimesEnabled() {
        return this.areShiftTimesEnabled == null ? false : this.areShiftTimesEnabled;
    }

    public void setAreShiftTimesEnabled(Boolean areShiftTimesEnabled) {
        this.areShiftTimesEnabled = areShiftTimesEnabled;
    }

    public Integer getCategoryUnitMode() {
        return this.categoryUnitMode == null ? 0 : this.categoryUnitMode;
    }

    public void setCategoryUnitMode(Integer categoryUnitMode) {
        this.categoryUnitMode = categoryUnitMode;
    }

    public Integer getCertifiedClassUnitMode() {
        return this.certifiedClassUnitMode == null ? 0 : this.certifiedClassUnitMode;
    }

    public void setCertifiedClassUnitMode(Integer certifiedClassUnitMode) {
        this.certifiedClassUnitMode = certifiedClassUnitMode;
    }

    public Integer getCostCodeUnitMode() {
        return this.costCodeUnitMode == null ? 0 : this.costCodeUnitMode;
    }

    public void setCostCodeUnitMode(Integer costCodeUnitMode) {
        this.costCodeUnitMode = costCodeUnitMode;
    }

    public Integer getCustomField1UnitMode() {
        return this.customField1UnitMode == null ? 0 : this.customField1UnitMode;
    }

    public void setCustomField1UnitMode(Integer customField1UnitMode) {
        this.customField1UnitMode = customField1UnitMode;
    }

    public Integer getCustomField2UnitMode() {
        return this.customField2UnitMode == null ? 0 : this.customField2UnitMode;
    }

    public void setCustomField2UnitMode(Integer customField2UnitMode) {
        this.customField2UnitMode = customField2UnitMode;
    }

    public Integer getCustomField3UnitMode() {
        return this.customField3UnitMode == null ? 0 : this.customField3UnitMode;
    }

    public void setCustomField3UnitMode(Integer customField3UnitMode) {
        this.customField3UnitMode = customField3UnitMode;
    }

    public Integer getCustomField4UnitMode() {
        return this.customField4UnitMode == null ? 0 : this.customField4UnitMode;
    }

    public void setCustomField4UnitMode(Integer customField4UnitMode) {
        this.customField4UnitMode = customField4UnitMode;
    }

    public Integer getCustomField5UnitMode() {
        return this.customField5UnitMode == null ? 0 : this.customField5UnitMode;
    }

    public void setCustomField5UnitMode(Integer customField5UnitMode) {
        this.customField5UnitMode = customField5UnitMode;
    }

    public Integer getDailyTimeSheetEmployeeFilter() {
        return this.dailyTimeSheetEmployeeFilter == null ? 0 : this.dailyTimeSheetEmployeeFilter;
    }

    public void setDailyTimeSheetEmployeeFilter(Integer dailyTimeSheetEmployeeFilter) {
        this.dailyTimeSheetEmployeeFilter = dailyTimeSheetEmployeeFilter;
    }

    public Integer getDepartmentUnitMode() {
        return this.departmentUnitMode == null ? 0 : this.departmentUnitMode;
    }

    public void setDepartmentUnitMode(Integer departmentUnitMode) {
        this.departmentUnitMode = departmentUnitMode;
    }

    public Integer getDescriptionUnitMode() {
        return this.descriptionUnitMode == null ? 0 : this.descriptionUnitMode;
    }

    public void setDescriptionUnitMode(Integer descriptionUnitMode) {
        this.descriptionUnitMode = descriptionUnitMode;
    }

    public Boolean getIsAttendanceEnabled() {
        return this.isAttendanceEnabled == null ? false : this.isAttendanceEnabled;
    }

    public void setIsAttendanceEnabled(Boolean isAttendanceEnabled) {
        this.isAttendanceEnabled = isAttendanceEnabled;
    }

    public Integer getProjectUnitMode() {
        return this.projectUnitMode == null ? 0 : this.projectUnitMode;
    }

    public void setProjectUnitMode(Integer projectUnitMode) {
        this.projectUnitMode = projectUnitMode;
    }

    public Integer getShiftUnitMode() {
        return this.shiftUnitMode == null ? 0 : this.shiftUnitMode;
    }

    public void setShiftUnitMode(Integer shiftUnitMode) {
        this.shiftUnitMode = shiftUnitMode;
    }

    public Boolean getShouldAllowDefaultTimeSheetCodings() {
        return shouldAllowDefaultTimeSheetCodings == null ? false : shouldAllowDefaultTimeSheetCodings;
    }

    public void setShouldAllowDefaultTimeSheetCodings(Boolean shouldAllowDefaultTimeSheetCodings) {
        this.shouldAllowDefaultTimeSheetCodings = shouldAllowDefaultTimeSheetCodings;
    }

    public Boolean getShouldAllowMemberManagement() {
        return shouldAllowMemberManagement == null ? false : shouldAllowMemberManagement;
    }

    public void setShouldAllowMemberManagement(Boolean shouldAllowMemberManagement) {
        this.shouldAllowMemberManagement = shouldAllowMemberManagement;
    }

    public Boolean getShouldAutoManageTimeSheets() {
        return shouldAutoManageTimeSheets == null ? false : shouldAutoManageTimeSheets;
    }

    public void setShouldAutoManageTimeSheets(Boolean shouldAutoManageTimeSheets) {
        this.shouldAutoManageTimeSheets = shouldAutoManageTimeSheets;
    }

    public Boolean getShouldUseStandardCostCodes() {
        return shouldUseStandardCostCodes == null ? false : shouldUseStandardCostCodes;
    }

    public void setShouldUseStandardCostCodes(Boolean shouldUseStandardCostCodes) {
        this.shouldUseStandardCostCodes = shouldUseStandardCostCodes;
    }

    public Integer getUnionUnitMode() {
        return this.unionUnitMode == null ? 0 : this.unionUnitMode;
    }

    public void setUnionUnitMode(Integer unionUnitMode) {
        this.unionUnitMode = unionUnitMode;
    }

    public Integer getUnionClassUnitMode() {
        return this.unionClassUnitMode == null ? 0 : this.unionClassUnitMode;
    }

    public void setUnionClassUnitMode(Integer unionClassUnitMode) {
        this.unionClassUnitMode = unionClassUnitMode;
    }

    public Integer getUnionLocalUnitMode() {
        return this.unionLocalUnitMode == null ? 0 : this.unionLocalUnitMode;
    }

    public void setUnionLocalUnitMode(Integer unionLocalUnitMode) {
        this.unionLocalUnitMode = unionLocalUnitMode;
    }

    public Integer getEquipmentItemMode() {
        return this.equipmentItemMode == null ? 0 : this.equipmentItemMode;
    }

    public void setEquipmentItemMode(Integer equipmentItemMode) {
        this.equipmentItemMode = equipmentItemMode;
    }

    public Integer getRevenueCodeMode() {
        return this.revenueCodeMode == null ? 0 : this.revenueCodeMode;
    }

    public void setRevenueCodeMode(Integer revenueCodeMode) {
        this.revenueCodeMode = revenueCodeMode;
    }

    public Boolean getShouldAllowEquipmentManagement() {
        return shouldAllowEquipmentManagement == null ? false : shouldAllowEquipmentManagement;
    }

    public void setShouldAllowEquipmentManagement(Boolean shouldAllowEquipmentManagement) {
        this.shouldAllowEquipmentManagement = shouldAllowEquipmentManagement;
    }

    public Boolean getShouldUsePunchClock() {
        return shouldUsePunchClock == null ? false : shouldUsePunchClock;
    }

    public void setShouldUsePunchClock(Boolean shouldUsePunchClock) {
        this.shouldUsePunchClock = shouldUsePunchClock;
    }

    public Integer getJobHierarchyMode() {
        return jobHierarchyMode == null ? 0 : jobHierarchyMode;
    }

    public void setJobHierarchyMode(Integer jobHierarchyMode) {
        this.jobHierarchyMode = jobHierarchyMode;
    }

    public Boolean getCanCopyTime() {
        return canCopyTime == null ? false : canCopyTime;
    }

    public void setCanCopyTime(Boolean canCopyTime) {
        this.canCopyTime = canCopyTime;
    }

    public Boolean getCanEditTime() {
        return canEditTime == null ? false : canEditTime;
    }

    public void setCanEditTime(Boolean canEditTime) {
        this.canEditTime = canEditTime;
    }

    public Boolean getCanEditEquipmentTime() {
        return canEditEquipmentTime == null ? false : canEditEquipmentTime;
    }

    public void setCanEditEquipmentTime(Boolean canEditEquipmentTime) {
        this.canEditEquipmentTime = canEditEquipmentTime;
    }

    public Boolean getCanManageEquipment() {
        return canManageEquipment == null ? false : canManageEquipment;
    }

    public void setCanManageEquipment(Boolean canManageEquipment) {
        this.canManageEquipment = canManageEquipment;
    }

    public Boolean getCanManageMembers() {
        return canManageMembers == null ? false : canManageMembers;
    }

    public void setCanManageMembers(Boolean canManageMembers) {
        this.canManageMembers = canManageMembers;
    }

    /**
     * Unlike the other flag getters, this returns the raw field without a null default, so callers
     * that unbox it need a value first.
     */
    public Boolean isSelfEntryOnly() {
        return isSelfEntryOnly;
    }

    public void setSelfEntryOnly(Boolean selfEntryOnly) {
        isSelfEntryOnly = selfEntryOnly;
    }

    // Toggles the favourite flag and persists it.
    @Override
    public void onFavouriteMark() {
        // The old value is kept so the catch can restore it if save() throws after the toggle.
        Boolean previousFavorite = isFavorite;
        try {
            // Null and false both become true, and true becomes false. Example: an unset favourite
            // becomes true, and calling again turns it false.
            isFavorite = isFavorite == null || !isFavorite;
            // Persists through save(), which updates when id is positive and inserts otherwise.
            // This needs an attached myDao.
            save();
        } catch (Exception exception) {
            // A failed save is logged, and the previous flag is restored in memory.
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), exception);
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public AuthorizationGroup getAuthorizationTechnology() {
        // Reloads only when the foreign key differs from the last resolved key. Example:
        // authorizationGroupId changes from 5 to 7; the cached key 5 no longer matches, so row 7
        // is loaded.
        long __key = this.authorizationGroupId;
        if (authorizationTechnology__resolvedKey == null
                || !authorizationTechnology__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity can still return its cached target while the key is unchanged.
            // Only a reload needs the session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthorizationGroupDao targetDao = daoSession.getAuthorizationGroupDao();
            // greenDAO's load returns null when no row has this key. That null is cached under the
            // key, so later calls return null without querying again.
            AuthorizationGroup authorizationTechnologyNew = targetDao.load(__key);
            // Only the two assignments are synchronized. Two threads may both load, but the value
            // and its key are always stored as a pair.
            synchronized (this) {
                authorizationTechnology = authorizationTechnologyNew;
                authorizationTechnology__resolvedKey = __key;
            }
        }
        return authorizationTechnology;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setAuthorizationTechnology(AuthorizationGroup authorizationTechnology) {
        // Null is refused because the foreign key is a primitive long and must take the related
        // row's id.
        if (authorizationTechnology == null) {
            throw new DaoException(
                    "To-one property 'authorizationGroupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.authorizationTechnology = authorizationTechnology;
            // The foreign key and the resolved key are set together, so the next getter call
            // returns this object without a query.
            authorizationGroupId = authorizationTechnology.getId();
            authorizationTechnology__resolvedKey = authorizationGroupId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public GroupPermission getGroupPermission() {
        // Same lazy pattern as getAuthorizationTechnology, keyed by groupPermissionId: a changed
        // key triggers a load, and an unchanged key returns the cache.
        long __key = this.groupPermissionId;
        if (groupPermission__resolvedKey == null
                || !groupPermission__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupPermissionDao targetDao = daoSession.getGroupPermissionDao();
            // A missing row yields null, which is cached under this key until groupPermissionId
            // changes.
            GroupPermission groupPermissionNew = targetDao.load(__key);
            synchronized (this) {
                groupPermission = groupPermissionNew;
                groupPermission__resolvedKey = __key;
            }
        }
        return groupPermission;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setGroupPermission(GroupPermission groupPermission) {
        // Setting the object also rewrites groupPermissionId, so the key and the cached permission
        // cannot drift apart.
        if (groupPermission == null) {
            throw new DaoException(
                    "To-one property 'groupPermissionId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.groupPermission = groupPermission;
            groupPermissionId = groupPermission.getId();
            groupPermission__resolvedKey = groupPermissionId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TimeSetting getTimeSetting() {
        // Resolves the time setting lazily and reloads only when timeSettingId has changed since
        // the last load.
        long __key = this.timeSettingId;
        if (timeSetting__resolvedKey == null || !timeSetting__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSettingDao targetDao = daoSession.getTimeSettingDao();
            TimeSetting timeSettingNew = targetDao.load(__key);
            synchronized (this) {
                timeSetting = timeSettingNew;
                timeSetting__resolvedKey = __key;
            }
        }
        return timeSetting;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setTimeSetting(TimeSetting timeSetting) {
        // Updates timeSettingId from the given object's id, so persisting the group afterwards
        // stores the new link.
        if (timeSetting == null) {
            throw new DaoException(
                    "To-one property 'timeSettingId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.timeSetting = timeSetting;
            timeSettingId = timeSetting.getId();
            timeSetting__resolvedKey = timeSettingId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TimeCache getTimeCache() {
        // Resolves the time cache lazily by timeCacheId, with the same rule of reloading only on a
        // key change.
        long __key = this.timeCacheId;
        if (timeCache__resolvedKey == null || !timeCache__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeCacheDao targetDao = daoSession.getTimeCacheDao();
            TimeCache timeCacheNew = targetDao.load(__key);
            synchronized (this) {
                timeCache = timeCacheNew;
                timeCache__resolvedKey = __key;
            }
        }
        return timeCache;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setTimeCache(TimeCache timeCache) {
        // The new object's id becomes timeCacheId. A later update() or save() writes that key to
        // the row.
        if (timeCache == null) {
            throw new DaoException(
                    "To-one property 'timeCacheId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.timeCache = timeCache;
            timeCacheId = timeCache.getId();
            timeCache__resolvedKey = timeCacheId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ApprovalPath> getApprovalPathList() {
        // Loads once per cache lifetime. The query runs outside the lock, and its result is thrown
        // away if another thread filled the list first, so every caller gets the same list object.
        if (approvalPathList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ApprovalPathDao targetDao = daoSession.getApprovalPathDao();
            // The query is keyed by id, so the group must already have a row id for the result to
            // contain its paths.
            List<ApprovalPath> approvalPathListNew = targetDao._queryGroups_ApprovalPathList(id);
            synchronized (this) {
                if (approvalPathList == null) {
                    approvalPathList = approvalPathListNew;
                }
            }
        }
        return approvalPathList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetApprovalPathList() {
        // Clearing the cache is the only way to see rows written after the first load, for example
        // the approval paths rewritten by saveApprovalPaths during a sync.
        approvalPathList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Comment> getComments() {
        // Lazily loads the group's comments with the same double-checked fill as the other to-many
        // getters.
        if (comments == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CommentDao targetDao = daoSession.getCommentDao();
            List<Comment> commentsNew = targetDao._queryGroups_Comments(id);
            synchronized (this) {
                if (comments == null) {
                    comments = commentsNew;
                }
            }
        }
        return comments;
    }

    /**
     * Attendance rows for this group, loaded on first access and cached in attendances from then
     * on.
     */
    public List<Attendance> getAttendances() {
        if (attendances == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AttendanceDao targetDao = daoSession.getAttendanceDao();
            List<Attendance> attendancesNew = targetDao._queryGroups_Attendance(id);
            synchronized (this) {
                if (attendances == null) {
                    attendances = attendancesNew;
                }
            }
        }
        return attendances;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetComments() {
        // The next getComments call runs its query again.
        comments = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Employee> getEmployeeList() {
        // Employees related to this group through the entity's own to-many relation. The
        // date-windowed and active-only lists come from getActiveEmployeeListForGroup.
        if (employeeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDao targetDao = daoSession.getEmployeeDao();
            List<Employee> employeeListNew = targetDao._queryGroups_EmployeeList(id);
            synchronized (this) {
                if (employeeList == null) {
                    employeeList = employeeListNew;
                }
            }
        }
        return employeeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetEmployeeList() {
        // Clears the cached employee list so the next getEmployeeList call queries again.
        employeeList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GroupManager> getGroupManagerList() {
        // Cached manager rows used by isManager. After a sync rewrites managers,
        // resetGroupManagerList is needed for the change to show here.
        if (groupManagerList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupManagerDao targetDao = daoSession.getGroupManagerDao();
            List<GroupManager> groupManagerListNew = targetDao._queryGroups_GroupManagerList(id);
            synchronized (this) {
                if (groupManagerList == null) {
                    groupManagerList = groupManagerListNew;
                }
            }
        }
        return groupManagerList;
    }


    /**
     * Uses the current payroll period's start and end from RemotePayrollHelper as the membership
     * window.
     */
    public List<Employee> getActiveEmployeeListForGroup() {
        return this.getActiveEmployeeListForGroup(RemotePayrollHelper.getInstance().getPeriodStartDate(), RemotePayrollHelper.getInstance().getPeriodEndDate());
    }

    /**
     * Returns active, unarchived employees whose GROUP_EMPLOYEE membership for this group lies
     * inside the given window. It returns null when the query fails.
     */
    public List<Employee> getActiveEmployeeListForGroup(long startDate, long endDate) {
        List<Employee> tempEmployeeList;
        try {
            // All three values are bound as strings, in order: group id, window start, window end.
            String[] params = new String[]{String.valueOf(id), String.valueOf(startDate), String.valueOf(endDate)};
            // A membership counts only if it starts on or after startDate and ends on or before
            // endDate. Example: window 100 to 200 keeps a membership from 120 to 180 but drops one
            // from 90 to 180.
            tempEmployeeList = daoSession.getEmployeeDao()
                    .queryRaw("WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_EMPLOYEE WHERE GROUP_ID = ? AND START_DATE >= ? AND END_DATE <= ?)" +
                            " AND IS_ARCHIVED = 0" +
                            " AND IS_ACTIVE = 1", params);
        } catch (Exception exception) {
            // Any failure, including a detached entity whose daoSession is null, yields null
            // rather than an empty list.
            tempEmployeeList = null;
            LogUtility.printErrorMessage("Groups", exception);
        }
        return tempEmployeeList;
    }

    /**
     * Returns equipment linked to this group in GROUP_TO_EQUIPMENT. No archived or active filter
     * is applied here, unlike the employee query.
     */
    public List<Equipment> getActiveEquipmentListForGroup() {
        List<Equipment> tempEquipmentList;
        try {
            tempEquipmentList = daoSession.getEquipmentDao()
                    .queryRaw("WHERE _id IN (SELECT EQUIPMENT_ID AS _id FROM GROUP_TO_EQUIPMENT WHERE GROUP_ID = ?)", String.valueOf(id));
        } catch (Exception exception) {
            // Null signals failure, so callers must check for it before iterating.
            tempEquipmentList = null;
            LogUtility.printErrorMessage("GROUPS", exception);
        }
        return tempEquipmentList;
    }

    /**
     * Uses the period bounds both as the membership window and as the time-sheet window.
     */
    public static List<Employee> getEmployeeListForGroup(long groupId, long periodStartDate, long periodEndDate) {
        return Groups.getEmployeeListForGroup(groupId, periodStartDate, periodEndDate, periodStartDate, periodEndDate);
    }

    /**
     * Builds the employee list for a group's time sheet: members in the period window, then
     * employees whose time the logged-in user may see through manager, named-user, job-manager or
     * GL-manager roles. Time entries are read for the separate time-sheet window.
     */
    public static List<Employee> getEmployeeListForGroup(long groupId, long periodStartDate, long periodEndDate, long timeSheetStartDate, long timeSheetEndDate) {
        List<Employee> tempEmployeeList = new ArrayList<>();
        try {
            //* Get group.
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // An unknown group id gives an empty list, not null.
            if (group == null) {
                return tempEmployeeList;
            }

            //* Get group member list.
            String[] params = new String[]{String.valueOf(groupId), String.valueOf(periodStartDate), String.valueOf(periodEndDate)};
            // This replaces the empty starting list, so the member query result is the base that
            // the later steps add to.
            tempEmployeeList = DaoHelper.getInstance().getDaoSession().getEmployeeDao()
                    .queryRaw("WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_EMPLOYEE WHERE GROUP_ID = ? AND START_DATE >= ? AND END_DATE <= ?)" +
                            " AND IS_ARCHIVED = 0" +
                            " AND IS_ACTIVE = 1", params);

            //* Get all time records for group.
            List<Time> timeList = RemotePayrollHelper.getTimeEntriesForGroup(groupId, timeSheetStartDate, timeSheetEndDate);

            // Every role check below reads this user. A null user throws, and the catch returns
            // the list as built so far.
            User loggedInUser = RemotePayrollHelper.getInstance().getLoggedInUser();

            // Managers and named users also see non-members who logged time in the window. Only
            // entries with positive units add an employee, and contains keeps each employee once.
            if (group.isManager(loggedInUser) || group.isNamedUser(loggedInUser)) {
                //* Add all employee those times exists in time sheet.
                if (timeList != null) {
                    for (Time time : timeList) {
                        if (!tempEmployeeList.contains(time.getEmployee())
                                && time.getUnits() > 0) {
                            tempEmployeeList.add(time.getEmployee());
                        }
                    }
                }
            } else {
                //* Add logged in user as employee.
                if (tempEmployeeList.isEmpty() && loggedInUser.getEmployee() != null) {
                    // Other users see only themselves, and only when the member query found
                    // nobody.
                    tempEmployeeList.add(loggedInUser.getEmployee());
                }
            }

            //* Add group member those times exists in time sheet.
            List<Time> timeListToShow = new ArrayList<>();

            //* Add time for job manager.
            ApprovalPath jobManagerApprovalPath = group.getJobManagerApprovalPath(loggedInUser);
            // The job-manager step needs both a matching approval path on this group and the
            // user's own job-manager role.
            if (jobManagerApprovalPath != null) {
                // The path type is stored as text and parsed here. A non-numeric value throws and
                // ends the method through the catch.
                AppConstants.PathTypeEnum pathTypeEnum = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(jobManagerApprovalPath.getPathType()));
                if (loggedInUser.isJobManager() && pathTypeEnum == AppConstants.PathTypeEnum.PATH_TYPE_JOB_SITE_MANAGER) {
                    // Add employees/time.

                    //* Get all jobs assigned to job manager.
                    List<Job> jobList = group.getJobList(loggedInUser);

                    // Collects times coded to one of the user's jobs. This loop reads timeList
                    // without a null check.
                    for (Time time : timeList) {
                        if (!timeListToShow.contains(time) && time.getJob() != null && jobList.contains(time.getJob())) {
                            timeListToShow.add(time);
                        }
                    }
                }
            }


            //* Add time for GL manager.
            ApprovalPath glManagerApprovalPath = group.getGeneralLedgerManagerApprovalPath(loggedInUser);
            // The GL step works like the job step, but uses the user's general ledger account
            // assignments.
            if (glManagerApprovalPath != null) {
                AppConstants.PathTypeEnum pathTypeEnum = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(glManagerApprovalPath.getPathType()));
                if (loggedInUser.isGeneralLedgerAccountManager() && pathTypeEnum == AppConstants.PathTypeEnum.PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER) {
                    //* Add employees/time.
                    List<GeneralLedgerAccount> generalLedgerAccounts = group.getGeneralLedgerAccount(loggedInUser);

                    for (Time time : timeList) {
                        // A time is added only if it has a job and its general ledger account is
                        // among the user's accounts. timeListToShow's contains check stops a time
                        // found by both steps from being added twice.
                        if (!timeListToShow.contains(time) && time.getJob() != null && generalLedgerAccounts.contains(time.getGeneralLedgerAccount())) {
                            timeListToShow.add(time);
                        }
                    }
                }
            }

            //* Add all employee those times exists in time sheet.
            for (Time time : timeListToShow) {
                // Adds employees from the role-based times after both steps, keeping only
                // positive-unit entries and skipping employees already listed.
                if (!tempEmployeeList.contains(time.getEmployee())
                        && time.getUnits() > 0) {
                    tempEmployeeList.add(time.getEmployee());
                }
            }
        } catch (Exception exception) {
            // Errors are logged, and the list as built up to the failure is returned.
            LogUtility.printErrorMessage("Groups", exception);
        }
        return tempEmployeeList;
    }

    /**
     * Returns the first approval path of job site manager type whose job manager type id is one
     * the user holds. It returns null when none match or when parsing a path type fails.
     */
    private ApprovalPath getJobManagerApprovalPath(User user) {
        ApprovalPath approvalPath = null;
        try {
            for (ApprovalPath path : getApprovalPathList()) {
                // The string path type is parsed for each path, so one unparsable path aborts the
                // whole search and gives null.
                if (AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(path.getPathType())) == AppConstants.PathTypeEnum.PATH_TYPE_JOB_SITE_MANAGER) {
                    // The break keeps the first qualifying path in list order, so path order
                    // decides which one is used.
                    if (isPathTypeJobManagerType(user, path.getJobManagerTypeId())) {
                        approvalPath = path;
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            approvalPath = null;
            LogUtility.printErrorMessage("Groups", exception);
        }

        return approvalPath;
    }

    /**
     * Same search as getJobManagerApprovalPath, for paths of general ledger account manager type,
     * matched against the user's GL manager type ids.
     */
    private ApprovalPath getGeneralLedgerManagerApprovalPath(User user) {
        ApprovalPath approvalPath = null;
        try {
            for (ApprovalPath path : getApprovalPathList()) {
                if (AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(path.getPathType())) == AppConstants.PathTypeEnum.PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER) {
                    // The first path whose GL manager type the user holds wins, and later paths
                    // are not checked.
                    if (isPathTypeGeneralLedgerAccountManager(user, path.getGeneralLedgerAccountManagerTypeId())) {
                        approvalPath = path;
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            approvalPath = null;
            LogUtility.printErrorMessage("Groups", exception);
        }

        return approvalPath;
    }

    /**
     * True when any of the user's JobManager rows has a resolved type with the given type id.
     * Errors are logged and give false.
     */
    private boolean isPathTypeJobManagerType(User user, long jobManagerTypeId) {
        boolean ret = false;
        try {
            List<JobManager> jobManagerList = user.getJobManagerList();
            if (jobManagerList != null) {
                for (JobManager jobManager : jobManagerList) {
                    // The non-null type check requires the related type row to resolve, not only
                    // the id to match.
                    if (jobManager.getJobManagerType() != null
                            && jobManager.getJobManagerTypeId() == jobManagerTypeId) {
                        ret = true;
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("GROUPS", exception);
        }

        return ret;
    }

    /**
     * True when any of the user's GL manager rows has a resolved type whose relation id equals the
     * given id. Errors give false.
     */
    private boolean isPathTypeGeneralLedgerAccountManager(User user, long generalLedgerAccountManagerTypeId) {
        boolean ret = false;
        try {
            List<GeneralLedgerAccountManager> generalLedgerAccountManagerList = user.getGeneralLedgerAccountManagerList();
            if (generalLedgerAccountManagerList != null) {
                for (GeneralLedgerAccountManager generalLedgerAccountManager : generalLedgerAccountManagerList) {
                    // Compares getGeneralLedgerAccountManagerTypeRelationId, so the path's type id
                    // must be in the same id space as that relation column.
                    if (generalLedgerAccountManager.getGeneralLedgerAccountManagerType() != null
                            && generalLedgerAccountManager.getGeneralLedgerAccountManagerTypeRelationId() == generalLedgerAccountManagerTypeId) {
                        ret = true;
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("GROUPS", exception);
        }

        return ret;
    }

    /**
     * Collects the job of each JobManager row for the user, across all groups, in query order.
     * This is the job set that decides which times a job manager sees.
     */
    private List<Job> getJobList(User user) {
        List<Job> jobList = new ArrayList<>();
        try {
            //* Get all jobs assigned to job manager.
            JobManagerDao jobManagerDao = daoSession.getJobManagerDao();
            // in() with a single id acts as an equality filter on the user relation.
            QueryBuilder queryBuilder = jobManagerDao.queryBuilder()
                    .where(JobManagerDao.Properties.UserRelationId.in(user.getId()));
            List<JobManager> jobManagerList = queryBuilder.list();
            for (JobManager jobManager : jobManagerList) {
                jobList.add(jobManager.getJob());
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
        return jobList;
    }

    /**
     * Collects the account of each GL manager row for the user, across all groups. Failures are
     * logged and leave the list partial or empty.
     */
    private List<GeneralLedgerAccount> getGeneralLedgerAccount(User user) {
        List<GeneralLedgerAccount> generalLedgerAccountList = new ArrayList<>();
        try {
            GeneralLedgerAccountManagerDao generalLedgerAccountManagerDao = daoSession.getGeneralLedgerAccountManagerDao();
            QueryBuilder queryBuilder = generalLedgerAccountManagerDao.queryBuilder()
                    .where(GeneralLedgerAccountManagerDao.Properties.UserRelationId.in(user.getId()));
            List<GeneralLedgerAccountManager> generalLedgerAccountManagerList = queryBuilder.list();
            for (GeneralLedgerAccountManager generalLedgerAccountManager : generalLedgerAccountManagerList) {
                generalLedgerAccountList.add(generalLedgerAccountManager.getGeneralLedgerAccount());
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
        return generalLedgerAccountList;
    }

    /**
     * Chooses between the logged-in user's own employee record and the full group roster,
     * depending on the user's roles. It returns null on failure.
     */
    public List<Employee> getApprovalEmployeeListForGroup() {
        List<Employee> tempEmployeeList;
        try {
            User loggedInUser = RemotePayrollHelper.getInstance().getLoggedInUser();
            EmployeeDao employeeDao = daoSession.getEmployeeDao();

            // Only a user with none of the three roles (group manager, job manager, named user)
            // falls into the self-only branch.
            if ((!isManager(loggedInUser))
                    && (!loggedInUser.isJobManager())
                    && (!isNamedUser(loggedInUser))) {
                // Matches the logged-in employee by server key and keeps only rows that are active
                // and not archived.
                tempEmployeeList = employeeDao
                        .queryRaw("WHERE IS_ARCHIVED = 0"
                                + " AND IS_ACTIVE = 1"
                                + " AND SERVER_KEY = ?", RemotePayrollHelper.getInstance().getLoggedInUserEmployee().getServerKey());
            } else {
                // Managers, job managers and named users get every active, unarchived employee
                // linked to this group in GROUP_TO_EMPLOYEE, with no date window.
                tempEmployeeList = employeeDao
                        .queryRaw("WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE GROUP_ID = ?)"
                                + " AND IS_ARCHIVED = 0"
                                + " AND IS_ACTIVE = 1", String.valueOf(getId()));
            }
        } catch (Exception exception) {
            // A failure, including a missing logged-in employee, gives null.
            tempEmployeeList = null;
            LogUtility.printErrorMessage("GROUPS", exception);
        }
        return tempEmployeeList;
    }

    /**
     * Decides whether the user may add members: payroll managers always may, and manager-like
     * roles may only when the group allows member management.
     */
    public boolean canAddEmployeeAllowed() {
        User loggedInUser = RemotePayrollHelper.getInstance().getLoggedInUser();
        // Counts as manager-like if the user manages this group, is a job or GL account manager
        // anywhere, or is a named user on this group's approval paths.
        boolean isGroupManager = (loggedInUser.isGroupManager(this)
                || loggedInUser.isJobManager()
                || loggedInUser.isGeneralLedgerAccountManager()
                || isNamedUser(loggedInUser));
        // Example: a group manager with ShouldAllowMemberManagement false gets false, while a
        // payroll manager gets true whatever the flag.
        return loggedInUser.isPayRollManager()
                || (isGroupManager
                && this.getShouldAllowMemberManagement() != null
                && this.getShouldAllowMemberManagement());
    }

    /**
     * Decides whether the user may add equipment. Equipment managers pass outright, and
     * manager-like roles need the equipment-management option.
     */
    public boolean canAddEquipmentAllowed() {
        // getEquipmentItemMode maps null to 0, so an unsynced mode blocks equipment adding for
        // every role.
        if (this.getEquipmentItemMode() != null && this.getEquipmentItemMode() != 0) {
            User loggedInUser = RemotePayrollHelper.getInstance().getLoggedInUser();
            boolean isGroupManager = (loggedInUser.isGroupManager(this)
                    || loggedInUser.isJobManager()
                    || loggedInUser.isGeneralLedgerAccountManager()
                    || isNamedUser(loggedInUser));
            // Example: equipment mode 1, a job manager and ShouldAllowEquipmentManagement true
            // give true; the same user with the option false gets false.
            return loggedInUser.isEquipmentManager()
                    || (isGroupManager
                    && this.getShouldAllowEquipmentManagement() != null
                    && this.getShouldAllowEquipmentManagement());
        }
        return false;
    }

    /**
     * Returns whether the job explorer is shown for this group and kind of time.
     */
    public boolean canShowJobExplorer(boolean isEquipmentTime) {
        User loggedInUser = RemotePayrollHelper.getInstance().getLoggedInUser();
        // The base right depends on the kind of time: equipment managers for equipment time,
        // payroll managers otherwise.
        boolean canShowJobExplorer = isEquipmentTime ? loggedInUser.isEquipmentManager() : loggedInUser.isPayRollManager();
        // Managing this group grants the explorer whatever the base right was.
        if (!canShowJobExplorer && loggedInUser.isGroupManager(this)) {
            canShowJobExplorer = true;
        }
        return canShowJobExplorer;
    }

    /**
     * Lists jobs linked to this group's permission set. The group's own id is bound as
     * GROUP_PERMISSION_ID, which matches how saveJobs stores the links.
     */
    public List<Job> getGroupPermissionJobs(boolean includeArchivedJob, boolean includeInactiveJob) {
        List<Job> tempJobList;
        try {
            // Each flag fixes one value of its column, 1 when true and 0 when false. These
            // literals are concatenated into the SQL, and only the id is bound.
            tempJobList = daoSession.getJobDao()
                    .queryRaw("WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID = ?)"
                            + " AND IS_ARCHIVED = " + (includeArchivedJob ? "1" : "0")
                            + " AND IS_ACTIVE = " + (includeInactiveJob ? "1" : "0"), String.valueOf(getId()));
        } catch (Exception exception) {
            // Null signals a failed query. An empty list means the query ran and found nothing.
            tempJobList = null;
            LogUtility.printErrorMessage("GROUPS - getGroupPermissionJobs ERROR : ", exception);
        }

        return tempJobList;
    }

    /**
     * Lists standard cost codes linked to this group's permission set, filtered on archived state,
     * and on active state for users who are not payroll managers.
     */
    public List<StandardCostCode> getGroupPermissionStandardCostCode(boolean includeArchivedCostCodes, boolean includeInActiveCostCodes) {
        List<StandardCostCode> tempCostCodeList;
        try {
            StandardCostCodeDao costCodeDao = daoSession.getStandardCostCodeDao();
            String query = "WHERE _id IN (SELECT STANDARD_COST_CODE_ID AS _id FROM GROUP_PERMISSION_TO_STANDARD_COST_CODE WHERE GROUP_PERMISSION_ID = ?)"
                    + " AND IS_ARCHIVED = " + (includeArchivedCostCodes ? "1" : "0");
            // Payroll managers skip the IS_ACTIVE condition, so they see codes whatever their
            // active state.
            if (!RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                query += " AND IS_ACTIVE = " + (includeInActiveCostCodes ? "1" : "0");
            }
            // The group id is the only bound parameter, and the flag values are already part of
            // the query text.
            tempCostCodeList = costCodeDao.queryRaw(query, String.valueOf(getId()));
        } catch (Exception exception) {
            tempCostCodeList = null;
            LogUtility.printErrorMessage("GROUPS - getGroupPermissionCostCode ERROR : ", exception);
        }

        return tempCostCodeList;
    }

    /**
     * Same rule as the cost-code lookup, for standard categories linked through
     * GROUP_PERMISSION_TO_STANDARD_CATEGORY.
     */
    public List<StandardCategory> getGroupPermissionStandardCategory(boolean includeArchivedCategory, boolean includeInActiveCategory) {
        List<StandardCategory> tempCategoryList;
        try {
            StandardCategoryDao categoryDao = daoSession.getStandardCategoryDao();
            String query = "WHERE _id IN (SELECT STANDARD_CATEGORY_ID AS _id FROM GROUP_PERMISSION_TO_STANDARD_CATEGORY WHERE GROUP_PERMISSION_ID = ?)"
                    + " AND IS_ARCHIVED = " + (includeArchivedCategory ? "1" : "0");
            // Only users who are not payroll managers get the IS_ACTIVE filter appended.
            if (!RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                query += " AND IS_ACTIVE = " + (includeInActiveCategory ? "1" : "0");
            }
            tempCategoryList = categoryDao.queryRaw(query, String.valueOf(getId()));
        } catch (Exception exception) {
            tempCategoryList = null;
            LogUtility.printErrorMessage("GROUPS - getGroupPermissionCategory ERROR : ", exception);
        }

        return tempCategoryList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetGroupManagerList() {
        // Forces isManager and the relation getter to read the manager rows again on next use.
        groupManagerList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PayTypeGroupAssignment> getPayTypeGroupAssignmentList() {
        // Pay type group assignments of this group, loaded once and cached until
        // resetPayTypeGroupAssignmentList.
        if (payTypeGroupAssignmentList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeGroupAssignmentDao targetDao = daoSession.getPayTypeGroupAssignmentDao();
            List<PayTypeGroupAssignment> payTypeGroupAssignmentListNew = targetDao._queryGroups_PayTypeGroupAssignmentList(id);
            synchronized (this) {
                if (payTypeGroupAssignmentList == null) {
                    payTypeGroupAssignmentList = payTypeGroupAssignmentListNew;
                }
            }
        }
        return payTypeGroupAssignmentList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPayTypeGroupAssignmentList() {
        // The next getPayTypeGroupAssignmentList call queries again, picking up rows written by
        // savePayTypeGroups.
        payTypeGroupAssignmentList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PunchCoding> getPunchCodingList() {
        // Punch codings of this group, filled lazily and kept until resetPunchCodingList.
        if (punchCodingList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchCodingDao targetDao = daoSession.getPunchCodingDao();
            List<PunchCoding> punchCodingListNew = targetDao._queryGroups_PunchCodingList(id);
            synchronized (this) {
                if (punchCodingList == null) {
                    punchCodingList = punchCodingListNew;
                }
            }
        }
        return punchCodingList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPunchCodingList() {
        punchCodingList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Time> getTimeList() {
        // All time rows related to this group through the entity relation, with no date or role
        // filtering.
        if (timeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeDao targetDao = daoSession.getTimeDao();
            List<Time> timeListNew = targetDao._queryGroups_TimeList(id);
            synchronized (this) {
                if (timeList == null) {
                    timeList = timeListNew;
                }
            }
        }
        return timeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTimeList() {
        // Clears the time cache so the next call reloads it.
        timeList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TimeCard> getTimeCardList() {
        // Time cards of this group, cached after the first load.
        if (timeCardList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeCardDao targetDao = daoSession.getTimeCardDao();
            List<TimeCard> timeCardListNew = targetDao._queryGroups_TimeCardList(id);
            synchronized (this) {
                if (timeCardList == null) {
                    timeCardList = timeCardListNew;
                }
            }
        }
        return timeCardList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTimeCardList() {
        timeCardList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EquipmentTime> getEquipmentTimeList() {
        // Equipment time rows related to this group, unfiltered and cached after the first load.
        if (equipmentTimeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeDao targetDao = daoSession.getEquipmentTimeDao();
            List<EquipmentTime> equipmentTimeListNew = targetDao._queryGroups_EquipmentTimeList(id);
            synchronized (this) {
                if (equipmentTimeList == null) {
                    equipmentTimeList = equipmentTimeListNew;
                }
            }
        }
        return equipmentTimeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetEquipmentTimeList() {
        equipmentTimeList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EquipmentTimeCard> getEquipmentTimeCardList() {
        // Equipment time cards of this group, cached after the first load.
        if (equipmentTimeCardList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeCardDao targetDao = daoSession.getEquipmentTimeCardDao();
            List<EquipmentTimeCard> equipmentTimeCardListNew = targetDao
                    ._queryGroups_EquipmentTimeCardList(id);
            synchronized (this) {
                if (equipmentTimeCardList == null) {
                    equipmentTimeCardList = equipmentTimeCardListNew;
                }
            }
        }
        return equipmentTimeCardList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetEquipmentTimeCardList() {
        equipmentTimeCardList = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Needs an attached entity. A detached one raises DaoException here instead of failing
        // inside greenDAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes all columns of this row. The id must already exist in the table.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this entity's columns from its row and overwrites any unsaved field changes.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Writes the group and returns its row id, choosing update or insert from the current id.
     */
    public long save() throws Exception {
        // An id that is null, 0 or negative counts as new. Example: id 0 takes the insert path and
        // is replaced by the generated row id.
        if (id != null && id > 0) {
            // There is no detached check here, unlike update(). With myDao null this throws a
            // NullPointerException, which onFavouriteMark's catch handles.
            myDao.update(this);
        } else {
            // insertOrReplace returns the row id, which is stored so later saves take the update
            // path.
            id = myDao.insertOrReplace(this);
        }
        return this.id;
    }

    /**
     * Upserts by server key through the given DAO, so a group received again from the server
     * reuses its existing row.
     */
    @Override
    public long save(IBaseDAO iBaseDAO) throws Exception {
        Exception exception = new Exception();
        // Any DAO other than GroupsDao is rejected with IllegalAccessException before any database
        // work.
        if (iBaseDAO == null || !(iBaseDAO instanceof GroupsDao)) {
            LogUtility.printErrorMessage(exception.getMessage());
            throw new IllegalAccessException("Require GroupsDao");
        }

        GroupsDao groupDao = (GroupsDao) iBaseDAO;

        // Finds existing rows with exactly this server key, so repeated syncs update instead of
        // adding duplicates.
        List<Groups> existingGroups = groupDao.queryRaw(
                "WHERE " + GroupsDao.Properties.ServerKey.columnName + " = ?",
                this.getServerKey());

        // With no match, this entity is inserted and the new row id is returned.
        if (existingGroups == null || existingGroups.size() == 0) {
            return groupDao.insertOrReplace(this);
        }

        // Example: server key K1 is already stored as row 12 and this instance has a null id; the
        // id becomes 12 and row 12 is overwritten with this instance's fields. Only the first
        // match is used if several rows share the key.
        setId(existingGroups.get(0).getId());
        groupDao.update(this);
        return getId().longValue();
    }

    // Check whether logged in user is a manager for this group
    public boolean isManager(User loggedInUser) {

        boolean isManager = false;

        // Uses the cached manager list, which needs an attached session on first use and a reset
        // to see managers written later.
        for (GroupManager groupManager : this.getGroupManagerList()) {
            // Matches on the manager row's user id only. Any manager type counts, and a null user
            // throws.
            if (groupManager.getUserRelationId() == loggedInUser.getId()) {
                isManager = true;
                break;
            }
        }

        return isManager;
    }

    // Check whether logged in user is a named user on an approval path of this group
    public boolean isNamedUser(User loggedInUser) {

        boolean isNamedUser = false;

        // Scans the cached approval paths, so resetApprovalPathList must be called for paths
        // rewritten by a sync to count.
        for (ApprovalPath approvalPath : this.getApprovalPathList()) {
            // Paths without a user id are skipped, so only paths naming a specific user can make
            // someone a named user.
            if (approvalPath.getUserId() != null && approvalPath.getUserId().equals(loggedInUser.getId())) {
                isNamedUser = true;
                break;
            }
        }

        return isNamedUser;
    }

    // Get the approval summary detail for selected date
    public List<ApprovalSummary> getApprovalSummaryDetails(long startDate, long endDate) {
        // Builds one ApprovalSummary per employee and approval status, with units added per pay
        // type, then adds empty summaries for active employees who logged no time. It returns null
        // on any failure.
        try {
            RemotePayrollHelper.getInstance().getLoggedInUser();
            // The employee list and the time entries come from RemotePayrollHelper rather than
            // from this instance, and only the entries use the given dates.
            List<Employee> employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
            List<Time> timeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroup(startDate, endDate);

            List<Employee> totalTimeEntriesForSummary = new ArrayList<>();
            List<ApprovalSummary> approvalSummaryItems = new ArrayList<>();

            // Zero-unit entries are skipped entirely, so they neither create summaries nor mark an
            // employee as having time.
            for (Time time : timeEntries) {
                if (time.getUnits() != 0) {
                    // The status is worked out per entry, so one employee can have several
                    // summaries, one for each status among their entries.
                    AppConstants.ApprovalStatus approvalStatus = RemotePayrollHelper.getInstance().getApprovalStatus(time.getGroupId(), time, true);

                    ApprovalSummary approvalSummary = null;

                    // Looks for a summary with the same employee id and status. A time with a
                    // server key may join any such summary, but an unsynced time may join only one
                    // already marked non-sync. The loop does not break, so the last match in the
                    // list wins.
                    for (ApprovalSummary item : approvalSummaryItems) {
                        if (item.getEmployee().getId() == time.getEmployeeId() &&
                                item.getApprovalStatus() == approvalStatus) {
                            if (!Utility.isEmpty(time.getServerKey()) || item.isNonSyncTime()) {
                                approvalSummary = item;
                            }
                        }
                    }

                    if (approvalSummary == null) {
                        // Entries for employees outside the active list get no summary, so their
                        // units are left out of the result.
                        if (employeeList.contains(time.getEmployee())) {
                            approvalSummary = new ApprovalSummary();
                            approvalSummary.setEmployee(time.getEmployee());
                            approvalSummary.setGroup(time.getGroups());
                            approvalSummary.setApprovalStatus(approvalStatus);

                            //<editor-fold desc="NON-SYNC Solution">
                            if (Utility.isEmpty(time.getServerKey())) {
                                // The first unsynced time for an employee and status creates a
                                // summary marked non-sync, which later unsynced times can join.
                                // Example: a synced 4-unit time and an unsynced 2-unit time with
                                // the same status give two summaries.
                                approvalSummary.setIsNonSyncTime(true);
                            }
                            //</editor-fold>

                            //<editor-fold desc="ATTENDANCE Solution">
                            approvalSummary.setAttendanceTotal(RemotePayrollHelper.getAttendanceWeeklyTotal(approvalSummary.getEmployee().getId(), startDate, endDate));
                            //</editor-fold>

                            approvalSummaryItems.add(approvalSummary);
                        }
                    }

                    // A null summary here means the employee was not in the active list, so this
                    // entry adds nothing.
                    if (approvalSummary != null) {
                        PayTypeSummary payTypeSummary = null;
                        List<PayTypeSummary> payTypeSummaries = approvalSummary.getPayTypeSummaries();

                        if (payTypeSummaries != null) {
                            for (PayTypeSummary item : payTypeSummaries) {
                                // Units for the same pay type id are added into the existing pay
                                // type summary. Example: 4 and 3 units of pay type P give one
                                // entry of 7.
                                if (item.getPayType().getId() == time.getPayTypeId()) {
                                    // Ignore zero unit employees
                                    if (time.getUnits() != 0) {
                                        item.setUnits(item.getUnits() + time.getUnits());
                                        payTypeSummary = item;
                                    }
                                }
                            }
                        } else {
                            // A summary with no pay type list gets a new one, which is attached
                            // below only when an entry is created.
                            payTypeSummaries = new ArrayList<>();
                        }

                        // A pay type not seen yet for this summary gets its own entry, stamped
                        // with the requested dates and this entry's status and group.
                        if (payTypeSummary == null) {
                            payTypeSummary = new PayTypeSummary();
                            payTypeSummary.setEmployee(time.getEmployee());
                            payTypeSummary.setApprovalStatus(approvalStatus);
                            payTypeSummary.setGroups(time.getGroups());
                            payTypeSummary.setStartDate(startDate);
                            payTypeSummary.setEndDate(endDate);
                            payTypeSummary.setUnits(time.getUnits());
                            payTypeSummary.setPayType(time.getPayType());
                            payTypeSummaries.add(payTypeSummary);

                            // Re-attaching the list is needed only for a newly created list. For
                            // an existing list the add above already updated it.
                            approvalSummary.setPayTypeSummaries(payTypeSummaries);
                        }

                        //* Remember employees that already have a summary.
                        if (!totalTimeEntriesForSummary.contains(approvalSummary.getEmployee())) {
                            totalTimeEntriesForSummary.add(approvalSummary.getEmployee());
                        }
                    }
                }
            }

            //* Add employees which don't have time entries.
            for (Employee employee : employeeList) {
                // Active employees with no nonzero entries still get a summary with no pay types,
                // tied to the helper's selected group and carrying an attendance total.
                if (!totalTimeEntriesForSummary.contains(employee)) {
                    ApprovalSummary approvalSummary = new ApprovalSummary();
                    approvalSummary.setEmployee(employee);
                    approvalSummary.setGroup(RemotePayrollHelper.getInstance().getSelectedGroup());

                    //<editor-fold desc="ATTENDANCE Solution">
                    approvalSummary.setAttendanceTotal(RemotePayrollHelper.getAttendanceWeeklyTotal(approvalSummary.getEmployee().getId(), startDate, endDate));
                    //</editor-fold>

                    approvalSummaryItems.add(approvalSummary);
                }
            }

            // Order of the result: summaries in the order their first entries appeared, then the
            // employees without time in roster order.
            return approvalSummaryItems;
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
            // Callers must handle null here as well as an empty list.
            return null;
        }
    }

    // Get the visible time records between start and end date.
    public List<Time> getVisibleTimeRecordsWithStartDateEndDate(long startDate, long endDate, User user) {
        // Collects the time records the user may see in this group between the dates by merging
        // five role-based sources and removing duplicates.
        List<Time> resultTime = new ArrayList<>();

        // validation
        if (startDate < 0 || endDate < 0) {
            // Negative bounds return null rather than an empty list.
            return null;
        }

        try {
            List<Time> tempAllTime = new ArrayList<>();
            // Sources are gathered in this order, and for a record found by several sources the
            // copy from the earliest source is kept.
            tempAllTime.addAll(getTimeListForEmployee(startDate, endDate, user));                // Employee
            tempAllTime.addAll(getGroupManagerTimeList(startDate, endDate, user));                // Group Manager
            tempAllTime.addAll(getGLManagerTimeList(startDate, endDate, user));                    // GL Account Manager
            tempAllTime.addAll(getJobManagerTimeList(startDate, endDate, user));                // Job Manager
            tempAllTime.addAll(getNamedUserTimeList(startDate, endDate, user));                    // Named User


            // Quadratic dedupe: a record is dropped if it equals, or shares an id with, one
            // already kept. Example: a time returned by both the employee and group-manager
            // sources is kept once.
            for (Time time : tempAllTime) {
                boolean isDuplicate = false;
                for (Time alreadyAddedTime : resultTime) {
                    if (time.equals(alreadyAddedTime) || time.getId().equals(alreadyAddedTime.getId())) {
                        isDuplicate = true;
                        break;
                    }
                }
                // Records of other groups are dropped here, since the source queries are not
                // limited to this group. this.id is unboxed for the comparison, so a null id
                // throws and the catch returns what was kept.
                if (!isDuplicate && time.getGroupId() == this.id) {
                    resultTime.add(time);
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }

        return resultTime;
    }

    /**
     * Returns the user's own time entries in the date range, in any group that has a PATH_TYPE 1
     * approval path.
     */
    private List<Time> getTimeListForEmployee(long startDate, long endDate, User user) {
        List<Time> timeList = new ArrayList<>();

        // A null user gets an empty list before any query runs.
        if (user == null) {
            return timeList;
        }

        try {
            // The query binds the employee id and both dates, inclusive. The scalar subquery is
            // true only when the time's group has a PATH_TYPE 1 path with a nonzero _id, because
            // SQLite reads a NULL result as false.
            Employee employee = user.getEmployee();
            // A user without an employee record sees none of their own time.
            if (employee == null) {
                return timeList;
            }

            //* Time for employee.
            timeList = DaoHelper.getInstance().getDaoSession().getTimeDao()
                    .queryRaw(" WHERE T.EMPLOYEE_ID = ? AND (SELECT _id FROM APPROVAL_PATH WHERE PATH_TYPE = 1 AND GROUP_ID = T.GROUP_ID) " +
                                    "AND T.ENTRY_DATE  >= ?  " +
                                    "AND T.ENTRY_DATE <= ?",
                            String.valueOf(employee.getId()), String.valueOf(startDate), String.valueOf(endDate));
        } catch (Exception exception) {
            // On failure the list from before the query, empty at that point, is returned.
            LogUtility.printErrorMessage("Group", exception);
        }

        return timeList;
    }

    /**
     * Returns times in groups the user manages, where the group has a PATH_TYPE 5 path and one of
     * its approval paths names a manager type the user holds for that group.
     */
    private List<Time> getGroupManagerTimeList(long startDate, long endDate, User user) {
        List<Time> timeList = new ArrayList<>();

        if (user == null) {
            return timeList;
        }

        // A user with no GroupManager rows anywhere is skipped before any query.
        if (user.getGroupManagerList().size() == 0) {
            return timeList;
        }

        try {
            Employee employee = user.getEmployee();
            // An employee record is required even though the query filters by user id.
            if (employee == null) {
                return timeList;
            }
            //* Time for group manager.
            //* Has employee entry for this group.
            List<Time> queriedTimeList = DaoHelper.getInstance().getDaoSession().getTimeDao()
                    .queryRaw(" WHERE ? IN (SELECT _id FROM USER U WHERE U._id IN (SELECT USER_RELATION_ID FROM GROUP_MANAGER GM WHERE GM.GROUP_RELATION_ID = T.GROUP_ID)) " +
                                    "AND (SELECT _id FROM APPROVAL_PATH WHERE PATH_TYPE = 5 AND GROUP_ID = T.GROUP_ID) " +
                                    "AND T.ENTRY_DATE  >= ?  " +
                                    "AND T.ENTRY_DATE <= ?",
                            String.valueOf(user.getId()), String.valueOf(startDate), String.valueOf(endDate));

            // The SQL only narrows to groups the user manages; the loops below check that the
            // manager type named on a path matches the user's type in that same group.
            if (queriedTimeList != null && queriedTimeList.size() > 0) {
                List<GroupManager> groupManagerList = user.getGroupManagerList();
                for (Time time : queriedTimeList) {
                    // Each time loads its group's cached approval paths, so a group shared by many
                    // times is queried only once.
                    List<ApprovalPath> approvalPathList = time.getGroups().getApprovalPathList();
                    boolean isFound = false;
                    for (ApprovalPath approvalPath : approvalPathList) {
                        for (GroupManager groupManager : groupManagerList) {
                            // Both the path's manager type and the manager row's group must match,
                            // so managing the group under a different type does not expose the
                            // time.
                            if (approvalPath.getGroupManagerType() != null &&
                                    approvalPath.getGroupManagerType().equals(groupManager.getGroupManagerType()) &&
                                    time.getGroups() != null &&
                                    time.getGroups().equals(groupManager.getGroups())) {
                                timeList.add(time);
                                // isFound stops both loops at the first match, so each time is
                                // added at most once.
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Group", exception);
        }

        return timeList;
    }

    /**
     * Returns times whose general ledger account the user manages, in groups with a PATH_TYPE 2
     * path, where a path's GL manager type matches the user's type for that account.
     */
    private List<Time> getGLManagerTimeList(long startDate, long endDate, User user) {
        List<Time> timeList = new ArrayList<>();

        if (user == null) {
            return timeList;
        }

        // Users with no GL manager rows are skipped before the query.
        if (user.getGeneralLedgerAccountManagerList().size() == 0) {
            return timeList;
        }

        try {
            Employee employee = user.getEmployee();
            // As with the other employee-time sources, a user without an employee record gets
            // nothing.
            if (employee == null) {
                return timeList;
            }

            //* Time for GL Manager.
            //* Has employee entry for this group.
            List<Time> queriedTimeList = DaoHelper.getInstance().getDaoSession().getTimeDao()
                    .queryRaw(" WHERE ? IN (SELECT _id FROM USER U WHERE U._id IN " +
                                    "(SELECT USER_RELATION_ID FROM GENERAL_LEDGER_ACCOUNT_MANAGER GAM WHERE GAM.GENERAL_LEDGER_ACCOUNT_RELATION_ID = T.GENERAL_LEDGER_ACCOUNT_ID)) " +
                                    "AND (SELECT _id FROM APPROVAL_PATH WHERE PATH_TYPE = 2 AND GROUP_ID = T.GROUP_ID) " +
                                    "AND T.ENTRY_DATE  >= ?  " +
                                    "AND T.ENTRY_DATE <= ?",
                            String.valueOf(user.getId()), String.valueOf(startDate), String.valueOf(endDate));

            // The SQL correlates the time's account with the user's GL manager rows; the Java loop
            // then requires a matching manager type on one of the group's paths.
            if (queriedTimeList != null && queriedTimeList.size() > 0) {
                List<GeneralLedgerAccountManager> generalLedgerAccountManagers = user.getGeneralLedgerAccountManagerList();
                for (Time time : queriedTimeList) {
                    List<ApprovalPath> approvalPathList = time.getGroups().getApprovalPathList();
                    boolean isFound = false;
                    for (ApprovalPath approvalPath : approvalPathList) {
                        for (GeneralLedgerAccountManager generalLedgerAccountManager : generalLedgerAccountManagers) {
                            // Match rule: path GL manager type equals the manager row's type, and
                            // the time's account equals that row's account.
                            if (approvalPath.getGeneralLedgerAccountManagerType() != null &&
                                    approvalPath.getGeneralLedgerAccountManagerType().equals(generalLedgerAccountManager.getGeneralLedgerAccountManagerType()) &&
                                    time.getGeneralLedgerAccount() != null &&
                                    time.getGeneralLedgerAccount().equals(generalLedgerAccountManager.getGeneralLedgerAccount())
                                    ) {
                                timeList.add(time);
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Group", exception);
        }

        return timeList;
    }

    /**
     * Returns times on jobs the user manages, in groups with a PATH_TYPE 3 path, where a path's
     * job manager type matches the user's type for that job.
     */
    private List<Time> getJobManagerTimeList(long startDate, long endDate, User user) {
        List<Time> timeList = new ArrayList<>();

        if (user == null) {
            return timeList;
        }

        // Users with no job manager rows are skipped without querying.
        if (user.getJobManagerList().size() == 0) {
            return timeList;
        }


        try {
            Employee employee = user.getEmployee();
            // An employee record is required here too, matching the other employee-time sources.
            if (employee == null) {
                return timeList;
            }

            //* Time for Job Manager.
            //* Has employee entry for this group.
            List<Time> queriedTimeList = DaoHelper.getInstance().getDaoSession().getTimeDao()
                    .queryRaw(" WHERE ? IN (SELECT _id FROM USER U WHERE U._id IN (SELECT USER_RELATION_ID FROM JOB_MANAGER JM WHERE JM.JOB_RELATION_ID = T.JOB_ID)) " +
                                    "AND (SELECT _id FROM APPROVAL_PATH WHERE PATH_TYPE = 3 AND GROUP_ID = T.GROUP_ID) " +
                                    "AND T.ENTRY_DATE  >= ?  " +
                                    "AND T.ENTRY_DATE <= ?",
                            String.valueOf(user.getId()), String.valueOf(startDate), String.valueOf(endDate));

            // The SQL finds times on jobs the user manages; the loop keeps those whose group has a
            // path naming the user's job manager type.
            if (queriedTimeList != null && queriedTimeList.size() > 0) {
                List<JobManager> jobManagers = user.getJobManagerList();
                for (Time time : queriedTimeList) {
                    List<ApprovalPath> approvalPathList = time.getGroups().getApprovalPathList();
                    boolean isFound = false;
                    for (ApprovalPath approvalPath : approvalPathList) {
                        for (JobManager jobManager : jobManagers) {
                            // Both the type and the job must match the same JobManager row, so a
                            // type held only for another job does not count.
                            if (approvalPath.getJobManagerType() != null &&
                                    approvalPath.getJobManagerType().equals(jobManager.getJobManagerType()) &&
                                    time.getJob() != null &&
                                    time.getJob().equals(jobManager.getJob())) {
                                timeList.add(time);
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Group", exception);
        }

        return timeList;
    }

    /**
     * Returns times whose USER_ID is the given user, when that user appears on some approval path
     * and the time's group has a PATH_TYPE 4 path.
     */
    private List<Time> getNamedUserTimeList(long startDate, long endDate, User user) {
        List<Time> timeList = new ArrayList<>();

        if (user == null) {
            return timeList;
        }

        try {
            // The nested subqueries reduce to two conditions: the time's USER_ID equals the bound
            // user id, and that id appears as USER_ID on some approval path in any group. No Java
            // filter follows the query.
            Employee employee = user.getEmployee();
            if (employee == null) {
                return timeList;
            }

            //* Time for Named User.
            //* Has employee entry for this group.
            timeList = DaoHelper.getInstance().getDaoSession().getTimeDao()
                    .queryRaw(" WHERE ? IN (SELECT _id FROM USER U WHERE U._id IN (SELECT USER_ID FROM APPROVAL_PATH AP WHERE AP.USER_ID = T.USER_ID)) " +
                                    "AND (SELECT _id FROM APPROVAL_PATH WHERE PATH_TYPE = 4 AND GROUP_ID = T.GROUP_ID) " +
                                    "AND T.ENTRY_DATE  >= ?  " +
                                    "AND T.ENTRY_DATE <= ?",
                            String.valueOf(user.getId()), String.valueOf(startDate), String.valueOf(endDate));
        } catch (Exception exception) {
            // Errors leave the list empty, since it is only replaced when the query succeeds.
            LogUtility.printErrorMessage("Group", exception);
        }

        return timeList;
    }

    // Get the equipment approval summary detail for selected date
    public List<EquipmentApprovalSummary> getEquipmentApprovalSummaryDetails(long startDate, long endDate) {
        // Builds one EquipmentApprovalSummary per equipment and approval status with summed units,
        // then adds empty summaries for listed equipment without time. It returns null on any
        // failure.
        try {
            User loggedInUser = RemotePayrollHelper.getInstance().getLoggedInUser();
            List<Equipment> equipmentList = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();

            List<EquipmentTime> timeEntries;

            // Managers and named users of this group see all of the group's equipment entries for
            // the dates. Others see only what their job, GL or group-manager roles expose.
            if (!this.isManager(loggedInUser) && !this.isNamedUser(loggedInUser)) {
                timeEntries = this.getVisibleEquipmentTimeRecordsWithStartDateEndDate(startDate, endDate, loggedInUser);
            } else {
                timeEntries = RemotePayrollHelper.getInstance().getEquipmentTimeEntriesForGroup(startDate, endDate);
            }

            List<Equipment> totalTimeEntriesForSummary = new ArrayList<>();
            List<EquipmentApprovalSummary> equipmentApprovalSummaryItems = new ArrayList<>();

            // Zero-unit entries are skipped, so they do not mark equipment as having time.
            for (EquipmentTime time : timeEntries) {
                if (time.getUnits() != 0) {
                    AppConstants.ApprovalStatus approvalStatus = RemotePayrollHelper.getInstance().getApprovalStatus(time.getGroupId(), time, true);

                    EquipmentApprovalSummary equipmentApprovalSummary = null;

                    // Reuse follows the employee rule: same equipment id and status, and an
                    // unsynced entry joins only a summary already marked non-sync. With no break,
                    // the last match wins.
                    for (EquipmentApprovalSummary item : equipmentApprovalSummaryItems) {
                        if (item.getEquipment().getId() == time.getEquipmentId() &&
                                item.getApprovalStatus() == approvalStatus) {
                            if (!Utility.isEmpty(time.getServerKey()) || item.isNonSyncTime()) {
                                equipmentApprovalSummary = item;
                            }
                        }
                    }
                    if (equipmentApprovalSummary == null) {
                        // Equipment not in the helper's active list gets no summary, so its units
                        // are not counted.
                        if (equipmentList.contains(time.getEquipment())) {
                            equipmentApprovalSummary = new EquipmentApprovalSummary();
                            equipmentApprovalSummary.setEquipment(time.getEquipment());
                            equipmentApprovalSummary.setGroup(time.getGroups());
                            equipmentApprovalSummary.setApprovalStatus(approvalStatus);

                            //<editor-fold desc="NON-SYNC Solution">
                            if (Utility.isEmpty(time.getServerKey())) {
                                // Unsynced entries start a separate summary, kept apart from the
                                // synced one with the same status.
                                equipmentApprovalSummary.setIsNonSyncTime(true);
                            }
                            //</editor-fold>

                            equipmentApprovalSummaryItems.add(equipmentApprovalSummary);
                        }
                    }

                    if (equipmentApprovalSummary != null) {
                        // Units add up on the summary itself, with no split by pay type. Example:
                        // 5 and 2 units for one piece of equipment and one status give a total of
                        // 7.
                        equipmentApprovalSummary.setTotalTimeUnits(equipmentApprovalSummary.getTotalTimeUnits() + time.getUnits());

                        //* Remember equipment that already has a summary.
                        if (!totalTimeEntriesForSummary.contains(equipmentApprovalSummary.getEquipment())) {
                            totalTimeEntriesForSummary.add(equipmentApprovalSummary.getEquipment());
                        }
                    }
                }
            }

            //* Add equipment which don't have equipment time entries.
            for (Equipment equipment : equipmentList) {
                // Listed equipment with no nonzero entries gets an empty summary tied to the
                // helper's selected group.
                if (!totalTimeEntriesForSummary.contains(equipment)) {
                    EquipmentApprovalSummary equipmentApprovalSummary = new EquipmentApprovalSummary();
                    equipmentApprovalSummary.setEquipment(equipment);
                    equipmentApprovalSummary.setGroup(RemotePayrollHelper.getInstance().getSelectedGroup());
                    equipmentApprovalSummaryItems.add(equipmentApprovalSummary);
                }
            }

            // Order of the result: summaries in the order their first entries appeared, then
            // equipment without time in list order.
            return equipmentApprovalSummaryItems;
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
            // Null means failure, for example when the visible-records call returned null for
            // negative dates.
            return null;
        }
    }

    /**
     * Getting the visible time records between start and end date.
     */
    public List<EquipmentTime> getVisibleEquipmentTimeRecordsWithStartDateEndDate(long startDate, long endDate, User user) {
        // Merges four role-based sources of equipment time, removes duplicates and keeps this
        // group's records.
        List<EquipmentTime> resultTime = new ArrayList<>();

        // validation
        if (startDate < 0 || endDate < 0) {
            // Negative bounds give null, which getEquipmentApprovalSummaryDetails turns into its
            // own null result through its catch.
            return null;
        }

        try {
            List<EquipmentTime> tempAllTime = new ArrayList<EquipmentTime>();
            // There is no own-entries source here, unlike the employee version, so a user with no
            // manager or named-user role gets nothing.
            tempAllTime.addAll(getGroupManagerEquipmentTimeList(startDate, endDate, user)); // Group Manager
            tempAllTime.addAll(getGLManagerEquipmentTimeList(startDate, endDate, user)); // GL Account Manager
            tempAllTime.addAll(getJobManagerEquipmentTimeList(startDate, endDate, user)); // Job Manager
            tempAllTime.addAll(getNamedUserEquipmentTimeList(startDate, endDate, user)); // Named User

            // Records equal to, or sharing an id with, a kept record are dropped, and the first
            // source's copy is kept.
            for (EquipmentTime equipmentTime : tempAllTime) {
                boolean isDuplicate = false;
                for (EquipmentTime alreadyAddedTime : resultTime) {
                    if (equipmentTime.equals(alreadyAddedTime) || equipmentTime.getId().equals(alreadyAddedTime.getId())) {
                        isDuplicate = true;
                        break;
                    }
                }
                // Filters to this group's id after merging, since the sources span every group the
                // user can reach.
                if (!isDuplicate && equipmentTime.getGroupId() == this.id) {
                    resultTime.add(equipmentTime);
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
        return resultTime;
    }

    /**
     * Unlike the employee-time sources, no employee record is required for the equipment variants.
     */
    private List<EquipmentTime> getGroupManagerEquipmentTimeList(long startDate, long endDate, User user) {
        List<EquipmentTime> equipmentTimeList = new ArrayList<>();
        // A null user or one without group manager rows short-circuits to an empty list.
        if (user == null || user.getGroupManagerList().size() == 0) {
            return equipmentTimeList;
        }

        try {
            // Time for group manager.
            // Has employee entry for this group.
            List<EquipmentTime> queriedTimeList = DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao()
                    .queryRaw(" WHERE ? IN (SELECT _id FROM USER U WHERE U._id IN (SELECT USER_RELATION_ID FROM GROUP_MANAGER GM WHERE GM.GROUP_RELATION_ID = T.GROUP_ID)) " +
                                    "AND (SELECT _id FROM APPROVAL_PATH WHERE PATH_TYPE = 5 AND GROUP_ID = T.GROUP_ID) " +
                                    "AND T.ENTRY_DATE  >= ?  " +
                                    "AND T.ENTRY_DATE <= ?",
                            String.valueOf(user.getId()), String.valueOf(startDate), String.valueOf(endDate));

            // Same two-stage filter as getGroupManagerTimeList: the SQL finds managed groups with
            // a PATH_TYPE 5 path, and the loop requires a path manager type that the user holds
            // for that group.
            if (queriedTimeList != null && queriedTimeList.size() > 0) {
                List<GroupManager> groupManagerList = user.getGroupManagerList();
                for (EquipmentTime equipmentTime : queriedTimeList) {
                    List<ApprovalPath> approvalPathList = equipmentTime.getGroups().getApprovalPathList();
                    boolean isFound = false;
                    for (ApprovalPath approvalPath : approvalPathList) {
                        // The match needs the path's manager type and the manager row's group to
                        // agree with the equipment time's group.
                        for (GroupManager groupManager : groupManagerList) {
                            if (approvalPath.getGroupManagerType() != null &&
                                    approvalPath.getGroupManagerType().equals(groupManager.getGroupManagerType()) &&
                                    equipmentTime.getGroups() != null &&
                                    equipmentTime.getGroups().equals(groupManager.getGroups())) {
                                equipmentTimeList.add(equipmentTime);
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Group", exception);
        }
        return equipmentTimeList;
    }

    /**
     * Equipment time whose GL account the user manages, in groups with a PATH_TYPE 2 path,
     * filtered by matching GL manager type.
     */
    private List<EquipmentTime> getGLManagerEquipmentTimeList(long startDate, long endDate, User user) {
        List<EquipmentTime> equipmentTimeList = new ArrayList<>();
        // No GL manager rows means no query and an empty result.
        if (user == null || user.getGeneralLedgerAccountManagerList().size() == 0) {
            return equipmentTimeList;
        }

        try {
            // Time for GL Manager.
            // Has employee entry for this group.
            List<EquipmentTime> queriedTimeList = DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao()
                    .queryRaw(" WHERE ? IN (SELECT _id FROM USER U WHERE U._id IN " +
                                    "(SELECT USER_RELATION_ID FROM GENERAL_LEDGER_ACCOUNT_MANAGER GAM WHERE GAM.GENERAL_LEDGER_ACCOUNT_RELATION_ID = T.GENERAL_LEDGER_ACCOUNT_ID)) " +
                                    "AND (SELECT _id FROM APPROVAL_PATH WHERE PATH_TYPE = 2 AND GROUP_ID = T.GROUP_ID) " +
                                    "AND T.ENTRY_DATE  >= ?  " +
                                    "AND T.ENTRY_DATE <= ?",
                            String.valueOf(user.getId()), String.valueOf(startDate), String.valueOf(endDate));

            // Keeps an entry only if one of its group's paths names the user's GL manager type for
            // that entry's account.
            if (queriedTimeList != null && queriedTimeList.size() > 0) {
                List<GeneralLedgerAccountManager> generalLedgerAccountManagers = user.getGeneralLedgerAccountManagerList();
                for (EquipmentTime equipmentTime : queriedTimeList) {
                    List<ApprovalPath> approvalPathList = equipmentTime.getGroups().getApprovalPathList();
                    boolean isFound = false;
                    for (ApprovalPath approvalPath : approvalPathList) {
                        for (GeneralLedgerAccountManager generalLedgerAccountManager : generalLedgerAccountManagers) {
                            if (approvalPath.getGeneralLedgerAccountManagerType() != null &&
                                    approvalPath.getGeneralLedgerAccountManagerType().equals(generalLedgerAccountManager.getGeneralLedgerAccountManagerType()) &&
                                    equipmentTime.getGeneralLedgerAccount() != null &&
                                    equipmentTime.getGeneralLedgerAccount().equals(generalLedgerAccountManager.getGeneralLedgerAccount())) {
                                equipmentTimeList.add(equipmentTime);
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Group", exception);
        }
        return equipmentTimeList;
    }

    /**
     * Equipment time on jobs the user manages, in groups with a PATH_TYPE 3 path, filtered by
     * matching job manager type.
     */
    private List<EquipmentTime> getJobManagerEquipmentTimeList(long startDate, long endDate, User user) {
        List<EquipmentTime> equipmentTimeList = new ArrayList<>();
        // No job manager rows means no query and an empty result.
        if (user == null || user.getJobManagerList().size() == 0) {
            return equipmentTimeList;
        }

        try {
            // Time for Job Manager.
            // Has employee entry for this group.
            List<EquipmentTime> queriedTimeList = DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao()
                    .queryRaw(" WHERE ? IN (SELECT _id FROM USER U WHERE U._id IN (SELECT USER_RELATION_ID FROM JOB_MANAGER JM WHERE JM.JOB_RELATION_ID = T.JOB_ID)) " +
                                    "AND (SELECT _id FROM APPROVAL_PATH WHERE PATH_TYPE = 3 AND GROUP_ID = T.GROUP_ID) " +
                                    "AND T.ENTRY_DATE  >= ?  " +
                                    "AND T.ENTRY_DATE <= ?",
                            String.valueOf(user.getId()), String.valueOf(startDate), String.valueOf(endDate));

            // Type and job must both match the same JobManager row for an entry to be kept.
            if (queriedTimeList != null && queriedTimeList.size() > 0) {
                List<JobManager> jobManagers = user.getJobManagerList();
                for (EquipmentTime equipmentTime : queriedTimeList) {
                    List<ApprovalPath> approvalPathList = equipmentTime.getGroups().getApprovalPathList();
                    boolean isFound = false;
                    for (ApprovalPath approvalPath : approvalPathList) {
                        for (JobManager jobManager : jobManagers) {
                            if (approvalPath.getJobManagerType() != null &&
                                    approvalPath.getJobManagerType().equals(jobManager.getJobManagerType()) &&
                                    equipmentTime.getJob() != null &&
                                    equipmentTime.getJob().equals(jobManager.getJob())) {
                                equipmentTimeList.add(equipmentTime);
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Group", exception);
        }
        return equipmentTimeList;
    }

    /**
     * Equipment time whose USER_ID is the given user, when that user appears on an approval path
     * and the group has a PATH_TYPE 4 path.
     */
    private List<EquipmentTime> getNamedUserEquipmentTimeList(long startDate, long endDate, User user) {
        List<EquipmentTime> equipmentTimeList = new ArrayList<>();
        if (user == null) {
            return equipmentTimeList;
        }

        // Same subquery shape as getNamedUserTimeList, so it reduces to the entry's USER_ID
        // equalling the bound user id. The result is used without further filtering.
        try {
            // Time for Named User.
            // Has employee entry for this group.
            equipmentTimeList = DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao()
                    .queryRaw(" WHERE ? IN (SELECT _id FROM USER U WHERE U._id IN (SELECT USER_ID FROM APPROVAL_PATH AP WHERE AP.USER_ID = T.USER_ID)) " +
                                    "AND (SELECT _id FROM APPROVAL_PATH WHERE PATH_TYPE = 4 AND GROUP_ID = T.GROUP_ID) " +
                                    "AND T.ENTRY_DATE  >= ?  " +
                                    "AND T.ENTRY_DATE <= ?",
                            String.valueOf(user.getId()), String.valueOf(startDate), String.valueOf(endDate));
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Group", exception);
        }
        return equipmentTimeList;
    }

    /**
     * Returns top-level jobs the group may use, followed by their direct active children.
     */
    public List<Job> getActiveJobList(long groupId) {
        List<Job> jobList = new ArrayList<>();

        // Only the value "1" allows children with status 3 or 4. The preference is read once and
        // passed to every child query.
        boolean isCodingToClosedJobAllowed = AppPref.getInstance().getValue("AllowCodingToCloseJob").equalsIgnoreCase("1");

        // Only one level below the parents is loaded. Example: parents A and B with children A1,
        // A2 and B1 give [A, B, A1, A2, B1], and a child of A1 is never included.
        List<Job> parentJobList = getActiveParentJobList(groupId);
        jobList.addAll(parentJobList);

        for (Job job : parentJobList) {
            jobList.addAll(getActiveChildJobList(job.getId(), groupId, isCodingToClosedJobAllowed));
        }

        return jobList;
    }


    /**
     * Loads unarchived top-level jobs, ParentId 0, either all of them or only those linked to the
     * group's permission set.
     */
    private List<Job> getActiveParentJobList(long groupId) {
        List<Job> jobList = new ArrayList<>();
        try {
            JobDao jobDao = daoSession.getJobDao();
            GroupsDao groupDao = daoSession.getGroupsDao();

            // Loads the group by groupId, not this instance, so the access flag comes from the
            // stored row.
            Groups group = groupDao.load(groupId);

            // getCanAccessAllJobs returns a nullable Boolean. Null fails on unboxing, and the
            // empty catch turns that into an empty list.
            if (group.getCanAccessAllJobs()) {
                // Load all active jobs.
                jobList.addAll(jobDao.queryBuilder()
                        .where(JobDao.Properties.IsArchived.in("FALSE"))
                        .where(JobDao.Properties.ParentId.in(0))
                        .list());
            } else {
                // Load all active job associated with this group permission.
                String queryOptions = "WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID = ?)"
                        + " AND IS_ARCHIVED = " + (0)
                        + " AND PARENT_ID = " + 0;
                // Restricted groups use links whose GROUP_PERMISSION_ID equals the group id, the
                // key saveJobs writes. Parents are not filtered on IS_ACTIVE or STATUS here, only
                // children are.
                jobList.addAll(jobDao.queryRaw(queryOptions,
                        String.valueOf(group.getId())));
            }
        } catch (Exception e) {
        }

        // Failures are swallowed without logging, leaving an empty or partial list.
        return jobList;
    }

    /**
     * Returns the direct, active, unarchived children of one parent job, excluding status 3 and 4
     * unless allowed.
     */
    private List<Job> getActiveChildJobList(long parentJobId, long groupId, boolean isCodingToClosedJobAllowed) {
        List<Job> jobList = new ArrayList<>();
        try {
            JobDao jobDao = daoSession.getJobDao();
            GroupsDao groupDao = daoSession.getGroupsDao();

            // Reloads the group for every parent, so a list with many parents makes one group load
            // per parent.
            Groups group = groupDao.load(groupId);

            if (group.getCanAccessAllJobs()) {
                // Load all active jobs.
                if (isCodingToClosedJobAllowed) {
                    // When coding to those jobs is allowed, children are filtered only on archived
                    // state, active state and parent.
                    jobList = jobDao.queryBuilder()
                            .where(JobDao.Properties.IsArchived.in("FALSE"))
                            .where(JobDao.Properties.IsActive.in("TRUE"))
                            .where(JobDao.Properties.ParentId.in(parentJobId))
                            .list();
                } else {
                    // Otherwise children with status 3 or 4 are also excluded.
                    jobList = jobDao.queryBuilder()
                            .where(JobDao.Properties.IsArchived.in("FALSE"))
                            .where(JobDao.Properties.IsActive.in("TRUE"))
                            .where(JobDao.Properties.ParentId.in(parentJobId))
                            .where(JobDao.Properties.Status.notIn("3","4"))
                            .list();
                }

            } else {
                // Load all active job associated with this group permission.
                String queryOptions;
                // The restricted query keeps the same status rule, applied through SQL text
                // instead of the query builder.
                if (isCodingToClosedJobAllowed) {
                    queryOptions = "WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID = ?)"
                            + " AND IS_ARCHIVED = " + (0)
                            + " AND IS_ACTIVE = " + (1)
                            + " AND PARENT_ID = ?";
                } else {
                    queryOptions = "WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID = ?)"
                            + " AND IS_ARCHIVED = " + (0)
                            + " AND IS_ACTIVE = " + (1)
                            + " AND PARENT_ID = ?"
                            + " AND STATUS NOT IN (\"3\", \"4\")";
                }
                // Binds the group id and then the parent id, in the order of the two placeholders.
                jobList = jobDao.queryRaw(queryOptions,
                        String.valueOf(group.getId()),
                        String.valueOf(parentJobId));
            }
        } catch (Exception e) {
            // Unlike the parent lookup, failures here are logged.
            LogUtility.printErrorMessage("Groups", e);
        }
        return jobList;
    }

    /**
     * Ignores the group and its permission links: returns every active, unarchived standard cost
     * code. Failures give an empty list without logging.
     */
    public List<StandardCostCode> getCostCodeList() {
        List<StandardCostCode> costCodeList = new ArrayList<>();
        try {
            StandardCostCodeDao costCodeDao = daoSession.getStandardCostCodeDao();
            costCodeList = costCodeDao.queryBuilder()
                    .where(StandardCostCodeDao.Properties.IsArchived.in("FALSE"))
                    .where(StandardCostCodeDao.Properties.IsActive.in("TRUE"))
                    .list();
        } catch (Exception e) {
        }
        return costCodeList;
    }

    /**
     * Appends the id of each payroll group to selectedGroupIdList, which must be non-null
     * beforehand because this method never creates it.
     */
    private void getAllPayRollGroups() {

        //<editor-fold desc="Cannot be done on main thread">
        List<Groups> groups = RemotePayrollHelper.getInstance().getPayrollGroups();
        // A null result from the helper leaves the list unchanged.
        if (groups == null) {
            return;
        }
        //</editor-fold>

        for (Groups group : groups) {
            selectedGroupIdList.add(group.getId());
        }
    }

    /**
     * Turns a list into an SQL IN body using List.toString. Example: [3, 7] becomes "(3, 7)", and
     * an empty list becomes "()".
     */
    private String getInClauseOptions(List<Long> selectedGroupIdList) {
        return selectedGroupIdList.toString().replace("[", "(")
                .replace("]", ")");
    }

    /**
     * Returns certified classes linked to the given permission id, with no unrestricted-access
     * shortcut and no active filter.
     */
    public List<CertifiedClass> getActiveCertifiedClassList(long groupsId) {
        List<CertifiedClass> certifiedClassList = new ArrayList<>();

        try {
            CertifiedClassDao certifiedClassDao = daoSession.getCertifiedClassDao();

            GroupPermissionToCertifiedClassesDao groupPermissionToCertifiedClassesDao = daoSession.getGroupPermissionToCertifiedClassesDao();

            List<GroupPermissionToCertifiedClasses> groupPermissionToCertifiedClassesList = new ArrayList<>();


            // groupsId is concatenated into the SQL, not bound. GROUP BY CERTIFIED_CLASS_ID leaves
            // one link per class, so each class is loaded once.
            String querySb = "WHERE " + GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.columnName
                    + " = " + groupsId + " GROUP BY CERTIFIED_CLASS_ID";

            groupPermissionToCertifiedClassesList.addAll(groupPermissionToCertifiedClassesDao.queryRaw(querySb));

            for (GroupPermissionToCertifiedClasses groupPermissionToCertifiedClasses : groupPermissionToCertifiedClassesList) {
                long certifiedClassId = groupPermissionToCertifiedClasses.getCertifiedClassId();
                if (certifiedClassDao != null) {
                    // Classes are loaded one at a time in link order, with one load per link.
                    certifiedClassList.add(certifiedClassDao.load(certifiedClassId));
                }
            }
        } catch (Exception e) {
        }

        return certifiedClassList;
    }

    /**
     * Returns departments for the helper's selected group rather than this instance, both for the
     * access flag and for the permission id.
     */
    public List<Department> getActiveDepartmentList() {
        List<Department> departmentList = new ArrayList<>();

        try {
            Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
            DepartmentDao departmentDao = daoSession.getDepartmentDao();
            // getCanAccessAllDepartments can be null. Unboxing it then throws into the empty
            // catch, which returns an empty list.
            if (groups.getCanAccessAllDepartments()) {
                // Unrestricted groups get every active department, with archived state not
                // checked.
                departmentList = departmentDao.queryBuilder()
                        .where(DepartmentDao.Properties.IsActive.in("TRUE"))
                        .list();
            } else {
                List<GroupPermissionToDepartments> groupPermissionToDepartmentsList = new ArrayList<>();
                GroupPermissionToDepartmentsDao groupPermissionToDepartmentsDao = daoSession.getGroupPermissionToDepartmentsDao();

                // The restricted branch fills selectedGroupIdList with the selected group's id,
                // which is its permission id.
                selectedGroupIdList = new ArrayList<>();
                selectedGroupIdList.add(groups.getId());
                // The IN list holds only the selected group's id, and GROUP BY DEPARTMENT_ID keeps
                // one link per department.
                String querySb = "WHERE " + GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.columnName
                        + " IN " + getInClauseOptions(selectedGroupIdList)
                        + " GROUP BY DEPARTMENT_ID";

                groupPermissionToDepartmentsList.addAll(groupPermissionToDepartmentsDao.queryRaw(querySb));
                for (GroupPermissionToDepartments groupPermissionToDepartments : groupPermissionToDepartmentsList) {
                    long departmentId = groupPermissionToDepartments.getDepartmentId();
                    if (departmentDao != null) {
                        // Departments are loaded by id in link order, one load per link.
                        departmentList.add(departmentDao.load(departmentId));
                    }
                }
            }
        } catch (Exception e) {
        }

        // Failures are swallowed, so an empty list can mean either no departments or an error.
        return departmentList;
    }

    /**
     * The access flag is read from the group loaded by groupsId. The restricted branch filters
     * links by selectedGroupIdList, which it fills with groupsId first.
     */
    public List<GeneralLedgerAccount> getActiveGeneralLedgerAccountList(long groupsId) {
        List<GeneralLedgerAccount> generalLedgerAccountList = new ArrayList<>();

        try {
            GroupsDao groupsDao = daoSession.getGroupsDao();
            GeneralLedgerAccountDao generalLedgerAccountDao = daoSession.getGeneralLedgerAccountDao();
            // groupsDao.load gives null for an unknown id, and the call chain then throws into the
            // empty catch, returning an empty list.
            if (groupsDao.load(groupsId).getCanAccessAllGeneralLedgerAccounts()) {
                // Unrestricted groups get every active account, with archived state not checked.
                generalLedgerAccountList = generalLedgerAccountDao.queryBuilder()
                        .where(GeneralLedgerAccountDao.Properties.IsActive.in("TRUE")).list();
            } else {
                selectedGroupIdList = new ArrayList<>();
                selectedGroupIdList.add(groupsId);
                // The in() filter over a one-element list is equivalent to equality on groupsId.
                List<GroupPermissionToGeneralLedgerAccount> groupPermissionToGeneralLedgerAccounts
                        = daoSession.getGroupPermissionToGeneralLedgerAccountDao()
                        .queryBuilder()
                        .where(GroupPermissionToGeneralLedgerAccountDao.Properties.GroupPermissionId.in(selectedGroupIdList))
                        .list();
                for (GroupPermissionToGeneralLedgerAccount groupPermissionToGeneralLedgerAccount : groupPermissionToGeneralLedgerAccounts) {
                    long generalLedgerAccountId = groupPermissionToGeneralLedgerAccount.getGeneralLedgerAccountId();
                    if (generalLedgerAccountDao != null) {
                        // Each linked account is loaded by id in link order.
                        generalLedgerAccountList.add(generalLedgerAccountDao.load(generalLedgerAccountId));
                    }
                }
            }
        } catch (Exception e) {
        }

        return generalLedgerAccountList;
    }

    /**
     * Returns pay type memberships available to the given group through its pay type group
     * assignments, one per unarchived pay type.
     */
    public List<PayTypeGroupMembership> getActivePayTypeList(long groupId) {
        List<PayTypeGroupMembership> payTypeGroupMemberships = null;

        try {
            PayTypeGroupMembershipDao payTypeGroupMembershipDao = daoSession.getPayTypeGroupMembershipDao();
            // The list is created only after the DAO lookup succeeds. A failing session lookup
            // returns null, while a failing query returns an empty list.
            payTypeGroupMemberships = new ArrayList<>();

            // GROUP BY PAY_TYPE_ID keeps one membership per pay type among those whose pay type is
            // unarchived and whose pay type group is assigned to groupId.
            String sqlQuery = "WHERE T.PAY_TYPE_ID IN (SELECT _id AS PAY_TYPE_ID FROM PAY_TYPE WHERE IS_ARCHIVED = 0) AND ? IN (SELECT GROUP_ID FROM PAY_TYPE_GROUP_ASSIGNMENT WHERE PAY_TYPE_GROUP_RELATION_ID = T.PAY_TYPE_GROUP_ID) GROUP BY PAY_TYPE_ID";
            String[] parameterArray = new String[]{String.valueOf(groupId)};

            payTypeGroupMemberships.addAll(payTypeGroupMembershipDao.queryRawCreate(sqlQuery, parameterArray).list());
        } catch (Exception e) {
        }
        // Callers must handle both null and an empty list.
        return payTypeGroupMemberships;
    }

    /**
     * Returns active, unarchived pay type groups assigned to this group through
     * PAY_TYPE_GROUP_ASSIGNMENT, bound by this.id.
     */
    public List<PayTypeGroup> getPayTypeGroups() {
        List<PayTypeGroup> payTypeGroupList = new ArrayList<>();
        try {
            String sqlQuery = ",PAY_TYPE_GROUP_ASSIGNMENT T0 WHERE T._id IN (SELECT T0.PAY_TYPE_GROUP_RELATION_ID FROM PAY_TYPE_GROUP_ASSIGNMENT WHERE T0.GROUP_ID = ?) AND T.IS_ARCHIVED = 0 AND T.IS_ACTIVE = 1";
            String[] parameterArray = new String[]{String.valueOf(this.id)};
            // On failure the error is logged and the empty list created above is returned.
            payTypeGroupList = daoSession.getPayTypeGroupDao().queryRaw(sqlQuery, parameterArray);
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
        return payTypeGroupList;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Signature> getSignatureList() {
        // Signatures of this group, cached after the first load and cleared by resetSignatureList.
        if (signatureList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SignatureDao targetDao = daoSession.getSignatureDao();
            List<Signature> signatureListNew = targetDao
                    ._queryGroup_SignatureList(id);
            synchronized (this) {
                if (signatureList == null) {
                    signatureList = signatureListNew;
                }
            }
        }
        return signatureList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSignatureList() {
        signatureList = null;
    }

    /**
     * Copies only the server key, description and name. optString falls back to the current value
     * when a key is missing, so a partial object never blanks a field. Nothing is persisted.
     */
    public void fromEquipmentTimeJson(JSONObject groupJson) {
        try {
            serverKey = groupJson.optString("Id", serverKey);
            desc = groupJson.optString("Description", desc);
            name = groupJson.optString("Name", name);
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Missing keys become false rather than keeping the current value, unlike fromJson. Example: a
     * payload without CanEdit turns canEditTime off. The caller must save for the change to
     * persist.
     */
    public void fromGroupPermissionJson(JSONObject groupPermissionJson) {
        try {
            canCopyTime = groupPermissionJson.optBoolean("CanCopyTime", false);
            canEditTime = groupPermissionJson.optBoolean("CanEdit", false);
            canEditEquipmentTime = groupPermissionJson.optBoolean("CanEditEquipmentTime", false);
            canManageEquipment = groupPermissionJson.optBoolean("CanManageEquipment", false);
            canManageMembers = groupPermissionJson.optBoolean("CanManageMembers", false);
            isSelfEntryOnly = groupPermissionJson.optBoolean("IsSelfEntryOnly", false);
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Gropus", exception);
        }
    }

    /**
     * Copies the group's own fields from server JSON. With isSync true it also rewrites every
     * child collection, but the group row itself is not saved here.
     */
    public void fromJson(JSONObject groupJson, boolean isSync) {
        // A null object leaves the entity and the database untouched.
        if (groupJson == null) {
            return;
        }

        try {
            // The text fields keep their current values when their keys are missing, through
            // optString's fallback.
            serverKey = groupJson.optString("Id", serverKey);
            desc = groupJson.optString("Description", desc);
            name = groupJson.optString("Name", name);
            // Missing flags keep their current values, or fall back to active and not archived
            // when those values are null.
            isActive = groupJson.optBoolean("IsActive", this.isActive == null ? true : this.isActive);
            isArchived = groupJson.optBoolean("IsArchived", this.isArchived == null ? false : this.isArchived);
            version = groupJson.optLong("Version", this.version == null ? 0 : this.version);

            // Stamped before the child saves so every row they write shares this value, which then
            // serves as the cutoff for deleting stale rows.
            lastSyncedOn = DateConversion.getCurrentDate();

            // Child collections are rewritten only when isSync is true; otherwise only this
            // object's fields change. Every child save keys its rows by this.id, so the group must
            // already have a row id.
            if (isSync) {
                // Options only set fields. Each later call writes and prunes one child table and
                // catches its own errors, so a failure in one section does not stop the rest.
                saveOptions(groupJson.optJSONObject("Options"));
                saveEmployees(groupJson.optJSONArray("PayrollGroupMembers"));
                saveGroupManagers(groupJson.optJSONArray("PayrollGroupManagers"));
                saveApprovalPaths(groupJson.optJSONArray("ApprovalPaths"));
                savePayTypeGroups(groupJson.optJSONObject("AssignedPayTypeGroupInfo"));
                saveJobs(groupJson.optJSONObject("AssignedJobsInfo"));
                saveStandardCostCodes(groupJson.optJSONObject("AssignedStandardCostCodesInfo"));
                saveStandardCategories(groupJson.optJSONObject("AssignedStandardCategoriesInfo"));
                saveGeneralLedgerAccounts(groupJson.optJSONObject("AssignedGeneralLedgerAccountsInfo"));
                saveCertifiedClasses(groupJson.optJSONObject("AssignedCertifiedClassesInfo"));
                saveDepartments(groupJson.optJSONObject("AssignedDepartmentsInfo"));
                saveShifts(groupJson.optJSONObject("AssignedShiftsInfo"));
                saveLaborUnions(groupJson.optJSONObject("AssignedUnionsInfo"));
                saveLaborUnionLocals(groupJson.optJSONObject("AssignedUnionLocalsInfo"));
                saveLaborUnionClasses(groupJson.optJSONObject("AssignedUnionClassesInfo"));
                saveEquipments(groupJson.optJSONObject("AssignedEquipmentItemsInfo"));
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Copies the Options block into the mode and option fields. A null block leaves them all
     * unchanged.
     */
    private void saveOptions(JSONObject optionJson) {
        if (optionJson == null) {
            return;
        }

        // Each value falls back to the current field, or 0 when that is null. Example: with no
        // AccountUnitMode key and a field of 2, the field stays 2; with the field null it becomes
        // 0.
        accountUnitMode = optionJson.optInt("AccountUnitMode", this.accountUnitMode == null ? 0 : this.accountUnitMode);
        categoryUnitMode = optionJson.optInt("CategoryUnitMode", this.categoryUnitMode == null ? 0 : this.categoryUnitMode);
        certifiedClassUnitMode = optionJson.optInt("CertifiedClassUnitMode", this.certifiedClassUnitMode == null ? 0 : this.certifiedClassUnitMode);
        costCodeUnitMode = optionJson.optInt("CostCodeUnitMode", this.costCodeUnitMode == null ? 0 : this.costCodeUnitMode);
        customField1UnitMode = optionJson.optInt("CustomField1UnitMode", this.customField1UnitMode == null ? 0 : this.customField1UnitMode);
        customField2UnitMode = optionJson.optInt("CustomField2UnitMode", this.customField2UnitMode == null ? 0 : this.customField2UnitMode);
        customField3UnitMode = optionJson.optInt("CustomField3UnitMode", this.customField3UnitMode == null ? 0 : this.customField3UnitMode);
        customField4UnitMode = optionJson.optInt("CustomField4UnitMode", this.customField4UnitMode == null ? 0 : this.customField4UnitMode);
        customField5UnitMode = optionJson.optInt("CustomField5UnitMode", this.customField5UnitMode == null ? 0 : this.customField5UnitMode);
        departmentUnitMode = optionJson.optInt("DepartmentUnitMode", this.departmentUnitMode == null ? 0 : this.departmentUnitMode);
        descriptionUnitMode = optionJson.optInt("DescriptionUnitMode", this.descriptionUnitMode == null ? 0 : this.descriptionUnitMode);
        equipmentItemMode = optionJson.optInt("EquipmentItemMode", this.equipmentItemMode == null ? 0 : this.equipmentItemMode);
        jobHierarchyMode = optionJson.optInt("JobHierarchyMode", this.jobHierarchyMode == null ? 0 : this.jobHierarchyMode);
        projectUnitMode = optionJson.optInt("ProjectUnitMode", this.projectUnitMode == null ? 0 : this.projectUnitMode);
        revenueCodeMode = optionJson.optInt("RevenueCodeMode", this.revenueCodeMode == null ? 0 : this.revenueCodeMode);
        shiftUnitMode = optionJson.optInt("ShiftUnitMode", this.shiftUnitMode == null ? 0 : this.shiftUnitMode);
        unionClassUnitMode = optionJson.optInt("UnionClassUnitMode", this.unionClassUnitMode == null ? 0 : this.unionClassUnitMode);
        unionLocalUnitMode = optionJson.optInt("UnionLocalUnitMode", this.unionLocalUnitMode == null ? 0 : this.unionLocalUnitMode);
        unionUnitMode = optionJson.optInt("UnionUnitMode", this.unionUnitMode == null ? 0 : this.unionUnitMode);
        // The JSON keys spell Timesheet with a lower-case s while the fields use TimeSheet, so key
        // lookups must use the payload's spelling.
        dailyTimeSheetEmployeeFilter = optionJson.optInt("DailyTimesheetEmployeeFilter", this.dailyTimeSheetEmployeeFilter == null ? 0 : this.dailyTimeSheetEmployeeFilter);
        // Boolean options fall back to their current value, or false when that is null.
        isAttendanceEnabled = optionJson.optBoolean("IsAttendanceEnabled", this.isAttendanceEnabled == null ? false : this.isAttendanceEnabled);
        areShiftTimesEnabled = optionJson.optBoolean("AreShiftTimesEnabled", this.areShiftTimesEnabled == null ? false : this.areShiftTimesEnabled);
        shouldAllowDefaultTimeSheetCodings = optionJson.optBoolean("ShouldAllowDefaultTimesheetCodings", this.shouldAllowDefaultTimeSheetCodings == null ? false : this.shouldAllowDefaultTimeSheetCodings);
        shouldAllowEquipmentManagement = optionJson.optBoolean("ShouldAllowEquipmentManagement", this.shouldAllowEquipmentManagement == null ? false : this.shouldAllowEquipmentManagement);
        shouldAllowMemberManagement = optionJson.optBoolean("ShouldAllowMemberManagement", this.shouldAllowMemberManagement == null ? false : this.shouldAllowMemberManagement);
        shouldAutoManageTimeSheets = optionJson.optBoolean("ShouldAutoManageTimesheets", this.shouldAutoManageTimeSheets == null ? false : this.shouldAutoManageTimeSheets);
        shouldUsePunchClock = optionJson.optBoolean("ShouldUsePunchClock", this.shouldUsePunchClock == null ? false : this.shouldUsePunchClock);
        shouldUseStandardCostCodes = optionJson.optBoolean("ShouldUseStandardCostCodes", this.shouldUseStandardCostCodes == null ? false : this.shouldUseStandardCostCodes);
    }

    /**
     * Mirrors the payload's approval paths into this group's rows and deletes paths the payload no
     * longer contains.
     */
    private void saveApprovalPaths(JSONArray approvalPathJsonList) {
        try {
            ApprovalPathDao approvalPathDao = DaoHelper.getInstance().getDaoSession().getApprovalPathDao();
            if (approvalPathJsonList == null || approvalPathJsonList.length() == 0) {
                // An absent or empty array deletes every approval path of this group.
                approvalPathDao.queryBuilder().where(ApprovalPathDao.Properties.GroupId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int itemIndex = 0; itemIndex < approvalPathJsonList.length(); itemIndex++) {
                JSONObject approvalPathJson = approvalPathJsonList.getJSONObject(itemIndex);
                String approvalPathServerKey = approvalPathJson.optString("Id");

                // Each path is found by its server key and updated in place, so a path already
                // stored keeps its row.
                ApprovalPath approvalPath = DaoHelper.getInstance().getApprovalPath(approvalPathServerKey);
                // Binds the path to this group's id as it reads the JSON.
                approvalPath.fromJson(approvalPathJson, this.id);
                // Set after fromJson, so the stored stamp is the group's run stamp whatever
                // fromJson assigns.
                approvalPath.setLastSyncedOn(lastSyncedOn);

                approvalPath.save();
            }

            // Deletes paths of this group stamped before this run. Example: run stamp 1000; paths
            // written now carry 1000, and a path last written at 900 is removed. Any cached
            // approvalPathList still holds the old rows until reset.
            approvalPathDao.queryBuilder().where(ApprovalPathDao.Properties.GroupId.eq(this.id)
                    , ApprovalPathDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors assigned pay type groups: each group record is saved, an assignment row links it to
     * this group, and assignments missing from the payload are deleted.
     */
    private void savePayTypeGroups(JSONObject assignedPayTypeGroupJson) {
        if (assignedPayTypeGroupJson == null) {
            return;
        }
        try {
            // The unrestricted flag is updated even when the assigned list turns out to be empty.
            canAccessAllPayTypeGroups = assignedPayTypeGroupJson.optBoolean("HasUnrestrictedAccess", this.canAccessAllPayTypeGroups == null ? false : this.canAccessAllPayTypeGroups);

            PayTypeGroupAssignmentDao payTypeGroupAssignmentDao = DaoHelper.getInstance().getDaoSession().getPayTypeGroupAssignmentDao();
            // org.json's getJSONArray throws when AssignedCodes is missing or not an array. The
            // catch logs it and leaves the existing assignments in place.
            JSONArray assignedPayTypeGroupArray = assignedPayTypeGroupJson.getJSONArray("AssignedCodes");
            if (assignedPayTypeGroupArray == null || assignedPayTypeGroupArray.length() == 0) {
                // An empty AssignedCodes array removes every assignment of this group.
                payTypeGroupAssignmentDao.queryBuilder().where(PayTypeGroupAssignmentDao.Properties.GroupId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int payTypeGroupIndex = 0; payTypeGroupIndex < assignedPayTypeGroupArray.length(); payTypeGroupIndex++) {
                JSONObject payTypeGroupJson = assignedPayTypeGroupArray.getJSONObject(payTypeGroupIndex);
                String payTypeGroupServerKey = payTypeGroupJson.optString("Id");

                PayTypeGroup payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(payTypeGroupServerKey);
                payTypeGroup.fromJson(payTypeGroupJson);

                // save returns the pay type group's row id, which is the key for the assignment
                // lookup below.
                long payTypeRelationId = payTypeGroup.save();

                // An assignment is identified by this group's id and the pay type group's id. A
                // new one is created and attached to the session when none exists.
                PayTypeGroupAssignment groupPayTypeGroup = DaoHelper.getInstance().getGroupPayTypeGroup(this.id, payTypeRelationId);
                if (groupPayTypeGroup == null) {
                    groupPayTypeGroup = new PayTypeGroupAssignment();
                    groupPayTypeGroup.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPayTypeGroup.setGroupId(this.id);

                }
                groupPayTypeGroup.setPayTypeGroupRelationId(payTypeRelationId);
                // optInt gives 0 when Order is missing, so unordered entries sort together at 0.
                groupPayTypeGroup.setOrder(payTypeGroupJson.optInt("Order"));
                groupPayTypeGroup.setPayTypeGroupServerKey(payTypeGroupServerKey);
                groupPayTypeGroup.setLastSyncedOn(lastSyncedOn);
                groupPayTypeGroup.save();
            }

            // Removes assignments stamped before this run, so pay type groups dropped from the
            // payload lose their link to this group.
            payTypeGroupAssignmentDao.queryBuilder().where(PayTypeGroupAssignmentDao.Properties.GroupId.eq(this.id)
                    , PayTypeGroupAssignmentDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors the group's managers: each manager row is keyed by group, manager type and user, and
     * rows missing from the payload are deleted.
     */
    private void saveGroupManagers(JSONArray groupManagerJsonList) {
        try {
            GroupManagerDao groupManagerDao = DaoHelper.getInstance().getDaoSession().getGroupManagerDao();

            if (groupManagerJsonList == null || groupManagerJsonList.length() == 0) {
                // An absent or empty list deletes all manager rows of this group.
                groupManagerDao.queryBuilder().where(GroupManagerDao.Properties.GroupRelationId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int itemIndex = 0; itemIndex < groupManagerJsonList.length(); itemIndex++) {
                JSONObject groupManagerJson = groupManagerJsonList.getJSONObject(itemIndex);
                // Both lookups use server keys, and their getId is used directly. If either lookup
                // yields null, the call throws, which ends the loop and skips the stale-row
                // delete.
                long userId = DaoHelper.getInstance().getUser(groupManagerJson.optString("UserId")).getId();
                long groupManagerTypeId = DaoHelper.getInstance().getGroupManagerType(groupManagerJson.optString("ManagerTypeId")).getId();

                // The same user under two manager types gives two separate rows.
                GroupManager groupManager = DaoHelper.getInstance().getGroupManager(this.id, groupManagerTypeId, userId);
                if (groupManager == null) {
                    groupManager = new GroupManager();
                    groupManager.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupManager.setGroupRelationId(this.id);
                    // New rows start active and unarchived, so those values serve as the fallbacks
                    // when the JSON omits the flags.
                    groupManager.setIsActive(true);
                    groupManager.setIsArchived(false);
                }

                // Existing rows keep their stored flags when the JSON omits them.
                groupManager.setIsActive(groupManagerJson.optBoolean("IsActive", groupManager.getIsActive()));
                groupManager.setIsArchived(groupManagerJson.optBoolean("IsArchived", groupManager.getIsArchived()));
                groupManager.setUserRelationId(userId);
                groupManager.setGroupManagerTypeRelationId(groupManagerTypeId);
                groupManager.setLastSyncedOn(lastSyncedOn);

                groupManager.save();
            }

            // Deletes this group's manager rows not stamped in this run. The cached
            // groupManagerList used by isManager is not reset here.
            groupManagerDao.queryBuilder().where(GroupManagerDao.Properties.GroupRelationId.eq(this.id)
                    , GroupManagerDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors group membership: each employee record is updated from the payload and saved, and a
     * GroupToEmployee link ties it to this group.
     */
    private void saveEmployees(JSONArray employeeJsonList) {
        try {
            GroupToEmployeeDao groupToEmployeeDao = DaoHelper.getInstance().getDaoSession().getGroupToEmployeeDao();

            if (employeeJsonList == null || employeeJsonList.length() == 0) {
                // An absent or empty member list removes every membership link of this group. The
                // employee records themselves are kept.
                groupToEmployeeDao.queryBuilder().where(GroupToEmployeeDao.Properties.GroupId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int itemIndex = 0; itemIndex < employeeJsonList.length(); itemIndex++) {

                JSONObject employeeJson = employeeJsonList.getJSONObject(itemIndex);
                String employeeServerKey = employeeJson.optString("Id");

                Employee employee = DaoHelper.getInstance().getEmployee(employeeServerKey);
                // Updates the employee record itself before linking, so member details arrive with
                // membership.
                employee.fromJson(employeeJson, true);

                // The saved employee's row id keys the link, which works both for newly inserted
                // and for existing employees.
                long employeeId = employee.save();

                // Looks up an existing link by group and employee id; a new link is created only
                // when none exists.
                GroupToEmployee groupEmployee = DaoHelper.getInstance().getGroupEmployee(this.id, employeeId);
                if (groupEmployee == null) {
                    groupEmployee = new GroupToEmployee();
                    groupEmployee.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupEmployee.setGroupId(this.id);
                }

                groupEmployee.setEmployeeId(employeeId);
                groupEmployee.setLastSyncedOn(lastSyncedOn);
                groupEmployee.save();
            }

            // Removes links stamped before this run, so employees dropped from the payload stop
            // being members.
            groupToEmployeeDao.queryBuilder().where(GroupToEmployeeDao.Properties.GroupId.eq(this.id)
                    , GroupToEmployeeDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors the group's permitted jobs into GroupPermissionToJob links keyed by this group's id,
     * the key that getGroupPermissionJobs and the job-list queries read.
     */
    private void saveJobs(JSONObject assignedJobJson) {
        if (assignedJobJson == null) {
            return;
        }
        try {
            // HasUnrestrictedAccess decides whether the job-list methods use all jobs or these
            // links.
            canAccessAllJobs = assignedJobJson.optBoolean("HasUnrestrictedAccess", this.canAccessAllJobs == null ? false : this.canAccessAllJobs);

            GroupPermissionToJobDao groupJobRelationshipDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToJobDao();
            // A missing AssignedCodes key throws inside org.json, which the catch logs, leaving
            // the current links untouched.
            JSONArray jobArray = assignedJobJson.getJSONArray("AssignedCodes");
            if (jobArray == null || jobArray.length() == 0) {
                // An empty list clears every job link of this group.
                groupJobRelationshipDao.queryBuilder().where(GroupPermissionToJobDao.Properties.GroupPermissionId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < jobArray.length(); i++) {
                JSONObject jobJSON = jobArray.getJSONObject(i);

                String jobServerKey = jobJSON.optString("Id");

                Job job = DaoHelper.getInstance().getJob(jobServerKey);
                // Updates the job record from the entry before it is saved and linked.
                job.fromJson(jobJSON, false);

                long jobId = job.save();

                // The link is found by group and job id, so a job listed twice in the payload
                // keeps a single link.
                GroupPermissionToJob groupJobRelationship = DaoHelper.getInstance().getGroupJob(this.id, jobId);
                if (groupJobRelationship == null) {
                    groupJobRelationship = new GroupPermissionToJob();
                    groupJobRelationship.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupJobRelationship.setGroupPermissionId(this.id);
                }

                groupJobRelationship.setJobId(jobId);
                groupJobRelationship.setLastSyncedOn(lastSyncedOn);
                groupJobRelationship.save();
            }

            // Deletes links not stamped in this run, withdrawing jobs that the payload no longer
            // lists.
            groupJobRelationshipDao.queryBuilder().where(GroupPermissionToJobDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToJobDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors permitted standard cost codes into GroupPermissionToStandardCostCode links keyed by
     * this group's id.
     */
    private void saveStandardCostCodes(JSONObject assignedStandardCostCodeJson) {
        if (assignedStandardCostCodeJson == null) {
            return;
        }

        try {
            // Keeps the old flag, or false, when HasUnrestrictedAccess is absent.
            this.canAccessAllCostCodes = assignedStandardCostCodeJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllCostCodes == null ? false : this.canAccessAllCostCodes);

            GroupPermissionToStandardCostCodeDao groupPermissionToStandardCostCodeDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToStandardCostCodeDao();
            JSONArray standardCostCodeArray = assignedStandardCostCodeJson.getJSONArray("AssignedCodes");
            if (standardCostCodeArray == null || standardCostCodeArray.length() == 0) {
                // An empty AssignedCodes array removes all cost code links of this group.
                groupPermissionToStandardCostCodeDao.queryBuilder().where(GroupPermissionToStandardCostCodeDao.Properties.GroupPermissionId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < standardCostCodeArray.length(); i++) {
                JSONObject standardCostCodeJson = standardCostCodeArray.getJSONObject(i);
                String standardCostCodeServerKey = standardCostCodeJson.optString("Id");

                StandardCostCode standardCostCode = DaoHelper.getInstance().getStandardCostCode(standardCostCodeServerKey);
                // Each code record is refreshed from the payload before its id is used for the
                // link.
                standardCostCode.fromJson(standardCostCodeJson);

                long standardCostCodeId = standardCostCode.save();

                // An existing link for this group and code is reused, and a new one is attached to
                // the session before saving.
                GroupPermissionToStandardCostCode groupPermissionToStandardCostCode = DaoHelper.getInstance().getGroupStandardCostCode(this.id, standardCostCodeId);
                if (groupPermissionToStandardCostCode == null) {
                    groupPermissionToStandardCostCode = new GroupPermissionToStandardCostCode();
                    groupPermissionToStandardCostCode.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPermissionToStandardCostCode.setGroupPermissionId(this.id);
                }

                groupPermissionToStandardCostCode.setStandardCostCodeId(standardCostCodeId);
                groupPermissionToStandardCostCode.setLastSyncedOn(lastSyncedOn);
                groupPermissionToStandardCostCode.save();
            }

            // Prunes cost code links older than this run's stamp.
            groupPermissionToStandardCostCodeDao.queryBuilder().where(GroupPermissionToStandardCostCodeDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToStandardCostCodeDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors permitted standard categories into GroupPermissionToStandardCategory links keyed by
     * this group's id.
     */
    private void saveStandardCategories(JSONObject assignedStandardCategoryJson) {
        if (assignedStandardCategoryJson == null) {
            return;
        }

        try {
            // Updates the unrestricted flag before the link rewrite, so the flag changes even if
            // the rewrite fails.
            this.canAccessAllCategories = assignedStandardCategoryJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllCategories == null ? false : this.canAccessAllCategories);

            GroupPermissionToStandardCategoryDao groupPermissionToStandardCategoryDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToStandardCategoryDao();

            JSONArray standardCategoryArray = assignedStandardCategoryJson.getJSONArray("AssignedCodes");
            if (standardCategoryArray == null || standardCategoryArray.length() == 0) {
                // An empty list removes all category links of this group.
                groupPermissionToStandardCategoryDao.queryBuilder().where(GroupPermissionToStandardCategoryDao.Properties.GroupPermissionId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < standardCategoryArray.length(); i++) {
                JSONObject standardCategoryJson = standardCategoryArray.getJSONObject(i);
                String standardCategoryServerKey = standardCategoryJson.optString("Id");

                StandardCategory standardCategory = DaoHelper.getInstance().getStandardCategory(standardCategoryServerKey);
                standardCategory.fromJson(standardCategoryJson);

                // The saved category's row id keys the link lookup and the new link.
                long standardCategoryId = standardCategory.save();

                GroupPermissionToStandardCategory groupPermissionToStandardCategory = DaoHelper.getInstance().getGroupStandardCategory(this.id, standardCategoryId);
                if (groupPermissionToStandardCategory == null) {
                    groupPermissionToStandardCategory = new GroupPermissionToStandardCategory();
                    groupPermissionToStandardCategory.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPermissionToStandardCategory.setGroupPermissionId(this.id);
                }

                groupPermissionToStandardCategory.setStandardCategoryId(standardCategoryId);
                groupPermissionToStandardCategory.setLastSyncedOn(lastSyncedOn);
                groupPermissionToStandardCategory.save();
            }

            // Prunes category links that this run did not rewrite.
            groupPermissionToStandardCategoryDao.queryBuilder().where(GroupPermissionToStandardCategoryDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToStandardCategoryDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors permitted general ledger accounts into links keyed by this group's id, the links
     * getActiveGeneralLedgerAccountList reads when access is restricted.
     */
    private void saveGeneralLedgerAccounts(JSONObject assignedGeneralLedgerAccountJson) {
        if (assignedGeneralLedgerAccountJson == null) {
            return;
        }
        try {
            // This flag selects between all active accounts and only the linked ones in
            // getActiveGeneralLedgerAccountList.
            this.canAccessAllGeneralLedgerAccounts = assignedGeneralLedgerAccountJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllGeneralLedgerAccounts == null ? false : this.canAccessAllGeneralLedgerAccounts);

            GroupPermissionToGeneralLedgerAccountDao groupPermissionToGeneralLedgerAccountDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToGeneralLedgerAccountDao();

            JSONArray generalLedgerAccountArray = assignedGeneralLedgerAccountJson.getJSONArray("AssignedCodes");
            if (generalLedgerAccountArray == null || generalLedgerAccountArray.length() == 0) {
                // An empty list removes every account link of this group.
                groupPermissionToGeneralLedgerAccountDao.queryBuilder()
                        .where(GroupPermissionToGeneralLedgerAccountDao.Properties.GroupPermissionId.eq(this.id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < generalLedgerAccountArray.length(); i++) {
                JSONObject generalLedgerAccountJson = generalLedgerAccountArray.getJSONObject(i);
                String generalLedgerAccountServerKey = generalLedgerAccountJson.optString("Id");

                GeneralLedgerAccount generalLedgerAccount = DaoHelper.getInstance().getGeneralLedgerAccount(generalLedgerAccountServerKey);
                // Each account record is refreshed from its JSON entry, then saved to obtain its
                // row id.
                generalLedgerAccount.fromJson(generalLedgerAccountJson);

                long generalLedgerAccountId = generalLedgerAccount.save();

                // The link is found by group and account id. A new one is created only when none
                // exists.
                GroupPermissionToGeneralLedgerAccount groupPermissionToGeneralLedgerAccount = DaoHelper.getInstance().getGroupGeneralLedgerAccount(this.id, generalLedgerAccountId);
                if (groupPermissionToGeneralLedgerAccount == null) {
                    groupPermissionToGeneralLedgerAccount = new GroupPermissionToGeneralLedgerAccount();
                    groupPermissionToGeneralLedgerAccount.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPermissionToGeneralLedgerAccount.setGroupPermissionId(this.id);
                }

                groupPermissionToGeneralLedgerAccount.setGeneralLedgerAccountId(generalLedgerAccountId);
                groupPermissionToGeneralLedgerAccount.setLastSyncedOn(lastSyncedOn);
                groupPermissionToGeneralLedgerAccount.save();
            }

            // Deletes account links stamped before this run.
            groupPermissionToGeneralLedgerAccountDao.queryBuilder().where(GroupPermissionToGeneralLedgerAccountDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToGeneralLedgerAccountDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();


        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors permitted certified classes into links keyed by this group's id, the links
     * getActiveCertifiedClassList groups by class.
     */
    private void saveCertifiedClasses(JSONObject assignedCertifiedClassJson) {
        if (assignedCertifiedClassJson == null) {
            return;
        }
        try {
            // Keeps the old flag, or false, when the key is absent.
            this.canAccessAllCertifiedClasses = assignedCertifiedClassJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllCertifiedClasses == null ? false : this.canAccessAllCertifiedClasses);

            GroupPermissionToCertifiedClassesDao groupPermissionToCertifiedClassesDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToCertifiedClassesDao();

            JSONArray certifiedClassArray = assignedCertifiedClassJson.getJSONArray("AssignedCodes");
            if (certifiedClassArray == null || certifiedClassArray.length() == 0) {
                // An empty list removes every certified class link of this group.
                groupPermissionToCertifiedClassesDao.queryBuilder()
                        .where(GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.eq(this.id))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < certifiedClassArray.length(); i++) {
                JSONObject certifiedClassJson = certifiedClassArray.getJSONObject(i);
                String certifiedClassServerKey = certifiedClassJson.optString("Id");

                CertifiedClass certifiedClass = DaoHelper.getInstance().getCertifiedClass(certifiedClassServerKey);
                // Refreshes the class record from the payload before saving.
                certifiedClass.fromJson(certifiedClassJson);

                long certifiedClassId = certifiedClass.save();

                // Reuses the link for this group and class when one exists.
                GroupPermissionToCertifiedClasses groupPermissionToCertifiedClasses = DaoHelper.getInstance().getGroupCertifiedClass(this.id, certifiedClassId);
                if (groupPermissionToCertifiedClasses == null) {
                    groupPermissionToCertifiedClasses = new GroupPermissionToCertifiedClasses();
                    groupPermissionToCertifiedClasses.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPermissionToCertifiedClasses.setGroupPermissionId(this.id);
                }

                groupPermissionToCertifiedClasses.setCertifiedClassId(certifiedClassId);
                groupPermissionToCertifiedClasses.setLastSyncedOn(lastSyncedOn);
                groupPermissionToCertifiedClasses.save();
            }

            // Drops certified class links not seen in this run.
            groupPermissionToCertifiedClassesDao.queryBuilder().where(GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToCertifiedClassesDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();


        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors permitted departments into links keyed by this group's id.
     */
    private void saveDepartments(JSONObject assignedDepartmentJson) {
        if (assignedDepartmentJson == null) {
            return;
        }
        try {
            // This flag decides whether getActiveDepartmentList returns all active departments or
            // only the linked ones.
            this.canAccessAllDepartments = assignedDepartmentJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllDepartments == null ? false : this.canAccessAllDepartments);

            GroupPermissionToDepartmentsDao groupPermissionToDepartmentsDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToDepartmentsDao();

            JSONArray departmentArray = assignedDepartmentJson.getJSONArray("AssignedCodes");
            if (departmentArray == null || departmentArray.length() == 0) {
                // An empty list removes every department link of this group.
                groupPermissionToDepartmentsDao.queryBuilder().where(GroupPermissionToDepartmentsDao.Properties.GroupPermissionId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < departmentArray.length(); i++) {
                JSONObject departmentJson = departmentArray.getJSONObject(i);
                String departmentServerKey = departmentJson.optString("Id");

                Department department = DaoHelper.getInstance().getDepartment(departmentServerKey);
                department.fromJson(departmentJson);

                // The department's row id keys both the link lookup and the new link.
                long departmentId = department.save();

                GroupPermissionToDepartments groupPermissionToDepartments = DaoHelper.getInstance().getGroupDepartment(this.id, departmentId);
                if (groupPermissionToDepartments == null) {
                    groupPermissionToDepartments = new GroupPermissionToDepartments();
                    groupPermissionToDepartments.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPermissionToDepartments.setGroupPermissionId(this.id);
                }

                groupPermissionToDepartments.setDepartmentId(departmentId);
                groupPermissionToDepartments.setLastSyncedOn(lastSyncedOn);
                groupPermissionToDepartments.save();
            }

            // Removes department links older than this run's stamp.
            groupPermissionToDepartmentsDao.queryBuilder().where(GroupPermissionToDepartmentsDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToDepartmentsDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors permitted shifts into GroupPermissionToShifts links keyed by this group's id.
     */
    private void saveShifts(JSONObject assignedShiftJson) {
        if (assignedShiftJson == null) {
            return;
        }

        try {
            // Updated before the link rewrite, like the other access flags.
            canAccessAllShifts = assignedShiftJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllShifts == null ? false : this.canAccessAllShifts);

            GroupPermissionToShiftsDao groupPermissionToShiftsDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToShiftsDao();

            JSONArray shiftArray = assignedShiftJson.getJSONArray("AssignedCodes");
            if (shiftArray == null || shiftArray.length() == 0) {
                // An empty list removes every shift link of this group.
                groupPermissionToShiftsDao.queryBuilder().where(GroupPermissionToShiftsDao.Properties.GroupPermissionId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < shiftArray.length(); i++) {
                JSONObject shiftJson = shiftArray.getJSONObject(i);
                String shiftServerKey = shiftJson.optString("Id");

                Shift shift = DaoHelper.getInstance().getShift(shiftServerKey);
                // Each shift is updated from its entry with the second argument true, then saved.
                shift.fromJson(shiftJson, true);

                long shiftId = shift.save();

                // Finds the link for this group and shift, creating and attaching a new one if it
                // is missing.
                GroupPermissionToShifts groupPermissionToShifts = DaoHelper.getInstance().getGroupShift(this.id, shiftId);
                if (groupPermissionToShifts == null) {
                    groupPermissionToShifts = new GroupPermissionToShifts();
                    groupPermissionToShifts.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPermissionToShifts.setGroupPermissionId(this.id);
                }

                groupPermissionToShifts.setShiftId(shiftId);
                groupPermissionToShifts.setLastSyncedOn(lastSyncedOn);
                groupPermissionToShifts.save();
            }

            // Drops shift links stamped before this run.
            groupPermissionToShiftsDao.queryBuilder().where(GroupPermissionToShiftsDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToShiftsDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();


        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }

    }

    /**
     * Mirrors permitted labor unions into links keyed by this group's id.
     */
    private void saveLaborUnions(JSONObject assignedLaborUnionJson) {
        if (assignedLaborUnionJson == null) {
            return;
        }

        try {
            // Keeps the old flag, or false, when HasUnrestrictedAccess is missing.
            this.canAccessAllUnions = assignedLaborUnionJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllUnions == null ? false : this.canAccessAllUnions);

            GroupPermissionToLaborUnionDao groupPermissionToLaborUnionDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToLaborUnionDao();
            JSONArray laborUnionArray = assignedLaborUnionJson.getJSONArray("AssignedCodes");
            if (laborUnionArray == null || laborUnionArray.length() == 0) {
                // An empty list removes every union link of this group.
                groupPermissionToLaborUnionDao.queryBuilder().where(GroupPermissionToLaborUnionDao.Properties.GroupPermissionId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < laborUnionArray.length(); i++) {
                JSONObject laborUnionJson = laborUnionArray.getJSONObject(i);
                String laborUnionServerKey = laborUnionJson.optString("Id");

                LaborUnion laborUnion = DaoHelper.getInstance().getLaborUnion(laborUnionServerKey);
                laborUnion.fromJson(laborUnionJson);

                // The saved union's row id keys the link.
                long laborUnionId = laborUnion.save();

                GroupPermissionToLaborUnion groupPermissionToLaborUnion = DaoHelper.getInstance().getGroupLaborUnion(this.id, laborUnionId);
                if (groupPermissionToLaborUnion == null) {
                    groupPermissionToLaborUnion = new GroupPermissionToLaborUnion();
                    groupPermissionToLaborUnion.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPermissionToLaborUnion.setGroupPermissionId(this.id);
                }

                groupPermissionToLaborUnion.setLaborUnionId(laborUnionId);
                groupPermissionToLaborUnion.setLastSyncedOn(lastSyncedOn);
                groupPermissionToLaborUnion.save();
            }

            // Prunes union links older than this run.
            groupPermissionToLaborUnionDao.queryBuilder().where(GroupPermissionToLaborUnionDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToLaborUnionDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();


        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors permitted union locals into links keyed by this group's id.
     */
    private void saveLaborUnionLocals(JSONObject assignedLaborUnionLocalJson) {
        if (assignedLaborUnionLocalJson == null) {
            return;
        }

        try {
            // The unrestricted flag for union locals follows the same fallback rule as the other
            // sections.
            this.canAccessAllUnionLocals = assignedLaborUnionLocalJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllUnionLocals == null ? false : this.canAccessAllUnionLocals);

            GroupPermissionToLaborUnionLocalDao groupPermissionToLaborUnionLocalDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToLaborUnionLocalDao();
            JSONArray laborUnionLocalArray = assignedLaborUnionLocalJson.getJSONArray("AssignedCodes");
            if (laborUnionLocalArray == null || laborUnionLocalArray.length() == 0) {
                // An empty list removes every union local link of this group.
                groupPermissionToLaborUnionLocalDao.queryBuilder().where(GroupPermissionToLaborUnionLocalDao.Properties.GroupPermissionId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < laborUnionLocalArray.length(); i++) {
                JSONObject laborUnionLocalJson = laborUnionLocalArray.getJSONObject(i);
                String laborUnionLocalServerKey = laborUnionLocalJson.optString("Id");

                LaborUnionLocal laborUnionLocal = DaoHelper.getInstance().getLaborUnionLocal(laborUnionLocalServerKey);
                // Each local is updated from its entry with the second argument true before
                // saving.
                laborUnionLocal.fromJson(laborUnionLocalJson, true);

                long laborUnionLocalId = laborUnionLocal.save();

                // Reuses the link for this group and local when one exists.
                GroupPermissionToLaborUnionLocal groupPermissionToLaborUnionLocal = DaoHelper.getInstance().getGroupLaborUnionLocal(this.id, laborUnionLocalId);
                if (groupPermissionToLaborUnionLocal == null) {
                    groupPermissionToLaborUnionLocal = new GroupPermissionToLaborUnionLocal();
                    groupPermissionToLaborUnionLocal.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPermissionToLaborUnionLocal.setGroupPermissionId(this.id);
                }

                groupPermissionToLaborUnionLocal.setLaborUnionLocalId(laborUnionLocalId);
                groupPermissionToLaborUnionLocal.setLastSyncedOn(lastSyncedOn);
                groupPermissionToLaborUnionLocal.save();
            }

            // Drops union local links not rewritten in this run.
            groupPermissionToLaborUnionLocalDao.queryBuilder().where(GroupPermissionToLaborUnionLocalDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToLaborUnionLocalDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors permitted union classes into links keyed by this group's id.
     */
    private void saveLaborUnionClasses(JSONObject assignedLaborUnionClassJson) {
        if (assignedLaborUnionClassJson == null) {
            return;
        }

        try {
            // Keeps the old value, or false, when the key is absent.
            this.canAccessAllUnionClasses = assignedLaborUnionClassJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllUnionClasses == null ? false : this.canAccessAllUnionClasses);

            GroupPermissionToLaborUnionClassDao groupPermissionToLaborUnionClassDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToLaborUnionClassDao();
            JSONArray laborUnionClassArray = assignedLaborUnionClassJson.getJSONArray("AssignedCodes");
            if (laborUnionClassArray == null || laborUnionClassArray.length() == 0) {
                // An empty list removes every union class link of this group.
                groupPermissionToLaborUnionClassDao.queryBuilder().where(GroupPermissionToLaborUnionClassDao.Properties.GroupPermissionId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int i = 0; i < laborUnionClassArray.length(); i++) {
                JSONObject laborUnionClassJson = laborUnionClassArray.getJSONObject(i);
                String laborUnionClassServerKey = laborUnionClassJson.optString("Id");

                LaborUnionClass laborUnionClass = DaoHelper.getInstance().getLaborUnionClass(laborUnionClassServerKey);
                // Each class record is updated from its entry with the second argument true, then
                // saved for its row id.
                laborUnionClass.fromJson(laborUnionClassJson, true);

                long laborUnionClassId = laborUnionClass.save();

                // Finds or creates the link for this group and union class.
                GroupPermissionToLaborUnionClass groupPermissionToLaborUnionClass = DaoHelper.getInstance().getGroupLaborUnionClass(this.id, laborUnionClassId);
                if (groupPermissionToLaborUnionClass == null) {
                    groupPermissionToLaborUnionClass = new GroupPermissionToLaborUnionClass();
                    groupPermissionToLaborUnionClass.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupPermissionToLaborUnionClass.setGroupPermissionId(this.id);
                }

                groupPermissionToLaborUnionClass.setLaborUnionClassId(laborUnionClassId);
                groupPermissionToLaborUnionClass.setLastSyncedOn(lastSyncedOn);
                groupPermissionToLaborUnionClass.save();
            }

            // Removes union class links stamped before this run.
            groupPermissionToLaborUnionClassDao.queryBuilder().where(GroupPermissionToLaborUnionClassDao.Properties.GroupPermissionId.eq(this.id)
                    , GroupPermissionToLaborUnionClassDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }

    /**
     * Mirrors the group's equipment into GroupToEquipment links keyed by GroupId, unlike the
     * permission links, which use GroupPermissionId.
     */
    private void saveEquipments(JSONObject assignedEquipmentItemJson) {
        if (assignedEquipmentItemJson == null) {
            return;
        }
        try {
            // Sets canAccessAllEquipments, which the full constructor does not carry, so its value
            // comes from sync data or a setter-free path only.
            this.canAccessAllEquipments = assignedEquipmentItemJson.optBoolean("HasUnrestrictedAccess",
                    this.canAccessAllEquipments == null ? false : this.canAccessAllEquipments);

            GroupToEquipmentDao groupToEquipmentDao = DaoHelper.getInstance().getDaoSession().getGroupToEquipmentDao();
            JSONArray equipmentJsonArray = assignedEquipmentItemJson.getJSONArray("AssignedCodes");
            if (equipmentJsonArray == null || equipmentJsonArray.length() == 0) {
                // An empty list removes every equipment link of this group. The equipment records
                // themselves are kept.
                groupToEquipmentDao.queryBuilder().where(GroupToEquipmentDao.Properties.GroupId.eq(this.id)).buildDelete().executeDeleteWithoutDetachingEntities();
                return;
            }

            for (int equipmentIndex = 0; equipmentIndex < equipmentJsonArray.length(); equipmentIndex++) {
                JSONObject equipmentJson = equipmentJsonArray.getJSONObject(equipmentIndex);
                String equipmentServerKey = equipmentJson.optString("Id");

                Equipment equipment = DaoHelper.getInstance().getEquipment(equipmentServerKey);
                // Each equipment record is updated from its entry with the second argument false,
                // then saved.
                equipment.fromJson(equipmentJson, false);

                long equipmentId = equipment.save();

                // Reuses the link for this group and equipment when one exists, so duplicate
                // payload entries share one link.
                GroupToEquipment groupToEquipment = DaoHelper.getInstance().getGroupEquipment(this.id, equipmentId);
                if (groupToEquipment == null) {
                    groupToEquipment = new GroupToEquipment();
                    groupToEquipment.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                    groupToEquipment.setGroupId(this.id);
                }

                groupToEquipment.setEquipmentId(equipmentId);
                groupToEquipment.setLastSyncedOn(lastSyncedOn);
                groupToEquipment.save();
            }

            // Deletes equipment links stamped before this run, removing items the payload no
            // longer assigns.
            groupToEquipmentDao.queryBuilder().where(GroupToEquipmentDao.Properties.GroupId.eq(this.id)
                    , GroupToEquipmentDao.Properties.LastSyncedOn.lt(lastSyncedOn))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception exception) {
            LogUtility.printErrorMessage("Groups", exception);
        }
    }
}
