/*
 * Maps StandardCategory entities to the SQLite table STANDARD_CATEGORY through greenDAO's
 * AbstractDao: it creates and drops the table, binds entity fields to insert and update
 * statements, and rebuilds entities from cursor rows, with booleans stored as 0/1 integers.
 * Entities passed to attachEntity get this DAO's session, so they can resolve relations and save,
 * update or delete themselves. It also offers a cached query for the categories of one group
 * permission, and "deep" loads that LEFT JOIN TIME_SETTING so each entity arrives with its time
 * setting already set. The column order in Properties, createTable, bindValues and both readEntity
 * methods must stay in step.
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
 * DAO for table "STANDARD_CATEGORY".
 */
public class StandardCategoryDao extends AbstractDao<StandardCategory, Long> implements IBaseDAO {

    public static final String TABLENAME = "STANDARD_CATEGORY";

    /**
     * Properties of entity StandardCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity and one less than the bind position
         * in bindValues, so Id is offset 0 and bind index 1; only Id is flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property TimeSettingId = new Property(2, Long.class, "timeSettingId", false, "TIME_SETTING_ID");
        public final static Property GroupPermissionId = new Property(3, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property Accumulation = new Property(4, String.class, "accumulation", false, "ACCUMULATION");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property IsActive = new Property(7, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(8, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(9, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Version = new Property(10, Long.class, "version", false, "VERSION");
        /**
         * IsFavorite is read through entity.isFavorite() and written through setFavorite, not
         * through a getX/setX pair like the other columns.
         */
        public final static Property IsFavorite = new Property(11, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    }

    /**
     * Stays null when the one-argument constructor is used; deep loads reach TimeSettingDao
     * through it, so they need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT prefix, built on first use by getSelectDeep and then reused.
     */
    private String selectDeep;

    public StandardCategoryDao(DaoConfig config) {
        super(config);
    }

    public StandardCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // 'STANDARD_CATEGORY'", so a second call does not fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'STANDARD_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: _id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'TIME_SETTING_ID' INTEGER," + // 2: timeSettingId
                "'GROUP_PERMISSION_ID' INTEGER," + // 3: groupPermissionId
                "'ACCUMULATION' TEXT," + // 4: accumulation
                "'CODE' TEXT," + // 5: code
                "'NAME' TEXT," + // 6: name
                "'IS_ACTIVE' INTEGER DEFAULT 0," + // 7: isActive
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 8: isArchived
                "'LAST_SYNCED_ON' INTEGER," + // 9: lastSyncedOn
                "'VERSION' INTEGER," + // 10: version
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 11: isFavorite DEFAULT 0
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STANDARD_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StandardCategory entity) {
        // The statement is reused across entities, and clearing it sets every parameter back to
        // NULL, so each field skipped below for being null is stored as NULL rather than as the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }

        Long timeSettingId = entity.getTimeSettingId();
        if (timeSettingId != null) {
            stmt.bindLong(3, timeSettingId);
        }

        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            stmt.bindLong(4, groupPermissionId);
        }

        String accumulation = entity.getAccumulation();
        if (accumulation != null) {
            stmt.bindString(5, accumulation);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(8, isActive ? 1L : 0L);
        }

        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(9, isArchived ? 1L : 0L);
        }

        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(10, lastSyncedOn);
        }

        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(11, version);
        }

        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(12, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(StandardCategory entity) {
        super.attachEntity(entity);
        // Runs after super.attachEntity so that every entity handed to it gets the session, which
        // its relation getters and delete, update and refresh need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primary key is the first column of the row, read from the given offset so the same
        // code works inside joined rows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public StandardCategory readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order exactly; a NULL column becomes null, not 0
        // or false.
        StandardCategory entity = new StandardCategory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // timeSettingId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Group Permission Id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accumulation
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // code
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
                (cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0), // isActive
                (cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0), // isArchived
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastSyncedOn
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // version
                (cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0) // isFavorite
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StandardCategory entity, int offset) {
        // Overwrites an existing instance in place, so callers keep the same object while its
        // fields are reloaded from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeSettingId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGroupPermissionId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAccumulation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsActive(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsArchived(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setFavorite(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StandardCategory entity, long rowId) {
        // The SQLite row id becomes the entity id, e.g. an insert that returns row id 7 leaves
        // getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StandardCategory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Built once and shared; each call then takes a per-thread copy of it.
     */
    private Query<StandardCategory> groupPermission_StandardCategoryListQuery;

    /** Internal query to resolve the "StandardCategoryList" to-many relationship of GroupPermission. */
    public List<StandardCategory> _queryGroupPermission_StandardCategoryList(Long groupPermissionId) {
        // Locks so that two threads calling for the first time do not both build and assign the
        // query.
        synchronized (this) {
            if (groupPermission_StandardCategoryListQuery == null) {
                QueryBuilder<StandardCategory> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, which setParameter replaces
                // on each call.
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                groupPermission_StandardCategoryListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by this thread, so setting the parameter does not
        // disturb a query running on another thread.
        Query<StandardCategory> query = groupPermission_StandardCategoryListQuery.forCurrentThread();
        query.setParameter(0, groupPermissionId);
        return query.list();
    }

    /**
     * Entities get the DAO session attached for active entity operations.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Builds the complex, raw SELECT query for deep entity loadDeep operations */
    protected String getSelectDeep() {
        // Produces "SELECT <T columns>,<T0 columns> FROM STANDARD_CATEGORY T LEFT JOIN
        // TIME_SETTING T0 ON T.'TIME_SETTING_ID'=T0.'_id' " with a trailing space, so callers can
        // append a WHERE clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTimeSettingDao().getAllColumns());
            builder.append(" FROM STANDARD_CATEGORY T");

            // A LEFT JOIN keeps categories that have no matching time setting; their T0 columns
            // are NULL.
            builder.append(" LEFT JOIN TIME_SETTING T0 ON");
            builder.append(" T.'TIME_SETTING_ID'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected StandardCategory loadCurrentDeep(Cursor cursor, boolean lock) {
        StandardCategory entity = loadCurrent(cursor, 0, lock);
        // The time setting columns start right after this entity's own columns; with twelve
        // properties, offset is 12.
        int offset = getAllColumns().length;

        TimeSetting timeSetting = loadCurrentOther(daoSession.getTimeSettingDao(), cursor, offset);
        // setTimeSetting also sets timeSettingId and the resolved key, so a later getTimeSetting
        // returns this object without another query.
        entity.setTimeSetting(timeSetting);
        return entity;
    }

    /** Loads the entity with the given key together with its time setting. */
    public StandardCategory loadDeep(Long key) {
        // Deep loads by key work only for a table with exactly one primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality on the T primary key column with one placeholder, which is bound to the
        // key's decimal string, e.g. 42 becomes "42".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[1];
        keyArray[0] = key.toString();
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // An empty result returns null, and more than one row throws, e.g. "Expected unique
            // result, but count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new StandardCategory objects. */
    public List<StandardCategory> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<StandardCategory> list = new ArrayList<StandardCategory>(count);

        // An empty cursor skips locking and yields an empty list sized 0.
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entities; each row is then loaded with lock false, since the lock is already held.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even when reading a row throws, so the identity scope is not left
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<StandardCategory> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<StandardCategory> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the deep prefix, so it must include the WHERE
        // keyword and refer to columns through the T or T0 aliases, e.g. "WHERE T.'SERVER_KEY' =
        // ?" with the server key as the argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
