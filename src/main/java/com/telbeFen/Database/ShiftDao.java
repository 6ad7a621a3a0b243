/*
 * Maps Shift objects to and from the SQLite SHIFT table for the greenDAO session. The column
 * layout is written out in four places: the Properties ordinals, createTable, bindValues and both
 * readEntity forms. These four must agree, because ordinal n is bind index n+1 and cursor column
 * offset+n. attachEntity hands each entity the session so Shift.save() can reach this DAO, and
 * updateKeyAfterInsert writes the new row id back. The group-permission query is built once and
 * then reused by each thread.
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
 * DAO for table "SHIFT".
*/
public class ShiftDao extends AbstractDao<Shift, Long> implements IBaseDAO {

    public static final String TABLENAME = "SHIFT";

    /**
     * Properties of entity Shift.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to SQLite's "_id" column, so the row id and
         * the entity id are one value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property GroupPermissionId = new Property(2, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property IsActive = new Property(5, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(6, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(7, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        /**
         * Example of the index rule: Version has ordinal 8, is bound at index 9 and is read from
         * offset+8.
         */
        public final static Property Version = new Property(8, Long.class, "version", false, "VERSION");
        /**
         * IsFavorite is the last column, ordinal 9, bound at index 10 and read from offset+9.
         */
        public final static Property IsFavorite = new Property(9, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor, attachEntity
     * passes a null session and attached shifts get no DAO.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryGroupPermission_ShiftList and shared afterwards. Its creation is
     * guarded by this DAO's monitor.
     */
    private Query<Shift> groupPermission_ShiftListQuery;

    public ShiftDao(DaoConfig config) {
        super(config);
    }
    
    public ShiftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table. Without it, creating a
        // table that already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SHIFT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'GROUP_PERMISSION_ID' INTEGER," + // 2: groupPermissionId
                "'CODE' TEXT," + // 3: code
                "'NAME' TEXT," + // 4: name
                "'IS_ACTIVE' INTEGER," + // 5: isActive
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 6: isArchived
                "'LAST_SYNCED_ON' INTEGER," + // 7: lastSyncedOn
                "'VERSION' INTEGER," + // 8: version
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 9: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHIFT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Shift entity) {
        // The statement is reused from row to row and a null field is simply not bound. Clearing
        // first makes such a column NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            stmt.bindLong(3, groupPermissionId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans are stored as 1 or 0. A null Boolean stays NULL in the column.
            stmt.bindLong(6, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(7, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(8, lastSyncedOn);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(9, version);
        }
 
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(10, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Shift entity) {
        super.attachEntity(entity);
        // Passes the session on to each entity this DAO stores or loads, which Shift.save() and
        // onFavouriteMark depend on.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Shift readEntity(Cursor cursor, int offset) {
        Shift entity = new Shift( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupPermissionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isActive
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isArchived
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastSyncedOn
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // version
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Shift entity, int offset) {
        // Overwrites every field of an existing instance in place, setting a field to null where
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupPermissionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setVersion(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // The favourite flag goes through setFavorite and isFavorite, which are not declared in
        // Shift and so come from BaseEntity.
        entity.setFavorite(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Shift entity, long rowId) {
        // The returned rowId becomes the entity's id, so a Shift carries its row key right after
        // the insert without being reloaded.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Shift entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update calls for Shift, which both save methods use.
        return true;
    }
    
    /** Internal query to resolve the "shiftList" to-many relationship of GroupPermission. */
    public List<Shift> _queryGroupPermission_ShiftList(Long groupPermissionId) {
        synchronized (this) {
            // Building once under the lock keeps two threads from both creating the query. The
            // eq(null) only reserves parameter 0, which each call fills.
            if (groupPermission_ShiftListQuery == null) {
                QueryBuilder<Shift> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                groupPermission_ShiftListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot disturb
        // a list running on another thread. Example: groupPermissionId 3 lists every shift whose
        // GROUP_PERMISSION_ID is 3, or returns an empty list.
        Query<Shift> query = groupPermission_ShiftListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

}
