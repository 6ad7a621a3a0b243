package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class LaborUnionClass extends BaseEntity  {

    /**
     * Local row key, separate from serverKey, which holds the server's "Id".
     */
    private Long id;
    @JsonProperty("Id")
    private String serverKey;
    /**
     * Fields without a JSON name are local-only: relation ids and lastSyncedOn are kept on the
     * device and not read from the payload by Jackson.
     */
    private long laborUnionLocalRelationId;
    private long timeSettingId;
    private long groupPermissionId;
    @JsonProperty("Code")
    private String code;
    @JsonProperty("Description")
    private String desc;
    @JsonProperty("IsArchived")
    private Boolean isArchived;
    private Long lastSyncedOn;
    @JsonProperty("UnionLocalId")
    private String laborUnionLocalServerKey;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Version")
    private Long version;
    @JsonProperty("IsActive")
    private Boolean isActive;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LaborUnionClassDao myDao;

    private LaborUnionLocal laborUnionLocal;
    private Long laborUnionLocal__resolvedKey;

    private TimeSetting timeSetting;
    private Long timeSetting__resolvedKey;

    private List<Employee> employeeLaborUnionClasses;
    private List<GroupPermission> groupPermissionList;
    private List<PunchCoding> punchCodingList;
    private List<Time> timeList;
    private List<TimeCard> timeCardList;
    private List<TimeSummary> timeSummaryList;

    public LaborUnionClass() {
    }

    public LaborUnionClass(Long id) {
        this.id = id;
    }

    /**
     * isFavorite is kept in a field this class does not declare.
     */
    public LaborUnionClass(Long id, String serverKey, long laborUnionLocalRelationId, long timeSettingId, long groupPermissionId, String code, String desc, Boolean isArchived, Long lastSyncedOn, String laborUnionLocalServerKey, String name, Long version, Boolean isActive, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.laborUnionLocalRelationId = laborUnionLocalRelationId;
        this.timeSettingId = timeSettingId;
        this.groupPermissionId = groupPermissionId;
        this.code = code;
        this.desc = desc;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.laborUnionLocalServerKey = laborUnionLocalServerKey;
        this.name = name;
        this.version = version;
        this.isActive = isActive;
        this.isFavorite = isFavorite;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getLaborUnionClassDao() : null;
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

    public long getLaborUnionLocalRelationId() {
        return laborUnionLocalRelationId;
    }

    public void setLaborUnionLocalRelationId(long laborUnionLocalRelationId) {
        this.laborUnionLocalRelationId = laborUnionLocalRelationId;
    }

    public long getTimeSettingId() {
        return timeSettingId;
    }

    public void setTimeSettingId(long timeSettingId) {
        this.timeSettingId = timeSettingId;
    }

    public long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(long groupPermissionId) {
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

    public String getLaborUnionLocalServerKey() {
        return laborUnionLocalServerKey;
    }

    public void setLaborUnionLocalServerKey(String laborUnionLocalServerKey) {
        this.laborUnionLocalServerKey = laborUnionLocalServerKey;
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

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /** Toggles the favourite flag and persists it. */
    @Override
    public void onFavouriteMark() {
        Boolean previous = isFavorite;
        try {
            // A null flag counts as false, so the first call marks the entity as a favourite.
            isFavorite = isFavorite == null || !isFavorite;
            save();
        } catch (Exception e) {
            // The flag is restored, so the refreshed list shows the stored state.
            isFavorite = previous;
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnionLocal getLaborUnionLocal() {
        long __key = this.laborUnionLocalRelationId;
        // The cache is keyed by the relation id, so changing laborUnionLocalRelationId directly
        // makes the next call reload instead of returning the stale object.
        if (laborUnionLocal__resolvedKey == null || !laborUnionLocal__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionLocalDao targetDao = daoSession.getLaborUnionLocalDao();
            LaborUnionLocal laborUnionLocalNew = targetDao.load(__key);
            // The load runs outside the lock; only the pair of cached fields is updated together,
            // so they always describe the same key.
            synchronized (this) {
                laborUnionLocal = laborUnionLocalNew;
            	laborUnionLocal__resolvedKey = __key;
            }
        }
        return laborUnionLocal;
    }

    public void setLaborUnionLocal(LaborUnionLocal laborUnionLocal) {
        if (laborUnionLocal == null) {
            throw new DaoException("To-one property 'laborUnionLocalRelationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.laborUnionLocal = laborUnionLocal;
            // Unboxes the target's id, so the target must already have one; setting resolvedKey
            // too keeps the next get from reloading it.
            laborUnionLocalRelationId = laborUnionLocal.getId();
            laborUnionLocal__resolvedKey = laborUnionLocalRelationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TimeSetting getTimeSetting() {
        long __key = this.timeSettingId;
        // Same keyed cache as getLaborUnionLocal; editing timeSettingId forces a reload.
        if (timeSetting__resolvedKey == null || !timeSetting__resolvedKey.equals(__key)) {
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
        if (timeSetting == null) {
            throw new DaoException("To-one property 'timeSettingId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.timeSetting = timeSetting;
            // The target must already carry an id, since it is unboxed into the primitive
            // timeSettingId.
            timeSettingId = timeSetting.getId();
            timeSetting__resolvedKey = timeSettingId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Employee> getEmployeeLaborUnionClasses() {
        if (employeeLaborUnionClasses == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDao targetDao = daoSession.getEmployeeDao();
            // Queries by this entity's local id, not serverKey, so an unsaved entity gets the rows
            // linked to a null id.
            List<Employee> employeeLaborUnionClassesNew = targetDao._queryLaborUnionClass_EmployeeLaborUnionClasses(id);
            synchronized (this) {
                // Checked again under the lock: if two threads query at once, the first list
                // stored wins and the other result is dropped.
                if(employeeLaborUnionClasses == null) {
                    employeeLaborUnionClasses = employeeLaborUnionClassesNew;
                }
            }
        }
        return employeeLaborUnionClasses;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEmployeeLaborUnionClasses() {
        employeeLaborUnionClasses = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupPermission> getGroupPermissionList() {
        if (groupPermissionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupPermissionDao targetDao = daoSession.getGroupPermissionDao();
            List<GroupPermission> groupPermissionListNew = targetDao._queryLaborUnionClass_GroupPermissionList(id);
            synchronized (this) {
                if(groupPermissionList == null) {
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
            List<PunchCoding> punchCodingListNew = targetDao._queryLaborUnionClass_PunchCodingList(id);
            synchronized (this) {
                if(punchCodingList == null) {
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
            List<Time> timeListNew = targetDao._queryLaborUnionClass_TimeList(id);
            synchronized (this) {
                if(timeList == null) {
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
            List<TimeCard> timeCardListNew = targetDao._queryLaborUnionClass_TimeCardList(id);
            synchronized (this) {
                if(timeCardList == null) {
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
    public List<TimeSummary> getTimeSummaryList() {
        if (timeSummaryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSummaryDao targetDao = daoSession.getTimeSummaryDao();
            List<TimeSummary> timeSummaryListNew = targetDao._queryLaborUnionClass_TimeSummaryList(id);
            synchronized (this) {
                if(timeSummaryList == null) {
                    timeSummaryList = timeSummaryListNew;
                }
            }
        }
        return timeSummaryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTimeSummaryList() {
        timeSummaryList = null;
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

    /**
     * An id that is null, zero or negative counts as new and takes the key from insertOrReplace; a
     * positive id is updated. Both paths need myDao, which only __setDaoSession sets.
     */
    public long save() throws Exception {
        if(id!=null && id>0)
            myDao.update(this);
        else
            id = myDao.insertOrReplace(this);
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        long id;
        Exception e = new Exception();
        // Only a LaborUnionClassDao can run the serverKey query and typed update below; any other
        // dao or null is rejected before anything is written.
        if(dao==null || !(dao instanceof LaborUnionClassDao)){
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require LaborUnionClassDao");
        }
        LaborUnionClassDao objectDAO = (LaborUnionClassDao) dao;
        // Matches rows by serverKey rather than the local id, so a record from the server reuses
        // the local id of an existing row and is updated in place. With duplicate server keys the
        // first row returned wins; with none it is inserted.
        List<LaborUnionClass> list = objectDAO.queryRaw("WHERE " +
                LaborUnionClassDao.Properties.ServerKey.columnName + " = ?", getServerKey());
        if(list!=null && list.size()!=0){
            id = list.get(0).getId();
            setId(id);
            objectDAO.update(this);
        }
        else
            id = objectDAO.insertOrReplace(this);
        return id;
    }

    /**
     * A missing key keeps the current value, because each current value is passed as the default.
     * With syncLocalUnion true the union-local relation is left alone.
     */
    public void fromJson(JSONObject object, boolean syncLocalUnion){
        try {
            serverKey = object.optString("Id",serverKey);
            code = object.optString("Code",code);
            name = object.optString("Name",name);
            desc = object.optString("Description",desc);
            // A null current value falls back to active, not archived and version 0, so a sparse
            // payload never leaves these fields null.
            isActive = object.optBoolean("IsActive",isActive == null? true:isActive);
            isArchived = object.optBoolean("IsArchived",isArchived == null?false:isArchived);
            version = object.optLong("Version",version==null?0:version);
            if(!syncLocalUnion) {
                // No fallback is given here, so a missing UnionLocalId reads as empty and clears
                // the relation below.
                laborUnionLocalServerKey = object.optString("UnionLocalId");
                if (!Utility.isEmpty(laborUnionLocalServerKey)) {
                    // The relation id is taken from the looked-up local row, so the union local
                    // must already be stored. If the lookup throws, the catch below swallows it.
                    laborUnionLocal = DaoHelper.getInstance().getLaborUnionLocal(laborUnionLocalServerKey);
                    laborUnionLocalRelationId = laborUnionLocal.getId();
                } else {
                    laborUnionLocal = null;
                    // Zero marks "no union local", because this relation id is a primitive long
                    // and cannot be null.
                    laborUnionLocalRelationId = 0;
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage("LaborUnionClass",e);
        }
    }

}
