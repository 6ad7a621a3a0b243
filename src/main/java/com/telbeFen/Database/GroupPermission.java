package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Row of group permission data. Related Groups and lists are loaded lazily through the DaoSession
 * and cached on the instance.
 */
public class GroupPermission  extends BaseEntity{

    private Long id;
    private long laborUnionId;
    private long laborUnionLocalId;
    private long laborUnionClassId;
    private long shiftId;
    private long groupId;
    private long jobId;
    private long departmentId;
    private long generalLedgerAccountId;
    private long certifiedClassId;
    private long standardCostCodeId;
    private long standardCategoryId;
    private Integer categoriesChecks;
    private Integer certifiedClasses;
    private Integer costCodeCheck;
    private Integer departmentsChec;
    private Integer generalLedgerAc;
    private Integer jobsCheckSum;
    private Integer laborUnionClass;
    private Integer laborUnionLocal;
    private Integer laborUnionsChe;
    private Integer payTypeGroups;
    private Integer shiftCheckSum;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupPermissionDao myDao;

    /**
     * Cached to-one target. groups__resolvedKey records which groupId it was loaded for, and is
     * null until first resolved.
     */
    private Groups groups;
    private Long groups__resolvedKey;

    /**
     * Each list is null until first loaded, and again after its reset method. Non-null means
     * cached.
     */
    private List<CertifiedClass> certifiedClassList;
    private List<Department> departmentList;
    private List<GeneralLedgerAccount> generalLedgerAccountList;
    private List<Job> jobList;
    private List<LaborUnion> laborUnionList;
    private List<LaborUnionClass> laborUnionClassList;
    private List<LaborUnionLocal> laborUnionLocalList;
    private List<Shift> shiftList;
    private List<StandardCategory> standardCategoryList;
    private List<StandardCostCode> standardCostCodeList;

    /**
     * With this constructor the long id fields start at 0, and the Integer fields and id start as
     * null.
     */
    public GroupPermission() {
    }

    public GroupPermission(Long id) {
        this.id = id;
    }

