/*
 * Stores jobs as rows of the JOB SQLite table through greenDAO's AbstractDao; a job row holds
 * address and location fields, sync and version fields, and three required relation ids.
 * bindValues writes an entity's fields into a statement by position, and readKey and both
 * readEntity methods read them back from a cursor at an offset; the Properties ordinals,
 * createTable's column order, the bind indexes and the cursor offsets must stay aligned. Two
 * cached queries list the jobs that share a group-permission id or a parent id. Each query is
 * built once under the DAO's lock and then copied per thread before its parameter is set.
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
 * DAO for table "JOB".
*/
public class JobDao extends AbstractDao<Job, Long> implements IBaseDAO {

    /**
     * createTable and dropTable write the table name out literally instead of reading this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "JOB";

    /**
     * Properties of entity Job.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor index relative to offset and, plus one, the bind index. For
         * example, Name has ordinal 19, so it is bound at 20 and read at offset + 19. ParentId,
         * TimeSettingId and GroupPermissionId use the primitive long type, matching their NOT NULL
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property ParentId = new Property(2, long.class, "parentId", false, "PARENT_ID");
        public final static Property TimeSettingId = new Property(3, long.class, "timeSettingId", false, "TIME_SETTING_ID");
        public final static Property GroupPermissionId = new Property(4, long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property ParentServerKey = new Property(5, String.class, "parentServerKey", false, "PARENT_SERVER_KEY");
        public final static Property ParentCode = new Property(6, String.class, "parentCode", false, "PARENT_CODE");
        public final static Property Address1 = new Property(7, String.class, "address1", false, "ADDRESS1");
        public final static Property Address2 = new Property(8, String.class, "address2", false, "ADDRESS2");
        public final static Property Address3 = new Property(9, String.class, "address3", false, "ADDRESS3");
        public final static Property Address4 = new Property(10, String.class, "address4", false, "ADDRESS4");
        public final static Property City = new Property(11, String.class, "city", false, "CITY");
        public final static Property Code = new Property(12, String.class, "code", false, "CODE");
        public final static Property Desc = new Property(13, String.class, "desc", false, "DESC");
        public final static Property IsActive = new Property(14, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(15, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property LastSyncedOn = new Property(16, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Latitude = new Property(17, Float.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(18, Float.class, "longitude", false, "LONGITUDE");
        public final static Property Name = new Property(19, String.class, "name", false, "NAME");
        public final static Property State = new Property(20, String.class, "state", false, "STATE");
        public final static Property Status = new Property(21, String.class, "status", false, "STATUS");
        public final static Property Version = new Property(22, Long.class, "version", false, "VERSION");
        public final static Property Zip = new Property(23, String.class, "zip", false, "ZIP");
        public final static Property IsFavorite = new Property(24, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Passed to every managed entity in attachEntity. It stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Lazily built queries for the two list lookups. Each is created on the first call of its
     * method and reused by every later call.
     */
    private Query<Job> groupPermission_JobListQuery;
    private Query<Job> job_SubJobsQuery;

    public JobDao(DaoConfig config) {
        super(config);
    }
    
    public JobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against a database that already has the table without
        // raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Identifiers are quoted, which also lets DESC, an SQL keyword, serve as a column name.
        // The DEFAULT 0 on IS_ARCHIVED and IS_FAVORITE applies only to inserts that leave those
        // columns out. _id is INTEGER PRIMARY KEY, so SQLite assigns it when the id is not given.
        db.execSQL("CREATE TABLE " + constraint + "'JOB' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'PARENT_ID' INTEGER NOT NULL ," + // 2: parentId
                "'TIME_SETTING_ID' INTEGER NOT NULL ," + // 3: timeSettingId
                "'GROUP_PERMISSION_ID' INTEGER NOT NULL ," + // 4: groupPermissionId
                "'PARENT_SERVER_KEY' TEXT," + // 5: parentServerKey
                "'PARENT_CODE' TEXT," + // 6: parentCode
                "'ADDRESS1' TEXT," + // 7: address1
                "'ADDRESS2' TEXT," + // 8: address2
                "'ADDRESS3' TEXT," + // 9: address3
                "'ADDRESS4' TEXT," + // 10: address4
                "'CITY' TEXT," + // 11: city
                "'CODE' TEXT," + // 12: code
                "'DESC' TEXT," + // 13: desc
                "'IS_ACTIVE' INTEGER," + // 14: isActive
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 15: isArchived
                "'LAST_SYNCED_ON' INTEGER," + // 16: lastSyncedOn
                "'LATITUDE' REAL," + // 17: latitude
                "'LONGITUDE' REAL," + // 18: longitude
                "'NAME' TEXT," + // 19: name
                "'STATE' TEXT," + // 20: state
                "'STATUS' TEXT," + // 21: status
                "'VERSION' INTEGER," + // 22: version
                "'ZIP' TEXT," + // 23: zip
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 24: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JOB'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Job entity) {
        // The statement is reused, and null fields below are skipped rather than bound. Clearing
        // first keeps a value from the previous entity out of a field that is now null; cleared
        // parameters go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, letting SQLite choose the row id that
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
        // The three relation ids are primitives, so they are bound on every call with no null
        // check, which the NOT NULL columns require.
        stmt.bindLong(3, entity.getParentId());
        stmt.bindLong(4, entity.getTimeSettingId());
        stmt.bindLong(5, entity.getGroupPermissionId());
 
        String parentServerKey = entity.getParentServerKey();
        if (parentServerKey != null) {
            stmt.bindString(6, parentServerKey);
        }
 
        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(7, parentCode);
        }
 
