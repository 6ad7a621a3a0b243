/*
 * Holds one app log row describing a web request, its response, and the device and user it came
 * from, as a mutable bean persisted through ErrorLogDao. Fields are filled through setters or the
 * full constructor. Both save methods choose between update and insert by id alone, with no lookup
 * on any other field, so each new log object becomes a new row. The no-argument save uses myDao,
 * which the DAO sets through __setDaoSession when it attaches the entity, while save(IBaseDAO)
 * takes the DAO from the caller.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

/**
 * App log row of one web request: what was sent, what came back and on which device and login.
 * Shown in Settings > App Log.
 */
public class ErrorLog extends BaseEntity {

    /**
     * Primary key, null until the first insert stores the SQLite row id here.
     */
    private Long id;
    private String appVersion;
    private String desc;
    private String device;
    private String deviceIdentifier;
    /**
     * Stored as text, so ordering or comparing these dates depends on whatever format the caller
     * writes.
     */
    private String errorDate;
    /**
     * A Boolean object rather than a primitive, so null is a third state. The DAO stores it as 1,
     * 0 or NULL.
     */
    private Boolean existsOnServer;
    private String feature;
    private String identifier;
    private String name;
    private String requestBody;
    private String requestUrl;
    private String responseBody;
    private String responseCode;
    private String userName;

    /** Used for active entity operations. */
    private transient ErrorLogDao myDao;

    public ErrorLog() {
    }

    /**
     * Parameter order follows the column order ErrorLogDao reads, and readEntity calls this
     * constructor positionally. Reordering the parameters here would silently swap fields on load.
     */
    public ErrorLog(Long id, String appVersion, String desc, String device, String deviceIdentifier, String errorDate, Boolean existsOnServer, String feature, String identifier, String name, String requestBody, String requestUrl, String responseBody, String responseCode, String userName) {
        this.id = id;
        this.appVersion = appVersion;
        this.desc = desc;
        this.device = device;
        this.deviceIdentifier = deviceIdentifier;
        this.errorDate = errorDate;
        this.existsOnServer = existsOnServer;
        this.feature = feature;
        this.identifier = identifier;
        this.name = name;
        this.requestBody = requestBody;
        this.requestUrl = requestUrl;
        this.responseBody = responseBody;
        this.responseCode = responseCode;
        this.userName = userName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session leaves myDao null, so the no-argument save needs an attached entity.
        myDao = daoSession != null ? daoSession.getErrorLogDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Overrides a BaseEntity accessor, as getId and getName do.
     */
    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getErrorDate() {
        return errorDate;
    }

    public void setErrorDate(String errorDate) {
        this.errorDate = errorDate;
    }

    public Boolean getExistsOnServer() {
        return existsOnServer;
    }

    public void setExistsOnServer(Boolean existsOnServer) {
        this.existsOnServer = existsOnServer;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long save() throws Exception {
        // An id above zero updates the existing row. Otherwise insertOrReplace adds a row, and its
        // row id becomes id and is returned.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // Rejects a null DAO or a DAO of another type before the cast below.
        if (dao == null || !(dao instanceof ErrorLogDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require ErrorLogDao");
        }
        ErrorLogDao errorLogDao = (ErrorLogDao) dao;
        // Same rule as the no-argument save: a positive id updates, anything else inserts.
        if (id != null && id > 0) {
            errorLogDao.update(this);
        } else {
            id = errorLogDao.insertOrReplace(this);
        }
        return id;
    }

}
