/*
 * Maps Commitment objects to rows of the COMMITMENT SQLite table through the greenDAO base class.
 * JOB_ID and VENDOR_ID are required: they are primitive long properties on NOT NULL columns, bound
 * and read without null checks, while every other field is checked for null and written as SQL
 * NULL when unset. Money and percentage fields are Double values in REAL columns, flags are
 * Boolean values stored as INTEGER 1 or 0, and type is an Integer. Each Property ordinal is at
 * once the column position in createTable, the cursor offset in readEntity and, plus one, the bind
 * index in bindValues, so any column change has to touch all three. Unlike the two DAOs above, it
 * defines no relationship queries and caches no Query objects.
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
 * DAO for table "COMMITMENT".
*/
public class CommitmentDao extends AbstractDao<Commitment, Long> implements IBaseDAO {

    /**
     * Table name, the same quoted name that createTable and dropTable use.
     */
    public static final String TABLENAME = "COMMITMENT";

    /**
     * Properties of entity Commitment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key at ordinal 0, mapped to "_id"; readKey and getKey work with this value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks JobId and VendorId as required, and their columns are declared NOT
         * NULL.
         */
        public final static Property JobId = new Property(1, long.class, "jobId", false, "JOB_ID");
        public final static Property VendorId = new Property(2, long.class, "vendorId", false, "VENDOR_ID");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property IsActive = new Property(5, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(6, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(7, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        /**
         * SERVER_KEY sits at ordinal 9 in this table rather than 1, so it binds at index 10 and is
         * read at offset + 9.
         */
        public final static Property ServerKey = new Property(9, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Version = new Property(10, Long.class, "version", false, "VERSION");
        /**
         * Amounts use Double and REAL columns, so a value such as 1250.75 is stored as a
         * floating-point number, not as an exact decimal.
         */
        public final static Property Amount = new Property(11, Double.class, "amount", false, "AMOUNT");
        public final static Property AmountInvoiced = new Property(12, Double.class, "amountInvoiced", false, "AMOUNT_INVOICED");
        public final static Property AmountPaid = new Property(13, Double.class, "amountPaid", false, "AMOUNT_PAID");
        public final static Property AmountRetained = new Property(14, Double.class, "amountRetained", false, "AMOUNT_RETAINED");
        public final static Property TaxAmount = new Property(15, Double.class, "taxAmount", false, "TAX_AMOUNT");
        public final static Property RetainagePercent = new Property(16, Double.class, "retainagePercent", false, "RETAINAGE_PERCENT");
        public final static Property HasExternalId = new Property(17, Boolean.class, "hasExternalId", false, "HAS_EXTERNAL_ID");
        public final static Property IsClosed = new Property(18, Boolean.class, "isClosed", false, "IS_CLOSED");
        public final static Property IsCommitted = new Property(19, Boolean.class, "isCommitted", false, "IS_COMMITTED");
        public final static Property WasPrinted = new Property(20, Boolean.class, "wasPrinted", false, "WAS_PRINTED");
        /**
         * Integer property in an INTEGER column, bound with bindLong and read with getInt.
         */
        public final static Property Type = new Property(21, Integer.class, "type", false, "TYPE");
        public final static Property CommitmentDate = new Property(22, Long.class, "commitmentDate", false, "COMMITMENT_DATE");
    };

    /**
     * null when the one-argument constructor is used; attachEntity then sets null on each entity.
     */
    private DaoSession daoSession;

    public CommitmentDao(DaoConfig config) {
        super(config);
    }
    
    public CommitmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", which does
        // nothing if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow the ordinal order of Properties; an insert without JOB_ID or VENDOR_ID
        // fails the NOT NULL constraints, and the other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMITMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"JOB_ID\" INTEGER NOT NULL ," + // 1: jobId
                "\"VENDOR_ID\" INTEGER NOT NULL ," + // 2: vendorId
                "\"CODE\" TEXT," + // 3: code
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"IS_ACTIVE\" INTEGER," + // 5: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 6: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 7: lastSyncedOn
                "\"NAME\" TEXT," + // 8: name
                "\"SERVER_KEY\" TEXT," + // 9: serverKey
                "\"VERSION\" INTEGER," + // 10: version
                "\"AMOUNT\" REAL," + // 11: amount
                "\"AMOUNT_INVOICED\" REAL," + // 12: amountInvoiced
                "\"AMOUNT_PAID\" REAL," + // 13: amountPaid
                "\"AMOUNT_RETAINED\" REAL," + // 14: amountRetained
                "\"TAX_AMOUNT\" REAL," + // 15: taxAmount
                "\"RETAINAGE_PERCENT\" REAL," + // 16: retainagePercent
                "\"HAS_EXTERNAL_ID\" INTEGER," + // 17: hasExternalId
                "\"IS_CLOSED\" INTEGER," + // 18: isClosed
                "\"IS_COMMITTED\" INTEGER," + // 19: isCommitted
                "\"WAS_PRINTED\" INTEGER," + // 20: wasPrinted
                "\"TYPE\" INTEGER," + // 21: type
                "\"COMMITMENT_DATE\" INTEGER);"); // 22: commitmentDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMITMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Commitment entity) {
        // Clearing is needed because the statement may be reused; any nullable field skipped below
        // would otherwise keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Indices are one-based, so ordinal n binds at n+1; an unbound id lets SQLite assign
            // the row id on insert.
            stmt.bindLong(1, id);
        }
        // The two required ids are bound without a null check, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getJobId());
        stmt.bindLong(3, entity.getVendorId());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(6, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(7, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(8, lastSyncedOn);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            // serverKey binds at index 10 here because its ordinal in this table is 9.
            stmt.bindString(10, serverKey);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(11, version);
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            // bindDouble stores the value as REAL; the same pattern repeats for the five amounts
            // and the percentage through index 17.
            stmt.bindDouble(12, amount);
        }
 
        Double amountInvoiced = entity.getAmountInvoiced();
        if (amountInvoiced != null) {
            stmt.bindDouble(13, amountInvoiced);
        }
 
        Double amountPaid = entity.getAmountPaid();
        if (amountPaid != null) {
            stmt.bindDouble(14, amountPaid);
        }
 
        Double amountRetained = entity.getAmountRetained();
        if (amountRetained != null) {
            stmt.bindDouble(15, amountRetained);
        }
 
        Double taxAmount = entity.getTaxAmount();
        if (taxAmount != null) {
            stmt.bindDouble(16, taxAmount);
        }
 
        Double retainagePercent = entity.getRetainagePercent();
        if (retainagePercent != null) {
            stmt.bindDouble(17, retainagePercent);
        }
 
        Boolean hasExternalId = entity.getHasExternalId();
        if (hasExternalId != null) {
            // Flags at indices 18 to 21 store true as 1 and false as 0; readEntity maps any
            // non-zero value back to true.
            stmt.bindLong(18, hasExternalId ? 1L: 0L);
        }
 
        Boolean isClosed = entity.getIsClosed();
        if (isClosed != null) {
            stmt.bindLong(19, isClosed ? 1L: 0L);
        }
 
        Boolean isCommitted = entity.getIsCommitted();
        if (isCommitted != null) {
            stmt.bindLong(20, isCommitted ? 1L: 0L);
        }
 
        Boolean wasPrinted = entity.getWasPrinted();
        if (wasPrinted != null) {
            stmt.bindLong(21, wasPrinted ? 1L: 0L);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is widened to long for binding, so type 2 is stored as 2.
            stmt.bindLong(22, type);
        }
 
        Long commitmentDate = entity.getCommitmentDate();
        if (commitmentDate != null) {
            // Last column: CommitmentDate has ordinal 22, so it binds at index 23 and is read at
            // offset + 22.
            stmt.bindLong(23, commitmentDate);
        }
    }

    @Override
    protected void attachEntity(Commitment entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, this stores the DAO session in it, or null if
        // none was given.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this table's first column, found at offset in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Commitment readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 23 columns beginning at offset; jobId and vendorId are read
        // directly with getLong, and every other column becomes null when it is NULL.
        Commitment entity = new Commitment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // jobId
            cursor.getLong(offset + 2), // vendorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isActive
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isArchived
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastSyncedOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // serverKey
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // version
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // amount
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // amountInvoiced
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // amountPaid
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // amountRetained
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // taxAmount
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // retainagePercent
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // hasExternalId
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isClosed
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isCommitted
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // wasPrinted
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // type
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // commitmentDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Commitment entity, int offset) {
        // Refills an existing entity in place; nullable fields are reset to null where the column
        // is NULL, so no stale data survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJobId(cursor.getLong(offset + 1));
        entity.setVendorId(cursor.getLong(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setServerKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // getDouble returns what the REAL column holds, so 1250.75 written by bindValues comes
        // back as 1250.75.
        entity.setAmount(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setAmountInvoiced(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setAmountPaid(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setAmountRetained(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setTaxAmount(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setRetainagePercent(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false.
        entity.setHasExternalId(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setIsClosed(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsCommitted(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setWasPrinted(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        // type is read with getInt, matching its Integer field and the bindLong write at index 22.
        entity.setType(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setCommitmentDate(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Commitment entity, long rowId) {
        // rowId is the row id SQLite gave the insert, equal to _id because that column is INTEGER
        // PRIMARY KEY; the first insert into an empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Commitment entity) {
        // Returns null for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class copy the generated row id into the entity after insert via
        // updateKeyAfterInsert.
        return true;
    }

}
