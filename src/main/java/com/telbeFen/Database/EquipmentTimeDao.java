/*
 * Maps EquipmentTime objects to rows of the EQUIPMENT_TIME SQLite table and back, on top of
 * greenDAO's AbstractDao. Writes go through bindValues, which fills a prepared statement from an
 * entity. Reads go through readKey and the two readEntity methods, which take values from a cursor
 * starting at a given column offset; all of them rely on the column order fixed by Properties and
 * createTable. Ten lookup methods each build a cached query on first use and list rows by one
 * foreign-key column. The deep-loading methods join this table to ten related tables in one SELECT
 * and split each cursor row into the main entity and its related objects, which needs the
 * DaoSession given to the two-argument constructor.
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
 * DAO for table "EQUIPMENT_TIME".
 */
public class EquipmentTimeDao extends AbstractDao<EquipmentTime, Long> implements IBaseDAO {

    /**
     * Table name for this DAO; the SQL in createTable, dropTable and getSelectDeep writes the name
     * out literally, so a rename must touch those strings as well.
     */
    public static final String TABLENAME = "EQUIPMENT_TIME";

    /**
     * Properties of entity EquipmentTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which is both the cursor offset used by
         * readEntity and one less than the statement index used by bindValues. Id is the only
         * property flagged as primary key and maps to _id. Every property typed as primitive long
         * matches a NOT NULL column, while the other wrapper-typed properties match columns that
         * allow NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EquipmentId = new Property(1, long.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property CategoryId = new Property(2, long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CostCodeId = new Property(3, long.class, "costCodeId", false, "COST_CODE_ID");
        public final static Property GeneralLedgerAccountId = new Property(4, long.class, "generalLedgerAccountId", false, "GENERAL_LEDGER_ACCOUNT_ID");
        public final static Property GroupId = new Property(5, long.class, "groupId", false, "GROUP_ID");
        public final static Property JobId = new Property(6, long.class, "jobId", false, "JOB_ID");
        public final static Property RevenueCodeId = new Property(7, long.class, "revenueCodeId", false, "REVENUE_CODE_ID");
        public final static Property StandardCategoryId = new Property(8, long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        public final static Property StandardCostCodeId = new Property(9, long.class, "standardCostCodeId", false, "STANDARD_COST_CODE_ID");
        /**
         * From here on the properties use wrapper types, so the bind and read methods test each
         * one for null. EmployeeId at ordinal 26 is the exception: a primitive long declared last.
         */
        public final static Property ServerKey = new Property(10, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Desc = new Property(11, String.class, "desc", false, "DESC");
        public final static Property EntryDate = new Property(12, Long.class, "entryDate", false, "ENTRY_DATE");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and read back as true for any non-zero
         * value.
         */
        public final static Property Certified = new Property(13, Boolean.class, "certified", false, "CERTIFIED");
        public final static Property ExistsOnServer = new Property(14, Boolean.class, "existsOnServer", false, "EXISTS_ON_SERVER");
        public final static Property IsDirty = new Property(15, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property IsEntireInterval = new Property(16, Boolean.class, "isEntireInterval", false, "IS_ENTIRE_INTERVAL");
        public final static Property IsPunch = new Property(17, Boolean.class, "isPunch", false, "IS_PUNCH");
        public final static Property LastOperation = new Property(18, String.class, "lastOperation", false, "LAST_OPERATION");
        public final static Property LastSyncedOn = new Property(19, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Level = new Property(20, Integer.class, "level", false, "LEVEL");
        public final static Property PeriodEndDate = new Property(21, Long.class, "periodEndDate", false, "PERIOD_END_DATE");
        public final static Property SyncAttempts = new Property(22, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property TimeDate = new Property(23, Long.class, "timeDate", false, "TIME_DATE");
        public final static Property Units = new Property(24, Double.class, "units", false, "UNITS");
        public final static Property IsArchived = new Property(25, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property EmployeeId = new Property(26, long.class, "employeeId", false, "EMPLOYEE_ID");
    };

    /**
     * Set only by the two-argument constructor. attachEntity, getSelectDeep and loadCurrentDeep
     * read it, so the deep-loading methods need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * One cached query per foreign-key column, each built on the first call of its matching _query
     * method and reused after that.
     */
    private Query<EquipmentTime> equipment_EquipmentTimeListQuery;
    private Query<EquipmentTime> category_EquipmentTimeListQuery;
    private Query<EquipmentTime> costCode_EquipmentTimeListQuery;
    private Query<EquipmentTime> generalLedgerAccount_EquipmentTimeListQuery;
    private Query<EquipmentTime> groups_EquipmentTimeListQuery;
    private Query<EquipmentTime> job_EquipmentTimeListQuery;
    private Query<EquipmentTime> revenueCode_EquipmentTimeListQuery;
    private Query<EquipmentTime> standardCategory_EquipmentTimeListQuery;
    private Query<EquipmentTime> standardCostCode_EquipmentTimeListQuery;
    private Query<EquipmentTime> employee_EquipmentTimeListQuery;

    /**
     * Leaves daoSession null, which is enough for plain reads and writes but not for the
     * deep-loading methods that fetch related DAOs from it.
     */
    public EquipmentTimeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao and also keeps its own reference, which the join code uses
     * to reach the related DAOs and their column lists.
     */
    public EquipmentTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind indices in bindValues and
        // the cursor offsets in readEntity; the trailing comments give each ordinal. Because _id
        // is INTEGER PRIMARY KEY, SQLite treats it as the rowid, and inserting a NULL id makes
        // SQLite assign a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EQUIPMENT_ID\" INTEGER NOT NULL ," + // 1: equipmentId
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 2: categoryId
                "\"COST_CODE_ID\" INTEGER NOT NULL ," + // 3: costCodeId
                "\"GENERAL_LEDGER_ACCOUNT_ID\" INTEGER NOT NULL ," + // 4: generalLedgerAccountId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 5: groupId
                "\"JOB_ID\" INTEGER NOT NULL ," + // 6: jobId
                "\"REVENUE_CODE_ID\" INTEGER NOT NULL ," + // 7: revenueCodeId
                "\"STANDARD_CATEGORY_ID\" INTEGER NOT NULL ," + // 8: standardCategoryId
                "\"STANDARD_COST_CODE_ID\" INTEGER NOT NULL ," + // 9: standardCostCodeId
                "\"SERVER_KEY\" TEXT," + // 10: serverKey
                "\"DESC\" TEXT," + // 11: desc
                "\"ENTRY_DATE\" INTEGER," + // 12: entryDate
                "\"CERTIFIED\" INTEGER," + // 13: certified
                "\"EXISTS_ON_SERVER\" INTEGER," + // 14: existsOnServer
                "\"IS_DIRTY\" INTEGER," + // 15: isDirty
                "\"IS_ENTIRE_INTERVAL\" INTEGER," + // 16: isEntireInterval
                "\"IS_PUNCH\" INTEGER," + // 17: isPunch
                "\"LAST_OPERATION\" TEXT," + // 18: lastOperation
                "\"LAST_SYNCED_ON\" INTEGER," + // 19: lastSyncedOn
                "\"LEVEL\" INTEGER," + // 20: level
                "\"PERIOD_END_DATE\" INTEGER," + // 21: periodEndDate
                "\"SYNC_ATTEMPTS\" INTEGER," + // 22: syncAttempts
                "\"TIME_DATE\" INTEGER," + // 23: timeDate
                "\"UNITS\" REAL," + // 24: units
                "\"IS_ARCHIVED\" INTEGER DEFAULT 0," + // 25: isArchived
                "\"EMPLOYEE_ID\" INTEGER NOT NULL);"); // 26: employeeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS, so dropping a table that does not exist
        // raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_TIME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EquipmentTime entity) {
        // The statement may be reused. Without clearing, any parameter skipped below for a null
        // field would keep the value bound for the previous entity. A cleared parameter is bound
        // as NULL instead.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so ordinal n of Properties goes to index n + 1. An id
        // left unbound stays NULL, which lets SQLite pick the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The nine foreign-key ids are primitive longs and are always bound; a value of 0 is
        // written as 0, never as NULL.
        stmt.bindLong(2, entity.getEquipmentId());
        stmt.bindLong(3, entity.getCategoryId());
        stmt.bindLong(4, entity.getCostCodeId());
        stmt.bindLong(5, entity.getGeneralLedgerAccountId());
        stmt.bindLong(6, entity.getGroupId());
        stmt.bindLong(7, entity.getJobId());
        stmt.bindLong(8, entity.getRevenueCodeId());
        stmt.bindLong(9, entity.getStandardCategoryId());
        stmt.bindLong(10, entity.getStandardCostCodeId());
 
        // Nullable text fields are bound only when present; otherwise the cleared parameter leaves
        // the column NULL.
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(11, serverKey);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(12, desc);
        }
 
        Long entryDate = entity.getEntryDate();
        if (entryDate != null) {
            stmt.bindLong(13, entryDate);
        }
 
        // Booleans become 1L or 0L. For example, certified = true binds 1 at index 14, while a
        // null Boolean leaves index 14 as NULL.
        Boolean certified = entity.getCertified();
        if (certified != null) {
            stmt.bindLong(14, certified ? 1L: 0L);
        }
 
        Boolean existsOnServer = entity.getExistsOnServer();
        if (existsOnServer != null) {
            stmt.bindLong(15, existsOnServer ? 1L: 0L);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(16, isDirty ? 1L: 0L);
        }
 
        Boolean isEntireInterval = entity.getIsEntireInterval();
        if (isEntireInterval != null) {
            stmt.bindLong(17, isEntireInterval ? 1L: 0L);
        }
 
        Boolean isPunch = entity.getIsPunch();
        if (isPunch != null) {
            stmt.bindLong(18, isPunch ? 1L: 0L);
        }
 
        String lastOperation = entity.getLastOperation();
        if (lastOperation != null) {
            stmt.bindString(19, lastOperation);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(20, lastSyncedOn);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(21, level);
        }
 
        Long periodEndDate = entity.getPeriodEndDate();
        if (periodEndDate != null) {
            stmt.bindLong(22, periodEndDate);
        }
 
        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            stmt.bindLong(23, syncAttempts);
        }
 
        Long timeDate = entity.getTimeDate();
        if (timeDate != null) {
            stmt.bindLong(24, timeDate);
        }
 
        // units is the only REAL column, so it is the only one bound with bindDouble.
        Double units = entity.getUnits();
        if (units != null) {
            stmt.bindDouble(25, units);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(26, isArchived ? 1L: 0L);
        }
        // employeeId takes the last index, 27, after isArchived, matching its place at the end of
        // the table.
        stmt.bindLong(27, entity.getEmployeeId());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(EquipmentTime entity) {
        // After the base-class handling, the entity receives this DAO's daoSession field; with the
        // one-argument constructor that value is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the slice that begins at offset. A SQL NULL is returned
        // as null instead of being read as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentTime readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 27 consecutive columns starting at offset, so the same method
        // can read a plain row (offset 0) or the EQUIPMENT_TIME part of a joined row. Primitive
        // foreign keys are read with getLong directly. Nullable columns are checked with isNull
        // first so that NULL becomes null. Boolean columns are read as shorts and compared with 0,
        // so 1 gives true and 0 gives false.
        EquipmentTime entity = new EquipmentTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // equipmentId
            cursor.getLong(offset + 2), // categoryId
            cursor.getLong(offset + 3), // costCodeId
            cursor.getLong(offset + 4), // generalLedgerAccountId
            cursor.getLong(offset + 5), // groupId
            cursor.getLong(offset + 6), // jobId
            cursor.getLong(offset + 7), // revenueCodeId
            cursor.getLong(offset + 8), // standardCategoryId
            cursor.getLong(offset + 9), // standardCostCodeId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // serverKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // desc
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // entryDate
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // certified
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // existsOnServer
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isDirty
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isEntireInterval
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isPunch
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastOperation
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // lastSyncedOn
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // level
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // periodEndDate
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // syncAttempts
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // timeDate
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // units
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isArchived
            cursor.getLong(offset + 26) // employeeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentTime entity, int offset) {
        // Overwrites every field of an existing entity using the same column layout, so a
        // refreshed object matches one built by the other readEntity. Nullable columns reset the
        // field to null when the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEquipmentId(cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.getLong(offset + 2));
        entity.setCostCodeId(cursor.getLong(offset + 3));
        entity.setGeneralLedgerAccountId(cursor.getLong(offset + 4));
        entity.setGroupId(cursor.getLong(offset + 5));
        entity.setJobId(cursor.getLong(offset + 6));
        entity.setRevenueCodeId(cursor.getLong(offset + 7));
        entity.setStandardCategoryId(cursor.getLong(offset + 8));
        entity.setStandardCostCodeId(cursor.getLong(offset + 9));
        entity.setServerKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDesc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEntryDate(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCertified(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setExistsOnServer(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsDirty(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIsEntireInterval(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setIsPunch(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setLastOperation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastSyncedOn(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setLevel(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setPeriodEndDate(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setSyncAttempts(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setTimeDate(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setUnits(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setIsArchived(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setEmployeeId(cursor.getLong(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EquipmentTime entity, long rowId) {
        // After an insert, copies the SQLite row id into the entity. Because _id is the rowid,
        // this is the primary key: an insert that returns row 42 leaves getId() at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentTime entity) {
        // Returns null for a null entity instead of throwing. It also returns null for an entity
        // whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "equipment_EquipmentTimeList" to-many relationship of Equipment. */
    public List<EquipmentTime> _queryEquipment_EquipmentTimeList(long equipmentId) {
        // The query is built once while holding this DAO's lock, so concurrent first calls do not
        // each create one. eq(null) only reserves parameter 0, which is filled on each call below.
        synchronized (this) {
            if (equipment_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EquipmentId.eq(null));
                equipment_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance tied to the calling thread, so setting the
        // parameter here does not disturb another thread that uses the same cached query. For
        // example, equipmentId 5 selects every row whose EQUIPMENT_ID is 5, returned as a list
        // that may be empty.
        Query<EquipmentTime> query = equipment_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, equipmentId);
        return query.list();
    }

    /** Internal query to resolve the "category_EquipmentTimeList" to-many relationship of Category. */
    public List<EquipmentTime> _queryCategory_EquipmentTimeList(long categoryId) {
        // Same build-once-then-bind pattern as the Equipment lookup, filtering on CATEGORY_ID.
        synchronized (this) {
            if (category_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CategoryId.eq(null));
                category_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTime> query = category_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, categoryId);
        return query.list();
    }

    /** Internal query to resolve the "costCode_EquipmentTimeList" to-many relationship of CostCode. */
    public List<EquipmentTime> _queryCostCode_EquipmentTimeList(long costCodeId) {
        // Filters on COST_CODE_ID. The column is NOT NULL and the argument is a primitive long, so
        // every row carries some cost code value, even if it is 0.
        synchronized (this) {
            if (costCode_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CostCodeId.eq(null));
                costCode_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTime> query = costCode_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, costCodeId);
        return query.list();
    }

    /** Internal query to resolve the "generalLedgerAccount_EquipmentTimeList" to-many relationship of GeneralLedgerAccount. */
    public List<EquipmentTime> _queryGeneralLedgerAccount_EquipmentTimeList(long generalLedgerAccountId) {
        synchronized (this) {
            if (generalLedgerAccount_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GeneralLedgerAccountId.eq(null));
                generalLedgerAccount_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTime> query = generalLedgerAccount_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, generalLedgerAccountId);
        return query.list();
    }

    /** Internal query to resolve the "groups_EquipmentTimeList" to-many relationship of Groups. */
    public List<EquipmentTime> _queryGroups_EquipmentTimeList(long groupId) {
        // The relation is named after Groups, but the column filtered is GROUP_ID, which is
        // Properties.GroupId.
        synchronized (this) {
            if (groups_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTime> query = groups_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    /** Internal query to resolve the "job_EquipmentTimeList" to-many relationship of Job. */
    public List<EquipmentTime> _queryJob_EquipmentTimeList(long jobId) {
        // Filters on JOB_ID; the one cached query serves every caller of this DAO instance.
        synchronized (this) {
            if (job_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.JobId.eq(null));
                job_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTime> query = job_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, jobId);
        return query.list();
    }

    /** Internal query to resolve the "revenueCode_EquipmentTimeList" to-many relationship of RevenueCode. */
    public List<EquipmentTime> _queryRevenueCode_EquipmentTimeList(long revenueCodeId) {
        synchronized (this) {
            if (revenueCode_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RevenueCodeId.eq(null));
                revenueCode_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTime> query = revenueCode_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, revenueCodeId);
        return query.list();
    }

    /** Internal query to resolve the "standardCategory_EquipmentTimeList" to-many relationship of StandardCategory. */
    public List<EquipmentTime> _queryStandardCategory_EquipmentTimeList(long standardCategoryId) {
        synchronized (this) {
            if (standardCategory_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCategoryId.eq(null));
                standardCategory_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTime> query = standardCategory_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, standardCategoryId);
        return query.list();
    }

    /** Internal query to resolve the "standardCostCode_EquipmentTimeList" to-many relationship of StandardCostCode. */
    public List<EquipmentTime> _queryStandardCostCode_EquipmentTimeList(long standardCostCodeId) {
        synchronized (this) {
            if (standardCostCode_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCostCodeId.eq(null));
                standardCostCode_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTime> query = standardCostCode_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, standardCostCodeId);
        return query.list();
    }

    /** Internal query to resolve the "employee_EquipmentTimeList" to-many relationship of Employee. */
    public List<EquipmentTime> _queryEmployee_EquipmentTimeList(long employeeId) {
        // EMPLOYEE_ID is the last column of the table, and its query follows the same pattern as
        // the other nine.
        synchronized (this) {
            if (employee_EquipmentTimeListQuery == null) {
                QueryBuilder<EquipmentTime> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_EquipmentTimeListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTime> query = employee_EquipmentTimeListQuery.forCurrentThread();
        query.setParameter(0, employeeId);
        return query.list();
    }

    /**
     * Holds the joined SELECT text after the first call of getSelectDeep; it depends only on
     * column lists, so it is built just once.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns are listed in a fixed order: this table as T, then aliases T0 to T9 for the
            // ten related tables. loadCurrentDeep walks the cursor in exactly this order, so the
            // two methods must change together.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEquipmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCostCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getGeneralLedgerAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getGroupsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getRevenueCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getStandardCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getStandardCostCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T9", daoSession.getEmployeeDao().getAllColumns());
            // LEFT JOIN keeps every EQUIPMENT_TIME row even when a referenced row is missing; that
            // related table's columns then come back as NULL.
            builder.append(" FROM EQUIPMENT_TIME T");
            builder.append(" LEFT JOIN EQUIPMENT T0 ON T.\"EQUIPMENT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.\"CATEGORY_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN COST_CODE T2 ON T.\"COST_CODE_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN GENERAL_LEDGER_ACCOUNT T3 ON T.\"GENERAL_LEDGER_ACCOUNT_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN GROUPS T4 ON T.\"GROUP_ID\"=T4.\"_id\"");
            builder.append(" LEFT JOIN JOB T5 ON T.\"JOB_ID\"=T5.\"_id\"");
            builder.append(" LEFT JOIN REVENUE_CODE T6 ON T.\"REVENUE_CODE_ID\"=T6.\"_id\"");
            builder.append(" LEFT JOIN STANDARD_CATEGORY T7 ON T.\"STANDARD_CATEGORY_ID\"=T7.\"_id\"");
            builder.append(" LEFT JOIN STANDARD_COST_CODE T8 ON T.\"STANDARD_COST_CODE_ID\"=T8.\"_id\"");
            builder.append(" LEFT JOIN EMPLOYEE T9 ON T.\"EMPLOYEE_ID\"=T9.\"_id\"");
            // The trailing space lets callers append WHERE or other clauses directly, as loadDeep
            // and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EquipmentTime loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the EQUIPMENT_TIME part at offset 0, then moves the offset forward by each related
        // table's column count. For example, with the 27 columns of this table, the Equipment
        // columns start at index 27, and the Category columns start at 27 plus Equipment's column
        // count.
        EquipmentTime entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // A related object is set only when loading it gave a non-null result; otherwise the
        // entity's reference is left as it was.
        Equipment equipment = loadCurrentOther(daoSession.getEquipmentDao(), cursor, offset);
        if(equipment != null) {
            entity.setEquipment(equipment);
        }
        offset += daoSession.getEquipmentDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
        if(category != null) {
            entity.setCategory(category);
        }
        offset += daoSession.getCategoryDao().getAllColumns().length;

        CostCode costCode = loadCurrentOther(daoSession.getCostCodeDao(), cursor, offset);
        if(costCode != null) {
            entity.setCostCode(costCode);
        }
        offset += daoSession.getCostCodeDao().getAllColumns().length;

        GeneralLedgerAccount generalLedgerAccount = loadCurrentOther(daoSession.getGeneralLedgerAccountDao(), cursor, offset);
        if(generalLedgerAccount != null) {
            entity.setGeneralLedgerAccount(generalLedgerAccount);
        }
        offset += daoSession.getGeneralLedgerAccountDao().getAllColumns().length;

        Groups groups = loadCurrentOther(daoSession.getGroupsDao(), cursor, offset);
        if(groups != null) {
            entity.setGroups(groups);
        }
        offset += daoSession.getGroupsDao().getAllColumns().length;

        Job job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        if(job != null) {
            entity.setJob(job);
        }
        offset += daoSession.getJobDao().getAllColumns().length;

        RevenueCode revenueCode = loadCurrentOther(daoSession.getRevenueCodeDao(), cursor, offset);
        if(revenueCode != null) {
            entity.setRevenueCode(revenueCode);
        }
        offset += daoSession.getRevenueCodeDao().getAllColumns().length;

        StandardCategory standardCategory = loadCurrentOther(daoSession.getStandardCategoryDao(), cursor, offset);
        if(standardCategory != null) {
            entity.setStandardCategory(standardCategory);
        }
        offset += daoSession.getStandardCategoryDao().getAllColumns().length;

        StandardCostCode standardCostCode = loadCurrentOther(daoSession.getStandardCostCodeDao(), cursor, offset);
        if(standardCostCode != null) {
            entity.setStandardCostCode(standardCostCode);
        }
        offset += daoSession.getStandardCostCodeDao().getAllColumns().length;

        // Employee is the last block in the SELECT, so the offset needs no further advance.
        Employee employee = loadCurrentOther(daoSession.getEmployeeDao(), cursor, offset);
        if(employee != null) {
            entity.setEmployee(employee);
        }

        return entity;    
    }

    public EquipmentTime loadDeep(Long key) {
        // appendColumnsEqValue below binds a single key value, which fits only a one-column
        // primary key.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text for the ? placeholder. SQLite applies the _id column's integer
        // affinity when comparing, so "42" matches row 42.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row throws IllegalStateException with the count,
            // for example 2 when two rows matched.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true asks loadCurrent to do the locking for this single row, unlike the bulk
            // loader, which holds the identity scope for the whole loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new EquipmentTime objects. */
    public List<EquipmentTime> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized from the cursor count up front. An empty cursor skips both the loop
        // and the locking and returns an empty list.
        int count = cursor.getCount();
        List<EquipmentTime> list = new ArrayList<EquipmentTime>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop and given room for count
            // entries, which is why each row is loaded with lock false.
            if (identityScope != null) {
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
        return list;
    }
    
    /**
     * Unlike loadAllDeepFromCursor, this takes ownership of the cursor and closes it, even when
     * loading throws.
     */
    protected List<EquipmentTime> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EquipmentTime> queryDeep(String where, String... selectionArg) {
        // where is appended as is after the trailing space of the SELECT, so it should begin with
        // a keyword such as WHERE. A column name shared with a joined table, such as _id, needs
        // the T prefix. For example, queryDeep("WHERE T.JOB_ID = ?", "7") lists the rows for job 7
        // with their related objects filled in.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
