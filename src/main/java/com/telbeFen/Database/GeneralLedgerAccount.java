package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Ledger account kept in sync with the server: serverKey holds the server's "Id", id is the local
 * row key, and parentId links to another account to form a hierarchy.
 */
public class GeneralLedgerAccount extends BaseEntity {

    /**
     * The JSON "Id" maps to serverKey, not to the local id.
     */
    @JsonProperty("Id")
    private String serverKey;
    private Long id;
    /**
     * Primitive, so it is never null; an account without a parent holds 0.
     */
    private long parentId;
    private Long timeSettingId;
    private Long groupPermissionId;
    @JsonProperty("Code")
    private String code;
    @JsonProperty("IsActive")
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Version")
    private Long version;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient GeneralLedgerAccountDao myDao;

    private GeneralLedgerAccount parent;
    /**
     * The parentId the cached parent was loaded for; getParent reloads when it differs from
     * parentId.
     */
    private Long parentGeneralLedgerAccount__resolvedKey;

    private List<GeneralLedgerAccount> subGeneralLedgerAccounts;
    private TimeSetting timeSetting;
    private Long timeSetting__resolvedKey;

    private List<GeneralLedgerAccountManager> generalLedgerAccountManagerList;
    private List<GroupPermission> groupPermissionList;
    private List<PunchCoding> punchCodingList;
    private List<Time> timeList;
    private List<TimeCard> timeCardList;
    private List<EquipmentComment> equipmentCommentList;
    private List<EquipmentTime> equipmentTimeList;
    private List<EquipmentTimeCard> equipmentTimeCardList;

    public GeneralLedgerAccount() {
    }

    public GeneralLedgerAccount(Long id) {
        this.id = id;
    }

    /**
     * Argument order differs from field order: parentId and isFavorite come last.
     */
    public GeneralLedgerAccount(String serverKey, Long id, Long timeSettingId, Long groupPermissionId, String code,
            Boolean isActive, Boolean isArchived, Long lastSyncedOn, String name, Long version, long parentId,
            Boolean isFavorite) {
        this.serverKey = serverKey;
        this.id = id;
        this.timeSettingId = timeSettingId;
        this.groupPermissionId = groupPermissionId;
        this.code = code;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.version = version;
        this.parentId = parentId;
        this.isFavorite = isFavorite;
    }

