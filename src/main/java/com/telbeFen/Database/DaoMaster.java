/*
 * Defines the greenDAO master for the app's local SQLite database: it lists the DAO classes for
 * the tables, creates or drops those tables, seeds default SETTING rows, migrates older files and
 * hands out DaoSession objects. getDAOSession is the usual entry point; under a class-wide lock it
 * reuses the database held by DaoHelper or opens the file through DevOpenHelper, whose
 * getWritableDatabase call makes SQLiteOpenHelper run OpenHelper.onCreate for a new file or
 * DevOpenHelper.onUpgrade for one stamped with an older version. onCreate builds the tables with
 * createAllTables and then seeds settings, while onUpgrade walks doUpgrade's version blocks up to
 * SCHEMA_VERSION. The constructor registers the same DAO classes so newSession can pass their
 * configurations to each session, so a table change touches the DAO, the lists here and a new
 * upgrade block together.
 */
package com.telbeFen.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.global.utility.LogUtility;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 33000): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper stores this number in the database file once onCreate or onUpgrade
     * completes, and compares it with the stored value on every open. Raising it is what makes
     * installed databases run onUpgrade, and doUpgrade then needs a block of the form oldVersion <
     * new value, since an existing file never goes through createAllTables again. If a file
     * already holds a higher number, SQLiteOpenHelper calls onDowngrade, which neither helper here
     * overrides, so the platform default refuses the open.
     */
    public static final int SCHEMA_VERSION = 33000;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Calls each DAO's createTable in turn with the same ifNotExists flag and opens no
        // transaction of its own; SQLiteOpenHelper already wraps onCreate in one, so a failure
        // there leaves no partial set of tables. onCreate passes false because it only runs for a
        // database with no stored version. Adding an entity means a line here, one in
        // dropAllTables, a registerDaoClass call in the constructor, and a createTable call in a
        // new doUpgrade block so existing installs gain the table as well.
        ActivityDao.createTable(db, ifNotExists);
        AgreementDao.createTable(db, ifNotExists);
        ApprovalPathDao.createTable(db, ifNotExists);
        AttendanceDao.createTable(db, ifNotExists);
        AttendanceBreakDao.createTable(db, ifNotExists);
        AuthorizationEmployeeDao.createTable(db, ifNotExists);
        AuthorizationGroupDao.createTable(db, ifNotExists);
        AuthorizationPunchClockDao.createTable(db, ifNotExists);
        AuthorizationTechnologyDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        CertifiedClassDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        CostCodeDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        EmployeeDao.createTable(db, ifNotExists);
        EmployeePhotoDao.createTable(db, ifNotExists);
        ErrorLogDao.createTable(db, ifNotExists);
        GeneralLedgerAccountDao.createTable(db, ifNotExists);
        GeneralLedgerAccountManagerDao.createTable(db, ifNotExists);
        GeneralLedgerAccountManagerTypeDao.createTable(db, ifNotExists);
        GroupsDao.createTable(db, ifNotExists);
        GroupManagerDao.createTable(db, ifNotExists);
        GroupManagerTypeDao.createTable(db, ifNotExists);
        GroupPermissionDao.createTable(db, ifNotExists);
        HelpDao.createTable(db, ifNotExists);
        JobDao.createTable(db, ifNotExists);
        JobManagerDao.createTable(db, ifNotExists);
        JobManagerTypeDao.createTable(db, ifNotExists);
        LaborUnionDao.createTable(db, ifNotExists);
        LaborUnionClassDao.createTable(db, ifNotExists);
        LaborUnionLocalDao.createTable(db, ifNotExists);
        LocationDao.createTable(db, ifNotExists);
        PayTypeDao.createTable(db, ifNotExists);
        PayTypeGroupDao.createTable(db, ifNotExists);
        PayTypeGroupAssignmentDao.createTable(db, ifNotExists);
        PayTypeGroupMembershipDao.createTable(db, ifNotExists);
        PeriodLockDao.createTable(db, ifNotExists);
        PunchDao.createTable(db, ifNotExists);
        PunchClockDao.createTable(db, ifNotExists);
        PunchCodingDao.createTable(db, ifNotExists);
        PunchIntervalDao.createTable(db, ifNotExists);
        PunchLogDao.createTable(db, ifNotExists);
        RepairCodeDao.createTable(db, ifNotExists);
        // SETTING has to exist before onCreate calls configureDefaultSettings. The seed statements
        // name eleven columns, from _id through EFFECTIVE_VALUE, so SettingDao's table must keep
        // each of them, or the first insert fails and the catch in configureDefaultSettings leaves
        // SETTING empty.
        SettingDao.createTable(db, ifNotExists);
        ShiftDao.createTable(db, ifNotExists);
        SignatureDao.createTable(db, ifNotExists);
        StandardCategoryDao.createTable(db, ifNotExists);
        StandardCostCodeDao.createTable(db, ifNotExists);
        SyncOperationDao.createTable(db, ifNotExists);
        TechnicianDao.createTable(db, ifNotExists);
        TimeDao.createTable(db, ifNotExists);
        TimeCardDao.createTable(db, ifNotExists);
        TimeCustomAttributeDao.createTable(db, ifNotExists);
        TimeSettingDao.createTable(db, ifNotExists);
        TimeSummaryDao.createTable(db, ifNotExists);
        TimeCacheDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        WorkOrderDao.createTable(db, ifNotExists);
        GroupToEmployeeDao.createTable(db, ifNotExists);
        GroupPermissionToCertifiedClassesDao.createTable(db, ifNotExists);
        GroupPermissionToDepartmentsDao.createTable(db, ifNotExists);
        GroupPermissionToGeneralLedgerAccountDao.createTable(db, ifNotExists);
        GroupPermissionToJobDao.createTable(db, ifNotExists);
        GroupPermissionToLaborUnionDao.createTable(db, ifNotExists);
        GroupPermissionToLaborUnionLocalDao.createTable(db, ifNotExists);
        GroupPermissionToLaborUnionClassDao.createTable(db, ifNotExists);
        GroupPermissionToShiftsDao.createTable(db, ifNotExists);
        GroupPermissionToStandardCategoryDao.createTable(db, ifNotExists);
        GroupPermissionToStandardCostCodeDao.createTable(db, ifNotExists);
        ExportFormatDao.createTable(db, ifNotExists);
        ExportFormatColumnDao.createTable(db, ifNotExists);
        // APPROVAL_HISTORY is built here from ApprovalHistoryDao, but the 10000 upgrade block
        // creates it with literal SQL, and the same holds for EXPORT_FORMAT and
        // EXPORT_FORMAT_COLUMN in the 7000 block. A new install and an upgraded one therefore
        // share a layout only while those DAOs match the literal column lists; a DAO column change
        // needs an ALTER step for upgraded files.
        ApprovalHistoryDao.createTable(db, ifNotExists);
        EquipmentDao.createTable(db, ifNotExists);
        EquipmentCommentDao.createTable(db, ifNotExists);
        EquipmentStatusDao.createTable(db, ifNotExists);
        EquipmentTimeDao.createTable(db, ifNotExists);
        EquipmentTimeCardDao.createTable(db, ifNotExists);
        EquipmentTypeDao.createTable(db, ifNotExists);
        RevenueCodeDao.createTable(db, ifNotExists);
        EquipmentPhotoDao.createTable(db, ifNotExists);
        GroupToEquipmentDao.createTable(db, ifNotExists);
        CommitmentDao.createTable(db, ifNotExists);
        CommitmentItemDao.createTable(db, ifNotExists);
        VendorDao.createTable(db, ifNotExists);
        VendorTypeDao.createTable(db, ifNotExists);
        // EquipmentTimeSummaryDao and GroupEmployeeDao also get createTable calls in the 25000 and
        // 27000 upgrade blocks, which is how files created before those versions end up with the
        // same tables as a new install.
        EquipmentTimeSummaryDao.createTable(db, ifNotExists);
        GroupEmployeeDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Mirror of createAllTables that calls each DAO's dropTable with the ifExists flag passed
        // through. Passing true lets it clear a file that lacks some tables, such as one still
        // below 12000 whose equipment tables were never created, without failing on the first
        // missing one. Every row goes with its table, so a caller wanting a usable database
        // afterwards has to run createAllTables and configureDefaultSettings again.
        ActivityDao.dropTable(db, ifExists);
        AgreementDao.dropTable(db, ifExists);
        ApprovalPathDao.dropTable(db, ifExists);
        AttendanceDao.dropTable(db, ifExists);
        AttendanceBreakDao.dropTable(db, ifExists);
        AuthorizationEmployeeDao.dropTable(db, ifExists);
        AuthorizationGroupDao.dropTable(db, ifExists);
        AuthorizationPunchClockDao.dropTable(db, ifExists);
        AuthorizationTechnologyDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        CertifiedClassDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        CostCodeDao.dropTable(db, ifExists);
        DepartmentDao.dropTable(db, ifExists);
        EmployeeDao.dropTable(db, ifExists);
        EmployeePhotoDao.dropTable(db, ifExists);
        ErrorLogDao.dropTable(db, ifExists);
        GeneralLedgerAccountDao.dropTable(db, ifExists);
        GeneralLedgerAccountManagerDao.dropTable(db, ifExists);
        GeneralLedgerAccountManagerTypeDao.dropTable(db, ifExists);
        GroupsDao.dropTable(db, ifExists);
        GroupManagerDao.dropTable(db, ifExists);
        GroupManagerTypeDao.dropTable(db, ifExists);
        GroupPermissionDao.dropTable(db, ifExists);
        HelpDao.dropTable(db, ifExists);
        JobDao.dropTable(db, ifExists);
        JobManagerDao.dropTable(db, ifExists);
        JobManagerTypeDao.dropTable(db, ifExists);
        LaborUnionDao.dropTable(db, ifExists);
        LaborUnionClassDao.dropTable(db, ifExists);
        LaborUnionLocalDao.dropTable(db, ifExists);
        LocationDao.dropTable(db, ifExists);
        PayTypeDao.dropTable(db, ifExists);
        PayTypeGroupDao.dropTable(db, ifExists);
        PayTypeGroupAssignmentDao.dropTable(db, ifExists);
        PayTypeGroupMembershipDao.dropTable(db, ifExists);
        PeriodLockDao.dropTable(db, ifExists);
        PunchDao.dropTable(db, ifExists);
        PunchClockDao.dropTable(db, ifExists);
        PunchCodingDao.dropTable(db, ifExists);
        PunchIntervalDao.dropTable(db, ifExists);
        PunchLogDao.dropTable(db, ifExists);
        RepairCodeDao.dropTable(db, ifExists);
        SettingDao.dropTable(db, ifExists);
        ShiftDao.dropTable(db, ifExists);
        SignatureDao.dropTable(db, ifExists);
        StandardCategoryDao.dropTable(db, ifExists);
        StandardCostCodeDao.dropTable(db, ifExists);
        SyncOperationDao.dropTable(db, ifExists);
        TechnicianDao.dropTable(db, ifExists);
        TimeDao.dropTable(db, ifExists);
        TimeCardDao.dropTable(db, ifExists);
        TimeCustomAttributeDao.dropTable(db, ifExists);
        TimeSettingDao.dropTable(db, ifExists);
        TimeSummaryDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        WorkOrderDao.dropTable(db, ifExists);
        TimeCacheDao.dropTable(db, ifExists);
        GroupToEmployeeDao.dropTable(db, ifExists);
        GroupPermissionToCertifiedClassesDao.dropTable(db, ifExists);
        GroupPermissionToDepartmentsDao.dropTable(db, ifExists);
        GroupPermissionToGeneralLedgerAccountDao.dropTable(db, ifExists);
        GroupPermissionToJobDao.dropTable(db, ifExists);
        GroupPermissionToLaborUnionDao.dropTable(db, ifExists);
        GroupPermissionToLaborUnionLocalDao.dropTable(db, ifExists);
        GroupPermissionToLaborUnionClassDao.dropTable(db, ifExists);
        GroupPermissionToShiftsDao.dropTable(db, ifExists);
        GroupPermissionToStandardCategoryDao.dropTable(db, ifExists);
        GroupPermissionToStandardCostCodeDao.dropTable(db, ifExists);
        ExportFormatDao.dropTable(db, ifExists);
        ExportFormatColumnDao.dropTable(db, ifExists);
        ApprovalHistoryDao.dropTable(db, ifExists);
        EquipmentDao.dropTable(db, ifExists);
        EquipmentCommentDao.dropTable(db, ifExists);
        EquipmentStatusDao.dropTable(db, ifExists);
        EquipmentTimeDao.dropTable(db, ifExists);
        EquipmentTimeCardDao.dropTable(db, ifExists);
        EquipmentTypeDao.dropTable(db, ifExists);
        RevenueCodeDao.dropTable(db, ifExists);
        EquipmentPhotoDao.dropTable(db, ifExists);
        GroupToEquipmentDao.dropTable(db, ifExists);
        CommitmentDao.dropTable(db, ifExists);
        CommitmentItemDao.dropTable(db, ifExists);
        VendorDao.dropTable(db, ifExists);
        VendorTypeDao.dropTable(db, ifExists);
        EquipmentTimeSummaryDao.dropTable(db, ifExists);
        GroupEmployeeDao.dropTable(db, ifExists);
    }
    
    /**
     * File name handed to DevOpenHelper; SQLiteOpenHelper resolves a bare name inside the app's
     * database directory. Changing it renames nothing: getDAOSession would open a different, empty
     * file and run onCreate there, leaving the old data behind in the previous file.
     */
    public static final String DB_NAME = "RemotePayroll.sqlite";

    /**
     * Convenience method using a {@link DevOpenHelper}; the opened database is shared through {@link DaoHelper}.
     */
    public static DaoSession getDAOSession(Context context) throws Exception {
        // A null context fails fast with the IllegalArgumentException in the else branch, before
        // any lock is taken or file opened. Any other context yields a new DaoMaster and a new
        // session on every call, even when the database handle is reused.
        if (context != null)
        {
            SQLiteDatabase db;
            // Locking on the class object makes the check, open and store below one step across
            // threads, so two first callers cannot each open a helper and then overwrite each
            // other's handle in DaoHelper. Only obtaining the database is guarded; building the
            // DaoMaster and session happens after the lock is released.
            synchronized (DaoMaster.class) {
                // A non-null handle from DaoHelper is reused as it is, so no version check or
                // migration runs again for later sessions; null sends control into the open path
                // below.
                db = DaoHelper.getInstance().getSqLiteDatabase(context);
                if (db == null)
                {
                    // The helper is only needed for this one open, since only the database it
                    // returns is kept. A null CursorFactory makes SQLite use its default cursors.
                    DevOpenHelper helper = new DevOpenHelper(context, DB_NAME,
                            null);
                    // Schema work happens inside this call: SQLiteOpenHelper reads the stored
                    // version and runs onCreate for a new file or onUpgrade for an older one
                    // before returning. If the upgrade throws, the RuntimeException from onUpgrade
                    // leaves getDAOSession here and nothing is stored in DaoHelper.
                    db = helper.getWritableDatabase();
                    // Stored only after a successful open, so later calls, from this or any other
                    // thread, share this one handle through DaoHelper.
                    DaoHelper.getInstance().setSqLiteDatabase(db);
                }
            }

            // Each call builds a fresh DaoMaster, which registers every DAO class again, and
            // newSession gives a session with the Session identity scope. Entities cached by one
            // session are not seen by another, so code that relies on getting the same object back
            // for the same row must keep using the session it received instead of calling
            // getDAOSession again.
            DaoMaster daoMaster = new DaoMaster(db);
            return daoMaster.newSession();
        } else {
            throw new IllegalArgumentException("Invalid context");
        }
    }

    /**
     * Passes the database and SCHEMA_VERSION to AbstractDaoMaster, then registers each DAO class.
     * greenDAO builds one DaoConfig per registered class from its table and property metadata and
     * stores it in daoConfigMap keyed by class, and newSession hands that map to DaoSession, so
     * DaoSession only receives configurations for classes listed here, even when a table exists.
     * The class list therefore needs the same entries as createAllTables; the order differs in a
     * few places, which does not matter for a map keyed by class.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ActivityDao.class);
        registerDaoClass(AgreementDao.class);
        registerDaoClass(ApprovalPathDao.class);
        registerDaoClass(AttendanceDao.class);
        registerDaoClass(AttendanceBreakDao.class);
        registerDaoClass(AuthorizationEmployeeDao.class);
        registerDaoClass(AuthorizationGroupDao.class);
        registerDaoClass(AuthorizationPunchClockDao.class);
        registerDaoClass(AuthorizationTechnologyDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(CertifiedClassDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(CostCodeDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(EmployeeDao.class);
        registerDaoClass(EmployeePhotoDao.class);
        registerDaoClass(ErrorLogDao.class);
        registerDaoClass(GeneralLedgerAccountDao.class);
        registerDaoClass(GeneralLedgerAccountManagerDao.class);
        registerDaoClass(GeneralLedgerAccountManagerTypeDao.class);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(GroupManagerDao.class);
        registerDaoClass(GroupManagerTypeDao.class);
        registerDaoClass(GroupPermissionDao.class);
        registerDaoClass(HelpDao.class);
        registerDaoClass(JobDao.class);
        registerDaoClass(JobManagerDao.class);
        registerDaoClass(JobManagerTypeDao.class);
        registerDaoClass(LaborUnionDao.class);
        registerDaoClass(LaborUnionClassDao.class);
        registerDaoClass(LaborUnionLocalDao.class);
        registerDaoClass(LocationDao.class);
        registerDaoClass(PayTypeDao.class);
        registerDaoClass(PayTypeGroupDao.class);
        registerDaoClass(PayTypeGroupAssignmentDao.class);
        registerDaoClass(PayTypeGroupMembershipDao.class);
        registerDaoClass(PeriodLockDao.class);
        registerDaoClass(PunchDao.class);
        registerDaoClass(PunchClockDao.class);
        registerDaoClass(PunchCodingDao.class);
        registerDaoClass(PunchIntervalDao.class);
        registerDaoClass(PunchLogDao.class);
        registerDaoClass(RepairCodeDao.class);
        registerDaoClass(SettingDao.class);
        registerDaoClass(ShiftDao.class);
        registerDaoClass(SignatureDao.class);
        registerDaoClass(StandardCategoryDao.class);
        registerDaoClass(StandardCostCodeDao.class);
        registerDaoClass(SyncOperationDao.class);
        registerDaoClass(TechnicianDao.class);
        registerDaoClass(TimeDao.class);
        registerDaoClass(TimeCardDao.class);
        registerDaoClass(TimeCustomAttributeDao.class);
        registerDaoClass(TimeSettingDao.class);
        registerDaoClass(TimeSummaryDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(WorkOrderDao.class);
        registerDaoClass(TimeCacheDao.class);
        registerDaoClass(GroupToEmployeeDao.class);
        registerDaoClass(GroupPermissionToCertifiedClassesDao.class);
        registerDaoClass(GroupPermissionToDepartmentsDao.class);
        registerDaoClass(GroupPermissionToGeneralLedgerAccountDao.class);
        registerDaoClass(GroupPermissionToJobDao.class);
        registerDaoClass(GroupPermissionToLaborUnionDao.class);
        registerDaoClass(GroupPermissionToLaborUnionLocalDao.class);
        registerDaoClass(GroupPermissionToLaborUnionClassDao.class);
        registerDaoClass(GroupPermissionToShiftsDao.class);
        registerDaoClass(GroupPermissionToStandardCategoryDao.class);
        registerDaoClass(GroupPermissionToStandardCostCodeDao.class);
        registerDaoClass(ExportFormatDao.class);
        registerDaoClass(ExportFormatColumnDao.class);
        registerDaoClass(ApprovalHistoryDao.class);
        registerDaoClass(EquipmentDao.class);
        registerDaoClass(EquipmentCommentDao.class);
        registerDaoClass(EquipmentStatusDao.class);
        registerDaoClass(EquipmentTypeDao.class);
        registerDaoClass(EquipmentTimeDao.class);
        registerDaoClass(EquipmentTimeCardDao.class);
        registerDaoClass(EquipmentPhotoDao.class);
        registerDaoClass(GroupToEquipmentDao.class);
        registerDaoClass(RevenueCodeDao.class);
        registerDaoClass(CommitmentDao.class);
        registerDaoClass(CommitmentItemDao.class);
        registerDaoClass(VendorDao.class);
        registerDaoClass(VendorTypeDao.class);
        registerDaoClass(EquipmentTimeSummaryDao.class);
        registerDaoClass(GroupEmployeeDao.class);
    }
    
    /**
     * Opens a session over the same database and configurations with IdentityScopeType.Session, so
     * inside one session loading the same row twice returns the same entity object. getDAOSession
     * uses this overload.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the identity scope; IdentityScopeType.None, for instance, gives a new
     * entity object on every load, so rows written by other sessions are read fresh instead of
     * from a cached object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Inserts the default rows of the SETTING table. */
    public static void configureDefaultSettings(SQLiteDatabase db)
    {
        // Writes the default settings as rows with _id 1 to 170, each with VERSION 0 and
        // IS_ARCHIVED 0, and IS_LOCKED 0 on every row but _id 157. It must run after
        // createAllTables, because each statement names EFFECTIVE_VALUE, a column upgraded files
        // only gained in the 19000 block; doUpgrade never calls it, so upgraded files keep the
        // setting rows they had. All statements share one try, so the first failing insert skips
        // every later row, and since the exception is caught, onCreate still completes and the
        // rows already inserted are committed.
        try
        {
            // Each statement lists the same eleven columns. DESC is wrapped in double quotes
            // because it is an SQL keyword and would otherwise be read as a sort direction.
            // EFFECTIVE_VALUE is text in every row, so booleans are seeded as '1' or '0' and
            // numbers as strings such as '15', which readers have to parse.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (1, '56c419d8-8c49-4154-9a90-a3550119268f', NULL, 0, 0, 0, 'Boolean. Logs all activity to App Log, logs only errors when false.', 'Log all activity to server.', 'Log all activity.', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (2, 'e4e72afc-c78a-456a-9c79-86a336b921c6', NULL, 0, 1, 0, 'Boolean', 'Allows capturing of GPS location when recording attendance', 'Attendance GPS', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (3, '3f8ab2b5-eb59-4f19-9ba5-03ba2c1357cf', NULL, 0, 1, 0, 'Boolean', 'Capture photo with attendance', 'Attendance Photo Capture', 0, '0')");
            // Rows 4 to 8 hold the five break names and rows 9 to 13 their display types, with the
            // codes written out in each row's NOTES: breaks 1 and 2 default to '4', start and end
            // time, and breaks 3 to 5 to '2', a checkbox.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (4, '1d932619-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'Name of break 1', 'Name of the first break of the day.', 'Break 1 Name', 0, 'Morning Break')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (5, '21955c51-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'Name of break 2', 'Name of the second break of the day.', 'Break 2 Name', 0, 'Lunch')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (6, '33cca979-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'Name of break 3', 'Name of the third break of the day.', 'Break 3 Name', 0, 'Afternoon break')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (7, 'b9b840aa-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'Name of break 4', 'Name of the fourth break of the day.', 'Break 4 Name', 0, 'Time out 1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (8, '39e323e3-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'Name of break 5', 'Name of the fifth break of the day.', 'Break 5 Name', 0, 'Time out 2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (9, '3b0fa337-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'off=1, checkbox=2, start time=3, start and end time=4', 'Type of the first break of the day.', 'Break 1 Type', 0, '4')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (10, 'e9273e68-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'off=1, checkbox=2, start time=3, start and end time=4', 'Type of the second break of the day.', 'Break 2 Type', 0, '4')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (11, '73874196-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'off=1, checkbox=2, start time=3, start and end time=4', 'Type of the third break of the day.', 'Break 3 Type', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (12, 'a12becca-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'off=1, checkbox=2, start time=3, start and end time=4', 'Type of the fourth break of the day.', 'Break 4 Type', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (13, '43ef3af8-14f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'off=1, checkbox=2, start time=3, start and end time=4', 'Type of the fifth break of the day.', 'Break 5 Type', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (14, '34766f67-87f3-4565-9757-a78900fb870a', NULL, 0, 1, 0, 'Hours in Decimal', 'Minutes to deduct from attendance total', 'Break 1 Duration', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (15, '5fb039f9-1e87-4f56-914d-a78900fba28d', NULL, 0, 1, 0, 'Hours in Decimal', 'Minutes to deduct from attendance total', 'Break 2 Duration', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (16, '2b078d1a-4c1c-49ed-be2e-a78900fbc24c', NULL, 0, 1, 0, 'Hours in Decimal', 'Minutes to deduct from attendance total', 'Break 3 Duration', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (17, '959048cb-3953-4939-b87c-a78900fbdfbf', NULL, 0, 1, 0, 'Hours in Decimal', 'Minutes to deduct from attendance total', 'Break 4 Duration', 0, '0.25')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (18, 'cdd7dbbd-19b3-4fe0-bb4d-a78900fbf9ae', NULL, 0, 1, 0, 'Hours in Decimal', 'Minutes to deduct from attendance total', 'Break 5 Duration', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (19, '5f73b403-0ff8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'F=1, C=2, K=3', 'Fahrenheit, Celcius, Kelvin.', 'Temperature UOM', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (20, 'b500324a-0ff8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'in=1, cm=2', 'Inches or Centimeters.', 'Precipitation UOM', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (21, '05d2d46b-0ff8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'miles=1, km=2', 'Miles or Kilometers.', 'Distance UOM', 0, '1')");
            // An apostrophe inside a value is written as two single quotes, the SQL escape within
            // a string literal, so the stored DESC reads doesn't with one apostrophe. A new row
            // with an unescaped apostrophe would end the literal early, fail, and through the
            // shared try stop every row after it.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (22, '9d9f59be-12f8-e311-8cf0-000c29a46b2e', 'This setting controles whether or not the weekly timecard is enabled. The weekly timecard is ideal for employees whose timecard doesn''t change on a daily basis and where time is coded on a weekly basis.', 0, 0, 0, 'Boolean. Weekly Timecard Availability.', 'Weekly Timecard availability.', 'Weekly Timecard', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (23, 'f7039ff9-12f8-e311-8cf0-000c29a46b2e', NULL, 0, 0, 0, 'Current Week=1, Previous Week=2', 'Which week is selected by default.', 'Default Week', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (24, '9f83bc1a-e1d2-4d21-a602-a35501164d3e', NULL, 0, 0, 0, 'Boolean. Daily Timecard availability.', 'Daily Timecard availability.', 'Daily Timecard', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (25, '28d2380f-ee09-4f56-a86a-a35501172363', NULL, 0, 0, 0, 'Boolean. Punch Based Time Entry availability.', 'Punch Based Time Entry availability.', 'Punch Clock', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (26, '1d009e4c-acd1-45fd-b55b-a3550118a843', NULL, 0, 0, 0, 'Boolean. Labor Detail Report availability.', 'Labor Detail Report availability.', 'Labor Detail', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (27, '16bdebe9-b78e-4cf4-807e-a3550118f911', NULL, 0, 0, 0, 'Boolean. Batch Time availability.', 'Batch Time availability.', 'Batch Time', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (28, '807c7006-f2ba-4c46-bad4-a35600e2508e', NULL, 0, 0, 0, 'Boolean', 'Multi Day Shift availability.', 'Multi Day Shift', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (29, 'f4805eaf-7520-4917-b5dc-a3d3012007c9', NULL, 0, 0, 0, 'Boolean', 'Use Wizard for Record Based Time Entry.', 'Time Entry Wizard', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (30, 'a2962657-eea2-4cfb-9bf3-a42601322708', NULL, 0, 0, 0, 'Boolean', 'Include attendance for time sheet generation.', 'Include Attendance', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (31, '760ece48-6bcd-403e-bc95-a4260132859d', NULL, 0, 0, 0, 'Boolean', 'Include employee signatures for time sheet generation.', 'Include Employee Signatures', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (32, 'dfaf2143-8900-47ac-9a23-a42601329f24', NULL, 0, 0, 0, 'Boolean', 'Include unit descriptions for time sheet generation.', 'Include Unit Descriptions', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (33, '24ea36c6-5c9c-4bee-9012-a4260132c3fa', NULL, 0, 0, 0, 'Boolean', 'Include work shifts for time sheet generation.', 'Include Work Shifts', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (34, '1ba50fb8-2f2c-476e-a5f8-a42601325045', NULL, 0, 0, 0, 'Boolean', 'Determines whether the time sheet is consolidated.', 'Is Time Sheet Consolidated', 0, '1')");
            // Empty-string defaults, used here and for several id settings further down, store ''
            // rather than NULL, so code reading these values sees an empty string when nothing is
            // configured.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (35, 'c1271305-8431-4b03-a707-a42c00eaa78f', NULL, 0, 0, 0, 'Comma-delimited list of pay type ids (Guid)', 'Pay types that are excluded from time sheet generation.', 'Excluded Pay Types', 0, '')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (36, 'ddb496a2-a7d7-4f88-aab6-a4260131db0e', NULL, 0, 0, 0, 'Boolean', 'Include approval signatures for time sheet generation.', 'Include Approval Signatures', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (37, '583d5608-7d0d-4e94-9e8b-a42601326346', NULL, 0, 0, 0, 'Boolean', 'Include daily comments for time sheet generation.', 'Include Daily Comments', 0, '1')");
            // Some values hold the id of another record as text, here an export format, and rows
            // 55, 119 and 120 do the same for a manager type, a pay type and a job. The seed
            // writes only the text; it creates none of the referenced records.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (38, '7908635d-f396-4f53-91bb-a43001132b52', NULL, 0, 0, 0, 'Guid. Id of an integration format in payroll', 'Default integration format used when exporting payroll.', 'Export Integration Format', 0, 'fe1db28e-d4cb-4088-896a-a43e00a290a0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (39, '221e4642-f48d-4201-807e-1769e39f932d', 'Set by the acme customer management app', 0, 1, 0, 'Boolean', 'Active Subscription for acme Field Reports', 'Is FR Module Active', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (40, '8902d74b-d0cf-4c9c-89bb-8022ad83155c', 'Set by the acme customer management app', 0, 1, 0, 'Boolean', 'Active Subscription for acme Human Resources', 'Is HR Module Active', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (41, 'f27e7caa-9c58-4b5b-be21-a8b241dedc60', 'Set by the acme customer management app', 0, 1, 0, 'Boolean', 'Active Subscription for acme Remote Payroll', 'Is RP Module Active', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (42, '02c18840-1b4c-4f7c-8b48-f4acfd98126b', 'Set by the acme customer management app', 0, 1, 0, 'Boolean', 'Active subscription for acme Field Service.', 'Is FS Module Active', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (43, '67e169d8-6d1c-4ff7-a2bf-a45100f88717', 'Set by the acme customer management app', 0, 1, 0, 'Boolean', 'Active subscription for Procore integration', 'Is Procore Active', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (44, 'ad3735fd-7e9b-4e79-a9ce-a49000e2eb58', 'Set by the acme customer management app', 0, 1, 0, 'Boolean', 'Active Subscription for Timberscan Mobile', 'Is TS Mobile Active', 0, '1')");
            // Rows 45 and 46 store 12-hour times in the 'HH:MM AA' form named in their NOTES, such
            // as '10:00 PM', while rows 131 and 132 further down store 24-hour text such as
            // '15:00', so each needs a parser for its own format.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (45, '38668af1-abbc-48ff-9eed-a49000e4af97', NULL, 0, 1, 0, 'Time String HH:MM AA', 'End Time', 'Hours of Operation End', 0, '10:00 PM')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (46, '61390831-062d-4891-b2f6-a49000e47e58', NULL, 0, 1, 0, 'Time String HH:MM AA', 'Start Time', 'Hours of Operation Start', 0, '04:00 AM')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (47, '3523f066-253f-49ed-b66d-a49e00ed8618', NULL, 0, 1, 0, 'low=1, medium=2, high=3', 'Complexity requirements for passwords.', 'Password Complexity', 0, '3')");
            // Row 48's NOTES offer 5, 15, 30 or 60 minutes and the seed picks '15'; its DESC says
            // time records are downloaded on this schedule.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (48, '4aa25bd2-172c-45f8-aefa-a49f00d79c92', 'The app will download time records on this schedule.', 0, 0, 0, '5, 15, 30, 60 minutes', 'Download Time from Server', 'Cache Time', 0, '15')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (49, 'a84a78a9-1838-4e60-9cce-a4b50102fac9', NULL, 0, 1, 0, 'Boolean', 'Does not allow entering time to closed jobs', 'Allow Coding to Closed Jobs', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (50, '6abd053b-b1af-4797-bf93-a4b900be067d', NULL, 0, 0, 0, 'Boolean', 'Allow managers to see all time an employee has entered.', 'Allow Quick View', 0, '1')");
            // Rows 51 to 62 configure automatic job access and job manager assignment, with field
            // codes and name formats listed in NOTES. With the seeded values, job manager 1 uses
            // field code 5, named project manager in NOTES, while managers 2 and 3 are set to '0',
            // the off code.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (51, '4da0a7f6-aa07-4d46-9c9f-a4db009067cb', 'Auto-assigns a job as accessible by a payroll group, based on the name of a payroll group manager appearing in the specified field of the job record', 0, 1, 0, '0=off, 1=misc1, 2=misc2, 3=misc3, 4=misc4, 5=project manager', 'Auto-Assign Payroll Group access to Job', 'Payroll Group Job Access', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (52, 'd46f2365-77c1-4f5a-8597-a4db00911fb2', '', 0, 1, 0, '1=acme username, 2=[firstname lastname]', 'Name format to match on', 'Name Format', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (53, 'c263f017-45f6-4f7b-8eea-a4db009166c5', '', 0, 1, 0, 'Boolean', 'Also assigns access to all child jobs', 'Include Child Jobs', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (54, '9d0902e4-1b34-46e7-85af-a4db0091ddd5', 'Auto-assigns job managers based on a user appearing in the specified field of the job record', 0, 1, 0, '0=off, 1=misc1, 2=misc2, 3=misc3, 4=misc4, 5=project manager', 'Auto-assigns who the job manager is', 'Job Manager 1', 0, '5')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (55, '85745a4b-e3e0-44f4-86bc-a4db00924560', '', 0, 1, 0, 'Guid of a [Payroll.ProjectManagement].ManagerType record', 'The manager type to assign the user as.', 'Job Manager 1 Type', 0, '3e45e6af-31da-49c6-9d1b-9f0a00da8fbe')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (56, '66b442dd-b6b7-4d6e-baa5-a4db0092bb8f', '', 0, 1, 0, '1=acme username, 2=[firstname lastname]', 'Name format to match on.', 'Job Manager 1 Name Format', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (57, '5e3542e2-6994-4ede-8645-a4db00931843', 'Auto-assigns job managers based on a user appearing in the specified field of the job record', 0, 1, 0, '0=off, 1=misc1, 2=misc2, 3=misc3, 4=misc4, 5=project manager', 'Auto-assigns who the job manager is', 'Job Manager 2', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (58, 'e79723e6-cee3-4037-9125-a4db009381a2', '', 0, 1, 0, 'Guid of a [Payroll.ProjectManagement].ManagerType record', 'The manager type to assign the user as.', 'Job Manager 2 Type', 0, '')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (59, '3500fd35-13b9-4160-8e4c-a4db0093ca60', '', 0, 1, 0, '1=acme username, 2=[firstname lastname]', 'Name format to match on.', 'Job Manager 2 Name Format', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (60, 'f6f91581-397d-4f6a-947d-a4db00999aef', 'Auto-assigns job managers based on a user appear in the specified field of the job record', 0, 1, 0, '0=off, 1=misc1, 2=misc2, 3=misc3, 4=misc4, 5=project manager', 'Auto-assigns who the job manager is', 'Job Manager 3', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (61, '01a984fa-6eb5-41fc-bb0d-a4db0099c296', NULL, 0, 1, 0, 'Guid', 'The manager type to assign the user as', 'Job Manager 3 Type', 0, '')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (62, 'ddddd96a-fc77-453b-960a-a4db0099ef85', NULL, 0, 1, 0, '1=acme username, 2=[first name last name]', 'Name format to match on.', 'Job Manager 3 Name Format', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (63, 'e9d5db37-b7ab-4781-b492-a4db00ad0d9d', NULL, 0, 1, 0, 'String', 'The text to appear in the footer of PDF Time Sheets', 'Footer Text', 0, 'Testing Footer text')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (64, 'd34cdb6e-44d4-4d17-9844-a4dc00b987d9', NULL, 0, 1, 0, 'String', 'Label for the custom field', 'Custom Field 1 Label', 0, 'DETAIL 1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (65, 'cc10cf13-8fe1-4956-a759-a4dc00b9a7cb', NULL, 0, 1, 0, 'String', 'Label for the custom field', 'Custom Field 2 Label', 0, 'DETAIL 2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (66, 'b4f43240-69b2-4aaa-a4d8-a4dc00b9bd1c', NULL, 0, 1, 0, 'String', 'Label for the custom field', 'Custom Field 3 Label', 0, 'DETAIL 3')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (67, 'e75aa34e-ab8d-4db9-a349-a4dc00b9d683', NULL, 0, 1, 0, 'String', 'Label for the custom field', 'Custom Field 4 Label', 0, 'DETAIL 4')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (68, '4a914839-04e9-4a21-aa10-a4dc00b9f0eb', NULL, 0, 1, 0, 'String', 'Label for the custom field', 'Custom Field 5 Label', 0, 'DETAIL  5')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (69, 'f7d2cbf5-7623-4fac-97e8-a3550116e231', NULL, 0, 0, 0, 'Boolean. Attendance presence availability.', 'Track Present, Tardy, Absent, or Unexcused', 'Presence', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (70, '2d5024ec-d4bb-48ec-8e60-a4ec009abf77', NULL, 0, 1, 0, 'String', 'Text that is displayed in a confirmation when approving time', 'Approval Agreement', 0, '')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (71, '4e1af7c9-ff09-401f-a8c2-a355011756d5', NULL, 0, 0, 0, 'Boolean. Signature availability.', 'Signature availability.', 'Signature', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (72, '75fde0c0-13f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'Boolean. Indicates if start time is available in attendance.', 'Attendance Start Time availability.', 'Attendance Start Time', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (73, 'e5eb7fe1-13f8-e311-8cf0-000c29a46b2e', NULL, 0, 1, 0, 'Boolean. Indicates if end time is available in attendance.', 'Attendance End Time availability.', 'Attendance End Time', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (74, '6867d4de-e59c-4518-9f3e-a4fe008b6584', NULL, 0, 0, 0, '1=top, 2=bottom', 'Does the Misc Codes section appear at the top or bottom', 'Misc Codes Position', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (75, '9318997b-13f8-e311-8cf0-000c29a46b2e', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Job coding availability.', 'Job', 0, '3')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (76, '82d06c9d-db24-444a-b8cc-a35501136390', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Cost Code coding availability.', 'Cost Code', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (77, 'b95fbd4f-faf8-4b23-b8f7-a3550113c0af', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Category coding availability.', 'Category', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (78, '7c030243-3b57-4015-bdd0-a35501141ee2', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Certified Class coding availability.', 'Certified Class', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (79, 'bc1708b3-71fb-4681-8505-a35501149600', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Department coding availability.', 'Department', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (80, '31f63aa2-8ae6-487f-9ebe-a3550114d9c9', NULL, 0, 0, 0, 'hidden=1, visible=2', 'GL Account coding availability.', 'GL Account', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (81, 'e914c4a1-ef6b-4045-8357-a35501151aad', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Shift coding availability.', 'Shift', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (82, '1d29c3eb-6f5b-40a8-89d7-a35501155617', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Labor Union coding availability.', 'Union', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (83, '5a19fe87-5057-4ed5-9ce4-a35501158c0c', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Labor Union Local coding availability.', 'Union Local', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (84, 'd2ebb419-60c8-4fa1-a502-a3550115b823', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Labor Union Class coding availability.', 'Union Class', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (85, '31cc6710-fa24-4d92-82e2-a3550115f09a', NULL, 0, 0, 0, 'hidden=1, visible=2', 'Description coding availability.', 'Description', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (86, 'd923c6fd-60eb-4696-a428-a500008dc297', 'The sorting for the list of employees on the Time Approval screen', 0, 0, 0, '1=Employee Name, 2=Employee Code', 'How is the employee list sorted', 'Time Approval Employee Sort', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (87, 'bb44f1cb-c0d9-4af8-9d29-a50000b1a3ae', NULL, 0, 0, 0, 'Guid of an Integration Format', 'The integration format to use for labor detail excel', 'Labor Detail Format', 0, '')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (88, '419e2bac-0774-4286-a826-a50000b33d49', NULL, 0, 0, 0, 'Boolean', 'Include daily comments in labor detail', 'Include Comments', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (89, '96c0f219-bd45-43a1-8d48-a50200bdb21d', 'Temporary hidden setting to mark if we have copied over settings and payroll group options to the new system settings. Remove after build x.x.83', 0, 1, 0, 'Boolean', 'Have payroll setting sbeen ported to new settings', 'Settings Ported', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (90, 'a4183295-54d1-4cd9-a402-a50000b36361', NULL, 0, 0, 0, 'Boolean', 'Include attendance in labor detail', 'Include Attendance', 0, '1')");
            // Row 91's NOTES number the days from Sunday as 1 to Saturday as 7, so the default '7'
            // ends the payroll week on Saturday; row 92 below sets a 7-day pay period.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (91, '53bc3a39-13f8-e311-8cf0-000c29a46b2e', NULL, 0, 0, 0, 'Day of week payroll ends on. Sunday=1, Monday=2,...Saturday=7', 'Day of week payroll ends on.', 'Week Ending Day', 0, '7')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (92, '3edb5bc4-f0c2-4b43-a996-a4eb00a22312', NULL, 0, 0, 0, '7, 14', 'How many days are in a payroll period', 'Pay Period Length', 0, '7')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (93, '506bdab6-575b-4282-a9f1-a3550116b242', NULL, 0, 0, 0, 'Boolean. Record Based Time Entry availability.', 'Record Based Time Entry availability.', 'Time Entry', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (94, 'a384dcdf-efca-4784-90c3-a4b900bef0c0', NULL, 0, 1, 0, 'Boolean', 'Allow users to enter negative time for corrective entries.', 'Allow Negative Time', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (95, '832669fb-3df2-4ae6-8893-a50e00b993ce', NULL, 0, 0, 0, 'Date (YYYY-MM-DD)', 'A date that a bi-weekly pay period ended on', 'Bi-Weekly End Date', 0, '2017-12-16')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (96, '82123622-22ec-4e6e-8daf-a53f00e070e6', NULL, 0, 0, 0, '1=Always Include, 2=Only If Group Matches, 3=End of File', 'Where should details appear when grouping by job', 'PDF Time Sheet Details', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (97, 'fab97a6d-a6ec-4c8f-b80c-a4db00c9414d', NULL, 0, 1, 0, '1=[first initial][last name], 2=[first initial].[last name], 3=[first name].[last name], 4=[first name][last name]', 'Username format when creating users for employees', 'Username Format', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (98, 'fa92c572-c02b-4ebc-9174-a53e00ea6eb2', 'If false, then users can only code to either job cost OR a gl or department, but cannot code to both job cost and gl or job cost and dept.', 0, 1, 0, 'Boolean', 'Allows coding simultaneously to Job AND a GL or DP', 'Simultaneous JC/GL or DP', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (99, '8f37018a-5e1a-455d-905b-a59300e93fcf', NULL, 0, 1, 0, NULL, 'Video files of training sessions', 'DropBox Training Folder', 0, 'https://dropbox.com')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (100, '2c967ac5-25b7-43cc-a89a-a37d01572251', NULL, 0, 1, 0, 'Daily=1, Weekly=2', 'Signature Frequency.', 'Signature Frequency', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (101, '0e170254-004e-4df0-b164-a5c900b93864', NULL, 0, 0, 0, '1=MM/DD/YYYY, 2=DD/MM/YYYY', 'Date format for the labor export csv text file', 'Export File Date Format', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (102, 'd5b9428f-f9c2-4744-a8b1-a65e00ab4444', NULL, 0, 0, 0, '0=Disabled, 1=Click and Hold, 3=Always', 'How should the Quick Time be used', 'Quick Time', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (103, '81ff949f-8072-467e-ba56-a4eb00a1e817', NULL, 0, 1, 0, '25, 30, 50, 100, 1000', 'The maximum number of character for unit descriptions', 'Description Length', 0, '25')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (104, 'da85e448-fc3f-468b-a58e-a67a00d406e2', NULL, 0, 1, 0, 'Boolean', 'Use the legacy FS Web App', 'Legacy FS Web', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (105, '916d8fb0-c6c9-4039-af71-a6a300b6940b', NULL, 0, 1, 0, 'Boolean', 'Assign inactive jobs assigned to job managers', 'Assign Inactive Jobs', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (106, 'e05a23bb-6dc9-4f3d-b0a9-a6c7009b9ada', NULL, 0, 1, 0, 'Boolean', 'Active subscription for acme Pay Stubs', 'Is PS Module Active', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (107, 'e88ec096-281b-4515-8712-a6d500caa5af', NULL, 0, 1, 0, 'Boolean', 'Manually create jobs in acme', 'Manually Create Jobs', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (108, '21c8e8f1-9959-4027-986b-a6d500cacd4f', NULL, 0, 1, 0, 'Boolean', 'Manually create equipment in acme', 'Manually Create Equipment', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (109, '4781eb5a-f0ac-4518-bb7a-a6f700ae3de9', NULL, 0, 0, 0, '1 = Equipment Name, 2 = Equipment Code', 'How is the time approval list sorted', 'Time Approval Equipment Sort', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (110, 'f4cd3218-5cea-450c-9ae8-a70500b1502b', NULL, 0, 0, 0, 'Boolean', 'Show equipment revenue weekly timecard', 'Eq. Weekly Time', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (111, '4b878081-27af-4c01-bb32-a70500b1805f', NULL, 0, 0, 0, 'Boolean', 'Show equipment revenue time entry', 'Eq. Time Entry', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (112, '387739cf-093b-4dad-953b-a70500b1af87', NULL, 0, 0, 0, 'Boolean', 'Show equipment revenue daily timecard', 'Eq. Daily Time', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (113, '6d8aec67-cbc8-4cd6-8ca4-a70800fe6f0e', NULL, 0, 1, 0, '1 = lowest, 2 = highest', 'Use the highest rate or the lowest rate in the export', 'Eq. Rate Preference', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (114, '99bcb1ff-ada7-4acf-a66d-a70800ff273f', NULL, 0, 1, 0, 'Boolean', 'Don''t export job cost time that has no eq. categories', 'Ignore Non-Equipment Cost', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (115, 'e2480836-8575-48e0-a87a-a7160105fcca', NULL, 0, 1, 0, 'Boolean', 'Click on time sheet''s job to see job cost info', 'View Job Cost Financials', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (116, '751b42cb-17d4-4d37-9a8e-a72400fe176a', NULL, 0, 1, 0, 'Boolean', 'Allow coding time to Unstarted jobs', 'Code to Unstarted Jobs', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (117, '8f55c577-4eb1-4108-b4a9-a72f00a0bb75', NULL, 0, 1, 0, 'Boolean', 'Deactivate child jobs when parent is deactivated.', 'Deactivate child jobs', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (118, '9af63c9b-4410-4555-ab3c-a73800d17098', NULL, 0, 1, 0, 'Boolean', 'Auto assign default equipment to payroll group', 'Auto Assign Default Eq.', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (119, '42851a9e-830d-4238-8a47-a75f009673c5', NULL, 0, 0, 0, NULL, 'Pay type to use for committing punches', 'Punch Pay Type', 0, '0b23e951-5248-42e1-8f15-a0d8321f6fcb')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (120, 'eb002e85-01fe-4856-8f01-a75f009695ae', NULL, 0, 0, 0, NULL, 'Job to use for committing punches', 'Punch Job', 0, '52d55620-198c-4af9-9de3-a158011385d4')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (121, '7b61ead7-90b6-49cf-847a-a75f00973d14', NULL, 0, 0, 0, 'Boolean', 'User is punch clock only', 'Punch Clock Only', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (122, '0313b329-4d80-4f80-bf08-a75f009769b3', NULL, 0, 0, 0, 'Boolean', 'Require employee code with punch', 'Employee Punch Code', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (123, '374cee5e-28cc-48ff-af39-a75f00ae5f08', NULL, 0, 0, 0, NULL, 'Integration format for eq. excel', 'Eq. Integration Format', 0, '')");
            // Row 124's NOTES map '1' to quarter-hour rounding, the seeded default for punches.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (124, 'd28f7f12-1dfd-4c1f-9a40-a76200b6810f', NULL, 0, 0, 0, '0 = No Rounding, 1 = Quarter-Hour, 2 = Half-Hour, 3 = Full-Hour', 'Round punches', 'Round Punches', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (125, 'af38ec8c-a1ae-465a-ac57-a76200d4ab2f', NULL, 0, 0, 0, 'Boolean', 'Show default union class info', 'Show Default Union Class', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (126, 'd724cf0a-13e9-44ab-8104-a7630089a30a', NULL, 0, 0, 0, 'Guid of a shift', 'Shift used for attendnace punch clock', 'Attendance Punch Shift', 0, '(#1) undefined')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (127, '2fc9fbf6-2e5e-489d-8f8b-a763008d1dcf', NULL, 0, 0, 0, '1 = Form, 2 = Punch Intervals', 'View used to manage attendance', 'Attendance Management View', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (128, '210af3f9-5785-46fb-8fc1-a77100cba46e', NULL, 0, 0, 0, 'Boolean', 'Auto show the signature after approval', 'Auto Show Signature', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (129, '70ea8d4f-69dd-4344-9490-a77f00868b18', NULL, 0, 0, 0, 'Boolean', 'Use legacy style of PDF Time Sheets', 'Legacy PDF Time Sheets', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (130, '677c30c3-1a26-4a6d-9f2d-a77f0086bb00', NULL, 0, 0, 0, 'Boolean', 'Use legacy labor detail Excel generation', 'Legacy Labor Detail Ecel', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (131, 'c4b71e6f-968b-49d9-bed1-a79a00ff64f2', NULL, 0, 0, 0, NULL, 'Attendance default shift start time', 'Default Shift Start', 0, '06:00')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (132, '8f484636-46de-461f-bc44-a79a00ff8580', NULL, 0, 0, 0, NULL, 'Attendance default shift end time', 'Default Shift End', 0, '15:00')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (133, 'da3982f2-1cde-4b3b-889d-a79a00ffa86d', NULL, 0, 0, 0, NULL, 'Attendance default break 1', 'Default Break 1', 0, '10:00|10:00')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (134, 'dface919-5396-45d6-9a26-a79a00ffc388', NULL, 0, 0, 0, NULL, 'Attendance default break 2', 'Default Break 2', 0, '13:00|14:00')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (135, 'e3b574ea-2bbb-49b9-a710-a79a00ffdcf3', NULL, 0, 0, 0, NULL, 'Attendance default break 3', 'Default Break 3', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (136, '8684890a-baeb-4f3b-a38f-a79a00fff4e1', NULL, 0, 0, 0, NULL, 'Attendance default break 4', 'Default Break 4', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (137, '5f50528d-4f87-46e2-9469-a79a01000d9b', NULL, 0, 0, 0, NULL, 'Attednance default break 5', 'Default Break 5', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (138, '32c25ee3-93d5-4a47-86a8-a79e00c0e9dd', NULL, 0, 0, 0, 'Boolean', 'Include employee photos on PDF Time Sheets', 'Include Employee Photos', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (139, '4c8d731b-f497-4b81-b68a-a7ac00d4b873', NULL, 0, 0, 0, 'Boolean', 'Render PDF Time Sheet in black and white only', 'Black and White PDF Time Sheet', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (140, '3a7bdb21-108d-4ed5-b422-a7b400a917df', NULL, 0, 0, 0, 'Boolean', 'TS Widget Enabled', 'TS Widget', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (141, '690bee52-9cf3-4a4d-94f5-a7b400a9453f', NULL, 0, 0, 0, 'Boolean', 'RP Status widget enabled', 'RP Status Widget', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (142, 'c34c061c-61f2-4a03-b02d-a7b400a96403', NULL, 0, 0, 0, 'Boolean', 'RP Employees widget enabled', 'RP Employees Widget', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (143, '20baaef2-1656-48eb-8ee6-a7b400a97e38', NULL, 0, 0, 0, 'Boolean', 'RP Equipment widget enabled', 'RP Equipment Widget', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (144, 'e662f116-6dcb-448f-b8e0-a7b400a99d7a', NULL, 0, 0, 0, 'Boolean', 'FR Daily Logs widget enabled', 'FR Daily Logs WIdget', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (145, 'fc5df5d9-ac67-49af-bdb5-a7b400a9baf1', NULL, 0, 0, 0, 'Boolean', 'FR Unit Production widget enabled', 'FR Unit Production Widget', 0, '1')");
            // Row 146 stores the dashboard widget order as a comma-separated list of numbers in a
            // single text value.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (146, '54ca0556-4861-4e61-8977-a7b6009976b8', NULL, 0, 0, 0, NULL, 'Order of dashboard widgets', 'Widget Order', 0, '1,2,7,3,4,5,6')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (147, '002cd7ea-fb04-421d-9f05-a7b600d5b7fd', NULL, 0, 0, 0, 'Boolean', 'RP Equipment Status widget enabled', 'RP Eq Status Widget', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (148, '1e3713b1-adbd-4375-8581-a7bc00d1571d', NULL, 0, 1, 0, NULL, 'Static value for export file', 'Static Export Field 1', 0, '')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (149, '204c5b83-553f-4cea-8f31-a7bc00d17664', NULL, 0, 1, 0, NULL, 'Static value for export file', 'Static Export Field 2', 0, '')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (150, '8cc39581-9760-4a3e-85dc-a7bc00d18df7', NULL, 0, 1, 0, NULL, 'Static value for export file', 'Static Export Field 3', 0, '')");
            // This default order mixes whole and decimal codes such as 3.1 and 3.2 in one
            // comma-separated string, so its entries cannot be parsed as integers.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (151, 'cc70d4fa-2613-4109-b510-a70500ae77b2', NULL, 0, 0, 0, '1=Weekly Time, 2=Time Entry, 3=Daily Time, 3.1=Punch Clock, 3.2=Attendance Worksheet 4=Approval, 6=Signature, 7=Reports, 8=Payroll Maager, 9=Eq Weekly Time, 10=Eq Time Entry, 11=Eq Daily Time, 12=Eq Approval, 13=Eq Manager', 'Dertermines order of home screen icons', 'Home Screen Icon Order', 0, '2,1,3,4,3.1,3.2,6,5,9,10,11,12,7,13,8')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (152, '3a76e8d4-f815-40d4-8373-a7cb00b5565e', NULL, 0, 0, 0, 'Boolean', 'Show attendance worksheet on app', 'Attendance Worksheet on App', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (153, '56fbfd20-209e-4c42-983f-a80300b4ba61', NULL, 0, 1, 0, 'Boolean', 'Allow saving attendance times as favorites', 'Attendance Favorites', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (154, 'a23f3740-7869-48e8-867f-a83200c9c8a2', NULL, 0, 0, 0, 'Boolean', 'Show Sunday on Weekly Time Sheet', 'Show Sunday', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (155, '646ef716-0728-471f-8040-a83200c9e452', NULL, 0, 0, 0, 'Boolean', 'Show Saturday on Weekly Time Sheet', 'Show Saturday', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (156, '77780d26-7871-45ce-9e53-a56100f2c102', NULL, 0, 1, 0, 'Boolean', 'Should sync client use SSL', 'Sync Via SSL', 0, '1')");
            // This row is seeded with IS_LOCKED 1, the only seeded row with that value.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (157, 'bf88bc55-0ef8-e311-8cf0-000c29a46b2e', 'The accounting system that acme Web Services integrates with in the back office.', 0, 1, 1, '1=Standalone, 2=Sage300CRE, 3=Sage 100, 4=Sage300TS, 5=Viewpoint Vista, 6=ComputerEase, 7=QuickBooks Online, 8=Spectrum, 9=Viewpoint ProContrsctor, 10=Foundation', 'Your companies accounting system.', 'Accounting System', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (158, '64cb6032-cbfc-40a4-b2e2-a8b800bcfc71', NULL, 0, 0, 0, '0 = YYYY-MM-DD; 1 = MM-DD-YYYY; 2 = DD-MM-YYYY', 'Date entry format on date fields', 'Date Format', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (159, 'ca4275de-b3e9-4fcf-a565-a4b900a21460', NULL, 0, 1, 0, 'Boolean', 'Enabled the Equipment Revenue component.', 'Equipment Revenue', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (160, '1dbb280d-7c5d-40eb-991c-a8f2009593ad', NULL, 0, 0, 0, '1=Card, 2=List', 'Sets the visual style of pick lists', 'Pick List Style', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (161, '46423488-8714-4844-83b0-2057927b59b0', NULL, 0, 0, 0, 'Boolean', 'Send Notification For No Time Entered', 'No Time Notification', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (162, '62610bf2-05d3-44bd-b19d-7216ce251d1f', NULL, 0, 0, 0, 'Boolean', 'Send Notifications For Ready Labor Time', 'Ready Labor Time Notification', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (163, '8b4d89bc-5312-44a3-b4b2-81cfb11f25cd', NULL, 0, 0, 0, 'Boolean', 'Send notifications for daily comment creation', 'Daily Comment Notification', 0, '1')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (164, '7567a8f9-af4c-4c19-9d1a-a426012fdeba', NULL, 0, 0, 0, 'Employee = 1, Job = 2, PayrollGroup = 3', 'Determines by what field the time sheet is grouped.', 'Time Sheet Generation Group By', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (165, '56c99047-2bf5-4c0a-a64f-5d3966e65411', NULL, 0, 0, 0, 'Single = 0, Zip = 1', 'Specify how PDF time sheets are returned', 'PDF Time Sheets Return Format', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (166, '8c2c78d3-0ba2-4088-b0f2-cd0db9c022a3', NULL, 0, 0, 0, 'Boolean', 'Include transaction log in labor detail', 'Include Transaction Log', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (167, '70529c20-5320-4dcc-95a6-a4260130420b', NULL, 0, 0, 0, 'EmployeeCode = 1, EmployeeName = 2, JobCode = 3, JobName = 4, PayrollGroupName = 5', 'Determines by what field the time sheet is sorted.', 'Time Sheet Generation Sort By', 0, '2')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (168, '17a835db-1153-4373-90c7-20460b8b0e87', NULL, 0, 1, 0, 'Boolean', 'PDF Time Sheets line item totals column', 'PDF Line Item Totals', 0, '0')");
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (169, '192aed56-67aa-4a21-8815-3f4464617d8b', NULL, 0, 1, 0, 'int', 'The max distance a punch can be made for a job.', 'Job Geofence Radius', 0, '0')");
            // Row 170 is the last one, so a new default takes _id 171. Because doUpgrade never
            // calls this method, a default added here reaches existing installs only if a new
            // doUpgrade block inserts the same row.
            db.execSQL("INSERT INTO SETTING (_id, SERVER_KEY, \"DESC\", IS_ARCHIVED, IS_GLOBAL, IS_LOCKED, NOTES, SUBTITLE, TITLE, VERSION, EFFECTIVE_VALUE) VALUES (170, 'be09698d-417b-48db-a3a9-07aeee3523ea', NULL, 0, 1, 0, 'Boolean', 'Enables the address geocoding service.', 'Enable Geocoding', 0, '1')");
        }
        catch (Exception ex)
        {
            // Errors are logged under the simple class name and swallowed, so a failed seed leaves
            // a stamped, openable database with fewer settings rows instead of failing the open.
            LogUtility.printErrorMessage(DaoMaster.class.getSimpleName(), ex);
        }
    }

    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)} -
     */
    public static class DevOpenHelper extends OpenHelper {
        private Context context;

        /**
         * Passes name and factory on to OpenHelper, which adds SCHEMA_VERSION; constructing the
         * helper opens nothing, since the file is only created or opened when getWritableDatabase
         * runs.
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            this.context = context;
        }

        /**
         * Delegates directly to SQLiteOpenHelper, which creates or opens the file and runs
         * onCreate or onUpgrade before returning the handle.
         */
        @Override
        public SQLiteDatabase getWritableDatabase() {
            return super.getWritableDatabase();
        }

        /**
         * SQLiteOpenHelper runs this inside the transaction it opens for upgrades. Any exception
         * from doUpgrade is logged and rethrown here, so that transaction rolls back and the
         * helper keeps the stored version at oldVersion. No statement of the failed upgrade stays
         * applied, and the whole upgrade is attempted again on the next open.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                doUpgrade(db, oldVersion, newVersion);
            } catch (Exception ex) {
                // Logged before rethrowing, so the cause stays in the log even when a caller
                // catches the RuntimeException.
                LogUtility.printErrorMessage(DaoMaster.class.getSimpleName(), ex);
                // Rethrowing, not returning, is what stops the helper from stamping
                // SCHEMA_VERSION; if this catch swallowed the exception, a partly migrated schema
                // would be committed and marked current, and the steps that did not run would
                // never be retried.
                throw new RuntimeException(ex);
            }
        }

        /**
         * Applies, in ascending order, every step whose threshold is above oldVersion. The steps
         * are independent if statements, not else-if, so a file at 20000 runs the 21000 block and
         * each later block through 33000, while one at 32000 runs only the 33000 block. Each step
         * assumes the layout left by the steps before it. SQLite rejects ADD COLUMN for a column
         * that already exists, so a table created earlier in the same pass from its current DAO
         * definition must not be altered again, which is what the oldVersion checks inside some
         * blocks prevent.
         */
        private void doUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            
            if (oldVersion < 3000) {
                // Names here are single-quoted, which SQLite accepts as identifiers in this
                // position, while the UPDATE statements use bare names; both reach the same
                // tables. Most of these GROUPS columns have no DEFAULT, so existing group rows
                // read NULL in them, while IS_ACTIVE defaults to 1 so groups present before 3000
                // stay active.
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'IS_ACTIVE' INTEGER DEFAULT 1"); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'ACCOUNT_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'ARE_SHIFT_TIMES_ENABLED' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CATEGORY_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CERTIFIED_CLASS_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'COST_CODE_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CUSTOM_FIELD_1_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CUSTOM_FIELD_2_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CUSTOM_FIELD_3_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CUSTOM_FIELD_4_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CUSTOM_FIELD_5_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'DAILY_TIME_SHEET_EMPLOYEE_FILTER' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'DEPARTMENT_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'DESCRIPTION_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'IS_ATTENDANCE_ENABLED' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'PROJECT_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'SHIFT_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'SHOULD_ALLOW_DEFAULT_TIME_SHEET_CODINGS' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'SHOULD_ALLOW_MEMBER_MANAGEMENT' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'SHOULD_AUTO_MANAGE_TIME_SHEETS' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'SHOULD_USE_STANDARD_COST_CODES' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'UNION_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'UNION_CLASS_UNIT_MODE' INTEGER "); 
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'UNION_LOCAL_UNIT_MODE' INTEGER "); 
                
                db.execSQL("ALTER TABLE 'SIGNATURE' ADD COLUMN 'IS_DOWNLOADED' INTEGER "); 
                db.execSQL("ALTER TABLE 'SIGNATURE' ADD COLUMN 'LOCAL_FILE_PATH' TEXT "); 
                
                // Existing cost codes and standard cost codes read IS_GROUP_CODE 0 through the
                // default.
                db.execSQL("ALTER TABLE 'COST_CODE' ADD COLUMN 'IS_GROUP_CODE' INTEGER DEFAULT 0"); 
                db.execSQL("ALTER TABLE 'STANDARD_COST_CODE' ADD COLUMN 'IS_GROUP_CODE' INTEGER DEFAULT 0"); 
                
                db.execSQL("UPDATE GROUPS SET VERSION=0"); 
            }
            if (oldVersion < 4000) {
                // Existing period locks read IS_ARCHIVED 0 through the default, while
                // IS_FOR_NEW_VERSION has no default and reads NULL.
                db.execSQL("ALTER TABLE 'PERIOD_LOCK' ADD COLUMN 'IS_ARCHIVED' INTEGER DEFAULT 0"); 
                db.execSQL("ALTER TABLE 'PERIOD_LOCK' ADD COLUMN 'IS_FOR_NEW_VERSION' INTEGER "); 
            }
            if (oldVersion < 5000) {
                // Neither date column has a default, so time cards from before 5000 read NULL for
                // both START_DATE and END_DATE.
                db.execSQL("ALTER TABLE 'TIME_CARD' ADD COLUMN 'START_DATE' INTEGER"); 
                db.execSQL("ALTER TABLE 'TIME_CARD' ADD COLUMN 'END_DATE' INTEGER "); 
            }
            if (oldVersion < 6000) {
                // GROUP_ID has no default, so attendance rows from before 6000 read NULL there.
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'GROUP_ID' INTEGER "); 
            }
            // EXPORT_FORMAT and EXPORT_FORMAT_COLUMN are created from literal SQL rather than
            // through their DAOs, so upgraded files get exactly these columns. A column later
            // added to either DAO has to come with an ALTER step in a newer block, or upgraded and
            // new installs will differ.
            if (oldVersion < 7000) {
                db.execSQL("CREATE TABLE 'EXPORT_FORMAT' (\n _id INTEGER PRIMARY KEY ,\n CODE TEXT,\n IS_ACTIVE INTEGER,\n IS_ARCHIVED INTEGER,\n LAST_SYNCED_ON INTEGER,\n NAME TEXT,\n SERVER_KEY TEXT,\n VERSION INTEGER)");
                db.execSQL("CREATE TABLE 'EXPORT_FORMAT_COLUMN' (\n _id INTEGER PRIMARY KEY ,\n EXPORT_FORMAT_ID INTEGER,\n IS_ACTIVE INTEGER,\n IS_ARCHIVED INTEGER,\n LAST_SYNCED_ON INTEGER,\n NAME TEXT,\n ORDERS INTEGER,\n VERSION INTEGER)");
            
                // EMPLOYEE_PHOTO gains the same download flag and file path pair that SIGNATURE
                // got in the 3000 block, with no defaults, so existing photos read NULL in both.
                db.execSQL("ALTER TABLE 'EMPLOYEE_PHOTO' ADD COLUMN 'IS_DOWNLOADED' INTEGER "); 
                db.execSQL("ALTER TABLE 'EMPLOYEE_PHOTO' ADD COLUMN 'LOCAL_FILE_PATH' TEXT "); 
                db.execSQL("ALTER TABLE 'TIME_CACHE' ADD COLUMN 'PERIOD_START_DATE' INTEGER "); 
                
                // Existing union locals read IS_ARCHIVED 0 through the default.
                db.execSQL("ALTER TABLE 'LABOR_UNION_LOCAL' ADD COLUMN 'IS_ARCHIVED' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'LABOR_UNION' ADD COLUMN 'IS_ACTIVE' ");
                db.execSQL("ALTER TABLE 'LABOR_UNION_CLASS' ADD COLUMN 'IS_ACTIVE' ");
            }
            if (oldVersion < 8000){
                // Existing TIME rows read IS_ARCHIVED 0 through the default, so none start
                // archived.
                db.execSQL("ALTER TABLE 'TIME' ADD COLUMN 'IS_ARCHIVED' INTEGER DEFAULT 0"); 
            }
            if(oldVersion < 9000){
                // Neither column has a default, so TIME_CACHE rows written before 9000 read NULL
                // for both.
                db.execSQL("ALTER TABLE 'TIME_CACHE' ADD COLUMN 'EMPLOYEE_ID' INTEGER");
                db.execSQL("ALTER TABLE 'TIME_CACHE' ADD COLUMN 'ENTITY_NAME' TEXT");
            }
            if(oldVersion < 10000){
                // Existing comments read ENTRY_DATE 0, not NULL, because of the default.
                db.execSQL("ALTER TABLE 'COMMENT' ADD COLUMN 'ENTRY_DATE' INTEGER DEFAULT 0");
                // APPROVAL_HISTORY is also built from literal SQL. EMPLOYEE_ID can be NOT NULL
                // with no default here because a new table has no rows to fill, unlike the ADD
                // COLUMN steps below, which need a default for NOT NULL.
                db.execSQL("CREATE TABLE 'APPROVAL_HISTORY' (\n _id INTEGER PRIMARY KEY ,\n EMPLOYEE_ID INTEGER NOT NULL,\n GROUP_ID INTEGER,\n START_DATE INTEGER,\n END_DATE INTEGER,\n APPROVED_AT INTEGER,\n APPROVED_BY_FIRST_NAME TEXT,\n APPROVED_BY_LAST_NAME TEXT,\n APPROVED_BY_USER_NAME TEXT,\n GROUP_NAME TEXT,\n APPROVED_ON INTEGER)");
            }
            // The only threshold off the thousands grid: 10000 is below 10001, so a file stamped
            // exactly 10000 skips the 10000 block but runs this one, while a file at 10001 skips
            // both. Dropping and recreating SIGNATURE from SignatureDao deletes every stored
            // signature row and gives the table the DAO's current columns; ifExists true tolerates
            // a file without the table.
            if(oldVersion < 10001){
                SignatureDao.dropTable(db, true);
                SignatureDao.createTable(db, false);
            }
            // Tables created here take their layout from the current DAO code, not from the 12000
            // schema, so their columns already include everything later blocks add to older
            // tables. A file at 11000, for example, skips every earlier block and starts its pass
            // here.
            if(oldVersion < 12000){
                EquipmentDao.createTable(db, false);
                EquipmentCommentDao.createTable(db, false);
                EquipmentStatusDao.createTable(db, false);
                EquipmentTypeDao.createTable(db, false);
                EquipmentTimeDao.createTable(db, false);
                EquipmentTimeCardDao.createTable(db, false);
                GroupToEquipmentDao.createTable(db, false);
                RevenueCodeDao.createTable(db, false);

                // These three GROUPS columns have no default, so existing groups read NULL in
                // each.
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'EQUIPMENT_ITEM_MODE' INTEGER ");
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'REVENUE_CODE_MODE' INTEGER ");
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'SHOULD_ALLOW_EQUIPMENT_MANAGEMENT' INTEGER ");
            }
            if(oldVersion < 13000){
                // Existing users read IS_EQUIPMENT_MANAGER 0 through the default.
                db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'IS_EQUIPMENT_MANAGER' INTEGER DEFAULT 0");
            }
            if(oldVersion < 14000){
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'EXTRA_BREAK' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'EXTRA_BREAK_END' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'EXTRA_BREAK_LABEL' TEXT");
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'EXTRA_BREAK_START' INTEGER DEFAULT 0");
                // EXTRA_BREAK_LABEL is added without a default, so this UPDATE gives every
                // existing attendance row the label 'EXTRA BREAK'; rows inserted afterwards carry
                // whatever the app writes. The other three extra-break columns default to 0.
                db.execSQL("UPDATE ATTENDANCE SET EXTRA_BREAK_LABEL='EXTRA BREAK'");
            }
            if(oldVersion < 15000){
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'SHOULD_USE_PUNCH_CLOCK' INTEGER");
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'JOB_HIERARCHY_MODE' INTEGER");
                // Both columns are added without a default, so these UPDATEs give groups that
                // existed before 15000 the punch clock flag 1 and job hierarchy mode 0 instead of
                // NULL.
                db.execSQL("UPDATE GROUPS SET SHOULD_USE_PUNCH_CLOCK=1");
                db.execSQL("UPDATE GROUPS SET JOB_HIERARCHY_MODE=0");
            }
            if(oldVersion < 16000){
                // The commitment and vendor tables are new at 16000 and are created from their DAO
                // definitions.
                CommitmentDao.createTable(db, false);
                CommitmentItemDao.createTable(db, false);
                VendorDao.createTable(db, false);
                VendorTypeDao.createTable(db, false);
            }
            if(oldVersion < 17000){
                // Five text columns with no default; existing TIME rows read NULL in each.
                db.execSQL("ALTER TABLE 'TIME' ADD COLUMN 'CUSTOM_FIELD_1' TEXT");
                db.execSQL("ALTER TABLE 'TIME' ADD COLUMN 'CUSTOM_FIELD_2' TEXT");
                db.execSQL("ALTER TABLE 'TIME' ADD COLUMN 'CUSTOM_FIELD_3' TEXT");
                db.execSQL("ALTER TABLE 'TIME' ADD COLUMN 'CUSTOM_FIELD_4' TEXT");
                db.execSQL("ALTER TABLE 'TIME' ADD COLUMN 'CUSTOM_FIELD_5' TEXT");
            }
            if(oldVersion < 18000){
               // Rebuilds HELP from HelpDao, deleting any stored help rows; ifExists true
               // tolerates a file without the table.
               HelpDao.dropTable(db, true);
               HelpDao.createTable(db, false);
            }
            if(oldVersion < 19000){
                // Existing settings read NULL in EFFECTIVE_VALUE, since the column has no default,
                // while new installs seed it for every row through configureDefaultSettings. The
                // UPDATE below then clears IS_LOCKED on every existing setting row.
                db.execSQL("ALTER TABLE 'SETTING' ADD COLUMN 'EFFECTIVE_VALUE' TEXT");
                db.execSQL("UPDATE SETTING SET IS_LOCKED=0");
            }
            if(oldVersion < 20000){
                // Defaults to 0, so groups that existed before 20000 start with copying disabled;
                // the 21000 block below does the same for the edit, management and self-entry
                // flags.
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CAN_COPY_TIME' INTEGER DEFAULT 0");
            }
            if(oldVersion < 21000){
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CAN_EDIT_TIME' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CAN_EDIT_EMPLOYEE_TIME' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CAN_MANAGE_EQUIPMENTS' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'CAN_MANAGE_MEMBERS' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'IS_SELF_ENTRY_ONLY' INTEGER DEFAULT 0");
            }
            if(oldVersion < 22000){
                // LAST_SYNCED_ON defaults to 0 on each link table, so existing link rows read 0
                // rather than NULL.
                db.execSQL("ALTER TABLE 'GROUP_TO_EMPLOYEE' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                
                // Databases older than 12000 get this column from GroupToEquipmentDao.createTable above
                if(oldVersion >= 12000){
                    db.execSQL("ALTER TABLE 'GROUP_TO_EQUIPMENT' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                }
                
                db.execSQL("ALTER TABLE 'PAY_TYPE_GROUP_ASSIGNMENT' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_JOB' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_STANDARD_COST_CODE' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_STANDARD_CATEGORY' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_CERTIFIED_CLASSES' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_DEPARTMENTS' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_SHIFTS' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_LABOR_UNION' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_LABOR_UNION_LOCAL' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'GROUP_PERMISSION_TO_LABOR_UNION_CLASS' ADD COLUMN 'LAST_SYNCED_ON' INTEGER DEFAULT 0");
                
                // Pay type groups that existed before 22000 read IS_ACTIVE 1 through the default.
                db.execSQL("ALTER TABLE 'PAY_TYPE_GROUP' ADD COLUMN 'IS_ACTIVE' INTEGER DEFAULT 1");
            }
            if(oldVersion < 23000){
                // ATTENDANCE_BREAK is created from its DAO before ATTENDANCE gains the columns
                // that hold break ids.
                AttendanceBreakDao.createTable(db, false);
                // Each new ATTENDANCE id column is NOT NULL, which SQLite allows in ADD COLUMN
                // only with a non-null default, so every existing attendance row gets 0 in all
                // seven.
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'SHIFT_TIME_ID' INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'BREAK_ONE_ID' INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'BREAK_TWO_ID' INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'BREAK_THREE_ID' INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'BREAK_FOUR_ID' INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'BREAK_FIVE_ID' INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'EXTRA_BREAK_ID' INTEGER NOT NULL DEFAULT 0");
            }
            // The inner check matches only a file stamped exactly 23000; in that case the two
            // photo flags are added with default 0 and then set to 1 on every existing break row,
            // so only rows inserted afterwards start at 0.
            if(oldVersion < 24000){
                // Databases older than 23000 get these columns from AttendanceBreakDao.createTable above
                if(oldVersion == 23000){
                    db.execSQL("ALTER TABLE 'ATTENDANCE_BREAK' ADD COLUMN 'IS_START_TIME_PHOTO_DOWNLOADED' INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE 'ATTENDANCE_BREAK' ADD COLUMN 'IS_END_TIME_PHOTO_DOWNLOADED' INTEGER DEFAULT 0");
                    db.execSQL("UPDATE ATTENDANCE_BREAK SET IS_START_TIME_PHOTO_DOWNLOADED=1");
                    db.execSQL("UPDATE ATTENDANCE_BREAK SET IS_END_TIME_PHOTO_DOWNLOADED=1");
                }
            }
            if(oldVersion < 25000){
                // NOT NULL needs the DEFAULT 0, and every existing equipment time row gets
                // EMPLOYEE_ID 0.
                // Databases older than 12000 get this column from EquipmentTimeDao.createTable above
                if(oldVersion >= 12000){
                    db.execSQL("ALTER TABLE 'EQUIPMENT_TIME' ADD COLUMN 'EMPLOYEE_ID' INTEGER NOT NULL DEFAULT 0");
                }
                // Runs for every file below 25000, including those below 12000, because no earlier
                // block creates this table.
                EquipmentTimeSummaryDao.createTable(db, false);
            }
            if(oldVersion < 26000){
                // Resets VERSION to 0 on every equipment row and changes no columns. For a file
                // below 12000 the EQUIPMENT table was created empty earlier in this pass, so the
                // UPDATE touches no rows.
                db.execSQL("UPDATE EQUIPMENT SET VERSION=0");
            }
            if(oldVersion < 27000){
                // The table behind GroupEmployeeDao is new at 27000 and is created from its DAO
                // definition.
                GroupEmployeeDao.createTable(db, false);
            }
            if(oldVersion < 28000){
                // The four default ids are nullable with no default, so existing employees read
                // NULL in them, unlike PARENT_ID in the 32000 block, which defaults to 0; code
                // testing for an unset default has to handle NULL here.
                db.execSQL("ALTER TABLE 'EMPLOYEE' ADD COLUMN 'DEFAULT_JOB_ID' INTEGER");
                db.execSQL("ALTER TABLE 'EMPLOYEE' ADD COLUMN 'DEFAULT_DEPARTMENT_ID' INTEGER");
                db.execSQL("ALTER TABLE 'EMPLOYEE' ADD COLUMN 'DEFAULT_LABOR_UNION_ID' INTEGER");
                db.execSQL("ALTER TABLE 'EMPLOYEE' ADD COLUMN 'DEFAULT_LABOR_UNION_LOCAL_ID' INTEGER");
            }
            if(oldVersion < 29000){
                // Both estimates are REAL with default 0.0, so existing cost codes read 0.0 rather
                // than NULL.
                db.execSQL("ALTER TABLE 'COST_CODE' ADD COLUMN 'ORIGINAL_PRODUCTION_ESTIMATE' REAL DEFAULT 0.0");
                db.execSQL("ALTER TABLE 'COST_CODE' ADD COLUMN 'PRODUCTION_ESTIMATE' REAL DEFAULT 0.0");
            }
            if(oldVersion < 30000){
                // Defaults to 1, so approval paths that existed before 30000 keep attendance
                // editable.
                db.execSQL("ALTER TABLE 'APPROVAL_PATH' ADD COLUMN 'CAN_EDIT_ATTENDANCE' INTEGER DEFAULT 1");
            }
            if(oldVersion < 31000){
                // Matches the setting by SERVER_KEY rather than _id; configureDefaultSettings
                // seeds the same key with this title, so new installs already have it and never
                // run this step.
                db.execSQL("UPDATE SETTING SET TITLE='Employee Punch Code' WHERE SERVER_KEY='0313b329-4d80-4f80-bf08-a75f009769b3'");
                // NOT NULL with default 0 marks every existing attendance row as not coming from
                // the punch clock.
                db.execSQL("ALTER TABLE 'ATTENDANCE' ADD COLUMN 'IS_FROM_PUNCH_CLOCK' INTEGER NOT NULL DEFAULT 0");
            }
            if(oldVersion < 32000){
                // Existing accounts read PARENT_ID 0 through the default.
                db.execSQL("ALTER TABLE 'GENERAL_LEDGER_ACCOUNT' ADD COLUMN 'PARENT_ID' INTEGER DEFAULT 0");
            }
            // Adds IS_FAVORITE with default 0 to each listed table, so no existing row starts as a
            // favorite. An ALTER on EQUIPMENT or REVENUE_CODE for a file below 12000 would fail on
            // a duplicate column and, through onUpgrade, roll back the whole upgrade, so those two
            // are guarded.
            if(oldVersion < 33000){
                db.execSQL("ALTER TABLE 'GROUPS' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'PAY_TYPE_GROUP' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'PAY_TYPE' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'EMPLOYEE' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");

                // Databases older than 12000 get the EQUIPMENT and REVENUE_CODE columns from createTable above
                if(oldVersion >= 12000){
                    db.execSQL("ALTER TABLE 'EQUIPMENT' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                }

                db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'COST_CODE' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'CATEGORY' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'STANDARD_COST_CODE' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'STANDARD_CATEGORY' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'CERTIFIED_CLASS' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE 'GENERAL_LEDGER_ACCOUNT' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'DEPARTMENT' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'SHIFT' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'LABOR_UNION' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'LABOR_UNION_LOCAL' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE 'LABOR_UNION_CLASS' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                if(oldVersion >= 12000){
                    db.execSQL("ALTER TABLE 'REVENUE_CODE' ADD COLUMN 'IS_FAVORITE' INTEGER DEFAULT 0");
                }
            }
        }
    }

    /**
     * Base helper that fixes the version at SCHEMA_VERSION and supplies onCreate; SQLiteOpenHelper
     * declares onUpgrade abstract, so a concrete subclass such as DevOpenHelper has to provide it.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The version is fixed here rather than taken as a parameter, so every helper built on
            // this class checks files against SCHEMA_VERSION.
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only for a file with no stored version, inside SQLiteOpenHelper's transaction; the
         * file is stamped SCHEMA_VERSION afterwards, so a new install never goes through
         * doUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Tables come first because the seeding step inserts into SETTING. If table creation
            // throws, the helper's transaction rolls back and no version is stamped; a seed
            // failure, by contrast, is caught inside configureDefaultSettings and does not undo
            // the tables.
            createAllTables(db, false);
            configureDefaultSettings(db);
        }
    }

}
