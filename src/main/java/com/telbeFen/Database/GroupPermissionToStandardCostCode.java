/*
 * Holds one row linking a group permission id to a standard cost code id, plus a sync timestamp,
 * and resolves the related Groups and StandardCostCode lazily through a DaoSession. The DAO gives
 * each loaded entity its session through __setDaoSession. Until then the relation getters and the
 * delete, update and refresh shortcuts throw DaoException. Sync writes go through save(IBaseDAO),
 * which adds the pair only if no stored row already has the same two ids.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table GROUP_PERMISSION_TO_STANDARD_COST_CODE.
 */
public class GroupPermissionToStandardCostCode extends BaseEntity {

    private Long groupPermissionId;
    private Long standardCostCodeId;
    private Long lastSyncedOn;
    /** Not-null value. */
    private Groups group;
    /**
     * Key that group was resolved for; getGroup compares it with groupPermissionId and reloads
     * when they differ, so a changed id is picked up on the next call.
     */
    private Long group__resolvedKey;

    /** Not-null value. */
    private StandardCostCode standardCostCode;
    private Long standardCostCode__resolvedKey;

    /** Used for active entity operations. */
    private transient GroupPermissionToStandardCostCodeDao myDao;
    /**
     * Assigned alongside myDao in __setDaoSession; a null value is what marks the entity as
     * detached.
     */
    private transient DaoSession daoSession;

    public GroupPermissionToStandardCostCode() {
    }

    public GroupPermissionToStandardCostCode(Long groupPermissionId, Long standardCostCodeId, Long lastSyncedOn) {
        this.groupPermissionId = groupPermissionId;
        this.standardCostCodeId = standardCostCodeId;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity fully, since myDao is cleared as well.
        myDao = daoSession != null ? daoSession.getGroupPermissionToStandardCostCodeDao() : null;
    }

    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupPermissionId) {
        this.groupPermissionId = groupPermissionId;
    }

    public Long getStandardCostCodeId() {
        return standardCostCodeId;
    }

    public void setStandardCostCodeId(Long standardCostCodeId) {
        this.standardCostCodeId = standardCostCodeId;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroup() {
        // The Long is unboxed here, so a null groupPermissionId throws NullPointerException at
        // once.
        long __key = this.groupPermissionId;
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            // The lookup happens before taking the lock; only the cached object and its key are
            // set under it, keeping them consistent. Example: cost code row with id 3 cached as
            // group 3, id changed to 9, next call loads and caches group 9.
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
            // Keeps the foreign key in step with the chosen object and records it as resolved, so
            // getGroup skips the query afterwards.
            groupPermissionId = group.getId();
            group__resolvedKey = groupPermissionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public StandardCostCode getStandardCostCode() {
        // Follows the same pattern as getGroup, keyed by standardCostCodeId; a null id fails on
        // unboxing.
        long __key = this.standardCostCodeId;
        if (standardCostCode__resolvedKey == null || !standardCostCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StandardCostCodeDao targetDao = daoSession.getStandardCostCodeDao();
            StandardCostCode standardCostCodeNew = targetDao.load(__key);
            synchronized (this) {
                standardCostCode = standardCostCodeNew;
                standardCostCode__resolvedKey = __key;
            }
        }
        return standardCostCode;
    }

    public void setStandardCostCode(StandardCostCode standardCostCode) {
        if (standardCostCode == null) {
            throw new DaoException("To-one property 'standardCostCodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.standardCostCode = standardCostCode;
            standardCostCodeId = standardCostCode.getId();
            standardCostCode__resolvedKey = standardCostCodeId;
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
        // Requires an attached entity, because myDao is only filled in by __setDaoSession.
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO iDao) throws Exception {
        // Anything but this entity's own DAO type, null included, is refused with
        // IllegalAccessException.
        if (iDao == null || !(iDao instanceof GroupPermissionToStandardCostCodeDao)) {
            Exception e = new Exception();
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require GroupPermissionToStandardCostCodeDao");
        } else {
            // The lookup matches on both ids since the table has no primary key; String.valueOf
            // supplies them as string bind arguments.
            GroupPermissionToStandardCostCodeDao groupPermissionToStandardCostCodeDao = (GroupPermissionToStandardCostCodeDao) iDao;
            //region check previous standard cost code with same groupPermissionId and standardCostCodeId
            List<GroupPermissionToStandardCostCode> items = groupPermissionToStandardCostCodeDao.queryRaw("WHERE " + GroupPermissionToStandardCostCodeDao.Properties.GroupPermissionId.columnName + " = ?" + " AND "
                            + GroupPermissionToStandardCostCodeDao.Properties.StandardCostCodeId.columnName + " = ?"
                    , new String[]{String.valueOf(this.getGroupPermissionId()), String.valueOf(this.getStandardCostCodeId())});
            //endregion
            if (items == null || items.size() == 0) { //if exist not in table, insert
                // Pair not stored yet: inserts and returns the row id from insertOrReplace.
                return groupPermissionToStandardCostCodeDao.insertOrReplace(this);
            } else {
                GroupPermissionToStandardCostCode groupPermissionToStandardCostCode = items.get(0);
                // Pair already stored: no write happens, the stored lastSyncedOn is left
                // unchanged, and the stored group permission id is returned instead of a row id.
                // Example: with (4, 20) present, saving (4, 20) returns 4.
                return groupPermissionToStandardCostCode.getGroupPermissionId();
            }
        }
    }

}
