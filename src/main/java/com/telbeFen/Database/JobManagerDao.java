/*
 * Maps JobManager entities to and from rows of the JOB_MANAGER SQLite table for greenDAO. The
 * Properties ordinals set one column order that createTable, bindValues and both readEntity
 * methods follow: ordinal n is cursor offset n and statement parameter n+1, because SQLite
 * parameters start at 1. Entities loaded or inserted through the DAO get the session in
 * attachEntity. Two queries, each built on first use and then run on a per-thread copy, return the
 * managers linked to one job or to one user.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "JOB_MANAGER".
*/
public class JobManagerDao extends AbstractDao<JobManager, Long> {

    /**
     * The CREATE and DROP statements below spell the table name out, so renaming the table means
     * changing those literals as well.
     */
    public static final String TABLENAME = "JOB_MANAGER";

    /**
     * Properties of entity JobManager.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column; the true flag marks it as the primary key, and createTable
         * declares _id as INTEGER PRIMARY KEY, so SQLite assigns it when it is left unbound.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The three relation ids are primitive long because their columns are NOT NULL. bindValues
         * always binds them and readEntity reads them without a null check, so a zero id is stored
         * as 0, never as NULL.
         */
        public final static Property JobRelationId = new Property(1, long.class, "jobRelationId", false, "JOB_RELATION_ID");
        public final static Property JobManagerTypeId = new Property(2, long.class, "jobManagerTypeId", false, "JOB_MANAGER_TYPE_ID");
        public final static Property UserRelationId = new Property(3, long.class, "userRelationId", false, "USER_RELATION_ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and a null Boolean leaves the column
         * NULL.
         */
        public final static Property IsActive = new Property(4, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(5, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(6, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property JobServerKey = new Property(7, String.class, "jobServerKey", false, "JOB_SERVER_KEY");
        public final static Property JobManagerTypeServerKey = new Property(8, String.class, "jobManagerTypeServerKey", false, "JOB_MANAGER_TYPE_SERVER_KEY");
        public final static Property UserServerKey = new Property(9, String.class, "userServerKey", false, "USER_SERVER_KEY");
        public final static Property Version = new Property(10, Long.class, "version", false, "VERSION");
    };

    /**
     * Passed to each entity in attachEntity. It stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    /**
     * Each query is built by its _query method on first use and reused after that; it is assigned
     * only inside synchronized(this).
     */
    private Query<JobManager> job_JobManagerListQuery;
    private Query<JobManager> user_JobManagerListQuery;

    /**
     * Without a session, attachEntity hands entities a null session.
     */
    public JobManagerDao(DaoConfig config) {
        super(config);
    }
    
    public JobManagerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'JOB_MANAGER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'JOB_RELATION_ID' INTEGER NOT NULL ," + // 1: jobRelationId
                "'JOB_MANAGER_TYPE_ID' INTEGER NOT NULL ," + // 2: jobManagerTypeId
                "'USER_RELATION_ID' INTEGER NOT NULL ," + // 3: userRelationId
                "'IS_ACTIVE' INTEGER," + // 4: isActive
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 5: isArchived
                "'LAST_SYNCED_ON' INTEGER," + // 6: lastSyncedOn
                "'JOB_SERVER_KEY' TEXT," + // 7: jobServerKey
                "'JOB_MANAGER_TYPE_SERVER_KEY' TEXT," + // 8: jobManagerTypeServerKey
                "'USER_SERVER_KEY' TEXT," + // 9: userServerKey
                "'VERSION' INTEGER);"); // 10: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB_MANAGER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, JobManager entity) {
        // The statement is reused from one entity to the next, and null fields below are skipped
        // rather than bound. Clearing first turns every skipped parameter into NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getJobRelationId());
        stmt.bindLong(3, entity.getJobManagerTypeId());
        stmt.bindLong(4, entity.getUserRelationId());
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero stored value back into
            // true.
            stmt.bindLong(5, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(6, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(7, lastSyncedOn);
        }
 
        String jobServerKey = entity.getJobServerKey();
        if (jobServerKey != null) {
            stmt.bindString(8, jobServerKey);
        }
 
        String jobManagerTypeServerKey = entity.getJobManagerTypeServerKey();
        if (jobManagerTypeServerKey != null) {
            stmt.bindString(9, jobManagerTypeServerKey);
        }
 
        String userServerKey = entity.getUserServerKey();
        if (userServerKey != null) {
            stmt.bindString(10, userServerKey);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(11, version);
        }
    }

    @Override
    protected void attachEntity(JobManager entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and gives it the session, so the
        // entity can reach other DAOs; with the one-argument constructor this passes null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment that starts at offset, so a NULL _id
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobManager readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is the column order. A NULL in
        // a nullable column becomes null, while the three NOT NULL relation ids are read directly
        // as long. Boolean columns use getShort(...) != 0, so a stored 1 gives true, 0 gives false
        // and NULL stays null rather than false.
        JobManager entity = new JobManager( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // jobRelationId
            cursor.getLong(offset + 2), // jobManagerTypeId
            cursor.getLong(offset + 3), // userRelationId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isActive
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isArchived
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastSyncedOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // jobServerKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // jobManagerTypeServerKey
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userServerKey
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobManager entity, int offset) {
        // Refills an existing instance in place with the same offsets as the constructor-based
        // readEntity, so a column added to one method must be added to the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJobRelationId(cursor.getLong(offset + 1));
        entity.setJobManagerTypeId(cursor.getLong(offset + 2));
        entity.setUserRelationId(cursor.getLong(offset + 3));
        entity.setIsActive(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setJobServerKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJobManagerTypeServerKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserServerKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(JobManager entity, long rowId) {
        // Writes the row id SQLite generated back into the entity, so its id is no longer null
        // after insert and later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JobManager entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class accept update calls for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "jobManagerList" to-many relationship of Job. */
    public List<JobManager> _queryJob_JobManagerList(long jobRelationId) {
        // The lock covers only the one-time build, so concurrent first callers end up sharing a
        // single query.
        synchronized (this) {
            if (job_JobManagerListQuery == null) {
                QueryBuilder<JobManager> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call fills it in with setParameter.
                queryBuilder.where(Properties.JobRelationId.eq(null));
                job_JobManagerListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter does not disturb other threads running the same query.
        Query<JobManager> query = job_JobManagerListQuery.forCurrentThread();
        query.setParameter(0, jobRelationId);
        // Returns every JobManager whose JOB_RELATION_ID equals the given id, or an empty list
        // when none match.
        return query.list();
    }
    
    /** Internal query to resolve the "jobManagerList" to-many relationship of User. */
    public List<JobManager> _queryUser_JobManagerList(long userRelationId) {
        // Same build-once, per-thread-parameter pattern as _queryJob_JobManagerList, filtered on
        // USER_RELATION_ID instead.
        synchronized (this) {
            if (user_JobManagerListQuery == null) {
                QueryBuilder<JobManager> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserRelationId.eq(null));
                user_JobManagerListQuery = queryBuilder.build();
            }
        }
        Query<JobManager> query = user_JobManagerListQuery.forCurrentThread();
        query.setParameter(0, userRelationId);
        return query.list();
    }

}
