/*
 * A Contact row for a greenDAO-style store, holding both a local numeric id and a server key, plus
 * a link to an Employee kept as a local foreign key and as the Employee's server key. fromJson
 * merges a server JSON object into the fields and resolves the employee link through DaoHelper.
 * The two save methods then insert or update the row: one by local id, the other by matching the
 * server key. getEmployee loads the linked Employee lazily and caches it against the foreign key
 * it was loaded for. delete, update and refresh need __setDaoSession to have been called first,
 * and save() needs it too.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

public class Contact extends BaseEntity {

    /**
     * Local primary key; save() treats null or any value at or below zero as not yet stored.
     */
    private Long id;
    /**
     * Server-side identity mapped from JSON "Id"; save(IBaseDAO) looks up an existing row by this
     * value.
     */
    @JsonProperty("Id")
    private String serverKey;
    /**
     * Local id of the linked Employee; getEmployee loads by this key, and setEmployee and fromJson
     * keep it matched to the employee field.
     */
    private Long employeeRelationId;
    @JsonProperty("EmployeeId")
    private String employeeServerKey;
    private String cellNumber;
    private String communicationPreference;
    private String department;
    private String email;
    private String faxNumber;
    @JsonProperty("FirstName")
    private String firstName;
    @JsonProperty("IsArchived")
    private Boolean isArchived;
    private Boolean isDirty;
    private Boolean isEmployee;
    private Long lastEditOn;
    private String lastInitial;
    @JsonProperty("LastName")
    private String lastName;
    @JsonProperty("MiddleName")
    private String middleName;
    private Long lastSyncedOn;
    private String phoneNumber;
    private String position;
    private Integer syncAttempts;
    @JsonProperty("Version")
    private Long version;

    private Employee employee;
    /**
     * The employeeRelationId value the cached employee was loaded for; null means nothing has been
     * resolved yet.
     */
    private Long employee__resolvedKey;

    /** Used to resolve relations */
    transient private DaoSession daoSession;

    /** Used for active entity operations. */
    transient private ContactDao myDao;

    public Contact() {
    }

    public Contact(Long id) {
        this.id = id;
    }

    public Contact(Long id, String serverKey, Long employeeRelationId, String employeeServerKey, String cellNumber, String communicationPreference, String department, String email, String faxNumber, String firstName, Boolean isArchived, Boolean isDirty, Boolean isEmployee, Long lastEditOn, String lastInitial, String lastName, String middleName, Long lastSyncedOn, String phoneNumber, String position, Integer syncAttempts, Long version) {
        this.id = id;
        this.serverKey = serverKey;
        this.employeeRelationId = employeeRelationId;
        this.employeeServerKey = employeeServerKey;
        this.cellNumber = cellNumber;
        this.communicationPreference = communicationPreference;
        this.department = department;
        this.email = email;
        this.faxNumber = faxNumber;
        this.firstName = firstName;
        this.isArchived = isArchived;
        this.isDirty = isDirty;
        this.isEmployee = isEmployee;
        this.lastEditOn = lastEditOn;
        this.lastInitial = lastInitial;
        this.lastName = lastName;
        this.middleName = middleName;
        this.lastSyncedOn = lastSyncedOn;
        this.phoneNumber = phoneNumber;
        this.position = position;
        this.syncAttempts = syncAttempts;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is null too, so delete, update and refresh then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getContactDao() : null;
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

    public Long getEmployeeRelationId() {
        return employeeRelationId;
    }

    public void setEmployeeRelationId(Long employeeRelationId) {
        this.employeeRelationId = employeeRelationId;
    }

    public String getEmployeeServerKey() {
        return employeeServerKey;
    }

    public void setEmployeeServerKey(String employeeServerKey) {
        this.employeeServerKey = employeeServerKey;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    public String getCommunicationPreference() {
        return communicationPreference;
    }

    public void setCommunicationPreference(String communicationPreference) {
        this.communicationPreference = communicationPreference;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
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

    public Boolean getIsEmployee() {
        return isEmployee;
    }

    public void setIsEmployee(Boolean isEmployee) {
        this.isEmployee = isEmployee;
    }

    public Long getLastEditOn() {
        return lastEditOn;
    }

    public void setLastEditOn(Long lastEditOn) {
        this.lastEditOn = lastEditOn;
    }

    public String getLastInitial() {
        return lastInitial;
    }

    public void setLastInitial(String lastInitial) {
        this.lastInitial = lastInitial;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    /** To-one relationship, resolved on first access. */
    public Employee getEmployee() {
        Long __key = this.employeeRelationId;
        // Reloads when nothing was resolved yet or when the foreign key changed since. For
        // example, if employee 5 was resolved and setEmployeeRelationId(7) was then called, the
        // next call loads 7; a second call with 7 unchanged returns the cached object.
        if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the swap of the cached object and its key is
            // synchronized, so both fields are always replaced together.
            Employee employeeNew = daoSession.getEmployeeDao().load(__key);
            synchronized (this) {
                employee = employeeNew;
            	employee__resolvedKey = __key;
            }
        }
        return employee;
    }

    public void setEmployee(Employee employee) {
        synchronized (this) {
            this.employee = employee;
            // Keeps the resolved key equal to the new foreign key, so the next getEmployee returns
            // this object without reloading.
            employeeRelationId = employee == null ? null : employee.getId();
            employee__resolvedKey = employeeRelationId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public long save() throws Exception {
        // A positive id means the row exists and is updated in place. Otherwise insertOrReplace
        // stores it and the returned row id is kept, so a second save updates instead of inserting
        // again.
        if(id != null && id > 0){
            myDao.update(this);
        }else{
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    public void fromJson(JSONObject jsonObject) {
        try{
            // Each optString here falls back to the current value, so keys missing from the JSON
            // leave these fields unchanged.
            this.serverKey = jsonObject.optString("Id",serverKey);
            this.firstName = jsonObject.optString("FirstName",firstName);
            this.lastName = jsonObject.optString("LastName", lastName);
            this.middleName = jsonObject.optString("MiddleName",middleName);
            // Unlike the fields above, this has no fallback, so the stored employee server key is
            // replaced even when "EmployeeId" is absent.
            this.employeeServerKey = jsonObject.optString("EmployeeId");
            // optBoolean takes a primitive fallback, so a null isArchived would fail on unboxing;
            // defaulting to false first keeps a missing key at false.
            if(this.isArchived == null){
                this.isArchived = false;
            }
            this.isArchived = jsonObject.optBoolean("IsArchived", this.isArchived);
            // Same reason as isArchived: optLong needs a non-null fallback, so a missing "Version"
            // yields 0 on a fresh entity.
            if(this.version == null){
                this.version = 0L;
            }
            this.version = jsonObject.optLong("Version",this.version);
            // Resolves the employee by server key and sets both the object and its local id.
            // employee__resolvedKey is not touched, so a later getEmployee reloads from the DAO if
            // that key differs from the new relation id.
            if(!Utility.isEmpty(employeeServerKey)) {
                Employee emp = DaoHelper.getInstance().getEmployee(employeeServerKey);
                this.employee = emp;
                this.employeeRelationId = emp.getId();
            }else{
                // Without an employee server key, the link is cleared on both the object and the
                // foreign key.
                this.employee = null;
                this.employeeRelationId = null;
            }
        }catch (Exception ex){
            LogUtility.printErrorMessage("Agreement",ex);
        }
    }

    /**
     * Saves by server key rather than local id. For example, if a row with server key "A" already
     * has local id 12, this entity takes id 12 and overwrites that row; if no row matches, it is
     * inserted.
     */
    @Override
    public long save(IBaseDAO dao) throws Exception {
        Exception ec = new Exception();
        // Accepts only a ContactDao, because the raw query below uses ContactDao's column
        // properties and typed queryRaw.
        if (dao == null || !(dao instanceof ContactDao)) {
            LogUtility.printErrorMessage(ec.getMessage());
            throw new IllegalAccessException("Require ContactDao");
        }
        long id = 0L;
        ContactDao dao1 = (ContactDao) dao;
        String strSelect = "WHERE " + ContactDao.Properties.ServerKey.columnName + " = ?";
        List<Contact> lst = dao1.queryRaw(strSelect, getServerKey());
        // If several rows share the server key, the first one returned by the query is the one
        // updated.
        if (!(lst == null || lst.size() == 0)) {
            Contact c = lst.get(0);
            id = c.getId();
            this.setId(id);
            dao1.update(this);
        } else {
            // Returns the row id produced by insertOrReplace; here the method does not assign it
            // to this.id itself.
            id = dao1.insertOrReplace(this);
        }
        return id;
    }

}
