/*
 * Holds one job row for greenDAO storage and for exchange with a server; Jackson annotations and
 * fromJson map server field names such as Id, Code and PostalCode onto local columns. A DaoSession
 * must be attached through __setDaoSession before the relation getters, delete, update, refresh or
 * the no-argument save are used; without it they throw DaoException or fail on the null DAO. The
 * parent job, the time setting and nine child lists load lazily from that session and stay cached
 * in fields until their key changes or a reset clears them. Display helpers build labels from the
 * code, name, status and parent job, and the two save paths choose between insert and update by
 * local id or by server key.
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
 * A Job can point to a parent Job through parentId and to a TimeSetting through timeSettingId;
 * both ids are primitive longs, so an unset reference reads as 0, never null.
 */
public class Job extends BaseEntity {

    //columns
    private Long id;

    /**
     * Server-side identity of the job: equals compares it ignoring case, and save(IBaseDAO) looks
     * up an existing local row by it.
     */
    @JsonProperty("Id")
    private String serverKey;

    /**
     * Local id of the parent job; fromJson sets it to 0 when the server sends no parent key, and
     * getParent loads whatever value is stored here.
     */
    private long parentId;
    private Job parent;
    private long timeSettingId;
    private TimeSetting timeSetting;

    private long groupPermissionId;


    /**
     * Server key of the parent; fromJson turns it into a local row and parentId only when
     * includeParent is true.
     */
    @JsonProperty("ParentId")
    private String parentServerKey;
    @JsonProperty("ParentCode")
    private String parentCode;

    @JsonProperty("Address1")
    private String address1;
    private String address2;
    private String address3;
    private String address4;

    @JsonProperty("City")
    private String city;

    @JsonProperty("Code")
    private String code;
    private String desc;

    @JsonProperty("IsActive")
    private Boolean isActive;

    @JsonProperty("IsArchived")
    private Boolean isArchived;

    private Long lastSyncedOn;

    @JsonProperty("Latitude")
    private Float latitude;

    @JsonProperty("Longitude")
    private Float longitude;

    @JsonProperty("Name")
    private String name;

    private String state;

    @JsonProperty("Status")
    private String status;

    @JsonProperty("Version")
    private Long version;

    @JsonProperty("PostalCode")
    private String zip;

    private List<CostCode> costCodeList;

    private List<GroupPermission> groupPermissionList;

    private List<Job> subJobs;

    private List<JobManager> jobManagerList;

    private List<PunchCoding> punchCodingList;

    private List<Time> timeList;

    private List<TimeCard> timeCardList;

    private List<EquipmentTime> equipmentTimeList;

    private List<EquipmentTimeCard> equipmentTimeCardList;

    private List<Employee> employeeList;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient JobDao myDao;

    /**
     * The parentId value for which parent was last loaded; null means never loaded, and any
     * mismatch with parentId makes getParent query again.
     */
    private Long parent__resolvedKey;


    /**
     * The timeSettingId value for which timeSetting was last loaded, used the same way as
     * parent__resolvedKey.
     */
    private Long timeSetting__resolvedKey;


    /**
     * Copies every value as given, with no defaults; the getters turn a null code, name or parent
     * code into an empty string and a null isActive into true. isFavorite is stored in the field
     * inherited from the superclass.
     */
    public Job(Long id, String serverKey, long parentId, long timeSettingId, long groupPermissionId,
                 String parentServerKey, String parentCode, String address1, String address2, String address3,
                 String address4, String city, String code, String desc, Boolean isActive, Boolean isArchived,
                 Long lastSyncedOn, Float latitude, Float longitude, String name, String state, String status,
                 Long version, String zip, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.parentId = parentId;
        this.timeSettingId = timeSettingId;
        this.groupPermissionId = groupPermissionId;
        this.parentServerKey = parentServerKey;
        this.parentCode = parentCode;
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
        this.address4 = address4;
        this.city = city;
        this.code = code;
        this.desc = desc;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.state = state;
        this.status = status;
        this.version = version;
        this.zip = zip;
        this.isFavorite = isFavorite;
    }

    /**
     * Creates an empty job with no DAO session; relation getters throw until __setDaoSession has
     * run.
     */
    public Job() {
    }

