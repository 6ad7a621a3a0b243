/*
 * Holds one agreement row as a greenDAO entity, with Jackson names on the fields that come from
 * the server, a lazily loaded list of signatures, and two save paths. fromJson merges a server
 * JSON object into the fields. save() writes through the DAO bound by __setDaoSession, while
 * save(IBaseDAO) upserts through a DAO passed in, matching rows by serverKey. getSignatureList
 * caches its query result until resetSignatureList clears it.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class Agreement extends BaseEntity {

    private Long id;
    /**
     * Server identifier, read from the JSON key Id; save(IBaseDAO) matches stored rows on it.
     */
    @JsonProperty("Id")
    private String serverKey;
    private Long agreementDate;
    private String code;
    @JsonProperty("IsActive")
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Text")
    private String text;
    @JsonProperty("Version")
    private Long version;

    /**
     * Used to resolve relations
     */
    private List<Signature> signatureList;
    /**
     * Session for reaching SignatureDao; it is transient and null while the entity is detached.
     */
    private transient DaoSession daoSession;
    private transient AgreementDao myDao;

    public Agreement() {
    }

    public Agreement(Long id) {
        this.id = id;
    }

    /**
     * Fills every column without attaching a session, so the list getter and the DAO methods throw
     * DaoException until __setDaoSession is called.
     */
    public Agreement(Long id, String serverKey, Long agreementDate, String code, Boolean isActive, Boolean isArchived, Long lastSyncedOn, String name, String text, Long version) {
        this.id = id;
        this.serverKey = serverKey;
        this.agreementDate = agreementDate;
        this.code = code;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.text = text;
        this.version = version;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAgreementDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * save() chooses between update and insert from this value, so a positive id makes it update.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public Long getAgreementDate() {
        return agreementDate;
    }

    public void setAgreementDate(Long agreementDate) {
        this.agreementDate = agreementDate;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Signature> getSignatureList() {
        // Queries only while no list is cached. There is no key check, unlike the to-one getters,
        // so changing id does not refresh the list until resetSignatureList is called.
        if (signatureList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SignatureDao targetDao = daoSession.getSignatureDao();
            // Loads the signatures whose agreement key equals this id; the query runs outside the
            // lock.
            List<Signature> signatureListNew = targetDao._queryAgreement_SignatureList(id);
            synchronized (this) {
                // Checked again under the lock, so that when two threads load at once the list
                // stored first is kept.
                if (signatureList == null) {
                    signatureList = signatureListNew;
                }
            }
        }
        return signatureList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSignatureList() {
        signatureList = null;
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

    /**
     * Needs an attached session because it uses myDao from __setDaoSession. An id above 0 is
     * treated as an existing row and updated. A null or non-positive id inserts and stores the new
     * row id, so later calls update instead of inserting.
     */
    public long save() throws Exception {
        if (id != null && id > 0L) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    // Json setter

    public void fromJson(JSONObject json) {
        try {
            // Each opt call falls back to the current field value when its key is missing, so a
            // partial JSON object changes only the fields it carries.
            this.serverKey = json.optString("Id", this.serverKey);
            this.name = json.optString("Name", this.name);
            this.code = json.optString("Code", this.code);
            // Null booleans fall back to active and not archived, and a null version to 0. For
            // example, with isActive null and no IsActive key, isActive becomes true.
            this.isActive = json.optBoolean("IsActive", this.isActive == null ? true : this.isActive);
            this.isArchived = json.optBoolean("IsArchived", this.isArchived == null ? false : this.isArchived);
            this.version = json.optLong("Version", this.version == null ? 0l : this.version);

            // Text has no fallback argument, so it is overwritten even when the key is absent.
            this.text = json.optString("Text");
        } catch (Exception ex) {
            // Failures are logged and not rethrown, so fields assigned before the failing call
            // keep their new values.
            LogUtility.printErrorMessage("Agreement", ex);
        }
    }

    @Override
    public long save(IBaseDAO mDao) throws Exception {
        Exception e = new Exception();
        long id;
        // Accepts only an AgreementDao. Anything else is logged and rejected before any query
        // runs.
        if (mDao == null || !(mDao instanceof AgreementDao)) {
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require AgreementDao");
        }
        AgreementDao agreementDao = (AgreementDao) mDao;
        //check if not exist then insert
        List<Agreement> list = agreementDao.queryRaw("WHERE " + AgreementDao.Properties.ServerKey.columnName + " = ?", getServerKey());
        if (list != null && list.size() != 0) {
            id = list.get(0).getId();
            this.setId(id);
            agreementDao.update(this);
        } else {
            id = agreementDao.insertOrReplace(this);
        }
        return id;
    }

}
