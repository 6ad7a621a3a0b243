/*
 * Holds one equipment time entry as a greenDAO entity: plain columns, foreign-key ids for ten
 * related records, and local flags used around syncing. Related records are loaded lazily through
 * the attached DaoSession and cached together with the id they were loaded for, while the relation
 * setters write the object, its id and that cache key at once. Writing, deleting and refreshing go
 * through the EquipmentTimeDao taken from the session, so __setDaoSession must run before those
 * calls or before any relation getter has to query. fromJson fills an entry from a server JSON
 * object, saving each nested related record first and storing the row id it returns. clone builds
 * an unsaved entry that reuses most of the coding ids.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class EquipmentTime extends BaseEntity {

    /**
     * Local row key; save() treats null or a value of zero or less as not yet stored and inserts
     * instead of updating.
     */
    private Long id;
    /**
     * Foreign keys are primitive longs, so they can never be null; fromJson writes 0 for any
     * relation whose nested JSON object is absent.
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
    /**
     * Filled from the JSON "Id" value in fromJson; it is the key DaoHelper uses for lookups, not
     * the local row id.
     */
    private String serverKey;
    private String desc;
    /**
     * Kept nullable, but getEntryDate reads null as 0.
     */
    private Long entryDate;
    private Boolean certified;
    private Boolean existsOnServer;
    private Boolean isDirty;
    private Boolean isEntireInterval;
    private Boolean isPunch;
    private String lastOperation;
    private Long lastSyncedOn;
    private Integer level;
    private Long periodEndDate;
    private Integer syncAttempts;
    private Long timeDate;
    /**
     * Kept nullable, but getUnits reads null as 0.0.
     */
    private Double units;
    private Boolean isArchived;
    private long employeeId;

    /**
     * Neither flag is a constructor argument, so every new instance starts with both false until a
     * caller sets them.
     */
    private boolean isLockedForSync = false;
    private boolean isTimeChanged = false;

    /**
     * Not a constructor argument either, so it stays null until setOriginalUnits is called.
     */
    private Double originalUnits;

    /**
     * Marked transient so Java serialization skips it; myDao is always derived from daoSession in
     * __setDaoSession, so the two are set or cleared together.
     */
    private transient DaoSession daoSession;
    private transient EquipmentTimeDao myDao;

    /**
     * Cached related object; equipment__resolvedKey records which equipmentId it was loaded for,
     * and a mismatch makes getEquipment query again. The same object and key pairing is used for
     * every relation below.
     */
    private Equipment equipment;
    private Long equipment__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    private CostCode costCode;
    private Long costCode__resolvedKey;

    private GeneralLedgerAccount generalLedgerAccount;
    private Long generalLedgerAccount__resolvedKey;

    private Groups groups;
    private Long groups__resolvedKey;

    private Job job;
    private Long job__resolvedKey;

    private RevenueCode revenueCode;
    private Long revenueCode__resolvedKey;

    private StandardCategory standardCategory;
    private Long standardCategory__resolvedKey;

    private StandardCostCode standardCostCode;
    private Long standardCostCode__resolvedKey;

    private Employee employee;
    private Long employee__resolvedKey;

    public EquipmentTime() {
    }

    public EquipmentTime(Long id) {
        this.id = id;
    }

    /**
     * Takes the persisted columns in order and attaches no session, so an instance built here
     * cannot resolve relations or call delete, update or refresh until __setDaoSession is given a
     * session.
     */
    public EquipmentTime(Long id, long equipmentId, long categoryId, long costCodeId, long generalLedgerAccountId, long groupId, long jobId, long revenueCodeId, long standardCategoryId, long standardCostCodeId, String serverKey, String desc, Long entryDate, Boolean certified, Boolean existsOnServer, Boolean isDirty, Boolean isEntireInterval, Boolean isPunch, String lastOperation, Long lastSyncedOn, Integer level, Long periodEndDate, Integer syncAttempts, Long timeDate, Double units, Boolean isArchived, long employeeId) {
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
        this.desc = desc;
        this.entryDate = entryDate;
        this.certified = certified;
        this.existsOnServer = existsOnServer;
        this.isDirty = isDirty;
        this.isEntireInterval = isEntireInterval;
        this.isPunch = isPunch;
        this.lastOperation = lastOperation;
        this.lastSyncedOn = lastSyncedOn;
        this.level = level;
        this.periodEndDate = periodEndDate;
        this.syncAttempts = syncAttempts;
        this.timeDate = timeDate;
        this.units = units;
        this.isArchived = isArchived;
        this.employeeId = employeeId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; afterwards delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getEquipmentTimeDao() : null;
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
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getEntryDate() {
        // An unset date and a stored 0 read the same, so callers cannot tell them apart through
        // this getter.
        return entryDate == null ? 0l : entryDate;
    }

    public void setEntryDate(Long entryDate) {
        this.entryDate = entryDate;
    }

    public Boolean getCertified() {
        return certified;
    }

    public void setCertified(Boolean certified) {
        this.certified = certified;
    }

    public Boolean getExistsOnServer() {
        return existsOnServer;
    }

    public void setExistsOnServer(Boolean existsOnServer) {
        this.existsOnServer = existsOnServer;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public Boolean getIsEntireInterval() {
        return isEntireInterval;
    }

    public void setIsEntireInterval(Boolean isEntireInterval) {
        this.isEntireInterval = isEntireInterval;
    }

    public Boolean getIsPunch() {
        return isPunch;
    }

    public void setIsPunch(Boolean isPunch) {
        this.isPunch = isPunch;
    }

    public String getLastOperation() {
        return lastOperation;
    }

    public void setLastOperation(String lastOperation) {
        this.lastOperation = lastOperation;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(Long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public Integer getSyncAttempts() {
        return syncAttempts;
    }

    public void setSyncAttempts(Integer syncAttempts) {
        this.syncAttempts = syncAttempts;
    }

    public Long getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(Long timeDate) {
        this.timeDate = timeDate;
    }

    public Double getUnits() {
        // The int 0 and the Double are promoted to double, so a null field comes back as 0.0
        // instead of null.
        return units == null ? 0 : units;
    }

    public void setUnits(Double units) {
        this.units = units;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * Only read and written through these accessors; nothing in this class checks the lock before
     * saving.
     */
    public boolean isLockedForSync() {
        return isLockedForSync;
    }

    public void setLockedForSync(boolean isLockedForSync) {
        this.isLockedForSync = isLockedForSync;
    }

    public boolean isTimeChanged() {
        return isTimeChanged;
    }

    public void setTimeChanged(boolean timeChanged) {
        isTimeChanged = timeChanged;
    }

    public Double getOriginalUnits() {
        return originalUnits;
    }

    public void setOriginalUnits(Double originalUnits) {
        this.originalUnits = originalUnits;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Equipment getEquipment() {
        // The key is read before the check so the comparison and load use one value. Example:
        // equipmentId is 5 and no key is cached, so load(5) runs and 5 is cached; a second call
        // returns the cached object with no query; after setEquipmentId(7) the keys differ and
        // load(7) runs.
        long __key = this.equipmentId;
        if (equipment__resolvedKey == null || !equipment__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Thrown only when a load is needed; a cached object whose key still matches is
                // returned even while detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentDao targetDao = daoSession.getEquipmentDao();
            // Whatever load returns, null included, is cached with the key, so a missing row is
            // not queried again until the id changes.
            Equipment equipmentNew = targetDao.load(__key);
            // The load runs outside the lock; only the pair of assignments is synchronized, so a
            // reader never sees an object cached under another record's key.
            synchronized (this) {
                equipment = equipmentNew;
                equipment__resolvedKey = __key;
            }
        }
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        if (equipment == null) {
            // The id column is a primitive long with a not-null rule, so a null relation is
            // refused instead of being stored as an id.
            throw new DaoException("To-one property 'equipmentId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.equipment = equipment;
            equipmentId = equipment.getId();
            // Setting the cache key to the new id lets the next getEquipment return this object
            // with no database query.
            equipment__resolvedKey = equipmentId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Category getCategory() {
        // Works exactly like getEquipment, keyed on categoryId; fromJson never writes categoryId,
        // so this relation keeps whatever value was set before.
        long __key = this.categoryId;
        if (category__resolvedKey == null || !category__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            Category categoryNew = targetDao.load(__key);
            synchronized (this) {
                category = categoryNew;
                category__resolvedKey = __key;
            }
        }
        return category;
    }

    public void setCategory(Category category) {
        if (category == null) {
            throw new DaoException("To-one property 'categoryId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.category = category;
            // Id, object and cache key change inside one lock, so getCategory sees either the old
            // pair or the new one.
            categoryId = category.getId();
            category__resolvedKey = categoryId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public CostCode getCostCode() {
        // Same lazy load and cache as getEquipment, keyed on costCodeId; fromJson leaves this
        // relation untouched.
        long __key = this.costCodeId;
        if (costCode__resolvedKey == null || !costCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostCodeDao targetDao = daoSession.getCostCodeDao();
            CostCode costCodeNew = targetDao.load(__key);
            synchronized (this) {
                costCode = costCodeNew;
                costCode__resolvedKey = __key;
            }
        }
        return costCode;
    }

    public void setCostCode(CostCode costCode) {
        if (costCode == null) {
            throw new DaoException("To-one property 'costCodeId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.costCode = costCode;
            // The cost code's id becomes the stored foreign key, and marking it resolved avoids a
            // reload on the next get.
            costCodeId = costCode.getId();
            costCode__resolvedKey = costCodeId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public GeneralLedgerAccount getGeneralLedgerAccount() {
        // Same pattern keyed on generalLedgerAccountId; fromJson sets that id from the nested
        // "Account" object but leaves the cache key as it was, so this getter reloads after
        // parsing.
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
            // Stores the account's own id as the foreign key; the cache key matches it so no query
            // follows.
            generalLedgerAccountId = generalLedgerAccount.getId();
            generalLedgerAccount__resolvedKey = generalLedgerAccountId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Groups getGroups() {
        // Keyed on groupId, which fromJson fills from the "PayrollGroup" object.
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
            // Group id, object and cache key move together, which keeps getGroups from reloading.
            groupId = groups.getId();
            groups__resolvedKey = groupId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Job getJob() {
        // Keyed on jobId; a jobId of 0, as written by fromJson with no "Job" object, is still
        // passed to load.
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
            // The job's id is copied into jobId and marked resolved in one step.
            jobId = job.getId();
            job__resolvedKey = jobId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public RevenueCode getRevenueCode() {
        // Keyed on revenueCodeId, filled by fromJson from the "RevenueCode" object.
        long __key = this.revenueCodeId;
        if (revenueCode__resolvedKey == null || !revenueCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RevenueCodeDao targetDao = daoSession.getRevenueCodeDao();
            RevenueCode revenueCodeNew = targetDao.load(__key);
            synchronized (this) {
                revenueCode = revenueCodeNew;
                revenueCode__resolvedKey = __key;
            }
        }
        return revenueCode;
    }

    public void setRevenueCode(RevenueCode revenueCode) {
        if (revenueCode == null) {
            throw new DaoException("To-one property 'revenueCodeId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.revenueCode = revenueCode;
            // Keeps revenueCodeId and the cached object in step.
            revenueCodeId = revenueCode.getId();
            revenueCode__resolvedKey = revenueCodeId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public StandardCategory getStandardCategory() {
        // Same pattern keyed on standardCategoryId; fromJson and clone both leave that id as it
        // was.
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
            // Id and cache key are set together so the next get needs no query.
            standardCategoryId = standardCategory.getId();
            standardCategory__resolvedKey = standardCategoryId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public StandardCostCode getStandardCostCode() {
        // Keyed on standardCostCodeId, which fromJson fills from the "StandardCostCode" object.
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
            // Stores the standard cost code's id and marks it resolved.
            standardCostCodeId = standardCostCode.getId();
            standardCostCode__resolvedKey = standardCostCodeId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Employee getEmployee() {
        // Keyed on employeeId; neither fromJson nor clone sets it, so it must be set by another
        // path before this resolves to a real row.
        long __key = this.employeeId;
        if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDao targetDao = daoSession.getEmployeeDao();
            Employee employeeNew = targetDao.load(__key);
            synchronized (this) {
                employee = employeeNew;
                employee__resolvedKey = __key;
            }
        }
        return employee;
    }

    public void setEmployee(Employee employee) {
        if (employee == null) {
            throw new DaoException("To-one property 'employeeId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.employee = employee;
            // Employee id, object and cache key change under one lock.
            employeeId = employee.getId();
            employee__resolvedKey = employeeId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes this entity's row through the session's EquipmentTimeDao.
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
        // Writes the current field values to the existing row; the entity needs an id for the DAO
        // to find it.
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
        // Reloads the field values from the database into this instance.
        myDao.refresh(this);
    }

    /**
     * Generic entity insertion/update method
     */
    public long save() throws Exception {
        // Unlike delete, update and refresh, this makes no detached check before using myDao.
        // Example: id is null, so insertOrReplace runs and returns the new row id, say 12, which
        // is stored; a later save sees 12 and updates.
        if (this.id != null && this.id > 0) {
            myDao.update(this);
        } else {
            this.id = myDao.insertOrReplace(this);
        }
        return this.id;
    }

    /**
     * Entity insertion/update method for a given DAO
     */
    @Override
    public long save(IBaseDAO exDao) throws Exception {
        // The exception is created only so its message can be logged on the failure path below.
        Exception exEx = new Exception();

        // Only an EquipmentTimeDao can write this entity; any other IBaseDAO, or null, is logged
        // and refused with IllegalAccessException.
        if (exDao == null || !(exDao instanceof EquipmentTimeDao)) {
            LogUtility.printErrorMessage(exEx.getMessage());
            throw new IllegalAccessException("Require EquipmentTimeDao");
        }

        EquipmentTimeDao exEquipmentTimeDao = (EquipmentTimeDao) exDao;

        // insertOrReplace runs whatever id holds, so an entry with an id replaces that row and one
        // without gets a new row id, which is returned.
        this.id = exEquipmentTimeDao.insertOrReplace(this);
        return this.id;
    }

    /**
     * Reads "Id", "Day", "Level" and "Value", then the nested relations, saving each nested record
     * before storing its id. Any exception is logged and swallowed, so fields set before the
     * failure stay changed and the caller gets no signal. This entry itself is not saved here.
     */
    public void fromJson(JSONObject jEquipmentTime) {
        try {
            JSONObject exJSONPayrollGroup = null;
            JSONObject exJSONEquipment = null;
            JSONObject exJSONJob = null;
            JSONObject exJSONStdCostCode = null;
            JSONObject exJSONAccount = null;
            JSONObject exJSONRevenueCode = null;

            this.setServerKey(jEquipmentTime.optString("Id"));
            // "Day" is parsed with the pattern yyyy-MM-dd; for a missing key optString gives an
            // empty string to the parser.
            this.setEntryDate(DateConversion.fromStringToLong(jEquipmentTime.optString("Day"), "yyyy-MM-dd"));

            // org.json optInt gives 0 for a missing or unparsable "Level", and optDouble gives NaN
            // for a missing "Value", so units may become NaN instead of null.
            this.setLevel(jEquipmentTime.optInt("Level"));
            this.setUnits(jEquipmentTime.optDouble("Value"));

            // Parsed entries are marked as present on the server and not archived; isDirty is left
            // unchanged.
            this.setIsArchived(false);
            this.setExistsOnServer(true);

            // Group
            exJSONPayrollGroup = jEquipmentTime.optJSONObject("PayrollGroup");

            // Each nested object is handled the same way: find or make the local record by its
            // server "Id" through DaoHelper, fill it from the JSON, save it, and keep the row id
            // save returns as the foreign key.
            if (exJSONPayrollGroup != null) {
                String exStrKey = exJSONPayrollGroup.optString("Id");
                this.groups = DaoHelper.getInstance().getGroup(exStrKey);
                // Groups are filled through fromEquipmentTimeJson, not the fromJson used for the
                // other nested records.
                this.groups.fromEquipmentTimeJson(exJSONPayrollGroup);
                // The field is set directly, so groups__resolvedKey keeps its old value and
                // getGroups will reload by the new groupId.
                this.groupId = groups.save();
            } else {
                this.groups = null;
                // With no nested object, the cached relation is cleared and the key set to 0
                // rather than left from a previous parse.
                this.groupId = 0;
            }

            // Equipment
            exJSONEquipment = jEquipmentTime.optJSONObject("Equipment");

            if (exJSONEquipment != null) {
                String exStrKey = exJSONEquipment.optString("Id");
                this.equipment = DaoHelper.getInstance().getEquipment(exStrKey);
                // The false argument is passed on to Equipment.fromJson unchanged; the same value
                // is passed for Job below.
                this.equipment.fromJson(exJSONEquipment, false);
                // Saving before storing equipmentId means the id refers to a row that already
                // exists when this entry is saved later.
                this.equipmentId = equipment.save();
            } else {
                this.equipment = null;
                this.equipmentId = 0;
            }

            // Job
            exJSONJob = jEquipmentTime.optJSONObject("Job");

            if (exJSONJob != null) {
                String exStrKey = exJSONJob.optString("Id");
                this.job = DaoHelper.getInstance().getJob(exStrKey);
                this.job.fromJson(exJSONJob, false);
                // Same lookup, fill and save sequence as for equipment, keyed on the nested "Job"
                // object.
                this.jobId = job.save();
            } else {
                this.job = null;
                this.jobId = 0;
            }

            // StandardCostCode
            exJSONStdCostCode = jEquipmentTime.optJSONObject("StandardCostCode");

            if (exJSONStdCostCode != null) {
                String exStrKey = exJSONStdCostCode.optString("Id");
                this.standardCostCode = DaoHelper.getInstance().getStandardCostCode(exStrKey);
                this.standardCostCode.fromJson(exJSONStdCostCode);
                // The standard cost code is saved first so its returned row id can serve as the
                // foreign key.
                this.standardCostCodeId = standardCostCode.save();
            } else {
                this.standardCostCode = null;
                this.standardCostCodeId = 0;
            }

            // Account
            exJSONAccount = jEquipmentTime.optJSONObject("Account");

            if (exJSONAccount != null) {
                String exStrKey = exJSONAccount.optString("Id");
                // The JSON key is "Account", but the record it fills is a general ledger account.
                this.generalLedgerAccount = DaoHelper.getInstance().getGeneralLedgerAccount(exStrKey);
                this.generalLedgerAccount.fromJson(exJSONAccount);
                this.generalLedgerAccountId = generalLedgerAccount.save();
            } else {
                this.generalLedgerAccount = null;
                this.generalLedgerAccountId = 0;
            }

            // RevenueCode
            exJSONRevenueCode = jEquipmentTime.optJSONObject("RevenueCode");

            if (exJSONRevenueCode != null) {
                String exStrKey = exJSONRevenueCode.optString("Id");
                this.revenueCode = DaoHelper.getInstance().getRevenueCode(exStrKey);
                this.revenueCode.fromJson(exJSONRevenueCode);
                // Revenue code follows the same pattern; it is the last relation parsed, so an
                // exception here still leaves all the earlier relations updated.
                this.revenueCodeId = revenueCode.save();
            } else {
                this.revenueCode = null;
                this.revenueCodeId = 0;
            }
        } catch (Exception exEx) {
            LogUtility.printErrorMessage("EquipmentTime", exEx);
        }
    }

    @Override
    public EquipmentTime clone() {
        // Builds a new entry that copies the coding of this one; id, serverKey, equipmentId,
        // employeeId, categoryId, standardCategoryId, costCodeId and the dates other than
        // periodEndDate keep their defaults, so save() will insert it as a new row.
        EquipmentTime exET = new EquipmentTime();

        // The copy is attached to the shared session from DaoHelper, not to this entity's session,
        // so it can be saved or resolved right away.
        exET.__setDaoSession(DaoHelper.getInstance().getDaoSession());
        exET.setPeriodEndDate(this.periodEndDate);
        exET.setGroupId(groupId);
        exET.setJobId(jobId);
        exET.setStandardCostCodeId(standardCostCodeId);
        exET.setGeneralLedgerAccountId(generalLedgerAccountId);
        exET.setRevenueCodeId(revenueCodeId);
        // The raw units field is copied, so a null stays null instead of becoming the 0.0 that
        // getUnits would return.
        exET.setUnits(units);
        exET.setDesc(this.desc);
        exET.setLevel(level);
        // Flags are reset so the copy counts as a local entry not yet on the server, not archived
        // and not dirty, whatever the source held.
        exET.setExistsOnServer(false);
        exET.setIsArchived(false);
        exET.setIsDirty(false);
        return exET;
    }

}
