/*
 * Holds one link row that pairs a group id with a labor union local id, plus a sync timestamp
 * stored as a long. Its DAO builds instances from cursor rows and, on attach, hands over the
 * session through __setDaoSession. Only after that do the lazy lookups of the linked Groups and
 * LaborUnionLocal work, and the delete, update, refresh and save shortcuts. save(IBaseDAO) first
 * looks for a row with the same id pair and inserts only when none is found.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class GroupPermissionToLaborUnionLocal extends BaseEntity {

    private transient DaoSession daoSession;
    private Groups group;
    /**
     * Id for which group was last loaded or set. getGroup reloads whenever this differs from
     * groupPermissionId, so changing the id through setGroupPermissionId makes the cached group
     * stale.
     */
    private Long group__resolvedKey;
    private LaborUnionLocal laborUnionLocal;
    private Long laborUnionLocal__resolvedKey;
    /**
     * Null until the entity is attached, and reset to null if a null session is passed in. delete,
     * update, refresh and save each check it first.
     */
    private transient GroupPermissionToLaborUnionLocalDao myDao;
    private Long groupPermissionId;
    private Long laborUnionLocalId;
    private Long lastSyncedOn;

    public GroupPermissionToLaborUnionLocal() {
    }

    /**
     * Arguments follow the column order the DAO reads: group id, labor union local id, then
     * lastSyncedOn.
     */
    public GroupPermissionToLaborUnionLocal(Long groupId, Long laborUnionId, Long lastSyncedOn) {
        this.groupPermissionId = groupId;
        this.laborUnionLocalId = laborUnionId;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupPermissionToLaborUnionLocalDao() : null;
    }

    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupPermissionId) {
        this.groupPermissionId = groupPermissionId;
    }

    public Long getLaborUnionLocalId() {
        return laborUnionLocalId;
    }

    public void setLaborUnionLocalId(Long laborUnionLocalId) {
        this.laborUnionLocalId = laborUnionLocalId;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroup() {
        // A null groupPermissionId is kept boxed, so the relation resolves to null.
        Long __key = this.groupPermissionId;
        // With a null key the cached key also stays null, so every call goes back to the DAO
        // instead of using the cache.
        if (this.group__resolvedKey == null || !this.group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; the lock only keeps the cached object and its key
            // written as a pair.
            Groups group = daoSession.getGroupsDao().load(__key);
            synchronized (this) {
                this.group = group;
                this.group__resolvedKey = __key;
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
            // Copying the id and marking it resolved keeps the next getGroup from reloading what
            // was just set.
            groupPermissionId = group.getId();
            group__resolvedKey = groupPermissionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnionLocal getLaborUnionLocal() {
        // As in getGroup, a null laborUnionLocalId resolves to null.
        Long __key = this.laborUnionLocalId;
        if (laborUnionLocal__resolvedKey == null || !laborUnionLocal__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionLocal laborUnionLocal = daoSession.getLaborUnionLocalDao().load(__key);
            synchronized (this) {
                this.laborUnionLocal = laborUnionLocal;
                laborUnionLocal__resolvedKey = __key;
            }
        }
        return laborUnionLocal;
    }

    public void setLaborUnionLocal(LaborUnionLocal laborUnionLocal) {
        if (laborUnionLocal == null) {
            throw new DaoException("To-one property 'laborUnionLocalId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.laborUnionLocal = laborUnionLocal;
            // As in setGroup, marking the new id resolved keeps getLaborUnionLocal from reloading
            // it.
            laborUnionLocalId = laborUnionLocal.getId();
            laborUnionLocal__resolvedKey = laborUnionLocalId;
        }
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

    public void save() throws Exception {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The table has no primary key or unique column, so insertOrReplace never finds a row to
        // replace and always adds one, even for an id pair already stored.
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO iBaseDAO) throws Exception {
        Exception e = new Exception();
        // A null DAO, or a DAO of another type, is rejected with IllegalAccessException after
        // logging.
        if (iBaseDAO ==null || !(iBaseDAO instanceof GroupPermissionToLaborUnionLocalDao)) {
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require GroupPermissionToLaborUnionLocalDao");
        }
        GroupPermissionToLaborUnionLocalDao groupPermissionToLaborUnionLocalDao = (GroupPermissionToLaborUnionLocalDao) iBaseDAO;
        // String.valueOf turns a null id into the text "null", which matches no stored integer, so
        // an entity with a missing id always falls through to an insert.
        List<GroupPermissionToLaborUnionLocal> currentList = groupPermissionToLaborUnionLocalDao.queryRaw(
                "WHERE " +
                        GroupPermissionToLaborUnionLocalDao.Properties.GroupPermissionId.columnName + " = ?" +
                        " AND " +
                        GroupPermissionToLaborUnionLocalDao.Properties.LaborUnionLocalId.columnName + " = ?",
                String.valueOf(getGroupPermissionId()),
                String.valueOf(getLaborUnionLocalId()));
        // The result means two different things: the new SQLite row id when a row was inserted, or
        // the group id of the first matching row when the pair already exists. For example, with a
        // stored pair (7, 3), saving another (7, 3) returns 7 and writes nothing.
        return (currentList == null || currentList.size() == 0) ?
                groupPermissionToLaborUnionLocalDao.insertOrReplace(this) :
                currentList.get(0).getGroupPermissionId();
    }
}
