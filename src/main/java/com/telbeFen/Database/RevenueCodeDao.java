/*
 * Maps RevenueCode objects to the REVENUE_CODE table and, as an IBaseDAO, is the DAO that
 * RevenueCode.save(IBaseDAO) requires. The static methods create and drop the table. bindValues
 * writes an entity's eight fields as statement parameters, and the readEntity methods rebuild or
 * refresh an entity from a cursor row. attachEntity hands each attached entity the session so that
 * its own save() can reach this DAO. Booleans are stored as the integers 1 and 0.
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
 * DAO for table "REVENUE_CODE".
*/
public class RevenueCodeDao extends AbstractDao<RevenueCode, Long> implements IBaseDAO {

    public static final String TABLENAME = "REVENUE_CODE";

    /**
     * Properties of entity RevenueCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor column index and the ordinal plus one is the bind position;
         * ServerKey.columnName is also used in the raw WHERE clause of RevenueCode.save(IBaseDAO).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property IsArchived = new Property(4, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastEditOn = new Property(5, Long.class, "lastEditOn", false, "LAST_EDIT_ON");
        public final static Property Version = new Property(6, Long.class, "version", false, "VERSION");
        public final static Property IsFavorite = new Property(7, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays null
     * and attached entities get no DAO.
     */
    private DaoSession daoSession;

    public RevenueCodeDao(DaoConfig config) {
        super(config);
    }
    
    public RevenueCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEFAULT 0 on IS_ARCHIVED and IS_FAVORITE applies only when an insert leaves the column
        // out; bindValues sets a parameter for every column, so a null flag is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'REVENUE_CODE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'CODE' TEXT," + // 2: code
                "'NAME' TEXT," + // 3: name
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 4: isArchived
                "'LAST_EDIT_ON' INTEGER," + // 5: lastEditOn
                "'VERSION' INTEGER," + // 6: version
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 7: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REVENUE_CODE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RevenueCode entity) {
        // Resets every parameter to NULL, so a field skipped below because it is null is written
        // as NULL, not as the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            // true is bound as 1 and false as 0, which matches the getShort test when the value is
            // read back.
            stmt.bindLong(5, isArchived ? 1L: 0L);
        }
 
        Long lastEditOn = entity.getLastEditOn();
        if (lastEditOn != null) {
            stmt.bindLong(6, lastEditOn);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(7, version);
        }
 
        // isFavorite is read through a getter the entity inherits from its base class.
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(8, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(RevenueCode entity) {
        super.attachEntity(entity);
        // Without this, the entity's myDao stays null and its save() cannot reach the table.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RevenueCode readEntity(Cursor cursor, int offset) {
        // The values must follow the constructor's parameter order, which is the column order.
        RevenueCode entity = new RevenueCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isArchived
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastEditOn
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // version
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RevenueCode entity, int offset) {
        // Refreshes an existing object in place, column by column, and leaves its transient myDao
        // untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setLastEditOn(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFavorite(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RevenueCode entity, long rowId) {
        // Writes the assigned row id back, so the next RevenueCode.save() sees an id above zero
        // and updates.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RevenueCode entity) {
        // A null entity yields a null key.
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
