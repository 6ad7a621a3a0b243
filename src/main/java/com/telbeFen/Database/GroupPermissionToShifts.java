/*
 * Holds one link row that pairs a group id with a shift id and a sync timestamp;
 * GroupPermissionToShiftsDao builds instances from rows and attaches them. After attachment it
 * lazily loads the linked Groups and Shift and offers delete, update, refresh and save shortcuts.
 * save(IBaseDAO) inserts only when no row with the same id pair exists.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class GroupPermissionToShifts extends BaseEntity {

    private transient DaoSession daoSession;
    private Groups group;
    /**
     * Id for which group was last loaded or set; getGroup reloads whenever it differs from
     * groupPermissionId.
     */
    private Long group__resolvedKey;
    private transient GroupPermissionToShiftsDao myDao;
    private Shift shift;
    /**
     * Id for which shift was last loaded or set; getShift reloads whenever it differs from
     * shiftId.
     */
    private Long shift__resolvedKey;
    private Long shiftId;
     private Long groupPermissionId;
    private Long lastSyncedOn;

    public GroupPermissionToShifts() {
    }

    /**
     * Arguments follow the column order the DAO reads: group id, shift id, then lastSyncedOn.
     */
    public GroupPermissionToShifts(Long groupId, Long shiftId, Long lastSyncedOn) {
        this.groupPermissionId = groupId;
        this.shiftId = shiftId;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, after which delete, update and refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getGroupPermissionToShiftsDao() : null;
    }

    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupId) {
        this.groupPermissionId = groupId;
    }

    public Long getShiftId() {
        return shiftId;
    }

    public void setShiftId(Long shiftId) {
        this.shiftId = shiftId;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroup() {
        // Unboxing into a primitive long throws NullPointerException when groupPermissionId is
        // null, before the session check runs.
        long __key = this.groupPermissionId;
        // This reloads only when the id has changed since the last load or set. For example, after
        // a load for 4 and then setGroupPermissionId(5), the group for 5 is loaded.
        if (this.group__resolvedKey == null || !this.group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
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
            groupPermissionId = group.getId();
            group__resolvedKey = groupPermissionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Shift getShift() {
        // Same unboxing as in getGroup: a null shiftId throws NullPointerException.
        long __key = this.shiftId;
        if (shift__resolvedKey == null || !shift__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Shift shift = daoSession.getShiftDao().load(__key);
            synchronized (this) {
                this.shift = shift;
                shift__resolvedKey = __key;
            }
        }
        return shift;
    }

    public void setShift(Shift shift) {
        if (shift == null) {
            throw new DaoException("To-one property 'shiftId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.shift = shift;
            // Taking the id from the shift and marking it resolved keeps getShift from reloading
            // it.
            shiftId = shift.getId();
            shift__resolvedKey = shiftId;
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
        // Unlike the other shortcuts, this has no myDao check, so a detached entity fails here
        // with NullPointerException. The table has no key or unique column, so this always adds a
        // row.
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO iBaseDAO) throws Exception {
        Exception e = new Exception();
        if (iBaseDAO ==null || !(iBaseDAO instanceof GroupPermissionToShiftsDao)) {
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require GroupPermissionToShiftsDao");
        }
        GroupPermissionToShiftsDao groupPermissionToShiftsDao = (GroupPermissionToShiftsDao) iBaseDAO;
        // String.valueOf turns a null id into the text "null", which matches no row, so such an
        // entity is inserted.
        List<GroupPermissionToShifts> currentList = groupPermissionToShiftsDao.queryRaw(
                "WHERE " +
                        GroupPermissionToShiftsDao.Properties.GroupPermissionId.columnName + " = ?" +
                        " AND " +
                        GroupPermissionToShiftsDao.Properties.ShiftId.columnName + " = ?",
                        String.valueOf(getGroupPermissionId()),
                        String.valueOf(getShiftId()));
        // Returns the SQLite row id after an insert, but the group id of the first match when the
        // pair already exists, so callers get different kinds of number.
        return (currentList == null || currentList.size() == 0) ?
                groupPermissionToShiftsDao.insertOrReplace(this) :
                    currentList.get(0).getGroupPermissionId();
    }
}
