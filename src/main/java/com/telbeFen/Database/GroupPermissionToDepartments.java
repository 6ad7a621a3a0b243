/*
 * Represents one link between a group permission id and a department id, plus a last-synced value,
 * with lazily loaded Groups and Department objects. Entities start detached.
 * GroupPermissionToDepartmentsDao attaches them through __setDaoSession, which provides the
 * session for relation loading and the DAO behind delete, update, refresh and save. Each to-one
 * getter caches its target beside the id it was loaded for and reloads when the id field changes.
 * save(IBaseDAO) first queries for the same id pair and inserts only when none is found.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

/**
 * Entity mapped to table "GROUP_PERMISSION_TO_DEPARTMENTS".
 */
public class GroupPermissionToDepartments extends BaseEntity {

    /**
     * Nullable ids, stored as SQL NULL when absent.
     */
    private  Long groupPermissionId;
    private  Long departmentId;
    private Long lastSyncedOn;


    /**
     * Transient and filled only by __setDaoSession; both stay null for an entity the DAO has not
     * attached.
     */
    private transient DaoSession daoSession;
    private transient GroupPermissionToDepartmentsDao myDao;

    private Groups group;
    private Long group__resolvedKey;

    /**
     * The id that department was loaded for; null means nothing has been loaded yet.
     */
    private Long department__resolvedKey;
    private Department department;

    // KEEP METHODS - put your custom methods here

    public GroupPermissionToDepartments() {
    }

    /**
     * Parameters follow the column order the DAO reads: group permission id, department id, then
     * the last-synced value.
     */
    public GroupPermissionToDepartments(Long groupId, Long departmentId, Long lastSyncedOn) {
        this.groupPermissionId = groupId;
        this.departmentId = departmentId;
        this.lastSyncedOn = lastSyncedOn;
    }

    // KEEP METHODS END

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update, refresh and save fail.
        myDao = daoSession != null ? daoSession.getGroupPermissionToDepartmentsDao() : null;
    }


    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupId) {
        this.groupPermissionId = groupId;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

/** To-one relationship, resolved on first access. */
public Groups getGroup() {
        // Unboxing to long means a null groupPermissionId throws NullPointerException here, so the
        // id must be set before this call.
        long __key = this.groupPermissionId;
        // Example: with id 3, the first call loads Groups 3 and caches key 3; a later call still
        // at 3 returns the cached object, while a change to 8 triggers a fresh load.
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
        throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        GroupsDao targetDao = daoSession.getGroupsDao();
        Groups groupNew = targetDao.load(__key);
        // The load runs unlocked; only the two assignments are locked, so the object and its key
        // are stored together.
        synchronized (this) {
        group = groupNew;
        group__resolvedKey = __key;
        }
        }
        return group;
        }

public void setGroup(Groups group) {
        if (group == null) {
        throw new de.greenrobot.dao.DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
        this.group = group;
        // Takes the id from the given group and records it as resolved, so getGroup returns this
        // object without querying.
        groupPermissionId = group.getId();
        group__resolvedKey = groupPermissionId;
        }
        }

/** To-one relationship, resolved on first access. */
public Department getDepartment() {
        // The same unboxing applies: departmentId must be non-null or this line throws
        // NullPointerException.
        long __key = this.departmentId;
        // Reloads only when nothing is cached yet or departmentId has changed since the last load.
        if (department__resolvedKey == null || !department__resolvedKey.equals(__key)) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
        throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        DepartmentDao targetDao = daoSession.getDepartmentDao();
        Department departmentNew = targetDao.load(__key);
        synchronized (this) {
        department = departmentNew;
        department__resolvedKey = __key;
        }
        }
        return department;
        }

public void setDepartment(Department department) {
        if (department == null) {
        throw new de.greenrobot.dao.DaoException("To-one property 'departmentId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
        this.department = department;
        // Keeps departmentId and the resolved key equal, so getDepartment reuses this object.
        departmentId = department.getId();
        department__resolvedKey = departmentId;
        }
        }

/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
public void delete() {
        // myDao is null until the DAO attaches the entity, so a newly constructed one fails here.
        if (myDao == null) {
        throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
        }

/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
public void update() {
        if (myDao == null) {
        throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
        }

/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
public void refresh() {
        if (myDao == null) {
        throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
        }

    // KEEP APPLICATION METHODS - put your custom methods here

    /**
     * To save the GroupPermissionToDepartments into sqllite
     */
    public void save() throws Exception {
        // Requires an attached entity, since myDao comes only from __setDaoSession; with no key or
        // unique column in the table, the replace never conflicts and a row is added.
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO baseDAO) throws Exception {
        Exception excep = new Exception();
        // A null DAO or a DAO of another type is rejected with IllegalAccessException.
        if (baseDAO == null || !(baseDAO instanceof GroupPermissionToDepartmentsDao)) {
            LogUtility.printErrorMessage(excep.getMessage());
            throw new IllegalAccessException("Require GroupPermissionToDepartmentsDao");
        } else {
            GroupPermissionToDepartmentsDao groupPermissionToDepartmentsDao = ((GroupPermissionToDepartmentsDao) baseDAO);

            // Matches on both ids at once; a null id is sent as the text "null", which matches no
            // NULL column, so that case reaches the insert.
            List<GroupPermissionToDepartments> groupPermissionToDepartmentsList
                    = groupPermissionToDepartmentsDao.queryRaw("WHERE "
                            + GroupPermissionToDepartmentsDao.Properties.GroupPermissionId.columnName
                            + " = ? AND "
                            + GroupPermissionToDepartmentsDao.Properties.DepartmentId.columnName
                            + " = ?",
                    String.valueOf(getGroupPermissionId()), String.valueOf(getDepartmentId()));
            if (groupPermissionToDepartmentsList != null && groupPermissionToDepartmentsList.size() != 0) {

                // Example: with ids 4 and 11 already stored, this returns 4 without writing;
                // otherwise the result is the row id that insertOrReplace gives for the new row.
                return groupPermissionToDepartmentsList.get(0).getGroupPermissionId();
            } else
                return groupPermissionToDepartmentsDao.insertOrReplace(this);
        }
    }

    // KEEP APPLICATION METHODS END

}
