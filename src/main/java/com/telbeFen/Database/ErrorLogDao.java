/*
 * Maps ErrorLog to the ERROR_LOG SQLite table through greenDAO's AbstractDao with a Long key.
 * createTable and dropTable manage the schema, bindValues copies the fifteen fields into an insert
 * or update statement, and readKey and both readEntity methods rebuild entities from cursor rows.
 * Each field's position is shared by its Properties ordinal, its place in CREATE TABLE, its bind
 * index (ordinal plus one) and its cursor offset, so adding or moving a field means editing all
 * four places and the ErrorLog constructor. existsOnServer is the only field that changes type on
 * the way, stored as an INTEGER and read back as a Boolean. updateKeyAfterInsert and attachEntity
 * pass the row id and the session back to the entity after insert or load.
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
 * DAO for table "ERROR_LOG".
*/
public class ErrorLogDao extends AbstractDao<ErrorLog, Long> implements IBaseDAO {

    /**
     * Same name as the one quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "ERROR_LOG";

    /**
     * Properties of entity ErrorLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id at ordinal 0 is the primary key. Ordinals run 0 to 14 and line up with the CREATE
         * TABLE column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppVersion = new Property(1, String.class, "appVersion", false, "APP_VERSION");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property Device = new Property(3, String.class, "device", false, "DEVICE");
        public final static Property DeviceIdentifier = new Property(4, String.class, "deviceIdentifier", false, "DEVICE_IDENTIFIER");
        public final static Property ErrorDate = new Property(5, String.class, "errorDate", false, "ERROR_DATE");
        /**
         * Declared Boolean but kept in an INTEGER column, converted in bindValues and readEntity.
         */
        public final static Property ExistsOnServer = new Property(6, Boolean.class, "existsOnServer", false, "EXISTS_ON_SERVER");
        public final static Property Feature = new Property(7, String.class, "feature", false, "FEATURE");
        public final static Property Identifier = new Property(8, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property RequestBody = new Property(10, String.class, "requestBody", false, "REQUEST_BODY");
        public final static Property RequestUrl = new Property(11, String.class, "requestUrl", false, "REQUEST_URL");
        public final static Property ResponseBody = new Property(12, String.class, "responseBody", false, "RESPONSE_BODY");
        public final static Property ResponseCode = new Property(13, String.class, "responseCode", false, "RESPONSE_CODE");
        public final static Property UserName = new Property(14, String.class, "userName", false, "USER_NAME");
    };

    /**
     * Null when the config-only constructor is used, and attachEntity then gives each entity a
     * null DAO.
     */
    private DaoSession daoSession;

    public ErrorLogDao(DaoConfig config) {
        super(config);
    }
    
    public ErrorLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement is a no-op against an existing table instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ERROR_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_VERSION\" TEXT," + // 1: appVersion
                "\"DESC\" TEXT," + // 2: desc
                "\"DEVICE\" TEXT," + // 3: device
                "\"DEVICE_IDENTIFIER\" TEXT," + // 4: deviceIdentifier
                "\"ERROR_DATE\" TEXT," + // 5: errorDate
                "\"EXISTS_ON_SERVER\" INTEGER," + // 6: existsOnServer
                "\"FEATURE\" TEXT," + // 7: feature
                "\"IDENTIFIER\" TEXT," + // 8: identifier
                "\"NAME\" TEXT," + // 9: name
                "\"REQUEST_BODY\" TEXT," + // 10: requestBody
                "\"REQUEST_URL\" TEXT," + // 11: requestUrl
                "\"RESPONSE_BODY\" TEXT," + // 12: responseBody
                "\"RESPONSE_CODE\" TEXT," + // 13: responseCode
                "\"USER_NAME\" TEXT);"); // 14: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERROR_LOG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ErrorLog entity) {
        // The statement is reused, and every null field below is skipped rather than bound.
        // Clearing first makes those fields NULL instead of carrying over the previous log's
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Bind indexes start at 1, so id binds at 1. A null id stays unbound, which lets SQLite
        // assign the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(2, appVersion);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        String device = entity.getDevice();
        if (device != null) {
            stmt.bindString(4, device);
        }
 
        String deviceIdentifier = entity.getDeviceIdentifier();
        if (deviceIdentifier != null) {
            stmt.bindString(5, deviceIdentifier);
        }
 
        String errorDate = entity.getErrorDate();
        if (errorDate != null) {
            stmt.bindString(6, errorDate);
        }
 
        Boolean existsOnServer = entity.getExistsOnServer();
        if (existsOnServer != null) {
            // true is stored as 1 and false as 0. A null Boolean is skipped and so becomes NULL
            // after clearBindings.
            stmt.bindLong(7, existsOnServer ? 1L: 0L);
        }
 
        String feature = entity.getFeature();
        if (feature != null) {
            stmt.bindString(8, feature);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(9, identifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String requestBody = entity.getRequestBody();
        if (requestBody != null) {
            // Request and response bodies are bound whole as text, with no length limit applied
            // here.
            stmt.bindString(11, requestBody);
        }
 
        String requestUrl = entity.getRequestUrl();
        if (requestUrl != null) {
            stmt.bindString(12, requestUrl);
        }
 
        String responseBody = entity.getResponseBody();
        if (responseBody != null) {
            stmt.bindString(13, responseBody);
        }
 
        String responseCode = entity.getResponseCode();
        if (responseCode != null) {
            stmt.bindString(14, responseCode);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            // userName has ordinal 14, so it binds at index 15, the last parameter.
            stmt.bindString(15, userName);
        }
    }

    @Override
    protected void attachEntity(ErrorLog entity) {
        super.attachEntity(entity);
        // Gives the loaded or inserted ErrorLog its myDao, which the no-argument ErrorLog.save
        // uses.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row, and _id is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ErrorLog readEntity(Cursor cursor, int offset) {
        // Arguments are passed in constructor order, so column offset+k feeds the k-th parameter:
        // with offset 0, column 6 is existsOnServer and column 14 is userName.
        ErrorLog entity = new ErrorLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appVersion
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // device
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceIdentifier
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // errorDate
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // existsOnServer
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // feature
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // identifier
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // requestBody
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // requestUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // responseBody
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // responseCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // userName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ErrorLog entity, int offset) {
        // Refills an existing instance field by field, using the same offsets and Boolean
        // conversion as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceIdentifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setErrorDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Uses the same non-zero-means-true reading as the constructor path.
        entity.setExistsOnServer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setFeature(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdentifier(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRequestBody(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRequestUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setResponseBody(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setResponseCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ErrorLog entity, long rowId) {
        // Receives the row id SQLite assigned on insert and stores it as id, so a later save on
        // the same object updates that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ErrorLog entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the key back after an insert through
        // updateKeyAfterInsert.
        return true;
    }

}
