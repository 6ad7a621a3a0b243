/*
 * Maps GroupPermission entities to rows of the GROUP_PERMISSION SQLite table through greenDAO's
 * AbstractDao, with column position as the single contract shared by createTable, bindValues
 * (1-based statement indices) and both readEntity variants (0-based cursor offsets). Per-column
 * lookup methods lazily build one cached query each under a lock on the DAO, then run a per-thread
 * copy with the caller's id. Deep loading builds a cached SELECT that left-joins GROUPS on
 * GROUP_ID, reads this entity's columns first and the joined Groups columns after them, and
 * attaches the group to the entity. The DaoSession given to the constructor is what deep loads and
 * attachEntity rely on.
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
 * DAO for table "GROUP_PERMISSION".
*/
public class GroupPermissionDao extends AbstractDao<GroupPermission, Long> implements IBaseDAO{

    /**
     * Table name for this DAO; createTable, dropTable and getSelectDeep spell it out in their own
     * string literals, so a rename has to touch all of them.
     */
    public static final String TABLENAME = "GROUP_PERMISSION";

    /**
     * Properties of entity GroupPermission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position: it equals the readEntity offset and is
         * one less than the bindValues index. Id is the primary key on "_id", boxed so a new
         * entity can have no id yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed long.class are primitive on the entity and map to NOT NULL columns;
         * bindValues binds them with no null check.
         */
        public final static Property LaborUnionId = new Property(1, long.class, "laborUnionId", false, "LABOR_UNION_ID");
        public final static Property LaborUnionLocalId = new Property(2, long.class, "laborUnionLocalId", false, "LABOR_UNION_LOCAL_ID");
        public final static Property LaborUnionClassId = new Property(3, long.class, "laborUnionClassId", false, "LABOR_UNION_CLASS_ID");
        public final static Property ShiftId = new Property(4, long.class, "shiftId", false, "SHIFT_ID");
        public final static Property GroupId = new Property(5, long.class, "groupId", false, "GROUP_ID");
        public final static Property JobId = new Property(6, long.class, "jobId", false, "JOB_ID");
        public final static Property DepartmentId = new Property(7, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property GeneralLedgerAccountId = new Property(8, long.class, "generalLedgerAccountId", false, "GENERAL_LEDGER_ACCOUNT_ID");
        public final static Property CertifiedClassId = new Property(9, long.class, "certifiedClassId", false, "CERTIFIED_CLASS_ID");
        public final static Property StandardCostCodeId = new Property(10, long.class, "standardCostCodeId", false, "STANDARD_COST_CODE_ID");
        public final static Property StandardCategoryId = new Property(11, long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        /**
         * Properties typed Integer.class are nullable columns; a null value leaves its statement
         * parameter unbound, so NULL is stored, and a NULL column is read back as null.
         */
        public final static Property CategoriesChecks = new Property(12, Integer.class, "categoriesChecks", false, "CATEGORIES_CHECKS");
        public final static Property CertifiedClasses = new Property(13, Integer.class, "certifiedClasses", false, "CERTIFIED_CLASSES");
        public final static Property CostCodeCheck = new Property(14, Integer.class, "costCodeCheck", false, "COST_CODE_CHECK");
        public final static Property DepartmentsChec = new Property(15, Integer.class, "departmentsChec", false, "DEPARTMENTS_CHEC");
        public final static Property GeneralLedgerAc = new Property(16, Integer.class, "generalLedgerAc", false, "GENERAL_LEDGER_AC");
        public final static Property JobsCheckSum = new Property(17, Integer.class, "jobsCheckSum", false, "JOBS_CHECK_SUM");
        public final static Property LaborUnionClass = new Property(18, Integer.class, "laborUnionClass", false, "LABOR_UNION_CLASS");
        public final static Property LaborUnionLocal = new Property(19, Integer.class, "laborUnionLocal", false, "LABOR_UNION_LOCAL");
        public final static Property LaborUnionsChe = new Property(20, Integer.class, "laborUnionsChe", false, "LABOR_UNIONS_CHE");
        public final static Property PayTypeGroups = new Property(21, Integer.class, "payTypeGroups", false, "PAY_TYPE_GROUPS");
        public final static Property ShiftCheckSum = new Property(22, Integer.class, "shiftCheckSum", false, "SHIFT_CHECK_SUM");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it.
     */
    private DaoSession daoSession;

    /**
     * Each cached query is built on first use by its _query method and then reused, with the id
     * supplied per call as parameter 0.
     */
    private Query<GroupPermission> certifiedClass_GroupPermissionListQuery;
    private Query<GroupPermission> department_GroupPermissionListQuery;
    private Query<GroupPermission> generalLedgerAccount_GroupPermissionListQuery;
    private Query<GroupPermission> job_GroupPermissionListQuery;
    private Query<GroupPermission> laborUnionClass_GroupPermissionListQuery;
    private Query<GroupPermission> laborUnionLocal_GroupPermissionListQuery;
    private Query<GroupPermission> laborUnion_GroupPermissionListQuery;
    private Query<GroupPermission> shift_GroupPermissionListQuery;
    private Query<GroupPermission> standardCategory_GroupPermissionListQuery;
    private Query<GroupPermission> standardCostCode_GroupPermissionListQuery;

    /**
     * Deep-select SQL prefix, built once by getSelectDeep and reused by loadDeep and queryDeep.
     */
    private String selectDeep;

    /**
     * Leaves daoSession unset, so this form suits only the paths that do not read the session.
     */
    public GroupPermissionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because the base class field is not used by the
     * deep-load code here.
     */
    public GroupPermissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads "CREATE TABLE IF NOT EXISTS 'GROUP_PERMISSION'
        // (...", so an existing table is left alone instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions used everywhere else: column n is bound at
        // statement index n+1 and read at cursor offset+n, so inserting a column in the middle
        // shifts every index in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PERMISSION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LABOR_UNION_ID' INTEGER NOT NULL ," + // 1: laborUnionId
                "'LABOR_UNION_LOCAL_ID' INTEGER NOT NULL ," + // 2: laborUnionLocalId
                "'LABOR_UNION_CLASS_ID' INTEGER NOT NULL ," + // 3: laborUnionClassId
                "'SHIFT_ID' INTEGER NOT NULL ," + // 4: shiftId
                "'GROUP_ID' INTEGER NOT NULL ," + // 5: groupId
                "'JOB_ID' INTEGER NOT NULL ," + // 6: jobId
                "'DEPARTMENT_ID' INTEGER NOT NULL ," + // 7: departmentId
                "'GENERAL_LEDGER_ACCOUNT_ID' INTEGER NOT NULL ," + // 8: generalLedgerAccountId
                "'CERTIFIED_CLASS_ID' INTEGER NOT NULL ," + // 9: certifiedClassId
                "'STANDARD_COST_CODE_ID' INTEGER NOT NULL ," + // 10: standardCostCodeId
                "'STANDARD_CATEGORY_ID' INTEGER NOT NULL ," + // 11: standardCategoryId
                "'CATEGORIES_CHECKS' INTEGER," + // 12: categoriesChecks
                "'CERTIFIED_CLASSES' INTEGER," + // 13: certifiedClasses
                "'COST_CODE_CHECK' INTEGER," + // 14: costCodeCheck
                "'DEPARTMENTS_CHEC' INTEGER," + // 15: departmentsChec
                "'GENERAL_LEDGER_AC' INTEGER," + // 16: generalLedgerAc
                "'JOBS_CHECK_SUM' INTEGER," + // 17: jobsCheckSum
                "'LABOR_UNION_CLASS' INTEGER," + // 18: laborUnionClass
                "'LABOR_UNION_LOCAL' INTEGER," + // 19: laborUnionLocal
                "'LABOR_UNIONS_CHE' INTEGER," + // 20: laborUnionsChe
                "'PAY_TYPE_GROUPS' INTEGER," + // 21: payTypeGroups
                "'SHIFT_CHECK_SUM' INTEGER);"); // 22: shiftCheckSum
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives "DROP TABLE IF EXISTS 'GROUP_PERMISSION'", which does
        // nothing when the table is absent; false makes a missing table an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PERMISSION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPermission entity) {
        // The statement is reused across entities, so bindings must be cleared first; otherwise a
        // null field would silently keep the value bound for the previous entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, which lets SQLite assign the INTEGER PRIMARY KEY;
        // updateKeyAfterInsert then copies that row id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Index is ordinal plus one, e.g. LaborUnionId has ordinal 1 and binds at index 2; these
        // NOT NULL columns are always bound.
        stmt.bindLong(2, entity.getLaborUnionId());
        stmt.bindLong(3, entity.getLaborUnionLocalId());
        stmt.bindLong(4, entity.getLaborUnionClassId());
        stmt.bindLong(5, entity.getShiftId());
        stmt.bindLong(6, entity.getGroupId());
        stmt.bindLong(7, entity.getJobId());
        stmt.bindLong(8, entity.getDepartmentId());
        stmt.bindLong(9, entity.getGeneralLedgerAccountId());
        stmt.bindLong(10, entity.getCertifiedClassId());
        stmt.bindLong(11, entity.getStandardCostCodeId());
        stmt.bindLong(12, entity.getStandardCategoryId());

        // Each nullable Integer is unboxed and widened to long for bindLong only when present;
        // skipping the bind stores NULL because of the clearBindings above.
        Integer categoriesChecks = entity.getCategoriesChecks();
        if (categoriesChecks != null) {
            stmt.bindLong(13, categoriesChecks);
        }
 
        Integer certifiedClasses = entity.getCertifiedClasses();
        if (certifiedClasses != null) {
            stmt.bindLong(14, certifiedClasses);
        }
 
        Integer costCodeCheck = entity.getCostCodeCheck();
        if (costCodeCheck != null) {
            stmt.bindLong(15, costCodeCheck);
        }
 
        Integer departmentsChec = entity.getDepartmentsChec();
        if (departmentsChec != null) {
            stmt.bindLong(16, departmentsChec);
        }
 
        Integer generalLedgerAc = entity.getGeneralLedgerAc();
        if (generalLedgerAc != null) {
            stmt.bindLong(17, generalLedgerAc);
        }
 
        Integer jobsCheckSum = entity.getJobsCheckSum();
        if (jobsCheckSum != null) {
            stmt.bindLong(18, jobsCheckSum);
        }
 
        Integer laborUnionClass = entity.getLaborUnionClass();
        if (laborUnionClass != null) {
            stmt.bindLong(19, laborUnionClass);
        }
 
        Integer laborUnionLocal = entity.getLaborUnionLocal();
        if (laborUnionLocal != null) {
            stmt.bindLong(20, laborUnionLocal);
        }
 
        Integer laborUnionsChe = entity.getLaborUnionsChe();
        if (laborUnionsChe != null) {
            stmt.bindLong(21, laborUnionsChe);
        }
 
        Integer payTypeGroups = entity.getPayTypeGroups();
        if (payTypeGroups != null) {
            stmt.bindLong(22, payTypeGroups);
        }
 
        // Last parameter, index 23, matching the 23 columns created by createTable.
        Integer shiftCheckSum = entity.getShiftCheckSum();
        if (shiftCheckSum != null) {
            stmt.bindLong(23, shiftCheckSum);
        }
    }

