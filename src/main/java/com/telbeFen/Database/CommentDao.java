/*
 * Maps Comment objects to rows of the COMMENT SQLite table through the greenDAO base class.
 * EMPLOYEE_ID, GROUP_ID and PUNCH_ID are primitive long properties backed by NOT NULL columns, so
 * they are always bound and read without a null check, while the other fields round-trip null as
 * SQL NULL. Each Property ordinal is the column position in createTable, the cursor offset in
 * readEntity and, plus one, the bind index in bindValues. Two lazily built shared queries list the
 * comments for one employee id or one group id. attachEntity hands each attached entity the DAO
 * session.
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
 * DAO for table "COMMENT".
*/
public class CommentDao extends AbstractDao<Comment, Long> implements IBaseDAO {

    /**
     * Table name, matching the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "COMMENT";

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * long.class rather than Long.class marks a required value; together with the NOT NULL
         * column this rules out a missing employee id, and the same holds for GroupId and PunchId.
         */
        public final static Property EmployeeId = new Property(2, long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property GroupId = new Property(3, long.class, "groupId", false, "GROUP_ID");
        public final static Property PunchId = new Property(4, long.class, "punchId", false, "PUNCH_ID");
        public final static Property Comment = new Property(5, String.class, "comment", false, "COMMENT");
        public final static Property CommentDate = new Property(6, Long.class, "commentDate", false, "COMMENT_DATE");
        public final static Property ExistsOnServer = new Property(7, Boolean.class, "existsOnServer", false, "EXISTS_ON_SERVER");
        /**
         * IsDirty and ExistsOnServer are Boolean properties stored as INTEGER 1 or 0, and as NULL
         * when unset.
         */
        public final static Property IsDirty = new Property(8, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastSyncedOn = new Property(9, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        /**
         * Integer property held in an INTEGER column; bindValues widens it with bindLong and
         * readEntity reads it back with getInt.
         */
        public final static Property SyncAttempts = new Property(10, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property EntryDate = new Property(11, Long.class, "entryDate", false, "ENTRY_DATE");
    };

    /**
     * null when the one-argument constructor is used, and then passed as null to each entity in
     * attachEntity.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once on first use by its _query method and then shared; creation is
     * serialised on this DAO.
     */
    private Query<Comment> employee_CommentsQuery;
    private Query<Comment> groups_CommentsQuery;

    public CommentDao(DaoConfig config) {
        super(config);
    }
    
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", which
        // leaves an existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Inserting a row with no value for EMPLOYEE_ID, GROUP_ID or PUNCH_ID fails the NOT NULL
        // constraint; the other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"EMPLOYEE_ID\" INTEGER NOT NULL ," + // 2: employeeId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 3: groupId
                "\"PUNCH_ID\" INTEGER NOT NULL ," + // 4: punchId
                "\"COMMENT\" TEXT," + // 5: comment
                "\"COMMENT_DATE\" INTEGER," + // 6: commentDate
                "\"EXISTS_ON_SERVER\" INTEGER," + // 7: existsOnServer
                "\"IS_DIRTY\" INTEGER," + // 8: isDirty
                "\"LAST_SYNCED_ON\" INTEGER," + // 9: lastSyncedOn
                "\"SYNC_ATTEMPTS\" INTEGER," + // 10: syncAttempts
                "\"ENTRY_DATE\" INTEGER);"); // 11: entryDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT\"";
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Comment entity) {
        // The statement may be reused, so old bindings are cleared; a null field skipped below
        // then stays NULL instead of carrying the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding is one-based, so ordinal 0 goes to index 1; a null id is left unbound, and
            // SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // The three required ids are bound unconditionally with no null check, matching their NOT
        // NULL columns.
        stmt.bindLong(3, entity.getEmployeeId());
        stmt.bindLong(4, entity.getGroupId());
        stmt.bindLong(5, entity.getPunchId());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(6, comment);
        }
 
        Long commentDate = entity.getCommentDate();
        if (commentDate != null) {
            stmt.bindLong(7, commentDate);
        }
 
        Boolean existsOnServer = entity.getExistsOnServer();
        if (existsOnServer != null) {
            // true is stored as 1 and false as 0; readEntity reads any non-zero value as true.
            stmt.bindLong(8, existsOnServer ? 1L: 0L);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(9, isDirty ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(10, lastSyncedOn);
        }
 
        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            // The Integer is widened to long for binding, so 3 attempts are stored as 3.
            stmt.bindLong(11, syncAttempts);
        }
 
        Long entryDate = entity.getEntryDate();
        if (entryDate != null) {
            // Last column: EntryDate has ordinal 11, binds at index 12 and is read at offset + 11.
            stmt.bindLong(12, entryDate);
        }
    }

    @Override
    protected void attachEntity(Comment entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, this stores the DAO session in it, or null if
        // no session was given.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, which start at offset in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from twelve columns starting at offset; NULL columns become null
        // fields, except the three required ids, which are read directly with getLong.
        Comment entity = new Comment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // employeeId
            cursor.getLong(offset + 3), // groupId
            cursor.getLong(offset + 4), // punchId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // comment
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // commentDate
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // existsOnServer
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isDirty
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastSyncedOn
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // syncAttempts
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // entryDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Refills an existing entity in place; every nullable field is reset, to null where the
        // column is NULL, so nothing from an earlier load remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmployeeId(cursor.getLong(offset + 2));
        entity.setGroupId(cursor.getLong(offset + 3));
        entity.setPunchId(cursor.getLong(offset + 4));
        entity.setComment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommentDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setExistsOnServer(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsDirty(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSyncAttempts(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setEntryDate(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Comment entity, long rowId) {
        // rowId equals the new _id because _id is INTEGER PRIMARY KEY, the alias of SQLite's
        // rowid; writing it back lets later updates and deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Comment entity) {
        // Returns null for a null entity and for an entity whose id has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class store the generated id into the entity after each insert via
        // updateKeyAfterInsert.
        return true;
    }
    
    /** Internal query to resolve the "employee_Comments" to-many relationship of Employee. */
    public List<Comment> _queryEmployee_Comments(long employeeId) {
        // The lock guards only the building of the shared query, so concurrent first calls create
        // it once; EmployeeId.eq(null) only reserves parameter 0.
        synchronized (this) {
            if (employee_CommentsQuery == null) {
                QueryBuilder<Comment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EmployeeId.eq(null));
                employee_CommentsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by this thread, so setParameter here does not
        // race with other threads; employeeId 42 returns every comment whose EMPLOYEE_ID is 42, or
        // an empty list if there are none.
        Query<Comment> query = employee_CommentsQuery.forCurrentThread();
        query.setParameter(0, employeeId);
        return query.list();
    }
    
    /** Internal query to resolve the "groups_Comments" to-many relationship of Groups. */
    public List<Comment> _queryGroups_Comments(long groupId) {
        // Same lazy, locked build as _queryEmployee_Comments, but filtered on GROUP_ID.
        synchronized (this) {
            if (groups_CommentsQuery == null) {
                QueryBuilder<Comment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_CommentsQuery = queryBuilder.build();
            }
        }
        // The per-thread instance takes groupId as parameter 0, so groupId 5 lists all comments
        // with GROUP_ID 5.
        Query<Comment> query = groups_CommentsQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

}