    /**
     * Sets every column value but no session. Relation getters throw until __setDaoSession
     * attaches one.
     */
    public GroupPermission(Long id, long laborUnionId, long laborUnionLocalId, long laborUnionClassId, long shiftId, long groupId, long jobId, long departmentId, long generalLedgerAccountId, long certifiedClassId, long standardCostCodeId, long standardCategoryId, Integer categoriesChecks, Integer certifiedClasses, Integer costCodeCheck, Integer departmentsChec, Integer generalLedgerAc, Integer jobsCheckSum, Integer laborUnionClass, Integer laborUnionLocal, Integer laborUnionsChe, Integer payTypeGroups, Integer shiftCheckSum) {
        this.id = id;
        this.laborUnionId = laborUnionId;
        this.laborUnionLocalId = laborUnionLocalId;
        this.laborUnionClassId = laborUnionClassId;
        this.shiftId = shiftId;
        this.groupId = groupId;
        this.jobId = jobId;
        this.departmentId = departmentId;
        this.generalLedgerAccountId = generalLedgerAccountId;
        this.certifiedClassId = certifiedClassId;
        this.standardCostCodeId = standardCostCodeId;
        this.standardCategoryId = standardCategoryId;
        this.categoriesChecks = categoriesChecks;
        this.certifiedClasses = certifiedClasses;
        this.costCodeCheck = costCodeCheck;
        this.departmentsChec = departmentsChec;
        this.generalLedgerAc = generalLedgerAc;
        this.jobsCheckSum = jobsCheckSum;
        this.laborUnionClass = laborUnionClass;
        this.laborUnionLocal = laborUnionLocal;
        this.laborUnionsChe = laborUnionsChe;
        this.payTypeGroups = payTypeGroups;
        this.shiftCheckSum = shiftCheckSum;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: the lazy getters and delete, update and refresh then
        // throw DaoException. myDao is always set together with daoSession so the two cannot
        // disagree.
        myDao = daoSession != null ? daoSession.getGroupPermissionDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLaborUnionId() {
        return laborUnionId;
    }

    public void setLaborUnionId(long laborUnionId) {
        this.laborUnionId = laborUnionId;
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

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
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

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getGeneralLedgerAccountId() {
        return generalLedgerAccountId;
    }

    public void setGeneralLedgerAccountId(long generalLedgerAccountId) {
        this.generalLedgerAccountId = generalLedgerAccountId;
    }

    public long getCertifiedClassId() {
        return certifiedClassId;
    }

    public void setCertifiedClassId(long certifiedClassId) {
        this.certifiedClassId = certifiedClassId;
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

    public Integer getCategoriesChecks() {
        return categoriesChecks;
    }

    public void setCategoriesChecks(Integer categoriesChecks) {
        this.categoriesChecks = categoriesChecks;
    }

    public Integer getCertifiedClasses() {
        return certifiedClasses;
    }

    public void setCertifiedClasses(Integer certifiedClasses) {
        this.certifiedClasses = certifiedClasses;
    }

    public Integer getCostCodeCheck() {
        return costCodeCheck;
    }

    public void setCostCodeCheck(Integer costCodeCheck) {
        this.costCodeCheck = costCodeCheck;
    }

    public Integer getDepartmentsChec() {
        return departmentsChec;
    }

    public void setDepartmentsChec(Integer departmentsChec) {
        this.departmentsChec = departmentsChec;
    }

    public Integer getGeneralLedgerAc() {
        return generalLedgerAc;
    }

    public void setGeneralLedgerAc(Integer generalLedgerAc) {
        this.generalLedgerAc = generalLedgerAc;
    }

    public Integer getJobsCheckSum() {
        return jobsCheckSum;
    }

    public void setJobsCheckSum(Integer jobsCheckSum) {
        this.jobsCheckSum = jobsCheckSum;
    }

    public Integer getLaborUnionClass() {
        return laborUnionClass;
    }

    public void setLaborUnionClass(Integer laborUnionClass) {
        this.laborUnionClass = laborUnionClass;
    }

    public Integer getLaborUnionLocal() {
        return laborUnionLocal;
    }

    public void setLaborUnionLocal(Integer laborUnionLocal) {
        this.laborUnionLocal = laborUnionLocal;
    }

    public Integer getLaborUnionsChe() {
        return laborUnionsChe;
    }

    public void setLaborUnionsChe(Integer laborUnionsChe) {
        this.laborUnionsChe = laborUnionsChe;
    }

    public Integer getPayTypeGroups() {
        return payTypeGroups;
    }

    public void setPayTypeGroups(Integer payTypeGroups) {
        this.payTypeGroups = payTypeGroups;
    }

    public Integer getShiftCheckSum() {
        return shiftCheckSum;
    }

    public void setShiftCheckSum(Integer shiftCheckSum) {
        this.shiftCheckSum = shiftCheckSum;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroups() {
        // The cached Groups is reused only while groups__resolvedKey still equals the current
        // groupId. If groupId is changed through setGroupId, the next call loads again. For
        // example, resolved at groupId 5, then setGroupId(7), then the next call loads key 7.
        long __key = this.groupId;
        // A null groups__resolvedKey means the relation has never been resolved on this instance.
        // That holds even when groupId is 0, so the first call always goes to the DAO.
        if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
            // Only checked when a load is needed. A previously resolved Groups is still returned
            // after the session is cleared.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            // The load runs outside the lock, so two threads can both query. The lock only keeps
            // groups and groups__resolvedKey assigned as a pair. If no row matches the key, groups
            // becomes null but the key is still recorded, so later calls return null without
            // querying until groupId changes.
            Groups groupsNew = targetDao.load(__key);
            synchronized (this) {
                groups = groupsNew;
            	groups__resolvedKey = __key;
            }
        }
        return groups;
    }

    public void setGroups(Groups groups) {
        // Null is rejected because groupId is a primitive long and the relation is declared
        // not-null. There is no way to clear the link.
        if (groups == null) {
            throw new DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.groups = groups;
            // Setting the object also rewrites the groupId column value and marks it as resolved.
            // A later getGroups therefore returns this instance without touching the database.
            groupId = groups.getId();
            groups__resolvedKey = groupId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CertifiedClass> getCertifiedClassList() {
        if (certifiedClassList == null) {
            // As with getGroups, a cached list is returned even when detached. Only the first load
            // or the load after a reset needs the session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertifiedClassDao targetDao = daoSession.getCertifiedClassDao();
            // The query is keyed by this entity's own id, not by any of the long foreign-key
            // fields above. Changing those fields does not affect which rows come back.
            List<CertifiedClass> certifiedClassListNew = targetDao._queryGroupPermission_CertifiedClassList(id);
            // The check is repeated under the lock so that a list stored by a concurrent first
            // caller is kept rather than overwritten. Both callers may still run the query. The
            // list stays cached until resetCertifiedClassList is called, even if rows change in
            // the database.
            synchronized (this) {
                if (certifiedClassList == null) {
                    certifiedClassList = certifiedClassListNew;
                }
            }
        }
        return certifiedClassList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCertifiedClassList() {
        certifiedClassList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Department> getDepartmentList() {
        if (departmentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DepartmentDao targetDao = daoSession.getDepartmentDao();
            List<Department> departmentListNew = targetDao._queryGroupPermission_DepartmentList(id);
            synchronized (this) {
                if (departmentList == null) {
                    departmentList = departmentListNew;
                }
            }
        }
        return departmentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDepartmentList() {
        departmentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GeneralLedgerAccount> getGeneralLedgerAccountList() {
        if (generalLedgerAccountList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralLedgerAccountDao targetDao = daoSession.getGeneralLedgerAccountDao();
            List<GeneralLedgerAccount> generalLedgerAccountListNew = targetDao._queryGroupPermission_GeneralLedgerAccountList(id);
            synchronized (this) {
                if (generalLedgerAccountList == null) {
                    generalLedgerAccountList = generalLedgerAccountListNew;
                }
            }
        }
        return generalLedgerAccountList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGeneralLedgerAccountList() {
        generalLedgerAccountList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Job> getJobList() {
        if (jobList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            List<Job> jobListNew = targetDao._queryGroupPermission_JobList(id);
            synchronized (this) {
                if (jobList == null) {
                    jobList = jobListNew;
                }
            }
        }
        return jobList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetJobList() {
        jobList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LaborUnion> getLaborUnionList() {
        if (laborUnionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionDao targetDao = daoSession.getLaborUnionDao();
            List<LaborUnion> laborUnionListNew = targetDao._queryGroupPermission_LaborUnionList(id);
            synchronized (this) {
                if (laborUnionList == null) {
                    laborUnionList = laborUnionListNew;
                }
            }
        }
        return laborUnionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLaborUnionList() {
        laborUnionList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LaborUnionClass> getLaborUnionClassList() {
        if (laborUnionClassList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionClassDao targetDao = daoSession.getLaborUnionClassDao();
            List<LaborUnionClass> laborUnionClassListNew = targetDao._queryGroupPermission_LaborUnionClassList(id);
            synchronized (this) {
                if (laborUnionClassList == null) {
                    laborUnionClassList = laborUnionClassListNew;
                }
            }
        }
        return laborUnionClassList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLaborUnionClassList() {
        laborUnionClassList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LaborUnionLocal> getLaborUnionLocalList() {
        if (laborUnionLocalList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionLocalDao targetDao = daoSession.getLaborUnionLocalDao();
            List<LaborUnionLocal> laborUnionLocalListNew = targetDao._queryGroupPermission_LaborUnionLocalList(id);
            synchronized (this) {
                if (laborUnionLocalList == null) {
                    laborUnionLocalList = laborUnionLocalListNew;
                }
            }
        }
        return laborUnionLocalList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLaborUnionLocalList() {
        laborUnionLocalList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Shift> getShiftList() {
        if (shiftList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShiftDao targetDao = daoSession.getShiftDao();
            List<Shift> shiftListNew = targetDao._queryGroupPermission_ShiftList(id);
            synchronized (this) {
                if (shiftList == null) {
                    shiftList = shiftListNew;
                }
            }
        }
        return shiftList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetShiftList() {
        shiftList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<StandardCategory> getStandardCategoryList() {
        if (standardCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StandardCategoryDao targetDao = daoSession.getStandardCategoryDao();
            List<StandardCategory> standardCategoryListNew = targetDao._queryGroupPermission_StandardCategoryList(id);
            synchronized (this) {
                if (standardCategoryList == null) {
                    standardCategoryList = standardCategoryListNew;
                }
            }
        }
        return standardCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStandardCategoryList() {
        standardCategoryList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<StandardCostCode> getStandardCostCodeList() {
        if (standardCostCodeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StandardCostCodeDao targetDao = daoSession.getStandardCostCodeDao();
            List<StandardCostCode> standardCostCodeListNew = targetDao._queryGroupPermission_StandardCostCodeList(id);
            synchronized (this) {
                if (standardCostCodeList == null) {
                    standardCostCodeList = standardCostCodeListNew;
                }
            }
        }
        return standardCostCodeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetStandardCostCodeList() {
        standardCostCodeList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs an attached session. An entity built with a constructor stays detached until
        // __setDaoSession is called with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes the current field values to the row with this id. Cached relation lists are not
        // refreshed by this.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Reloads the field values from the database into this instance. The cached groups and
        // lists are left as they are.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    @Override
    public long save(IBaseDAO baseDAO) throws Exception {
        Exception exception = new Exception();
        // Only a GroupPermissionDao is accepted. Any other IBaseDAO, or null, ends in
        // IllegalAccessException after logging.
        if (baseDAO == null || !(baseDAO instanceof GroupPermissionDao)) {
            LogUtility.printErrorMessage(exception.getMessage());
            throw new IllegalAccessException("Require GroupPermissionDao");
        }
        // insertOrReplace writes the row whether or not it already exists, replacing a row with
        // the same key. It returns the row id.
        return ((GroupPermissionDao)baseDAO).insertOrReplace(this);
    }
}
