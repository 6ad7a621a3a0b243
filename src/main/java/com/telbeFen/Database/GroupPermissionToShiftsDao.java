/*
 * Maps GroupPermissionToShifts entities to a three-column SQLite table with no primary key, using
 * greenDAO's AbstractDao with a Void key. Entities are written by column position in bindValues
 * and read back in the same order by both readEntity methods. attachEntity gives each entity the
 * session it needs for its lazy relations. The two query methods list the link rows for one group
 * id or one shift id, building each query once.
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
 * DAO for table "GROUP_PERMISSION_TO_SHIFTS".
*/
public class GroupPermissionToShiftsDao extends AbstractDao<GroupPermissionToShifts, Void> implements IBaseDAO {

    /**
     * createTable and dropTable spell the name out literally instead of using this constant, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "GROUP_PERMISSION_TO_SHIFTS";

    /**
     * Properties of entity GroupPermissionToShifts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Positions 0 to 2 are the bind and read order used below, and none of the three is a
         * primary key.
         */
        public final static Property GroupPermissionId = new Property(0, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property ShiftId = new Property(1, Long.class, "shiftId", false, "SHIFT_ID");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    }

    /**
     * Null when the DAO is built with the single-argument constructor, which leaves attached
     * entities detached.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to the matching query method and reused after that.
     */
    private Query<GroupPermissionToShifts> group_GroupPermissionToShiftListQuery;
    private Query<GroupPermissionToShifts> shift_GroupPermissionToShiftListQuery;

    public GroupPermissionToShiftsDao(DaoConfig config) {
        super(config);
    }
    
    public GroupPermissionToShiftsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call do nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no PRIMARY KEY or UNIQUE clause, duplicate pairs are possible; the entity's
        // save(IBaseDAO) guards against them by querying first.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PERMISSION_TO_SHIFTS' (" + //
                "'GROUP_PERMISSION_ID' INTEGER," + // 0: groupPermissionId
                "'SHIFT_ID' INTEGER," + // 1: shiftId
                "'LAST_SYNCED_ON' INTEGER);"); // 2: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PERMISSION_TO_SHIFTS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPermissionToShifts entity) {
        // Clearing first makes a null field leave its column NULL rather than carrying over the
        // value from the last bind on this reused statement.
        stmt.clearBindings();
 
        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            stmt.bindLong(1, groupPermissionId);
        }
 
        Long shiftId = entity.getShiftId();
        if (shiftId != null) {
            // shiftId is the second column; SQLite parameters count from 1.
            stmt.bindLong(2, shiftId);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(GroupPermissionToShifts entity) {
        super.attachEntity(entity);
        // This gives the entity the session its getters and shortcuts check before doing any work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read; getKey below also returns null.
        return null;
    }    

    @Override
    public GroupPermissionToShifts readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start within the cursor row.
        GroupPermissionToShifts entity = new GroupPermissionToShifts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupPermissionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // shiftId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupPermissionToShifts entity, int offset) {
        // Refills an existing instance in place and keeps its session and cached relations.
        entity.setGroupPermissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShiftId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected Void updateKeyAfterInsert(GroupPermissionToShifts entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(GroupPermissionToShifts entity) {
        return null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "groupPermissionToShiftList" to-many relationship of Groups. */
    public List<GroupPermissionToShifts> _queryGroup_GroupPermissionToShiftList(long groupPermissionId) {
        synchronized (this) {
            // The lock ensures the shared query is built once, even when threads race on the first
            // call.
            if (group_GroupPermissionToShiftListQuery == null) {
                QueryBuilder<GroupPermissionToShifts> queryBuilder = queryBuilder();
                // null only reserves parameter 0, which each call fills in below.
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                group_GroupPermissionToShiftListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread copy, so the parameter set next does not affect
        // other threads.
        Query<GroupPermissionToShifts> query = group_GroupPermissionToShiftListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

    /** Internal query to resolve the "groupPermissionToShiftList" to-many relationship of Shift. */
    public List<GroupPermissionToShifts> _queryShift_GroupPermissionToShiftList(long shiftId) {
        synchronized (this) {
            if (shift_GroupPermissionToShiftListQuery == null) {
                QueryBuilder<GroupPermissionToShifts> queryBuilder = queryBuilder();
                // A placeholder that shiftId fills in on each call.
                queryBuilder.where(Properties.ShiftId.eq(null));
                shift_GroupPermissionToShiftListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermissionToShifts> query = shift_GroupPermissionToShiftListQuery.forCurrentThread();
        query.setParameter(0, shiftId);
        return query.list();
    }

}
