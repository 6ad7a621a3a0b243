/*
 * Maps TimeSummary objects to the thirteen-column TIME_SUMMARY SQLite table through greenDAO's
 * AbstractDao, and answers the to-many lookups of summaries by employee, labor union class, pay
 * type and signature. bindValues turns an entity into statement parameters and the readEntity pair
 * turns a cursor row back into an entity, both in Properties order. Five id columns are NOT NULL
 * and use primitive longs, so they are bound and read without null checks, while the remaining
 * fields travel as nullable wrappers. The four lookup methods share one pattern: a query built
 * once under this DAO's lock, cached in a field, then copied per thread and given the caller's id.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.global.synchronization.IBaseDAO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "TIME_SUMMARY".
*/
public class TimeSummaryDao extends AbstractDao<TimeSummary, Long> implements IBaseDAO {

    /**
     * The SQL in createTable and dropTable writes the table name out literally, so this constant
     * and those strings must change together.
     */
    public static final String TABLENAME = "TIME_SUMMARY";

    /**
     * Properties of entity TimeSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset in readEntity and one less than the bind index in
         * bindValues; for example EndDate at 7 is bound at 8 and read at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * EmployeeId through SignatureId use primitive long.class, matching their NOT NULL
         * columns: bindValues binds them unconditionally and readEntity reads them without
         * checking for NULL.
         */
        public final static Property EmployeeId = new Property(2, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property PayTypeId = new Property(3, long.class, "payTypeId", false, "PAY_TYPE_ID");
        public final static Property LaborUnionClassId = new Property(4, long.class, "laborUnionClassId", false, "LABOR_UNION_CLASS_ID");
        public final static Property CertifiedClassId = new Property(5, long.class, "certifiedClassId", false, "CERTIFIED_CLASS_ID");
        public final static Property SignatureId = new Property(6, long.class, "signatureId", false, "SIGNATURE_ID");
        public final static Property EndDate = new Property(7, Long.class, "endDate", false, "END_DATE");
        /**
         * Stored in an INTEGER column as 1 for true and 0 for false, with NULL kept for a null
         * Boolean.
         */
        public final static Property IsArchived = new Property(8, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(9, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property StartDate = new Property(10, Long.class, "startDate", false, "START_DATE");
        /**
         * Units is the only floating-point field, stored in a REAL column and bound with
         * bindDouble.
         */
        public final static Property Units = new Property(11, Double.class, "units", false, "UNITS");
        public final static Property Version = new Property(12, Long.class, "version", false, "VERSION");
    };

    /**
     * Set only by the two-argument constructor and passed by attachEntity to every entity; null if
     * the config-only constructor was used.
     */
    private DaoSession daoSession;

    /**
     * One cached query per parent relation, each null until its lookup method is first called and
     * then reused for all later calls.
     */
    private Query<TimeSummary> employee_TimeSummaryListQuery;
    private Query<TimeSummary> laborUnionClass_TimeSummaryListQuery;
    private Query<TimeSummary> payType_TimeSummaryListQuery;
    private Query<TimeSummary> signature_TimeSummaryListQuery;

    public TimeSummaryDao(DaoConfig config) {
        super(config);
    }
    
    public TimeSummaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL constraints on the five id columns are satisfied on every insert because
        // bindValues always binds those columns.
        db.execSQL("CREATE TABLE " + constraint + "'TIME_SUMMARY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'EMPLOYEE_ID' INTEGER NOT NULL ," + // 2: employeeId
                "'PAY_TYPE_ID' INTEGER NOT NULL ," + // 3: payTypeId
                "'LABOR_UNION_CLASS_ID' INTEGER NOT NULL ," + // 4: laborUnionClassId
                "'CERTIFIED_CLASS_ID' INTEGER NOT NULL ," + // 5: certifiedClassId
                "'SIGNATURE_ID' INTEGER NOT NULL ," + // 6: signatureId
                "'END_DATE' INTEGER," + // 7: endDate
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 8: isArchived
                "'LAST_SYNCED_ON' INTEGER," + // 9: lastSyncedOn
                "'START_DATE' INTEGER," + // 10: startDate
                "'UNITS' REAL," + // 11: units
                "'VERSION' INTEGER);"); // 12: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIME_SUMMARY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeSummary entity) {
        // Required because the statement is reused and most fields below bind only when non-null;
        // without it a null field would inherit the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL so that SQLite assigns the row id on insert;
            // updateKeyAfterInsert then stores it.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // These five getters feed bindLong directly with no null branch, so each insert or update
        // always writes a value to the NOT NULL columns.
        stmt.bindLong(3, entity.getEmployeeId());
        stmt.bindLong(4, entity.getPayTypeId());
        stmt.bindLong(5, entity.getLaborUnionClassId());
        stmt.bindLong(6, entity.getCertifiedClassId());
        stmt.bindLong(7, entity.getSignatureId());
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(8, endDate);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            // true binds 1 and false binds 0; a null isArchived leaves parameter 9 NULL, and in
            // SQLite a column's DEFAULT applies only when an insert omits the column, not when
            // NULL is bound.
            stmt.bindLong(9, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(10, lastSyncedOn);
        }
 
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(11, startDate);
        }
 
        Double units = entity.getUnits();
        if (units != null) {
            // A null units value leaves the REAL column NULL rather than 0.0, so readers can tell
            // a missing amount from zero.
            stmt.bindDouble(12, units);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(13, version);
        }
    }

