/*
 * Holds a category row that is filled from server JSON, linked to one CostCode and one
 * StandardCategory by local ids, and to EquipmentTime and EquipmentTimeCard lists through its own
 * id. fromJson turns the server keys of related records into local ids by looking them up through
 * DaoHelper. save(IBaseDAO) then matches on the server key to choose insert or update. Relation
 * getters and delete, update and refresh need a session set first by __setDaoSession, and throw
 * DaoException when none is set. Relations are cached on first access: to-one values stay cached
 * until their id field changes, and to-many lists until reset.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * equals matches on the local id first and falls back to the server key.
 */
public class Category extends BaseEntity {
    /**
     * Local row id; save() treats null or a value of zero or less as not yet stored.
     */
    private Long id;

    /**
     * Server-side identifier, read from JSON "Id"; save(IBaseDAO) looks up existing local rows by
     * this value.
     */
    @JsonProperty("Id")
    private String serverKey;

    /** Not-null value. */
    private long costCodeId;

    /** Not-null value. */
    private long standardCategoryRelationId;

    @JsonProperty("Code")
    private String code;
    private String desc;
    private Double estimate;
    private Double estimateUnits;
    private String estimateUOM;

    @JsonProperty("IsActive")
    private Boolean isActive;

    @JsonProperty("HasExternalId")
    private Boolean hasExternalId;
    private Boolean isArchived;
    private Long lastSyncedOn;

    @JsonProperty("Name")
    private String name;
    private Double percentComplete;

    @JsonProperty("Version")
    private Long version;

    /**
     * Server keys of related records; fromJson resolves the cost code and standard category keys
     * into costCodeId and standardCategoryRelationId.
     */
    @JsonProperty("JobId")
    private String jobServerKey;

    @JsonProperty("CostCodeId")
    private String costCodeServerKey;

    @JsonProperty("StandardCategoryId")
    private String standardCategoryServerKey;

    /**
     * Cached CostCode; costCode__resolvedKey records which costCodeId it was loaded for, so
     * changing costCodeId makes the next getCostCode reload.
     */
    private CostCode costCode;
    private Long costCode__resolvedKey;

    private StandardCategory standardCategory;
    private Long standardCategory__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CategoryDao myDao;

    /**
     * null means not yet loaded; getEquipmentTimeList fills it and resetEquipmentTimeList clears
     * it.
     */
    private List<EquipmentTime> equipmentTimeList;

    private List<EquipmentTimeCard> equipmentTimeCardList;

    @Override
    public boolean equals(Object o) {
        // Equal when both ids are non-null and equal, or when this serverKey is non-empty and
        // matches the other's ignoring case, so "ab12" equals "AB12"; otherwise false.
        if (!(o instanceof Category))
            return false;
        else {
            Category category = (Category) o;
            if (id != null && category.getId() != null && category.getId().longValue() == id.longValue()) {
                return true;
            } else if (!Utility.isEmpty(serverKey) && serverKey.equalsIgnoreCase(category.getServerKey()))
                return true;
            else
                return false;
        }
    }

    public Category() {
    }