    @Override
    protected void attachEntity(GroupPermission entity) {
        super.attachEntity(entity);
        // After the base class has attached the entity, the session is handed to it; with the
        // one-argument constructor this passes null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, so a NULL _id yields a null key instead of
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupPermission readEntity(Cursor cursor, int offset) {
        // The offset lets this entity start anywhere in a wider row, as in the deep join where its
        // columns come first; the NOT NULL columns at offsets 1 to 11 are read without null
        // checks, the nullable ones are mapped back to null.
        GroupPermission entity = new GroupPermission( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // laborUnionId
            cursor.getLong(offset + 2), // laborUnionLocalId
            cursor.getLong(offset + 3), // laborUnionClassId
            cursor.getLong(offset + 4), // shiftId
            cursor.getLong(offset + 5), // groupId
            cursor.getLong(offset + 6), // jobId
            cursor.getLong(offset + 7), // departmentId
            cursor.getLong(offset + 8), // generalLedgerAccountId
            cursor.getLong(offset + 9), // certifiedClassId
            cursor.getLong(offset + 10), // standardCostCodeId
            cursor.getLong(offset + 11), // standardCategoryId
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // categoriesChecks
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // certifiedClasses
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // costCodeCheck
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // departmentsChec
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // generalLedgerAc
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // jobsCheckSum
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // laborUnionClass
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // laborUnionLocal
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // laborUnionsChe
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // payTypeGroups
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22) // shiftCheckSum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupPermission entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same column order as
        // the constructor variant, so reloading refreshes it in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLaborUnionId(cursor.getLong(offset + 1));
        entity.setLaborUnionLocalId(cursor.getLong(offset + 2));
        entity.setLaborUnionClassId(cursor.getLong(offset + 3));
        entity.setShiftId(cursor.getLong(offset + 4));
        entity.setGroupId(cursor.getLong(offset + 5));
        entity.setJobId(cursor.getLong(offset + 6));
        entity.setDepartmentId(cursor.getLong(offset + 7));
        entity.setGeneralLedgerAccountId(cursor.getLong(offset + 8));
        entity.setCertifiedClassId(cursor.getLong(offset + 9));
        entity.setStandardCostCodeId(cursor.getLong(offset + 10));
        entity.setStandardCategoryId(cursor.getLong(offset + 11));
        entity.setCategoriesChecks(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setCertifiedClasses(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCostCodeCheck(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setDepartmentsChec(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setGeneralLedgerAc(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setJobsCheckSum(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setLaborUnionClass(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setLaborUnionLocal(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setLaborUnionsChe(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setPayTypeGroups(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setShiftCheckSum(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupPermission entity, long rowId) {
        // The row id SQLite assigned on insert becomes the entity's id, keeping the in-memory
        // object and its row matched for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupPermission entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    

    /** Internal query to resolve the "certifiedClass_GroupPermissionList" to-many relationship of CertifiedClass. */
    public List<GroupPermission> _queryCertifiedClass_GroupPermissionList(long certifiedclassid) {
        // The lock on the DAO makes sure only one thread builds and stores the shared query;
        // eq(null) is only a placeholder for the parameter set below.
        synchronized (this) {
            if (certifiedClass_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CertifiedClassId.eq(null));
                certifiedClass_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // affect other threads using the same cached query.
        Query<GroupPermission> query = certifiedClass_GroupPermissionListQuery.forCurrentThread();
        // Parameter 0 is the single eq condition, e.g. 7 selects the rows whose CERTIFIED_CLASS_ID
        // is 7; no match gives an empty list.
        query.setParameter(0, certifiedclassid);
        return query.list();
    }

    /** Internal query to resolve the "department_GroupPermissionList" to-many relationship of Department. */
    public List<GroupPermission> _queryDepartment_GroupPermissionList(long departmentid) {
        // Same lazy build, per-thread copy and single parameter as the certified-class lookup,
        // keyed on DEPARTMENT_ID.
        synchronized (this) {
            if (department_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DepartmentId.eq(null));
                department_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermission> query = department_GroupPermissionListQuery.forCurrentThread();
        query.setParameter(0, departmentid);
        return query.list();
    }

    /** Internal query to resolve the "generalLedgerAccount_GroupPermissionList" to-many relationship of GeneralLedgerAccount. */
    public List<GroupPermission> _queryGeneralLedgerAccount_GroupPermissionList(long generalledgeraccountid) {
        // Same pattern, keyed on GENERAL_LEDGER_ACCOUNT_ID.
        synchronized (this) {
            if (generalLedgerAccount_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GeneralLedgerAccountId.eq(null));
                generalLedgerAccount_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermission> query = generalLedgerAccount_GroupPermissionListQuery.forCurrentThread();
        query.setParameter(0, generalledgeraccountid);
        return query.list();
    }

    /** Internal query to resolve the "job_GroupPermissionList" to-many relationship of Job. */
    public List<GroupPermission> _queryJob_GroupPermissionList(long jobid) {
        // Same pattern, keyed on JOB_ID.
        synchronized (this) {
            if (job_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.JobId.eq(null));
                job_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermission> query = job_GroupPermissionListQuery.forCurrentThread();
        query.setParameter(0, jobid);
        return query.list();
    }

    /** Internal query to resolve the "laborUnion_GroupPermissionList" to-many relationship of LaborUnion. */
    public List<GroupPermission> _queryLaborUnion_GroupPermissionList(long laborunionid) {
        // Same pattern, keyed on LABOR_UNION_ID.
        synchronized (this) {
            if (laborUnion_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionId.eq(null));
                laborUnion_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermission> query = laborUnion_GroupPermissionListQuery.forCurrentThread();
        query.setParameter(0, laborunionid);
        return query.list();
    }

    /** Internal query to resolve the "laborUnionClass_GroupPermissionList" to-many relationship of LaborUnionClass. */
    public List<GroupPermission> _queryLaborUnionClass_GroupPermissionList(long laborunionclassid) {
        // Same pattern, keyed on LABOR_UNION_CLASS_ID.
        synchronized (this) {
            if (laborUnionClass_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionClassId.eq(null));
                laborUnionClass_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermission> query = laborUnionClass_GroupPermissionListQuery.forCurrentThread();
        query.setParameter(0, laborunionclassid);
        return query.list();
    }

    /** Internal query to resolve the "laborUnionLocal_GroupPermissionList" to-many relationship of LaborUnionLocal. */
    public List<GroupPermission> _queryLaborUnionLocal_GroupPermissionList(long laborunionlocalid) {
        // Same pattern, keyed on LABOR_UNION_LOCAL_ID.
        synchronized (this) {
            if (laborUnionLocal_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionLocalId.eq(null));
                laborUnionLocal_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermission> query = laborUnionLocal_GroupPermissionListQuery.forCurrentThread();
        query.setParameter(0, laborunionlocalid);
        return query.list();
    }

    /** Internal query to resolve the "shift_GroupPermissionList" to-many relationship of Shift. */
    public List<GroupPermission> _queryShift_GroupPermissionList(long shiftid) {
        // Same pattern, keyed on SHIFT_ID.
        synchronized (this) {
            if (shift_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ShiftId.eq(null));
                shift_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermission> query = shift_GroupPermissionListQuery.forCurrentThread();
        query.setParameter(0, shiftid);
        return query.list();
    }

    /** Internal query to resolve the "standardCategory_GroupPermissionList" to-many relationship of StandardCategory. */
    public List<GroupPermission> _queryStandardCategory_GroupPermissionList(long standardcategoryid) {
        // Same pattern, keyed on STANDARD_CATEGORY_ID.
        synchronized (this) {
            if (standardCategory_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCategoryId.eq(null));
                standardCategory_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermission> query = standardCategory_GroupPermissionListQuery.forCurrentThread();
        query.setParameter(0, standardcategoryid);
        return query.list();
    }

    /** Internal query to resolve the "standardCostCode_GroupPermissionList" to-many relationship of StandardCostCode. */
    public List<GroupPermission> _queryStandardCostCode_GroupPermissionList(long standardcostcodeid) {
        // Same pattern, keyed on STANDARD_COST_CODE_ID.
        synchronized (this) {
            if (standardCostCode_GroupPermissionListQuery == null) {
                QueryBuilder<GroupPermission> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCostCodeId.eq(null));
                standardCostCode_GroupPermissionListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermission> query = standardCostCode_GroupPermissionListQuery.forCurrentThread();
        query.setParameter(0, standardcostcodeid);
        return query.list();
    }

    /**
     * Builds "SELECT T.<own columns>,T0.<Groups columns> FROM GROUP_PERMISSION T LEFT JOIN GROUPS
     * T0 ON T.'GROUP_ID'=T0.'_id' " once; the LEFT JOIN keeps rows with no matching group, whose
     * T0 columns come back NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGroupsDao().getAllColumns());
            builder.append(" FROM GROUP_PERMISSION T");
            builder.append(" LEFT JOIN GROUPS T0 ON T.'GROUP_ID'=T0.'_id'");
            // The trailing space lets callers append "WHERE ..." straight after the prefix, as
            // loadDeep and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GroupPermission loadCurrentDeep(Cursor cursor, boolean lock) {
        // This entity's columns lead the joined row, so it is read at offset 0; the Groups columns
        // start right after, at getAllColumns().length, i.e. offset 23.
        GroupPermission entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // A row with no matching group has NULL joined columns, so no Groups object is produced
        // and the entity's groups field is left as it was.
        Groups groups = loadCurrentOther(daoSession.getGroupsDao(), cursor, offset);
         if(groups != null) {
            entity.setGroups(groups);
        }

        return entity;    
    }

    public GroupPermission loadDeep(Long key) {
        // Deep lookup by key supports only a single primary-key column; a null key returns null
        // before any SQL runs.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        // Appends "WHERE T.'_id'=?" after the deep-select prefix; the key is passed as its decimal
        // string, e.g. 42L becomes "42".
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row is treated as an error, with the actual count
            // in the message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loads with lock true because this single read runs outside any batch lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GroupPermission objects. */
    public List<GroupPermission> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front; an empty cursor skips the loop and returns
        // an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<GroupPermission> list = new ArrayList<GroupPermission>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized ahead, which is why
            // each row below is loaded with lock false; the unlock in finally runs even if a row
            // fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed even when reading a row throws, so callers never need to close it.
     */
    protected List<GroupPermission> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GroupPermission> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the deep prefix, so it must start with "WHERE"
        // or a similar clause and use the aliases T and T0, e.g. "WHERE T.'JOB_ID'=?" with
        // selectionArg "3".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /**
     * Returning true lets the base class run updates for this entity type.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
 
}
