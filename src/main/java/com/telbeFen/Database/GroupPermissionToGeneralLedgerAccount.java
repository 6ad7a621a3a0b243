/*
 * Represents one row linking a group permission to a general ledger account, with a last-synced
 * value, as a greenDAO active entity. A DAO attaches it through __setDaoSession, and the two
 * to-one getters use that session to load the linked Groups and GeneralLedgerAccount lazily,
 * caching each by the id it was loaded for. delete, update and refresh go through the attached DAO
 * and fail when detached. save(IBaseDAO) inserts the link only when no row with the same id pair
 * is already stored.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class GroupPermissionToGeneralLedgerAccount extends BaseEntity{

    /**
     * Used as the Groups key: getGroup loads by this value and setGroup overwrites it with the
     * group's id.
     */
    private Long groupPermissionId;
    private Long generalLedgerAccountId;
    /**
     * Only stored and read back; nothing in this class interprets it.
     */
    private Long lastSyncedOn;

    /** Used to resolve relations */
    @SuppressWarnings("unused")
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @SuppressWarnings("unused")
    private transient GroupPermissionToGeneralLedgerAccountDao myDao;

    /**
     * Cached Groups object, valid only while group__resolvedKey equals groupPermissionId.
     */
    private Groups group;
    /**
     * Id the cached group was loaded for; null means getGroup has not resolved it yet.
     */
    private Long group__resolvedKey;

    /**
     * Cached account, paired with generalLedgerAccount__resolvedKey the same way as group and
     * group__resolvedKey.
     */
    private GeneralLedgerAccount generalLedgerAccount;
    private Long generalLedgerAccount__resolvedKey;

    public GroupPermissionToGeneralLedgerAccount() {
    }

    public GroupPermissionToGeneralLedgerAccount(Long groupPermissionId, Long generalLedgerAccountId, Long lastSyncedOn) {
        this.groupPermissionId = groupPermissionId;
        this.generalLedgerAccountId = generalLedgerAccountId;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getGroupPermissionToGeneralLedgerAccountDao() : null;
    }

    public Long getGroupPermissionId() {
        return groupPermissionId;
    }

    public void setGroupPermissionId(Long groupPermissionId) {
        this.groupPermissionId = groupPermissionId;
    }

    public Long getGeneralLedgerAccountId() {
        return generalLedgerAccountId;
    }

    public void setGeneralLedgerAccountId(Long generalLedgerAccountId) {
        this.generalLedgerAccountId = generalLedgerAccountId;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroup() {
        // groupPermissionId must be non-null here, because it is unboxed to a primitive long.
        long __key = groupPermissionId;
        // Reloads only when the id changed since the last load. With id 5 the first call loads
        // group 5 and caches it; after setGroupPermissionId(7) the cached key 5 no longer matches,
        // so the next call loads group 7.
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            // load can return null when no Groups row has this key, and that null is cached like a
            // found group. The lock covers only the two assignments, so the object and its key
            // change together.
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
            // Copying the group's id keeps the stored link in step with the object, and marking it
            // resolved lets the next getGroup return this instance without a database load.
            groupPermissionId = group.getId();
            group__resolvedKey = groupPermissionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeneralLedgerAccount getGeneralLedgerAccount() {
        // Same lazy, key-checked resolution as getGroup; generalLedgerAccountId must be non-null
        // for the unboxing.
        long __key = generalLedgerAccountId;
        if (generalLedgerAccount__resolvedKey == null || !generalLedgerAccount__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralLedgerAccountDao targetDao = daoSession.getGeneralLedgerAccountDao();
            GeneralLedgerAccount generalLedgerAccountNew = targetDao.load(__key);
            synchronized (this) {
                generalLedgerAccount = generalLedgerAccountNew;
                generalLedgerAccount__resolvedKey = __key;
            }
        }
        return generalLedgerAccount;
    }

    public void setGeneralLedgerAccount(GeneralLedgerAccount generalLedgerAccount) {
        if (generalLedgerAccount == null) {
            throw new DaoException("To-one property 'generalLedgerAccountId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.generalLedgerAccount = generalLedgerAccount;
            // Link id and resolved key are set together, so getGeneralLedgerAccount returns this
            // object until the id is changed.
            generalLedgerAccountId = generalLedgerAccount.getId();
            generalLedgerAccount__resolvedKey = generalLedgerAccountId;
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

    public void save () throws Exception{
        // Unlike delete, update and refresh, there is no detached check here, so __setDaoSession
        // must already have run with a session.
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO iBaseDAO) throws Exception {
        Exception ex = new Exception();
        // Rejects a null DAO or one of another entity's type before any query runs.
        if(iBaseDAO == null || !(iBaseDAO instanceof GroupPermissionToGeneralLedgerAccountDao)){
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require GroupPermissionToGeneralLedgerAccountDao");
        }
        GroupPermissionToGeneralLedgerAccountDao groupPermissionToGeneralLedgerAccountDao = (GroupPermissionToGeneralLedgerAccountDao)iBaseDAO;
        // Looks for an existing row with the same groupPermissionId and generalLedgerAccountId,
        // because the table itself has no key that would prevent duplicates.
        List<GroupPermissionToGeneralLedgerAccount> listGroupPermissionToGeneralLedgerAccounts = groupPermissionToGeneralLedgerAccountDao.queryRaw("WHERE " + GroupPermissionToGeneralLedgerAccountDao.Properties.GroupPermissionId.columnName + " = ? AND " +
                                                                                                        GroupPermissionToGeneralLedgerAccountDao.Properties.GeneralLedgerAccountId.columnName + " = ?",
                String.valueOf(getGroupPermissionId()), String.valueOf(getGeneralLedgerAccountId()));
        // When the pair exists, the return value is the first match's groupPermissionId, not a row
        // id. For a stored pair (3, 9) this returns 3 and writes nothing; otherwise
        // insertOrReplace writes this entity and returns the new row id.
        if(listGroupPermissionToGeneralLedgerAccounts != null && listGroupPermissionToGeneralLedgerAccounts.size() != 0){
            return  listGroupPermissionToGeneralLedgerAccounts.get(0).getGroupPermissionId();
        }else{
            return groupPermissionToGeneralLedgerAccountDao.insertOrReplace(this);
        }
    }
}
