/*
 * Maps TimeCard objects to and from the SQLite table TIME_CARD through greenDAO's AbstractDao,
 * keyed by a nullable Long row id. Properties lists 21 columns, and that same order is used by
 * createTable, bindValues and both readEntity methods: a column's ordinal is its cursor offset and
 * is one less than its bind index. Twelve relationship queries are each built once and then reused
 * to list the time cards whose foreign key column equals a given id. The deep-load path builds one
 * SELECT that LEFT JOINs twelve related tables, and loadCurrentDeep reads each joined row left to
 * right, giving each related DAO its own run of columns. That path calls through the DaoSession
 * passed to the two-argument constructor.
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
 * DAO for table "TIME_CARD".
 */
public class TimeCardDao extends AbstractDao<TimeCard, Long> implements IBaseDAO {

    /**
     * Table name. createTable, dropTable and getSelectDeep write the name out as a literal instead
     * of reading this constant, so a rename has to change all of them.
     */
    public static final String TABLENAME = "TIME_CARD";

    /**
     * Properties of entity TimeCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key flag, stored in column _id. Its type is boxed Long, so a
         * new entity can have no id; SQLite then assigns one on insert, and updateKeyAfterInsert
         * copies it back.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * Ordinals 2 through 13 use primitive long.class. They match the NOT NULL INTEGER columns
         * in createTable and are read in readEntity without null checks.
         */
        public final static Property DepartmentId = new Property(2, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property LaborUnionId = new Property(3, long.class, "laborUnionId", false, "LABOR_UNION_ID");
        public final static Property LaborUnionLocalId = new Property(4, long.class, "laborUnionLocalId", false, "LABOR_UNION_LOCAL_ID");
        public final static Property LaborUnionClassId = new Property(5, long.class, "laborUnionClassId", false, "LABOR_UNION_CLASS_ID");
        public final static Property GeneralLedgerAccountId = new Property(6, long.class, "generalLedgerAccountId", false, "GENERAL_LEDGER_ACCOUNT_ID");
        public final static Property GroupId = new Property(7, long.class, "groupId", false, "GROUP_ID");
        public final static Property JobId = new Property(8, long.class, "jobId", false, "JOB_ID");
        public final static Property ShiftId = new Property(9, long.class, "shiftId", false, "SHIFT_ID");
        public final static Property CertifiedClassId = new Property(10, long.class, "certifiedClassId", false, "CERTIFIED_CLASS_ID");
        public final static Property StandardCategoryId = new Property(11, long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        public final static Property StandardCostCodeId = new Property(12, long.class, "standardCostCodeId", false, "STANDARD_COST_CODE_ID");
        public final static Property EmployeeId = new Property(13, long.class, "employeeId", false, "EMPLOYEE_ID");
        /**
         * Boolean columns are stored as INTEGER: bindValues writes 1 or 0, and a null Boolean
         * leaves the column NULL.
         */
        public final static Property Certified = new Property(14, Boolean.class, "certified", false, "CERTIFIED");
        public final static Property DownloadedFrom = new Property(15, Boolean.class, "downloadedFrom", false, "DOWNLOADED_FROM");
        public final static Property LastSyncedOn = new Property(16, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(17, String.class, "name", false, "NAME");
        /**
         * Integer column, bound through bindLong and read back with getInt, so it only holds
         * values within int range.
         */
        public final static Property TimeCardOrder = new Property(18, Integer.class, "timeCardOrder", false, "TIME_CARD_ORDER");
        public final static Property StartDate = new Property(19, Long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(20, Long.class, "endDate", false, "END_DATE");
    }

    /**
     * Each of these twelve cached queries is null until its _query method first runs. It is then
     * built under synchronized(this), kept for the life of the DAO, and handed out per thread
     * through forCurrentThread.
     */
    private Query<TimeCard> certifiedClass_TimecardEntriesQuery;
    private Query<TimeCard> department_TimeCardListQuery;
    private Query<TimeCard> employee_TimeCardListQuery;
    private Query<TimeCard> generalLedgerAccount_TimeCardListQuery;
    private Query<TimeCard> groups_TimeCardListQuery;
    private Query<TimeCard> job_TimeCardListQuery;
    private Query<TimeCard> laborUnion_TimeCardListQuery;
    private Query<TimeCard> laborUnionClass_TimeCardListQuery;
    private Query<TimeCard> laborUnionLocal_TimeCardListQuery;
    private Query<TimeCard> shift_TimeCardListQuery;
    private Query<TimeCard> standardCategory_TimeCardListQuery;
    private Query<TimeCard> standardCostCode_TimeCardListQuery;

    /**
     * Set only by the two-argument constructor and null otherwise. attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so the deep-load methods need a DAO that was built with a
     * session.
     */
    private DaoSession daoSession;

    /**
     * Builds the DAO without a session, which leaves daoSession null.
     */
    public TimeCardDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao and also keeps it here for attachEntity and the deep
     * joins.
     */
    public TimeCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE statement does nothing when the table already exists,
        // so a repeated call does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay in step with the Properties ordinals. _id is declared
        // INTEGER PRIMARY KEY, which makes it an alias of the SQLite rowid, so an insert that
        // leaves it unbound receives the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'TIME_CARD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'DEPARTMENT_ID' INTEGER NOT NULL ," + // 2: departmentId
                "'LABOR_UNION_ID' INTEGER NOT NULL ," + // 3: laborUnionId
                "'LABOR_UNION_LOCAL_ID' INTEGER NOT NULL ," + // 4: laborUnionLocalId
                "'LABOR_UNION_CLASS_ID' INTEGER NOT NULL ," + // 5: laborUnionClassId
                "'GENERAL_LEDGER_ACCOUNT_ID' INTEGER NOT NULL ," + // 6: generalLedgerAccountId
                "'GROUP_ID' INTEGER NOT NULL ," + // 7: groupId
                "'JOB_ID' INTEGER NOT NULL ," + // 8: jobId
                "'SHIFT_ID' INTEGER NOT NULL ," + // 9: shiftId
                "'CERTIFIED_CLASS_ID' INTEGER NOT NULL ," + // 10: certifiedClassId
                "'STANDARD_CATEGORY_ID' INTEGER NOT NULL ," + // 11: standardCategoryId
                "'STANDARD_COST_CODE_ID' INTEGER NOT NULL ," + // 12: standardCostCodeId
                "'EMPLOYEE_ID' INTEGER NOT NULL ," + // 13: employeeId
                "'CERTIFIED' INTEGER," + // 14: certified
                "'DOWNLOADED_FROM' INTEGER," + // 15: downloadedFrom
                "'LAST_SYNCED_ON' INTEGER," + // 16: lastSyncedOn
                "'NAME' TEXT," + // 17: name
                "'TIME_CARD_ORDER' INTEGER," + // 18: timeCardOrder
                "'START_DATE' INTEGER," + // 19: startDate
                "'END_DATE' INTEGER);"); // 20: endDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIME_CARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeCard entity) {
        // A compiled statement can be bound again for another entity. Clearing first means that
        // each nullable field skipped below goes in as NULL and never keeps a value left by the
        // previous entity.
        stmt.clearBindings();
 
        // Bind indexes start at 1 and equal the property ordinal plus one. For example, id
        // (ordinal 0) binds at 1 and endDate (ordinal 20) binds at 21.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // The twelve primitive foreign key ids are bound without condition, so an unset id is
        // stored as 0, not NULL, and this keeps the NOT NULL constraints satisfied.
        stmt.bindLong(3, entity.getDepartmentId());
        stmt.bindLong(4, entity.getLaborUnionId());
        stmt.bindLong(5, entity.getLaborUnionLocalId());
        stmt.bindLong(6, entity.getLaborUnionClassId());
        stmt.bindLong(7, entity.getGeneralLedgerAccountId());
        stmt.bindLong(8, entity.getGroupId());
        stmt.bindLong(9, entity.getJobId());
        stmt.bindLong(10, entity.getShiftId());
        stmt.bindLong(11, entity.getCertifiedClassId());
        stmt.bindLong(12, entity.getStandardCategoryId());
        stmt.bindLong(13, entity.getStandardCostCodeId());
        // The employee id is read with getEmloyeeId and bound at index 14, the EMPLOYEE_ID column.
        stmt.bindLong(14, entity.getEmloyeeId());
 
        Boolean certified = entity.getCertified();
        if (certified != null) {
            // true is stored as 1 and false as 0. readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(15, certified ? 1L: 0L);
        }
 
        Boolean downloadedFrom = entity.getDownloadedFrom();
        if (downloadedFrom != null) {
            stmt.bindLong(16, downloadedFrom ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(17, lastSyncedOn);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(18, name);
        }
 
        Integer timeCardOrder = entity.getTimeCardOrder();
        if (timeCardOrder != null) {
            // The Integer is widened to long for binding. getInt reads it back when the row is
            // loaded.
            stmt.bindLong(19, timeCardOrder);
        }
 
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(20, startDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(21, endDate);
        }
    }

    /**
     * Runs when an entity becomes managed by this DAO, which happens on load and after insert.
     */
    @Override
    protected void attachEntity(TimeCard entity) {
        // The superclass does its own attach handling before the session is handed over.
        super.attachEntity(entity);
        // Gives the entity this DAO's session. With the one-argument constructor the value passed
        // is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset plus 0, the _id column, and is null only when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeCard readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the columns that start at offset. That offset is 0 for a
        // plain load and the start of the time card's columns in a wider joined row. Nullable
        // columns go through isNull checks; the NOT NULL id columns are read straight with
        // getLong.
        TimeCard entity = new TimeCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // departmentId
            cursor.getLong(offset + 3), // laborUnionId
            cursor.getLong(offset + 4), // laborUnionLocalId
            cursor.getLong(offset + 5), // laborUnionClassId
            cursor.getLong(offset + 6), // generalLedgerAccountId
            cursor.getLong(offset + 7), // groupId
            cursor.getLong(offset + 8), // jobId
            cursor.getLong(offset + 9), // shiftId
            cursor.getLong(offset + 10), // certifiedClassId
            cursor.getLong(offset + 11), // standardCategoryId
            cursor.getLong(offset + 12), // standardCostCodeId
            cursor.getLong(offset + 13), // emloyeeId
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // certified
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // downloadedFrom
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // lastSyncedOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // name
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // timeCardOrder
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // startDate
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20) // endDate
        );
        // The caller gets a new, unattached instance; identity-scope handling happens in
        // AbstractDao's load path.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeCard entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets and null
        // rules as the constructor-based readEntity, so fields that are NULL in the row become
        // null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartmentId(cursor.getLong(offset + 2));
        entity.setLaborUnionId(cursor.getLong(offset + 3));
        entity.setLaborUnionLocalId(cursor.getLong(offset + 4));
        entity.setLaborUnionClassId(cursor.getLong(offset + 5));
        entity.setGeneralLedgerAccountId(cursor.getLong(offset + 6));
        entity.setGroupId(cursor.getLong(offset + 7));
        entity.setJobId(cursor.getLong(offset + 8));
        entity.setShiftId(cursor.getLong(offset + 9));
        entity.setCertifiedClassId(cursor.getLong(offset + 10));
        entity.setStandardCategoryId(cursor.getLong(offset + 11));
        entity.setStandardCostCodeId(cursor.getLong(offset + 12));
        // Employee id from column offset plus 13, written through setEmloyeeId.
        entity.setEmloyeeId(cursor.getLong(offset + 13));
        // Any nonzero stored value reads as true. For example, 1 becomes true, 0 becomes false,
        // and NULL stays null.
        entity.setCertified(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setDownloadedFrom(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTimeCardOrder(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setStartDate(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setEndDate(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeCard entity, long rowId) {
        // For this table the rowid returned by the insert is the _id value, because _id is
        // declared INTEGER PRIMARY KEY. The entity's id is updated so that it matches the stored
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeCard entity) {
        // A null entity gives a null key instead of throwing. A new entity that has no id also
        // gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be changed with update.
        return true;
    }
    
    /** Internal query to resolve the "timecardEntries" to-many relationship of CertifiedClass. */
    public List<TimeCard> _queryCertifiedClass_TimecardEntries(long certifiedClassId) {
        // The lock makes sure the shared query is built only once, even when several threads call
        // this method at the same time. Later calls find the field set and only pass through the
        // null check.
        synchronized (this) {
            if (certifiedClass_TimecardEntriesQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder as parameter 0. setParameter fills it on each
                // call, so one built query serves every certified class id.
                queryBuilder.where(Properties.CertifiedClassId.eq(null));
                certifiedClass_TimecardEntriesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance tied to the calling thread, so the setParameter on
        // the next line does not change a parameter that another thread is using with the same
        // cached query.
        Query<TimeCard> query = certifiedClass_TimecardEntriesQuery.forCurrentThread();
        query.setParameter(0, certifiedClassId);
        // Runs the query and returns all matching rows; the list is empty when no time card has
        // that certified class id.
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of Department. */
    public List<TimeCard> _queryDepartment_TimeCardList(long departmentId) {
        synchronized (this) {
            if (department_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                // Follows the same build-once, bind-per-call steps as the certified class query,
                // with the filter placed on DEPARTMENT_ID.
                queryBuilder.where(Properties.DepartmentId.eq(null));
                department_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = department_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, departmentId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of Employee. */
    public List<TimeCard> _queryEmployee_TimeCardList(long employeeId) {
        synchronized (this) {
            if (employee_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                // Filters on EMPLOYEE_ID, the column that bindValues fills from getEmloyeeId.
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = employee_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, employeeId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of GeneralLedgerAccount. */
    public List<TimeCard> _queryGeneralLedgerAccount_TimeCardList(long generalLedgerAccountId) {
        synchronized (this) {
            if (generalLedgerAccount_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GeneralLedgerAccountId.eq(null));
                generalLedgerAccount_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = generalLedgerAccount_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, generalLedgerAccountId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of Groups. */
    public List<TimeCard> _queryGroups_TimeCardList(long groupId) {
        synchronized (this) {
            if (groups_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                // The parameter is named groupId, but this query resolves the relationship owned
                // by Groups; the column it matches is GROUP_ID.
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = groups_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of Job. */
    public List<TimeCard> _queryJob_TimeCardList(long jobId) {
        synchronized (this) {
            if (job_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.JobId.eq(null));
                job_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = job_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, jobId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of LaborUnion. */
    public List<TimeCard> _queryLaborUnion_TimeCardList(long laborUnionId) {
        synchronized (this) {
            if (laborUnion_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionId.eq(null));
                laborUnion_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = laborUnion_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, laborUnionId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of LaborUnionClass. */
    public List<TimeCard> _queryLaborUnionClass_TimeCardList(long laborUnionClassId) {
        synchronized (this) {
            if (laborUnionClass_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionClassId.eq(null));
                laborUnionClass_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = laborUnionClass_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, laborUnionClassId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of LaborUnionLocal. */
    public List<TimeCard> _queryLaborUnionLocal_TimeCardList(long laborUnionLocalId) {
        synchronized (this) {
            if (laborUnionLocal_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionLocalId.eq(null));
                laborUnionLocal_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = laborUnionLocal_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, laborUnionLocalId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of Shift. */
    public List<TimeCard> _queryShift_TimeCardList(long shiftId) {
        synchronized (this) {
            if (shift_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                // Same cached-query steps as the others, here for the SHIFT_ID foreign key.
                queryBuilder.where(Properties.ShiftId.eq(null));
                shift_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = shift_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, shiftId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of StandardCategory. */
    public List<TimeCard> _queryStandardCategory_TimeCardList(long standardCategoryId) {
        synchronized (this) {
            if (standardCategory_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCategoryId.eq(null));
                standardCategory_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = standardCategory_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, standardCategoryId);
        return query.list();
    }

    /** Internal query to resolve the "timeCardList" to-many relationship of StandardCostCode. */
    public List<TimeCard> _queryStandardCostCode_TimeCardList(long standardCostCodeId) {
        synchronized (this) {
            if (standardCostCode_TimeCardListQuery == null) {
                QueryBuilder<TimeCard> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCostCodeId.eq(null));
                // This is the last of the twelve relationship queries. Each one uses its own
                // field, so building one never touches the others.
                standardCostCode_TimeCardListQuery = queryBuilder.build();
            }
        }
        Query<TimeCard> query = standardCostCode_TimeCardListQuery.forCurrentThread();
        query.setParameter(0, standardCostCodeId);
        return query.list();
    }

    /**
     * Holds the deep SELECT text once it has been built. It is not guarded by a lock, so two
     * threads that race on first use may each build the string, but both get identical text.
     */
    private String selectDeep;

    /**
     * Builds the SELECT clause and the twelve LEFT JOINs. Columns come first for the time card
     * (alias T) and then for T0 through T11 in a fixed order. loadCurrentDeep depends on exactly
     * that order to find where each related object's columns begin.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // getAllColumns gives the 21 TIME_CARD columns in ordinal order, so offsets 0 to 20 in
            // the joined row line up with readEntity.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Each related DAO adds all of its own columns under its alias, so this depends on
            // daoSession being non-null.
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
            SqlUtils.appendColumns(builder, "T9", daoSession.getShiftDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T10", daoSession.getStandardCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T11", daoSession.getStandardCostCodeDao().getAllColumns());
            // Every WHERE clause that callers append can use the alias T for the time card's own
            // columns and T0 through T11 for the joined tables.
            builder.append(" FROM TIME_CARD T");
            // LEFT JOIN keeps the time card row even when no related row matches. The related
            // columns then come back NULL, and loadCurrentOther gives null for that object.
            builder.append(" LEFT JOIN CERTIFIED_CLASS T0 ON T.'CERTIFIED_CLASS_ID'=T0.'_id'");
            builder.append(" LEFT JOIN DEPARTMENT T1 ON T.'DEPARTMENT_ID'=T1.'_id'");
            builder.append(" LEFT JOIN EMPLOYEE T2 ON T.'EMPLOYEE_ID'=T2.'_id'");
            builder.append(" LEFT JOIN GENERAL_LEDGER_ACCOUNT T3 ON T.'GENERAL_LEDGER_ACCOUNT_ID'=T3.'_id'");
            // The joined table is GROUPS, which matches the getGroupsDao columns listed above as
            // T4.
            builder.append(" LEFT JOIN GROUPS T4 ON T.'GROUP_ID'=T4.'_id'");
            builder.append(" LEFT JOIN JOB T5 ON T.'JOB_ID'=T5.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION T6 ON T.'LABOR_UNION_ID'=T6.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION_CLASS T7 ON T.'LABOR_UNION_CLASS_ID'=T7.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION_LOCAL T8 ON T.'LABOR_UNION_LOCAL_ID'=T8.'_id'");
            builder.append(" LEFT JOIN SHIFT T9 ON T.'SHIFT_ID'=T9.'_id'");
            builder.append(" LEFT JOIN STANDARD_CATEGORY T10 ON T.'STANDARD_CATEGORY_ID'=T10.'_id'");
            builder.append(" LEFT JOIN STANDARD_COST_CODE T11 ON T.'STANDARD_COST_CODE_ID'=T11.'_id'");
            // The trailing space lets loadDeep append "WHERE " and lets queryDeep append its
            // clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Rebuilds one time card together with all twelve related objects from the current cursor row.
     * The lock flag is passed on to loadCurrent, so a caller that already holds the identity scope
     * lock passes false.
     */
    protected TimeCard loadCurrentDeep(Cursor cursor, boolean lock) {
        // The time card's own columns start at 0 in the joined row.
        TimeCard entity = loadCurrent(cursor, 0, lock);
        // Related columns start after the 21 time card columns, so the certified class starts at
        // offset 21. If the certified class DAO had 5 columns, the department would start at 26,
        // and so on down the list.
        int offset = getAllColumns().length;

        CertifiedClass certifiedClass = loadCurrentOther(daoSession.getCertifiedClassDao(), cursor, offset);
        // A null result means the LEFT JOIN found no row, so the entity's existing related field
        // is left unchanged.
        if (certifiedClass != null) {
            entity.setCertifiedClass(certifiedClass);
        }
        // Each offset step must follow the same order that getSelectDeep used for the aliases; if
        // the order differs, every later object is read from the wrong columns.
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

        // The standard cost code is the last group in the row, so no offset step follows it.
        StandardCostCode standardCostCode = loadCurrentOther(daoSession.getStandardCostCodeDao(), cursor, offset);
        if (standardCostCode != null) {
            entity.setStandardCostCode(standardCostCode);
        }

        // The entity returned has its time card fields and every related object that matched.
        return entity;    
    }

    /**
     * Loads a single time card by primary key along with its joined related rows. It returns null
     * when the key is null or when no row matches.
     */
    public TimeCard loadDeep(Long key) {
        // Requires a single-column primary key, which _id satisfies, because the WHERE clause
        // built below binds exactly one value.
        assertSinglePk();
        // A null key returns null before any SQL runs.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a ? placeholder for each primary key column under alias T,
        // here the single _id column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal string and bound to the single placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null. More than one row throws, with the row count in the
            // message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true so loadCurrent takes the identity scope lock itself, since this single
            // load does not hold it.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TimeCard objects. */
    public List<TimeCard> loadAllDeepFromCursor(Cursor cursor) {
        // Reads every row from the cursor into a list sized to the cursor's count. The caller
        // keeps ownership of the cursor, because this method does not close it.
        int count = cursor.getCount();
        List<TimeCard> list = new ArrayList<TimeCard>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, and room is reserved for
            // count entries. That is why each row below is loaded with lock false.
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
        // An empty cursor gives an empty list, and the identity scope is never touched.
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor and closes the cursor afterwards, whether or not loading
     * succeeded.
     */
    protected List<TimeCard> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TimeCard> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the deep SELECT's trailing space, so it should
        // begin with WHERE (or another clause) and refer to the aliases T and T0 through T11. The
        // selectionArg values bind to its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        // The cursor is closed before this returns, and the result holds one time card per row,
        // each with its joined related objects.
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
