/*
 * Holds one local labor-union record that greenDAO stores and that is filled from server JSON.
 * Scalar fields carry the row and its server data. Once a DaoSession is attached through
 * __setDaoSession, the relation getters load the linked union, the time setting and five child
 * lists through that session on first use, then cache them. save() writes through the bound DAO,
 * while save(IBaseDAO) first matches an existing row by server key and then updates it or inserts
 * a new one. fromJson merges a server object and, unless told to skip the lookup, resolves the
 * parent union by its server key into laborUnionRelationId.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class LaborUnionLocal extends BaseEntity {

    public LaborUnionLocal() {
    }

    /**
     * Sets only the local row id; every other field keeps its default, so laborUnionRelationId is
     * 0 and no relation is cached.
     */
    public LaborUnionLocal(Long id) {
        this.id = id;
    }

    /**
     * Fills every persisted column, including isFavorite; the relation caches and the DAO stay
     * unset until __setDaoSession is called.
     */
    public LaborUnionLocal(Long id, String serverKey, long laborUnionRelationId, Long timeSettingId, Long groupPermissionId, String code, String desc, String laborUnionServerKey, Boolean isActive, Long lastSyncedOn, String name, Long version, Boolean isArchived, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.laborUnionRelationId = laborUnionRelationId;
        this.timeSettingId = timeSettingId;
        this.groupPermissionId = groupPermissionId;
        this.code = code;
        this.desc = desc;
        this.laborUnionServerKey = laborUnionServerKey;
        this.isActive = isActive;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.version = version;
        this.isArchived = isArchived;
        this.isFavorite = isFavorite;
    }

    /**
     * Local row id; null or a value of 0 or less is how save() decides to insert rather than
     * update.
     */
    private Long id;

    /**
     * Server-side identity, read from the JSON key "Id"; save(IBaseDAO) matches existing rows on
     * this column, not on id.
     */
    @JsonProperty("Id")
    private String serverKey;

    /**
     * Foreign key to the parent LaborUnion; being primitive it can't hold null, and fromJson
     * stores 0 here when no union is found.
     */
    private long laborUnionRelationId;

    private Long timeSettingId;

    private Long groupPermissionId;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient LaborUnionLocalDao myDao;

    /**
     * Key the cached timeSetting was loaded for; when it differs from timeSettingId,
     * getTimeSetting() loads again.
     */
    private Long timeSetting__resolvedKey;

    /**
     * Key the cached laborUnion was loaded for; when it differs from laborUnionRelationId,
     * getLaborUnion() loads again.
     */
    private Long laborUnion__resolvedKey;

    // KEEP FIELDS - put your custom fields here
    private LaborUnion laborUnion;
    private TimeSetting timeSetting;

    /**
     * Each child list stays null until its getter first loads it, and goes back to null when its
     * reset method runs.
     */
    private List<Time> timeList;

    private List<TimeCard> timeCardList;

    private List<GroupPermission> groupPermissionList;

    private List<PunchCoding> punchCodingList;

    private List<LaborUnionClass> laborUnionClassList;

    @JsonProperty("Code")
    private String code;

    @JsonProperty("Description")
    private String desc;

    /**
     * Server key of the parent union; fromJson uses it to look up the local union and derive
     * laborUnionRelationId.
     */
    @JsonProperty("UnionId")
    private String laborUnionServerKey;

    @JsonProperty("IsActive")
    private Boolean isActive;

    private Long lastSyncedOn;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Version")
    private Long version;

    @JsonProperty("IsArchived")
    private Boolean isArchived;
    // KEEP FIELDS END

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null also clears myDao, which leaves the entity detached for delete, update and
        // refresh.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLaborUnionLocalDao() : null;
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

    public long getLaborUnionRelationId() {
        return laborUnionRelationId;
    }

    public void setLaborUnionRelationId(long laborUnionRelationId) {
        this.laborUnionRelationId = laborUnionRelationId;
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

    public String getLaborUnionServerKey() {
        return laborUnionServerKey;
    }

    public void setLaborUnionServerKey(String laborUnionServerKey) {
        this.laborUnionServerKey = laborUnionServerKey;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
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

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    // KEEP METHODS - put your custom methods here
    @Override
    public void onFavouriteMark() {
        // If no DAO is bound, save() fails inside the try, so the flag is rolled back in that case
        // as well.
        Boolean previousFavorite = isFavorite;
        try {
            // A null flag counts as unmarked, so the first call sets true. Later calls toggle:
            // true to false, false to true. Save failures are logged, and the in-memory flag is
            // restored.
            isFavorite = (isFavorite == null) || !isFavorite;
            this.save();
        } catch (Exception e) {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(this.getClass().getSimpleName(), e);
        }
    }

    public LaborUnion getLaborUnion() {
        // The primitive key is boxed here so it can be compared with the cached Long; e.g. if the
        // cache holds 7 and setLaborUnionRelationId(9) is called, the mismatch makes the next call
        // load 9.
        long __key = this.laborUnionRelationId;
        if (laborUnion__resolvedKey == null || !laborUnion__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionDao targetDao = daoSession.getLaborUnionDao();
            // If no row has this key the result is null, and that null is cached under the key, so
            // later calls return null without another query until the key changes.
            LaborUnion laborUnionNew = targetDao.load(__key);
            // Both cache fields are written together under the entity lock, while the database
            // lookup itself runs outside the lock.
            synchronized (this) {
                laborUnion = laborUnionNew;
                laborUnion__resolvedKey = __key;
            }
        }
        return laborUnion;
    }

    public void setLaborUnion(LaborUnion laborUnion) {
        // Clearing the link is not possible through this setter, because the relation id is a
        // primitive backed by a not-null column.
        if (laborUnion == null) {
            throw new DaoException("To-one property 'laborUnionRelationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.laborUnion = laborUnion;
            // The union must already have an id, since getId() is unboxed into the primitive
            // field; setting the resolved key as well lets the next getLaborUnion() return this
            // instance without a query.
            laborUnionRelationId = laborUnion.getId();
            laborUnion__resolvedKey = laborUnionRelationId;
        }
    }

    public TimeSetting getTimeSetting() {
        // Unlike the union link, this key may be null, and a null resolved key always forces a
        // load, so while timeSettingId is null every call goes back to the session and needs it
        // attached.
        Long __key = this.timeSettingId;
        if (timeSetting__resolvedKey == null || !timeSetting__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSettingDao targetDao = daoSession.getTimeSettingDao();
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
            // Null clears both the id and the cached object, which is allowed because
            // timeSettingId is a nullable Long.
            timeSettingId = timeSetting == null ? null : timeSetting.getId();
            timeSetting__resolvedKey = timeSettingId;
        }
    }

    public List<GroupPermission> getGroupPermissionList() {
        // The query runs without the lock; the second null check under the lock keeps whichever
        // list was stored first if two threads load at once.
        if (groupPermissionList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupPermissionDao targetDao = daoSession.getGroupPermissionDao();
            // Children are queried by this entity's local id, not by its server key.
            List<GroupPermission> groupPermissionListNew = targetDao._queryLaborUnionLocal_GroupPermissionList(id);
            synchronized (this) {
                if (groupPermissionList == null) {
                    groupPermissionList = groupPermissionListNew;
                }
            }
        }
        return groupPermissionList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetGroupPermissionList() {
        groupPermissionList = null;
    }

    /**
     * Same lazy pattern as the group permission list: one query by local id, then the first stored
     * list is kept until resetLaborUnionClassList().
     */
    public List<LaborUnionClass> getLaborUnionClassList() {
        if (laborUnionClassList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionClassDao targetDao = daoSession.getLaborUnionClassDao();
            List<LaborUnionClass> laborUnionClassListNew = targetDao._queryLaborUnionLocal_LaborUnionClassList(id);
            synchronized (this) {
                if (laborUnionClassList == null) {
                    laborUnionClassList = laborUnionClassListNew;
                }
            }
        }
        return laborUnionClassList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetLaborUnionClassList() {
        laborUnionClassList = null;
    }

    /**
     * Same lazy pattern: punch codings are queried once by local id and cached until
     * resetPunchCodingList().
     */
    public List<PunchCoding> getPunchCodingList() {
        if (punchCodingList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchCodingDao targetDao = daoSession.getPunchCodingDao();
            List<PunchCoding> punchCodingListNew = targetDao._queryLaborUnionLocal_PunchCodingList(id);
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
     * Same lazy pattern: time rows are queried once by local id and cached until resetTimeList().
     */
    public List<Time> getTimeList() {
        if (timeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeDao targetDao = daoSession.getTimeDao();
            List<Time> timeListNew = targetDao._queryLaborUnionLocal_TimeList(id);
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
     * Same lazy pattern: time cards are queried once by local id and cached until
     * resetTimeCardList().
     */
    public List<TimeCard> getTimeCardList() {
        if (timeCardList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeCardDao targetDao = daoSession.getTimeCardDao();
            List<TimeCard> timeCardListNew = targetDao._queryLaborUnionLocal_TimeCardList(id);
            synchronized (this) {
                if (timeCardList == null) {
                    timeCardList = timeCardListNew;
                }
            }
        }
        return timeCardList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTimeCardList() {
        timeCardList = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    /**
     * Updates when the row already has a positive id; otherwise it calls insertOrReplace and keeps
     * the returned row id, so saving the same object a second time updates instead of inserting.
     * It uses myDao directly, so __setDaoSession must have been called first.
     */
    public long save() throws Exception {
        //noinspection ConstantConditions
        if (id != null && id > 0)
            myDao.update(this);
        else
            id = myDao.insertOrReplace(this);

        return id;
    }

    @Override
    public long save(IBaseDAO daoAccess) throws Exception {
        long ret;
        // Any DAO other than LaborUnionLocalDao is rejected, because the raw query and the update
        // below need its column names and entity type.
        if (daoAccess == null || !(daoAccess instanceof LaborUnionLocalDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require EmployeeDAO");
        }
        LaborUnionLocalDao dao = (LaborUnionLocalDao) daoAccess;
        // The where clause matches the server-key column through a bound parameter; if several
        // rows share the key, the first one returned wins.
        String whereCodition = "WHERE " + LaborUnionLocalDao.Properties.ServerKey.columnName + " = ?";
        List<LaborUnionLocal> list = dao.queryRaw(whereCodition, getServerKey());
        if (list != null && list.size() != 0) {
            // Taking over the existing row's local id makes the update overwrite that row, so
            // syncing the same server record twice doesn't add a duplicate.
            ret = list.get(0).getId();
            setId(ret);
            dao.update(this);
        } else {
            // When no row has this server key, the row id returned by insertOrReplace becomes the
            // result.
            ret = dao.insertOrReplace(this);
        }

        return ret;
    }

    /**
     * Merges a server record into this entity. Each optString/optBoolean/optLong falls back to the
     * current value, so keys missing from the JSON leave the field unchanged. A union lookup that
     * finds nothing stores 0 as the relation id. Any exception is logged and swallowed, and fields
     * assigned before it keep their new values.
     */
    public void fromJson(JSONObject jsonObject, boolean avoidLookup) {
        try {
            this.serverKey = jsonObject.optString("Id", this.serverKey);
            this.code = jsonObject.optString("Code", this.code);
            this.name = jsonObject.optString("Name", this.name);
            this.desc = jsonObject.optString("Description", this.desc);
            // When a key is missing, the current value is kept and a null flag counts as active;
            // e.g. a new entity with no IsActive key comes out active.
            this.isActive = jsonObject.optBoolean("IsActive", this.isActive == null || this.isActive);
            // A null archived flag counts as false when the key is missing.
            this.isArchived = jsonObject.optBoolean("IsArchived", this.isArchived != null && this.isArchived);
            // A null version becomes 0 when the JSON has no Version key.
            this.version = jsonObject.optLong("Version", this.version == null ? 0 : this.version);

            if (!avoidLookup) {
                // org.json's optString without a fallback returns an empty string when UnionId is
                // missing, which takes the else branch and clears the link; so, unlike the fields
                // above, a missing union key is not left unchanged.
                this.laborUnionServerKey = jsonObject.optString("UnionId");
                if (!Utility.isEmpty(laborUnionServerKey)) {
                    // The union is looked up by its server key through the shared DaoHelper; a
                    // miss leaves laborUnion null and the relation id 0.
                    laborUnion = DaoHelper.getInstance().getLaborUnion(laborUnionServerKey);
                    this.laborUnionRelationId = laborUnion != null ? laborUnion.getId() : 0;
                } else {
                    laborUnion = null;
                    this.laborUnionRelationId = 0;
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage("LaborUnionLocal", e);
        }
    }
    // KEEP METHODS END
}
