/*
 * Holds one equipment time card row as a greenDAO entity, with plain columns, nine foreign-key ids
 * and sync bookkeeping fields. Each foreign key pairs a long id with a lazily loaded object and a
 * resolved-key cache. A getter queries its DAO only when the id changed since the last load, and a
 * setter updates all three together. Lazy loads and delete, update and refresh need a session
 * attached first through __setDaoSession. fromJson fills four relations by looking up server keys
 * through DaoHelper, save writes the row, and clone builds a new attached entity carrying a subset
 * of the ids.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Overrides getId, getServerKey, getCode, getName, save(IBaseDAO) and clone; the rest are column
 * accessors, lazy relation accessors and greenDAO active-entity calls.
 */
public class EquipmentTimeCard extends BaseEntity {
    /**
     * Boxed row id: save() treats null, or any value of zero or less, as not yet stored and
     * inserts instead of updating.
     */
    private Long id;
    /**
     * Foreign-key ids are primitive longs, so a relation that was never set reads as 0; fromJson
     * also writes 0 when its JSON key is empty.
     */
    private long equipmentId;
    private long categoryId;
    private long costCodeId;
    private long generalLedgerAccountId;
    private long groupId;
    private long jobId;
    private long revenueCodeId;
    private long standardCategoryId;
    private long standardCostCodeId;
    private String serverKey;
    private String code;
    private String name;
    /**
     * These sync values are boxed and may be null; apart from their accessors, only the full-row
     * constructor touches them.
     */
    private Boolean isArchived;
    private Boolean isDirty;
    private Long lastEditOn;
    private Long lastSyncedOn;
    private Integer syncAttempts;
    private Long version;
    /**
     * Each resolved key remembers the id its cached object was loaded or set for; null means never
     * resolved, and a mismatch with the current id makes the matching getter reload.
     */
    private Long equipment__resolvedKey;
    private Long category__resolvedKey;
    private Long costCode__resolvedKey;
    private Long generalLedgerAccount__resolvedKey;
    private Long groups__resolvedKey;
    private Long job__resolvedKey;
    private Long revenueCode__resolvedKey;
    private Long standardCategory__resolvedKey;
    private Long standardCostCode__resolvedKey;
    /***
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /***
     * Used for active entity operations.
     */
    private transient EquipmentTimeCardDao myDao;
    /**
     * Cached related objects, filled by the lazy getters, by the relation setters, or for four of
     * them by fromJson.
     */
    private Equipment equipment;
    private Category category;
    private CostCode costCode;
    private GeneralLedgerAccount generalLedgerAccount;
    private Groups groups;
    private Job job;
    private RevenueCode revenueCode;
    private StandardCategory standardCategory;
    private StandardCostCode standardCostCode;

    public EquipmentTimeCard() {
    }

    /**
     * Sets only the id; every other field keeps its Java default, and no session is attached.
     */
    public EquipmentTimeCard(Long id) {
        this.id = id;
    }

    /**
     * Full-row constructor. It leaves the relation caches, resolved keys and session unset, so the
     * first getter call on each relation loads from its DAO. The isDeleted argument is stored in
     * isArchived.
     */
    public EquipmentTimeCard(Long id, long equipmentId, long categoryId, long costCodeId, long generalLedgerAccountId, long groupId, long jobId, long revenueCodeId, long standardCategoryId, long standardCostCodeId, String serverKey, String code, String name, Boolean isDeleted, Boolean isDirty, Long lastEditOn, Long lastSyncedOn, Integer syncAttempts, Long version) {
        this.id = id;
        this.equipmentId = equipmentId;
        this.categoryId = categoryId;
        this.costCodeId = costCodeId;
        this.generalLedgerAccountId = generalLedgerAccountId;
        this.groupId = groupId;
        this.jobId = jobId;
        this.revenueCodeId = revenueCodeId;
        this.standardCategoryId = standardCategoryId;
        this.standardCostCodeId = standardCostCodeId;
        this.serverKey = serverKey;
        this.code = code;
        this.name = name;
        this.isArchived = isDeleted;
        this.isDirty = isDirty;
        this.lastEditOn = lastEditOn;
        this.lastSyncedOn = lastSyncedOn;
        this.syncAttempts = syncAttempts;
        this.version = version;
    }

