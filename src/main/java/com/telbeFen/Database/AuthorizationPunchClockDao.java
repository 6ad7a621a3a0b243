/*
 * Maps AuthorizationPunchClock to the AUTHORIZATION_PUNCH_CLOCK table, whose only column is the
 * _id primary key, for greenDAO's AbstractDao. AbstractDao calls bindValues to write an entity,
 * readKey and readEntity to build one from a cursor row, and updateKeyAfterInsert to store the new
 * row id. attachEntity gives each attached entity this DAO's session so its save() can run without
 * a DAO argument. createTable and dropTable are static helpers used when the schema is built or
 * removed.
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
 * DAO for table "AUTHORIZATION_PUNCH_CLOCK".
*/
public class AuthorizationPunchClockDao extends AbstractDao<AuthorizationPunchClock, Long> implements IBaseDAO {

    public static final String TABLENAME = "AUTHORIZATION_PUNCH_CLOCK";

    /**
     * Properties of entity AuthorizationPunchClock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    private DaoSession daoSession;

    public AuthorizationPunchClockDao(DaoConfig config) {
        super(config);
    }
    
    public AuthorizationPunchClockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Stored only so attachEntity can hand it to entities; it stays null with the one-argument
        // constructor.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTHORIZATION_PUNCH_CLOCK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTHORIZATION_PUNCH_CLOCK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthorizationPunchClock entity) {
        // Clearing is needed because the statement is reused; otherwise a previous entity's id
        // would still be bound when this entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected void attachEntity(AuthorizationPunchClock entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the given offset so the key can be taken from a wider row; SQL NULL gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthorizationPunchClock readEntity(Cursor cursor, int offset) {
        AuthorizationPunchClock entity = new AuthorizationPunchClock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthorizationPunchClock entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthorizationPunchClock entity, long rowId) {
        // Writes the SQLite row id back into the entity after an insert and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthorizationPunchClock entity) {
        // Returns null for a null entity rather than throwing. Otherwise it returns the entity's
        // id, which may still be null for an entity never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
