/*
 * Holds one row linking a group permission id to a standard category id, plus a sync timestamp,
 * and lets that row reach its Groups and StandardCategory objects through a DaoSession. The DAO
 * attaches each loaded entity by calling __setDaoSession. That call makes the lazy relation
 * getters and the delete, update and refresh shortcuts usable; on a detached instance they throw
 * DaoException. The sync path uses save(IBaseDAO), which inserts the pair only when no row with
 * the same two ids is stored yet.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table GROUP_PERMISSION_TO_STANDARD_CATEGORY.
 */
public class GroupPermissionToStandardCategory extends BaseEntity {

    private Long groupPermissionId;
    private Long standardCategoryId;
    private Long lastSyncedOn;

    private Groups group;
    /**
     * Id that group was last loaded for; getGroup reloads whenever this differs from
     * groupPermissionId, so changing the id through the setter makes the cached Groups stale and
     * forces a fresh lookup.
     */
    private Long group__resolvedKey;

    private StandardCategory standardCategory;
    private Long standardCategory__resolvedKey;

    /** Used for active entity operations. */
    private transient GroupPermissionToStandardCategoryDao myDao;
    /**
     * Set together with myDao by __setDaoSession and null until the entity is attached, which is
     * the state every detached check tests.
     */
    private transient DaoSession daoSession;

    public GroupPermissionToStandardCategory() {
    }

    public GroupPermissionToStandardCategory(Long groupPermissionId, Long standardCategoryId, Long lastSyncedOn) {
        this.groupPermissionId = groupPermissionId;
        this.standardCategoryId = standardCategoryId;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active operations fail with DaoException
        // instead of using an old DAO.
        myDao = daoSession != null ? daoSession.getGroupPermissionToStandardCategoryDao() : null;
    }

    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupPermissionId) {
        this.groupPermissionId = groupPermissionId;
    }

    public Long getStandardCategoryId() {
        return standardCategoryId;
    }

    public void setStandardCategoryId(Long standardCategoryId) {
        this.standardCategoryId = standardCategoryId;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroup() {
        // Unboxes the id, so a null groupPermissionId throws NullPointerException before any
        // lookup is tried.
        long __key = this.groupPermissionId;
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            // The load runs outside the lock, and only the two cached fields are written under it
            // so the object and its key change together. Example: group 5 is cached, the id is set
            // to 8, and the next call loads group 8 and records 8.
            Groups groupNew = targetDao.load(__key);
            synchronized (this) {
                group = groupNew;
            	group__resolvedKey = __key;
            }
        }
        return group;
    }

    public void setGroup(Groups group) {
        if (group == null) {
            throw new DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.group = group;
            // Copies the object's id into the foreign key field and marks it resolved, so the next
            // getGroup returns this object without a query.
            groupPermissionId = group.getId();
            group__resolvedKey = groupPermissionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public StandardCategory getStandardCategory() {
        // Same lazy scheme as getGroup, keyed by standardCategoryId; a null id likewise throws on
        // unboxing.
        long __key = this.standardCategoryId;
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
            throw new DaoException("To-one property 'standardCategoryId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.standardCategory = standardCategory;
            standardCategoryId = standardCategory.getId();
            standardCategory__resolvedKey = standardCategoryId;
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
    
    public void save() throws Exception {
        // Needs an attached entity, since myDao is only set by __setDaoSession.
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO iDao) throws Exception {
        // Only the matching DAO type is accepted; anything else, including null, ends in
        // IllegalAccessException.
        if (iDao == null || !(iDao instanceof GroupPermissionToStandardCategoryDao)) {
            Exception e = new Exception();
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require GroupPermissionToStandardCategoryDao");
        } else {
            // Matches on the pair of ids rather than on a key, because the table has no primary
            // key; String.valueOf turns both ids into the string bind arguments.
            GroupPermissionToStandardCategoryDao groupPermissionToStandardCategoryDao = (GroupPermissionToStandardCategoryDao) iDao;
            //region check previous standard category with same groupPermissionId and standardCategoryId
            List<GroupPermissionToStandardCategory> items = groupPermissionToStandardCategoryDao.queryRaw("WHERE " + GroupPermissionToStandardCategoryDao.Properties.GroupPermissionId.columnName + " = ?" + " AND "
                            + GroupPermissionToStandardCategoryDao.Properties.StandardCategoryId.columnName + " = ?"
                    , new String[]{String.valueOf(this.getGroupPermissionId()), String.valueOf(this.getStandardCategoryId())});
            //endregion
            if (items == null || items.size() == 0) { //if exist not in table, insert
                // No row with this pair: inserts and returns the row id reported by
                // insertOrReplace.
                return groupPermissionToStandardCategoryDao.insertOrReplace(this);
            } else {
                GroupPermissionToStandardCategory groupPermissionToStandardCategory = items.get(0);
                // The pair is already stored: nothing is written, the stored lastSyncedOn stays as
                // it was, and the result is the stored group permission id rather than a row id.
                // Example: with row (5, 12) present, saving (5, 12) returns 5.
                return groupPermissionToStandardCategory.getGroupPermissionId();
            }
        }
    }
}
