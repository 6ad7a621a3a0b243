/*
 * Maps AuthorizationGroup to the single-column AUTHORIZATION_GROUP table for greenDAO's
 * AbstractDao, which calls the overridden hooks. Writes go through bindValues, and reads go
 * through readKey and the two readEntity forms. After an insert, updateKeyAfterInsert copies
 * SQLite's row id into the entity. attachEntity hands the DaoSession to each entity it attaches so
 * that the entity's own save() can reach this DAO. createTable and dropTable are static and need
 * only a database handle.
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
 * DAO for table "AUTHORIZATION_GROUP".
*/
public class AuthorizationGroupDao extends AbstractDao<AuthorizationGroup, Long> implements IBaseDAO {

    public static final String TABLENAME = "AUTHORIZATION_GROUP";

    /**
     * Properties of entity AuthorizationGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    private DaoSession daoSession;

    public AuthorizationGroupDao(DaoConfig config) {
        super(config);
    }
    
    public AuthorizationGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can pass it on; with the one-argument constructor it stays null,
        // and attached entities then get a null DAO.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTHORIZATION_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTHORIZATION_GROUP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthorizationGroup entity) {
        // Statements are reused, so clearing first stops an earlier entity's key from staying
        // bound when this id is null. An unbound key lets SQLite assign a new row id on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected void attachEntity(AuthorizationGroup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 relative to offset holds _id; SQL NULL becomes a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthorizationGroup readEntity(Cursor cursor, int offset) {
        AuthorizationGroup entity = new AuthorizationGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthorizationGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthorizationGroup entity, long rowId) {
        // Runs after an insert so the entity's id matches the row id SQLite assigned, e.g. 42, and
        // a later save() then updates that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthorizationGroup entity) {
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
