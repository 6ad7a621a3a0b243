/*
 * Holds one row that links a group permission id to a certified class id, together with a
 * last-synced value, and gives lazy access to the linked Groups and CertifiedClass objects. The
 * DAO attaches each entity through __setDaoSession. That call supplies the session used by the
 * relation getters and the DAO used by delete, update, refresh and save; until it runs, those
 * calls fail. Each relation caches the loaded object together with the key it was loaded for, and
 * reloads once the id field no longer matches. save(IBaseDAO) looks for an existing row with the
 * same id pair before it inserts.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

/**
 * Entity mapped to table "GROUP_PERMISSION_TO_CERTIFIED_CLASSES".
 */
public class GroupPermissionToCertifiedClasses extends BaseEntity {

    /**
     * Both link ids are boxed and may be null; the DAO binds a null as SQL NULL and reads NULL
     * back as null.
     */
    private  Long groupPermissionId;
    private  Long certifiedClassId;
    private Long lastSyncedOn;

    /**
     * Transient and empty until __setDaoSession runs; that call sets both fields and clears both
     * when it is given a null session.
     */
    private transient DaoSession daoSession;
    private transient GroupPermissionToCertifiedClassesDao myDao;

    /**
     * The cached target of getGroup, valid only while group__resolvedKey equals groupPermissionId.
     */
    private Groups group;
    private Long group__resolvedKey;

    private CertifiedClass certifiedClass;
    private Long certifiedClass__resolvedKey;


    // KEEP METHODS - put your custom methods here

    public GroupPermissionToCertifiedClasses() {
    }

    /**
     * The argument order matches the column order that the DAO's readEntity uses: group permission
     * id, certified class id, then the last-synced value.
     */
    public GroupPermissionToCertifiedClasses(Long groupId, Long certClassesMasterId, Long lastSyncedOn) {
        this.groupPermissionId = groupId;
        this.certifiedClassId = certClassesMasterId;
        this.lastSyncedOn = lastSyncedOn;
    }

    // KEEP METHODS END

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, after which delete, update, refresh and save fail.
        myDao = daoSession != null ? daoSession.getGroupPermissionToCertifiedClassesDao() : null;
    }


    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupPermissionId) {
        this.groupPermissionId = groupPermissionId;
    }

    public Long getCertifiedClassId() {
        return certifiedClassId;
    }

    public void setCertifiedClassId(Long certifiedClassId) {
        this.certifiedClassId = certifiedClassId;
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
        // Example: the first call with id 5 loads Groups 5 and caches key 5; after
        // setGroupPermissionId(7), the next call finds 7 differs from 5 and reloads. While the
        // cached key is null, every call goes back to the DAO.
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
        throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        GroupsDao targetDao = daoSession.getGroupsDao();
        Groups groupNew = targetDao.load(__key);
        // Only the two writes are locked, so the object and the key it belongs to are stored as a
        // pair; the load itself runs unlocked.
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
        // Copies the group's id into the link field and marks it resolved, so the next getGroup
        // returns this object without a load. The database changes only when the entity is
        // written.
        groupPermissionId = group.getId();
        group__resolvedKey = groupPermissionId;
        }
        }

/** To-one relationship, resolved on first access. */
public CertifiedClass getCertifiedClass() {
        Long __key = this.certifiedClassId;
        // Same caching rule as getGroup, keyed by certifiedClassId.
        if (certifiedClass__resolvedKey == null || !certifiedClass__resolvedKey.equals(__key)) {
        final DaoSession daoSession = this.daoSession;
        if (daoSession == null) {
        throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        CertifiedClassDao targetDao = daoSession.getCertifiedClassDao();
        CertifiedClass certifiedClassNew = targetDao.load(__key);
        synchronized (this) {
        certifiedClass = certifiedClassNew;
        certifiedClass__resolvedKey = __key;
        }
        }
        return certifiedClass;
        }

public void setCertifiedClass(CertifiedClass certifiedClass) {
        if (certifiedClass == null) {
        throw new de.greenrobot.dao.DaoException("To-one property 'certifiedClassId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
        this.certifiedClass = certifiedClass;
        // Keeps the id field and the resolved key equal, so getCertifiedClass does not reload the
        // object just set.
        certifiedClassId = certifiedClass.getId();
        certifiedClass__resolvedKey = certifiedClassId;
        }
        }

/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
public void delete() {
        // myDao is set only by __setDaoSession, which the DAO calls when it attaches the entity.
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
     * To save the GroupPermissionToCertifiedClasses into greenDAO
     */
    public void save() throws Exception {
        // Requires an attached entity, because myDao comes only from __setDaoSession. The table
        // declares no key or unique column, so INSERT OR REPLACE meets no conflict and adds a row.
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO baseDAO) throws Exception {
        Exception excep = new Exception();
        // A null argument or any other IBaseDAO is rejected with IllegalAccessException after the
        // log call.
        if (baseDAO == null || !(baseDAO instanceof GroupPermissionToCertifiedClassesDao)) {
            LogUtility.printErrorMessage(excep.getMessage());
            throw new IllegalAccessException("Require GroupPermissionToCertifiedClassesDao");
        } else {
            GroupPermissionToCertifiedClassesDao groupPermissionToCertifiedClassesDao = ((GroupPermissionToCertifiedClassesDao) baseDAO);
            // Looks for a row with the same id pair. A null id is passed as the text "null", which
            // never equals a NULL column, so such an entity falls to the insert branch.
            List<GroupPermissionToCertifiedClasses> groupPermissionToCertifiedClassesList
                    = groupPermissionToCertifiedClassesDao.queryRaw("WHERE "
                            + GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.columnName
                            + " = ? AND "
                            + GroupPermissionToCertifiedClassesDao.Properties.CertifiedClassId.columnName
                            + " = ?",
                    String.valueOf(getGroupPermissionId()), String.valueOf(getCertifiedClassId()));
            // The branches return different values: on a match, the stored groupPermissionId (ids
            // 5 and 9 already present gives 5); otherwise, the row id that insertOrReplace reports
            // for the new row.
            if (groupPermissionToCertifiedClassesList != null && groupPermissionToCertifiedClassesList.size() != 0) {
                return groupPermissionToCertifiedClassesList.get(0).getGroupPermissionId();
            } else {
                return groupPermissionToCertifiedClassesDao.insertOrReplace(this);
            }
        }
    }

    // KEEP APPLICATION METHODS END

}
