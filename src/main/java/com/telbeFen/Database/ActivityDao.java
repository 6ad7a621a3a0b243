/*
 * Maps Activity entities to and from the SQLite table ACTIVITY through the greenDAO base class,
 * which calls bindValues to write a row and readKey or readEntity to build an entity from a
 * cursor; all three use the column order fixed by the Properties ordinals. A deep-load path builds
 * one SELECT that left-joins four related tables, and loadCurrentDeep then walks each cursor row
 * block by block to attach the related objects. The DaoSession given to the two-argument
 * constructor is shared state for the deep SQL, the deep loading and attachEntity. Four cached
 * queries list the activities that share one foreign-key value, and each call binds its id on a
 * copy of the query for the current thread.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "ACTIVITY".
*/
public class ActivityDao extends AbstractDao<Activity, Long> {

    /**
     * Name of the backing table; createTable, dropTable and the deep SELECT write the literal
     * 'ACTIVITY' themselves, so a rename has to touch those strings as well as this constant.
     */
    public static final String TABLENAME = "ACTIVITY";

    /**
     * Properties of entity Activity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset that readEntity uses and, plus one, the bind index in
         * bindValues, so ordinals must stay dense and in table-column order; the true flag marks
         * Id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        /**
         * The four foreign-key ids are primitive long, matching their NOT NULL columns, so
         * readEntity reads them without a null check and bindValues always binds them.
         */
        public final static Property TechnicianId = new Property(2, long.class, "technicianId", false, "TECHNICIAN_ID");
        public final static Property PayTypeId = new Property(3, long.class, "payTypeId", false, "PAY_TYPE_ID");
        public final static Property RepaireCodeId = new Property(4, long.class, "repaireCodeId", false, "REPAIRE_CODE_ID");
        public final static Property WorkorderId = new Property(5, long.class, "workorderId", false, "WORKORDER_ID");
        public final static Property BilledQuantity = new Property(6, Integer.class, "billedQuantity", false, "BILLED_QUANTITY");
        public final static Property BillingPreference = new Property(7, String.class, "billingPreference", false, "BILLING_PREFERENCE");
        public final static Property CompletedOn = new Property(8, Long.class, "completedOn", false, "COMPLETED_ON");
        public final static Property CostQuantity = new Property(9, Integer.class, "costQuantity", false, "COST_QUANTITY");
        public final static Property Desc = new Property(10, String.class, "desc", false, "DESC");
        public final static Property EstimatedHours = new Property(11, Integer.class, "estimatedHours", false, "ESTIMATED_HOURS");
        public final static Property EstimatedDate = new Property(12, Long.class, "estimatedDate", false, "ESTIMATED_DATE");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and a null Boolean is written as SQL
         * NULL.
         */
        public final static Property IsChargeable = new Property(13, Boolean.class, "isChargeable", false, "IS_CHARGEABLE");
        public final static Property IsCoveredByAgreement = new Property(14, Boolean.class, "isCoveredByAgreement", false, "IS_COVERED_BY_AGREEMENT");
        public final static Property IsDirty = new Property(15, Boolean.class, "isDirty", false, "IS_DIRTY");
        public final static Property IsReadOnly = new Property(16, Boolean.class, "isReadOnly", false, "IS_READ_ONLY");
        public final static Property LaborDate = new Property(17, Long.class, "laborDate", false, "LABOR_DATE");
        /**
         * Float properties live in REAL columns; they are bound as doubles and read back with
         * getFloat, so round trips keep float precision only.
         */
        public final static Property LaborSale = new Property(18, Float.class, "laborSale", false, "LABOR_SALE");
        public final static Property LastEditOn = new Property(19, Long.class, "lastEditOn", false, "LAST_EDIT_ON");
        public final static Property LastSyncedOn = new Property(20, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(21, String.class, "name", false, "NAME");
        public final static Property Order = new Property(22, Integer.class, "order", false, "ORDER");
        /**
         * PartsSale is typed String and stored as TEXT, so SQL comparisons and ordering on it are
         * textual, not numeric.
         */
        public final static Property PartsSale = new Property(23, String.class, "partsSale", false, "PARTS_SALE");
        public final static Property Priority = new Property(24, String.class, "priority", false, "PRIORITY");
        public final static Property QuentityUnitOfM = new Property(25, String.class, "quentityUnitOfM", false, "QUENTITY_UNIT_OF_M");
        public final static Property RateAgreementAl = new Property(26, Float.class, "rateAgreementAl", false, "RATE_AGREEMENT_AL");
        public final static Property RateAgreementAlt = new Property(27, Float.class, "rateAgreementAlt", false, "RATE_AGREEMENT_ALT");
        public final static Property RateAgreementL = new Property(28, Float.class, "rateAgreementL", false, "RATE_AGREEMENT_L");
        public final static Property RateAgreementParts = new Property(29, Float.class, "rateAgreementParts", false, "RATE_AGREEMENT_PARTS");
        public final static Property RateOvertimeAlt = new Property(30, Float.class, "rateOvertimeAlt", false, "RATE_OVERTIME_ALT");
        public final static Property RateOvertimeAlte = new Property(31, Float.class, "rateOvertimeAlte", false, "RATE_OVERTIME_ALTE");
        public final static Property RateOvertimeLabor = new Property(32, Float.class, "rateOvertimeLabor", false, "RATE_OVERTIME_LABOR");
        public final static Property RateOvertimeParts = new Property(33, Float.class, "rateOvertimeParts", false, "RATE_OVERTIME_PARTS");
        public final static Property RateRegularAl = new Property(34, Float.class, "rateRegularAl", false, "RATE_REGULAR_AL");
        public final static Property RateRegularAlte = new Property(35, Float.class, "rateRegularAlte", false, "RATE_REGULAR_ALTE");
        public final static Property RateRegularLabor = new Property(36, Float.class, "rateRegularLabor", false, "RATE_REGULAR_LABOR");
        public final static Property RateRegularParts = new Property(37, Float.class, "rateRegularParts", false, "RATE_REGULAR_PARTS");
        public final static Property SyncAttempts = new Property(38, Integer.class, "syncAttempts", false, "SYNC_ATTEMPTS");
        public final static Property Type = new Property(39, String.class, "type", false, "TYPE");
        public final static Property UnitCost = new Property(40, Float.class, "unitCost", false, "UNIT_COST");
        public final static Property UnitSale = new Property(41, Float.class, "unitSale", false, "UNIT_SALE");
        public final static Property Version = new Property(42, Long.class, "version", false, "VERSION");
        /**
         * WorkDate has ordinal 43, the last one, which gives 44 Activity columns; loadCurrentDeep
         * uses that count as the offset where the joined PayType columns begin.
         */
        public final static Property WorkDate = new Property(43, Long.class, "workDate", false, "WORK_DATE");
    }
;

