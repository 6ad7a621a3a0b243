/*
 * Maps ExportFormatColumn objects to the EXPORT_FORMAT_COLUMN SQLite table through greenDAO's
 * AbstractDao. Four places must agree: the Properties ordinals, the column order in createTable,
 * the bind indexes in bindValues and the cursor offsets in both readEntity methods. Column n sits
 * at ordinal n, cursor offset + n and bind index n + 1. attachEntity gives loaded or saved objects
 * the session, which is what lets their own save() work. The DAO also serves as the IBaseDAO that
 * the entity's save(IBaseDAO) requires.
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
 * DAO for table "EXPORT_FORMAT_COLUMN".
*/
public class ExportFormatColumnDao extends AbstractDao<ExportFormatColumn, Long> implements IBaseDAO {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "EXPORT_FORMAT_COLUMN";

    /**
     * Properties of entity ExportFormatColumn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key, which is the value readKey and getKey
         * return.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ExportFormatId = new Property(1, Long.class, "exportFormatId", false, "EXPORT_FORMAT_ID");
        public final static Property IsActive = new Property(2, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(3, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(4, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        /**
         * ORDERS is the column getColumnOrderListForExportFormat sorts on and returns.
         */
        public final static Property Orders = new Property(6, Integer.class, "orders", false, "ORDERS");
        public final static Property Version = new Property(7, Long.class, "version", false, "VERSION");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;

    public ExportFormatColumnDao(DaoConfig config) {
        super(config);
    }
    
    public ExportFormatColumnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists the statement does nothing on an existing table, so a changed column
        // list needs dropTable first. _id INTEGER PRIMARY KEY aliases SQLite's rowid, which
        // updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPORT_FORMAT_COLUMN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXPORT_FORMAT_ID\" INTEGER," + // 1: exportFormatId
                "\"IS_ACTIVE\" INTEGER," + // 2: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 3: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 4: lastSyncedOn
                "\"NAME\" TEXT," + // 5: name
                "\"ORDERS\" INTEGER," + // 6: orders
                "\"VERSION\" INTEGER);"); // 7: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPORT_FORMAT_COLUMN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExportFormatColumn entity) {
        // greenDAO reuses compiled statements. Clearing first makes each null field skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, one above the Property ordinal: id at ordinal 0 goes to
            // index 1, and version at ordinal 7 goes to index 8.
            stmt.bindLong(1, id);
        }
 
        Long exportFormatId = entity.getExportFormatId();
        if (exportFormatId != null) {
            stmt.bindLong(2, exportFormatId);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans are stored as 1 or 0, and readEntity turns them back with getShort != 0.
            stmt.bindLong(3, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(4, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(5, lastSyncedOn);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        Integer orders = entity.getOrders();
        if (orders != null) {
            stmt.bindLong(7, orders);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(8, version);
        }
    }

    @Override
    protected void attachEntity(ExportFormatColumn entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0 because _id is the first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExportFormatColumn readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL value comes back as null rather than
        // as 0 or false. For example, an unset orders reads as null, not 0.
        ExportFormatColumn entity = new ExportFormatColumn( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // exportFormatId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isActive
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isArchived
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastSyncedOn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // orders
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExportFormatColumn entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExportFormatId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIsActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrders(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExportFormatColumn entity, long rowId) {
        // Runs after an insert, so the object carries the row id the database assigned, which
        // becomes its _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExportFormatColumn entity) {
        // A null entity yields a null key instead of failing.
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
