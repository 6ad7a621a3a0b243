/*
 * Maps GroupPermissionToCertifiedClasses entities to a three-column SQLite table of nullable
 * integers and back, on top of greenDAO's AbstractDao. The table has no primary key, so the key
 * type is Void and every key hook returns null. bindValues writes rows and the two readEntity
 * methods read them, both in the column order given by Properties. attachEntity gives each entity
 * this DAO's session so its relation getters and persistence calls work. Two lazily built queries
 * list rows by group permission id or by certified class id, and the class is the IBaseDAO that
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
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "GROUP_PERMISSION_TO_CERTIFIED_CLASSES".
 */
public class GroupPermissionToCertifiedClassesDao extends AbstractDao<GroupPermissionToCertifiedClasses, Void> implements IBaseDAO {

    public static final String TABLENAME = "GROUP_PERMISSION_TO_CERTIFIED_CLASSES";

    /**
     * Properties of entity GroupPermissionToCertifiedClasses.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions that readEntity reads at offset plus ordinal;
         * columnName is the name that save(IBaseDAO) puts into its raw WHERE clause.
         */
        public final static Property GroupPermissionId = new Property(0, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property CertifiedClassId = new Property(1, Long.class, "certifiedClassId", false, "CERTIFIED_CLASS_ID");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    }

    /**
     * Null when the config-only constructor is used, in which case attachEntity hands entities a
     * null session.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then reused; creation is guarded by this DAO's monitor.
     */
    private Query<GroupPermissionToCertifiedClasses> group_GroupPermissionToCertifiedClassListQuery;
    private Query<GroupPermissionToCertifiedClasses> certifiedClass_GroupPermissionToCertifiedClassListQuery;


    public GroupPermissionToCertifiedClassesDao(DaoConfig config) {
        super(config);
    }

    public GroupPermissionToCertifiedClassesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared key, unique or NOT NULL, so duplicate rows and null ids are both
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PERMISSION_TO_CERTIFIED_CLASSES' (" + //
                "'GROUP_PERMISSION_ID' INTEGER," + // 0: groupPermissionId
                "'CERTIFIED_CLASS_ID' INTEGER," + // 1: certifiedClassId
                "'LAST_SYNCED_ON' INTEGER);"); // 2: lastSyncedOn
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PERMISSION_TO_CERTIFIED_CLASSES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPermissionToCertifiedClasses entity) {
        // The statement is reused across entities, so clearing it first makes every null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            // Bind indexes start at 1, one above the matching Properties ordinal.
            stmt.bindLong(1, groupPermissionId);
        }

        Long certifiedClassId = entity.getCertifiedClassId();
        if (certifiedClassId != null) {
            stmt.bindLong(2, certifiedClassId);
        }

        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    /** @inheritdoc */
    @Override
    public Void getKey(GroupPermissionToCertifiedClasses entity) {
        // With no key column there is no key to report.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void attachEntity(GroupPermissionToCertifiedClasses entity) {
        super.attachEntity(entity);
        // Runs for each entity greenDAO attaches, giving it the session for relation loading and
        // for its own delete, update, refresh and save.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public GroupPermissionToCertifiedClasses readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getLong so that a NULL column stays null instead of
        // becoming a number.
        GroupPermissionToCertifiedClasses entity = new GroupPermissionToCertifiedClasses( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupPermissionId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // certifiedClassId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupPermissionToCertifiedClasses entity, int offset) {
        // Same reads as above, but it refills an existing instance rather than creating one.
        entity.setGroupPermissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCertifiedClassId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(GroupPermissionToCertifiedClasses entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }
    
    /** Internal query listing the entries linked to the given group permission id. */
    public List<GroupPermissionToCertifiedClasses> _queryGroup_GroupPermissionToCertifiedClassList(long groupPermissionId) {
        synchronized (this) {
            // The null passed to eq is a placeholder; the real id is set on each call through
            // setParameter.
            if (group_GroupPermissionToCertifiedClassListQuery == null) {
                QueryBuilder<GroupPermissionToCertifiedClasses> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                group_GroupPermissionToCertifiedClassListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting parameter 0
        // here does not change a call running on another thread.
        Query<GroupPermissionToCertifiedClasses> query = group_GroupPermissionToCertifiedClassListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        // Returns an empty list when no row has that id.
        return query.list();
    }

    /** Internal query listing the entries linked to the given certified class id. */
    public List<GroupPermissionToCertifiedClasses> _queryCertifiedClass_GroupPermissionToCertifiedClassList(long certifiedClassId) {
        synchronized (this) {
            // Same lazy, locked build as the group query, filtered on CERTIFIED_CLASS_ID.
            if (certifiedClass_GroupPermissionToCertifiedClassListQuery == null) {
                QueryBuilder<GroupPermissionToCertifiedClasses> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CertifiedClassId.eq(null));
                certifiedClass_GroupPermissionToCertifiedClassListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermissionToCertifiedClasses> query = certifiedClass_GroupPermissionToCertifiedClassListQuery.forCurrentThread();
        query.setParameter(0, certifiedClassId);
        return query.list();
    }

}
