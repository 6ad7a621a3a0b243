/*
 * TimeCard is a greenDAO entity that ties one time card to an employee and to up to eleven
 * reference records. Each reference is stored twice: as a server-side string key that comes from
 * JSON, and as a local long row id. fromJson looks up each server key through DaoHelper and stores
 * the matching local id. The lazy getters then load the related rows by those ids through the
 * attached DaoSession, and cache each row next to the id it was loaded for. __setDaoSession must
 * run before the getters, delete, update, refresh or save() are used, because all of them reach
 * the database through the session or its TimeCardDao.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Overrides getId, getServerKey, getName and save(IBaseDAO) from BaseEntity. Everything else here
 * is specific to time cards.
 */
public class TimeCard extends BaseEntity {
	@JsonProperty("DepartmentId")
	private String departmentServerKey;
	@JsonProperty("UnionId")
	private String laborUnionServerKey;
	@JsonProperty("UnionLocalId")
	private String laborUnionLocalServerKey;
	@JsonProperty("UnionClassId")
	private String laborUnionClassServerKey;
	@JsonProperty("CertifiedClassId")
	private String certifiedClassServerKey;
	@JsonProperty("AccountId")
	private String generalLedgerAccountServerKey;
	@JsonProperty("JobId")
	private String jobServerKey;
	@JsonProperty("ShiftId")
	private String shiftServerKey;
	@JsonProperty("StandardCategoryId")
	private String standardCategoryServerKey;
	@JsonProperty("StandardCostCodeId")
	private String standardCostCodeServerKey;

	/**
	 * Local row key. A null, zero or negative value makes save() insert a new row instead of
	 * updating one.
	 */
	private Long id;
	private String serverKey;
	/**
	 * Local row ids of the related records, which the lazy getters load by. fromJson writes 0 here
	 * when the server key is empty or matches no local row.
	 */
	private long departmentId;
	private long laborUnionId;
	private long laborUnionLocalId;
	private long laborUnionClassId;
	private long generalLedgerAccountId;
	private long groupId;
	private long jobId;
	private long shiftId;
	private long certifiedClassId;
	private long standardCategoryId;
	private long standardCostCodeId;
	private Boolean certified;
	private String name;
	private Integer timeCardOrder;
	/**
	 * startDate and endDate are primitive longs. The full constructor unboxes its Long arguments
	 * into them, so neither argument may be null.
	 */
	private long startDate;
	private long endDate;
	/**
	 * Local employee row id, spelled as it stands. fromJson never sets it; only the constructor,
	 * setEmloyeeId and setEmployee write it.
	 */
	private long emloyeeId;
	private String costCodeName;
	private Boolean downloadedFrom;
	private Long lastSyncedOn;

	/**
	 * Each related object is cached together with a __resolvedKey that records the id it was
	 * loaded for. A getter queries again only when that key is null or differs from the current id
	 * field.
	 */
	private Job job;
	private Long job__resolvedKey;
	private StandardCostCode standardCostCode;
	private Long standardCostCode__resolvedKey;
	private StandardCategory standardCategory;
	private Long standardCategory__resolvedKey;
	private GeneralLedgerAccount generalLedgerAccount;
	private Long generalLedgerAccount__resolvedKey;
	private CertifiedClass certifiedClass;
	private Long certifiedClass__resolvedKey;
	private Groups groups;
	private Long groups__resolvedKey;
	private Department department;
	private Long department__resolvedKey;
	private LaborUnion laborUnion;
	private Long laborUnion__resolvedKey;
	private LaborUnionClass laborUnionClass;
	private Long laborUnionClass__resolvedKey;
	private LaborUnionLocal laborUnionLocal;
	private Long laborUnionLocal__resolvedKey;
	private Shift shift;
	private Long shift__resolvedKey;
	private Employee employee;
	private Long employee__resolvedKey;

	/**
	 * transient keeps the session and DAO out of Java serialization. Both are set only through
	 * __setDaoSession.
	 */
	private transient DaoSession daoSession;
	private transient TimeCardDao myDao;

