/*
 * Stores help requests (contact details, the issue text, a local file path and upload state) as
 * rows of the HELP SQLite table through greenDAO's AbstractDao. createTable and dropTable manage
 * the table itself. bindValues writes an entity's fields into a statement by position, and readKey
 * and both readEntity methods read them back from a cursor starting at a given offset. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity, and attachEntity hands the
 * session to each managed entity. The column order in createTable, the Properties ordinals, the
 * bind indexes and the cursor offsets must all stay aligned.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HELP".
*/
public class HelpDao extends AbstractDao<Help, Long> {

    /**
     * createTable and dropTable write the table name out literally instead of reading this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "HELP";

    /**
     * Properties of entity Help.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position, used as the cursor index relative to offset and,
         * plus one, as the bind index. For example, Email has ordinal 4, so it is bound at index 5
         * and read at offset + 4. Only Id is marked as the primary key, and it maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BinaryUploadDate = new Property(1, Long.class, "binaryUploadDate", false, "BINARY_UPLOAD_DATE");
        public final static Property Cell = new Property(2, String.class, "cell", false, "CELL");
        public final static Property ContactVia = new Property(3, Integer.class, "contactVia", false, "CONTACT_VIA");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property FirstName = new Property(5, String.class, "firstName", false, "FIRST_NAME");
        public final static Property IsUploaded = new Property(6, Boolean.class, "isUploaded", false, "IS_UPLOADED");
        public final static Property Issue = new Property(7, String.class, "issue", false, "ISSUE");
        public final static Property LastName = new Property(8, String.class, "lastName", false, "LAST_NAME");
        public final static Property LocalFilePath = new Property(9, String.class, "localFilePath", false, "LOCAL_FILE_PATH");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
        public final static Property ResourceToken = new Property(11, String.class, "resourceToken", false, "RESOURCE_TOKEN");
    };

    /**
     * Passed to each entity in attachEntity. It stays null when the one-argument constructor is
     * used, so entities then receive a null session.
     */
    private DaoSession daoSession;

    public HelpDao(DaoConfig config) {
        super(config);
    }
    
    public HelpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that already has the table without
        // raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite chooses the row id whenever the id is not
        // given.
        db.execSQL("CREATE TABLE " + constraint + "'HELP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BINARY_UPLOAD_DATE' INTEGER," + // 1: binaryUploadDate
                "'CELL' TEXT," + // 2: cell
                "'CONTACT_VIA' INTEGER," + // 3: contactVia
                "'EMAIL' TEXT," + // 4: email
                "'FIRST_NAME' TEXT," + // 5: firstName
                "'IS_UPLOADED' INTEGER," + // 6: isUploaded
                "'ISSUE' TEXT," + // 7: issue
                "'LAST_NAME' TEXT," + // 8: lastName
                "'LOCAL_FILE_PATH' TEXT," + // 9: localFilePath
                "'PHONE' TEXT," + // 10: phone
                "'RESOURCE_TOKEN' TEXT);"); // 11: resourceToken
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HELP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Help entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without this clear, a field that is now null would be written with the previous entity's
        // value; cleared parameters go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the row id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long binaryUploadDate = entity.getBinaryUploadDate();
        if (binaryUploadDate != null) {
            stmt.bindLong(2, binaryUploadDate);
        }
 
        String cell = entity.getCell();
        if (cell != null) {
            stmt.bindString(3, cell);
        }
 
        Integer contactVia = entity.getContactVia();
        if (contactVia != null) {
            stmt.bindLong(4, contactVia);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(6, firstName);
        }
 
        Boolean isUploaded = entity.getIsUploaded();
        if (isUploaded != null) {
            // Booleans are stored as 1 or 0 in an INTEGER column, and readEntity turns any nonzero
            // value back into true.
            stmt.bindLong(7, isUploaded ? 1L: 0L);
        }
 
        String issue = entity.getIssue();
        if (issue != null) {
            stmt.bindString(8, issue);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(9, lastName);
        }
 
        String localFilePath = entity.getLocalFilePath();
        if (localFilePath != null) {
            stmt.bindString(10, localFilePath);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
 
        String resourceToken = entity.getResourceToken();
        if (resourceToken != null) {
            stmt.bindString(12, resourceToken);
        }
    }

    @Override
    protected void attachEntity(Help entity) {
        // The base class runs first, then the entity receives this DAO's session so it can reach
        // the database itself.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the offset; a NULL column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Help readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before its getter, so a NULL column becomes a null
        // field instead of going through getLong, getInt or getString. The offset lets the
        // entity's columns start partway through a wider row.
        Help entity = new Help( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // binaryUploadDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cell
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // contactVia
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // firstName
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isUploaded
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // issue
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localFilePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // resourceToken
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Help entity, int offset) {
        // Fills an existing instance from the same positions as the constructor path. Every field
        // is overwritten, including the id, so a NULL column clears the field it maps to.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBinaryUploadDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCell(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactVia(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirstName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsUploaded(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIssue(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalFilePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResourceToken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Help entity, long rowId) {
        // rowId is the id SQLite gave the new row. For example, inserting an entity with a null id
        // that lands in row 12 leaves getId() returning 12 on the caller's own object.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Help entity) {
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
        // Returning true allows stored rows of this table to be updated, not only inserted.
        return true;
    }

}
