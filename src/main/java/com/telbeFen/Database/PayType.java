/*
 * Holds one pay type as a row managed through greenDAO, filled either from a server JSON payload
 * (Jackson annotations and fromJson) or from the database. The DaoSession given to __setDaoSession
 * supplies every relation getter and delete/update/refresh, so those need an attached entity. Four
 * TimeSetting references are loaded lazily by id and cached against the id they were loaded for.
 * Five child lists are queried by this row's id on first access and stay cached until their reset
 * method runs. There are two ways to store the row: save() picks update or insert by local id, and
 * save(IBaseDAO) first looks for an existing row with the same server key.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class PayType extends BaseEntity {
    /**
     * Local row key; save() treats a null or non-positive value as not yet stored and inserts
     * instead of updating.
     */
    private Long id;
    @JsonProperty("Id")
    private String serverKey;
    /**
     * Foreign keys for the four TimeSetting relations; each getter compares its id against the
     * matching resolved key to decide whether to reload.
     */
    private Long timeSettingId1;
    private Long timeSettingId2;
    private Long timeSettingId3;
    private Long timeSettingId4;
    @JsonProperty("Abbreviation")
    private String abbrevation;
    @JsonProperty("Code")
    private String code;
    @JsonProperty("DefaultColor")
    private String color;
    @JsonProperty("Description")
    private String desc;
    private String heighlightColor;
    @JsonProperty("ShouldIncludeInTotals")
    private Boolean includeTotals;
    @JsonProperty("IsActive")
    private Boolean isActive;
    private Boolean isArchived;
    private Integer maxDigits;
    private String name;
    @JsonProperty("GlobalOrder")
    private Integer order;
    @JsonProperty("Precision")
    private String precision;
    private String shadowColor;
    private Long lastSyncedOn;
    @JsonProperty("Version")
    private Long version;
    /**
     * Not passed to the full constructor and not read by fromJson, so only setWeeklyTotal changes
     * it.
     */
    private float weeklyTotal;

    private TimeSetting timeSetting1;

    private TimeSetting timeSetting2;

    private TimeSetting timeSetting3;

    private TimeSetting timeSetting4;

    /**
     * Each list stays null until its getter first queries it, and becomes null again after its
     * reset method.
     */
    private List<Activity> activityList;
    private List<PunchCoding> punchCodingList;
    private List<PayTypeGroupMembership> payTypeGroupMembershipList;
    private List<Time> timeList;
    private List<TimeSummary> timeSummaryList;

    /**
     * Transient, so it is not serialized. It is set only by __setDaoSession, and while it is null
     * every relation getter throws DaoException.
     */
    private transient DaoSession daoSession;
    private transient PayTypeDao myDao;
    /**
     * Records the foreign key the cached timeSettingN was loaded for; null means nothing has been
     * resolved yet.
     */
    private Long timeSetting1__resolvedKey;
    private Long timeSetting2__resolvedKey;
    private Long timeSetting3__resolvedKey;
    private Long timeSetting4__resolvedKey;


    public PayType() {
    }

    public PayType(Long id) {
        this.id = id;
    }

    /**
     * isFavorite is not declared in this class, so this assignment sets the field inherited from
     * BaseEntity. Relations, lists and weeklyTotal are left at their defaults.
     */
    public PayType(Long id, String serverKey, Long timeSettingId1, Long timeSettingId2, Long timeSettingId3, Long timeSettingId4, String abbrevation, String code, String color, String desc, String heighlightColor, Boolean includeTotals, Boolean isActive, Boolean isArchived, Integer maxDigits, String name, Integer order, String precision, String shadowColor, Long lastSyncedOn, Long version, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.timeSettingId1 = timeSettingId1;
        this.timeSettingId2 = timeSettingId2;
        this.timeSettingId3 = timeSettingId3;
        this.timeSettingId4 = timeSettingId4;
        this.abbrevation = abbrevation;
        this.code = code;
        this.color = color;
        this.desc = desc;
        this.heighlightColor = heighlightColor;
        this.includeTotals = includeTotals;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.maxDigits = maxDigits;
        this.name = name;
        this.order = order;
        this.precision = precision;
        this.shadowColor = shadowColor;
        this.lastSyncedOn = lastSyncedOn;
        this.version = version;
        this.isFavorite = isFavorite;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PayType))
            return false;

        PayType compareObj = (PayType) obj;

        // Compares primitive values so two distinct Long objects holding the same number still
        // count as equal.
        if (id != null && compareObj.getId() != null && compareObj.getId().longValue() == id.longValue())
            return true;

        if (!Utility.isEmpty(serverKey) && serverKey.equalsIgnoreCase(compareObj.getServerKey()))
            return true;


        return false;
    }

    /**
     * called internally by DAO to set DAO session
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getPayTypeDao() : null;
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
        return this.serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public Long getTimeSettingId1() {
        return this.timeSettingId1;
    }

    public void setTimeSettingId1(Long timeSettingId1) {
        this.timeSettingId1 = timeSettingId1;
    }

    public Long getTimeSettingId2() {
        return this.timeSettingId2;
    }

    public void setTimeSettingId2(Long timeSettingId2) {
        this.timeSettingId2 = timeSettingId2;
    }

    public Long getTimeSettingId3() {
        return this.timeSettingId3;
    }

    public void setTimeSettingId3(Long timeSettingId3) {
        this.timeSettingId3 = timeSettingId3;
    }

    public Long getTimeSettingId4() {
        return this.timeSettingId4;
    }

    public void setTimeSettingId4(Long timeSettingId4) {
        this.timeSettingId4 = timeSettingId4;
    }

    public String getAbbrevation() {
        return this.abbrevation;
    }

    public void setAbbrevation(String abbrevation) {
        this.abbrevation = abbrevation;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColor() {
        // Never returns null: an unset color reads as white, although the setter can still store
        // null.
        return color == null ? "#FFFFFF" : color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHeighlightColor() {
        return this.heighlightColor;
    }

    public void setHeighlightColor(String heighlightColor) {
        this.heighlightColor = heighlightColor;
    }

    public Boolean getIncludeTotals() {
        return this.includeTotals;
    }

    public void setIncludeTotals(Boolean includeTotals) {
        this.includeTotals = includeTotals;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsArchived() {
        return this.isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Integer getMaxDigits() {
        return this.maxDigits;
    }

    public void setMaxDigits(Integer maxDigits) {
        this.maxDigits = maxDigits;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrder() {
        return this.order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getPrecision() {
        return this.precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getShadowColor() {
        return this.shadowColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public Long getLastSyncedOn() {
        return this.lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Long getVersion() {
        return this.version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    @Override
    public void onFavouriteMark() {
        Boolean previousFavorite = isFavorite;
        try {
            // A favorite flag that was never set becomes true on the first call and flips on every
            // call after that. If save throws, the error is logged and the flag is restored.
            isFavorite = isFavorite == null ? true : !isFavorite;
            save();
        } catch (Exception ex) {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), ex);
        }
    }

    public float getWeeklyTotal() {
        return weeklyTotal;
    }

    public void setWeeklyTotal(float weeklyTotal) {
        this.weeklyTotal = weeklyTotal;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TimeSetting getTimeSetting1() {
        // Reloads whenever the current id differs from the id last resolved, so changing
        // timeSettingId1 through its setter forces a fresh load on the next call. With a null id
        // the resolved key stays null, so every call goes back to the DAO.
        Long __key = this.timeSettingId1;
        if (timeSetting1__resolvedKey == null || !timeSetting1__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSettingDao targetDao = daoSession.getTimeSettingDao();
            // The load runs outside the lock; only the pair of assignments below is synchronized,
            // keeping the cached object and its key in step.
            TimeSetting timeSetting1New = targetDao.load(__key);
            synchronized (this) {
                timeSetting1 = timeSetting1New;
                timeSetting1__resolvedKey = __key;
            }
        }
        return timeSetting1;
    }

    public void setTimeSetting1(TimeSetting timeSetting1) {
        // Sets the object, its id and the resolved key together so the next get returns this
        // object without a query; passing null clears the foreign key.
        synchronized (this) {
            this.timeSetting1 = timeSetting1;
            timeSettingId1 = timeSetting1 == null ? null : timeSetting1.getId();
            timeSetting1__resolvedKey = timeSettingId1;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TimeSetting getTimeSetting2() {
        // Same lazy rule as getTimeSetting1, keyed on timeSettingId2 and
        // timeSetting2__resolvedKey.
        Long __key = this.timeSettingId2;
        if (timeSetting2__resolvedKey == null || !timeSetting2__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSettingDao targetDao = daoSession.getTimeSettingDao();
            TimeSetting timeSetting2New = targetDao.load(__key);
            synchronized (this) {
                timeSetting2 = timeSetting2New;
                timeSetting2__resolvedKey = __key;
            }
        }
        return timeSetting2;
    }

    public void setTimeSetting2(TimeSetting timeSetting2) {
        // Keeps timeSetting2, its id and resolved key consistent so the next get needs no query.
        synchronized (this) {
            this.timeSetting2 = timeSetting2;
            timeSettingId2 = timeSetting2 == null ? null : timeSetting2.getId();
            timeSetting2__resolvedKey = timeSettingId2;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TimeSetting getTimeSetting3() {
        // Same lazy rule as getTimeSetting1, keyed on timeSettingId3 and
        // timeSetting3__resolvedKey.
        Long __key = this.timeSettingId3;
        if (timeSetting3__resolvedKey == null || !timeSetting3__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSettingDao targetDao = daoSession.getTimeSettingDao();
            TimeSetting timeSetting3New = targetDao.load(__key);
            synchronized (this) {
                timeSetting3 = timeSetting3New;
                timeSetting3__resolvedKey = __key;
            }
        }
        return timeSetting3;
    }

    public void setTimeSetting3(TimeSetting timeSetting3) {
        synchronized (this) {
            this.timeSetting3 = timeSetting3;
            timeSettingId3 = timeSetting3 == null ? null : timeSetting3.getId();
            timeSetting3__resolvedKey = timeSettingId3;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TimeSetting getTimeSetting4() {
        // Same lazy rule as getTimeSetting1, keyed on timeSettingId4 and
        // timeSetting4__resolvedKey.
        Long __key = this.timeSettingId4;
        if (timeSetting4__resolvedKey == null || !timeSetting4__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSettingDao targetDao = daoSession.getTimeSettingDao();
            TimeSetting timeSetting4New = targetDao.load(__key);
            synchronized (this) {
                timeSetting4 = timeSetting4New;
                timeSetting4__resolvedKey = __key;
            }
        }
        return timeSetting4;
    }

    public void setTimeSetting4(TimeSetting timeSetting4) {
        synchronized (this) {
            this.timeSetting4 = timeSetting4;
            timeSettingId4 = timeSetting4 == null ? null : timeSetting4.getId();
            timeSetting4__resolvedKey = timeSettingId4;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Activity> getActivityList() {
        // Queries children by this row's id only when the cached list is null. Changes in the
        // database after that are not seen until resetActivityList is called.
        if (activityList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityDao targetDao = daoSession.getActivityDao();
            List<Activity> activityListNew = targetDao._queryPayType_ActivityList(id);
            synchronized (this) {
                // Checked again under the lock so that if another thread stored a list first, that
                // list is kept and this query's result is dropped.
                if (activityList == null) {
                    activityList = activityListNew;
                }
            }
        }
        return activityList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetActivityList() {
        activityList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PunchCoding> getPunchCodingList() {
        // Same query-once pattern as getActivityList, keyed on this id; a list stored first by
        // another thread wins.
        if (punchCodingList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchCodingDao targetDao = daoSession.getPunchCodingDao();
            List<PunchCoding> punchCodingListNew = targetDao._queryPayType_PunchCodingList(id);
            synchronized (this) {
                if (punchCodingList == null) {
                    punchCodingList = punchCodingListNew;
                }
            }
        }
        return punchCodingList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPunchCodingList() {
        punchCodingList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PayTypeGroupMembership> getPayTypeGroupMembershipList() {
        // Same query-once pattern, filled from PayTypeGroupMembershipDao for this id.
        if (payTypeGroupMembershipList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeGroupMembershipDao targetDao = daoSession.getPayTypeGroupMembershipDao();
            List<PayTypeGroupMembership> payTypeGroupMembershipListNew = targetDao._queryPayType_PayTypeGroupMembershipList(id);
            synchronized (this) {
                if (payTypeGroupMembershipList == null) {
                    payTypeGroupMembershipList = payTypeGroupMembershipListNew;
                }
            }
        }
        return payTypeGroupMembershipList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPayTypeGroupMembershipList() {
        payTypeGroupMembershipList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Time> getTimeList() {
        // Same query-once pattern, filled from TimeDao for this id.
        if (timeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeDao targetDao = daoSession.getTimeDao();
            List<Time> timeListNew = targetDao._queryPayType_TimeList(id);
            synchronized (this) {
                if (timeList == null) {
                    timeList = timeListNew;
                }
            }
        }
        return timeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTimeList() {
        timeList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TimeSummary> getTimeSummaryList() {
        // Same query-once pattern, filled from TimeSummaryDao for this id.
        if (timeSummaryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSummaryDao targetDao = daoSession.getTimeSummaryDao();
            List<TimeSummary> timeSummaryListNew = targetDao._queryPayType_TimeSummaryList(id);
            synchronized (this) {
                if (timeSummaryList == null) {
                    timeSummaryList = timeSummaryListNew;
                }
            }
        }
        return timeSummaryList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTimeSummaryList() {
        timeSummaryList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until __setDaoSession has received a non-null session.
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

    public long save() throws Exception {
        // Example: with id null, insertOrReplace returns a row id such as 12, which is stored in
        // id, so the next call updates row 12. This relies on __setDaoSession having already set
        // myDao.
        if (id != null && id > 0) myDao.update(this);
        else id = myDao.insertOrReplace(this);
        return id;
    }

    @Override
    public long save(IBaseDAO entityDao) throws Exception {
        Exception ex = new Exception();
        if (entityDao == null || !(entityDao instanceof PayTypeDao)) {
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require PayTypeDao");
        }
        PayTypeDao dao = (PayTypeDao) entityDao;
        // an existing row with the same server key is updated instead of inserting a duplicate
        List<PayType> activityList = dao.queryRaw("WHERE " + PayTypeDao.Properties.ServerKey.columnName + " = ?", this.getServerKey());
        if (activityList != null && activityList.size() != 0) {
            // When several rows share the server key, only the first returned is used; its id is
            // copied onto this object before the update.
            Long id = activityList.get(0).getId();
            setId(id);
            dao.update(this);
            return id;
        }
        // No row has this server key, so a new row is written and its id is returned.
        return dao.insertOrReplace(this);
    }

    /**
     * Merges a server payload into this object. A missing key keeps the current value, and an
     * unset Boolean or number falls back to the defaults written here. Example: {"Name":"X"} on a
     * new object gives name "X", isActive true, isArchived false, version 0, order 0 and
     * includeTotals true. An exception is logged and leaves any fields assigned before it.
     */
    public void fromJson(JSONObject objPayType) {
        try {
            // The server's "Id" field is the server key, not the local row id.
            serverKey = optText(objPayType, "Id", serverKey);
            name = optText(objPayType, "Name", name);
            code = optText(objPayType, "Code", code);
            // optBoolean and the optLong/optInt calls below return the given fallback when the key
            // is missing, so the current value, or its default when unset, survives.
            isActive = objPayType.optBoolean("IsActive", isActive == null ? true : isActive);
            isArchived = objPayType.optBoolean("IsArchived", isArchived == null ? false : isArchived);
            version = objPayType.optLong("Version", version == null ? 0 : version);
            precision = optText(objPayType, "Precision", precision);
            color = optText(objPayType, "DefaultColor", color);
            desc = optText(objPayType, "Description", desc);
            abbrevation = optText(objPayType, "Abbreviation", abbrevation);
            order = objPayType.optInt("GlobalOrder", order == null ? 0 : order);
            includeTotals = objPayType.optBoolean("ShouldIncludeInTotals", includeTotals == null ? true : includeTotals);
        } catch (Exception ex) {
            LogUtility.printErrorMessage("Agreement", ex);
        }
    }

    /**
     * Reads a text field: a missing key returns the fallback, an explicit JSON null returns Java
     * null, and any other value is converted by optString. Example: with code "A", {} keeps "A"
     * and {"Code":null} clears it to null.
     */
    private static String optText(JSONObject json, String key, String fallback) {
        if (!json.has(key)) return fallback;
        return json.isNull(key) ? null : json.optString(key, fallback);
    }
}
