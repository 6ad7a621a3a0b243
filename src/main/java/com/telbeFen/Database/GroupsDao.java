/*
 * Maps Groups entities to and from the SQLite table GROUPS on Android through the greenDAO
 * AbstractDao base class, which drives inserts, updates and loads by calling back into bindValues,
 * readKey, readEntity and updateKeyAfterInsert. The 60 columns share one fixed order across four
 * places: the Properties ordinals, the CREATE TABLE statement, the 1-based statement bind indexes
 * and the 0-based cursor offsets. A column added or moved must therefore change in all four
 * together. A deep-load path builds one cached SELECT that LEFT JOINs the four tables referenced
 * by AUTHORIZATION_GROUP_ID, GROUP_PERMISSION_ID, TIME_SETTING_ID and TIME_CACHE_ID, then walks
 * each wide cursor row by advancing an offset through each table's columns. That path and
 * attachEntity rely on the DaoSession given to the two-argument constructor, and a lazily built
 * parameterised query lists the groups for one employee id.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.global.synchronization.IBaseDAO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "GROUPS".
*/
public class GroupsDao extends AbstractDao<Groups, Long> implements IBaseDAO {

    /**
     * Table name for this DAO; createTable, dropTable and getSelectDeep write GROUPS literally in
     * their SQL instead of reading this constant, so a rename must touch all of them.
     */
    public static final String TABLENAME = "GROUPS";