    /**
     * Set only by the two-argument constructor; getSelectDeep, loadCurrentDeep and attachEntity
     * all dereference it, so those paths need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use and reused; the build is not synchronized, but two
     * threads racing would each produce the same string.
     */
    private String selectDeep;

    /**
     * Columns come out in the order ACTIVITY (alias T), PayType (T0), RepairCode (T1), Technician
     * (T2), WorkOrder (T3); loadCurrentDeep reads the row in exactly this order, so adding or
     * reordering a join means changing both methods together.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPayTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRepairCodeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getTechnicianDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getWorkOrderDao().getAllColumns());
            // LEFT JOIN keeps an activity in the result even when a related row is missing; the
            // related columns then come back as NULL.
            builder.append(" FROM ACTIVITY T");
            builder.append(" LEFT JOIN PAY_TYPE T0 ON T.'PAY_TYPE_ID'=T0.'_id'");
            builder.append(" LEFT JOIN REPAIR_CODE T1 ON T.'REPAIRE_CODE_ID'=T1.'_id'");
            builder.append(" LEFT JOIN TECHNICIAN T2 ON T.'TECHNICIAN_ID'=T2.'_id'");
            builder.append(" LEFT JOIN WORK_ORDER T3 ON T.'WORKORDER_ID'=T3.'_id'");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly to
            // the cached string.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Builds the Activity from the start of the row, then each related entity from its own column
     * block; lock is passed to loadCurrent for identity-scope locking and is false when the caller
     * already holds that lock.
     */
    protected Activity loadCurrentDeep(Cursor cursor, boolean lock) {
        Activity entity = loadCurrent(cursor, 0, lock);
        // Activity has 44 columns (ordinals 0 to 43), so the PayType block starts at index 44;
        // RepairCode then starts at 44 plus the PayType column count, and so on.
        int offset = getAllColumns().length;

        // loadCurrentOther gives null when the related key column at this offset is NULL, as after
        // an unmatched LEFT JOIN; the setter is then skipped and the entity's relation field is
        // left as it was.
        PayType payType = loadCurrentOther(daoSession.getPayTypeDao(), cursor, offset);
         if(payType != null) {
            entity.setPayType(payType);
        }
        // The offset moves past the PayType block even when payType was null, because its columns
        // are in the row either way.
        offset += daoSession.getPayTypeDao().getAllColumns().length;

        RepairCode repairCode = loadCurrentOther(daoSession.getRepairCodeDao(), cursor, offset);
         if(repairCode != null) {
            entity.setRepairCode(repairCode);
        }
        // Same step for the RepairCode block; the offset order here must follow the
        // SqlUtils.appendColumns order in getSelectDeep.
        offset += daoSession.getRepairCodeDao().getAllColumns().length;

        Technician technician = loadCurrentOther(daoSession.getTechnicianDao(), cursor, offset);
         if(technician != null) {
            entity.setTechnician(technician);
        }
        offset += daoSession.getTechnicianDao().getAllColumns().length;

        WorkOrder workOrder = loadCurrentOther(daoSession.getWorkOrderDao(), cursor, offset);
         if(workOrder != null) {
            entity.setWorkOrder(workOrder);
        }

        return entity;
    }

