/*
 * Defines the table for the group-permission-to-standard-cost-code link and converts its three
 * INTEGER columns to and from GroupPermissionToStandardCostCode for greenDAO's AbstractDao. The
 * Properties ordinals 0 to 2 set the column order that bindValues and both readEntity methods rely
 * on. With no primary key in the table, the key type is Void and each key hook returns null. Two
 * lazily built queries list link rows by either foreign id. The class is also the IBaseDAO
 * required by the entity's save(IBaseDAO).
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
 * DAO for table GROUP_PERMISSION_TO_STANDARD_COST_CODE.
*/
public class GroupPermissionToStandardCostCodeDao extends AbstractDao<GroupPermissionToStandardCostCode, Void> implements IBaseDAO{

    public static final String TABLENAME = "GROUP_PERMISSION_TO_STANDARD_COST_CODE";

    /**
     * Properties of entity GroupPermissionToStandardCostCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal doubles as the cursor offset in readEntity, false says this is not the
         * primary key, and the column name feeds the WHERE clause in save(IBaseDAO).
         */
        public final static Property GroupPermissionId = new Property(0, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property StandardCostCodeId = new Property(1, Long.class, "standardCostCodeId", false, "STANDARD_COST_CODE_ID");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    }

    /**
     * Left null by the config-only constructor; entities attached in that case have no session, so
     * their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    /**
     * Each query is created by the first call of its method and kept for all later calls.
     */
    private Query<GroupPermissionToStandardCostCode> group_GroupPermissionToStandardCostCodeListQuery;
    private Query<GroupPermissionToStandardCostCode> standardCostCode_GroupPermissionToStandardCostCodeListQuery;

    public GroupPermissionToStandardCostCodeDao(DaoConfig config) {
        super(config);
    }
    
    public GroupPermissionToStandardCostCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without a PRIMARY KEY or UNIQUE constraint, duplicates of a pair are only kept out by
        // the check in the entity's save(IBaseDAO).
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PERMISSION_TO_STANDARD_COST_CODE' (" + //
                "'GROUP_PERMISSION_ID' INTEGER," + // 0: groupPermissionId
                "'STANDARD_COST_CODE_ID' INTEGER," + // 1: standardCostCodeId
                "'LAST_SYNCED_ON' INTEGER);"); // 2: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PERMISSION_TO_STANDARD_COST_CODE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPermissionToStandardCostCode entity) {
        // Removes values from the statement's previous use; a null field then stays unbound and is
        // written as NULL.
        stmt.clearBindings();
 
        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            // Bind positions are 1-based, so ordinal 0 is bound at 1, ordinal 1 at 2 and ordinal 2
            // at 3.
            stmt.bindLong(1, groupPermissionId);
        }
 
        Long standardCostCodeId = entity.getStandardCostCodeId();
        if (standardCostCodeId != null) {
            stmt.bindLong(2, standardCostCodeId);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(GroupPermissionToStandardCostCode entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which its lazy getters and active operations depend
        // on.
        entity.__setDaoSession(daoSession);
    }
    
    @Override
    public Void getKey(GroupPermissionToStandardCostCode entity) {
        // These rows have no key, so there is nothing for lookups by key to use.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GroupPermissionToStandardCostCode readEntity(Cursor cursor, int offset) {
        // isNull is checked before getLong for each column so a NULL value arrives as a null Long
        // rather than a number.
        GroupPermissionToStandardCostCode entity = new GroupPermissionToStandardCostCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupPermissionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // standardCostCodeId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupPermissionToStandardCostCode entity, int offset) {
        // Overwrites the fields of an existing instance in the same column order, used when an
        // entity already held is reloaded.
        entity.setGroupPermissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStandardCostCodeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(GroupPermissionToStandardCostCode entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    
    
    /** Internal query to resolve the to-many relationship of Groups. */
    public List<GroupPermissionToStandardCostCode> _queryGroup_GroupPermissionToStandardCostCodeList(long groupPermissionId) {
        // Created once under the DAO's lock; eq(null) only sets up parameter slot 0, which every
        // call overwrites.
        synchronized (this) {
            if (group_GroupPermissionToStandardCostCodeListQuery == null) {
                QueryBuilder<GroupPermissionToStandardCostCode> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                group_GroupPermissionToStandardCostCodeListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to this thread, so the parameter set here is not
        // seen by other threads. Example: id 2 lists every row whose GROUP_PERMISSION_ID is 2, or
        // an empty list.
        Query<GroupPermissionToStandardCostCode> query = group_GroupPermissionToStandardCostCodeListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of StandardCostCode. */
    public List<GroupPermissionToStandardCostCode> _queryStandardCostCode_GroupPermissionToStandardCostCodeList(long standardCostCodeId) {
        // Same scheme as the group query, but filtering on STANDARD_COST_CODE_ID.
        synchronized (this) {
            if (standardCostCode_GroupPermissionToStandardCostCodeListQuery == null) {
                QueryBuilder<GroupPermissionToStandardCostCode> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCostCodeId.eq(null));
                standardCostCode_GroupPermissionToStandardCostCodeListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermissionToStandardCostCode> query = standardCostCode_GroupPermissionToStandardCostCodeListQuery.forCurrentThread();
        query.setParameter(0, standardCostCodeId);
        return query.list();
    }

}
