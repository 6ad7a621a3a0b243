/*
 * Holds one commitment record (money amounts, status flags, a type code and the ids of its job and
 * vendor) as a greenDAO entity, fills it from a server JSON object and writes it through
 * CommitmentDao. fromJson copies the JSON fields and looks up the linked Job and Vendor through
 * DaoHelper; save then updates the row or inserts it, depending on whether id is set.
 * __setDaoSession must run before the lazy job, vendor and item getters, delete, update, refresh
 * or the no-argument save can use the database. The getters cache each loaded relation and keep it
 * until its foreign key changes.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class Commitment {

    /**
     * Local row key; save treats null or a value of zero or below as a new row and inserts it.
     */
    private Long id;
    /**
     * Filled from the JSON "Id" field, not from the local row key.
     */
    private String serverKey;
    private String name;
    private String code;
    private String description;
    private Boolean isActive;
    private Boolean isArchived;
    private Long version;
    /**
     * A primitive, so it cannot be null; fromJson sets it to 0 when the JSON has no JobId.
     */
    private long jobId;
    private long vendorId;
    private Double amount;
    private Double amountInvoiced;
    private Double amountPaid;
    private Double amountRetained;
    private Double taxAmount;
    private Double retainagePercent;
    private Boolean hasExternalId;
    private Boolean isClosed;
    private Boolean isCommitted;
    private Boolean wasPrinted;
    private Long commitmentDate;
    /**
     * getDisplayType maps only 1 and 2 to names; every other value, including null, reads as
     * "Unknown".
     */
    private Integer type;
    /**
     * Set only through the constructor and setter; fromJson leaves it untouched.
     */
    private Long lastSyncedOn;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CommitmentDao myDao;

    private Job job;
    /**
     * The jobId for which job was last loaded; when it differs from the current jobId, getJob
     * loads again.
     */
    private Long jobResolvedKey;

    private Vendor vendor;
    private Long vendorResolvedKey;

    /**
     * Null means the child items have not been queried yet, or were reset.
     */
    private List<CommitmentItem> commitmentItemList;
    public Commitment() {
    }

    public Commitment(Long id) {
        this.id = id;
    }

    /**
     * The arguments do not follow the field order: type comes just before commitmentDate, so
     * positional callers must match this exact order.
     */
    public Commitment(Long id, long jobId, long vendorId, String code, String description, Boolean isActive,
            Boolean isArchived, Long lastSyncedOn, String name, String serverKey, Long version, Double amount,
            Double amountInvoiced, Double amountPaid, Double amountRetained, Double taxAmount,
            Double retainagePercent, Boolean hasExternalId, Boolean isClosed, Boolean isCommitted, Boolean wasPrinted,
            Integer type,
            Long commitmentDate) {
        this.id = id;
        this.jobId = jobId;
        this.vendorId = vendorId;
        this.code = code;
        this.description = description;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.serverKey = serverKey;
        this.version = version;
        this.amount = amount;
        this.amountInvoiced = amountInvoiced;
        this.amountPaid = amountPaid;
        this.amountRetained = amountRetained;
        this.taxAmount = taxAmount;
        this.retainagePercent = retainagePercent;
        this.hasExternalId = hasExternalId;
        this.isClosed = isClosed;
        this.isCommitted = isCommitted;
        this.wasPrinted = wasPrinted;
        this.commitmentDate = commitmentDate;
        this.type=type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getCommitmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public long getJobId() {
        return jobId;
    }

    /** Not-null value. */
    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    /** Not-null value. */
    public long getVendorId() {
        return vendorId;
    }

    /** Not-null value. */
    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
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

    public Double getAmount() {
        // These amount getters return 0.0 in place of null; for example, a fresh new Commitment()
        // reports getAmount() as 0.0 even though the field is null.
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
        return taxAmount != null ? taxAmount: 0;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public Double getRetainagePercent() {
        return retainagePercent != null ? retainagePercent : 0;
    }

    public void setRetainagePercent(Double retainagePercent) {
        this.retainagePercent = retainagePercent;
    }

    public Boolean getHasExternalId() {
        return hasExternalId;
    }

    public void setHasExternalId(Boolean hasExternalId) {
        this.hasExternalId = hasExternalId;
    }

    public Boolean getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(Boolean isClosed) {
        this.isClosed = isClosed;
    }

    public Boolean getIsCommitted() {
        return isCommitted;
    }

    public void setIsCommitted(Boolean isCommitted) {
        this.isCommitted = isCommitted;
    }

    public Boolean getWasPrinted() {
        return wasPrinted;
    }

    public void setWasPrinted(Boolean wasPrinted) {
        this.wasPrinted = wasPrinted;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCommitmentDate() {
        return commitmentDate;
    }

    public void setCommitmentDate(Long commitmentDate) {
        this.commitmentDate = commitmentDate;
    }

    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        // Example: job was loaded for jobId 5, then setJobId(7) is called; jobResolvedKey 5 no
        // longer equals 7, so the Job with key 7 is loaded. The load runs outside the lock, which
        // only keeps job and its key paired.
        long __key = this.jobId;
        if (jobResolvedKey == null || !jobResolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            // If no row matches, job becomes null but the key is still recorded, so no further
            // lookup happens until jobId changes.
            Job jobNew = targetDao.load(__key);
            synchronized (this) {
                job = jobNew;
                jobResolvedKey = __key;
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
            // Setting the key together with the object stops the next getJob from reloading the
            // Job just assigned.
            jobId = job.getId();
            jobResolvedKey = jobId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Vendor getVendor() {
        long __key = this.vendorId;
        // Same key-compare-and-reload scheme as getJob, driven by vendorId.
        if (vendorResolvedKey == null || !vendorResolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VendorDao targetDao = daoSession.getVendorDao();
            Vendor vendorNew = targetDao.load(__key);
            synchronized (this) {
                vendor = vendorNew;
                vendorResolvedKey = __key;
            }
        }
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        if (vendor == null) {
            throw new DaoException("To-one property 'vendorId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.vendor = vendor;
            vendorId = vendor.getId();
            vendorResolvedKey = vendorId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CommitmentItem> getCommitmentItemList() {
        if (commitmentItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CommitmentItemDao targetDao = daoSession.getCommitmentItemDao();
            // Items are found by this entity's own id, so a Commitment that was never saved has no
            // id to match.
            List<CommitmentItem> commitmentItemListNew = targetDao._queryCommitment_CommitmentItemList(id);
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once, the first
                // list stored wins and later callers all see that same list.
                if(commitmentItemList == null) {
                    commitmentItemList = commitmentItemListNew;
                }
            }
        }
        return commitmentItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCommitmentItemList() {
        // The next getCommitmentItemList call queries the database again.
        commitmentItemList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here

    public String getDisplayType() {
        // The switch unboxes type, so null has to be caught here first.
        if (type == null) return "Unknown";
        switch (type) {
            case 1: return "Purchase Order";
            case 2: return "Subcontract";
            default:return "Unknown";
        }
    }

    public void fromJson(JSONObject jsonObject) {
        try {
            // Text fields pass their current value as the fallback, so a key missing from the JSON
            // leaves that field unchanged.
            serverKey = jsonObject.optString("Id", serverKey);
            name = jsonObject.optString("Name", name);
            code = jsonObject.optString("Code", code);


            // Boolean and numeric fields fall back to their current value when set; when unset
            // they fall back to the default shown (true for IsActive, false for IsArchived, 0 for
            // Version).
            isActive = jsonObject.optBoolean("IsActive", this.isActive != null ? this.isActive : true);
            isArchived = jsonObject.optBoolean("IsArchived", this.isArchived != null ? this.isArchived : false);
            version = jsonObject.optLong("Version", this.version != null ? this.version : 0);
            description = jsonObject.optString("Description", description);

            // Unlike the fields above, amounts fall back to 0 when the key is absent, overwriting
            // any earlier value.
            amount = jsonObject.optDouble("Amount", 0);
            amountInvoiced = jsonObject.optDouble("AmountInvoiced", 0);
            amountPaid = jsonObject.optDouble("AmountPaid", 0);
            amountRetained = jsonObject.optDouble("AmountRetained", 0);
            taxAmount = jsonObject.optDouble("Tax", 0);
            retainagePercent = jsonObject.optDouble("RetainagePercent", 0);
            hasExternalId = jsonObject.optBoolean("HasExternalId", this.hasExternalId != null ? this.hasExternalId : true);
            isClosed = jsonObject.optBoolean("IsClosed", this.isClosed != null ? this.isClosed : true);
            // Reads the key spelled "IsCommited" into isCommitted.
            isCommitted = jsonObject.optBoolean("IsCommited", this.isCommitted != null ? this.isCommitted : true);
            wasPrinted = jsonObject.optBoolean("WasPrinted", this.wasPrinted != null ? this.wasPrinted : true);
            type = jsonObject.optInt("Type", this.type != null ? this.type : 0);
            // With no "Date" key, the string "1970-01-01" is parsed with pattern yyyy-MM-dd in its
            // place.
            commitmentDate = DateConversion.fromStringToLong(jsonObject.optString("Date", "1970-01-01"), "yyyy-MM-dd");
            DaoHelper helper = DaoHelper.getInstance();
            String sJobID = jsonObject.optString("JobId", null);
            // The server job id is turned into a local Job through DaoHelper, and jobId takes that
            // row's local id; a missing or empty JobId clears job and sets jobId to 0.
            if(!Utility.isEmpty(sJobID)) {
                this.job = helper.getJob(sJobID);
                this.jobId = this.job.getId();
            } else {
                this.job = null;
                this.jobId = 0;
            }

            String sVendorID = jsonObject.optString("VendorId", null);
            // Resolved the same way as the job: a server vendor id becomes a local Vendor row,
            // otherwise vendor is cleared and vendorId set to 0.
            if(!Utility.isEmpty(sVendorID)) {
                this.vendor = helper.getVendor(sVendorID);
                this.vendorId = this.vendor.getId();
            } else {
                this.vendor = null;
                this.vendorId = 0;
            }
        } catch (Exception ex) {
            // Any exception is logged and swallowed, so fields assigned before the failure keep
            // their new values and later ones keep their old values.
            LogUtility.printErrorMessage(this.getClass().getSimpleName(), ex);
            ex.printStackTrace();
        }
    }

    public long save() throws Exception {
        // A positive id means the row already exists and is updated; otherwise insertOrReplace
        // writes it and its returned row id is stored in id. Uses myDao, so the session must be
        // attached.
        if(this.id != null && this.id > 0){
            this.myDao.update(this);
        } else {
            this.id = this.myDao.insertOrReplace(this);
        }
        return id;
    }

    public long save(IBaseDAO dao) throws Exception {
        Exception ex = new Exception();
        // Accepts only a CommitmentDao passed in by the caller and throws IllegalAccessException
        // for null or any other DAO type.
        if(dao == null || !(dao instanceof CommitmentDao)){
            LogUtility.printErrorMessage( ex.getMessage());
            throw new IllegalAccessException("Require CommitmentDao");
        }
        CommitmentDao BaseDao = (CommitmentDao) dao;
        // Same update-or-insert rule as save(), applied through the DAO passed in rather than
        // through myDao.
        if(this.id != null && this.id > 0){
            BaseDao.update(this);
        } else {
            this.id = BaseDao.insertOrReplace(this);
        }
        return id;
    }
    // KEEP METHODS END

}
