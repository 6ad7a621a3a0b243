/*
 * Holds one activity row as a greenDAO entity: a field for each stored column, four numeric
 * foreign keys with lazily loaded to-one objects, and instance methods that act through the DAO
 * bound to it. A DaoSession must be attached through __setDaoSession before the relation getters
 * or delete, update and refresh are used; otherwise each of them throws DaoException. Each
 * relation getter compares its foreign key field with the key it last resolved and reloads only
 * when they differ, so changing an id field makes the next get fetch the new row. save matches an
 * existing row by serverKey and updates it, or inserts when none matches.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Activity extends BaseEntity {

    /**
     * Local row key; it stays null until the row is inserted or until save copies in the id of a
     * stored row with the same serverKey.
     */
    private Long id;
    /**
     * Key that save uses to find an existing row for this activity, so two entities with the same
     * serverKey end up writing to the same stored row.
     */
    private String serverKey;
    /**
     * Foreign key read by getTechnician. As a primitive it is 0 on an entity built with either
     * short constructor, and setTechnician keeps it in step with the cached object.
     */
    private long technicianId;
    /**
     * Foreign key read by getPayType and written by setPayType; 0 until set.
     */
    private long payTypeId;
    /**
     * Foreign key read by getRepairCode and written by setRepairCode; 0 until set.
     */
    private long repaireCodeId;
    /**
     * Foreign key read by getWorkOrder and written by setWorkOrder; 0 until set.
     */
    private long workorderId;
    private Integer billedQuantity;
    private String billingPreference;
    private Long completedOn;
    private Integer costQuantity;
    private String desc;
    private Integer estimatedHours;
    private Long estimatedDate;
    private Boolean isChargeable;
    private Boolean isCoveredByAgreement;
    private Boolean isDirty;
    private Boolean isReadOnly;
    private Long laborDate;
    private Float laborSale;
    private Long lastEditOn;
    private Long lastSyncedOn;
    private String name;
    private Integer order;
    private String partsSale;
    private String priority;
    private String quentityUnitOfM;
    private Float rateAgreementAl;
    private Float rateAgreementAlt;
    private Float rateAgreementL;
    private Float rateAgreementParts;
    private Float rateOvertimeAlt;
    private Float rateOvertimeAlte;
    private Float rateOvertimeLabor;
    private Float rateOvertimeParts;
    private Float rateRegularAl;
    private Float rateRegularAlte;
    private Float rateRegularLabor;
    private Float rateRegularParts;
    private Integer syncAttempts;
    private String type;
    private Float unitCost;
    private Float unitSale;
    private Long version;
    private Long workDate;

    /**
     * Used to resolve relations
     */
    private Technician technician;
    /**
     * Foreign key value the cached technician was loaded for. It is null until the first
     * getTechnician or setTechnician, which forces a load on first access.
     */
    private Long technician__resolvedKey;

    private PayType payType;
    /**
     * Key the cached payType belongs to; a mismatch with payTypeId triggers a reload.
     */
    private Long payType__resolvedKey;

    private RepairCode repairCode;
    /**
     * Key the cached repairCode belongs to; a mismatch with repaireCodeId triggers a reload.
     */
    private Long repairCode__resolvedKey;

    private WorkOrder workOrder;
    /**
     * Key the cached workOrder belongs to; a mismatch with workorderId triggers a reload.
     */
    private Long workOrder__resolvedKey;
    /**
     * Session used to reach the DAOs of related entities. It is transient so it is not serialized
     * with the entity, and it is null while the entity is detached.
     */
    private transient DaoSession daoSession;
    /**
     * This entity's own DAO, derived from daoSession and used by delete, update and refresh.
     */
    private transient ActivityDao myDao;

    /**
     * Leaves every object field null and the four foreign keys at 0, so a relation getter called
     * before the ids are set looks up key 0.
     */
    public Activity() {
    }

    public Activity(Long id) {
        this.id = id;
    }

    /**
     * Fills every column field in one call but touches neither the relation caches nor the
     * session, so the entity stays detached until __setDaoSession is called.
     */
    public Activity(Long id, String serverKey, long technicianId, long payTypeId, long repaireCodeId, long workorderId, Integer billedQuantity, String billingPreference, Long completedOn, Integer costQuantity, String desc, Integer estimatedHours, Long estimatedDate, Boolean isChargeable, Boolean isCoveredByAgreement, Boolean isDirty, Boolean isReadOnly, Long laborDate, Float laborSale, Long lastEditOn, Long lastSyncedOn, String name, Integer order, String partsSale, String priority, String quentityUnitOfM, Float rateAgreementAl, Float rateAgreementAlt, Float rateAgreementL, Float rateAgreementParts, Float rateOvertimeAlt, Float rateOvertimeAlte, Float rateOvertimeLabor, Float rateOvertimeParts, Float rateRegularAl, Float rateRegularAlte, Float rateRegularLabor, Float rateRegularParts, Integer syncAttempts, String type, Float unitCost, Float unitSale, Long version, Long workDate) {
        this.id = id;
        this.serverKey = serverKey;
        this.technicianId = technicianId;
        this.payTypeId = payTypeId;
        this.repaireCodeId = repaireCodeId;
        this.workorderId = workorderId;
        this.billedQuantity = billedQuantity;
        this.billingPreference = billingPreference;
        this.completedOn = completedOn;
        this.costQuantity = costQuantity;
        this.desc = desc;
        this.estimatedHours = estimatedHours;
        this.estimatedDate = estimatedDate;
        this.isChargeable = isChargeable;
        this.isCoveredByAgreement = isCoveredByAgreement;
        this.isDirty = isDirty;
        this.isReadOnly = isReadOnly;
        this.laborDate = laborDate;
        this.laborSale = laborSale;
        this.lastEditOn = lastEditOn;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.order = order;
        this.partsSale = partsSale;
        this.priority = priority;
        this.quentityUnitOfM = quentityUnitOfM;
        this.rateAgreementAl = rateAgreementAl;
        this.rateAgreementAlt = rateAgreementAlt;
        this.rateAgreementL = rateAgreementL;
        this.rateAgreementParts = rateAgreementParts;
        this.rateOvertimeAlt = rateOvertimeAlt;
        this.rateOvertimeAlte = rateOvertimeAlte;
        this.rateOvertimeLabor = rateOvertimeLabor;
        this.rateOvertimeParts = rateOvertimeParts;
        this.rateRegularAl = rateRegularAl;
        this.rateRegularAlte = rateRegularAlte;
        this.rateRegularLabor = rateRegularLabor;
        this.rateRegularParts = rateRegularParts;
        this.syncAttempts = syncAttempts;
        this.type = type;
        this.unitCost = unitCost;
        this.unitSale = unitSale;
        this.version = version;
        this.workDate = workDate;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, so delete, update and refresh throw DaoException
        // afterwards.
        myDao = daoSession != null ? daoSession.getActivityDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Changes which row update, delete and refresh act on, since the DAO locates rows by this key.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getServerKey() {
        return serverKey;
    }

    /**
     * Changing serverKey changes which stored row save will match.
     */
    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public long getTechnicianId() {
        return technicianId;
    }

    /**
     * Changes the key only; the cached technician stays until getTechnician sees the mismatch and
     * reloads.
     */
    public void setTechnicianId(long technicianId) {
        this.technicianId = technicianId;
    }

    public long getPayTypeId() {
        return payTypeId;
    }

    /**
     * Changes the key only; the next getPayType reloads because the resolved key no longer
     * matches.
     */
    public void setPayTypeId(long payTypeId) {
        this.payTypeId = payTypeId;
    }

    public long getRepaireCodeId() {
        return repaireCodeId;
    }

    /**
     * Changes the key only; the next getRepairCode reloads.
     */
    public void setRepaireCodeId(long repaireCodeId) {
        this.repaireCodeId = repaireCodeId;
    }

    public long getWorkorderId() {
        return workorderId;
    }

    /**
     * Changes the key only; the next getWorkOrder reloads.
     */
    public void setWorkorderId(long workorderId) {
        this.workorderId = workorderId;
    }

    public Integer getBilledQuantity() {
        return billedQuantity;
    }

    public void setBilledQuantity(Integer billedQuantity) {
        this.billedQuantity = billedQuantity;
    }

    public String getBillingPreference() {
        return billingPreference;
    }

    public void setBillingPreference(String billingPreference) {
        this.billingPreference = billingPreference;
    }

    public Long getCompletedOn() {
        return completedOn;
    }

    public void setCompletedOn(Long completedOn) {
        this.completedOn = completedOn;
    }

    public Integer getCostQuantity() {
        return costQuantity;
    }

    public void setCostQuantity(Integer costQuantity) {
        this.costQuantity = costQuantity;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getEstimatedHours() {
        return estimatedHours;
    }

    public void setEstimatedHours(Integer estimatedHours) {
        this.estimatedHours = estimatedHours;
    }

    public Long getEstimatedDate() {
        return estimatedDate;
    }

    public void setEstimatedDate(Long estimatedDate) {
        this.estimatedDate = estimatedDate;
    }

    public Boolean getIsChargeable() {
        return isChargeable;
    }

    public void setIsChargeable(Boolean isChargeable) {
        this.isChargeable = isChargeable;
    }

    public Boolean getIsCoveredByAgreement() {
        return isCoveredByAgreement;
    }

    public void setIsCoveredByAgreement(Boolean isCoveredByAgreement) {
        this.isCoveredByAgreement = isCoveredByAgreement;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public Boolean getIsReadOnly() {
        return isReadOnly;
    }

    public void setIsReadOnly(Boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public Long getLaborDate() {
        return laborDate;
    }

    public void setLaborDate(Long laborDate) {
        this.laborDate = laborDate;
    }

    public Float getLaborSale() {
        return laborSale;
    }

    public void setLaborSale(Float laborSale) {
        this.laborSale = laborSale;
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

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getPartsSale() {
        return partsSale;
    }

    public void setPartsSale(String partsSale) {
        this.partsSale = partsSale;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getQuentityUnitOfM() {
        return quentityUnitOfM;
    }

    public void setQuentityUnitOfM(String quentityUnitOfM) {
        this.quentityUnitOfM = quentityUnitOfM;
    }

    public Float getRateAgreementAl() {
        return rateAgreementAl;
    }

    public void setRateAgreementAl(Float rateAgreementAl) {
        this.rateAgreementAl = rateAgreementAl;
    }

    public Float getRateAgreementAlt() {
        return rateAgreementAlt;
    }

    public void setRateAgreementAlt(Float rateAgreementAlt) {
        this.rateAgreementAlt = rateAgreementAlt;
    }

    public Float getRateAgreementL() {
        return rateAgreementL;
    }

    public void setRateAgreementL(Float rateAgreementL) {
        this.rateAgreementL = rateAgreementL;
    }

    public Float getRateAgreementParts() {
        return rateAgreementParts;
    }

    public void setRateAgreementParts(Float rateAgreementParts) {
        this.rateAgreementParts = rateAgreementParts;
    }

    public Float getRateOvertimeAlt() {
        return rateOvertimeAlt;
    }

    public void setRateOvertimeAlt(Float rateOvertimeAlt) {
        this.rateOvertimeAlt = rateOvertimeAlt;
    }

    public Float getRateOvertimeAlte() {
        return rateOvertimeAlte;
    }

    public void setRateOvertimeAlte(Float rateOvertimeAlte) {
        this.rateOvertimeAlte = rateOvertimeAlte;
    }

    public Float getRateOvertimeLabor() {
        return rateOvertimeLabor;
    }

    public void setRateOvertimeLabor(Float rateOvertimeLabor) {
        this.rateOvertimeLabor = rateOvertimeLabor;
    }

    public Float getRateOvertimeParts() {
        return rateOvertimeParts;
    }

    public void setRateOvertimeParts(Float rateOvertimeParts) {
        this.rateOvertimeParts = rateOvertimeParts;
    }

    public Float getRateRegularAl() {
        return rateRegularAl;
    }

    public void setRateRegularAl(Float rateRegularAl) {
        this.rateRegularAl = rateRegularAl;
    }

    public Float getRateRegularAlte() {
        return rateRegularAlte;
    }

    public void setRateRegularAlte(Float rateRegularAlte) {
        this.rateRegularAlte = rateRegularAlte;
    }

    public Float getRateRegularLabor() {
        return rateRegularLabor;
    }

    public void setRateRegularLabor(Float rateRegularLabor) {
        this.rateRegularLabor = rateRegularLabor;
    }

    public Float getRateRegularParts() {
        return rateRegularParts;
    }

    public void setRateRegularParts(Float rateRegularParts) {
        this.rateRegularParts = rateRegularParts;
    }

    public Integer getSyncAttempts() {
        return syncAttempts;
    }

    public void setSyncAttempts(Integer syncAttempts) {
        this.syncAttempts = syncAttempts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Float getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(Float unitCost) {
        this.unitCost = unitCost;
    }

    public Float getUnitSale() {
        return unitSale;
    }

    public void setUnitSale(Float unitSale) {
        this.unitSale = unitSale;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public Long getWorkDate() {
        return workDate;
    }

    public void setWorkDate(Long workDate) {
        this.workDate = workDate;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public PayType getPayType() {
        // Reads the key once so that the comparison and the load below use the same value, even if
        // the field changes in between.
        long __key = this.payTypeId;
        // Reloads when nothing has been resolved yet or when payTypeId changed since. For example,
        // a resolved key of 5 with payTypeId later set to 7 fails equals, so row 7 is loaded.
        if (payType__resolvedKey == null || !payType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeDao targetDao = daoSession.getPayTypeDao();
            // The load runs outside the lock, and only the pair of assignments below is
            // synchronized so the object and its key change together. If no row has this key the
            // result is null, and that null stays cached until the key changes.
            PayType payTypeNew = targetDao.load(__key);
            synchronized (this) {
                payType = payTypeNew;
            	payType__resolvedKey = __key;
            }
        }
        return payType;
    }

    public void setPayType(PayType payType) {
        // Null is rejected because the foreign key field is a primitive long and cannot represent
        // a missing relation.
        if (payType == null) {
            throw new DaoException("To-one property 'payTypeId' has not-null constraint; cannot set to-one to null");
        }
        // Object, key and resolved key are set under one lock, so the next getPayType finds the
        // keys equal and returns this object without a database load.
        synchronized (this) {
            this.payType = payType;
            payTypeId = payType.getId();
            payType__resolvedKey = payTypeId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public RepairCode getRepairCode() {
        // Same lazy pattern as getPayType, keyed on repaireCodeId.
        long __key = this.repaireCodeId;
        if (repairCode__resolvedKey == null || !repairCode__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RepairCodeDao targetDao = daoSession.getRepairCodeDao();
            RepairCode repairCodeNew = targetDao.load(__key);
            synchronized (this) {
                repairCode = repairCodeNew;
            	repairCode__resolvedKey = __key;
            }
        }
        return repairCode;
    }

    public void setRepairCode(RepairCode repairCode) {
        // Null is rejected for the same reason as in setPayType: the key field is a primitive.
        if (repairCode == null) {
            throw new DaoException("To-one property 'repaireCodeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.repairCode = repairCode;
            repaireCodeId = repairCode.getId();
            repairCode__resolvedKey = repaireCodeId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Technician getTechnician() {
        // Same lazy pattern as getPayType, keyed on technicianId.
        long __key = this.technicianId;
        if (technician__resolvedKey == null || !technician__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TechnicianDao targetDao = daoSession.getTechnicianDao();
            Technician technicianNew = targetDao.load(__key);
            synchronized (this) {
                technician = technicianNew;
            	technician__resolvedKey = __key;
            }
        }
        return technician;
    }

    public void setTechnician(Technician technician) {
        // Null is rejected because technicianId cannot hold a missing relation.
        if (technician == null) {
            throw new DaoException("To-one property 'technicianId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.technician = technician;
            technicianId = technician.getId();
            technician__resolvedKey = technicianId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public WorkOrder getWorkOrder() {
        // Same lazy pattern as getPayType, keyed on workorderId.
        long __key = this.workorderId;
        if (workOrder__resolvedKey == null || !workOrder__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkOrderDao targetDao = daoSession.getWorkOrderDao();
            WorkOrder workOrderNew = targetDao.load(__key);
            synchronized (this) {
                workOrder = workOrderNew;
            	workOrder__resolvedKey = __key;
            }
        }
        return workOrder;
    }

    public void setWorkOrder(WorkOrder workOrder) {
        // Null is rejected because workorderId cannot hold a missing relation.
        if (workOrder == null) {
            throw new DaoException("To-one property 'workorderId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.workOrder = workOrder;
            workorderId = workOrder.getId();
            workOrder__resolvedKey = workorderId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only when __setDaoSession receives a non-null session, so a detached entity
        // fails here before any database call.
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
        // The stored row is found by id, so id must already point at an existing row.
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
        // Overwrites this object's column fields with the stored values, so unsaved edits are
        // lost.
        myDao.refresh(this);
    }

    @Override
    public long save(IBaseDAO mDao) throws Exception {
        Exception e = new Exception();
        long id;
        // Accepts only an ActivityDao. A null or different DAO is logged and rejected with
        // IllegalAccessException before any query runs.
        if (mDao == null || !(mDao instanceof ActivityDao)) {
            LogUtility.printErrorMessage(e.getMessage());
            throw new IllegalAccessException("Require ActivityDao");
        }
        ActivityDao activityDao = (ActivityDao) mDao;
        //check if not exist then insert
        List<Activity> list = activityDao.queryRaw("WHERE " + ActivityDao.Properties.ServerKey.columnName + " = ?", getServerKey());
        // On a match the first row's id is adopted so that update targets that row, and any
        // further rows with the same serverKey are left untouched. Example: local id null and a
        // stored row 12 with the same serverKey, so id becomes 12 and row 12 is overwritten.
        if (list != null && list.size() != 0) {
            id = list.get(0).getId();
            this.setId(id);
            activityDao.update(this);
        } else {
            // No row shares the serverKey, so the entity is inserted, or replaces the row with the
            // same primary key if id is already set. The row id from the DAO is returned.
            id = activityDao.insertOrReplace(this);
        }
        return id;
    }

}
