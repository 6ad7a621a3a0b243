/*
 * Maps GroupPermissionToGeneralLedgerAccount to a three-column SQLite table with no primary key,
 * as a greenDAO AbstractDao keyed by Void. bindValues writes an entity's fields into a statement
 * by column position, and readEntity rebuilds or refreshes one from a cursor in the same order.
 * Every entity it attaches receives the DAO's DaoSession, which that entity needs to resolve its
 * relations. Two lazily built, cached queries list the links for a given group permission id or
 * general ledger account id.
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
 * DAO for table "GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT".
 */
public class GroupPermissionToGeneralLedgerAccountDao extends AbstractDao<GroupPermissionToGeneralLedgerAccount, Void> implements IBaseDAO {

    public static final String TABLENAME = "GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT";

    /**
     * Properties of entity GroupPermissionToGeneralLedgerAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0–2 fix the order used in createTable, by bindValues (ordinal + 1) and by
         * readEntity (offset + ordinal). Each false flag marks the property as not the primary
         * key.
         */
        public final static Property GroupPermissionId = new Property(0, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property GeneralLedgerAccountId = new Property(1, Long.class, "generalLedgerAccountId", false, "GENERAL_LEDGER_ACCOUNT_ID");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    }

    /**
     * Given to each attached entity; it stays null when the one-argument constructor is used, so
     * such entities remain detached.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and reused afterwards; both are only ever read inside the query methods
     * below.
     */
    private Query<GroupPermissionToGeneralLedgerAccount> group_GroupPermissionToGeneralLedgerAccountListQuery;
    private Query<GroupPermissionToGeneralLedgerAccount> generalLedgerAccount_GroupPermissionToGeneralLedgerAccountListQuery;

    public GroupPermissionToGeneralLedgerAccountDao(DaoConfig config) {
        super(config);
    }

    public GroupPermissionToGeneralLedgerAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true lets schema setup run again without failing on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No PRIMARY KEY or UNIQUE constraint is declared, so the same id pair can be stored more
        // than once unless callers check first, as the entity's save(IBaseDAO) does.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT' (" + //
                "'GROUP_PERMISSION_ID' INTEGER," + // 0: groupPermissionId
                "'GENERAL_LEDGER_ACCOUNT_ID' INTEGER," + // 1: generalLedgerAccountId
                "'LAST_SYNCED_ON' INTEGER);"); // 2: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPermissionToGeneralLedgerAccount entity) {
        // Clearing first matters because statements are reused: a null field is skipped below, and
        // without this it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            // A null id leaves the parameter unbound, so the column is stored as SQL NULL.
            stmt.bindLong(1, groupPermissionId);
        }

        Long generalLedgerAccountId = entity.getGeneralLedgerAccountId();
        if (generalLedgerAccountId != null) {
            stmt.bindLong(2, generalLedgerAccountId);
        }

        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(GroupPermissionToGeneralLedgerAccount entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class attaches it, which its relation
        // getters and delete, update and refresh need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is never a key to read.
        return null;
    }

    /** @inheritdoc */
    @Override
    public GroupPermissionToGeneralLedgerAccount readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a NULL column as a null Long rather than the 0 that getLong
        // would return.
        GroupPermissionToGeneralLedgerAccount entity = new GroupPermissionToGeneralLedgerAccount( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupPermissionId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // generalLedgerAccountId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupPermissionToGeneralLedgerAccount entity, int offset) {
        // Overwrites all three fields of an existing instance in place, reading the same column
        // offsets as the constructor-based readEntity.
        entity.setGroupPermissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGeneralLedgerAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(GroupPermissionToGeneralLedgerAccount entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(GroupPermissionToGeneralLedgerAccount entity) {
        // Null for every entity, because the key type is Void.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks these as active entities that the base DAO attaches to its session.
        return true;
    }

    /** Internal query to resolve the "group_GroupPermissionToGeneralLedgerAccountList" to-many relationship of Groups. */
    public List<GroupPermissionToGeneralLedgerAccount> _queryGroup_GroupPermissionToGeneralLedgerAccountList(long groupPermissionId) {
        // The lock ensures that only one thread builds and stores the shared query.
        synchronized (this) {
            if (group_GroupPermissionToGeneralLedgerAccountListQuery == null) {
                QueryBuilder<GroupPermissionToGeneralLedgerAccount> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the actual id is set on each call below.
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                group_GroupPermissionToGeneralLedgerAccountListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting a parameter does not
        // disturb a query running on another thread.
        Query<GroupPermissionToGeneralLedgerAccount> query = group_GroupPermissionToGeneralLedgerAccountListQuery.forCurrentThread();
        // For example, passing 4 lists every link row whose GROUP_PERMISSION_ID is 4, and an empty
        // list when there are none.
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

    /** Internal query to resolve the "generalLedgerAccount_GroupPermissionToGeneralLedgerAccountList" to-many relationship of GeneralLedgerAccount. */
    public List<GroupPermissionToGeneralLedgerAccount> _queryGeneralLedgerAccount_GroupPermissionToGeneralLedgerAccountList(long generalLedgerAccountId) {
        synchronized (this) {
            if (generalLedgerAccount_GroupPermissionToGeneralLedgerAccountListQuery == null) {
                QueryBuilder<GroupPermissionToGeneralLedgerAccount> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GeneralLedgerAccountId.eq(null));
                generalLedgerAccount_GroupPermissionToGeneralLedgerAccountListQuery = queryBuilder.build();
            }
        }
        // Per-thread copy of the cached query, filtered by the account id set at parameter 0.
        Query<GroupPermissionToGeneralLedgerAccount> query = generalLedgerAccount_GroupPermissionToGeneralLedgerAccountListQuery.forCurrentThread();
        query.setParameter(0, generalLedgerAccountId);
        return query.list();
    }

}