    /**
     * Returns the activity with the given primary key and its four related objects loaded from one
     * joined row, or null when the key is null or no row matches.
     */
    public Activity loadDeep(Long key) {
        // The base class rejects entities that do not have exactly one primary-key column; for
        // Activity that column is _id.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a T-qualified equality with a ? placeholder for the single key column; the alias is
        // needed because every joined table also has an _id column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // rawQuery takes only string arguments; SQLite applies the column's INTEGER affinity when
        // comparing, so the text "42" matches the row whose _id is 42.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No first row means no match, so the method returns null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no identity-scope lock is held around this single load.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Activity objects. */
    public List<Activity> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and the identity-scope reservation; with zero rows
        // moveToFirst fails and an empty list is returned without touching the scope or its lock.
        int count = cursor.getCount();
        List<Activity> list = new ArrayList<Activity>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope lock is taken once for the whole loop, which is why each row is loaded
                // with lock false; it is released in the finally block even if a row fails. This
                // method does not close the cursor.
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
    
    /**
     * Same as loadAllDeepFromCursor, but the cursor is closed afterwards whether loading succeeds
     * or throws.
     */
    protected List<Activity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Activity> queryDeep(String where, String... selectionArg) {
        // The where text is appended after the cached SELECT and its trailing space, so it must
        // start with a clause keyword such as WHERE and refer to columns through the T and T0 to
        // T3 aliases; selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * With this constructor daoSession stays null, so the deep methods and attachEntity cannot be
     * used.
     */
    public ActivityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The base class also receives the session; this field keeps a typed reference so the related
     * DAOs can be reached through it.
     */
    public ActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, the bind indices and the readEntity
        // offsets; only _id and the four foreign keys carry constraints, and the rest accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'ACTIVITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'TECHNICIAN_ID' INTEGER NOT NULL ," + // 2: technicianId
                "'PAY_TYPE_ID' INTEGER NOT NULL ," + // 3: payTypeId
                "'REPAIRE_CODE_ID' INTEGER NOT NULL ," + // 4: repaireCodeId
                "'WORKORDER_ID' INTEGER NOT NULL ," + // 5: workorderId
                "'BILLED_QUANTITY' INTEGER," + // 6: billedQuantity
                "'BILLING_PREFERENCE' TEXT," + // 7: billingPreference
                "'COMPLETED_ON' INTEGER," + // 8: completedOn
                "'COST_QUANTITY' INTEGER," + // 9: costQuantity
                "'DESC' TEXT," + // 10: desc
                "'ESTIMATED_HOURS' INTEGER," + // 11: estimatedHours
                "'ESTIMATED_DATE' INTEGER," + // 12: estimatedDate
                "'IS_CHARGEABLE' INTEGER," + // 13: isChargeable
                "'IS_COVERED_BY_AGREEMENT' INTEGER," + // 14: isCoveredByAgreement
                "'IS_DIRTY' INTEGER," + // 15: isDirty
                "'IS_READ_ONLY' INTEGER," + // 16: isReadOnly
                "'LABOR_DATE' INTEGER," + // 17: laborDate
                "'LABOR_SALE' REAL," + // 18: laborSale
                "'LAST_EDIT_ON' INTEGER," + // 19: lastEditOn
                "'LAST_SYNCED_ON' INTEGER," + // 20: lastSyncedOn
                "'NAME' TEXT," + // 21: name
                "'ORDER' INTEGER," + // 22: order
                "'PARTS_SALE' TEXT," + // 23: partsSale
                "'PRIORITY' TEXT," + // 24: priority
                "'QUENTITY_UNIT_OF_M' TEXT," + // 25: quentityUnitOfM
                "'RATE_AGREEMENT_AL' REAL," + // 26: rateAgreementAl
                "'RATE_AGREEMENT_ALT' REAL," + // 27: rateAgreementAlt
                "'RATE_AGREEMENT_L' REAL," + // 28: rateAgreementL
                "'RATE_AGREEMENT_PARTS' REAL," + // 29: rateAgreementParts
                "'RATE_OVERTIME_ALT' REAL," + // 30: rateOvertimeAlt
                "'RATE_OVERTIME_ALTE' REAL," + // 31: rateOvertimeAlte
                "'RATE_OVERTIME_LABOR' REAL," + // 32: rateOvertimeLabor
                "'RATE_OVERTIME_PARTS' REAL," + // 33: rateOvertimeParts
                "'RATE_REGULAR_AL' REAL," + // 34: rateRegularAl
                "'RATE_REGULAR_ALTE' REAL," + // 35: rateRegularAlte
                "'RATE_REGULAR_LABOR' REAL," + // 36: rateRegularLabor
                "'RATE_REGULAR_PARTS' REAL," + // 37: rateRegularParts
                "'SYNC_ATTEMPTS' INTEGER," + // 38: syncAttempts
                "'TYPE' TEXT," + // 39: type
                "'UNIT_COST' REAL," + // 40: unitCost
                "'UNIT_SALE' REAL," + // 41: unitSale
                "'VERSION' INTEGER," + // 42: version
                "'WORK_DATE' INTEGER);"); // 43: workDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACTIVITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Activity entity) {
        // Clearing first matters because the statement is reused: a null field below is simply
        // left unbound, and after clearBindings an unbound parameter is NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind index is the property ordinal plus one because SQLite parameters start at 1; a
            // null id stays NULL, and SQLite then assigns a new rowid for the INTEGER PRIMARY KEY
            // column on insert.
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // The four foreign keys are primitive longs and always bound, so a NOT NULL violation
        // cannot come from this code; an unset id is bound as 0.
        stmt.bindLong(3, entity.getTechnicianId());
        stmt.bindLong(4, entity.getPayTypeId());
        stmt.bindLong(5, entity.getRepaireCodeId());
        stmt.bindLong(6, entity.getWorkorderId());
 
        Integer billedQuantity = entity.getBilledQuantity();
        if (billedQuantity != null) {
            stmt.bindLong(7, billedQuantity);
        }
 
        String billingPreference = entity.getBillingPreference();
        if (billingPreference != null) {
            stmt.bindString(8, billingPreference);
        }
 
        Long completedOn = entity.getCompletedOn();
        if (completedOn != null) {
            stmt.bindLong(9, completedOn);
        }
 
        Integer costQuantity = entity.getCostQuantity();
        if (costQuantity != null) {
            stmt.bindLong(10, costQuantity);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(11, desc);
        }
 
        Integer estimatedHours = entity.getEstimatedHours();
        if (estimatedHours != null) {
            stmt.bindLong(12, estimatedHours);
        }
 
        Long estimatedDate = entity.getEstimatedDate();
        if (estimatedDate != null) {
            stmt.bindLong(13, estimatedDate);
        }
 
        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            // Booleans are written as 1 or 0; readEntity turns any non-zero stored value back into
            // true.
            stmt.bindLong(14, isChargeable ? 1l: 0l);
        }
 
