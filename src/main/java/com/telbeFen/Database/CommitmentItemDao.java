/*
 * Maps rows of the COMMITMENT_ITEM table to CommitmentItem entities through greenDAO's
 * AbstractDao, with the column layout fixed by createTable. bindValues writes an entity into
 * statement parameters 1 to 22, and both readEntity methods read the same 22 columns back from a
 * cursor starting at a given offset. Both therefore depend on the Properties ordinals and the
 * createTable column order staying aligned. The per-parent list queries are built lazily, once
 * each, and then reused per thread with a new parameter. Deep loading builds one SELECT that LEFT
 * JOINs five related tables and walks the resulting row column block by column block to attach
 * those objects, which needs the DaoSession passed to the two-argument constructor.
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
 * Besides the AbstractDao contract with a Long key, the class is declared as an IBaseDAO so it can
 * be handled through that interface.
 */
public class CommitmentItemDao extends AbstractDao<CommitmentItem, Long> implements IBaseDAO
{

    /**
     * The same table name is also written out literally in createTable, dropTable and
     * getSelectDeep, so renaming the table means changing all four places.
     */
    public static final String TABLENAME = "COMMITMENT_ITEM";
    /**
     * The query fields start null and are each filled by the first call of the matching _query
     * method, inside synchronized (this); after that the built query is only read.
     */
    private Query<CommitmentItem> category_CommitmentItemListQuery;
    private Query<CommitmentItem> commitment_CommitmentItemListQuery;
    private Query<CommitmentItem> costCode_CommitmentItemListQuery;
    private Query<CommitmentItem> job_CommitmentItemListQuery;
    private Query<CommitmentItem> standardCategory_CommitmentItemListQuery;
    /**
     * Filled on the first getSelectDeep call and reused afterwards; the text only depends on the
     * column lists of this DAO and the related DAOs.
     */
    private String selectDeep;
    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity CommitmentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Each ordinal is the column's position in the table, equal to its cursor offset in
         * readEntity and one less than its bind index in bindValues; Id is the primary key stored
         * in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed with a primitive long (commitmentId and the four other parent ids) map
         * to NOT NULL columns, and bindValues binds them unconditionally.
         */
        public final static Property CommitmentId = new Property(1, long.class, "commitmentId", false, "COMMITMENT_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and may be NULL.
         */
        public final static Property IsActive = new Property(4, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(5, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(6, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property ServerKey = new Property(8, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Version = new Property(9, Long.class, "version", false, "VERSION");
        public final static Property JobId = new Property(10, long.class, "jobId", false, "JOB_ID");
        public final static Property CostCodeId = new Property(11, long.class, "costCodeId", false, "COST_CODE_ID");
        public final static Property CategoryId = new Property(12, long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property StandardCategoryId = new Property(13, long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        /**
         * The Double amount properties are stored as REAL columns and may be NULL; readEntity
         * returns null for a NULL value rather than 0.
         */
        public final static Property Amount = new Property(14, Double.class, "amount", false, "AMOUNT");
        public final static Property AmountInvoiced = new Property(15, Double.class, "amountInvoiced", false, "AMOUNT_INVOICED");
        public final static Property AmountPaid = new Property(16, Double.class, "amountPaid", false, "AMOUNT_PAID");
        public final static Property AmountRetained = new Property(17, Double.class, "amountRetained", false, "AMOUNT_RETAINED");
        public final static Property TaxAmount = new Property(18, Double.class, "taxAmount", false, "TAX_AMOUNT");
        public final static Property Units = new Property(19, Double.class, "units", false, "UNITS");
        public final static Property UnitCost = new Property(20, Double.class, "unitCost", false, "UNIT_COST");
        public final static Property RetainagePercent = new Property(21, Double.class, "retainagePercent", false, "RETAINAGE_PERCENT");
    }


    /**
     * With this constructor daoSession stays null, so the deep-loading methods, which fetch
     * related DAOs from daoSession, need the two-argument constructor instead.
     */
    public CommitmentItemDao(DaoConfig config)
    {
        super(config);
    }

    public CommitmentItemDao(DaoConfig config, DaoSession daoSession)
    {
        // Passing the session to super lets AbstractDao use it, and keeping a copy here lets this
        // class reach the related DAOs.
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists)
    {
        // With ifNotExists set, creating the table when it already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here is the order that bindValues, readEntity and the Properties
        // ordinals assume; adding or moving a column means updating all of them together.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMITMENT_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMMITMENT_ID\" INTEGER NOT NULL ," + // 1: commitmentId
                "\"CODE\" TEXT," + // 2: code
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"IS_ACTIVE\" INTEGER," + // 4: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 5: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 6: lastSyncedOn
                "\"NAME\" TEXT," + // 7: name
                "\"SERVER_KEY\" TEXT," + // 8: serverKey
                "\"VERSION\" INTEGER," + // 9: version
                "\"JOB_ID\" INTEGER NOT NULL ," + // 10: jobId
                "\"COST_CODE_ID\" INTEGER NOT NULL ," + // 11: costCodeId
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 12: categoryId
                "\"STANDARD_CATEGORY_ID\" INTEGER NOT NULL ," + // 13: standardCategoryId
                "\"AMOUNT\" REAL DEFAULT 0," + // 14: amount
                "\"AMOUNT_INVOICED\" REAL DEFAULT 0," + // 15: amountInvoiced
                "\"AMOUNT_PAID\" REAL DEFAULT 0," + // 16: amountPaid
                "\"AMOUNT_RETAINED\" REAL DEFAULT 0," + // 17: amountRetained
                "\"TAX_AMOUNT\" REAL DEFAULT 0," + // 18: taxAmount
                "\"UNITS\" REAL DEFAULT 0," + // 19: units
                "\"UNIT_COST\" REAL DEFAULT 0," + // 20: unitCost
                "\"RETAINAGE_PERCENT\" REAL DEFAULT 0);"); // 21: retainagePercent
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists)
    {
        // With ifExists set, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMITMENT_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommitmentItem entity)
    {
        // Clearing first matters because the statement is reused: a field that is null now leaves
        // its parameter unbound, which SQLite treats as NULL, rather than keeping a value bound
        // for an earlier entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so SQLite assigns a new rowid to the INTEGER
        // PRIMARY KEY column on insert; updateKeyAfterInsert then copies that rowid back into the
        // entity.
        Long id = entity.getId();
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        // commitmentId is a primitive, so it is always bound, matching its NOT NULL column.
        stmt.bindLong(2, entity.getCommitmentId());

        String code = entity.getCode();
        if (code != null)
        {
            stmt.bindString(3, code);
        }

        String description = entity.getDescription();
        if (description != null)
        {
            stmt.bindString(4, description);
        }

        Boolean isActive = entity.getIsActive();
        if (isActive != null)
        {
            // true is stored as 1 and false as 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(5, isActive ? 1L : 0L);
        }

        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null)
        {
            stmt.bindLong(6, isArchived ? 1L : 0L);
        }

        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null)
        {
            stmt.bindLong(7, lastSyncedOn);
        }

        String name = entity.getName();
        if (name != null)
        {
            stmt.bindString(8, name);
        }

        String serverKey = entity.getServerKey();
        if (serverKey != null)
        {
            stmt.bindString(9, serverKey);
        }

        Long version = entity.getVersion();
        if (version != null)
        {
            stmt.bindLong(10, version);
        }
        // The four parent ids are primitives and are always bound, in the column order used by
        // createTable.
        stmt.bindLong(11, entity.getJobId());
        stmt.bindLong(12, entity.getCostCodeId());
        stmt.bindLong(13, entity.getCategoryId());
        stmt.bindLong(14, entity.getStandardCategoryId());

        Double amount = entity.getAmount();
        if (amount != null)
        {
            // Doubles are bound as REAL; a null amount stays NULL in the row.
            stmt.bindDouble(15, amount);
        }

        Double amountInvoiced = entity.getAmountInvoiced();
        if (amountInvoiced != null)
        {
            stmt.bindDouble(16, amountInvoiced);
        }

        Double amountPaid = entity.getAmountPaid();
        if (amountPaid != null)
        {
            stmt.bindDouble(17, amountPaid);
        }

        Double amountRetained = entity.getAmountRetained();
        if (amountRetained != null)
        {
            stmt.bindDouble(18, amountRetained);
        }

        Double taxAmount = entity.getTaxAmount();
        if (taxAmount != null)
        {
            stmt.bindDouble(19, taxAmount);
        }

        Double units = entity.getUnits();
        if (units != null)
        {
            stmt.bindDouble(20, units);
        }

        Double unitCost = entity.getUnitCost();
        if (unitCost != null)
        {
            stmt.bindDouble(21, unitCost);
        }

        Double retainagePercent = entity.getRetainagePercent();
        if (retainagePercent != null)
        {
            // Parameter 22 is the last of the 22 columns, so the bind indexes run from 1 for _id
            // to 22 for retainagePercent.
            stmt.bindDouble(22, retainagePercent);
        }

    }

    @Override
    protected void attachEntity(CommitmentItem entity)
    {
        // The base class handles the identity scope first, and then the entity receives the
        // session held by this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // The key is the first column of the entity's block, so a row read at offset 22 takes its
        // key from column 22; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CommitmentItem readEntity(Cursor cursor, int offset)
    {
        // Reading relative to offset lets the same mapping serve a plain row (offset 0) or a block
        // inside a wider joined row. Nullable columns are checked with isNull first, so they come
        // back as null rather than 0, 0.0 or false.
        CommitmentItem entity = new CommitmentItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // commitmentId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isActive
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isArchived
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastSyncedOn
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serverKey
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // version
                cursor.getLong(offset + 10), // jobId
                cursor.getLong(offset + 11), // costCodeId
                cursor.getLong(offset + 12), // categoryId
                cursor.getLong(offset + 13), // standardCategoryId
                cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // amount
                cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // amountInvoiced
                cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // amountPaid
                cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // amountRetained
                cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // taxAmount
                cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // units
                cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // unitCost
                cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21) // retainagePercent
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CommitmentItem entity, int offset)
    {
        // Writes into an existing instance instead of creating one, using the same column-to-field
        // mapping and null handling as the constructor-based readEntity, so the two must be
        // changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommitmentId(cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsActive(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setServerKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersion(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setJobId(cursor.getLong(offset + 10));
        entity.setCostCodeId(cursor.getLong(offset + 11));
        entity.setCategoryId(cursor.getLong(offset + 12));
        entity.setStandardCategoryId(cursor.getLong(offset + 13));
        entity.setAmount(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setAmountInvoiced(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setAmountPaid(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setAmountRetained(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setTaxAmount(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setUnits(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setUnitCost(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setRetainagePercent(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
    }

    @Override
    protected Long updateKeyAfterInsert(CommitmentItem entity, long rowId)
    {
        // The rowid returned by the insert becomes the entity's id; for example, inserting an item
        // with a null id that SQLite stores as row 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(CommitmentItem entity)
    {
        // A null entity gives a null key instead of throwing.
        if (entity != null)
        {
            return entity.getId();
        } else
        {
            return null;
        }
    }

    /**
     * Returns the items whose COMMITMENT_ID equals the argument, or an empty list if there are
     * none. The query is built once with a placeholder value of null for its first parameter,
     * which setParameter(0, ...) replaces on every call.
     */
    public List<CommitmentItem> _queryCommitment_CommitmentItemList(long commitmentId)
    {
        // Locking on this DAO makes sure that only one thread builds the shared query when several
        // call this method for the first time at once.
        synchronized (this)
        {
            if (commitment_CommitmentItemListQuery == null)
            {
                QueryBuilder<CommitmentItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CommitmentId.eq(null));
                commitment_CommitmentItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the query, so setting the parameter
        // here cannot change a query another thread is running; for example, commitmentId 5 lists
        // rows with COMMITMENT_ID = 5.
        Query<CommitmentItem> query = commitment_CommitmentItemListQuery.forCurrentThread();
        query.setParameter(0, commitmentId);
        return query.list();
    }

    /**
     * Follows the same lazy-build and per-thread pattern as the commitment query, filtering on
     * JOB_ID; for example, jobId 7 returns every item with JOB_ID = 7.
     */
    public List<CommitmentItem> _queryJob_CommitmentItemList(long jobId)
    {
        synchronized (this)
        {
            if (job_CommitmentItemListQuery == null)
            {
                QueryBuilder<CommitmentItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.JobId.eq(null));
                job_CommitmentItemListQuery = queryBuilder.build();
            }
        }
        Query<CommitmentItem> query = job_CommitmentItemListQuery.forCurrentThread();
        query.setParameter(0, jobId);
        return query.list();
    }

    /**
     * Follows the same lazy-build and per-thread pattern, filtering on COST_CODE_ID.
     */
    public List<CommitmentItem> _queryCostCode_CommitmentItemList(long costCodeId)
    {
        synchronized (this)
        {
            if (costCode_CommitmentItemListQuery == null)
            {
                QueryBuilder<CommitmentItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CostCodeId.eq(null));
                costCode_CommitmentItemListQuery = queryBuilder.build();
            }
        }
        Query<CommitmentItem> query = costCode_CommitmentItemListQuery.forCurrentThread();
        query.setParameter(0, costCodeId);
        return query.list();
    }

    /**
     * Follows the same lazy-build and per-thread pattern, filtering on CATEGORY_ID.
     */
    public List<CommitmentItem> _queryCategory_CommitmentItemList(long categoryId)
    {
        synchronized (this)
        {
            if (category_CommitmentItemListQuery == null)
            {
                QueryBuilder<CommitmentItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CategoryId.eq(null));
                category_CommitmentItemListQuery = queryBuilder.build();
            }
        }
        Query<CommitmentItem> query = category_CommitmentItemListQuery.forCurrentThread();
        query.setParameter(0, categoryId);
        return query.list();
    }

    /**
     * Follows the same lazy-build and per-thread pattern, filtering on STANDARD_CATEGORY_ID.
     */
    public List<CommitmentItem> _queryStandardCategory_CommitmentItemList(long standardCategoryId)
    {
        synchronized (this)
        {
            if (standardCategory_CommitmentItemListQuery == null)
            {
                QueryBuilder<CommitmentItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCategoryId.eq(null));
                standardCategory_CommitmentItemListQuery = queryBuilder.build();
            }
        }
        Query<CommitmentItem> query = standardCategory_CommitmentItemListQuery.forCurrentThread();
        query.setParameter(0, standardCategoryId);
        return query.list();
    }

    /**
     * Builds the SELECT ... FROM ... LEFT JOIN prefix used by loadDeep and queryDeep. Its column
     * blocks appear in the order T, T0, T1, T2, T3, T4, which is exactly the order in which
     * loadCurrentDeep advances its offset, so the two must change together.
     */
    protected String getSelectDeep()
    {
        if (selectDeep == null)
        {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The item's own columns come first under alias T, so they start at cursor offset 0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCommitmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCostCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getStandardCategoryDao().getAllColumns());
            builder.append(" FROM COMMITMENT_ITEM T");
            // LEFT JOINs keep an item row even when a parent row is missing; that parent's block
            // of columns is then all NULL.
            builder.append(" LEFT JOIN COMMITMENT T0 ON T.\"COMMITMENT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN JOB T1 ON T.\"JOB_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN COST_CODE T2 ON T.\"COST_CODE_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN CATEGORY T3 ON T.\"CATEGORY_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN STANDARD_CATEGORY T4 ON T.\"STANDARD_CATEGORY_ID\"=T4.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly after the last join.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected CommitmentItem loadCurrentDeep(Cursor cursor, boolean lock)
    {
        // Reads the item's own columns from offset 0. The lock flag is passed through so a single
        // load can lock the identity scope itself, while the list loader, which already holds the
        // lock, passes false.
        CommitmentItem entity = loadCurrent(cursor, 0, lock);
        // The related blocks follow the item's columns; with this table's 22 columns the
        // Commitment block starts at offset 22, and each later block starts after the previous
        // one's column count.
        int offset = getAllColumns().length;

        Commitment commitment = loadCurrentOther(daoSession.getCommitmentDao(), cursor, offset);
        // When no related object is returned, the setter is skipped and the entity keeps whatever
        // relation it already had.
        if (commitment != null)
        {
            entity.setCommitment(commitment);
        }
        // The offset is advanced even when the commitment was null, because the joined columns are
        // present in every row whether they matched or not.
        offset += daoSession.getCommitmentDao().getAllColumns().length;

        Job job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        if (job != null)
        {
            entity.setJob(job);
        }
        offset += daoSession.getJobDao().getAllColumns().length;

        CostCode costcode = loadCurrentOther(daoSession.getCostCodeDao(), cursor, offset);
        if (costcode != null)
        {
            entity.setCostCode(costcode);
        }
        offset += daoSession.getCostCodeDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
        if (category != null)
        {
            entity.setCategory(category);
        }
        offset += daoSession.getCategoryDao().getAllColumns().length;

        StandardCategory standardCategory = loadCurrentOther(daoSession.getStandardCategoryDao(), cursor, offset);
        if (standardCategory != null)
        {
            entity.setStandardCategory(standardCategory);
        }

        return entity;
    }


    public CommitmentItem loadDeep(Long key)
    {
        // Deep loading by key assumes a single primary key column, which this table has in _id.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null)
        {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the item's primary key equality with alias T and one placeholder, which is bound
        // from the key below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is passed as its decimal string, the form rawQuery takes for selection
        // arguments.
        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try
        {
            // No matching row gives null, and more than one row gives an IllegalStateException
            // reporting the row count, so a returned entity always comes from a single row.
            boolean available = cursor.moveToFirst();
            if (!available)
            {
                return null;
            } else if (!cursor.isLast())
            {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because this single load does not hold the identity scope lock
            // beforehand.
            return loadCurrentDeep(cursor, true);
        } finally
        {
            // The cursor is closed in finally, so it is released on the null return, on the
            // exception and on success alike.
            cursor.close();
        }
    }


    public List<CommitmentItem> loadAllDeepFromCursor(Cursor cursor)
    {
        int count = cursor.getCount();
        // Sizing the list with the cursor's row count avoids regrowing it while rows are added.
        List<CommitmentItem> list = new ArrayList(count);

        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst())
        {
            if (identityScope != null)
            {
                // The scope is locked once for the whole loop and sized for count entries, which
                // is why each row is loaded with lock false; the finally block releases the lock
                // even if a row fails to load.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try
            {
                do
                {
                    list.add(loadCurrentDeep(cursor, false));
                }
                while (cursor.moveToNext());
            } finally
            {
                if (identityScope != null)
                {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Unlike loadAllDeepFromCursor, which leaves the cursor open for its caller, this closes the
     * cursor once reading ends or fails.
     */
    protected List<CommitmentItem> loadDeepAllAndCloseCursor(Cursor cursor)
    {
        try
        {
            return loadAllDeepFromCursor(cursor);
        } finally
        {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<CommitmentItem> queryDeep(String where, String... selectionArg)
    {
        // The where text is appended directly after the joins, so it must include the WHERE
        // keyword and refer to item columns through alias T; for example, where "WHERE
        // T.\"JOB_ID\"=?" with argument "7" returns the items of job 7 with their related objects
        // attached.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    protected boolean isEntityUpdateable()
    {
        return true;
    }

}
