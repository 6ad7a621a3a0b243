/*
 * Maps ExportFormat entities to rows of the EXPORT_FORMAT SQLite table for greenDAO. The static
 * createTable and dropTable methods build and remove the schema. bindValues writes an entity's
 * eight fields into a prepared insert or update statement, and the two readEntity methods read
 * them back from a cursor. Property ordinals 0 to 7, the CREATE TABLE column order, bind positions
 * 1 to 8 and cursor offsets +0 to +7 must stay aligned, so changing one means changing all. Null
 * fields stay SQL NULL, and booleans are stored as INTEGER 1 or 0.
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
 * DAO for table "EXPORT_FORMAT".
*/
public class ExportFormatDao extends AbstractDao<ExportFormat, Long> implements IBaseDAO {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "EXPORT_FORMAT";

    //Properties  Property objects for every column of the table.

    public static class Properties {
        /**
         * The first argument is the column ordinal that the cursor offsets rely on, and true marks
         * Id as the primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property IsActive = new Property(2, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(3, Boolean.class, "isArchived", false,
                "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(4, Long.class, "lastSyncedOn", false,
                "LAST_SYNCED_ON");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property ServerKey = new Property(6, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Version = new Property(7, Long.class, "version", false, "VERSION");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands null to
     * entities.
     */
    private DaoSession daoSession;

    public ExportFormatDao(DaoConfig config) {
        super(config);
    }

    public ExportFormatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" aliases SQLite's rowid, so an insert with id left unbound gets
        // a fresh rowid, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPORT_FORMAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"IS_ACTIVE\" INTEGER," + // 2: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 3: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 4: lastSyncedOn
                "\"NAME\" TEXT," + // 5: name
                "\"SERVER_KEY\" TEXT," + // 6: serverKey
                "\"VERSION\" INTEGER);"); // 7: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPORT_FORMAT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ExportFormat entity) {
        // The statement is reused across entities, so a null field would otherwise keep the
        // previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so column ordinal k binds at index k+1.
            stmt.bindLong(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // True is written as 1 and false as 0, and a null Boolean is left unbound so the
            // column stores NULL.
            stmt.bindLong(3, isActive ? 1L : 0L);
        }

        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(4, isArchived ? 1L : 0L);
        }

        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(5, lastSyncedOn);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(7, serverKey);
        }

        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(8, version);
        }
    }

    @Override
    protected void attachEntity(ExportFormat entity) {
        super.attachEntity(entity);
        // Runs after the base attach step and gives the entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this read a row whose entity columns start later, such as in a joined
        // query, and the key sits in the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ExportFormat readEntity(Cursor cursor, int offset) {
        ExportFormat entity = new ExportFormat( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isActive
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isArchived
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastSyncedOn
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serverKey
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // version
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExportFormat entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServerKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersion(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ExportFormat entity, long rowId) {
        // Copies SQLite's insert rowid into the entity, so an entity inserted with id null and
        // given rowId 5 ends up with id 5.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ExportFormat entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities.
        return true;
    }

}