    /**
     * Cached text of the joined SELECT, null until the first getSelectDeep call builds it; it ends
     * with a space so a WHERE clause can be appended directly.
     */
    private String selectDeep;
    /**
     * Session used to reach the related DAOs in the deep-load methods and handed to each attached
     * entity; it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity Groups.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: it equals the cursor offset read
         * in readEntity and is one less than the bind index in bindValues, e.g. ordinal 7 (NAME)
         * is bound at index 8 and read from offset + 7. The true flag marks _id as the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * Properties typed with primitive long.class (ordinals 2 to 6) are exactly the columns
         * declared NOT NULL; bindValues binds them without a null check and readEntity reads them
         * without isNull.
         */
        public final static Property EmployeeId = new Property(2, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property TimeSettingId = new Property(3, long.class, "timeSettingId", false, "TIME_SETTING_ID");
        public final static Property AuthorizationGroupId = new Property(4, long.class, "authorizationGroupId", false, "AUTHORIZATION_GROUP_ID");
        public final static Property GroupPermissionId = new Property(5, long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property TimeCacheId = new Property(6, long.class, "timeCacheId", false, "TIME_CACHE_ID");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        /**
         * Boolean-typed properties live in INTEGER columns that store 1 or 0, or NULL when the
         * entity value is null.
         */
        public final static Property CanAccessAllCategories = new Property(8, Boolean.class, "canAccessAllCategories", false, "CAN_ACCESS_ALL_CATEGORIES");
        public final static Property CanAccessAllCertifiedClasses = new Property(9, Boolean.class, "canAccessAllCertifiedClasses", false, "CAN_ACCESS_ALL_CERTIFIED_CLASSES");
        public final static Property CanAccessAllCostCodes = new Property(10, Boolean.class, "canAccessAllCostCodes", false, "CAN_ACCESS_ALL_COST_CODES");
        public final static Property CanAccessAllDepartments = new Property(11, Boolean.class, "canAccessAllDepartments", false, "CAN_ACCESS_ALL_DEPARTMENTS");
        public final static Property CanAccessAllGeneralLedgerAccounts = new Property(12, Boolean.class, "canAccessAllGeneralLedgerAccounts", false, "CAN_ACCESS_ALL_GENERAL_LEDGER_ACCOUNTS");
        public final static Property CanAccessAllJobs = new Property(13, Boolean.class, "canAccessAllJobs", false, "CAN_ACCESS_ALL_JOBS");
        public final static Property CanAccessAllPunchClocks = new Property(14, Boolean.class, "canAccessAllPunchClocks", false, "CAN_ACCESS_ALL_PUNCH_CLOCKS");
        public final static Property CanAccessAllShifts = new Property(15, Boolean.class, "canAccessAllShifts", false, "CAN_ACCESS_ALL_SHIFTS");
        public final static Property CanAccessAllUnionClasses = new Property(16, Boolean.class, "canAccessAllUnionClasses", false, "CAN_ACCESS_ALL_UNION_CLASSES");
        public final static Property CanAccessAllUnionLocals = new Property(17, Boolean.class, "canAccessAllUnionLocals", false, "CAN_ACCESS_ALL_UNION_LOCALS");
        public final static Property CanAccessAllUnions = new Property(18, Boolean.class, "canAccessAllUnions", false, "CAN_ACCESS_ALL_UNIONS");
        /**
         * CODE and DESC are nullable TEXT columns, bound and read with the same null checks as
         * NAME.
         */
        public final static Property Code = new Property(19, String.class, "code", false, "CODE");
        public final static Property Desc = new Property(20, String.class, "desc", false, "DESC");
        public final static Property IsArchived = new Property(21, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        /**
         * LAST_SYNCED_ON and VERSION are nullable Long values in INTEGER columns, so a missing
         * value reads back as null rather than 0.
         */
        public final static Property LastSyncedOn = new Property(22, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Version = new Property(23, Long.class, "version", false, "VERSION");
        public final static Property IsActive = new Property(24, Boolean.class, "isActive", false, "IS_ACTIVE");

        /**
         * Ordinals 25 onward continue the same sequence; Integer-typed modes are INTEGER columns
         * read with getInt and are nullable like the Boolean flags.
         */
        public final static Property AccountUnitMode = new Property(25, Integer.class, "accountUnitMode", false, "ACCOUNT_UNIT_MODE");
        public final static Property AreShiftTimeEnabled = new Property(26, Boolean.class, "areShiftTimesEnabled", false, "ARE_SHIFT_TIMES_ENABLED");
        public final static Property CategoryUnitMode = new Property(27, Integer.class, "accountUnitMode", false, "CATEGORY_UNIT_MODE");
        public final static Property CertifiedClassUnitMode = new Property(28, Integer.class, "accountUnitMode", false, "CERTIFIED_CLASS_UNIT_MODE");
        public final static Property CostCodeUnitMode = new Property(29, Integer.class, "accountUnitMode", false, "COST_CODE_UNIT_MODE");
        public final static Property CustomField1UnitMode = new Property(30, Integer.class, "customField1UnitMode", false, "CUSTOM_FIELD_1_UNIT_MODE");
        public final static Property CustomField2UnitMode = new Property(31, Integer.class, "customField2UnitMode", false, "CUSTOM_FIELD_2_UNIT_MODE");
        public final static Property CustomField3UnitMode = new Property(32, Integer.class, "customField3UnitMode", false, "CUSTOM_FIELD_3_UNIT_MODE");
        public final static Property CustomField4UnitMode = new Property(33, Integer.class, "customField4UnitMode", false, "CUSTOM_FIELD_4_UNIT_MODE");
        public final static Property CustomField5UnitMode = new Property(34, Integer.class, "customField5UnitMode", false, "CUSTOM_FIELD_5_UNIT_MODE");
        public final static Property DailyTimesheetEmployeeFilter = new Property(35, Integer.class, "dailyTimeSheetEmployeeFilter", false, "DAILY_TIME_SHEET_EMPLOYEE_FILTER");
        public final static Property DepartmentUnitMode = new Property(36, Integer.class, "departmentUnitMode", false, "DEPARTMENT_UNIT_MODE");
        public final static Property DescriptionUnitMode = new Property(37, Integer.class, "descriptionUnitMode", false, "DESCRIPTION_UNIT_MODE");
        public final static Property IsAttendanceEnabled = new Property(38, Boolean.class, "isAttendanceEnabled", false, "IS_ATTENDANCE_ENABLED");
        public final static Property ProjectUnitMode = new Property(39, Integer.class, "projectUnitMode", false, "PROJECT_UNIT_MODE");
        public final static Property ShiftUnitMode = new Property(40, Integer.class, "shiftUnitMode", false, "SHIFT_UNIT_MODE");
        public final static Property ShouldAllowDefaultTimeSheetCodings = new Property(41, Boolean.class, "shouldAllowDefaultTimeSheetCodings", false, "SHOULD_ALLOW_DEFAULT_TIME_SHEET_CODINGS");
        public final static Property ShouldAllowMemberManagement = new Property(42, Boolean.class, "shouldAllowMemberManagement", false, "SHOULD_ALLOW_MEMBER_MANAGEMENT");
        public final static Property ShouldAutoManageTimeSheets = new Property(43, Boolean.class, "shouldAutoManageTimeSheets", false, "SHOULD_AUTO_MANAGE_TIME_SHEETS");
        public final static Property ShouldUseStandardCostCodes = new Property(44, Boolean.class, "shouldUseStandardCostCodes", false, "SHOULD_USE_STANDARD_COST_CODES");
        public final static Property UnionUnitMode = new Property(45, Integer.class, "unionUnitMode", false, "UNION_UNIT_MODE");
        public final static Property UnionClassUnitMode = new Property(46, Integer.class, "unionClassUnitMode", false, "UNION_CLASS_UNIT_MODE");
        public final static Property UnionLocalUnitMode = new Property(47, Integer.class, "unionLocalUnitMode", false, "UNION_LOCAL_UNIT_MODE");
        public final static Property EquipmentItemMode = new Property(48, Integer.class, "equipmentItemMode", false, "EQUIPMENT_ITEM_MODE");
        public final static Property RevenueCodeMode = new Property(49, Integer.class, "revenueCodeUnitMode", false, "REVENUE_CODE_MODE");
        public final static Property ShouldAllowEquipmentManagement = new Property(50, Boolean.class, "shouldAllowEquipmentManagement", false, "SHOULD_ALLOW_EQUIPMENT_MANAGEMENT");
        public final static Property ShouldUsePunchClock = new Property(51, Boolean.class, "shouldUsePunchClock", false, "SHOULD_USE_PUNCH_CLOCK");
        public final static Property JobHierarchyMode = new Property(52, Integer.class, "jobHierarchyMode", false, "JOB_HIERARCHY_MODE");
        public final static Property CanCopyTime = new Property(53, Boolean.class, "canCopyTime", false, "CAN_COPY_TIME");
        public final static Property CanEditTime = new Property(54, Boolean.class, "canEditTime", false, "CAN_EDIT_TIME");
        public final static Property CanEditEquipmentTime = new Property(55, Boolean.class, "canEditEquipmentTime", false, "CAN_EDIT_EMPLOYEE_TIME");
        public final static Property CanManageEquipment = new Property(56, Boolean.class, "canManageEquipment", false, "CAN_MANAGE_EQUIPMENTS");
        public final static Property CanManageMembers = new Property(57, Boolean.class, "canManageMembers", false, "CAN_MANAGE_MEMBERS");
        public final static Property IsSelfEntryOnly = new Property(58, Boolean.class, "isSelfEntryOnly", false, "IS_SELF_ENTRY_ONLY");
        /**
         * Ordinal 59 is the last column, so the table has 60 columns and the highest bind index in
         * bindValues is 60.
         */
        public final static Property IsFavorite = new Property(59, Boolean.class, "isFavorite", false, "IS_FAVORITE");

    };

    /**
     * Query for _queryEmployee_GroupsList, built once on first use under a lock on this DAO and
     * then reused with a fresh parameter on each call.
     */
    private Query<Groups> employee_GroupsListQuery;

    /**
     * Leaves daoSession null; getSelectDeep and loadCurrentDeep dereference daoSession, so only
     * instances built with the two-argument constructor can use the deep-load methods.
     */
    public GroupsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session both in the base class and in this class's own field, which attachEntity
     * and the deep-load methods read.
     */
    public GroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'GROUPS', so
        // running it on a database that already has the table does nothing instead of raising an
        // SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. _id as INTEGER PRIMARY KEY is
        // SQLite's alias for the rowid, so inserting a row with no id lets SQLite assign one,
        // which updateKeyAfterInsert copies back. IS_FAVORITE's DEFAULT 0 applies only to inserts
        // that omit the column; an insert that names it and binds nothing stores NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GROUPS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'EMPLOYEE_ID' INTEGER NOT NULL ," + // 2: employeeId
                "'TIME_SETTING_ID' INTEGER NOT NULL ," + // 3: timeSettingId
                "'AUTHORIZATION_GROUP_ID' INTEGER NOT NULL ," + // 4: authorizationGroupId
                "'GROUP_PERMISSION_ID' INTEGER NOT NULL ," + // 5: groupPermissionId
                "'TIME_CACHE_ID' INTEGER NOT NULL ," + // 6: timeCacheId
                "'NAME' TEXT," + // 7: name
                "'CAN_ACCESS_ALL_CATEGORIES' INTEGER," + // 8: canAccessAllCategories
                "'CAN_ACCESS_ALL_CERTIFIED_CLASSES' INTEGER," + // 9: canAccessAllCertifiedClasses
                "'CAN_ACCESS_ALL_COST_CODES' INTEGER," + // 10: canAccessAllCostCodes
                "'CAN_ACCESS_ALL_DEPARTMENTS' INTEGER," + // 11: canAccessAllDepartments
                "'CAN_ACCESS_ALL_GENERAL_LEDGER_ACCOUNTS' INTEGER," + // 12: canAccessAllGeneralLedgerAccounts
                "'CAN_ACCESS_ALL_JOBS' INTEGER," + // 13: canAccessAllJobs
                "'CAN_ACCESS_ALL_PUNCH_CLOCKS' INTEGER," + // 14: canAccessAllPunchClocks
                "'CAN_ACCESS_ALL_SHIFTS' INTEGER," + // 15: canAccessAllShifts
                "'CAN_ACCESS_ALL_UNION_CLASSES' INTEGER," + // 16: canAccessAllUnionClasses
                "'CAN_ACCESS_ALL_UNION_LOCALS' INTEGER," + // 17: canAccessAllUnionLocals
                "'CAN_ACCESS_ALL_UNIONS' INTEGER," + // 18: canAccessAllUnions
                "'CODE' TEXT," + // 19: code
                "'DESC' TEXT," + // 20: desc
                "'IS_ARCHIVED' INTEGER," + // 21: isArchived
                "'LAST_SYNCED_ON' INTEGER," + // 22: lastSyncedOn
                "'VERSION' INTEGER," + // 23: version
                "'IS_ACTIVE' INTEGER," + // 24: isActive
                "'ACCOUNT_UNIT_MODE' INTEGER," + // 25: accountUnitMode
                "'ARE_SHIFT_TIMES_ENABLED' INTEGER," + // 26: areShiftTimesEnabled
                "'CATEGORY_UNIT_MODE' INTEGER," + // 27: categoryUnitMode
                "'CERTIFIED_CLASS_UNIT_MODE' INTEGER," + // 28: certifiedClassUnitMode
                "'COST_CODE_UNIT_MODE' INTEGER," + // 29: costCodeUnitMode
                "'CUSTOM_FIELD_1_UNIT_MODE' INTEGER," + // 30: customField1UnitMode
                "'CUSTOM_FIELD_2_UNIT_MODE' INTEGER," + // 31: customField2UnitMode
                "'CUSTOM_FIELD_3_UNIT_MODE' INTEGER," + // 32: customField3UnitMode
                "'CUSTOM_FIELD_4_UNIT_MODE' INTEGER," + // 33: customField4UnitMode
                "'CUSTOM_FIELD_5_UNIT_MODE' INTEGER," + // 34: customField5UnitMode
                "'DAILY_TIME_SHEET_EMPLOYEE_FILTER' INTEGER," + // 35: dailyTimeSheetEmployeeFilter
                "'DEPARTMENT_UNIT_MODE' INTEGER," + // 36: departmentUnitMode
                "'DESCRIPTION_UNIT_MODE' INTEGER," + // 37: descriptionUnitMode
                "'IS_ATTENDANCE_ENABLED' INTEGER," + // 38: isAttendanceEnabled
                "'PROJECT_UNIT_MODE' INTEGER," + // 39: projectUnitMode
                "'SHIFT_UNIT_MODE' INTEGER," + // 40: shiftUnitMode
                "'SHOULD_ALLOW_DEFAULT_TIME_SHEET_CODINGS' INTEGER," + // 41: shouldAllowDefaultTimeSheetCodings
                "'SHOULD_ALLOW_MEMBER_MANAGEMENT' INTEGER," + // 42: shouldAllowMemberManagement
                "'SHOULD_AUTO_MANAGE_TIME_SHEETS' INTEGER," + // 43: shouldAutoManageTimeSheets
                "'SHOULD_USE_STANDARD_COST_CODES' INTEGER," + // 44: shouldUseStandardCostCodes
                "'UNION_UNIT_MODE' INTEGER," + // 45: unionUnitMode
                "'UNION_CLASS_UNIT_MODE' INTEGER," + // 46: unionClassUnitMode
                "'UNION_LOCAL_UNIT_MODE' INTEGER," + // 47: unionLocalUnitMode
                "'EQUIPMENT_ITEM_MODE' INTEGER," + // 48: equipmentItemMode
                "'REVENUE_CODE_MODE' INTEGER," + // 49: revenueCodeUnitMode
                "'SHOULD_ALLOW_EQUIPMENT_MANAGEMENT' INTEGER," + // 50: shouldAllowEquipmentManagement
                "'SHOULD_USE_PUNCH_CLOCK' INTEGER," + // 51: shouldUsePunchClock
                "'JOB_HIERARCHY_MODE' INTEGER," + // 52: jobHierarchyMode
                "'CAN_COPY_TIME' INTEGER," + // 53: canCopyTime
                "'CAN_EDIT_TIME' INTEGER," + // 54: canEditTime
                "'CAN_EDIT_EMPLOYEE_TIME' INTEGER," + // 55: canEditEquipmentTime
                "'CAN_MANAGE_EQUIPMENTS' INTEGER," + // 56: canManageEquipment
                "'CAN_MANAGE_MEMBERS' INTEGER," + // 57: canManageMembers
                "'IS_SELF_ENTRY_ONLY' INTEGER," + // 58: isSelfEntryOnly
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 59: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error; with
        // true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUPS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Groups entity) {
        // A prepared statement keeps its bindings between executions, and this method skips every
        // null value instead of binding it. Clearing first is what makes a null field store NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite pick the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Parameters 3 to 7 come from primitive getters and are always bound, matching the NOT
        // NULL columns.
        stmt.bindLong(3, entity.getEmployeeId());
        stmt.bindLong(4, entity.getTimeSettingId());
        stmt.bindLong(5, entity.getAuthorizationGroupId());
        stmt.bindLong(6, entity.getGroupPermissionId());
        stmt.bindLong(7, entity.getTimeCacheId());
 
        // Strings follow the same rule as the id: a null name leaves parameter 8 unbound, so NAME
        // stores NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        Boolean canAccessAllCategories = entity.getCanAccessAllCategories();
        if (canAccessAllCategories != null) {
            // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true, so
            // a stored 2 would also read as true.
            stmt.bindLong(9, canAccessAllCategories ? 1L: 0L);
        }
 
        Boolean canAccessAllCertifiedClasses = entity.getCanAccessAllCertifiedClasses();
        if (canAccessAllCertifiedClasses != null) {
            stmt.bindLong(10, canAccessAllCertifiedClasses ? 1L: 0L);
        }
 
        Boolean canAccessAllCostCodes = entity.getCanAccessAllCostCodes();
        if (canAccessAllCostCodes != null) {
            stmt.bindLong(11, canAccessAllCostCodes ? 1L: 0L);
        }
 
        Boolean canAccessAllDepartments = entity.getCanAccessAllDepartments();
        if (canAccessAllDepartments != null) {
            stmt.bindLong(12, canAccessAllDepartments ? 1L: 0L);
        }
 
        Boolean canAccessAllGeneralLedgerAccounts = entity.getCanAccessAllGeneralLedgerAccounts();
        if (canAccessAllGeneralLedgerAccounts != null) {
            stmt.bindLong(13, canAccessAllGeneralLedgerAccounts ? 1L: 0L);
        }
 
        Boolean canAccessAllJobs = entity.getCanAccessAllJobs();
        if (canAccessAllJobs != null) {
            stmt.bindLong(14, canAccessAllJobs ? 1L: 0L);
        }
 
        Boolean canAccessAllPunchClocks = entity.getCanAccessAllPunchClocks();
        if (canAccessAllPunchClocks != null) {
            stmt.bindLong(15, canAccessAllPunchClocks ? 1L: 0L);
        }
 
        Boolean canAccessAllShifts = entity.getCanAccessAllShifts();
        if (canAccessAllShifts != null) {
            stmt.bindLong(16, canAccessAllShifts ? 1L: 0L);
        }
 
        Boolean canAccessAllUnionClasses = entity.getCanAccessAllUnionClasses();
        if (canAccessAllUnionClasses != null) {
            stmt.bindLong(17, canAccessAllUnionClasses ? 1L: 0L);
        }
 
        Boolean canAccessAllUnionLocals = entity.getCanAccessAllUnionLocals();
        if (canAccessAllUnionLocals != null) {
            stmt.bindLong(18, canAccessAllUnionLocals ? 1L: 0L);
        }
 
        Boolean canAccessAllUnions = entity.getCanAccessAllUnions();
        if (canAccessAllUnions != null) {
            stmt.bindLong(19, canAccessAllUnions ? 1L: 0L);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(20, code);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(22, isArchived ? 1L: 0L);
        }
 
        // A null lastSyncedOn leaves parameter 23 NULL, and readEntity checks isNull at offset +
        // 22 before reading, so the null survives the round trip.
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(23, lastSyncedOn);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(24, version);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(25, isActive ? 1L: 0L);
        }

        // Integer mode values widen to long for binding; a null leaves parameter 26 as NULL, which
        // readEntity reads back as null at offset + 25.
        Integer accountUnitModes = entity.getAccountUnitMode();
        if (accountUnitModes != null) {
            stmt.bindLong(26, accountUnitModes);
        }

        Boolean areShiftTimesEnabled = entity.getAreShiftTimesEnabled();
        if (areShiftTimesEnabled != null) {
            stmt.bindLong(27, areShiftTimesEnabled ? 1L: 0L);
        }

        Integer categoryUnitModes = entity.getCategoryUnitMode();
        if (categoryUnitModes != null) {
            stmt.bindLong(28, categoryUnitModes);
        }

        Integer certifiedClassUnitModes = entity.getCertifiedClassUnitMode();
        if (certifiedClassUnitModes != null) {
            stmt.bindLong(29, certifiedClassUnitModes);
        }

        Integer costCodeUnitModes = entity.getCostCodeUnitMode();
        if (costCodeUnitModes != null) {
            stmt.bindLong(30, costCodeUnitModes);
        }

        Integer customField1UnitModes = entity.getCustomField1UnitMode();
        if (customField1UnitModes != null) {
            stmt.bindLong(31, customField1UnitModes);
        }

        Integer customField2UnitModes = entity.getCustomField2UnitMode();
        if (customField2UnitModes != null) {
            stmt.bindLong(32, customField2UnitModes);
        }


        Integer customField3UnitModes = entity.getCustomField3UnitMode();
        if (customField3UnitModes != null) {
            stmt.bindLong(33, customField3UnitModes);
        }

        Integer customField4UnitModes = entity.getCustomField4UnitMode();
        if (customField4UnitModes != null) {
            stmt.bindLong(34, customField4UnitModes);
        }

        Integer customField5UnitModes = entity.getCustomField5UnitMode();
        if (customField5UnitModes != null) {
            stmt.bindLong(35, customField5UnitModes);
        }

        Integer dailyTimeSheetEmployeeFilters = entity.getDailyTimeSheetEmployeeFilter();
        if (dailyTimeSheetEmployeeFilters != null) {
            stmt.bindLong(36, dailyTimeSheetEmployeeFilters);
        }

        Integer departmentUnitModes = entity.getDepartmentUnitMode();
        if (departmentUnitModes != null) {
            stmt.bindLong(37, departmentUnitModes);
        }

        Integer descriptionUnitModes = entity.getDescriptionUnitMode();
        if (descriptionUnitModes != null) {
            stmt.bindLong(38, descriptionUnitModes);
        }

        Boolean isAttendanceEnableds = entity.getIsAttendanceEnabled();
        if (isAttendanceEnableds != null) {
            stmt.bindLong(39, isAttendanceEnableds ? 1L: 0L);
        }

        Integer projectUnitModes = entity.getProjectUnitMode();
        if (projectUnitModes != null) {
            stmt.bindLong(40, projectUnitModes);
        }

        Integer shiftUnitModes = entity.getShiftUnitMode();
        if (shiftUnitModes != null) {
            stmt.bindLong(41, shiftUnitModes);
        }

        Boolean shouldAllowDefaultTimeSheetCodingss = entity.getShouldAllowDefaultTimeSheetCodings();
        if (shouldAllowDefaultTimeSheetCodingss != null) {
            stmt.bindLong(42, shouldAllowDefaultTimeSheetCodingss ? 1L: 0L);
        }

        Boolean shouldAllowMemberManagements = entity.getShouldAllowMemberManagement();
        if (shouldAllowMemberManagements != null) {
            stmt.bindLong(43, shouldAllowMemberManagements ? 1L: 0L);
        }

        Boolean shouldAutoManageTimeSheetss = entity.getShouldAutoManageTimeSheets();
        if (shouldAutoManageTimeSheetss != null) {
            stmt.bindLong(44, shouldAutoManageTimeSheetss ? 1L: 0L);
        }

        Boolean shouldUseStandardCostCodess = entity.getShouldUseStandardCostCodes();
        if (shouldUseStandardCostCodess != null) {
            stmt.bindLong(45, shouldUseStandardCostCodess ? 1L: 0L);
        }

        Integer unionUnitModes = entity.getUnionUnitMode();
        if (unionUnitModes != null) {
            stmt.bindLong(46, unionUnitModes);
        }

        Integer unionClassUnitModes = entity.getUnionClassUnitMode();
        if (unionClassUnitModes != null) {
            stmt.bindLong(47, unionClassUnitModes);
        }

        Integer unionLocalUnitModes = entity.getUnionLocalUnitMode();
        if (unionLocalUnitModes != null) {
            stmt.bindLong(48, unionLocalUnitModes);
        }

        Integer equipmentItemModes = entity.getEquipmentItemMode();
        if (equipmentItemModes != null) {
            stmt.bindLong(49, equipmentItemModes);
        }

        Integer revenueCodeModes = entity.getRevenueCodeMode();
        if (revenueCodeModes != null) {
            stmt.bindLong(50, revenueCodeModes);
        }

        Boolean shouldAllowEquipmentManagements = entity.getShouldAllowEquipmentManagement();
        if (shouldAllowEquipmentManagements != null) {
            stmt.bindLong(51, shouldAllowEquipmentManagements ? 1L: 0L);
        }

        Boolean shouldUsePunchClocks = entity.getShouldUsePunchClock();
        if (shouldUsePunchClocks != null) {
            stmt.bindLong(52, shouldUsePunchClocks ? 1L: 0L);
        }

        Integer jobHierarchyModes = entity.getJobHierarchyMode();
        if (jobHierarchyModes != null) {
            stmt.bindLong(53, jobHierarchyModes);
        }

        Boolean canCopyTimess = entity.getCanCopyTime();
        if (canCopyTimess != null) {
            stmt.bindLong(54, canCopyTimess ? 1L: 0L);
        }

        Boolean canEditTimes = entity.getCanEditTime();
        if (canEditTimes != null) {
            stmt.bindLong(55, canEditTimes ? 1L: 0L);
        }

        Boolean canEditEquipmentTime = entity.getCanEditEquipmentTime();
        if (canEditEquipmentTime != null) {
            stmt.bindLong(56, canEditEquipmentTime ? 1L: 0L);
        }

        Boolean canManageEquipments = entity.getCanManageEquipment();
        if (canManageEquipments != null) {
            stmt.bindLong(57, canManageEquipments ? 1L: 0L);
        }

        Boolean canManageMemberss = entity.getCanManageMembers();
        if (canManageMemberss != null) {
            stmt.bindLong(58, canManageMemberss ? 1L: 0L);
        }

        Boolean isSelfEntryOnlys = entity.isSelfEntryOnly();
        if (isSelfEntryOnlys != null) {
            stmt.bindLong(59, isSelfEntryOnlys ? 1L: 0L);
        }

        // Parameter 60 is the last placeholder, one past ordinal 59.
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(60, isFavorite ? 1L: 0L);
        }
    }

