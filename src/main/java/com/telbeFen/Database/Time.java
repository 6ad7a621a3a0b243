/*
 * Holds one time entry as a greenDAO entity. It carries scalar columns, local foreign-key ids
 * paired with server keys, and related objects that are loaded only when first asked for. The
 * DaoSession passed to __setDaoSession supplies two things: this entity's TimeDao, used by save,
 * delete, update and refresh, and the target DAOs the relation getters load from, so most of these
 * calls need an attached entity. fromJson fills the entity from a server record, looking up each
 * related row by server key through DaoHelper, and save(IBaseDAO) then merges it with any stored
 * row that has the same server key. The remaining methods turn the entity into display data: text
 * for a column id, label/value cell rows for PDF reports, an approval status from level, and a
 * flag for a description icon.
 */
package com.telbeFen.Database;

import android.content.Context;
import android.text.TextUtils;

import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.JsonHelperEntity.CustomFieldValue;
import com.telbeFen.R;
import com.telbeFen.ReportSection.LaborDetail.RecordBased.CellDetail;
import com.pdfjet.Font;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Time extends BaseEntity implements Serializable {

    /**
     * Local row id. A null, zero or negative value is what save() treats as not yet stored, which
     * sends it to insertOrReplace instead of update.
     */
    private Long id;
    /**
     * Server-side identity of this entry. fromJson reads it from the JSON Id and save(IBaseDAO)
     * matches stored rows by it, so two rows with the same key would make that lookup fail.
     */
    private String serverKey;

    /**
     * Local foreign-key ids are primitive longs, so an absent relation is 0, never null. fromJson
     * writes 0 when a server key is missing, and each relation setter copies the id from the
     * object it is given.
     */
    private long jobId;
    private long groupId;
    private long shiftId;
    private long payTypeId;
    private long punchCodingId;
    private long employeeId;
    private long departmentId;
    private long laborUnionLocalId;
    private long laborUnionClassId;
    private long generalLedgerAccountId;
    private long certifiedClassId;
    private long laborUnionId;
    private long standardCostCodeId;
    private long standardCategoryId;
    private long punchIntervalId;
    /**
     * Key for getLastOperationUser and the value setLastOperationUser writes. No getter or setter
     * with a user-id name resolves anything else from it.
     */
    private long userId;

    private Boolean certified;
    private String desc;
    private Long entryDate;
    private Boolean existsOnServer;
    private Boolean isDirty;
    private Boolean isPunch;
    private Integer lastOperation;
    private Long lastSyncedOn;

    //case 1:Unapproved, case 2:Ready, case 3: Approved, case 4:Exported
    private Integer level;
    private Long periodEndDate;
    private Integer syncAttempts;
    private Long timeDate;
    /**
     * May be null here, but getUnits reports null as 0. fromJson and isShowDescriptionIcon read
     * this raw field directly.
     */
    private Double units;

    private Integer value;
    /**
     * Server keys of the related rows, kept next to the local ids. fromJson sets each key from the
     * JSON and derives the matching id from it, and clone copies them in pairs with the ids, so
     * key and id should always change together.
     */
    private String employeeServerKey;
    private String groupServerKey;
    private String jobServerKey;
    private String payTypeServerKey;
    private String generalLedgerAccountServerKey;
    private String certifiedClassServerKey;
    private String departmentServerKey;
    private String standardCategoryServerKey;
    private String standardCostCodeServerKey;
    private String shiftServerKey;

    private String laborUnionServerKey;
    private String laborUnionLocalServerKey;
    private String laborUnionClassServerKey;
    private String lastOperationUserServerKey;
    private String valueAttribute;
    private String fieldAttribute;
    private Boolean isArchived;
    /**
     * These four change and lock flags, together with isCustFieldChanged, are not parameters of
     * the full constructor, so objects built through it start with all of them false until a
     * setter changes them.
     */
    private boolean isLockedForSync = false;
    private boolean isTimeChanged = false;
    private boolean isDescriptionChanged = false;

    private String customField1;
    private String customField2;
    private String customField3;
    private String customField4;
    private String customField5;

    /**
     * Set only through setOriginalUnits. No constructor, fromJson or clone assigns it, so it stays
     * null until a caller fills it.
     */
    private Double originalUnits;
    private boolean isCustFieldChanged = false;

    /**
     * Used for active entity operations.
     */
    private transient DaoSession daoSession;
    /**
     * TimeDao taken from the session, or null while detached. delete, update and refresh check it
     * before use; save() calls it without a check, so save() needs an attached entity.
     */
    private transient TimeDao myDao;
    /**
     * Each related object is paired with a __resolvedKey holding the id it was loaded for. A
     * getter reloads whenever that key is null or differs from the current id field. Changing an
     * id through a plain setter such as setJobId therefore makes the next getJob fetch the new
     * row.
     */
    private Groups groups;
    private Long groups__resolvedKey;
    private PayType payType;
    private Long payType__resolvedKey;
    private Job job;
    private Long job__resolvedKey;
    private StandardCostCode standardCostCode;
    private Long standardCostCode__resolvedKey;
    private StandardCategory standardCategory;
    private Long standardCategory__resolvedKey;
    private CertifiedClass certifiedClass;
    private Long certifiedClass__resolvedKey;
    private Department department;
    private Long department__resolvedKey;
    private Shift shift;
    private Long shift__resolvedKey;
    private GeneralLedgerAccount generalLedgerAccount;
    private Long generalLedgerAccount__resolvedKey;
    private LaborUnion laborUnion;
    private Long laborUnion__resolvedKey;
    private LaborUnionLocal laborUnionLocal;
    private Long laborUnionLocal__resolvedKey;
    private PunchCoding punchCoding;
    private Long punchCoding__resolvedKey;
    private LaborUnionClass laborUnionClass;
    private Long laborUnionClass__resolvedKey;
    private User lastOperationUser;
    private Long lastOperationUser__resolvedKey;
    private PunchInterval punchInterval;
    private Long punchInterval__resolvedKey;
    private Employee employee;
    private Long employee__resolvedKey;

    /**
     * Filled once by getTimeCustomAttributeList and kept as is until resetTimeCustomAttributeList
     * sets it back to null.
     */
    private List<TimeCustomAttribute> timeCustomAttributeList;

    /**
     * Leaves every field at its default: ids 0, objects null, flags false. The entity stays
     * detached until __setDaoSession is called.
     */
    public Time() {
    }

    public Time(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field from id through customField5 in one call. It leaves the change flags,
     * originalUnits, the session and all relation caches at their defaults, so related objects are
     * loaded on the first getter call after attaching.
     */
    public Time(Long id, String serverKey, long jobId, long groupId, long shiftId, long payTypeId, long punchCodingId, long employeeId, long departmentId, long laborUnionLocalId, long laborUnionClassId, long generalLedgerAccountId, long certifiedClassId, long laborUnionId, long standardCostCodeId, long standardCategoryId, long punchIntervalId, long userId, Boolean certified, String desc, Long entryDate, Boolean existsOnServer, Boolean isDirty, Boolean isPunch, Integer lastOperation, Long lastSyncedOn, Integer level, Long periodEndDate, Integer syncAttempts, Long timeDate, Double units, Integer value, String employeeServerKey, String groupServerKey, String jobServerKey, String payTypeServerKey, String generalLedgerAccountServerKey, String certifiedClassServerKey, String departmentServerKey, String standardCategoryServerKey, String standardCostCodeServerKey, String shiftServerKey, String laborUnionServerKey, String laborUnionLocalServerKey, String laborUnionClassServerKey, String lastOperationUserServerKey, String valueAttribute, String fieldAttribute, Boolean isArchived, String customField1, String customField2, String customField3, String customField4, String customField5) {
        this.id = id;
        this.serverKey = serverKey;
        this.jobId = jobId;
        this.groupId = groupId;
        this.shiftId = shiftId;
        this.payTypeId = payTypeId;
        this.punchCodingId = punchCodingId;
        this.employeeId = employeeId;
        this.departmentId = departmentId;
        this.laborUnionLocalId = laborUnionLocalId;
        this.laborUnionClassId = laborUnionClassId;
        this.generalLedgerAccountId = generalLedgerAccountId;
        this.certifiedClassId = certifiedClassId;
        this.laborUnionId = laborUnionId;
        this.standardCostCodeId = standardCostCodeId;
        this.standardCategoryId = standardCategoryId;
        this.punchIntervalId = punchIntervalId;
        this.userId = userId;
        this.certified = certified;
        this.desc = desc;
        this.entryDate = entryDate;
        this.existsOnServer = existsOnServer;
        this.isDirty = isDirty;
        this.isPunch = isPunch;
        this.lastOperation = lastOperation;
        this.lastSyncedOn = lastSyncedOn;
        this.level = level;
        this.periodEndDate = periodEndDate;
        this.syncAttempts = syncAttempts;
        this.timeDate = timeDate;
        this.units = units;
        this.value = value;
        this.employeeServerKey = employeeServerKey;
        this.groupServerKey = groupServerKey;
        this.jobServerKey = jobServerKey;
        this.payTypeServerKey = payTypeServerKey;
        this.generalLedgerAccountServerKey = generalLedgerAccountServerKey;
        this.certifiedClassServerKey = certifiedClassServerKey;
        this.departmentServerKey = departmentServerKey;
        this.standardCategoryServerKey = standardCategoryServerKey;
        this.standardCostCodeServerKey = standardCostCodeServerKey;
        this.shiftServerKey = shiftServerKey;
        this.laborUnionServerKey = laborUnionServerKey;
        this.laborUnionLocalServerKey = laborUnionLocalServerKey;
        this.laborUnionClassServerKey = laborUnionClassServerKey;
        this.lastOperationUserServerKey = lastOperationUserServerKey;
        this.valueAttribute = valueAttribute;
        this.fieldAttribute = fieldAttribute;
        this.isArchived = isArchived;
        this.customField1 = customField1;
        this.customField2 = customField2;
        this.customField3 = customField3;
        this.customField4 = customField4;
        this.customField5 = customField5;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both references become null, and relation loads and
        // the delete, update and refresh wrappers then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTimeDao() : null;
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

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getShiftId() {
        return shiftId;
    }

    public void setShiftId(long shiftId) {
        this.shiftId = shiftId;
    }

    public long getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(long payTypeId) {
        this.payTypeId = payTypeId;
    }

    public long getPunchCodingId() {
        return punchCodingId;
    }

    public void setPunchCodingId(long punchCodingId) {
        this.punchCodingId = punchCodingId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getLaborUnionLocalId() {
        return laborUnionLocalId;
    }

    public void setLaborUnionLocalId(long laborUnionLocalId) {
        this.laborUnionLocalId = laborUnionLocalId;
    }

    public long getLaborUnionClassId() {
        return laborUnionClassId;
    }

    public void setLaborUnionClassId(long laborUnionClassId) {
        this.laborUnionClassId = laborUnionClassId;
    }

    public long getGeneralLedgerAccountId() {
        return generalLedgerAccountId;
    }

    public void setGeneralLedgerAccountId(long generalLedgerAccountId) {
        this.generalLedgerAccountId = generalLedgerAccountId;
    }

    public long getCertifiedClassId() {
        return certifiedClassId;
    }

    public void setCertifiedClassId(long certifiedClassId) {
        this.certifiedClassId = certifiedClassId;
    }

    public long getLaborUnionId() {
        return laborUnionId;
    }

    public void setLaborUnionId(long laborUnionId) {
        this.laborUnionId = laborUnionId;
    }

    public long getStandardCostCodeId() {
        return standardCostCodeId;
    }

    public void setStandardCostCodeId(long standardCostCodeId) {
        this.standardCostCodeId = standardCostCodeId;
    }

    public long getStandardCategoryId() {
        return standardCategoryId;
    }

    public void setStandardCategoryId(long standardCategoryId) {
        this.standardCategoryId = standardCategoryId;
    }

    public long getPunchIntervalId() {
        return punchIntervalId;
    }

    public void setPunchIntervalId(long punchIntervalId) {
        this.punchIntervalId = punchIntervalId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Boolean getCertified() {
        return certified;
    }

    public void setCertified(Boolean certified) {
        this.certified = certified;
    }

    @Override
    public String getDesc() {
        // Never returns null; a missing description reads as an empty string. getValueForColumnId
        // case 20 and the description test in getCellData rely on this.
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Long entryDate) {
        this.entryDate = entryDate;
    }

    public Boolean getExistsOnServer() {
        return existsOnServer;
    }

    public void setExistsOnServer(Boolean existsOnServer) {
        this.existsOnServer = existsOnServer;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public Boolean getIsPunch() {
        return isPunch;
    }

    public void setIsPunch(Boolean isPunch) {
        this.isPunch = isPunch;
    }

    public Integer getLastOperation() {
        return lastOperation;
    }

    public void setLastOperation(Integer lastOperation) {
        this.lastOperation = lastOperation;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(Long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public Integer getSyncAttempts() {
        return syncAttempts;
    }

    public void setSyncAttempts(Integer syncAttempts) {
        this.syncAttempts = syncAttempts;
    }

    public Long getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(Long timeDate) {
        this.timeDate = timeDate;
    }

    public Double getUnits() {
        // Gives callers a value they can unbox safely, but leaves the stored field null; fromJson
        // and isShowDescriptionIcon still see that null.
        return units == null ? new Double(0) : units;
    }

    public void setUnits(Double units) {
        this.units = units;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getEmployeeServerKey() {
        return employeeServerKey;
    }

    public void setEmployeeServerKey(String employeeServerKey) {
        this.employeeServerKey = employeeServerKey;
    }

    public String getGroupServerKey() {
        return groupServerKey;
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    public String getJobServerKey() {
        return jobServerKey;
    }

    public void setJobServerKey(String jobServerKey) {
        this.jobServerKey = jobServerKey;
    }

    public String getPayTypeServerKey() {
        return payTypeServerKey;
    }

    public void setPayTypeServerKey(String payTypeServerKey) {
        this.payTypeServerKey = payTypeServerKey;
    }

    public String getGeneralLedgerAccountServerKey() {
        return generalLedgerAccountServerKey;
    }

    public void setGeneralLedgerAccountServerKey(String generalLedgerAccountServerKey) {
        this.generalLedgerAccountServerKey = generalLedgerAccountServerKey;
    }

    public String getCertifiedClassServerKey() {
        return certifiedClassServerKey;
    }

    public void setCertifiedClassServerKey(String certifiedClassServerKey) {
        this.certifiedClassServerKey = certifiedClassServerKey;
    }

    public String getDepartmentServerKey() {
        return departmentServerKey;
    }

    public void setDepartmentServerKey(String departmentServerKey) {
        this.departmentServerKey = departmentServerKey;
    }

    public String getStandardCategoryServerKey() {
        return standardCategoryServerKey;
    }

    public void setStandardCategoryServerKey(String standardCategoryServerKey) {
        this.standardCategoryServerKey = standardCategoryServerKey;
    }

    public String getStandardCostCodeServerKey() {
        return standardCostCodeServerKey;
    }

    public void setStandardCostCodeServerKey(String standardCostCodeServerKey) {
        this.standardCostCodeServerKey = standardCostCodeServerKey;
    }

    public String getShiftServerKey() {
        return shiftServerKey;
    }

    public void setShiftServerKey(String shiftServerKey) {
        this.shiftServerKey = shiftServerKey;
    }

    public String getLaborUnionServerKey() {
        return laborUnionServerKey;
    }

    public void setLaborUnionServerKey(String laborUnionServerKey) {
        this.laborUnionServerKey = laborUnionServerKey;
    }

    public String getLaborUnionLocalServerKey() {
        return laborUnionLocalServerKey;
    }

    public void setLaborUnionLocalServerKey(String laborUnionLocalServerKey) {
        this.laborUnionLocalServerKey = laborUnionLocalServerKey;
    }

    public String getLaborUnionClassServerKey() {
        return laborUnionClassServerKey;
    }

    public void setLaborUnionClassServerKey(String laborUnionClassServerKey) {
        this.laborUnionClassServerKey = laborUnionClassServerKey;
    }

    public String getLastOperationUserServerKey() {
        return lastOperationUserServerKey;
    }

    public void setLastOperationUserServerKey(String lastOperationUserServerKey) {
        this.lastOperationUserServerKey = lastOperationUserServerKey;
    }

    public String getValueAttribute() {
        return valueAttribute;
    }

    public void setValueAttribute(String valueAttribute) {
        this.valueAttribute = valueAttribute;
    }

    public String getFieldAttribute() {
        return fieldAttribute;
    }

    public void setFieldAttribute(String fieldAttribute) {
        this.fieldAttribute = fieldAttribute;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public boolean isLockedForSync() {
        return isLockedForSync;
    }

    public void setLockedForSync(boolean lockedForSync) {
        isLockedForSync = lockedForSync;
    }

    public boolean isTimeChanged() {
        return isTimeChanged;
    }

    public void setTimeChanged(boolean timeChanged) {
        isTimeChanged = timeChanged;
    }

    public boolean isDescriptionChanged() {
        return isDescriptionChanged;
    }

    public void setDescriptionChanged(boolean descriptionChanged) {
        isDescriptionChanged = descriptionChanged;
    }

    public String getCustomField1() {
        return customField1;
    }

    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    public String getCustomField2() {
        return customField2;
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    public String getCustomField3() {
        return customField3;
    }

    public void setCustomField3(String customField3) {
        this.customField3 = customField3;
    }

    public String getCustomField4() {
        return customField4;
    }

    public void setCustomField4(String customField4) {
        this.customField4 = customField4;
    }

    public String getCustomField5() {
        return customField5;
    }

    public void setCustomField5(String customField5) {
        this.customField5 = customField5;
    }

    public Double getOriginalUnits() {
        return originalUnits;
    }

    public void setOriginalUnits(Double originalUnits) {
        this.originalUnits = originalUnits;
    }


    public boolean isCustFieldChanged() {
        return isCustFieldChanged;
    }

    public void setCustFieldChanged(boolean custFieldChanged) {
        isCustFieldChanged = custFieldChanged;
    }

    public AppConstants.ApprovalStatus getApprovalStatus() {
        // The null test must come before the switch, because switching on a null Integer unboxes
        // it and throws NullPointerException.
        if (level == null) {
            return AppConstants.ApprovalStatus.ApprovalStatusNone;
        }
        // Maps level 1 to 4 onto the four statuses listed in the field comment. Any other stored
        // value, for example 0 or 5, falls through to ApprovalStatusNone.
        switch (level) {
            case 1:
                return AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
            case 2:
                return AppConstants.ApprovalStatus.ApprovalStatusReady;
            case 3:
                return AppConstants.ApprovalStatus.ApprovalStatusApproved;
            case 4:
                return AppConstants.ApprovalStatus.ApprovalStatusExported;
        }
        return AppConstants.ApprovalStatus.ApprovalStatusNone;
    }

    /**
     * Updates the entity if it already has an id, otherwise inserts it.
     *
     * @return Returns the entity ID
     */
    public long save() throws Exception {
        // An id above zero is taken as an existing row and updated in place. A null, zero or
        // negative id is inserted through insertOrReplace, and the returned row id becomes this
        // entity's id. myDao is used directly, so __setDaoSession must have given a live session
        // first.
        if (this.id != null && this.id > 0) {
            this.myDao.update(this);
        } else {
            this.id = this.myDao.insertOrReplace(this);
        }
        return this.id;
    }

    /**
     * Saves the entity, updating the stored row that has the same server key if there is one.
     */
    @Override
    public long save(IBaseDAO baseDao) throws Exception {
        // Matching is by server key only. A record fetched again from the server therefore
        // replaces the stored copy instead of adding a second row, even when this object's local
        // id is unset.
        Time existingTimeDay = null;
        Exception ex = new Exception();

        if (baseDao != null && baseDao instanceof TimeDao) {
            TimeDao timeDao = (TimeDao) baseDao;
            if (!Utility.isEmpty(this.serverKey)) {
                // ServerKey.in with one value acts as an equality test. unique() returns null when
                // no row matches and throws a DaoException when more than one row carries the key.
                // An empty or null server key skips the query entirely.
                existingTimeDay = timeDao.queryBuilder()
                        .where(TimeDao.Properties.ServerKey.in(this.serverKey)).unique();
            }

            if (existingTimeDay != null) {
                // Taking over the stored row's id before updating makes the update target that
                // row, and every column of it is overwritten with this object's values.
                this.id = existingTimeDay.getId();
                timeDao.update(this);
            } else {
                // Without a key or a match, the entity is inserted, or replaces the row with the
                // same id if it has one, and the resulting id is kept.
                this.id = timeDao.insertOrReplace(this);
            }
        } else {
            // A null DAO or any DAO that is not a TimeDao is logged and then rejected with
            // IllegalAccessException, so callers must pass the Time table's DAO.
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require TimeDao");
        }

        return this.id;
    }

    public CertifiedClass getCertifiedClass() {
        // Lazy to-one load. The cached object is reused only while the resolved key equals the
        // current id; for example, after a load for id 7, setCertifiedClassId(9) makes the next
        // call load id 9. The load runs outside the lock, so two threads can both query, but the
        // object and its key are assigned together under it. The result is whatever load returns,
        // and callers in this class check it for null.
        long __key = this.certifiedClassId;
        if (certifiedClass__resolvedKey == null || !certifiedClass__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // The exception comes only when a load is actually needed. An object already
                // cached for the current id is still returned from a detached entity.
                throw new DaoException("Entity is detached from DAO context");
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
        // Null is refused because the relation id is a primitive long that cannot record a missing
        // target.
        if (certifiedClass == null) {
            throw new DaoException("To-one property 'certifiedClassId' has not-null constraint; cannot set to-one to null");
        }
        // Object, id and resolved key are set together under the lock, so the next getter reuses
        // this object instead of querying. The id is unboxed from the target's getId, so the
        // target must already have an id, which usually means it has been saved.
        synchronized (this) {
            this.certifiedClass = certifiedClass;
            certifiedClassId = certifiedClass.getId();
            certifiedClass__resolvedKey = certifiedClassId;
        }
    }

    /**
     * Same cached-load rule as getCertifiedClass, keyed on departmentId and loaded through
     * DepartmentDao.
     */
    public Department getDepartment() {
        long __key = this.departmentId;
        if (department__resolvedKey == null || !department__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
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

    /**
     * Rejects null and keeps departmentId, the cached department and its resolved key in step.
     */
    public void setDepartment(Department department) {
        if (department == null) {
            throw new DaoException("To-one property 'departmentId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.department = department;
            departmentId = department.getId();
            department__resolvedKey = departmentId;
        }
    }

    /**
     * Keyed on employeeId. clone does not copy this id, so a cloned entry resolves no employee
     * until one is set.
     */
    public Employee getEmployee() {
        long __key = this.employeeId;
        if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDao targetDao = daoSession.getEmployeeDao();
            Employee employeeNew = targetDao.load(__key);
            synchronized (this) {
                employee = employeeNew;
                employee__resolvedKey = __key;
            }
        }
        return employee;
    }

    /**
     * Setting the employee object also rewrites employeeId from it. employeeServerKey is left as
     * it was and must be updated separately if the two are to agree.
     */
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

    /**
     * Loaded from GeneralLedgerAccountDao by generalLedgerAccountId. fromJson fills that id from
     * the JSON AccountId key.
     */
    public GeneralLedgerAccount getGeneralLedgerAccount() {
        long __key = this.generalLedgerAccountId;
        if (generalLedgerAccount__resolvedKey == null || !generalLedgerAccount__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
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

    /**
     * Setting the account copies its id and marks it resolved. The matching server key is not
     * touched here.
     */
    public void setGeneralLedgerAccount(GeneralLedgerAccount generalLedgerAccount) {
        if (generalLedgerAccount == null) {
            throw new DaoException("To-one property 'generalLedgerAccountId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.generalLedgerAccount = generalLedgerAccount;
            generalLedgerAccountId = generalLedgerAccount.getId();
            generalLedgerAccount__resolvedKey = generalLedgerAccountId;
        }
    }

    /**
     * Keyed on groupId. getCellData lists this relation first and getValueForColumnId uses it for
     * ids 16 and 27.
     */
    public Groups getGroups() {
        long __key = this.groupId;
        if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            Groups groupNew = targetDao.load(__key);
            synchronized (this) {
                groups = groupNew;
                groups__resolvedKey = __key;
            }
        }
        return groups;
    }

    /**
     * Null is refused like the other relations; the group's id becomes groupId and is marked as
     * resolved.
     */
    public void setGroups(Groups groups) {
        if (groups == null) {
            throw new DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.groups = groups;
            groupId = groups.getId();
            groups__resolvedKey = groupId;
        }
    }

    /**
     * Keyed on jobId. getValueForColumnId calls this several times in a row, and only the first
     * call reaches the DAO once the key matches.
     */
    public Job getJob() {
        long __key = this.jobId;
        if (job__resolvedKey == null || !job__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job jobNew = targetDao.load(__key);
            synchronized (this) {
                job = jobNew;
                job__resolvedKey = __key;
            }
        }
        return job;
    }

    /**
     * The job must already carry an id, since it is unboxed into the primitive jobId.
     */
    public void setJob(Job job) {
        if (job == null) {
            throw new DaoException("To-one property 'jobId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.job = job;
            jobId = job.getId();
            job__resolvedKey = jobId;
        }
    }

    /**
     * Loaded by laborUnionId. getValueForColumnId shows its name and getCellData its description.
     */
    public LaborUnion getLaborUnion() {
        long __key = this.laborUnionId;
        if (laborUnion__resolvedKey == null || !laborUnion__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionDao targetDao = daoSession.getLaborUnionDao();
            LaborUnion laborUnionNew = targetDao.load(__key);
            synchronized (this) {
                laborUnion = laborUnionNew;
                laborUnion__resolvedKey = __key;
            }
        }
        return laborUnion;
    }

    /**
     * Replaces the cached union and its id together; laborUnionServerKey is unchanged.
     */
    public void setLaborUnion(LaborUnion laborUnion) {
        if (laborUnion == null) {
            throw new DaoException("To-one property 'laborUnionId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.laborUnion = laborUnion;
            laborUnionId = laborUnion.getId();
            laborUnion__resolvedKey = laborUnionId;
        }
    }

    /**
     * Keyed on laborUnionClassId, which fromJson fills from the JSON UnionClassId key.
     */
    public LaborUnionClass getLaborUnionClass() {
        long __key = this.laborUnionClassId;
        if (laborUnionClass__resolvedKey == null
                || !laborUnionClass__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionClassDao targetDao = daoSession.getLaborUnionClassDao();
            LaborUnionClass laborUnionClassNew = targetDao.load(__key);
            synchronized (this) {
                laborUnionClass = laborUnionClassNew;
                laborUnionClass__resolvedKey = __key;
            }
        }
        return laborUnionClass;
    }

    /**
     * Stores the class and marks its id resolved so the getter skips the query.
     */
    public void setLaborUnionClass(LaborUnionClass laborUnionClass) {
        if (laborUnionClass == null) {
            throw new DaoException("To-one property 'laborUnionClassId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.laborUnionClass = laborUnionClass;
            laborUnionClassId = laborUnionClass.getId();
            laborUnionClass__resolvedKey = laborUnionClassId;
        }
    }

    /**
     * Keyed on laborUnionLocalId, which fromJson fills from the JSON UnionLocalId key.
     */
    public LaborUnionLocal getLaborUnionLocal() {
        long __key = this.laborUnionLocalId;
        if (laborUnionLocal__resolvedKey == null
                || !laborUnionLocal__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionLocalDao targetDao = daoSession.getLaborUnionLocalDao();
            LaborUnionLocal laborUnionLocalNew = targetDao.load(__key);
            synchronized (this) {
                laborUnionLocal = laborUnionLocalNew;
                laborUnionLocal__resolvedKey = __key;
            }
        }
        return laborUnionLocal;
    }

    /**
     * Writes laborUnionLocalId from the given object and records it as resolved.
     */
    public void setLaborUnionLocal(LaborUnionLocal laborUnionLocal) {
        if (laborUnionLocal == null) {
            throw new DaoException("To-one property 'laborUnionLocalId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.laborUnionLocal = laborUnionLocal;
            laborUnionLocalId = laborUnionLocal.getId();
            laborUnionLocal__resolvedKey = laborUnionLocalId;
        }
    }

    /**
     * Keyed on payTypeId. getValueForColumnId reads both the name and the abbreviation from the
     * loaded object.
     */
    public PayType getPayType() {
        long __key = this.payTypeId;
        if (payType__resolvedKey == null || !payType__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeDao targetDao = daoSession.getPayTypeDao();
            PayType payTypeNew = targetDao.load(__key);
            synchronized (this) {
                payType = payTypeNew;
                payType__resolvedKey = __key;
            }
        }
        return payType;
    }

    /**
     * Stores the pay type, copies its id into payTypeId and marks that id as resolved.
     */
    public void setPayType(PayType payType) {
        if (payType == null) {
            throw new DaoException("To-one property 'payTypeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payType = payType;
            payTypeId = payType.getId();
            payType__resolvedKey = payTypeId;
        }
    }

    /**
     * Keyed on punchCodingId. Neither fromJson nor clone sets this id, so it changes only through
     * a setter or the full constructor.
     */
    public PunchCoding getPunchCoding() {
        long __key = this.punchCodingId;
        if (punchCoding__resolvedKey == null || !punchCoding__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchCodingDao targetDao = daoSession.getPunchCodingDao();
            PunchCoding punchCodingNew = targetDao.load(__key);
            synchronized (this) {
                punchCoding = punchCodingNew;
                punchCoding__resolvedKey = __key;
            }
        }
        return punchCoding;
    }

    /**
     * Stores the punch coding and its id together so the next getter skips the query.
     */
    public void setPunchCoding(PunchCoding punchCoding) {
        if (punchCoding == null) {
            throw new DaoException("To-one property 'punchCodingId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.punchCoding = punchCoding;
            punchCodingId = punchCoding.getId();
            punchCoding__resolvedKey = punchCodingId;
        }
    }

    /**
     * Keyed on punchIntervalId. Like punch coding, fromJson and clone leave this id alone.
     */
    public PunchInterval getPunchInterval() {
        long __key = this.punchIntervalId;
        if (punchInterval__resolvedKey == null
                || !punchInterval__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchIntervalDao targetDao = daoSession.getPunchIntervalDao();
            PunchInterval punchIntervalNew = targetDao.load(__key);
            synchronized (this) {
                punchInterval = punchIntervalNew;
                punchInterval__resolvedKey = __key;
            }
        }
        return punchInterval;
    }

    /**
     * Stores the punch interval and marks its id as resolved.
     */
    public void setPunchInterval(PunchInterval punchInterval) {
        if (punchInterval == null) {
            throw new DaoException("To-one property 'punchIntervalId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.punchInterval = punchInterval;
            punchIntervalId = punchInterval.getId();
            punchInterval__resolvedKey = punchIntervalId;
        }
    }

    /**
     * Keyed on shiftId, which fromJson fills from the JSON ShiftId key.
     */
    public Shift getShift() {
        long __key = this.shiftId;
        if (shift__resolvedKey == null || !shift__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShiftDao targetDao = daoSession.getShiftDao();
            Shift shiftNew = targetDao.load(__key);
            synchronized (this) {
                shift = shiftNew;
                shift__resolvedKey = __key;
            }
        }
        return shift;
    }

    /**
     * Stores the shift and copies its id into shiftId.
     */
    public void setShift(Shift shift) {
        if (shift == null) {
            throw new DaoException("To-one property 'shiftId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.shift = shift;
            shiftId = shift.getId();
            shift__resolvedKey = shiftId;
        }
    }

    /**
     * Keyed on standardCategoryId. getCellData shows it under the category label.
     */
    public StandardCategory getStandardCategory() {
        long __key = this.standardCategoryId;
        if (standardCategory__resolvedKey == null
                || !standardCategory__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StandardCategoryDao targetDao = daoSession.getStandardCategoryDao();
            StandardCategory standardCategoryNew = targetDao.load(__key);
            synchronized (this) {
                standardCategory = standardCategoryNew;
                standardCategory__resolvedKey = __key;
            }
        }
        return standardCategory;
    }

    /**
     * Stores the category and marks its id as resolved.
     */
    public void setStandardCategory(StandardCategory standardCategory) {
        if (standardCategory == null) {
            throw new DaoException("To-one property 'standardCategoryId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.standardCategory = standardCategory;
            standardCategoryId = standardCategory.getId();
            standardCategory__resolvedKey = standardCategoryId;
        }
    }

    /**
     * Keyed on standardCostCodeId. getValueForColumnId case 4 formats it with its code.
     */
    public StandardCostCode getStandardCostCode() {
        long __key = this.standardCostCodeId;
        if (standardCostCode__resolvedKey == null
                || !standardCostCode__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StandardCostCodeDao targetDao = daoSession.getStandardCostCodeDao();
            StandardCostCode standardCostCodeNew = targetDao.load(__key);
            synchronized (this) {
                standardCostCode = standardCostCodeNew;
                standardCostCode__resolvedKey = __key;
            }
        }
        return standardCostCode;
    }

    /**
     * Stores the cost code and copies its id.
     */
    public void setStandardCostCode(StandardCostCode standardCostCode) {
        if (standardCostCode == null) {
            throw new DaoException("To-one property 'standardCostCodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.standardCostCode = standardCostCode;
            standardCostCodeId = standardCostCode.getId();
            standardCostCode__resolvedKey = standardCostCodeId;
        }
    }

    public User getLastOperationUser() {
        // The lookup uses userId only; lastOperationUserServerKey plays no part in which user is
        // loaded.
        long __key = this.userId;
        if (lastOperationUser__resolvedKey == null || !lastOperationUser__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                lastOperationUser = userNew;
                lastOperationUser__resolvedKey = __key;
            }
        }
        return lastOperationUser;
    }

    /**
     * Rewrites userId from the given user. lastOperationUserServerKey is left unchanged.
     */
    public void setLastOperationUser(User lastOperationUser) {
        if (lastOperationUser == null) {
            throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.lastOperationUser = lastOperationUser;
            userId = lastOperationUser.getId();
            lastOperationUser__resolvedKey = userId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TimeCustomAttribute> getTimeCustomAttributeList() {
        // Unlike the to-one getters there is no key check: once loaded, the list is returned as is
        // until resetTimeCustomAttributeList, even if id changes in the meantime.
        if (timeCustomAttributeList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeCustomAttributeDao targetDao =
                    daoSession.getTimeCustomAttributeDao();
            // The query is keyed on this entity's current id, so it should run after the entity
            // has been saved.
            List<TimeCustomAttribute> timeCustomAttributeListNew =
                    targetDao._queryTime_TimeCustomAttributeList(id);
            synchronized (this) {
                // Checked again under the lock, so when two threads race, the first list stored is
                // kept and both callers return that same instance.
                if (timeCustomAttributeList == null) {
                    timeCustomAttributeList = timeCustomAttributeListNew;
                }
            }
        }
        return timeCustomAttributeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTimeCustomAttributeList() {
        timeCustomAttributeList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // These three wrappers check attachment first and throw DaoException on a detached entity.
        // The delete, update or refresh acts on the row with this entity's key.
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
        // Overwrites this object's column fields with the values currently stored for its row.
        myDao.refresh(this);
    }

    /**
     * On the basis of JSON values, updates Time object.
     *
     * @param json JSON object having time information
     */
    public void fromJson(JSONObject json) {
        try {
            // A missing Id or Description keeps the current value, so fromJson can update an
            // existing object in place as well as fill a new one.
            this.serverKey = json.optString("Id", this.serverKey);
            this.desc = json.optString("Description", this.desc);
            // Day has no fallback. optString returns an empty string when the key is absent, and
            // that string goes through the conversion as well, so entryDate is reassigned on every
            // call.
            this.entryDate = DateConversion.fromStringToLong(json.optString("Day"),
                    "yyyy-MM-dd");
            // Value falls back to the current units, or 0.0 when none are set. Status falls back
            // to the current level, or 2 for an entity without one, which getApprovalStatus reads
            // as Ready.
            this.units = json.optDouble("Value", this.units == null ? 0.0 : this.units);
            this.level = json.optInt("Status", this.level == null ? 2 : this.level);

            DaoHelper daoHelper = DaoHelper.getInstance();
            // Every relation below follows one pattern. A missing key gives an empty string, which
            // clears the cached object and sets the id to 0; otherwise DaoHelper finds the local
            // row by server key and its id is copied. Only the object and id are set, not the
            // __resolvedKey, so a later getter call reloads by id unless the key already matched.
            this.groupServerKey = json.optString("PayrollGroupId");
            if (!Utility.isEmpty(this.groupServerKey)) {
                Groups groups = daoHelper.getGroup(this.groupServerKey);
                this.groups = groups;
                // The lookup result is dereferenced directly. If no local row has this key, getId
                // throws and the catch at the end stops parsing at this point.
                this.groupId = this.groups.getId();
            } else {
                this.groups = null;
                this.groupId = 0;
            }

            this.employeeServerKey = json.optString("EmployeeId");
            if (!Utility.isEmpty(this.employeeServerKey)) {
                Employee employee = daoHelper.getEmployee(this.employeeServerKey);
                this.employee = employee;
                this.employeeId = this.employee.getId();
            } else {
                this.employee = null;
                this.employeeId = 0;
            }

            this.payTypeServerKey = json.optString("PayTypeId");
            if (!Utility.isEmpty(this.payTypeServerKey)) {
                PayType payType = daoHelper.getPayType(this.payTypeServerKey);
                this.payType = payType;
                this.payTypeId = this.payType.getId();
            } else {
                this.payType = null;
                this.payTypeId = 0;
            }

            this.jobServerKey = json.optString("JobId");
            if (!Utility.isEmpty(this.jobServerKey)) {
                Job job = daoHelper.getJob(this.jobServerKey);
                this.job = job;
                this.jobId = this.job.getId();
            } else {
                this.job = null;
                this.jobId = 0;
            }

            this.standardCostCodeServerKey = json.optString("StandardCostCodeId");
            if (!Utility.isEmpty(this.standardCostCodeServerKey)) {
                StandardCostCode standardCostCode = daoHelper.getStandardCostCode(this.standardCostCodeServerKey);
                this.standardCostCode = standardCostCode;
                this.standardCostCodeId = this.standardCostCode.getId();
            } else {
                this.standardCostCode = null;
                this.standardCostCodeId = 0;
            }

            this.standardCategoryServerKey = json.optString("StandardCategoryId");
            if (!Utility.isEmpty(this.standardCategoryServerKey)) {
                StandardCategory standardCategory = daoHelper.getStandardCategory(this.standardCategoryServerKey);
                this.standardCategory = standardCategory;
                this.standardCategoryId = this.standardCategory.getId();
            } else {
                this.standardCategory = null;
                this.standardCategoryId = 0;
            }

            // The general-ledger account is read from the AccountId key.
            this.generalLedgerAccountServerKey = json.optString("AccountId");
            if (!Utility.isEmpty(this.generalLedgerAccountServerKey)) {
                GeneralLedgerAccount generalLedgerAccount = daoHelper.getGeneralLedgerAccount(this.generalLedgerAccountServerKey);
                this.generalLedgerAccount = generalLedgerAccount;
                this.generalLedgerAccountId = this.generalLedgerAccount.getId();
            } else {
                this.generalLedgerAccount = null;
                this.generalLedgerAccountId = 0;
            }

            this.certifiedClassServerKey = json.optString("CertifiedClassId");
            if (!Utility.isEmpty(this.certifiedClassServerKey)) {
                CertifiedClass certifiedClass = daoHelper.getCertifiedClass(this.certifiedClassServerKey);
                this.certifiedClass = certifiedClass;
                this.certifiedClassId = this.certifiedClass.getId();

            } else {
                this.certifiedClass = null;
                this.certifiedClassId = 0;
            }

            this.departmentServerKey = json.optString("DepartmentId");
            if (!Utility.isEmpty(this.departmentServerKey)) {
                Department department = daoHelper.getDepartment(this.departmentServerKey);
                this.department = department;
                this.departmentId = this.department.getId();
            } else {
                this.department = null;
                this.departmentId = 0;
            }

            this.shiftServerKey = json.optString("ShiftId");
            if (!Utility.isEmpty(this.shiftServerKey)) {
                Shift shift = daoHelper.getShift(this.shiftServerKey);
                this.shift = shift;
                this.shiftId = this.shift.getId();
            } else {
                this.shift = null;
                this.shiftId = 0;
            }

            // Union, class and local come from UnionId, UnionClassId and UnionLocalId. Punch
            // coding, punch interval and user are not read from the JSON at all and keep their
            // current ids.
            this.laborUnionServerKey = json.optString("UnionId");
            if (!Utility.isEmpty(this.laborUnionServerKey)) {
                LaborUnion union = daoHelper.getLaborUnion(this.laborUnionServerKey);
                this.laborUnion = union;
                this.laborUnionId = this.laborUnion.getId();
            } else {
                this.laborUnion = null;
                this.laborUnionId = 0;
            }

            this.laborUnionClassServerKey = json.optString("UnionClassId");
            if (!Utility.isEmpty(this.laborUnionClassServerKey)) {
                LaborUnionClass unionClass = daoHelper.getLaborUnionClass(this.laborUnionClassServerKey);
                this.laborUnionClass = unionClass;
                this.laborUnionClassId = this.laborUnionClass.getId();
            } else {
                this.laborUnionClass = null;
                this.laborUnionClassId = 0;
            }

            this.laborUnionLocalServerKey = json.optString("UnionLocalId");
            if (!Utility.isEmpty(this.laborUnionLocalServerKey)) {
                LaborUnionLocal unionLocal = daoHelper.getLaborUnionLocal(this.laborUnionLocalServerKey);
                this.laborUnionLocal = unionLocal;
                this.laborUnionLocalId = this.laborUnionLocal.getId();
            } else {
                this.laborUnionLocal = null;
                this.laborUnionLocalId = 0;
            }

            // Attributes is optional. Each object element becomes a CustomFieldValue and is
            // matched to ExtField1 to ExtField5 ignoring case, so extfield3 goes to customField3.
            // Empty values are skipped and never clear a field that already has text; when a name
            // repeats, the last non-empty value wins. Elements that are not objects are ignored.
            JSONArray attributesJsonArr = json.optJSONArray("Attributes");
            if (attributesJsonArr != null && attributesJsonArr.length() > 0) {
                for (int j = 0; j < attributesJsonArr.length(); j++) {
                    JSONObject subJson = attributesJsonArr.optJSONObject(j);
                    if (subJson != null) {
                        CustomFieldValue customFieldValue = new CustomFieldValue();
                        customFieldValue.fromJson(subJson);

                        if (customFieldValue.getField().equalsIgnoreCase("ExtField1")
                                && !Utility.isEmpty(customFieldValue.getValue())) {
                            this.customField1 = customFieldValue.getValue();
                        }

                        if (customFieldValue.getField().equalsIgnoreCase("ExtField2")
                                && !Utility.isEmpty(customFieldValue.getValue())) {
                            this.customField2 = customFieldValue.getValue();
                        }

                        if (customFieldValue.getField().equalsIgnoreCase("ExtField3")
                                && !Utility.isEmpty(customFieldValue.getValue())) {
                            this.customField3 = customFieldValue.getValue();
                        }

                        if (customFieldValue.getField().equalsIgnoreCase("ExtField4")
                                && !Utility.isEmpty(customFieldValue.getValue())) {
                            this.customField4 = customFieldValue.getValue();
                        }

                        if (customFieldValue.getField().equalsIgnoreCase("ExtField5")
                                && !Utility.isEmpty(customFieldValue.getValue())) {
                            this.customField5 = customFieldValue.getValue();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Errors are logged and not rethrown. Fields assigned before the failure keep their
            // new values, later ones keep their old values, and the caller gets no signal of the
            // partial update.
            LogUtility.printErrorMessage(Time.class.getSimpleName(), ex);
        }
    }

    @Override
    public Time clone() {

        // Builds a new unsaved copy. id, serverKey, the dates, the sync fields, certified,
        // isPunch, value and the employee, punch coding, punch interval and user ids are not
        // copied, so save() on the copy inserts a new row.
        Time objTime = new Time();
        // The copy is attached to the shared session from DaoHelper rather than to this object's
        // session, so it can resolve relations and be saved even when the source is detached.
        objTime.__setDaoSession(DaoHelper.getInstance().getDaoSession());

        // Twelve relations are copied as id plus server key. The cached objects are not, so the
        // copy loads them on first access.
        objTime.setGroupId(this.groupId);
        objTime.setGroupServerKey(this.groupServerKey);

        objTime.setPayTypeId(this.payTypeId);
        objTime.setPayTypeServerKey(this.payTypeServerKey);

        objTime.setJobId(this.jobId);
        objTime.setJobServerKey(this.jobServerKey);


        objTime.setStandardCostCodeId(this.standardCostCodeId);
        objTime.setStandardCostCodeServerKey(this.standardCostCodeServerKey);


        objTime.setStandardCategoryId(this.standardCategoryId);
        objTime.setStandardCategoryServerKey(this.standardCategoryServerKey);


        objTime.setCertifiedClassId(this.certifiedClassId);
        objTime.setCertifiedClassServerKey(this.certifiedClassServerKey);


        objTime.setGeneralLedgerAccountId(this.generalLedgerAccountId);
        objTime.setGeneralLedgerAccountServerKey(this.generalLedgerAccountServerKey);


        objTime.setDepartmentId(this.departmentId);
        objTime.setDepartmentServerKey(this.departmentServerKey);


        objTime.setShiftId(this.shiftId);
        objTime.setShiftServerKey(this.shiftServerKey);

        objTime.setLaborUnionId(this.laborUnionId);
        objTime.setLaborUnionServerKey(this.laborUnionServerKey);

        objTime.setLaborUnionLocalId(this.laborUnionLocalId);
        objTime.setLaborUnionLocalServerKey(this.laborUnionLocalServerKey);

        objTime.setLaborUnionClassId(this.laborUnionClassId);
        objTime.setLaborUnionClassServerKey(this.laborUnionClassServerKey);

        // desc and units are copied from the raw fields, so a null stays null instead of becoming
        // empty text or zero.
        objTime.setDesc(this.desc);
        objTime.setUnits(this.units);
        objTime.setCustomField1(this.customField1);
        objTime.setCustomField2(this.customField2);
        objTime.setCustomField3(this.customField3);
        objTime.setCustomField4(this.customField4);
        objTime.setCustomField5(this.customField5);


        //set default values
        objTime.setExistsOnServer(false);
        // The copy starts marked as not on the server, not archived and not dirty. level is
        // carried over, so the copy reports the same approval status as its source.
        objTime.setIsArchived(false);
        objTime.setIsDirty(false);

        objTime.setLevel(this.level);

        return objTime;
    }

    /**
     * Returns the display text for the specified column id.
     *
     * @param columnId - id of column of which data need to be fetched viz groupid,jobid
     * @return The column text, e.g. jobName(#jobCode), or null for an unknown column id
     */
    public String getValueForColumnId(int columnId) {
        // Most branches fill textSuperTitle and break to the final return, while some return
        // directly. For example, case 3 with a job named Paving and coded 12 gives Paving(#12),
        // and a job that does not resolve gives an empty string.
        String textSuperTitle = "";
        switch (columnId) {
            // Ids 0 to 2 match but set nothing, so they give empty text.
            case 0:
            case 1:
            case 2:
                break;
            case 3://Job
                // getJob is called up to three times. After the first call the resolved key
                // matches, so the later calls return the cached object without a query.
                if (getJob() != null)
                    textSuperTitle = getJob().getName() + "(#" + getJob().getCode() + ")";
                break;
            case 4://StandardCostCodeId
                if (getStandardCostCode() != null) {
                    textSuperTitle = getStandardCostCode().getName()
                            + "(#" + getStandardCostCode().getCode() + ")";
                }
                break;
            case 5://StandardCategoryId
                if (getStandardCategory() != null) {
                    textSuperTitle = getStandardCategory().getName()
                            + "(#" + getStandardCategory().getCode() + ")";
                }
                break;
            case 6://CertifiedClassId
                if (getCertifiedClass() != null) {
                    textSuperTitle = getCertifiedClass().getName()
                            + "(#" + getCertifiedClass().getCode() + ")";
                }
                break;
            case 7://LaborUnionId
                // The union returns its bare name with no code suffix, and an unresolved union
                // gives an empty string.
                String name = "";
                if (getLaborUnion() != null) {
                    name = getLaborUnion().getName();
                }
                return name;


            // These ids, like 52 to 56 further down, return empty text without reading any field.
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 21:
            case 23:
            case 24:
            case 26:
                return "";
            // The department shows its name only, with no code suffix.
            case 12://DepartmentId
                textSuperTitle = "";
                if (getDepartment() != null) {
                    textSuperTitle = getDepartment().getName();
                }
                break;
            case 15://AccountId
                textSuperTitle = "";
                if (getGeneralLedgerAccount() != null) {
                    textSuperTitle = getGeneralLedgerAccount().getName() + "(#" +
                            getGeneralLedgerAccount().getCode() + ")";
                }
                break;
            // Ids 17 and 18 both read the pay type: 17 gives its name and 18 its getAbbrevation
            // value.
            case 17://PayTypeId
                textSuperTitle = "";
                if (getPayType() != null) {
                    textSuperTitle = getPayType().getName();
                }
                break;
            case 18://PayTypeIdAbbreviation
                textSuperTitle = "";
                if (getPayType() != null) {
                    textSuperTitle = getPayType().getAbbrevation();
                }
                break;
            // The entry date is formatted as MM/dd/yyyy, and a null date gives empty text.
            case 19://Entry Date
                textSuperTitle = "";
                if (this.getEntryDate() != null) {
                    textSuperTitle = DateConversion.fromLongToString(
                            this.getEntryDate(), "MM/dd/yyyy");
                }
                break;
            case 22://Employee name
                textSuperTitle = "";
                if (this.getEmployee() != null) {
                    textSuperTitle = this.getEmployee().getName();
                }
                break;
            // getDesc never returns null, so a missing description gives an empty string here.
            case 20://Description
                textSuperTitle = this.getDesc();
                break;
            // Built by string concatenation of the Double from getUnits, so a null value shows as
            // 0.0 and a value of 8 shows as 8.0.
            case 25://Units
                return this.getUnits() + "";
            // Ids 16 and 27 both give the group name.
            case 16:
            case 27:
                //GroupId
                textSuperTitle = "";
                if (this.getGroups() != null) {
                    textSuperTitle = this.getGroups().getName();
                }
                break;
            case 50://LaborUnionLocalId
                textSuperTitle = "";
                if (getLaborUnionLocal() != null) {
                    textSuperTitle = getLaborUnionLocal().getName();
                }
                break;
            case 51://LaborUnionClassId
                textSuperTitle = "";
                if (getLaborUnionClass() != null) {
                    textSuperTitle = getLaborUnionClass().getName();
                }
                break;

            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                return "";

            // For 28 to 49, textSuperTitle still holds the empty string set at the top, so these
            // return empty text as well.
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                return textSuperTitle;
            // Ids that match no case, for example 57 or -1, return null.
            default:
                return null;
        }
        return textSuperTitle;
    }

    /**
     * Get Time descriptive data for pdf reports
     */
    public List<List<CellDetail>> getCellData(Context context, Font fontKey, Font fontValue, boolean isFourColumns) {
        // Width is counted in cells, each field taking a label cell and a value cell. The default
        // is four cells (two pairs); isFourColumns true gives six cells (three pairs).
        int maxColumnsCount = 4;
        if (isFourColumns) {
            maxColumnsCount = 6;
        }

        // Cells collect in columnDetail and move to rowDetailList as one row when it reaches the
        // width. The equality test works because every block adds exactly two cells and both
        // widths are even.
        List<List<CellDetail>> rowDetailList = new ArrayList<>();
        List<CellDetail> columnDetail = new ArrayList<>();

        //Group
        CellDetail cellDetail;
        // Each relation getter may query the DAO and throws DaoException on a detached entity, so
        // this method needs an attached entity. Label cells use the resource colour and fontKey;
        // value cells use 0xFFFFFF and fontValue.
        if (getGroups() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_payroll_group));
            cellDetail.setFont(fontKey);
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            // Group is written first when it resolves. A Time without a group skips it, like the
            // other relations.
            cellDetail.setText(getGroups().getName());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        //Job
        if (getJob() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_job));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getJob().getName());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        // No width check sits between group and job. With width four, both together fill a row
        // here. With width six, the row stays open at four cells until the cost-code pair makes
        // six.
        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //Standard cost code
        if (getStandardCostCode() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_cost_code));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getStandardCostCode().getName());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //Category
        if (getStandardCategory() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_category));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getStandardCategory().getName());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //Certified cert class
        if (getCertifiedClass() != null && !Utility.isEmpty(getCertifiedClass().getName())) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_cert_class));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getCertifiedClass().getName());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //Department
        if (getDepartment() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_department));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getDepartment().getName());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //Shift
        if (getShift() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_shift));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getShift().getName());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //GLA
        if (getGeneralLedgerAccount() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_gla));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getGeneralLedgerAccount().getName());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //Union
        if (getLaborUnion() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_union));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            // The union, union class and union local cells show getDesc, while the earlier
            // relations show getName.
            cellDetail.setText(getLaborUnion().getDesc());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //Union Class
        if (getLaborUnionClass() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_union_class));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getLaborUnionClass().getDesc());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //Union Local.
        if (getLaborUnionLocal() != null) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_union_local));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getLaborUnionLocal().getDesc());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        if (columnDetail.size() == maxColumnsCount) {
            rowDetailList.add(columnDetail);
            columnDetail = new ArrayList<>();
        }

        //Description
        if (!TextUtils.isEmpty(getDesc())) {
            cellDetail = new CellDetail();
            cellDetail.setText(context.getResources().getString(R.string.label_add_time_description));
            cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            cellDetail.setFont(fontKey);
            columnDetail.add(cellDetail);

            cellDetail = new CellDetail();
            cellDetail.setText(getDesc());
            cellDetail.setColor(0xFFFFFF);
            cellDetail.setFont(fontValue);
            columnDetail.add(cellDetail);
        }

        // Pads a partial last row with blank label/value pairs up to the width. With width six
        // holding job and description there are four cells, so itemsToAdd is 2, one blank pair is
        // added and k reaches 2, giving six cells. A row already full gets itemsToAdd 0 and no
        // padding.
        if (columnDetail.size() > 0) {
            int itemsToAdd = maxColumnsCount - columnDetail.size();
            int k = 0;
            while (k < itemsToAdd) {
                cellDetail = new CellDetail();
                cellDetail.setText("");
                cellDetail.setColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
                cellDetail.setFont(fontKey);
                columnDetail.add(cellDetail);

                cellDetail = new CellDetail();
                cellDetail.setText("");
                cellDetail.setColor(0xFFFFFF);
                cellDetail.setFont(fontValue);
                columnDetail.add(cellDetail);

                k = k + 2;
            }
        }

        // An entry with no resolved relations and no description returns an empty list.
        if (columnDetail.size() > 0) {
            rowDetailList.add(columnDetail);
        }

        return rowDetailList;
    }

    public boolean isShowDescriptionIcon() {

        // True only when units are non-null and nonzero and the description or any custom field
        // has text. Units 0.0 with a description give false, while units 2.5 with only
        // customField4 set give true. It reads the raw fields only, so it needs no DAO and works
        // on a detached entity.
        if (units != null && units != 0.0 && (
                (!Utility.isEmpty(desc) || !Utility.isEmpty(customField1) ||
                        !Utility.isEmpty(customField2) || !Utility.isEmpty(customField3) ||
                        !Utility.isEmpty(customField4) || !Utility.isEmpty(customField5)))) {
            return true;
        } else {
            return false;
        }
    }

}