    /***
     * called by internal mechanisms, do not call yourself.
     *
     * @param daoSession
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so delete, update and refresh then throw, and
        // the lazy getters throw on their next load.
        myDao = daoSession != null ? daoSession.getEquipmentTimeCardDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(long equipmentId) {
        this.equipmentId = equipmentId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCostCodeId() {
        return costCodeId;
    }

    public void setCostCodeId(long costCodeId) {
        this.costCodeId = costCodeId;
    }

    public long getGeneralLedgerAccountId() {
        return generalLedgerAccountId;
    }

    public void setGeneralLedgerAccountId(long generalLedgerAccountId) {
        this.generalLedgerAccountId = generalLedgerAccountId;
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

    public long getRevenueCodeId() {
        return revenueCodeId;
    }

    public void setRevenueCodeId(long revenueCodeId) {
        this.revenueCodeId = revenueCodeId;
    }

    public long getStandardCategoryId() {
        return standardCategoryId;
    }

    public void setStandardCategoryId(long standardCategoryId) {
        this.standardCategoryId = standardCategoryId;
    }

    public long getStandardCostCodeId() {
        return standardCostCodeId;
    }

    public void setStandardCostCodeId(long standardCostCodeId) {
        this.standardCostCodeId = standardCostCodeId;
    }

    @Override
    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isDeleted) {
        this.isArchived = isDeleted;
    }

    public Boolean getIsDirty() {
        return this.isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public Long getLastEditOn() {
        return lastEditOn;
    }

    public void setLastEditOn(Long lastEditOn) {
        this.lastEditOn = lastEditOn;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Integer getSyncAttempts() {
        return syncAttempts;
    }

    public void setSyncAttempts(Integer syncAttempts) {
        this.syncAttempts = syncAttempts;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /***
     * To-one relationship, resolved on first access.
     */
    public Equipment getEquipment() {
        // Copies the id once, so the check, the load and the cached key all use the same value.
        // Example: after a load for id 5, equipment__resolvedKey is 5; setEquipmentId(7) leaves
        // the cache stale, and the next call sees 5 differ from 7 and loads row 7.
        long __key = this.equipmentId;
        if (equipment__resolvedKey == null || !equipment__resolvedKey.equals(__key)) {
            // A detached entity can still return an object that is already cached for the current
            // id; the exception fires only when a query is needed.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the pair of assignments is synchronized, so
            // the object and its key change together. Whatever load returns is cached with the
            // key, so the same id is not queried again.
            Equipment equipmentNew = daoSession.getEquipmentDao().load(__key);
            synchronized (this) {
                equipment = equipmentNew;
                equipment__resolvedKey = __key;
            }
        }
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        // A null argument is refused with an exception instead of clearing the relation, because
        // the id column is a primitive that cannot hold null.
        if (equipment == null) {
            throw new DaoException("To-one property 'equipmentId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.equipment = equipment;
            // Taking the id from the object and marking it resolved means the next getEquipment
            // returns this instance without a query.
            equipmentId = equipment.getId();
            equipment__resolvedKey = equipmentId;
        }
    }

    /**
     * Same lazy pattern as getEquipment, keyed on categoryId and loaded through the category DAO.
     */
    public Category getCategory() {
        long __key = this.categoryId;
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Category categoryNew = daoSession.getCategoryDao().load(__key);
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    /**
     * Same contract as setEquipment: rejects null and keeps categoryId, the cached object and the
     * resolved key in step.
     */
    public void setCategory(Category category) {
        if (category == null) {
            throw new DaoException("To-one property 'categoryId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.category = category;
            categoryId = category.getId();
            category__resolvedKey = categoryId;
        }
    }

    /**
     * Lazy load keyed on costCodeId; a stale or missing resolved key triggers one query through
     * the cost code DAO.
     */
    public CostCode getCostCode() {
        long __key = this.costCodeId;
        if (costCode__resolvedKey == null || !costCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostCode costCodeNew = daoSession.getCostCodeDao().load(__key);
            synchronized (this) {
                costCode = costCodeNew;
                costCode__resolvedKey = __key;
            }
        }
        return costCode;
    }

    /**
     * Rejects null and updates costCodeId and its resolved key along with the cached object.
     */
    public void setCostCode(CostCode costCode) {
        if (costCode == null) {
            throw new DaoException("To-one property 'costCodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.costCode = costCode;
            costCodeId = costCode.getId();
            costCode__resolvedKey = costCodeId;
        }
    }

    /**
     * Lazy load keyed on generalLedgerAccountId. fromJson assigns the cached object without
     * touching the resolved key, so the first call after it can still query.
     */
    public GeneralLedgerAccount getGeneralLedgerAccount() {
        long __key = this.generalLedgerAccountId;
        if (generalLedgerAccount__resolvedKey == null || !generalLedgerAccount__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralLedgerAccount generalLedgerAccountNew = daoSession.getGeneralLedgerAccountDao().load(__key);
            synchronized (this) {
                generalLedgerAccount = generalLedgerAccountNew;
                generalLedgerAccount__resolvedKey = __key;
            }
        }
        return generalLedgerAccount;
    }

    /**
     * Rejects null and keeps generalLedgerAccountId, the object and the resolved key in step.
     */
    public void setGeneralLedgerAccount(GeneralLedgerAccount generalLedgerAccount) {
        if (generalLedgerAccount == null) {
            throw new DaoException("To-one property 'generalLedgerAccountId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.generalLedgerAccount = generalLedgerAccount;
            generalLedgerAccountId = generalLedgerAccount.getId();
            generalLedgerAccount__resolvedKey = generalLedgerAccountId;
        }
    }

    /**
     * Lazy load keyed on groupId; the method and field names say groups, but the id column is
     * groupId.
     */
    public Groups getGroups() {
        long __key = this.groupId;
        if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Groups groupsNew = daoSession.getGroupsDao().load(__key);
            synchronized (this) {
                groups = groupsNew;
                groups__resolvedKey = __key;
            }
        }
        return groups;
    }

    /**
     * Rejects null and writes the object's id into groupId, marking it resolved.
     */
    public void setGroups(Groups groups) {
        if (groups == null) {
            throw new DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.groups = groups;
            groupId = groups.getId();
            groups__resolvedKey = groupId;
        }
    }

    /**
     * Lazy load keyed on jobId through the job DAO, cached until jobId changes.
     */
    public Job getJob() {
        long __key = this.jobId;
        if (job__resolvedKey == null || !job__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Job jobNew = daoSession.getJobDao().load(__key);
            synchronized (this) {
                job = jobNew;
                job__resolvedKey = __key;
            }
        }
        return job;
    }

    /**
     * Rejects null and keeps jobId, the cached job and its resolved key together.
     */
    public void setJob(Job job) {
        if (job == null) {
            throw new DaoException("To-one property 'jobId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.job = job;
            jobId = job.getId();
            job__resolvedKey = jobId;
        }
    }

    /**
     * Lazy load keyed on revenueCodeId through the revenue code DAO.
     */
    public RevenueCode getRevenueCode() {
        long __key = this.revenueCodeId;
        if (revenueCode__resolvedKey == null || !revenueCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RevenueCode revenueCodeNew = daoSession.getRevenueCodeDao().load(__key);
            synchronized (this) {
                revenueCode = revenueCodeNew;
                revenueCode__resolvedKey = __key;
            }
        }
        return revenueCode;
    }

    /**
     * Rejects null and updates revenueCodeId and its resolved key with the object.
     */
    public void setRevenueCode(RevenueCode revenueCode) {
        if (revenueCode == null) {
            throw new DaoException("To-one property 'revenueCodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.revenueCode = revenueCode;
            revenueCodeId = revenueCode.getId();
            revenueCode__resolvedKey = revenueCodeId;
        }
    }

    /**
     * Lazy load keyed on standardCategoryId through the standard category DAO.
     */
    public StandardCategory getStandardCategory() {
        long __key = this.standardCategoryId;
        if (standardCategory__resolvedKey == null || !standardCategory__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StandardCategory standardCategoryNew = daoSession.getStandardCategoryDao().load(__key);
            synchronized (this) {
                standardCategory = standardCategoryNew;
                standardCategory__resolvedKey = __key;
            }
        }
        return standardCategory;
    }

    /**
     * Rejects null and keeps standardCategoryId, the object and the resolved key in step.
     */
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

    /**
     * Lazy load keyed on standardCostCodeId through the standard cost code DAO.
     */
    public StandardCostCode getStandardCostCode() {
        long __key = this.standardCostCodeId;
        if (standardCostCode__resolvedKey == null || !standardCostCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StandardCostCode standardCostCodeNew = daoSession.getStandardCostCodeDao().load(__key);
            synchronized (this) {
                standardCostCode = standardCostCodeNew;
                standardCostCode__resolvedKey = __key;
            }
        }
        return standardCostCode;
    }

    /**
     * Rejects null and updates standardCostCodeId and its resolved key with the object.
     */
    public void setStandardCostCode(StandardCostCode standardCostCode) {
        if (standardCostCode == null) {
            throw new DaoException("To-one property 'standardCostCodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.standardCostCode = standardCostCode;
            standardCostCodeId = standardCostCode.getId();
            standardCostCode__resolvedKey = standardCostCodeId;
        }
    }

    /***
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with new must be attached
        // before this call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /***
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the row with this id.
        myDao.update(this);
    }

    /***
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the columns from the database, replacing any unsaved changes made in memory.
        myDao.refresh(this);
    }

    /**
     * Calls myDao directly, so a session must be attached. Example: with id null, insertOrReplace
     * returns the new row id, say 12, which is stored in id and returned; with id 12, the row is
     * updated and 12 is returned.
     */
    public long save() throws Exception {
        if (this.id != null && this.id > 0) {
            myDao.update(this);
        } else {
            this.id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        Exception e = new Exception();
        // Accepts only an EquipmentTimeCardDao and returns the row id from insertOrReplace; unlike
        // save(), it does not store that id in this entity's id field.
        if (dao != null && dao instanceof EquipmentTimeCardDao) {
            return ((EquipmentTimeCardDao) dao).insertOrReplace(this);
        } else {
            LogUtility.printErrorMessage(e.getMessage());
            // Any other DAO type, or null, ends here after logging and throws
            // IllegalAccessException.
            throw new IllegalAccessException("Require EquipmentTimeCardDao");
        }
    }

    /***
     * Set this object properties value from json object.
     *
     * @param jsonObject
     */
    public void fromJson(JSONObject jsonObject) {
        // The lookups run in a fixed order inside one try block. If a lookup or getId fails, the
        // exception is logged and swallowed, so relations handled earlier keep their new values
        // and later ones keep their old ones.
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // optString gives an empty string for a missing key, which takes the else branch and
            // clears the relation to null and 0.
            String key = jsonObject.optString("AccountId");
            if (!Utility.isEmpty(key)) {
                // The object is looked up by its server key, and its local row id then becomes the
                // foreign-key id.
                generalLedgerAccount = daoHelper.getGeneralLedgerAccount(key);
                generalLedgerAccountId = generalLedgerAccount.getId(); //AccountId
            } else {
                generalLedgerAccount = null;
                generalLedgerAccountId = 0L;
            }
            // Same lookup for the job; an empty key clears job and sets jobId to 0.
            key = jsonObject.optString("JobId");
            if (!Utility.isEmpty(key)) {
                job = daoHelper.getJob(key);
                jobId = job.getId(); //JobId
            } else {
                job = null;
                jobId = 0L;
            }
            // Same lookup for the revenue code.
            key = jsonObject.optString("RevenueCodeId");
            if (!Utility.isEmpty(key)) {
                revenueCode = daoHelper.getRevenueCode(key);
                revenueCodeId = revenueCode.getId(); // RevenueCodeId
            } else {
                revenueCode = null;
                revenueCodeId = 0L;
            }
            // Same lookup for the standard cost code; the equipment, category, cost code, group
            // and standard category relations are not read from JSON here.
            key = jsonObject.optString("StandardCostCodeId");
            if (!Utility.isEmpty(key)) {
                standardCostCode = daoHelper.getStandardCostCode(key);
                standardCostCodeId = standardCostCode.getId(); // StandardCostCodeId
            } else {
                standardCostCode = null;
                standardCostCodeId = 0L;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage("EquipmentTimeCard", ex);
        }
    }


    /***
     * Creates a new entity attached to the current session that carries only the relation ids
     * of this one. All other fields are left unset.
     *
     * @return
     */
    @Override
    public EquipmentTimeCard clone() {
        // The copy gets no row id, so save() on it inserts a new row.
        EquipmentTimeCard cloneObject = new EquipmentTimeCard();
        {
            // Attaches the copy to the session held by DaoHelper, so its lazy getters and save
            // work at once.
            cloneObject.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            // Copies the group, equipment, job, standard cost code, standard category, ledger
            // account and revenue code ids; categoryId, costCodeId, name, code and the sync fields
            // keep their defaults.
            cloneObject.setGroupId(this.getGroupId());
            cloneObject.setEquipmentId(this.getEquipmentId());
            cloneObject.setJobId(this.getJobId());
            cloneObject.setStandardCostCodeId(this.getStandardCostCodeId());
            cloneObject.setStandardCategoryId(this.getStandardCategoryId());
            cloneObject.setGeneralLedgerAccountId(this.getGeneralLedgerAccountId());
            cloneObject.setRevenueCodeId(this.getRevenueCodeId());
        }
        return cloneObject;
    }
}