    /**
     * Called by the base class when an entity becomes managed; after the base handling it gives
     * the entity this DAO's session, which is null if the one-argument constructor built the DAO.
     */
    @Override
    protected void attachEntity(Groups entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at the row's offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the Groups constructor's parameter order, which
        // tracks the column ordinals. offset lets the same code read a Groups row that starts
        // partway along a wider cursor row; loadCurrentDeep reads Groups at offset 0. A flag
        // column holding 1 reads true, 0 reads false and NULL reads null.
        Groups entity = new Groups( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // employeeId
            cursor.getLong(offset + 3), // timeSettingId
            cursor.getLong(offset + 4), // authorizationGroupId
            cursor.getLong(offset + 5), // groupPermissionId
            cursor.getLong(offset + 6), // timeCacheId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // canAccessAllCategories
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // canAccessAllCertifiedClasses
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // canAccessAllCostCodes
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // canAccessAllDepartments
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // canAccessAllGeneralLedgerAccounts
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // canAccessAllJobs
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // canAccessAllPunchClocks
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // canAccessAllShifts
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // canAccessAllUnionClasses
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // canAccessAllUnionLocals
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // canAccessAllUnions
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // code
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // desc
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // isArchived
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // lastSyncedOn
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // version
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isActive

            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // accountUnitModes
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // areShiftTimesEnabled
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // categoryUnitModes
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // certifiedClassUnitModes
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // costCodeUnitModes
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // customField1UnitModes
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // customField2UnitModes
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // customField3UnitModes
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // customField4UnitModes
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // customField5UnitModes
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // dailyTimeSheetEmployeeFilters
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // departmentUnitModes
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // descriptionUnitModes
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // isAttendanceEnableds
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // projectUnitModes
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // shiftUnitModes
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // shouldAllowDefaultTimeSheetCodingss
            cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0, // shouldAllowMemberManagements
            cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0, // shouldAutoManageTimeSheetss
            cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0, // shouldUseStandardCostCodess
            cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45), // unionUnitModes
            cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46), // unionClassUnitModes
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // unionLocalUnitModes
            cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48), // equipmentItemModes
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // revenueCodeModes
            cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0, // shouldAllowEquipmentManagements
            cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0, // shouldUsePunchClocks
            cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52), // jobHierarchyModes
            cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0, // canCopyTimess
            cursor.isNull(offset + 54) ? null : cursor.getShort(offset + 54) != 0, // canEditTimes
            cursor.isNull(offset + 55) ? null : cursor.getShort(offset + 55) != 0, // canEditEquipmentTime
            cursor.isNull(offset + 56) ? null : cursor.getShort(offset + 56) != 0, // canManageEquipments
            cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0, // canManageMemberss
            cursor.isNull(offset + 58) ? null : cursor.getShort(offset + 58) != 0, // isSelfEntryOnlys
            cursor.isNull(offset + 59) ? null : cursor.getShort(offset + 59) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting a field to null
        // wherever its column is NULL, so values already on a reused entity do not survive the
        // read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Columns 2 to 6 are read without an isNull check because the schema forbids NULL in them.
        entity.setEmployeeId(cursor.getLong(offset + 2));
        entity.setTimeSettingId(cursor.getLong(offset + 3));
        entity.setAuthorizationGroupId(cursor.getLong(offset + 4));
        entity.setGroupPermissionId(cursor.getLong(offset + 5));
        entity.setTimeCacheId(cursor.getLong(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCanAccessAllCategories(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCanAccessAllCertifiedClasses(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCanAccessAllCostCodes(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setCanAccessAllDepartments(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setCanAccessAllGeneralLedgerAccounts(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setCanAccessAllJobs(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setCanAccessAllPunchClocks(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setCanAccessAllShifts(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setCanAccessAllUnionClasses(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setCanAccessAllUnionLocals(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setCanAccessAllUnions(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDesc(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsArchived(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setVersion(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setIsActive(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setAccountUnitMode(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setAreShiftTimesEnabled(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setCategoryUnitMode(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setCertifiedClassUnitMode(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setCostCodeUnitMode(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setCustomField1UnitMode(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setCustomField2UnitMode(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setCustomField3UnitMode(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setCustomField4UnitMode(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setCustomField5UnitMode(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setDailyTimeSheetEmployeeFilter(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setDepartmentUnitMode(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setDescriptionUnitMode(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setIsAttendanceEnabled(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        entity.setProjectUnitMode(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setShiftUnitMode(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setShouldAllowDefaultTimeSheetCodings(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setShouldAllowMemberManagement(cursor.isNull(offset + 42) ? null : cursor.getShort(offset + 42) != 0);
        entity.setShouldAutoManageTimeSheets(cursor.isNull(offset + 43) ? null : cursor.getShort(offset + 43) != 0);
        entity.setShouldUseStandardCostCodes(cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0);
        entity.setUnionUnitMode(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        entity.setUnionClassUnitMode(cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46));
        entity.setUnionLocalUnitMode(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setEquipmentItemMode(cursor.isNull(offset + 48) ? null : cursor.getInt(offset + 48));
        entity.setRevenueCodeMode(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setShouldAllowEquipmentManagement(cursor.isNull(offset + 50) ? null : cursor.getShort(offset + 50) != 0);
        entity.setShouldUsePunchClock(cursor.isNull(offset + 51) ? null : cursor.getShort(offset + 51) != 0);
        entity.setJobHierarchyMode(cursor.isNull(offset + 52) ? null : cursor.getInt(offset + 52));
        entity.setCanCopyTime(cursor.isNull(offset + 53) ? null : cursor.getShort(offset + 53) != 0);
        entity.setCanEditTime(cursor.isNull(offset + 54) ? null : cursor.getShort(offset + 54) != 0);
        entity.setCanEditEquipmentTime(cursor.isNull(offset + 55) ? null : cursor.getShort(offset + 55) != 0);
        entity.setCanManageEquipment(cursor.isNull(offset + 56) ? null : cursor.getShort(offset + 56) != 0);
        entity.setCanManageMembers(cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0);
        entity.setSelfEntryOnly(cursor.isNull(offset + 58) ? null : cursor.getShort(offset + 58) != 0);
        // IS_FAVORITE is read like every other flag; a row whose IS_FAVORITE is NULL gives a null
        // flag, not the column default.
        entity.setFavorite(cursor.isNull(offset + 59) ? null : cursor.getShort(offset + 59) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Groups entity, long rowId) {
        // rowId is the SQLite rowid of the inserted row, which for an INTEGER PRIMARY KEY column
        // equals _id, so the entity now carries the key the database assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Groups entity) {
        // A null entity yields a null key instead of throwing; an entity created with a null id
        // and not yet inserted also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that update operations on Groups are permitted.
        return true;
    }
    
    /** Internal query to resolve the "employee_GroupsList" to-many relationship of Employee. */
    public List<Groups> _queryEmployee_GroupsList(long employeeId) {
        // Synchronizing on this DAO means only one thread builds the shared query; the eq(null)
        // condition only reserves parameter slot 0, which each call fills.
        synchronized (this) {
            if (employee_GroupsListQuery == null) {
                QueryBuilder<Groups> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_GroupsListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own Query instance, so setting the
        // parameter does not disturb another thread using the same cached query. Example:
        // employeeId 42 is bound into slot 0 and the call lists the rows whose EMPLOYEE_ID is 42;
        // an id with no rows gives an empty list.
        Query<Groups> query = employee_GroupsListQuery.forCurrentThread();
        query.setParameter(0, employeeId);
        return query.list();
    }

    /**
     * Builds the SELECT once and caches it in selectDeep. Column groups are appended in the order
     * T, T0, T1, T2, T3, and loadCurrentDeep advances its offset in exactly that order, so the two
     * must change together.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Every column is prefixed with its table alias, which keeps names such as _id,
            // present in each joined table, unambiguous in the result.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The related DAOs come from daoSession, and each getAllColumns() list sets how many
            // columns that alias adds to the row.
            SqlUtils.appendColumns(builder, "T0", daoSession.getAuthorizationGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGroupPermissionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getTimeSettingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getTimeCacheDao().getAllColumns());
            // LEFT JOIN keeps a Groups row even when a referenced row is absent; the joined
            // columns then come back NULL and loadCurrentDeep leaves that relation unset.
            builder.append(" FROM GROUPS T");
            builder.append(" LEFT JOIN AUTHORIZATION_GROUP T0 ON T.'AUTHORIZATION_GROUP_ID'=T0.'_id'");
            builder.append(" LEFT JOIN GROUP_PERMISSION T1 ON T.'GROUP_PERMISSION_ID'=T1.'_id'");
            builder.append(" LEFT JOIN TIME_SETTING T2 ON T.'TIME_SETTING_ID'=T2.'_id'");
            builder.append(" LEFT JOIN TIME_CACHE T3 ON T.'TIME_CACHE_ID'=T3.'_id'");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the Groups part first with loadCurrent at offset 0, passing lock through to the base
     * class, then reads each related entity from the same cursor row.
     */
    protected Groups loadCurrentDeep(Cursor cursor, boolean lock) {
        Groups entity = loadCurrent(cursor, 0, lock);
        // The related columns start right after the Groups columns: if getAllColumns() returns the
        // 60 GROUPS columns, the first AUTHORIZATION_GROUP column is at index 60, and each later
        // table starts where the previous table's column count ends.
        int offset = getAllColumns().length;
 
        // loadCurrentOther returns null when the related key column is NULL, which is what an
        // unmatched LEFT JOIN yields, so the setter runs only when a row was joined.
        AuthorizationGroup authorizationGroup = loadCurrentOther(daoSession.getAuthorizationGroupDao(), cursor, offset);
         if(authorizationGroup != null) {
            entity.setAuthorizationTechnology(authorizationGroup);
        }
        // The offset advances by the full column count even when the relation was null; otherwise
        // every later table would be read from the wrong columns.
        offset += daoSession.getAuthorizationGroupDao().getAllColumns().length;
 
        GroupPermission groupPermission = loadCurrentOther(daoSession.getGroupPermissionDao(), cursor, offset);
         if(groupPermission != null) {
            entity.setGroupPermission(groupPermission);
        }
        offset += daoSession.getGroupPermissionDao().getAllColumns().length;
 
        TimeSetting timeSetting = loadCurrentOther(daoSession.getTimeSettingDao(), cursor, offset);
         if(timeSetting != null) {
            entity.setTimeSetting(timeSetting);
        }
        offset += daoSession.getTimeSettingDao().getAllColumns().length;
 
        TimeCache timeCache = loadCurrentOther(daoSession.getTimeCacheDao(), cursor, offset);
         if(timeCache != null) {
            entity.setTimeCache(timeCache);
        }
 
        return entity;    
    }
 
    /**
     * Loads one Groups row by primary key together with its four joined relations, or null when
     * there is no such row.
     */
    public Groups loadDeep(Long key) {
        // assertSinglePk makes the base class reject a key spanning more than one column, since
        // the WHERE below compares a single key column.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }
 
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a T-qualified primary key comparison with a ? placeholder, which keyArray fills
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
         
        // SQLiteDatabase.rawQuery takes its arguments as strings, so the numeric key is passed as
        // text, e.g. key 15 becomes "15".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
         
        try {
            // No row means no Groups with that key and gives null; a second row means the key
            // matched more than once, reported as an IllegalStateException carrying the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside a batch that already holds the
            // identity scope lock, unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
     }  
    
    /** Reads all available rows from the given cursor and returns a list of new Groups objects. */
    public List<Groups> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes the list up front and tells the identity scope how many entries to reserve.
        int count = cursor.getCount();
        List<Groups> list = new ArrayList<Groups>(count);
        
        // An empty cursor returns an empty list without taking the identity scope lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // When an identity scope is present it is locked once for the whole loop, which is
                // why loadCurrentDeep is called with lock false for each row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // This method leaves the cursor open; loadDeepAllAndCloseCursor is the variant that closes
        // it.
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor so the cursor is closed whether the read succeeds or throws.
     */
    protected List<Groups> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Groups> queryDeep(String where, String... selectionArgs) {
        // where is appended directly after the cached SELECT, so it must begin with WHERE or
        // another trailing clause and refer to columns through the aliases T and T0 to T3; an
        // empty string returns every Groups row with its relations. For example, queryDeep("WHERE
        // T.NAME = ?", "Crew") binds "Crew" to the single placeholder.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArgs);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

}
