/*
 * Maps GeneralLedgerAccountManager rows to the GENERAL_LEDGER_ACCOUNT_MANAGER table through
 * greenDAO's AbstractDao. Each row refers to a general ledger account, a manager type and a user
 * in two ways: by a local relation id in a NOT NULL integer column, and by a server key in a
 * nullable text column. The Properties ordinals, the createTable column order, the bindValues
 * indexes (ordinal + 1) and the readEntity offsets must stay aligned. Two lazily built, per-thread
 * relation queries list the rows for one account and for one user.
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
 * DAO for table "GENERAL_LEDGER_ACCOUNT_MANAGER".
*/
public class GeneralLedgerAccountManagerDao extends AbstractDao<GeneralLedgerAccountManager, Long> implements IBaseDAO {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "GENERAL_LEDGER_ACCOUNT_MANAGER";

    /**
     * Properties of entity GeneralLedgerAccountManager.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key at ordinal 0, which is why readKey reads offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * The three relation ids are declared as primitive long and map to NOT NULL columns.
         * bindValues and readEntity handle them without null checks.
         */
        public final static Property GeneralLedgerAccountRelationId = new Property(2, long.class, "generalLedgerAccountRelationId", false, "GENERAL_LEDGER_ACCOUNT_RELATION_ID");
        public final static Property GeneralLedgerAccountManagerTypeRelationId = new Property(3, long.class, "generalLedgerAccountManagerTypeRelationId", false, "GENERAL_LEDGER_ACCOUNT_MANAGER_TYPE_RELATION_ID");
        public final static Property UserRelationId = new Property(4, long.class, "userRelationId", false, "USER_RELATION_ID");
        public final static Property IsActive = new Property(5, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(6, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(7, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        /**
         * Server-key counterparts of the three relation ids. These columns are nullable, so a row
         * can carry a relation id without its server key.
         */
        public final static Property GeneralLedgerAccountServerKey = new Property(8, String.class, "generalLedgerAccountServerKey", false, "GENERAL_LEDGER_ACCOUNT_SERVER_KEY");
        public final static Property GeneralLedgerAccountManagerTypeServerKey = new Property(9, String.class, "generalLedgerAccountManagerTypeServerKey", false, "GENERAL_LEDGER_ACCOUNT_MANAGER_TYPE_SERVER_KEY");
        public final static Property UserServerKey = new Property(10, String.class, "userServerKey", false, "USER_SERVER_KEY");
        public final static Property Version = new Property(11, Long.class, "version", false, "VERSION");
    };

    /**
     * Set only by the two-argument constructor. attachEntity passes it to every entity this DAO
     * loads or saves.
     */
    private DaoSession daoSession;

    /**
     * Cached relation queries. Each is created on first use inside synchronized(this) and then
     * reused through forCurrentThread.
     */
    private Query<GeneralLedgerAccountManager> generalLedgerAccount_GeneralLedgerAccountManagerListQuery;
    private Query<GeneralLedgerAccountManager> user_GeneralLedgerAccountManagerListQuery;

    public GeneralLedgerAccountManagerDao(DaoConfig config) {
        super(config);
    }
    
    public GeneralLedgerAccountManagerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the ordinals. _id INTEGER PRIMARY KEY aliases SQLite's
        // rowid, which updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "\"GENERAL_LEDGER_ACCOUNT_MANAGER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"GENERAL_LEDGER_ACCOUNT_RELATION_ID\" INTEGER NOT NULL ," + // 2: generalLedgerAccountRelationId
                "\"GENERAL_LEDGER_ACCOUNT_MANAGER_TYPE_RELATION_ID\" INTEGER NOT NULL ," + // 3: generalLedgerAccountManagerTypeRelationId
                "\"USER_RELATION_ID\" INTEGER NOT NULL ," + // 4: userRelationId
                "\"IS_ACTIVE\" INTEGER," + // 5: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 6: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 7: lastSyncedOn
                "\"GENERAL_LEDGER_ACCOUNT_SERVER_KEY\" TEXT," + // 8: generalLedgerAccountServerKey
                "\"GENERAL_LEDGER_ACCOUNT_MANAGER_TYPE_SERVER_KEY\" TEXT," + // 9: generalLedgerAccountManagerTypeServerKey
                "\"USER_SERVER_KEY\" TEXT," + // 10: userServerKey
                "\"VERSION\" INTEGER);"); // 11: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GENERAL_LEDGER_ACCOUNT_MANAGER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GeneralLedgerAccountManager entity) {
        // Statements are reused, so clearing makes every null field skipped below bind as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Bound unconditionally at indexes 3 to 5, because the relation ids are primitives and
        // their columns are NOT NULL.
        stmt.bindLong(3, entity.getGeneralLedgerAccountRelationId());
        stmt.bindLong(4, entity.getGeneralLedgerAccountManagerTypeRelationId());
        stmt.bindLong(5, entity.getUserRelationId());
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Flags are stored as 1 or 0 and read back with getShort != 0.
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
 
        // The server keys take indexes 9 to 11, after the sync time. A null key leaves its column
        // NULL.
        String generalLedgerAccountServerKey = entity.getGeneralLedgerAccountServerKey();
        if (generalLedgerAccountServerKey != null) {
            stmt.bindString(9, generalLedgerAccountServerKey);
        }
 
        String generalLedgerAccountManagerTypeServerKey = entity.getGeneralLedgerAccountManagerTypeServerKey();
        if (generalLedgerAccountManagerTypeServerKey != null) {
            stmt.bindString(10, generalLedgerAccountManagerTypeServerKey);
        }
 
        String userServerKey = entity.getUserServerKey();
        if (userServerKey != null) {
            stmt.bindString(11, userServerKey);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            // Version is the last column, at ordinal 11 and bind index 12.
            stmt.bindLong(12, version);
        }
    }

