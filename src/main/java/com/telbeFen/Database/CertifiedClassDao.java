/*
 * Maps CertifiedClass objects to rows of the CERTIFIED_CLASS SQLite table through the greenDAO
 * base class. Each Properties entry carries an ordinal that has three roles: it is the column's
 * position in the CREATE TABLE statement, its cursor offset in readEntity and, plus one, its bind
 * index in bindValues, so all three must change together. Writes go from the entity through
 * bindValues into a statement. Reads go from a cursor through readEntity into a new or existing
 * entity, which attachEntity then links to the DAO session. One lazily built, shared query lists
 * the rows that carry a given group permission id.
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
 * DAO for table "CERTIFIED_CLASS".
*/
public class CertifiedClassDao extends AbstractDao<CertifiedClass, Long> implements IBaseDAO {

    /**
     * Table name, matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CERTIFIED_CLASS";

    /**
     * Properties of entity CertifiedClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set maps to "_id", the column declared INTEGER
         * PRIMARY KEY, so this is the value readKey and getKey return.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property GroupPermissionId = new Property(2, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        /**
         * Boolean properties such as this one, IsArchived and IsFavorite are stored as INTEGER 1
         * or 0, with NULL kept for an unset value.
         */
        public final static Property IsActive = new Property(5, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(6, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(7, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Version = new Property(9, Long.class, "version", false, "VERSION");
        public final static Property IsFavorite = new Property(10, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Cached parameterised query for the group permission relationship, built on first use by
     * _queryGroupPermission_CertifiedClassList under this DAO's monitor.
     */
    private Query<CertifiedClass> groupPermission_CertifiedClassListQuery;

    public CertifiedClassDao(DaoConfig config) {
        super(config);
    }
    
    public CertifiedClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so a second
        // call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared NOT NULL, so every field may be stored as NULL; the column order
        // must match the Property ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"CERTIFIED_CLASS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"GROUP_PERMISSION_ID\" INTEGER," + // 2: groupPermissionId
                "\"CODE\" TEXT," + // 3: code
                "\"DESC\" TEXT," + // 4: desc
                "\"IS_ACTIVE\" INTEGER," + // 5: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 6: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 7: lastSyncedOn
                "\"NAME\" TEXT," + // 8: name
                "\"VERSION\" INTEGER," + // 9: version
                "\"IS_FAVORITE\" INTEGER);"); // 10: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CERTIFIED_CLASS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CertifiedClass entity) {
        // Clearing first matters because the statement can be reused: a field skipped below for
        // being null would otherwise keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are one-based, so ordinal n goes to index n+1; a null id leaves _id
            // unbound, and SQLite assigns a new row id on insert.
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
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(10, version);
        }
 
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            // Last column: IsFavorite has ordinal 10, so it binds at index 11 and is read back at
            // offset + 10.
            stmt.bindLong(11, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(CertifiedClass entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity, then stores this DAO's session in it,
        // which is null if none was given.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CertifiedClass readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the eleven columns starting at offset; each NULL column becomes
        // a null field, and a stored 0 or 1 for a boolean becomes false or true via getShort != 0.
        CertifiedClass entity = new CertifiedClass( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupPermissionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isActive
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isArchived
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastSyncedOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // version
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CertifiedClass entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting a field to null where
        // its column is NULL, so no stale value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupPermissionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersion(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setFavorite(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CertifiedClass entity, long rowId) {
        // rowId is the value SQLite assigned on insert; because _id is INTEGER PRIMARY KEY it
        // equals the new _id, so the first insert into an empty table yields 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CertifiedClass entity) {
        // Returns null both for a null entity and for one not yet inserted whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated row id back into the entity after
        // insert through updateKeyAfterInsert.
        return true;
    }
    
    /** Internal query to resolve the "groupPermission_CertifiedClassList" to-many relationship of GroupPermission. */
    public List<CertifiedClass> _queryGroupPermission_CertifiedClassList(Long groupPermissionId) {
        // The lock covers only the creation of the shared query, so concurrent first calls build
        // it once; eq(null) just reserves parameter 0 for the value set below.
        synchronized (this) {
            if (groupPermission_CertifiedClassListQuery == null) {
                QueryBuilder<CertifiedClass> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                groupPermission_CertifiedClassListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting parameter 0 cannot
        // overwrite the value another thread is using; groupPermissionId 3 lists every row whose
        // GROUP_PERMISSION_ID is 3.
        Query<CertifiedClass> query = groupPermission_CertifiedClassListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

}
