/*
 * Maps LaborUnionLocal objects to the 14-column LABOR_UNION_LOCAL table for greenDAO, using the
 * same pattern as the LABOR_UNION mapping plus LABOR_UNION_RELATION_ID, TIME_SETTING_ID and
 * LABOR_UNION_SERVER_KEY columns. Properties fixes the column order, and createTable, bindValues
 * and both readEntity methods must repeat it exactly. The base class writes entities through
 * bindValues, rebuilds them through readEntity and stores the generated row id through
 * updateKeyAfterInsert. A lazily built, per-thread query returns the rows that share a group
 * permission id, and the constructor's session is handed to each entity that reaches attachEntity.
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
 * DAO for table "LABOR_UNION_LOCAL".
*/
public class LaborUnionLocalDao extends AbstractDao<LaborUnionLocal, Long> implements IBaseDAO {

    /**
     * Same table name that the CREATE and DROP statements below use.
     */
    public static final String TABLENAME = "LABOR_UNION_LOCAL";

    /**
     * Properties of entity LaborUnionLocal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column index: it is read at offset plus that index
         * and bound at that index plus one. For example, LaborUnionServerKey (7) is read at offset
         * + 7 and bound at position 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * Unlike the other ids, this one is declared with primitive long.class. That matches the
         * NOT NULL column and the unconditional binding and reading of it below.
         */
        public final static Property LaborUnionRelationId = new Property(2, long.class, "laborUnionRelationId", false, "LABOR_UNION_RELATION_ID");
        public final static Property TimeSettingId = new Property(3, Long.class, "timeSettingId", false, "TIME_SETTING_ID");
        public final static Property GroupPermissionId = new Property(4, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        public final static Property LaborUnionServerKey = new Property(7, String.class, "laborUnionServerKey", false, "LABOR_UNION_SERVER_KEY");
        public final static Property IsActive = new Property(8, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property LastSyncedOn = new Property(9, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property Version = new Property(11, Long.class, "version", false, "VERSION");
        public final static Property IsArchived = new Property(12, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsFavorite = new Property(13, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * the entity.
     */
    private DaoSession daoSession;

    /**
     * Created on the first lookup by group permission and reused after that; creation is guarded
     * by synchronizing on this DAO.
     */
    private Query<LaborUnionLocal> groupPermission_LaborUnionLocalListQuery;

    public LaborUnionLocalDao(DaoConfig config) {
        super(config);
    }
    
    public LaborUnionLocalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement is a no-op for an existing table; without it, SQLite
        // raises an error. Quoting lets keywords such as DESC serve as column names. Only
        // LABOR_UNION_RELATION_ID is NOT NULL, and the two DEFAULT 0 columns take that default
        // only when an insert leaves them out.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LABOR_UNION_LOCAL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'LABOR_UNION_RELATION_ID' INTEGER NOT NULL ," + // 2: laborUnionRelationId
                "'TIME_SETTING_ID' INTEGER," + // 3: timeSettingId
                "'GROUP_PERMISSION_ID' INTEGER," + // 4: groupPermissionId
                "'CODE' TEXT," + // 5: code
                "'DESC' TEXT," + // 6: desc
                "'LABOR_UNION_SERVER_KEY' TEXT," + // 7: laborUnionServerKey
                "'IS_ACTIVE' INTEGER," + // 8: isActive
                "'LAST_SYNCED_ON' INTEGER," + // 9: lastSyncedOn
                "'NAME' TEXT," + // 10: name
                "'VERSION' INTEGER," + // 11: version
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 12: isArchived
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 13: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, a missing table is not an error; otherwise SQLite raises one. Every
        // stored row is discarded in both cases.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LABOR_UNION_LOCAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LaborUnionLocal entity) {
        // The statement object is reused between entities, so clearing resets all 14 parameters to
        // NULL. Each null field is then skipped below and stored as NULL rather than inheriting
        // the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Bound with no null check, so this column is always written with a number, as its NOT
        // NULL constraint requires.
        stmt.bindLong(3, entity.getLaborUnionRelationId());
 
        Long timeSettingId = entity.getTimeSettingId();
        if (timeSettingId != null) {
            stmt.bindLong(4, timeSettingId);
        }
 
        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            stmt.bindLong(5, groupPermissionId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        String laborUnionServerKey = entity.getLaborUnionServerKey();
        if (laborUnionServerKey != null) {
            stmt.bindString(8, laborUnionServerKey);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans are written as 1 or 0, and readEntity maps any non-zero integer back to
            // true.
            stmt.bindLong(9, isActive ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(10, lastSyncedOn);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(12, version);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(13, isArchived ? 1L: 0L);
        }
 
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(14, isFavorite ? 1L: 0L);
        }
    }

    /**
     * Lets the base class do its own attaching first, then gives the entity this DAO's session.
     */
    @Override
    protected void attachEntity(LaborUnionLocal entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LaborUnionLocal readEntity(Cursor cursor, int offset) {
        // Columns are read starting at the given offset, so with offset 0 the relation id is
        // column 2 and isFavorite is column 13. The relation id at offset + 2 is read without an
        // isNull check because the NOT NULL constraint keeps NULL out of that column. Every other
        // column maps SQL NULL to a Java null.
        LaborUnionLocal entity = new LaborUnionLocal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // laborUnionRelationId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timeSettingId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // groupPermissionId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // code
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // laborUnionServerKey
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isActive
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastSyncedOn
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // version
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isArchived
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LaborUnionLocal entity, int offset) {
        // Overwrites an existing object's fields in place, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read without an isNull check for the same NOT NULL reason as in the other readEntity.
        entity.setLaborUnionRelationId(cursor.getLong(offset + 2));
        entity.setTimeSettingId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setGroupPermissionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLaborUnionServerKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsActive(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVersion(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIsArchived(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setFavorite(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LaborUnionLocal entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so it equals the SQLite rowid. An entity inserted without
        // an id therefore takes the assigned rowid, which is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LaborUnionLocal entity) {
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
        // True because the entity has setters, which the in-place readEntity and
        // updateKeyAfterInsert depend on.
        return true;
    }
    
    /** Internal query to resolve the "laborUnionLocalList" to-many relationship of GroupPermission. */
    public List<LaborUnionLocal> _queryGroupPermission_LaborUnionLocalList(Long groupPermissionId) {
        // Only one thread can build the shared query while holding the DAO's lock. The null given
        // to eq is a placeholder that parameter 0 replaces on every call.
        synchronized (this) {
            if (groupPermission_LaborUnionLocalListQuery == null) {
                QueryBuilder<LaborUnionLocal> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                groupPermission_LaborUnionLocalListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so binding parameter 0 here
        // cannot change a query running on another thread.
        Query<LaborUnionLocal> query = groupPermission_LaborUnionLocalListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        // Returns the LABOR_UNION_LOCAL rows whose GROUP_PERMISSION_ID equals the given id, each
        // loaded as an entity.
        return query.list();
    }

}
