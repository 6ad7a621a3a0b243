/*
 * Maps AuthorizationEmployee to AUTHORIZATION_EMPLOYEE, a table whose only column is the INTEGER
 * PRIMARY KEY _id, so each bind, read and key method deals with that one value at position 0,
 * which is bind index 1.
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
 * DAO for table "AUTHORIZATION_EMPLOYEE".
*/
public class AuthorizationEmployeeDao extends AbstractDao<AuthorizationEmployee, Long> implements IBaseDAO {

    public static final String TABLENAME = "AUTHORIZATION_EMPLOYEE";

    /**
     * Properties of entity AuthorizationEmployee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    private DaoSession daoSession;

    public AuthorizationEmployeeDao(DaoConfig config) {
        super(config);
    }
    
    public AuthorizationEmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With _id as the only column, an insert that binds no id gets a row id chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"AUTHORIZATION_EMPLOYEE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTHORIZATION_EMPLOYEE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthorizationEmployee entity) {
        // Clearing matters because a statement can be reused: a null id must go in as NULL rather
        // than as the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected void attachEntity(AuthorizationEmployee entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the single key column at offset; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthorizationEmployee readEntity(Cursor cursor, int offset) {
        AuthorizationEmployee entity = new AuthorizationEmployee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthorizationEmployee entity, int offset) {
        // The same single-column read as the constructor form above, but written into an existing
        // instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthorizationEmployee entity, long rowId) {
        // The row id from the insert becomes the entity's id, its only data.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthorizationEmployee entity) {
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
