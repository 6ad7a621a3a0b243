/*
 * Holds one employee record that is stored through a greenDAO session, filled from server JSON,
 * and linked to many related rows. Column fields carry local ids and server keys. Each to-one
 * relation is cached against the foreign-key value it was loaded for, and each to-many list is
 * queried once and kept until its reset method clears it. The entity must be attached through
 * __setDaoSession before relation getters, save, update, delete or refresh are used. Data usually
 * flows from JSON through fromJson, which saves nested default records and keeps their ids, and
 * then into save(IBaseDAO), which matches stored rows by server key. Photos flow from the photo
 * token to an EmployeePhoto local file, then to a scaled bitmap, then to a rounded drawable or a
 * default image.
 */
package com.telbeFen.Database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.RoundedImageView;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Overrides getId, getServerKey, getCode, getDesc, getName, onFavouriteMark and save(IBaseDAO)
 * from BaseEntity. The isFavorite flag that the constructor sets and onFavouriteMark toggles is
 * not declared here, so it comes from BaseEntity.
 */
public class Employee extends BaseEntity {

    /**
     * Transient, so Java serialization skips it. It is set only through __setDaoSession. A null
     * value means the entity is detached, and then every relation getter throws DaoException
     * before it touches a DAO.
     */
    private transient DaoSession daoSession;
    /**
     * The Employee DAO from the same session, used by save, update, delete and refresh. It is null
     * whenever daoSession is null.
     */
    private transient EmployeeDao myDao;

    /**
     * Each cached to-many list stays null until its getter first queries it, and it goes back to
     * null through its reset method. The getters never check the id again, so a list loaded before
     * the id changes is kept until it is reset.
     */
    private List<ApprovalHistory> approvalHistoryList;
    private List<Attendance> attendanceList;
    private AuthorizationEmployee authorizationEmployee;
    /**
     * Each __resolvedKey field records the foreign-key value that its cached object was loaded
     * for, and the getter reloads when the current key differs. For example, if contactId changes
     * from 3 to 4, the next getContact() loads row 4 instead of returning the cached row 3.
     */
    private Long authorizationEmployee__resolvedKey;
    private List<Comment> comments;
    private Contact contact;
    private Long contact__resolvedKey;
    private CertifiedClass defaultCertifiedClass;
    private Long defaultCertifiedClass__resolvedKey;
    /**
     * The default department, job, union and union local are cached against defaultDepartmentId,
     * defaultJobId, defaultLaborUnionId and defaultLaborUnionLocalId, through
     * department__resolvedKey, job__resolvedKey and the matching fields.
     */
    private Department defaultDepartment;
    private Job defaultJob;
    private LaborUnion defaultLaborUnion;
    private LaborUnionLocal defaultLaborUnionLocal;
    private Long department__resolvedKey;
    private EmployeePhoto employeePhoto;
    private Long employeePhoto__resolvedKey;
    private List<Groups> groupsList;
    private Long job__resolvedKey;
    private LaborUnionClass laborUnionClass;
    private Long laborUnionClass__resolvedKey;
    private Long laborUnionLocal__resolvedKey;
    private Long laborUnion__resolvedKey;
    private List<Punch> punchList;
    private List<Signature> signatureList;
    private Technician technician;
    private Long technician__resolvedKey;
    private List<TimeCard> timeCardList;
    private List<Time> timeList;
    private TimeSetting timeSetting;
    private Long timeSetting__resolvedKey;
    private List<TimeSummary> timeSummaryList;
    private User user;
    private Long user__resolvedKey;

    /**
     * Two employees match when both local ids are non-null and equal. Failing that, they match
     * when this server key is non-empty and equals the other one ignoring case. So ids 7 and 9
     * still match if the keys read "ab12" and "AB12". A null or non-Employee argument fails the
     * instanceof test and gives false.
     */
    @Override
    public boolean equals(Object o) {

        if (!(o instanceof Employee)) {
            return false;
        }
        Employee obj = (Employee) o;
        // Add the check for the id
        if (obj.getId() != null && this.id != null) {
            // longValue comparison is used because comparing two Long references with == can be
            // false for equal values outside the small boxed cache.
            if (obj.getId().longValue() == this.id.longValue()) {
                return true;
            }
        }

        // if id check fails this is a backup.
        if (!Utility.isEmpty(serverKey) && serverKey.equalsIgnoreCase(obj.getServerKey())) {
            return true;
        }
        return false;
    }

    /**
     * Builds initials from the first character of the first and last names, skipping each one that
     * TextUtils finds null or empty. For example, "Ada" and "Ng" give "AN", a missing last name
     * gives "A", and both missing give an empty string. The middle name is never used.
     */
    public String getNameAbbreviation() {
        String firstNameInitial = "";
        String lastNameInitial = "";
        if (!TextUtils.isEmpty(firstName)) {
            firstNameInitial = firstName.substring(0, 1);
        }

        if (!TextUtils.isEmpty(lastName)) {
            lastNameInitial = lastName.substring(0, 1);
        }
        return firstNameInitial + lastNameInitial;
    }

    /**
     * internal database id.
     */
    private Long id;

    /**
     * Server key stored on server.
     */
    @JsonProperty("Id")
    private String serverKey;
    /**
     * These foreign keys hold local row ids, which the matching getters turn into objects.
     * contactServerKey holds the server-side contact key, and fromJson derives contactId from it.
     */
    private Long contactId;
    private Long authorizationEmployeeId;


    /**
     * Jackson maps these three strings from HireDate, TerminationDate and RehireDate. The Long
     * fields hireDate, terminationDate and reHireDate are separate and are set only when fromJson
     * parses the strings, so nothing here keeps the two forms in step.
     */
    @JsonProperty("TerminationDate")
    private String termination_date;

