/*
 * Maps PayTypeGroup objects to rows of PAY_TYPE_GROUP through greenDAO's AbstractDao. bindValues
 * copies an entity's fields into an insert or update statement, readEntity and readKey build or
 * refill entities from a cursor row, and updateKeyAfterInsert stores the generated row id back.
 * Three flags are kept as 0/1 integers and read back as booleans. Column positions are shared by
 * the Property ordinals, createTable, the statement indexes and the cursor offsets, so adding or
 * moving a column means changing all four.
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
 * DAO for table "PAY_TYPE_GROUP".
*/
public class PayTypeGroupDao extends AbstractDao<PayTypeGroup, Long> implements IBaseDAO {

    /**
     * Equals the literal repeated in createTable and dropTable, so a rename must change all three.
     */
    public static final String TABLENAME = "PAY_TYPE_GROUP";

    /**
     * Properties of entity PayTypeGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is both the cursor offset and one less than the statement index, e.g.
         * IsFavorite at ordinal 9 is bound at index 10 and read at offset + 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * TimeSettingId is the only primitive field and has the only NOT NULL column; every other
         * field is a nullable wrapper.
         */
        public final static Property TimeSettingId = new Property(2, long.class, "timeSettingId", false, "TIME_SETTING_ID");
        public final static Property CheckSum = new Property(3, Integer.class, "checkSum", false, "CHECK_SUM");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property IsArchived = new Property(5, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(6, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property IsActive = new Property(8, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsFavorite = new Property(9, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Given to each entity in attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    public PayTypeGroupDao(DaoConfig config) {
        super(config);
    }
    
    public PayTypeGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty prefix, CREATE fails if the table exists; passing true makes a repeated
        // call a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Flag columns are INTEGER holding 0 or 1; IS_ACTIVE defaults to 1, and IS_ARCHIVED and
        // IS_FAVORITE default to 0, for inserts that omit those columns.
        db.execSQL("CREATE TABLE " + constraint + "'PAY_TYPE_GROUP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'TIME_SETTING_ID' INTEGER NOT NULL ," + // 2: timeSettingId
                "'CHECK_SUM' INTEGER," + // 3: checkSum
                "'CODE' TEXT," + // 4: code
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 5: isArchived
                "'LAST_SYNCED_ON' INTEGER," + // 6: lastSyncedOn
                "'NAME' TEXT," + // 7: name
                "'IS_ACTIVE' INTEGER DEFAULT 1," + // 8: isActive
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 9: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAY_TYPE_GROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PayTypeGroup entity) {
        // Clearing sets every parameter to NULL, so each null field skipped below is stored as
        // NULL rather than as a value left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Bound unconditionally, since the field is primitive and the column is NOT NULL.
        stmt.bindLong(3, entity.getTimeSettingId());
 
        Integer checkSum = entity.getCheckSum();
        if (checkSum != null) {
            stmt.bindLong(4, checkSum);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            // A flag is stored as 1 for true and 0 for false; a null flag leaves its parameter
            // NULL.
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
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(9, isActive ? 1L: 0L);
        }
 
        // The favourite flag is read through isFavorite() into a Boolean and bound at index 10
        // like the other flags.
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(10, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(PayTypeGroup entity) {
        // After the base class registers the entity, it receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PayTypeGroup readEntity(Cursor cursor, int offset) {
        // Each flag column is read as a short and compared with 0, so any non-zero value gives
        // true and NULL gives null; e.g. IS_ACTIVE 1 yields true.
        PayTypeGroup entity = new PayTypeGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // timeSettingId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // checkSum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isArchived
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastSyncedOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isActive
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PayTypeGroup entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor call above; the
        // favourite flag goes through setFavorite rather than a setIs-style setter.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeSettingId(cursor.getLong(offset + 2));
        entity.setCheckSum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsActive(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setFavorite(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PayTypeGroup entity, long rowId) {
        // The SQLite row id becomes the entity's id and is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PayTypeGroup entity) {
        // A null entity yields a null key instead of throwing.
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
