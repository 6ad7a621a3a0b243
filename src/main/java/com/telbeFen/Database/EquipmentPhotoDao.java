/*
 * Maps EquipmentPhoto objects to and from the EQUIPMENT_PHOTO SQLite table through the greenDAO
 * AbstractDao base class. The base class calls bindValues to write a row and the read methods to
 * turn cursor rows back into objects. Each column's position must agree in four places: the
 * Properties ordinal, the CREATE TABLE order, the cursor offset and the bind index (ordinal plus
 * one). attachEntity gives each entity this DAO's session, which EquipmentPhoto.save() relies on.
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
 * DAO for table "EQUIPMENT_PHOTO".
*/
public class EquipmentPhotoDao extends AbstractDao<EquipmentPhoto, Long> implements IBaseDAO {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "EQUIPMENT_PHOTO";

    /**
     * Properties of entity EquipmentPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the "_id" primary key. Ordinals double as cursor offsets and sit one below
         * bind indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * The only primitive field, mapped to a NOT NULL column and always bound.
         */
        public final static Property EquipmentId = new Property(2, long.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property CreatedOn = new Property(3, Long.class, "createdOn", false, "CREATED_ON");
        public final static Property Extension = new Property(4, String.class, "extension", false, "EXTENSION");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        /**
         * Stored as INTEGER 1 or 0, and a null Boolean leaves the column NULL.
         */
        public final static Property IsDownloaded = new Property(6, Boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property LastSyncedOn = new Property(7, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        /**
         * Ordinal 8 is the last column, so bindValues writes it at index 9.
         */
        public final static Property LocalFilePath = new Property(8, String.class, "localFilePath", false, "LOCAL_FILE_PATH");
    };

    /**
     * Null when built with the single-argument constructor. attachEntity then passes null, which
     * leaves the entity without a DAO for save().
     */
    private DaoSession daoSession;

    public EquipmentPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, because both readEntity methods read by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"EQUIPMENT_ID\" INTEGER NOT NULL ," + // 2: equipmentId
                "\"CREATED_ON\" INTEGER," + // 3: createdOn
                "\"EXTENSION\" TEXT," + // 4: extension
                "\"FILE_NAME\" TEXT," + // 5: fileName
                "\"IS_DOWNLOADED\" INTEGER," + // 6: isDownloaded
                "\"LAST_SYNCED_ON\" INTEGER," + // 7: lastSyncedOn
                "\"LOCAL_FILE_PATH\" TEXT);"); // 8: localFilePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true produces DROP TABLE IF EXISTS "EQUIPMENT_PHOTO", which also
        // succeeds when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_PHOTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EquipmentPhoto entity) {
        // Null fields are skipped rather than bound. Clearing the reused statement makes them NULL
        // instead of carrying over the previous photo's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound lets SQLite assign the rowid, which updateKeyAfterInsert then
            // copies back into the entity.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        stmt.bindLong(3, entity.getEquipmentId());
 
        Long createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(4, createdOn);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(5, extension);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }
 
        Boolean isDownloaded = entity.getIsDownloaded();
        if (isDownloaded != null) {
            // true becomes 1 and false becomes 0. When reading, any nonzero value counts as true.
            stmt.bindLong(7, isDownloaded ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(8, lastSyncedOn);
        }
 
        String localFilePath = entity.getLocalFilePath();
        if (localFilePath != null) {
            stmt.bindString(9, localFilePath);
        }
    }

    @Override
    protected void attachEntity(EquipmentPhoto entity) {
        super.attachEntity(entity);
        // The session is set after the base class step. EquipmentPhoto.save() depends on the
        // session set here.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column at the given offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentPhoto readEntity(Cursor cursor, int offset) {
        // Arguments go to the EquipmentPhoto constructor by position, so their order must follow
        // its parameters. offset allows the columns to start partway through a wider cursor row.
        EquipmentPhoto entity = new EquipmentPhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // equipmentId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createdOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extension
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileName
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isDownloaded
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastSyncedOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // localFilePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentPhoto entity, int offset) {
        // Refills an existing instance from the cursor, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEquipmentId(cursor.getLong(offset + 2));
        entity.setCreatedOn(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setExtension(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsDownloaded(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLocalFilePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EquipmentPhoto entity, long rowId) {
        // Copies the assigned rowid into the entity. A photo inserted as row 3 then reports id 3
        // and is treated by save() as stored.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentPhoto entity) {
        // A null entity yields a null key without throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class update and refresh EquipmentPhoto rows in place.
        return true;
    }

}
