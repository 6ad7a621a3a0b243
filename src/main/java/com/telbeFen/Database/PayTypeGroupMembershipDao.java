/*
 * Maps PayTypeGroupMembership objects to the PAY_TYPE_GROUP_MEMBERSHIP SQLite table on top of
 * greenDAO's AbstractDao, keyed by the Long _id column. Properties, createTable, bindValues and
 * both readEntity methods must keep one column order: property index n is bind slot n+1 and cursor
 * offset n. Besides plain loading and saving, it offers cached, parameterized queries for the
 * memberships of one pay type or one group. A "deep" path joins PAY_TYPE and PAY_TYPE_GROUP into
 * one SELECT, so each membership comes back with both related objects already set. Implementing
 * IBaseDAO is what lets the entity's save(IBaseDAO) accept it.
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

public class PayTypeGroupMembershipDao extends AbstractDao<PayTypeGroupMembership, Long> implements IBaseDAO{

    public static final String TABLENAME = "PAY_TYPE_GROUP_MEMBERSHIP";

    /**
     * Properties of entity PayTypeGroupMembership.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 is the primary key (fourth argument true), stored in SQLite's _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * Primitive long because the column is NOT NULL; readEntity reads it without a null check.
         */
        public final static Property PayTypeId = new Property(2, long.class, "payTypeId", false, "PAY_TYPE_ID");
        public final static Property PayTypeGroupId = new Property(3, long.class, "payTypeGroupId", false, "PAY_TYPE_GROUP_ID");
        public final static Property Color = new Property(4, String.class, "color", false, "COLOR");
        public final static Property LastSyncedOn = new Property(5, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Order = new Property(6, Integer.class, "order", false, "ORDER");
    };

    /**
     * Needed by attachEntity and by the deep-loading methods; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once per DAO and then reused; forCurrentThread gives every thread its
     * own copy before the parameter is bound.
     */
    private Query<PayTypeGroupMembership> payType_PayTypeGroupMembershipListQuery;
    private Query<PayTypeGroupMembership> payTypeGroup_PayTypeGroupMembershipListQuery;

    /**
     * Text of the joined SELECT, built on first use and cached.
     */
    private String selectDeep;

    public PayTypeGroupMembershipDao(DaoConfig config) {
        super(config);
    }
    
    public PayTypeGroupMembershipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing if the table exists, so it can run on every
        // schema setup.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is quoted, which lets ORDER, an SQL keyword, serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "'PAY_TYPE_GROUP_MEMBERSHIP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'PAY_TYPE_ID' INTEGER NOT NULL ," + // 2: payTypeId
                "'PAY_TYPE_GROUP_ID' INTEGER NOT NULL ," + // 3: payTypeGroupId
                "'COLOR' TEXT," + // 4: color
                "'LAST_SYNCED_ON' INTEGER," + // 5: lastSyncedOn
                "'ORDER' INTEGER);"); // 6: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAY_TYPE_GROUP_MEMBERSHIP'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PayTypeGroupMembership entity) {
        // Slots left unbound after clearBindings are written as NULL; a null id therefore lets
        // SQLite assign a new row id, and null optional fields are stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Both foreign keys are always bound, since they are primitives and their columns are NOT
        // NULL.
        stmt.bindLong(3, entity.getPayTypeId());
        stmt.bindLong(4, entity.getPayTypeGroupId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(5, color);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(6, lastSyncedOn);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(7, order);
        }
    }

    @Override
    protected void attachEntity(PayTypeGroupMembership entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the session is handed on so its lazy
        // relations and active methods work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PayTypeGroupMembership readEntity(Cursor cursor, int offset) {
        // offset lets a row be read from the middle of a wider cursor, as the deep join does.
        PayTypeGroupMembership entity = new PayTypeGroupMembership( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // payTypeId
            cursor.getLong(offset + 3), // payTypeGroupId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // color
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastSyncedOn
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PayTypeGroupMembership entity, int offset) {
        // Refills an existing object in place and leaves its cached relations alone; the getters
        // catch stale caches by comparing resolved keys with the new ids.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPayTypeId(cursor.getLong(offset + 2));
        entity.setPayTypeGroupId(cursor.getLong(offset + 3));
        entity.setColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastSyncedOn(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PayTypeGroupMembership entity, long rowId) {
        // Writes the SQLite row id into the entity, which is how save() ends with a positive id
        // after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PayTypeGroupMembership entity) {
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
    
    /** Internal query for the memberships of the given pay type. */
    public List<PayTypeGroupMembership> _queryPayType_PayTypeGroupMembershipList(long payTypeId) {
        // The lock guards only the one-time build; listing runs on the per-thread copy.
        synchronized (this) {
            if (payType_PayTypeGroupMembershipListQuery == null) {
                QueryBuilder<PayTypeGroupMembership> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which setParameter fills below; e.g. calling with
                // 12 lists the rows whose PAY_TYPE_ID is 12.
                queryBuilder.where(Properties.PayTypeId.eq(null));
                payType_PayTypeGroupMembershipListQuery = queryBuilder.build();
            }
        }
        Query<PayTypeGroupMembership> query = payType_PayTypeGroupMembershipListQuery.forCurrentThread();
        query.setParameter(0, payTypeId);
        return query.list();
    }

    /** Internal query for the memberships of the given pay type group, ordered by "Order". */
    public List<PayTypeGroupMembership> _queryPayTypeGroup_PayTypeGroupMembershipList(long payTypeGroupId) {
        synchronized (this) {
            if (payTypeGroup_PayTypeGroupMembershipListQuery == null) {
                QueryBuilder<PayTypeGroupMembership> queryBuilder = queryBuilder();
                // Rows of one group come back in ascending ORDER; SQLite sorts rows with a null
                // order first.
                queryBuilder.where(Properties.PayTypeGroupId.eq(null)).orderAsc(Properties.Order);
                payTypeGroup_PayTypeGroupMembershipListQuery = queryBuilder.build();
            }
        }
        Query<PayTypeGroupMembership> query = payTypeGroup_PayTypeGroupMembershipListQuery.forCurrentThread();
        query.setParameter(0, payTypeGroupId);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column layout is all membership columns, then all PAY_TYPE columns, then all
            // PAY_TYPE_GROUP columns; loadCurrentDeep steps through the cursor using the same
            // widths.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPayTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPayTypeGroupDao().getAllColumns());
            builder.append(" FROM PAY_TYPE_GROUP_MEMBERSHIP T");
            // LEFT JOIN keeps a membership even when its pay type or group row is absent, leaving
            // those joined columns null.
            builder.append(" LEFT JOIN PAY_TYPE T0 ON T.'PAY_TYPE_ID'=T0.'_id'");
            builder.append(" LEFT JOIN PAY_TYPE_GROUP T1 ON T.'PAY_TYPE_GROUP_ID'=T1.'_id'");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PayTypeGroupMembership loadCurrentDeep(Cursor cursor, boolean lock) {
        PayTypeGroupMembership entity = loadCurrent(cursor, 0, lock);
        // The pay type block starts right after the membership columns, e.g. at 7, and the group
        // block starts after the pay type's column count.
        int offset = getAllColumns().length;

        PayType payType = loadCurrentOther(daoSession.getPayTypeDao(), cursor, offset);
         // setPayType throws on null, hence the check; when it is skipped, a later getPayType
         // loads by payTypeId instead.
         if(payType != null) {
            entity.setPayType(payType);
        }
        offset += daoSession.getPayTypeDao().getAllColumns().length;

        PayTypeGroup payTypeGroup = loadCurrentOther(daoSession.getPayTypeGroupDao(), cursor, offset);
         if(payTypeGroup != null) {
            entity.setPayTypeGroup(payTypeGroup);
        }

        return entity;    
    }

    public PayTypeGroupMembership loadDeep(Long key) {
        // Deep loading by key needs a single-column primary key, which _id is.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound string argument and matched against T._id.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null; more than one row for a primary key raises IllegalStateException.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock true takes the identity-scope lock for this single row, whereas the list loader
            // takes it once for the whole batch and passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PayTypeGroupMembership objects. */
    public List<PayTypeGroupMembership> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PayTypeGroupMembership> list = new ArrayList<PayTypeGroupMembership>(count);
        
        if (cursor.moveToFirst()) {
            // Locking once and reserving room for count entries avoids per-row locking; the
            // finally block releases the lock even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<PayTypeGroupMembership> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor in every case, so callers of queryDeep need not.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PayTypeGroupMembership> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT and must bring its own keyword, such
        // as "WHERE T.PAY_TYPE_ID=?"; names shared by the joined tables, such as _id, need the T,
        // T0 or T1 prefix.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
