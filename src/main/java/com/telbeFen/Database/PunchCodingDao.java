/*
 * Maps PunchCoding objects to and from the PUNCH_CODING SQLite table through greenDAO's
 * AbstractDao, which calls bindValues to write a row and readKey or readEntity to turn cursor
 * columns back into objects. Column position is the shared contract: the Properties ordinals, the
 * CREATE TABLE column order, the cursor offsets read here and the bind indexes (ordinal plus one)
 * must all agree. Thirteen lazily built queries fetch the codings that point at one related row.
 * The deep-load methods join fourteen related tables in one SELECT and split each result row by
 * running column offsets, reaching the related DAOs through the DaoSession kept by the
 * two-argument constructor.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "PUNCH_CODING".
*/
public class PunchCodingDao extends AbstractDao<PunchCoding, Long> {

    /**
     * Table name for this DAO; the SQL strings below spell the same name literally, so a rename
     * has to change them as well.
     */
    public static final String TABLENAME = "PUNCH_CODING";

    /**
     * Properties of entity PunchCoding.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position in every cursor read here, so Id at ordinal 0
         * is read at offset + 0, and only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * The primitive long type matches the NOT NULL column in createTable and the unconditional
         * bindLong and getLong calls; the same holds for every id from here through TimeId.
         */
        public final static Property LaborUnionId = new Property(2, long.class, "laborUnionId", false, "LABOR_UNION_ID");
        public final static Property ShiftId = new Property(3, long.class, "shiftId", false, "SHIFT_ID");
        public final static Property LaborUnionLocalId = new Property(4, long.class, "laborUnionLocalId", false, "LABOR_UNION_LOCAL_ID");
        public final static Property LaborUnionClassId = new Property(5, long.class, "laborUnionClassId", false, "LABOR_UNION_CLASS_ID");
        public final static Property CertifiedClassId = new Property(6, long.class, "certifiedClassId", false, "CERTIFIED_CLASS_ID");
        public final static Property GroupId = new Property(7, long.class, "groupId", false, "GROUP_ID");
        public final static Property JobId = new Property(8, long.class, "jobId", false, "JOB_ID");
        public final static Property PayTypeId = new Property(9, long.class, "payTypeId", false, "PAY_TYPE_ID");
        public final static Property PunchId = new Property(10, long.class, "punchId", false, "PUNCH_ID");
        public final static Property GeneralLedgerAccountId = new Property(11, long.class, "generalLedgerAccountId", false, "GENERAL_LEDGER_ACCOUNT_ID");
        public final static Property DepartmentId = new Property(12, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property StandardCostCodeId = new Property(13, long.class, "standardCostCodeId", false, "STANDARD_COST_CODE_ID");
        public final static Property StandardCategoryId = new Property(14, long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        public final static Property TimeId = new Property(15, long.class, "timeId", false, "TIME_ID");
        /**
         * Like Id and ServerKey, the boxed types from here on allow null: bindValues leaves such a
         * field unbound and readEntity maps a NULL column back to null.
         */
        public final static Property CodingOrder = new Property(16, Integer.class, "codingOrder", false, "CODING_ORDER");
        /**
         * Booleans are stored as INTEGER 0 or 1 and read back as true for any nonzero value.
         */
        public final static Property IsArchived = new Property(17, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsEntireInterval = new Property(18, Boolean.class, "isEntireInterval", false, "IS_ENTIRE_INTERVAL");
        public final static Property LastSyncedOn = new Property(19, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property PercentUnits = new Property(20, Float.class, "percentUnits", false, "PERCENT_UNITS");
        public final static Property Units = new Property(21, Float.class, "units", false, "UNITS");
        public final static Property Version = new Property(22, Long.class, "version", false, "VERSION");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * One cached query per foreign-key column, built on first use by its _query method under this
     * object's lock and then reused with a new parameter value on each call.
     */
    private Query<PunchCoding> certifiedClass_PunchCodingsQuery;
    private Query<PunchCoding> department_PunchCodingListQuery;
    private Query<PunchCoding> generalLedgerAccount_PunchCodingListQuery;
    private Query<PunchCoding> groups_PunchCodingListQuery;
    private Query<PunchCoding> job_PunchCodingListQuery;
    private Query<PunchCoding> laborUnion_PunchCodingListQuery;
    private Query<PunchCoding> laborUnionClass_PunchCodingListQuery;
    private Query<PunchCoding> laborUnionLocal_PunchCodingListQuery;
    private Query<PunchCoding> payType_PunchCodingListQuery;
    private Query<PunchCoding> punch_PunchCodingListQuery;
    private Query<PunchCoding> shift_PunchCodingListQuery;
    private Query<PunchCoding> standardCategory_PunchCodingListQuery;
    private Query<PunchCoding> standardCostCode_PunchCodingListQuery;

    /**
     * Builds a DAO without a session, so entities it attaches are given a null session; deep
     * loading needs the other constructor.
     */
    public PunchCodingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao and also keeps it here, both for attaching entities and
     * for reaching the related DAOs during deep loads.
     */
    public PunchCodingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing; the column order must stay in
        // step with the Properties ordinals.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\'PUNCH_CODING\' (" + //
                "\'_id\' INTEGER PRIMARY KEY ," + // 0: id
                "\'SERVER_KEY\' TEXT," + // 1: serverKey
                "\'LABOR_UNION_ID\' INTEGER NOT NULL ," + // 2: laborUnionId
                "\'SHIFT_ID\' INTEGER NOT NULL ," + // 3: shiftId
                "\'LABOR_UNION_LOCAL_ID\' INTEGER NOT NULL ," + // 4: laborUnionLocalId
                "\'LABOR_UNION_CLASS_ID\' INTEGER NOT NULL ," + // 5: laborUnionClassId
                "\'CERTIFIED_CLASS_ID\' INTEGER NOT NULL ," + // 6: certifiedClassId
                "\'GROUP_ID\' INTEGER NOT NULL ," + // 7: groupId
                "\'JOB_ID\' INTEGER NOT NULL ," + // 8: jobId
                "\'PAY_TYPE_ID\' INTEGER NOT NULL ," + // 9: payTypeId
                "\'PUNCH_ID\' INTEGER NOT NULL ," + // 10: punchId
                "\'GENERAL_LEDGER_ACCOUNT_ID\' INTEGER NOT NULL ," + // 11: generalLedgerAccountId
                "\'DEPARTMENT_ID\' INTEGER NOT NULL ," + // 12: departmentId
                "\'STANDARD_COST_CODE_ID\' INTEGER NOT NULL ," + // 13: standardCostCodeId
                "\'STANDARD_CATEGORY_ID\' INTEGER NOT NULL ," + // 14: standardCategoryId
                "\'TIME_ID\' INTEGER NOT NULL ," + // 15: timeId
                "\'CODING_ORDER\' INTEGER," + // 16: codingOrder
                "\'IS_ARCHIVED\' INTEGER DEFAULT 0," + // 17: isArchived
                "\'IS_ENTIRE_INTERVAL\' INTEGER," + // 18: isEntireInterval
                "\'LAST_SYNCED_ON\' INTEGER," + // 19: lastSyncedOn
                "\'PERCENT_UNITS\' REAL," + // 20: percentUnits
                "\'UNITS\' REAL," + // 21: units
                "\'VERSION\' INTEGER);"); // 22: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\'PUNCH_CODING\'";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement for one entity; each bind index is the Property ordinal
     * plus one because SQLite parameters count from 1, so serverKey at ordinal 1 goes to index 2.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PunchCoding entity) {
        // Clears values left from the previous entity, so a null field skipped below ends up as
        // SQL NULL rather than the last row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which on insert lets SQLite pick the INTEGER
            // PRIMARY KEY value itself.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // The fourteen foreign-key ids are primitive and bound on every call, matching their NOT
        // NULL columns; bind indexes 3 to 16 correspond to ordinals 2 to 15.
        stmt.bindLong(3, entity.getLaborUnionId());
        stmt.bindLong(4, entity.getShiftId());
        stmt.bindLong(5, entity.getLaborUnionLocalId());
        stmt.bindLong(6, entity.getLaborUnionClassId());
        stmt.bindLong(7, entity.getCertifiedClassId());
        stmt.bindLong(8, entity.getGroupId());
        stmt.bindLong(9, entity.getJobId());
        stmt.bindLong(10, entity.getPayTypeId());
        stmt.bindLong(11, entity.getPunchId());
        stmt.bindLong(12, entity.getGeneralLedgerAccountId());
        stmt.bindLong(13, entity.getDepartmentId());
        stmt.bindLong(14, entity.getStandardCostCodeId());
        stmt.bindLong(15, entity.getStandardCategoryId());
        stmt.bindLong(16, entity.getTimeId());
 
        Integer codingOrder = entity.getCodingOrder();
        if (codingOrder != null) {
            // The Integer unboxes and widens to a long for binding; readEntity reads it back with
            // getInt.
            stmt.bindLong(17, codingOrder);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            // true is stored as 1 and false as 0; a null Boolean stays NULL instead of turning
            // into false.
            stmt.bindLong(18, isArchived ? 1L: 0L);
        }
 
        Boolean isEntireInterval = entity.getIsEntireInterval();
        if (isEntireInterval != null) {
            stmt.bindLong(19, isEntireInterval ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(20, lastSyncedOn);
        }
 
        Float percentUnits = entity.getPercentUnits();
        if (percentUnits != null) {
            // The Float widens to double for bindDouble and readEntity narrows it back with
            // getFloat, so a value such as 0.1f comes back unchanged.
            stmt.bindDouble(21, percentUnits);
        }
 
        Float units = entity.getUnits();
        if (units != null) {
            stmt.bindDouble(22, units);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            // VERSION is the last column, at bind index 23 for ordinal 22.
            stmt.bindLong(23, version);
        }
    }

    @Override
    protected void attachEntity(PunchCoding entity) {
        // Runs the base attach first, then gives the entity this DAO's session, which is null for
        // a DAO built with the one-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key at the given offset; checking isNull first makes a NULL _id
        // come back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PunchCoding readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 23 consecutive columns starting at offset, so the same code
        // works wherever these columns sit in a row. Nullable columns are checked with isNull
        // first, while the NOT NULL foreign keys are read directly into primitives.
        PunchCoding entity = new PunchCoding( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // laborUnionId
            cursor.getLong(offset + 3), // shiftId
            cursor.getLong(offset + 4), // laborUnionLocalId
            cursor.getLong(offset + 5), // laborUnionClassId
            cursor.getLong(offset + 6), // certifiedClassId
            cursor.getLong(offset + 7), // groupId
            cursor.getLong(offset + 8), // jobId
            cursor.getLong(offset + 9), // payTypeId
            cursor.getLong(offset + 10), // punchId
            cursor.getLong(offset + 11), // generalLedgerAccountId
            cursor.getLong(offset + 12), // departmentId
            cursor.getLong(offset + 13), // standardCostCodeId
            cursor.getLong(offset + 14), // standardCategoryId
            cursor.getLong(offset + 15), // timeId
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // codingOrder
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isArchived
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isEntireInterval
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // lastSyncedOn
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // percentUnits
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // units
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PunchCoding entity, int offset) {
        // Overwrites every field of an existing entity from the row in the same column order as
        // the constructor version, so the caller's object stays the same instance but takes on the
        // stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLaborUnionId(cursor.getLong(offset + 2));
        entity.setShiftId(cursor.getLong(offset + 3));
        entity.setLaborUnionLocalId(cursor.getLong(offset + 4));
        entity.setLaborUnionClassId(cursor.getLong(offset + 5));
        entity.setCertifiedClassId(cursor.getLong(offset + 6));
        entity.setGroupId(cursor.getLong(offset + 7));
        entity.setJobId(cursor.getLong(offset + 8));
        entity.setPayTypeId(cursor.getLong(offset + 9));
        entity.setPunchId(cursor.getLong(offset + 10));
        entity.setGeneralLedgerAccountId(cursor.getLong(offset + 11));
        entity.setDepartmentId(cursor.getLong(offset + 12));
        entity.setStandardCostCodeId(cursor.getLong(offset + 13));
        entity.setStandardCategoryId(cursor.getLong(offset + 14));
        entity.setTimeId(cursor.getLong(offset + 15));
        entity.setCodingOrder(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        // Reading through getShort means a stored 1 gives true, 0 gives false and any other
        // nonzero value also gives true.
        entity.setIsArchived(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setIsEntireInterval(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setPercentUnits(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setUnits(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setVersion(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PunchCoding entity, long rowId) {
        // In a table whose _id is INTEGER PRIMARY KEY, the rowid returned by the insert is the _id
        // value, so copying it in makes a newly inserted object carry its key; an insert that
        // returns row 42 sets id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PunchCoding entity) {
        // Yields null for a null entity and also for one whose id is unset, so callers cannot
        // assume a key exists.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "punchCodings" to-many relationship of CertifiedClass. */
    public List<PunchCoding> _queryCertifiedClass_PunchCodings(long CertifiedClassId) {
        // Only the first call builds the query; the lock keeps two threads from building and
        // assigning it at the same time.
        synchronized (this) {
            if (certifiedClass_PunchCodingsQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                // eq(null) creates a placeholder for parameter 0, which each call fills with the
                // id it was given.
                queryBuilder.where(Properties.CertifiedClassId.eq(null));
                certifiedClass_PunchCodingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting parameter 0 does
        // not disturb a run on another thread; CertifiedClassId 7 returns every coding whose
        // CERTIFIED_CLASS_ID is 7, or an empty list.
        Query<PunchCoding> query = certifiedClass_PunchCodingsQuery.forCurrentThread();
        query.setParameter(0, CertifiedClassId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of Department. */
    public List<PunchCoding> _queryDepartment_PunchCodingList(long DepartmentId) {
        // Same lazy build and per-thread parameter as the CertifiedClass query, filtering on
        // DEPARTMENT_ID.
        synchronized (this) {
            if (department_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DepartmentId.eq(null));
                department_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = department_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, DepartmentId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of GeneralLedgerAccount. */
    public List<PunchCoding> _queryGeneralLedgerAccount_PunchCodingList(long GeneralLedgerAccountId) {
        // Same pattern, filtering on GENERAL_LEDGER_ACCOUNT_ID.
        synchronized (this) {
            if (generalLedgerAccount_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GeneralLedgerAccountId.eq(null));
                generalLedgerAccount_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = generalLedgerAccount_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, GeneralLedgerAccountId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of Groups. */
    public List<PunchCoding> _queryGroups_PunchCodingList(long GroupId) {
        // Same pattern, filtering on GROUP_ID.
        synchronized (this) {
            if (groups_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = groups_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, GroupId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of Job. */
    public List<PunchCoding> _queryJob_PunchCodingList(long JobId) {
        // Same pattern, filtering on JOB_ID.
        synchronized (this) {
            if (job_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.JobId.eq(null));
                job_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = job_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, JobId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of LaborUnion. */
    public List<PunchCoding> _queryLaborUnion_PunchCodingList(long LaborUnionId) {
        // Same pattern, filtering on LABOR_UNION_ID.
        synchronized (this) {
            if (laborUnion_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionId.eq(null));
                laborUnion_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = laborUnion_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, LaborUnionId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of LaborUnionClass. */
    public List<PunchCoding> _queryLaborUnionClass_PunchCodingList(long LaborUnionClassId) {
        // Same pattern, filtering on LABOR_UNION_CLASS_ID.
        synchronized (this) {
            if (laborUnionClass_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionClassId.eq(null));
                laborUnionClass_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = laborUnionClass_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, LaborUnionClassId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of LaborUnionLocal. */
    public List<PunchCoding> _queryLaborUnionLocal_PunchCodingList(long LaborUnionLocalId) {
        // Same pattern, filtering on LABOR_UNION_LOCAL_ID.
        synchronized (this) {
            if (laborUnionLocal_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionLocalId.eq(null));
                laborUnionLocal_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = laborUnionLocal_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, LaborUnionLocalId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of PayType. */
    public List<PunchCoding> _queryPayType_PunchCodingList(long PayTypeId) {
        // Same pattern, filtering on PAY_TYPE_ID.
        synchronized (this) {
            if (payType_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PayTypeId.eq(null));
                payType_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = payType_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, PayTypeId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of Punch. */
    public List<PunchCoding> _queryPunch_PunchCodingList(long PunchId) {
        // Same pattern, filtering on PUNCH_ID.
        synchronized (this) {
            if (punch_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PunchId.eq(null));
                punch_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = punch_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, PunchId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of Shift. */
    public List<PunchCoding> _queryShift_PunchCodingList(long ShiftId) {
        // Same pattern, filtering on SHIFT_ID.
        synchronized (this) {
            if (shift_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ShiftId.eq(null));
                shift_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = shift_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, ShiftId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of StandardCategory. */
    public List<PunchCoding> _queryStandardCategory_PunchCodingList(long StandardCategoryId) {
        // Same pattern, filtering on STANDARD_CATEGORY_ID.
        synchronized (this) {
            if (standardCategory_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCategoryId.eq(null));
                standardCategory_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = standardCategory_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, StandardCategoryId);
        return query.list();
    }

    /** Internal query to resolve the "punchCodingList" to-many relationship of StandardCostCode. */
    public List<PunchCoding> _queryStandardCostCode_PunchCodingList(long StandardCostCodeId) {
        // Same pattern, filtering on STANDARD_COST_CODE_ID.
        synchronized (this) {
            if (standardCostCode_PunchCodingListQuery == null) {
                QueryBuilder<PunchCoding> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCostCodeId.eq(null));
                standardCostCode_PunchCodingListQuery = queryBuilder.build();
            }
        }
        Query<PunchCoding> query = standardCostCode_PunchCodingListQuery.forCurrentThread();
        query.setParameter(0, StandardCostCodeId);
        return query.list();
    }

    /**
     * Cached text of the joined SELECT, built on the first getSelectDeep call and reused
     * afterwards.
     */
    private String selectDeep;

    /**
     * Builds the select list in a fixed order: this table's columns under alias T, then each
     * related table under T0 to T13. loadCurrentDeep walks the row in exactly that order, so a
     * table added or moved here must move there too. LEFT JOIN keeps a coding row even when a
     * referenced row is missing, and that table's columns then come back NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCertifiedClassDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDepartmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getGeneralLedgerAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getGroupsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getLaborUnionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getLaborUnionClassDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getLaborUnionLocalDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getPayTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T9", daoSession.getPunchDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T10", daoSession.getShiftDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T11", daoSession.getStandardCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T12", daoSession.getStandardCostCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T13", daoSession.getTimeDao().getAllColumns());
            builder.append(" FROM PUNCH_CODING T");
            builder.append(" LEFT JOIN CERTIFIED_CLASS T0 ON T.\'CERTIFIED_CLASS_ID\'=T0.\'_id\'");
            builder.append(" LEFT JOIN DEPARTMENT T1 ON T.\'DEPARTMENT_ID\'=T1.\'_id\'");
            builder.append(" LEFT JOIN GENERAL_LEDGER_ACCOUNT T2 ON T.\'GENERAL_LEDGER_ACCOUNT_ID\'=T2.\'_id\'");
            builder.append(" LEFT JOIN GROUPS T3 ON T.\'GROUP_ID\'=T3.\'_id\'");
            builder.append(" LEFT JOIN JOB T4 ON T.\'JOB_ID\'=T4.\'_id\'");
            builder.append(" LEFT JOIN LABOR_UNION T5 ON T.\'LABOR_UNION_ID\'=T5.\'_id\'");
            builder.append(" LEFT JOIN LABOR_UNION_CLASS T6 ON T.\'LABOR_UNION_CLASS_ID\'=T6.\'_id\'");
            builder.append(" LEFT JOIN LABOR_UNION_LOCAL T7 ON T.\'LABOR_UNION_LOCAL_ID\'=T7.\'_id\'");
            builder.append(" LEFT JOIN PAY_TYPE T8 ON T.\'PAY_TYPE_ID\'=T8.\'_id\'");
            builder.append(" LEFT JOIN PUNCH T9 ON T.\'PUNCH_ID\'=T9.\'_id\'");
            builder.append(" LEFT JOIN SHIFT T10 ON T.\'SHIFT_ID\'=T10.\'_id\'");
            builder.append(" LEFT JOIN STANDARD_CATEGORY T11 ON T.\'STANDARD_CATEGORY_ID\'=T11.\'_id\'");
            builder.append(" LEFT JOIN STANDARD_COST_CODE T12 ON T.\'STANDARD_COST_CODE_ID\'=T12.\'_id\'");
            builder.append(" LEFT JOIN TIME T13 ON T.\'TIME_ID\'=T13.\'_id\'");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: the coding from column 0, then each related entity from a running
     * offset. With PunchCoding's 23 columns, CertifiedClass starts at column 23, and Department
     * starts at 23 plus CertifiedClass's column count.
     */
    protected PunchCoding loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag goes through to the base loadCurrent; loadDeep passes true, while the list
        // loader passes false because it already holds the identity scope lock.
        PunchCoding entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        CertifiedClass certifiedClass = loadCurrentOther(daoSession.getCertifiedClassDao(), cursor, offset);
         // The relation is set only when loadCurrentOther returns an object, so a null result
         // leaves that relation on the entity untouched.
         if(certifiedClass != null) {
            entity.setCertifiedClass(certifiedClass);
        }
        // The offset advances by the full column count even when nothing was loaded, or every
        // later table would be read from the wrong columns.
        offset += daoSession.getCertifiedClassDao().getAllColumns().length;

        Department department = loadCurrentOther(daoSession.getDepartmentDao(), cursor, offset);
         if(department != null) {
            entity.setDepartment(department);
        }
        offset += daoSession.getDepartmentDao().getAllColumns().length;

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

        LaborUnion laborUnion = loadCurrentOther(daoSession.getLaborUnionDao(), cursor, offset);
         if(laborUnion != null) {
            entity.setLaborUnion(laborUnion);
        }
        offset += daoSession.getLaborUnionDao().getAllColumns().length;

        LaborUnionClass laborUnionClass = loadCurrentOther(daoSession.getLaborUnionClassDao(), cursor, offset);
         if(laborUnionClass != null) {
            entity.setLaborUnionClass(laborUnionClass);
        }
        offset += daoSession.getLaborUnionClassDao().getAllColumns().length;

        LaborUnionLocal laborUnionLocal = loadCurrentOther(daoSession.getLaborUnionLocalDao(), cursor, offset);
         if(laborUnionLocal != null) {
            entity.setLaborUnionLocal(laborUnionLocal);
        }
        offset += daoSession.getLaborUnionLocalDao().getAllColumns().length;

        PayType payType = loadCurrentOther(daoSession.getPayTypeDao(), cursor, offset);
         if(payType != null) {
            entity.setPayType(payType);
        }
        offset += daoSession.getPayTypeDao().getAllColumns().length;

        Punch punch = loadCurrentOther(daoSession.getPunchDao(), cursor, offset);
         if(punch != null) {
            entity.setPunch(punch);
        }
        offset += daoSession.getPunchDao().getAllColumns().length;

        Shift shift = loadCurrentOther(daoSession.getShiftDao(), cursor, offset);
         if(shift != null) {
            entity.setShift(shift);
        }
        offset += daoSession.getShiftDao().getAllColumns().length;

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

        // Time is the last joined table, so no further offset is needed.
        Time time = loadCurrentOther(daoSession.getTimeDao(), cursor, offset);
         if(time != null) {
            entity.setTime(time);
        }

        return entity;    
    }

    /**
     * Loads one coding together with all its related rows by primary key, or null when the key is
     * null or no row matches.
     */
    public PunchCoding loadDeep(Long key) {
        // Requires a single primary key column, which this table has in _id.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T-qualified _id column compared to a ? placeholder, filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes string arguments, so the key is passed as its decimal text; 42 becomes
        // "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true so the base loader takes the identity scope lock for this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally so the cursor is released on a normal return, on the null result
            // and on the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PunchCoding objects. */
    public List<PunchCoding> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor gives an empty list without touching the identity scope; otherwise the
        // list is sized to the row count up front.
        int count = cursor.getCount();
        List<PunchCoding> list = new ArrayList<PunchCoding>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locking once for the whole loop and reserving room for count entries avoids a
                // lock per row, which is why each row is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocked in finally so an exception while reading a row does not leave the
                    // scope locked; the cursor itself is left open for the caller.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Owns the cursor it is given: it closes it after reading, whether reading returns or throws.
     */
    protected List<PunchCoding> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PunchCoding> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the joined SELECT, so it must start with a keyword such
        // as WHERE and can refer to columns through the aliases T and T0 to T13; each selectionArg
        // fills one ? in order, as in queryDeep("WHERE T.PUNCH_ID=?", "5").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
