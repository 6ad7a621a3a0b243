/*
 * Holds one manager assignment: local ids of a group, a manager type and a user, their matching
 * server keys, active and archived flags, and a version. The local ids drive two lazy to-one
 * getters, which load through the attached session and cache each target together with the key it
 * was loaded for. __setDaoSession must run before either getter or save(), because it supplies
 * both the session and the DAO. Storage picks update or insert by local id only.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

/**
 * A user who manages a payroll group, as a given manager type.
 */
public class GroupManager extends BaseEntity {

    private Long id;
    /**
     * Local row id of the Groups record; getGroups loads by this value. groupServerKey is stored
     * separately, and no code in this class keeps the two in step.
     */
    private long groupRelationId;
    private long groupManagerTypeRelationId;
    private long userRelationId;
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    private String groupServerKey;
    private String groupManagerTypeServerKey;
    private String userServerKey;
    private Long version;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupManagerDao myDao;

    private Groups groups;
    /**
     * Key that the cached groups object was loaded for; null means it has never been resolved.
     */
    private Long groups__resolvedKey;

    private GroupManagerType groupManagerType;
    private Long groupManagerType__resolvedKey;

    public GroupManager() {
    }

    public GroupManager(Long id, long groupRelationId, long groupManagerTypeRelationId, long userRelationId, Boolean isActive, Boolean isArchived, Long lastSyncedOn, String groupServerKey, String groupManagerTypeServerKey, String userServerKey, Long version) {
        this.id = id;
        this.groupRelationId = groupRelationId;
        this.groupManagerTypeRelationId = groupManagerTypeRelationId;
        this.userRelationId = userRelationId;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.groupServerKey = groupServerKey;
        this.groupManagerTypeServerKey = groupManagerTypeServerKey;
        this.userServerKey = userServerKey;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupManagerDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupRelationId() {
        return groupRelationId;
    }

    public void setGroupRelationId(long groupRelationId) {
        this.groupRelationId = groupRelationId;
    }

    public long getGroupManagerTypeRelationId() {
        return groupManagerTypeRelationId;
    }

    public void setGroupManagerTypeRelationId(long groupManagerTypeRelationId) {
        this.groupManagerTypeRelationId = groupManagerTypeRelationId;
    }

    public long getUserRelationId() {
        return userRelationId;
    }

    public void setUserRelationId(long userRelationId) {
        this.userRelationId = userRelationId;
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

    public String getGroupServerKey() {
        return groupServerKey;
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    public String getGroupManagerTypeServerKey() {
        return groupManagerTypeServerKey;
    }

    public void setGroupManagerTypeServerKey(String groupManagerTypeServerKey) {
        this.groupManagerTypeServerKey = groupManagerTypeServerKey;
    }

    public String getUserServerKey() {
        return userServerKey;
    }

    public void setUserServerKey(String userServerKey) {
        this.userServerKey = userServerKey;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroups() {
        long __key = this.groupRelationId;
        // Reloads whenever the relation id differs from the cached key, so a changed
        // groupRelationId takes effect on the next call. Example: after loading for 5, setting the
        // id to 7 makes the next call load row 7, and a further call returns that cache.
        if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            // load returns null when no row has this id, and that null is cached with the key like
            // any other result.
            Groups groupsNew = targetDao.load(__key);
            // Sets the object and its key in one synchronized block so that concurrent resolvers
            // do not interleave the two assignments.
            synchronized (this) {
                groups = groupsNew;
            	groups__resolvedKey = __key;
            }
        }
        return groups;
    }

    /** To-one relationship, resolved on first access. */
    public GroupManagerType getGroupManagerType() {
        long __key = this.groupManagerTypeRelationId;
        // Same caching rule as getGroups, keyed on groupManagerTypeRelationId.
        if (groupManagerType__resolvedKey == null || !groupManagerType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupManagerTypeDao targetDao = daoSession.getGroupManagerTypeDao();
            GroupManagerType groupManagerTypeNew = targetDao.load(__key);
            synchronized (this) {
                groupManagerType = groupManagerTypeNew;
            	groupManagerType__resolvedKey = __key;
            }
        }
        return groupManagerType;
    }

    public long save() throws Exception {
        // Needs an attached DAO. A positive id updates that row; otherwise the inserted row id
        // becomes this entity's id.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        if (dao == null || !(dao instanceof GroupManagerDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require GroupManagerDao");
        }
        GroupManagerDao groupManagerDao = (GroupManagerDao) dao;
        // Matches on local id only, with no server-key lookup, so a synced record that has no
        // local id is inserted as a new row.
        if (id != null && id > 0) {
            groupManagerDao.update(this);
        } else {
            id = groupManagerDao.insertOrReplace(this);
        }
        return id;
    }

}
