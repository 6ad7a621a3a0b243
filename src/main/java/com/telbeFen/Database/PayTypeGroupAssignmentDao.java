/*
 * Maps PayTypeGroupAssignment objects to rows of PAY_TYPE_GROUP_ASSIGNMENT through greenDAO's
 * AbstractDao. The base class calls bindValues to write an entity into a prepared statement, and
 * readEntity or readKey to turn a cursor row back into an entity. Each row pairs a relation id
 * with a group id, so the two lazily built queries at the end list every assignment for one group
 * or for one relation id. The Property ordinals, the column order in createTable, the statement
 * indexes and the cursor offsets must stay aligned, because every method addresses columns by
 * position only.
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
 * DAO for table "PAY_TYPE_GROUP_ASSIGNMENT".
*/
public class PayTypeGroupAssignmentDao extends AbstractDao<PayTypeGroupAssignment, Long> implements IBaseDAO {

    /**
     * Equals the literal in the SQL of createTable and dropTable, which repeat the name instead of
     * using this constant, so a rename must change all three.
     */
    public static final String TABLENAME = "PAY_TYPE_GROUP_ASSIGNMENT";

    /**
     * Properties of entity PayTypeGroupAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor offset and one less than the statement index, e.g. GroupId at
         * ordinal 2 is bound at index 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PayTypeGroupRelationId = new Property(1, long.class, "payTypeGroupRelationId", false, "PAY_TYPE_GROUP_RELATION_ID");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        /**
         * Order is a nullable Integer while the two ids above are primitive long, matching NOT
         * NULL only on PAY_TYPE_GROUP_RELATION_ID and GROUP_ID.
         */
        public final static Property Order = new Property(3, Integer.class, "order", false, "ORDER");
        public final static Property PayTypeGroupId = new Property(4, String.class, "payTypeGroupId", false, "PAY_TYPE_GROUP_ID");
        public final static Property LastSyncedOn = new Property(5, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    };

    /**
     * Session given to each entity in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Compiled queries cached after their first build and then shared by every caller of the
     * matching method.
     */
    private Query<PayTypeGroupAssignment> groups_PayTypeGroupAssignmentListQuery;
    private Query<PayTypeGroupAssignment> payTypeGroup_PayTypeGroupAssignmentListQuery;

    public PayTypeGroupAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public PayTypeGroupAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty prefix, CREATE fails when the table already exists; passing true makes a
        // repeated call a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it from the row id when the insert leaves
        // it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PAY_TYPE_GROUP_ASSIGNMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PAY_TYPE_GROUP_RELATION_ID' INTEGER NOT NULL ," + // 1: payTypeGroupRelationId
                "'GROUP_ID' INTEGER NOT NULL ," + // 2: groupId
                "'ORDER' INTEGER," + // 3: order
                "'PAY_TYPE_GROUP_ID' TEXT," + // 4: payTypeGroupId
                "'LAST_SYNCED_ON' INTEGER DEFAULT 0);"); // 5: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAY_TYPE_GROUP_ASSIGNMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PayTypeGroupAssignment entity) {
        // Clearing first sets every parameter to NULL, so a null field skipped below is written as
        // NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The two ids are primitive and bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getPayTypeGroupRelationId());
        stmt.bindLong(3, entity.getGroupId());
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(4, order);
        }
 
        // Parameter 5 fills column PAY_TYPE_GROUP_ID from the entity's server-key getter;
        // readEntity writes the column back through the matching setter, so the two must change
        // together.
        String payTypeGroupId = entity.getPayTypeGroupServerKey();
        if (payTypeGroupId != null) {
            stmt.bindString(5, payTypeGroupId);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(6, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(PayTypeGroupAssignment entity) {
        // After the base class registers the entity, it receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL key yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PayTypeGroupAssignment readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because getLong and getInt cannot return
        // null; the two NOT NULL ids are read directly.
        PayTypeGroupAssignment entity = new PayTypeGroupAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // payTypeGroupRelationId
            cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // order
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // payTypeGroupId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // lastSyncedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PayTypeGroupAssignment entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // call above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPayTypeGroupRelationId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
        entity.setOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPayTypeGroupServerKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastSyncedOn(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PayTypeGroupAssignment entity, long rowId) {
        // The SQLite row id becomes the entity's id, so an entity inserted with a null id holds
        // its generated key, e.g. 42, afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PayTypeGroupAssignment entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "payTypeGroupAssignmentList" to-many relationship of Groups. */
    public List<PayTypeGroupAssignment> _queryGroups_PayTypeGroupAssignmentList(long groupId) {
        // The lock only guards the one-time build; forCurrentThread then gives each thread its own
        // query instance, so setting the parameter does not race with other threads.
        synchronized (this) {
            if (groups_PayTypeGroupAssignmentListQuery == null) {
                QueryBuilder<PayTypeGroupAssignment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 as a placeholder; the real group id is set on
                // each call.
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_PayTypeGroupAssignmentListQuery = queryBuilder.build();
            }
        }
        Query<PayTypeGroupAssignment> query = groups_PayTypeGroupAssignmentListQuery.forCurrentThread();
        // For example, groupId 7 lists every assignment whose GROUP_ID is 7, or an empty list if
        // none match.
        query.setParameter(0, groupId);
        return query.list();
    }
    
    /** Internal query to resolve the "payTypeGroupAssignmentList" to-many relationship of PayTypeGroup. */
    public List<PayTypeGroupAssignment> _queryPayTypeGroup_PayTypeGroupAssignmentList(long payTypeGroupRelationId) {
        // Same lazy, per-thread scheme as the group query, filtered on PAY_TYPE_GROUP_RELATION_ID
        // instead.
        synchronized (this) {
            if (payTypeGroup_PayTypeGroupAssignmentListQuery == null) {
                QueryBuilder<PayTypeGroupAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PayTypeGroupRelationId.eq(null));
                payTypeGroup_PayTypeGroupAssignmentListQuery = queryBuilder.build();
            }
        }
        Query<PayTypeGroupAssignment> query = payTypeGroup_PayTypeGroupAssignmentListQuery.forCurrentThread();
        query.setParameter(0, payTypeGroupRelationId);
        return query.list();
    }

}