    @Override
    protected void attachEntity(GeneralLedgerAccountManager entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id from the first column, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GeneralLedgerAccountManager readEntity(Cursor cursor, int offset) {
        // The relation ids at offsets 2 to 4 are read without isNull because their columns are NOT
        // NULL. Every other column turns NULL into null.
        GeneralLedgerAccountManager entity = new GeneralLedgerAccountManager( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // generalLedgerAccountRelationId
            cursor.getLong(offset + 3), // generalLedgerAccountManagerTypeRelationId
            cursor.getLong(offset + 4), // userRelationId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isActive
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isArchived
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastSyncedOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // generalLedgerAccountServerKey
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // generalLedgerAccountManagerTypeServerKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userServerKey
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeneralLedgerAccountManager entity, int offset) {
        // Applies the same offsets as the constructor form to an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGeneralLedgerAccountRelationId(cursor.getLong(offset + 2));
        entity.setGeneralLedgerAccountManagerTypeRelationId(cursor.getLong(offset + 3));
        entity.setUserRelationId(cursor.getLong(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setGeneralLedgerAccountServerKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGeneralLedgerAccountManagerTypeServerKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserServerKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVersion(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GeneralLedgerAccountManager entity, long rowId) {
        // Copies the database-assigned row id into the entity after an insert. This works because
        // _id aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GeneralLedgerAccountManager entity) {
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
    
    /** Internal query to resolve the "generalLedgerAccount_GeneralLedgerAccountManagerList" to-many relationship of GeneralLedgerAccount. */
    public List<GeneralLedgerAccountManager> _queryGeneralLedgerAccount_GeneralLedgerAccountManagerList(long generalLedgerAccountRelationId) {
        // The lock covers only the lazy build, so concurrent first calls still create a single
        // Query. eq(null) is a placeholder that setParameter fills on each call.
        synchronized (this) {
            if (generalLedgerAccount_GeneralLedgerAccountManagerListQuery == null) {
                QueryBuilder<GeneralLedgerAccountManager> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GeneralLedgerAccountRelationId.eq(null));
                generalLedgerAccount_GeneralLedgerAccountManagerListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so setting parameter 0 cannot clash
        // with a call on another thread. For example, 42 lists every row whose
        // GENERAL_LEDGER_ACCOUNT_RELATION_ID is 42.
        Query<GeneralLedgerAccountManager> query = generalLedgerAccount_GeneralLedgerAccountManagerListQuery.forCurrentThread();
        query.setParameter(0, generalLedgerAccountRelationId);
        return query.list();
    }
    
    /** Internal query to resolve the "user_GeneralLedgerAccountManagerList" to-many relationship of User. */
    public List<GeneralLedgerAccountManager> _queryUser_GeneralLedgerAccountManagerList(long userRelationId) {
        // Built the same lazy, lock-guarded way as the account query, filtering on
        // USER_RELATION_ID instead.
        synchronized (this) {
            if (user_GeneralLedgerAccountManagerListQuery == null) {
                QueryBuilder<GeneralLedgerAccountManager> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserRelationId.eq(null));
                user_GeneralLedgerAccountManagerListQuery = queryBuilder.build();
            }
        }
        Query<GeneralLedgerAccountManager> query = user_GeneralLedgerAccountManagerListQuery.forCurrentThread();
        // For example, 3 lists every manager row whose USER_RELATION_ID is 3.
        query.setParameter(0, userRelationId);
        return query.list();
    }

}
