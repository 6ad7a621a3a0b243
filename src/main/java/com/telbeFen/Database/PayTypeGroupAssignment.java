/*
 * Links one pay type group to one group through two required long foreign keys, and also holds an
 * order value and the pay type group's server key from JSON. Related Groups and PayTypeGroup rows
 * are loaded lazily from the injected DaoSession and cached against the key they were loaded for.
 * Setting a relation object rewrites its foreign key. The relation getters, delete, update and
 * refresh all need __setDaoSession called first. Unlike PayTypeGroup, save(IBaseDAO) inserts or
 * replaces directly, with no server-key lookup.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

public class PayTypeGroupAssignment extends BaseEntity {

    private Long id;
    /** Not-null value. */
    private long PayTypeGroupRelationId;
    /** Not-null value. */
    private long GroupId;
    @JsonProperty(value = "Order")
    private Integer order;
    @JsonProperty(value = "PayTypeGroupId")
    private String payTypeGroupServerKey;
    private Long lastSyncedOn;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PayTypeGroupAssignmentDao myDao;

    private Groups groups;
    /**
     * Keys the cached relations were loaded for; a mismatch with the current foreign key triggers
     * a reload.
     */
    private Long groups__resolvedKey;

    private PayTypeGroup payTypeGroup;
    private Long payTypeGroup__resolvedKey;


    public PayTypeGroupAssignment() {
    }

    public PayTypeGroupAssignment(Long id) {
        this.id = id;
    }

    public PayTypeGroupAssignment(Long id, long PayTypeGroupRelationId, long GroupId, Integer order, String PayTypeGroupId, Long lastSyncedOn) {
        this.id = id;
        this.PayTypeGroupRelationId = PayTypeGroupRelationId;
        this.GroupId = GroupId;
        this.order = order;
        this.payTypeGroupServerKey = PayTypeGroupId;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPayTypeGroupAssignmentDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public long getPayTypeGroupRelationId() {
        return PayTypeGroupRelationId;
    }

    public void setPayTypeGroupRelationId(long PayTypeGroupRelationId) {
        this.PayTypeGroupRelationId = PayTypeGroupRelationId;
    }

    /** Not-null value. */
    public long getGroupId() {
        return GroupId;
    }

    public void setGroupId(long GroupId) {
        this.GroupId = GroupId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getPayTypeGroupServerKey() {
        return payTypeGroupServerKey;
    }

    public void setPayTypeGroupServerKey(String PayTypeGroupServerKey) {
        this.payTypeGroupServerKey = PayTypeGroupServerKey;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroups() {
        long __key = this.GroupId;
        // Reloads when nothing is cached or GroupId changed; the result may be null if no Groups
        // row has that id.
        if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            Groups groupsNew = targetDao.load(__key);
            synchronized (this) {
                groups = groupsNew;
            	groups__resolvedKey = __key;
            }
        }
        return groups;
    }

    public void setGroups(Groups groups) {
        if (groups == null) {
            throw new DaoException("To-one property 'GroupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.groups = groups;
            // The group must already have an id, because a null id fails when unboxed to long.
            GroupId = groups.getId();
            groups__resolvedKey = GroupId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PayTypeGroup getPayTypeGroup() {
        long __key = this.PayTypeGroupRelationId;
        // Same caching rule as getGroups, keyed by PayTypeGroupRelationId.
        if (payTypeGroup__resolvedKey == null || !payTypeGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeGroupDao targetDao = daoSession.getPayTypeGroupDao();
            PayTypeGroup payTypeGroupNew = targetDao.load(__key);
            synchronized (this) {
                payTypeGroup = payTypeGroupNew;
            	payTypeGroup__resolvedKey = __key;
            }
        }
        return payTypeGroup;
    }

    public void setPayTypeGroup(PayTypeGroup PayTypeGroup) {
        // Null is rejected because the foreign key column is not nullable.
        if (PayTypeGroup == null) {
            throw new DaoException("To-one property 'PayTypeGroupRelationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payTypeGroup = PayTypeGroup;
            PayTypeGroupRelationId = PayTypeGroup.getId();
            payTypeGroup__resolvedKey = PayTypeGroupRelationId;
        }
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
        // A positive id updates the existing row; otherwise the id returned by insertOrReplace is
        // stored back.
        if (id != null && id > 0) {
            myDao.update(PayTypeGroupAssignment.this);
        } else {
            id = myDao.insertOrReplace(PayTypeGroupAssignment.this);
        }
        return id;
    }

	@Override
	public long save(IBaseDAO dao) throws Exception {
		Exception exception = new Exception();
		if (dao != null && dao instanceof PayTypeGroupAssignmentDao) {
			PayTypeGroupAssignmentDao dao_ = (PayTypeGroupAssignmentDao) dao;
			// Inserts, or replaces a row with the same primary key, and returns the row id.
			return dao_.insertOrReplace(this);
		}
		else {
			// Any other DAO type, or null, is logged and rejected with IllegalAccessException.
			LogUtility.printErrorMessage(exception.getMessage());
			throw new IllegalAccessException("Require PayTypeGroupAssignmentDao");
		}	}

}
