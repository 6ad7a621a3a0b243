/*
 * Maps Setting objects to the eleven-column SETTING table. The static methods create and drop the
 * table. bindValues writes each non-null field as a statement parameter, and the readEntity
 * methods build or refresh a Setting from a cursor row in the same column order.
 * updateKeyAfterInsert gives a newly inserted Setting its row id. attachEntity passes the session
 * to every entity the DAO attaches, and this is what lets Setting.save() call back into this DAO.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SETTING".
*/
public class SettingDao extends AbstractDao<Setting, Long> {

    public static final String TABLENAME = "SETTING";

    /**
     * Properties of entity Setting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is also the cursor column index, and the bind position is one higher, so
         * EffectiveValue is column 10 and parameter 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property IsArchived = new Property(3, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsGlobal = new Property(4, Boolean.class, "isGlobal", false, "IS_GLOBAL");
        public final static Property IsLocked = new Property(5, Boolean.class, "isLocked", false, "IS_LOCKED");
        public final static Property Notes = new Property(6, String.class, "notes", false, "NOTES");
        public final static Property Subtitle = new Property(7, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Version = new Property(9, Long.class, "version", false, "VERSION");
        public final static Property EffectiveValue = new Property(10, String.class, "effectiveValue", false, "EFFECTIVE_VALUE");
    };

    /**
     * This stays null when the one-argument constructor is used, and then attached settings
     * receive no DAO and their save() cannot run.
     */
    private DaoSession daoSession;

    public SettingDao(DaoConfig config) {
        super(config);
    }
    
    public SettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Names are single-quoted, which lets DESC, an SQL keyword, serve as a column name.
        // IS_ARCHIVED is the only flag with a default; IS_GLOBAL and IS_LOCKED have none. Because
        // bindValues supplies every column, the default does not fill in a null flag either way.
        db.execSQL("CREATE TABLE " + constraint + "'SETTING' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'DESC' TEXT," + // 2: desc
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 3: isArchived
                "'IS_GLOBAL' INTEGER," + // 4: isGlobal
                "'IS_LOCKED' INTEGER," + // 5: isLocked
                "'NOTES' TEXT," + // 6: notes
                "'SUBTITLE' TEXT," + // 7: subtitle
                "'TITLE' TEXT," + // 8: title
                "'VERSION' INTEGER," + // 9: version
                "'EFFECTIVE_VALUE' TEXT);"); // 10: effectiveValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SETTING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Setting entity) {
        // Clearing sets all eleven parameters to NULL first; without it, a null field would carry
        // over the previous setting's value on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(3, desc);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            // Booleans become 1 or 0, and a null flag leaves the parameter NULL.
            stmt.bindLong(4, isArchived ? 1L: 0L);
        }
 
        Boolean isGlobal = entity.getIsGlobal();
        if (isGlobal != null) {
            stmt.bindLong(5, isGlobal ? 1L: 0L);
        }
 
        Boolean isLocked = entity.getIsLocked();
        if (isLocked != null) {
            stmt.bindLong(6, isLocked ? 1L: 0L);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(7, notes);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(8, subtitle);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            // A null version leaves VERSION as NULL, not 0.
            stmt.bindLong(10, version);
        }
 
        String effectiveValue = entity.getEffectiveValue();
        if (effectiveValue != null) {
            // effectiveValue is written as text, whatever kind of value it holds.
            stmt.bindString(11, effectiveValue);
        }
    }

    @Override
    protected void attachEntity(Setting entity) {
        super.attachEntity(entity);
        // Gives the entity its DAO so that Setting.save() can update or insert on this table.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column of this entity's block, which begins at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Setting readEntity(Cursor cursor, int offset) {
        // The eleven values follow the Setting constructor's parameter order, which matches the
        // column indexes 0 to 10.
        Setting entity = new Setting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // desc
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isArchived
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isGlobal
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isLocked
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notes
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subtitle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // version
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // effectiveValue
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Setting entity, int offset) {
        // Overwrites every stored field on an existing object; the transient screen fields and
        // myDao keep their values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsGlobal(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        // A nonzero stored lock reads as true, while NULL stays null, so getIsLocked can return
        // null.
        entity.setIsLocked(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setNotes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubtitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersion(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setEffectiveValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Setting entity, long rowId) {
        // Sets the row id on the entity, so a later Setting.save() takes the update branch because
        // the id is above zero.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Setting entity) {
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