    @JsonProperty("RehireDate")
    private String rehire_Date;

    @JsonProperty("HireDate")
    private String hire_Date;

    private Long certifiedClassId;

    private Long technicianId;
    private Long userId;
    private Long timeSettingId;
    private Long employeePhotoId;
    /**
     * groupId and laborUnionClassId are primitive longs, so they start at 0 rather than null, and
     * getLaborUnionClass always has a key value to compare and load.
     */
    private long groupId;
    private long laborUnionClassId;

    @JsonProperty("CellPhoneNumber")
    private String cell;

    @JsonProperty("City")
    private String city;

    @JsonProperty("Code")
    private String code;

    private String desc;

    @JsonProperty("EmailAddress")
    private String email;

    @JsonProperty("FirstName")
    private String firstName;
    private Long hireDate;

    @JsonProperty("IsActive")
    private Boolean isActive;
    private Boolean isArchived;
    private Boolean isOverwrite;
    /**
     * Kept only in memory. The full constructor does not set it, so a freshly loaded employee
     * starts with false, and isOverWriteAttendance below behaves the same way.
     */
    private boolean isActiveEmployee = false;

    @JsonProperty("LastName")
    private String lastName;

    @JsonProperty("MiddleName")
    private String middleName;
    private Long lastSyncedOn;

    /**
     * The server's FullName. getFullName and getFullNameWithCode return it, while getName builds a
     * name from the parts and ignores this field.
     */
    @JsonProperty("FullName")
    private String name;

    @JsonProperty("MainPhoneNumber")
    private String phoneNumber;

    @JsonProperty("ContactId")
    private String contactServerKey;
    private Long reHireDate;

    @JsonProperty("State")
    private String state;
    private Long terminationDate;

    /**
     * When the Version key is absent and no version is held yet, fromJson(json, isDetailedJSON)
     * falls back to 0.
     */
    @JsonProperty("Version")
    private Long version;

    @JsonProperty("EmploymentType")
    private String employmentType;

    private boolean isOverWriteAttendance = false;

    @JsonProperty("PhotoResourceToken")
    private String photoResourceToken;
    /**
     * The server keys of the default certified class and union class, as last read by fromJson.
     * Their local ids live in certifiedClassId and laborUnionClassId.
     */
    private String defaultCertifiedClassServerKey;
    private String defaultUnionClassServerKey;
    private Long defaultJobId;
    private Long defaultDepartmentId;
    private Long defaultLaborUnionId;
    private Long defaultLaborUnionLocalId;

    /**
     * All object ids start null, except the primitive groupId and laborUnionClassId, which start
     * at 0.
     */
    public Employee() {
    }