    /**
     * Two accounts are equal when they share the local id or the server key.
     */
    @Override
    public boolean equals(Object o) {
        // Matches on local id first, otherwise on server key ignoring case. When neither side has
        // both an id and a non-empty key in common, the result is false, unless both are the same
        // object.
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeneralLedgerAccount)) {
            return false;
        }

        GeneralLedgerAccount generalLedgerAccount = (GeneralLedgerAccount) o;

        if (generalLedgerAccount.getId() != null && this.id != null && generalLedgerAccount.getId().equals(this.id)) {
            return true;
        } else if (!Utility.isEmpty(generalLedgerAccount.getServerKey()) && !Utility.isEmpty(this.serverKey)
                && generalLedgerAccount.getServerKey().equalsIgnoreCase(this.serverKey)) {
            return true;
        }
        return false;

    }

    /**
     * Called by the DAO when the entity is attached to a session.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is null, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getGeneralLedgerAccountDao() : null;
    }

    @Override
    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
        // Null is returned as "". Methods that format the raw field, such as getNameWithCode,
        // print "null" instead.
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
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
        return name == null ? "" : name;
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

    /**
     * Not-null value.
     */
    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    @Override
    public void onFavouriteMark() {
        Boolean previousFavorite = isFavorite;
        try {
            // Toggles the flag; null counts as not favourite, so the first mark sets true. A
            // failed save is logged and the previous flag is restored in memory.
            isFavorite = (isFavorite == null || !isFavorite);
            this.save();
        } catch (Exception ex) {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(this.getClass().getSimpleName(), ex);
        }
    }

    public String getNameWithCode() {
        // Example: code "100", name "Cash" gives "(#100) Cash".
        return String.format("(#%s) %s", code, name);
    }

    public String getNameWithCode(String d) {
        // d goes between code and name: with d " - " this gives "(#100) - Cash".
        return String.format("(#%s)%s%s", code, d, name);
    }

    public String getParentCode() {
        String parentCode = "";
        // Throws DaoException when the entity is detached.
        GeneralLedgerAccount parent = getParent();
        if (parent != null) {
            parentCode = parent.getCode();
        }
        return parentCode;
    }

    public String getDisplayName() {
        if (getParent() != null) {
            // Reads the field that the getParent call just populated.
            return String.format("%s (%s)", name, parent.getName());
        }
        return name;
    }

    public String getDisplayCode() {
        if (getParent() != null) {
            // Example: parent code "100", own code "110" gives "#100 > #110".
            return String.format("#%s > #%s", parent.getCode(), code);
        }
        return code;
    }

    public String displayValue() {
        return displayValue(">");
    }

    public String displayValue(String delimiter) {
        // With no parent, or a parent with an empty code, only this account is shown.
        if (getParent() == null || Utility.isEmpty(parent.getCode())) {
            return String.format("(#%s) %s", code, name);
        }
        if (delimiter != null) {
            // parent first, then this account
            return String.format("(#%s) %s %s (#%s) %s", parent.getCode(), parent.getName(), delimiter, code, name);
        }
        // Without a delimiter only the parent is shown, e.g. "(#100) Assets".
        return String.format("(#%s) %s", parent.getCode(), parent.getName());
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public GeneralLedgerAccount getParent() {
        // The DAO load runs outside the lock; only the paired assignment of parent and resolved
        // key is synchronized, so the two never disagree.
        long __key = this.parentId;
        if (parentGeneralLedgerAccount__resolvedKey == null || !parentGeneralLedgerAccount__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralLedgerAccountDao targetDao = daoSession.getGeneralLedgerAccountDao();
            GeneralLedgerAccount parentNew = targetDao.load(__key);
            synchronized (this) {
                parent = parentNew;
                parentGeneralLedgerAccount__resolvedKey = __key;
            }
        }
        return parent;
    }

    public void setParent(GeneralLedgerAccount parent) {
        if (parent == null) {
            // parentId is primitive, so a null parent cannot be represented.
            throw new DaoException("To-one property 'parentId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.parent = parent;
            // The parent must already have an id; a null id fails here with a NullPointerException
            // on unboxing.
            parentId = parent.getId();
            parentGeneralLedgerAccount__resolvedKey = parentId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GeneralLedgerAccount> getSubGeneralLedgerAccounts() {
        if (subGeneralLedgerAccounts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<GeneralLedgerAccount> subGeneralLedgerAccountsNew = daoSession.getGeneralLedgerAccountDao()
                    ._queryGeneralLedgerAccount_SubGeneralLedgerAccount(id);
            synchronized (this) {
                if (subGeneralLedgerAccounts == null) {
                    subGeneralLedgerAccounts = subGeneralLedgerAccountsNew;
                }
            }
        }
        return subGeneralLedgerAccounts;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    synchronized public void resetSubSubGeneralLedgerAccounts() {
        subGeneralLedgerAccounts = null;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TimeSetting getTimeSetting() {
        Long __key = this.timeSettingId;
        // A null timeSettingId leaves the resolved key null, so it is looked up again on every
        // call.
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
        synchronized (this) {
            this.timeSetting = timeSetting;
            // Setting null clears both the id and the resolved key.
            timeSettingId = timeSetting == null ? null : timeSetting.getId();
            timeSetting__resolvedKey = timeSettingId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GeneralLedgerAccountManager> getGeneralLedgerAccountManagerList() {
        if (generalLedgerAccountManagerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<GeneralLedgerAccountManager> generalLedgerAccountManagerListNew = daoSession
                    .getGeneralLedgerAccountManagerDao()._queryGeneralLedgerAccount_GeneralLedgerAccountManagerList(id);
            synchronized (this) {
                if (generalLedgerAccountManagerList == null) {
                    generalLedgerAccountManagerList = generalLedgerAccountManagerListNew;
                }
            }
        }
        return generalLedgerAccountManagerList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    synchronized public void resetGeneralLedgerAccountManagerList() {
        generalLedgerAccountManagerList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GroupPermission> getGroupPermissionList() {
        if (groupPermissionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<GroupPermission> groupPermissionListNew = daoSession.getGroupPermissionDao()
                    ._queryGeneralLedgerAccount_GroupPermissionList(id);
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
    synchronized public void resetGroupPermissionList() {
        groupPermissionList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PunchCoding> getPunchCodingList() {
        if (punchCodingList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<PunchCoding> punchCodingListNew = daoSession.getPunchCodingDao()
                    ._queryGeneralLedgerAccount_PunchCodingList(id);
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
    synchronized public void resetPunchCodingList() {
        punchCodingList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Time> getTimeList() {
        if (timeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<Time> timeListNew = daoSession.getTimeDao()._queryGeneralLedgerAccount_TimeList(id);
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
    synchronized public void resetTimeList() {
        timeList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TimeCard> getTimeCardList() {
        if (timeCardList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<TimeCard> timeCardListNew = daoSession.getTimeCardDao()._queryGeneralLedgerAccount_TimeCardList(id);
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
    synchronized public void resetTimeCardList() {
        timeCardList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EquipmentComment> getEquipmentCommentList() {
        if (equipmentCommentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<EquipmentComment> equipmentCommentListNew = daoSession.getEquipmentCommentDao()
                    ._queryGeneralLedgerAccount_EquipmentCommentList(id);
            synchronized (this) {
                if (equipmentCommentList == null) {
                    equipmentCommentList = equipmentCommentListNew;
                }
            }
        }
        return equipmentCommentList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    synchronized public void resetEquipmentCommentList() {
        equipmentCommentList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EquipmentTime> getEquipmentTimeList() {
        if (equipmentTimeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<EquipmentTime> equipmentTimeListNew = daoSession.getEquipmentTimeDao()
                    ._queryGeneralLedgerAccount_EquipmentTimeList(id);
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
    synchronized public void resetEquipmentTimeList() {
        equipmentTimeList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<EquipmentTimeCard> getEquipmentTimeCardList() {
        if (equipmentTimeCardList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<EquipmentTimeCard> equipmentTimeCardListNew = daoSession.getEquipmentTimeCardDao()
                    ._queryGeneralLedgerAccount_EquipmentTimeCardList(id);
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
    synchronized public void resetEquipmentTimeCardList() {
        equipmentTimeCardList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public long save() throws Exception {
        // A positive id means the row exists and is updated; a null or non-positive id inserts and
        // takes the new row id. myDao must be set, i.e. the entity must be attached.
        if (this.id != null && this.id > 0) {
            myDao.update(this);
        } else {
            this.id = myDao.insertOrReplace(this);
        }
        return this.id;
    }

    @Override
    public long save(IBaseDAO baseDAO) throws Exception {
        Exception ex = new Exception();
        // Only a GeneralLedgerAccountDao is accepted; anything else, including null, throws
        // IllegalAccessException.
        if (baseDAO == null || !(baseDAO instanceof GeneralLedgerAccountDao)) {
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require GeneralLedgerAccountDao");
        }

        GeneralLedgerAccountDao dao = (GeneralLedgerAccountDao) baseDAO;

        String serverKey = this.getServerKey();

        // Rows are matched by server key, so repeated syncs of the same server record update the
        // same local row instead of duplicating it.
        String whereClause = "WHERE " + GeneralLedgerAccountDao.Properties.ServerKey.columnName + " = ?";
        List<GeneralLedgerAccount> generalLedgerAccountList = dao.queryRaw(whereClause, serverKey);

        long id;

        // If there is no match, insert. Otherwise adopt the first match's id and update; if
        // several rows share the key, only that one is written.
        if (generalLedgerAccountList == null || generalLedgerAccountList.size() == 0) {
            id = dao.insertOrReplace(this); // Insert
        } else {
            id = generalLedgerAccountList.get(0).getId();
            this.setId(id);
            dao.update(this); // update
        }

        return id;

    }

    @Override
    public String getDesc() {
        return null;
    }

    public void fromJson(JSONObject jsonObject) {
        try {
            // Each optX call falls back to the current value, so keys absent from the JSON leave
            // fields unchanged.
            serverKey = jsonObject.optString("Id", serverKey);
            code = jsonObject.optString("Code", code);
            name = jsonObject.optString("Name", name);
            // When both the key and the field are missing, the defaults are active true, archived
            // false and version 0.
            isActive = jsonObject.optBoolean("IsActive", isActive != null ? isActive : true);
            isArchived = jsonObject.optBoolean("IsArchived", isArchived != null ? isArchived : false);
            version = jsonObject.optLong("Version", version != null ? version : 0);
            String parentIdString = jsonObject.optString("ParentId", null);
            if (!Utility.isEmpty(parentIdString)) {
                GeneralLedgerAccount parent = DaoHelper.getInstance().getGeneralLedgerAccount(parentIdString);
                // A parent that was never synced (lastSyncedOn null or 0) is filled from
                // ParentName and ParentCode and stamped as synced, so later imports leave it as
                // is.
                if (parent.getLastSyncedOn() == null || parent.getLastSyncedOn() == 0) {
                    parent.setName(jsonObject.optString("ParentName", null));
                    parent.setCode(jsonObject.optString("ParentCode", null));
                    parent.setIsActive(true);
                    parent.setIsArchived(false);
                    parent.setLastSyncedOn(DateConversion.getCurrentDate());
                    parent.save();
                }
                // Unboxed into the primitive parentId; the parent must have an id after save.
                parentId = parent.getId();
            }

        } catch (Exception ex) {
            // Any failure is only logged; fields assigned before it keep their new values.
            LogUtility.printErrorMessage(GeneralLedgerAccount.class.getSimpleName(), ex);
        }
    }

}