        Boolean isCoveredByAgreement = entity.getIsCoveredByAgreement();
        if (isCoveredByAgreement != null) {
            stmt.bindLong(15, isCoveredByAgreement ? 1l: 0l);
        }
 
        Boolean isDirty = entity.getIsDirty();
        if (isDirty != null) {
            stmt.bindLong(16, isDirty ? 1l: 0l);
        }
 
        Boolean isReadOnly = entity.getIsReadOnly();
        if (isReadOnly != null) {
            stmt.bindLong(17, isReadOnly ? 1l: 0l);
        }
 
        Long laborDate = entity.getLaborDate();
        if (laborDate != null) {
            stmt.bindLong(18, laborDate);
        }
 
        Float laborSale = entity.getLaborSale();
        if (laborSale != null) {
            // The Float is widened to double for binding; readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(19, laborSale);
        }
 
        Long lastEditOn = entity.getLastEditOn();
        if (lastEditOn != null) {
            stmt.bindLong(20, lastEditOn);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(21, lastSyncedOn);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(22, name);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(23, order);
        }
 
        String partsSale = entity.getPartsSale();
        if (partsSale != null) {
            stmt.bindString(24, partsSale);
        }
 
        String priority = entity.getPriority();
        if (priority != null) {
            stmt.bindString(25, priority);
        }
 
