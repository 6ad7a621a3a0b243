/*
 * Holds one pay type group record for a greenDAO session: a local id, the server key, checksum,
 * code, name and flags, and a required link to a TimeSetting row. Related rows are loaded lazily
 * through the DaoSession set by __setDaoSession. That call must come before any relation getter,
 * delete, update or refresh, or they throw DaoException. Sync data comes in through fromJson,
 * which overwrites only the fields present in the JSON. save(IBaseDAO) then matches an existing
 * row by server key, so repeated syncs update that row instead of adding another.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class PayTypeGroup extends BaseEntity {

    /**
     * Local primary key; save() treats null or a value of zero or less as not yet stored.
     */
    private Long id;
    @JsonProperty(value = "Id")
    private String serverKey;
    /** Not-null value. */
    private long timeSettingId;
    @JsonProperty(value = "Checksum")
    private Integer checkSum;
    private String code;
    private Boolean isArchived;
    private Long lastSyncedOn;
    @JsonProperty(value = "Name")
    private String name;

    private Boolean isActive;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PayTypeGroupDao myDao;

    private TimeSetting timeSetting;
    /**
     * Foreign key the cached timeSetting was loaded for; if it differs from timeSettingId,
     * getTimeSetting loads again, e.g. cached for 4 and timeSettingId now 7, so 7 is loaded.
     */
    private Long timeSetting__resolvedKey;

    /**
     * Null means not loaded yet or reset; the getter then queries and caches the result.
     */
    private List<PayTypeGroupAssignment> payTypeGroupAssignmentList;

    private List<PayTypeGroupMembership> payTypeGroupMembershipList;

    public PayTypeGroup() {
    }

    public PayTypeGroup(Long id) {
        this.id = id;
    }

    public PayTypeGroup(Long id, String serverKey, long timeSettingId, Integer checkSum, String code, Boolean isArchived, Long lastSyncedOn, String name, Boolean isActive, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.timeSettingId = timeSettingId;
        this.checkSum = checkSum;
        this.code = code;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.isActive = isActive;
        this.isFavorite = isFavorite;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also returns false for a null argument.
        if (!(obj instanceof PayTypeGroup)) {
            return false;
        }
        PayTypeGroup objectData = (PayTypeGroup) obj;

        // Local ids decide first, when both are set; otherwise a non-empty server key that matches
        // ignoring case, e.g. both ids null and keys "ab" and "AB", gives true.
        if (id != null && objectData.getId() != null && objectData.getId().longValue() == id.longValue()) {
            return true;
        } else if (!Utility.isEmpty(serverKey) && serverKey.equalsIgnoreCase(objectData.getServerKey())) {
            return true;
        } else {
            return false;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and myDao becomes null too, so delete, update and
        // refresh then throw.
        myDao = daoSession != null ? daoSession.getPayTypeGroupDao() : null;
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

    /** Not-null value. */
    public long getTimeSettingId() {
        return timeSettingId;
    }

    public void setTimeSettingId(long timeSettingId) {
        this.timeSettingId = timeSettingId;
    }

    public Integer getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(Integer checkSum) {
        this.checkSum = checkSum;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void onFavouriteMark() {
        Boolean previousFavorite = isFavorite;
        try {
            // A null flag counts as not favourite, so the first mark sets it to true. If save
            // fails, the error is logged and the in-memory flag is restored.
            isFavorite = isFavorite == null || !isFavorite;
            this.save();
        } catch (Exception ex) {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), ex);
        }
    }

    @Override
    public String getDesc() {
        return null;
    }

    /** To-one relationship, resolved on first access. */
    public TimeSetting getTimeSetting() {
        long __key = this.timeSettingId;
        // Loads only when nothing has been resolved yet or the foreign key changed since; load may
        // return null when no row has that key.
        if (timeSetting__resolvedKey == null || !timeSetting__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSettingDao targetDao = daoSession.getTimeSettingDao();
            TimeSetting timeSettingNew = targetDao.load(__key);
            // Cached object and key are set together under the lock, so another thread never sees
            // one without the other.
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
            // The target needs an id; a null id fails when unboxed into the long foreign key.
            timeSettingId = timeSetting.getId();
            timeSetting__resolvedKey = timeSettingId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PayTypeGroupAssignment> getPayTypeGroupAssignmentList() {
        if (payTypeGroupAssignmentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeGroupAssignmentDao targetDao = daoSession.getPayTypeGroupAssignmentDao();
            // The query runs outside the lock, so two threads may both run it; the check below
            // keeps whichever list was stored first.
            List<PayTypeGroupAssignment> payTypeGroupAssignmentListNew = targetDao._queryPayTypeGroup_PayTypeGroupAssignmentList(id);
            synchronized (this) {
                // Re-check under the lock so that every caller shares one list even if another
                // thread finished its query first.
                if(payTypeGroupAssignmentList == null) {
                    payTypeGroupAssignmentList = payTypeGroupAssignmentListNew;
                }
            }
        }
        return payTypeGroupAssignmentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPayTypeGroupAssignmentList() {
        // Clearing the cache makes the next getPayTypeGroupAssignmentList call query the database
        // again.
        payTypeGroupAssignmentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PayTypeGroupMembership> getPayTypeGroupMembershipList() {
        if (payTypeGroupMembershipList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeGroupMembershipDao targetDao = daoSession.getPayTypeGroupMembershipDao();
            List<PayTypeGroupMembership> payTypeGroupMembershipListNew = targetDao._queryPayTypeGroup_PayTypeGroupMembershipList(id);
            synchronized (this) {
                if(payTypeGroupMembershipList == null) {
                    payTypeGroupMembershipList = payTypeGroupMembershipListNew;
                }
            }
        }
        return payTypeGroupMembershipList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPayTypeGroupMembershipList() {
        payTypeGroupMembershipList = null;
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

    public long save() throws Exception {
        // A positive id means the row exists and is updated in place; otherwise insertOrReplace
        // returns the new row id, which is stored so later saves update.
        if (id != null && id > 0) {
            myDao.update(PayTypeGroup.this);
        } else {
            id = myDao.insertOrReplace(PayTypeGroup.this);
        }
        return id;
    }

	public void fromJson(JSONObject jObj) {
		try {
			// Each opt call falls back to the current value, so a key absent from the JSON leaves
			// that field unchanged.
			serverKey = jObj.optString("Id", serverKey);
			code = jObj.optString("Code", code);
			name = jObj.optString("Name", name);
			// Null flags fall back to false and a null checksum to 0, so these fields are non-null
			// after this runs; timeSettingId and lastSyncedOn are never read from JSON.
			isActive = jObj.optBoolean("IsActive", isActive == null ? false : isActive);
			isArchived = jObj.optBoolean("IsArchived", isArchived == null ? false : isArchived);
			checkSum = jObj.optInt("Checksum", checkSum == null ? 0 : checkSum);
		} catch (Exception ex) {
			// Exceptions are logged and swallowed, and fields assigned before the failure keep
			// their new values.
			LogUtility.printErrorMessage("PayTypeGroup", ex);
		}
	}

	@Override
	public long save(IBaseDAO dao) throws Exception {
		Exception exception = new Exception();
		if (dao != null && dao instanceof PayTypeGroupDao) {
			PayTypeGroupDao dao_ = (PayTypeGroupDao) dao;
			// Finds stored rows with the same server key through a bound query parameter.
			List<PayTypeGroup> list = dao_.queryRaw("WHERE " + PayTypeGroupDao.Properties.ServerKey.columnName + " = ?", this.getServerKey());
			// No row has this server key, so a new one is inserted and its row id returned.
			if (list == null || list.size() == 0) {
				return dao_.insertOrReplace(this);
			} else {
				// Adopts the first match's local id so update overwrites that row, e.g. match id
				// 12 means this.id becomes 12 and 12 is returned; any other matches are ignored.
				long id = list.get(0).getId();
				this.setId(id);
				dao_.update(this);
				return id;
			}
		}
		else {
			// A null DAO or one of another type is logged, then rejected with
			// IllegalAccessException.
			LogUtility.printErrorMessage(exception.getMessage());
			throw new IllegalAccessException("Require LaborUnionDao");
		}	}
}
