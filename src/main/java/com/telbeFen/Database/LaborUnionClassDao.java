/*
 * Maps LaborUnionClass entities to the fourteen-column LABOR_UNION_CLASS table for greenDAO, and
 * implements IBaseDAO so it can be passed wherever that type is expected. Property ordinals set
 * the shared column order: ordinal n is cursor offset n in both readEntity methods and parameter
 * n+1 in bindValues, and createTable declares the columns in the same order. attachEntity gives
 * entities the session. Two queries, built on first use and run on per-thread copies, list the
 * classes for one group permission or for one labor union local.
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
 * DAO for table "LABOR_UNION_CLASS".
*/
public class LaborUnionClassDao extends AbstractDao<LaborUnionClass, Long> implements IBaseDAO {

    /**
     * createTable and dropTable spell the table name out, so a rename has to change those literals
     * too.
     */
    public static final String TABLENAME = "LABOR_UNION_CLASS";

    /**
     * Properties of entity LaborUnionClass.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key is stored in _id, and SQLite assigns it when the entity's id is null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * The three relation ids are primitive long on NOT NULL columns. They are always bound and
         * read without a null check, so a missing relation is stored as 0.
         */
        public final static Property LaborUnionLocalRelationId = new Property(2, long.class, "laborUnionLocalRelationId", false, "LABOR_UNION_LOCAL_RELATION_ID");
        public final static Property TimeSettingId = new Property(3, long.class, "timeSettingId", false, "TIME_SETTING_ID");
        public final static Property GroupPermissionId = new Property(4, long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
        public final static Property Desc = new Property(6, String.class, "desc", false, "DESC");
        /**
         * Boolean columns hold INTEGER 1 or 0, and a null Boolean leaves the column NULL.
         */
        public final static Property IsArchived = new Property(7, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(8, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property LaborUnionLocalServerKey = new Property(9, String.class, "laborUnionLocalServerKey", false, "LABOR_UNION_LOCAL_SERVER_KEY");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property Version = new Property(11, Long.class, "version", false, "VERSION");
        /**
         * IsActive and IsFavorite come after Version at ordinals 12 and 13, so they use bind
         * parameters 13 and 14 and cursor offsets 12 and 13, not slots next to IsArchived.
         */
        public final static Property IsActive = new Property(12, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsFavorite = new Property(13, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Passed to entities in attachEntity; it stays null with the one-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once by its _query method inside synchronized(this) and reused on later
     * calls.
     */
    private Query<LaborUnionClass> groupPermission_LaborUnionClassListQuery;
    private Query<LaborUnionClass> laborUnionLocal_LaborUnionClassListQuery;

    public LaborUnionClassDao(DaoConfig config) {
        super(config);
    }
    
    public LaborUnionClassDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of causing an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LABOR_UNION_CLASS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'LABOR_UNION_LOCAL_RELATION_ID' INTEGER NOT NULL ," + // 2: laborUnionLocalRelationId
                "'TIME_SETTING_ID' INTEGER NOT NULL ," + // 3: timeSettingId
                "'GROUP_PERMISSION_ID' INTEGER NOT NULL ," + // 4: groupPermissionId
                "'CODE' TEXT," + // 5: code
                "'DESC' TEXT," + // 6: desc
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 7: isArchived
                "'LAST_SYNCED_ON' INTEGER," + // 8: lastSyncedOn
                "'LABOR_UNION_LOCAL_SERVER_KEY' TEXT," + // 9: laborUnionLocalServerKey
                "'NAME' TEXT," + // 10: name
                "'VERSION' INTEGER," + // 11: version
                "'IS_ACTIVE' INTEGER," + // 12: isActive
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 13: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LABOR_UNION_CLASS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LaborUnionClass entity) {
        // The statement is reused and null fields below are skipped, so clearing first makes each
        // skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // The NOT NULL relation ids are bound with no null check, so these three columns always
        // get a value.
        stmt.bindLong(3, entity.getLaborUnionLocalRelationId());
        stmt.bindLong(4, entity.getTimeSettingId());
        stmt.bindLong(5, entity.getGroupPermissionId());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(7, desc);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            // true binds 1 and false binds 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(8, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(9, lastSyncedOn);
        }
 
        String laborUnionLocalServerKey = entity.getLaborUnionLocalServerKey();
        if (laborUnionLocalServerKey != null) {
            stmt.bindString(10, laborUnionLocalServerKey);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(12, version);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(13, isActive ? 1L: 0L);
        }
 
        // The favorite flag uses isFavorite() and setFavorite instead of the getIs and setIs pairs
        // used by the other flags. A null flag leaves IS_FAVORITE NULL.
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(14, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(LaborUnionClass entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base class has attached it; with the one-argument
        // constructor this is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the given offset gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LaborUnionClass readEntity(Cursor cursor, int offset) {
        // The arguments must follow the constructor's parameter order, which is column order 0 to
        // 13. Booleans use getShort(...) != 0 so that 1 gives true, 0 gives false and NULL stays
        // null.
        LaborUnionClass entity = new LaborUnionClass( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // laborUnionLocalRelationId
            cursor.getLong(offset + 3), // timeSettingId
            cursor.getLong(offset + 4), // groupPermissionId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // code
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // desc
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isArchived
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastSyncedOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // laborUnionLocalServerKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // version
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isActive
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LaborUnionClass entity, int offset) {
        // Refills an existing instance in place with the same offsets as the constructor-based
        // readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLaborUnionLocalRelationId(cursor.getLong(offset + 2));
        entity.setTimeSettingId(cursor.getLong(offset + 3));
        entity.setGroupPermissionId(cursor.getLong(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLaborUnionLocalServerKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVersion(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setIsActive(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        // Offset 13 is IS_FAVORITE; it is written through setFavorite.
        entity.setFavorite(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LaborUnionClass entity, long rowId) {
        // Writes the generated row id into the entity, so its id is set after insert and later
        // updates hit that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LaborUnionClass entity) {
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
        // Returning true lets the base class accept update calls for this entity.
        return true;
    }
    
    /** Internal query to resolve the "laborUnionClassList" to-many relationship of GroupPermission. */
    public List<LaborUnionClass> _queryGroupPermission_LaborUnionClassList(long groupPermissionId) {
        // The lock covers only the first build, so concurrent first callers share one query
        // object.
        synchronized (this) {
            if (groupPermission_LaborUnionClassListQuery == null) {
                QueryBuilder<LaborUnionClass> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call fills it in through setParameter.
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                groupPermission_LaborUnionClassListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter does not race with other threads.
        Query<LaborUnionClass> query = groupPermission_LaborUnionClassListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        // Returns every row whose GROUP_PERMISSION_ID equals the given id, or an empty list when
        // there are none.
        return query.list();
    }
    
    /** Internal query to resolve the "laborUnionClassList" to-many relationship of LaborUnionLocal. */
    public List<LaborUnionClass> _queryLaborUnionLocal_LaborUnionClassList(long laborUnionLocalRelationId) {
        // Same build-once, per-thread-parameter pattern, filtered on
        // LABOR_UNION_LOCAL_RELATION_ID.
        synchronized (this) {
            if (laborUnionLocal_LaborUnionClassListQuery == null) {
                QueryBuilder<LaborUnionClass> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LaborUnionLocalRelationId.eq(null));
                laborUnionLocal_LaborUnionClassListQuery = queryBuilder.build();
            }
        }
        Query<LaborUnionClass> query = laborUnionLocal_LaborUnionClassListQuery.forCurrentThread();
        query.setParameter(0, laborUnionLocalRelationId);
        // Returns every class linked to the given labor union local id, or an empty list when none
        // match.
        return query.list();
    }

}
