package com.telbeFen.Database;

import com.global.utility.LogUtility;

import org.json.JSONObject;

/**
 * Entity mapped to table "SETTING".
 * A server setting, keyed by its GUID. Every value is kept as text in effectiveValue:
 * booleans as "1" or "0", numbers and lists as written.
 */
public class Setting {

    private Long id;
    private String serverKey;
    private String desc;
    private Boolean isArchived;
    private Boolean isGlobal;
    private Boolean isLocked;
    private String notes;
    private String subtitle;
    private String title;
    private Long version;
    private String effectiveValue;

    /** Used for active entity operations. */
    private transient SettingDao myDao;

    public Setting() {
    }

    public Setting(Long id) {
        this.id = id;
    }

    public Setting(Long id, String serverKey, String desc, Boolean isArchived, Boolean isGlobal, Boolean isLocked, String notes, String subtitle, String title, Long version, String effectiveValue) {
        this.id = id;
        this.serverKey = serverKey;
        this.desc = desc;
        this.isArchived = isArchived;
        this.isGlobal = isGlobal;
        this.isLocked = isLocked;
        this.notes = notes;
        this.subtitle = subtitle;
        this.title = title;
        this.version = version;
        this.effectiveValue = effectiveValue;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getSettingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Boolean getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(Boolean isGlobal) {
        this.isGlobal = isGlobal;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getEffectiveValue() {
        return effectiveValue;
    }

    public void setEffectiveValue(String effectiveValue) {
        this.effectiveValue = effectiveValue;
    }

    /** Inserts a new row, or updates the row of a stored entity. */
    public long save() throws Exception {
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    /** Menu position id this setting stands for on the menu settings screen; not stored. */
    private transient String currentPosition;

    /** The value shown on the menu settings screen; not stored. */
    private transient String currentValue;

    /** The label shown on the menu settings screen; not stored. */
    private transient String preferenceName;

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    /** The home screen icon order setting holds the order, comma separated, as its value. */
    public String getMenuOrder() {
        return effectiveValue;
    }

    /** A new setting, not yet saved, for a menu item whose row the server has not sent. */
    public static Setting getSetting(String serverKey, String title, String subtitle) {
        Setting setting = new Setting();
        setting.__setDaoSession(DaoHelper.getInstance().getDaoSession());
        setting.setServerKey(serverKey);
        setting.setTitle(title);
        setting.setSubtitle(subtitle);
        return setting;
    }

    /** Merges the setting's description from the server; a key the JSON lacks keeps the current value. */
    public void fromJson(JSONObject jsonObject) {
        try {
            this.serverKey = jsonObject.optString("Id", this.serverKey);
            this.title = jsonObject.optString("Title", this.title);
            this.subtitle = jsonObject.optString("Subtitle", this.subtitle);
            this.desc = jsonObject.optString("Description", this.desc);
            this.notes = jsonObject.optString("Notes", this.notes);
            this.isGlobal = jsonObject.optBoolean("IsGlobal", this.isGlobal != null && this.isGlobal);
            this.isArchived = jsonObject.optBoolean("IsArchived", this.isArchived != null && this.isArchived);
            this.version = jsonObject.optLong("Version", this.version == null ? 0L : this.version);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(Setting.class.getSimpleName(), ex);
        }
    }

    /** Takes the user's value of the setting from the server. */
    public void valueFromJson(JSONObject jsonObject) {
        try {
            this.effectiveValue = jsonObject.optString("Value", this.effectiveValue);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(Setting.class.getSimpleName(), ex);
        }
    }

    /** Takes the lock of the setting from the server. */
    public void lockFromJson(JSONObject jsonObject) {
        try {
            this.isLocked = jsonObject.optBoolean("IsLocked", this.isLocked != null && this.isLocked);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(Setting.class.getSimpleName(), ex);
        }
    }
}
