package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Entity mapped to table "STANDARD_CATEGORY".
 */
public class StandardCategory extends BaseEntity {

    /**
     * Local row key. A null or non-positive value means the row is not stored yet, so save()
     * inserts instead of updating.
     */
    private Long id;

    /**
     * The server's identifier, read from JSON "Id". It is separate from the local id, and
     * save(IBaseDAO) matches existing rows on it.
     */
    @JsonProperty("Id")
    private String serverKey;
    private Long timeSettingId;
    private Long groupPermissionId;

    @JsonProperty("AccumulationName")
    private String accumulation;

    @JsonProperty("Code")
    private String code;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("IsActive")
    private Boolean isActive;

    @JsonProperty("IsArchived")
    private Boolean isArchived;
    private Long lastSyncedOn;

    @JsonProperty("Version")
    private Long version;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient StandardCategoryDao myDao;

    private TimeSetting timeSetting;
    /**
     * The timeSettingId for which timeSetting was last loaded. When the two differ,
     * getTimeSetting() loads again.
     */
    private Long timeSetting__resolvedKey;

    /**
     * A null list means not loaded yet. The getters query on first access, and the reset methods
     * set the list back to null.
     */
    private List<Category> categoryList;
    private List<GroupPermission> groupPermissionList;
    private List<PunchCoding> punchCodingList;
    private List<Time> timeList;
    private List<TimeCard> timeCardList;
    private List<EquipmentTime> equipmentTimeList;
    private List<EquipmentTimeCard> equipmentTimeCardList;

    public StandardCategory() {
    }

