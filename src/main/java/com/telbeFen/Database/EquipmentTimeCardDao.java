/*
 * Maps EquipmentTimeCard objects to rows of the EQUIPMENT_TIME_CARD SQLite table on top of
 * greenDAO's AbstractDao. Properties gives each of the 19 columns an ordinal, a Java type and a
 * column name. Writes go through bindValues and reads through readKey and readEntity, and all of
 * them rely on the column order that createTable declares. Nine cached queries each list cards by
 * one foreign-key column. The deep-load methods build one SELECT that LEFT JOINs the nine
 * referenced tables, then split each cursor row back into a card and its related entities using
 * the DaoSession from the two-argument constructor.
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
 * DAO for table "EQUIPMENT_TIME_CARD".
*/
public class EquipmentTimeCardDao extends AbstractDao<EquipmentTimeCard, Long> implements IBaseDAO {

    /**
     * Only TABLENAME is a constant. The table name is also spelled out in createTable, dropTable
     * and getSelectDeep, so renaming the table means changing all four.
     */
    public static final String TABLENAME = "EQUIPMENT_TIME_CARD";

    /**
     * Properties of entity EquipmentTimeCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the 0-based cursor column within the card's columns, and the SQLite bind
         * index is that ordinal plus one. The true flag marks _id as the primary key. Because the
         * type is Long, an entity with a null id can be inserted and SQLite assigns the rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The nine foreign-key properties through StandardCostCodeId use primitive long, so they
         * can never be null. This matches the NOT NULL columns in createTable, the unconditional
         * binds in bindValues and the unchecked getLong reads in readEntity.
         */
        public final static Property EquipmentId = new Property(1, long.class, "equipmentId", false, "EQUIPMENT_ID");
        public final static Property CategoryId = new Property(2, long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CostCodeId = new Property(3, long.class, "costCodeId", false, "COST_CODE_ID");
        public final static Property GeneralLedgerAccountId = new Property(4, long.class, "generalLedgerAccountId", false, "GENERAL_LEDGER_ACCOUNT_ID");
        public final static Property GroupId = new Property(5, long.class, "groupId", false, "GROUP_ID");
        public final static Property JobId = new Property(6, long.class, "jobId", false, "JOB_ID");
        public final static Property RevenueCodeId = new Property(7, long.class, "revenueCodeId", false, "REVENUE_CODE_ID");
        public final static Property StandardCategoryId = new Property(8, long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        public final static Property StandardCostCodeId = new Property(9, long.class, "standardCostCodeId", false, "STANDARD_COST_CODE_ID");
        /**
         * Properties 10 to 18 use wrapper types and may be null. A null value is skipped in
         * bindValues, so the column stores NULL, and readEntity maps NULL back to null.
         */
        public final static Property ServerKey = new Property(10, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property Code = new Property(11, String.class, "code", false, "CODE");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        /**
         * Boolean flags are stored as INTEGER 1 or 0, not as a SQL boolean type.
         */
        public final static Property IsArchived = new Property(13, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsDirty = new Property(14, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property LastEditOn = new Property(15, Long.class, "lastEditOn", false, "LAST_EDIT_ON");
        public final static Property LastSyncedOn = new Property(16, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property SyncAttempts = new Property(17, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property Version = new Property(18, Long.class, "version", false, "VERSION");
    }

    /**
     * Only the two-argument constructor sets this field. attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, and the last two call methods on it, so deep loads need a DAO
     * built with a session.
     */
    private DaoSession daoSession;

    /**
     * One cached query per foreign-key column, each built on its first call and reused afterwards.
     * Each holds a single placeholder parameter that is filled in per call.
     */
    private Query<EquipmentTimeCard> equipment_EquipmentTimeCardListQuery;
    private Query<EquipmentTimeCard> category_EquipmentTimeCardListQuery;
    private Query<EquipmentTimeCard> costCode_EquipmentTimeCardListQuery;
    private Query<EquipmentTimeCard> generalLedgerAccount_EquipmentTimeCardListQuery;
    private Query<EquipmentTimeCard> groups_EquipmentTimeCardListQuery;
    private Query<EquipmentTimeCard> job_EquipmentTimeCardListQuery;
    private Query<EquipmentTimeCard> revenueCode_EquipmentTimeCardListQuery;
    private Query<EquipmentTimeCard> standardCategory_EquipmentTimeCardListQuery;
    private Query<EquipmentTimeCard> standardCostCode_EquipmentTimeCardListQuery;

    /**
     * Leaves daoSession null, so entities attached through this instance get a null session.
     */
    public EquipmentTimeCardDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attached entities and deep loads can reach the other DAOs.
     */
    public EquipmentTimeCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running createTable on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes every index used elsewhere: bindValues binds at position+1 and
        // readEntity reads at offset+position. Inserting a column in the middle shifts all later
        // indices in those methods and in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_TIME_CARD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EQUIPMENT_ID\" INTEGER NOT NULL ," + // 1: equipmentId
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 2: categoryId
                "\"COST_CODE_ID\" INTEGER NOT NULL ," + // 3: costCodeId
                "\"GENERAL_LEDGER_ACCOUNT_ID\" INTEGER NOT NULL ," + // 4: generalLedgerAccountId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 5: groupId
                "\"JOB_ID\" INTEGER NOT NULL ," + // 6: jobId
                "\"REVENUE_CODE_ID\" INTEGER NOT NULL ," + // 7: revenueCodeId
                "\"STANDARD_CATEGORY_ID\" INTEGER NOT NULL ," + // 8: standardCategoryId
                "\"STANDARD_COST_CODE_ID\" INTEGER NOT NULL ," + // 9: standardCostCodeId
                "\"SERVER_KEY\" TEXT," + // 10: serverKey
                "\"CODE\" TEXT," + // 11: code
                "\"NAME\" TEXT," + // 12: name
                "\"IS_ARCHIVED\" INTEGER," + // 13: isArchived
                "\"IS_DIRTY\" INTEGER," + // 14: isDirty
                "\"LAST_EDIT_ON\" INTEGER," + // 15: lastEditOn
                "\"LAST_SYNCED_ON\" INTEGER," + // 16: lastSyncedOn
                "\"SYNC_ATTEMPTS\" INTEGER," + // 17: syncAttempts
                "\"VERSION\" INTEGER);"); // 18: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_TIME_CARD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EquipmentTimeCard entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without clearing, a null name would keep the previous entity's name instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so it binds as NULL. SQLite then picks the rowid
        // for the INTEGER PRIMARY KEY, and updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are the Properties ordinal plus one, since SQLite parameters start at 1.
        // For example, EquipmentId has ordinal 1 and is bound at 2, and Version has ordinal 18 and
        // is bound at 19.
        stmt.bindLong(2, entity.getEquipmentId());
        stmt.bindLong(3, entity.getCategoryId());
        stmt.bindLong(4, entity.getCostCodeId());
        stmt.bindLong(5, entity.getGeneralLedgerAccountId());
        stmt.bindLong(6, entity.getGroupId());
        stmt.bindLong(7, entity.getJobId());
        stmt.bindLong(8, entity.getRevenueCodeId());
        stmt.bindLong(9, entity.getStandardCategoryId());
        stmt.bindLong(10, entity.getStandardCostCodeId());
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(11, serverKey);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(12, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            // true is stored as 1 and false as 0. readEntity treats any nonzero value as true.
            stmt.bindLong(14, isArchived ? 1L: 0L);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(15, isDirty ? 1L: 0L);
        }
 
        Long lastEditOn = entity.getLastEditOn();
        if (lastEditOn != null) {
            stmt.bindLong(16, lastEditOn);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(17, lastSyncedOn);
        }
 
        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            // The Integer is widened to long for bindLong. It is read back with getInt.
            stmt.bindLong(18, syncAttempts);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(19, version);
        }
    }

    @Override
    protected void attachEntity(EquipmentTimeCard entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its relation accessors can reach the other DAOs.
        // With the one-argument constructor the session passed here is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the card's columns, at offset+0. A NULL _id yields a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentTimeCard readEntity(Cursor cursor, int offset) {
        // The offset lets a card be read from a wider row. The arguments must follow the
        // constructor's parameter order, which here matches the column order.
        EquipmentTimeCard entity = new EquipmentTimeCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // equipmentId
            cursor.getLong(offset + 2), // categoryId
            cursor.getLong(offset + 3), // costCodeId
            cursor.getLong(offset + 4), // generalLedgerAccountId
            cursor.getLong(offset + 5), // groupId
            cursor.getLong(offset + 6), // jobId
            cursor.getLong(offset + 7), // revenueCodeId
            cursor.getLong(offset + 8), // standardCategoryId
            cursor.getLong(offset + 9), // standardCostCodeId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // serverKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // code
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isArchived
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isDirty
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // lastEditOn
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // lastSyncedOn
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // syncAttempts
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentTimeCard entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column positions
        // and null handling as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEquipmentId(cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.getLong(offset + 2));
        entity.setCostCodeId(cursor.getLong(offset + 3));
        entity.setGeneralLedgerAccountId(cursor.getLong(offset + 4));
        entity.setGroupId(cursor.getLong(offset + 5));
        entity.setJobId(cursor.getLong(offset + 6));
        entity.setRevenueCodeId(cursor.getLong(offset + 7));
        entity.setStandardCategoryId(cursor.getLong(offset + 8));
        entity.setStandardCostCodeId(cursor.getLong(offset + 9));
        entity.setServerKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsArchived(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsDirty(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLastEditOn(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setLastSyncedOn(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSyncAttempts(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setVersion(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EquipmentTimeCard entity, long rowId) {
        // Copies the rowid returned by the insert into the entity, so a card inserted with a null
        // id has its assigned key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EquipmentTimeCard entity) {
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
        // Returning true lets AbstractDao run UPDATE statements for this table.
        return true;
    }
    
    /** Internal query for the equipment time cards of an Equipment. */
    public List<EquipmentTimeCard> _queryEquipment_EquipmentTimeCardList(long equipmentId) {
        // The lock covers only the one-time build, so two threads cannot both build and store the
        // query. The parameter is set on a per-thread copy outside the lock.
        synchronized (this) {
            if (equipment_EquipmentTimeCardListQuery == null) {
                QueryBuilder<EquipmentTimeCard> queryBuilder = queryBuilder();
                // eq(null) only reserves placeholder 0. The real equipmentId is bound on each call
                // below.
                queryBuilder.where(Properties.EquipmentId.eq(null));
                equipment_EquipmentTimeCardListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so concurrent callers setting
        // different ids do not overwrite each other's parameter.
        Query<EquipmentTimeCard> query = equipment_EquipmentTimeCardListQuery.forCurrentThread();
        query.setParameter(0, equipmentId);
        // An id with no matching cards returns an empty list.
        return query.list();
    }

    /** Internal query for the equipment time cards of a Category. */
    public List<EquipmentTimeCard> _queryCategory_EquipmentTimeCardList(long categoryId) {
        synchronized (this) {
            if (category_EquipmentTimeCardListQuery == null) {
                QueryBuilder<EquipmentTimeCard> queryBuilder = queryBuilder();
                // Same lazy build as the equipment query, filtering on CATEGORY_ID.
                queryBuilder.where(Properties.CategoryId.eq(null));
                category_EquipmentTimeCardListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeCard> query = category_EquipmentTimeCardListQuery.forCurrentThread();
        query.setParameter(0, categoryId);
        return query.list();
    }

    /** Internal query for the equipment time cards of a CostCode. */
    public List<EquipmentTimeCard> _queryCostCode_EquipmentTimeCardList(long costCodeId) {
        synchronized (this) {
            if (costCode_EquipmentTimeCardListQuery == null) {
                QueryBuilder<EquipmentTimeCard> queryBuilder = queryBuilder();
                // Filters on COST_CODE_ID, using the same build-once, bind-per-call pattern.
                queryBuilder.where(Properties.CostCodeId.eq(null));
                costCode_EquipmentTimeCardListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeCard> query = costCode_EquipmentTimeCardListQuery.forCurrentThread();
        query.setParameter(0, costCodeId);
        return query.list();
    }

    /** Internal query for the equipment time cards of a GeneralLedgerAccount. */
    public List<EquipmentTimeCard> _queryGeneralLedgerAccount_EquipmentTimeCardList(long generalLedgerAccountId) {
        synchronized (this) {
            if (generalLedgerAccount_EquipmentTimeCardListQuery == null) {
                QueryBuilder<EquipmentTimeCard> queryBuilder = queryBuilder();
                // Filters on GENERAL_LEDGER_ACCOUNT_ID.
                queryBuilder.where(Properties.GeneralLedgerAccountId.eq(null));
                generalLedgerAccount_EquipmentTimeCardListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeCard> query = generalLedgerAccount_EquipmentTimeCardListQuery.forCurrentThread();
        query.setParameter(0, generalLedgerAccountId);
        return query.list();
    }

    /** Internal query for the equipment time cards of a Groups entity. */
    public List<EquipmentTimeCard> _queryGroups_EquipmentTimeCardList(long groupId) {
        synchronized (this) {
            if (groups_EquipmentTimeCardListQuery == null) {
                QueryBuilder<EquipmentTimeCard> queryBuilder = queryBuilder();
                // Filters on GROUP_ID. The deep select joins this column to the GROUPS table.
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_EquipmentTimeCardListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeCard> query = groups_EquipmentTimeCardListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    /** Internal query for the equipment time cards of a Job. */
    public List<EquipmentTimeCard> _queryJob_EquipmentTimeCardList(long jobId) {
        synchronized (this) {
            if (job_EquipmentTimeCardListQuery == null) {
                QueryBuilder<EquipmentTimeCard> queryBuilder = queryBuilder();
                // Filters on JOB_ID.
                queryBuilder.where(Properties.JobId.eq(null));
                job_EquipmentTimeCardListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeCard> query = job_EquipmentTimeCardListQuery.forCurrentThread();
        query.setParameter(0, jobId);
        return query.list();
    }

    /** Internal query for the equipment time cards of a RevenueCode. */
    public List<EquipmentTimeCard> _queryRevenueCode_EquipmentTimeCardList(long revenueCodeId) {
        synchronized (this) {
            if (revenueCode_EquipmentTimeCardListQuery == null) {
                QueryBuilder<EquipmentTimeCard> queryBuilder = queryBuilder();
                // Filters on REVENUE_CODE_ID.
                queryBuilder.where(Properties.RevenueCodeId.eq(null));
                revenueCode_EquipmentTimeCardListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeCard> query = revenueCode_EquipmentTimeCardListQuery.forCurrentThread();
        query.setParameter(0, revenueCodeId);
        return query.list();
    }

    /** Internal query for the equipment time cards of a StandardCategory. */
    public List<EquipmentTimeCard> _queryStandardCategory_EquipmentTimeCardList(long standardCategoryId) {
        synchronized (this) {
            if (standardCategory_EquipmentTimeCardListQuery == null) {
                QueryBuilder<EquipmentTimeCard> queryBuilder = queryBuilder();
                // Filters on STANDARD_CATEGORY_ID.
                queryBuilder.where(Properties.StandardCategoryId.eq(null));
                standardCategory_EquipmentTimeCardListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeCard> query = standardCategory_EquipmentTimeCardListQuery.forCurrentThread();
        query.setParameter(0, standardCategoryId);
        return query.list();
    }

    /** Internal query for the equipment time cards of a StandardCostCode. */
    public List<EquipmentTimeCard> _queryStandardCostCode_EquipmentTimeCardList(long standardCostCodeId) {
        synchronized (this) {
            if (standardCostCode_EquipmentTimeCardListQuery == null) {
                QueryBuilder<EquipmentTimeCard> queryBuilder = queryBuilder();
                // Filters on STANDARD_COST_CODE_ID, the last of the nine foreign-key lookups.
                queryBuilder.where(Properties.StandardCostCodeId.eq(null));
                standardCostCode_EquipmentTimeCardListQuery = queryBuilder.build();
            }
        }
        Query<EquipmentTimeCard> query = standardCostCode_EquipmentTimeCardListQuery.forCurrentThread();
        query.setParameter(0, standardCostCodeId);
        return query.list();
    }

    /**
     * Holds the deep SELECT text, built on first use by getSelectDeep and reused for every later
     * deep query.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The SELECT lists the card's columns under alias T, then the columns of each related
            // table under T0 through T8. loadCurrentDeep walks the row in exactly this order, so
            // the two methods must change together.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEquipmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCostCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getGeneralLedgerAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getGroupsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getRevenueCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getStandardCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getStandardCostCodeDao().getAllColumns());
            // LEFT JOIN keeps a card whose referenced row does not exist. That table's columns are
            // then NULL in the result row.
            builder.append(" FROM EQUIPMENT_TIME_CARD T");
            builder.append(" LEFT JOIN EQUIPMENT T0 ON T.\"EQUIPMENT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN CATEGORY T1 ON T.\"CATEGORY_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN COST_CODE T2 ON T.\"COST_CODE_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN GENERAL_LEDGER_ACCOUNT T3 ON T.\"GENERAL_LEDGER_ACCOUNT_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN GROUPS T4 ON T.\"GROUP_ID\"=T4.\"_id\"");
            builder.append(" LEFT JOIN JOB T5 ON T.\"JOB_ID\"=T5.\"_id\"");
            builder.append(" LEFT JOIN REVENUE_CODE T6 ON T.\"REVENUE_CODE_ID\"=T6.\"_id\"");
            builder.append(" LEFT JOIN STANDARD_CATEGORY T7 ON T.\"STANDARD_CATEGORY_ID\"=T7.\"_id\"");
            builder.append(" LEFT JOIN STANDARD_COST_CODE T8 ON T.\"STANDARD_COST_CODE_ID\"=T8.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EquipmentTimeCard loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the card from the first columns at offset 0. The lock flag is passed through from
        // the caller.
        EquipmentTimeCard entity = loadCurrent(cursor, 0, lock);
        // The offset starts after the card's own columns and advances by each related DAO's column
        // count. For example, the card has 19 columns, so Equipment starts at index 19; if
        // Equipment has n columns, Category starts at 19+n.
        int offset = getAllColumns().length;

        Equipment equipment = loadCurrentOther(daoSession.getEquipmentDao(), cursor, offset);
        // The setter runs only for a non-null result, so a missing joined row leaves the relation
        // unset instead of setting it to null.
        if (equipment != null) {
            entity.setEquipment(equipment);
        }
        // Each advance must use the same DAO whose columns getSelectDeep appended at that
        // position, or every later relation reads the wrong columns.
        offset += daoSession.getEquipmentDao().getAllColumns().length;

        Category category = loadCurrentOther(daoSession.getCategoryDao(), cursor, offset);
        if (category != null) {
            entity.setCategory(category);
        }
        offset += daoSession.getCategoryDao().getAllColumns().length;

        CostCode costCode = loadCurrentOther(daoSession.getCostCodeDao(), cursor, offset);
        if (costCode != null) {
            entity.setCostCode(costCode);
        }
        offset += daoSession.getCostCodeDao().getAllColumns().length;

        GeneralLedgerAccount generalLedgerAccount = loadCurrentOther(daoSession.getGeneralLedgerAccountDao(), cursor, offset);
        if (generalLedgerAccount != null) {
            entity.setGeneralLedgerAccount(generalLedgerAccount);
        }
        offset += daoSession.getGeneralLedgerAccountDao().getAllColumns().length;

        Groups groups = loadCurrentOther(daoSession.getGroupsDao(), cursor, offset);
        if (groups != null) {
            entity.setGroups(groups);
        }
        offset += daoSession.getGroupsDao().getAllColumns().length;

        Job job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        if (job != null) {
            entity.setJob(job);
        }
        offset += daoSession.getJobDao().getAllColumns().length;

        RevenueCode revenueCode = loadCurrentOther(daoSession.getRevenueCodeDao(), cursor, offset);
        if (revenueCode != null) {
            entity.setRevenueCode(revenueCode);
        }
        offset += daoSession.getRevenueCodeDao().getAllColumns().length;

        StandardCategory standardCategory = loadCurrentOther(daoSession.getStandardCategoryDao(), cursor, offset);
        if (standardCategory != null) {
            entity.setStandardCategory(standardCategory);
        }
        offset += daoSession.getStandardCategoryDao().getAllColumns().length;

        // This is the last related table, so no further offset step is needed.
        StandardCostCode standardCostCode = loadCurrentOther(daoSession.getStandardCostCodeDao(), cursor, offset);
        if (standardCostCode != null) {
            entity.setStandardCostCode(standardCostCode);
        }

        return entity;    
    }

    public EquipmentTimeCard loadDeep(Long key) {
        // Throws unless the entity has exactly one primary-key column, which here is _id.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a T."_id"=? condition, so only the card's own key is matched and not the joined
        // tables' keys.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery accepts only string arguments, so the key is passed as text for the single
        // placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no card has this key, so the method returns null. More than one row
            // throws IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because only one entity is loaded and no batch lock is held.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new EquipmentTimeCard objects. */
    public List<EquipmentTimeCard> loadAllDeepFromCursor(Cursor cursor) {
        // Presizes the list to the cursor's row count. An empty cursor skips the loop and returns
        // an empty list without locking.
        int count = cursor.getCount();
        List<EquipmentTimeCard> list = new ArrayList<EquipmentTimeCard>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized with reserveRoom.
            // That is why each row below is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps an exception on one row from leaving the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even when reading throws. loadAllDeepFromCursor itself leaves the cursor
     * open for its caller.
     */
    protected List<EquipmentTimeCard> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EquipmentTimeCard> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the SELECT, so it should begin with WHERE and may use
        // the T and T0 to T8 aliases. For example, queryDeep("WHERE T.\"JOB_ID\"=?", "7") returns
        // the job-7 cards with their relations filled in.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
