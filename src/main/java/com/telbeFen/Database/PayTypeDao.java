/*
 * Maps PayType objects to the 22-column PAY_TYPE table for greenDAO. Properties fixes the column
 * order, and createTable, bindValues and both readEntity methods repeat it, so adding or moving a
 * column means editing all four. The base class writes entities through bindValues, rebuilds them
 * from cursors through readEntity, and stores the assigned row id through updateKeyAfterInsert.
 * The constructor's session is handed to each entity that reaches attachEntity. Unlike the labor
 * union DAOs, this class has no relation query.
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
 * DAO for table "PAY_TYPE".
*/
public class PayTypeDao extends AbstractDao<PayType, Long> implements IBaseDAO {

    /**
     * Same table name that the CREATE and DROP statements below use.
     */
    public static final String TABLENAME = "PAY_TYPE";

    /**
     * Properties of entity PayType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column index: it is read at offset plus that index
         * and bound at that index plus one. For example, Order (16) is read at offset + 16 and
         * bound at position 17, and IsFavorite (21) is read at offset + 21 and bound at position
         * 22.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property TimeSettingId1 = new Property(2, Long.class, "timeSettingId1", false, "TIME_SETTING_ID1");
        public final static Property TimeSettingId2 = new Property(3, Long.class, "timeSettingId2", false, "TIME_SETTING_ID2");
        public final static Property TimeSettingId3 = new Property(4, Long.class, "timeSettingId3", false, "TIME_SETTING_ID3");
        public final static Property TimeSettingId4 = new Property(5, Long.class, "timeSettingId4", false, "TIME_SETTING_ID4");
        public final static Property Abbrevation = new Property(6, String.class, "abbrevation", false, "ABBREVATION");
        public final static Property Code = new Property(7, String.class, "code", false, "CODE");
        public final static Property Color = new Property(8, String.class, "color", false, "COLOR");
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
        public final static Property HeighlightColor = new Property(10, String.class, "heighlightColor", false, "HEIGHLIGHT_COLOR");
        public final static Property IncludeTotals = new Property(11, Boolean.class, "includeTotals", false, "INCLUDE_TOTALS");
        public final static Property IsActive = new Property(12, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(13, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        /**
         * MaxDigits and Order are the only Integer properties. They are bound with bindLong and
         * read back with getInt.
         */
        public final static Property MaxDigits = new Property(14, Integer.class, "maxDigits", false, "MAX_DIGITS");
        public final static Property Name = new Property(15, String.class, "name", false, "NAME");
        public final static Property Order = new Property(16, Integer.class, "order", false, "ORDER");
        public final static Property Precision = new Property(17, String.class, "precision", false, "PRECISION");
        public final static Property ShadowColor = new Property(18, String.class, "shadowColor", false, "SHADOW_COLOR");
        public final static Property LastSyncedOn = new Property(19, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Version = new Property(20, Long.class, "version", false, "VERSION");
        public final static Property IsFavorite = new Property(21, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * every entity.
     */
    private DaoSession daoSession;

    public PayTypeDao(DaoConfig config) {
        super(config);
    }
    
    public PayTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, the statement is a no-op for an existing table; otherwise SQLite
        // raises an error. Quoting the names lets keywords such as ORDER and DESC serve as column
        // names. IS_ARCHIVED and IS_FAVORITE default to 0 only when an insert leaves them out. No
        // column is NOT NULL, so every field may be stored as NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PAY_TYPE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'TIME_SETTING_ID1' INTEGER," + // 2: timeSettingId1
                "'TIME_SETTING_ID2' INTEGER," + // 3: timeSettingId2
                "'TIME_SETTING_ID3' INTEGER," + // 4: timeSettingId3
                "'TIME_SETTING_ID4' INTEGER," + // 5: timeSettingId4
                "'ABBREVATION' TEXT," + // 6: abbrevation
                "'CODE' TEXT," + // 7: code
                "'COLOR' TEXT," + // 8: color
                "'DESC' TEXT," + // 9: desc
                "'HEIGHLIGHT_COLOR' TEXT," + // 10: heighlightColor
                "'INCLUDE_TOTALS' INTEGER," + // 11: includeTotals
                "'IS_ACTIVE' INTEGER," + // 12: isActive
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 13: isArchived
                "'MAX_DIGITS' INTEGER," + // 14: maxDigits
                "'NAME' TEXT," + // 15: name
                "'ORDER' INTEGER," + // 16: order
                "'PRECISION' TEXT," + // 17: precision
                "'SHADOW_COLOR' TEXT," + // 18: shadowColor
                "'LAST_SYNCED_ON' INTEGER," + // 19: lastSyncedOn
                "'VERSION' INTEGER," + // 20: version
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 21: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, a missing table is not an error; all stored rows are discarded either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAY_TYPE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PayType entity) {
        // The same statement is reused for many entities, so clearing resets all 22 parameters to
        // NULL first. Every null field below is then skipped and stored as NULL. Without the
        // clear, an entity with a null color would keep the previous entity's color.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        Long timeSettingId1 = entity.getTimeSettingId1();
        if (timeSettingId1 != null) {
            // The four time setting ids go to consecutive positions 3 to 6, each left NULL
            // independently when absent.
            stmt.bindLong(3, timeSettingId1);
        }
 
        Long timeSettingId2 = entity.getTimeSettingId2();
        if (timeSettingId2 != null) {
            stmt.bindLong(4, timeSettingId2);
        }
 
        Long timeSettingId3 = entity.getTimeSettingId3();
        if (timeSettingId3 != null) {
            stmt.bindLong(5, timeSettingId3);
        }
 
        Long timeSettingId4 = entity.getTimeSettingId4();
        if (timeSettingId4 != null) {
            stmt.bindLong(6, timeSettingId4);
        }
 
        String abbrevation = entity.getAbbrevation();
        if (abbrevation != null) {
            stmt.bindString(7, abbrevation);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(9, color);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
 
        String heighlightColor = entity.getHeighlightColor();
        if (heighlightColor != null) {
            stmt.bindString(11, heighlightColor);
        }
 
        Boolean includeTotals = entity.getIncludeTotals();
        if (includeTotals != null) {
            // includeTotals, isActive, isArchived and isFavorite are stored as 1 or 0, and
            // readEntity maps any non-zero value back to true.
            stmt.bindLong(12, includeTotals ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(13, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(14, isArchived ? 1L: 0L);
        }
 
        Integer maxDigits = entity.getMaxDigits();
        if (maxDigits != null) {
            // The Integer is widened to long for binding, and readEntity narrows the column back
            // with getInt.
            stmt.bindLong(15, maxDigits);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(16, name);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(17, order);
        }
 
        String precision = entity.getPrecision();
        if (precision != null) {
            stmt.bindString(18, precision);
        }
 
        String shadowColor = entity.getShadowColor();
        if (shadowColor != null) {
            stmt.bindString(19, shadowColor);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(20, lastSyncedOn);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(21, version);
        }
 
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(22, isFavorite ? 1L: 0L);
        }
    }

    /**
     * Runs the base-class hook first, then gives the entity this DAO's session.
     */
    @Override
    protected void attachEntity(PayType entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PayType readEntity(Cursor cursor, int offset) {
        // Columns are read from the given offset onward, so the same method works when this
        // table's columns follow others in a cursor. With offset 0, abbrevation is column 6 and
        // version is column 20. Each column is checked with isNull first, so a NULL Integer or
        // Boolean becomes null rather than 0 or false.
        PayType entity = new PayType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timeSettingId1
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timeSettingId2
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timeSettingId3
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timeSettingId4
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // abbrevation
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // code
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // color
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // heighlightColor
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // includeTotals
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isActive
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isArchived
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // maxDigits
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // name
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // order
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // precision
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // shadowColor
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // lastSyncedOn
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // version
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PayType entity, int offset) {
        // Overwrites an existing object's fields in place, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeSettingId1(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTimeSettingId2(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimeSettingId3(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTimeSettingId4(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAbbrevation(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeighlightColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIncludeTotals(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsActive(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsArchived(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        // getInt is used for MaxDigits and Order, matching the Integer type declared for them in
        // Properties.
        entity.setMaxDigits(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOrder(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setPrecision(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setShadowColor(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastSyncedOn(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setVersion(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setFavorite(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PayType entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the SQLite rowid. An entity inserted without
        // an id takes the assigned value, which is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PayType entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because the entity has setters, which the in-place readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }

}
