/*
 * Maps EmployeePhoto objects to and from the EMPLOYEE_PHOTO SQLite table through greenDAO's
 * AbstractDao. The ordinals in Properties, the column list in createTable, the bind indexes in
 * bindValues (ordinal plus one) and the cursor offsets in both readEntity forms all follow one
 * column order, so they must change together. The photo bytes sit in a BLOB column next to the
 * file and download details. attachEntity gives each loaded entity the session so that its save()
 * can reach this DAO.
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
 * DAO for table "EMPLOYEE_PHOTO".
*/
public class EmployeePhotoDao extends AbstractDao<EmployeePhoto, Long> implements IBaseDAO {

    public static final String TABLENAME = "EMPLOYEE_PHOTO";

    /**
     * Properties of entity EmployeePhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * Uses long.class, matching the NOT NULL column and the entity's non-nullable field.
         */
        public final static Property EmployeeId = new Property(2, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property CreatedOn = new Property(3, Long.class, "createdOn", false, "CREATED_ON");
        public final static Property Extension = new Property(4, String.class, "extension", false, "EXTENSION");
        /**
         * byte[] maps to the BLOB column.
         */
        public final static Property File = new Property(5, byte[].class, "file", false, "FILE");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        public final static Property IsDownloaded = new Property(7, Boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property LastSyncedOn = new Property(8, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property LocalFilePath = new Property(9, String.class, "localFilePath", false, "LOCAL_FILE_PATH");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
    };

    /**
     * Handed to entities in attachEntity; null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public EmployeePhotoDao(DaoConfig config) {
        super(config);
    }
    
    public EmployeePhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call harmless on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" aliases the SQLite rowid, so a null id on insert receives a
        // new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE_PHOTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"EMPLOYEE_ID\" INTEGER NOT NULL ," + // 2: employeeId
                "\"CREATED_ON\" INTEGER," + // 3: createdOn
                "\"EXTENSION\" TEXT," + // 4: extension
                "\"FILE\" BLOB," + // 5: file
                "\"FILE_NAME\" TEXT," + // 6: fileName
                "\"IS_DOWNLOADED\" INTEGER," + // 7: isDownloaded
                "\"LAST_SYNCED_ON\" INTEGER," + // 8: lastSyncedOn
                "\"LOCAL_FILE_PATH\" TEXT," + // 9: localFilePath
                "\"NAME\" TEXT);"); // 10: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE_PHOTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EmployeePhoto entity) {
        // Clearing first means each nullable field not bound below is stored as NULL, instead of
        // keeping a value from the last entity bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Bound unconditionally because the field cannot be null; 0 is written when it was never
        // set.
        stmt.bindLong(3, entity.getEmployeeId());
 
        Long createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(4, createdOn);
        }
 
        String extension = entity.getExtension();
        if (extension != null) {
            stmt.bindString(5, extension);
        }
 
        byte[] file = entity.getFile();
        if (file != null) {
            // The whole byte array goes into the row.
            stmt.bindBlob(6, file);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
 
        Boolean isDownloaded = entity.getIsDownloaded();
        if (isDownloaded != null) {
            // True and false are stored as 1 and 0.
            stmt.bindLong(8, isDownloaded ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(9, lastSyncedOn);
        }
 
        String localFilePath = entity.getLocalFilePath();
        if (localFilePath != null) {
            stmt.bindString(10, localFilePath);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
    }

    @Override
    protected void attachEntity(EmployeePhoto entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at offset, which is where this table's columns start
        // in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EmployeePhoto readEntity(Cursor cursor, int offset) {
        // employeeId is the one column read without a NULL check, since its column is NOT NULL.
        EmployeePhoto entity = new EmployeePhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // employeeId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createdOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extension
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // file
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isDownloaded
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastSyncedOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localFilePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmployeePhoto entity, int offset) {
        // Overwrites every field of the given instance, which is how refresh reloads a row into an
        // object already in memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmployeeId(cursor.getLong(offset + 2));
        entity.setCreatedOn(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setExtension(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFile(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsDownloaded(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLocalFilePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EmployeePhoto entity, long rowId) {
        // Stores the new row id on the entity, so a later save() takes the update path.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EmployeePhoto entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Permits update() for this entity type.
        return true;
    }

}