	/**
	 * Leaves id null, so the first save() on this object inserts a row.
	 */
	public TimeCard() {}

	public TimeCard(Long id) {
		this.id = id;
	}

	/**
	 * Sets every column except costCodeName and the ten server-key strings, which stay null. The
	 * date arguments are unboxed, so passing null for startDate or endDate throws
	 * NullPointerException.
	 */
	public TimeCard(Long id, String serverKey, long departmentId, long laborUnionId, long laborUnionLocalId, long laborUnionClassId, long generalLedgerAccountId, long groupId, long jobId, long shiftId, long certifiedClassId, long standardCategoryId, long standardCostCodeId, long emloyeeId,
			Boolean certified, Boolean downloadedFrom, Long lastSyncedOn, String name, Integer timeCardOrder, Long startDate, Long endDate) {
		this.id = id;
		this.serverKey = serverKey;
		this.departmentId = departmentId;
		this.laborUnionId = laborUnionId;
		this.laborUnionLocalId = laborUnionLocalId;
		this.laborUnionClassId = laborUnionClassId;
		this.generalLedgerAccountId = generalLedgerAccountId;
		this.groupId = groupId;
		this.jobId = jobId;
		this.shiftId = shiftId;
		this.certifiedClassId = certifiedClassId;
		this.standardCategoryId = standardCategoryId;
		this.standardCostCodeId = standardCostCodeId;
		this.emloyeeId = emloyeeId;
		this.certified = certified;
		this.downloadedFrom = downloadedFrom;
		this.lastSyncedOn = lastSyncedOn;
		this.name = name;
		this.timeCardOrder = timeCardOrder;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null also clears myDao, which detaches the entity. After that, delete, update
		// and refresh throw DaoException.
		myDao = daoSession != null ? daoSession.getTimeCardDao() : null;
	}

	/**
	 * Stays null until the row is inserted or the id is set.
	 */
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

	public long getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(long departmentId) {
		this.departmentId = departmentId;
	}

	public long getLaborUnionId() {
		return laborUnionId;
	}

