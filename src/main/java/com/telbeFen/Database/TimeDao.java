/*
 * Maps Time objects to rows of the SQLite table TIME and back, on top of greenDAO's AbstractDao,
 * and adds joined "deep" loading of the entities each row points to. Writes go through bindValues,
 * which copies entity fields into the 1-based slots of a reused statement; reads go through
 * readKey and the two readEntity forms, which pull the same fields from a cursor starting at a
 * column offset. The Property ordinals, the CREATE TABLE column order, the bind slots and the
 * cursor indices all describe one column order, so a column added or moved must be changed in all
 * four places together. The _query methods serve to-many lookups by one foreign-key column and
 * cache one compiled query per relation. getSelectDeep, loadCurrentDeep, loadDeep,
 * loadAllDeepFromCursor and queryDeep build one SELECT with sixteen LEFT JOINs and split each
 * result row back into a Time and its related objects.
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
 * DAO for table "TIME".
 */
public class TimeDao extends AbstractDao<Time, Long> implements IBaseDAO {

    /**
     * Name of the table this DAO reads and writes. createTable, dropTable and getSelectDeep spell
     * the name out as a literal instead of using this constant, so renaming the table means
     * changing those strings as well.
     */
    public static final String TABLENAME = "TIME";

    /**
     * Properties of entity Time.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives, in order, the ordinal, the Java type, the entity field name,
         * whether it is the primary key and the SQL column name. The ordinal is the cursor index
         * that readEntity reads (plus the offset) and one less than the slot bindValues binds. For
         * example, Id has ordinal 0, is read at offset + 0 and is bound to slot 1. Only Id is
         * flagged as the key, so _id is the single primary-key column behind readKey, getKey and
         * the WHERE clause in loadDeep.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * JobId through UserId use primitive long, matching the sixteen NOT NULL INTEGER columns
         * in createTable. bindValues binds them without a null check and readEntity reads them
         * without isNull, so a missing reference is stored as whatever long the entity holds,
         * never as SQL NULL.
         */
        public final static Property JobId = new Property(2, long.class, "jobId", false, "JOB_ID");
        public final static Property GroupId = new Property(3, long.class, "groupId", false, "GROUP_ID");
        public final static Property ShiftId = new Property(4, long.class, "shiftId", false, "SHIFT_ID");
        public final static Property PayTypeId = new Property(5, long.class, "payTypeId", false, "PAY_TYPE_ID");
        public final static Property PunchCodingId = new Property(6, long.class, "punchCodingId", false, "PUNCH_CODING_ID");
        public final static Property EmployeeId = new Property(7, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property DepartmentId = new Property(8, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property LaborUnionLocalId = new Property(9, long.class, "laborUnionLocalId", false, "LABOR_UNION_LOCAL_ID");
        public final static Property LaborUnionClassId = new Property(10, long.class, "laborUnionClassId", false, "LABOR_UNION_CLASS_ID");
        public final static Property GeneralLedgerAccountId = new Property(11, long.class, "generalLedgerAccountId", false, "GENERAL_LEDGER_ACCOUNT_ID");
        public final static Property CertifiedClassId = new Property(12, long.class, "certifiedClassId", false, "CERTIFIED_CLASS_ID");
        public final static Property LaborUnionId = new Property(13, long.class, "laborUnionId", false, "LABOR_UNION_ID");
        public final static Property StandardCostCodeId = new Property(14, long.class, "standardCostCodeId", false, "STANDARD_COST_CODE_ID");
        public final static Property StandardCategoryId = new Property(15, long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        public final static Property PunchIntervalId = new Property(16, long.class, "punchIntervalId", false, "PUNCH_INTERVAL_ID");
        public final static Property UserId = new Property(17, long.class, "userId", false, "USER_ID");
        /**
         * From here on every property is a nullable wrapper or a String. A null value leaves its
         * slot unbound in bindValues, so the column gets SQL NULL, and readEntity turns NULL back
         * into null through an isNull check. Boolean properties are stored as INTEGER 1 or 0.
         */
        public final static Property Certified = new Property(18, Boolean.class, "certified", false, "CERTIFIED");
        public final static Property Desc = new Property(19, String.class, "desc", false, "DESC");
        public final static Property EntryDate = new Property(20, Long.class, "entryDate", false, "ENTRY_DATE");
        public final static Property ExistsOnServer = new Property(21, Boolean.class, "existsOnServer", false, "EXISTS_ON_SERVER");
        public final static Property IsDirty = new Property(22, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property IsPunch = new Property(23, Boolean.class, "isPunch", false, "IS_PUNCH");
        /**
         * LastOperation, Level, SyncAttempts and Value are Integer properties. They are stored in
         * INTEGER columns by widening to long in bindValues and read back with getInt.
         */
        public final static Property LastOperation = new Property(24, Integer.class, "lastOperation", false, "LAST_OPERATION");
        public final static Property LastSyncedOn = new Property(25, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Level = new Property(26, Integer.class, "level", false, "LEVEL");
        public final static Property PeriodEndDate = new Property(27, Long.class, "periodEndDate", false, "PERIOD_END_DATE");
        public final static Property SyncAttempts = new Property(28, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property TimeDate = new Property(29, Long.class, "timeDate", false, "TIME_DATE");
        /**
         * Units is the only Double property. It is stored in a REAL column through bindDouble and
         * read with getDouble.
         */
        public final static Property Units = new Property(30, Double.class, "units", false, "UNITS");
        public final static Property Value = new Property(31, Integer.class, "value", false, "VALUE");
        /**
         * The text server-key columns from here to ordinal 45 are stored next to the numeric ids
         * above. This DAO writes and reads both independently and never derives one from the
         * other.
         */
        public final static Property EmployeeServerKey = new Property(32, String.class, "employeeServerKey", false, "EMPLOYEE_SERVER_KEY");
        public final static Property GroupServerKey = new Property(33, String.class, "groupServerKey", false, "GROUP_SERVER_KEY");
        public final static Property JobServerKey = new Property(34, String.class, "jobServerKey", false, "JOB_SERVER_KEY");
        public final static Property PayTypeServerKey = new Property(35, String.class, "payTypeServerKey", false, "PAY_TYPE_SERVER_KEY");
        public final static Property GeneralLedgerAccountServerKey = new Property(36, String.class, "generalLedgerAccountServerKey", false, "GENERAL_LEDGER_ACCOUNT_SERVER_KEY");
        public final static Property CertifiedClassServerKey = new Property(37, String.class, "certifiedClassServerKey", false, "CERTIFIED_CLASS_SERVER_KEY");
        public final static Property DepartmentServerKey = new Property(38, String.class, "departmentServerKey", false, "DEPARTMENT_SERVER_KEY");
        public final static Property StandardCategoryServerKey = new Property(39, String.class, "standardCategoryServerKey", false, "STANDARD_CATEGORY_SERVER_KEY");
        public final static Property StandardCostCodeServerKey = new Property(40, String.class, "standardCostCodeServerKey", false, "STANDARD_COST_CODE_SERVER_KEY");
        public final static Property ShiftServerKey = new Property(41, String.class, "shiftServerKey", false, "SHIFT_SERVER_KEY");
        public final static Property LaborUnionServerKey = new Property(42, String.class, "laborUnionServerKey", false, "LABOR_UNION_SERVER_KEY");
        public final static Property LaborUnionLocalServerKey = new Property(43, String.class, "laborUnionLocalServerKey", false, "LABOR_UNION_LOCAL_SERVER_KEY");
        public final static Property LaborUnionClassServerKey = new Property(44, String.class, "laborUnionClassServerKey", false, "LABOR_UNION_CLASS_SERVER_KEY");
        public final static Property LastOperationUserServerKey = new Property(45, String.class, "lastOperationUserServerKey", false, "LAST_OPERATION_USER_SERVER_KEY");
        public final static Property ValueAttribute = new Property(46, String.class, "valueAttribute", false, "VALUE_ATTRIBUTE");
        /**
         * This property is read and written through the entity accessors getFieldAttribute and
         * setFieldAttribute in bindValues and readEntity, while the column keeps the name
         * FILED_ATTRIBUTE.
         */
        public final static Property FiledAttribute = new Property(47, String.class, "filedAttribute", false, "FILED_ATTRIBUTE");
        /**
         * IsArchived is the only column with an SQL default (0), which SQLite applies when an
         * insert omits the column. readEntity turns a stored 0 into false.
         */
        public final static Property IsArchived = new Property(48, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property CustomField1 = new Property(49, String.class, "customField1", false, "CUSTOM_FIELD_1");
        public final static Property CustomField2 = new Property(50, String.class, "customField2", false, "CUSTOM_FIELD_2");
        public final static Property CustomField3 = new Property(51, String.class, "customField3", false, "CUSTOM_FIELD_3");
        public final static Property CustomField4 = new Property(52, String.class, "customField4", false, "CUSTOM_FIELD_4");
        public final static Property CustomField5 = new Property(53, String.class, "customField5", false, "CUSTOM_FIELD_5");
    }

    /**
     * Session passed to the second constructor. attachEntity hands it to each attached Time, and
     * getSelectDeep and loadCurrentDeep reach the sixteen related DAOs through it. The
     * one-argument constructor leaves it null, so deep loading needs an instance built with the
     * session.
     */
    private DaoSession daoSession;

    /**
     * Text of the deep SELECT. getSelectDeep builds it on its first call and returns the stored
     * string afterwards.
     */
    private String selectDeep;

    /**
     * One lazily built query per to-many relation, each filtering on a single foreign-key column
     * of TIME. Each stays null until its _query method first runs, and each is assigned only
     * inside synchronized (this).
     */
    private Query<Time> certifiedClass_TimeEntriesQuery;
    private Query<Time> department_TimeListQuery;
    private Query<Time> employee_TimeListQuery;
    private Query<Time> generalLedgerAccount_TimeListQuery;
    private Query<Time> groups_TimeListQuery;
    private Query<Time> job_TimeListQuery;
    private Query<Time> laborUnionClass_TimeListQuery;
    private Query<Time> laborUnionLocal_TimeListQuery;
    private Query<Time> laborUnion_TimeListQuery;
    private Query<Time> payType_TimeListQuery;
    private Query<Time> punchInterval_TimeEntriesQuery;
    private Query<Time> shift_TimeListQuery;
    private Query<Time> standardCategory_TimeListQuery;
    private Query<Time> standardCostCode_TimeListQuery;
    private Query<Time> user_LastOperationTimeEntriesQuery;

    /**
     * Builds the DAO without a session. attachEntity will then pass null to entities, and
     * getSelectDeep, loadCurrentDeep and the methods that use them would dereference the null
     * daoSession.
     */
    public TimeDao(DaoConfig config) {
        super(config);
    }

    /**
     * The base class receives the session too. The copy kept here is typed as DaoSession, which
     * gives access to the typed getters such as getCertifiedClassDao used in deep loading.
     */
    public TimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS 'TIME' (...)",
        // so running it on a database that already has the table does nothing. With false, a
        // second run fails in SQLite.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must equal the Property ordinals. _id declared INTEGER PRIMARY KEY
        // is SQLite's alias for the rowid, which is why updateKeyAfterInsert can store the
        // insert's row id as the entity id. A null id bound on insert makes SQLite pick a fresh
        // key.
        db.execSQL("CREATE TABLE " + constraint + "'TIME' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'JOB_ID' INTEGER NOT NULL ," + // 2: jobId
                "'GROUP_ID' INTEGER NOT NULL ," + // 3: groupId
                "'SHIFT_ID' INTEGER NOT NULL ," + // 4: shiftId
                "'PAY_TYPE_ID' INTEGER NOT NULL ," + // 5: payTypeId
                "'PUNCH_CODING_ID' INTEGER NOT NULL ," + // 6: punchCodingId
                "'EMPLOYEE_ID' INTEGER NOT NULL ," + // 7: employeeId
                "'DEPARTMENT_ID' INTEGER NOT NULL ," + // 8: departmentId
                "'LABOR_UNION_LOCAL_ID' INTEGER NOT NULL ," + // 9: laborUnionLocalId
                "'LABOR_UNION_CLASS_ID' INTEGER NOT NULL ," + // 10: laborUnionClassId
                "'GENERAL_LEDGER_ACCOUNT_ID' INTEGER NOT NULL ," + // 11: generalLedgerAccountId
                "'CERTIFIED_CLASS_ID' INTEGER NOT NULL ," + // 12: certifiedClassId
                "'LABOR_UNION_ID' INTEGER NOT NULL ," + // 13: laborUnionId
                "'STANDARD_COST_CODE_ID' INTEGER NOT NULL ," + // 14: standardCostCodeId
                "'STANDARD_CATEGORY_ID' INTEGER NOT NULL ," + // 15: standardCategoryId
                "'PUNCH_INTERVAL_ID' INTEGER NOT NULL ," + // 16: punchIntervalId
                "'USER_ID' INTEGER NOT NULL ," + // 17: userId
                "'CERTIFIED' INTEGER," + // 18: certified
                "'DESC' TEXT," + // 19: desc
                "'ENTRY_DATE' INTEGER," + // 20: entryDate
                "'EXISTS_ON_SERVER' INTEGER," + // 21: existsOnServer
                "'IS_DIRTY' INTEGER," + // 22: isDirty
                "'IS_PUNCH' INTEGER," + // 23: isPunch
                "'LAST_OPERATION' INTEGER," + // 24: lastOperation
                "'LAST_SYNCED_ON' INTEGER," + // 25: lastSyncedOn
                "'LEVEL' INTEGER," + // 26: level
                "'PERIOD_END_DATE' INTEGER," + // 27: periodEndDate
                "'SYNC_ATTEMPTS' INTEGER," + // 28: syncAttempts
                "'TIME_DATE' INTEGER," + // 29: timeDate
                "'UNITS' REAL," + // 30: units
                "'VALUE' INTEGER," + // 31: value
                "'EMPLOYEE_SERVER_KEY' TEXT," + // 32: employeeServerKey
                "'GROUP_SERVER_KEY' TEXT," + // 33: groupServerKey
                "'JOB_SERVER_KEY' TEXT," + // 34: jobServerKey
                "'PAY_TYPE_SERVER_KEY' TEXT," + // 35: payTypeServerKey
                "'GENERAL_LEDGER_ACCOUNT_SERVER_KEY' TEXT," + // 36: generalLedgerAccountServerKey
                "'CERTIFIED_CLASS_SERVER_KEY' TEXT," + // 37: certifiedClassServerKey
                "'DEPARTMENT_SERVER_KEY' TEXT," + // 38: departmentServerKey
                "'STANDARD_CATEGORY_SERVER_KEY' TEXT," + // 39: standardCategoryServerKey
                "'STANDARD_COST_CODE_SERVER_KEY' TEXT," + // 40: standardCostCodeServerKey
                "'SHIFT_SERVER_KEY' TEXT," + // 41: shiftServerKey
                "'LABOR_UNION_SERVER_KEY' TEXT," + // 42: laborUnionServerKey
                "'LABOR_UNION_LOCAL_SERVER_KEY' TEXT," + // 43: laborUnionLocalServerKey
                "'LABOR_UNION_CLASS_SERVER_KEY' TEXT," + // 44: laborUnionClassServerKey
                "'LAST_OPERATION_USER_SERVER_KEY' TEXT," + // 45: lastOperationUserServerKey
                "'VALUE_ATTRIBUTE' TEXT," + // 46: valueAttribute
                "'FILED_ATTRIBUTE' TEXT," + // 47: filedAttribute
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 48: isArchived
                "'CUSTOM_FIELD_1' TEXT," + // 49: customField1
                "'CUSTOM_FIELD_2' TEXT," + // 50: customField2
                "'CUSTOM_FIELD_3' TEXT," + // 51: customField3
                "'CUSTOM_FIELD_4' TEXT," + // 52: customField4
                "'CUSTOM_FIELD_5' TEXT);"); // 53: customField5


    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error; with true
        // it is a no-op. Either way every TIME row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIME'";
        db.execSQL(sql);
    }

    /**
     * Copies one Time into the statement the base class prepared for an insert or update. Slot n
     * takes the property of ordinal n - 1, so the fifty-four properties fill slots 1 to 54.
     * Nullable fields are bound only when set, and the sixteen primitive ids always are.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Time entity) {
        // The statement is reused across entities, and a null field is expressed by leaving its
        // slot unbound. Without this clear, a slot skipped for this entity would still hold the
        // value bound for the previous one.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 empty, so on insert SQLite assigns a new rowid. A set id is
        // written as that exact key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Slots 3 to 18 take the primitive ids unconditionally. An id of 0 is stored as 0, not as
        // NULL.
        stmt.bindLong(3, entity.getJobId());
        stmt.bindLong(4, entity.getGroupId());
        stmt.bindLong(5, entity.getShiftId());
        stmt.bindLong(6, entity.getPayTypeId());
        stmt.bindLong(7, entity.getPunchCodingId());
        stmt.bindLong(8, entity.getEmployeeId());
        stmt.bindLong(9, entity.getDepartmentId());
        stmt.bindLong(10, entity.getLaborUnionLocalId());
        stmt.bindLong(11, entity.getLaborUnionClassId());
        stmt.bindLong(12, entity.getGeneralLedgerAccountId());
        stmt.bindLong(13, entity.getCertifiedClassId());
        stmt.bindLong(14, entity.getLaborUnionId());
        stmt.bindLong(15, entity.getStandardCostCodeId());
        stmt.bindLong(16, entity.getStandardCategoryId());
        stmt.bindLong(17, entity.getPunchIntervalId());
        stmt.bindLong(18, entity.getUserId());

        // Booleans are written as 1L or 0L. readEntity reverses this with getShort != 0, so any
        // non-zero stored value reads back as true.
        Boolean certified = entity.getCertified();
        if (certified != null) {
            stmt.bindLong(19, certified ? 1L : 0L);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(20, desc);
        }

        Long entryDate = entity.getEntryDate();
        if (entryDate != null) {
            stmt.bindLong(21, entryDate);
        }

        Boolean existsOnServer = entity.getExistsOnServer();
        if (existsOnServer != null) {
            stmt.bindLong(22, existsOnServer ? 1L : 0L);
        }

        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(23, isDirty ? 1L : 0L);
        }

        Boolean isPunch = entity.getIsPunch();
        if (isPunch != null) {
            stmt.bindLong(24, isPunch ? 1L : 0L);
        }

        // The Integer is unboxed and widened to long for bindLong. readEntity reads it back with
        // getInt.
        Integer lastOperation = entity.getLastOperation();
        if (lastOperation != null) {
            stmt.bindLong(25, lastOperation);
        }

        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(26, lastSyncedOn);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(27, level);
        }

        Long periodEndDate = entity.getPeriodEndDate();
        if (periodEndDate != null) {
            stmt.bindLong(28, periodEndDate);
        }

        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            stmt.bindLong(29, syncAttempts);
        }

        Long timeDate = entity.getTimeDate();
        if (timeDate != null) {
            stmt.bindLong(30, timeDate);
        }

        // Units is the only field bound as a double, matching its REAL column.
        Double units = entity.getUnits();
        if (units != null) {
            stmt.bindDouble(31, units);
        }

        Integer value = entity.getValue();
        if (value != null) {
            stmt.bindLong(32, value);
        }

        // The string server keys fill slots 33 to 46 in ordinal order. Each is bound only when
        // non-null.
        String employeeServerKey = entity.getEmployeeServerKey();
        if (employeeServerKey != null) {
            stmt.bindString(33, employeeServerKey);
        }

        String groupServerKey = entity.getGroupServerKey();
        if (groupServerKey != null) {
            stmt.bindString(34, groupServerKey);
        }

        String jobServerKey = entity.getJobServerKey();
        if (jobServerKey != null) {
            stmt.bindString(35, jobServerKey);
        }

        String payTypeServerKey = entity.getPayTypeServerKey();
        if (payTypeServerKey != null) {
            stmt.bindString(36, payTypeServerKey);
        }

        String generalLedgerAccountServerKey = entity.getGeneralLedgerAccountServerKey();
        if (generalLedgerAccountServerKey != null) {
            stmt.bindString(37, generalLedgerAccountServerKey);
        }

        String certifiedClassServerKey = entity.getCertifiedClassServerKey();
        if (certifiedClassServerKey != null) {
            stmt.bindString(38, certifiedClassServerKey);
        }

        String departmentServerKey = entity.getDepartmentServerKey();
        if (departmentServerKey != null) {
            stmt.bindString(39, departmentServerKey);
        }

        String standardCategoryServerKey = entity.getStandardCategoryServerKey();
        if (standardCategoryServerKey != null) {
            stmt.bindString(40, standardCategoryServerKey);
        }

        String standardCostCodeServerKey = entity.getStandardCostCodeServerKey();
        if (standardCostCodeServerKey != null) {
            stmt.bindString(41, standardCostCodeServerKey);
        }

        String shiftServerKey = entity.getShiftServerKey();
        if (shiftServerKey != null) {
            stmt.bindString(42, shiftServerKey);
        }

        String laborUnionServerKey = entity.getLaborUnionServerKey();
        if (laborUnionServerKey != null) {
            stmt.bindString(43, laborUnionServerKey);
        }

        String laborUnionLocalServerKey = entity.getLaborUnionLocalServerKey();
        if (laborUnionLocalServerKey != null) {
            stmt.bindString(44, laborUnionLocalServerKey);
        }

        String laborUnionClassServerKey = entity.getLaborUnionClassServerKey();
        if (laborUnionClassServerKey != null) {
            stmt.bindString(45, laborUnionClassServerKey);
        }

        String lastOperationUserServerKey = entity.getLastOperationUserServerKey();
        if (lastOperationUserServerKey != null) {
            stmt.bindString(46, lastOperationUserServerKey);
        }

        String valueAttribute = entity.getValueAttribute();
        if (valueAttribute != null) {
            stmt.bindString(47, valueAttribute);
        }

        // The entity getter is getFieldAttribute, while the local name and the column follow the
        // FILED_ATTRIBUTE spelling. Slot 48 matches ordinal 47.
        String filedAttribute = entity.getFieldAttribute();
        if (filedAttribute != null) {
            stmt.bindString(48, filedAttribute);
        }

        // A set isArchived is bound as 1 or 0 in slot 49. A null leaves the slot unbound.
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(49, isArchived ? 1L : 0L);
        }

        // The five custom text fields take slots 50 to 54. Slot 54 is the last one, matching
        // ordinal 53.
        String customField1 = entity.getCustomField1();
        if (customField1 != null) {
            stmt.bindString(50, customField1);
        }

        String customField2 = entity.getCustomField2();
        if (customField2 != null) {
            stmt.bindString(51, customField2);
        }

        String customField3 = entity.getCustomField3();
        if (customField3 != null) {
            stmt.bindString(52, customField3);
        }

        String customField4 = entity.getCustomField4();
        if (customField4 != null) {
            stmt.bindString(53, customField4);
        }

        String customField5 = entity.getCustomField5();
        if (customField5 != null) {
            stmt.bindString(54, customField5);
        }
    }

    /**
     * Runs the base attach first, then gives the entity the session this DAO was constructed with.
     * That session is null when the one-argument constructor was used.
     */
    @Override
    protected void attachEntity(Time entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key always sits at the first column of the block, offset + 0. The isNull
        // check returns null for a NULL _id instead of the number getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Time readEntity(Cursor cursor, int offset) {
        // Arguments go to the Time constructor by position in ordinal order, so the constructor's
        // parameter order must match the Properties list. offset is where the TIME block starts in
        // the row, which lets the same code read a wider joined row. Nullable columns are checked
        // with isNull first so that NULL becomes null rather than 0 or false, while the NOT NULL
        // id columns are read directly.
        Time entity = new Time( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
                cursor.getLong(offset + 2), // jobId
                cursor.getLong(offset + 3), // groupId
                cursor.getLong(offset + 4), // shiftId
                cursor.getLong(offset + 5), // payTypeId
                cursor.getLong(offset + 6), // punchCodingId
                cursor.getLong(offset + 7), // employeeId
                cursor.getLong(offset + 8), // departmentId
                cursor.getLong(offset + 9), // laborUnionLocalId
                cursor.getLong(offset + 10), // laborUnionClassId
                cursor.getLong(offset + 11), // generalLedgerAccountId
                cursor.getLong(offset + 12), // certifiedClassId
                cursor.getLong(offset + 13), // laborUnionId
                cursor.getLong(offset + 14), // standardCostCodeId
                cursor.getLong(offset + 15), // standardCategoryId
                cursor.getLong(offset + 16), // punchIntervalId
                cursor.getLong(offset + 17), // userId
                cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // certified
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // desc
                cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // entryDate
                cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // existsOnServer
                cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isDirty
                cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // isPunch
                cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // lastOperation
                cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // lastSyncedOn
                cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // level
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // periodEndDate
                cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // syncAttempts
                cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // timeDate
                cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // units
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // value
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // employeeServerKey
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // groupServerKey
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // jobServerKey
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // payTypeServerKey
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // generalLedgerAccountServerKey
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // certifiedClassServerKey
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // departmentServerKey
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // standardCategoryServerKey
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // standardCostCodeServerKey
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // shiftServerKey
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // laborUnionServerKey
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // laborUnionLocalServerKey
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // laborUnionClassServerKey
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // lastOperationUserServerKey
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // valueAttribute
                cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // filedAttribute
                cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0, // isArchived
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // customField1
                cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // customField2
                cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // customField3
                cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // customField4
                cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53) // customField5
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Time entity, int offset) {
        // Refills an existing Time in place from the row instead of creating one, setting every
        // field including the id. It mirrors the constructor form field for field, so a column
        // added to one form must be added to the other with the same index.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJobId(cursor.getLong(offset + 2));
        entity.setGroupId(cursor.getLong(offset + 3));
        entity.setShiftId(cursor.getLong(offset + 4));
        entity.setPayTypeId(cursor.getLong(offset + 5));
        entity.setPunchCodingId(cursor.getLong(offset + 6));
        entity.setEmployeeId(cursor.getLong(offset + 7));
        entity.setDepartmentId(cursor.getLong(offset + 8));
        entity.setLaborUnionLocalId(cursor.getLong(offset + 9));
        entity.setLaborUnionClassId(cursor.getLong(offset + 10));
        entity.setGeneralLedgerAccountId(cursor.getLong(offset + 11));
        entity.setCertifiedClassId(cursor.getLong(offset + 12));
        entity.setLaborUnionId(cursor.getLong(offset + 13));
        entity.setStandardCostCodeId(cursor.getLong(offset + 14));
        entity.setStandardCategoryId(cursor.getLong(offset + 15));
        entity.setPunchIntervalId(cursor.getLong(offset + 16));
        entity.setUserId(cursor.getLong(offset + 17));
        // Boolean columns are decoded as getShort != 0, so 0 gives false and any other stored
        // number gives true; NULL stays null.
        entity.setCertified(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setDesc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEntryDate(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setExistsOnServer(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setIsDirty(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setIsPunch(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setLastOperation(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setLastSyncedOn(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setLevel(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setPeriodEndDate(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setSyncAttempts(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setTimeDate(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setUnits(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setValue(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setEmployeeServerKey(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setGroupServerKey(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setJobServerKey(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setPayTypeServerKey(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setGeneralLedgerAccountServerKey(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setCertifiedClassServerKey(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setDepartmentServerKey(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setStandardCategoryServerKey(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setStandardCostCodeServerKey(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setShiftServerKey(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setLaborUnionServerKey(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setLaborUnionLocalServerKey(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setLaborUnionClassServerKey(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setLastOperationUserServerKey(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setValueAttribute(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setFieldAttribute(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setIsArchived(cursor.isNull(offset + 48) ? null : cursor.getShort(offset + 48) != 0);
        entity.setCustomField1(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setCustomField2(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setCustomField3(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setCustomField4(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setCustomField5(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Time entity, long rowId) {
        // rowId is the id SQLite reported for the inserted row. Because _id aliases the rowid,
        // this is the stored primary key, and the entity now carries it for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Time entity) {
        // A null entity gives a null key instead of throwing. Otherwise the key is the entity's
        // id, which is itself null for a Time never inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports that Time can be changed in place. Its setters are what the overwrite form of
        // readEntity and updateKeyAfterInsert use.
        return true;
    }

    /**
     * Internal query to resolve the to-many relationship of Employee.
     */
    public List<Time> _queryEmployee_TimeList(long employeeId) {
        // The lock covers only the lazy build, so concurrent first calls create the query once
        // under this DAO's monitor. eq(null) registers one positional parameter that
        // setParameter(0, ...) fills on every call. forCurrentThread gives the calling thread its
        // own copy, so setting the parameter does not disturb other threads. list() returns every
        // Time whose EMPLOYEE_ID equals the argument, or an empty list when none match.
        synchronized (this) {
            if (employee_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = employee_TimeListQuery.forCurrentThread();
        query.setParameter(0, employeeId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of PunchInterval.
     */
    public List<Time> _queryPunchInterval_TimeEntries(long punchIntervalId) {
        synchronized (this) {
            if (punchInterval_TimeEntriesQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Same pattern as the employee lookup, filtering on PUNCH_INTERVAL_ID. The null is
                // only a placeholder for the value set below.
                queryBuilder.where(Properties.PunchIntervalId.eq(null));
                punchInterval_TimeEntriesQuery = queryBuilder.build();
            }
        }
        Query<Time> query = punchInterval_TimeEntriesQuery.forCurrentThread();
        // The id is set on the per-thread copy before list(). For example, 12 selects the rows
        // with PUNCH_INTERVAL_ID = 12.
        query.setParameter(0, punchIntervalId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of GeneralLedgerAccount.
     */
    public List<Time> _queryGeneralLedgerAccount_TimeList(long generalLedgerAccountId) {
        synchronized (this) {
            if (generalLedgerAccount_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on GENERAL_LEDGER_ACCOUNT_ID. The built query is kept in
                // generalLedgerAccount_TimeListQuery and reused on later calls.
                queryBuilder.where(Properties.GeneralLedgerAccountId.eq(null));
                generalLedgerAccount_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = generalLedgerAccount_TimeListQuery.forCurrentThread();
        query.setParameter(0, generalLedgerAccountId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of StandardCostCode.
     */
    public List<Time> _queryStandardCostCode_TimeList(long standardCostCodeId) {
        synchronized (this) {
            if (standardCostCode_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on STANDARD_COST_CODE_ID, built once and cached like the others.
                queryBuilder.where(Properties.StandardCostCodeId.eq(null));
                standardCostCode_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = standardCostCode_TimeListQuery.forCurrentThread();
        query.setParameter(0, standardCostCodeId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of PayType.
     */
    public List<Time> _queryPayType_TimeList(long payTypeId) {
        synchronized (this) {
            if (payType_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PayTypeId.eq(null));
                payType_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = payType_TimeListQuery.forCurrentThread();
        // Because the column is NOT NULL and bound from a primitive, a payTypeId of 0 matches rows
        // whose PAY_TYPE_ID was stored as 0.
        query.setParameter(0, payTypeId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of User.
     */
    public List<Time> _queryUser_LastOperationTimeEntries(long userId) {
        synchronized (this) {
            if (user_LastOperationTimeEntriesQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // The filter column is USER_ID, the same column that loadCurrentDeep joins to fill
                // the entity's last-operation user.
                queryBuilder.where(Properties.UserId.eq(null));
                user_LastOperationTimeEntriesQuery = queryBuilder.build();
            }
        }
        Query<Time> query = user_LastOperationTimeEntriesQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of LaborUnionLocal.
     */
    public List<Time> _queryLaborUnionLocal_TimeList(long laborUnionLocalId) {
        synchronized (this) {
            if (laborUnionLocal_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on LABOR_UNION_LOCAL_ID, built once under the lock and reused.
                queryBuilder.where(Properties.LaborUnionLocalId.eq(null));
                laborUnionLocal_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = laborUnionLocal_TimeListQuery.forCurrentThread();
        query.setParameter(0, laborUnionLocalId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of StandardCategory.
     */
    public List<Time> _queryStandardCategory_TimeList(long standardCategoryId) {
        synchronized (this) {
            if (standardCategory_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on STANDARD_CATEGORY_ID, built once under the lock and reused.
                queryBuilder.where(Properties.StandardCategoryId.eq(null));
                standardCategory_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = standardCategory_TimeListQuery.forCurrentThread();
        query.setParameter(0, standardCategoryId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of Department.
     */
    public List<Time> _queryDepartment_TimeList(long departmentId) {
        synchronized (this) {
            if (department_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on DEPARTMENT_ID, built once under the lock and reused.
                queryBuilder.where(Properties.DepartmentId.eq(null));
                department_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = department_TimeListQuery.forCurrentThread();
        query.setParameter(0, departmentId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of LaborUnionClass.
     */
    public List<Time> _queryLaborUnionClass_TimeList(long laborUnionClassId) {
        synchronized (this) {
            if (laborUnionClass_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on LABOR_UNION_CLASS_ID, built once under the lock and reused.
                queryBuilder.where(Properties.LaborUnionClassId.eq(null));
                laborUnionClass_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = laborUnionClass_TimeListQuery.forCurrentThread();
        query.setParameter(0, laborUnionClassId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of CertifiedClass.
     */
    public List<Time> _queryCertifiedClass_TimeEntries(long certifiedClassId) {
        synchronized (this) {
            if (certifiedClass_TimeEntriesQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on CERTIFIED_CLASS_ID, built once under the lock and reused.
                queryBuilder.where(Properties.CertifiedClassId.eq(null));
                certifiedClass_TimeEntriesQuery = queryBuilder.build();
            }
        }
        Query<Time> query = certifiedClass_TimeEntriesQuery.forCurrentThread();
        query.setParameter(0, certifiedClassId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of Shift.
     */
    public List<Time> _queryShift_TimeList(long shiftId) {
        synchronized (this) {
            if (shift_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on SHIFT_ID, built once under the lock and reused.
                queryBuilder.where(Properties.ShiftId.eq(null));
                shift_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = shift_TimeListQuery.forCurrentThread();
        query.setParameter(0, shiftId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of LaborUnion.
     */
    public List<Time> _queryLaborUnion_TimeList(long laborUnionId) {
        synchronized (this) {
            if (laborUnion_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on LABOR_UNION_ID, built once under the lock and reused.
                queryBuilder.where(Properties.LaborUnionId.eq(null));
                laborUnion_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = laborUnion_TimeListQuery.forCurrentThread();
        query.setParameter(0, laborUnionId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of Groups.
     */
    public List<Time> _queryGroups_TimeList(long groupId) {
        synchronized (this) {
            if (groups_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on GROUP_ID. The relation is named Groups, matching the GROUPS table
                // joined in getSelectDeep.
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = groups_TimeListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    /**
     * Internal query to resolve the to-many relationship of Job.
     */
    public List<Time> _queryJob_TimeList(long jobId) {
        synchronized (this) {
            if (job_TimeListQuery == null) {
                QueryBuilder<Time> queryBuilder = queryBuilder();
                // Filters on JOB_ID. For example, _queryJob_TimeList(42) returns the Time rows
                // whose JOB_ID is 42, as plain entities without the joined relations.
                queryBuilder.where(Properties.JobId.eq(null));
                job_TimeListQuery = queryBuilder.build();
            }
        }
        Query<Time> query = job_TimeListQuery.forCurrentThread();
        query.setParameter(0, jobId);
        return query.list();
    }

    /**
     * Builds the deep SELECT used by loadDeep and queryDeep: all TIME columns under alias T, then
     * the columns of sixteen related tables under T0 to T15, followed by one LEFT JOIN per table.
     * The order of the appendColumns calls fixes where each block starts in the row, and
     * loadCurrentDeep walks the blocks in exactly that order. Swapping two calls without swapping
     * the matching steps there would feed one table's columns to another DAO.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The TIME block comes first, so its columns start at index 0. That is where
            // loadCurrentDeep reads the Time itself.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Related blocks follow in the order certified class, department, employee, ledger
            // account, groups, job, labor union, union class, union local, pay type, punch coding,
            // punch interval, shift, category, cost code and user. A comma is appended between
            // blocks.
            SqlUtils.appendColumns(builder, "T0", daoSession.getCertifiedClassDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDepartmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getEmployeeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getGeneralLedgerAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getGroupsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getLaborUnionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getLaborUnionClassDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getLaborUnionLocalDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T9", daoSession.getPayTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T10", daoSession.getPunchCodingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T11", daoSession.getPunchIntervalDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T12", daoSession.getShiftDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T13", daoSession.getStandardCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T14", daoSession.getStandardCostCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T15", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM TIME T");
            // LEFT JOIN keeps a Time row even when no matching related row exists. That block's
            // columns then come back as NULL, and the row count still equals the number of
            // matching TIME rows.
            builder.append(" LEFT JOIN CERTIFIED_CLASS T0 ON T.'CERTIFIED_CLASS_ID'=T0.'_id'");
            builder.append(" LEFT JOIN DEPARTMENT T1 ON T.'DEPARTMENT_ID'=T1.'_id'");
            builder.append(" LEFT JOIN EMPLOYEE T2 ON T.'EMPLOYEE_ID'=T2.'_id'");
            builder.append(" LEFT JOIN GENERAL_LEDGER_ACCOUNT T3 ON T.'GENERAL_LEDGER_ACCOUNT_ID'=T3.'_id'");
            builder.append(" LEFT JOIN GROUPS T4 ON T.'GROUP_ID'=T4.'_id'");
            builder.append(" LEFT JOIN JOB T5 ON T.'JOB_ID'=T5.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION T6 ON T.'LABOR_UNION_ID'=T6.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION_CLASS T7 ON T.'LABOR_UNION_CLASS_ID'=T7.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION_LOCAL T8 ON T.'LABOR_UNION_LOCAL_ID'=T8.'_id'");
            builder.append(" LEFT JOIN PAY_TYPE T9 ON T.'PAY_TYPE_ID'=T9.'_id'");
            // PUNCH_CODING has no to-many lookup method in this DAO, but it is still joined here
            // and loaded in loadCurrentDeep.
            builder.append(" LEFT JOIN PUNCH_CODING T10 ON T.'PUNCH_CODING_ID'=T10.'_id'");
            builder.append(" LEFT JOIN PUNCH_INTERVAL T11 ON T.'PUNCH_INTERVAL_ID'=T11.'_id'");
            builder.append(" LEFT JOIN SHIFT T12 ON T.'SHIFT_ID'=T12.'_id'");
            builder.append(" LEFT JOIN STANDARD_CATEGORY T13 ON T.'STANDARD_CATEGORY_ID'=T13.'_id'");
            builder.append(" LEFT JOIN STANDARD_COST_CODE T14 ON T.'STANDARD_COST_CODE_ID'=T14.'_id'");
            // The USER table is joined on USER_ID, and loadCurrentDeep stores the result through
            // setLastOperationUser.
            builder.append(" LEFT JOIN USER T15 ON T.'USER_ID'=T15.'_id'");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Splits one joined row into a Time and its related objects. The Time is read from index 0,
     * and offset then advances by each related DAO's column count in the same order getSelectDeep
     * appended the blocks. For example, readEntity reads TIME indices 0 to 53, so the
     * certified-class block starts at 54, and if that table has c columns the department block
     * starts at 54 + c. lock is forwarded only to the load of the Time itself.
     */
    protected Time loadCurrentDeep(Cursor cursor, boolean lock) {
        Time entity = loadCurrent(cursor, 0, lock);
        // The offset starts right after the TIME block, at the TIME column count.
        int offset = getAllColumns().length;

        CertifiedClass certifiedClass = loadCurrentOther(daoSession.getCertifiedClassDao(), cursor, offset);
        // A relation is set only when loadCurrentOther returns an object. On null, the entity's
        // existing value for that relation is left untouched.
        if (certifiedClass != null) {
            entity.setCertifiedClass(certifiedClass);
        }
        // The offset advances even when nothing was loaded, because the joined block still
        // occupies its columns in the row. Skipping this step would shift every later block.
        offset += daoSession.getCertifiedClassDao().getAllColumns().length;

        Department department = loadCurrentOther(daoSession.getDepartmentDao(), cursor, offset);
        if (department != null) {
            entity.setDepartment(department);
        }
        offset += daoSession.getDepartmentDao().getAllColumns().length;

        Employee employee = loadCurrentOther(daoSession.getEmployeeDao(), cursor, offset);
        if (employee != null) {
            entity.setEmployee(employee);
        }
        offset += daoSession.getEmployeeDao().getAllColumns().length;

        GeneralLedgerAccount generalLedgerAccount = loadCurrentOther(daoSession.getGeneralLedgerAccountDao(), cursor, offset);
        if (generalLedgerAccount != null) {
            entity.setGeneralLedgerAccount(generalLedgerAccount);
        }
        offset += daoSession.getGeneralLedgerAccountDao().getAllColumns().length;

        Groups groups = loadCurrentOther(daoSession.getGroupsDao(), cursor, offset);
        if (groups != null) {
            entity.setGroups(groups);
        }
        offset += daoSession.getGroupsDao().getAllColumns().length;

        // Same step for JOB: read at the current offset, then move past the job columns.
        Job job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        if (job != null) {
            entity.setJob(job);
        }
        offset += daoSession.getJobDao().getAllColumns().length;

        LaborUnion laborUnion = loadCurrentOther(daoSession.getLaborUnionDao(), cursor, offset);
        if (laborUnion != null) {
            entity.setLaborUnion(laborUnion);
        }
        offset += daoSession.getLaborUnionDao().getAllColumns().length;

        LaborUnionClass laborUnionClass = loadCurrentOther(daoSession.getLaborUnionClassDao(), cursor, offset);
        if (laborUnionClass != null) {
            entity.setLaborUnionClass(laborUnionClass);
        }
        offset += daoSession.getLaborUnionClassDao().getAllColumns().length;

        LaborUnionLocal laborUnionLocal = loadCurrentOther(daoSession.getLaborUnionLocalDao(), cursor, offset);
        if (laborUnionLocal != null) {
            entity.setLaborUnionLocal(laborUnionLocal);
        }
        offset += daoSession.getLaborUnionLocalDao().getAllColumns().length;

        PayType payType = loadCurrentOther(daoSession.getPayTypeDao(), cursor, offset);
        if (payType != null) {
            entity.setPayType(payType);
        }
        offset += daoSession.getPayTypeDao().getAllColumns().length;

        PunchCoding punchCoding = loadCurrentOther(daoSession.getPunchCodingDao(), cursor, offset);
        if (punchCoding != null) {
            entity.setPunchCoding(punchCoding);
        }
        offset += daoSession.getPunchCodingDao().getAllColumns().length;

        // Same step for PUNCH_INTERVAL: read at the current offset, then move past its columns.
        PunchInterval punchInterval = loadCurrentOther(daoSession.getPunchIntervalDao(), cursor, offset);
        if (punchInterval != null) {
            entity.setPunchInterval(punchInterval);
        }
        offset += daoSession.getPunchIntervalDao().getAllColumns().length;

        Shift shift = loadCurrentOther(daoSession.getShiftDao(), cursor, offset);
        if (shift != null) {
            entity.setShift(shift);
        }
        offset += daoSession.getShiftDao().getAllColumns().length;

        StandardCategory standardCategory = loadCurrentOther(daoSession.getStandardCategoryDao(), cursor, offset);
        if (standardCategory != null) {
            entity.setStandardCategory(standardCategory);
        }
        offset += daoSession.getStandardCategoryDao().getAllColumns().length;

        StandardCostCode standardCostCode = loadCurrentOther(daoSession.getStandardCostCodeDao(), cursor, offset);
        if (standardCostCode != null) {
            entity.setStandardCostCode(standardCostCode);
        }
        offset += daoSession.getStandardCostCodeDao().getAllColumns().length;

        // The user block is last, so no further offset step follows. The object is stored as the
        // last-operation user, not through a setter named after User.
        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        if (user != null) {
            entity.setLastOperationUser(user);
        }

        return entity;
    }

    /**
     * Loads one Time by primary key together with all sixteen relations in a single query. It
     * returns null when no row matches or the key is null.
     */
    public Time loadDeep(Long key) {
        // The WHERE clause below binds exactly one value, so this check rejects an entity whose
        // key is not a single column.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for each primary-key column, qualified
        // with alias T so it does not clash with the joined tables' own _id columns.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is passed as text. SQLite applies the INTEGER affinity of _id to it, so key 5
        // sent as "5" still matches.
        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // An empty result gives null. More than one row throws, with the actual row count in
            // the message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not run under a batch lock, unlike
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception for a non-unique result.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new Time objects.
     */
    public List<Time> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and the identity-scope reservation up front.
        int count = cursor.getCount();
        List<Time> list = new ArrayList<Time>(count);

        // An empty cursor returns an empty list and never touches the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, which is why each row below
            // is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                }
                while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even when a row fails to load, so later
                // loads are not blocked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // This method does not close the cursor; the caller owns it. loadDeepAllAndCloseCursor is
        // the form that closes it.
        return list;
    }

    /**
     * Wraps loadAllDeepFromCursor and closes the cursor afterwards, whether or not loading threw.
     */
    protected List<Time> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<Time> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the deep SELECT, so it must begin with a keyword such
        // as "WHERE" and may refer to alias T and the joined aliases T0 to T15. The arguments fill
        // its ? placeholders in order. For example, queryDeep("WHERE T.'EMPLOYEE_ID'=?", "7")
        // returns the Time rows of employee id 7 with their relations set. An empty where returns
        // every row.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
