/*
 * Holds one commitment line item as a database entity with money totals, linked to a commitment,
 * job, cost code, category and standard category by numeric row ids. A DAO session set through
 * __setDaoSession lets each relation getter load its linked entity lazily and cache it beside the
 * id it was loaded for. The same session gives delete, update, refresh and the no-argument save
 * access to the item's own DAO. fromJson copies a JSON record into the fields and turns the
 * relations' string keys into local ids through DaoHelper. Afterwards either save inserts or
 * updates the row and returns its id.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class CommitmentItem {

    /**
     * Row id; null or any value of zero or below makes both save overloads insert rather than
     * update.
     */
    private Long id;
    /**
     * Primitive foreign keys such as this one can't be null; fromJson stores 0 here when the JSON
     * gives no key for the relation.
     */
    private long commitmentId;
    private String code;
    private String description;
    /**
     * Left null until set; fromJson then falls back to true for isActive and false for isArchived
     * when the JSON has no value.
     */
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    private String name;
    /**
     * Filled from the JSON "Id" field by fromJson, kept apart from the local row id.
     */
    private String serverKey;
    private Long version;
    private long jobId;
    private long costCodeId;
    private long categoryId;
    private long standardCategoryId;
    /**
     * Boxed so a missing value stays null; the money getters below turn null into 0, but getUnits
     * and getUnitCost return the raw value.
     */
    private Double amount;
    private Double amountInvoiced;
    private Double amountPaid;
    private Double amountRetained;
    private Double taxAmount;
    private Double units;
    private Double unitCost;
    private Double retainagePercent;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CommitmentItemDao myDao;

    /**
     * Each related object is paired with the id it was loaded for; a getter reloads whenever the
     * stored foreign key no longer matches that id.
     */
    private Commitment commitment;
    private Long commitment__resolvedKey;

    private Job job;
    private Long job__resolvedKey;

    private CostCode costCode;
    private Long costCode__resolvedKey;

    private Category category;
    private Long category__resolvedKey;

    private StandardCategory standardCategory;
    private Long standardCategory__resolvedKey;


    /**
     * Leaves every field at its default, with the row id null and each foreign key 0.
     */
    public CommitmentItem() {
    }

    public CommitmentItem(Long id) {
        this.id = id;
    }

    /**
     * Sets every column in one step; the relation objects and their cached ids stay unset, so each
     * getter loads on first use.
     */
    public CommitmentItem(Long id, long commitmentId, String code, String description, Boolean isActive, Boolean isArchived, Long lastSyncedOn, String name, String serverKey, Long version, long jobId, long costCodeId, long categoryId, long standardCategoryId, Double amount, Double amountInvoiced, Double amountPaid, Double amountRetained, Double taxAmount, Double units, Double unitCost, Double retainagePercent) {
        this.id = id;
        this.commitmentId = commitmentId;
        this.code = code;
        this.description = description;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.serverKey = serverKey;
        this.version = version;
        this.jobId = jobId;
        this.costCodeId = costCodeId;
        this.categoryId = categoryId;
        this.standardCategoryId = standardCategoryId;
        this.amount = amount;
        this.amountInvoiced = amountInvoiced;
        this.amountPaid = amountPaid;
        this.amountRetained = amountRetained;
        this.taxAmount = taxAmount;
        this.units = units;
        this.unitCost = unitCost;
        this.retainagePercent = retainagePercent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update, refresh and save() can no longer
        // reach the database.
        myDao = daoSession != null ? daoSession.getCommitmentItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCommitmentId() {
        return commitmentId;
    }

    public void setCommitmentId(long commitmentId) {
        this.commitmentId = commitmentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public long getCostCodeId() {
        return costCodeId;
    }

    public void setCostCodeId(long costCodeId) {
        this.costCodeId = costCodeId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getStandardCategoryId() {
        return standardCategoryId;
    }

    public void setStandardCategoryId(long standardCategoryId) {
        this.standardCategoryId = standardCategoryId;
    }

    public Double getAmount() {
        // Null becomes 0, so callers can add totals without null checks; the same holds for the
        // other amount getters and retainage percent.
        return amount != null ? amount : 0;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getAmountInvoiced() {
        return amountInvoiced != null ? amountInvoiced : 0;
    }

    public void setAmountInvoiced(Double amountInvoiced) {
        this.amountInvoiced = amountInvoiced;
    }

    public Double getAmountPaid() {
        return amountPaid != null ? amountPaid : 0;
    }

    public void setAmountPaid(Double amountPaid) {
        this.amountPaid = amountPaid;
    }

    public Double getAmountRetained() {
        return amountRetained != null ? amountRetained : 0;
    }

    public void setAmountRetained(Double amountRetained) {
        this.amountRetained = amountRetained;
    }

    public Double getTaxAmount() {
        return taxAmount != null ? taxAmount : 0;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public Double getUnits() {
        // Unlike the amounts, this and getUnitCost may return null.
        return units;
    }

    public void setUnits(Double units) {
        this.units = units;
    }

    public Double getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(Double unitCost) {
        this.unitCost = unitCost;
    }

    public Double getRetainagePercent() {
        return retainagePercent != null ? retainagePercent : 0;
    }

    public void setRetainagePercent(Double retainagePercent) {
        this.retainagePercent = retainagePercent;
    }

    /** To-one relationship, resolved on first access. */
    public Commitment getCommitment() {
        long __key = this.commitmentId;
        // Example: after loading for commitmentId 5, changing commitmentId to 7 makes 5 differ
        // from 7, so the next call reloads; with an unchanged id the cached object is returned
        // without touching the DAO.
        if (commitment__resolvedKey == null || !commitment__resolvedKey.equals(__key)) {
            // A detached entity can still return a relation already cached for the current id;
            // only a load that is actually needed throws.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CommitmentDao targetDao = daoSession.getCommitmentDao();
            // Whatever load returns, including null when no row has this id, is cached against the
            // key, so a missing row is not looked up again until the id changes.
            Commitment commitmentNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are assigned together,
            // so other synchronized code never sees one without the other.
            synchronized (this) {
                commitment = commitmentNew;
            	commitment__resolvedKey = __key;
            }
        }
        return commitment;
    }

    public void setCommitment(Commitment commitment) {
        // The relation can't be cleared through this setter; to unlink, the id field itself must
        // be changed.
        if (commitment == null) {
            throw new DaoException("To-one property 'commitmentId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.commitment = commitment;
            // The id is taken from the object and recorded as resolved, so getCommitment returns
            // this object without a load.
            commitmentId = commitment.getId();
            commitment__resolvedKey = commitmentId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        // Same lazy load and caching as getCommitment, keyed on jobId.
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
            jobId = job.getId();
            job__resolvedKey = jobId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CostCode getCostCode() {
        // Same lazy load and caching as getCommitment, keyed on costCodeId.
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
            costCodeId = costCode.getId();
            costCode__resolvedKey = costCodeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Category getCategory() {
        // Same lazy load and caching as getCommitment, keyed on categoryId.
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
            categoryId = category.getId();
            category__resolvedKey = categoryId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public StandardCategory getStandardCategory() {
        // Same lazy load and caching as getCommitment, keyed on standardCategoryId.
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

    /** Convenient call for the DAO's delete. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for the DAO's update. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for the DAO's refresh. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Only changes fields in memory; nothing is written until save is called. Any exception is
     * logged and swallowed, so fields assigned before the failure keep their new values and the
     * rest keep their old ones.
     */
    public void fromJson(JSONObject object){
        try {
            // Text fields fall back to their current value, so a key missing from the JSON leaves
            // the field as it was.
            serverKey = object.optString("Id", serverKey);
            name = object.optString("Name", name);
            code = object.optString("Code", code);
            description=object.optString("Description", description);
            // When both the JSON value and the field are missing, isActive becomes true and
            // isArchived false; a version still null becomes 0.
            isActive = object.optBoolean("IsActive", isActive == null ? true :isActive);
            isArchived = object.optBoolean("IsArchived", isArchived == null ? false : isArchived);
            version = object.optLong("Version",version == null ? 0 : version);
             
            // Unlike the text fields, every number falls back to 0 rather than the current value,
            // so a missing key clears an earlier amount. Tax is read from the key "Tax".
            amount = object.optDouble("Amount", 0);
            amountInvoiced = object.optDouble("AmountInvoiced", 0);
            amountPaid = object.optDouble("AmountPaid", 0);
            amountRetained = object.optDouble("AmountRetained", 0);
            taxAmount = object.optDouble("Tax", 0);
            units = object.optDouble("Units", 0);
            unitCost = object.optDouble("UnitCost", 0);
            retainagePercent = object.optDouble("RetainagePercent", 0);

            DaoHelper helper = DaoHelper.getInstance();
            
            // Each relation is keyed by a string in the JSON; a non-empty key is resolved to a
            // local entity through DaoHelper, and its row id becomes the foreign key.
            String commitmentId = object.optString("CommitmentId", null);
            if (!Utility.isEmpty(commitmentId)) {
                // This sets the relation object directly without updating commitment__resolvedKey,
                // so a later getCommitment still compares ids and may reload it from the DAO.
                this.commitment = helper.getCommitment(commitmentId);
                this.commitmentId = this.commitment.getId();
            }
            else {
                // With no key, or one that Utility.isEmpty judges empty, the link is cleared to
                // null and the id set to 0; the other four relations follow the same pattern.
                this.commitment = null;
                this.commitmentId = 0;
            }
            String jobId = object.optString("JobId", null);
            if (!Utility.isEmpty(jobId)) {
                this.job = helper.getJob(jobId);
                this.jobId = this.job.getId();
            }
            else {
                this.job = null;
                this.jobId = 0;
            }
            String costCodeId = object.optString("CostCodeId", null);
            if (!Utility.isEmpty(costCodeId)) {
                this.costCode = helper.getCostCode(costCodeId);
                this.costCodeId = this.costCode.getId();
            }
            else {
                this.costCode = null;
                this.costCodeId = 0;
            }
            String categoryId = object.optString("CategoryId", null);
            if (!Utility.isEmpty(categoryId)) {
                this.category = helper.getCategory(categoryId);
                this.categoryId = this.category.getId();
            }
            else {
                this.category = null;
                this.categoryId = 0;
            }
            String standardCategoryId = object.optString("StandardCategoryId", null);
            if (!Utility.isEmpty(standardCategoryId)) {
                this.standardCategory = helper.getStandardCategory(standardCategoryId);
                this.standardCategoryId = this.standardCategory.getId();
            }
            else {
                this.standardCategory = null;
                this.standardCategoryId = 0;
            }
        }
        catch (Exception e) {
            // The error goes both to LogUtility, tagged with the class's simple name, and to
            // standard error.
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
            e.printStackTrace();
        }
    }

    // KEEP METHODS - put your custom methods here
    public long save() throws Exception {
        // Example: id null inserts the row, and if insertOrReplace returns 12, id becomes 12 and
        // 12 is returned; a second call with id 12 updates that row and returns 12 again.
        if (id != null && id > 0) {
            // Uses the DAO installed by __setDaoSession; this overload has no detached check like
            // delete, update and refresh.
            this.myDao.update(this);
        }
        else {
            // The row id returned by insertOrReplace is stored, so later calls take the update
            // branch.
            this.id = this.myDao.insertOrReplace(this);
        }

        return id;
    }
    /**
     * Works like save() but writes through the DAO that is passed in instead of the attached one,
     * so it works without a DAO session.
     */
    public long save(IBaseDAO dao) throws Exception {
        Exception ex = new Exception();
        // A null argument, or a DAO of any other type, goes to the else branch and throws.
        if (dao != null && dao instanceof CommitmentItemDao) {
            CommitmentItemDao customDao = (CommitmentItemDao) dao;
            if (id != null && id > 0) {
                customDao.update(this);
            }
            else {
                this.id = customDao.insertOrReplace(this);
            }
        }
        else {
            LogUtility.printErrorMessage(ex.getMessage());
            // Throws a checked IllegalAccessException, which callers receive through the throws
            // Exception clause.
            throw new IllegalAccessException("Require CommitmentItemDao");
        }

        return id;
    }
    // KEEP METHODS END

}
