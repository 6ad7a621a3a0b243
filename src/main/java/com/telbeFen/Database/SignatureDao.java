/*
 * Maps Signature objects to and from the SQLite SIGNATURE table for the greenDAO session. The
 * column layout is repeated in Properties, createTable, bindValues and both readEntity forms,
 * where ordinal n is bind index n+1 and cursor column offset+n. Four columns hold the employee,
 * agreement, user and group ids; they are NOT NULL, so they are always bound and read without a
 * null check. Every other column may be NULL. attachEntity gives each entity the session,
 * updateKeyAfterInsert writes the new row id back, and four queries built on first use list the
 * signatures of one agreement, employee, group or user.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.global.synchronization.IBaseDAO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "SIGNATURE".
*/
public class SignatureDao extends AbstractDao<Signature, Long> implements IBaseDAO {

    public static final String TABLENAME = "SIGNATURE";

    /**
     * Properties of entity Signature.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id maps to "_id", SQLite's row id, so the entity's id and the row id are one value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * The long.class type marks a required column. It pairs with NOT NULL in createTable and
         * with an unconditional bind in bindValues; AgreementId, UserId and GroupId follow the
         * same rule.
         */
        public final static Property EmployeeId = new Property(2, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property AgreementId = new Property(3, long.class, "agreementId", false, "AGREEMENT_ID");
        public final static Property UserId = new Property(4, long.class, "userId", false, "USER_ID");
        public final static Property BinaryUploadDate = new Property(5, Long.class, "binaryUploadDate", false, "BINARY_UPLOAD_DATE");
        public final static Property Code = new Property(6, String.class, "code", false, "CODE");
        public final static Property Comments = new Property(7, String.class, "comments", false, "COMMENTS");
        public final static Property CreatedOn = new Property(8, Long.class, "createdOn", false, "CREATED_ON");
        public final static Property EndDate = new Property(9, Long.class, "endDate", false, "END_DATE");
        public final static Property FileName = new Property(10, String.class, "fileName", false, "FILE_NAME");
        /**
         * Boolean columns hold 1 or 0, or NULL when the field is null. readEntity turns any
         * non-zero value back into true.
         */
        public final static Property IsArchived = new Property(11, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsDirty = new Property(12, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastEditedBy = new Property(13, String.class, "lastEditedBy", false, "LAST_EDITED_BY");
        public final static Property LastEditOn = new Property(14, Long.class, "lastEditOn", false, "LAST_EDIT_ON");
        public final static Property LastSyncedOn = new Property(15, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(16, String.class, "name", false, "NAME");
        public final static Property OkAgreement = new Property(17, Boolean.class, "okAgreement", false, "OK_AGREEMENT");
        public final static Property OkTime = new Property(18, Boolean.class, "okTime", false, "OK_TIME");
        public final static Property ResourceToken = new Property(19, String.class, "resourceToken", false, "RESOURCE_TOKEN");
        public final static Property StartDate = new Property(20, Long.class, "startDate", false, "START_DATE");
        /**
         * SyncAttempts is the only Integer column. It is bound as a long and read back with
         * getInt.
         */
        public final static Property SyncAttempts = new Property(21, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property Version = new Property(22, Long.class, "version", false, "VERSION");
        public final static Property IsDownloaded = new Property(23, Boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property LocalFilePath = new Property(24, String.class, "localFilePath", false, "LOCAL_FILE_PATH");
        /**
         * GroupId comes last at ordinal 25, so it binds at index 26 and reads from offset+25,
         * apart from the other three required ids at ordinals 2 to 4.
         */
        public final static Property GroupId = new Property(25, long.class, "groupId", false, "GROUP_ID");
    };

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor, attachEntity
     * passes entities a null session.
     */
    private DaoSession daoSession;

    /**
     * Each of these four queries is built on first use by its matching _query method and reused
     * afterwards. Creation is guarded by this DAO's monitor, and every call runs on a per-thread
     * copy.
     */
    private Query<Signature> agreement_SignatureListQuery;
    private Query<Signature> employee_SignatureListQuery;
    private Query<Signature> group_SignatureListQuery;
    private Query<Signature> user_SignatureListQuery;

    public SignatureDao(DaoConfig config) {
        super(config);
    }
    
    public SignatureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table. Without it, a repeated
        // create makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SIGNATURE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'EMPLOYEE_ID' INTEGER NOT NULL ," + // 2: employeeId
                "'AGREEMENT_ID' INTEGER NOT NULL ," + // 3: agreementId
                "'USER_ID' INTEGER NOT NULL ," + // 4: userId
                "'BINARY_UPLOAD_DATE' INTEGER," + // 5: binaryUploadDate
                "'CODE' TEXT," + // 6: code
                "'COMMENTS' TEXT," + // 7: comments
                "'CREATED_ON' INTEGER," + // 8: createdOn
                "'END_DATE' INTEGER," + // 9: endDate
                "'FILE_NAME' TEXT," + // 10: fileName
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 11: isArchived
                "'IS_DIRTY' INTEGER," + // 12: isDirty
                "'LAST_EDITED_BY' TEXT," + // 13: lastEditedBy
                "'LAST_EDIT_ON' INTEGER," + // 14: lastEditOn
                "'LAST_SYNCED_ON' INTEGER," + // 15: lastSyncedOn
                "'NAME' TEXT," + // 16: name
                "'OK_AGREEMENT' INTEGER," + // 17: okAgreement
                "'OK_TIME' INTEGER," + // 18: okTime
                "'RESOURCE_TOKEN' TEXT," + // 19: resourceToken
                "'START_DATE' INTEGER," + // 20: startDate
                "'SYNC_ATTEMPTS' INTEGER," + // 21: syncAttempts
                "'VERSION' INTEGER," + // 22: version
                "'IS_DOWNLOADED' INTEGER," + // 23: isDownloaded
                "'LOCAL_FILE_PATH' TEXT," + // 24: localFilePath
                "'GROUP_ID' INTEGER NOT NULL );"); // 25: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists a missing table is not an error; without it, dropping a missing table
        // makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SIGNATURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Signature entity) {
        // The statement is reused from row to row. Clearing first keeps a previous entity's value
        // out of any column whose field is now null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // The three required ids are bound with no null check, matching their NOT NULL columns and
        // their long.class properties.
        stmt.bindLong(3, entity.getEmployeeId());
        stmt.bindLong(4, entity.getAgreementId());
        stmt.bindLong(5, entity.getUserId());
 
        Long binaryUploadDate = entity.getBinaryUploadDate();
        if (binaryUploadDate != null) {
            stmt.bindLong(6, binaryUploadDate);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(8, comments);
        }
 
        Long createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(9, createdOn);
        }
 
        Long endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(10, endDate);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            // true is stored as 1 and false as 0. A null flag leaves the column NULL.
            stmt.bindLong(12, isArchived ? 1L: 0L);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(13, isDirty ? 1L: 0L);
        }
 
        String lastEditedBy = entity.getLastEditedBy();
        if (lastEditedBy != null) {
            stmt.bindString(14, lastEditedBy);
        }
 
        Long lastEditOn = entity.getLastEditOn();
        if (lastEditOn != null) {
            stmt.bindLong(15, lastEditOn);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(16, lastSyncedOn);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(17, name);
        }
 
        Boolean okAgreement = entity.getOkAgreement();
        if (okAgreement != null) {
            stmt.bindLong(18, okAgreement ? 1L: 0L);
        }
 
        Boolean okTime = entity.getOkTime();
        if (okTime != null) {
            stmt.bindLong(19, okTime ? 1L: 0L);
        }
 
        String resourceToken = entity.getResourceToken();
        if (resourceToken != null) {
            stmt.bindString(20, resourceToken);
        }
 
        Long startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(21, startDate);
        }
 
        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            // The Integer widens to a long for the bind. readEntity narrows it back with getInt,
            // which returns the same int.
            stmt.bindLong(22, syncAttempts);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(23, version);
        }
 
