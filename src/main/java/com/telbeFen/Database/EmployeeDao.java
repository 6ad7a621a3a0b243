/*
 * Maps Employee objects to rows of the EMPLOYEE SQLite table for greenDAO. It creates and drops
 * the table, writes an entity's fields into a prepared statement by position, and rebuilds
 * entities from cursor columns at the same positions. The Properties ordinals, the column order in
 * createTable, the bind indices in bindValues and the cursor offsets in both readEntity methods
 * must all line up, so a new column has to be added at the same place in each. Relation lists are
 * loaded through lazily built, cached queries filtered on one foreign-key column. The deep-load
 * methods join twelve related tables in one SELECT and take each related object off the joined row
 * in turn, which needs a DAO built with a session.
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
 * DAO for table "EMPLOYEE".
*/
public class EmployeeDao extends AbstractDao<Employee, Long> implements IBaseDAO {

    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Properties of entity Employee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which is the column's position in
         * createTable and its offset in readEntity. bindValues binds it at ordinal + 1 because
         * SQLite statement parameters are 1-based. The last argument is the SQL column name, and
         * true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerKey = new Property(1, String.class, "serverKey", false, "SERVER_KEY");
        public final static Property ContactId = new Property(2, Long.class, "contactId", false, "CONTACT_ID");
        public final static Property AuthorizationEmployeeId = new Property(3, Long.class, "authorizationEmployeeId", false, "AUTHORIZATION_EMPLOYEE_ID");
        public final static Property CertifiedClassId = new Property(4, Long.class, "certifiedClassId", false, "CERTIFIED_CLASS_ID");
        public final static Property TechnicianId = new Property(5, Long.class, "technicianId", false, "TECHNICIAN_ID");
        public final static Property UserId = new Property(6, Long.class, "userId", false, "USER_ID");
        public final static Property TimeSettingId = new Property(7, Long.class, "timeSettingId", false, "TIME_SETTING_ID");
        public final static Property EmployeePhotoId = new Property(8, Long.class, "employeePhotoId", false, "EMPLOYEE_PHOTO_ID");
        /**
         * GroupId and LaborUnionClassId use primitive long, matching their NOT NULL columns.
         * bindValues binds them and readEntity reads them without any null check.
         */
        public final static Property GroupId = new Property(9, long.class, "groupId", false, "GROUP_ID");
        public final static Property LaborUnionClassId = new Property(10, long.class, "laborUnionClassId", false, "LABOR_UNION_CLASS_ID");
        public final static Property Cell = new Property(11, String.class, "cell", false, "CELL");
        public final static Property City = new Property(12, String.class, "city", false, "CITY");
        public final static Property Code = new Property(13, String.class, "code", false, "CODE");
        public final static Property Desc = new Property(14, String.class, "desc", false, "DESC");
        public final static Property Email = new Property(15, String.class, "email", false, "EMAIL");
        public final static Property FirstName = new Property(16, String.class, "firstName", false, "FIRST_NAME");
        public final static Property HireDate = new Property(17, Long.class, "hireDate", false, "HIRE_DATE");
        /**
         * IsActive, IsArchived, IsOverwrite and IsFavorite are Boolean properties stored in
         * INTEGER columns as 1, 0 or NULL.
         */
        public final static Property IsActive = new Property(18, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsArchived = new Property(19, Boolean.class, "isArchived", false, "IS_ARCHIVED");
        public final static Property IsOverwrite = new Property(20, Boolean.class, "isOverwrite", false, "IS_OVERWRITE");
        public final static Property LastName = new Property(21, String.class, "lastName", false, "LAST_NAME");
        public final static Property MiddleName = new Property(22, String.class, "middleName", false, "MIDDLE_NAME");
        public final static Property LastSyncedOn = new Property(23, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
        public final static Property Name = new Property(24, String.class, "name", false, "NAME");
        public final static Property PhoneNumber = new Property(25, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property ContactServerKey = new Property(26, String.class, "contactServerKey", false, "CONTACT_SERVER_KEY");
        public final static Property ReHireDate = new Property(27, Long.class, "reHireDate", false, "RE_HIRE_DATE");
        public final static Property State = new Property(28, String.class, "state", false, "STATE");
        public final static Property TerminationDate = new Property(29, Long.class, "terminationDate", false, "TERMINATION_DATE");
        public final static Property Version = new Property(30, Long.class, "version", false, "VERSION");
        public final static Property EmploymentType = new Property(31, String.class, "employmentType", false, "EMPLOYMENT_TYPE");
        public final static Property PhotoResourceToken = new Property(32, String.class, "photoResourceToken", false, "PHOTO_RESOURCE_TOKEN");
        public final static Property DefaultJobId = new Property(33, Long.class, "defaultJobId", false, "DEFAULT_JOB_ID");
        public final static Property DefaultDepartmentId = new Property(34, Long.class, "defaultDepartmentId", false, "DEFAULT_DEPARTMENT_ID");
        public final static Property DefaultLaborUnionId = new Property(35, Long.class, "defaultLaborUnionId", false, "DEFAULT_LABOR_UNION_ID");
        public final static Property DefaultLaborUnionLocalId = new Property(36, Long.class, "defaultLaborUnionLocalId", false, "DEFAULT_LABOR_UNION_LOCAL_ID");
        public final static Property IsFavorite = new Property(37, Boolean.class, "isFavorite", false, "IS_FAVORITE");
    };

    /**
     * Set only by the two-argument constructor. attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so with the one-argument constructor it stays null and the deep-load paths fail
     * on their first use of it.
     */
    private DaoSession daoSession;

    /**
     * Each of these eight fields caches one relation query. It starts null, is built on first use
     * by the matching _query method, and is then reused by later calls.
     */
    private Query<Employee> certifiedClass_EmployeeCertifiedClassQuery;
    private Query<Employee> groups_EmployeeListQuery;
    private Query<Employee> laborUnionClass_EmployeeLaborUnionClassesQuery;
    private Query<Employee> timeSetting_EmployeeListQuery;
    private Query<Employee> job_EmployeeListQuery;
    private Query<Employee> department_EmployeeListQuery;
    private Query<Employee> laborUnion_EmployeeListQuery;
    private Query<Employee> laborUnionLocal_EmployeeListQuery;

    /**
     * Leaves daoSession null, so entities attached through this DAO receive a null session and the
     * deep-load methods cannot run.
     */
    public EmployeeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class and keeps its own reference, used for attaching
     * entities and for reaching the related DAOs.
     */
    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'EMPLOYEE' (...),
        // so running it against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions used by bindValues and readEntity. The DEFAULT
        // 0 on IS_ACTIVE, IS_ARCHIVED and IS_FAVORITE applies only to an INSERT that leaves the
        // column out, not to a column explicitly given NULL.
        db.execSQL("CREATE TABLE " + constraint + "'EMPLOYEE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVER_KEY' TEXT," + // 1: serverKey
                "'CONTACT_ID' INTEGER," + // 2: contactId
                "'AUTHORIZATION_EMPLOYEE_ID' INTEGER," + // 3: authorizationEmployeeId
                "'CERTIFIED_CLASS_ID' INTEGER," + // 4: certifiedClassId
                "'TECHNICIAN_ID' INTEGER," + // 5: technicianId
                "'USER_ID' INTEGER," + // 6: userId
                "'TIME_SETTING_ID' INTEGER," + // 7: timeSettingId
                "'EMPLOYEE_PHOTO_ID' INTEGER," + // 8: employeePhotoId
                "'GROUP_ID' INTEGER NOT NULL ," + // 9: groupId
                "'LABOR_UNION_CLASS_ID' INTEGER NOT NULL ," + // 10: laborUnionClassId
                "'CELL' TEXT," + // 11: cell
                "'CITY' TEXT," + // 12: city
                "'CODE' TEXT," + // 13: code
                "'DESC' TEXT," + // 14: desc
                "'EMAIL' TEXT," + // 15: email
                "'FIRST_NAME' TEXT," + // 16: firstName
                "'HIRE_DATE' INTEGER," + // 17: hireDate
                "'IS_ACTIVE' INTEGER DEFAULT 0," + // 18: isActive
                "'IS_ARCHIVED' INTEGER DEFAULT 0," + // 19: isArchived
                "'IS_OVERWRITE' INTEGER," + // 20: isOverwrite
                "'LAST_NAME' TEXT," + // 21: lastName
                "'MIDDLE_NAME' TEXT," + // 22: middleName
                "'LAST_SYNCED_ON' INTEGER," + // 23: lastSyncedOn
                "'NAME' TEXT," + // 24: name
                "'PHONE_NUMBER' TEXT," + // 25: phoneNumber
                "'CONTACT_SERVER_KEY' TEXT," + // 26: contactServerKey
                "'RE_HIRE_DATE' INTEGER," + // 27: reHireDate
                "'STATE' TEXT," + // 28: state
                "'TERMINATION_DATE' INTEGER," + // 29: terminationDate
                "'VERSION' INTEGER," + // 30: version
                "'EMPLOYMENT_TYPE' TEXT," + // 31: employmentType
                "'PHOTO_RESOURCE_TOKEN' TEXT," + // 32: photoResourceToken
                "'DEFAULT_JOB_ID' INTEGER," + // 33: defaultJobId
                "'DEFAULT_DEPARTMENT_ID' INTEGER," + // 34: defaultDepartmentId
                "'DEFAULT_LABOR_UNION_ID' INTEGER," + // 35: defaultLaborUnionId
                "'DEFAULT_LABOR_UNION_LOCAL_ID' INTEGER," + // 36: defaultLaborUnionLocalId
                "'IS_FAVORITE' INTEGER DEFAULT 0);"); // 37: isFavorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMPLOYEE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Employee entity) {
        // Clearing first matters because the statement is reused. Any field skipped below because
        // it is null must end up as NULL, not as the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so an insert stores NULL in the INTEGER PRIMARY
        // KEY and SQLite assigns a new rowid. updateKeyAfterInsert then copies that rowid back
        // into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverKey = entity.getServerKey();
        if (serverKey != null) {
            stmt.bindString(2, serverKey);
        }
 
        Long contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindLong(3, contactId);
        }
 
        Long authorizationEmployeeId = entity.getAuthorizationEmployeeId();
        if (authorizationEmployeeId != null) {
            stmt.bindLong(4, authorizationEmployeeId);
        }
 
        Long certifiedClassId = entity.getCertifiedClassId();
        if (certifiedClassId != null) {
            stmt.bindLong(5, certifiedClassId);
        }
 
        Long technicianId = entity.getTechnicianId();
        if (technicianId != null) {
            stmt.bindLong(6, technicianId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(7, userId);
        }
 
        Long timeSettingId = entity.getTimeSettingId();
        if (timeSettingId != null) {
            stmt.bindLong(8, timeSettingId);
        }
 
        Long employeePhotoId = entity.getEmployeePhotoId();
        if (employeePhotoId != null) {
            stmt.bindLong(9, employeePhotoId);
        }
        // The two NOT NULL foreign keys are bound with no null check, unlike every other field.
        // Whatever value the entity holds goes straight into GROUP_ID and LABOR_UNION_CLASS_ID.
        stmt.bindLong(10, entity.getGroupId());
        stmt.bindLong(11, entity.getLaborUnionClassId());
 
        String cell = entity.getCell();
        if (cell != null) {
            stmt.bindString(12, cell);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(13, city);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(14, code);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(15, desc);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(16, email);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(17, firstName);
        }
 
        Long hireDate = entity.getHireDate();
        if (hireDate != null) {
            stmt.bindLong(18, hireDate);
        }
 
        // Booleans are written as 1 or 0. A null flag is left unbound and stored as NULL, which
        // readEntity turns back into null.
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(19, isActive ? 1L: 0L);
        }
 
        Boolean isArchived = entity.getIsArchived();
        if (isArchived != null) {
            stmt.bindLong(20, isArchived ? 1L: 0L);
        }
 
        Boolean isOverwrite = entity.getIsOverwrite();
        if (isOverwrite != null) {
            stmt.bindLong(21, isOverwrite ? 1L: 0L);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(22, lastName);
        }
 
        String middleName = entity.getMiddleName();
        if (middleName != null) {
            stmt.bindString(23, middleName);
        }
 
        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(24, lastSyncedOn);
        }
 
