/*
 * Maps TimeSetting objects to rows of the TIME_SETTING SQLite table through greenDAO's
 * AbstractDao, keyed by a Long _id. The static createTable and dropTable manage the schema.
 * bindValues writes an entity into an insert or update statement. readKey and the readEntity
 * methods turn cursor columns back into objects, using the column positions listed in Properties.
 * For deep loading, getSelectDeep builds one SELECT that left-joins sixteen related table aliases,
 * and loadCurrentDeep walks the joined row block by block to attach each related object, using the
 * related DAOs reached through the DaoSession given to the two-argument constructor.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "TIME_SETTING".
*/
public class TimeSettingDao extends AbstractDao<TimeSetting, Long> {

    /**
     * Table name as it appears in createTable, dropTable and the FROM clause of the deep select.
     */
    public static final String TABLENAME = "TIME_SETTING";

    /**
     * Properties of entity TimeSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column position: readEntity reads it at
         * cursor offset plus that number, and bindValues binds it at that number plus one, because
         * SQLite statement parameters count from 1. The true flag marks Id as the primary key, and
         * each last argument matches a column name in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CertifiedClassId = new Property(1, long.class, "certifiedClassId", false, "CERTIFIED_CLASS_ID");
        public final static Property DepartmentId = new Property(2, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property LaborUnionId = new Property(3, long.class, "laborUnionId", false, "LABOR_UNION_ID");
        public final static Property LaborUnionClassId = new Property(4, long.class, "laborUnionClassId", false, "LABOR_UNION_CLASS_ID");
        public final static Property LaborUnionLocalId = new Property(5, long.class, "laborUnionLocalId", false, "LABOR_UNION_LOCAL_ID");
        public final static Property ShiftId = new Property(6, long.class, "shiftId", false, "SHIFT_ID");
        public final static Property PayTypeId = new Property(7, long.class, "payTypeId", false, "PAY_TYPE_ID");
        public final static Property StandardCategoryId = new Property(8, long.class, "standardCategoryId", false, "STANDARD_CATEGORY_ID");
        public final static Property StandardCostcodeId = new Property(9, long.class, "standardCostcodeId", false, "STANDARD_COSTCODE_ID");
        public final static Property GeneralLedgerAccountId = new Property(10, long.class, "generalLedgerAccountId", false, "GENERAL_LEDGER_ACCOUNT_ID");
        public final static Property PayTypeGroupId = new Property(11, long.class, "payTypeGroupId", false, "PAY_TYPE_GROUP_ID");
        public final static Property GroupId = new Property(12, long.class, "groupId", false, "GROUP_ID");
        public final static Property JobId = new Property(13, long.class, "jobId", false, "JOB_ID");
        /**
         * The first fourteen properties use primitive long and map to NOT NULL columns. From here
         * on the properties use wrapper types and nullable columns, so they may hold null.
         */
        public final static Property Certified = new Property(14, Boolean.class, "certified", false, "CERTIFIED");
        public final static Property Name = new Property(15, String.class, "name", false, "NAME");
        public final static Property PeriodEndDate = new Property(16, Long.class, "periodEndDate", false, "PERIOD_END_DATE");
        public final static Property SettingNumber = new Property(17, Integer.class, "settingNumber", false, "SETTING_NUMBER");
        public final static Property TimeDate = new Property(18, Long.class, "timeDate", false, "TIME_DATE");
        public final static Property Units = new Property(19, Double.class, "units", false, "UNITS");
    };

    /**
     * Stays null when the one-argument constructor is used. attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so deep loading needs the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Caches the deep SELECT text. getSelectDeep builds it on its first call, and later calls
     * reuse it.
     */
    private String selectDeep;

    public TimeSettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session as well as passing it up, because the deep-load
     * methods reach the related DAOs through this field.
     */
    public TimeSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of making CREATE fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties indexes and the positions used by
        // bindValues and readEntity. '_id' INTEGER PRIMARY KEY makes it SQLite's rowid alias,
        // which updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "'TIME_SETTING' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CERTIFIED_CLASS_ID' INTEGER NOT NULL ," + // 1: certifiedClassId
                "'DEPARTMENT_ID' INTEGER NOT NULL ," + // 2: departmentId
                "'LABOR_UNION_ID' INTEGER NOT NULL ," + // 3: laborUnionId
                "'LABOR_UNION_CLASS_ID' INTEGER NOT NULL ," + // 4: laborUnionClassId
                "'LABOR_UNION_LOCAL_ID' INTEGER NOT NULL ," + // 5: laborUnionLocalId
                "'SHIFT_ID' INTEGER NOT NULL ," + // 6: shiftId
                "'PAY_TYPE_ID' INTEGER NOT NULL ," + // 7: payTypeId
                "'STANDARD_CATEGORY_ID' INTEGER NOT NULL ," + // 8: standardCategoryId
                "'STANDARD_COSTCODE_ID' INTEGER NOT NULL ," + // 9: standardCostcodeId
                "'GENERAL_LEDGER_ACCOUNT_ID' INTEGER NOT NULL ," + // 10: generalLedgerAccountId
                "'PAY_TYPE_GROUP_ID' INTEGER NOT NULL ," + // 11: payTypeGroupId
                "'GROUP_ID' INTEGER NOT NULL ," + // 12: groupId
                "'JOB_ID' INTEGER NOT NULL ," + // 13: jobId
                "'CERTIFIED' INTEGER," + // 14: certified
                "'NAME' TEXT," + // 15: name
                "'PERIOD_END_DATE' INTEGER," + // 16: periodEndDate
                "'SETTING_NUMBER' INTEGER," + // 17: settingNumber
                "'TIME_DATE' INTEGER," + // 18: timeDate
                "'UNITS' REAL);"); // 19: units
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIME_SETTING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeSetting entity) {
        // Clearing first sets every parameter to NULL, so a null nullable field leaves its column
        // NULL instead of keeping a value bound from an earlier entity. A null id likewise stays
        // NULL, which lets SQLite assign the rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter n carries property n-1: certifiedClassId, property 1, goes to parameter 2.
        // These primitive fields are always bound.
        stmt.bindLong(2, entity.getCertifiedClassId());
        stmt.bindLong(3, entity.getDepartmentId());
        stmt.bindLong(4, entity.getLaborUnionId());
        stmt.bindLong(5, entity.getLaborUnionClassId());
        stmt.bindLong(6, entity.getLaborUnionLocalId());
        stmt.bindLong(7, entity.getShiftId());
        stmt.bindLong(8, entity.getPayTypeId());
        stmt.bindLong(9, entity.getStandardCategoryId());
        stmt.bindLong(10, entity.getStandardCostcodeId());
        stmt.bindLong(11, entity.getGeneralLedgerAccountId());
        stmt.bindLong(12, entity.getPayTypeGroupId());
        stmt.bindLong(13, entity.getGroupId());
        stmt.bindLong(14, entity.getJobId());
 
        Boolean certified = entity.getCertified();
        if (certified != null) {
            // Booleans are stored as integers, 1 for true and 0 for false; readEntity maps any
            // nonzero value back to true.
            stmt.bindLong(15, certified ? 1l: 0l);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(16, name);
        }
 
        Long periodEndDate = entity.getPeriodEndDate();
        if (periodEndDate != null) {
            stmt.bindLong(17, periodEndDate);
        }
 
        Integer settingNumber = entity.getSettingNumber();
        if (settingNumber != null) {
            stmt.bindLong(18, settingNumber);
        }
 
        Long timeDate = entity.getTimeDate();
        if (timeDate != null) {
            stmt.bindLong(19, timeDate);
        }
 
        Double units = entity.getUnits();
        if (units != null) {
            // units, property 19, goes to parameter 20, the last placeholder of the 20-column row.
            stmt.bindDouble(20, units);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(TimeSetting entity) {
        // After the base class has handled the entity, the entity is given this DAO's session,
        // which is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, which readKey's callers can take as "no key".
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeSetting readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 20 columns starting at offset, so the same method can read
        // a TimeSetting block inside a wider joined row. The NOT NULL columns are read without a
        // null check; for each nullable column, isNull yields null instead of a 0 default.
        TimeSetting entity = new TimeSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // certifiedClassId
            cursor.getLong(offset + 2), // departmentId
            cursor.getLong(offset + 3), // laborUnionId
            cursor.getLong(offset + 4), // laborUnionClassId
            cursor.getLong(offset + 5), // laborUnionLocalId
            cursor.getLong(offset + 6), // shiftId
            cursor.getLong(offset + 7), // payTypeId
            cursor.getLong(offset + 8), // standardCategoryId
            cursor.getLong(offset + 9), // standardCostcodeId
            cursor.getLong(offset + 10), // generalLedgerAccountId
            cursor.getLong(offset + 11), // payTypeGroupId
            cursor.getLong(offset + 12), // groupId
            cursor.getLong(offset + 13), // jobId
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // certified
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // name
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // periodEndDate
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // settingNumber
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // timeDate
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19) // units
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeSetting entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets and null
        // rules as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCertifiedClassId(cursor.getLong(offset + 1));
        entity.setDepartmentId(cursor.getLong(offset + 2));
        entity.setLaborUnionId(cursor.getLong(offset + 3));
        entity.setLaborUnionClassId(cursor.getLong(offset + 4));
        entity.setLaborUnionLocalId(cursor.getLong(offset + 5));
        entity.setShiftId(cursor.getLong(offset + 6));
        entity.setPayTypeId(cursor.getLong(offset + 7));
        entity.setStandardCategoryId(cursor.getLong(offset + 8));
        entity.setStandardCostcodeId(cursor.getLong(offset + 9));
        entity.setGeneralLedgerAccountId(cursor.getLong(offset + 10));
        entity.setPayTypeGroupId(cursor.getLong(offset + 11));
        entity.setGroupId(cursor.getLong(offset + 12));
        entity.setJobId(cursor.getLong(offset + 13));
        entity.setCertified(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPeriodEndDate(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setSettingNumber(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setTimeDate(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setUnits(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeSetting entity, long rowId) {
        // Because _id aliases the rowid, the rowid SQLite returns for the insert becomes the
        // entity's id, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeSetting entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Entities of this table can be updated through this DAO, not only inserted and deleted.
        return true;
    }
    
    /**
     * Builds SELECT with TimeSetting's columns under alias T, followed by the columns of each
     * related table under T0 to T15, in exactly the order loadCurrentDeep reads them back.
     * Changing the order in one method without the other would shift the offsets and fill objects
     * from the wrong columns.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Each appendColumns call after the first is preceded by a comma, which keeps the
            // column list valid SQL.
            SqlUtils.appendColumns(builder, "T0", daoSession.getCertifiedClassDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDepartmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getGeneralLedgerAccountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getGroupsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getLaborUnionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getLaborUnionClassDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getLaborUnionLocalDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getPayTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T9", daoSession.getPayTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T10", daoSession.getPayTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T11", daoSession.getPayTypeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T12", daoSession.getPayTypeGroupDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T13", daoSession.getShiftDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T14", daoSession.getStandardCategoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T15", daoSession.getStandardCostCodeDao().getAllColumns());
            // LEFT JOIN keeps a TimeSetting row even when a referenced id has no matching row. The
            // related block then comes back all NULL, so loadCurrentOther can return null for it.
            builder.append(" FROM TIME_SETTING T");
            builder.append(" LEFT JOIN CERTIFIED_CLASS T0 ON T.'CERTIFIED_CLASS_ID'=T0.'_id'");
            builder.append(" LEFT JOIN DEPARTMENT T1 ON T.'DEPARTMENT_ID'=T1.'_id'");
            builder.append(" LEFT JOIN GENERAL_LEDGER_ACCOUNT T2 ON T.'GENERAL_LEDGER_ACCOUNT_ID'=T2.'_id'");
            builder.append(" LEFT JOIN GROUPS T3 ON T.'GROUP_ID'=T3.'_id'");
            builder.append(" LEFT JOIN JOB T4 ON T.'JOB_ID'=T4.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION T5 ON T.'LABOR_UNION_ID'=T5.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION_CLASS T6 ON T.'LABOR_UNION_CLASS_ID'=T6.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION_LOCAL T7 ON T.'LABOR_UNION_LOCAL_ID'=T7.'_id'");
            builder.append(" LEFT JOIN PAY_TYPE T8 ON T.'PAY_TYPE_ID'=T8.'_id'");
            builder.append(" LEFT JOIN PAY_TYPE T9 ON T.'PAY_TYPE_ID'=T9.'_id'");
            builder.append(" LEFT JOIN PAY_TYPE T10 ON T.'PAY_TYPE_ID'=T10.'_id'");
            builder.append(" LEFT JOIN PAY_TYPE T11 ON T.'PAY_TYPE_ID'=T11.'_id'");
            builder.append(" LEFT JOIN PAY_TYPE_GROUP T12 ON T.'PAY_TYPE_GROUP_ID'=T12.'_id'");
            builder.append(" LEFT JOIN SHIFT T13 ON T.'SHIFT_ID'=T13.'_id'");
            builder.append(" LEFT JOIN STANDARD_CATEGORY T14 ON T.'STANDARD_CATEGORY_ID'=T14.'_id'");
            builder.append(" LEFT JOIN STANDARD_COST_CODE T15 ON T.'STANDARD_COSTCODE_ID'=T15.'_id'");
            // The trailing space lets callers append WHERE or other clauses directly to the cached
            // text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads TimeSetting from column 0, then advances offset past each block. With the 20 columns
     * defined in createTable, the CertifiedClass block starts at index 20, and the Department
     * block starts at 20 plus CertifiedClass's column count, and so on. lock is passed on to
     * loadCurrent for the main entity.
     */
    protected TimeSetting loadCurrentDeep(Cursor cursor, boolean lock) {
        TimeSetting entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        CertifiedClass certifiedClass = loadCurrentOther(daoSession.getCertifiedClassDao(), cursor, offset);
        // A null related object leaves the entity's current value untouched instead of overwriting
        // it with null.
        if (certifiedClass != null) {
            entity.setCertifiedClass(certifiedClass);
        }
        offset += daoSession.getCertifiedClassDao().getAllColumns().length;

        Department department = loadCurrentOther(daoSession.getDepartmentDao(), cursor, offset);
        if (department != null) {
            entity.setDepartment(department);
        }
        offset += daoSession.getDepartmentDao().getAllColumns().length;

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

        LaborUnion laborUnion = loadCurrentOther(daoSession.getLaborUnionDao(), cursor, offset);
        if (laborUnion != null) {
            entity.setLaborUnion(laborUnion);
        }
        offset += daoSession.getLaborUnionDao().getAllColumns().length;

        LaborUnionClass laborUnionClass = loadCurrentOther(daoSession.getLaborUnionClassDao(), cursor, offset);
        if (laborUnionClass != null) {
            entity.setLaborUnionClass(laborUnionClass);
        }
        offset += daoSession.getLaborUnionClassDao().getAllColumns().length;

        LaborUnionLocal laborUnionLocal = loadCurrentOther(daoSession.getLaborUnionLocalDao(), cursor, offset);
        if (laborUnionLocal != null) {
            entity.setLaborUnionLocal(laborUnionLocal);
        }
        offset += daoSession.getLaborUnionLocalDao().getAllColumns().length;

        // Four PayType blocks follow in a row, matching aliases T8 to T11. Each block is read at
        // its own offset, and the offset still advances by PayType's column count after every
        // block.
        PayType payType1 = loadCurrentOther(daoSession.getPayTypeDao(), cursor, offset);
        if (payType1 != null) {
            entity.setPayType1(payType1);
        }
        offset += daoSession.getPayTypeDao().getAllColumns().length;

        PayType payType2 = loadCurrentOther(daoSession.getPayTypeDao(), cursor, offset);
        if (payType2 != null) {
            entity.setPayType2(payType2);
        }
        offset += daoSession.getPayTypeDao().getAllColumns().length;

        PayType payType3 = loadCurrentOther(daoSession.getPayTypeDao(), cursor, offset);
        if (payType3 != null) {
            entity.setPayType3(payType3);
        }
        offset += daoSession.getPayTypeDao().getAllColumns().length;

        PayType payType4 = loadCurrentOther(daoSession.getPayTypeDao(), cursor, offset);
        if (payType4 != null) {
            entity.setPayType4(payType4);
        }
        offset += daoSession.getPayTypeDao().getAllColumns().length;

        PayTypeGroup payTypeGroup = loadCurrentOther(daoSession.getPayTypeGroupDao(), cursor, offset);
        if (payTypeGroup != null) {
            entity.setPayTypeGroup(payTypeGroup);
        }
        offset += daoSession.getPayTypeGroupDao().getAllColumns().length;

        Shift shift = loadCurrentOther(daoSession.getShiftDao(), cursor, offset);
        if (shift != null) {
            entity.setShift(shift);
        }
        offset += daoSession.getShiftDao().getAllColumns().length;

        StandardCategory standardCategory = loadCurrentOther(daoSession.getStandardCategoryDao(), cursor, offset);
        if (standardCategory != null) {
            entity.setStandardCategory(standardCategory);
        }
        offset += daoSession.getStandardCategoryDao().getAllColumns().length;

        // The last block needs no offset advance because nothing is read after it.
        StandardCostCode standardCostCode = loadCurrentOther(daoSession.getStandardCostCodeDao(), cursor, offset);
        if (standardCostCode != null) {
            entity.setStandardCostCode(standardCostCode);
        }

        return entity;    
    }

    public TimeSetting loadDeep(Long key) {
        // Fails unless the table has exactly one primary-key column, since only one key value is
        // bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // The WHERE clause compares T's primary-key column with a placeholder, and the key is
        // passed as its string form for rawQuery.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means null. More than one row means an IllegalStateException reporting the
            // count. Otherwise the single row is read with locking.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including when the exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TimeSetting objects. */
    public List<TimeSetting> loadAllDeepFromCursor(Cursor cursor) {
        // The cursor is not closed here; that is left to the caller or to
        // loadDeepAllAndCloseCursor. An empty cursor yields an empty list and never touches the
        // identity scope.
        int count = cursor.getCount();
        List<TimeSetting> list = new ArrayList<TimeSetting>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop and sized for count
                // entries. That is why each row is loaded with lock false, and why unlock happens
                // in finally even if a row fails.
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
     * Same result as loadAllDeepFromCursor, but the cursor is closed afterwards whether the read
     * succeeds or throws.
     */
    protected List<TimeSetting> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TimeSetting> queryDeep(String where, String... selectionArg) {
        // The given text is appended right after the deep select, so it must start with a clause
        // such as WHERE, and it must name columns through the aliases T and T0 to T15. The
        // selectionArg values fill its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

}