    public Job(Long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Job)) {
            return false;
        }
        Job other = (Job) object;

        if (id != null && other.getId() != null && other.getId().longValue() == id.longValue())
            return true;
        return !Utility.isEmpty(serverKey) && serverKey.equalsIgnoreCase(other.getServerKey());
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao backs delete, update, refresh and the no-argument save; a null session leaves it
        // null, which detaches the entity.
        myDao = daoSession != null ? daoSession.getJobDao() : null;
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

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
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

    public String getParentServerKey() {
        return parentServerKey;
    }

    public void setParentServerKey(String parentServerKey) {
        this.parentServerKey = parentServerKey;
    }

    public String getParentCode() {
        // Never returns null: a missing parent code reads as an empty string.
        return (this.parentCode == null) ? "" : this.parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getAddress4() {
        return address4;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getCode() {
        // Returns an empty string for a null code; the format helpers below read the field
        // directly and so print null instead.
        return (this.code == null) ? "" : this.code;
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
        // A null flag counts as active, matching the true default that fromJson uses when the flag
        // is missing.
        return (this.isActive == null) ? true : this.isActive;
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

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    @Override
    public String getName() {
        // Returns an empty string for a null name; getDisplayName and the format helpers read the
        // field directly instead.
        return (this.name == null) ? "" : this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public void onFavouriteMark() {
        // The old value is kept so that a failed save can put the flag back.
        Boolean previousFavorite = isFavorite;
        try {
            // Flips the flag and treats null as not yet favorite: null and false become true, true
            // becomes false.
            isFavorite = (isFavorite == null) || !isFavorite;
            // save() uses myDao, so on a detached entity the resulting exception is caught below
            // and the flag restored.
            save();
        } catch (Exception e) {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
        }
    }

    public String getNameWithCode() {
        // Example: code "A12" and name "Main Street" give "(#A12) Main Street"; a null code
        // appears as the text null because the field is read directly.
        return String.format("(#%s) %s", this.code, this.name);
    }

    public String getNameWithCode(String desc) {
        // No spaces are added here, so desc supplies the separator between code and name. Example:
        // desc " - " gives "(#A12) - Main Street".
        return String.format("(#%s)%s%s", this.code, desc, this.name);
    }

    public String getDisplayStatus() {
        // status must hold a decimal integer; null or non-numeric text makes parseInt throw
        // NumberFormatException to the caller. Example: "3" gives Closed, "7" gives Unknown.
        switch (Integer.parseInt(this.status)) {
            case 1:
                return "Unstarted";
            case 2:
                return "InProgress";
            case 3:
                return "Closed";
            case 4:
                return "Completed";
            default:
                return "Unknown";
        }
    }

    public String getDisplayName() {
        // getParent() loads and stores this.parent, so the field read right after it holds the
        // resolved parent. Example: name "Phase 2" under parent "Tower" gives "Phase 2 (Tower)".
        // Like the other display helpers, this can throw DaoException on a detached job.
        return (getParent() != null) ? String.format("%s (%s)", this.name
                , this.parent.getName()) : this.name;
    }

    public String getDisplayCode() {
        // Example: parent code "T1" and own code "P2" give "#T1 > #P2"; without a parent the raw
        // own code is returned, which may be null.
        return (getParent() != null) ? String.format("#%s > #%s", this.parent.getCode(),
                this.code) : this.code;
    }

    public String displayValue() {
        // Same as displayValue(null), so a job with a coded parent shows only the parent's code
        // and name.
        return displayValue(null);
    }

    public String displayValue(String desc) {
        // The parent branch is taken only when the parent exists and its code is non-empty;
        // otherwise the job's own code and name are shown.
        if (getParent() != null && !Utility.isEmpty(this.parent.getCode())) {
            // Example with desc "/": parent T1 Tower and child P2 Phase give "(#T1) Tower / (#P2)
            // Phase".
            if (desc != null)
                return String.format("(#%s) %s %s (#%s) %s",
                        this.parent.getCode(), this.parent.getName(), desc, this.code, this.name);
            // Without desc only the parent is shown, and the job's own code and name are left out.
            return String.format("(#%s) %s", this.parent.getCode(), this.parent.getName());
        }
        return String.format("(#%s) %s", this.code, this.name);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Job getParent() {
        // parentId is read once so that the check, the load and the recorded key all use the same
        // value.
        long __key = this.parentId;
        // Queries only when nothing has been resolved yet or parentId has changed since the last
        // load; otherwise the cached parent, possibly null, is returned.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            // The load runs outside the lock, and the synchronized block then publishes the result
            // and its key together.
            Job parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setParent(Job parent) {
        if (parent == null) {
            throw new DaoException(
                    "To-one property 'parentId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.parent = parent;
            // parent.getId() is unboxed into the primitive parentId, so a parent that has not been
            // saved yet (null id) throws NullPointerException.
            parentId = parent.getId();
            // Marks the given parent as resolved, so the next getParent returns it without a
            // query.
            parent__resolvedKey = parentId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TimeSetting getTimeSetting() {
        // Same lazy pattern as getParent, keyed on timeSettingId and loaded through
        // TimeSettingDao.
        long __key = this.timeSettingId;
        if (timeSetting__resolvedKey == null
                || !timeSetting__resolvedKey.equals(__key)) {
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setTimeSetting(TimeSetting timeSetting) {
        if (timeSetting == null) {
            throw new DaoException(
                    "To-one property 'timeSettingId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.timeSetting = timeSetting;
            // The id is unboxed here as well, so a TimeSetting with a null id throws
            // NullPointerException.
            timeSettingId = timeSetting.getId();
            timeSetting__resolvedKey = timeSettingId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CostCode> getCostCodeList() {
        // Queries by this job's local id, which is null on an unsaved job; the list is cached
        // until resetCostCodeList, so later database changes are not seen before then.
        if (costCodeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CostCodeDao targetDao = daoSession.getCostCodeDao();
            List<CostCode> costCodeListNew = targetDao
                    ._queryJob_CostCodeList(id);
            synchronized (this) {
                // Rechecked inside the lock: if another thread stored a list first, that list is
                // kept and this query's result is dropped, so all callers share one list object.
                if (costCodeList == null) {
                    costCodeList = costCodeListNew;
                }
            }
        }
        return costCodeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetCostCodeList() {
        // Only clears the cache; nothing is written to the database.
        costCodeList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GroupPermission> getGroupPermissionList() {
        // Same lazy, locked caching as getCostCodeList, filled through GroupPermissionDao with
        // this job's id.
        if (groupPermissionList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupPermissionDao targetDao = daoSession.getGroupPermissionDao();
            List<GroupPermission> groupPermissionListNew = targetDao
                    ._queryJob_GroupPermissionList(id);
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
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Job> getSubJobs() {
        // Same caching pattern; the query goes through JobDao with this job's own id.
        if (subJobs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            List<Job> subJobsNew = targetDao._queryJob_SubJobs(id);
            synchronized (this) {
                if (subJobs == null) {
                    subJobs = subJobsNew;
                }
            }
        }
        return subJobs;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSubJobs() {
        subJobs = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<JobManager> getJobManagerList() {
        // Same caching pattern through JobManagerDao.
        if (jobManagerList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobManagerDao targetDao = daoSession.getJobManagerDao();
            List<JobManager> jobManagerListNew = targetDao._queryJob_JobManagerList(id);
            synchronized (this) {
                if (jobManagerList == null) {
                    jobManagerList = jobManagerListNew;
                }
            }
        }
        return jobManagerList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetJobManagerList() {
        jobManagerList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PunchCoding> getPunchCodingList() {
        // Same caching pattern through PunchCodingDao.
        if (punchCodingList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchCodingDao targetDao = daoSession.getPunchCodingDao();
            List<PunchCoding> punchCodingListNew = targetDao
                    ._queryJob_PunchCodingList(id);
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
    public List<Time> getTimeList() {
        // Same caching pattern through TimeDao.
        if (timeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeDao targetDao = daoSession.getTimeDao();
            List<Time> timeListNew = targetDao._queryJob_TimeList(id);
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
    public List<TimeCard> getTimeCardList() {
        // Same caching pattern through TimeCardDao.
        if (timeCardList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeCardDao targetDao = daoSession.getTimeCardDao();
            List<TimeCard> timeCardListNew = targetDao._queryJob_TimeCardList(id);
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
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EquipmentTime> getEquipmentTimeList() {
        // Same caching pattern through EquipmentTimeDao.
        if (equipmentTimeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeDao targetDao = daoSession.getEquipmentTimeDao();
            List<EquipmentTime> equipmentTimeListNew = targetDao
                    ._queryJob_EquipmentTimeList(id);
            synchronized (this) {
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
        equipmentTimeList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EquipmentTimeCard> getEquipmentTimeCardList() {
        // Same caching pattern through EquipmentTimeCardDao.
        if (equipmentTimeCardList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeCardDao targetDao = daoSession.getEquipmentTimeCardDao();
            List<EquipmentTimeCard> equipmentTimeCardListNew = targetDao
                    ._queryJob_EquipmentTimeCardList(id);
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
        equipmentTimeCardList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Employee> getEmployeeList() {
        // Same caching pattern through EmployeeDao.
        if (employeeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDao targetDao = daoSession.getEmployeeDao();
            List<Employee> employeeListNew = targetDao
                    ._queryJob_EmployeeList(id);
            synchronized (this) {
                if (employeeList == null) {
                    employeeList = employeeListNew;
                }
            }
        }
        return employeeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetEmployeeList() {
        employeeList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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

    public boolean hasCategories() {
        try {
            // Called for its side effect of filling costCodeList, which the loop then reads
            // directly.
            getCostCodeList();

            // Returns true at the first cost code with a non-empty category list; an empty cost
            // code list gives false.
            for (CostCode code : this.costCodeList) {
                if (code.getCategoryList().size() > 0)
                    return true;
            }
        } catch (Exception e) {
            // Any failure, including a detached session, is logged and reported as false rather
            // than thrown.
            LogUtility.printErrorMessage("Job", e);
        }
        return false;
    }

    public long save() throws Exception {
        // An id above 0 means the row already exists and is updated in place; a null, zero or
        // negative id inserts instead. Both paths use myDao, so __setDaoSession must have run
        // first.
        if (id != null && id > 0) {
            myDao.update(this);
        } else
            id = myDao.insertOrReplace(this);
        return id;
    }

    @Override
    public long save(final IBaseDAO iDao) throws Exception {
        Exception e = new Exception();

        // Rejects any DAO other than JobDao, including null, with IllegalAccessException after
        // logging.
        if (iDao == null || !(iDao instanceof JobDao)) {
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require JobDao");
        }

        long id;
        final JobDao jobDao = (JobDao) iDao;
        // Matches on the server key rather than the local id, so a job received from the server
        // overwrites the local row that carries the same key.
        List<Job> jobs = jobDao.queryRaw("WHERE " + JobDao.Properties.ServerKey.columnName + " = ?", getServerKey());
        // No row has this key: insert, and the DAO assigns the id.
        if (jobs == null || jobs.size() == 0) {
            //case insert
            id = jobDao.insertOrReplace(this);
        } else {
            // A row was found: take its local id so that update writes over that row; if several
            // rows share the key, only the first one returned is updated.
            id = jobs.get(0).getId();
            this.setId(id);
            jobDao.update(this);
        }
        return id;
    }

    /**
     * Synchronized on this, the same lock that the relation getters and reset methods use.
     */
    public synchronized void fromJson(final JSONObject json, boolean includeParent) {
        try {
            // optString with the current value as fallback leaves a field unchanged when its key
            // is absent from the JSON.
            this.serverKey = json.optString("Id", this.serverKey);
            this.code = json.optString("Code", this.code);
            this.name = json.optString("Name", this.name);

            Boolean val = this.isActive;
            // Null current values fall back to defaults: active true, archived false, version 0.
            // Example: no IsActive key and a null field give true.
            this.isActive = json.optBoolean("IsActive", (val == null) ? true : val);

            val = this.isArchived;
            this.isArchived = json.optBoolean("IsArchived", (val == null) ? false : val);

            Long longVal = this.version;
            this.version = json.optLong("Version", (longVal == null) ? 0 : longVal);

            // No fallback here: a missing ParentId or ParentCode overwrites the field with the
            // empty string that optString returns by default, which the includeParent branch below
            // treats as no parent.
            this.parentServerKey = json.optString("ParentId");
            this.parentCode = json.optString("ParentCode");

            this.address1 = json.optString("Address1", this.address1);
            this.address2 = json.optString("Address2", this.address2);
            this.address3 = json.optString("Address3", this.address3);
            this.address4 = json.optString("Address4", this.address4);

            this.city = json.optString("City", this.city);
            this.status = json.optString("Status", this.status);
            this.zip = json.optString("PostalCode", this.zip);


            Float val2 = this.latitude;
            // Read as a double and narrowed to float; with no key and no current value the
            // coordinate becomes 0.
            this.latitude = (float) json.optDouble("Latitude",
                    (val2 == null) ? 0 : val2.floatValue());


            val2 = this.longitude;
            this.longitude = (float) json.optDouble("Longitude",
                    (val2 == null) ? 0 : val2.floatValue());

            // When includeParent is false the parent fields stay as they were, even if ParentId
            // changed above.
            if (includeParent) {
                if (!Utility.isEmpty(this.parentServerKey)) {
                    // Looks up the parent by its server key through DaoHelper; if that yields
                    // null, the next line throws, the catch below ends the update, and parentId
                    // keeps its old value.
                    this.parent = DaoHelper.getInstance().getJob(this.parentServerKey);
                    this.parentId = this.parent.getId();
                } else {
                    // this.parent is set without touching parent__resolvedKey, so a later
                    // getParent compares the keys and may query again.
                    this.parent = null;
                    this.parentId = 0;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed; fields assigned before the failure keep their
            // new values.
            LogUtility.printErrorMessage("Job", e);
        }
    }
}
