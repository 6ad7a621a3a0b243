/*
 * Maps EquipmentComment objects to and from the EQUIPMENT_COMMENT SQLite table through the
 * greenDAO AbstractDao base class. The base class calls bindValues when writing a row, and calls
 * readKey and readEntity when reading one. Column positions must agree in four places: the
 * Properties ordinals, the CREATE TABLE column order, the cursor offsets, and the 1-based bind
 * indexes (ordinal plus one). Adding or reordering a column therefore means changing all four
 * together. Two lazily built, cached queries return a comment list filtered by EQUIPMENT_ID or by
 * GROUP_ID, with the value filled in on each call.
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
 * DAO for table "EQUIPMENT_COMMENT".
*/
public class EquipmentCommentDao extends AbstractDao<EquipmentComment, Long> implements IBaseDAO {

    /**
     * Matches the quoted table name used by createTable and dropTable, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "EQUIPMENT_COMMENT";

    /**
     * Properties of entity EquipmentComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key "_id". Each ordinal equals the cursor offset read in
         * readEntity and is one less than the bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * The primitive long type pairs with a NOT NULL column. This column is always bound and
         * read without a null check, while the boxed types beside it may be null.
         */
        public final static Property EquipmentId = new Property(2, long.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property GroupId = new Property(3, long.class, "groupId", false, "GROUP_ID");
        public final static Property Comment = new Property(4, String.class, "comment", false, "COMMENT");
        public final static Property CommentDate = new Property(5, Long.class, "commentDate", false, "COMMENT_DATE");
        /**
         * Boolean columns are stored as INTEGER 1 or 0, and a null Boolean leaves the column NULL.
         */
        public final static Property ExistsOnServer = new Property(6, Boolean.class, "existsOnServer", false, "EXISTS_ON_SERVER");
        public final static Property IsDirty = new Property(7, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastSyncedOn = new Property(8, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    };

    /**
     * Stays null when the single-argument constructor is used. attachEntity passes this value to
     * every entity as it is.
     */
    private DaoSession daoSession;

    /**
     * Built on first use inside the synchronized block of its query method and reused afterwards;
     * null until then.
     */
    private Query<EquipmentComment> equipment_EquipmentCommentListQuery;
    /**
     * Cached in the same way, for the query that filters on GROUP_ID.
     */
    private Query<EquipmentComment> generalLedgerAccount_EquipmentCommentListQuery;

    public EquipmentCommentDao(DaoConfig config) {
        super(config);
    }
    
    public EquipmentCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, "IF NOT EXISTS " lets the call run against a schema that already has the
        // table. With false, SQLite raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Properties ordinals, because readEntity reads by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_COMMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"EQUIPMENT_ID\" INTEGER NOT NULL ," + // 2: equipmentId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 3: groupId
                "\"COMMENT\" TEXT," + // 4: comment
                "\"COMMENT_DATE\" INTEGER," + // 5: commentDate
                "\"EXISTS_ON_SERVER\" INTEGER," + // 6: existsOnServer
                "\"IS_DIRTY\" INTEGER," + // 7: isDirty
                "\"LAST_SYNCED_ON\" INTEGER);"); // 8: lastSyncedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "EQUIPMENT_COMMENT". Without IF
        // EXISTS, SQLite fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_COMMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EquipmentComment entity) {
        // Needed because the statement is reused across rows and null fields below are skipped
        // rather than bound. Without clearing, a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL. SQLite then assigns a new rowid to the INTEGER
            // PRIMARY KEY, and that rowid comes back through updateKeyAfterInsert.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Both primitive ids are bound unconditionally, which satisfies their NOT NULL columns.
        stmt.bindLong(3, entity.getEquipmentId());
        stmt.bindLong(4, entity.getGroupId());
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }
 
        Long commentDate = entity.getCommentDate();
        if (commentDate != null) {
            stmt.bindLong(6, commentDate);
        }
 
        Boolean existsOnServer = entity.getExistsOnServer();
        if (existsOnServer != null) {
            // true is stored as 1 and false as 0. readEntity treats any nonzero value as true.
            stmt.bindLong(7, existsOnServer ? 1L: 0L);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(8, isDirty ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(9, lastSyncedOn);
        }
    }

    @Override
    protected void attachEntity(EquipmentComment entity) {
        // The base class step runs first, then the entity receives the session so it can reach its
        // own DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's starting offset. It gives null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentComment readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the EquipmentComment
        // constructor's parameters. offset lets the entity's columns start partway through a wider
        // cursor row.
        EquipmentComment entity = new EquipmentComment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // equipmentId
            cursor.getLong(offset + 3), // groupId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comment
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // commentDate
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // existsOnServer
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isDirty
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // lastSyncedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentComment entity, int offset) {
        // Refreshes an existing instance in place instead of creating a new one, using the same
        // offsets as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEquipmentId(cursor.getLong(offset + 2));
        entity.setGroupId(cursor.getLong(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommentDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // The stored integer becomes a Boolean: NULL gives null, 0 gives false, and anything else
        // gives true.
        entity.setExistsOnServer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsDirty(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EquipmentComment entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity. For example, inserting a comment with
        // a null id that lands in row 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentComment entity) {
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
        // Returning true lets the base class update and refresh entities of this type in place.
        return true;
    }
    
    /** Internal query to resolve the "equipment_EquipmentCommentList" to-many relationship of Equipment. */
    public List<EquipmentComment> _queryEquipment_EquipmentCommentList(long equipmentId) {
        // The lock on this covers only the one-time build, so two threads cannot both create and
        // store the shared query.
        synchronized (this) {
            if (equipment_EquipmentCommentListQuery == null) {
                QueryBuilder<EquipmentComment> queryBuilder = queryBuilder();
                // eq(null) creates parameter 0 as a placeholder. setParameter fills it with the
                // real equipment id on each call.
                queryBuilder.where(Properties.EquipmentId.eq(null));
                equipment_EquipmentCommentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query copy. Setting the parameter therefore
        // does not disturb a copy in use on another thread.
        Query<EquipmentComment> query = equipment_EquipmentCommentListQuery.forCurrentThread();
        query.setParameter(0, equipmentId);
        // Runs the query and returns every comment whose EQUIPMENT_ID matches; the list is empty
        // when none do.
        return query.list();
    }
    
    /** Internal query to resolve the "generalLedgerAccount_EquipmentCommentList" to-many relationship of GeneralLedgerAccount. */
    public List<EquipmentComment> _queryGeneralLedgerAccount_EquipmentCommentList(long groupId) {
        synchronized (this) {
            if (generalLedgerAccount_EquipmentCommentListQuery == null) {
                QueryBuilder<EquipmentComment> queryBuilder = queryBuilder();
                // Filters on the GROUP_ID column; parameter 0 receives the groupId argument below.
                queryBuilder.where(Properties.GroupId.eq(null));
                generalLedgerAccount_EquipmentCommentListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentComment> query = generalLedgerAccount_EquipmentCommentListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

}
