/*
 * Maps Equipment objects to and from the 18-column EQUIPMENT SQLite table through the greenDAO
 * AbstractDao base class. The base class calls bindValues to write a row, and calls readKey or one
 * of the readEntity methods to read one. Every column has one position that must agree in four
 * places: the Properties ordinal, the CREATE TABLE order, the cursor offset (the same number) and
 * the bind index (one higher). Adding or reordering a column therefore means editing all four.
 * Entities passing through the DAO get the session reference through attachEntity.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.global.synchronization.IBaseDAO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "EQUIPMENT".
*/
public class EquipmentDao extends AbstractDao<Equipment, Long> implements IBaseDAO {

    /**
     * Must stay equal to the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "EQUIPMENT";

    /**
     * Properties of entity Equipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key "_id". Each ordinal is the cursor offset in readEntity and
         * one less than the bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The four primitive long ids at ordinals 1 to 4 map to NOT NULL columns. They are always
         * bound and read without a null check.
         */
        public final static Property EquipmentStatusId = new Property(1, long.class, "equipmentStatusId", false, "EQUIPMENT_STATUS_ID");
        public final static Property EquipmentTypeId = new Property(2, long.class, "equipmentTypeId", false, "EQUIPMENT_TYPE_ID");
        public final static Property EquipmentPhotoId = new Property(3, long.class, "equipmentPhotoId", false, "EQUIPMENT_PHOTO_ID");
        public final static Property DefaultRevenueCodeId = new Property(4, long.class, "defaultRevenueCodeId", false, "DEFAULT_REVENUE_CODE_ID");
        public final static Property ServerKey = new Property(5, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Code = new Property(6, String.class, "code", false, "CODE");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property EndDate = new Property(8, Long.class, "endDate", false, "END_DATE");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and a null value leaves the column
         * NULL.
         */
        public final static Property IsActive = new Property(9, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(10, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsDirty = new Property(11, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastEditOn = new Property(12, Long.class, "lastEditOn", false, "LAST_EDIT_ON");
        public final static Property LastSyncedOn = new Property(13, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        /**
         * Held as an Integer but stored in an INTEGER column; it is written with bindLong and read
         * back with getInt.
         */
        public final static Property SyncAttempts = new Property(14, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property PhotoToken = new Property(15, String.class, "photoToken", false, "PHOTO_TOKEN");
        public final static Property Version = new Property(16, Long.class, "version", false, "VERSION");
        /**
         * Last ordinal, 17, so its bind index in bindValues is 18. Its accessors are isFavorite
         * and setFavorite rather than the getIs/setIs pattern used by the other flags.
         */
        public final static Property IsFavorite = new Property(17, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Null when the single-argument constructor is used. attachEntity hands it to each entity
     * regardless.
     */
    private DaoSession daoSession;

    public EquipmentDao(DaoConfig config) {
        // No session is kept here, so attached entities receive a null session.
        super(config);
    }
    
    public EquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds "IF NOT EXISTS " so the call does not fail when the table is already there.
        // false makes SQLite reject a duplicate table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals, since both readEntity methods read by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EQUIPMENT_STATUS_ID\" INTEGER NOT NULL ," + // 1: equipmentStatusId
                "\"EQUIPMENT_TYPE_ID\" INTEGER NOT NULL ," + // 2: equipmentTypeId
                "\"EQUIPMENT_PHOTO_ID\" INTEGER NOT NULL ," + // 3: equipmentPhotoId
                "\"DEFAULT_REVENUE_CODE_ID\" INTEGER NOT NULL ," + // 4: defaultRevenueCodeId
                "\"SERVER_KEY\" TEXT," + // 5: serverKey
                "\"CODE\" TEXT," + // 6: code
                "\"NAME\" TEXT," + // 7: name
                "\"END_DATE\" INTEGER," + // 8: endDate
                "\"IS_ACTIVE\" INTEGER," + // 9: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 10: isArchived
                "\"IS_DIRTY\" INTEGER," + // 11: isDirty
                "\"LAST_EDIT_ON\" INTEGER," + // 12: lastEditOn
                "\"LAST_SYNCED_ON\" INTEGER," + // 13: lastSyncedOn
                "\"SYNC_ATTEMPTS\" INTEGER," + // 14: syncAttempts
                "\"PHOTO_TOKEN\" TEXT," + // 15: photoToken
                "\"VERSION\" INTEGER," + // 16: version
                "\"IS_FAVORITE\" INTEGER);"); // 17: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists false gives DROP TABLE "EQUIPMENT", which fails if the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Equipment entity) {
        // The statement is reused for many rows, and null fields below are skipped rather than
        // bound. Clearing first makes each skipped parameter NULL instead of a value left over
        // from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and SQLite picks a new rowid.
            // updateKeyAfterInsert then stores that rowid in the entity.
            stmt.bindLong(1, id);
        }
        // Bind indexes 2 to 5 carry the primitive ids and are always set, matching the NOT NULL
        // columns.
        stmt.bindLong(2, entity.getEquipmentStatusId());
        stmt.bindLong(3, entity.getEquipmentTypeId());
        stmt.bindLong(4, entity.getEquipmentPhotoId());
        stmt.bindLong(5, entity.getDefaultRevenueCodeId());
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(6, serverKey);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(9, endDate);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans become 1 or 0. For example, isActive false writes 0 into bind index 10, the
            // column at ordinal 9.
            stmt.bindLong(10, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(11, isArchived ? 1L: 0L);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(12, isDirty ? 1L: 0L);
        }
 
        Long lastEditOn = entity.getLastEditOn();
        if (lastEditOn != null) {
            stmt.bindLong(13, lastEditOn);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(14, lastSyncedOn);
        }
 
        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            // Widens the Integer to a long for binding. A null count leaves SYNC_ATTEMPTS as NULL.
            stmt.bindLong(15, syncAttempts);
        }
 
        String photoToken = entity.getPhotoToken();
        if (photoToken != null) {
            stmt.bindString(16, photoToken);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(17, version);
        }
 
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            // The last parameter, index 18, fills IS_FAVORITE, the eighteenth column.
            stmt.bindLong(18, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Equipment entity) {
        // The base class step must run before the entity receives the session that lets it reach
        // its own DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key at the entity's starting offset is read; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Equipment readEntity(Cursor cursor, int offset) {
        // Arguments go to the Equipment constructor by position, so this order must match its
        // parameter list. offset lets the entity's columns begin partway through a wider cursor
        // row.
        Equipment entity = new Equipment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // equipmentStatusId
            cursor.getLong(offset + 2), // equipmentTypeId
            cursor.getLong(offset + 3), // equipmentPhotoId
            cursor.getLong(offset + 4), // defaultRevenueCodeId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serverKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // code
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // endDate
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isActive
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isArchived
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isDirty
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // lastEditOn
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // lastSyncedOn
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // syncAttempts
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // photoToken
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // version
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Equipment entity, int offset) {
        // Overwrites every field of an existing instance, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The NOT NULL ids are read straight into primitives without a null check.
        entity.setEquipmentStatusId(cursor.getLong(offset + 1));
        entity.setEquipmentTypeId(cursor.getLong(offset + 2));
        entity.setEquipmentPhotoId(cursor.getLong(offset + 3));
        entity.setDefaultRevenueCodeId(cursor.getLong(offset + 4));
        entity.setServerKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // NULL maps to null, 0 to false, and any other stored number to true.
        entity.setIsActive(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsArchived(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsDirty(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setLastEditOn(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLastSyncedOn(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // getInt narrows the stored INTEGER back to the Integer type of syncAttempts.
        entity.setSyncAttempts(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPhotoToken(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVersion(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // Uses setFavorite, the setter matching the isFavorite getter used in bindValues.
        entity.setFavorite(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Equipment entity, long rowId) {
        // Writes the rowid assigned by SQLite into the entity. For example, an insert with a null
        // id that becomes row 5 leaves getId() returning 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Equipment entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows the base class to update and refresh Equipment rows in place.
        return true;
    }

}