        // The NAME column (ordinal 24) is written from getFullName. Both readEntity methods fill
        // it back through the name constructor argument or setName.
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(25, fullName);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(26, phoneNumber);
        }
 
        String contactServerKey = entity.getContactServerKey();
        if (contactServerKey != null) {
            stmt.bindString(27, contactServerKey);
        }
 
        Long reHireDate = entity.getReHireDate();
        if (reHireDate != null) {
            stmt.bindLong(28, reHireDate);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(29, state);
        }
 
        Long terminationDate = entity.getTerminationDate();
        if (terminationDate != null) {
            stmt.bindLong(30, terminationDate);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(31, version);
        }
 
        String employmentType = entity.getEmploymentType();
        if (employmentType != null) {
            stmt.bindString(32, employmentType);
        }
 
        String photoResourceToken = entity.getPhotoResourceToken();
        if (photoResourceToken != null) {
            stmt.bindString(33, photoResourceToken);
        }
 
        Long defaultJobId = entity.getDefaultJobId();
        if (defaultJobId != null) {
            stmt.bindLong(34, defaultJobId);
        }
 
        Long defaultDepartmentId = entity.getDefaultDepartmentId();
        if (defaultDepartmentId != null) {
            stmt.bindLong(35, defaultDepartmentId);
        }
 
        Long defaultLaborUnionId = entity.getDefaultLaborUnionId();
        if (defaultLaborUnionId != null) {
            stmt.bindLong(36, defaultLaborUnionId);
        }
 
        Long defaultLaborUnionLocalId = entity.getDefaultLaborUnionLocalId();
        if (defaultLaborUnionLocalId != null) {
            stmt.bindLong(37, defaultLaborUnionLocalId);
        }
 
        // isFavorite() returns a Boolean, so it can be null and is then stored as NULL in
        // IS_FAVORITE.
        Boolean isFavorite = entity.isFavorite();
        if (isFavorite != null) {
            stmt.bindLong(38, isFavorite ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Employee entity) {
        super.attachEntity(entity);
        // Hands the shared session to the entity once the base class has attached it. An entity
        // read through a DAO built without a session receives null here.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's block. It is read at offset + 0 so the same code
        // works when the employee columns start later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 37, matching the Employee constructor's parameter
        // order. Nullable columns are checked with isNull first, because getLong and getShort on a
        // NULL column do not give null. Columns 9 and 10 are read directly, and a flag column
        // reads as true for any non-zero value, so a stored 2 becomes true.
        Employee entity = new Employee( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverKey
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contactId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // authorizationEmployeeId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // certifiedClassId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // technicianId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // userId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // timeSettingId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // employeePhotoId
            cursor.getLong(offset + 9), // groupId
            cursor.getLong(offset + 10), // laborUnionClassId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cell
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // city
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // code
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // desc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // email
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // firstName
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // hireDate
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isActive
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isArchived
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isOverwrite
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // lastName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // middleName
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // lastSyncedOn
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // name
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // phoneNumber
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // contactServerKey
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // reHireDate
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // state
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // terminationDate
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // version
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // employmentType
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // photoResourceToken
            cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33), // defaultJobId
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34), // defaultDepartmentId
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // defaultLaborUnionId
            cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36), // defaultLaborUnionLocalId
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0 // isFavorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null handling as the
        // constructor form. This serves cases where the entity object already exists, such as a
        // refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAuthorizationEmployeeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCertifiedClassId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTechnicianId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTimeSettingId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEmployeePhotoId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // There is no isNull check here: the NOT NULL constraint means these two columns hold a
        // value in every EMPLOYEE row.
        entity.setGroupId(cursor.getLong(offset + 9));
        entity.setLaborUnionClassId(cursor.getLong(offset + 10));
        entity.setCell(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEmail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFirstName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHireDate(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        // Flags come back as true for any non-zero value and as null for NULL, mirroring the 1, 0
        // or unbound values written by bindValues.
        entity.setIsActive(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsArchived(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setIsOverwrite(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setLastName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMiddleName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLastSyncedOn(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPhoneNumber(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setContactServerKey(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setReHireDate(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setState(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTerminationDate(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setVersion(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setEmploymentType(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setPhotoResourceToken(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDefaultJobId(cursor.isNull(offset + 33) ? null : cursor.getLong(offset + 33));
        entity.setDefaultDepartmentId(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
        entity.setDefaultLaborUnionId(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setDefaultLaborUnionLocalId(cursor.isNull(offset + 36) ? null : cursor.getLong(offset + 36));
        // setFavorite receives the Boolean read from IS_FAVORITE, so a NULL column leaves the flag
        // null rather than false.
        entity.setFavorite(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Employee entity, long rowId) {
        // Stores the rowid SQLite assigned during insert as the entity's id. For an INTEGER
        // PRIMARY KEY column, the rowid and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Employee entity) {
        // A null entity yields a null key rather than an exception. An entity whose id is unset
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class's update methods write changes to existing rows of
        // this table.
        return true;
    }
    
    /** Internal query to resolve the "EmployeeCertifiedClass" to-many relationship of CertifiedClass. */
    public List<Employee> _queryCertifiedClass_EmployeeCertifiedClass(Long certifiedClassId) {
        // Locking on the DAO lets only one thread build and store the cached query. Once it is
        // set, later calls find it non-null and skip the build.
        synchronized (this) {
            if (certifiedClass_EmployeeCertifiedClassQuery == null) {
                QueryBuilder<Employee> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder parameter at index 0. The real
                // certifiedClassId is set below before each run.
                queryBuilder.where(Properties.CertifiedClassId.eq(null));
                certifiedClass_EmployeeCertifiedClassQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so setting the parameter
        // here does not disturb the same query being run on another thread.
        Query<Employee> query = certifiedClass_EmployeeCertifiedClassQuery.forCurrentThread();
        query.setParameter(0, certifiedClassId);
        // Returns the matching employees as a list. An id that matches no row gives an empty list.
        return query.list();
    }

    /** Internal query to resolve the "EmployeeList" to-many relationship of Groups. */
    public List<Employee> _queryGroups_EmployeeList(long groupId) {
        synchronized (this) {
            if (groups_EmployeeListQuery == null) {
                QueryBuilder<Employee> queryBuilder = queryBuilder();
                // groupId is a primitive long here, matching the NOT NULL GROUP_ID column, so
                // callers always supply a concrete group value.
                queryBuilder.where(Properties.GroupId.eq(null));
                groups_EmployeeListQuery = queryBuilder.build();
            }
        }
        Query<Employee> query = groups_EmployeeListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    /** Internal query to resolve the "EmployeeLaborUnionClasses" to-many relationship of LaborUnionClass. */
    public List<Employee> _queryLaborUnionClass_EmployeeLaborUnionClasses(long laborUnionClassId) {
        synchronized (this) {
            if (laborUnionClass_EmployeeLaborUnionClassesQuery == null) {
                QueryBuilder<Employee> queryBuilder = queryBuilder();
                // Same cached-query pattern as above, filtered on the NOT NULL
                // LABOR_UNION_CLASS_ID column and so also taking a primitive long.
                queryBuilder.where(Properties.LaborUnionClassId.eq(null));
                laborUnionClass_EmployeeLaborUnionClassesQuery = queryBuilder.build();
            }
        }
        Query<Employee> query = laborUnionClass_EmployeeLaborUnionClassesQuery.forCurrentThread();
        query.setParameter(0, laborUnionClassId);
        return query.list();
    }

    /** Internal query to resolve the "EmployeeList" to-many relationship of TimeSetting. */
    public List<Employee> _queryTimeSetting_EmployeeList(Long timeSettingId) {
        synchronized (this) {
            if (timeSetting_EmployeeListQuery == null) {
                QueryBuilder<Employee> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TimeSettingId.eq(null));
                timeSetting_EmployeeListQuery = queryBuilder.build();
            }
        }
        Query<Employee> query = timeSetting_EmployeeListQuery.forCurrentThread();
        query.setParameter(0, timeSettingId);
        return query.list();
    }

    /** Internal query to resolve the "EmployeeList" to-many relationship of Job. */
    public List<Employee> _queryJob_EmployeeList(Long jobId) {
        synchronized (this) {
            if (job_EmployeeListQuery == null) {
                QueryBuilder<Employee> queryBuilder = queryBuilder();
                // The Job relation is matched on DEFAULT_JOB_ID. The Department, LaborUnion and
                // LaborUnionLocal queries below likewise filter on their DEFAULT_ columns rather
                // than on columns named after those tables.
                queryBuilder.where(Properties.DefaultJobId.eq(null));
                job_EmployeeListQuery = queryBuilder.build();
            }
        }
        Query<Employee> query = job_EmployeeListQuery.forCurrentThread();
        query.setParameter(0, jobId);
        return query.list();
    }

    /** Internal query to resolve the "EmployeeList" to-many relationship of Department. */
    public List<Employee> _queryDepartment_EmployeeList(Long departmentId) {
        synchronized (this) {
            if (department_EmployeeListQuery == null) {
                QueryBuilder<Employee> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DefaultDepartmentId.eq(null));
                department_EmployeeListQuery = queryBuilder.build();
            }
        }
        Query<Employee> query = department_EmployeeListQuery.forCurrentThread();
        query.setParameter(0, departmentId);
        return query.list();
    }

    /** Internal query to resolve the "EmployeeList" to-many relationship of LaborUnion. */
    public List<Employee> _queryLaborUnion_EmployeeList(Long laborUnionId) {
        synchronized (this) {
            if (laborUnion_EmployeeListQuery == null) {
                QueryBuilder<Employee> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DefaultLaborUnionId.eq(null));
                laborUnion_EmployeeListQuery = queryBuilder.build();
            }
        }
        Query<Employee> query = laborUnion_EmployeeListQuery.forCurrentThread();
        query.setParameter(0, laborUnionId);
        return query.list();
    }

    /** Internal query to resolve the "EmployeeList" to-many relationship of LaborUnionLocal. */
    public List<Employee> _queryLaborUnionLocal_EmployeeList(Long laborUnionLocalId) {
        synchronized (this) {
            if (laborUnionLocal_EmployeeListQuery == null) {
                QueryBuilder<Employee> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.DefaultLaborUnionLocalId.eq(null));
                laborUnionLocal_EmployeeListQuery = queryBuilder.build();
            }
        }
        Query<Employee> query = laborUnionLocal_EmployeeListQuery.forCurrentThread();
        query.setParameter(0, laborUnionLocalId);
        return query.list();
    }

    /**
     * Cached text of the joined SELECT, built by the first call to getSelectDeep. It ends with a
     * space so a WHERE clause can be appended directly.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built lazily on first call because the column lists of the related tables are only
        // reachable through daoSession.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // SqlUtils.appendColumns writes each column of a table prefixed with its alias. The
            // employee's own columns come first under alias T, so they sit at cursor positions 0
            // to 37.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The related tables follow in a fixed order, T0 to T11. loadCurrentDeep must read
            // them back in exactly this order, since it finds each block only by adding up column
            // counts.
            SqlUtils.appendColumns(builder, "T0", daoSession.getCertifiedClassDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getAuthorizationEmployeeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getEmployeePhotoDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getLaborUnionClassDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getTechnicianDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getTimeSettingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T9", daoSession.getDepartmentDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T10", daoSession.getLaborUnionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T11", daoSession.getLaborUnionLocalDao().getAllColumns());
            // Every join is a LEFT JOIN, so an employee row is returned even when a foreign key is
            // NULL or points to no row. In that case all of that table's columns in the result are
            // NULL.
            builder.append(" FROM EMPLOYEE T");
            builder.append(" LEFT JOIN CERTIFIED_CLASS T0 ON T.'CERTIFIED_CLASS_ID'=T0.'_id'");
            builder.append(" LEFT JOIN CONTACT T1 ON T.'CONTACT_ID'=T1.'_id'");
            builder.append(" LEFT JOIN AUTHORIZATION_EMPLOYEE T2 ON T.'AUTHORIZATION_EMPLOYEE_ID'=T2.'_id'");
            builder.append(" LEFT JOIN EMPLOYEE_PHOTO T3 ON T.'EMPLOYEE_PHOTO_ID'=T3.'_id'");
            // LABOR_UNION_CLASS_ID is NOT NULL but is still joined with LEFT JOIN, so a value with
            // no matching class row keeps the employee in the result.
            builder.append(" LEFT JOIN LABOR_UNION_CLASS T4 ON T.'LABOR_UNION_CLASS_ID'=T4.'_id'");
            builder.append(" LEFT JOIN TECHNICIAN T5 ON T.'TECHNICIAN_ID'=T5.'_id'");
            builder.append(" LEFT JOIN TIME_SETTING T6 ON T.'TIME_SETTING_ID'=T6.'_id'");
            builder.append(" LEFT JOIN USER T7 ON T.'USER_ID'=T7.'_id'");
            builder.append(" LEFT JOIN JOB T8 ON T.'DEFAULT_JOB_ID'=T8.'_id'");
            builder.append(" LEFT JOIN DEPARTMENT T9 ON T.'DEFAULT_DEPARTMENT_ID'=T9.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION T10 ON T.'DEFAULT_LABOR_UNION_ID'=T10.'_id'");
            builder.append(" LEFT JOIN LABOR_UNION_LOCAL T11 ON T.'DEFAULT_LABOR_UNION_LOCAL_ID'=T11.'_id'");
            // This trailing space separates the last join from the text that loadDeep or queryDeep
            // appends.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Employee loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the employee from the first block of the row. lock decides whether this single
        // read locks the identity scope itself.
        Employee entity = loadCurrent(cursor, 0, lock);
        // The employee block has 38 columns, so the certified class block starts at offset 38.
        // Each step below reads one related object and then advances offset by that table's column
        // count; for example, 38 plus the CertifiedClass column count gives the start of the
        // Contact block.
        int offset = getAllColumns().length;

        // loadCurrentOther yields null when the LEFT JOIN found no row, because the related key
        // column is NULL. The setter then receives that null as is.
        CertifiedClass defaultCertifiedClass = loadCurrentOther(daoSession.getCertifiedClassDao(), cursor, offset);
        entity.setDefaultCertifiedClass(defaultCertifiedClass);
        // Advancing by the related DAO's own column count keeps later offsets correct, provided
        // this sequence of steps stays in the same order as the SELECT blocks.
        offset += daoSession.getCertifiedClassDao().getAllColumns().length;

        Contact contact = loadCurrentOther(daoSession.getContactDao(), cursor, offset);
        entity.setContact(contact);
        offset += daoSession.getContactDao().getAllColumns().length;

        AuthorizationEmployee authorizationEmployee = loadCurrentOther(daoSession.getAuthorizationEmployeeDao(), cursor, offset);
        entity.setAuthorizationEmployee(authorizationEmployee);
        offset += daoSession.getAuthorizationEmployeeDao().getAllColumns().length;

        EmployeePhoto employeePhoto = loadCurrentOther(daoSession.getEmployeePhotoDao(), cursor, offset);
        entity.setEmployeePhoto(employeePhoto);
        offset += daoSession.getEmployeePhotoDao().getAllColumns().length;

        LaborUnionClass laborUnionClass = loadCurrentOther(daoSession.getLaborUnionClassDao(), cursor, offset);
         // Unlike the other relations, the labor union class is set only when a joined row exists.
         // With no match, the entity keeps whatever value it already held for it.
         if(laborUnionClass != null) {
            entity.setLaborUnionClass(laborUnionClass);
        }
        offset += daoSession.getLaborUnionClassDao().getAllColumns().length;

        Technician technician = loadCurrentOther(daoSession.getTechnicianDao(), cursor, offset);
        entity.setTechnician(technician);
        offset += daoSession.getTechnicianDao().getAllColumns().length;

        TimeSetting timeSetting = loadCurrentOther(daoSession.getTimeSettingDao(), cursor, offset);
        entity.setTimeSetting(timeSetting);
        offset += daoSession.getTimeSettingDao().getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);
        offset += daoSession.getUserDao().getAllColumns().length;

        Job job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        entity.setJob(job);
        offset += daoSession.getJobDao().getAllColumns().length;

        Department department = loadCurrentOther(daoSession.getDepartmentDao(), cursor, offset);
        entity.setDepartment(department);
        offset += daoSession.getDepartmentDao().getAllColumns().length;

        LaborUnion laborUnion = loadCurrentOther(daoSession.getLaborUnionDao(), cursor, offset);
        entity.setLaborUnion(laborUnion);
        offset += daoSession.getLaborUnionDao().getAllColumns().length;

        LaborUnionLocal laborUnionLocal = loadCurrentOther(daoSession.getLaborUnionLocalDao(), cursor, offset);
        // No offset step follows the last block because nothing comes after it in the row.
        entity.setLaborUnionLocal(laborUnionLocal);

        // The returned employee carries every related object found by the join, read from this
        // single cursor row.
        return entity;    
    }

    public Employee loadDeep(Long key) {
        // Deep loading matches on a single key column only, so an entity with a composite key is
        // rejected here before any SQL runs.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key condition with the T alias and a placeholder, giving a WHERE
        // clause that compares T.'_id' with the bound key.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes string arguments, so the key is passed as its decimal text; for example,
        // 42L becomes "42". SQLite applies the integer column's affinity when comparing it with
        // _id.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // moveToFirst returns false on an empty result, so a key with no row gives null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single read is not inside a batch that already holds the
            // identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on every path, including the null return and
            // the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Employee objects. */
    public List<Employee> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list from the row count up front. An empty cursor skips the loop, takes no
        // lock, and returns an empty list.
        int count = cursor.getCount();
        List<Employee> list = new ArrayList<Employee>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and given room for count
            // entries. That is why loadCurrentDeep is called with lock false inside the loop.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Adds one entry per cursor row, in cursor order.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally means an exception while reading a row does not leave the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Employee> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Takes ownership of the cursor and closes it whether reading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Employee> queryDeep(String where, String... selectionArg) {
        // where is appended right after the trailing space of the deep SELECT, so it must begin
        // with its own keyword and name employee columns through the T alias; for example,
        // queryDeep("WHERE T.'GROUP_ID'=?", "5"). selectionArg fills its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