        Boolean isDownloaded = entity.getIsDownloaded();
        if (isDownloaded != null) {
            stmt.bindLong(24, isDownloaded ? 1L: 0L);
        }
 
        String localFilePath = entity.getLocalFilePath();
        if (localFilePath != null) {
            stmt.bindString(25, localFilePath);
        }
        // GroupId is the last bind, at index 26. Like the other required ids it is bound with no
        // null check.
        stmt.bindLong(26, entity.getGroupId());
    }

    @Override
    protected void attachEntity(Signature entity) {
        super.attachEntity(entity);
        // Passes the session on to each entity this DAO stores or loads.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Signature readEntity(Cursor cursor, int offset) {
        Signature entity = new Signature( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // employeeId
            cursor.getLong(offset + 3), // agreementId
            cursor.getLong(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // binaryUploadDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // code
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // comments
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // createdOn
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // endDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileName
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isArchived
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isDirty
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastEditedBy
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // lastEditOn
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // lastSyncedOn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // name
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // okAgreement
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // okTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // resourceToken
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // startDate
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // syncAttempts
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // version
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // isDownloaded
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // localFilePath
            cursor.getLong(offset + 25) // groupId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Signature entity, int offset) {
        // Refreshes an existing instance in place. Every nullable field is overwritten, becoming
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No null check for the four required ids, the same rule as in the constructor form above.
        entity.setEmployeeId(cursor.getLong(offset + 2));
        entity.setAgreementId(cursor.getLong(offset + 3));
        entity.setUserId(cursor.getLong(offset + 4));
        entity.setBinaryUploadDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setComments(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedOn(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setEndDate(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsArchived(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsDirty(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setLastEditedBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastEditOn(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setLastSyncedOn(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOkAgreement(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setOkTime(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setResourceToken(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStartDate(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setSyncAttempts(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setVersion(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setIsDownloaded(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setLocalFilePath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // groupId is read last, from offset+25, like the other required ids.
        entity.setGroupId(cursor.getLong(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Signature entity, long rowId) {
        // The insert's row id becomes the entity's id at once, so the caller sees the stored key
        // without reloading the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Signature entity) {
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
        // Allows update calls for Signature rows.
        return true;
    }
    
    /** Internal query to resolve the "signatureList" to-many relationship of Agreement. */
    public List<Signature> _queryAgreement_SignatureList(long agreementId) {
        synchronized (this) {
            // Building under the lock keeps two threads from both creating the query. eq(null)
            // only reserves parameter 0, which each call fills with the id.
            if (agreement_SignatureListQuery == null) {
                QueryBuilder<Signature> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AgreementId.eq(null));
                agreement_SignatureListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands this thread its own query copy, so setting parameter 0 cannot
        // change a list running on another thread. Example: agreementId 12 returns every signature
        // whose AGREEMENT_ID is 12, or an empty list.
        Query<Signature> query = agreement_SignatureListQuery.forCurrentThread();
        query.setParameter(0, agreementId);
        return query.list();
    }
    
    /** Internal query to resolve the "signatureList" to-many relationship of Employee. */
    public List<Signature> _queryEmployee_SignatureList(long employeeId) {
        synchronized (this) {
            // Same lazy, lock-guarded build as the agreement query, filtered on EMPLOYEE_ID.
            if (employee_SignatureListQuery == null) {
                QueryBuilder<Signature> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_SignatureListQuery = queryBuilder.build();
            }
        }
        // Example: employeeId 5 fills parameter 0 and lists every signature whose EMPLOYEE_ID is
        // 5, or an empty list when none match.
        Query<Signature> query = employee_SignatureListQuery.forCurrentThread();
        query.setParameter(0, employeeId);
        return query.list();
    }
    
    /** Internal query to resolve the "signatureList" to-many relationship of Groups. */
    public List<Signature> _queryGroup_SignatureList(long groupId) {
        synchronized (this) {
            // Same lazy, lock-guarded build, filtered on GROUP_ID.
            if (group_SignatureListQuery == null) {
                QueryBuilder<Signature> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                group_SignatureListQuery = queryBuilder.build();
            }
        }
        // Example: groupId 2 lists every signature whose GROUP_ID is 2. The per-thread copy keeps
        // the parameter private to this call's thread.
        Query<Signature> query = group_SignatureListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }
    
    /** Internal query to resolve the "signatureList" to-many relationship of User. */
    public List<Signature> _queryUser_SignatureList(long userId) {
        synchronized (this) {
            // Same lazy, lock-guarded build, filtered on USER_ID.
            if (user_SignatureListQuery == null) {
                QueryBuilder<Signature> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                user_SignatureListQuery = queryBuilder.build();
            }
        }
        // Example: userId 9 lists every signature whose USER_ID is 9, or an empty list when the
        // user has none.
        Query<Signature> query = user_SignatureListQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
