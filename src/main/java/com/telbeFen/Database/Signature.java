/*
 * Holds one signature record: its agreement and time confirmations, comments, start and end dates,
 * a server key, and links to an agreement, employee, creating user and group, plus a locally
 * stored signature image. Server data arrives either through the Jackson JsonProperty mappings or
 * through fromJson, which also turns server keys into local row ids. Persistence and relation
 * loading go through a DaoSession attached by __setDaoSession, which must happen before the
 * relation getters, delete, update, refresh, save or getSignatureImage are used. save(IBaseDAO)
 * merges a server copy with the local-only state of the stored row, and getDrawable renders the
 * image or a default one.
 */
package com.telbeFen.Database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.JsonHelperEntity.FormattedDate;
import com.telbeFen.R;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class Signature extends BaseEntity {

    /**
     * Fields tagged with JsonProperty are filled from the server payload; untagged ones, such as
     * id, groupId, the numeric dates and the local file state, are set only by the constructors,
     * setters, fromJson or save.
     */
    @JsonProperty("ResourceToken")
    private String resourceToken;
    /**
     * StartDate and EndDate arrive as text; fromJson derives the numeric startDate and endDate
     * from them, and the numeric fields are the ones the full constructor takes.
     */
    @JsonProperty("StartDate")
    private String stringStartDate;
    @JsonProperty("EndDate")
    private String stringEndDate;
    @JsonProperty("DidConfirmAgreement")
    private Boolean okAgreement;
    @JsonProperty("DidConfirmTime")
    private Boolean okTime;
    @JsonProperty("ConfirmationComments")
    private String comments;
    /**
     * Local foreign key to Groups with no JSON mapping, so a server record never supplies it;
     * getGroup loads by it.
     */
    private long groupId;
    /**
     * Filled only from the JSON payload and kept separate from timeSummaryList, which is queried
     * from the database.
     */
    @JsonProperty("TimeSummaries")
    private List<TimeSummary> timeSummaries = null;

    /**
     * Server identifier; save(IBaseDAO) matches on it to find the local row, while id is the local
     * primary key.
     */
    @JsonProperty("Id")
    private String serverKey;
    @JsonProperty("FormattedStartDate")
    private FormattedDate formattedStartDate;
    @JsonProperty("FormattedEndDate")
    private FormattedDate formattedEndDate;
    private FormattedDate formattedDate;

    /**
     * Local row id; when it is null, zero or negative, save() inserts instead of updating.
     */
    private Long id;
    /**
     * The server sends a string key; fromJson looks up the matching local Agreement and stores its
     * numeric id in agreementId, which is what getAgreement loads by.
     */
    @JsonProperty("AgreementId")
    private String agreementServerKey;
    private long agreementId;
    /**
     * String key of the employee as sent by the server; fromJson resolves it to the numeric
     * employeeId.
     */
    @JsonProperty("EmployeeId")
    private String employeeServerKey;
    private long employeeId;
    private long userId;
    private Long lastSyncedOn;
    private String lastEditedBy;
    private Long lastEditOn;
    private Boolean isDirty;
    @JsonProperty("Version")
    private Long version;
    private String name;
    private String code;
    private String fileName;
    private Boolean isArchived;
    private Long createdOn;

    private Long binaryUploadDate;
    private Integer syncAttempts;
    private Long startDate;
    private Long endDate;
    private Boolean isDownloaded;
    /**
     * Path on the device that getSignatureImage decodes the image from.
     */
    private String localFilePath;

    /**
     * Each relation cache pairs the loaded object with the key it was loaded for; a getter reloads
     * only when the current foreign key no longer equals that key.
     */
    private Agreement agreement;
    private Long agreement__resolvedKey;

    private Employee employee;
    private Long employee__resolvedKey;

    private User createdBy;
    private Long createdBy__resolvedKey;

    private Groups group;
    private Long group__resolvedKey;

    /**
     * TimeSummary rows of this signature, queried lazily; null means not yet loaded or reset.
     */
    private List<TimeSummary> timeSummaryList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SignatureDao myDao;

    public Signature() {
    }

    public Signature(Long id) {
        this.id = id;
    }

    /**
     * Full-column constructor; it sets only persisted columns, so JSON-only fields such as the
     * string dates, relation server keys, formatted dates and timeSummaries stay null.
     */
    public Signature(Long id, String serverKey, long employeeId, long agreementId, long userId, Long binaryUploadDate, String code, String comments, Long createdOn, Long endDate, String fileName, Boolean isArchived, Boolean isDirty, String lastEditedBy, Long lastEditOn, Long lastSyncedOn, String name, Boolean okAgreement, Boolean okTime, String resourceToken, Long startDate, Integer syncAttempts, Long version, Boolean isDownloaded, String localFilePath, long groupId) {
        this.id = id;
        this.serverKey = serverKey;
        this.employeeId = employeeId;
        this.agreementId = agreementId;
        this.userId = userId;
        this.binaryUploadDate = binaryUploadDate;
        this.code = code;
        this.comments = comments;
        this.createdOn = createdOn;
        this.endDate = endDate;
        this.fileName = fileName;
        this.isArchived = isArchived;
        this.isDirty = isDirty;
        this.lastEditedBy = lastEditedBy;
        this.lastEditOn = lastEditOn;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.okAgreement = okAgreement;
        this.okTime = okTime;
        this.resourceToken = resourceToken;
        this.startDate = startDate;
        this.syncAttempts = syncAttempts;
        this.version = version;
        this.isDownloaded = isDownloaded;
        this.localFilePath = localFilePath;
        this.groupId = groupId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaching keeps the session for relation lookups and takes this entity's own DAO from
        // it; passing null detaches, after which delete, update, refresh and any lazy getter that
        // must query throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSignatureDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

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

    public long getEmployeeId() {
        return employeeId;
    }

    /** Not-null value. */
    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public long getAgreementId() {
        return agreementId;
    }

    /** Not-null value. */
    public void setAgreementId(long agreementId) {
        this.agreementId = agreementId;
    }

    public long getUserId() {
        return userId;
    }

    /** Not-null value. */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getBinaryUploadDate() {
        return binaryUploadDate;
    }

    public void setBinaryUploadDate(Long binaryUploadDate) {
        this.binaryUploadDate = binaryUploadDate;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public String getLastEditedBy() {
        return lastEditedBy;
    }

    public void setLastEditedBy(String lastEditedBy) {
        this.lastEditedBy = lastEditedBy;
    }

    public Long getLastEditOn() {
        return lastEditOn;
    }

    public void setLastEditOn(Long lastEditOn) {
        this.lastEditOn = lastEditOn;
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

    public Boolean getOkAgreement() {
        return okAgreement;
    }

    public void setOkAgreement(Boolean okAgreement) {
        this.okAgreement = okAgreement;
    }

    public Boolean getOkTime() {
        return okTime;
    }

    public void setOkTime(Boolean okTime) {
        this.okTime = okTime;
    }

    public String getResourceToken() {
        return resourceToken;
    }

    public void setResourceToken(String resourceToken) {
        this.resourceToken = resourceToken;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Integer getSyncAttempts() {
        return syncAttempts;
    }

    public void setSyncAttempts(Integer syncAttempts) {
        this.syncAttempts = syncAttempts;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getEmployeeServerKey() {
        return employeeServerKey;
    }

    public void setEmployeeServerKey(String employeeServerKey) {
        this.employeeServerKey = employeeServerKey;
    }

    public String getAgreementServerKey() {
        return agreementServerKey;
    }

    public void setAgreementServerKey(String agreementServerKey) {
        this.agreementServerKey = agreementServerKey;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public List<TimeSummary> getTimeSummaries() {
        return timeSummaries;
    }

    public void setTimeSummaries(List<TimeSummary> timeSummaries) {
        this.timeSummaries = timeSummaries;
    }

    public FormattedDate getFormattedStartDate() {
        return formattedStartDate;
    }

    public void setFormattedStartDate(FormattedDate formattedStartDate) {
        this.formattedStartDate = formattedStartDate;
    }

    public FormattedDate getFormattedEndDate() {
        return formattedEndDate;
    }

    public void setFormattedEndDate(FormattedDate formattedEndDate) {
        this.formattedEndDate = formattedEndDate;
    }

    public FormattedDate getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(FormattedDate formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getStringEndDate() {
        return stringEndDate;
    }

    public void setStringEndDate(String stringEndDate) {
        this.stringEndDate = stringEndDate;
    }

    public String getStringStartDate() {
        return stringStartDate;
    }

    public void setStringStartDate(String stringStartDate) {
        this.stringStartDate = stringStartDate;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public Boolean getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(Boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /** To-one relationship, resolved on first access. */
    public Agreement getAgreement() {
        // The key is read once so the load and the cache record use the same value. Example:
        // cached for key 5, then agreementId set to 7; the next call sees 5 differs from 7 and
        // loads row 7.
        long __key = this.agreementId;
        if (agreement__resolvedKey == null || !agreement__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AgreementDao targetDao = daoSession.getAgreementDao();
            Agreement agreementNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only makes the object and its key change
            // together.
            synchronized (this) {
                agreement = agreementNew;
            	agreement__resolvedKey = __key;
            }
        }
        return agreement;
    }

    public void setAgreement(Agreement agreement) {
        // agreementId is a primitive long, so a null relation has no key to store and is rejected.
        if (agreement == null) {
            throw new DaoException("To-one property 'agreementId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.agreement = agreement;
            // Recording the new id as the resolved key lets the next getAgreement return this
            // object without a database load.
            agreementId = agreement.getId();
            agreement__resolvedKey = agreementId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Employee getEmployee() {
        // Same lazy scheme as getAgreement, keyed by employeeId.
        long __key = this.employeeId;
        if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDao targetDao = daoSession.getEmployeeDao();
            Employee employeeNew = targetDao.load(__key);
            // Object and key are updated together under the lock.
            synchronized (this) {
                employee = employeeNew;
            	employee__resolvedKey = __key;
            }
        }
        return employee;
    }

    public void setEmployee(Employee employee) {
        if (employee == null) {
            throw new DaoException("To-one property 'employeeId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.employee = employee;
            employeeId = employee.getId();
            employee__resolvedKey = employeeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getCreatedBy() {
        // The creator is looked up by userId; there is no separate createdById field.
        long __key = this.userId;
        if (createdBy__resolvedKey == null || !createdBy__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User createdByNew = targetDao.load(__key);
            // Object and key are updated together under the lock.
            synchronized (this) {
                createdBy = createdByNew;
            	createdBy__resolvedKey = __key;
            }
        }
        return createdBy;
    }

    public void setCreatedBy(User createdBy) {
        if (createdBy == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.createdBy = createdBy;
            userId = createdBy.getId();
            createdBy__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroup() {
        // Same lazy scheme, keyed by groupId.
        long __key = this.groupId;
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            Groups groupNew = targetDao.load(__key);
            // Object and key are updated together under the lock.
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
            groupId = group.getId();
            group__resolvedKey = groupId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TimeSummary> getTimeSummaryList() {
        // Once set, the list is returned as is until resetTimeSummaryList clears it.
        if (timeSummaryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSummaryDao targetDao = daoSession.getTimeSummaryDao();
            List<TimeSummary> timeSummaryListNew = targetDao._querySignature_TimeSummaryList(id);
            synchronized (this) {
                // Checked again under the lock so that if another thread stored a list first, that
                // list is kept and this query result is dropped.
                if(timeSummaryList == null) {
                    timeSummaryList = timeSummaryListNew;
                }
            }
        }
        return timeSummaryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTimeSummaryList() {
        // The next getTimeSummaryList call runs a fresh query.
        timeSummaryList = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    public long save() throws Exception {

        // An id of null, zero or below means the row was never stored; insertOrReplace returns the
        // new row id, which becomes this entity's id. myDao must already be attached.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            this.id = myDao.insertOrReplace(this);
        }

        return this.id;
    }

    /**
     * Merges an entity parsed from the server into the local table, keyed by serverKey, and
     * returns the local row id.
     */
    @Override
    public long save(IBaseDAO dao) throws Exception {
        Signature sig = null;
        Exception e = new Exception();

        // Throws IllegalAccess-Exception if sync Dao is null or wrong
        if (dao == null || !(dao instanceof SignatureDao)) {
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require SignatureDao");
        }

        SignatureDao signatureDao = (SignatureDao) dao;
        // in() with a single value acts as an equality test; unique() yields null when nothing
        // matches, which sends the entity to the insert branch.
        sig = signatureDao.queryBuilder().where(SignatureDao.Properties.ServerKey.in(serverKey)).unique();

        // The local id, the download state (localFilePath, isDownloaded) and the other local-only
        // fields (groupId, binaryUploadDate, syncAttempts) come only from the local row, so they
        // are copied over before the update; otherwise a server refresh would erase them.
        if (sig != null) {
            // Taking the stored id makes update target the existing row rather than add a second
            // row with the same serverKey.
            id = sig.getId();
            localFilePath = sig.getLocalFilePath();
            isDownloaded = sig.getIsDownloaded();
            groupId = sig.getGroupId();
            binaryUploadDate = sig.getBinaryUploadDate();
            syncAttempts = sig.getSyncAttempts();
            signatureDao.update(this);
        } else {

            // No stored copy exists, so the local-only fields keep whatever this object already
            // holds.
            id = signatureDao.insertOrReplace(this);
        }

        return id;
    }

    public String getExtension() {
        // Example: for sig.png lastIndexOf gives 3, so the substring starts at 4 and returns png;
        // with no dot lastIndexOf gives -1, the start is 0 and the whole name is returned; a
        // trailing dot returns an empty string. When Utility.isEmpty accepts the name, null is
        // returned.
        if (!Utility.isEmpty(fileName)) {
            int dot = fileName.lastIndexOf('.') + 1;
            return fileName.substring(dot, fileName.length());
        }
        return null;

    }

    public Bitmap getSignatureImage() {
        Bitmap bitStream = null;

        try {
            // refresh reloads the stored row first, so localFilePath reflects a download recorded
            // after this object was read, and unsaved field changes are replaced by stored values;
            // on a detached entity it throws DaoException, which the catch below turns into a null
            // result.
            refresh();
            if (!Utility.isEmpty(localFilePath)) {
                // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                // decoded, so callers must handle null.
                bitStream = BitmapFactory.decodeFile(localFilePath);
            }

        } catch (OutOfMemoryError e) {
            // A large image can exhaust memory; the error is logged and null is returned instead
            // of ending the app.
            LogUtility.printErrorMessage("Employee", e);
            e.printStackTrace();
        } catch (Exception ex) {
            LogUtility.printErrorMessage("Employee", ex);
            ex.printStackTrace();
        }
        return bitStream;
    }

    public Drawable getDrawable(Context objContext) {
        Drawable img = null;
        try {
            // A null bitmap, whether from a missing file, a failed decode or a caught error,
            // selects the bundled default image.
            Bitmap bitStream = getSignatureImage();
            if (bitStream != null) {
                img = new BitmapDrawable(bitStream);
            } else {
                // Set default signature image
                img = objContext.getResources().getDrawable(R.drawable.default_signature);
            }
        } catch (OutOfMemoryError e) {
            LogUtility.printErrorMessage("Employee", e);
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            LogUtility.printErrorMessage("Employee", e);
        } catch (Exception ex) {
            LogUtility.printErrorMessage("Employee", ex);
        }
        // If one of the caught errors occurred, img is still null here, so callers can receive
        // null.
        return img;

    }

    public void fromJson(JSONObject jsonObject) {
        try {
            // optString and optLong with a fallback keep the current value when the key is absent,
            // so fromJson can update an already filled object.
            serverKey = jsonObject.optString("Id", serverKey);
            name = jsonObject.optString("Name", name);
            code = jsonObject.optString("Code", code);
            // The null checks avoid unboxing a null Boolean or Long when it is used as the
            // fallback.
            isArchived = jsonObject.optBoolean("IsArchived", (isArchived == null) ? false : isArchived);
            version = jsonObject.optLong("Version", (version == null) ? 0 : version);
            // This and the two flags below have no fallback to the current value: a missing key
            // sets comments to an empty string and each flag to false.
            comments = jsonObject.optString("ConfirmationComments");
            resourceToken = jsonObject.optString("ResourceToken", resourceToken);
            stringEndDate = jsonObject.optString("EndDate", stringEndDate);
            stringStartDate = jsonObject.optString("StartDate", stringStartDate);
            okAgreement = jsonObject.optBoolean("DidConfirmAgreement", false);
            okTime = jsonObject.optBoolean("DidConfirmTime", false);

            createdOn = DateConversion.parseJasonResponseDate(jsonObject.optString("CreatedOnUTC"));
            // Values just read from the server carry no pending local edits.
            isDirty = false;

            JSONObject formattedStartDateObject = jsonObject.optJSONObject("FormattedStartDate");

            // A FormattedDate object takes precedence; otherwise StartDate text in yyyy-MM-dd form
            // is parsed; with neither, startDate keeps its previous value.
            if (formattedStartDateObject != null) {
                formattedStartDate = new FormattedDate();
                formattedStartDate.setFormat(formattedStartDateObject.optString("Format"));
                formattedStartDate.setValue(formattedStartDateObject.optString("Value"));
                startDate = formattedStartDate.getDate();
            } else {
                if (!Utility.isEmpty(stringStartDate)) {
                    String datePattern = "yyyy-MM-dd";
                    startDate = DateConversion.fromStringToLong(stringStartDate, datePattern);
                }
            }

            JSONObject formattedEndDateObject = jsonObject.optJSONObject("FormattedEndDate");

            // Same precedence as for the start date.
            if (formattedEndDateObject != null) {
                formattedEndDate = new FormattedDate();
                formattedEndDate.setFormat(formattedEndDateObject.optString("Format"));
                formattedEndDate.setValue(formattedEndDateObject.optString("Value"));
                endDate = formattedEndDate.getDate();
            } else {
                if (!Utility.isEmpty(stringEndDate)) {
                    String datePattern = "yyyy-MM-dd";
                    endDate = DateConversion.fromStringToLong(stringEndDate, datePattern);
                }
            }

            // Agreement
            agreementServerKey = jsonObject.optString("AgreementId");
            // The server key is mapped to the local Agreement row, so agreementId holds a local
            // id; an absent or empty key clears the relation and sets agreementId to 0.
            // agreement__resolvedKey is not touched, so getAgreement later checks it against the
            // new agreementId and reloads if they differ.
            if (!Utility.isEmpty(agreementServerKey)) {
                agreement = DaoHelper.getInstance().getAgreement(agreementServerKey);
                agreementId = agreement.getId();
            }else{
                agreement=null;
                agreementId=0;
            }

            // Employee
            employeeServerKey = jsonObject.optString("EmployeeId");
            // Same mapping for the employee: the server key becomes the local employeeId, and an
            // absent key sets it to 0.
            if (!Utility.isEmpty(employeeServerKey)) {
                employee = DaoHelper.getInstance().getEmployee(employeeServerKey);
                employeeId = employee.getId();
            }else{
                employee=null;
                employeeId=0;
            }

            // User
            String userServerKey = jsonObject.optString("CreatedById");
            // CreatedById maps to the creating User and to userId, the key getCreatedBy loads by.
            if (!Utility.isEmpty(userServerKey)) {
                createdBy = DaoHelper.getInstance().getUser(userServerKey);
                userId = createdBy.getId();
            } else {
                createdBy = null;
                userId = 0;
            }
        } catch (Exception ex) {
            // Any exception stops parsing where it occurred and is only logged, so later fields
            // keep their earlier values and fromJson returns normally.
            LogUtility.printErrorMessage("Agreement", ex);
        }


    }

}
