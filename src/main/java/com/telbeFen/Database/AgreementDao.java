/*
 * Maps Agreement entities to the AGREEMENT SQLite table for greenDAO. Properties fixes each
 * field's column and position, createTable and dropTable manage the schema, bindValues writes an
 * entity into an insert or update statement in that column order, and the readEntity and readKey
 * methods rebuild entities from cursor rows. After an insert, updateKeyAfterInsert copies the new
 * row id into the entity, and attachEntity hands the session to each entity the DAO tracks.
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
 * DAO for table "AGREEMENT".
*/
public class AgreementDao extends AbstractDao<Agreement, Long> implements IBaseDAO {

    public static final String TABLENAME = "AGREEMENT";

    /**
     * Properties of entity Agreement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position that readEntity reads at offset plus
         * it and that bindValues binds at it plus one; the boolean marks the primary key, so
         * reordering here must be matched in createTable, bindValues and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property AgreementDate = new Property(2, Long.class, "agreementDate", false, "AGREEMENT_DATE");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property IsActive = new Property(4, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(5, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(6, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Text = new Property(8, String.class, "text", false, "TEXT");
        public final static Property Version = new Property(9, Long.class, "version", false, "VERSION");
    };

    private DaoSession daoSession;

    public AgreementDao(DaoConfig config) {
        super(config);
    }
    
    public AgreementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so an insert with no id
        // bound gets a fresh key.
        db.execSQL("CREATE TABLE " + constraint + "\"AGREEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"AGREEMENT_DATE\" INTEGER," + // 2: agreementDate
                "\"CODE\" TEXT," + // 3: code
                "\"IS_ACTIVE\" INTEGER," + // 4: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 5: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 6: lastSyncedOn
                "\"NAME\" TEXT," + // 7: name
                "\"TEXT\" TEXT," + // 8: text
                "\"VERSION\" INTEGER);"); // 9: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AGREEMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Agreement entity) {
        // Clearing first matters because a statement can be reused across entities: each field
        // skipped below for being null must go in as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so it is NULL and SQLite assigns the row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        Long agreementDate = entity.getAgreementDate();
        if (agreementDate != null) {
            stmt.bindLong(3, agreementDate);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Example: isActive true binds 1, false binds 0, and null leaves the column NULL.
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(10, version);
        }
    }

    @Override
    protected void attachEntity(Agreement entity) {
        super.attachEntity(entity);
        // Hands the session to the entity once the DAO starts tracking it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset so rows whose columns start later
        // in a wider cursor still work; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Agreement readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the cursor getters don't keep NULL
        // apart from a real value such as 0.
        Agreement entity = new Agreement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // agreementDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isActive
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isArchived
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastSyncedOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Agreement entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAgreementDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsActive(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersion(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Agreement entity, long rowId) {
        // rowId is the key SQLite gave the inserted row; storing it keeps the in-memory entity
        // matched to that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Agreement entity) {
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
        // Marks these entities as updatable, so the DAO's update operations apply to them.
        return true;
    }

}
