/*
 * Holds everything a list row needs to show one time entry. This covers its id and date, the date
 * as weekday, month, day and day-of-month text, and name and code pairs for job, cost code, ledger
 * account, department, shift, union, union local, union class, category and certified class. It
 * also holds the pay type's color and abbreviation, the units and the approval status. Every field
 * is plain state filled through setters, and only setApprovalStatus has a side effect, deriving
 * the readable status name. Three section flags place the row within a grouped list, and a dirty
 * flag is set and read by callers.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Job;
import com.telbeFen.Helper.RemotePayrollHelper;

public class TimeEntryDetailRow {
	private long timeEntryId;
	/**
	 * A raw long with no conversion here, so the weekday, month, day and dayOfMonth strings are
	 * filled separately by the caller, and nothing keeps them consistent with this value.
	 */
	private long timeEntryDate;
	private String weekday;
	private String month;
	private String day;
	private String dayOfMonth;
	/**
	 * Stored apart from jobName and jobCode, so setJob leaves those strings unchanged and each
	 * must be set on its own.
	 */
	private Job job;
	private String jobName;
	private String jobCode;
	private String costCodeName;
	private String costCodeCode;
	/**
	 * Like job, this object and the generalLedgerAccountCode and generalLedgerAccountName strings
	 * are independent, and setting one never updates the others.
	 */
	private GeneralLedgerAccount account;
	private String generalLedgerAccountCode;
	private String generalLedgerAccountName;
	private String departmentName;
	private String departmentCode;
	private String shiftName;
	private String shiftCode;
	private String unionName;
	private String unionCode;
	private String unionLocalName;
	private String unionLocalCode;
	private String unionClassName;
	private String unionClassCode;
	private String groupName;
	private String categoryName;
	private String categoryCode;
	private String certifiedClassName;
	private String certifiedClassCode;
	private String description;
	/**
	 * These description strings sit beside the name and code pairs for union, union local and
	 * union class and are set independently of them.
	 */
	private String unionLocalDesc;
	private String unionClassDesc;
	private String unionDesc;
	private String serverKey;
	private String payTypeColor;
	private String payTypeAbbreviation;
	/**
	 * Defaults to 0 until setTimeUnits is called.
	 */
	private float timeUnits;
	/**
	 * Starts at ApprovalStatusNone, while namedApprovalStatus stays null until setApprovalStatus
	 * runs. So a row whose status was never set returns null from getNamedApprovalStatus even
	 * though getApprovalStatus returns a value.
	 */
	private AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;
	private String namedApprovalStatus;
	/**
	 * Starts false and changes only through setIsDirty.
	 */
	private boolean isDirty = false;

	/**
	 * All three flags default to false and are independent, so nothing here stops one row from
	 * being header, first and last at once; callers decide the combination when laying out a
	 * section.
	 */
	private boolean isSectionHeaderEntry = false;
	private boolean isSectionFirstEntry = false;
	private boolean isSectionLastEntry = false;

	public long getTimeEntryId() {
		return timeEntryId;
	}

	public void setTimeEntryId(long timeEntryId) {
		this.timeEntryId = timeEntryId;
	}

	public long getTimeEntryDate() {
		return timeEntryDate;
	}

	public void setTimeEntryDate(long timeEntryDate) {
		this.timeEntryDate = timeEntryDate;
	}


	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}

	public String getCostCodeName() {
		return costCodeName;
	}

	public void setCostCodeName(String costCodeName) {
		this.costCodeName = costCodeName;
	}

	public String getCostCodeCode() {
		return costCodeCode;
	}

	public void setCostCodeCode(String costCodeCode) {
		this.costCodeCode = costCodeCode;
	}

	public AppConstants.ApprovalStatus getApprovalStatus() {
		return approvalStatus;
	}

	/**
	 * The readable name comes from the RemotePayrollHelper singleton at the moment of the call.
	 * There is no setter for namedApprovalStatus, so the two fields agree only when the status is
	 * changed through this method.
	 */
	public void setApprovalStatus(AppConstants.ApprovalStatus approvalStatus) {
		this.approvalStatus = approvalStatus;
		this.namedApprovalStatus = RemotePayrollHelper.getInstance().getNamedApprovalStatus(this.approvalStatus);
	}

	public String getNamedApprovalStatus() {
		return namedApprovalStatus;
	}

	public String getPayTypeColor() {
		return payTypeColor;
	}

	public void setPayTypeColor(String payTypeColor) {
		this.payTypeColor = payTypeColor;
	}

	public String getPayTypeAbbreviation() {
		return payTypeAbbreviation;
	}

	public void setPayTypeAbbreviation(String payTypeAbbreviation) {
		this.payTypeAbbreviation = payTypeAbbreviation;
	}

	public float getTimeUnits() {
		return timeUnits;
	}

	public void setTimeUnits(float timeUnits) {
		this.timeUnits = timeUnits;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCertifiedClassName() {
		return certifiedClassName;
	}

	public void setCertifiedClassName(String certifiedClassName) {
		this.certifiedClassName = certifiedClassName;
	}

	public String getCertifiedClassCode() {
		return certifiedClassCode;
	}

	public void setCertifiedClassCode(String certifiedClassCode) {
		this.certifiedClassCode = certifiedClassCode;
	}

	public String getGeneralLedgerAccountName() {
		return generalLedgerAccountName;
	}

	public void setGeneralLedgerAccountName(String generalLedgerAccountName) {
		this.generalLedgerAccountName = generalLedgerAccountName;
	}

	public String getGeneralLedgerAccountCode() {
		return generalLedgerAccountCode;
	}

	public void setGeneralLedgerAccountCode(String generalLedgerAccountCode) {
		this.generalLedgerAccountCode = generalLedgerAccountCode;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}

	public String getShiftCode() {
		return shiftCode;
	}

	public void setShiftCode(String shiftCode) {
		this.shiftCode = shiftCode;
	}

	public String getShiftName() {
		return shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	public String getUnionName() {
		return unionName;
	}

	public void setUnionName(String unionName) {
		this.unionName = unionName;
	}

	public String getUnionCode() {
		return unionCode;
	}

	public void setUnionCode(String unionCode) {
		this.unionCode = unionCode;
	}

	public String getUnionLocalName() {
		return unionLocalName;
	}

	public void setUnionLocalName(String unionLocalName) {
		this.unionLocalName = unionLocalName;
	}

	public String getUnionLocalCode() {
		return unionLocalCode;
	}

	public void setUnionLocalCode(String unionLocalCode) {
		this.unionLocalCode = unionLocalCode;
	}

	public String getUnionClassName() {
		return unionClassName;
	}

	public void setUnionClassName(String unionClassName) {
		this.unionClassName = unionClassName;
	}

	public String getUnionClassCode() {
		return unionClassCode;
	}

	public void setUnionClassCode(String unionClassCode) {
		this.unionClassCode = unionClassCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Reads the header flag, which is false unless setSectionHeaderEntry(true) was called.
	 */
	public boolean isSectionHeaderEntry() {
		return isSectionHeaderEntry;
	}

	public void setSectionHeaderEntry(boolean isSectionHeaderEntry) {
		this.isSectionHeaderEntry = isSectionHeaderEntry;
	}

	public boolean isSectionFirstEntry() {
		return isSectionFirstEntry;
	}

	public void setSectionFirstEntry(boolean isSectionFirstEntry) {
		this.isSectionFirstEntry = isSectionFirstEntry;
	}

	public boolean isSectionLastEntry() {
		return isSectionLastEntry;
	}

	public void setSectionLastEntry(boolean isSectionLastEntry) {
		this.isSectionLastEntry = isSectionLastEntry;
	}

	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getUnionClassDesc() {
		return unionClassDesc;
	}

	public void setUnionClassDesc(String unionClassDesc) {
		this.unionClassDesc = unionClassDesc;
	}

	public String getUnionLocalDesc() {
		return unionLocalDesc;
	}

	public void setUnionLocalDesc(String unionLocalDesc) {
		this.unionLocalDesc = unionLocalDesc;
	}

	public String getUnionDesc() {
		return unionDesc;
	}

	public void setUnionDesc(String unionDesc) {
		this.unionDesc = unionDesc;
	}

	public String getServerKey() {
		return serverKey;
	}

	/**
	 * The key is only stored and returned, with no check on its content.
	 */
	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	public boolean isDirty() {
		return isDirty;
	}

	/**
	 * Named setIsDirty rather than setDirty, unlike the other boolean setters here, so callers
	 * must use this exact name.
	 */
	public void setIsDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public Job getJob() {
		return job;
	}

	/**
	 * Holds the reference it is given, so changes a caller makes later to that Job object are seen
	 * through getJob.
	 */
	public void setJob(Job job) {
		this.job = job;
	}

	public GeneralLedgerAccount getAccount() {
		return account;
	}

	/**
	 * Holds the given reference in the same way as setJob.
	 */
	public void setAccount(GeneralLedgerAccount account) {
		this.account = account;
	}

}
