/*
 * Represents one stored time-setting row: scalar values plus primitive foreign keys that point at
 * related records, and a list of employees on the other side. Related objects are loaded lazily
 * through the bound DaoSession. Each is cached together with the key it was loaded for, so a
 * getter reloads only when its key field has changed since. __setDaoSession must be called before
 * delete, update, refresh or any relationship getter that needs a load; otherwise each throws
 * DaoException. save takes its own DAO argument and works without the bound session.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class TimeSetting extends BaseEntity {

    /**
     * Boxed primary key. getEmployeeList passes it to the employee query, so the list reflects
     * whatever id is set when the list is first loaded.
     */
    private Long id;
    /**
     * The foreign keys for the to-one relations are primitive longs. They default to 0 in the
     * no-argument and id-only constructors and can never hold null, which is why every
     * related-object setter rejects null instead of clearing the key.
     */
    private long certifiedClassId;
    private long departmentId;
    private long laborUnionId;
    private long laborUnionClassId;
    private long laborUnionLocalId;
    private long shiftId;
    private long payTypeId;
    private long standardCategoryId;
    private long standardCostcodeId;
    private long generalLedgerAccountId;
    private long payTypeGroupId;
    private long groupId;
    private long jobId;
    /**
     * The boxed columns from here on may be null, unlike the key fields above, so code that
     * unboxes them must check for null first.
     */
    private Boolean certified;
    private String name;
    private Long periodEndDate;
    private Integer settingNumber;
    private Long timeDate;
    private Double units;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TimeSettingDao myDao;

    /**
     * Cached related object; it stays null until getDepartment first loads it or setDepartment
     * assigns it.
     */
    private Department department;
    /**
     * Key value the cached department was loaded or set for. Null means never resolved, and any
     * difference from departmentId forces a reload on the next get.
     */
    private Long department__resolvedKey;

    private GeneralLedgerAccount generalLedgerAccount;
    private Long generalLedgerAccount__resolvedKey;

    private Groups groups;
    private Long groups__resolvedKey;

    private Job job;
    private Long job__resolvedKey;

    private LaborUnion laborUnion;
    private Long laborUnion__resolvedKey;

    private LaborUnionClass laborUnionClass;
    private Long laborUnionClass__resolvedKey;

    private LaborUnionLocal laborUnionLocal;
    private Long laborUnionLocal__resolvedKey;

    /**
     * All four PayType caches are resolved from the single payTypeId field, each with its own
     * resolved key. They load by the same key but are refreshed independently of each other.
     */
    private PayType payType1;
    private Long payType1__resolvedKey;

    private PayType payType2;
    private Long payType2__resolvedKey;

    private PayType payType3;
    private Long payType3__resolvedKey;

    private PayType payType4;
    private Long payType4__resolvedKey;

    private PayTypeGroup payTypeGroup;
    private Long payTypeGroup__resolvedKey;

    private Shift shift;
    private Long shift__resolvedKey;

    private StandardCategory standardCategory;
    private Long standardCategory__resolvedKey;

    private StandardCostCode standardCostCode;
    private Long standardCostCode__resolvedKey;

    private CertifiedClass certifiedClass;
    private Long certifiedClass__resolvedKey;

    /**
     * Null means not yet loaded, or cleared by resetEmployeeList. A non-null list, even an empty
     * one, is returned as is without querying again.
     */
    private List<Employee> employeeList;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public TimeSetting() {
    }

    /**
     * Only the key is set here. Every foreign key field stays 0 and every boxed column stays null
     * until assigned.
     */
    public TimeSetting(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field declaration order. The key parameters are primitive, so a caller
     * cannot pass null for them. No relationship cache is filled, so the first get of each
     * relation loads from the session.
     */
    public TimeSetting(Long id, long certifiedClassId, long departmentId, long laborUnionId, long laborUnionClassId, long laborUnionLocalId, long shiftId, long payTypeId, long standardCategoryId, long standardCostcodeId, long generalLedgerAccountId, long payTypeGroupId, long groupId, long jobId, Boolean certified, String name, Long periodEndDate, Integer settingNumber, Long timeDate, Double units) {
        this.id = id;
        this.certifiedClassId = certifiedClassId;
        this.departmentId = departmentId;
        this.laborUnionId = laborUnionId;
        this.laborUnionClassId = laborUnionClassId;
        this.laborUnionLocalId = laborUnionLocalId;
        this.shiftId = shiftId;
        this.payTypeId = payTypeId;
        this.standardCategoryId = standardCategoryId;
        this.standardCostcodeId = standardCostcodeId;
        this.generalLedgerAccountId = generalLedgerAccountId;
        this.payTypeGroupId = payTypeGroupId;
        this.groupId = groupId;
        this.jobId = jobId;
        this.certified = certified;
        this.name = name;
        this.periodEndDate = periodEndDate;
        this.settingNumber = settingNumber;
        this.timeDate = timeDate;
        this.units = units;
    }

    /** Binds this entity to the session and its DAO. */
    public void __setDaoSession(DaoSession daoSession) {
        // The session lets relationship getters reach the other DAOs. myDao is derived from it, so
        // passing null detaches both at once; after that, delete, update, refresh and any uncached
        // relationship load throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTimeSettingDao() : null;
    }

    /**
     * Overrides BaseEntity so that code written against the base type can read the key without
     * knowing the concrete class.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCertifiedClassId() {
        return certifiedClassId;
    }

    public void setCertifiedClassId(long certifiedClassId) {
        // Changing a key directly leaves the cached object in place, but the getter notices the
        // mismatch. With certifiedClass__resolvedKey at 5 and the id set to 7, getCertifiedClass
        // compares 5 with 7 and loads row 7.
        this.certifiedClassId = certifiedClassId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getLaborUnionId() {
        return laborUnionId;
    }

    public void setLaborUnionId(long laborUnionId) {
        this.laborUnionId = laborUnionId;
    }

    public long getLaborUnionClassId() {
        return laborUnionClassId;
    }

    public void setLaborUnionClassId(long laborUnionClassId) {
        this.laborUnionClassId = laborUnionClassId;
    }

    public long getLaborUnionLocalId() {
        return laborUnionLocalId;
    }

    public void setLaborUnionLocalId(long laborUnionLocalId) {
        this.laborUnionLocalId = laborUnionLocalId;
    }

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public long getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(long payTypeId) {
        this.payTypeId = payTypeId;
    }

    public long getStandardCategoryId() {
        return standardCategoryId;
    }

    public void setStandardCategoryId(long standardCategoryId) {
        this.standardCategoryId = standardCategoryId;
    }

    public long getStandardCostcodeId() {
        return standardCostcodeId;
    }

    public void setStandardCostcodeId(long standardCostcodeId) {
        this.standardCostcodeId = standardCostcodeId;
    }

    public long getGeneralLedgerAccountId() {
        return generalLedgerAccountId;
    }

    public void setGeneralLedgerAccountId(long generalLedgerAccountId) {
        this.generalLedgerAccountId = generalLedgerAccountId;
    }

    public long getPayTypeGroupId() {
        return payTypeGroupId;
    }

    public void setPayTypeGroupId(long payTypeGroupId) {
        this.payTypeGroupId = payTypeGroupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public Boolean getCertified() {
        return certified;
    }

    public void setCertified(Boolean certified) {
        this.certified = certified;
    }

    /**
     * Also overrides BaseEntity; returns the raw field, which may be null.
     */
    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(Long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public Integer getSettingNumber() {
        return settingNumber;
    }

    public void setSettingNumber(Integer settingNumber) {
        this.settingNumber = settingNumber;
    }

    public Long getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(Long timeDate) {
        this.timeDate = timeDate;
    }

    public Double getUnits() {
        return units;
    }

    public void setUnits(Double units) {
        this.units = units;
    }

    /** To-one relationship, resolved on first access. */
    public CertifiedClass getCertifiedClass() {
        // The key is read once into a local. The load and the stored resolved key then use the
        // same value even if the field changes meanwhile.
        long __key = this.certifiedClassId;
        // equals runs on the autoboxed __key, so numeric values are compared, not references. A
        // null resolved key means nothing has been resolved yet, which forces the first load.
        if (certifiedClass__resolvedKey == null || !certifiedClass__resolvedKey.equals(__key)) {
            // The session is needed only when a load is due. A detached entity still returns the
            // cached object while its key is unchanged.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertifiedClassDao targetDao = daoSession.getCertifiedClassDao();
            // The load runs outside the lock, so two threads can both load and the last one to
            // enter the block below wins. If no row has this key, the library's load returns null.
            // That null is stored with the key, so later calls return null without querying again.
            CertifiedClass certifiedClassNew = targetDao.load(__key);
            // Object and key are written together under the entity's monitor. Another block
            // synchronized on this entity therefore never sees one updated without the other.
            synchronized (this) {
                certifiedClass = certifiedClassNew;
            	certifiedClass__resolvedKey = __key;
            }
        }
        return certifiedClass;
    }

    public void setCertifiedClass(CertifiedClass certifiedClass) {
        // Null is refused because certifiedClassId is a primitive and has no value meaning absent.
        if (certifiedClass == null) {
            throw new DaoException("To-one property 'certifiedClassId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.certifiedClass = certifiedClass;
            // The key is taken from the passed object and the resolved key is set to it. The next
            // getCertifiedClass therefore returns this same instance without touching the session.
            certifiedClassId = certifiedClass.getId();
            certifiedClass__resolvedKey = certifiedClassId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Department getDepartment() {
        // Same lazy scheme driven by departmentId; a load happens on first use or after
        // departmentId changes.
        long __key = this.departmentId;
        if (department__resolvedKey == null || !department__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DepartmentDao targetDao = daoSession.getDepartmentDao();
            Department departmentNew = targetDao.load(__key);
            synchronized (this) {
                department = departmentNew;
            	department__resolvedKey = __key;
            }
        }
        return department;
    }

    public void setDepartment(Department department) {
        if (department == null) {
            throw new DaoException("To-one property 'departmentId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            // Assigning the object also rewrites departmentId, so a later update() writes the new
            // key along with the other fields.
            this.department = department;
            departmentId = department.getId();
            department__resolvedKey = departmentId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeneralLedgerAccount getGeneralLedgerAccount() {
        // Cached by generalLedgerAccountId. Calling setGeneralLedgerAccountId and then this getter
        // triggers a fresh load from the GeneralLedgerAccount DAO.
        long __key = this.generalLedgerAccountId;
        if (generalLedgerAccount__resolvedKey == null || !generalLedgerAccount__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralLedgerAccountDao targetDao = daoSession.getGeneralLedgerAccountDao();
            GeneralLedgerAccount generalLedgerAccountNew = targetDao.load(__key);
            synchronized (this) {
                generalLedgerAccount = generalLedgerAccountNew;
            	generalLedgerAccount__resolvedKey = __key;
            }
        }
        return generalLedgerAccount;
    }

    public void setGeneralLedgerAccount(GeneralLedgerAccount generalLedgerAccount) {
        // Rejects null for the same reason as the other to-one setters: the key is a primitive
        // long.
        if (generalLedgerAccount == null) {
            throw new DaoException("To-one property 'generalLedgerAccountId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.generalLedgerAccount = generalLedgerAccount;
            generalLedgerAccountId = generalLedgerAccount.getId();
            generalLedgerAccount__resolvedKey = generalLedgerAccountId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroups() {
        // The key field is groupId while the relation and its DAO are named Groups. setGroups
        // writes back to groupId.
        long __key = this.groupId;
        if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            Groups groupsNew = targetDao.load(__key);
            synchronized (this) {
                groups = groupsNew;
            	groups__resolvedKey = __key;
            }
        }
        return groups;
    }

    public void setGroups(Groups groups) {
        if (groups == null) {
            throw new DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.groups = groups;
            // The cache, the key field and the resolved key are all replaced inside one
            // synchronized block.
            groupId = groups.getId();
            groups__resolvedKey = groupId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        // Example: a fresh entity has jobId 0 and a null job__resolvedKey, so the first call loads
        // key 0. If no Job row has key 0, null is returned and stays cached for key 0.
        long __key = this.jobId;
        if (job__resolvedKey == null || !job__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job jobNew = targetDao.load(__key);
            synchronized (this) {
                job = jobNew;
            	job__resolvedKey = __key;
            }
        }
        return job;
    }

    public void setJob(Job job) {
        if (job == null) {
            throw new DaoException("To-one property 'jobId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.job = job;
            // A later getJob compares jobId with job__resolvedKey, finds them equal and returns
            // this instance.
            jobId = job.getId();
            job__resolvedKey = jobId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnion getLaborUnion() {
        // Resolved independently of the labor union class and local relations below; each has its
        // own key field and cache.
        long __key = this.laborUnionId;
        if (laborUnion__resolvedKey == null || !laborUnion__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionDao targetDao = daoSession.getLaborUnionDao();
            LaborUnion laborUnionNew = targetDao.load(__key);
            synchronized (this) {
                laborUnion = laborUnionNew;
            	laborUnion__resolvedKey = __key;
            }
        }
        return laborUnion;
    }

    public void setLaborUnion(LaborUnion laborUnion) {
        if (laborUnion == null) {
            throw new DaoException("To-one property 'laborUnionId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.laborUnion = laborUnion;
            // Writes the key the getter compares against, so the cache stays valid until
            // laborUnionId is changed directly.
            laborUnionId = laborUnion.getId();
            laborUnion__resolvedKey = laborUnionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnionClass getLaborUnionClass() {
        // Driven by laborUnionClassId and loaded from the LaborUnionClass DAO on first use or
        // after a key change.
        long __key = this.laborUnionClassId;
        if (laborUnionClass__resolvedKey == null || !laborUnionClass__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionClassDao targetDao = daoSession.getLaborUnionClassDao();
            LaborUnionClass laborUnionClassNew = targetDao.load(__key);
            synchronized (this) {
                laborUnionClass = laborUnionClassNew;
            	laborUnionClass__resolvedKey = __key;
            }
        }
        return laborUnionClass;
    }

    public void setLaborUnionClass(LaborUnionClass laborUnionClass) {
        if (laborUnionClass == null) {
            throw new DaoException("To-one property 'laborUnionClassId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.laborUnionClass = laborUnionClass;
            laborUnionClassId = laborUnionClass.getId();
            laborUnionClass__resolvedKey = laborUnionClassId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnionLocal getLaborUnionLocal() {
        // Driven by laborUnionLocalId; a detached entity throws here only when a load is actually
        // needed.
        long __key = this.laborUnionLocalId;
        if (laborUnionLocal__resolvedKey == null || !laborUnionLocal__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionLocalDao targetDao = daoSession.getLaborUnionLocalDao();
            LaborUnionLocal laborUnionLocalNew = targetDao.load(__key);
            synchronized (this) {
                laborUnionLocal = laborUnionLocalNew;
            	laborUnionLocal__resolvedKey = __key;
            }
        }
        return laborUnionLocal;
    }

    public void setLaborUnionLocal(LaborUnionLocal laborUnionLocal) {
        if (laborUnionLocal == null) {
            throw new DaoException("To-one property 'laborUnionLocalId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.laborUnionLocal = laborUnionLocal;
            laborUnionLocalId = laborUnionLocal.getId();
            laborUnionLocal__resolvedKey = laborUnionLocalId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PayType getPayType1() {
        // Reads payTypeId, the same field used by getPayType2 through getPayType4. Only this
        // getter's own resolved key decides whether it reloads.
        long __key = this.payTypeId;
        if (payType1__resolvedKey == null || !payType1__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeDao targetDao = daoSession.getPayTypeDao();
            PayType payType1New = targetDao.load(__key);
            synchronized (this) {
                payType1 = payType1New;
            	payType1__resolvedKey = __key;
            }
        }
        return payType1;
    }

    public void setPayType1(PayType payType1) {
        if (payType1 == null) {
            throw new DaoException("To-one property 'payTypeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payType1 = payType1;
            // Writing payTypeId here changes the key all four pay type getters compare against. If
            // payType2__resolvedKey was 3 and this sets payTypeId to 8, the next getPayType2
            // reloads row 8.
            payTypeId = payType1.getId();
            payType1__resolvedKey = payTypeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PayType getPayType2() {
        // Same key as getPayType1. If both are fresh, each performs its own load of that row on
        // first use.
        long __key = this.payTypeId;
        if (payType2__resolvedKey == null || !payType2__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeDao targetDao = daoSession.getPayTypeDao();
            PayType payType2New = targetDao.load(__key);
            synchronized (this) {
                payType2 = payType2New;
            	payType2__resolvedKey = __key;
            }
        }
        return payType2;
    }

    public void setPayType2(PayType payType2) {
        if (payType2 == null) {
            throw new DaoException("To-one property 'payTypeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payType2 = payType2;
            // Updates the shared payTypeId, which marks payType1, payType3 and payType4 for reload
            // if their resolved keys differ.
            payTypeId = payType2.getId();
            payType2__resolvedKey = payTypeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PayType getPayType3() {
        // Third cache over payTypeId, resolved through the PayType DAO.
        long __key = this.payTypeId;
        if (payType3__resolvedKey == null || !payType3__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeDao targetDao = daoSession.getPayTypeDao();
            PayType payType3New = targetDao.load(__key);
            synchronized (this) {
                payType3 = payType3New;
            	payType3__resolvedKey = __key;
            }
        }
        return payType3;
    }

    public void setPayType3(PayType payType3) {
        if (payType3 == null) {
            throw new DaoException("To-one property 'payTypeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payType3 = payType3;
            // Same effect on the shared key as the other pay type setters.
            payTypeId = payType3.getId();
            payType3__resolvedKey = payTypeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PayType getPayType4() {
        // Fourth cache over payTypeId. A null result is cached just as in the other getters.
        long __key = this.payTypeId;
        if (payType4__resolvedKey == null || !payType4__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeDao targetDao = daoSession.getPayTypeDao();
            PayType payType4New = targetDao.load(__key);
            synchronized (this) {
                payType4 = payType4New;
            	payType4__resolvedKey = __key;
            }
        }
        return payType4;
    }

    public void setPayType4(PayType payType4) {
        if (payType4 == null) {
            throw new DaoException("To-one property 'payTypeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payType4 = payType4;
            // The last pay type setter; whichever setter runs last determines payTypeId.
            payTypeId = payType4.getId();
            payType4__resolvedKey = payTypeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PayTypeGroup getPayTypeGroup() {
        // Driven by payTypeGroupId and loaded from the PayTypeGroup DAO.
        long __key = this.payTypeGroupId;
        if (payTypeGroup__resolvedKey == null || !payTypeGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeGroupDao targetDao = daoSession.getPayTypeGroupDao();
            PayTypeGroup payTypeGroupNew = targetDao.load(__key);
            synchronized (this) {
                payTypeGroup = payTypeGroupNew;
            	payTypeGroup__resolvedKey = __key;
            }
        }
        return payTypeGroup;
    }

    public void setPayTypeGroup(PayTypeGroup payTypeGroup) {
        if (payTypeGroup == null) {
            throw new DaoException("To-one property 'payTypeGroupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payTypeGroup = payTypeGroup;
            // Keeps payTypeGroupId and the resolved key equal so no reload follows.
            payTypeGroupId = payTypeGroup.getId();
            payTypeGroup__resolvedKey = payTypeGroupId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Shift getShift() {
        // Driven by shiftId; a changed shiftId triggers a reload on the next call.
        long __key = this.shiftId;
        if (shift__resolvedKey == null || !shift__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShiftDao targetDao = daoSession.getShiftDao();
            Shift shiftNew = targetDao.load(__key);
            synchronized (this) {
                shift = shiftNew;
            	shift__resolvedKey = __key;
            }
        }
        return shift;
    }

    public void setShift(Shift shift) {
        if (shift == null) {
            throw new DaoException("To-one property 'shiftId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.shift = shift;
            // Writes shiftId, so a later update() persists the new shift key.
            shiftId = shift.getId();
            shift__resolvedKey = shiftId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public StandardCategory getStandardCategory() {
        // Driven by standardCategoryId and loaded from the StandardCategory DAO.
        long __key = this.standardCategoryId;
        if (standardCategory__resolvedKey == null || !standardCategory__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StandardCategoryDao targetDao = daoSession.getStandardCategoryDao();
            StandardCategory standardCategoryNew = targetDao.load(__key);
            synchronized (this) {
                standardCategory = standardCategoryNew;
            	standardCategory__resolvedKey = __key;
            }
        }
        return standardCategory;
    }

    public void setStandardCategory(StandardCategory standardCategory) {
        if (standardCategory == null) {
            throw new DaoException("To-one property 'standardCategoryId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.standardCategory = standardCategory;
            standardCategoryId = standardCategory.getId();
            standardCategory__resolvedKey = standardCategoryId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public StandardCostCode getStandardCostCode() {
        // The key field is spelled standardCostcodeId with a lower-case c, while the relation uses
        // StandardCostCode; setStandardCostCode writes back to that field.
        long __key = this.standardCostcodeId;
        if (standardCostCode__resolvedKey == null || !standardCostCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StandardCostCodeDao targetDao = daoSession.getStandardCostCodeDao();
            StandardCostCode standardCostCodeNew = targetDao.load(__key);
            synchronized (this) {
                standardCostCode = standardCostCodeNew;
            	standardCostCode__resolvedKey = __key;
            }
        }
        return standardCostCode;
    }

    public void setStandardCostCode(StandardCostCode standardCostCode) {
        if (standardCostCode == null) {
            throw new DaoException("To-one property 'standardCostcodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.standardCostCode = standardCostCode;
            standardCostcodeId = standardCostCode.getId();
            standardCostCode__resolvedKey = standardCostcodeId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Employee> getEmployeeList() {
        // There is no key comparison here, unlike the to-one getters. Once loaded, the list is
        // kept until resetEmployeeList, even if id changes.
        if (employeeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDao targetDao = daoSession.getEmployeeDao();
            // The query is filtered by this entity's current id and runs outside the lock.
            List<Employee> employeeListNew = targetDao._queryTimeSetting_EmployeeList(id);
            synchronized (this) {
                // Checked again inside the lock. If another thread stored a list first, that list
                // is kept and this result is dropped, so callers share one instance.
                if(employeeList == null) {
                    employeeList = employeeListNew;
                }
            }
        }
        return employeeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEmployeeList() {
        // Synchronized on this entity, the same monitor used when getEmployeeList stores its
        // result, so a reset cannot interleave with that step.
        employeeList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession. A fresh or detached entity fails here with
        // DaoException instead of a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removal goes through the bound TimeSetting DAO; the cached relations on this object are
        // left untouched.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column of this entity, including the key fields rewritten by the
        // relationship setters.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's columns from storage through the bound DAO. A changed key field
        // then makes the matching getter reload on its next call.
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    @Override
    public long save(IBaseDAO dao) throws Exception {
        Exception e = new Exception();
        // Rejects a missing DAO or one of another type before the cast below, which would
        // otherwise throw ClassCastException.
        if (dao == null || !(dao instanceof TimeSettingDao))
        {
            LogUtility.printErrorMessage(e.getMessage());
            // Callers see IllegalAccessException, which the signature covers through its throws
            // Exception clause.
            throw new IllegalAccessException("Require TimeSettingDao");
        }

        TimeSettingDao timeSettingDao = (TimeSettingDao) dao;
        // Uses the passed DAO rather than myDao, so saving works on an entity never bound to a
        // session. The long result comes straight from insertOrReplace.
        return timeSettingDao.insertOrReplace(this);
    }
    // KEEP METHODS END

}
