/*
 * Maps GroupManager objects to rows of the GROUP_MANAGER SQLite table through greenDAO. Properties
 * fixes each field's column and ordinal, createTable builds the matching schema, bindValues writes
 * an entity into an insert or update statement in that column order, and both readEntity methods
 * rebuild it from a cursor at the same offsets. attachEntity passes the session to each entity the
 * DAO loads or stores. The two _query methods serve the to-many lists of Groups and User by
 * filtering on a relation id. The column order in Properties, createTable, bindValues and
 * readEntity must stay identical, or values land in the wrong fields.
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
 * DAO for table "GROUP_MANAGER".
*/
public class GroupManagerDao extends AbstractDao<GroupManager, Long> implements IBaseDAO {

    /**
     * Name under which greenDAO addresses this table; it must match the name quoted in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "GROUP_MANAGER";

    /**
     * Properties of entity GroupManager.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 10 are the offsets readEntity adds to its base offset, and bindValues uses
         * each ordinal plus one as its bind index. Only Id is the primary key, stored in the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The three relation ids use primitive long, so they are never null and fit the NOT NULL
         * columns; the other fields are boxed and may be stored as NULL.
         */
        public final static Property GroupRelationId = new Property(1, long.class, "groupRelationId", false, "GROUP_RELATION_ID");
        public final static Property GroupManagerTypeRelationId = new Property(2, long.class, "groupManagerTypeRelationId", false, "GROUP_MANAGER_TYPE_RELATION_ID");
        public final static Property UserRelationId = new Property(3, long.class, "userRelationId", false, "USER_RELATION_ID");
        public final static Property IsActive = new Property(4, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(5, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(6, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property GroupServerKey = new Property(7, String.class, "groupServerKey", false, "GROUP_SERVER_KEY");
        public final static Property GroupManagerTypeServerKey = new Property(8, String.class, "groupManagerTypeServerKey", false, "GROUP_MANAGER_TYPE_SERVER_KEY");
        public final static Property UserServerKey = new Property(9, String.class, "userServerKey", false, "USER_SERVER_KEY");
        public final static Property Version = new Property(10, Long.class, "version", false, "VERSION");
    };

    /**
     * Session handed to each attached entity; it stays null when the one-argument constructor is
     * used, so attachEntity then passes null.
     */
    private DaoSession daoSession;

    /**
     * Relation queries, built once on first use and then reused by every call.
     */
    private Query<GroupManager> groups_GroupManagerListQuery;
    private Query<GroupManager> user_GroupManagerListQuery;

    public GroupManagerDao(DaoConfig config) {
        super(config);
    }
    
    public GroupManagerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert that leaves the id unbound
        // gets a fresh id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MANAGER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_RELATION_ID\" INTEGER NOT NULL ," + // 1: groupRelationId
                "\"GROUP_MANAGER_TYPE_RELATION_ID\" INTEGER NOT NULL ," + // 2: groupManagerTypeRelationId
                "\"USER_RELATION_ID\" INTEGER NOT NULL ," + // 3: userRelationId
                "\"IS_ACTIVE\" INTEGER," + // 4: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 5: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 6: lastSyncedOn
                "\"GROUP_SERVER_KEY\" TEXT," + // 7: groupServerKey
                "\"GROUP_MANAGER_TYPE_SERVER_KEY\" TEXT," + // 8: groupManagerTypeServerKey
                "\"USER_SERVER_KEY\" TEXT," + // 9: userServerKey
                "\"VERSION\" INTEGER);"); // 10: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MANAGER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupManager entity) {
        // The statement is reused between entities, so clearing first makes every parameter
        // skipped below read as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Relation ids are primitives and are bound unconditionally, matching their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getGroupRelationId());
        stmt.bindLong(3, entity.getGroupManagerTypeRelationId());
        stmt.bindLong(4, entity.getUserRelationId());
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans are written as 1 or 0, and null stays NULL, so the column holds three
            // possible states.
            stmt.bindLong(5, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(6, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(7, lastSyncedOn);
        }
 
        String groupServerKey = entity.getGroupServerKey();
        if (groupServerKey != null) {
            stmt.bindString(8, groupServerKey);
        }
 
        String groupManagerTypeServerKey = entity.getGroupManagerTypeServerKey();
        if (groupManagerTypeServerKey != null) {
            stmt.bindString(9, groupManagerTypeServerKey);
        }
 
        String userServerKey = entity.getUserServerKey();
        if (userServerKey != null) {
            stmt.bindString(10, userServerKey);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(11, version);
        }
    }

    /**
     * Lets the base class register the entity first, then gives the entity this DAO's session.
     */
    @Override
    protected void attachEntity(GroupManager entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 is _id; a NULL key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupManager readEntity(Cursor cursor, int offset) {
        // The three relation columns are read with getLong and no NULL check, which fits their NOT
        // NULL schema. Flags come back true for any non-zero value, false for 0 and null for NULL;
        // a stored 1 gives true.
        GroupManager entity = new GroupManager( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupRelationId
            cursor.getLong(offset + 2), // groupManagerTypeRelationId
            cursor.getLong(offset + 3), // userRelationId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isActive
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isArchived
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastSyncedOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupServerKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupManagerTypeServerKey
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userServerKey
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupManager entity, int offset) {
        // Overwrites every field of an existing object, id included, so a refreshed entity matches
        // the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupRelationId(cursor.getLong(offset + 1));
        entity.setGroupManagerTypeRelationId(cursor.getLong(offset + 2));
        entity.setUserRelationId(cursor.getLong(offset + 3));
        entity.setIsActive(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setGroupServerKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroupManagerTypeServerKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserServerKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupManager entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so an entity inserted with a null id
        // carries its key afterwards; rowId 42 sets id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupManager entity) {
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
        // True lets the base class update existing rows by _id as well as insert new ones.
        return true;
    }
    
    /** Internal query to resolve the "groups_GroupManagerList" to-many relationship of Groups. */
    public List<GroupManager> _queryGroups_GroupManagerList(long groupRelationId) {
        // Locking on the DAO lets only one thread build and store the shared query; eq(null)
        // leaves a placeholder that each call fills in.
        synchronized (this) {
            if (groups_GroupManagerListQuery == null) {
                QueryBuilder<GroupManager> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupRelationId.eq(null));
                groups_GroupManagerListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own copy, so setting the parameter cannot
        // disturb another thread's query. With groupRelationId 7 the result is every row whose
        // GROUP_RELATION_ID is 7; no match gives an empty list.
        Query<GroupManager> query = groups_GroupManagerListQuery.forCurrentThread();
        query.setParameter(0, groupRelationId);
        return query.list();
    }
    
    /** Internal query to resolve the "user_GroupManagerList" to-many relationship of User. */
    public List<GroupManager> _queryUser_GroupManagerList(long userRelationId) {
        // Same lazy, locked build as the Groups query, filtering on USER_RELATION_ID instead.
        synchronized (this) {
            if (user_GroupManagerListQuery == null) {
                QueryBuilder<GroupManager> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserRelationId.eq(null));
                user_GroupManagerListQuery = queryBuilder.build();
            }
        }
        // Per-thread copy with its placeholder set to the user's id; a user with no manager rows
        // gets an empty list.
        Query<GroupManager> query = user_GroupManagerListQuery.forCurrentThread();
        query.setParameter(0, userRelationId);
        return query.list();
    }

}
