/*
 * Holds one equipment usage summary row. It stores local row ids for the equipment, employee,
 * payroll group, job, cost code, category, ledger account and revenue code, plus the day, the
 * units and the server key. Related objects load lazily through the DaoSession given to
 * __setDaoSession. Each is cached along with the id it was loaded for, and is reloaded when that
 * id changes. fromJson fills the fields from a JSON element and saves each nested related object
 * first so that its local row id can be stored. makeCopy and toTime build new entities bound to
 * the shared DaoHelper session.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Equipment time summary data.
 */
public class EquipmentTimeSummary extends BaseEntity {

	/**
	 * Local database row id; save() treats null, zero or a negative value as not yet stored and
	 * inserts.
	 */
	private Long id;
	/**
	 * Foreign ids are primitive longs, so they default to 0; fromJson also sets 0 when the
	 * matching nested JSON object is absent.
	 */
	private long equipmentId;
	private long employeeId;
	private long groupId;
	private long jobId;
	private long standardCostCodeId;
	private long standardCategoryId;
	private long generalLedgerAccountId;
	private long revenueCodeId;
	private String serverKey;// equipment daily summary's id on server side.
	/**
	 * Filled in fromJson by DateConversion.fromStringToLong from a "yyyy-MM-dd" day string.
	 */
	private Long entryDate;
	/**
	 * May be null; getUnits reports 0 in that case, but makeCopy and toTime pass this raw field,
	 * so a null is carried over unchanged.
	 */
	private Double units;
	/**
	 * No constructor, fromJson, makeCopy or toTime sets this; only setBorrowed changes it, so it
	 * starts false.
	 */
	private boolean isBorrowed;// this property to set the source of this daily
								// summary that it is from borrowed equipment or
								// not.

	private Boolean wasImported;

	// there are foreign keys to other tables.
	private transient DaoSession daoSession;
	/**
	 * Each cached related object is paired with a __resolvedKey holding the foreign id it was
	 * loaded for; null there means it was never resolved.
	 */
	private Equipment equipment;
	private Long equipment__resolvedKey;
	private Employee employee;
	private Long employee__resolvedKey;
	private Groups groups;
	private Long groups__resolvedKey;
	private Job job;
	private Long job__resolvedKey;
	private StandardCostCode standardCostCode;
	private Long standardCostCode__resolvedKey;
	private StandardCategory standardCategory;
	private Long standardCategory__resolvedKey;
	private GeneralLedgerAccount generalLedgerAccount;
	private Long generalLedgerAccount__resolvedKey;
	private RevenueCode revenueCode;
	private Long revenueCode__resolvedKey;

	/** Used for active entity operations. */
	private transient EquipmentTimeSummaryDao myDao;

	/**
	 * Leaves daoSession unset, so relationship getters, delete, update and refresh throw
	 * DaoException until __setDaoSession is called.
	 */
	public EquipmentTimeSummary() {
	}

	public EquipmentTimeSummary(Long id) {
		this.id = id;
	}

