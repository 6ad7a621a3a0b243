/*
 * Maps ApprovalHistory entities to the APPROVAL_HISTORY table for greenDAO. Properties,
 * createTable, bindValues and both readEntity methods share one column order, with the key in
 * column 0 and the required EMPLOYEE_ID in column 1. It also serves the
 * employee-to-approval-history relation through _queryEmployee_ApprovalHistoryList, which builds a
 * filtered query once and reuses it on every later call from any thread.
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
 * DAO for table "APPROVAL_HISTORY".
*/
public class ApprovalHistoryDao extends AbstractDao<ApprovalHistory, Long> implements IBaseDAO {

    public static final String TABLENAME = "APPROVAL_HISTORY";

    /**
     * Properties of entity ApprovalHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class rather than Long.class because employeeId is a primitive and its column is
         * NOT NULL; it is the only field bound and read without a null check.
         */
        public final static Property EmployeeId = new Property(1, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
        public final static Property StartDate = new Property(3, Long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, Long.class, "endDate", false, "END_DATE");
        /**
         * approvedAt is an Integer but goes into an INTEGER column through bindLong and is read
         * back with getInt.
         */
        public final static Property ApprovedAt = new Property(5, Integer.class, "approvedAt", false, "APPROVED_AT");
        public final static Property ApprovedByFirstName = new Property(6, String.class, "approvedByFirstName", false, "APPROVED_BY_FIRST_NAME");
        public final static Property ApprovedByLastName = new Property(7, String.class, "approvedByLastName", false, "APPROVED_BY_LAST_NAME");
        public final static Property ApprovedByUserName = new Property(8, String.class, "approvedByUserName", false, "APPROVED_BY_USER_NAME");
        public final static Property GroupName = new Property(9, String.class, "groupName", false, "GROUP_NAME");
        public final static Property ApprovedOn = new Property(10, Long.class, "approvedOn", false, "APPROVED_ON");
    };

    /**
     * Kept so attachEntity can give each entity the session.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryEmployee_ApprovalHistoryList and reused after that; its creation
     * is guarded by synchronizing on this DAO.
     */
    private Query<ApprovalHistory> employee_ApprovalHistoryListQuery;

    public ApprovalHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ApprovalHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so an existing
        // table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EMPLOYEE_ID is the only NOT NULL column besides the key; since the entity holds it as a
        // primitive, an unset employeeId goes in as 0.
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVAL_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EMPLOYEE_ID\" INTEGER NOT NULL ," + // 1: employeeId
                "\"GROUP_ID\" INTEGER," + // 2: groupId
                "\"START_DATE\" INTEGER," + // 3: startDate
                "\"END_DATE\" INTEGER," + // 4: endDate
                "\"APPROVED_AT\" INTEGER," + // 5: approvedAt
                "\"APPROVED_BY_FIRST_NAME\" TEXT," + // 6: approvedByFirstName
                "\"APPROVED_BY_LAST_NAME\" TEXT," + // 7: approvedByLastName
                "\"APPROVED_BY_USER_NAME\" TEXT," + // 8: approvedByUserName
                "\"GROUP_NAME\" TEXT," + // 9: groupName
                "\"APPROVED_ON\" INTEGER);"); // 10: approvedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVAL_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ApprovalHistory entity) {
        // Clearing first matters because a statement can be reused across entities: each null
        // field skipped below must go in as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
        // Bound without a check because a primitive can't be null; an unset value writes 0.
        stmt.bindLong(2, entity.getEmployeeId());
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
 
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(4, startDate);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(5, endDate);
        }
 
        Integer approvedAt = entity.getApprovedAt();
        if (approvedAt != null) {
            // bindLong widens the Integer, so approvedAt 3 is stored as the integer 3.
            stmt.bindLong(6, approvedAt);
        }
 
        String approvedByFirstName = entity.getApprovedByFirstName();
        if (approvedByFirstName != null) {
            stmt.bindString(7, approvedByFirstName);
        }
 
        String approvedByLastName = entity.getApprovedByLastName();
        if (approvedByLastName != null) {
            stmt.bindString(8, approvedByLastName);
        }
 
        String approvedByUserName = entity.getApprovedByUserName();
        if (approvedByUserName != null) {
            stmt.bindString(9, approvedByUserName);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(10, groupName);
        }
 
        Long approvedOn = entity.getApprovedOn();
        if (approvedOn != null) {
            stmt.bindLong(11, approvedOn);
        }
    }

    @Override
    protected void attachEntity(ApprovalHistory entity) {
        super.attachEntity(entity);
        // Gives the entity the session, so its save() can reach this DAO through
        // getApprovalHistoryDao.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, read at offset so rows whose columns start later in a wider
        // cursor still work; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ApprovalHistory readEntity(Cursor cursor, int offset) {
        // Column 1 is read without isNull because EMPLOYEE_ID is NOT NULL; each nullable column
        // becomes null when it is NULL.
        ApprovalHistory entity = new ApprovalHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // employeeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // endDate
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // approvedAt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // approvedByFirstName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // approvedByLastName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // approvedByUserName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupName
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // approvedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ApprovalHistory entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmployeeId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStartDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEndDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setApprovedAt(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setApprovedByFirstName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApprovedByLastName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setApprovedByUserName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroupName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setApprovedOn(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ApprovalHistory entity, long rowId) {
        // Copies SQLite's new row id into the entity so the object's id matches its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ApprovalHistory entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Marks these entities as updatable, so the DAO's update operations apply to them.
        return true;
    }
    
    /** Internal query to resolve the "employee_ApprovalHistoryList" to-many relationship of Employee. */
    public List<ApprovalHistory> _queryEmployee_ApprovalHistoryList(long employeeId) {
        synchronized (this) {
            // Creating the query inside the lock makes concurrent first calls build it only once;
            // the null passed to eq is a placeholder parameter that each call fills in.
            if (employee_ApprovalHistoryListQuery == null) {
                QueryBuilder<ApprovalHistory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_ApprovalHistoryListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here can't change the value another thread is running with.
        Query<ApprovalHistory> query = employee_ApprovalHistoryListQuery.forCurrentThread();
        // Parameter 0 is the EMPLOYEE_ID placeholder; for employeeId 42 the query lists each row
        // whose EMPLOYEE_ID is 42, or returns an empty list if there are none.
        query.setParameter(0, employeeId);
        return query.list();
    }

}
