/*
 * Holds one link between a general ledger account, a manager type and a user, stored as a greenDAO
 * entity. Each link is kept three ways: as a local row id (the `...RelationId` fields), as a
 * server key read from JSON, and as a cached object that the to-one getters load lazily through
 * the attached `DaoSession`. `fromJson` fills the fields from a server JSON object and turns the
 * server keys into local rows through `DaoHelper`. The relation getters and `delete`, `update`,
 * `refresh` and `save()` need `__setDaoSession` to have attached a session first.
 * `getApprovalPath` reads the approval paths of the manager type.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.util.List;

public class GeneralLedgerAccountManager extends BaseEntity {

    private Long id;
    private String serverKey;
    /**
     * Local row id of the linked account. `fromJson` sets it to 0 when the server key is empty or
     * matches no local account.
     */
    private long generalLedgerAccountRelationId;
    private GeneralLedgerAccount generalLedgerAccount;

    private long generalLedgerAccountManagerTypeRelationId;
    private GeneralLedgerAccountManagerType generalLedgerAccountManagerType;

    private long userRelationId;
    private User user;

    private Boolean isActive;
    private Boolean isArchived;
    private Long version;
    private Long lastSyncedOn;

    /**
     * These Jackson names are the same JSON keys that `fromJson` reads by hand, so both mapping
     * routes fill the same fields.
     */
    @JsonProperty("AccountId")
    private String generalLedgerAccountServerKey;

    @JsonProperty("ManagerTypeId")
    private String generalLedgerAccountManagerTypeServerKey;

    @JsonProperty("UserId")
    private String userServerKey;


    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient GeneralLedgerAccountManagerDao myDao;
    /**
     * Each `__resolvedKey` holds the relation id its cached object was loaded for. Null means the
     * object was never loaded, and a value that differs from the current relation id makes the
     * getter load it again.
     */
    private Long generalLedgerAccount__resolvedKey;
    private Long generalLedgerAccountManagerType__resolvedKey;
    private Long user__resolvedKey;


    public GeneralLedgerAccountManager() {

    }

    public GeneralLedgerAccountManager(Long id) {
        this.id = id;
    }

    /**
     * Sets every scalar column but leaves the cached related objects and resolved keys null, so
     * the first call to each relation getter loads from the session.
     */
    public GeneralLedgerAccountManager(Long id, String serverKey, long generalLedgerAccountRelationId,
            long generalLedgerAccountManagerTypeRelationId, long userRelationId, Boolean isActive, Boolean isArchived,
            Long lastSyncedOn, String generalLedgerAccountServerKey, String generalLedgerAccountManagerTypeServerKey,
            String userServerKey, Long version) {
        this.id = id;
        this.serverKey = serverKey;
        this.generalLedgerAccountRelationId = generalLedgerAccountRelationId;
        this.generalLedgerAccountManagerTypeRelationId = generalLedgerAccountManagerTypeRelationId;
        this.userRelationId = userRelationId;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.generalLedgerAccountServerKey = generalLedgerAccountServerKey;
        this.generalLedgerAccountManagerTypeServerKey = generalLedgerAccountManagerTypeServerKey;
        this.userServerKey = userServerKey;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session `myDao` is null too, and `delete`, `update` and `refresh` then throw
        // `DaoException`.
        myDao = daoSession != null ? daoSession.getGeneralLedgerAccountManagerDao() : null;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getServerKey() {
        return this.serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public long getGeneralLedgerAccountRelationId() {
        return this.generalLedgerAccountRelationId;
    }

    public void setGeneralLedgerAccountRelationId(long generalLedgerAccountRelationId) {
        this.generalLedgerAccountRelationId = generalLedgerAccountRelationId;
    }

    public long getGeneralLedgerAccountManagerTypeRelationId() {
        return this.generalLedgerAccountManagerTypeRelationId;
    }

    public void setGeneralLedgerAccountManagerTypeRelationId(
            long generalLedgerAccountManagerTypeRelationId) {
        this.generalLedgerAccountManagerTypeRelationId = generalLedgerAccountManagerTypeRelationId;
    }

    public long getUserRelationId() {
        return this.userRelationId;
    }

    public void setUserRelationId(long userRelationId) {
        this.userRelationId = userRelationId;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsArchived() {
        return this.isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Long getLastSyncedOn() {
        return this.lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public String getGeneralLedgerAccountServerKey() {
        return this.generalLedgerAccountServerKey;
    }

    public void setGeneralLedgerAccountServerKey(String generalLedgerAccountServerKey) {
        this.generalLedgerAccountServerKey = generalLedgerAccountServerKey;
    }

    public String getGeneralLedgerAccountManagerTypeServerKey() {
        return this.generalLedgerAccountManagerTypeServerKey;
    }

    public void setGeneralLedgerAccountManagerTypeServerKey(
            String generalLedgerAccountManagerTypeServerKey) {
        this.generalLedgerAccountManagerTypeServerKey = generalLedgerAccountManagerTypeServerKey;
    }

    public String getUserServerKey() {
        return this.userServerKey;
    }

    public void setUserServerKey(String userServerKey) {
        this.userServerKey = userServerKey;
    }

    public Long getVersion() {
        return this.version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /** To-one relationship, resolved on first access. */
    public GeneralLedgerAccount getGeneralLedgerAccount() {
        // The key is read once, so the comparison and the load below use the same value. For
        // example, if the resolved key is 5 and the relation id has since become 7, the account is
        // loaded again for 7.
        long __key = this.generalLedgerAccountRelationId;
        if (generalLedgerAccount__resolvedKey == null
                || !generalLedgerAccount__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // The detached check is reached only when a load is needed. A cached object whose key
            // still matches is returned even without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralLedgerAccountDao targetDao = daoSession.getGeneralLedgerAccountDao();
            // If no row has this id, `load` yields null. That null is cached under the key, so
            // later calls return null without querying again.
            GeneralLedgerAccount generalLedgerAccountNew = targetDao.load(__key);
            // The load runs outside the lock, and only the object and its key are assigned
            // together. This keeps the pair consistent for another thread that takes the same
            // lock.
            synchronized (this) {
                generalLedgerAccount = generalLedgerAccountNew;
            	generalLedgerAccount__resolvedKey = __key;
            }
        }
        return generalLedgerAccount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setGeneralLedgerAccount(GeneralLedgerAccount generalLedgerAccount) {
        // Null is refused because the relation id is a primitive `long` with no null value. The
        // setter writes the object, its id and the resolved key together, so the next get needs no
        // load.
        if (generalLedgerAccount == null) {
            throw new DaoException(
                    "To-one property 'generalLedgerAccountRelationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.generalLedgerAccount = generalLedgerAccount;
            generalLedgerAccountRelationId = generalLedgerAccount.getId();
            generalLedgerAccount__resolvedKey = generalLedgerAccountRelationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GeneralLedgerAccountManagerType getGeneralLedgerAccountManagerType() {
        // Uses the same lazy load and cache on the resolved key as `getGeneralLedgerAccount`, here
        // for the manager type row.
        long __key = this.generalLedgerAccountManagerTypeRelationId;
        if (generalLedgerAccountManagerType__resolvedKey == null
                || !generalLedgerAccountManagerType__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GeneralLedgerAccountManagerTypeDao targetDao = daoSession.getGeneralLedgerAccountManagerTypeDao();
            GeneralLedgerAccountManagerType generalLedgerAccountManagerTypeNew = targetDao.load(__key);
            synchronized (this) {
                generalLedgerAccountManagerType = generalLedgerAccountManagerTypeNew;
            	generalLedgerAccountManagerType__resolvedKey = __key;
            }
        }
        return generalLedgerAccountManagerType;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setGeneralLedgerAccountManagerType(
            GeneralLedgerAccountManagerType generalLedgerAccountManagerType) {
        if (generalLedgerAccountManagerType == null) {
            throw new DaoException(
                    "To-one property 'generalLedgerAccountManagerTypeRelationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.generalLedgerAccountManagerType = generalLedgerAccountManagerType;
            generalLedgerAccountManagerTypeRelationId = generalLedgerAccountManagerType.getId();
            generalLedgerAccountManagerType__resolvedKey = generalLedgerAccountManagerTypeRelationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        // Uses the same lazy load and cache on the resolved key as the other to-one getters, here
        // for the user row.
        long __key = this.userRelationId;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
            	user__resolvedKey = __key;
            }
        }
        return user;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setUser(User user) {
        if (user == null) {
            throw new DaoException(
                    "To-one property 'userRelationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            userRelationId = user.getId();
            user__resolvedKey = userRelationId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Delete, update and refresh all go through the DAO that `__setDaoSession` attached.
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

    /**
     * Chooses by id: a positive id means the row exists and is updated in place, and a null or
     * non-positive id means insert. For example, if the id is null and `insertOrReplace` returns
     * 12, the id becomes 12 and the next `save` updates. `myDao` must already be attached by
     * `__setDaoSession`.
     */
    public long save() throws Exception {
        if (id != null && id > 0) {
            myDao.update(this);
            return id;
        } else {
            id = myDao.insertOrReplace(this);
            return id;
        }
    }


    @Override
    public long save(IBaseDAO iBaseDAO) throws Exception {
        Exception exception = new Exception();
        // Only a `GeneralLedgerAccountManagerDao` is accepted, and the row id from
        // `insertOrReplace` is returned. Any other DAO, or null, logs and throws
        // `IllegalAccessException`.
        if ((iBaseDAO != null) && (iBaseDAO instanceof GeneralLedgerAccountManagerDao)) {
            GeneralLedgerAccountManagerDao userDao = (GeneralLedgerAccountManagerDao) iBaseDAO;
            return userDao.insertOrReplace(this);
        } else {
            LogUtility.printErrorMessage(exception.getMessage());
            throw new IllegalAccessException("Require GeneralLedgerAccountManagerDao");
        }
    }


    public void fromJson(JSONObject json) {
        try {
            // The fallback forms keep current values when a key is absent. On a new entity whose
            // fields are all null, a missing key gives `isActive` true, `isArchived` false and
            // `version` 0.
            serverKey = json.optString("Id", serverKey);
            isActive = json.optBoolean("IsActive", isActive == null ? true : isActive);
            isArchived = json.optBoolean("IsArchived", isArchived == null ? false : isArchived);
            version = json.optLong("Version", version == null ? 0 : version);
            // `optString` without a fallback returns an empty string when the key is missing, so
            // an absent `AccountId` clears the account link.
            generalLedgerAccountServerKey = json.optString("AccountId");
            // If the lookup finds no account, the link is cleared and the relation id set to 0.
            if (!Utility.isEmpty(generalLedgerAccountServerKey)) {
                // This assigns the cached object but not `generalLedgerAccount__resolvedKey`. A
                // later `getGeneralLedgerAccount` call compares the new relation id with the old
                // resolved key and may reload from the session.
                generalLedgerAccount = DaoHelper.getInstance().getGeneralLedgerAccount(generalLedgerAccountServerKey);
                generalLedgerAccountRelationId = generalLedgerAccount != null ? generalLedgerAccount.getId() : 0;
            } else {
                generalLedgerAccountRelationId = 0;
                generalLedgerAccount = null;
            }
            // Works like the account block: a missing key, or one with no local row, leaves
            // relation id 0. The cached manager type is assigned without updating its resolved
            // key.
            generalLedgerAccountManagerTypeServerKey = json.optString("ManagerTypeId");
            if (!Utility.isEmpty(generalLedgerAccountManagerTypeServerKey)) {
                generalLedgerAccountManagerType = DaoHelper.getInstance().getGeneralLedgerAccountManagerType(generalLedgerAccountManagerTypeServerKey);
                generalLedgerAccountManagerTypeRelationId = generalLedgerAccountManagerType != null ? generalLedgerAccountManagerType.getId() : 0;
            } else {
                generalLedgerAccountManagerTypeRelationId = 0;
                generalLedgerAccountManagerType = null;
            }
            // Works the same way for the user: a missing key, or one with no local row, leaves
            // relation id 0. The resolved key is not updated.
            userServerKey = json.optString("UserId");
            if (!Utility.isEmpty(userServerKey)) {
                user = DaoHelper.getInstance().getUser(userServerKey);
                userRelationId = user != null ? user.getId() : 0;
            } else {
                userRelationId = 0;
                user = null;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage("Agreement", e);
        }
    }

    /**
     * Loads the manager type through the lazy getter, so this throws `DaoException` when the
     * entity is detached and the type is not already cached. It returns the first path whose type
     * string equals "2", ignoring case, or null when there is no manager type or no such path.
     */
    public ApprovalPath getApprovalPath() {
        GeneralLedgerAccountManagerType managerType = getGeneralLedgerAccountManagerType();
        if (managerType == null) {
            return null;
        }
        List<ApprovalPath> paths = managerType.getApprovalPathList();
        for (ApprovalPath path : paths) {
            String pathType = path.getPathType();
            if (pathType.equalsIgnoreCase("2")) {
                return path;
            }
        }
        return null;
    }
}