	public void setLaborUnionId(long laborUnionId) {
		this.laborUnionId = laborUnionId;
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

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getJobId() {
		return jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}

	public long getShiftId() {
		return shiftId;
	}

	public void setShiftId(long shiftId) {
		this.shiftId = shiftId;
	}

	public long getCertifiedClassId() {
		return certifiedClassId;
	}

	public void setCertifiedClassId(long certifiedClassId) {
		this.certifiedClassId = certifiedClassId;
	}

	public long getStandardCategoryId() {
		return standardCategoryId;
	}

	public void setStandardCategoryId(long standardCategoryId) {
		this.standardCategoryId = standardCategoryId;
	}

	public long getStandardCostCodeId() {
		return standardCostCodeId;
	}

	public void setStandardCostCodeId(long standardCostCodeId) {
		this.standardCostCodeId = standardCostCodeId;
	}

	public long getEmloyeeId() {
		return emloyeeId;
	}

	public void setEmloyeeId(long emloyeeId) {
		this.emloyeeId = emloyeeId;
	}

	public Boolean getCertified() {
		return certified;
	}

	public void setCertified(Boolean certified) {
		this.certified = certified;
	}

	public Boolean getDownloadedFrom() {
		return downloadedFrom;
	}

	public void setDownloadedFrom(Boolean downloadedFrom) {
		this.downloadedFrom = downloadedFrom;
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

	public Integer getTimeCardOrder() {
		return timeCardOrder;
	}

	public void setTimeCardOrder(Integer timeCardOrder) {
		this.timeCardOrder = timeCardOrder;
	}

	/**
	 * The server-key accessors only hold values. Changing one does not change the matching local
	 * id; only fromJson derives ids from these keys.
	 */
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

	public String getJobServerKey() {
		return jobServerKey;
	}

	public void setJobServerKey(String jobServerKey) {
		this.jobServerKey = jobServerKey;
	}

	public String getShiftServerKey() {
		return shiftServerKey;
	}

	public void setShiftServerKey(String shiftServerKey) {
		this.shiftServerKey = shiftServerKey;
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

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	/**
	 * No constructor, fromJson or clone writes this field; only this setter does.
	 */
	public String getCostCodeName() {
		return costCodeName;
	}

	public void setCostCodeName(String costCodeName) {
		this.costCodeName = costCodeName;
	}

	/** To-one relationship, resolved on first access. */
	public CertifiedClass getCertifiedClass() {
		// The id is read once into __key, so the check, the load and the stored key all use one
		// value. Example: with certifiedClassId 5 and a resolved key of 5, the cached object is
		// returned without a query; after setCertifiedClassId(6), the next call loads row 6.
		long __key = this.certifiedClassId;
		// If a cached object is null but its key matches, it is still returned without a query. A
		// row that is missing is therefore not looked up again until the id changes.
		if (certifiedClass__resolvedKey == null || !certifiedClass__resolvedKey.equals(__key)) {
			// The detached check runs only on a cache miss. A cached object can still be returned
			// after the session has been cleared.
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			CertifiedClassDao targetDao = daoSession.getCertifiedClassDao();
			// The load runs outside the lock. Only the object and its key are written inside it,
			// so the two always change together.
			CertifiedClass certifiedClassNew = targetDao.load(__key);
			synchronized (this) {
				certifiedClass = certifiedClassNew;
				certifiedClass__resolvedKey = __key;
			}
		}
		return certifiedClass;
	}

	/**
	 * Null is rejected because the id field is a primitive long and has no null form. The object's
	 * id becomes certifiedClassId, and the cache is marked as resolved so the getter returns this
	 * object without querying.
	 */
	public void setCertifiedClass(CertifiedClass certifiedClass) {
		if (certifiedClass == null) {
			throw new DaoException("To-one property 'certifiedClassId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.certifiedClass = certifiedClass;
			certifiedClassId = certifiedClass.getId();
			certifiedClass__resolvedKey = certifiedClassId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Department getDepartment() {
		// Works the same way as getCertifiedClass, but keyed on departmentId and loaded through
		// DepartmentDao.
		long __key = this.departmentId;
		if (department__resolvedKey == null || !department__resolvedKey.equals(__key)) {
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

	public void setDepartment(Department department) {
		if (department == null) {
			throw new DaoException("To-one property 'departmentId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.department = department;
			// The department's id becomes the local foreign key, and the cached object stays in
			// step with it.
			departmentId = department.getId();
			department__resolvedKey = departmentId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Employee getEmployee() {
		// Keyed on emloyeeId. Since fromJson leaves that field alone, this loads whatever employee
		// the constructor, setEmloyeeId or setEmployee last chose.
		long __key = this.emloyeeId;
		if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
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

	public void setEmployee(Employee employee) {
		if (employee == null) {
			throw new DaoException("To-one property 'employeeId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.employee = employee;
			// Sets emloyeeId from the given employee and marks the cache as resolved for that id.
			emloyeeId = employee.getId();
			employee__resolvedKey = emloyeeId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public GeneralLedgerAccount getGeneralLedgerAccount() {
		// Same lazy pattern as the other getters, keyed on generalLedgerAccountId.
		long __key = this.generalLedgerAccountId;
		if (generalLedgerAccount__resolvedKey == null || !generalLedgerAccount__resolvedKey.equals(__key)) {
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

	/** To-one relationship, resolved on first access. */
	public Groups getGroups() {
		// Keyed on groupId. fromJson does not set this one either, while clone copies it.
		long __key = this.groupId;
		if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			GroupsDao targetDao = daoSession.getGroupsDao();
			Groups groupsNew = targetDao.load(__key);
			synchronized (this) {
				groups = groupsNew;
				groups__resolvedKey = __key;
			}
		}
		return groups;
	}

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

	/** To-one relationship, resolved on first access. */
	public Job getJob() {
		// Same lazy pattern, keyed on jobId. getCotCodeForDisplay depends on this getter.
		long __key = this.jobId;
		if (job__resolvedKey == null || !job__resolvedKey.equals(__key)) {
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

	public void setJob(Job job) {
		if (job == null) {
			throw new DaoException("To-one property 'jobId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.job = job;
			// job.getId() returns a boxed value, as the equals call in getCotCodeForDisplay shows.
			// It is unboxed into jobId here, so the Job must already have an id.
			jobId = job.getId();
			job__resolvedKey = jobId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public LaborUnion getLaborUnion() {
		// Same lazy pattern for the union, keyed on laborUnionId.
		long __key = this.laborUnionId;
		if (laborUnion__resolvedKey == null || !laborUnion__resolvedKey.equals(__key)) {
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

	/** To-one relationship, resolved on first access. */
	public LaborUnionClass getLaborUnionClass() {
		// Same lazy pattern, keyed on laborUnionClassId.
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
	public LaborUnionLocal getLaborUnionLocal() {
		// Same lazy pattern, keyed on laborUnionLocalId.
		long __key = this.laborUnionLocalId;
		if (laborUnionLocal__resolvedKey == null || !laborUnionLocal__resolvedKey.equals(__key)) {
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

	/** To-one relationship, resolved on first access. */
	public Shift getShift() {
		// Same lazy pattern, keyed on shiftId.
		long __key = this.shiftId;
		if (shift__resolvedKey == null || !shift__resolvedKey.equals(__key)) {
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

	/** To-one relationship, resolved on first access. */
	public StandardCategory getStandardCategory() {
		// Same lazy pattern, keyed on standardCategoryId.
		long __key = this.standardCategoryId;
		if (standardCategory__resolvedKey == null || !standardCategory__resolvedKey.equals(__key)) {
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

	/** To-one relationship, resolved on first access. */
	public StandardCostCode getStandardCostCode() {
		// Same lazy pattern, keyed on standardCostCodeId. getCotCodeForDisplay starts from this
		// result.
		long __key = this.standardCostCodeId;
		if (standardCostCode__resolvedKey == null || !standardCostCode__resolvedKey.equals(__key)) {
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

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// delete, update and refresh all require the entity to be attached through
		// __setDaoSession. Otherwise they throw before touching the database.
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
		// refresh overwrites this object's column fields with the values from the stored row.
		myDao.refresh(this);
	}

	public long save() throws Exception {
		// A positive id means the row exists and is updated in place. Otherwise insertOrReplace
		// runs, and the row id it returns is stored in id. Example: id null, the insert returns
		// 42, so id becomes 42 and later saves update row 42. myDao is used here without the
		// attached check above, so __setDaoSession must be called first.
		if (id != null && id > 0) {
			myDao.update(this);
		} else {
			id = myDao.insertOrReplace(this);
		}
		return id;
	}

	@Override
	public long save(IBaseDAO dao) throws Exception {
		Exception exception = new Exception();
		// Only a TimeCardDao is accepted; null or any other IBaseDAO is logged and causes an
		// IllegalAccessException. Unlike save(), this always calls insertOrReplace and returns the
		// row id without assigning it to id in this method.
		if (dao == null || !(dao instanceof TimeCardDao)) {
			LogUtility.printErrorMessage(exception.getMessage());
			throw new IllegalAccessException("Require TimeCardDao");
		}
		return((TimeCardDao) dao).insertOrReplace(this);
	}

	@Override
	public TimeCard clone() {
		// Builds a new card instead of calling super.clone, and attaches it to the session from
		// DaoHelper's shared instance. Only the group, the dates, the employee and the reference
		// ids are copied. id stays null, so saving the copy inserts a new row. name, serverKey,
		// the server-key strings and the cached objects are left unset, so the copy's getters load
		// from the database.
		TimeCard timeCard = new TimeCard();
		timeCard.__setDaoSession(DaoHelper.getInstance().getDaoSession());
		timeCard.setGroupId(this.groupId);
		timeCard.setStartDate(this.startDate);
		timeCard.setEndDate(this.endDate);
		timeCard.setEmloyeeId(this.emloyeeId);
		timeCard.setJobId(this.jobId);
		timeCard.setStandardCostCodeId(this.standardCostCodeId);
		timeCard.setStandardCategoryId(this.standardCategoryId);
		timeCard.setCertifiedClassId(this.certifiedClassId);
		timeCard.setGeneralLedgerAccountId(this.generalLedgerAccountId);
		timeCard.setDepartmentId(this.departmentId);
		timeCard.setShiftId(this.shiftId);
		timeCard.setLaborUnionId(this.laborUnionId);
		timeCard.setLaborUnionLocalId(this.laborUnionLocalId);
		timeCard.setLaborUnionClassId(this.laborUnionClassId);
		return timeCard;
	}



	public void fromJson(JSONObject jsonObject) {
		// A lookup that finds no row stores 0 as the id, the same as no reference, so every
		// reference is assigned. Any other exception is only logged.
		try {
			// The two-argument optString falls back to the current serverKey and name when the
			// JSON lacks those keys.
			this.serverKey = jsonObject.optString("Id", serverKey);
			this.name = jsonObject.optString("Name", name);


			DaoHelper daoHelper = DaoHelper.getInstance();
			// Each reference key is read with one-argument optString, which gives an empty string
			// rather than the old value when the key is absent. The stored server key is therefore
			// always replaced.
			this.jobServerKey = jsonObject.optString("JobId");
			if (!Utility.isEmpty(this.jobServerKey)) {
				// The server key is mapped to a local row through DaoHelper, and that row's id
				// becomes the foreign key. Example: JobId "abc" matching local Job row 12 sets job
				// to that row and jobId to 12. The cached object is set, but job__resolvedKey is
				// not, so the next getJob() still queries by jobId.
				this.job = daoHelper.getJob(this.jobServerKey);
				this.jobId = this.job != null ? this.job.getId() : 0;
			} else {
				this.job = null;
				this.jobId = 0;
			}
			// The same lookup is repeated for the standard cost code, and then for each remaining
			// reference in turn. No block reads fields that another block writes.
			this.standardCostCodeServerKey = jsonObject.optString("StandardCostCodeId");
			if (!Utility.isEmpty(this.standardCostCodeServerKey)) {
				this.standardCostCode = daoHelper.getStandardCostCode(this.standardCostCodeServerKey);
				this.standardCostCodeId = this.standardCostCode != null ? this.standardCostCode.getId() : 0;
			} else {
				this.standardCostCode = null;
				this.standardCostCodeId = 0;
			}
			this.standardCategoryServerKey = jsonObject.optString("StandardCategoryId");
			if (!Utility.isEmpty(this.standardCategoryServerKey)) {
				this.standardCategory = daoHelper.getStandardCategory(this.standardCategoryServerKey);
				this.standardCategoryId = this.standardCategory != null ? this.standardCategory.getId() : 0;
			} else {
				this.standardCategory = null;
				this.standardCategoryId = 0;
			}
			// The "AccountId" JSON key feeds the general ledger account reference.
			this.generalLedgerAccountServerKey = jsonObject.optString("AccountId");
			if (!Utility.isEmpty(this.generalLedgerAccountServerKey)) {
				this.generalLedgerAccount = daoHelper.getGeneralLedgerAccount(this.generalLedgerAccountServerKey);
				this.generalLedgerAccountId = this.generalLedgerAccount != null ? this.generalLedgerAccount.getId() : 0;
			} else {
				this.generalLedgerAccount = null;
				this.generalLedgerAccountId = 0;
			}
			this.certifiedClassServerKey = jsonObject.optString("CertifiedClassId");
			if (!Utility.isEmpty(this.certifiedClassServerKey)) {
				this.certifiedClass = daoHelper.getCertifiedClass(this.certifiedClassServerKey);
				this.certifiedClassId = this.certifiedClass != null ? this.certifiedClass.getId() : 0;
			} else {
				this.certifiedClass = null;
				this.certifiedClassId = 0;
			}
			this.departmentServerKey = jsonObject.optString("DepartmentId");
			if (!Utility.isEmpty(this.departmentServerKey)) {
				this.department = daoHelper.getDepartment(this.departmentServerKey);
				this.departmentId = this.department != null ? this.department.getId() : 0;
			} else {
				this.department = null;
				this.departmentId = 0;
			}

			// Shift and the three union references follow the same pattern, each under its own
			// JSON key.
			this.shiftServerKey = jsonObject.optString("ShiftId");
			if (!Utility.isEmpty(this.shiftServerKey)) {
				this.shift = daoHelper.getShift(this.shiftServerKey);
				this.shiftId = this.shift != null ? this.shift.getId() : 0;
			} else {
				this.shift = null;
				this.shiftId = 0;
			}

			this.laborUnionServerKey = jsonObject.optString("UnionId");
			if (!Utility.isEmpty(this.laborUnionServerKey)) {
				this.laborUnion = daoHelper.getLaborUnion(this.laborUnionServerKey);
				this.laborUnionId = this.laborUnion != null ? this.laborUnion.getId() : 0;
			} else {
				this.laborUnion = null;
				this.laborUnionId = 0;
			}

			this.laborUnionClassServerKey = jsonObject.optString("UnionClassId");
			if (!Utility.isEmpty(this.laborUnionClassServerKey)) {
				this.laborUnionClass = daoHelper.getLaborUnionClass(this.laborUnionClassServerKey);
				this.laborUnionClassId = this.laborUnionClass != null ? this.laborUnionClass.getId() : 0;
			} else {
				this.laborUnionClass = null;
				this.laborUnionClassId = 0;
			}

			this.laborUnionLocalServerKey = jsonObject.optString("UnionLocalId");
			if (!Utility.isEmpty(this.laborUnionLocalServerKey)) {
				this.laborUnionLocal = daoHelper.getLaborUnionLocal(this.laborUnionLocalServerKey);
				this.laborUnionLocalId = this.laborUnionLocal != null ? this.laborUnionLocal.getId() : 0;
			} else {
				this.laborUnionLocal = null;
				this.laborUnionLocalId = 0;
			}
		} catch (Exception exception) {
			LogUtility.printErrorMessage("Time", exception);
		}
	}

	/**
	 * Chooses what to show as the cost code. It returns null when there is no standard cost code,
	 * and the standard cost code itself when there is no job. Otherwise it returns the first
	 * CostCode in the standard cost code's list whose job id equals this card's job id, and falls
	 * back to the standard cost code if none matches. Example: job id 7 and cost codes with jobs 3
	 * and 7 returns the second.
	 */
	public IPickerEntity getCotCodeForDisplay() {
		// Both getters run outside the try. On a detached entity with an unresolved reference,
		// their DaoException reaches the caller.
		StandardCostCode standardCostCode = this.getStandardCostCode();
		if (standardCostCode == null) {
			return null;
		}
		Job job = this.getJob();
		if (job == null) {
			return standardCostCode;
		}
		// Errors while walking the list, including OutOfMemoryError, are logged and end the
		// search, which then falls back as if no match were found.
		try {
			for (CostCode costCode : standardCostCode.getCostCodeList()) {
				Job costCodeJob = costCode.getJob();
				// Ids are compared with equals on the boxed values rather than by identity. Cost
				// codes with no job are skipped.
				if (costCodeJob != null && costCodeJob.getId().equals(job.getId())) {
					return costCode;
				}
			}
		} catch (OutOfMemoryError error) {
			LogUtility.printErrorMessage("TimeCard", error);
		} catch (Exception exception) {
			exception.printStackTrace();
			LogUtility.printErrorMessage("TimeCard", exception);
		}
		// Reached when no cost code matched the job or the search failed.
		return standardCostCode;
	}

}
