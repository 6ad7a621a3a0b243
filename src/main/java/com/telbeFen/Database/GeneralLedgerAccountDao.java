/*
 * Maps GeneralLedgerAccount objects to the GENERAL_LEDGER_ACCOUNT table through greenDAO's
 * AbstractDao. It also resolves two to-many relations: child accounts by PARENT_ID and the
 * accounts of a group permission by GROUP_PERMISSION_ID. Here SERVER_KEY is the first column and
 * _id the second, so key reads use offset + 1 and the id binds at index 2. The Properties
 * ordinals, the createTable column order, the bindValues indexes and the readEntity offsets must
 * stay aligned. Each relation query is built once per DAO on first use and then handed out per
 * thread.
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
 * DAO for table "GENERAL_LEDGER_ACCOUNT".
*/
public class GeneralLedgerAccountDao extends AbstractDao<GeneralLedgerAccount, Long> implements IBaseDAO {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "GENERAL_LEDGER_ACCOUNT";

    /**
     * Properties of entity GeneralLedgerAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the server key, not the primary key. The ordinals follow the table's
         * physical column order.
         */
        public final static Property ServerKey = new Property(0, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * The primary key sits at ordinal 1, which is why readKey reads offset + 1.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property TimeSettingId = new Property(2, Long.class, "timeSettingId", false, "TIME_SETTING_ID");
        /**
         * The column that the group-permission relation query filters on.
         */
        public final static Property GroupPermissionId = new Property(3, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property IsActive = new Property(5, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(6, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(7, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Version = new Property(9, Long.class, "version", false, "VERSION");
        /**
         * Declared as a primitive long and backed by a NOT NULL column, so bindValues binds it
         * without a null check and readEntity reads it without isNull. Child accounts are found by
         * matching this column to a parent's id.
         */
        public final static Property ParentId = new Property(10, long.class, "parentId", false, "PARENT_ID");
        /**
         * The entity's accessors for this flag are isFavorite() and setFavorite(), not the
         * getIs/setIs names the other flags use.
         */
        public final static Property IsFavorite = new Property(11, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Set only by the two-argument constructor. attachEntity passes it to every entity this DAO
     * loads or saves.
     */
    private DaoSession daoSession;

    /**
     * Cached relation queries. Each is created on first use under this DAO's lock and then reused
     * through forCurrentThread.
     */
    private Query<GeneralLedgerAccount> generalLedgerAccount_SubGeneralLedgerAccountQuery;
    private Query<GeneralLedgerAccount> groupPermission_GeneralLedgerAccountListQuery;

    public GeneralLedgerAccountDao(DaoConfig config) {
        super(config);
    }
    
    public GeneralLedgerAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the ordinals: SERVER_KEY is first and _id second. _id
        // INTEGER PRIMARY KEY aliases SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"GENERAL_LEDGER_ACCOUNT\" (" + //
                "\"SERVER_KEY\" TEXT," + // 0: serverKey
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: id
                "\"TIME_SETTING_ID\" INTEGER," + // 2: timeSettingId
                "\"GROUP_PERMISSION_ID\" INTEGER," + // 3: groupPermissionId
                "\"CODE\" TEXT," + // 4: code
                "\"IS_ACTIVE\" INTEGER," + // 5: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 6: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 7: lastSyncedOn
                "\"NAME\" TEXT," + // 8: name
                "\"VERSION\" INTEGER," + // 9: version
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 10: parentId
                "\"IS_FAVORITE\" INTEGER);"); // 11: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GENERAL_LEDGER_ACCOUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GeneralLedgerAccount entity) {
        // Statements are reused, so clearing makes every null field skipped below bind as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            // Bind indexes are one above the ordinals, so the server key goes to index 1 and the
            // id, at ordinal 1, to index 2.
            stmt.bindString(1, serverKey);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long timeSettingId = entity.getTimeSettingId();
        if (timeSettingId != null) {
            stmt.bindLong(3, timeSettingId);
        }
 
        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            stmt.bindLong(4, groupPermissionId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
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
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(10, version);
        }
        // Bound without a null check, because parentId is declared long and its column is NOT
        // NULL.
        stmt.bindLong(11, entity.getParentId());
 
        // Read through isFavorite(), unlike the getIs... getters of the other flags. A null value
        // leaves index 12 NULL.
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(12, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(GeneralLedgerAccount entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 1 because SERVER_KEY occupies the first column.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public GeneralLedgerAccount readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes null. parentId at offset +
        // 10 is read directly because its column is NOT NULL.
        GeneralLedgerAccount entity = new GeneralLedgerAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // serverKey
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timeSettingId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // groupPermissionId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isActive
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isArchived
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastSyncedOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // version
            cursor.getLong(offset + 10), // parentId
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GeneralLedgerAccount entity, int offset) {
        // Applies the same offsets as the constructor form to an existing object, ending with
        // setFavorite for the last column.
        entity.setServerKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimeSettingId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGroupPermissionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersion(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setParentId(cursor.getLong(offset + 10));
        entity.setFavorite(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GeneralLedgerAccount entity, long rowId) {
        // Copies the database-assigned row id into the entity after an insert. This works because
        // _id aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GeneralLedgerAccount entity) {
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
    
    /** Internal query to resolve the "generalLedgerAccount_SubGeneralLedgerAccount" to-many relationship of GeneralLedgerAccount. */
    public List<GeneralLedgerAccount> _queryGeneralLedgerAccount_SubGeneralLedgerAccount(long parentId) {
        // The lock covers only the lazy build, so two threads arriving together still create a
        // single Query. eq(null) is a placeholder that setParameter fills on each call.
        synchronized (this) {
            if (generalLedgerAccount_SubGeneralLedgerAccountQuery == null) {
                QueryBuilder<GeneralLedgerAccount> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentId.eq(null));
                generalLedgerAccount_SubGeneralLedgerAccountQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance, so setting parameter 0 does not
        // disturb a call on another thread. For example, parentId 7 lists every account whose
        // PARENT_ID is 7.
        Query<GeneralLedgerAccount> query = generalLedgerAccount_SubGeneralLedgerAccountQuery.forCurrentThread();
        query.setParameter(0, parentId);
        return query.list();
    }
    
    /** Internal query to resolve the "groupPermission_GeneralLedgerAccountList" to-many relationship of GroupPermission. */
    public List<GeneralLedgerAccount> _queryGroupPermission_GeneralLedgerAccountList(Long groupPermissionId) {
        // Built the same lazy, lock-guarded way as the child-account query, filtering on
        // GROUP_PERMISSION_ID instead.
        synchronized (this) {
            if (groupPermission_GeneralLedgerAccountListQuery == null) {
                QueryBuilder<GeneralLedgerAccount> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                groupPermission_GeneralLedgerAccountListQuery = queryBuilder.build();
            }
        }
        Query<GeneralLedgerAccount> query = groupPermission_GeneralLedgerAccountListQuery.forCurrentThread();
        // Takes a Long, matching the nullable GROUP_PERMISSION_ID column. For example, 4 lists
        // every account whose GROUP_PERMISSION_ID is 4.
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

}
