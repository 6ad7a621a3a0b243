/*
 * Maps one equipment record between local storage, the sync server's JSON and the UI. The record
 * keeps raw foreign-key ids for its status, type, photo and default revenue code, and resolves
 * them to objects lazily through an attached DaoSession. Its comment, time card and time lists are
 * loaded the same way. fromJson copies server fields and resolves related records by their server
 * keys, saving each one to get its local id. The DAO-backed calls (lazy getters, delete, update,
 * refresh, save() and so getPhoto) need __setDaoSession to have attached a session first. getPhoto
 * and getDrawable turn the stored photo file into a square bitmap or a rounded drawable, falling
 * back to a default image.
 */
package com.telbeFen.Database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.RoundedImageView;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class Equipment extends BaseEntity {

    /**
     * Cached related objects for the to-one getters below; each is valid only while its matching
     * __resolvedKey equals the current id field.
     */
    private EquipmentStatus equipmentStatus;

    private EquipmentType equipmentType;

    private EquipmentPhoto equipmentPhoto;

    private RevenueCode defaultRevenueCode;

    /**
     * Local row id; null or zero means the record has not been stored yet, which save() uses to
     * choose between insert and update.
     */
    private Long id;

    /**
     * Raw foreign keys; fromJson sets these to 0 when it cannot resolve the related record by
     * server key.
     */
    private long equipmentStatusId;

    private long equipmentTypeId;

    private long equipmentPhotoId;

    private long defaultRevenueCodeId;

    /**
     * Key from the sync server, read from the JSON "Id" field; equals also matches records on it,
     * ignoring case.
     */
    private String serverKey;

    private String code;

    private String name;

    private Long endDate;

    private Boolean isActive;

    private Boolean isArchived;

    private Boolean isDirty;

    private Long lastEditOn;

    private Long lastSyncedOn;

    private Integer syncAttempts;

    private String photoToken;

    private Long version;

    /**
     * In-memory flag that neither the full constructor nor fromJson sets, so it stays false unless
     * setIsActiveEquipment is called.
     */
    private boolean isActiveEquipment = false;

    /**
     * Id the matching cached object was loaded for; null means nothing has been loaded yet, so the
     * next getter call queries the DAO.
     */
    private Long equipmentStatus__resolvedKey;

    private Long equipmentType__resolvedKey;

    private Long equipmentPhoto__resolvedKey;

    private Long defaultRevenueCode__resolvedKey;

    /**
     * DAO used by delete, update, refresh and save(); set only through __setDaoSession, so a fresh
     * instance has none.
     */
    private transient EquipmentDao myDao;

    /**
     * Lazily loaded child lists; null means not yet loaded or reset, so the next getter runs a
     * query.
     */
    private List<EquipmentComment> equipmentCommentList;

    private List<EquipmentTimeCard> equipmentTimeCardList;

    private List<EquipmentTime> equipmentTimeList;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    public Equipment() {
    }

    public Equipment(Long id) {
        this.id = id;
    }

    /**
     * Takes every stored column in one call, with the favorite flag last; it sets no cached
     * relation, so related objects are still loaded on first getter call.
     */
    public Equipment(Long id, long equipmentStatusId, long equipmentTypeId, long equipmentPhotoId, long defaultRevenueCodeId, String serverKey, String code, String name, Long endDate, Boolean isActive, Boolean isArchived, Boolean isDirty, Long lastEditOn, Long lastSyncedOn, Integer syncAttempts, String photoToken, Long version, Boolean isFavorite) {
        this.id = id;
        this.equipmentStatusId = equipmentStatusId;
        this.equipmentTypeId = equipmentTypeId;
        this.equipmentPhotoId = equipmentPhotoId;
        this.defaultRevenueCodeId = defaultRevenueCodeId;
        this.serverKey = serverKey;
        this.code = code;
        this.name = name;
        this.endDate = endDate;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.isDirty = isDirty;
        this.lastEditOn = lastEditOn;
        this.lastSyncedOn = lastSyncedOn;
        this.syncAttempts = syncAttempts;
        this.photoToken = photoToken;
        this.version = version;
        this.isFavorite = isFavorite;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which the lazy getters and delete, update and
        // refresh throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEquipmentDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getEquipmentStatusId() {
        return equipmentStatusId;
    }

    public void setEquipmentStatusId(long equipmentStatusId) {
        this.equipmentStatusId = equipmentStatusId;
    }

    public long getEquipmentTypeId() {
        return equipmentTypeId;
    }

    public void setEquipmentTypeId(long equipmentTypeId) {
        this.equipmentTypeId = equipmentTypeId;
    }

    public long getEquipmentPhotoId() {
        return equipmentPhotoId;
    }

    public void setEquipmentPhotoId(long equipmentPhotoId) {
        this.equipmentPhotoId = equipmentPhotoId;
    }

    public long getDefaultRevenueCodeId() {
        return defaultRevenueCodeId;
    }

    public void setDefaultRevenueCodeId(long defaultRevenueCodeId) {
        this.defaultRevenueCodeId = defaultRevenueCodeId;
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

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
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

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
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

    public Integer getSyncAttempts() {
        return syncAttempts;
    }

    public void setSyncAttempts(Integer syncAttempts) {
        this.syncAttempts = syncAttempts;
    }

    public String getPhotoToken() {
        return photoToken;
    }

    public void setPhotoToken(String photoToken) {
        this.photoToken = photoToken;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    @Override
	public void onFavouriteMark() {
		Boolean previousFavorite = this.isFavorite;
		try {
			// A null flag counts as not favorite, so the first call sets it to true. If save
			// fails, the error is logged and the previous value is restored in memory.
			this.isFavorite = (this.isFavorite == null || !this.isFavorite) ? true : false;
			save();

		} catch (Exception ex) {
			this.isFavorite = previousFavorite;
			LogUtility.printErrorMessage(getClass().getSimpleName(), ex);

		}
	}

    /**
     * Defaults to false and is never derived from isActive or any stored column in this class.
     */
    public boolean getIsActiveEquipment() {
        return this.isActiveEquipment;
    }

    public void setIsActiveEquipment(boolean param) {
        this.isActiveEquipment = param;
    }

    /**
     * Builds the code and name label; with code "12" and name "Drill" the result is "(#12) Drill",
     * and a null field prints as "null".
     */
    public String getNameWithCode() {
        return String.format("(#%s) %s", this.code, this.name);
    }

    /**
     * Same as above but with a caller-chosen separator: code "12", name "Drill" and " - " give
     * "(#12) - Drill".
     */
    public String getNameWithCode(String separator) {
        return String.format("(#%s)%s%s", this.code, separator, this.name);
    }

    /**
     * Two records are equal when both have the same non-null local id, or when this record has a
     * non-empty server key that matches the other's ignoring case, so "AB1" and "ab1" count as the
     * same equipment even with different ids.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Equipment)) {
            return false;
        }
        Equipment equipment = (Equipment) other;
        // Ids are compared by value, since comparing the Long objects with == would test identity
        // instead.
        if (this.id != null && equipment.getId() != null && equipment.getId().longValue() == this.id.longValue()) {
            return true;
        }
        if (!Utility.isEmpty(this.serverKey) && this.serverKey.equalsIgnoreCase(equipment.getServerKey())) {
            return true;
        }
        return false;
    }

    /** To-one relationship, resolved on first access. */
    public EquipmentStatus getEquipmentStatus() {
        // The id is read before the check, so changing equipmentStatusId with its setter makes the
        // next call reload instead of returning the stale cached object.
        long __key = this.equipmentStatusId;
        if (equipmentStatus__resolvedKey == null || !equipmentStatus__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentStatusDao targetDao = daoSession.getEquipmentStatusDao();
            // load can return null when no row has this id, and that null is cached until the id
            // changes.
            EquipmentStatus equipmentStatusNew = targetDao.load(__key);
            synchronized (this) {
                equipmentStatus = equipmentStatusNew;
                equipmentStatus__resolvedKey = __key;
            }
        }
        return equipmentStatus;
    }

    /**
     * Sets both the object and its id together and marks it resolved, so the next getter call
     * needs no query; null is rejected because the id column is a primitive long.
     */
    public void setEquipmentStatus(EquipmentStatus equipmentStatus) {
        if (equipmentStatus == null) {
            throw new DaoException("To-one property 'equipmentStatusId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.equipmentStatus = equipmentStatus;
            equipmentStatusId = equipmentStatus.getId();
            equipmentStatus__resolvedKey = equipmentStatusId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EquipmentType getEquipmentType() {
        // Same lazy pattern as getEquipmentStatus: reload only when the type id differs from the
        // id last resolved.
        long __key = this.equipmentTypeId;
        if (equipmentType__resolvedKey == null || !equipmentType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTypeDao targetDao = daoSession.getEquipmentTypeDao();
            EquipmentType equipmentTypeNew = targetDao.load(__key);
            synchronized (this) {
                equipmentType = equipmentTypeNew;
                equipmentType__resolvedKey = __key;
            }
        }
        return equipmentType;
    }

    public void setEquipmentType(EquipmentType equipmentType) {
        if (equipmentType == null) {
            throw new DaoException("To-one property 'equipmentTypeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.equipmentType = equipmentType;
            equipmentTypeId = equipmentType.getId();
            equipmentType__resolvedKey = equipmentTypeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EquipmentPhoto getEquipmentPhoto() {
        // Same lazy pattern, keyed on equipmentPhotoId; getPhoto does not use this relation and
        // looks the photo up by photoToken instead.
        long __key = this.equipmentPhotoId;
        if (equipmentPhoto__resolvedKey == null || !equipmentPhoto__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentPhotoDao targetDao = daoSession.getEquipmentPhotoDao();
            EquipmentPhoto equipmentPhotoNew = targetDao.load(__key);
            synchronized (this) {
                equipmentPhoto = equipmentPhotoNew;
                equipmentPhoto__resolvedKey = __key;
            }
        }
        return equipmentPhoto;
    }

    public void setEquipmentPhoto(EquipmentPhoto equipmentPhoto) {
        if (equipmentPhoto == null) {
            throw new DaoException("To-one property 'equipmentPhotoId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.equipmentPhoto = equipmentPhoto;
            equipmentPhotoId = equipmentPhoto.getId();
            equipmentPhoto__resolvedKey = equipmentPhotoId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public RevenueCode getDefaultRevenueCode() {
        // Same lazy pattern, keyed on defaultRevenueCodeId.
        long __key = this.defaultRevenueCodeId;
        if (defaultRevenueCode__resolvedKey == null || !defaultRevenueCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RevenueCodeDao targetDao = daoSession.getRevenueCodeDao();
            RevenueCode defaultRevenueCodeNew = targetDao.load(__key);
            synchronized (this) {
                defaultRevenueCode = defaultRevenueCodeNew;
                defaultRevenueCode__resolvedKey = __key;
            }
        }
        return defaultRevenueCode;
    }

    public void setDefaultRevenueCode(RevenueCode defaultRevenueCode) {
        if (defaultRevenueCode == null) {
            throw new DaoException("To-one property 'defaultRevenueCodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.defaultRevenueCode = defaultRevenueCode;
            defaultRevenueCodeId = defaultRevenueCode.getId();
            defaultRevenueCode__resolvedKey = defaultRevenueCodeId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EquipmentComment> getEquipmentCommentList() {
        // The query runs outside the lock, so two threads may both query; the second check inside
        // the lock keeps the first list stored and the other result is dropped.
        if (equipmentCommentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentCommentDao targetDao = daoSession.getEquipmentCommentDao();
            // Children are found by this record's local id, so an unsaved record with a null id
            // gets whatever the DAO returns for that id.
            List<EquipmentComment> equipmentCommentListNew = targetDao._queryEquipment_EquipmentCommentList(id);
            synchronized (this) {
                if (equipmentCommentList == null) {
                    equipmentCommentList = equipmentCommentListNew;
                }
            }
        }
        return equipmentCommentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEquipmentCommentList() {
        // Call after children are added or removed through their own DAOs, since the cached list
        // is not updated by those changes.
        equipmentCommentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EquipmentTimeCard> getEquipmentTimeCardList() {
        if (equipmentTimeCardList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeCardDao targetDao = daoSession.getEquipmentTimeCardDao();
            List<EquipmentTimeCard> equipmentTimeCardListNew = targetDao._queryEquipment_EquipmentTimeCardList(id);
            synchronized (this) {
                if (equipmentTimeCardList == null) {
                    equipmentTimeCardList = equipmentTimeCardListNew;
                }
            }
        }
        return equipmentTimeCardList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEquipmentTimeCardList() {
        // Forces a fresh query on the next getEquipmentTimeCardList call.
        equipmentTimeCardList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EquipmentTime> getEquipmentTimeList() {
        if (equipmentTimeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentTimeDao targetDao = daoSession.getEquipmentTimeDao();
            List<EquipmentTime> equipmentTimeListNew = targetDao._queryEquipment_EquipmentTimeList(id);
            synchronized (this) {
                if (equipmentTimeList == null) {
                    equipmentTimeList = equipmentTimeListNew;
                }
            }
        }
        return equipmentTimeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEquipmentTimeList() {
        // Forces a fresh query on the next getEquipmentTimeList call.
        equipmentTimeList = null;
    }

    /**
     * Convenient call for the DAO's delete(Object) on this entity.
     */
    public void delete() {
        // Throws rather than doing nothing when no session is attached, so callers learn the
        // delete did not happen.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for the DAO's update(Object) on this entity.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for the DAO's refresh(Object) on this entity. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Picks update for a stored record and insertOrReplace otherwise, then returns the id; for
     * example a record with id 7 is updated and 7 is returned, while one with id null or 0 gets
     * the id the insert returns.
     */
    public long save() throws Exception {
        if (this.id != null && this.id > 0) {
            myDao.update(this);
        } else {
            // The new row id is written back so later saves update this row instead of inserting
            // again.
            this.id = myDao.insertOrReplace(this);
        }
        return this.id;
    }

    /**
     * Saves through a caller-supplied DAO instead of the attached one, so it works on an entity
     * with no session; it always uses insertOrReplace, even for a stored record.
     */
    @Override
    public long save(IBaseDAO dao) throws Exception {
        Exception ex = new Exception();
        // Any DAO other than an EquipmentDao is rejected with IllegalAccessException instead of
        // being cast.
        if (dao != null && dao instanceof EquipmentDao) {
            this.id = ((EquipmentDao) dao).insertOrReplace(this);
            return this.id;
        } else {
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require EquipmentDao");
        }
    }

    /**
     * Copies server JSON into this record; with includeRelations false only key, code and name
     * change, and with it true status, version, photo token and the three related ids are also
     * set. Errors are logged, not thrown, so a failure part way leaves the fields set before it.
     */
    public void fromJson(JSONObject jsonObject, boolean includeRelations) {
        try {
            // optString with the current value as fallback keeps the old key, code or name when
            // the JSON lacks that field.
            this.serverKey = jsonObject.optString("Id", serverKey);
            this.code = jsonObject.optString("Code", code);
            this.name = jsonObject.optString("Name", name);
            // These defaults hold only when includeRelations is false; the branch below replaces
            // them with the JSON values.
            this.isActive = true;
            this.isArchived = false;

            if (includeRelations) {
                // optLong and optBoolean give 0 and false when the field is missing, so absent
                // IsActive means inactive here.
                this.version = jsonObject.optLong("Version");
                this.photoToken = jsonObject.optString("PhotoToken");
                this.isActive = jsonObject.optBoolean("IsActive");
                this.isArchived = jsonObject.optBoolean("IsArchived");

                // Ids are cleared first so that a relation that cannot be found by server key ends
                // as 0 instead of keeping an old link.
                this.equipmentStatusId = 0;
                this.equipmentTypeId = 0;
                this.defaultRevenueCodeId = 0;

                // Equipment Status
                EquipmentStatus equipment = null;
                // An embedded "Status" object is preferred; otherwise the bare "StatusId" key is
                // used. Only a status already stored locally is linked, since the lookup returns
                // null for an unknown key.
                JSONObject statusObj = jsonObject.optJSONObject("Status");
                if (statusObj != null) {
                    String serverKey = statusObj.optString("Id");
                    equipment = DaoHelper.getInstance().getEquipmentStatus(serverKey);
                    if (equipment != null) {
                        // The stored status is updated from the embedded JSON before saving, so
                        // the server's copy overwrites local fields.
                        equipment.fromJson(statusObj);
                        this.equipmentStatusId = equipment.save();
                    }
                } else {
                    String serverKey = jsonObject.optString("StatusId");
                    equipment = DaoHelper.getInstance().getEquipmentStatus(serverKey);
                    if (equipment != null) {
                        // Saving an unchanged record is done just to get its local id from save().
                        this.equipmentStatusId = equipment.save();
                    }
                }

                // Equipment Type
                EquipmentType type = null;
                // Type follows the same rule as status: embedded "Type" object first, then
                // "TypeId", and only records found locally are linked.
                JSONObject typeObj = jsonObject.optJSONObject("Type");
                if (typeObj != null) {
                    String serverKey = typeObj.optString("Id");
                    type = DaoHelper.getInstance().getEquipmentType(serverKey);
                    if (type != null) {
                        type.fromJson(typeObj);
                        this.equipmentTypeId = type.save();
                    }
                } else {
                    String serverKey = jsonObject.optString("TypeId");
                    type = DaoHelper.getInstance().getEquipmentType(serverKey);
                    if (type != null) {
                        this.equipmentTypeId = type.save();
                    }
                }

                // Equipment Default Revenue Code
                RevenueCode code = null;
                // The local variable code here is a RevenueCode and hides the code field, which
                // was already set above through this.code.
                JSONObject codeObj = jsonObject.optJSONObject("DefaultRevenueCode");
                if (codeObj != null) {
                    String serverKey = codeObj.optString("Id");
                    code = DaoHelper.getInstance().getRevenueCode(serverKey);
                    if (code != null) {
                        code.fromJson(codeObj);
                        this.defaultRevenueCodeId = code.save();
                    }
                } else {
                    // Without an embedded object the revenue code is found by the
                    // "DefaultRevenueCodeId" key.
                    String serverKey = jsonObject.optString("DefaultRevenueCodeId");
                    code = DaoHelper.getInstance().getRevenueCode(serverKey);
                    if (code != null) {
                        this.defaultRevenueCodeId = code.save();
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse or save error ends up here and is only logged, so callers cannot tell a
            // partial import from a full one.
            LogUtility.printErrorMessage("Equipment", ex);
        }
    }

    /**
     * Returns the photo scaled to a square sized from the device density value, the unscaled
     * bitmap when scaling fails, or null when there is no token, no stored file, the file cannot
     * be decoded or memory runs out while decoding.
     */
    public Bitmap getPhoto(AppConstants.PHOTO_SCALE scale) {
        Bitmap myBitmap = null;
        Bitmap bitmap = null;
        try {
            // Reloads this record first so the current photoToken is used; on a detached entity
            // refresh throws, and the outer catch returns null.
            this.refresh();

            if (Utility.isEmpty(photoToken)) {
                return null;
            }
            // The photo record is found by token, not by equipmentPhotoId.
            EquipmentPhoto e_Photo = DaoHelper.getInstance().getEquipmentPhoto(this.photoToken);
            if (e_Photo == null || Utility.isEmpty(e_Photo.getLocalFilePath())) {
                return null;
            } else {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_8888 uses four bytes per pixel, which makes the OutOfMemoryError
                    // catches below reachable for large files.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap = BitmapFactory.decodeFile(e_Photo.getLocalFilePath(), options);
                    // decodeFile returns null for a missing or unreadable file instead of
                    // throwing.
                    if (bitmap == null) {
                        return null;
                    }
                } catch (OutOfMemoryError e) {
                    LogUtility.printErrorMessage("Employee", e);
                    e.printStackTrace();
                    return myBitmap;
                }

                try {
                    // All three sizes come from this value: SMALL is a quarter, MEDIUM a half, and
                    // any other scale the full value.
                    int screenWidth = RemotePayrollHelper.getInstance().getDeviceDensityDpi();
                    int requiredSize = 0;
                    switch (scale) {
                        case SMALL:
                            requiredSize = screenWidth / 4;
                            // Rounds a quarter up to the next multiple of 24: for 320, 320/4 is
                            // 80, 80 % 24 is 8, so 16 is added to give 96. An exact multiple still
                            // gains 24, for example 120 becomes 144.
                            requiredSize += (24 - (requiredSize % 24));
                            break;

                        case MEDIUM:
                            requiredSize = screenWidth / 2;
                            break;

                        default:
                            requiredSize = screenWidth;
                            break;
                    }

                    // Width and height are the same, so a non-square photo is stretched to a
                    // square.
                    myBitmap = Bitmap.createScaledBitmap(bitmap, requiredSize, requiredSize, false);

                } catch (OutOfMemoryError e) {
                    // Scaling failed; fall back to the unscaled bitmap
                    LogUtility.printErrorMessage("Employee", e);
                    e.printStackTrace();
                    return bitmap;
                } catch (Exception e) {
                    LogUtility.printErrorMessage("Employee", e);
                    return bitmap;
                }
            }
            // Reached only after a successful scale, so this is the scaled bitmap.
            return myBitmap;
        } catch (OutOfMemoryError e) {
            // Catches OutOfMemoryError and other failures outside the scaling block, such as the
            // refresh or photo lookup; myBitmap is still null on those paths.
            LogUtility.printErrorMessage("Employee", e);
            e.printStackTrace();
            return myBitmap;
        } catch (Exception e) {
            LogUtility.printErrorMessage("Employee", e);
            return myBitmap;
        }

    }

    /**
     * Wraps the photo in a RoundedImageView, or returns a default image when there is none; LARGE
     * uses the large default and every other scale the small one. Any error, including a missing
     * method on the platform, gives null.
     */
    public Drawable getDrawable(Context context, AppConstants.PHOTO_SCALE scale) {
        try {
            // getPhoto already catches its own errors and returns null, so that case goes to the
            // default image.
            Bitmap bitmap = getPhoto(scale);
            if (bitmap != null) {
                return new RoundedImageView(bitmap);
            } else {
                // getDrawable with only a resource id is the older Resources method;
                // NoSuchMethodError is caught below along with other failures.
                return context.getResources().getDrawable(
                        scale == AppConstants.PHOTO_SCALE.LARGE ? R.drawable.default_emp_photo_large : R.drawable.default_emp_photo_small);
            }

        } catch (OutOfMemoryError e) {
            LogUtility.printErrorMessage("Employee", e);
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodError e) {
            LogUtility.printErrorMessage("Employee", e);
            return null;
        } catch (Exception e) {
            LogUtility.printErrorMessage("Employee", e);
            return null;
        }
    }

    @Override
    public String getDesc() {
        return "";
    }

}
