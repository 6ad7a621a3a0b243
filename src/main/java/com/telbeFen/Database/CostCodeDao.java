/*
 * Maps CostCode objects to rows of the COST_CODE table on top of greenDAO's AbstractDao. It
 * provides schema helpers, a bindValues that writes 24 fields into a prepared statement, two
 * readEntity methods that read a cursor row, and key handling through the SQLite rowid. Each
 * field's ordinal ties together its Properties entry, its position in createTable, its bind index
 * (ordinal plus one) and its cursor offset. Doubles are stored as REAL and booleans as INTEGER 1
 * or 0, all nullable. It also answers one relation query, which lists the cost codes whose
 * JOB_RELATION_ID equals a given value, using a Query built once and then reused.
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
 * DAO for table "COST_CODE".
*/
public class CostCodeDao extends AbstractDao<CostCode, Long> implements IBaseDAO {

    /**
     * The bare table name; createTable and dropTable write the quoted name out themselves, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "COST_CODE";

    /**
     * Properties of entity CostCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal shared with createTable's column order, bindValues'
         * index minus one and readEntity's cursor offset. The fourth argument marks the primary
         * key, and the last is the column name that QueryBuilder conditions use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * JobRelationId is the column that _queryJob_CostCodeList filters on; createTable declares
         * no foreign key or index for it.
         */
        public final static Property JobRelationId = new Property(2, Long.class, "jobRelationId", false, "JOB_RELATION_ID");
        public final static Property StandardCostCodeRelationId = new Property(3, Long.class, "standardCostCodeRelationId", false, "STANDARD_COST_CODE_RELATION_ID");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        /**
         * DESC is an SQL keyword. createTable quotes every column name, which is what allows it as
         * a column name, and any hand-written SQL must quote it as well.
         */
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property IsActive = new Property(6, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(7, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(8, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Version = new Property(10, Long.class, "version", false, "VERSION");
        public final static Property EstimateUOM = new Property(11, String.class, "estimateUOM", false, "ESTIMATE_UOM");
        /**
         * Double properties map to REAL columns, are bound with bindDouble and are read back with
         * getDouble.
         */
        public final static Property PercentComplete = new Property(12, Double.class, "percentComplete", false, "PERCENT_COMPLETE");
        public final static Property ProductionUOM = new Property(13, String.class, "productionUOM", false, "PRODUCTION_UOM");
        public final static Property ProductionUnitsInPlace = new Property(14, Double.class, "productionUnitsInPlace", false, "PRODUCTION_UNITS_IN_PLACE");
        public final static Property Estimate = new Property(15, Double.class, "estimate", false, "ESTIMATE");
        public final static Property EstimateUnits = new Property(16, Double.class, "estimateUnits", false, "ESTIMATE_UNITS");
        /**
         * The Integer is kept in an INTEGER column and bound through bindLong.
         */
        public final static Property LaborUnitsEstimate = new Property(17, Integer.class, "laborUnitsEstimate", false, "LABOR_UNITS_ESTIMATE");
        public final static Property JobServerKey = new Property(18, String.class, "jobServerKey", false, "JOB_SERVER_KEY");
        public final static Property StandardCostCodeServerKey = new Property(19, String.class, "standardCostCodeServerKey", false, "STANDARD_COST_CODE_SERVER_KEY");
        public final static Property IsGroupCode = new Property(20, Boolean.class, "isGroupCode", false, "IS_GROUP_CODE");
        /**
         * The property name and the column name differ here: originalProductionUnitsEstimate is
         * stored in ORIGINAL_PRODUCTION_ESTIMATE, and conditions on this property are written
         * against that column.
         */
        public final static Property OriginalProductionUnitsEstimate = new Property(21, Double.class, "originalProductionUnitsEstimate", false, "ORIGINAL_PRODUCTION_ESTIMATE");
        /**
         * Likewise, productionEstimateUnits is stored in the PRODUCTION_ESTIMATE column.
         */
        public final static Property ProductionEstimateUnits = new Property(22, Double.class, "productionEstimateUnits", false, "PRODUCTION_ESTIMATE");
        /**
         * The last column (ordinal 23, bind index 24). Unlike the other booleans, the entity
         * accessors used for it are isFavorite and setFavorite.
         */
        public final static Property IsFavorite = new Property(23, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity hands it on as is.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryJob_CostCodeList and reused on later calls; the null check
     * and the assignment run inside synchronized(this).
     */
    private Query<CostCode> job_CostCodeListQuery;

    /**
     * No session is kept here, so entities attached by this instance receive a null session.
     */
    public CostCodeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it to each entity this DAO attaches.
     */
    public CostCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the ordinals used everywhere else. _id is INTEGER PRIMARY KEY,
        // an alias of the SQLite rowid, so an insert with no id gets a new key. The Double fields
        // use REAL and the booleans INTEGER, and no column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COST_CODE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_KEY\" TEXT," + // 1: serverKey
                "\"JOB_RELATION_ID\" INTEGER," + // 2: jobRelationId
                "\"STANDARD_COST_CODE_RELATION_ID\" INTEGER," + // 3: standardCostCodeRelationId
                "\"CODE\" TEXT," + // 4: code
                "\"DESC\" TEXT," + // 5: desc
                "\"IS_ACTIVE\" INTEGER," + // 6: isActive
                "\"IS_ARCHIVED\" INTEGER," + // 7: isArchived
                "\"LAST_SYNCED_ON\" INTEGER," + // 8: lastSyncedOn
                "\"NAME\" TEXT," + // 9: name
                "\"VERSION\" INTEGER," + // 10: version
                "\"ESTIMATE_UOM\" TEXT," + // 11: estimateUOM
                "\"PERCENT_COMPLETE\" REAL," + // 12: percentComplete
                "\"PRODUCTION_UOM\" TEXT," + // 13: productionUOM
                "\"PRODUCTION_UNITS_IN_PLACE\" REAL," + // 14: productionUnitsInPlace
                "\"ESTIMATE\" REAL," + // 15: estimate
                "\"ESTIMATE_UNITS\" REAL," + // 16: estimateUnits
                "\"LABOR_UNITS_ESTIMATE\" INTEGER," + // 17: laborUnitsEstimate
                "\"JOB_SERVER_KEY\" TEXT," + // 18: jobServerKey
                "\"STANDARD_COST_CODE_SERVER_KEY\" TEXT," + // 19: standardCostCodeServerKey
                "\"IS_GROUP_CODE\" INTEGER," + // 20: isGroupCode
                "\"ORIGINAL_PRODUCTION_ESTIMATE\" REAL," + // 21: originalProductionUnitsEstimate
                "\"PRODUCTION_ESTIMATE\" REAL," + // 22: productionEstimateUnits
                "\"IS_FAVORITE\" INTEGER);"); // 23: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COST_CODE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CostCode entity) {
        // The same statement is reused for many entities, so earlier bindings are cleared first.
        // Any field skipped below because it is null then binds as SQL NULL rather than keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so each field binds at its ordinal plus one: id at 1,
        // code (ordinal 4) at 5, isFavorite (ordinal 23) at 24. A null id leaves parameter 1 NULL,
        // letting SQLite choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        Long jobRelationId = entity.getJobRelationId();
        if (jobRelationId != null) {
            stmt.bindLong(3, jobRelationId);
        }
 
        Long standardCostCodeRelationId = entity.getStandardCostCodeRelationId();
        if (standardCostCodeRelationId != null) {
            stmt.bindLong(4, standardCostCodeRelationId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }
 
        // For example, isActive true binds 1L at index 7 and false binds 0L; readEntity turns any
        // nonzero value back into true.
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(7, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(8, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(9, lastSyncedOn);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(11, version);
        }
 
        String estimateUOM = entity.getEstimateUOM();
        if (estimateUOM != null) {
            stmt.bindString(12, estimateUOM);
        }
 
        // bindDouble stores the value as REAL, so fractional values such as 37.5 round-trip
        // unchanged through getDouble in readEntity.
        Double percentComplete = entity.getPercentComplete();
        if (percentComplete != null) {
            stmt.bindDouble(13, percentComplete);
        }
 
        String productionUOM = entity.getProductionUOM();
        if (productionUOM != null) {
            stmt.bindString(14, productionUOM);
        }
 
        Double productionUnitsInPlace = entity.getProductionUnitsInPlace();
        if (productionUnitsInPlace != null) {
            stmt.bindDouble(15, productionUnitsInPlace);
        }
 
        Double estimate = entity.getEstimate();
        if (estimate != null) {
            stmt.bindDouble(16, estimate);
        }
 
        Double estimateUnits = entity.getEstimateUnits();
        if (estimateUnits != null) {
            stmt.bindDouble(17, estimateUnits);
        }
 
        // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
        Integer laborUnitsEstimate = entity.getLaborUnitsEstimate();
        if (laborUnitsEstimate != null) {
            stmt.bindLong(18, laborUnitsEstimate);
        }
 
        String jobServerKey = entity.getJobServerKey();
        if (jobServerKey != null) {
            stmt.bindString(19, jobServerKey);
        }
 
        String standardCostCodeServerKey = entity.getStandardCostCodeServerKey();
        if (standardCostCodeServerKey != null) {
            stmt.bindString(20, standardCostCodeServerKey);
        }
 
        Boolean isGroupCode = entity.getIsGroupCode();
        if (isGroupCode != null) {
            stmt.bindLong(21, isGroupCode ? 1L: 0L);
        }
 
        Double originalProductionUnitsEstimate = entity.getOriginalProductionUnitsEstimate();
        if (originalProductionUnitsEstimate != null) {
            stmt.bindDouble(22, originalProductionUnitsEstimate);
        }
 
        Double productionEstimateUnits = entity.getProductionEstimateUnits();
        if (productionEstimateUnits != null) {
            stmt.bindDouble(23, productionEstimateUnits);
        }
 
        // The value is read through isFavorite() rather than a getIs getter. When it is null,
        // index 24 stays NULL after clearBindings.
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(24, isFavorite ? 1L: 0L);
        }
    }

    /**
     * Runs the base class bookkeeping first, then gives the entity this DAO's session, which is
     * null if the one-argument constructor was used.
     */
    @Override
    protected void attachEntity(CostCode entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, at offset + 0 because _id is the first column. A NULL column
        // gives null instead of the number getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CostCode readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column. With offset 3, id comes from
        // column 3 and isFavorite from column 26. Each column is checked with isNull so NULL
        // becomes Java null, and the argument order must match CostCode's constructor.
        CostCode entity = new CostCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // jobRelationId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // standardCostCodeRelationId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isActive
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isArchived
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastSyncedOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // version
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // estimateUOM
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // percentComplete
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // productionUOM
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // productionUnitsInPlace
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // estimate
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // estimateUnits
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // laborUnitsEstimate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // jobServerKey
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // standardCostCodeServerKey
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isGroupCode
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // originalProductionUnitsEstimate
            cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // productionEstimateUnits
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CostCode entity, int offset) {
        // Refills an existing object with the same offsets and NULL handling as the
        // constructor-based readEntity. Every field is overwritten, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJobRelationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStandardCostCodeRelationId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true, so 1 gives true, 0 gives false and NULL gives
        // null.
        entity.setIsActive(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setEstimateUOM(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // REAL columns come back through getDouble; a NULL column gives null, not 0.0.
        entity.setPercentComplete(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setProductionUOM(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProductionUnitsInPlace(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setEstimate(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setEstimateUnits(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setLaborUnitsEstimate(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setJobServerKey(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setStandardCostCodeServerKey(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsGroupCode(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setOriginalProductionUnitsEstimate(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setProductionEstimateUnits(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        // isFavorite comes from offset + 23, the last of the 24 columns, and goes to setFavorite,
        // the setter that pairs with the isFavorite getter used in bindValues.
        entity.setFavorite(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CostCode entity, long rowId) {
        // rowId is the key SQLite assigned, which is the _id value because of INTEGER PRIMARY KEY.
        // It is written back so the entity carries its key after insert, and it is also returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CostCode entity) {
        // Gives null both for a null entity and for one not yet inserted, whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that CostCode objects may be changed in place, which
        // updateKeyAfterInsert and the in-place readEntity both do.
        return true;
    }
    
    /** Internal query to resolve the "job_CostCodeList" to-many relationship of Job. */
    public List<CostCode> _queryJob_CostCodeList(Long jobRelationId) {
        // The lock keeps two threads from building the query at the same time. After the first
        // call it only guards a null check.
        synchronized (this) {
            if (job_CostCodeListQuery == null) {
                QueryBuilder<CostCode> queryBuilder = queryBuilder();
                // The eq condition gives the WHERE clause its single parameter, at index 0; each
                // call sets that parameter's value through setParameter below.
                queryBuilder.where(Properties.JobRelationId.eq(null));
                job_CostCodeListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance owned by the calling thread, so setting the
        // parameter here does not affect another thread's call.
        Query<CostCode> query = job_CostCodeListQuery.forCurrentThread();
        query.setParameter(0, jobRelationId);
        // Loads every row whose JOB_RELATION_ID equals the argument and returns them as a list,
        // which is empty when no row matches.
        return query.list();
    }

}