	/**
	 * The serverId argument is stored as serverKey; isBorrowed is not a parameter and stays false.
	 */
	public EquipmentTimeSummary(Long id, long equipmentId, long employeeId, long groupId, long jobId,
			long standardCostCodeId, long standardCategoryId, long generalLedgerAccountId, long revenueCodeId,
			String serverId, Long entryDate, Double units, Boolean wasImported) {
		this.id = id;
		this.equipmentId = equipmentId;
		this.employeeId = employeeId;
		this.groupId = groupId;
		this.jobId = jobId;
		this.standardCostCodeId = standardCostCodeId;
		this.standardCategoryId = standardCategoryId;
		this.generalLedgerAccountId = generalLedgerAccountId;
		this.revenueCodeId = revenueCodeId;
		this.serverKey = serverId;
		this.entryDate = entryDate;
		this.units = units;
		this.wasImported = wasImported;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// myDao is derived from the session, so passing null detaches both at once.
		myDao = daoSession != null ? daoSession.getEquipmentTimeSummaryDao() : null;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getEquipmentId() {
		return equipmentId;
	}

	public void setEquipmentId(long equipmentId) {
		this.equipmentId = equipmentId;
	}

	public long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(long employeeId) {
		this.employeeId = employeeId;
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

	public long getGeneralLedgerAccountId() {
		return generalLedgerAccountId;
	}

	public void setGeneralLedgerAccountId(long generalLedgerAccountId) {
		this.generalLedgerAccountId = generalLedgerAccountId;
	}

	public long getRevenueCodeId() {
		return revenueCodeId;
	}

	public void setRevenueCodeId(long revenueCodeId) {
		this.revenueCodeId = revenueCodeId;
	}

	@Override
	public String getServerKey() {
		return serverKey;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	public Long getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(Long entryDate) {
		this.entryDate = entryDate;
	}

	public Double getUnits() {
		// Null units read as 0; for example, a summary built by the no-arg constructor reports 0.0
		// until setUnits is called.
		return units == null ? 0 : units;
	}

	public void setUnits(Double units) {
		this.units = units;
	}

	public Boolean getWasImported() {
		// Null is reported as false, so callers never get a null from this getter.
		return wasImported == null ? false : wasImported;
	}

	public void setWasImported(Boolean wasImported) {
		this.wasImported = wasImported;
	}

	public boolean isBorrowed() {
		return isBorrowed;
	}

	public void setBorrowed(boolean isBorrowed) {
		this.isBorrowed = isBorrowed;
	}

	/** To-one relationship, resolved on first access. */
	public Equipment getEquipment() {
		// Reads the id once, so the load and the cache key below use the same value even if
		// equipmentId changes meanwhile.
		long __key = this.equipmentId;
		// Reloads when never resolved or when equipmentId has changed; for example, if it was
		// resolved for 5 and setEquipmentId(7) ran, this loads row 7.
		if (equipment__resolvedKey == null || !equipment__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			EquipmentDao targetDao = daoSession.getEquipmentDao();
			// The load runs outside the lock; only the paired assignment below is synchronized, so
			// the object and its key are written together.
			Equipment equipmentNew = targetDao.load(__key);
			synchronized (this) {
				equipment = equipmentNew;
				// The key is recorded even if load found no row, so a missing row is cached as
				// null and not queried again for the same id.
				equipment__resolvedKey = __key;
			}
		}
		return equipment;
	}

	public void setEquipment(Equipment equipment) {
		if (equipment == null) {
			throw new DaoException("To-one property 'equipmentId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.equipment = equipment;
			// Setting the object also rewrites the foreign id and marks it resolved, so the next
			// getEquipment returns this instance without a database hit.
			equipmentId = equipment.getId();
			equipment__resolvedKey = equipmentId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Employee getEmployee() {
		// Same lazy load and cache as getEquipment, keyed on employeeId.
		long __key = this.employeeId;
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
			// Keeps employeeId and the cache key in step with the object just set.
			employeeId = employee.getId();
			employee__resolvedKey = employeeId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Groups getGroups() {
		// Same lazy load and cache as getEquipment, keyed on groupId.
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
		// Same lazy load and cache as getEquipment, keyed on jobId.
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
			jobId = job.getId();
			job__resolvedKey = jobId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public StandardCostCode getStandardCostCode() {
		// Same lazy load and cache as getEquipment, keyed on standardCostCodeId.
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
			throw new DaoException(
					"To-one property 'standardCostCodeId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.standardCostCode = standardCostCode;
			standardCostCodeId = standardCostCode.getId();
			standardCostCode__resolvedKey = standardCostCodeId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public StandardCategory getStandardCategory() {
		// Same lazy load and cache as getEquipment, keyed on standardCategoryId.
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
			throw new DaoException(
					"To-one property 'standardCategoryId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.standardCategory = standardCategory;
			standardCategoryId = standardCategory.getId();
			standardCategory__resolvedKey = standardCategoryId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public GeneralLedgerAccount getGeneralLedgerAccount() {
		// Same lazy load and cache as getEquipment, keyed on generalLedgerAccountId.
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
			throw new DaoException(
					"To-one property 'generalLedgerAccountId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.generalLedgerAccount = generalLedgerAccount;
			generalLedgerAccountId = generalLedgerAccount.getId();
			generalLedgerAccount__resolvedKey = generalLedgerAccountId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public RevenueCode getRevenueCode() {
		// Same lazy load and cache as getEquipment, keyed on revenueCodeId.
		long __key = this.revenueCodeId;
		if (revenueCode__resolvedKey == null || !revenueCode__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			RevenueCodeDao targetDao = daoSession.getRevenueCodeDao();
			RevenueCode revenueCodeNew = targetDao.load(__key);
			synchronized (this) {
				revenueCode = revenueCodeNew;
				revenueCode__resolvedKey = __key;
			}
		}
		return revenueCode;
	}

	public void setRevenueCode(RevenueCode revenueCode) {
		if (revenueCode == null) {
			throw new DaoException(
					"To-one property 'revenueCodeId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.revenueCode = revenueCode;
			revenueCodeId = revenueCode.getId();
			revenueCode__resolvedKey = revenueCodeId;
		}
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public long save() throws Exception {
		// A positive id means the row exists and is updated in place; null or 0 leads to
		// insertOrReplace.
		if (id != null && id > 0) {
			// if database id exists then update it
			myDao.update(this);
		} else {
			// The returned row id is stored back, so a second save() on the same object takes the
			// update path.
			id = myDao.insertOrReplace(this);
		}

		return id;
	}

	/**
	 * make a copy of this object to do further process
	 */
	public EquipmentTimeSummary makeCopy() {
		// The copy gets no id, serverKey, wasImported or isBorrowed, so saving it inserts a new
		// row; cached related objects are not copied and load again through the session.
		EquipmentTimeSummary item = new EquipmentTimeSummary();
		// Bound to the DaoHelper session rather than this entity's own, so the copy can resolve
		// relations even if this one is detached.
		item.__setDaoSession(DaoHelper.getInstance().getDaoSession());
		item.setEntryDate(entryDate);
		item.setGroupId(groupId);
		item.setEquipmentId(equipmentId);
		item.setEmployeeId(employeeId);
		item.setJobId(jobId);
		item.setStandardCostCodeId(standardCostCodeId);
		item.setStandardCategoryId(standardCategoryId);
		item.setGeneralLedgerAccountId(generalLedgerAccountId);
		item.setRevenueCodeId(revenueCodeId);
		item.setUnits(units);

		return item;
	}

	/**
	 * convert to {@link EquipmentTime}
	 */
	public EquipmentTime toTime() {
		// Copies the same foreign ids, day and units that makeCopy does into a new EquipmentTime.
		EquipmentTime item = new EquipmentTime();
		item.__setDaoSession(DaoHelper.getInstance().getDaoSession());
		item.setEntryDate(this.entryDate);
		item.setGroupId(this.groupId);
		item.setEquipmentId(this.equipmentId);
		item.setEmployeeId(this.employeeId);
		item.setJobId(this.jobId);
		item.setStandardCostCodeId(this.standardCostCodeId);
		item.setStandardCategoryId(this.standardCategoryId);
		item.setGeneralLedgerAccountId(this.generalLedgerAccountId);
		item.setRevenueCodeId(this.revenueCodeId);
		item.setUnits(this.units);
		// These fixed values mark the new record as not on the server, not archived and dirty,
		// with level 2.
		item.setExistsOnServer(false);
		item.setIsArchived(false);
		item.setIsDirty(true);
		item.setLevel(2);

		return item;

	}

	@Override
	public long save(IBaseDAO dao) throws Exception {
		long id = -1;
		Exception e = new Exception();
		// Only an EquipmentTimeSummaryDao is accepted; a null or any other DAO is logged and then
		// rejected with IllegalAccessException.
		if (dao != null && dao instanceof EquipmentTimeSummaryDao) {
			EquipmentTimeSummaryDao daoImpl = (EquipmentTimeSummaryDao) dao;
			// Always uses insertOrReplace, unlike save(), which updates when the id is positive;
			// the returned row id becomes this entity's id.
			id = daoImpl.insertOrReplace(this);
			this.id = id;
		} else {
			LogUtility.printErrorMessage(e.getMessage());
			throw new IllegalAccessException("Require EquipmentTimeSummaryDao");
		}
		return id;
	}

	public void fromJson(JSONObject element) {
		try {
			// org.json opt getters do not throw on missing keys: optString gives an empty string
			// and optBoolean gives false.
			serverKey = element.optString("Id");
			entryDate = DateConversion.fromStringToLong(element.optString("Day"), "yyyy-MM-dd");
			// optDouble yields NaN when "Value" is missing or not numeric, so units becomes NaN
			// rather than null and getUnits will not turn it into 0.
			units = element.optDouble("Value");
			wasImported = element.optBoolean("WasImported");

			// Each nested object follows the same steps: find the local entity by its "Id" through
			// DaoHelper, overwrite it from the JSON, save it, and keep the returned row id as the
			// foreign key.
			JSONObject equipmentObj = element.optJSONObject("Equipment");
			if (equipmentObj != null) {
				String equipmentKey = equipmentObj.optString("Id");
				equipment = DaoHelper.getInstance().getEquipment(equipmentKey);
				// Assigning the cached object directly leaves equipment__resolvedKey unchanged, so
				// a later getEquipment may reload it by the new equipmentId.
				equipment.fromJson(equipmentObj, false);
				equipmentId = equipment.save();
			} else {
				// Without the nested object, the link is cleared to id 0 and a null cache.
				equipment = null;
				equipmentId = 0;
			}

			JSONObject employeeObj = element.optJSONObject("Employee");
			if (employeeObj != null) {
				String key = employeeObj.optString("Id");
				employee = DaoHelper.getInstance().getEmployee(key);
				// Employee, category, cost code, account and revenue code use the one-argument
				// fromJson, unlike equipment and job.
				employee.fromJson(employeeObj);
				employeeId = employee.save();
			} else {
				employee = null;
				employeeId = 0;
			}

			JSONObject groupObj = element.optJSONObject("PayrollGroup");
			if (groupObj != null) {
				String key = groupObj.optString("Id");
				groups = DaoHelper.getInstance().getGroup(key);
				// Groups are filled by fromEquipmentTimeJson, the form used for payroll group
				// entries in these records.
				groups.fromEquipmentTimeJson(groupObj);
				groupId = groups.save();
			} else {
				groups = null;
				groupId = 0;
			}

			JSONObject jobObj = element.optJSONObject("Job");
			if (jobObj != null) {
				String key = jobObj.optString("Id");
				job = DaoHelper.getInstance().getJob(key);
				job.fromJson(jobObj, false);
				jobId = job.save();
			} else {
				job = null;
				jobId = 0;
			}

			JSONObject standardCostCodeObj = element.optJSONObject("StandardCostCode");
			if (standardCostCodeObj != null) {
				String key = standardCostCodeObj.optString("Id");
				standardCostCode = DaoHelper.getInstance().getStandardCostCode(key);
				standardCostCode.fromJson(standardCostCodeObj);
				standardCostCodeId = standardCostCode.save();
			} else {
				standardCostCode = null;
				standardCostCodeId = 0;
			}

			JSONObject standardCategoryObj = element.optJSONObject("StandardCategory");
			if (standardCategoryObj != null) {
				String key = standardCategoryObj.optString("Id");
				standardCategory = DaoHelper.getInstance().getStandardCategory(key);
				standardCategory.fromJson(standardCategoryObj);
				standardCategoryId = standardCategory.save();
			} else {
				standardCategory = null;
				standardCategoryId = 0;
			}

			JSONObject accountObj = element.optJSONObject("Account");
			if (accountObj != null) {
				String key = accountObj.optString("Id");
				generalLedgerAccount = DaoHelper.getInstance().getGeneralLedgerAccount(key);
				generalLedgerAccount.fromJson(accountObj);
				generalLedgerAccountId = generalLedgerAccount.save();
			} else {
				generalLedgerAccount = null;
				generalLedgerAccountId = 0;
			}

			// The revenue code comes from the "StandardRevenueCode" key, while the account above
			// comes from "Account".
			JSONObject standardRevenueObj = element.optJSONObject("StandardRevenueCode");
			if (standardRevenueObj != null) {
				String key = standardRevenueObj.optString("Id");
				revenueCode = DaoHelper.getInstance().getRevenueCode(key);
				revenueCode.fromJson(standardRevenueObj);
				revenueCodeId = revenueCode.save();
			} else {
				revenueCode = null;
				revenueCodeId = 0;
			}
		} catch (Exception e) {
			// Any failure is logged and rethrown unchecked; related rows saved before the failure
			// stay saved, and fields already assigned keep their new values.
			LogUtility.printErrorMessage("EquipmentTimeSummary", e);
			throw new RuntimeException(e);
		}
	}

}
