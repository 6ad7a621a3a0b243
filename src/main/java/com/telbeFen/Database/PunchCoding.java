/*
 * Holds one punch coding row for a local greenDAO database. The row has fourteen long foreign-key
 * ids plus order, archive, interval, sync, unit and version values. For each id there is a getter
 * that loads and caches the related entity through the attached DaoSession, and a setter that
 * stores the entity and its id together. __setDaoSession attaches the session and this entity's
 * own DAO. Until then, a relation getter that misses its cache throws DaoException, and so do
 * delete, update and refresh. save inserts or updates by server key through a PunchCodingDao that
 * the caller passes in.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Extends BaseEntity and overrides its getId and getServerKey accessors with the fields below.
 */
public class PunchCoding extends BaseEntity {

    /**
     * Boxed so that an entity built with the no-argument constructor has a null id; save
     * overwrites it with the id of an existing row that has the same server key.
     */
    private Long id;
    /**
     * save matches this value against the ServerKey column to choose between insert and update, so
     * entities sharing a server key end up on one row.
     */
    private String serverKey;
    /**
     * Foreign-key ids are primitive longs, so they default to 0 rather than null; this is why
     * every relation setter refuses a null entity.
     */
    private long laborUnionId;
    private long shiftId;
    private long laborUnionLocalId;
    private long laborUnionClassId;
    private long certifiedClassId;
    private long groupId;
    private long jobId;
    private long payTypeId;
    private long punchId;
    private long generalLedgerAccountId;
    private long departmentId;
    private long standardCostCodeId;
    private long standardCategoryId;
    private long timeId;
    /**
     * The boxed values from here to version have no defaults and stay null unless a constructor or
     * setter fills them.
     */
    private Integer codingOrder;
    private Boolean isArchived;
    private Boolean isEntireInterval;
    private Long lastSyncedOn;
    private Float percentUnits;
    private Float units;
    private Long version;
    /**
     * Each relation has a pair of fields: the cached entity and the id it was loaded for. A getter
     * reloads whenever that key is null or differs from the matching id field.
     */
    private CertifiedClass certifiedClass;
    private Long certifiedClass__resolvedKey;
    private Department department;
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
    private PayType payType;
    private Long payType__resolvedKey;
    private Punch punch;
    private Long punch__resolvedKey;
    private Shift shift;
    private Long shift__resolvedKey;
    private StandardCategory standardCategory;
    private Long standardCategory__resolvedKey;
    private StandardCostCode standardCostCode;
    private Long standardCostCode__resolvedKey;
    private Time time;
    private Long time__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PunchCodingDao myDao;


    /**
     * Leaves every id at 0 and every boxed value null; with no session, a relation getter throws
     * unless a setter has already filled its cache.
     */
    public PunchCoding() {
    }

    /**
     * Sets only the primary key; all foreign-key ids stay 0.
     */
    public PunchCoding(Long id) {
        this.id = id;
    }

