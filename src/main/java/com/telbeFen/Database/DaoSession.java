/*
 * Builds one greenDAO session over a SQLiteDatabase and keeps one DAO per entity type for its
 * whole life. The constructor copies each DAO's configuration from the supplied map and gives each
 * copy an identity scope of the requested type. It then builds each DAO around its copy and this
 * session, and registers the DAO under its entity class so the inherited generic session methods
 * can find it. There are 88 configs and 88 DAOs, paired by name and all final. clear() empties
 * every identity scope at once; getEmployeeDao() and getEquipmentDao() empty their own scope on
 * each call.
 */
package com.telbeFen.Database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the template configs taken from the constructor's map. After
     * initIdentityScope each one also holds the identity scope its DAO caches entities in. clear()
     * and the Employee and Equipment getters reach those scopes through these fields rather than
     * through the DAOs.
     */
    private final DaoConfig activityDaoConfig;
    private final DaoConfig agreementDaoConfig;
    private final DaoConfig approvalPathDaoConfig;
    private final DaoConfig attendanceDaoConfig;
    private final DaoConfig attendanceBreakDaoConfig;
    private final DaoConfig authorizationEmployeeDaoConfig;
    private final DaoConfig authorizationGroupDaoConfig;
    private final DaoConfig authorizationPunchClockDaoConfig;
    private final DaoConfig authorizationTechnologyDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig certifiedClassDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig costCodeDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig employeeDaoConfig;
    private final DaoConfig employeePhotoDaoConfig;
    private final DaoConfig errorLogDaoConfig;
    private final DaoConfig generalLedgerAccountDaoConfig;
    private final DaoConfig generalLedgerAccountManagerDaoConfig;
    private final DaoConfig generalLedgerAccountManagerTypeDaoConfig;
    private final DaoConfig groupsDaoConfig;
    private final DaoConfig groupManagerDaoConfig;
    private final DaoConfig groupManagerTypeDaoConfig;
    private final DaoConfig groupPermissionDaoConfig;
    private final DaoConfig helpDaoConfig;
    private final DaoConfig jobDaoConfig;
    private final DaoConfig jobManagerDaoConfig;
    private final DaoConfig jobManagerTypeDaoConfig;
    private final DaoConfig laborUnionDaoConfig;
    private final DaoConfig laborUnionClassDaoConfig;
    private final DaoConfig laborUnionLocalDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig payTypeDaoConfig;
    private final DaoConfig payTypeGroupDaoConfig;
    private final DaoConfig payTypeGroupAssignmentDaoConfig;
    private final DaoConfig payTypeGroupMembershipDaoConfig;
    private final DaoConfig periodLockDaoConfig;
    private final DaoConfig punchDaoConfig;
    private final DaoConfig punchClockDaoConfig;
    private final DaoConfig punchCodingDaoConfig;
    private final DaoConfig punchIntervalDaoConfig;
    private final DaoConfig punchLogDaoConfig;
    private final DaoConfig repairCodeDaoConfig;
    private final DaoConfig settingDaoConfig;
    private final DaoConfig shiftDaoConfig;
    private final DaoConfig signatureDaoConfig;
    private final DaoConfig standardCategoryDaoConfig;
    private final DaoConfig standardCostCodeDaoConfig;
    private final DaoConfig syncOperationDaoConfig;
    private final DaoConfig technicianDaoConfig;
    private final DaoConfig timeDaoConfig;
    private final DaoConfig timeCardDaoConfig;
    private final DaoConfig timeCustomAttributeDaoConfig;
    private final DaoConfig timeSettingDaoConfig;
    private final DaoConfig timeSummaryDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig workOrderDaoConfig;
    private final DaoConfig timeCacheDaoConfig;
    private final DaoConfig groupToEmployeeDaoConfig;
    /**
     * Field names mirror the DAO class names exactly, including the plural ones such as
     * CertifiedClasses, Departments and Shifts, so a search by class name finds the matching
     * field.
     */
    private final DaoConfig groupPermissionToCertifiedClassesDaoConfig;
    private final DaoConfig groupPermissionToDepartmentsDaoConfig;
    private final DaoConfig groupPermissionToGeneralLedgerAccountDaoConfig;
    private final DaoConfig groupPermissionToJobDaoConfig;
    private final DaoConfig groupPermissionToLaborUnionDaoConfig;
    private final DaoConfig groupPermissionToLaborUnionLocalDaoConfig;
    private final DaoConfig groupPermissionToLaborUnionClassDaoConfig;
    private final DaoConfig groupPermissionToShiftsDaoConfig;
    private final DaoConfig groupPermissionToStandardCategoryDaoConfig;
    private final DaoConfig groupPermissionToStandardCostCodeDaoConfig;
    private final DaoConfig exportFormatDaoConfig;
    private final DaoConfig exportFormatColumnDaoConfig;
    private final DaoConfig approvalHistoryDaoConfig;
    private final DaoConfig equipmentDaoConfig;
    private final DaoConfig equipmentCommentDaoConfig;
    private final DaoConfig equipmentStatusDaoConfig;
    private final DaoConfig equipmentTimeDaoConfig;
    private final DaoConfig equipmentTimeCardDaoConfig;
    private final DaoConfig equipmentTypeDaoConfig;
    private final DaoConfig revenueCodeDaoConfig;
    private final DaoConfig equipmentPhotoDaoConfig;
    private final DaoConfig groupToEquipmentDaoConfig;
    private final DaoConfig commitmentDaoConfig;
    private final DaoConfig commitmentItemDaoConfig;
    private final DaoConfig vendorDaoConfig;
    private final DaoConfig vendorTypeDaoConfig;
    private final DaoConfig equipmentTimeSummaryDaoConfig;
    /**
     * Last config field. Adding an entity type means touching seven places by hand, because
     * nothing here is generated in a loop: a config field, a clone-and-init pair, a DAO field, a
     * constructor call, a registerDao line, a clear() line and a getter.
     */
    private final DaoConfig groupEmployeeDaoConfig;

    /**
     * One DAO per config above, each built in the constructor from the config with the same
     * prefix. They are final and created once, so every getter returns the same instance for the
     * session's life. The two clearing getters return the same instance too, only with an emptied
     * cache.
     */
    private final ActivityDao activityDao;
    private final AgreementDao agreementDao;
    private final ApprovalPathDao approvalPathDao;
    private final AttendanceDao attendanceDao;
    private final AttendanceBreakDao attendanceBreakDao;
    private final AuthorizationEmployeeDao authorizationEmployeeDao;
    private final AuthorizationGroupDao authorizationGroupDao;
    private final AuthorizationPunchClockDao authorizationPunchClockDao;
    private final AuthorizationTechnologyDao authorizationTechnologyDao;
    private final CategoryDao categoryDao;
    private final CertifiedClassDao certifiedClassDao;
    private final CommentDao commentDao;
    private final ContactDao contactDao;
    private final CostCodeDao costCodeDao;
    private final DepartmentDao departmentDao;
    private final EmployeeDao employeeDao;
    private final EmployeePhotoDao employeePhotoDao;
    private final ErrorLogDao errorLogDao;
    private final GeneralLedgerAccountDao generalLedgerAccountDao;
    private final GeneralLedgerAccountManagerDao generalLedgerAccountManagerDao;
    private final GeneralLedgerAccountManagerTypeDao generalLedgerAccountManagerTypeDao;
    private final GroupsDao groupsDao;
    private final GroupManagerDao groupManagerDao;
    private final GroupManagerTypeDao groupManagerTypeDao;
    private final GroupPermissionDao groupPermissionDao;
    private final HelpDao helpDao;
    private final JobDao jobDao;
    private final JobManagerDao jobManagerDao;
    private final JobManagerTypeDao jobManagerTypeDao;
    private final LaborUnionDao laborUnionDao;
    private final LaborUnionClassDao laborUnionClassDao;
    private final LaborUnionLocalDao laborUnionLocalDao;
    private final LocationDao locationDao;
    private final PayTypeDao payTypeDao;
    private final PayTypeGroupDao payTypeGroupDao;
    private final PayTypeGroupAssignmentDao payTypeGroupAssignmentDao;
    private final PayTypeGroupMembershipDao payTypeGroupMembershipDao;
    private final PeriodLockDao periodLockDao;
    private final PunchDao punchDao;
    private final PunchClockDao punchClockDao;
    private final PunchCodingDao punchCodingDao;
    private final PunchIntervalDao punchIntervalDao;
    private final PunchLogDao punchLogDao;
    private final RepairCodeDao repairCodeDao;
    private final SettingDao settingDao;
    private final ShiftDao shiftDao;
    private final SignatureDao signatureDao;
    private final StandardCategoryDao standardCategoryDao;
    private final StandardCostCodeDao standardCostCodeDao;
    private final SyncOperationDao syncOperationDao;
    private final TechnicianDao technicianDao;
    private final TimeDao timeDao;
    private final TimeCardDao timeCardDao;
    private final TimeCustomAttributeDao timeCustomAttributeDao;
    private final TimeSettingDao timeSettingDao;
    private final TimeSummaryDao timeSummaryDao;
    private final UserDao userDao;
    private final WorkOrderDao workOrderDao;
    private final TimeCacheDao timeCacheDao;
    private final GroupToEmployeeDao groupToEmployeeDao;
    private final GroupPermissionToCertifiedClassesDao groupPermissionToCertifiedClassesDao;
    private final GroupPermissionToDepartmentsDao groupPermissionToDepartmentsDao;
    private final GroupPermissionToGeneralLedgerAccountDao groupPermissionToGeneralLedgerAccountDao;
    private final GroupPermissionToJobDao groupPermissionToJobDao;
    private final GroupPermissionToLaborUnionDao groupPermissionToLaborUnionDao;
    private final GroupPermissionToLaborUnionLocalDao groupPermissionToLaborUnionLocalDao;
    private final GroupPermissionToLaborUnionClassDao groupPermissionToLaborUnionClassDao;
    private final GroupPermissionToShiftsDao groupPermissionToShiftsDao;
    private final GroupPermissionToStandardCategoryDao groupPermissionToStandardCategoryDao;
    private final GroupPermissionToStandardCostCodeDao groupPermissionToStandardCostCodeDao;
    private final ExportFormatDao exportFormatDao;
    private final ExportFormatColumnDao exportFormatColumnDao;
    private final ApprovalHistoryDao approvalHistoryDao;
    private final EquipmentDao equipmentDao;
    private final EquipmentCommentDao equipmentCommentDao;
    private final EquipmentStatusDao equipmentStatusDao;
    private final EquipmentTimeDao equipmentTimeDao;
    private final EquipmentTimeCardDao equipmentTimeCardDao;
    private final EquipmentTypeDao equipmentTypeDao;
    private final RevenueCodeDao revenueCodeDao;
    private final EquipmentPhotoDao equipmentPhotoDao;
    private final GroupToEquipmentDao groupToEquipmentDao;
    private final CommitmentDao commitmentDao;
    private final CommitmentItemDao commitmentItemDao;
    private final VendorDao vendorDao;
    private final VendorTypeDao vendorTypeDao;
    private final EquipmentTimeSummaryDao equipmentTimeSummaryDao;
    private final GroupEmployeeDao groupEmployeeDao;

    /**
     * Works in three passes whose order matters. First every config is cloned and given its
     * identity scope, then every DAO is built, then every DAO is registered. A greenDAO DAO picks
     * up the identity scope from its config when it is constructed, so a config must be
     * initialized before its DAO is built, or that DAO would start without the scope. The same
     * type is applied to all 88 configs.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession, which keeps it for session-level work such as
        // runInTx and callInTx; each DAO takes its own database handle from its config.
        super(db);

        // clone gives this session its own copy of the template, so the initIdentityScope call
        // that follows sets up a scope on the copy and leaves the entry in daoConfigMap as it was.
        // A second session built from the same map therefore gets its own separate cache.
        activityDaoConfig = daoConfigMap.get(ActivityDao.class).clone();
        // With IdentityScopeType.Session the library builds a scope that maps each primary key to
        // the object already loaded. Example: loading Activity key 5 twice through activityDao
        // returns one object, and an edit made through either reference is seen through both. With
        // IdentityScopeType.None the scope is left null and nothing is cached.
        activityDaoConfig.initIdentityScope(type);

        // If the map has no entry for a listed DAO class, get returns null and the clone call
        // throws NullPointerException. The constructor then stops at that line and the caller
        // receives no session, so the map must hold an entry for every one of the 88 classes.
        agreementDaoConfig = daoConfigMap.get(AgreementDao.class).clone();
        agreementDaoConfig.initIdentityScope(type);

        approvalPathDaoConfig = daoConfigMap.get(ApprovalPathDao.class).clone();
        approvalPathDaoConfig.initIdentityScope(type);

        attendanceDaoConfig = daoConfigMap.get(AttendanceDao.class).clone();
        attendanceDaoConfig.initIdentityScope(type);

        attendanceBreakDaoConfig = daoConfigMap.get(AttendanceBreakDao.class).clone();
        attendanceBreakDaoConfig.initIdentityScope(type);

        authorizationEmployeeDaoConfig = daoConfigMap.get(AuthorizationEmployeeDao.class).clone();
        authorizationEmployeeDaoConfig.initIdentityScope(type);

        authorizationGroupDaoConfig = daoConfigMap.get(AuthorizationGroupDao.class).clone();
        authorizationGroupDaoConfig.initIdentityScope(type);

        authorizationPunchClockDaoConfig = daoConfigMap.get(AuthorizationPunchClockDao.class).clone();
        authorizationPunchClockDaoConfig.initIdentityScope(type);

        authorizationTechnologyDaoConfig = daoConfigMap.get(AuthorizationTechnologyDao.class).clone();
        authorizationTechnologyDaoConfig.initIdentityScope(type);

        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        certifiedClassDaoConfig = daoConfigMap.get(CertifiedClassDao.class).clone();
        certifiedClassDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        costCodeDaoConfig = daoConfigMap.get(CostCodeDao.class).clone();
        costCodeDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        // This scope is the one getEmployeeDao() empties on every call, so Employee objects stay
        // cached only until that getter runs again. EmployeePhoto, cloned just below, has a
        // separate scope that the getter leaves alone.
        employeeDaoConfig = daoConfigMap.get(EmployeeDao.class).clone();
        employeeDaoConfig.initIdentityScope(type);

        employeePhotoDaoConfig = daoConfigMap.get(EmployeePhotoDao.class).clone();
        employeePhotoDaoConfig.initIdentityScope(type);

        errorLogDaoConfig = daoConfigMap.get(ErrorLogDao.class).clone();
        errorLogDaoConfig.initIdentityScope(type);

        generalLedgerAccountDaoConfig = daoConfigMap.get(GeneralLedgerAccountDao.class).clone();
        generalLedgerAccountDaoConfig.initIdentityScope(type);

        generalLedgerAccountManagerDaoConfig = daoConfigMap.get(GeneralLedgerAccountManagerDao.class).clone();
        generalLedgerAccountManagerDaoConfig.initIdentityScope(type);

        generalLedgerAccountManagerTypeDaoConfig = daoConfigMap.get(GeneralLedgerAccountManagerTypeDao.class).clone();
        generalLedgerAccountManagerTypeDaoConfig.initIdentityScope(type);

        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        groupsDaoConfig.initIdentityScope(type);

        groupManagerDaoConfig = daoConfigMap.get(GroupManagerDao.class).clone();
        groupManagerDaoConfig.initIdentityScope(type);

        groupManagerTypeDaoConfig = daoConfigMap.get(GroupManagerTypeDao.class).clone();
        groupManagerTypeDaoConfig.initIdentityScope(type);

        groupPermissionDaoConfig = daoConfigMap.get(GroupPermissionDao.class).clone();
        groupPermissionDaoConfig.initIdentityScope(type);

        helpDaoConfig = daoConfigMap.get(HelpDao.class).clone();
        helpDaoConfig.initIdentityScope(type);

        jobDaoConfig = daoConfigMap.get(JobDao.class).clone();
        jobDaoConfig.initIdentityScope(type);

        jobManagerDaoConfig = daoConfigMap.get(JobManagerDao.class).clone();
        jobManagerDaoConfig.initIdentityScope(type);

        jobManagerTypeDaoConfig = daoConfigMap.get(JobManagerTypeDao.class).clone();
        jobManagerTypeDaoConfig.initIdentityScope(type);

        laborUnionDaoConfig = daoConfigMap.get(LaborUnionDao.class).clone();
        laborUnionDaoConfig.initIdentityScope(type);

        laborUnionClassDaoConfig = daoConfigMap.get(LaborUnionClassDao.class).clone();
        laborUnionClassDaoConfig.initIdentityScope(type);

        laborUnionLocalDaoConfig = daoConfigMap.get(LaborUnionLocalDao.class).clone();
        laborUnionLocalDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        payTypeDaoConfig = daoConfigMap.get(PayTypeDao.class).clone();
        payTypeDaoConfig.initIdentityScope(type);

        payTypeGroupDaoConfig = daoConfigMap.get(PayTypeGroupDao.class).clone();
        payTypeGroupDaoConfig.initIdentityScope(type);

        payTypeGroupAssignmentDaoConfig = daoConfigMap.get(PayTypeGroupAssignmentDao.class).clone();
        payTypeGroupAssignmentDaoConfig.initIdentityScope(type);

        payTypeGroupMembershipDaoConfig = daoConfigMap.get(PayTypeGroupMembershipDao.class).clone();
        payTypeGroupMembershipDaoConfig.initIdentityScope(type);

        periodLockDaoConfig = daoConfigMap.get(PeriodLockDao.class).clone();
        periodLockDaoConfig.initIdentityScope(type);

        punchDaoConfig = daoConfigMap.get(PunchDao.class).clone();
        punchDaoConfig.initIdentityScope(type);

        punchClockDaoConfig = daoConfigMap.get(PunchClockDao.class).clone();
        punchClockDaoConfig.initIdentityScope(type);

        punchCodingDaoConfig = daoConfigMap.get(PunchCodingDao.class).clone();
        punchCodingDaoConfig.initIdentityScope(type);

        punchIntervalDaoConfig = daoConfigMap.get(PunchIntervalDao.class).clone();
        punchIntervalDaoConfig.initIdentityScope(type);

        punchLogDaoConfig = daoConfigMap.get(PunchLogDao.class).clone();
        punchLogDaoConfig.initIdentityScope(type);

        repairCodeDaoConfig = daoConfigMap.get(RepairCodeDao.class).clone();
        repairCodeDaoConfig.initIdentityScope(type);

        settingDaoConfig = daoConfigMap.get(SettingDao.class).clone();
        settingDaoConfig.initIdentityScope(type);

        shiftDaoConfig = daoConfigMap.get(ShiftDao.class).clone();
        shiftDaoConfig.initIdentityScope(type);

        signatureDaoConfig = daoConfigMap.get(SignatureDao.class).clone();
        signatureDaoConfig.initIdentityScope(type);

        standardCategoryDaoConfig = daoConfigMap.get(StandardCategoryDao.class).clone();
        standardCategoryDaoConfig.initIdentityScope(type);

        standardCostCodeDaoConfig = daoConfigMap.get(StandardCostCodeDao.class).clone();
        standardCostCodeDaoConfig.initIdentityScope(type);

        syncOperationDaoConfig = daoConfigMap.get(SyncOperationDao.class).clone();
        syncOperationDaoConfig.initIdentityScope(type);

        technicianDaoConfig = daoConfigMap.get(TechnicianDao.class).clone();
        technicianDaoConfig.initIdentityScope(type);

        timeDaoConfig = daoConfigMap.get(TimeDao.class).clone();
        timeDaoConfig.initIdentityScope(type);

        timeCardDaoConfig = daoConfigMap.get(TimeCardDao.class).clone();
        timeCardDaoConfig.initIdentityScope(type);

        timeCustomAttributeDaoConfig = daoConfigMap.get(TimeCustomAttributeDao.class).clone();
        timeCustomAttributeDaoConfig.initIdentityScope(type);

        timeSettingDaoConfig = daoConfigMap.get(TimeSettingDao.class).clone();
        timeSettingDaoConfig.initIdentityScope(type);

        timeSummaryDaoConfig = daoConfigMap.get(TimeSummaryDao.class).clone();
        timeSummaryDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        workOrderDaoConfig = daoConfigMap.get(WorkOrderDao.class).clone();
        workOrderDaoConfig.initIdentityScope(type);

        timeCacheDaoConfig = daoConfigMap.get(TimeCacheDao.class).clone();
        timeCacheDaoConfig.initIdentityScope(type);

        groupToEmployeeDaoConfig = daoConfigMap.get(GroupToEmployeeDao.class).clone();
        groupToEmployeeDaoConfig.initIdentityScope(type);

        // Lookups use the DAO class literal as key, and Class compares by identity. An entry
        // stored under a subclass or under another DAO class would not be found here and would
        // lead to the NullPointerException described above.
        groupPermissionToCertifiedClassesDaoConfig = daoConfigMap.get(GroupPermissionToCertifiedClassesDao.class).clone();
        groupPermissionToCertifiedClassesDaoConfig.initIdentityScope(type);

        groupPermissionToDepartmentsDaoConfig = daoConfigMap.get(GroupPermissionToDepartmentsDao.class).clone();
        groupPermissionToDepartmentsDaoConfig.initIdentityScope(type);

        groupPermissionToGeneralLedgerAccountDaoConfig = daoConfigMap.get(GroupPermissionToGeneralLedgerAccountDao.class).clone();
        groupPermissionToGeneralLedgerAccountDaoConfig.initIdentityScope(type);

        groupPermissionToJobDaoConfig = daoConfigMap.get(GroupPermissionToJobDao.class).clone();
        groupPermissionToJobDaoConfig.initIdentityScope(type);

        groupPermissionToLaborUnionDaoConfig = daoConfigMap.get(GroupPermissionToLaborUnionDao.class).clone();
        groupPermissionToLaborUnionDaoConfig.initIdentityScope(type);

        groupPermissionToLaborUnionLocalDaoConfig = daoConfigMap.get(GroupPermissionToLaborUnionLocalDao.class).clone();
        groupPermissionToLaborUnionLocalDaoConfig.initIdentityScope(type);

        groupPermissionToLaborUnionClassDaoConfig = daoConfigMap.get(GroupPermissionToLaborUnionClassDao.class).clone();
        groupPermissionToLaborUnionClassDaoConfig.initIdentityScope(type);

        groupPermissionToShiftsDaoConfig = daoConfigMap.get(GroupPermissionToShiftsDao.class).clone();
        groupPermissionToShiftsDaoConfig.initIdentityScope(type);

        groupPermissionToStandardCategoryDaoConfig = daoConfigMap.get(GroupPermissionToStandardCategoryDao.class).clone();
        groupPermissionToStandardCategoryDaoConfig.initIdentityScope(type);

        groupPermissionToStandardCostCodeDaoConfig = daoConfigMap.get(GroupPermissionToStandardCostCodeDao.class).clone();
        groupPermissionToStandardCostCodeDaoConfig.initIdentityScope(type);

        exportFormatDaoConfig = daoConfigMap.get(ExportFormatDao.class).clone();
        exportFormatDaoConfig.initIdentityScope(type);

        exportFormatColumnDaoConfig = daoConfigMap.get(ExportFormatColumnDao.class).clone();
        exportFormatColumnDaoConfig.initIdentityScope(type);

        approvalHistoryDaoConfig = daoConfigMap.get(ApprovalHistoryDao.class).clone();
        approvalHistoryDaoConfig.initIdentityScope(type);

        // Its scope is the one getEquipmentDao() resets. The scopes of EquipmentComment,
        // EquipmentStatus, EquipmentTime and the other equipment-named configs below are separate
        // objects that survive that call.
        equipmentDaoConfig = daoConfigMap.get(EquipmentDao.class).clone();
        equipmentDaoConfig.initIdentityScope(type);

        equipmentCommentDaoConfig = daoConfigMap.get(EquipmentCommentDao.class).clone();
        equipmentCommentDaoConfig.initIdentityScope(type);

        equipmentStatusDaoConfig = daoConfigMap.get(EquipmentStatusDao.class).clone();
        equipmentStatusDaoConfig.initIdentityScope(type);

        equipmentTimeDaoConfig = daoConfigMap.get(EquipmentTimeDao.class).clone();
        equipmentTimeDaoConfig.initIdentityScope(type);

        equipmentTimeCardDaoConfig = daoConfigMap.get(EquipmentTimeCardDao.class).clone();
        equipmentTimeCardDaoConfig.initIdentityScope(type);

        equipmentTypeDaoConfig = daoConfigMap.get(EquipmentTypeDao.class).clone();
        equipmentTypeDaoConfig.initIdentityScope(type);

        revenueCodeDaoConfig = daoConfigMap.get(RevenueCodeDao.class).clone();
        revenueCodeDaoConfig.initIdentityScope(type);

        equipmentPhotoDaoConfig = daoConfigMap.get(EquipmentPhotoDao.class).clone();
        equipmentPhotoDaoConfig.initIdentityScope(type);

        groupToEquipmentDaoConfig = daoConfigMap.get(GroupToEquipmentDao.class).clone();
        groupToEquipmentDaoConfig.initIdentityScope(type);

        commitmentDaoConfig = daoConfigMap.get(CommitmentDao.class).clone();
        commitmentDaoConfig.initIdentityScope(type);

        commitmentItemDaoConfig = daoConfigMap.get(CommitmentItemDao.class).clone();
        commitmentItemDaoConfig.initIdentityScope(type);

        vendorDaoConfig = daoConfigMap.get(VendorDao.class).clone();
        vendorDaoConfig.initIdentityScope(type);

        vendorTypeDaoConfig = daoConfigMap.get(VendorTypeDao.class).clone();
        vendorTypeDaoConfig.initIdentityScope(type);

        equipmentTimeSummaryDaoConfig = daoConfigMap.get(EquipmentTimeSummaryDao.class).clone();
        equipmentTimeSummaryDaoConfig.initIdentityScope(type);

        // Last clone-and-init pair. The whole pass must finish before the DAO constructors below
        // run, since each DAO takes its scope from its config at construction.
        groupEmployeeDaoConfig = daoConfigMap.get(GroupEmployeeDao.class).clone();
        groupEmployeeDaoConfig.initIdentityScope(type);

        // Each DAO receives its fully initialized config and this session, which ties the DAO to
        // this session's database and caches. Creating two sessions from one map yields two
        // independent sets of DAOs.
        activityDao = new ActivityDao(activityDaoConfig, this);
        agreementDao = new AgreementDao(agreementDaoConfig, this);
        approvalPathDao = new ApprovalPathDao(approvalPathDaoConfig, this);
        attendanceDao = new AttendanceDao(attendanceDaoConfig, this);
        attendanceBreakDao = new AttendanceBreakDao(attendanceBreakDaoConfig, this);
        authorizationEmployeeDao = new AuthorizationEmployeeDao(authorizationEmployeeDaoConfig, this);
        authorizationGroupDao = new AuthorizationGroupDao(authorizationGroupDaoConfig, this);
        authorizationPunchClockDao = new AuthorizationPunchClockDao(authorizationPunchClockDaoConfig, this);
        authorizationTechnologyDao = new AuthorizationTechnologyDao(authorizationTechnologyDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        certifiedClassDao = new CertifiedClassDao(certifiedClassDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        costCodeDao = new CostCodeDao(costCodeDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        // Callers get the cache reset only by going through getEmployeeDao(). The field is
        // private, so outside code cannot skip that step, but a method added to this class that
        // uses employeeDao directly would see whatever is still cached.
        employeeDao = new EmployeeDao(employeeDaoConfig, this);
        employeePhotoDao = new EmployeePhotoDao(employeePhotoDaoConfig, this);
        errorLogDao = new ErrorLogDao(errorLogDaoConfig, this);
        generalLedgerAccountDao = new GeneralLedgerAccountDao(generalLedgerAccountDaoConfig, this);
        generalLedgerAccountManagerDao = new GeneralLedgerAccountManagerDao(generalLedgerAccountManagerDaoConfig, this);
        generalLedgerAccountManagerTypeDao = new GeneralLedgerAccountManagerTypeDao(generalLedgerAccountManagerTypeDaoConfig, this);
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        groupManagerDao = new GroupManagerDao(groupManagerDaoConfig, this);
        groupManagerTypeDao = new GroupManagerTypeDao(groupManagerTypeDaoConfig, this);
        groupPermissionDao = new GroupPermissionDao(groupPermissionDaoConfig, this);
        helpDao = new HelpDao(helpDaoConfig, this);
        jobDao = new JobDao(jobDaoConfig, this);
        jobManagerDao = new JobManagerDao(jobManagerDaoConfig, this);
        jobManagerTypeDao = new JobManagerTypeDao(jobManagerTypeDaoConfig, this);
        laborUnionDao = new LaborUnionDao(laborUnionDaoConfig, this);
        laborUnionClassDao = new LaborUnionClassDao(laborUnionClassDaoConfig, this);
        laborUnionLocalDao = new LaborUnionLocalDao(laborUnionLocalDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        payTypeDao = new PayTypeDao(payTypeDaoConfig, this);
        payTypeGroupDao = new PayTypeGroupDao(payTypeGroupDaoConfig, this);
        payTypeGroupAssignmentDao = new PayTypeGroupAssignmentDao(payTypeGroupAssignmentDaoConfig, this);
        payTypeGroupMembershipDao = new PayTypeGroupMembershipDao(payTypeGroupMembershipDaoConfig, this);
        periodLockDao = new PeriodLockDao(periodLockDaoConfig, this);
        punchDao = new PunchDao(punchDaoConfig, this);
        punchClockDao = new PunchClockDao(punchClockDaoConfig, this);
        punchCodingDao = new PunchCodingDao(punchCodingDaoConfig, this);
        punchIntervalDao = new PunchIntervalDao(punchIntervalDaoConfig, this);
        punchLogDao = new PunchLogDao(punchLogDaoConfig, this);
        repairCodeDao = new RepairCodeDao(repairCodeDaoConfig, this);
        settingDao = new SettingDao(settingDaoConfig, this);
        shiftDao = new ShiftDao(shiftDaoConfig, this);
        signatureDao = new SignatureDao(signatureDaoConfig, this);
        standardCategoryDao = new StandardCategoryDao(standardCategoryDaoConfig, this);
        standardCostCodeDao = new StandardCostCodeDao(standardCostCodeDaoConfig, this);
        syncOperationDao = new SyncOperationDao(syncOperationDaoConfig, this);
        technicianDao = new TechnicianDao(technicianDaoConfig, this);
        timeDao = new TimeDao(timeDaoConfig, this);
        timeCardDao = new TimeCardDao(timeCardDaoConfig, this);
        timeCustomAttributeDao = new TimeCustomAttributeDao(timeCustomAttributeDaoConfig, this);
        timeSettingDao = new TimeSettingDao(timeSettingDaoConfig, this);
        timeSummaryDao = new TimeSummaryDao(timeSummaryDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        workOrderDao = new WorkOrderDao(workOrderDaoConfig, this);
        timeCacheDao = new TimeCacheDao(timeCacheDaoConfig, this);
        groupToEmployeeDao = new GroupToEmployeeDao(groupToEmployeeDaoConfig, this);
        groupPermissionToCertifiedClassesDao = new GroupPermissionToCertifiedClassesDao(groupPermissionToCertifiedClassesDaoConfig, this);
        groupPermissionToDepartmentsDao = new GroupPermissionToDepartmentsDao(groupPermissionToDepartmentsDaoConfig, this);
        groupPermissionToGeneralLedgerAccountDao = new GroupPermissionToGeneralLedgerAccountDao(groupPermissionToGeneralLedgerAccountDaoConfig, this);
        groupPermissionToJobDao = new GroupPermissionToJobDao(groupPermissionToJobDaoConfig, this);
        groupPermissionToLaborUnionDao = new GroupPermissionToLaborUnionDao(groupPermissionToLaborUnionDaoConfig, this);
        groupPermissionToLaborUnionLocalDao = new GroupPermissionToLaborUnionLocalDao(groupPermissionToLaborUnionLocalDaoConfig, this);
        groupPermissionToLaborUnionClassDao = new GroupPermissionToLaborUnionClassDao(groupPermissionToLaborUnionClassDaoConfig, this);
        groupPermissionToShiftsDao = new GroupPermissionToShiftsDao(groupPermissionToShiftsDaoConfig, this);
        groupPermissionToStandardCategoryDao = new GroupPermissionToStandardCategoryDao(groupPermissionToStandardCategoryDaoConfig, this);
        groupPermissionToStandardCostCodeDao = new GroupPermissionToStandardCostCodeDao(groupPermissionToStandardCostCodeDaoConfig, this);
        exportFormatDao = new ExportFormatDao(exportFormatDaoConfig, this);
        exportFormatColumnDao = new ExportFormatColumnDao(exportFormatColumnDaoConfig, this);
        approvalHistoryDao = new ApprovalHistoryDao(approvalHistoryDaoConfig, this);
        equipmentDao = new EquipmentDao(equipmentDaoConfig, this);
        equipmentCommentDao = new EquipmentCommentDao(equipmentCommentDaoConfig, this);
        equipmentStatusDao = new EquipmentStatusDao(equipmentStatusDaoConfig, this);
        equipmentTimeDao = new EquipmentTimeDao(equipmentTimeDaoConfig, this);
        equipmentTimeCardDao = new EquipmentTimeCardDao(equipmentTimeCardDaoConfig, this);
        equipmentTypeDao = new EquipmentTypeDao(equipmentTypeDaoConfig, this);
        revenueCodeDao = new RevenueCodeDao(revenueCodeDaoConfig, this);
        equipmentPhotoDao = new EquipmentPhotoDao(equipmentPhotoDaoConfig, this);
        groupToEquipmentDao = new GroupToEquipmentDao(groupToEquipmentDaoConfig, this);
        commitmentDao = new CommitmentDao(commitmentDaoConfig, this);
        commitmentItemDao = new CommitmentItemDao(commitmentItemDaoConfig, this);
        vendorDao = new VendorDao(vendorDaoConfig, this);
        vendorTypeDao = new VendorTypeDao(vendorTypeDaoConfig, this);
        equipmentTimeSummaryDao = new EquipmentTimeSummaryDao(equipmentTimeSummaryDaoConfig, this);
        // Last DAO built. Registration starts only after this line, so registerDao never receives
        // a field that is still null.
        groupEmployeeDao = new GroupEmployeeDao(groupEmployeeDaoConfig, this);

        // registerDao records each entity-class-to-DAO pair in the base class's map. The session's
        // generic calls such as insert(entity), update(entity), delete(entity) and load(Class,
        // key) pick their DAO from that map by the entity's runtime class. An entity left out of
        // this list makes those calls throw DaoException, even though its typed getter still
        // works.
        registerDao(Activity.class, activityDao);
        registerDao(Agreement.class, agreementDao);
        registerDao(ApprovalPath.class, approvalPathDao);
        registerDao(Attendance.class, attendanceDao);
        registerDao(AttendanceBreak.class, attendanceBreakDao);
        registerDao(AuthorizationEmployee.class, authorizationEmployeeDao);
        registerDao(AuthorizationGroup.class, authorizationGroupDao);
        registerDao(AuthorizationPunchClock.class, authorizationPunchClockDao);
        registerDao(AuthorizationTechnology.class, authorizationTechnologyDao);
        registerDao(Category.class, categoryDao);
        registerDao(CertifiedClass.class, certifiedClassDao);
        registerDao(Comment.class, commentDao);
        registerDao(Contact.class, contactDao);
        registerDao(CostCode.class, costCodeDao);
        registerDao(Department.class, departmentDao);
        // Generic session calls such as load(Employee.class, key) reach this registered
        // employeeDao directly and not through getEmployeeDao(), so they use the Employee cache
        // without emptying it first. The same holds for Equipment further down.
        registerDao(Employee.class, employeeDao);
        registerDao(EmployeePhoto.class, employeePhotoDao);
        registerDao(ErrorLog.class, errorLogDao);
        registerDao(GeneralLedgerAccount.class, generalLedgerAccountDao);
        registerDao(GeneralLedgerAccountManager.class, generalLedgerAccountManagerDao);
        registerDao(GeneralLedgerAccountManagerType.class, generalLedgerAccountManagerTypeDao);
        registerDao(Groups.class, groupsDao);
        registerDao(GroupManager.class, groupManagerDao);
        registerDao(GroupManagerType.class, groupManagerTypeDao);
        registerDao(GroupPermission.class, groupPermissionDao);
        registerDao(Help.class, helpDao);
        registerDao(Job.class, jobDao);
        registerDao(JobManager.class, jobManagerDao);
        registerDao(JobManagerType.class, jobManagerTypeDao);
        registerDao(LaborUnion.class, laborUnionDao);
        registerDao(LaborUnionClass.class, laborUnionClassDao);
        registerDao(LaborUnionLocal.class, laborUnionLocalDao);
        // Location and Activity are not imported, so the class literals resolve to entity classes
        // in this package. A single-type import of android.location.Location or
        // android.app.Activity would shadow them and break these registrations.
        registerDao(Location.class, locationDao);
        registerDao(PayType.class, payTypeDao);
        registerDao(PayTypeGroup.class, payTypeGroupDao);
        registerDao(PayTypeGroupAssignment.class, payTypeGroupAssignmentDao);
        registerDao(PayTypeGroupMembership.class, payTypeGroupMembershipDao);
        registerDao(PeriodLock.class, periodLockDao);
        registerDao(Punch.class, punchDao);
        registerDao(PunchClock.class, punchClockDao);
        registerDao(PunchCoding.class, punchCodingDao);
        registerDao(PunchInterval.class, punchIntervalDao);
        registerDao(PunchLog.class, punchLogDao);
        registerDao(RepairCode.class, repairCodeDao);
        registerDao(Setting.class, settingDao);
        registerDao(Shift.class, shiftDao);
        registerDao(Signature.class, signatureDao);
        registerDao(StandardCategory.class, standardCategoryDao);
        registerDao(StandardCostCode.class, standardCostCodeDao);
        registerDao(SyncOperation.class, syncOperationDao);
        registerDao(Technician.class, technicianDao);
        // Time resolves to the entity class in this package, since neither java.sql.Time nor any
        // other Time type is imported.
        registerDao(Time.class, timeDao);
        registerDao(TimeCard.class, timeCardDao);
        registerDao(TimeCustomAttribute.class, timeCustomAttributeDao);
        registerDao(TimeSetting.class, timeSettingDao);
        registerDao(TimeSummary.class, timeSummaryDao);
        registerDao(User.class, userDao);
        registerDao(WorkOrder.class, workOrderDao);
        registerDao(TimeCache.class, timeCacheDao);
        // GroupToEmployee and the GroupEmployee registered at the end are different entity
        // classes, each with its own DAO, config and cache.
        registerDao(GroupToEmployee.class, groupToEmployeeDao);
        registerDao(GroupPermissionToCertifiedClasses.class, groupPermissionToCertifiedClassesDao);
        registerDao(GroupPermissionToDepartments.class, groupPermissionToDepartmentsDao);
        registerDao(GroupPermissionToGeneralLedgerAccount.class, groupPermissionToGeneralLedgerAccountDao);
        registerDao(GroupPermissionToJob.class, groupPermissionToJobDao);
        registerDao(GroupPermissionToLaborUnion.class, groupPermissionToLaborUnionDao);
        registerDao(GroupPermissionToLaborUnionLocal.class, groupPermissionToLaborUnionLocalDao);
        registerDao(GroupPermissionToLaborUnionClass.class, groupPermissionToLaborUnionClassDao);
        registerDao(GroupPermissionToShifts.class, groupPermissionToShiftsDao);
        registerDao(GroupPermissionToStandardCategory.class, groupPermissionToStandardCategoryDao);
        registerDao(GroupPermissionToStandardCostCode.class, groupPermissionToStandardCostCodeDao);
        registerDao(ExportFormat.class, exportFormatDao);
        registerDao(ExportFormatColumn.class, exportFormatColumnDao);
        registerDao(ApprovalHistory.class, approvalHistoryDao);
        registerDao(Equipment.class, equipmentDao);
        registerDao(EquipmentComment.class, equipmentCommentDao);
        registerDao(EquipmentStatus.class, equipmentStatusDao);
        registerDao(EquipmentTime.class, equipmentTimeDao);
        registerDao(EquipmentTimeCard.class, equipmentTimeCardDao);
        registerDao(EquipmentType.class, equipmentTypeDao);
        registerDao(RevenueCode.class, revenueCodeDao);
        registerDao(EquipmentPhoto.class, equipmentPhotoDao);
        registerDao(GroupToEquipment.class, groupToEquipmentDao);
        registerDao(Commitment.class, commitmentDao);
        registerDao(CommitmentItem.class, commitmentItemDao);
        registerDao(Vendor.class, vendorDao);
        registerDao(VendorType.class, vendorTypeDao);
        registerDao(EquipmentTimeSummary.class, equipmentTimeSummaryDao);
        // Last registration. The 88 registerDao lines must keep one entry per DAO field, or
        // generic session calls for the missing entity fail while its getter still works.
        registerDao(GroupEmployee.class, groupEmployeeDao);
    }
    
    /**
     * Empties every identity scope this session created without touching the database. Objects
     * already handed out stay usable, but the next load of any key builds a fresh instance from
     * its row. Example: load Job key 7 as object A, call clear(), load key 7 again and you get a
     * new object B; edits made to A stay on A until A is written back. Each line dereferences
     * getIdentityScope(), so this relies on the session having been built with a scope-creating
     * type, because IdentityScopeType.None leaves the scopes null.
     */
    public void clear() {
        // Scopes are independent of one another and clearing only drops cached references, so the
        // order of these lines has no effect on the result.
        activityDaoConfig.getIdentityScope().clear();
        agreementDaoConfig.getIdentityScope().clear();
        approvalPathDaoConfig.getIdentityScope().clear();
        attendanceDaoConfig.getIdentityScope().clear();
        attendanceBreakDaoConfig.getIdentityScope().clear();
        authorizationEmployeeDaoConfig.getIdentityScope().clear();
        authorizationGroupDaoConfig.getIdentityScope().clear();
        authorizationPunchClockDaoConfig.getIdentityScope().clear();
        authorizationTechnologyDaoConfig.getIdentityScope().clear();
        categoryDaoConfig.getIdentityScope().clear();
        certifiedClassDaoConfig.getIdentityScope().clear();
        commentDaoConfig.getIdentityScope().clear();
        contactDaoConfig.getIdentityScope().clear();
        costCodeDaoConfig.getIdentityScope().clear();
        departmentDaoConfig.getIdentityScope().clear();
        // Same scope that getEmployeeDao() empties on its own; here it is included in the full
        // sweep.
        employeeDaoConfig.getIdentityScope().clear();
        employeePhotoDaoConfig.getIdentityScope().clear();
        errorLogDaoConfig.getIdentityScope().clear();
        generalLedgerAccountDaoConfig.getIdentityScope().clear();
        generalLedgerAccountManagerDaoConfig.getIdentityScope().clear();
        generalLedgerAccountManagerTypeDaoConfig.getIdentityScope().clear();
        groupsDaoConfig.getIdentityScope().clear();
        groupManagerDaoConfig.getIdentityScope().clear();
        groupManagerTypeDaoConfig.getIdentityScope().clear();
        groupPermissionDaoConfig.getIdentityScope().clear();
        helpDaoConfig.getIdentityScope().clear();
        jobDaoConfig.getIdentityScope().clear();
        jobManagerDaoConfig.getIdentityScope().clear();
        jobManagerTypeDaoConfig.getIdentityScope().clear();
        laborUnionDaoConfig.getIdentityScope().clear();
        laborUnionClassDaoConfig.getIdentityScope().clear();
        laborUnionLocalDaoConfig.getIdentityScope().clear();
        locationDaoConfig.getIdentityScope().clear();
        payTypeDaoConfig.getIdentityScope().clear();
        payTypeGroupDaoConfig.getIdentityScope().clear();
        payTypeGroupAssignmentDaoConfig.getIdentityScope().clear();
        payTypeGroupMembershipDaoConfig.getIdentityScope().clear();
        periodLockDaoConfig.getIdentityScope().clear();
        punchDaoConfig.getIdentityScope().clear();
        punchClockDaoConfig.getIdentityScope().clear();
        punchCodingDaoConfig.getIdentityScope().clear();
        punchIntervalDaoConfig.getIdentityScope().clear();
        punchLogDaoConfig.getIdentityScope().clear();
        repairCodeDaoConfig.getIdentityScope().clear();
        settingDaoConfig.getIdentityScope().clear();
        shiftDaoConfig.getIdentityScope().clear();
        signatureDaoConfig.getIdentityScope().clear();
        standardCategoryDaoConfig.getIdentityScope().clear();
        standardCostCodeDaoConfig.getIdentityScope().clear();
        syncOperationDaoConfig.getIdentityScope().clear();
        technicianDaoConfig.getIdentityScope().clear();
        timeDaoConfig.getIdentityScope().clear();
        timeCardDaoConfig.getIdentityScope().clear();
        timeCustomAttributeDaoConfig.getIdentityScope().clear();
        timeSettingDaoConfig.getIdentityScope().clear();
        timeSummaryDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        workOrderDaoConfig.getIdentityScope().clear();
        timeCacheDaoConfig.getIdentityScope().clear();
        groupToEmployeeDaoConfig.getIdentityScope().clear();
        groupPermissionToCertifiedClassesDaoConfig.getIdentityScope().clear();
        groupPermissionToDepartmentsDaoConfig.getIdentityScope().clear();
        groupPermissionToGeneralLedgerAccountDaoConfig.getIdentityScope().clear();
        groupPermissionToJobDaoConfig.getIdentityScope().clear();
        groupPermissionToLaborUnionDaoConfig.getIdentityScope().clear();
        groupPermissionToLaborUnionLocalDaoConfig.getIdentityScope().clear();
        groupPermissionToLaborUnionClassDaoConfig.getIdentityScope().clear();
        groupPermissionToShiftsDaoConfig.getIdentityScope().clear();
        groupPermissionToStandardCategoryDaoConfig.getIdentityScope().clear();
        groupPermissionToStandardCostCodeDaoConfig.getIdentityScope().clear();
        exportFormatDaoConfig.getIdentityScope().clear();
        exportFormatColumnDaoConfig.getIdentityScope().clear();
        approvalHistoryDaoConfig.getIdentityScope().clear();
        equipmentDaoConfig.getIdentityScope().clear();
        equipmentCommentDaoConfig.getIdentityScope().clear();
        equipmentStatusDaoConfig.getIdentityScope().clear();
        equipmentTimeDaoConfig.getIdentityScope().clear();
        equipmentTimeCardDaoConfig.getIdentityScope().clear();
        equipmentTypeDaoConfig.getIdentityScope().clear();
        revenueCodeDaoConfig.getIdentityScope().clear();
        equipmentPhotoDaoConfig.getIdentityScope().clear();
        groupToEquipmentDaoConfig.getIdentityScope().clear();
        commitmentDaoConfig.getIdentityScope().clear();
        commitmentItemDaoConfig.getIdentityScope().clear();
        vendorDaoConfig.getIdentityScope().clear();
        vendorTypeDaoConfig.getIdentityScope().clear();
        equipmentTimeSummaryDaoConfig.getIdentityScope().clear();
        // Must stay in step with the config fields. A config added without a line here keeps its
        // cached entities through clear().
        groupEmployeeDaoConfig.getIdentityScope().clear();
    }

    /**
     * Plain getters like this one return the DAO built in the constructor and leave its cache
     * alone. Entities loaded through it stay cached across calls until clear() runs.
     */
    public ActivityDao getActivityDao() {
        return activityDao;
    }

    public AgreementDao getAgreementDao() {
        return agreementDao;
    }

    public ApprovalPathDao getApprovalPathDao() {
        return approvalPathDao;
    }

    public AttendanceDao getAttendanceDao() {
        return attendanceDao;
    }

    public AttendanceBreakDao getAttendanceBreakDao() {
        return attendanceBreakDao;
    }

    public AuthorizationEmployeeDao getAuthorizationEmployeeDao() {
        return authorizationEmployeeDao;
    }

    public AuthorizationGroupDao getAuthorizationGroupDao() {
        return authorizationGroupDao;
    }

    public AuthorizationPunchClockDao getAuthorizationPunchClockDao() {
        return authorizationPunchClockDao;
    }

    public AuthorizationTechnologyDao getAuthorizationTechnologyDao() {
        return authorizationTechnologyDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public CertifiedClassDao getCertifiedClassDao() {
        return certifiedClassDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public CostCodeDao getCostCodeDao() {
        return costCodeDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    /**
     * Because the emptying runs on every call, each fetch through this getter starts with no
     * cached Employee objects. Example: load key 3, call this getter again, load key 3 once more,
     * and you get two different objects. A caller that keeps the returned DAO and reuses it still
     * gets caching between its own loads.
     */
    public EmployeeDao getEmployeeDao() {
        // Discards cached Employee entities before handing out the DAO
        employeeDaoConfig.getIdentityScope().clear();               
        // The same final instance as before is returned. The DAO and employeeDaoConfig hold the
        // same scope object, so emptying it through the config is what this DAO sees.
        return employeeDao;
    }

    /**
     * Unlike the getter above, this one leaves its scope intact, so EmployeePhoto objects stay
     * cached across calls.
     */
    public EmployeePhotoDao getEmployeePhotoDao() {
        return employeePhotoDao;
    }

    public ErrorLogDao getErrorLogDao() {
        return errorLogDao;
    }

    public GeneralLedgerAccountDao getGeneralLedgerAccountDao() {
        return generalLedgerAccountDao;
    }

    public GeneralLedgerAccountManagerDao getGeneralLedgerAccountManagerDao() {
        return generalLedgerAccountManagerDao;
    }

    public GeneralLedgerAccountManagerTypeDao getGeneralLedgerAccountManagerTypeDao() {
        return generalLedgerAccountManagerTypeDao;
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    public GroupManagerDao getGroupManagerDao() {
        return groupManagerDao;
    }

    public GroupManagerTypeDao getGroupManagerTypeDao() {
        return groupManagerTypeDao;
    }

    public GroupPermissionDao getGroupPermissionDao() {
        return groupPermissionDao;
    }

    public HelpDao getHelpDao() {
        return helpDao;
    }

    public JobDao getJobDao() {
        return jobDao;
    }

    public JobManagerDao getJobManagerDao() {
        return jobManagerDao;
    }

    public JobManagerTypeDao getJobManagerTypeDao() {
        return jobManagerTypeDao;
    }

    public LaborUnionDao getLaborUnionDao() {
        return laborUnionDao;
    }

    public LaborUnionClassDao getLaborUnionClassDao() {
        return laborUnionClassDao;
    }

    public LaborUnionLocalDao getLaborUnionLocalDao() {
        return laborUnionLocalDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public PayTypeDao getPayTypeDao() {
        return payTypeDao;
    }

    public PayTypeGroupDao getPayTypeGroupDao() {
        return payTypeGroupDao;
    }

    public PayTypeGroupAssignmentDao getPayTypeGroupAssignmentDao() {
        return payTypeGroupAssignmentDao;
    }

    public PayTypeGroupMembershipDao getPayTypeGroupMembershipDao() {
        return payTypeGroupMembershipDao;
    }

    public PeriodLockDao getPeriodLockDao() {
        return periodLockDao;
    }

    public PunchDao getPunchDao() {
        return punchDao;
    }

    public PunchClockDao getPunchClockDao() {
        return punchClockDao;
    }

    public PunchCodingDao getPunchCodingDao() {
        return punchCodingDao;
    }

    public PunchIntervalDao getPunchIntervalDao() {
        return punchIntervalDao;
    }

    public PunchLogDao getPunchLogDao() {
        return punchLogDao;
    }

    public RepairCodeDao getRepairCodeDao() {
        return repairCodeDao;
    }

    public SettingDao getSettingDao() {
        return settingDao;
    }

    public ShiftDao getShiftDao() {
        return shiftDao;
    }

    public SignatureDao getSignatureDao() {
        return signatureDao;
    }

    public StandardCategoryDao getStandardCategoryDao() {
        return standardCategoryDao;
    }

    public StandardCostCodeDao getStandardCostCodeDao() {
        return standardCostCodeDao;
    }

    public SyncOperationDao getSyncOperationDao() {
        return syncOperationDao;
    }

    public TechnicianDao getTechnicianDao() {
        return technicianDao;
    }

    public TimeDao getTimeDao() {
        return timeDao;
    }

    public TimeCardDao getTimeCardDao() {
        return timeCardDao;
    }

    public TimeCustomAttributeDao getTimeCustomAttributeDao() {
        return timeCustomAttributeDao;
    }

    public TimeSettingDao getTimeSettingDao() {
        return timeSettingDao;
    }

    public TimeSummaryDao getTimeSummaryDao() {
        return timeSummaryDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public WorkOrderDao getWorkOrderDao() {
        return workOrderDao;
    }

    public TimeCacheDao getTimeCacheDao() {
        return timeCacheDao;
    }

    public GroupToEmployeeDao getGroupToEmployeeDao() {
        return groupToEmployeeDao;
    }

    public GroupPermissionToCertifiedClassesDao getGroupPermissionToCertifiedClassesDao() {
        return groupPermissionToCertifiedClassesDao;
    }

    public GroupPermissionToDepartmentsDao getGroupPermissionToDepartmentsDao() {
        return groupPermissionToDepartmentsDao;
    }

    public GroupPermissionToGeneralLedgerAccountDao getGroupPermissionToGeneralLedgerAccountDao() {
        return groupPermissionToGeneralLedgerAccountDao;
    }

    public GroupPermissionToJobDao getGroupPermissionToJobDao() {
        return groupPermissionToJobDao;
    }

    public GroupPermissionToLaborUnionDao getGroupPermissionToLaborUnionDao() {
        return groupPermissionToLaborUnionDao;
    }

    public GroupPermissionToLaborUnionLocalDao getGroupPermissionToLaborUnionLocalDao() {
        return groupPermissionToLaborUnionLocalDao;
    }

    public GroupPermissionToLaborUnionClassDao getGroupPermissionToLaborUnionClassDao() {
        return groupPermissionToLaborUnionClassDao;
    }

    public GroupPermissionToShiftsDao getGroupPermissionToShiftsDao() {
        return groupPermissionToShiftsDao;
    }

    public GroupPermissionToStandardCategoryDao getGroupPermissionToStandardCategoryDao() {
        return groupPermissionToStandardCategoryDao;
    }

    public GroupPermissionToStandardCostCodeDao getGroupPermissionToStandardCostCodeDao() {
        return groupPermissionToStandardCostCodeDao;
    }

    public ExportFormatDao getExportFormatDao() {
        return exportFormatDao;
    }

    public ExportFormatColumnDao getExportFormatColumnDao() {
        return exportFormatColumnDao;
    }

    public ApprovalHistoryDao getApprovalHistoryDao() {
        return approvalHistoryDao;
    }

    /**
     * Resets only the Equipment scope, on every call. Example: load Equipment key 12, call this
     * getter, load key 12 again, and the second load reads the row and returns a new object.
     * EquipmentComment, EquipmentTime and the other equipment-named DAOs keep their caches.
     */
    public EquipmentDao getEquipmentDao() {
        // Discards cached Equipment entities before handing out the DAO
        equipmentDaoConfig.getIdentityScope().clear();               
        // Works through the scope object shared by equipmentDaoConfig and equipmentDao, so the DAO
        // returned here starts with an empty Equipment cache.
        return equipmentDao;
    }

    /**
     * Plain getter with no reset; EquipmentComment objects stay cached until clear() runs, even
     * after getEquipmentDao() is called.
     */
    public EquipmentCommentDao getEquipmentCommentDao() {
        return equipmentCommentDao;
    }

    public EquipmentStatusDao getEquipmentStatusDao() {
        return equipmentStatusDao;
    }

    public EquipmentTimeDao getEquipmentTimeDao() {
        return equipmentTimeDao;
    }

    public EquipmentTimeCardDao getEquipmentTimeCardDao() {
        return equipmentTimeCardDao;
    }

    public EquipmentTypeDao getEquipmentTypeDao() {
        return equipmentTypeDao;
    }

    public RevenueCodeDao getRevenueCodeDao() {
        return revenueCodeDao;
    }

    public EquipmentPhotoDao getEquipmentPhotoDao() {
        return equipmentPhotoDao;
    }

    public GroupToEquipmentDao getGroupToEquipmentDao() {
        return groupToEquipmentDao;
    }

    public CommitmentDao getCommitmentDao() {
        return commitmentDao;
    }

    public CommitmentItemDao getCommitmentItemDao() {
        return commitmentItemDao;
    }

    public VendorDao getVendorDao() {
        return vendorDao;
    }

    public VendorTypeDao getVendorTypeDao() {
        return vendorTypeDao;
    }

    public EquipmentTimeSummaryDao getEquipmentTimeSummaryDao() {
        return equipmentTimeSummaryDao;
    }

    /**
     * Last getter. Like all the others apart from the Employee and Equipment ones, it only returns
     * the field.
     */
    public GroupEmployeeDao getGroupEmployeeDao() {
        return groupEmployeeDao;
    }

}