    public Category(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order; the last argument sets the isFavorite flag that
     * onFavouriteMark toggles.
     */
    public Category(Long id, String serverKey, long costCodeId, long standardCategoryRelationId, String code, String desc,
                    Double estimate, Double estimateUnits, String estimateUOM, Boolean isActive,
                    Boolean hasExternalId, Boolean isArchived, Long lastSyncedOn, String name, Double percentComplete,
                    Long version, String jobServerKey, String costCodeServerKey, String standardCategoryServerKey, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.costCodeId = costCodeId;
        this.standardCategoryRelationId = standardCategoryRelationId;
        this.code = code;
        this.desc = desc;
        this.estimate = estimate;
        this.estimateUnits = estimateUnits;
        this.estimateUOM = estimateUOM;
        this.isActive = isActive;
        this.hasExternalId = hasExternalId;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.percentComplete = percentComplete;
        this.version = version;
        this.jobServerKey = jobServerKey;
        this.costCodeServerKey = costCodeServerKey;
        this.standardCategoryServerKey = standardCategoryServerKey;
        this.isFavorite = isFavorite;
    }

    /**
     * Toggles the favorite flag and saves the entity.
     */
    @Override
    public void onFavouriteMark() {
        // Kept so that the flag can be restored to its previous value when saving fails.
        Boolean previousFavorite = isFavorite;
        try {
            // A null flag counts as not favorite, so null becomes true and true becomes false.
            if (isFavorite == null || !isFavorite) {
                isFavorite = true;
            } else {
                isFavorite = false;
            }
            // Save failures are logged, not thrown; the flag is then restored.
            save();
        } catch (Exception ex) {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), ex);
        }
    }

    /**
     * Attaches this entity to the given session.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is derived from the session, so passing null also detaches delete, update and
        // refresh, which then throw.
        myDao = daoSession != null ? daoSession.getCategoryDao() : null;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getServerKey() {
        return this.serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public long getCostCodeId() {
        return this.costCodeId;
    }

    public void setCostCodeId(long costCodeId) {
        this.costCodeId = costCodeId;
    }

    public long getStandardCategoryRelationId() {
        return this.standardCategoryRelationId;
    }

    public void setStandardCategoryRelationId(long standardCategoryRelationId) {
        this.standardCategoryRelationId = standardCategoryRelationId;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Double getEstimate() {
        return this.estimate;
    }

    public void setEstimate(Double estimate) {
        this.estimate = estimate;
    }

    public Double getEstimateUnits() {
        return this.estimateUnits;
    }

    public void setEstimateUnits(Double estimateUnits) {
        this.estimateUnits = estimateUnits;
    }

    public String getEstimateUOM() {
        return this.estimateUOM;
    }

    public void setEstimateUOM(String estimateUOM) {
        this.estimateUOM = estimateUOM;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getHasExternalId() {
        return this.hasExternalId;
    }

    public void setHasExternalId(Boolean hasExternalId) {
        this.hasExternalId = hasExternalId;
    }

    public Boolean getIsArchived() {
        return this.isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Long getLastSyncedOn() {
        return this.lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPercentComplete() {
        return this.percentComplete;
    }

    public void setPercentComplete(Double percentComplete) {
        this.percentComplete = percentComplete;
    }

    public Long getVersion() {
        return this.version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getJobServerKey() {
        return this.jobServerKey;
    }

    public void setJobServerKey(String jobServerKey) {
        this.jobServerKey = jobServerKey;
    }

    public String getCostCodeServerKey() {
        return this.costCodeServerKey;
    }

    public void setCostCodeServerKey(String costCodeServerKey) {
        this.costCodeServerKey = costCodeServerKey;
    }

    public String getStandardCategoryServerKey() {
        return this.standardCategoryServerKey;
    }

    public void setStandardCategoryServerKey(String standardCategoryServerKey) {
        this.standardCategoryServerKey = standardCategoryServerKey;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public CostCode getCostCode() {
        // The cache is used only when resolvedKey equals the current costCodeId; for example,
        // after costCodeId changes from 5 to 7, the stored key 5 no longer matches, so row 7 is
        // loaded.
        long __key = this.costCodeId;
        if (costCode__resolvedKey == null || !costCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostCodeDao targetDao = daoSession.getCostCodeDao();
            // The load runs outside the lock and only the assignment is synchronized; a null
            // result is cached too, so it is not re-queried until costCodeId changes.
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
            // null is rejected because costCodeId is a primitive long and cannot hold an absent
            // reference.
            throw new DaoException("To-one property 'costCodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.costCode = costCode;
            // Setting resolvedKey to the new id marks the cache current, so getCostCode returns
            // this object without querying.
            costCodeId = costCode.getId();
            costCode__resolvedKey = costCodeId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public StandardCategory getStandardCategory() {
        // Same caching rule as getCostCode, keyed on standardCategoryRelationId.
        long __key = this.standardCategoryRelationId;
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
            throw new DaoException(
                    "To-one property 'standardCategoryRelationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.standardCategory = standardCategory;
            // Keeps the id field, cached object and resolved key in step, so getStandardCategory
            // does not reload.
            standardCategoryRelationId = standardCategory.getId();
            standardCategory__resolvedKey = standardCategoryRelationId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EquipmentTime> getEquipmentTimeList() {
        if (equipmentTimeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeDao targetDao = daoSession.getEquipmentTimeDao();
            // Query is by this entity's local id, so it reflects rows stored at the time of the
            // first call.
            List<EquipmentTime> equipmentTimeListNew = targetDao._queryCategory_EquipmentTimeList(id);
            synchronized (this) {
                // Checked again inside the lock: if another thread has already stored a list, that
                // list is kept and this result is dropped.
                if (equipmentTimeList == null) {
                    equipmentTimeList = equipmentTimeListNew;
                }
            }
        }
        return equipmentTimeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetEquipmentTimeList() {
        // The next getEquipmentTimeList call queries the database again.
        equipmentTimeList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EquipmentTimeCard> getEquipmentTimeCardList() {
        if (equipmentTimeCardList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeCardDao targetDao = daoSession.getEquipmentTimeCardDao();
            // Same lazy, cached pattern as getEquipmentTimeList, keyed on this entity's id.
            List<EquipmentTimeCard> equipmentTimeCardListNew = targetDao._queryCategory_EquipmentTimeCardList(id);
            synchronized (this) {
                if (equipmentTimeCardList == null) {
                    equipmentTimeCardList = equipmentTimeCardListNew;
                }
            }
        }
        return equipmentTimeCardList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetEquipmentTimeCardList() {
        // The next getEquipmentTimeCardList call queries again.
        equipmentTimeCardList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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
        myDao.refresh(this);
    }

    /**
     * Updates the row if this entity has an id, otherwise inserts it.
     */
    public long save() throws Exception {
        // A positive id is taken as an existing row and updated in place; otherwise the row is
        // inserted and its new rowid stored, e.g. a null id with insert result 12 leaves id at 12.
        if (id != null && id > 0) {
            myDao.update(this);
            return id;
        } else {
            return id = myDao.insertOrReplace(this);
        }
    }

    /**
     * fromJson function parse this category entity object.
     *
     * @param jsonObject jsonObject response by server
     */
    public void fromJson(JSONObject jsonObject) {
        try {
            // optString with the current value as fallback keeps the existing field when the key
            // is absent.
            serverKey = jsonObject.optString("Id", serverKey);
            name = jsonObject.optString("Name", name);
            code = jsonObject.optString("Code", code);
            // When the key is absent and the field is null, the defaults are isActive true,
            // isArchived false, hasExternalId false, version 0 and percentComplete 0.
            isActive = jsonObject.optBoolean("IsActive", (isActive == null) ? true : isActive);
            isArchived = jsonObject.optBoolean("IsArchived", (isArchived == null) ? false : isArchived);
            hasExternalId = jsonObject.optBoolean("HasExternalId",
                    (hasExternalId == null) ? false : hasExternalId);
            version = jsonObject.optLong("Version", (version == null) ? 0 : version);
            percentComplete = jsonObject.optDouble("PercentComplete",
                    (percentComplete == null) ? 0 : percentComplete);

            // Without a fallback, org.json gives an empty string for an absent key, so these
            // server keys are replaced on every parse.
            jobServerKey = jsonObject.optString("JobId");
            costCodeServerKey = jsonObject.optString("CostCodeId");
            if (!Utility.isEmpty(costCodeServerKey)) {
                // The server key is resolved to a local CostCode, and that CostCode's id becomes
                // costCodeId; an empty key clears the cached object and sets costCodeId to 0.
                costCode = DaoHelper.getInstance().getCostCode(costCodeServerKey);
                costCodeId = costCode.getId();
            } else {
                costCode = null;
                costCodeId = 0;
            }
            standardCategoryServerKey = jsonObject.optString("StandardCategoryId");

            // Check StandardCategory Reference Value
            if (!Utility.isEmpty(standardCategoryServerKey)) {
                // Resolves the standard category the same way as the cost code, through its server
                // key to a local id.
                standardCategory = DaoHelper.getInstance().getStandardCategory(standardCategoryServerKey);
                standardCategoryRelationId = standardCategory.getId();

                // The accumulation and name are filled from JSON only when blank, so existing
                // values on the StandardCategory are not overwritten.
                if (Utility.isEmpty(standardCategory.getAccumulation())) {
                    String accumulatedName = jsonObject.optString("StandardCategoryAccumulationName");
                    standardCategory.setAccumulation(accumulatedName);
                }

                if (Utility.isEmpty(standardCategory.getName())) {
                    String name = jsonObject.optString("StandardCategoryName");
                    standardCategory.setName(name);
                }
            } else {
                standardCategory = null;
                standardCategoryRelationId = 0;
            }
        } catch (Exception ex) {
            // Any exception stops parsing and is only logged; fields assigned before the failure
            // keep their new values.
            LogUtility.printErrorMessage("Agreement", ex);
        }
    }

    /**
     * Saves to the local database, updating the row with the same server key if one exists.
     */
    @Override
    public long save(IBaseDAO dao) throws Exception {
        Exception ex = new Exception();
        long rowId;

        // Only a CategoryDao is accepted; anything else, including null, ends in
        // IllegalAccessException.
        if (dao == null || !(dao instanceof CategoryDao)) {
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require CategoryDao");
        }

        CategoryDao categoryDAO = (CategoryDao) dao;

        // unique() expects at most one local row per server key.
        if (this.serverKey != null) {
            Category result = categoryDAO.queryBuilder()
                    .where(CategoryDao.Properties.ServerKey.in(serverKey)).unique();

            //Insert if record not exist on local database.
            if (result == null) {
                rowId = id = categoryDAO.insertOrReplace(this);
            }
            //update Record if exist on local database.
            else {
                // Adopting the existing row's id makes update(this) overwrite that row; for
                // example, a newly parsed entity with a null id and key "K" takes id 8 from the
                // stored "K" row.
                id = result.getId();
                rowId = id;
                categoryDAO.update(this);
            }
        } else {
            // Without a server key there is nothing to match on, so the entity is always inserted.
            rowId = id = categoryDAO.insertOrReplace(this);
        }
        return rowId;
    }

}