        String address1 = entity.getAddress1();
        if (address1 != null) {
            stmt.bindString(8, address1);
        }
 
        String address2 = entity.getAddress2();
        if (address2 != null) {
            stmt.bindString(9, address2);
        }
 
        String address3 = entity.getAddress3();
        if (address3 != null) {
            stmt.bindString(10, address3);
        }
 
        String address4 = entity.getAddress4();
        if (address4 != null) {
            stmt.bindString(11, address4);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(12, city);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(13, code);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(14, desc);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Booleans are stored as 1 or 0 in INTEGER columns, and readEntity maps any nonzero
            // value back to true.
            stmt.bindLong(15, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(16, isArchived ? 1L: 0L);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(17, lastSyncedOn);
        }
 
        Float latitude = entity.getLatitude();
        if (latitude != null) {
            // The float is widened to double for binding, and readEntity narrows it back with
            // getFloat, so the same float value comes back.
            stmt.bindDouble(18, latitude);
        }
 
        Float longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(19, longitude);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(20, name);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(21, state);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(22, status);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(23, version);
        }
 
        String zip = entity.getZip();
        if (zip != null) {
            stmt.bindString(24, zip);
        }
 
        // The getter is named isFavorite but returns a nullable Boolean, so the null check applies
        // here as it does for the other flags.
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(25, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Job entity) {
        super.attachEntity(entity);
        // The base class runs first, then the entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the offset; a NULL column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Job readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so a NULL column becomes a null field.
        // Columns 2 to 4 are read straight into primitives because the schema declares them NOT
        // NULL.
        Job entity = new Job( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.getLong(offset + 2), // parentId
            cursor.getLong(offset + 3), // timeSettingId
            cursor.getLong(offset + 4), // groupPermissionId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parentServerKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // parentCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // address3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // address4
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // city
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // code
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // desc
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isActive
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isArchived
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // lastSyncedOn
            cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // latitude
            cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18), // longitude
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // name
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // state
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // status
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // version
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // zip
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Job entity, int offset) {
        // Overwrites every field of an existing instance from the same positions as the
        // constructor path, including the id, so NULL columns clear their fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.getLong(offset + 2));
        entity.setTimeSettingId(cursor.getLong(offset + 3));
        entity.setGroupPermissionId(cursor.getLong(offset + 4));
        entity.setParentServerKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddress3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress4(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDesc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsActive(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsArchived(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setLastSyncedOn(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setLatitude(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setLongitude(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        entity.setName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setState(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatus(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVersion(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setZip(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFavorite(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Job entity, long rowId) {
        // rowId is the id SQLite gave the new row. For example, an insert that lands in row 40
        // leaves getId() returning 40 on the caller's object.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Job entity) {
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
        // Returning true allows stored job rows to be updated, not only inserted.
        return true;
    }
    
    /** Internal query to resolve the "jobList" to-many relationship of GroupPermission. */
    public List<Job> _queryGroupPermission_JobList(long groupPermissionId) {
        // The lock covers only building the shared query, so two threads calling at once cannot
        // both build and assign it. Running the query happens outside the lock.
        synchronized (this) {
            if (groupPermission_JobListQuery == null) {
                QueryBuilder<Job> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                groupPermission_JobListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0 here does not
        // change the value another thread's run of the same query sees.
        Query<Job> query = groupPermission_JobListQuery.forCurrentThread();
        // Parameter 0 is the value compared with GROUP_PERMISSION_ID. For example, 7 returns every
        // job whose GROUP_PERMISSION_ID is 7, or an empty list if there is none.
        query.setParameter(0, groupPermissionId);
        return query.list();
    }
    
    /** Internal query to resolve the "subJobs" to-many relationship of Job. */
    public List<Job> _queryJob_SubJobs(long parentId) {
        // The lock covers only building the shared query, so concurrent first calls cannot both
        // build and assign it.
        synchronized (this) {
            if (job_SubJobsQuery == null) {
                QueryBuilder<Job> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentId.eq(null));
                job_SubJobsQuery = queryBuilder.build();
            }
        }
        // Each thread sets the parameter on its own copy, so concurrent calls with different
        // parent ids do not interfere.
        Query<Job> query = job_SubJobsQuery.forCurrentThread();
        // Parameter 0 is compared with PARENT_ID. For example, passing job 3's id lists every job
        // whose PARENT_ID is 3.
        query.setParameter(0, parentId);
        return query.list();
    }

}