    @Override
    protected void attachEntity(TimeSummary entity) {
        super.attachEntity(entity);
        // After the base class has handled the entity, the session stored here is set on it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeSummary readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow Properties order; the primitive id columns are read
        // straight with getLong, and flag columns go through getShort != 0, so a stored 1 becomes
        // true, 0 becomes false and NULL becomes null.
        TimeSummary entity = new TimeSummary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // employeeId
            cursor.getLong(offset + 3), // payTypeId
            cursor.getLong(offset + 4), // laborUnionClassId
            cursor.getLong(offset + 5), // certifiedClassId
            cursor.getLong(offset + 6), // signatureId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isArchived
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastSyncedOn
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // startDate
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // units
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeSummary entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, which keeps a reloaded
        // entity from holding values of the old row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmployeeId(cursor.getLong(offset + 2));
        entity.setPayTypeId(cursor.getLong(offset + 3));
        entity.setLaborUnionClassId(cursor.getLong(offset + 4));
        entity.setCertifiedClassId(cursor.getLong(offset + 5));
        entity.setSignatureId(cursor.getLong(offset + 6));
        entity.setEndDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsArchived(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setStartDate(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUnits(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setVersion(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeSummary entity, long rowId) {
        // Example: an insert that SQLite stores as row 105 sets the entity's id to 105 and returns
        // 105.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeSummary entity) {
        // Returns null for a null entity; for an unsaved entity it returns whatever id it holds,
        // which may also be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true enables the base class's update and refresh paths for TimeSummary.
        return true;
    }
    
    /** Internal query to resolve the "timeSummaryList" to-many relationship of Employee. */
    public List<TimeSummary> _queryEmployee_TimeSummaryList(long employeeId) {
        // Synchronizing on this DAO makes racing first calls build the query once; the lock is
        // held only while checking and building, not while running the query.
        synchronized (this) {
            if (employee_TimeSummaryListQuery == null) {
                QueryBuilder<TimeSummary> queryBuilder = queryBuilder();
                // eq(null) reserves parameter slot 0; the real employee id is supplied below on
                // the per-thread copy.
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_TimeSummaryListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread yields a query instance owned by the calling thread, so setParameter
        // here cannot change the value another thread is using.
        Query<TimeSummary> query = employee_TimeSummaryListQuery.forCurrentThread();
        // Example: employeeId 12 makes the query return every summary whose EMPLOYEE_ID is 12, or
        // an empty list if none exist.
        query.setParameter(0, employeeId);
        return query.list();
    }
    
    /** Internal query to resolve the "timeSummaryList" to-many relationship of LaborUnionClass. */
    public List<TimeSummary> _queryLaborUnionClass_TimeSummaryList(long laborUnionClassId) {
        // Same once-only build as the employee lookup, guarded by the same lock, but filtering on
        // LABOR_UNION_CLASS_ID.
        synchronized (this) {
            if (laborUnionClass_TimeSummaryListQuery == null) {
                QueryBuilder<TimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionClassId.eq(null));
                laborUnionClass_TimeSummaryListQuery = queryBuilder.build();
            }
        }
        // Each call gets its own thread copy before the id is set at index 0.
        Query<TimeSummary> query = laborUnionClass_TimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, laborUnionClassId);
        return query.list();
    }
    
    /** Internal query to resolve the "timeSummaryList" to-many relationship of PayType. */
    public List<TimeSummary> _queryPayType_TimeSummaryList(long payTypeId) {
        // Once-only build of the PAY_TYPE_ID filter under the DAO lock.
        synchronized (this) {
            if (payType_TimeSummaryListQuery == null) {
                QueryBuilder<TimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PayTypeId.eq(null));
                payType_TimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<TimeSummary> query = payType_TimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, payTypeId);
        // Returns all summaries with the given pay type id, possibly none.
        return query.list();
    }
    
    /** Internal query to resolve the "timeSummaryList" to-many relationship of Signature. */
    public List<TimeSummary> _querySignature_TimeSummaryList(long signatureId) {
        // Once-only build of the SIGNATURE_ID filter under the DAO lock.
        synchronized (this) {
            if (signature_TimeSummaryListQuery == null) {
                QueryBuilder<TimeSummary> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SignatureId.eq(null));
                signature_TimeSummaryListQuery = queryBuilder.build();
            }
        }
        Query<TimeSummary> query = signature_TimeSummaryListQuery.forCurrentThread();
        query.setParameter(0, signatureId);
        // Returns all summaries with the given signature id, possibly none.
        return query.list();
    }

}
