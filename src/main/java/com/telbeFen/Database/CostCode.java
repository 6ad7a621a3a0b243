/*
 * Holds one cost code row stored through greenDAO, filled from server JSON either by Jackson (via
 * the annotated fields) or by fromJson. __setDaoSession attaches the row to a session. Until that
 * happens, the lazy relation getters and the delete, update and refresh helpers throw
 * DaoException. save() picks insert or update by the local id. save(IBaseDAO) instead matches an
 * existing row by server key, so repeated syncs of the same server record reuse one row. equals
 * treats two instances as the same cost code when their local ids match or their server keys match
 * ignoring case.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class CostCode extends BaseEntity {

    /**
     * Cached result of getCategoryList; null means not loaded yet or cleared by resetCategoryList,
     * and the next getter call queries again.
     */
    private List<Category> categoryList;
    /**
     * Set only by __setDaoSession; while null, every relation getter that must load data throws
     * DaoException.
     */
    private transient DaoSession daoSession;
    private List<EquipmentTimeCard> equipmentTimeCardList;
    private List<EquipmentTime> equipmentTimeList;
    private Job job;
    /**
     * The jobRelationId value that job was last loaded or set for; getJob reloads whenever this
     * differs from the current jobRelationId.
     */
    private Long job__resolvedKey;
    /**
     * Derived from daoSession in __setDaoSession; used by delete, update, refresh and save().
     */
    private transient CostCodeDao myDao;
    private StandardCostCode standardCostCode;
    private Long standardCostCode__resolvedKey;
    /**
     * Local row key; save() treats null or a value of 0 or less as not yet inserted.
     */
    private Long id;
    /**
     * Server-side identifier; equals falls back to it and save(IBaseDAO) uses it to find an
     * existing local row.
     */
    @JsonProperty("Id")
    private String serverKey;
    /**
     * Local id of the linked Job; fromJson sets it to 0L, not null, when the JSON has no job key.
     */
    private Long jobRelationId;
    private Long standardCostCodeRelationId;
    @JsonProperty("Code")
    private String code;
    private String desc;
    @JsonProperty("IsActive")
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Version")
    private Long version;
    private String estimateUOM;
    @JsonProperty("PercentComplete")
    private Double percentComplete;
    @JsonProperty("ProductionUnitOfMeasure")
    private String productionUOM;
    @JsonProperty("ProductionUnitsInPlace")
    private Double productionUnitsInPlace;
    private Double estimate;
    private Double estimateUnits;
    private Integer laborUnitsEstimate;
    /**
     * Server id of the job, which fromJson resolves to a local Job and jobRelationId through
     * DaoHelper.
     */
    @JsonProperty("JobId")
    private String jobServerKey;
    @JsonProperty("StandardCostCodeId")
    private String standardCostCodeServerKey;
    @JsonProperty("IsGroupCode")
    private Boolean isGroupCode;
    private Double originalProductionUnitsEstimate;
    private Double productionEstimateUnits;

    public CostCode() {
    }

    public CostCode(Long id) {
        this.id = id;
    }

    /**
     * Copies every argument as given, with isFavorite assigned last; relation objects and cached
     * lists stay null until their getters or setters run.
     */
    public CostCode(Long id, String serverKey, Long jobRelationId, Long standardCostCodeRelationId,
                    String code, String desc, Boolean isActive, Boolean isArchived, Long lastSyncedOn,
                    String name, Long version, String estimateUOM, Double percentComplete,
                    String productionUOM, Double productionUnitsInPlace, Double estimate, Double estimateUnits,
                    Integer laborUnitsEstimate, String jobServerKey, String standardCostCodeServerKey,
                    Boolean isGroupCode, Double originalProductionUnitsEstimate, Double productionEstimateUnits,Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.jobRelationId = jobRelationId;
        this.standardCostCodeRelationId = standardCostCodeRelationId;
        this.code = code;
        this.desc = desc;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.version = version;
        this.estimateUOM = estimateUOM;
        this.percentComplete = percentComplete;
        this.productionUOM = productionUOM;
        this.productionUnitsInPlace = productionUnitsInPlace;
        this.estimate = estimate;
        this.estimateUnits = estimateUnits;
        this.laborUnitsEstimate = laborUnitsEstimate;
        this.jobServerKey = jobServerKey;
        this.standardCostCodeServerKey = standardCostCodeServerKey;
        this.isGroupCode = isGroupCode;
        this.originalProductionUnitsEstimate = originalProductionUnitsEstimate;
        this.productionEstimateUnits = productionEstimateUnits;
        this.isFavorite = isFavorite;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(obj instanceof CostCode))
            return false;
        CostCode cc = (CostCode) obj;

        // Ids are compared by value, so ids 5 and 5 match; with ids 5 and 7 the check falls
        // through to the server keys, and "A1" against "a1" still returns true.
        if (this.id != null && cc.getId() != null
                && cc.getId().longValue() == this.id.longValue())
            return true;
        // When this object's server key is empty and the ids did not match, the result is false
        // whatever the other object holds.
        if (!Utility.isEmpty(serverKey))
            return serverKey.equalsIgnoreCase(cc.getServerKey());
        return false;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches both the session and the DAO together.
		myDao = daoSession != null ? daoSession.getCostCodeDao() : null;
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

    public Long getJobRelationId() {
        return jobRelationId;
    }

    public void setJobRelationId(Long jobRelationId) {
        this.jobRelationId = jobRelationId;
    }

    public Long getStandardCostCodeRelationId() {
        return standardCostCodeRelationId;
    }

    public void setStandardCostCodeRelationId(Long standardCostCodeRelationId) {
        this.standardCostCodeRelationId = standardCostCodeRelationId;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getEstimateUOM() {
        return estimateUOM;
    }

    public void setEstimateUOM(String estimateUOM) {
        this.estimateUOM = estimateUOM;
    }

    public Double getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(Double percentComplete) {
        this.percentComplete = percentComplete;
    }

    public String getProductionUOM() {
        return productionUOM;
    }

    public void setProductionUOM(String productionUOM) {
        this.productionUOM = productionUOM;
    }

    public Double getProductionUnitsInPlace() {
        return productionUnitsInPlace;
    }

    public void setProductionUnitsInPlace(Double productionUnitsInPlace) {
        this.productionUnitsInPlace = productionUnitsInPlace;
    }

    public Double getEstimate() {
        return estimate;
    }

    public void setEstimate(Double estimate) {
        this.estimate = estimate;
    }

    public Double getEstimateUnits() {
        return estimateUnits;
    }

    public void setEstimateUnits(Double estimateUnits) {
        this.estimateUnits = estimateUnits;
    }

    public Integer getLaborUnitsEstimate() {
        return laborUnitsEstimate;
    }

    public void setLaborUnitsEstimate(Integer laborUnitsEstimate) {
        this.laborUnitsEstimate = laborUnitsEstimate;
    }

    public String getJobServerKey() {
        return jobServerKey;
    }

    public void setJobServerKey(String jobServerKey) {
        this.jobServerKey = jobServerKey;
    }

    public String getStandardCostCodeServerKey() {
        return standardCostCodeServerKey;
    }

    public void setStandardCostCodeServerKey(String standardCostCodeServerKey) {
        this.standardCostCodeServerKey = standardCostCodeServerKey;
    }

    public Boolean getIsGroupCode() {
        return isGroupCode;
    }

    public void setIsGroupCode(Boolean isGroupCode) {
        this.isGroupCode = isGroupCode;
    }

    public Double getOriginalProductionUnitsEstimate() {
        return originalProductionUnitsEstimate;
    }

    public void setOriginalProductionUnitsEstimate(Double originalProductionUnitsEstimate) {
        this.originalProductionUnitsEstimate = originalProductionUnitsEstimate;
    }

    public Double getProductionEstimateUnits() {
        return productionEstimateUnits;
    }

    public void setProductionEstimateUnits(Double productionEstimateUnits) {
        this.productionEstimateUnits = productionEstimateUnits;
    }

    @Override
    public void onFavouriteMark() {
        // Toggles the flag, treating null as not favourite: null becomes true, true becomes false,
        // false becomes true. If saving throws for any reason, including having no DAO attached,
        // the old value is restored so memory matches the store.
        Boolean previousFavorite = isFavorite;
        try
        {
            isFavorite = this.isFavorite == null ||  !this.isFavorite;
            this.save();
        } catch (Exception e)
        {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(this.getClass().getSimpleName(), e);
        }
    }

    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        // Reloads only when nothing has been resolved yet or jobRelationId has changed since the
        // last load; otherwise the cached job is returned without a query.
        Long __key = this.jobRelationId;
	if (job__resolvedKey == null || !job__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job jobNew = targetDao.load(__key);
	    // The load runs outside the lock. Only the pair of assignments is synchronized, so job and
	    // its resolved key always change together.
	    synchronized (this) {
                job = jobNew;
            	job__resolvedKey = __key;
	    }
        }
        return job;
    }

    public void setJob(Job job) {
	synchronized (this) {
            this.job = job;
            // Keeps the relation id and the resolved key in step, so the next getJob returns this
            // exact object without a query; passing null clears both to null.
            jobRelationId = job == null ? null : job.getId();
            job__resolvedKey = jobRelationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public StandardCostCode getStandardCostCode() {
        // Same resolution rule as getJob, keyed on standardCostCodeRelationId.
        Long __key = this.standardCostCodeRelationId;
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
	synchronized (this) {
            this.standardCostCode = standardCostCode;
            // Keeps the relation id and the resolved key in step, so getStandardCostCode returns
            // this object without reloading.
            standardCostCodeRelationId = standardCostCode == null ? null : standardCostCode.getId();
            standardCostCode__resolvedKey = standardCostCodeRelationId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Category> getCategoryList() {
        // Queries by this entity's local id outside the lock, then checks for null again inside
        // it. If two threads load at once, the first stored list is kept and the later one is
        // discarded.
        if (categoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            List<Category> categoryListNew = targetDao._queryCostCode_CategoryList(id);
            synchronized (this) {
                if(categoryList == null) {
                    categoryList = categoryListNew;
                }
            }
        }
        return categoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategoryList() {
        categoryList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EquipmentTime> getEquipmentTimeList() {
        if (equipmentTimeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeDao targetDao = daoSession.getEquipmentTimeDao();
            // Loaded by this entity's local id, with the same double-checked caching as the
            // category list.
            List<EquipmentTime> equipmentTimeListNew = targetDao._queryCostCode_EquipmentTimeList(id);
            synchronized (this) {
                if(equipmentTimeList == null) {
                    equipmentTimeList = equipmentTimeListNew;
                }
            }
        }
        return equipmentTimeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEquipmentTimeList() {
        equipmentTimeList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EquipmentTimeCard> getEquipmentTimeCardList() {
        if (equipmentTimeCardList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeCardDao targetDao = daoSession.getEquipmentTimeCardDao();
            // Loaded by this entity's local id, with the same double-checked caching as the
            // category list.
            List<EquipmentTimeCard> equipmentTimeCardListNew = targetDao._queryCostCode_EquipmentTimeCardList(id);
            synchronized (this) {
                if(equipmentTimeCardList == null) {
                    equipmentTimeCardList = equipmentTimeCardListNew;
                }
            }
        }
        return equipmentTimeCardList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEquipmentTimeCardList() {
        equipmentTimeCardList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires __setDaoSession to have been called with a non-null session.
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

	public long save() throws Exception {
		// A positive id means the row already exists, so it is updated. Otherwise insertOrReplace
		// writes it and the returned key becomes the id. For example, a new entity with id null is
		// inserted and gets, say, 12; the next save updates row 12. Unlike the helpers above, this
		// does not check myDao first.
		if (id != null && id > 0) {
			myDao.update(this);
		} else {
			this.id = myDao.insertOrReplace(this);
		}
		return id;
	}

    public void fromJson(JSONObject json)
    {
        try {
            // Each scalar field keeps its current value when its key is missing from the JSON.
            this.serverKey = json.optString("Id", serverKey);
            this.name = json.optString("Name", name);
            this.code = json.optString("Code", code);
            // When the field is null and the key is missing, isActive defaults to true, while
            // isArchived and isGroupCode default to false; missing numbers on null fields become 0
            // or 0.0.
            this.isActive = json.optBoolean("IsActive", isActive == null || isActive);
            this.isArchived = json.optBoolean("IsArchived", isArchived != null && isArchived);
            this.isGroupCode = json.optBoolean("IsGroupCode", isGroupCode != null && isGroupCode);
            this.version = json.optLong("Version", version == null ? 0 : version);
            this.productionUOM = json.optString("ProductionUnitOfMeasure", productionUOM);
            this.percentComplete = json.optDouble("PercentComplete", percentComplete == null ? 0.0 : percentComplete);
            this.productionUnitsInPlace = json.optDouble("ProductionUnitsInPlace", productionUnitsInPlace == null ? 0.0 : productionUnitsInPlace);
            this.estimateUnits = json.optDouble("EstimateUnits", estimateUnits == null ? 0.0 : estimateUnits);
            this.originalProductionUnitsEstimate = json.optDouble("OriginalProductionUnitsEstimate", originalProductionUnitsEstimate == null ? 0.0 : originalProductionUnitsEstimate);
            this.productionEstimateUnits = json.optDouble("ProductionEstimateUnits", productionEstimateUnits == null ? 0.0 : productionEstimateUnits);

            // Read with no fallback, so a missing key yields an empty string rather than the
            // previous value. That takes the else branch, which clears job and sets jobRelationId
            // to 0L.
            this.jobServerKey = json.optString("JobId");
            if (!Utility.isEmpty(jobServerKey)) {
                // If resolving the job or reading its id throws, control jumps to the catch.
                // Fields assigned before that point keep their new values, and the standard cost
                // code below is left untouched.
                job = DaoHelper.getInstance().getJob(jobServerKey);
                jobRelationId = job.getId();
            } else {
                job = null;
                jobRelationId = 0L;
            }

            this.standardCostCodeServerKey = json.optString("StandardCostCodeId");
            if (!Utility.isEmpty(standardCostCodeServerKey)) {
                standardCostCode = DaoHelper.getInstance().getStandardCostCode(standardCostCodeServerKey);
                standardCostCodeRelationId = standardCostCode.getId();
                // Fills the name only when it is still empty. The change is made on the object
                // returned by DaoHelper, and this method does not save it.
                if(Utility.isEmpty(standardCostCode.getName())) { // resolving name at first time
                    standardCostCode.setName(json.optString("StandardCostCodeName"));
                }
            } else {
                standardCostCode = null;
                standardCostCodeRelationId = 0L;
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and swallowed, so callers get no signal that the object is
            // only partly updated.
            LogUtility.printErrorMessage("Agreement", e);
        }
    }

    @Override
    public long save(IBaseDAO mydao) throws Exception {
        final Exception e = new Exception();
        if (mydao == null || !(mydao instanceof CostCodeDao)) {
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require CostCodeDao");
        }

        CostCodeDao dao = (CostCodeDao) mydao;
        if (this.serverKey != null) {
            // An in clause with a single value acts as an equality match on the server key.
            CostCode costCode = dao.queryBuilder().where(CostCodeDao.Properties.ServerKey.in(this.serverKey)).unique();
            if (costCode != null) {
                // Takes over the existing row's id so the update overwrites that row instead of
                // adding a duplicate for the same server record.
                this.id = costCode.getId();
                dao.update(this);
            } else {
                this.id = dao.insertOrReplace(this);
            }

        } else {
            // With no server key there is nothing to match on, so insertOrReplace decides by the
            // current id.
            this.id = dao.insertOrReplace(this);
        }
        return id;
    }
}
