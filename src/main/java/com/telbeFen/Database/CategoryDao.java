/*
 * Maps Category to the twenty-column CATEGORY table for greenDAO's AbstractDao. Each Properties
 * entry's ordinal is its column position. bindValues binds it at ordinal + 1, because SQLite
 * parameters start at 1, and both readEntity forms read it at offset + ordinal. Nullable fields
 * are bound only when non-null, so after clearBindings a null field is written as SQL NULL.
 * Booleans are stored as 1 or 0, and any non-zero value reads back as true. Two lazily built
 * queries list the categories linked to a given cost code id or standard category relation id.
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
 * DAO for table "CATEGORY".
*/
public class CategoryDao extends AbstractDao<Category, Long> implements IBaseDAO {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is the primary key, mapped to _id. Ordinals 0 to 19 must stay in the same
         * order as the CREATE TABLE columns, the bind indices and the cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * CostCodeId and StandardCategoryRelationId use primitive long, matching their NOT NULL
         * columns; every other property is a nullable wrapper type.
         */
        public final static Property CostCodeId = new Property(2, long.class, "costCodeId", false, "COST_CODE_ID");
        public final static Property StandardCategoryRelationId = new Property(3, long.class, "standardCategoryRelationId", false, "STANDARD_CATEGORY_RELATION_ID");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property Estimate = new Property(6, Double.class, "estimate", false, "ESTIMATE");
        public final static Property EstimateUnits = new Property(7, Double.class, "estimateUnits", false, "ESTIMATE_UNITS");
        public final static Property EstimateUOM = new Property(8, String.class, "estimateUOM", false, "ESTIMATE_UOM");
        public final static Property IsActive = new Property(9, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property HasExternalId = new Property(10, Boolean.class, "hasExternalId", false, "HAS_EXTERNAL_ID");
        public final static Property IsArchived = new Property(11, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(12, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(13, String.class, "name", false, "NAME");
        public final static Property PercentComplete = new Property(14, Double.class, "percentComplete", false, "PERCENT_COMPLETE");
        public final static Property Version = new Property(15, Long.class, "version", false, "VERSION");
        public final static Property JobServerKey = new Property(16, String.class, "jobServerKey", false, "JOB_SERVER_KEY");
        public final static Property CostCodeServerKey = new Property(17, String.class, "costCodeServerKey", false, "COST_CODE_SERVER_KEY");
        public final static Property StandardCategoryServerKey = new Property(18, String.class, "standardCategoryServerKey", false, "STANDARD_CATEGORY_SERVER_KEY");
        /**
         * Last ordinal 19, so isFavorite binds at index 20 and is read at offset + 19.
         */
        public final static Property IsFavorite = new Property(19, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Passed to every attached Category by attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by the matching _query method and reused afterwards, each with a single
     * placeholder parameter.
     */
    private Query<Category> costCode_CategoryListQuery;
    private Query<Category> standardCategory_CategoryListQuery;

    public CategoryDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the offsets used by readEntity and the indices used by
        // bindValues. COST_CODE_ID and STANDARD_CATEGORY_RELATION_ID are NOT NULL, and bindValues
        // always binds them, so inserts satisfy that constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"COST_CODE_ID\" INTEGER NOT NULL ," + // 2: costCodeId
                "\"STANDARD_CATEGORY_RELATION_ID\" INTEGER NOT NULL ," + // 3: standardCategoryRelationId
                "\"CODE\" TEXT," + // 4: code
                "\"DESC\" TEXT," + // 5: desc
                "\"ESTIMATE\" REAL," + // 6: estimate
                "\"ESTIMATE_UNITS\" REAL," + // 7: estimateUnits
                "\"ESTIMATE_UOM\" TEXT," + // 8: estimateUOM
                "\"IS_ACTIVE\" INTEGER," + // 9: isActive
                "\"HAS_EXTERNAL_ID\" INTEGER," + // 10: hasExternalId
                "\"IS_ARCHIVED\" INTEGER," + // 11: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 12: lastSyncedOn
                "\"NAME\" TEXT," + // 13: name
                "\"PERCENT_COMPLETE\" REAL," + // 14: percentComplete
                "\"VERSION\" INTEGER," + // 15: version
                "\"JOB_SERVER_KEY\" TEXT," + // 16: jobServerKey
                "\"COST_CODE_SERVER_KEY\" TEXT," + // 17: costCodeServerKey
                "\"STANDARD_CATEGORY_SERVER_KEY\" TEXT," + // 18: standardCategoryServerKey
                "\"IS_FAVORITE\" INTEGER);"); // 19: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // The statement is reused between entities. Clearing stops a field that is null now from
        // being written with the value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so on insert SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // Bound without a null check, matching the NOT NULL columns and the primitive long
        // property type; parameters 3 and 4 are always written.
        stmt.bindLong(3, entity.getCostCodeId());
        stmt.bindLong(4, entity.getStandardCategoryRelationId());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        Double estimate = entity.getEstimate();
        if (estimate != null) {
            stmt.bindDouble(7, estimate);
        }
 
        Double estimateUnits = entity.getEstimateUnits();
        if (estimateUnits != null) {
            stmt.bindDouble(8, estimateUnits);
        }
 
        String estimateUOM = entity.getEstimateUOM();
        if (estimateUOM != null) {
            stmt.bindString(9, estimateUOM);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans become INTEGER 1 or 0; for example, isActive true is bound as 1 at index
            // 10, and a null isActive leaves the column NULL.
            stmt.bindLong(10, isActive ? 1L: 0L);
        }
 
        Boolean hasExternalId = entity.getHasExternalId();
        if (hasExternalId != null) {
            stmt.bindLong(11, hasExternalId ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(12, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(13, lastSyncedOn);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        Double percentComplete = entity.getPercentComplete();
        if (percentComplete != null) {
            stmt.bindDouble(15, percentComplete);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(16, version);
        }
 
        String jobServerKey = entity.getJobServerKey();
        if (jobServerKey != null) {
            stmt.bindString(17, jobServerKey);
        }
 
        String costCodeServerKey = entity.getCostCodeServerKey();
        if (costCodeServerKey != null) {
            stmt.bindString(18, costCodeServerKey);
        }
 
        String standardCategoryServerKey = entity.getStandardCategoryServerKey();
        if (standardCategoryServerKey != null) {
            stmt.bindString(19, standardCategoryServerKey);
        }
 
        // isFavorite() is a Boolean here, so null leaves IS_FAVORITE as SQL NULL rather than 0.
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(20, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Category entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone from column offset + 0, so _id can be taken from a wider row; SQL
        // NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // offset lets a Category be read from part of a wider row; entity column n is always at
        // offset + n. The arguments must follow the constructor's parameter order, which mirrors
        // the ordinals.
        Category entity = new Category( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // costCodeId
            cursor.getLong(offset + 3), // standardCategoryRelationId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // estimate
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // estimateUnits
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // estimateUOM
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isActive
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // hasExternalId
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isArchived
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // lastSyncedOn
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // percentComplete
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // version
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // jobServerKey
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // costCodeServerKey
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // standardCategoryServerKey
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Refreshes an existing instance in place with the same mapping as the constructing form.
        // A change to the column list has to be made in both readEntity methods, in bindValues and
        // in createTable together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCostCodeId(cursor.getLong(offset + 2));
        entity.setStandardCategoryRelationId(cursor.getLong(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEstimate(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setEstimateUnits(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setEstimateUOM(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsActive(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setHasExternalId(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsArchived(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPercentComplete(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setVersion(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setJobServerKey(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCostCodeServerKey(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStandardCategoryServerKey(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFavorite(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // Called after insert; copies SQLite's row id into the entity so that a later save()
        // updates that row instead of inserting again.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Category entity) {
        // A null entity yields a null key rather than an exception; an entity never inserted may
        // also return null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update existing rows of this table.
        return true;
    }
    
    /** Internal query to resolve the "costCode_CategoryList" to-many relationship of CostCode. */
    public List<Category> _queryCostCode_CategoryList(long costCodeId) {
        // The lock covers only the lazy build, so one Query is built even if two threads make
        // their first call at once. The per-call work below runs outside it.
        synchronized (this) {
            if (costCode_CategoryListQuery == null) {
                QueryBuilder<Category> queryBuilder = queryBuilder();
                // eq(null) only creates placeholder parameter 0, which setParameter fills on every
                // call.
                queryBuilder.where(Properties.CostCodeId.eq(null));
                costCode_CategoryListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb another thread using the same query.
        Query<Category> query = costCode_CategoryListQuery.forCurrentThread();
        query.setParameter(0, costCodeId);
        // Returns every Category whose COST_CODE_ID equals the argument, e.g. 5 gives all rows
        // with COST_CODE_ID 5, or an empty list when none match.
        return query.list();
    }
    
    /** Internal query to resolve the "standardCategory_CategoryList" to-many relationship of StandardCategory. */
    public List<Category> _queryStandardCategory_CategoryList(long standardCategoryRelationId) {
        // Same lazy, locked build as the cost code query, but for the
        // STANDARD_CATEGORY_RELATION_ID column.
        synchronized (this) {
            if (standardCategory_CategoryListQuery == null) {
                QueryBuilder<Category> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.StandardCategoryRelationId.eq(null));
                standardCategory_CategoryListQuery = queryBuilder.build();
            }
        }
        // A per-thread copy again, filled with standardCategoryRelationId as parameter 0 before
        // listing the matching rows.
        Query<Category> query = standardCategory_CategoryListQuery.forCurrentThread();
        query.setParameter(0, standardCategoryRelationId);
        return query.list();
    }

}
