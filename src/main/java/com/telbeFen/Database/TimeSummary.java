/*
 * A greenDAO-style entity for one time summary row that links an employee, pay type, labor union
 * class, certified class and signature by numeric local row ids, and carries the server's string
 * keys for some of them. fromJson copies scalar values and related server keys from a server JSON
 * object, then turns each key into a local row id through DaoHelper. The relation getters later
 * load those rows lazily through the DaoSession given to __setDaoSession, caching each object
 * under the id it was loaded for. Writes go through save, which updates rows with a positive id
 * and inserts the rest, or through delete, update and refresh, which need an attached session.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class TimeSummary extends BaseEntity {

    /**
     * Local row id; save treats null or a value of 0 or less as "not stored yet".
     */
    private Long id;

    /**
     * Filled by fromJson from the JSON "Id" field; it is the server's key, not the local id.
     */
    private String serverKey;
    /**
     * fromJson never sets employeeId or signatureId; only the constructors, the plain setters and
     * setEmployee/setSignature do.
     */
    private long employeeId;
    private long payTypeId;
    private long laborUnionClassId;
    private long certifiedClassId;
    private long signatureId;
    private Long endDate;
    private Boolean isArchived;
    private Long lastSyncedOn;
    private Long startDate;
    /**
     * The JSON names here match the keys fromJson reads: "UnitTotal" goes to units and "Units" to
     * signatureUnits.
     */
    @JsonProperty("UnitTotal")
    private Double units;
    private Long version;

    /**
     * Server-side string keys of related records, kept apart from the numeric local ids such as
     * payTypeId that fromJson derives from them.
     */
    @JsonProperty("PayTypeId")
    private String payTypeServerKey;

    @JsonProperty("CertifiedClassId")
    private String ceretifiedClassServerKey;

    @JsonProperty("UnionClassId")
    private String laborUnionClassServerKey;

    @JsonProperty("Units")
    private Double signatureUnits;

    /**
     * Neither the full constructor nor fromJson sets timeDate, so it stays null unless setTimeDate
     * is called.
     */
    private Long timeDate;

    /**
     * Used to resolve relations
     */
    transient private DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    transient private TimeSummaryDao myDao;

    private CertifiedClass certifiedClass;
    /**
     * Each __resolvedKey holds the id that the cached object next to it was loaded for; null means
     * it has never been loaded or set.
     */
    private Long certifiedClass__resolvedKey;

    private Employee employee;
    private Long employee__resolvedKey;

    private LaborUnionClass laborUnionClass;
    private Long laborUnionClass__resolvedKey;

    private PayType payType;
    private Long payType__resolvedKey;

    private Signature signature;
    private Long signature__resolvedKey;

    public TimeSummary() {
    }

    public TimeSummary(Long id) {
        this.id = id;
    }

    /**
     * This constructor leaves the server key strings, signatureUnits and timeDate null.
     */
    public TimeSummary(Long id, String serverKey, long employeeId, long payTypeId, long laborUnionClassId, long certifiedClassId, long signatureId, Long endDate, Boolean isArchived, Long lastSyncedOn, Long startDate, Double units, Long version) {
        this.id = id;
        this.serverKey = serverKey;
        this.employeeId = employeeId;
        this.payTypeId = payTypeId;
        this.laborUnionClassId = laborUnionClassId;
        this.certifiedClassId = certifiedClassId;
        this.signatureId = signatureId;
        this.endDate = endDate;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.startDate = startDate;
        this.units = units;
        this.version = version;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh then
        // throw.
        myDao = daoSession != null ? daoSession.getTimeSummaryDao() : null;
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

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public long getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(long payTypeId) {
        this.payTypeId = payTypeId;
    }

    public long getLaborUnionClassId() {
        return laborUnionClassId;
    }

    public void setLaborUnionClassId(long laborUnionClassId) {
        this.laborUnionClassId = laborUnionClassId;
    }

    public long getCertifiedClassId() {
        return certifiedClassId;
    }

    public void setCertifiedClassId(long certifiedClassId) {
        this.certifiedClassId = certifiedClassId;
    }

    public long getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(long signatureId) {
        this.signatureId = signatureId;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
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

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Double getUnits() {
        return units;
    }

    public void setUnits(Double units) {
        this.units = units;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getPayTypeServerKey() {
        return payTypeServerKey;
    }

    public void setPayTypeServerKey(String payTypeServerKey) {
        this.payTypeServerKey = payTypeServerKey;
    }

    public String getCeretifiedClassServerKey() {
        return ceretifiedClassServerKey;
    }

    public void setCeretifiedClassServerKey(String ceretifiedClassServerKey) {
        this.ceretifiedClassServerKey = ceretifiedClassServerKey;
    }

    public String getLaborUnionClassServerKey() {
        return laborUnionClassServerKey;
    }

    public void setLaborUnionClassServerKey(String laborUnionClassServerKey) {
        this.laborUnionClassServerKey = laborUnionClassServerKey;
    }

    public Double getSignatureUnits() {
        return signatureUnits;
    }

    public void setSignatureUnits(Double signatureUnits) {
        this.signatureUnits = signatureUnits;
    }

    public Long getTimeDate() {
        return timeDate;
    }

    public void setTimeDate(Long timeDate) {
        this.timeDate = timeDate;
    }

    public CertifiedClass getCertifiedClass() {
        long __key = this.certifiedClassId;
        // A reload happens on first access or when the id no longer matches the cached one. For
        // example, if certifiedClassId changes from 5 to 7 through setCertifiedClassId,
        // resolvedKey 5 differs from 7 and row 7 is loaded. If a load finds no row, null is cached
        // under that key, so later calls return null without querying until the id changes.
        if (certifiedClass__resolvedKey == null || !certifiedClass__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
            }
            CertifiedClassDao targetDao = daoSession.getCertifiedClassDao();
            // The load runs outside the lock; only the object and its key are written together
            // under it, so readers never see one without the other.
            CertifiedClass certifiedClassNew = targetDao.load(__key);
            synchronized (this) {
                certifiedClass = certifiedClassNew;
                certifiedClass__resolvedKey = __key;
            }
        }
        return certifiedClass;
    }

    public void setCertifiedClass(CertifiedClass certifiedClass) {
        // Null is rejected because certifiedClassId is a primitive long that has no "no relation"
        // value to store.
        if (certifiedClass == null) {
            throw new de.greenrobot.dao.DaoException("To-one property 'certifiedClassId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.certifiedClass = certifiedClass;
            // Setting the object also rewrites the id and marks it as resolved, so the next
            // getCertifiedClass returns this object without a query.
            certifiedClassId = certifiedClass.getId();
            certifiedClass__resolvedKey = certifiedClassId;
        }
    }

    public Employee getEmployee() {
        long __key = this.employeeId;
        // Same lazy, key-checked loading as getCertifiedClass, applied to employeeId.
        if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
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

    public void setEmployee(Employee employee) {
        // Same not-null rule as setCertifiedClass; the employee's id becomes employeeId.
        if (employee == null) {
            throw new de.greenrobot.dao.DaoException("To-one property 'employeeId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.employee = employee;
            employeeId = employee.getId();
            employee__resolvedKey = employeeId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LaborUnionClass getLaborUnionClass() {
        long __key = this.laborUnionClassId;
        // Same lazy loading pattern, keyed by laborUnionClassId; an id of 0 written by fromJson is
        // loaded like any other key.
        if (laborUnionClass__resolvedKey == null || !laborUnionClass__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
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

    public void setLaborUnionClass(LaborUnionClass laborUnionClass) {
        if (laborUnionClass == null) {
            throw new de.greenrobot.dao.DaoException("To-one property 'laborUnionClassId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.laborUnionClass = laborUnionClass;
            laborUnionClassId = laborUnionClass.getId();
            laborUnionClass__resolvedKey = laborUnionClassId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public PayType getPayType() {
        long __key = this.payTypeId;
        // Same lazy loading pattern, keyed by payTypeId.
        if (payType__resolvedKey == null || !payType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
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

    public void setPayType(PayType payType) {
        if (payType == null) {
            throw new de.greenrobot.dao.DaoException("To-one property 'payTypeId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.payType = payType;
            payTypeId = payType.getId();
            payType__resolvedKey = payTypeId;
        }
    }

    public Signature getSignature() {
        long __key = this.signatureId;
        // Same lazy loading pattern, keyed by signatureId.
        if (signature__resolvedKey == null || !signature__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
            }
            SignatureDao targetDao = daoSession.getSignatureDao();
            Signature signatureNew = targetDao.load(__key);
            synchronized (this) {
                signature = signatureNew;
                signature__resolvedKey = __key;
            }
        }
        return signature;
    }

    public void setSignature(Signature signature) {
        if (signature == null) {
            throw new de.greenrobot.dao.DaoException("To-one property 'signatureId' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.signature = signature;
            signatureId = signature.getId();
            signature__resolvedKey = signatureId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // delete, update and refresh each need an entity attached through __setDaoSession; a
        // detached entity gets a DaoException instead.
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public long save() throws Exception {
        // A positive id means the row exists, so it is updated. Otherwise insertOrReplace writes
        // the row and its returned row id is stored, so a later save updates that same row. For
        // example, id null leads to an insert; if that returns 42, id becomes 42 and 42 is
        // returned.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO baseDAO) throws Exception {
        // Only a TimeSummaryDao is accepted; null or any other IBaseDAO is logged and then
        // rejected with IllegalAccessException before anything is written.
        if (null == baseDAO || !(baseDAO instanceof TimeSummaryDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require TimeSummaryDao");
        }

        TimeSummaryDao timeSummaryDao = (TimeSummaryDao) baseDAO;
        // Same update-or-insert rule as save(), but using the DAO passed in rather than the
        // session's myDao.
        if (id != null && id > 0) {
            timeSummaryDao.update(this);
        } else {
            id = timeSummaryDao.insertOrReplace(this);
        }
        return id;
    }

    public void fromJson(JSONObject data) {
        try {
            // The defaults keep the current values when a key is missing: serverKey stays as is,
            // and isArchived and version fall back to false and 0 when they are null.
            this.serverKey = data.optString("Id", this.serverKey);
            this.isArchived = data.optBoolean("IsArchived", this.isArchived == null ? false : this.isArchived);
            this.version = data.optLong("Version", this.version == null ? 0 : this.version);

            // org.json's optDouble returns NaN for a missing or non-numeric key, so units and
            // signatureUnits become NaN, not null, when the server omits them.
            this.units = data.optDouble("UnitTotal");
            this.signatureUnits = data.optDouble("Units");

            // A nested "PayType" object takes precedence; its "Id" is used, and the flat
            // "PayTypeId" string is read only when the object is absent.
            JSONObject jsonObject = data.optJSONObject("PayType");
            if (jsonObject != null) {
                this.payTypeServerKey = jsonObject.optString("Id");
            } else {
                this.payTypeServerKey = data.optString("PayTypeId");
            }

            // The lookup goes by server key and happens only when the key is non-empty by
            // Utility.isEmpty.
            if (!Utility.isEmpty(payTypeServerKey)) {
                this.payType = DaoHelper.getInstance().getPayType(payTypeServerKey);
                // If the lookup finds nothing, the id falls back to 0, the same as no pay type.
                this.payTypeId = payType != null ? payType.getId() : 0;
            } else {
                payType = null;
                // 0 marks "no pay type". The not-null relation setters never produce this value,
                // only fromJson does.
                payTypeId = 0;
            }


            // Certified class follows the same steps as pay type: the nested "CertifiedClass"
            // object's "Id" wins over the flat "CertifiedClassId", and a missing or unknown key
            // leaves certifiedClassId at 0.
            jsonObject = data.optJSONObject("CertifiedClass");
            if (jsonObject != null) {
                this.ceretifiedClassServerKey = jsonObject.optString("Id");
            } else {
                this.ceretifiedClassServerKey = data.optString("CertifiedClassId");
            }

            if (!Utility.isEmpty(ceretifiedClassServerKey)) {
                this.certifiedClass = DaoHelper.getInstance().getCertifiedClass(ceretifiedClassServerKey);
                this.certifiedClassId = certifiedClass != null ? certifiedClass.getId() : 0;
            } else {
                certifiedClass = null;
                certifiedClassId = 0;
            }

            // The labor union class is read only from the flat "UnionClassId" field, with no
            // nested-object form, then resolved the same way as the other relations.
            this.laborUnionClassServerKey = data.optString("UnionClassId");
            if (!Utility.isEmpty(laborUnionClassServerKey)) {
                this.laborUnionClass = DaoHelper.getInstance().getLaborUnionClass(laborUnionClassServerKey);
                this.laborUnionClassId = laborUnionClass != null ? laborUnionClass.getId() : 0;
            } else {
                laborUnionClass = null;
                laborUnionClassId = 0;
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so fields assigned before the failure keep
            // their new values while later ones keep their old ones.
            LogUtility.printErrorMessage("Agreement", e);
        }
    }
}
