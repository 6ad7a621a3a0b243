/*
 * Maps EquipmentTimeSummary objects to and from a 13-column SQLite table through greenDAO's
 * AbstractDao. bindValues writes an entity into a prepared statement by column position, and the
 * two readEntity methods read one back from a cursor starting at a given offset. Eight required id
 * columns point at equipment, employee, groups, job, cost code, category, ledger account and
 * revenue code rows. Each _query method builds one cached query on its first call and lists the
 * summaries that share one of those ids. For deep loading, a single SELECT with eight LEFT JOINs
 * is built once, and loadCurrentDeep walks the joined columns in that same order to attach the
 * related objects.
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
 * DAO for table EQUIPMENT_TIME_SUMMARY.
 */
public class EquipmentTimeSummaryDao extends AbstractDao<EquipmentTimeSummary, Long> implements IBaseDAO {

    /**
     * Table name constant; createTable, dropTable and getSelectDeep spell the name out literally,
     * so renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "EQUIPMENT_TIME_SUMMARY";

    /**
     * Properties of entity EquipmentTimeSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. bindValues binds at position plus
         * one, because statement indexes start at 1, and readEntity reads at offset plus position.
         * For example, Units at position 11 is bound at index 12 and read from offset + 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The eight id properties use primitive long because their columns are NOT NULL; the last
         * four use boxed types so that a NULL column can become a null field.
         */
        public final static Property EquipmentId = new Property(1, long.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property EmployeeId = new Property(2, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property GroupId = new Property(3, long.class, "groupId", false, "GROUP_ID");
        public final static Property JobId = new Property(4, long.class, "jobId", false, "JOB_ID");
        public final static Property StandardCostCodeId = new Property(5, long.class, "standardCostCodeId", false, "STANDARD_COST_CODE_ID");
        public final static Property StandardCategoryId = new Property(6, long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        public final static Property GeneralLedgerAccountId = new Property(7, long.class, "generalLedgerAccountId", false, "GENERAL_LEDGER_ACCOUNT_ID");
        public final static Property RevenueCodeId = new Property(8, long.class, "revenueCodeId", false, "REVENUE_CODE_ID");
        public final static Property ServerKey = new Property(9, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property EntryDate = new Property(10, Long.class, "entryDate", false, "ENTRY_DATE");
        public final static Property Units = new Property(11, Double.class, "units", false, "UNITS");
        public final static Property WasImported = new Property(12, Boolean.class, "wasImported", false, "WAS_IMPORTED");
    }

    /**
     * Each query is built lazily by its matching _query method under synchronized(this), then
     * reused for every later call through a per-thread copy.
     */
    private Query<EquipmentTimeSummary> generalLedgerAccount_EquipmentTimeSummaryListQuery;
    private Query<EquipmentTimeSummary> groups_EquipmentTimeSummaryListQuery;
    private Query<EquipmentTimeSummary> job_EquipmentTimeSummaryListQuery;
    private Query<EquipmentTimeSummary> employee_EquipmentTimeSummaryListQuery;
    private Query<EquipmentTimeSummary> standardCostCode_EquipmentTimeSummaryListQuery;
    private Query<EquipmentTimeSummary> standardCategory_EquipmentTimeSummaryListQuery;
    private Query<EquipmentTimeSummary> equipment_EquipmentTimeSummaryListQuery;
    private Query<EquipmentTimeSummary> revenueCode_EquipmentTimeSummaryListQuery;

    /**
     * Cached joined SELECT text; it stays null until getSelectDeep is first called.
     */
    private String selectDeep;

    /**
     * Lists this table's columns under alias T, then the columns of each related table under T0 to
     * T7, always in the same order. loadCurrentDeep relies on that order to compute its offsets,
     * so the two methods must change together.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEquipmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEmployeeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getGroupsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getStandardCostCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getStandardCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getGeneralLedgerAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getRevenueCodeDao().getAllColumns());
            // LEFT JOIN keeps a summary row even when a referenced row is absent; that table's
            // columns then come back NULL.
            builder.append(" FROM EQUIPMENT_TIME_SUMMARY T");
            builder.append(" LEFT JOIN EQUIPMENT T0 ON T.\"EQUIPMENT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN EMPLOYEE T1 ON T.\"EMPLOYEE_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN GROUPS T2 ON T.\"GROUP_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN JOB T3 ON T.\"JOB_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN STANDARD_COST_CODE T4 ON T.\"STANDARD_COST_CODE_ID\"=T4.\"_id\"");
            builder.append(" LEFT JOIN STANDARD_CATEGORY T5 ON T.\"STANDARD_CATEGORY_ID\"=T5.\"_id\"");
            builder.append(" LEFT JOIN GENERAL_LEDGER_ACCOUNT T6 ON T.\"GENERAL_LEDGER_ACCOUNT_ID\"=T6.\"_id\"");
            builder.append(" LEFT JOIN REVENUE_CODE T7 ON T.\"REVENUE_CODE_ID\"=T7.\"_id\"");
            // The trailing space lets loadDeep append "WHERE " and lets queryDeep append a
            // caller's clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Set only by the two-argument constructor. attachEntity, getSelectDeep and loadCurrentDeep
     * all read it.
     */
    private DaoSession daoSession;

    /**
     * With this constructor daoSession stays null, so the deep-loading methods would fail on their
     * first session call, and attachEntity would pass null to the entity.
     */
    public EquipmentTimeSummaryDao(DaoConfig config) {
        super(config);
    }

    public EquipmentTimeSummaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order matches the Properties positions. "_id INTEGER PRIMARY KEY" makes the
        // column SQLite's rowid alias, so an insert that leaves it unbound gets a generated id.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_TIME_SUMMARY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EQUIPMENT_ID\" INTEGER NOT NULL ," + // 1: equipmentId
                "\"EMPLOYEE_ID\" INTEGER NOT NULL ," + // 2: employeeId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 3: groupId
                "\"JOB_ID\" INTEGER NOT NULL ," + // 4: jobId
                "\"STANDARD_COST_CODE_ID\" INTEGER NOT NULL ," + // 5: standardCostCodeId
                "\"STANDARD_CATEGORY_ID\" INTEGER NOT NULL ," + // 6: standardCategoryId
                "\"GENERAL_LEDGER_ACCOUNT_ID\" INTEGER NOT NULL ," + // 7: generalLedgerAccountId
                "\"REVENUE_CODE_ID\" INTEGER NOT NULL ," + // 8: revenueCodeId
                "\"SERVER_KEY\" TEXT," + // 9: serverKey
                "\"ENTRY_DATE\" INTEGER," + // 10: entryDate
                "\"UNITS\" REAL," + // 11: units
                "\"WAS_IMPORTED\" INTEGER);"); // 12: wasImported
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_TIME_SUMMARY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EquipmentTimeSummary entity) {
        // The statement is reused across entities. Null fields below skip binding, so without this
        // clear a slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id is left unbound, so SQLite assigns the rowid; updateKeyAfterInsert then copies
        // it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The required ids are bound without a null check because their getters return primitives
        // and the columns are NOT NULL.
        stmt.bindLong(2, entity.getEquipmentId());
        stmt.bindLong(3, entity.getEmployeeId());
        stmt.bindLong(4, entity.getGroupId());
        stmt.bindLong(5, entity.getJobId());
        stmt.bindLong(6, entity.getStandardCostCodeId());
        stmt.bindLong(7, entity.getStandardCategoryId());
        stmt.bindLong(8, entity.getGeneralLedgerAccountId());
        stmt.bindLong(9, entity.getRevenueCodeId());

        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(10, serverKey);
        }

        Long entryDate = entity.getEntryDate();
        if (entryDate != null) {
            stmt.bindLong(11, entryDate);
        }

        Double units = entity.getUnits();
        if (units != null) {
            stmt.bindDouble(12, units);
        }

        Boolean wasImported = entity.getWasImported();
        if (wasImported != null) {
            // Booleans are stored as 1 or 0, and a null value stays NULL; the readEntity methods
            // turn any nonzero value back into true.
            stmt.bindLong(13, wasImported ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(EquipmentTimeSummary entity) {
        super.attachEntity(entity);
        // Gives the freshly attached entity this DAO's session, so the entity holds the same
        // session the DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this table's block, so a joined cursor passes the
        // block's start as the offset. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public EquipmentTimeSummary readEntity(Cursor cursor, int offset) {
        // Offset lets the same code read this table's block at any position of a joined cursor.
        // Required ids are read with getLong and no null check, while nullable columns go through
        // isNull first. At offset 0, for example, units is read from column 11 and wasImported
        // from column 12.
        EquipmentTimeSummary entity = new EquipmentTimeSummary( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // equipmentId
                cursor.getLong(offset + 2), // employeeId
                cursor.getLong(offset + 3), // groupId
                cursor.getLong(offset + 4), // jobId
                cursor.getLong(offset + 5), // standardCostCodeId
                cursor.getLong(offset + 6), // standardCategoryId
                cursor.getLong(offset + 7), // generalLedgerAccountId
                cursor.getLong(offset + 8), // revenueCodeId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // serverKey
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // entryDate
                cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // units
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // wasImported
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, EquipmentTimeSummary entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column layout as
        // the constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEquipmentId(cursor.getLong(offset + 1));
        entity.setEmployeeId(cursor.getLong(offset + 2));
        entity.setGroupId(cursor.getLong(offset + 3));
        entity.setJobId(cursor.getLong(offset + 4));
        entity.setStandardCostCodeId(cursor.getLong(offset + 5));
        entity.setStandardCategoryId(cursor.getLong(offset + 6));
        entity.setGeneralLedgerAccountId(cursor.getLong(offset + 7));
        entity.setRevenueCodeId(cursor.getLong(offset + 8));
        entity.setServerKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEntryDate(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUnits(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setWasImported(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(EquipmentTimeSummary entity, long rowId) {
        // Stores the rowid returned by the insert as the entity's id, so the entity carries its
        // key afterward.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(EquipmentTimeSummary entity) {
        // A null entity yields a null key rather than an exception.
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
        // Returning true lets the base class run updates on entities of this type.
        return true;
    }

    /**
     * Internal query to resolve the "equipmentTimeSummaryList" to-many relationship of Equipment.
     */
    public List<EquipmentTimeSummary> _queryEquipment_EquipmentTimeSummaryList(long equipmentId) {
        // Locking this DAO ensures that only one query object is ever built for the field. The
        // where clause is built with a null placeholder, and each call replaces it at parameter 0.
        // forCurrentThread returns a copy bound to the calling thread, so parameters set on one
        // thread do not leak into another. For example, an equipmentId of 42 lists the rows whose
        // EQUIPMENT_ID is 42, or an empty list if there are none.
        synchronized (this) {
            if (equipment_EquipmentTimeSummaryListQuery == null) {
                QueryBuilder<EquipmentTimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EquipmentId.eq(null));
                equipment_EquipmentTimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeSummary> query = equipment_EquipmentTimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, equipmentId);
        return query.list();
    }

    /**
     * Internal query to resolve the "equipmentTimeSummaryList" to-many relationship of Employee.
     */
    public List<EquipmentTimeSummary> _queryEmployee_EquipmentTimeSummaryList(long employeeId) {
        // Same lazy build and per-thread parameter binding as the equipment lookup, filtered on
        // EMPLOYEE_ID.
        synchronized (this) {
            if (employee_EquipmentTimeSummaryListQuery == null) {
                QueryBuilder<EquipmentTimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_EquipmentTimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeSummary> query = employee_EquipmentTimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, employeeId);
        return query.list();
    }

    /**
     * Internal query to resolve the "equipmentTimeSummaryList" to-many relationship of Groups.
     */
    public List<EquipmentTimeSummary> _queryGroups_EquipmentTimeSummaryList(long groupId) {
        // Same pattern, filtered on GROUP_ID.
        synchronized (this) {
            if (groups_EquipmentTimeSummaryListQuery == null) {
                QueryBuilder<EquipmentTimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_EquipmentTimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeSummary> query = groups_EquipmentTimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    /**
     * Internal query to resolve the "equipmentTimeSummaryList" to-many relationship of Job.
     */
    public List<EquipmentTimeSummary> _queryJob_EquipmentTimeSummaryList(long jobId) {
        // Same pattern, filtered on JOB_ID.
        synchronized (this) {
            if (job_EquipmentTimeSummaryListQuery == null) {
                QueryBuilder<EquipmentTimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.JobId.eq(null));
                job_EquipmentTimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeSummary> query = job_EquipmentTimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, jobId);
        return query.list();
    }

    /**
     * Internal query to resolve the "equipmentTimeSummaryList" to-many relationship of StandardCostCode.
     */
    public List<EquipmentTimeSummary> _queryStandardCostCode_EquipmentTimeSummaryList(long standardCostCodeId) {
        // Same pattern, filtered on STANDARD_COST_CODE_ID.
        synchronized (this) {
            if (standardCostCode_EquipmentTimeSummaryListQuery == null) {
                QueryBuilder<EquipmentTimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCostCodeId.eq(null));
                standardCostCode_EquipmentTimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeSummary> query = standardCostCode_EquipmentTimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, standardCostCodeId);
        return query.list();
    }

    /**
     * Internal query to resolve the "equipmentTimeSummaryList" to-many relationship of StandardCategory.
     */
    public List<EquipmentTimeSummary> _queryStandardCategory_EquipmentTimeSummaryList(long standardCategoryId) {
        // Same pattern, filtered on STANDARD_CATEGORY_ID.
        synchronized (this) {
            if (standardCategory_EquipmentTimeSummaryListQuery == null) {
                QueryBuilder<EquipmentTimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCategoryId.eq(null));
                standardCategory_EquipmentTimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeSummary> query = standardCategory_EquipmentTimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, standardCategoryId);
        return query.list();
    }

    /**
     * Internal query to resolve the "equipmentTimeSummaryList" to-many relationship of GeneralLedgerAccount.
     */
    public List<EquipmentTimeSummary> _queryGeneralLedgerAccount_EquipmentTimeSummaryList(long generalLedgerAccountId) {
        // Same pattern, filtered on GENERAL_LEDGER_ACCOUNT_ID.
        synchronized (this) {
            if (generalLedgerAccount_EquipmentTimeSummaryListQuery == null) {
                QueryBuilder<EquipmentTimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GeneralLedgerAccountId.eq(null));
                generalLedgerAccount_EquipmentTimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeSummary> query = generalLedgerAccount_EquipmentTimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, generalLedgerAccountId);
        return query.list();
    }

    /**
     * Internal query to resolve the "equipmentTimeSummaryList" to-many relationship of RevenueCode.
     */
    public List<EquipmentTimeSummary> _queryRevenueCode_EquipmentTimeSummaryList(long revenueCodeId) {
        // Same pattern, filtered on REVENUE_CODE_ID.
        synchronized (this) {
            if (revenueCode_EquipmentTimeSummaryListQuery == null) {
                QueryBuilder<EquipmentTimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RevenueCodeId.eq(null));
                revenueCode_EquipmentTimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeSummary> query = revenueCode_EquipmentTimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, revenueCodeId);
        return query.list();
    }

    /**
     * Reads this table's block from column 0, then steps through the joined blocks in
     * getSelectDeep's order, advancing the offset by each related DAO's column count. If this
     * table has 13 columns and Equipment has E, the employee block starts at 13 + E. A related
     * object is attached only when loadCurrentOther returns one.
     */
    protected EquipmentTimeSummary loadCurrentDeep(Cursor cursor, boolean lock) {
        EquipmentTimeSummary entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Equipment equipment = loadCurrentOther(daoSession.getEquipmentDao(), cursor, offset);
        if (equipment != null) {
            entity.setEquipment(equipment);
        }
        // The offset must advance even when no equipment was found, because that block's columns
        // are still in the cursor and everything after it is shifted.
        offset += daoSession.getEquipmentDao().getAllColumns().length;

        Employee employee = loadCurrentOther(daoSession.getEmployeeDao(), cursor, offset);
        if (employee != null) {
            entity.setEmployee(employee);
        }
        offset += daoSession.getEmployeeDao().getAllColumns().length;

        Groups groups = loadCurrentOther(daoSession.getGroupsDao(), cursor, offset);
        if (groups != null) {
            entity.setGroups(groups);
        }
        offset += daoSession.getGroupsDao().getAllColumns().length;

        Job job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        if (job != null) {
            entity.setJob(job);
        }
        offset += daoSession.getJobDao().getAllColumns().length;

        StandardCostCode standardCostCode = loadCurrentOther(daoSession.getStandardCostCodeDao(), cursor, offset);
        if (standardCostCode != null) {
            entity.setStandardCostCode(standardCostCode);
        }
        offset += daoSession.getStandardCostCodeDao().getAllColumns().length;

        StandardCategory standardCategory = loadCurrentOther(daoSession.getStandardCategoryDao(), cursor, offset);
        if (standardCategory != null) {
            entity.setStandardCategory(standardCategory);
        }
        offset += daoSession.getStandardCategoryDao().getAllColumns().length;

        GeneralLedgerAccount generalLedgerAccount = loadCurrentOther(daoSession.getGeneralLedgerAccountDao(), cursor, offset);
        if (generalLedgerAccount != null) {
            entity.setGeneralLedgerAccount(generalLedgerAccount);
        }
        offset += daoSession.getGeneralLedgerAccountDao().getAllColumns().length;

        // This is the last joined block, so the offset is not advanced again.
        RevenueCode revenueCode = loadCurrentOther(daoSession.getRevenueCodeDao(), cursor, offset);
        if (revenueCode != null) {
            entity.setRevenueCode(revenueCode);
        }

        return entity;
    }

    /**
     * Loads one summary by primary key together with all eight related objects in a single query.
     * A null key returns null without touching the database.
     */
    public EquipmentTimeSummary loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a column=? condition for each primary key column of alias T. The key is then
        // passed as a string selection argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row returns null. If the first row is not also the last, more than one row
            // matched, and the method throws with the actual count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true for the lock flag because this load happens outside the batch locking
            // that loadAllDeepFromCursor does.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the null return and the exception.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new EquipmentTimeSummary objects.
     */
    public List<EquipmentTimeSummary> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and reserves room in the identity scope ahead of the loop.
        // The caller keeps ownership of the cursor, which is not closed here.
        int count = cursor.getCount();
        List<EquipmentTimeSummary> list = new ArrayList<EquipmentTimeSummary>(count);

        // An empty cursor returns an empty list, and the identity scope is never locked.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope stays locked for the whole loop, which is why each row is loaded with
                // the lock flag set to false; the finally block always releases it.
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
     * Wraps loadAllDeepFromCursor and closes the cursor afterward, even if a row fails to load.
     */
    protected List<EquipmentTimeSummary> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<EquipmentTimeSummary> queryDeep(String where, String... selectionArg) {
        // The text is appended directly after the joined SELECT, so it must include the WHERE
        // keyword and refer to this table's columns through alias T. For example, "WHERE
        // T.\"JOB_ID\"=?" with the argument "7" lists the summaries for job 7 with their related
        // objects attached.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