        String quentityUnitOfM = entity.getQuentityUnitOfM();
        if (quentityUnitOfM != null) {
            stmt.bindString(26, quentityUnitOfM);
        }
 
        Float rateAgreementAl = entity.getRateAgreementAl();
        if (rateAgreementAl != null) {
            stmt.bindDouble(27, rateAgreementAl);
        }
 
        Float rateAgreementAlt = entity.getRateAgreementAlt();
        if (rateAgreementAlt != null) {
            stmt.bindDouble(28, rateAgreementAlt);
        }
 
        Float rateAgreementL = entity.getRateAgreementL();
        if (rateAgreementL != null) {
            stmt.bindDouble(29, rateAgreementL);
        }
 
        Float rateAgreementParts = entity.getRateAgreementParts();
        if (rateAgreementParts != null) {
            stmt.bindDouble(30, rateAgreementParts);
        }
 
        Float rateOvertimeAlt = entity.getRateOvertimeAlt();
        if (rateOvertimeAlt != null) {
            stmt.bindDouble(31, rateOvertimeAlt);
        }
 
        Float rateOvertimeAlte = entity.getRateOvertimeAlte();
        if (rateOvertimeAlte != null) {
            stmt.bindDouble(32, rateOvertimeAlte);
        }
 
        Float rateOvertimeLabor = entity.getRateOvertimeLabor();
        if (rateOvertimeLabor != null) {
            stmt.bindDouble(33, rateOvertimeLabor);
        }
 
        Float rateOvertimeParts = entity.getRateOvertimeParts();
        if (rateOvertimeParts != null) {
            stmt.bindDouble(34, rateOvertimeParts);
        }
 
        Float rateRegularAl = entity.getRateRegularAl();
        if (rateRegularAl != null) {
            stmt.bindDouble(35, rateRegularAl);
        }
 
        Float rateRegularAlte = entity.getRateRegularAlte();
        if (rateRegularAlte != null) {
            stmt.bindDouble(36, rateRegularAlte);
        }
 
        Float rateRegularLabor = entity.getRateRegularLabor();
        if (rateRegularLabor != null) {
            stmt.bindDouble(37, rateRegularLabor);
        }
 
        Float rateRegularParts = entity.getRateRegularParts();
        if (rateRegularParts != null) {
            stmt.bindDouble(38, rateRegularParts);
        }
 
        Integer syncAttempts = entity.getSyncAttempts();
        if (syncAttempts != null) {
            stmt.bindLong(39, syncAttempts);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(40, type);
        }
 
        Float unitCost = entity.getUnitCost();
        if (unitCost != null) {
            stmt.bindDouble(41, unitCost);
        }
 
        Float unitSale = entity.getUnitSale();
        if (unitSale != null) {
            stmt.bindDouble(42, unitSale);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(43, version);
        }
 