    public StandardCategory(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order read by StandardCategoryDao.readEntity. isFavorite
     * is not declared in this class, so it is the inherited field.
     */
    public StandardCategory(Long id, String serverKey, Long timeSettingId, Long groupPermissionId, String accumulation, String code, String name, Boolean isActive, Boolean isArchived, Long lastSyncedOn, Long version, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.timeSettingId = timeSettingId;
        this.groupPermissionId = groupPermissionId;
        this.accumulation = accumulation;
        this.code = code;
        this.name = name;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.version = version;
        this.isFavorite = isFavorite;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao. After that, delete(), update() and refresh() throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getStandardCategoryDao() : null;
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

    public Long getTimeSettingId() {
        return timeSettingId;
    }

    public void setTimeSettingId(Long timeSettingId) {
        this.timeSettingId = timeSettingId;
    }

    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupPermissionId) {
        this.groupPermissionId = groupPermissionId;
    }

    public String getAccumulation() {
        return accumulation;
    }

    public void setAccumulation(String accumulation) {
        this.accumulation = accumulation;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    @Override
    public String getDesc() {
        // Always null; categories carry no description.
        return null;
    }

    @Override
    public void onFavouriteMark() {
        Boolean previousFavorite = isFavorite;
        try {
            // Toggles the flag, treating null as false. So null becomes true, true becomes false,
            // and false becomes true.
            isFavorite = isFavorite == null || !isFavorite;
            // A failing save is logged and the flag restored.
            save();
        } catch (Exception e) {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
        }
    }

    /** To-one relationship, resolved on first access. */
    public TimeSetting getTimeSetting() {
        Long __key = this.timeSettingId;
        // The session check runs only when a reload is needed, so a detached entity can still
        // return an already resolved value.
        if (timeSetting__resolvedKey == null || !timeSetting__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSettingDao targetDao = daoSession.getTimeSettingDao();
            // The load runs outside the lock. The lock only keeps timeSetting and its resolved key
            // assigned together.
            TimeSetting timeSettingNew = targetDao.load(__key);
            synchronized (this) {
                timeSetting = timeSettingNew;
                timeSetting__resolvedKey = __key;
            }
        }
        return timeSetting;
    }

    public void setTimeSetting(TimeSetting timeSetting) {
        synchronized (this) {
            this.timeSetting = timeSetting;
            // Keeps the foreign key in step with the object. Recording it as resolved stops the
            // next getTimeSetting() from querying again.
            timeSettingId = timeSetting == null ? null : timeSetting.getId();
            timeSetting__resolvedKey = timeSettingId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Category> getCategoryList() {
        if (categoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryDao targetDao = daoSession.getCategoryDao();
            // Related rows are found by this entity's local id, not by serverKey.
            List<Category> categoryListNew = targetDao._queryStandardCategory_CategoryList(id);
            synchronized (this) {
                // Another thread may have filled the list while this one queried. The first stored
                // result is kept and this one is dropped.
                if (categoryList == null) {
                    categoryList = categoryListNew;
                }
            }
        }
        return categoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCategoryList() {
        // Call this after changing related rows, because the cached list does not see those
        // changes.
        categoryList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupPermission> getGroupPermissionList() {
        if (groupPermissionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupPermissionDao targetDao = daoSession.getGroupPermissionDao();
            List<GroupPermission> groupPermissionListNew = targetDao._queryStandardCategory_GroupPermissionList(id);
            synchronized (this) {
                if (groupPermissionList == null) {
                    groupPermissionList = groupPermissionListNew;
                }
            }
        }
        return groupPermissionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupPermissionList() {
        groupPermissionList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PunchCoding> getPunchCodingList() {
        if (punchCodingList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchCodingDao targetDao = daoSession.getPunchCodingDao();
            List<PunchCoding> punchCodingListNew = targetDao._queryStandardCategory_PunchCodingList(id);
            synchronized (this) {
                if (punchCodingList == null) {
                    punchCodingList = punchCodingListNew;
                }
            }
        }
        return punchCodingList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPunchCodingList() {
        punchCodingList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Time> getTimeList() {
        if (timeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeDao targetDao = daoSession.getTimeDao();
            List<Time> timeListNew = targetDao._queryStandardCategory_TimeList(id);
            synchronized (this) {
                if (timeList == null) {
                    timeList = timeListNew;
                }
            }
        }
        return timeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTimeList() {
        timeList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TimeCard> getTimeCardList() {
        if (timeCardList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeCardDao targetDao = daoSession.getTimeCardDao();
            List<TimeCard> timeCardListNew = targetDao._queryStandardCategory_TimeCardList(id);
            synchronized (this) {
                if (timeCardList == null) {
                    timeCardList = timeCardListNew;
                }
            }
        }
        return timeCardList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTimeCardList() {
        timeCardList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EquipmentTime> getEquipmentTimeList() {
        if (equipmentTimeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeDao targetDao = daoSession.getEquipmentTimeDao();
            List<EquipmentTime> equipmentTimeListNew = targetDao._queryStandardCategory_EquipmentTimeList(id);
            synchronized (this) {
                if (equipmentTimeList == null) {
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
            List<EquipmentTimeCard> equipmentTimeCardListNew = targetDao._queryStandardCategory_EquipmentTimeCardList(id);
            synchronized (this) {
                if (equipmentTimeCardList == null) {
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

    /** Saves this category in the database. */
    public long save() throws Exception {
        // Requires an attached entity, because myDao is set only by __setDaoSession. A positive id
        // updates the existing row; anything else inserts.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            // insertOrReplace returns the new row id, and the entity keeps it for later updates.
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO databaseObj) throws Exception {
        Exception ex = new Exception();
        // Only a StandardCategoryDao is accepted. Any other DAO, or null, ends in
        // IllegalAccessException.
        if (databaseObj == null || !(databaseObj instanceof StandardCategoryDao)) {
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require StandardCategoryDao");
        }
        Long resId;
        StandardCategoryDao standardAccumulationDao = (StandardCategoryDao) databaseObj;
        // Upserts by server key, so the same server record received twice maps to one local row.
        List<StandardCategory> standardAccumulationList =
                standardAccumulationDao.queryRaw(
                        "WHERE " + StandardCategoryDao.Properties.ServerKey.columnName + " = ?", this.getServerKey()
                );
        if (standardAccumulationList == null || standardAccumulationList.size() == 0) {
            resId = standardAccumulationDao.insertOrReplace(this);
        } else {
            // If several rows share the server key, the first returned row is updated and the
            // others are left as they are.
            StandardCategory accumulation = standardAccumulationList.get(0);
            resId = accumulation.getId();
            // Taking over the stored row's id makes update() overwrite that row instead of adding
            // a duplicate.
            this.setId(resId);
            standardAccumulationDao.update(this);
        }
        return resId;
    }

    /**
     * Merges a server JSON object into this entity. A missing key keeps the current value.
     * timeSettingId, groupPermissionId, lastSyncedOn and isFavorite are never touched.
     */
    public void fromJson(JSONObject jsonObject) {
        try {
            this.serverKey = jsonObject.optString("Id", this.serverKey);
            this.code = jsonObject.optString("Code", this.code);
            this.name = jsonObject.optString("Name", this.name);
            // Null fields fall back to isActive true, isArchived false and version 0. So
            // {"Code":"A"} on a fresh entity sets code "A", isActive true, isArchived false and
            // version 0.
            this.isActive = jsonObject.optBoolean("IsActive", this.isActive == null ? true : this.isActive);
            this.isArchived = jsonObject.optBoolean("IsArchived", this.isArchived == null ? false : this.isArchived);
            this.version = jsonObject.optLong("Version", this.version == null ? 0L : this.version);
            this.accumulation = jsonObject.optString("AccumulationName", this.accumulation);
        } catch (Exception ex) {
            // Errors are only logged. Fields assigned before the failure keep their new values.
            LogUtility.printErrorMessage(StandardCategory.class.getSimpleName(), ex);
        }
    }
}
