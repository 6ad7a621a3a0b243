/*
 * A revenue code record that can persist itself. A RevenueCodeDao attaches a session, after which
 * save() inserts or updates by local id, while save(IBaseDAO) matches an existing row by server
 * key so that records from the server update a row instead of adding a duplicate. fromJson merges
 * fields from the server, onFavouriteMark toggles the favourite flag and saves it, and
 * getNameWithCode builds display text.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

import org.json.JSONObject;

/**
 * Entity mapped to table "REVENUE_CODE".
 */
public class RevenueCode extends BaseEntity {

    private Long id;
    private String serverKey;
    private String code;
    private String name;
    private Boolean isArchived;
    private Long lastEditOn;
    private Long version;

    /** Used for active entity operations. */
    private transient RevenueCodeDao myDao;

    public RevenueCode() {
    }

    public RevenueCode(Long id) {
        this.id = id;
    }

    public RevenueCode(Long id, String serverKey, String code, String name, Boolean isArchived, Long lastEditOn, Long version, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.code = code;
        this.name = name;
        this.isArchived = isArchived;
        this.lastEditOn = lastEditOn;
        this.version = version;
        // isFavorite is a field inherited from BaseEntity.
        this.isFavorite = isFavorite;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getRevenueCodeDao() : null;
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

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Long getLastEditOn() {
        return lastEditOn;
    }

    public void setLastEditOn(Long lastEditOn) {
        this.lastEditOn = lastEditOn;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /** Inserts a new row, or updates the row of a stored entity. */
    public long save() throws Exception {
        // An id above zero means the row already exists; otherwise insertOrReplace returns the new
        // row id, which becomes this entity's id.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        if (dao == null || !(dao instanceof RevenueCodeDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require RevenueCodeDao");
        }
        long ret;
        RevenueCodeDao revenueCodeDao = (RevenueCodeDao) dao;
        // Finds stored rows with the same server key; if there are several, only the first one's
        // id is taken and that row is updated.
        List<RevenueCode> list = revenueCodeDao.queryRaw("WHERE " + RevenueCodeDao.Properties.ServerKey.columnName + " = ?", getServerKey());
        if (list != null && list.size() != 0) {
            ret = list.get(0).getId();
            setId(ret);
            revenueCodeDao.update(this);
        } else {
            // With no match, a new row is written and its row id is returned.
            ret = revenueCodeDao.insertOrReplace(this);
        }
        return ret;
    }

    /** The separator goes between the bracketed code and the name: "(#A1) Main" for " ". */
    public String getNameWithCode(String separator) {
        // For code "A1", separator " - " and name "Main", this gives "(#A1) - Main".
        return String.format("(#%s)%s%s", code, separator, name);
    }

    @Override
    public void onFavouriteMark() {
        Boolean previousFavorite = isFavorite;
        try {
            // A null flag counts as not favourite, so the first mark sets it to true.
            isFavorite = isFavorite == null || !isFavorite;
            save();
        } catch (Exception e) {
            // Restores the flag so the object does not differ from the row that failed to save.
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
        }
    }

    /** Merges a server record; a key the JSON lacks keeps the current value. */
    public void fromJson(JSONObject jsonObject) {
        try {
            // The isNull test also skips a key that is present with a JSON null, so a null from
            // the server does not overwrite a stored value.
            if (!jsonObject.isNull("Id")) this.serverKey = jsonObject.optString("Id", this.serverKey);
            if (!jsonObject.isNull("Code")) this.code = jsonObject.optString("Code", this.code);
            if (!jsonObject.isNull("Name")) this.name = jsonObject.optString("Name", this.name);
            // When the key is absent and isArchived is null, the result is false, not null.
            this.isArchived = jsonObject.optBoolean("IsArchived", this.isArchived != null && this.isArchived);
            // lastEditOn is not touched here; a missing Version keeps the current version, or 0
            // when none was set.
            this.version = jsonObject.optLong("Version", this.version == null ? 0L : this.version);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(RevenueCode.class.getSimpleName(), ex);
        }
    }
}