        Long workDate = entity.getWorkDate();
        if (workDate != null) {
            // The last bind index is 44, equal to the column count, so each column has exactly one
            // parameter.
            stmt.bindLong(44, workDate);
        }
    }

    @Override
    protected void attachEntity(Activity entity) {
        // After the base handling, the entity receives the session, so every instance that passes
        // through this DAO carries it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key; the offset lets the same method read a key from any
        // column block of a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Activity readEntity(Cursor cursor, int offset) {
        // Argument order must match the Activity constructor's parameter order and the Properties
        // ordinals; nullable columns are checked with isNull first because getInt, getLong and
        // getFloat return plain numbers and cannot express NULL.
        Activity entity = new Activity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // technicianId
            cursor.getLong(offset + 3), // payTypeId
            cursor.getLong(offset + 4), // repaireCodeId
            cursor.getLong(offset + 5), // workorderId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // billedQuantity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // billingPreference
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // completedOn
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // costQuantity
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // desc
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // estimatedHours
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // estimatedDate
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isChargeable
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isCoveredByAgreement
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isDirty
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isReadOnly
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // laborDate
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // laborSale
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // lastEditOn
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // lastSyncedOn
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // name
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // order
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // partsSale
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // priority
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // quentityUnitOfM
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // rateAgreementAl
            cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27), // rateAgreementAlt
            cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28), // rateAgreementL
            cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29), // rateAgreementParts
            cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30), // rateOvertimeAlt
            cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31), // rateOvertimeAlte
            cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32), // rateOvertimeLabor
            cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33), // rateOvertimeParts
            cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34), // rateRegularAl
            cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35), // rateRegularAlte
            cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36), // rateRegularLabor
            cursor.isNull(offset + 37) ? null : cursor.getFloat(offset + 37), // rateRegularParts
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // syncAttempts
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // type
            cursor.isNull(offset + 40) ? null : cursor.getFloat(offset + 40), // unitCost
            cursor.isNull(offset + 41) ? null : cursor.getFloat(offset + 41), // unitSale
            cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42), // version
            cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43) // workDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Activity entity, int offset) {
        // Fills an existing instance in place using the same column-to-field mapping as the
        // constructor-based readEntity, so a change to one of the two must be repeated in the
        // other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTechnicianId(cursor.getLong(offset + 2));
        entity.setPayTypeId(cursor.getLong(offset + 3));
        entity.setRepaireCodeId(cursor.getLong(offset + 4));
        entity.setWorkorderId(cursor.getLong(offset + 5));
        entity.setBilledQuantity(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBillingPreference(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCompletedOn(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCostQuantity(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEstimatedHours(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setEstimatedDate(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIsChargeable(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsCoveredByAgreement(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsDirty(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIsReadOnly(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setLaborDate(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setLaborSale(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setLastEditOn(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setLastSyncedOn(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOrder(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setPartsSale(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPriority(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setQuentityUnitOfM(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRateAgreementAl(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setRateAgreementAlt(cursor.isNull(offset + 27) ? null : cursor.getFloat(offset + 27));
        entity.setRateAgreementL(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
        entity.setRateAgreementParts(cursor.isNull(offset + 29) ? null : cursor.getFloat(offset + 29));
        entity.setRateOvertimeAlt(cursor.isNull(offset + 30) ? null : cursor.getFloat(offset + 30));
        entity.setRateOvertimeAlte(cursor.isNull(offset + 31) ? null : cursor.getFloat(offset + 31));
        entity.setRateOvertimeLabor(cursor.isNull(offset + 32) ? null : cursor.getFloat(offset + 32));
        entity.setRateOvertimeParts(cursor.isNull(offset + 33) ? null : cursor.getFloat(offset + 33));
        entity.setRateRegularAl(cursor.isNull(offset + 34) ? null : cursor.getFloat(offset + 34));
        entity.setRateRegularAlte(cursor.isNull(offset + 35) ? null : cursor.getFloat(offset + 35));
        entity.setRateRegularLabor(cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36));
        entity.setRateRegularParts(cursor.isNull(offset + 37) ? null : cursor.getFloat(offset + 37));
        entity.setSyncAttempts(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setType(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setUnitCost(cursor.isNull(offset + 40) ? null : cursor.getFloat(offset + 40));
        entity.setUnitSale(cursor.isNull(offset + 41) ? null : cursor.getFloat(offset + 41));
        entity.setVersion(cursor.isNull(offset + 42) ? null : cursor.getLong(offset + 42));
        entity.setWorkDate(cursor.isNull(offset + 43) ? null : cursor.getLong(offset + 43));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Activity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is SQLite's rowid, so the id returned by the
        // insert is the new key; writing it back lets the entity be updated or deleted by key
        // later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Activity entity) {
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
        // Tells the base class that stored rows of this entity may be updated in place.
        return true;
    }
    
    /** Internal query to resolve the "payType_ActivityList" to-many relationship of PayType. */
    public List<Activity> _queryPayType_ActivityList(long payTypeId) {
        // The lock on this DAO makes concurrent first calls build the query only once; the null
        // given to eq is a placeholder for parameter 0, which every call overwrites.
        synchronized (this) {
            if (payType_ActivityListQuery == null) {
                QueryBuilder<Activity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PayTypeId.eq(null));
                payType_ActivityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query object owned by this thread, so setting the parameter
        // here does not change what another thread's call sees.
        Query<Activity> query = payType_ActivityListQuery.forCurrentThread();
        // For payTypeId 7 the query lists every activity whose PAY_TYPE_ID is 7; with no such row
        // the list is empty.
        query.setParameter(0, payTypeId);
        return query.list();
    }
    /**
     * Built lazily and guarded by the lock on this DAO; it stays null until the first call.
     */
    private Query<Activity> payType_ActivityListQuery;

    /** Internal query to resolve the "repairCode_ActivityList" to-many relationship of RepairCode. */
    public List<Activity> _queryRepairCode_ActivityList(long repairCodeId) {
        // Same lazy, once-only build as the PayType query, filtered on the REPAIRE_CODE_ID column.
        synchronized (this) {
            if (repairCode_ActivityListQuery == null) {
                QueryBuilder<Activity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RepaireCodeId.eq(null));
                repairCode_ActivityListQuery = queryBuilder.build();
            }
        }
        // A thread-local copy again, so the repairCodeId bound here is seen only by this call's
        // thread.
        Query<Activity> query = repairCode_ActivityListQuery.forCurrentThread();
        query.setParameter(0, repairCodeId);
        return query.list();
    }
    /**
     * Cached RepairCode query, null until the first call and built under the lock on this DAO.
     */
    private Query<Activity> repairCode_ActivityListQuery;

    /** Internal query to resolve the "technician_ActivityList" to-many relationship of Technician. */
    public List<Activity> _queryTechnician_ActivityList(long technicianId) {
        // Same pattern, filtered on TECHNICIAN_ID; parameter 0 is replaced on each call.
        synchronized (this) {
            if (technician_ActivityListQuery == null) {
                QueryBuilder<Activity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TechnicianId.eq(null));
                technician_ActivityListQuery = queryBuilder.build();
            }
        }
        // A thread-local copy keeps the technicianId bound here from leaking into concurrent
        // calls.
        Query<Activity> query = technician_ActivityListQuery.forCurrentThread();
        query.setParameter(0, technicianId);
        return query.list();
    }
    /**
     * Cached Technician query, null until the first call and built under the lock on this DAO.
     */
    private Query<Activity> technician_ActivityListQuery;

    /** Internal query to resolve the "workOrder_ActivityList" to-many relationship of WorkOrder. */
    public List<Activity> _queryWorkOrder_ActivityList(long workorderId) {
        // Same pattern, filtered on WORKORDER_ID; every call binds its own work-order id before
        // listing.
        synchronized (this) {
            if (workOrder_ActivityListQuery == null) {
                QueryBuilder<Activity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.WorkorderId.eq(null));
                workOrder_ActivityListQuery = queryBuilder.build();
            }
        }
        // A thread-local copy keeps concurrent calls with different work-order ids apart.
        Query<Activity> query = workOrder_ActivityListQuery.forCurrentThread();
        query.setParameter(0, workorderId);
        return query.list();
    }
    /**
     * Cached WorkOrder query, null until the first call and built under the lock on this DAO.
     */
    private Query<Activity> workOrder_ActivityListQuery;

}
