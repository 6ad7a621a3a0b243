/*
 * Maps ApprovalPath objects to rows of the APPROVAL_PATH SQLite table and back, on top of
 * greenDAO's AbstractDao. The column order is fixed in four places that must agree: the Properties
 * ordinals, the CREATE TABLE statement, bindValues and both readEntity forms. Five lazily built,
 * cached queries return the rows that share one foreign key value. Deep loading builds one LEFT
 * JOIN select over the five related tables. loadCurrentDeep then walks each joined row left to
 * right, advancing an offset by each related DAO's column count. The daoSession kept by the
 * two-argument constructor is read by attachEntity and by every deep-loading method.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.global.synchronization.IBaseDAO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "APPROVAL_PATH".
*/
public class ApprovalPathDao extends AbstractDao<ApprovalPath, Long> implements IBaseDAO {

    /**
     * The CREATE, DROP and deep-select SQL below spell this name out as a literal, so renaming the
     * table means changing each of those strings as well.
     */
    public static final String TABLENAME = "APPROVAL_PATH";

    /**
     * Properties of entity ApprovalPath.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal (the zero-based cursor column), Java type, field name,
         * primary-key flag and column name. Id is the only key and maps to "_id". Ordinals must
         * match the column order in createTable and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
        public final static Property GroupManagerTypeRelationId = new Property(3, Long.class, "groupManagerTypeRelationId", false, "GROUP_MANAGER_TYPE_RELATION_ID");
        public final static Property JobManagerTypeId = new Property(4, Long.class, "jobManagerTypeId", false, "JOB_MANAGER_TYPE_ID");
        public final static Property UserId = new Property(5, Long.class, "userId", false, "USER_ID");
        public final static Property GeneralLedgerAccountManagerTypeId = new Property(6, Long.class, "generalLedgerAccountManagerTypeId", false, "GENERAL_LEDGER_ACCOUNT_MANAGER_TYPE_ID");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, and a column can also be
         * NULL, so each flag has three states.
         */
        public final static Property CanApprove = new Property(7, Boolean.class, "canApprove", false, "CAN_APPROVE");
        public final static Property CanDeny = new Property(8, Boolean.class, "canDeny", false, "CAN_DENY");
        public final static Property CanEdit = new Property(9, Boolean.class, "canEdit", false, "CAN_EDIT");
        public final static Property CanPromote = new Property(10, Boolean.class, "canPromote", false, "CAN_PROMOTE");
        public final static Property CanReclaim = new Property(11, Boolean.class, "canReclaim", false, "CAN_RECLAIM");
        public final static Property LastSyncedOn = new Property(12, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Level = new Property(13, Integer.class, "level", false, "LEVEL");
        public final static Property PathType = new Property(14, String.class, "pathType", false, "PATH_TYPE");
        /**
         * The field name and the column name differ here, so raw SQL must use
         * GROUP_MANAGER_TYPE_SERVER_KEY, while Java code can use this Property.
         */
        public final static Property ManagerTypeServerKey = new Property(15, String.class, "managerTypeServerKey", false, "GROUP_MANAGER_TYPE_SERVER_KEY");
        public final static Property CanEditAttendance = new Property(16, Boolean.class, "canEditAttendance", false, "CAN_EDIT_ATTENDANCE");
    }

    /**
     * Set only by the two-argument constructor; attachEntity and all deep-loading methods read it.
     */
    private DaoSession daoSession;

    /**
     * One cached query per foreign key, created on first use inside synchronized(this) and reused
     * on every later call.
     */
    private Query<ApprovalPath> generalLedgerAccountManagerType_ApprovalPathListQuery;
    private Query<ApprovalPath> groups_ApprovalPathListQuery;
    private Query<ApprovalPath> groupManagerType_ApprovalPathListQuery;
    private Query<ApprovalPath> jobManagerType_ApprovalPathListQuery;
    private Query<ApprovalPath> user_ApprovalPathListQuery;

    /**
     * Leaves daoSession unset, so this form is suited only to plain loads that never reach the
     * session.
     */
    public ApprovalPathDao(DaoConfig config) {
        super(config);
    }
    
