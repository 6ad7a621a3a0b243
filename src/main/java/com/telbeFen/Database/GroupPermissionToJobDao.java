/*
 * Reads and writes GroupPermissionToJob rows in a keyless three-column SQLite table as a greenDAO
 * AbstractDao with a Void key. Column positions are shared between createTable, bindValues and
 * both readEntity overloads, so they must change together. Attached entities get this DAO's
 * session for resolving their relations. Two cached, thread-scoped queries list the links that
 * belong to one group permission id or one job id.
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
 * DAO for table "GROUP_PERMISSION_TO_JOB".
 */
public class GroupPermissionToJobDao extends AbstractDao<GroupPermissionToJob, Void> implements IBaseDAO {

    public static final String TABLENAME = "GROUP_PERMISSION_TO_JOB";

    /**
     * Properties of entity GroupPermissionToJob.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–2 give the column order that bindValues (ordinal + 1) and readEntity (offset
         * + ordinal) depend on; none is marked as the primary key.
         */
        public final static Property GroupPermissionId = new Property(0, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property JobId = new Property(1, Long.class, "jobId", false, "JOB_ID");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    }

    /**
     * Null when the one-argument constructor is used, in which case attached entities get no
     * session.
     */
    private DaoSession daoSession;

    /**
     * Built lazily the first time each list method is called, then reused.
     */
    private Query<GroupPermissionToJob> group_GroupPermissionToJobListQuery;
    private Query<GroupPermissionToJob> job_GroupPermissionToJobListQuery;

    public GroupPermissionToJobDao(DaoConfig config) {
        super(config);
    }

    public GroupPermissionToJobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table has neither a primary key nor a uniqueness rule on the id pair.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PERMISSION_TO_JOB' (" + //
                "'GROUP_PERMISSION_ID' INTEGER," + // 0: groupPermissionId
                "'JOB_ID' INTEGER," + // 1: jobId
                "'LAST_SYNCED_ON' INTEGER);"); // 2: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PERMISSION_TO_JOB'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPermissionToJob entity) {
        // Bindings are cleared so that a field skipped below becomes NULL instead of carrying over
        // a value from an earlier bind.
        stmt.clearBindings();

        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            // A null field is never bound and so is stored as NULL.
            stmt.bindLong(1, groupPermissionId);
        }

        Long jobId = entity.getJobId();
        if (jobId != null) {
            stmt.bindLong(2, jobId);
        }

        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(GroupPermissionToJob entity) {
        super.attachEntity(entity);
        // Without this session the entity's relation getters throw a detached DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }

    /** @inheritdoc */
    @Override
    public GroupPermissionToJob readEntity(Cursor cursor, int offset) {
        // NULL columns become null Longs instead of 0.
        GroupPermissionToJob entity = new GroupPermissionToJob( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupPermissionId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // jobId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupPermissionToJob entity, int offset) {
        // Refreshes an existing instance in place using the same offsets.
        entity.setGroupPermissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJobId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(GroupPermissionToJob entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(GroupPermissionToJob entity) {
        // No entity has a key, because the key type is Void.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "group_GroupPermissionToJobList" to-many relationship of Groups. */
    public List<GroupPermissionToJob> _queryGroup_GroupPermissionToJobList(long groupPermissionId) {
        // Serializes the one-time build of the shared query.
        synchronized (this) {
            if (group_GroupPermissionToJobListQuery == null) {
                QueryBuilder<GroupPermissionToJob> queryBuilder = queryBuilder();
                // The null only reserves parameter 0, which every call replaces.
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                group_GroupPermissionToJobListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so concurrent callers can bind different ids; passing 3
        // lists all rows whose GROUP_PERMISSION_ID is 3.
        Query<GroupPermissionToJob> query = group_GroupPermissionToJobListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

    /** Internal query to resolve the "job_GroupPermissionToJobList" to-many relationship of Job. */
    public List<GroupPermissionToJob> _queryJob_GroupPermissionToJobList(long jobId) {
        synchronized (this) {
            if (job_GroupPermissionToJobListQuery == null) {
                QueryBuilder<GroupPermissionToJob> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.JobId.eq(null));
                job_GroupPermissionToJobListQuery = queryBuilder.build();
            }
        }
        // Thread-local copy of the cached job query, bound to the given job id; it returns an
        // empty list when nothing matches.
        Query<GroupPermissionToJob> query = job_GroupPermissionToJobListQuery.forCurrentThread();
        query.setParameter(0, jobId);
        return query.list();
    }

}