    /**
     * Sets column values only. The relation caches stay empty, so the first getter call for each
     * relation goes to the database.
     */
    public PunchCoding(Long id, String serverKey, long laborUnionId, long shiftId, long laborUnionLocalId, long laborUnionClassId, long certifiedClassId, long groupId, long jobId, long payTypeId, long punchId, long generalLedgerAccountId, long departmentId, long standardCostCodeId, long standardCategoryId, long timeId, Integer codingOrder, Boolean isArchived, Boolean isEntireInterval, Long lastSyncedOn, Float percentUnits, Float units, Long version) {
        this.id = id;
        this.serverKey = serverKey;
        this.laborUnionId = laborUnionId;
        this.shiftId = shiftId;
        this.laborUnionLocalId = laborUnionLocalId;
        this.laborUnionClassId = laborUnionClassId;
        this.certifiedClassId = certifiedClassId;
        this.groupId = groupId;
        this.jobId = jobId;
        this.payTypeId = payTypeId;
        this.punchId = punchId;
        this.generalLedgerAccountId = generalLedgerAccountId;
        this.departmentId = departmentId;
        this.standardCostCodeId = standardCostCodeId;
        this.standardCategoryId = standardCategoryId;
        this.timeId = timeId;
        this.codingOrder = codingOrder;
        this.isArchived = isArchived;
        this.isEntireInterval = isEntireInterval;
        this.lastSyncedOn = lastSyncedOn;
        this.percentUnits = percentUnits;
        this.units = units;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows daoSession, so passing null detaches both, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getPunchCodingDao() : null;
    }


    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    @Override
    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }


    public long getLaborUnionId() {
        return laborUnionId;
    }

    /**
     * Changing an id without its entity setter leaves the cache keyed to the old id, so the next
     * getLaborUnion call sees the mismatch and reloads.
     */
    public void setLaborUnionId(long laborUnionId) {
        this.laborUnionId = laborUnionId;
    }


    public long getShiftId() {
        return shiftId;
    }

    /**
     * Same rule as every id setter: only the id changes, and getShift reloads lazily on its next
     * call.
     */
    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }


    public long getLaborUnionLocalId() {
        return laborUnionLocalId;
    }

    public void setLaborUnionLocalId(long laborUnionLocalId) {
        this.laborUnionLocalId = laborUnionLocalId;
    }


    public long getLaborUnionClassId() {
        return laborUnionClassId;
    }

    public void setLaborUnionClassId(long laborUnionClassId) {
        this.laborUnionClassId = laborUnionClassId;
    }


    public long getCertifiedClassId() {
        return certifiedClassId;
    }

    public void setCertifiedClassId(long certifiedClassId) {
        this.certifiedClassId = certifiedClassId;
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


    public long getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(long payTypeId) {
        this.payTypeId = payTypeId;
    }


    public long getPunchId() {
        return punchId;
    }

    public void setPunchId(long punchId) {
        this.punchId = punchId;
    }


    public long getGeneralLedgerAccountId() {
        return generalLedgerAccountId;
    }

    public void setGeneralLedgerAccountId(long generalLedgerAccountId) {
        this.generalLedgerAccountId = generalLedgerAccountId;
    }


    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }


    public long getStandardCostCodeId() {
        return standardCostCodeId;
    }

    public void setStandardCostCodeId(long standardCostCodeId) {
        this.standardCostCodeId = standardCostCodeId;
    }


    public long getStandardCategoryId() {
        return standardCategoryId;
    }

    public void setStandardCategoryId(long standardCategoryId) {
        this.standardCategoryId = standardCategoryId;
    }


    public long getTimeId() {
        return timeId;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }


    public Integer getCodingOrder() {
        return codingOrder;
    }

    public void setCodingOrder(Integer codingOrder) {
        this.codingOrder = codingOrder;
    }


    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }


    public Boolean getIsEntireInterval() {
        return isEntireInterval;
    }

    public void setIsEntireInterval(Boolean isEntireInterval) {
        this.isEntireInterval = isEntireInterval;
    }


    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }


    public Float getPercentUnits() {
        return percentUnits;
    }

    public void setPercentUnits(Float percentUnits) {
        this.percentUnits = percentUnits;
    }


    public Float getUnits() {
        return units;
    }

    public void setUnits(Float units) {
        this.units = units;
    }


    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /** To-one relationship, resolved on first access. */
    public CertifiedClass getCertifiedClass() {
        // The id is read once so that the comparison, the load and the cache key all use the same
        // value.
        long __key = this.certifiedClassId;
        // Example: after a load for id 5 the cache key is 5. setCertifiedClassId(9) makes this
        // test true, so the next call loads id 9. Calling again while the id is still 5 returns
        // the cached object with no database access.
        if (certifiedClass__resolvedKey == null || !certifiedClass__resolvedKey.equals(__key)) {
            // The session is needed only on a cache miss, so a detached entity can still return a
            // relation that a setter already filled.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertifiedClassDao targetDao = daoSession.getCertifiedClassDao();
            // The load runs outside the lock. If no row has this id, load returns null, and that
            // null is cached under the key, so it is not looked up again until the id changes.
            CertifiedClass certifiedClassNew = targetDao.load(__key);
            // The lock makes the entity and its key change together, as seen by other code that
            // locks on this object; the setters use the same lock.
            synchronized (this) {
                certifiedClass = certifiedClassNew;
            	certifiedClass__resolvedKey = __key;
            }
        }
        return certifiedClass;
    }

    public void setCertifiedClass(CertifiedClass certifiedClass) {
        // Refused because certifiedClassId is a primitive long with no null form.
        if (certifiedClass == null) {
            throw new DaoException("To-one property 'certifiedClassId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.certifiedClass = certifiedClass;
            // getId() is unboxed into the long field, so the entity passed in must already have an
            // id. The cache key is then set to match, so the next getter call returns this object
            // without a load.
            certifiedClassId = certifiedClass.getId();
            certifiedClass__resolvedKey = certifiedClassId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Department getDepartment() {
        // Same lazy pattern keyed on departmentId: reload only on a null or stale cache key.
        long __key = this.departmentId;
        if (department__resolvedKey == null || !department__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DepartmentDao targetDao = daoSession.getDepartmentDao();
            // A stale department cache is replaced even when the new load returns null.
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
            this.department = department;
            // Stores the department's id and its cache key together so that getDepartment sees no
            // mismatch.
            departmentId = department.getId();
            department__resolvedKey = departmentId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeneralLedgerAccount getGeneralLedgerAccount() {
        // Keyed on generalLedgerAccountId and loaded through the session's
        // GeneralLedgerAccountDao.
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
        if (generalLedgerAccount == null) {
            throw new DaoException("To-one property 'generalLedgerAccountId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.generalLedgerAccount = generalLedgerAccount;
            // The id comes from the entity itself, so any earlier generalLedgerAccountId value is
            // overwritten.
            generalLedgerAccountId = generalLedgerAccount.getId();
            generalLedgerAccount__resolvedKey = generalLedgerAccountId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroups() {
        // The relation is named groups but is keyed on groupId; the getter and the setter both
        // read and write groupId.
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
            // Keeps groupId and the groups cache key equal, so changing the group through this
            // setter costs no extra load.
            groupId = groups.getId();
            groups__resolvedKey = groupId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        // Keyed on jobId; a job that was set or loaded is reused until jobId changes.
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
            // The job passed in must have a non-null id for the unboxing into jobId to succeed.
            jobId = job.getId();
            job__resolvedKey = jobId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnion getLaborUnion() {
        // Keyed on laborUnionId, which defaults to 0 on a new entity, so the first call loads
        // whatever row has id 0, if any.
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
            // Updates laborUnionId and its cache key in one locked step.
            laborUnionId = laborUnion.getId();
            laborUnion__resolvedKey = laborUnionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnionClass getLaborUnionClass() {
        // Keyed on laborUnionClassId and loaded through LaborUnionClassDao.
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
            // The cache key matches laborUnionClassId right after the assignment, so
            // getLaborUnionClass returns this object.
            laborUnionClassId = laborUnionClass.getId();
            laborUnionClass__resolvedKey = laborUnionClassId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnionLocal getLaborUnionLocal() {
        // Keyed on laborUnionLocalId; a detached entity throws here only when the cache is empty
        // or stale.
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
            // Stores the local's id as the foreign key and as the cache key.
            laborUnionLocalId = laborUnionLocal.getId();
            laborUnionLocal__resolvedKey = laborUnionLocalId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PayType getPayType() {
        // Keyed on payTypeId; reloads only when that id differs from the key used for the last
        // load.
        long __key = this.payTypeId;
        if (payType__resolvedKey == null || !payType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeDao targetDao = daoSession.getPayTypeDao();
            PayType payTypeNew = targetDao.load(__key);
            synchronized (this) {
                payType = payTypeNew;
            	payType__resolvedKey = __key;
            }
        }
        return payType;
    }

    public void setPayType(PayType payType) {
        if (payType == null) {
            throw new DaoException("To-one property 'payTypeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payType = payType;
            // The pay type's id becomes payTypeId, so a later update or save writes this link to
            // the database.
            payTypeId = payType.getId();
            payType__resolvedKey = payTypeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Punch getPunch() {
        // Keyed on punchId; the referenced Punch is loaded through PunchDao on a cache miss.
        long __key = this.punchId;
        if (punch__resolvedKey == null || !punch__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchDao targetDao = daoSession.getPunchDao();
            Punch punchNew = targetDao.load(__key);
            synchronized (this) {
                punch = punchNew;
            	punch__resolvedKey = __key;
            }
        }
        return punch;
    }

    public void setPunch(Punch punch) {
        if (punch == null) {
            throw new DaoException("To-one property 'punchId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.punch = punch;
            // The Punch passed in must already have an id, since getId() is unboxed into the
            // primitive punchId.
            punchId = punch.getId();
            punch__resolvedKey = punchId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Shift getShift() {
        // Keyed on shiftId and loaded through ShiftDao.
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
            // Sets shiftId and the shift cache key together under the lock.
            shiftId = shift.getId();
            shift__resolvedKey = shiftId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public StandardCategory getStandardCategory() {
        // Keyed on standardCategoryId and loaded through StandardCategoryDao.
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
            // Keeps standardCategoryId and its cache key equal after the assignment.
            standardCategoryId = standardCategory.getId();
            standardCategory__resolvedKey = standardCategoryId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public StandardCostCode getStandardCostCode() {
        // Keyed on standardCostCodeId and loaded through StandardCostCodeDao.
        long __key = this.standardCostCodeId;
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
            throw new DaoException("To-one property 'standardCostCodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.standardCostCode = standardCostCode;
            // Sets the cost code id from the entity, replacing any id that was set directly
            // before.
            standardCostCodeId = standardCostCode.getId();
            standardCostCode__resolvedKey = standardCostCodeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Time getTime() {
        // Keyed on timeId and loaded through TimeDao on a cache miss.
        long __key = this.timeId;
        if (time__resolvedKey == null || !time__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeDao targetDao = daoSession.getTimeDao();
            Time timeNew = targetDao.load(__key);
            synchronized (this) {
                time = timeNew;
            	time__resolvedKey = __key;
            }
        }
        return time;
    }

    public void setTime(Time time) {
        if (time == null) {
            throw new DaoException("To-one property 'timeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.time = time;
            // The Time passed in must have a non-null id; that id becomes both timeId and the
            // cache key.
            timeId = time.getId();
            time__resolvedKey = timeId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity that was built but never
        // attached cannot delete itself.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column of this entity to the row that has its primary key.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the column fields from the database, overwriting unsaved changes. If an id field
        // changes, the matching getter reloads on its next call because its cache key no longer
        // matches.
        myDao.refresh(this);
    }

    @Override
    public long save(IBaseDAO rawDao) throws Exception {
        Exception ex = new Exception();
        // Only a PunchCodingDao is accepted. A null or any other IBaseDAO is logged and rejected
        // with IllegalAccessException before any query runs.
        if(rawDao == null || !(rawDao instanceof PunchCodingDao)){
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require PunchCodingDao");
        }
        long idNew;
        PunchCodingDao dao = (PunchCodingDao)rawDao;
        // The column name comes from the DAO's ServerKey property, so this filter follows the
        // schema's name for the column.
        String where = "WHERE "+ PunchCodingDao.Properties.ServerKey.columnName + " = ?";
        // The server key is bound as a query parameter, not concatenated into the SQL.
        List<PunchCoding> queryResult = dao.queryRaw(where, this.getServerKey());
        if(queryResult == null || queryResult.size() == 0){
            // No match: insertOrReplace inserts a new row, or replaces the row with the same
            // primary key if id is already set, and the row id it returns becomes the result.
            idNew = dao.insertOrReplace(this);
        }else{
            // Match found: only the first row is used, even if several share the server key. Its
            // id is copied onto this entity so that update writes over that row. Example: a stored
            // row with id 7 and the same server key sets this entity's id to 7 and overwrites row
            // 7 with this entity's values.
            idNew = queryResult.get(0).getId();
            this.setId(idNew);
            dao.update(this);
        }
        // Both branches return the local row id, so the caller can link other rows to it.
        return  idNew;
    }

}
