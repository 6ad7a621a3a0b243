/*
 * Maps GroupPermissionToLaborUnionLocal entities to a three-column SQLite table with no primary
 * key, through greenDAO's AbstractDao with a Void key type. bindValues writes an entity into a
 * reused statement by column position. The two readEntity methods read a cursor row back in the
 * same order, and attachEntity passes the session on so the entity can resolve its relations. The
 * two query methods return every link row for a given group id or labor union local id; each
 * builds its query once and reuses it.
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
 * DAO for table "GROUP_PERMISSION_TO_LABOR_UNION_LOCAL".
*/
public class GroupPermissionToLaborUnionLocalDao extends AbstractDao<GroupPermissionToLaborUnionLocal, Void> implements IBaseDAO{

    public static final String TABLENAME = "GROUP_PERMISSION_TO_LABOR_UNION_LOCAL";

    /**
     * Properties of entity GroupPermissionToLaborUnionLocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position: bindValues binds at that position
         * plus one and readEntity reads at offset plus it, so these three must stay in this order.
         * The false flag marks none of them as a primary key.
         */
        public final static Property GroupPermissionId = new Property(0, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property LaborUnionLocalId = new Property(1, Long.class, "laborUnionLocalId", false, "LABOR_UNION_LOCAL_ID");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    }

    /**
     * Null when the DAO is built with the single-argument constructor; attached entities then get
     * a null session and stay detached.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by the matching query method and reused after that.
     */
    private Query<GroupPermissionToLaborUnionLocal> group_GroupPermissionToLaborUnionLocalListQuery;
    private Query<GroupPermissionToLaborUnionLocal> laborUnionLocal_GroupPermissionToLaborUnionLocalListQuery;

    public GroupPermissionToLaborUnionLocalDao(DaoConfig config) {
        super(config);
    }
    
    public GroupPermissionToLaborUnionLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY or UNIQUE clause, so the same pair can be stored more than once
        // unless the caller checks first, as the entity's save(IBaseDAO) does.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PERMISSION_TO_LABOR_UNION_LOCAL' (" + //
                "'GROUP_PERMISSION_ID' INTEGER," + // 0: groupPermissionId
                "'LABOR_UNION_LOCAL_ID' INTEGER," + // 1: laborUnionLocalId
                "'LAST_SYNCED_ON' INTEGER);"); // 2: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PERMISSION_TO_LABOR_UNION_LOCAL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPermissionToLaborUnionLocal entity) {
        // Clearing first makes a skipped bind leave that column NULL instead of keeping a value
        // from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            // SQLite parameters count from 1, so column 0 binds at index 1.
            stmt.bindLong(1, groupPermissionId);
        }
 
        Long laborUnionLocalId = entity.getLaborUnionLocalId();
        if (laborUnionLocalId != null) {
            stmt.bindLong(2, laborUnionLocalId);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(GroupPermissionToLaborUnionLocal entity) {
        super.attachEntity(entity);
        // Without this step the entity's lazy getters and its delete, update, refresh and save
        // shortcuts throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read; getKey below likewise returns null.
        return null;
    }    

    @Override
    public GroupPermissionToLaborUnionLocal readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so the same code can read
        // them from a wider row.
        GroupPermissionToLaborUnionLocal entity = new GroupPermissionToLaborUnionLocal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupPermissionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // laborUnionLocalId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupPermissionToLaborUnionLocal entity, int offset) {
        // Refills an existing instance in place, leaving its session and cached relations
        // untouched.
        entity.setGroupPermissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLaborUnionLocalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected Void updateKeyAfterInsert(GroupPermissionToLaborUnionLocal entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(GroupPermissionToLaborUnionLocal entity) {
        return null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "groupPermissionToLaborUnionLocalList" to-many relationship of Groups. */
    public List<GroupPermissionToLaborUnionLocal> _queryGroup_GroupPermissionToLaborUnionLocalList(long groupPermissionId) {
        synchronized (this) {
            // The lock ensures the shared query is built only once, even when several threads make
            // their first call at the same time.
            if (group_GroupPermissionToLaborUnionLocalListQuery == null) {
                QueryBuilder<GroupPermissionToLaborUnionLocal> queryBuilder = queryBuilder();
                // null is only a placeholder for parameter 0, which is set on each call below.
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                group_GroupPermissionToLaborUnionLocalListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // change a query that another thread is running.
        Query<GroupPermissionToLaborUnionLocal> query = group_GroupPermissionToLaborUnionLocalListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

    /** Internal query to resolve the "groupPermissionToLaborUnionLocalList" to-many relationship of LaborUnionLocal. */
    public List<GroupPermissionToLaborUnionLocal> _queryLaborUnionLocal_GroupPermissionToLaborUnionLocalList(long laborUnionLocalId) {
        synchronized (this) {
            if (laborUnionLocal_GroupPermissionToLaborUnionLocalListQuery == null) {
                QueryBuilder<GroupPermissionToLaborUnionLocal> queryBuilder = queryBuilder();
                // As above, a placeholder that laborUnionLocalId replaces on each call.
                queryBuilder.where(Properties.LaborUnionLocalId.eq(null));
                laborUnionLocal_GroupPermissionToLaborUnionLocalListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermissionToLaborUnionLocal> query = laborUnionLocal_GroupPermissionToLaborUnionLocalListQuery.forCurrentThread();
        query.setParameter(0, laborUnionLocalId);
        return query.list();
    }

}