    /**
     * Sets only the local id. The other fields stay unset until refresh() or a DAO load fills
     * them.
     */
    public Employee(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted column in one call. Relation objects, resolved keys and cached lists
     * stay null, so the first relation getter goes to the DAO. isActiveEmployee,
     * isOverWriteAttendance and the three JSON date strings are not set here.
     */
    public Employee(Long id, String serverKey, Long contactId, Long authorizationEmployeeId, Long certifiedClassId, Long technicianId, Long userId, Long timeSettingId, Long employeePhotoId, long groupId, long laborUnionClassId, String cell, String city, String code, String desc,
                    String email, String firstName, Long hireDate, Boolean isActive, Boolean isArchived, Boolean isOverwrite, String lastName, String middleName, Long lastSyncedOn, String name, String phoneNumber, String contactServerKey, Long reHireDate, String state, Long terminationDate,
                    Long version, String employmentType, String photoResourceToken, Long defaultJobId, Long defaultDepartmentId, Long defaultLaborUnionId, Long defaultLaborUnionLocalId, Boolean isFavorite) {
        this.id = id;
        this.serverKey = serverKey;
        this.contactId = contactId;
        this.authorizationEmployeeId = authorizationEmployeeId;
        this.certifiedClassId = certifiedClassId;
        this.technicianId = technicianId;
        this.userId = userId;
        this.timeSettingId = timeSettingId;
        this.employeePhotoId = employeePhotoId;
        this.groupId = groupId;
        this.laborUnionClassId = laborUnionClassId;
        this.cell = cell;
        this.city = city;
        this.code = code;
        this.desc = desc;
        this.email = email;
        this.firstName = firstName;
        this.hireDate = hireDate;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.isOverwrite = isOverwrite;
        this.lastName = lastName;
        this.middleName = middleName;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.contactServerKey = contactServerKey;
        this.reHireDate = reHireDate;
        this.state = state;
        this.terminationDate = terminationDate;
        this.version = version;
        this.employmentType = employmentType;
        this.photoResourceToken = photoResourceToken;
        this.defaultJobId = defaultJobId;
        this.defaultDepartmentId = defaultDepartmentId;
        this.defaultLaborUnionId = defaultLaborUnionId;
        this.defaultLaborUnionLocalId = defaultLaborUnionLocalId;
        this.isFavorite = isFavorite;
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

    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public Long getAuthorizationEmployeeId() {
        return authorizationEmployeeId;
    }

    public void setAuthorizationEmployeeId(Long authorizationEmployeeId) {
        this.authorizationEmployeeId = authorizationEmployeeId;
    }

    public String getTermination_date() {
        return termination_date;
    }

    public void setTermination_date(String termination_date) {
        this.termination_date = termination_date;
    }

    public String getRehire_Date() {
        return rehire_Date;
    }

    public void setRehire_Date(String rehire_Date) {
        this.rehire_Date = rehire_Date;
    }

    public String getHire_Date() {
        return hire_Date;
    }

    public void setHire_Date(String hire_Date) {
        this.hire_Date = hire_Date;
    }

    public Long getCertifiedClassId() {
        return certifiedClassId;
    }

    public void setCertifiedClassId(Long certifiedClassId) {
        this.certifiedClassId = certifiedClassId;
    }

    public Long getTechnicianId() {
        return technicianId;
    }

    public void setTechnicianId(Long technicianId) {
        this.technicianId = technicianId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getTimeSettingId() {
        return timeSettingId;
    }

    public void setTimeSettingId(Long timeSettingId) {
        this.timeSettingId = timeSettingId;
    }

    public Long getEmployeePhotoId() {
        return employeePhotoId;
    }

    public void setEmployeePhotoId(Long employeePhotoId) {
        this.employeePhotoId = employeePhotoId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getLaborUnionClassId() {
        return laborUnionClassId;
    }

    public void setLaborUnionClassId(long laborUnionClassId) {
        this.laborUnionClassId = laborUnionClassId;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Turns a null code into an empty string for callers. The name-with-code formatters read the
     * field directly, so they don't get this normalization.
     */
    @Override
    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Long getHireDate() {
        return hireDate;
    }

    public void setHireDate(Long hireDate) {
        this.hireDate = hireDate;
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

    public Boolean getIsOverwrite() {
        return isOverwrite;
    }

    public void setIsOverwrite(Boolean isOverwrite) {
        this.isOverwrite = isOverwrite;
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

    public String getFullName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContactServerKey() {
        return contactServerKey;
    }

    public void setContactServerKey(String contactServerKey) {
        this.contactServerKey = contactServerKey;
    }

    public Long getReHireDate() {
        return reHireDate;
    }

    public void setReHireDate(Long reHireDate) {
        this.reHireDate = reHireDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getTerminationDate() {
        return terminationDate;
    }

    public void setTerminationDate(Long terminationDate) {
        this.terminationDate = terminationDate;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getEmploymentType() {
        return employmentType;
    }

    public void setEmploymentType(String employmentType) {
        this.employmentType = employmentType;
    }

    public String getPhotoResourceToken() {
        return photoResourceToken;
    }

    public void setPhotoResourceToken(String photoResourceToken) {
        this.photoResourceToken = photoResourceToken;
    }

    public boolean getIsActiveEmployee() {
        return isActiveEmployee;
    }

    public void setIsActiveEmployee(boolean activeEmployee) {
        isActiveEmployee = activeEmployee;
    }

    /**
     * Joins last, first and middle name in that order with single spaces, skipping null parts, and
     * adds a space only after earlier text. For example, last "Ng", first "Ada" and a null middle
     * name give "Ng Ada", and first "Ada" alone gives "Ada". An empty string is appended as is and
     * adds no space.
     */
    @Override
    public String getName() {
        StringBuilder builder = new StringBuilder();
        if (lastName != null) {
            builder.append(lastName);
        }
        if (firstName != null) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(firstName);
        }
        if (middleName != null) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(middleName);
        }
        return builder.toString();
    }

    /**
     * Writes the FullName field that getFullName and getFullNameWithCode read. getName does not
     * use it.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Puts the raw code field in front of the built name, so code "17" gives "(#17) Ng Ada".
     * String.format renders a null code as the text null.
     */
    public String getNameWithCode() {
        return String.format("(#%s) %s", code, getName());
    }

    /**
     * Works like the one-argument form but puts the caller's separator where the space was. For
     * example, " - " gives "(#17) - Ng Ada".
     */
    public String getNameWithCode(String separator) {
        return String.format("(#%s)%s%s", code, separator, getName());
    }

    /**
     * Uses the server FullName instead of the name built by getName.
     */
    public String getFullNameWithCode() {
        return String.format("(#%s) %s", code, name);
    }

    public boolean isOverWriteAttendance() {
        return isOverWriteAttendance;
    }

    public void setOverWriteAttendance(boolean overWriteAttendance) {
        isOverWriteAttendance = overWriteAttendance;
    }

    public String getDefaultCertifiedClassServerKey() {
        return defaultCertifiedClassServerKey;
    }

    public void setDefaultCertifiedClassServerKey(String defaultCertifiedClassServerKey) {
        this.defaultCertifiedClassServerKey = defaultCertifiedClassServerKey;
    }

    public String getDefaultUnionClassServerKey() {
        return defaultUnionClassServerKey;
    }

    public void setDefaultUnionClassServerKey(String defaultUnionClassServerKey) {
        this.defaultUnionClassServerKey = defaultUnionClassServerKey;
    }

    public Long getDefaultJobId() {
        return defaultJobId;
    }

    public void setDefaultJobId(Long defaultJobId) {
        this.defaultJobId = defaultJobId;
    }

    public Long getDefaultDepartmentId() {
        return defaultDepartmentId;
    }

    public void setDefaultDepartmentId(Long defaultDepartmentId) {
        this.defaultDepartmentId = defaultDepartmentId;
    }

    public Long getDefaultLaborUnionId() {
        return defaultLaborUnionId;
    }

    public void setDefaultLaborUnionId(Long defaultLaborUnionId) {
        this.defaultLaborUnionId = defaultLaborUnionId;
    }

    public Long getDefaultLaborUnionLocalId() {
        return defaultLaborUnionLocalId;
    }

    public void setDefaultLaborUnionLocalId(Long defaultLaborUnionLocalId) {
        this.defaultLaborUnionLocalId = defaultLaborUnionLocalId;
    }


    /**
     * <p>
     * Toggles the favourite flag and saves the employee.
     * </p>
     */
    @Override
    public void onFavouriteMark() {
        Boolean previousFavorite = isFavorite;
        try {
            // A null flag counts as not favourite, so the first toggle sets it to true. If the
            // save fails, the error is logged and the previous flag is restored in memory.
            isFavorite = (isFavorite == null || !isFavorite);
            // This is the no-argument save, so an employee with a positive id is updated and any
            // other is inserted.
            save();
        } catch (Exception e) {
            isFavorite = previousFavorite;
            LogUtility.printErrorMessage(getClass().getSimpleName(), e);
        }
    }

    /** To-one relationship, resolved on first access. */
    public CertifiedClass getDefaultCertifiedClass() {
        // Loads by certifiedClassId and caches the result against that id. The DAO load runs
        // outside the lock and only the two assignments are synchronized, so two threads may both
        // load, but each leaves the object and its key paired.
        Long __key = this.certifiedClassId;
        if (defaultCertifiedClass__resolvedKey == null || !defaultCertifiedClass__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CertifiedClassDao targetDao = daoSession.getCertifiedClassDao();
            CertifiedClass certifiedClassNew = targetDao.load(__key);
            synchronized (this) {
                defaultCertifiedClass = certifiedClassNew;
                defaultCertifiedClass__resolvedKey = __key;
            }
        }
        return defaultCertifiedClass;
    }

    /**
     * Sets the object, the foreign key and the resolved key together, so the next getter call
     * returns this object without a load. A null argument, or an object with no id, gives a null
     * key, and the next get call then goes back to the DAO instead of using the stored object.
     */
    public void setDefaultCertifiedClass(CertifiedClass defaultCertifiedClass) {
        synchronized (this) {
            this.defaultCertifiedClass = defaultCertifiedClass;
            certifiedClassId = defaultCertifiedClass == null ? null : defaultCertifiedClass.getId();
            defaultCertifiedClass__resolvedKey = certifiedClassId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Contact getContact() {
        // Uses the same lazy pattern keyed by contactId. While contactId is null, the resolved key
        // stays null as well, so every call repeats the DAO load.
        Long __key = this.contactId;
        if (contact__resolvedKey == null || !contact__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactDao targetDao = daoSession.getContactDao();
            Contact contactNew = targetDao.load(__key);
            synchronized (this) {
                contact = contactNew;
                contact__resolvedKey = __key;
            }
        }
        return contact;
    }

    /**
     * Keeps contact, contactId and contact__resolvedKey consistent in one locked step.
     */
    public void setContact(Contact contact) {
        synchronized (this) {
            this.contact = contact;
            contactId = contact == null ? null : contact.getId();
            contact__resolvedKey = contactId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public AuthorizationEmployee getAuthorizationEmployee() {
        // Lazy to-one keyed by authorizationEmployeeId. It reloads whenever the id no longer
        // matches the cached key.
        Long __key = this.authorizationEmployeeId;
        if (authorizationEmployee__resolvedKey == null || !authorizationEmployee__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthorizationEmployeeDao targetDao = daoSession.getAuthorizationEmployeeDao();
            AuthorizationEmployee authorizationEmployeeNew = targetDao.load(__key);
            synchronized (this) {
                authorizationEmployee = authorizationEmployeeNew;
                authorizationEmployee__resolvedKey = __key;
            }
        }
        return authorizationEmployee;
    }

    /**
     * Clears the foreign key to null when the argument is null.
     */
    public void setAuthorizationEmployee(AuthorizationEmployee authorizationEmployee) {
        synchronized (this) {
            this.authorizationEmployee = authorizationEmployee;
            authorizationEmployeeId = authorizationEmployee == null ? null : authorizationEmployee.getId();
            authorizationEmployee__resolvedKey = authorizationEmployeeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EmployeePhoto getEmployeePhoto() {
        // Lazy to-one keyed by employeePhotoId. getPhoto does not use this relation; it finds the
        // photo by token through DaoHelper instead.
        Long __key = this.employeePhotoId;
        if (employeePhoto__resolvedKey == null || !employeePhoto__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeePhotoDao targetDao = daoSession.getEmployeePhotoDao();
            EmployeePhoto employeePhotoNew = targetDao.load(__key);
            synchronized (this) {
                employeePhoto = employeePhotoNew;
                employeePhoto__resolvedKey = __key;
            }
        }
        return employeePhoto;
    }

    public void setEmployeePhoto(EmployeePhoto employeePhoto) {
        synchronized (this) {
            this.employeePhoto = employeePhoto;
            employeePhotoId = employeePhoto == null ? null : employeePhoto.getId();
            employeePhoto__resolvedKey = employeePhotoId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnionClass getLaborUnionClass() {
        // The primitive key is boxed for the equals check, so a key of 0, which fromJson stores
        // when no union class is sent, is cached like any other value.
        long __key = this.laborUnionClassId;
        if (laborUnionClass__resolvedKey == null || !laborUnionClass__resolvedKey.equals(__key)) {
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
     * Refuses null because laborUnionClassId is a primitive and cannot hold null. fromJson clears
     * this relation by writing 0 to the id and null to the object instead.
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

    /** To-one relationship, resolved on first access. */
    public Technician getTechnician() {
        // Lazy to-one keyed by technicianId, using the same reload-on-key-change rule.
        Long __key = this.technicianId;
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
        synchronized (this) {
            this.technician = technician;
            technicianId = technician == null ? null : technician.getId();
            technician__resolvedKey = technicianId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TimeSetting getTimeSetting() {
        // Lazy to-one keyed by timeSettingId, using the same reload-on-key-change rule.
        Long __key = this.timeSettingId;
        if (timeSetting__resolvedKey == null || !timeSetting__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSettingDao targetDao = daoSession.getTimeSettingDao();
            TimeSetting timeSettingNew = targetDao.load(__key);
            synchronized (this) {
                timeSetting = timeSettingNew;
                timeSetting__resolvedKey = __key;
            }
        }
        return timeSetting;
    }

    public void setTimeSetting(TimeSetting timeSetting) {
        synchronized (this) {
            this.timeSetting = timeSetting;
            timeSettingId = timeSetting == null ? null : timeSetting.getId();
            timeSetting__resolvedKey = timeSettingId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        // Lazy to-one keyed by userId, using the same reload-on-key-change rule.
        Long __key = this.userId;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            userId = user == null ? null : user.getId();
            user__resolvedKey = userId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Attendance> getAttendanceList() {
        // Queries by this employee's local id once and caches the list. The null check is repeated
        // inside the lock, so if another thread stored a list in the meantime, that list is kept
        // and this query's result is dropped. Call resetAttendanceList to pick up rows written
        // since the first load.
        if (attendanceList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AttendanceDao targetDao = daoSession.getAttendanceDao();
            List<Attendance> attendanceListNew = targetDao._queryEmployee_AttendanceList(id);
            synchronized (this) {
                if (attendanceList == null) {
                    attendanceList = attendanceListNew;
                }
            }
        }
        return attendanceList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAttendanceList() {
        attendanceList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Comment> getComments() {
        // Uses the same once-per-reset query, keyed by the local id.
        if (comments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CommentDao targetDao = daoSession.getCommentDao();
            List<Comment> commentsNew = targetDao._queryEmployee_Comments(id);
            synchronized (this) {
                if (comments == null) {
                    comments = commentsNew;
                }
            }
        }
        return comments;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetComments() {
        comments = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Groups> getGroupsList() {
        // Uses the same once-per-reset query, keyed by the local id. See getGroupsListForEmployee
        // for the query through the join table.
        if (groupsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            List<Groups> groupsListNew = targetDao._queryEmployee_GroupsList(id);
            synchronized (this) {
                if (groupsList == null) {
                    groupsList = groupsListNew;
                }
            }
        }
        return groupsList;
    }

    /**
     * Unlike getGroupsList, this runs a raw query through the GROUP_TO_EMPLOYEE join table on
     * every call and caches nothing. Any failure, including a detached entity whose daoSession is
     * null, is logged, and the method returns null rather than an empty list.
     */
    public List<Groups> getGroupsListForEmployee() {
        List<Groups> groupsListNew = null;
        try {
            String query = "WHERE _id IN (SELECT GROUP_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE EMPLOYEE_ID = ?)";
            // greenDAO's queryRaw appends this WHERE clause to its own select on the groups table,
            // and the employee id is bound to the single parameter.
            groupsListNew = daoSession.getGroupsDao().queryRaw(query, String.valueOf(getId()));
        } catch (Exception e) {
            LogUtility.printErrorMessage("EMPLOYEE", e);
        }

        return groupsListNew;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupsList() {
        groupsList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Punch> getPunchList() {
        // Uses the same once-per-reset query, keyed by the local id.
        if (punchList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchDao targetDao = daoSession.getPunchDao();
            List<Punch> punchListNew = targetDao._queryEmployee_PunchList(id);
            synchronized (this) {
                if (punchList == null) {
                    punchList = punchListNew;
                }
            }
        }
        return punchList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPunchList() {
        punchList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Signature> getSignatureList() {
        // Uses the same once-per-reset query, keyed by the local id.
        if (signatureList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SignatureDao targetDao = daoSession.getSignatureDao();
            List<Signature> signatureListNew = targetDao._queryEmployee_SignatureList(id);
            synchronized (this) {
                if (signatureList == null) {
                    signatureList = signatureListNew;
                }
            }
        }
        return signatureList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSignatureList() {
        signatureList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Time> getTimeList() {
        // Uses the same once-per-reset query, keyed by the local id.
        if (timeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeDao targetDao = daoSession.getTimeDao();
            List<Time> timeListNew = targetDao._queryEmployee_TimeList(id);
            synchronized (this) {
                if (timeList == null) {
                    timeList = timeListNew;
                }
            }
        }
        return timeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTimeList() {
        timeList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TimeCard> getTimeCardList() {
        // Uses the same once-per-reset query, keyed by the local id.
        if (timeCardList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeCardDao targetDao = daoSession.getTimeCardDao();
            List<TimeCard> timeCardListNew = targetDao._queryEmployee_TimeCardList(id);
            synchronized (this) {
                if (timeCardList == null) {
                    timeCardList = timeCardListNew;
                }
            }
        }
        return timeCardList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTimeCardList() {
        timeCardList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TimeSummary> getTimeSummaryList() {
        // Uses the same once-per-reset query, keyed by the local id.
        if (timeSummaryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimeSummaryDao targetDao = daoSession.getTimeSummaryDao();
            List<TimeSummary> timeSummaryListNew = targetDao._queryEmployee_TimeSummaryList(id);
            synchronized (this) {
                if (timeSummaryList == null) {
                    timeSummaryList = timeSummaryListNew;
                }
            }
        }
        return timeSummaryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTimeSummaryList() {
        timeSummaryList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ApprovalHistory> getApprovalHistoryList() {
        // Uses the same once-per-reset query, keyed by the local id.
        if (approvalHistoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ApprovalHistoryDao targetDao = daoSession.getApprovalHistoryDao();
            List<ApprovalHistory> approvalHistoryListNew = targetDao._queryEmployee_ApprovalHistoryList(id);
            synchronized (this) {
                if (approvalHistoryList == null) {
                    approvalHistoryList = approvalHistoryListNew;
                }
            }
        }
        return approvalHistoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetApprovalHistoryList() {
        approvalHistoryList = null;
    }

    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        // Keyed by defaultJobId. fromJson sets that id to 0 when no DefaultJob is sent, and the
        // resolved key then caches whatever the DAO returns for 0.
        Long __key = this.defaultJobId;
        if (job__resolvedKey == null || !job__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job defaultJobNew = targetDao.load(__key);
            synchronized (this) {
                defaultJob = defaultJobNew;
                job__resolvedKey = __key;
            }
        }
        return defaultJob;
    }

    /**
     * A null job clears defaultJobId to null, which differs from the 0 that fromJson writes for a
     * missing default.
     */
    public void setJob(Job defaultJob) {
        synchronized (this) {
            this.defaultJob = defaultJob;
            defaultJobId = defaultJob == null ? null : defaultJob.getId();
            job__resolvedKey = defaultJobId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Department getDepartment() {
        // Keyed by defaultDepartmentId and reloads when that id no longer matches
        // department__resolvedKey.
        Long __key = this.defaultDepartmentId;
        if (department__resolvedKey == null || !department__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DepartmentDao targetDao = daoSession.getDepartmentDao();
            Department defaultDepartmentNew = targetDao.load(__key);
            synchronized (this) {
                defaultDepartment = defaultDepartmentNew;
                department__resolvedKey = __key;
            }
        }
        return defaultDepartment;
    }

    public void setDepartment(Department defaultDepartment) {
        synchronized (this) {
            this.defaultDepartment = defaultDepartment;
            defaultDepartmentId = defaultDepartment == null ? null : defaultDepartment.getId();
            department__resolvedKey = defaultDepartmentId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnion getLaborUnion() {
        // Keyed by defaultLaborUnionId and reloads when that id no longer matches
        // laborUnion__resolvedKey.
        Long __key = this.defaultLaborUnionId;
        if (laborUnion__resolvedKey == null || !laborUnion__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionDao targetDao = daoSession.getLaborUnionDao();
            LaborUnion defaultLaborUnionNew = targetDao.load(__key);
            synchronized (this) {
                defaultLaborUnion = defaultLaborUnionNew;
                laborUnion__resolvedKey = __key;
            }
        }
        return defaultLaborUnion;
    }

    public void setLaborUnion(LaborUnion defaultLaborUnion) {
        synchronized (this) {
            this.defaultLaborUnion = defaultLaborUnion;
            defaultLaborUnionId = defaultLaborUnion == null ? null : defaultLaborUnion.getId();
            laborUnion__resolvedKey = defaultLaborUnionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LaborUnionLocal getLaborUnionLocal() {
        // Keyed by defaultLaborUnionLocalId and reloads when that id no longer matches
        // laborUnionLocal__resolvedKey.
        Long __key = this.defaultLaborUnionLocalId;
        if (laborUnionLocal__resolvedKey == null || !laborUnionLocal__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LaborUnionLocalDao targetDao = daoSession.getLaborUnionLocalDao();
            LaborUnionLocal defaultLaborUnionLocalNew = targetDao.load(__key);
            synchronized (this) {
                defaultLaborUnionLocal = defaultLaborUnionLocalNew;
                laborUnionLocal__resolvedKey = __key;
            }
        }
        return defaultLaborUnionLocal;
    }

    public void setLaborUnionLocal(LaborUnionLocal defaultLaborUnionLocal) {
        synchronized (this) {
            this.defaultLaborUnionLocal = defaultLaborUnionLocal;
            defaultLaborUnionLocalId = defaultLaborUnionLocal == null ? null : defaultLaborUnionLocal.getId();
            laborUnionLocal__resolvedKey = defaultLaborUnionLocalId;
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
        // Overwrites the in-memory column fields with the stored row, so any unsaved edits are
        // lost.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both fields, after which DAO-backed methods
        // throw or fail.
        myDao = daoSession != null ? daoSession.getEmployeeDao() : null;
    }

    /**
     * Passes the local id to RemotePayrollHelper and returns its list. If the id is null or the
     * helper throws, the error is logged and null is returned. Nothing is cached.
     */
    public List<Attendance> getAttendanceListForSelectedGroupAndSelectedEmployee() {
        List<Attendance> attendanceListNew = null;
        try {
            attendanceListNew = RemotePayrollHelper.getInstance().getAttendanceForEmployee(this.id.longValue());
        } catch (Exception e) {
            LogUtility.printErrorMessage("Employee", e);
        }
        return attendanceListNew;
    }

    /**
     * This method saves the object to database. If object exist, it updates.
     *
     * @return Employee id.
     * @throws Exception throws exception.
     */
    public long save() throws Exception {
        // A positive id means the row exists and is updated. A null or non-positive id inserts the
        // entity and stores the new row id, so an id of 0 becomes the inserted id. myDao must
        // already be set through __setDaoSession, because this method has no detached check.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        // Unboxing is safe here because both branches leave a non-null id.
        return id;
    }

    /**
     * This method parse the Employee from json object.
     *
     * @param srcJSON server response.
     */
    public void fromJson(JSONObject srcJSON) {
        // Each key overwrites its field only when present. An absent key keeps the current value
        // through the optString fallback, so repeated calls merge partial server objects. Nothing
        // is saved.
        try {
            serverKey = srcJSON.optString("Id", serverKey);
            code = srcJSON.optString("Code", code);
            firstName = srcJSON.optString("FirstName", firstName);
            middleName = srcJSON.optString("MiddleName", middleName);
            lastName = srcJSON.optString("LastName", lastName);
            name = srcJSON.optString("FullName", name);
            photoResourceToken = srcJSON.optString("PhotoResourceToken", photoResourceToken);
        } catch (Exception e) {
            LogUtility.printErrorMessage("Employee", e);
        }
    }

    /**
     * This method parse the employee object from json information.
     *
     * @param json           server json object.
     * @param isDetailedJSON true to read only the detailed contact fields (Phone, Email, Cell).
     */
    public void fromJson(JSONObject json, boolean isDetailedJSON) {
        // Fields read in both modes come first. The detailed form then reads only Phone, Email and
        // Cell, while the summary form reads the rest and resolves the nested defaults. Any
        // exception is logged and stops parsing at that point, leaving earlier fields updated and
        // later ones unchanged.
        try {
            serverKey = json.optString("Id", serverKey);
            code = json.optString("Code", code);
            // The fallbacks fill nulls: a new employee with no IsActive key becomes active, one
            // with no IsArchived key is unarchived, and one with no Version key gets version 0.
            isActive = json.optBoolean("IsActive", isActive == null ? true : isActive);
            isArchived = json.optBoolean("IsArchived", isArchived == null ? false : isArchived);
            version = json.optLong("Version", version == null ? 0 : version);
            firstName = json.optString("FirstName", firstName);
            middleName = json.optString("MiddleName", middleName);
            lastName = json.optString("LastName", lastName);
            photoResourceToken = json.optString("PhotoResourceToken", photoResourceToken);
            if (isDetailedJSON) {
                // The detailed form uses the shorter key names Phone, Email and Cell for the same
                // three fields that the summary form fills from other keys.
                phoneNumber = json.optString("Phone", phoneNumber);
                email = json.optString("Email", email);
                cell = json.optString("Cell", cell);
            } else {
                name = json.optString("FullName", name);
                phoneNumber = json.optString("MainPhoneNumber", phoneNumber);
                email = json.optString("EmailAddress", email);
                cell = json.optString("CellPhoneNumber", cell);
                city = json.optString("City", city);
                state = json.optString("State", state);
                employmentType = json.optString("EmploymentType", employmentType);

                // Read without a fallback, so an absent key gives an empty string and takes the
                // branch that clears the contact, setting contactId to 0.
                contactServerKey = json.optString("ContactId");
                if (!Utility.isEmpty(contactServerKey)) {
                    DaoHelper daoHelper = DaoHelper.getInstance();
                    // The contact that DaoHelper returns for the server key supplies contactId.
                    // contact__resolvedKey is left unchanged, so getContact compares it with the
                    // new id and reloads if they differ.
                    contact = daoHelper.getContact(contactServerKey);
                    contactId = contact.getId();
                } else {
                    contact = null;
                    contactId = 0L;
                }

                // Each nested default below follows one pattern. DaoHelper looks up the record by
                // its Id, the record is updated from the nested JSON and saved at once, and the
                // returned row id is kept. An absent object clears the reference and sets the id
                // to 0. These nested saves happen even though the employee itself is not saved
                // here.
                JSONObject jsonDefaultCertifiedClass = json.optJSONObject("DefaultCertifiedClass");
                if (jsonDefaultCertifiedClass != null) {
                    defaultCertifiedClassServerKey = jsonDefaultCertifiedClass.optString("Id");
                    defaultCertifiedClass = DaoHelper.getInstance().getCertifiedClass(defaultCertifiedClassServerKey);
                    defaultCertifiedClass.fromJson(jsonDefaultCertifiedClass);
                    certifiedClassId = defaultCertifiedClass.save();
                } else {
                    defaultCertifiedClass = null;
                    certifiedClassId = 0L;
                }

                JSONObject jsonDefaultUnionClass = json.optJSONObject("DefaultUnionClass");
                if (jsonDefaultUnionClass != null) {
                    defaultUnionClassServerKey = jsonDefaultUnionClass.optString("Id");
                    laborUnionClass = DaoHelper.getInstance().getLaborUnionClass(defaultUnionClassServerKey);
                    // The second argument false selects the same non-detailed parse mode that this
                    // method uses for its own summary fields.
                    laborUnionClass.fromJson(jsonDefaultUnionClass, false);
                    laborUnionClassId = laborUnionClass.save();
                } else {
                    laborUnionClass = null;
                    laborUnionClassId = 0L;
                }

                JSONObject jsonDefaultDepartment = json.optJSONObject("DefaultDepartment");
                if (jsonDefaultDepartment != null) {
                    // This local serverKey shadows the employee's field, so the employee's own
                    // server key is untouched. The same holds in the job, union and union-local
                    // blocks below.
                    String serverKey = jsonDefaultDepartment.optString("Id");
                    defaultDepartment = DaoHelper.getInstance().getDepartment(serverKey);
                    defaultDepartment.fromJson(jsonDefaultDepartment);
                    defaultDepartmentId = defaultDepartment.save();
                } else {
                    defaultDepartment = null;
                    defaultDepartmentId = 0L;
                }

                JSONObject jsonDefaultJob = json.optJSONObject("DefaultJob");
                if (jsonDefaultJob != null) {
                    String serverKey = jsonDefaultJob.optString("Id");
                    defaultJob = DaoHelper.getInstance().getJob(serverKey);
                    defaultJob.fromJson(jsonDefaultJob, false);
                    defaultJobId = defaultJob.save();
                } else {
                    defaultJob = null;
                    defaultJobId = 0L;
                }

                JSONObject jsonDefaultLaborUnion = json.optJSONObject("DefaultUnion");
                if (jsonDefaultLaborUnion != null) {
                    String serverKey = jsonDefaultLaborUnion.optString("Id");
                    defaultLaborUnion = DaoHelper.getInstance().getLaborUnion(serverKey);
                    defaultLaborUnion.fromJson(jsonDefaultLaborUnion);
                    defaultLaborUnionId = defaultLaborUnion.save();
                } else {
                    defaultLaborUnion = null;
                    defaultLaborUnionId = 0L;
                }

                JSONObject jsonDefaultLaborUnionLocal = json.optJSONObject("DefaultUnionLocal");
                if (jsonDefaultLaborUnionLocal != null) {
                    String serverKey = jsonDefaultLaborUnionLocal.optString("Id");
                    defaultLaborUnionLocal = DaoHelper.getInstance().getLaborUnionLocal(serverKey);
                    defaultLaborUnionLocal.fromJson(jsonDefaultLaborUnionLocal, false);
                    defaultLaborUnionLocalId = defaultLaborUnionLocal.save();
                } else {
                    defaultLaborUnionLocal = null;
                    defaultLaborUnionLocalId = 0L;
                }

                // Each date is parsed only when present. An absent or empty value keeps the
                // previously parsed date rather than clearing it.
                String dateString = json.optString("HireDate");
                if (!Utility.isEmpty(dateString)) {
                    hireDate = DateConversion.parseJasonResponseDate(dateString);
                }
                dateString = json.optString("TerminationDate");
                if (!Utility.isEmpty(dateString)) {
                    terminationDate = DateConversion.parseJasonResponseDate(dateString);
                }
                dateString = json.optString("RehireDate");
                if (!Utility.isEmpty(dateString)) {
                    reHireDate = DateConversion.parseJasonResponseDate(dateString);
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage("Employee", e);
        }
    }

    /**
     * This method saves the Employee into database, updating the row with the same server key if present.
     *
     * @param dao DAO to use to save data.
     * @return Employee object id.
     * @throws Exception throws exception.
     */
    @Override
    public long save(IBaseDAO dao) throws Exception {
        // Matches by server key rather than by local id. The first stored row with the same key
        // lends its id and is updated; otherwise a new row is inserted. If several rows share the
        // key, only the first one returned is updated. A null or non-Employee DAO is rejected with
        // IllegalAccessException.
        long rowId;
        if (dao != null && dao instanceof EmployeeDao) {
            EmployeeDao employeeDao = (EmployeeDao) dao;
            // The server key is bound as the only parameter of the raw WHERE clause, which filters
            // on the ServerKey column.
            List<Employee> employeeList = employeeDao.queryRaw("WHERE " + EmployeeDao.Properties.ServerKey.columnName + " = ?", getServerKey());
            if (employeeList == null || employeeList.size() == 0) {
                rowId = employeeDao.insertOrReplace(this);
            } else {
                rowId = employeeList.get(0).getId();
                // Taking the matched id makes update() target that row, so an employee parsed from
                // JSON without a local id still overwrites the stored copy instead of adding a
                // second one.
                setId(rowId);
                employeeDao.update(this);
            }
        } else {
            Exception exception = new Exception();
            LogUtility.printErrorMessage(exception.getMessage());
            throw new IllegalAccessException("Require EmployeeDAO");
        }

        return rowId;
    }

    /**
     * Reloads the row first so the latest photo token is used, then decodes the local file of the
     * matching EmployeePhoto and scales it to a square whose side equals the device density value.
     * Returns null when the entity is detached, has no token, has no local file, or the decode
     * fails. If scaling fails, the unscaled image is returned.
     */
    public Bitmap getPhoto(AppConstants.PHOTO_SCALE scale) {
        Bitmap resizedImage = null;
        try {
            // refresh throws DaoException when the entity is detached. The outer catch logs it and
            // the method returns null. Any unsaved field edits are also replaced here.
            refresh();
            if (Utility.isEmpty(photoResourceToken)) {
                return null;
            }
            EmployeePhoto photo = DaoHelper.getInstance().getEmployeePhoto(photoResourceToken);
            if (photo != null && !Utility.isEmpty(photo.getLocalFilePath())) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_8888 keeps full colour and alpha in the decoded photo.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    Bitmap originalImage = BitmapFactory.decodeFile(photo.getLocalFilePath(), options);
                    if (originalImage == null) {
                        return null;
                    }
                    try {
                        int density = RemotePayrollHelper.getInstance().getDeviceDensityDpi();
                        // SMALL takes a quarter of the density and rounds up to the next multiple
                        // of 24, adding a full 24 when it is already a multiple: 480 gives 120
                        // then 144, and 320 gives 80 then 96. MEDIUM halves the value, so 480
                        // becomes 240, and any other scale keeps the full value. A null scale
                        // throws inside this try and falls back to the original image.
                        switch (scale) {
                            case SMALL:
                                density /= 4;
                                density += 24 - (density % 24);
                                break;
                            case MEDIUM:
                                density /= 2;
                                break;
                        }
                        // Width and height both take the computed value, so non-square photos are
                        // stretched to a square. Filtering is off.
                        resizedImage = Bitmap.createScaledBitmap(originalImage, density, density, false);
                    } catch (OutOfMemoryError e) {
                        // If scaling runs out of memory, the already decoded unscaled bitmap is
                        // returned rather than null.
                        resizedImage = originalImage;
                        LogUtility.printErrorMessage("Employee", e);
                        e.printStackTrace();
                    } catch (Exception e) {
                        resizedImage = originalImage;
                        LogUtility.printErrorMessage("Employee", e);
                    }

                } catch (OutOfMemoryError e) {
                    LogUtility.printErrorMessage("Employee", e);
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError e) {
            LogUtility.printErrorMessage("Employee", e);
            e.printStackTrace();
        } catch (Exception e) {
            LogUtility.printErrorMessage("Employee", e);
        }

        return resizedImage;
    }

    /**
     * Wraps the scaled photo in a RoundedImageView, or falls back to the default small employee
     * photo resource when there is none. Errors, including NoSuchMethodError, are logged and leave
     * the result null.
     */
    public Drawable getDrawable(Context context, AppConstants.PHOTO_SCALE scale) {
        Drawable drawable = null;
        try {
            Bitmap bitmapPhoto = getPhoto(scale);
            if (bitmapPhoto != null) {
                drawable = new RoundedImageView(bitmapPhoto);
            } else {
                // The same default resource is used for every scale, including when the photo is
                // missing or fails to decode.
                drawable = context.getResources().getDrawable(R.drawable.default_emp_photo_small);
            }
        } catch (OutOfMemoryError e) {
            LogUtility.printErrorMessage("Employee", e);
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            LogUtility.printErrorMessage("Employee", e);
        } catch (Exception e) {
            LogUtility.printErrorMessage("Employee", e);
        }
        return drawable;
    }
}