    public ApprovalPathDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'APPROVAL_PATH'
        // (", and with false it begins "CREATE TABLE 'APPROVAL_PATH' (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declares 17 columns at positions 0 to 16. '_id' INTEGER PRIMARY KEY makes the id the
        // SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "'APPROVAL_PATH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'GROUP_ID' INTEGER," + // 2: groupId
                "'GROUP_MANAGER_TYPE_RELATION_ID' INTEGER," + // 3: groupManagerTypeRelationId
                "'JOB_MANAGER_TYPE_ID' INTEGER," + // 4: jobManagerTypeId
                "'USER_ID' INTEGER," + // 5: userId
                "'GENERAL_LEDGER_ACCOUNT_MANAGER_TYPE_ID' INTEGER," + // 6: generalLedgerAccountManagerTypeId
                "'CAN_APPROVE' INTEGER," + // 7: canApprove
                "'CAN_DENY' INTEGER," + // 8: canDeny
                "'CAN_EDIT' INTEGER," + // 9: canEdit
                "'CAN_PROMOTE' INTEGER," + // 10: canPromote
                "'CAN_RECLAIM' INTEGER," + // 11: canReclaim
                "'LAST_SYNCED_ON' INTEGER," + // 12: lastSyncedOn
                "'LEVEL' INTEGER," + // 13: level
                "'PATH_TYPE' TEXT," + // 14: pathType
                "'GROUP_MANAGER_TYPE_SERVER_KEY' TEXT," + // 15: managerTypeServerKey
                "'CAN_EDIT_ATTENDANCE' INTEGER);"); // 16: canEditAttendance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields "DROP TABLE IF EXISTS 'APPROVAL_PATH'"; with false,
        // dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APPROVAL_PATH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ApprovalPath entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first makes each skipped parameter NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Each bind index is the Property ordinal plus one, because SQLite parameters are
        // one-based; the id has ordinal 0 and binds at 1. A null id stays NULL, which lets SQLite
        // pick the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
 
        Long groupManagerTypeRelationId = entity.getGroupManagerTypeRelationId();
        if (groupManagerTypeRelationId != null) {
            stmt.bindLong(4, groupManagerTypeRelationId);
        }
 
        Long jobManagerTypeId = entity.getJobManagerTypeId();
        if (jobManagerTypeId != null) {
            stmt.bindLong(5, jobManagerTypeId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
 
        Long generalLedgerAccountManagerTypeId = entity.getGeneralLedgerAccountManagerTypeId();
        if (generalLedgerAccountManagerTypeId != null) {
            stmt.bindLong(7, generalLedgerAccountManagerTypeId);
        }
 
        Boolean canApprove = entity.getCanApprove();
        if (canApprove != null) {
            // true binds 1 and false binds 0; a null flag stays NULL, so reading the row back
            // restores null instead of false.
            stmt.bindLong(8, canApprove ? 1l: 0l);
        }
 
        Boolean canDeny = entity.getCanDeny();
        if (canDeny != null) {
            stmt.bindLong(9, canDeny ? 1l: 0l);
        }
 
        Boolean canEdit = entity.getCanEdit();
        if (canEdit != null) {
            stmt.bindLong(10, canEdit ? 1l: 0l);
        }
 
        Boolean canPromote = entity.getCanPromote();
        if (canPromote != null) {
            stmt.bindLong(11, canPromote ? 1l: 0l);
        }
 
        Boolean canReclaim = entity.getCanReclaim();
        if (canReclaim != null) {
            stmt.bindLong(12, canReclaim ? 1l: 0l);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(13, lastSyncedOn);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            // The Integer level is widened to long for binding; readEntity narrows it back with
            // getInt.
            stmt.bindLong(14, level);
        }
 
        String pathType = entity.getPathType();
        if (pathType != null) {
            stmt.bindString(15, pathType);
        }
 
        String managerTypeServerKey = entity.getManagerTypeServerKey();
        if (managerTypeServerKey != null) {
            stmt.bindString(16, managerTypeServerKey);
        }
 
        Boolean canEditAttendance = entity.getCanEditAttendance();
        if (canEditAttendance != null) {
            // Last column: ordinal 16 binds at index 17, matching the 17 columns in createTable.
            stmt.bindLong(17, canEditAttendance ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(ApprovalPath entity) {
        // After the base class registers the entity, it is handed the session so it can reach
        // other DAOs later.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, at offset + 0; a NULL value
        // returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ApprovalPath readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the row; deep loads pass 0. Arguments
        // follow column order. A flag reads as getShort != 0, so 1 gives true, 0 gives false, any
        // other nonzero value also gives true, and NULL gives null.
        ApprovalPath entity = new ApprovalPath( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // groupManagerTypeRelationId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // jobManagerTypeId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // generalLedgerAccountManagerTypeId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // canApprove
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // canDeny
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // canEdit
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // canPromote
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // canReclaim
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // lastSyncedOn
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // level
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pathType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // managerTypeServerKey
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0 // canEditAttendance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ApprovalPath entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // and NULL handling as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGroupManagerTypeRelationId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setJobManagerTypeId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setGeneralLedgerAccountManagerTypeId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCanApprove(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCanDeny(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCanEdit(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCanPromote(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setCanReclaim(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLevel(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPathType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setManagerTypeServerKey(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCanEditAttendance(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ApprovalPath entity, long rowId) {
        // The rowid from the insert becomes the id; since '_id' is INTEGER PRIMARY KEY, the two
        // are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ApprovalPath entity) {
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
        // Returning true lets the base class run updates for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "generalLedgerAccountManagerType_ApprovalPathList" to-many relationship of GeneralLedgerAccountManagerType. */
    public List<ApprovalPath> _queryGeneralLedgerAccountManagerType_ApprovalPathList(Long generalLedgerAccountManagerTypeId) {
        // Building inside the lock creates one Query even when threads race. eq(null) only
        // reserves parameter slot 0. forCurrentThread gives each thread its own instance, so
        // setParameter on one thread does not change another's query. No ORDER BY is set, so row
        // order is not fixed.
        synchronized (this) {
            if (generalLedgerAccountManagerType_ApprovalPathListQuery == null) {
                QueryBuilder<ApprovalPath> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GeneralLedgerAccountManagerTypeId.eq(null));
                generalLedgerAccountManagerType_ApprovalPathListQuery = queryBuilder.build();
            }
        }
        Query<ApprovalPath> query = generalLedgerAccountManagerType_ApprovalPathListQuery.forCurrentThread();
        query.setParameter(0, generalLedgerAccountManagerTypeId);
        return query.list();
    }

    /** Internal query to resolve the "groups_ApprovalPathList" to-many relationship of Groups. */
    public List<ApprovalPath> _queryGroups_ApprovalPathList(Long groupId) {
        // Same lazy-build pattern as above, filtered on GROUP_ID; returns every row whose GROUP_ID
        // equals groupId.
        synchronized (this) {
            if (groups_ApprovalPathListQuery == null) {
                QueryBuilder<ApprovalPath> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_ApprovalPathListQuery = queryBuilder.build();
            }
        }
        Query<ApprovalPath> query = groups_ApprovalPathListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    /** Internal query to resolve the "groupManagerType_ApprovalPathList" to-many relationship of GroupManagerType. */
    public List<ApprovalPath> _queryGroupManagerType_ApprovalPathList(Long groupManagerTypeRelationId) {
        // Same pattern, filtered on GROUP_MANAGER_TYPE_RELATION_ID with groupManagerTypeRelationId
        // as parameter 0.
        synchronized (this) {
            if (groupManagerType_ApprovalPathListQuery == null) {
                QueryBuilder<ApprovalPath> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupManagerTypeRelationId.eq(null));
                groupManagerType_ApprovalPathListQuery = queryBuilder.build();
            }
        }
        Query<ApprovalPath> query = groupManagerType_ApprovalPathListQuery.forCurrentThread();
        query.setParameter(0, groupManagerTypeRelationId);
        return query.list();
    }

    /** Internal query to resolve the "jobManagerType_ApprovalPathList" to-many relationship of JobManagerType. */
    public List<ApprovalPath> _queryJobManagerType_ApprovalPathList(Long jobManagerTypeId) {
        // Same pattern, filtered on JOB_MANAGER_TYPE_ID with jobManagerTypeId as parameter 0.
        synchronized (this) {
            if (jobManagerType_ApprovalPathListQuery == null) {
                QueryBuilder<ApprovalPath> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.JobManagerTypeId.eq(null));
                jobManagerType_ApprovalPathListQuery = queryBuilder.build();
            }
        }
        Query<ApprovalPath> query = jobManagerType_ApprovalPathListQuery.forCurrentThread();
        query.setParameter(0, jobManagerTypeId);
        return query.list();
    }

    /** Internal query to resolve the "user_ApprovalPathList" to-many relationship of User. */
    public List<ApprovalPath> _queryUser_ApprovalPathList(Long userId) {
        // Same pattern, filtered on USER_ID with userId as parameter 0.
        synchronized (this) {
            if (user_ApprovalPathListQuery == null) {
                QueryBuilder<ApprovalPath> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                user_ApprovalPathListQuery = queryBuilder.build();
            }
        }
        Query<ApprovalPath> query = user_ApprovalPathListQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

    /**
     * Holds the deep SELECT text, built on the first call to getSelectDeep and returned unchanged
     * afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Alias T is this table and T0 to T4 are the related tables. Their columns are
            // appended in the same order that loadCurrentDeep reads them, so this order and that
            // method must change together.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGeneralLedgerAccountManagerTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGroupsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getGroupManagerTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getJobManagerTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getUserDao().getAllColumns());
            // LEFT JOIN keeps an approval path whose foreign key is NULL or points at no row; the
            // related table's columns are then all NULL in that row.
            builder.append(" FROM APPROVAL_PATH T");
            builder.append(" LEFT JOIN GENERAL_LEDGER_ACCOUNT_MANAGER_TYPE T0 ON T.'GENERAL_LEDGER_ACCOUNT_MANAGER_TYPE_ID'=T0.'_id'");
            builder.append(" LEFT JOIN GROUPS T1 ON T.'GROUP_ID'=T1.'_id'");
            builder.append(" LEFT JOIN GROUP_MANAGER_TYPE T2 ON T.'GROUP_MANAGER_TYPE_RELATION_ID'=T2.'_id'");
            builder.append(" LEFT JOIN JOB_MANAGER_TYPE T3 ON T.'JOB_MANAGER_TYPE_ID'=T3.'_id'");
            builder.append(" LEFT JOIN USER T4 ON T.'USER_ID'=T4.'_id'");
            // The trailing space lets callers append a clause directly: loadDeep adds "WHERE ",
            // and queryDeep adds the caller's text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ApprovalPath loadCurrentDeep(Cursor cursor, boolean lock) {
        // This entity's columns start at 0; lock true makes loadCurrent take the identity scope
        // lock itself for this single row.
        ApprovalPath entity = loadCurrent(cursor, 0, lock);
        // offset now points past this table's 17 columns, so the T0 block starts at 17; each step
        // below adds the previous related DAO's column count.
        int offset = getAllColumns().length;

        GeneralLedgerAccountManagerType generalLedgerAccountManagerType = loadCurrentOther(daoSession.getGeneralLedgerAccountManagerTypeDao(), cursor, offset);
        entity.setGeneralLedgerAccountManagerType(generalLedgerAccountManagerType);
        offset += daoSession.getGeneralLedgerAccountManagerTypeDao().getAllColumns().length;

        Groups groups = loadCurrentOther(daoSession.getGroupsDao(), cursor, offset);
        entity.setGroups(groups);
        offset += daoSession.getGroupsDao().getAllColumns().length;

        GroupManagerType groupManagerType = loadCurrentOther(daoSession.getGroupManagerTypeDao(), cursor, offset);
        entity.setGroupManagerType(groupManagerType);
        offset += daoSession.getGroupManagerTypeDao().getAllColumns().length;

        JobManagerType jobManagerType = loadCurrentOther(daoSession.getJobManagerTypeDao(), cursor, offset);
        entity.setJobManagerType(jobManagerType);
        offset += daoSession.getJobManagerTypeDao().getAllColumns().length;

        // Last block in the row, so the offset is not advanced further. The user goes through
        // setNamedUser.
        User namedUser = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setNamedUser(namedUser);

        return entity;    
    }

    public ApprovalPath loadDeep(Long key) {
        // Checks that the entity has exactly one primary key column before building a key-based
        // WHERE.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for the primary key column under alias T,
        // completing "... WHERE T.'_id'=?".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only string arguments, so the Long key is passed as its decimal text; for
        // example, 42 becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row throws with the actual count. Exactly one row
            // is read with the identity scope locked.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the early null return and the exception, so the cursor
            // is never left open.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ApprovalPath objects. */
    public List<ApprovalPath> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor yields an empty list.
        int count = cursor.getCount();
        List<ApprovalPath> list = new ArrayList<ApprovalPath>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // so loadCurrentDeep is called with lock false to avoid locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even when reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws, so callers pass ownership of the
     * cursor here.
     */
    protected List<ApprovalPath> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ApprovalPath> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select's trailing space, so it must carry its own
        // keyword and refer to columns by alias. For example, queryDeep("WHERE T.'USER_ID'=?",
        // "5") binds "5" to the ? and returns every matching path with its related objects.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
