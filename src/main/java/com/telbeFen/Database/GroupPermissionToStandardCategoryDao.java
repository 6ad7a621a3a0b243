/*
 * Defines the table for the group-permission-to-standard-category link and maps its three INTEGER
 * columns to and from GroupPermissionToStandardCategory for the greenDAO AbstractDao base class.
 * Column order is fixed by the Properties ordinals 0 to 2, and bindValues and both readEntity
 * methods follow that order. The table has no primary key, so the key type is Void and every key
 * hook returns null. Two cached queries list link rows by either foreign id. The class is also the
 * IBaseDAO that the entity's save(IBaseDAO) insists on.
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
 * DAO for table GROUP_PERMISSION_TO_STANDARD_CATEGORY.
*/
public class GroupPermissionToStandardCategoryDao extends AbstractDao<GroupPermissionToStandardCategory, Void> implements IBaseDAO{

    public static final String TABLENAME = "GROUP_PERMISSION_TO_STANDARD_CATEGORY";

    /**
     * Properties of entity GroupPermissionToStandardCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset used in readEntity, false marks the property as not the
         * primary key, and the column name is what save(IBaseDAO) builds its WHERE clause from.
         */
        public final static Property GroupPermissionId = new Property(0, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property StandardCategoryId = new Property(1, Long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    }

    /**
     * Stays null when the config-only constructor is used; entities attached then get no session,
     * and their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use and then reused for every later call of its method below.
     */
    private Query<GroupPermissionToStandardCategory> group_GroupPermissionToStandardCategoryListQuery;
    private Query<GroupPermissionToStandardCategory> standardCategory_GroupPermissionToStandardCategoryListQuery;

    public GroupPermissionToStandardCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public GroupPermissionToStandardCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY or UNIQUE constraint, so the same pair can be stored twice unless writes
        // go through the entity's save(IBaseDAO) check.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PERMISSION_TO_STANDARD_CATEGORY' (" + //
                "'GROUP_PERMISSION_ID' INTEGER," + // 0: groupPermissionId
                "'STANDARD_CATEGORY_ID' INTEGER," + // 1: standardCategoryId
                "'LAST_SYNCED_ON' INTEGER);"); // 2: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PERMISSION_TO_STANDARD_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPermissionToStandardCategory entity) {
        // Clears values left from an earlier use of the statement; a null field is then left
        // unbound and SQLite stores NULL for it.
        stmt.clearBindings();
 
        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            // SQLite bind indexes start at 1, so property ordinal 0 goes to index 1, ordinal 1 to
            // index 2, ordinal 2 to index 3.
            stmt.bindLong(1, groupPermissionId);
        }
 
        Long standardCategoryId = entity.getStandardCategoryId();
        if (standardCategoryId != null) {
            stmt.bindLong(2, standardCategoryId);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(GroupPermissionToStandardCategory entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session so its relation getters and active operations can
        // work.
        entity.__setDaoSession(daoSession);
    }
    
    @Override
    public Void getKey(GroupPermissionToStandardCategory entity) {
        // No key exists for these rows, so lookups by key have nothing to work with.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GroupPermissionToStandardCategory readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so a NULL column becomes a null Long instead of
        // a number read by getLong.
        GroupPermissionToStandardCategory entity = new GroupPermissionToStandardCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupPermissionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // standardCategoryId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupPermissionToStandardCategory entity, int offset) {
        // Refills an instance already held, in the same column order, for example when it is
        // refreshed from the table.
        entity.setGroupPermissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStandardCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(GroupPermissionToStandardCategory entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    
    
    /** Internal query to resolve the to-many relationship of Groups. */
    public List<GroupPermissionToStandardCategory> _queryGroup_GroupPermissionToStandardCategoryList(long groupPermissionId) {
        // Built once under the DAO's lock; eq(null) only reserves parameter slot 0, which each
        // call fills in.
        synchronized (this) {
            if (group_GroupPermissionToStandardCategoryListQuery == null) {
                QueryBuilder<GroupPermissionToStandardCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                group_GroupPermissionToStandardCategoryListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by this thread, so setting the parameter does not
        // disturb callers on other threads. Example: id 7 returns every row whose
        // GROUP_PERMISSION_ID is 7, or an empty list.
        Query<GroupPermissionToStandardCategory> query = group_GroupPermissionToStandardCategoryListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of StandardCategory. */
    public List<GroupPermissionToStandardCategory> _queryStandardCategory_GroupPermissionToStandardCategoryList(long standardCategoryId) {
        // Same scheme as the group query, filtered on STANDARD_CATEGORY_ID instead.
        synchronized (this) {
            if (standardCategory_GroupPermissionToStandardCategoryListQuery == null) {
                QueryBuilder<GroupPermissionToStandardCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCategoryId.eq(null));
                standardCategory_GroupPermissionToStandardCategoryListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermissionToStandardCategory> query = standardCategory_GroupPermissionToStandardCategoryListQuery.forCurrentThread();
        query.setParameter(0, standardCategoryId);
        return query.list();
    }

}
