/*
 * Stores one employee's attendance for one day in one group: flat shift and break times and flags,
 * plus keys to AttendanceBreak rows for the shift, five numbered breaks and one extra break,
 * loaded lazily through a bound DaoSession. fromJson fills it from server data, saving the linked
 * breaks and then pruning stale ones, while fromJsonTemp only fills memory. Punch edits rebuild a
 * time-sorted Punch list with getPunchList and remap it with convertPunchesToAttendance onto shift
 * start, breaks whose type setting is "4", the extra break and shift end. Relation getters and
 * persistence calls need __setDaoSession first, as getInstance does.
 */
package com.telbeFen.Database;

import android.content.Context;
import android.text.format.DateFormat;

import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.JsonHelperEntity.FormattedDate;
import com.telbeFen.R;
import com.telbeFen.ReportSection.LaborDetail.RecordBased.CellDetail;
import com.pdfjet.CompositeTextLine;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.TextLine;

import de.greenrobot.dao.DaoException;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each scalar field mirrors a stored column, and each AttendanceBreak field is a cached related
 * row. Most logic below reads the cached break objects directly, so whether a break was loaded or
 * created in memory changes what the punch and comparison methods see.
 */
public class Attendance extends BaseEntity {

	/**
	 * Local row id. When it is null or not above zero, both save methods insert with
	 * insertOrReplace and take the returned row id. Otherwise they update the existing row.
	 */
	private Long id;
	/**
	 * Filled from the JSON "Id" value. isEqual compares it first, and a null on one side but not
	 * the other makes two attendances unequal.
	 */
	private String serverKey;
	/**
	 * Not part of the full constructor. fromJson and fromJsonTemp set it from "EmployeeId" and use
	 * it to look up the local employee and its employeeId.
	 */
	private String employeeServerKey;
	private long employeeId;
	private long groupId;
	/**
	 * Millisecond time value. toString passes it to java.util.Date, and getValueForKey formats it
	 * for column 0.
	 */
	private Long attendanceDate;
	/**
	 * The break flag, start, end and label fields for breaks one to five duplicate values kept on
	 * the linked AttendanceBreak rows. clear, updatePunch, deletePunch and
	 * convertPunchesToAttendance change the flat times and the break objects together.
	 */
	private Boolean break1;
	private Long break1End;
	/**
	 * Break labels are the names that fromJson compares, ignoring case, with each incoming
	 * "Label". clear(true) resets them from the name settings before that comparison.
	 */
	private String break1Label;
	private Long break1Start;
	private Boolean break2;
	private Long break2End;
	private String break2Label;
	private Long break2Start;
	private Boolean break3;
	private Long break3End;
	private String break3Label;
	private Long break3Start;
	private Boolean break4;
	private Long break4End;
	private String break4Label;
	private Long break4Start;
	private Boolean break5;
	private Long break5End;
	private String break5Label;
	private Long break5Start;
	/**
	 * The extra break slot holds punches left over after every numbered break with type "4" has
	 * been filled. There is one slot, so a later pair of punches replaces an earlier one.
	 */
	private Boolean extraBreak;
	private Long extraBreakEnd;
	private String extraBreakLabel;
	private Long extraBreakStart;
	/**
	 * The getters for this field and for tardy, unexcusedAbsence and isFromPunchClock return false
	 * instead of null, so callers can unbox them without a null check.
	 */
	private Boolean excusedAbsence;
	private Boolean isArchived;
	private Boolean isDirty;
	private Long lastSyncedOn;
	private Long shiftEnd;
	private Long shiftStart;
	/**
	 * getSyncAttempts returns 0 while this is null.
	 */
	private Integer syncAttempts;
	private Boolean tardy;
	private Boolean unexcusedAbsence;
	private Long version;
	/**
	 * Keys of the linked AttendanceBreak rows. As primitives they default to 0, and the relation
	 * getters load by whatever value is present, including 0.
	 */
	private long shiftTimeId;
	private long breakOneId;
	private long breakTwoId;
	private long breakThreeId;
	private long breakFourId;
	private long breakFiveId;
	private long extraBreakId;
	private Boolean isFromPunchClock;

	/**
	 * Transient, so it is not stored with the row. It is set by __setDaoSession, and every
	 * relation getter throws DaoException while it is null.
	 */
	private transient DaoSession daoSession;
	/**
	 * Derived from daoSession. delete, update and refresh throw while it is null, and save uses it
	 * directly.
	 */
	private transient AttendanceDao myDao;

	/**
	 * Name given to new extra break objects. Incoming break labels that contain it after
	 * upper-casing are routed to the extra break.
	 */
	private static final String EXTRA_BREAK_NAME = "EXTRA BREAK";

	/**
	 * Each related object is paired with the key it was loaded for. A getter reloads only when
	 * that key no longer matches the current id field, so objects changed in memory survive
	 * repeated getter calls.
	 */
	private Employee employee;
	private Long employee__resolvedKey;
	private AttendanceBreak shiftTime;
	private Long shiftTime__resolvedKey;
	private AttendanceBreak breakOne;
	private Long breakOne__resolvedKey;
	private AttendanceBreak breakTwo;
	private Long breakTwo__resolvedKey;
	private AttendanceBreak breakThree;
	private Long breakThree__resolvedKey;
	private AttendanceBreak breakFour;
	private Long breakFour__resolvedKey;
	private AttendanceBreak breakFive;
	private Long breakFive__resolvedKey;
	private AttendanceBreak additionalBreak;
	private Long extraBreak__resolvedKey;
	/**
	 * Every AttendanceBreak row that points at this attendance id. It is loaded once and kept
	 * until resetAttendanceBreakList clears it.
	 */
	private List<AttendanceBreak> attendanceBreakList;
	private Groups groups;
	private Long groups__resolvedKey;

	/**
	 * Leaves every field at its default. getInstance uses this and then binds a session and sets
	 * defaults.
	 */
	public Attendance() {
	}

	public Attendance(Long id) {
		this.id = id;
	}

	/**
	 * Takes groupId after version and the extra break fields after groupId, which differs from the
	 * field order. employeeServerKey is not a parameter and stays null.
	 */
	public Attendance(Long id, String serverKey, long employeeId,
			Long attendanceDate, Boolean break1, Long break1End,
			String break1Label, Long break1Start, Boolean break2,
			Long break2End, String break2Label, Long break2Start,
			Boolean break3, Long break3End, String break3Label,
			Long break3Start, Boolean break4, Long break4End,
			String break4Label, Long break4Start, Boolean break5,
			Long break5End, String break5Label, Long break5Start,
			Boolean excusedAbsence, Boolean isArchived, Boolean isDirty,
			Long lastSyncedOn, Long shiftEnd, Long shiftStart,
			Integer syncAttempts, Boolean tardy, Boolean unexcusedAbsence,
			Long version, long groupId, Boolean extraBreak, Long extraBreakEnd,
			String extraBreakLabel, Long extraBreakStart, long shiftTimeId,
			long breakOneId, long breakTwoId, long breakThreeId,
			long breakFourId, long breakFiveId, long extraBreakId,
			Boolean isFromPunchClock) {
		this.id = id;
		this.serverKey = serverKey;
		this.employeeId = employeeId;
		this.attendanceDate = attendanceDate;
		this.break1 = break1;
		this.break1End = break1End;
		this.break1Label = break1Label;
		this.break1Start = break1Start;
		this.break2 = break2;
		this.break2End = break2End;
		this.break2Label = break2Label;
		this.break2Start = break2Start;
		this.break3 = break3;
		this.break3End = break3End;
		this.break3Label = break3Label;
		this.break3Start = break3Start;
		this.break4 = break4;
		this.break4End = break4End;
		this.break4Label = break4Label;
		this.break4Start = break4Start;
		this.break5 = break5;
		this.break5End = break5End;
		this.break5Label = break5Label;
		this.break5Start = break5Start;
		this.excusedAbsence = excusedAbsence;
		this.isArchived = isArchived;
		this.isDirty = isDirty;
		this.lastSyncedOn = lastSyncedOn;
		this.shiftEnd = shiftEnd;
		this.shiftStart = shiftStart;
		this.syncAttempts = syncAttempts;
		this.tardy = tardy;
		this.unexcusedAbsence = unexcusedAbsence;
		this.version = version;
		this.groupId = groupId;
		this.extraBreak = extraBreak;
		this.extraBreakEnd = extraBreakEnd;
		this.extraBreakLabel = extraBreakLabel;
		this.extraBreakStart = extraBreakStart;
		this.shiftTimeId = shiftTimeId;
		this.breakOneId = breakOneId;
		this.breakTwoId = breakTwoId;
		this.breakThreeId = breakThreeId;
		this.breakFourId = breakFourId;
		this.breakFiveId = breakFiveId;
		this.extraBreakId = extraBreakId;
		this.isFromPunchClock = isFromPunchClock;
	}

	/**
	 * getInstance method is used to create a new Attendance object for the
	 * given employee and group on the current date.
	 * 
	 * @param employeeId
	 * @param groupId
	 * @return
	 */
	public synchronized static Attendance getInstance(long employeeId, long groupId) {

		// Synchronized and static, so concurrent calls to getInstance run one at a time.
		Attendance newAttendance = new Attendance();
		// Binds the shared session so relation getters, delete, update, refresh and save work on
		// the new object straight away.
		newAttendance.__setDaoSession(DaoHelper.getInstance().getDaoSession());
		newAttendance.setGroupId(groupId);
		newAttendance.setEmployeeId(employeeId);
		// The date is the current moment taken from DateConversion, not a value passed in by the
		// caller.
		newAttendance.setAttendanceDate(DateConversion.getCurrentDate());
		// Stores explicit false flags instead of null, so the stored row has concrete values
		// before any absence or tardiness is recorded.
		newAttendance.setTardy(false);
		newAttendance.setExcusedAbsence(false);
		newAttendance.setUnexcusedAbsence(false);

		return newAttendance;
	}

	/** Binds this entity to the given DAO session. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity, because myDao also becomes null.
		myDao = daoSession != null ? daoSession.getAttendanceDao() : null;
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

	public String getEmployeeServerKey() {
		return employeeServerKey;
	}

	public void setEmployeeServerKey(String employeeServerKey) {
		this.employeeServerKey = employeeServerKey;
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

	public Long getAttendanceDate() {
		return attendanceDate;
	}

	public void setAttendanceDate(Long attendanceDate) {
		this.attendanceDate = attendanceDate;
	}

	public Boolean getBreak1() {
		return break1;
	}

	public void setBreak1(Boolean break1) {
		this.break1 = break1;
	}

	public Long getBreak1End() {
		return break1End;
	}

	public void setBreak1End(Long break1End) {
		this.break1End = break1End;
	}

	public String getBreak1Label() {
		return break1Label;
	}

	public void setBreak1Label(String break1Label) {
		this.break1Label = break1Label;
	}

	public Long getBreak1Start() {
		return break1Start;
	}

	public void setBreak1Start(Long break1Start) {
		this.break1Start = break1Start;
	}

	public Boolean getBreak2() {
		return break2;
	}

	public void setBreak2(Boolean break2) {
		this.break2 = break2;
	}

	public Long getBreak2End() {
		return break2End;
	}

	public void setBreak2End(Long break2End) {
		this.break2End = break2End;
	}

	public String getBreak2Label() {
		return break2Label;
	}

	public void setBreak2Label(String break2Label) {
		this.break2Label = break2Label;
	}

	public Long getBreak2Start() {
		return break2Start;
	}

	public void setBreak2Start(Long break2Start) {
		this.break2Start = break2Start;
	}

	public Boolean getBreak3() {
		return break3;
	}

	public void setBreak3(Boolean break3) {
		this.break3 = break3;
	}

	public Long getBreak3End() {
		return break3End;
	}

	public void setBreak3End(Long break3End) {
		this.break3End = break3End;
	}

	public String getBreak3Label() {
		return break3Label;
	}

	public void setBreak3Label(String break3Label) {
		this.break3Label = break3Label;
	}

	public Long getBreak3Start() {
		return break3Start;
	}

	public void setBreak3Start(Long break3Start) {
		this.break3Start = break3Start;
	}

	public Boolean getBreak4() {
		return break4;
	}

	public void setBreak4(Boolean break4) {
		this.break4 = break4;
	}

	public Long getBreak4End() {
		return break4End;
	}

	public void setBreak4End(Long break4End) {
		this.break4End = break4End;
	}

	public String getBreak4Label() {
		return break4Label;
	}

	public void setBreak4Label(String break4Label) {
		this.break4Label = break4Label;
	}

	public Long getBreak4Start() {
		return break4Start;
	}

	public void setBreak4Start(Long break4Start) {
		this.break4Start = break4Start;
	}

	public Boolean getBreak5() {
		return break5;
	}

	public void setBreak5(Boolean break5) {
		this.break5 = break5;
	}

	public Long getBreak5End() {
		return break5End;
	}

	public void setBreak5End(Long break5End) {
		this.break5End = break5End;
	}

	public String getBreak5Label() {
		return break5Label;
	}

	public void setBreak5Label(String break5Label) {
		this.break5Label = break5Label;
	}

	public Long getBreak5Start() {
		return break5Start;
	}

	public void setBreak5Start(Long break5Start) {
		this.break5Start = break5Start;
	}

	public Boolean getExtraBreak() {
		return extraBreak;
	}

	public void setExtraBreak(Boolean extraBreak) {
		this.extraBreak = extraBreak;
	}

	public Long getExtraBreakEnd() {
		return extraBreakEnd;
	}

	public void setExtraBreakEnd(Long extraBreakEnd) {
		this.extraBreakEnd = extraBreakEnd;
	}

	public String getExtraBreakLabel() {
		return extraBreakLabel;
	}

	public void setExtraBreakLabel(String extraBreakLabel) {
		this.extraBreakLabel = extraBreakLabel;
	}

	public Long getExtraBreakStart() {
		return extraBreakStart;
	}

	public void setExtraBreakStart(Long extraBreakStart) {
		this.extraBreakStart = extraBreakStart;
	}

	public Boolean getExcusedAbsence() {
		// A stored null reads as false. getValueForKey relies on this when it picks the presence
		// text.
		return (excusedAbsence == null) ? false : excusedAbsence;
	}

	public void setExcusedAbsence(Boolean excusedAbsence) {
		this.excusedAbsence = excusedAbsence;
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

	public Long getLastSyncedOn() {
		return lastSyncedOn;
	}

	public void setLastSyncedOn(Long lastSyncedOn) {
		this.lastSyncedOn = lastSyncedOn;
	}

	public Long getShiftEnd() {
		return shiftEnd;
	}

	public void setShiftEnd(Long shiftEnd) {
		this.shiftEnd = shiftEnd;
	}

	public Long getShiftStart() {
		return shiftStart;
	}

	public void setShiftStart(Long shiftStart) {
		this.shiftStart = shiftStart;
	}

	public Integer getSyncAttempts() {
		// A stored null reads as 0 attempts.
		return (syncAttempts == null) ? 0 : syncAttempts;
	}

	public void setSyncAttempts(Integer syncAttempts) {
		this.syncAttempts = syncAttempts;
	}

	public Boolean getTardy() {
		return (tardy == null) ? false : tardy;
	}

	public void setTardy(Boolean tardy) {
		this.tardy = tardy;
	}

	public Boolean getUnexcusedAbsence() {
		return (unexcusedAbsence == null) ? false : unexcusedAbsence;
	}

	public void setUnexcusedAbsence(Boolean unexcusedAbsence) {
		this.unexcusedAbsence = unexcusedAbsence;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}


	public long getShiftTimeId() {
		return shiftTimeId;
	}

	public void setShiftTimeId(long shiftTimeId) {
		this.shiftTimeId = shiftTimeId;
	}

	public long getBreakOneId() {
		return breakOneId;
	}

	public void setBreakOneId(long breakOneId) {
		this.breakOneId = breakOneId;
	}

	public long getBreakTwoId() {
		return breakTwoId;
	}

	public void setBreakTwoId(long breakTwoId) {
		this.breakTwoId = breakTwoId;
	}

	public long getBreakThreeId() {
		return breakThreeId;
	}

	public void setBreakThreeId(long breakThreeId) {
		this.breakThreeId = breakThreeId;
	}

	public long getBreakFourId() {
		return breakFourId;
	}

	public void setBreakFourId(long breakFourId) {
		this.breakFourId = breakFourId;
	}

	public long getBreakFiveId() {
		return breakFiveId;
	}

	public void setBreakFiveId(long breakFiveId) {
		this.breakFiveId = breakFiveId;
	}

	public long getExtraBreakId() {
		return extraBreakId;
	}

	public void setExtraBreakId(long extraBreakId) {
		this.extraBreakId = extraBreakId;
	}

	public Boolean getIsFromPunchClock() {
		return (isFromPunchClock == null) ? false : isFromPunchClock;
	}

	public void setIsFromPunchClock(Boolean isFromPunchClock) {
		this.isFromPunchClock = isFromPunchClock;
	}

	/** To-one relationship, resolved on first access. */
	public Groups getGroups() {
		// Copies the key first, so the check and the load both use the same value even if groupId
		// changes during the call.
		long __key = this.groupId;
		// Example: after groupId 5 has been loaded, setting groupId to 7 makes the next call load
		// group 7. Calling again with 7 returns the cached object.
		if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			GroupsDao targetDao = daoSession.getGroupsDao();
			// greenDAO load returns null when no row has this key. That null is cached along with
			// the key, so it is not looked up again until the key changes.
			Groups groupsNew = targetDao.load(__key);
			// The query runs outside the lock. Only the pair of object and resolved key is
			// assigned under it, so the two are updated together.
			synchronized (this) {
				groups = groupsNew;
				groups__resolvedKey = __key;
			}
		}
		return groups;
	}

	public void setGroups(Groups groups) {
		// groupId is a primitive with a not-null constraint, so clearing the relation is rejected.
		if (groups == null) {
			throw new DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.groups = groups;
			// Setting the key and the resolved key together means the next getGroups call returns
			// this object without a database load.
			groupId = groups.getId();
			groups__resolvedKey = groupId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Employee getEmployee() {
		// Same lazy pattern as getGroups, keyed on employeeId.
		long __key = this.employeeId;
		if (employee__resolvedKey == null
				|| !employee__resolvedKey.equals(__key)) {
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
	 * Sets the object, employeeId and the resolved key together, so getEmployee returns this
	 * object without loading.
	 */
	public void setEmployee(Employee employee) {
		if (employee == null) {
			throw new DaoException(
					"To-one property 'employeeId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.employee = employee;
			employeeId = employee.getId();
			employee__resolvedKey = employeeId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public AttendanceBreak getShiftTime() {
		// While shiftTimeId is still 0, the load looks up key 0 and caches whatever that returns.
		long __key = this.shiftTimeId;
		if (shiftTime__resolvedKey == null
				|| !shiftTime__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AttendanceBreakDao targetDao = daoSession.getAttendanceBreakDao();
			AttendanceBreak shiftTimeNew = targetDao.load(__key);
			synchronized (this) {
				shiftTime = shiftTimeNew;
				shiftTime__resolvedKey = __key;
			}
		}
		return shiftTime;
	}

	/**
	 * Once set, getShiftTime returns this object until shiftTimeId is changed, even if the object
	 * has not been saved.
	 */
	public void setShiftTime(AttendanceBreak shiftTime) {
		if (shiftTime == null) {
			throw new DaoException(
					"To-one property 'shiftTimeId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.shiftTime = shiftTime;
			shiftTimeId = shiftTime.getId();
			shiftTime__resolvedKey = shiftTimeId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public AttendanceBreak getBreakOne() {
		// Same lazy pattern keyed on breakOneId. The resolved-key check lets in-memory edits to
		// breakOne survive calls such as the one in getPunchList.
		long __key = this.breakOneId;
		if (breakOne__resolvedKey == null
				|| !breakOne__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AttendanceBreakDao targetDao = daoSession.getAttendanceBreakDao();
			AttendanceBreak breakOneNew = targetDao.load(__key);
			synchronized (this) {
				breakOne = breakOneNew;
				breakOne__resolvedKey = __key;
			}
		}
		return breakOne;
	}

	/**
	 * Links the object and copies its id into breakOneId. An unsaved break has no id yet, so its
	 * id is only known once it has been saved.
	 */
	public void setBreakOne(AttendanceBreak breakOne) {
		if (breakOne == null) {
			throw new DaoException(
					"To-one property 'breakOneId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.breakOne = breakOne;
			breakOneId = breakOne.getId();
			breakOne__resolvedKey = breakOneId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public AttendanceBreak getBreakTwo() {
		// Same lazy pattern keyed on breakTwoId.
		long __key = this.breakTwoId;
		if (breakTwo__resolvedKey == null
				|| !breakTwo__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AttendanceBreakDao targetDao = daoSession.getAttendanceBreakDao();
			AttendanceBreak breakTwoNew = targetDao.load(__key);
			synchronized (this) {
				breakTwo = breakTwoNew;
				breakTwo__resolvedKey = __key;
			}
		}
		return breakTwo;
	}

	public void setBreakTwo(AttendanceBreak breakTwo) {
		if (breakTwo == null) {
			throw new DaoException(
					"To-one property 'breakTwoId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.breakTwo = breakTwo;
			breakTwoId = breakTwo.getId();
			breakTwo__resolvedKey = breakTwoId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public AttendanceBreak getBreakThree() {
		// Same lazy pattern keyed on breakThreeId.
		long __key = this.breakThreeId;
		if (breakThree__resolvedKey == null
				|| !breakThree__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AttendanceBreakDao targetDao = daoSession.getAttendanceBreakDao();
			AttendanceBreak breakThreeNew = targetDao.load(__key);
			synchronized (this) {
				breakThree = breakThreeNew;
				breakThree__resolvedKey = __key;
			}
		}
		return breakThree;
	}

	public void setBreakThree(AttendanceBreak breakThree) {
		if (breakThree == null) {
			throw new DaoException(
					"To-one property 'breakThreeId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.breakThree = breakThree;
			breakThreeId = breakThree.getId();
			breakThree__resolvedKey = breakThreeId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public AttendanceBreak getBreakFour() {
		// Same lazy pattern keyed on breakFourId.
		long __key = this.breakFourId;
		if (breakFour__resolvedKey == null
				|| !breakFour__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AttendanceBreakDao targetDao = daoSession.getAttendanceBreakDao();
			AttendanceBreak breakFourNew = targetDao.load(__key);
			synchronized (this) {
				breakFour = breakFourNew;
				breakFour__resolvedKey = __key;
			}
		}
		return breakFour;
	}

	public void setBreakFour(AttendanceBreak breakFour) {
		if (breakFour == null) {
			throw new DaoException(
					"To-one property 'breakFourId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.breakFour = breakFour;
			breakFourId = breakFour.getId();
			breakFour__resolvedKey = breakFourId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public AttendanceBreak getBreakFive() {
		// Same lazy pattern keyed on breakFiveId.
		long __key = this.breakFiveId;
		if (breakFive__resolvedKey == null
				|| !breakFive__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AttendanceBreakDao targetDao = daoSession.getAttendanceBreakDao();
			AttendanceBreak breakFiveNew = targetDao.load(__key);
			synchronized (this) {
				breakFive = breakFiveNew;
				breakFive__resolvedKey = __key;
			}
		}
		return breakFive;
	}

	public void setBreakFive(AttendanceBreak breakFive) {
		if (breakFive == null) {
			throw new DaoException(
					"To-one property 'breakFiveId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.breakFive = breakFive;
			breakFiveId = breakFive.getId();
			breakFive__resolvedKey = breakFiveId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public AttendanceBreak getAdditionalBreak() {
		// Same lazy pattern keyed on extraBreakId, caching into the additionalBreak field.
		long __key = this.extraBreakId;
		if (extraBreak__resolvedKey == null
				|| !extraBreak__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AttendanceBreakDao targetDao = daoSession.getAttendanceBreakDao();
			AttendanceBreak extraBreakNew = targetDao.load(__key);
			synchronized (this) {
				additionalBreak = extraBreakNew;
				extraBreak__resolvedKey = __key;
			}
		}
		return additionalBreak;
	}

	/**
	 * Writes extraBreakId, the key that getAdditionalBreak and saveBreaks use.
	 */
	public void setAdditionalBreak(AttendanceBreak additionalBreak) {
		if (additionalBreak == null) {
			throw new DaoException(
					"To-one property 'extraBreakId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.additionalBreak = additionalBreak;
			extraBreakId = additionalBreak.getId();
			extraBreak__resolvedKey = extraBreakId;
		}
	}

	/** To-many relationship, resolved on first access (and after reset). */
	public List<AttendanceBreak> getAttendanceBreakList() {
		// Uses the id as it is now. Breaks saved for this attendance after the first call do not
		// appear until resetAttendanceBreakList is called.
		if (attendanceBreakList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AttendanceBreakDao targetDao = daoSession.getAttendanceBreakDao();
			// Queries AttendanceBreak rows by their attendance reference equal to this id.
			List<AttendanceBreak> attendanceBreakListNew = targetDao
					._queryAttendance_AttendanceBreakList(id);
			synchronized (this) {
				// Checked again under the lock, so if another thread filled the list during the
				// query, its list is kept and this result is dropped.
				if (attendanceBreakList == null) {
					attendanceBreakList = attendanceBreakListNew;
				}
			}
		}
		return attendanceBreakList;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a
	 * fresh result.
	 */
	public synchronized void resetAttendanceBreakList() {
		// Synchronized on this, the same lock the getter uses when it assigns the list.
		attendanceBreakList = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. */
	public void delete() {
		// Requires a bound session. The row is removed by its key and the linked break rows are
		// not touched.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. */
	public void update() {
		// Writes only this row. Linked break objects are not saved here, unlike save().
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. */
	public void refresh() {
		// Reloads the scalar columns from the database, overwriting unsaved in-memory values.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Requires a bound session, because myDao is used without a null check. Returns the row id
	 * after both writes.
	 */
	public long save() throws Exception {

		// Example: id null or 0 takes the insert path and id becomes the new row id. id 42 updates
		// row 42.
		if (id != null && id > 0) {
			myDao.update(this);
		} else {
			id = myDao.insertOrReplace(this);
		}

		// Runs after the row is written so each break can record this attendance's id. The row is
		// then written again so it stores the break id fields that saveBreaks sets.
		saveBreaks();
		myDao.update(this);
		return id;
	}

	@Override
	public long save(IBaseDAO DAO) throws Exception {

		Exception e = new Exception();
		// Any DAO other than an AttendanceDao, including null, is rejected with an
		// IllegalAccessException after logging.
		if (DAO == null || !(DAO instanceof AttendanceDao)) {
			LogUtility.printErrorMessage(e.getMessage());
			throw new IllegalAccessException("Require AttendanceDao");
		}

		// Shadows the field of the same name, so the bound session is neither needed nor changed.
		AttendanceDao myDao = (AttendanceDao) DAO;

		if (id != null && id > 0) {
			myDao.update(this);
		} else {
			id = myDao.insertOrReplace(this);
		}

		return id;
	}

	/**
	 * Saves only the break objects already held in memory. Breaks that were never loaded or
	 * created are left alone, and their key fields keep their old values.
	 */
	private void saveBreaks() {
		try {
			if (shiftTime != null) {
				// Points the break at this attendance before it is saved, so
				// getAttendanceBreakList and clearOldBreaksForAttendance can find it.
				shiftTime.setAttendanceId(id);
				// Each save returns the break's row id, which is copied into the key field. save()
				// writes those keys with its second update.
				shiftTimeId = shiftTime.save();
			}

			if (breakOne != null) {
				breakOne.setAttendanceId(id);
				breakOneId = breakOne.save();
			}

			if (breakTwo != null) {
				breakTwo.setAttendanceId(id);
				breakTwoId = breakTwo.save();
			}

			if (breakThree != null) {
				breakThree.setAttendanceId(id);
				breakThreeId = breakThree.save();
			}

			if (breakFour != null) {
				breakFour.setAttendanceId(id);
				breakFourId = breakFour.save();
			}

			if (breakFive != null) {
				breakFive.setAttendanceId(id);
				breakFiveId = breakFive.save();
			}

			if (additionalBreak != null) {
				additionalBreak.setAttendanceId(id);
				extraBreakId = additionalBreak.save();
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage("Attendance", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fills this attendance from one server record. It saves the shift and matched break rows as
	 * it goes but never saves the attendance row itself, so the caller must do that. Expects a
	 * bound session, because it calls relation getters.
	 */
	public void fromJson(Context context, JSONObject jsonObject) {

		try {

			// clear(true) resets every time in memory and relabels breaks one to five from the
			// name settings, so the label matching below compares against current settings.
			clear(true);
			// optString with a fallback keeps the existing key when "Id" is missing.
			serverKey = jsonObject.optString("Id", serverKey);

			employeeServerKey = jsonObject.optString("EmployeeId",
					employeeServerKey);

			// A blank employee key leaves the attendance with no employee and employeeId 0.
			if (!Utility.isEmpty(employeeServerKey)) {
				employee = DaoHelper.getInstance().getEmployee(employeeServerKey);
				employeeId = employee.getId();
			} else {
				employee = null;
				employeeId = 0;
			}

			// When "FormattedDay" is missing, the previous attendanceDate is kept.
			JSONObject formattedDay = jsonObject.optJSONObject("FormattedDay");
			if (formattedDay != null) {
				FormattedDate formattedDate = new FormattedDate();
				formattedDate.fromJson(formattedDay);
				attendanceDate = formattedDate.getDate();
			}

			// optBoolean returns false for missing values, so an absent flag clears any earlier
			// true value.
			tardy = jsonObject.optBoolean("Tardy");
			excusedAbsence = jsonObject.optBoolean("ExcusedAbsence");
			unexcusedAbsence = jsonObject.optBoolean("UnexcusedAbsence");

			// Taken before any break is saved. clearOldBreaksForAttendance then deletes only
			// breaks whose lastSyncedOn is earlier than this moment or was never set.
			long currentDate = DateConversion.getCurrentDate();

			// Loads the linked shift row by shiftTimeId so an existing row is updated instead of
			// duplicated. Only when none exists is a new one created, bound and pointed at this
			// attendance.
			getShiftTime();
			if (shiftTime == null) {
				shiftTime = AttendanceBreak.newInstance("");
				shiftTime.__setDaoSession(DaoHelper.getInstance()
						.getDaoSession());
				shiftTime.setAttendanceId(id);
			}
			// The final argument is true for the shift record and false for each break. Only the
			// shift reads from the top-level object.
			shiftTime.fromJson(context, jsonObject, true);
			// Saved right away so shiftTimeId holds its row id before the breaks are processed.
			shiftTimeId = shiftTime.save();

			JSONArray jsonArray = jsonObject.optJSONArray("Breaks");
			if (jsonArray != null && jsonArray.length() != 0) {
				// loop through the breaks one at a time...
				for (int i = 0; i < jsonArray.length(); i++) {

					// Reuses the jsonObject variable for each break element. The top-level object
					// is not needed after this point.
					jsonObject = jsonArray.getJSONObject(i);
					String breakLabel = jsonObject.optString("Label");
					// Elements with a blank label are skipped and their breaks are left as clear
					// reset them.
					if (!Utility.isEmpty(breakLabel)) {
						// The checks are independent ifs, not else-if. If two breaks share the
						// same setting name, one element updates both of them. A null label never
						// matches, because equalsIgnoreCase(null) is false.
						if (breakLabel.equalsIgnoreCase(break1Label)) {
							getBreakOne();
							// A break missing in the database is created with its name setting and
							// pointed at this attendance. The element's values are then copied in
							// and the row is saved.
							if(breakOne == null) {
								breakOne = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak1NameSettingValue());
								breakOne.setAttendanceId(id);
							}
							breakOne.fromJson(context, jsonObject, false);
							breakOneId = breakOne.save();
						}

						if (breakLabel.equalsIgnoreCase(break2Label)) {
							getBreakTwo();
							if(breakTwo == null) {
								breakTwo = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak2NameSettingValue());
								breakTwo.setAttendanceId(id);
							}
							breakTwo.fromJson(context, jsonObject, false);
							breakTwoId = breakTwo.save();
						}

						if (breakLabel.equalsIgnoreCase(break3Label)) {
							getBreakThree();
							if(breakThree == null) {
								breakThree = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak3NameSettingValue());
								breakThree.setAttendanceId(id);
							}
							breakThree.fromJson(context, jsonObject, false);
							breakThreeId = breakThree.save();
						}

						if (breakLabel.equalsIgnoreCase(break4Label)) {
							getBreakFour();
							if(breakFour == null) {
								breakFour = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak4NameSettingValue());
								breakFour.setAttendanceId(id);
							}
							breakFour.fromJson(context, jsonObject, false);
							breakFourId = breakFour.save();
						}

						if (breakLabel.equalsIgnoreCase(break5Label)) {
							getBreakFive();
							if(breakFive == null) {
								breakFive = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak5NameSettingValue());
								breakFive.setAttendanceId(id);
							}
							breakFive.fromJson(context, jsonObject, false);
							breakFiveId = breakFive.save();
						}

						// Matches by substring on the upper-cased label. Example: "Punch Break"
						// and "extra break 2" both go to the single extra break slot, and the
						// later element wins.
						if (breakLabel.toUpperCase().contains(EXTRA_BREAK_NAME)
								|| breakLabel.toUpperCase().contains("PUNCH BREAK")) {
							getAdditionalBreak();
							if(additionalBreak == null) {
								additionalBreak = AttendanceBreak.newInstance(EXTRA_BREAK_NAME);
								additionalBreak.setAttendanceId(id);
							}
							additionalBreak.fromJson(context, jsonObject, false);
							extraBreakId = additionalBreak.save();
						}
					}
				}
			}

			// Runs after all breaks are saved. The timestamp taken earlier separates rows written
			// in this pass from rows left over from older ones.
			clearOldBreaksForAttendance(currentDate);
		} catch (Exception e) {
			LogUtility.printErrorMessage("Attendance", e);
		}
	}

	/**
	 * Fills this object from a server record in memory only. No clear is done, nothing is loaded
	 * or saved, and each matched break is a new unbound AttendanceBreak. Labels are matched
	 * against the break labels already on this object.
	 */
	public void fromJsonTemp(Context context, JSONObject jsonObject) {

		try {

			serverKey = jsonObject.optString("Id", serverKey);
			employeeServerKey = jsonObject.optString("EmployeeId",
					employeeServerKey);

			if (!Utility.isEmpty(employeeServerKey)) {
				employee = DaoHelper.getInstance().getEmployee(employeeServerKey);
				employeeId = employee.getId();
			} else {
				employee = null;
				employeeId = 0;
			}

			JSONObject formattedDay = jsonObject.optJSONObject("FormattedDay");
			if (formattedDay != null) {
				FormattedDate formattedDate = new FormattedDate();
				formattedDate.fromJson(formattedDay);
				attendanceDate = formattedDate.getDate();
			}

			tardy = jsonObject.optBoolean("Tardy");
			excusedAbsence = jsonObject.optBoolean("ExcusedAbsence");
			unexcusedAbsence = jsonObject.optBoolean("UnexcusedAbsence");

			// Always replaces shiftTime with a fresh object, dropping any shift object linked
			// before.
			shiftTime = AttendanceBreak.newInstance("");
			shiftTime.fromJson(context, jsonObject, true);

			JSONArray jsonArray = jsonObject.optJSONArray("Breaks");
			// With no breaks array, the method returns and keeps the break objects already held in
			// memory.
			if (jsonArray == null || jsonArray.length() == 0) {
				return;
			}

			// loop through the breaks one at a time...
			for (int i = 0; i < jsonArray.length(); i++) {

				jsonObject = jsonArray.getJSONObject(i);
				String breakLabel = jsonObject.optString("Label");
				if (!Utility.isEmpty(breakLabel)) {
					// The same independent label checks as fromJson. Each match replaces the whole
					// break object instead of updating a loaded one.
					if (breakLabel.equalsIgnoreCase(break1Label)) {
						breakOne = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak1NameSettingValue());
						breakOne.fromJson(context, jsonObject, false);
					}

					if (breakLabel.equalsIgnoreCase(break2Label)) {
						breakTwo = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak2NameSettingValue());
						breakTwo.fromJson(context, jsonObject, false);
					}

					if (breakLabel.equalsIgnoreCase(break3Label)) {
						breakThree = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak3NameSettingValue());
						breakThree.fromJson(context, jsonObject, false);
					}

					if (breakLabel.equalsIgnoreCase(break4Label)) {
						breakFour = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak4NameSettingValue());
						breakFour.fromJson(context, jsonObject, false);
					}

					if (breakLabel.equalsIgnoreCase(break5Label)) {
						breakFive = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak5NameSettingValue());
						breakFive.fromJson(context, jsonObject, false);
					}

					if (breakLabel.toUpperCase().contains(EXTRA_BREAK_NAME)
							|| breakLabel.toUpperCase().contains("PUNCH BREAK")) {
						additionalBreak = AttendanceBreak.newInstance(EXTRA_BREAK_NAME);
						additionalBreak.fromJson(context, jsonObject, false);
					}
				}
			}
			
		} catch (Exception e) {
			LogUtility.printErrorMessage("Attendance", e);
		}
	}

	@Override
	public String toString() {
		// Gives the weekday name for attendanceDate, such as "Monday", using the device's locale.
		return DateFormat.format("EEEE", new Date(attendanceDate))
				.toString();
	}

	/**
	 * clearOldBreaksForAttendance method is used to remove old Attendance
	 * Breaks for the Attendance based on the current sync date. Breaks with a
	 * pending photo upload are kept.
	 * 
	 * @param syncTime
	 */
	private void clearOldBreaksForAttendance(long syncTime) {

		try {

			// Reads the cached list if it was loaded earlier. Nothing here resets it first, so
			// only rows in that list can be deleted.
			List<AttendanceBreak> attendanceBreaks = getAttendanceBreakList();
			if (attendanceBreaks != null && attendanceBreaks.size() > 0) {

				// Breaks with a pending photo upload are never candidates. A candidate is deleted
				// only if its lastSyncedOn is also earlier than syncTime or was never set.
				List<Long> breakIds = new ArrayList<Long>();
				for (AttendanceBreak attendanceBreak : attendanceBreaks) {
					if (!attendanceBreak.isPhotoUploadPending()) {
						breakIds.add(attendanceBreak.getId());
					}
				}

				// Deletes the rows and detaches them from the session cache, so a later load does
				// not hand back a deleted break.
				AttendanceBreakDao attendanceBreakDao = DaoHelper.getInstance().getDaoSession()
						.getAttendanceBreakDao();
				attendanceBreakDao.deleteInTx(attendanceBreakDao
						.queryBuilder()
						.where(AttendanceBreakDao.Properties.Id.in(breakIds))
						.whereOr(AttendanceBreakDao.Properties.LastSyncedOn
										.lt(syncTime),
								AttendanceBreakDao.Properties.LastSyncedOn.isNull())
						.list());
			}

		} catch (Exception e) {
			// A failure only logs. Stale rows then stay until a later pruning succeeds.
			LogUtility.printErrorMessage("Attendance", e);
		}
	}

	/**
	 * getValueForKey method is used to get the value of the given column.
	 * 
	 * @param columnNumber
	 * @return
	 */
	public String getValueForKey(int columnNumber) {

		// Column numbers outside 0 to 7 fall through the switch and return null.
		String valueForKey = null;

		switch (columnNumber) {

		case 0: // Date
			String temp = "";
			// The system date pattern has dashes swapped for slashes. Example: "MM-dd-yyyy"
			// becomes "MM/dd/yyyy", which gives "03/14/2024". A null date gives an empty string.
			if (getAttendanceDate() != null)
				temp = DateConversion.fromLongToString(getAttendanceDate(),
						RemotePayrollHelper.getInstance().getSystemDateFormat()
								.replace("-", "/"));
			else
				temp = "";
			valueForKey = temp;
			break;

		case 1: // Excused
			// Priority is excused, then unexcused, then tardy. Only when all three are false does
			// the text read "On Time".
			if (this.getExcusedAbsence()) {
				valueForKey = "Excused";
			} else if (this.getUnexcusedAbsence()) {
				valueForKey = "Unexcused";
			} else {
				valueForKey = this.getTardy() ? "Tardy" : "On Time";
			}
			break;

		case 2: // Shift
			// The shift is always formatted as type "4", so it shows a start–end range whatever
			// the break settings are.
			valueForKey = this.getValueForKey(getShiftTime(), "4");
			break;

		case 3: // Break 1
			// Each numbered break uses its own type setting, which decides whether it shows a
			// taken flag, a start time or a range. The getter lazy-loads the break and needs a
			// bound session.
			valueForKey = this
					.getValueForKey(getBreakOne(), AttendanceSettingValuesHelper.getBreak1TypeSettingValue());
			break;

		case 4: // Break 2
			valueForKey = this
					.getValueForKey(getBreakTwo(), AttendanceSettingValuesHelper.getBreak2TypeSettingValue());
			break;

		case 5: // Break 3
			valueForKey = this
					.getValueForKey(getBreakThree(), AttendanceSettingValuesHelper.getBreak3TypeSettingValue());
			break;

		case 6: // Break 4
			valueForKey = this
					.getValueForKey(getBreakFour(), AttendanceSettingValuesHelper.getBreak4TypeSettingValue());
			break;

		case 7: // Break 5
			valueForKey = this
					.getValueForKey(getBreakFive(), AttendanceSettingValuesHelper.getBreak5TypeSettingValue());
			break;
		}

		return valueForKey;
	}

	/**
	 * getValueForKey method is used to get the Key value of the column such as
	 * Shift, Break 1 etc for the tableBased Format.
	 * 
	 * @param aBreak
	 * @param type
	 * @return
	 */
	private String getValueForKey(AttendanceBreak aBreak, String type) {

		String value = "";

		if (aBreak != null && !type.equalsIgnoreCase("1")) {

			if (type.equalsIgnoreCase("2")) {

				// getCellData tests for these exact strings to draw a checkbox icon, so changing
				// them changes the PDF output.
				value = aBreak.isTaken() ? "true" : "false";

			} else if (type.equalsIgnoreCase("3")) {

				if (aBreak.getStartTime() != null) {
					// Stored times are converted from UTC to local time before formatting with
					// "h:mm a".
					value = DateConversion
							.fromLongToString(DateConversion.UtcToLocal(aBreak
									.getStartTime()), "h:mm a");
				}

			} else if (type.equalsIgnoreCase("4")) {

				if (aBreak.getStartTime() != null) {
					value = DateConversion
							.fromLongToString(DateConversion.UtcToLocal(aBreak
									.getStartTime()), "h:mm a");
				}

				// Example: start 09:00 and end 17:30 local give "9:00 AM - 5:30 PM". With only an
				// end time the result is " - 5:30 PM", and with only a start it is "9:00 AM".
				if (aBreak.getEndTime() != null) {
					value += " - "
							+ DateConversion.fromLongToString(DateConversion
									.UtcToLocal(aBreak.getEndTime()), "h:mm a");
				}
			}
		}

		return value;
	}

	/**
	 * getCellData method is used to get all the cells for the provided columns.
	 * The cells will contain column Name and values for the same.
	 * 
	 * @param pdf
	 * @param context
	 * @param topBgFont
	 * @param tableFont
	 * @param isAllAttendancePages
	 * @param columnsToShow
	 * @return
	 * @throws Exception
	 */
	public List<List<CellDetail>> getCellData(PDF pdf, Context context,
			Font topBgFont, Font tableFont, boolean isAllAttendancePages,
			List<Integer> columnsToShow) throws Exception {
		// Cells come in key and value pairs, so 6 cells hold three columns per row and 4 cells
		// hold two.
		int numberOfColumnsPerRow = isAllAttendancePages ? 6 : 4;
		List<List<CellDetail>> temp = new ArrayList<List<CellDetail>>();
		List<CellDetail> rowItems = new ArrayList<CellDetail>();

		// The icon font is read from an asset for each call. The stream is closed in finally once
		// the Font constructor has consumed it, even if that constructor throws.
		BufferedInputStream iconFontStream = new BufferedInputStream(context
				.getAssets().open("font_awesome_web_font.ttf.stream"));
		Font iconFont;
		try {
			iconFont = new Font(pdf, iconFontStream, true);
		} finally {
			iconFontStream.close();
		}
		iconFont.setSize(10f);

		String value;
		for (Integer column : columnsToShow) {
			CellDetail keyCellDetail = new CellDetail();
			// Column 1 is titled "Presence" here instead of the name from the column table.
			keyCellDetail.setText(column == 1 ? "Presence"
					: PDFConstants.TableBasedColumn
							.columnFromIntegerForAttendance(column));
			keyCellDetail.setFont(topBgFont);
			keyCellDetail.setColor(context.getResources().getColor(
					R.color.attendance_details_key_cell_bg));
			rowItems.add(keyCellDetail);

			// Value
			CellDetail valueCellDetail = new CellDetail();
			valueCellDetail.setColor(context.getResources().getColor(
					R.color.attendance_details_value_cell_bg));
			valueCellDetail.setFont(tableFont);

			TextLine icon;
			TextLine line;
			// Each getValueForKey call may lazy-load a related break, so the entity must be bound
			// to a session.
			value = getValueForKey(column);
			// The presence column always renders "Present" with an empty icon, whatever
			// getValueForKey returned for it.
			if (column == 1) {
				icon = new TextLine(iconFont, "");
				line = new TextLine(tableFont, "Present");
			} else {
				// "true" and "false" come only from type "2" breaks. They render as a checked or
				// empty square icon in orange with the words " Taken" or " Not Taken". Any other
				// text is shown as it is with no icon.
				if (value.equals("true")) {
					icon = new TextLine(iconFont,
							context.getString(R.string.check_box_text));
					// orange
					icon.setColor(0xFFA500);
					line = new TextLine(tableFont, " Taken");
				} else if (value.equals("false")) {
					icon = new TextLine(iconFont,
							context.getString(R.string.fa_square_o));
					// orange
					icon.setColor(0xFFA500);
					line = new TextLine(tableFont, " Not Taken");
				} else {
					icon = new TextLine(iconFont, "");
					line = new TextLine(tableFont, value);
				}
			}

			// The icon and text are combined on one line at font size 7, placed at 0,0 within the
			// cell.
			CompositeTextLine cLine = new CompositeTextLine(0, 0);
			cLine.setFontSize(7f);
			cLine.addComponent(icon);
			cLine.addComponent(line);
			valueCellDetail.setCompositeTextLine(cLine);
			rowItems.add(valueCellDetail);

			/**
			 * If the current row has the max cells (depending on the page it is
			 * showing in), start a new row.
			 */
			if (rowItems.size() == numberOfColumnsPerRow) {
				temp.add(rowItems);
				rowItems = new ArrayList<CellDetail>();
			}
		}

		/**
		 * If last row is not full, add empty cells with the same formatting.
		 */
		if (rowItems.size() > 0) {
			// Calculate the number of cells to add for the last row.
			int emptyCellsToAdd = (numberOfColumnsPerRow - rowItems.size());
			// Step by 2 since each value column will have a key column.
			for (int i = 0; i < emptyCellsToAdd; i += 2) {
				// Key cell detail
				CellDetail keyCellDetail = new CellDetail();
				keyCellDetail.setText("");
				keyCellDetail.setColor(context.getResources().getColor(
						R.color.attendance_details_key_cell_bg));
				keyCellDetail.setFont(topBgFont);
				rowItems.add(keyCellDetail);

				// Value cell detail
				CellDetail valueCellDetail = new CellDetail();
				valueCellDetail.setText("");
				valueCellDetail.setColor(context.getResources().getColor(
						R.color.attendance_details_value_cell_bg));
				valueCellDetail.setFont(tableFont);
				rowItems.add(valueCellDetail);
			}
		}

		// When the columns fill the rows exactly, rowItems is empty here and no blank row is
		// added. An empty columnsToShow returns an empty list.
		if (rowItems.size() > 0) {
			temp.add(rowItems);
		}

		return temp;
	}

	/**
	 * Add a new punch
	 * @param time
	 * @param latitude
	 * @param longitude
	 * @param isPunchIn
	 * @param photoName
	 */
	public void addPunch(long time, double latitude, double longitude, boolean isPunchIn, String photoName) {
		// Builds the current punches from the break objects, lazy-loading them, then adds the new
		// one and re-sorts by time.
		List<Punch> punchList = getPunchList();
		Punch punch = new Punch();
		// Type 1 is an in punch and type 2 an out punch. convertPunchesToAttendance uses this to
		// decide starts and ends.
		punch.type = isPunchIn ? 1 : 2;
		punch.time = time;
		punch.latitude = latitude;
		punch.longitude = longitude;
		punch.photoPath = photoName;
		// capturedOnUtc records when the punch was entered. The time argument itself is stored as
		// given.
		punch.capturedOnUtc = DateConversion.getCurrentUtcDate();
		// A punch without a photo counts as already uploaded. Only punches with a photo name start
		// as not uploaded.
		punch.isPhotoUploaded = Utility.isEmpty(photoName);
		// Marked as downloaded, since the photo, if any, was taken on this device.
		punch.isPhotoDownloaded = true;

		punchList.add(punch);

		Collections.sort(punchList, new PunchListSort());

		// Remaps every punch onto shift, breaks and extra break in memory. Nothing is written to
		// the database until save is called.
		convertPunchesToAttendance(punchList);

	}

	/**
	 * Update an existing punch
	 * @param name
	 * @param latitude
	 * @param longitude
	 * @param time
	 */
	public void updatePunch(String name, double latitude, double longitude, long time) {

		// Updates both the flat field and the matching break object, which must already be held in
		// memory. Only time and location change; photo fields keep their values.
		if (name.equalsIgnoreCase("ShiftStart")) {
			shiftStart = time;
			shiftTime.setStartTime(time);
			shiftTime.setStartTimeLatitudeEx(latitude);
			shiftTime.setStartTimeLongitudeEx(longitude);

		} else if (name.equalsIgnoreCase("Break1Start")) {
			break1Start = time;
			breakOne.setStartTime(time);
			breakOne.setStartTimeLatitudeEx(latitude);
			breakOne.setStartTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("Break1End")) {
			break1End = time;
			breakOne.setEndTime(time);
			breakOne.setEndTimeLatitudeEx(latitude);
			breakOne.setEndTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("Break2Start")) {
			break2Start = time;
			breakTwo.setStartTime(time);
			breakTwo.setStartTimeLatitudeEx(latitude);
			breakTwo.setStartTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("Break2End")) {
			break2End = time;
			breakTwo.setEndTime(time);
			breakTwo.setEndTimeLatitudeEx(latitude);
			breakTwo.setEndTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("Break3Start")) {
			break3Start = time;
			breakThree.setStartTime(time);
			breakThree.setStartTimeLatitudeEx(latitude);
			breakThree.setStartTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("Break3End")) {
			break3End = time;
			breakThree.setEndTime(time);
			breakThree.setEndTimeLatitudeEx(latitude);
			breakThree.setEndTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("Break4Start")) {
			break4Start = time;
			breakFour.setStartTime(time);
			breakFour.setStartTimeLatitudeEx(latitude);
			breakFour.setStartTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("Break4End")) {
			break4End = time;
			breakFour.setEndTime(time);
			breakFour.setEndTimeLatitudeEx(latitude);
			breakFour.setEndTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("Break5Start")) {
			break5Start = time;
			breakFive.setStartTime(time);
			breakFive.setStartTimeLatitudeEx(latitude);
			breakFive.setStartTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("Break5End")) {
			break5End = time;
			breakFive.setEndTime(time);
			breakFive.setEndTimeLatitudeEx(latitude);
			breakFive.setEndTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("ExtraBreakStart")) {
			extraBreakStart = time;
			additionalBreak.setStartTime(time);
			additionalBreak.setStartTimeLatitudeEx(latitude);
			additionalBreak.setStartTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("ExtraBreakEnd")) {
			extraBreakEnd = time;
			additionalBreak.setEndTime(time);
			additionalBreak.setEndTimeLatitudeEx(latitude);
			additionalBreak.setEndTimeLongitudeEx(longitude);
		} else if (name.equalsIgnoreCase("ShiftEnd")) {
			shiftEnd = time;
			shiftTime.setEndTime(time);
			shiftTime.setEndTimeLatitudeEx(latitude);
			shiftTime.setEndTimeLongitudeEx(longitude);
		}
	}

	/**
	 * Delete an existing punch
	 * @param name
	 */
	public void deletePunch(String name) {

		if (name.equalsIgnoreCase("ShiftStart")) {
			shiftStart = null;
			shiftTime.resetStart();


		} else if (name.equalsIgnoreCase("Break1Start")) {
			break1Start = null;
			breakOne.resetStart();
		} else if (name.equalsIgnoreCase("Break1End")) {
			break1End = null;
			breakOne.resetEnd();
		} else if (name.equalsIgnoreCase("Break2Start")) {
			break2Start = null;
			breakTwo.resetStart();	
		} else if (name.equalsIgnoreCase("Break2End")) {
			break2End = null;
			breakTwo.resetEnd();	
		} else if (name.equalsIgnoreCase("Break3Start")) {
			break3Start = null;
			breakThree.resetStart();	
		} else if (name.equalsIgnoreCase("Break3End")) {
			break3End = null;
			breakThree.resetEnd();	
		} else if (name.equalsIgnoreCase("Break4Start")) {
			break4Start = null;
			breakFour.resetStart();	
		} else if (name.equalsIgnoreCase("Break4End")) {
			break4End = null;
			breakFour.resetEnd();	
		} else if (name.equalsIgnoreCase("Break5Start")) {
			break5Start = null;
			breakFive.resetStart();	
		} else if (name.equalsIgnoreCase("Break5End")) {
			break5End = null;
			breakFive.resetEnd();	
		} else if (name.equalsIgnoreCase("ExtraBreakStart")) {
			extraBreakStart = null;
			additionalBreak.resetStart();	
		} else if (name.equalsIgnoreCase("ExtraBreakEnd")) {
			extraBreakEnd = null;
			additionalBreak.resetEnd();	
		} else if (name.equalsIgnoreCase("ShiftEnd")) {
			shiftEnd = null;
			shiftTime.resetEnd();	
		}

		// The relation getters return the cached objects because the keys are unchanged, so the
		// reset just made is seen and the deleted punch is missing from the list.
		List<Punch> punchList = getPunchList();

		Collections.sort(punchList, new PunchListSort());

		// Remapping lets the remaining punches move to other slots. Example: with break 1 of type
		// "4", deleting Break1End from in 8:00, out 12:00, in 12:30, out 17:00 leaves in 8:00, out
		// 12:00, out 17:00. Break 1 then gets start 12:00 with no end, and 17:00 becomes shift
		// end.
		convertPunchesToAttendance(punchList);
	}

	/**
	 * Copy the punch details into the start or the end of the given break.
	 */
	private void setBreakDetails(AttendanceBreak breakObj, Punch punch, boolean isStartTime) {

		// Start time
		if (isStartTime) {
			// Copies time, location, capture time and all photo fields from the punch onto one
			// side of the break, so they travel together when punches move between slots.
			breakObj.setStartTime(punch.time);
			breakObj.setStartTimeLatitudeEx(punch.latitude);
			breakObj.setStartTimeLongitudeEx(punch.longitude);
			breakObj.setStartTimeCapturedOnUtc(punch.capturedOnUtc);
			breakObj.setStartTimePhotoToken(punch.photoToken);
			breakObj.setStartTimePhotoPath(punch.photoPath);
			breakObj.setStartTimePhotoSynced(punch.isPhotoUploaded);
			breakObj.setStartTimePhotoDownloaded(punch.isPhotoDownloaded);



			// End time
		} else {

			breakObj.setEndTime(punch.time);
			breakObj.setEndTimeLatitudeEx(punch.latitude);
			breakObj.setEndTimeLongitudeEx(punch.longitude);
			breakObj.setEndTimeCapturedOnUtc(punch.capturedOnUtc);
			breakObj.setEndTimePhotoToken(punch.photoToken);
			breakObj.setEndTimePhotoPath(punch.photoPath);
			breakObj.setEndTimePhotoSynced(punch.isPhotoUploaded);
			breakObj.setEndTimePhotoDownloaded(punch.isPhotoDownloaded);

		}

		// Only a break with no sync stamp, or a stamp of 0, gets the current time. An existing
		// stamp is left as it is.
		if (breakObj.getLastSyncedOn() == null || breakObj.getLastSyncedOn() == 0) {
			breakObj.setLastSyncedOn(DateConversion.getCurrentDate());
		}
	}

	/**
	 * Convert all the punches in the list to the shift, break and extra break punches of this attendance object
	 * @param punchList
	 */
	public void convertPunchesToAttendance(List<Punch> punchList) {

		// Used only once every type "4" break has been handled. It is true while the extra break
		// is expecting an in punch.
		boolean inPunch;

		// clear(false) resets the shift, the extra break and the type "4" breaks in memory before
		// mapping. An empty list leaves them cleared and returns.
		clear(false);

		if (punchList.size() == 0) {
			return;
		}

		// A break with any other type setting takes no punches here, and the next one in the
		// else-if chain is used instead.
		boolean shouldMapBreak1 = AttendanceSettingValuesHelper.getBreak1TypeSettingValue().equalsIgnoreCase("4");
		boolean shouldMapBreak2 = AttendanceSettingValuesHelper.getBreak2TypeSettingValue().equalsIgnoreCase("4");
		boolean shouldMapBreak3 = AttendanceSettingValuesHelper.getBreak3TypeSettingValue().equalsIgnoreCase("4");
		boolean shouldMapBreak4 = AttendanceSettingValuesHelper.getBreak4TypeSettingValue().equalsIgnoreCase("4");
		boolean shouldMapBreak5 = AttendanceSettingValuesHelper.getBreak5TypeSettingValue().equalsIgnoreCase("4");

		// A leading in punch becomes shift start and is removed. A leading out punch stays in the
		// list and goes through the loop with no shift start.
		Punch firstPunch = punchList.get(0);
		if (firstPunch.type == 1) {
			shiftStart = firstPunch.time;
			if(shiftTime == null) {
				shiftTime = AttendanceBreak.newInstance("");
			}

			setBreakDetails(shiftTime, firstPunch, true);
			punchList.remove(0);
		}

		inPunch = true;

		// Example with only break 1 of type "4": in 8:00 becomes shift start. Out 12:00 is
		// followed by an in, so it becomes break 1 start with the flag still set. In 12:30 becomes
		// break 1 end and the flag is cleared. Out 17:00 reaches the extra branch and, being last,
		// becomes shift end.
		while (punchList.size() > 0) {
			Punch currentPunch = punchList.remove(0);

			if (shouldMapBreak1) {
				// checks if this punch is a Break 1 end punch
				if (currentPunch.type == 1) {
					break1End = currentPunch.time;
					if(breakOne == null) {
						breakOne = AttendanceBreak.newInstance(AttendanceSettingValuesHelper
								.getBreak1NameSettingValue());
					}
					setBreakDetails(breakOne, currentPunch, false);
					shouldMapBreak1 = false;
				} else {
					// check if current punch is the last punch and if so map it
					// to shiftEnd
					if (punchList.isEmpty()) {
						shiftEnd = currentPunch.time;
						if(shiftTime == null) {
							shiftTime = AttendanceBreak.newInstance("");
						}

						setBreakDetails(shiftTime, currentPunch, false);
					} else {
						// current punch is breakOneStart
						break1Start = currentPunch.time;
						if (breakOne == null) {
							breakOne = AttendanceBreak
									.newInstance(AttendanceSettingValuesHelper
											.getBreak1NameSettingValue());
						}
						setBreakDetails(breakOne, currentPunch, true);

						// check if next punch is an inPunch so that we can add
						// an out break 1 punch for it
						if (punchList.get(0).type == 1) {

							shouldMapBreak1 = true;
						} else {
							// if the next punch isn't an inPunch, there is no
							// out break punch available for this in break punch
							shouldMapBreak1 = false;
						}
					}
				}
			} else if (shouldMapBreak2) {

				// checks if this punch is a Break 2 end punch
				if (currentPunch.type == 1) {
					break2End = currentPunch.time;
					if(breakTwo == null) {
						breakTwo = AttendanceBreak.newInstance(AttendanceSettingValuesHelper
								.getBreak2NameSettingValue());
					}

					setBreakDetails(breakTwo, currentPunch, false);
					shouldMapBreak2 = false;

				} else {
					// check if current punch is the last punch and if so map it
					// to shiftEnd
					if (punchList.isEmpty()) {
						shiftEnd = currentPunch.time;
						if(shiftTime == null) {
							shiftTime = AttendanceBreak.newInstance("");
						}

						setBreakDetails(shiftTime, currentPunch, false);
					} else {
						// current punch is breakTwoStart
						break2Start = currentPunch.time;
						if(breakTwo == null) {
							breakTwo = AttendanceBreak.newInstance(AttendanceSettingValuesHelper
									.getBreak2NameSettingValue());
						}


						setBreakDetails(breakTwo, currentPunch, true);

						// check if next punch is an inPunch so that we can add
						// an out break 2 punch for it
						if (punchList.get(0).type == 1) {
							shouldMapBreak2 = true;
						} else {
							// if the next punch isn't an inPunch, there is no
							// out break punch available for this in break punch
							shouldMapBreak2 = false;
						}
					}

				}
			} else if (shouldMapBreak3) {
				// checks if this punch is a Break 3 end punch
				if (currentPunch.type == 1) {
					break3End = currentPunch.time;

					if(breakThree == null) {
						breakThree = AttendanceBreak.newInstance(AttendanceSettingValuesHelper
								.getBreak3NameSettingValue());
					}

					setBreakDetails(breakThree, currentPunch, false);
					shouldMapBreak3 = false;
				} else {
					// check if current punch is the last punch and if so map it
					// to shiftEnd
					if (punchList.isEmpty()) {
						shiftEnd = currentPunch.time;
						if(shiftTime == null) {
							shiftTime = AttendanceBreak.newInstance("");
						}

						setBreakDetails(shiftTime, currentPunch, false);

					} else {
						// current punch is breakThreeStart
						break3Start = currentPunch.time;

						if(breakThree == null) {
							breakThree = AttendanceBreak.newInstance(AttendanceSettingValuesHelper
									.getBreak3NameSettingValue());
						}


						setBreakDetails(breakThree, currentPunch, true);

						// check if next punch is an inPunch so that we can add
						// an out break 3 punch for it
						if (punchList.get(0).type == 1) {

							shouldMapBreak3 = true;
						} else {
							// if the next punch isn't an inPunch, there is no
							// out break punch available for this in break punch
							shouldMapBreak3 = false;
						}
					}

				}
			} else if (shouldMapBreak4) {
				// checks if this punch is a Break 4 end punch
				if (currentPunch.type == 1) {
					break4End = currentPunch.time;

					if(breakFour == null) {
						breakFour = AttendanceBreak.newInstance(AttendanceSettingValuesHelper
								.getBreak4NameSettingValue());
					}

					setBreakDetails(breakFour, currentPunch, false);
					shouldMapBreak4 = false;
				} else {
					// check if current punch is the last punch and if so map it
					// to shiftEnd
					if (punchList.isEmpty()) {
						shiftEnd = currentPunch.time;
						if(shiftTime == null) {
							shiftTime = AttendanceBreak.newInstance("");
						}

						setBreakDetails(shiftTime, currentPunch, false);
					} else {
						// current punch is breakFourStart
						break4Start = currentPunch.time;

						if(breakFour == null) {
							breakFour = AttendanceBreak.newInstance(AttendanceSettingValuesHelper
									.getBreak4NameSettingValue());
						}

						setBreakDetails(breakFour, currentPunch, true);

						// check if next punch is an inPunch so that we can add
						// an out break 4 punch for it
						if (punchList.get(0).type == 1) {

							shouldMapBreak4 = true;
						} else {
							// if the next punch isn't an inPunch, there is no
							// out break punch available for this in break punch
							shouldMapBreak4 = false;
						}

					}
				}
			} else if (shouldMapBreak5) {
				// checks if this punch is a Break 5 end punch
				if (currentPunch.type == 1) {
					break5End = currentPunch.time;

					if(breakFive == null) {
						breakFive = AttendanceBreak.newInstance(AttendanceSettingValuesHelper
								.getBreak5NameSettingValue());
					}

					setBreakDetails(breakFive, currentPunch, false);
					shouldMapBreak5 = false;
				} else {
					// check if current punch is the last punch and if so map it
					// to shiftEnd
					if (punchList.isEmpty()) {
						shiftEnd = currentPunch.time;
						if(shiftTime == null) {
							shiftTime = AttendanceBreak.newInstance("");
						}

						setBreakDetails(shiftTime, currentPunch, false);
					} else {
						// current punch is breakFiveStart
						break5Start = currentPunch.time;

						if(breakFive == null) {
							breakFive = AttendanceBreak.newInstance(AttendanceSettingValuesHelper
									.getBreak5NameSettingValue());
						}

						setBreakDetails(breakFive, currentPunch, true);

						// check if next punch is an inPunch so that we can add
						// an out break 5 punch for it
						if (punchList.get(0).type == 1) {

							shouldMapBreak5 = true;
						} else {
							// if the next punch isn't an inPunch, there is no
							// out break punch available for this in break punch
							shouldMapBreak5 = false;
						}
					}
				}
			} else {
				// Reached once no numbered break flag is set, so every punch left goes to the
				// single extra break or to shift end.
				if (inPunch) {
					if (currentPunch.type == 1) {
						// current punch is extraBreakEnd
						extraBreakEnd = currentPunch.time;
						if(additionalBreak == null) {
							additionalBreak = AttendanceBreak.newInstance("EXTRA BREAK");
						}
						setBreakDetails(additionalBreak, currentPunch, false);

						// After an extra break end, the next out punch restarts the extra break
						// and overwrites the earlier pair. Only the latest extra break is kept.
						inPunch = false;

					} else {
						// check if current punch is the last punch and if so
						// map it to shiftEnd
						if (punchList.isEmpty()) {
							shiftEnd = currentPunch.time;
							if(shiftTime == null) {
								shiftTime = AttendanceBreak.newInstance("");
							}

							setBreakDetails(shiftTime, currentPunch, false);
						} else {
							// current punch is extraBreakStart
							extraBreakStart = currentPunch.time;
							if(additionalBreak == null) {
								additionalBreak = AttendanceBreak.newInstance("EXTRA BREAK");
							}

							setBreakDetails(additionalBreak, currentPunch, true);

							// check if next punch is an inPunch so that we can
							// add an out extra break punch for it
							if (punchList.get(0).type == 1) {

								// The extra break stays open for an end only when an in punch
								// follows next.
								inPunch = true;
							} else {
								inPunch = false;
							}
						}
					}

				} else {
					// previous punch was not followed by an in punch
					// check if current punch is out break punch
					if (currentPunch.type == 2) {
						// check if current punch is the last punch and if so
						// then map it to shiftEnd to allow user to correct
						// breakin
						if (punchList.isEmpty()) {
							shiftEnd = currentPunch.time;
							if(shiftTime == null) {
								shiftTime = AttendanceBreak.newInstance("");
							}

							setBreakDetails(shiftTime, currentPunch, false);
						} else {
							// current punch is extraBreakStart
							extraBreakStart = currentPunch.time;
							if(additionalBreak == null) {
								additionalBreak = AttendanceBreak.newInstance("EXTRA BREAK");
							}
							setBreakDetails(additionalBreak,
									currentPunch, true);
							additionalBreak.resetEnd();

							// reset the extra break end and shift end since
							// more punches follow
							extraBreakEnd = null;
							shiftEnd = null;
							if(shiftTime != null) {
								shiftTime.resetEnd();
							}

							// check if next punch is an inPunch so that we can
							// add an out extra break punch for it
							if (punchList.get(0).type == 1) {

								inPunch = true;
							} else {
								inPunch = false;
							}
						}

					} else {
						// previous punch was out punch and current punch is an
						// inPunch. so extrabreak didn't end but more are
						// punches are added. In this case end extra
						// break in the extra break for current punch and then
						// assign them to shift 
						extraBreakStart = shiftEnd;
						shiftEnd = null;

						if(additionalBreak == null) {
							additionalBreak = AttendanceBreak.newInstance("EXTRA BREAK");
						}

						if(shiftTime != null) {
							additionalBreak.setStartTime(shiftTime.getEndTime());
							additionalBreak.setStartTimeLatitudeEx(shiftTime.getEndTimeLatitude());
							additionalBreak.setStartTimeLongitudeEx(shiftTime.getEndTimeLongitude());
							additionalBreak.setStartTimeCapturedOnUtc(shiftTime.getEndTimeCapturedOnUtc());

							// The copied start gets a sync stamp only when the break has none,
							// which matches setBreakDetails.
							if (additionalBreak.getLastSyncedOn() == null || additionalBreak.getLastSyncedOn() == 0) {
								additionalBreak.setLastSyncedOn(DateConversion.getCurrentDate());
							}
						}

						if(shiftTime != null) {
							shiftTime.resetEnd();
						}

						extraBreakEnd = currentPunch.time;

						setBreakDetails(additionalBreak, currentPunch,
								false);

						inPunch = false;
					}

				}
			}

			// The loop also stops here once the list is empty. A caller's list is always empty
			// after this method unless it returned early.
			if (punchList.isEmpty()) {
				break;
			}
		}
	}

	/**
	 * Return a sorted list of the punches associated with this object
	 * @return
	 */
	public List<Punch> getPunchList() {
		// Lazy-loads every related break before building the list, so it needs a bound session.
		return getPunchList(true);
	}

	/**
	 * Return a sorted list of the punches associated with this object
	 * @param lazyLoadEntities load the related breaks from the database first
	 * @return
	 */
	public List<Punch> getPunchList(boolean lazyLoadEntities) {
		// Builds a fresh list each call, so callers may change or empty it without touching the
		// breaks. With lazyLoadEntities false it reads only the objects already in memory.
		List<Punch> punchList = new ArrayList<Attendance.Punch>();

		// Despite its name, typeShift holds the break 1 type setting. The shift itself is always
		// included.
		String typeShift = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
		String typeBreak2 = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
		String typeBreak3 = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
		String typeBreak4 = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
		String typeBreak5 = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();

		if(lazyLoadEntities) {
			getShiftTime();
		}

		// Add shift start
		if (shiftTime != null && shiftTime.getStartTime() != null && shiftTime.getStartTime() > 0) {
			Punch punch = new Punch();
			punch.time = shiftTime.getStartTime();
			// Shift start is an in punch and shift end an out punch, while a break start is an out
			// punch and a break end an in punch. This is the pattern that
			// convertPunchesToAttendance expects.
			punch.type = 1;

			punch.latitude = shiftTime.getStartTimeLatitude();
			punch.longitude = shiftTime.getStartTimeLongitude();
			punch.photoToken = shiftTime.getStartTimePhotoToken();
			punch.photoPath = shiftTime.getStartTimePhotoPath();
			punch.capturedOnUtc = shiftTime.getStartTimeCapturedOnUtc();
			punch.isPhotoUploaded = shiftTime.isStartTimePhotoSynced();
			punch.isPhotoDownloaded = shiftTime.isStartTimePhotoDownloaded();

			punch.name = "ShiftStart";
			punchList.add(punch);
		}

		// Add Break 1 start and end
		if(lazyLoadEntities) {
			getBreakOne();
		}

		// Numbered breaks whose type setting is not "4" contribute no punches, matching which
		// breaks convertPunchesToAttendance fills.
		if (breakOne != null && typeShift.equalsIgnoreCase("4")) {
			if (breakOne.getStartTime() != null && breakOne.getStartTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakOne.getStartTime();
				punch.latitude = breakOne.getStartTimeLatitude();
				punch.longitude = breakOne.getStartTimeLongitude();
				punch.photoToken = breakOne.getStartTimePhotoToken();
				punch.photoPath = breakOne.getStartTimePhotoPath();
				punch.capturedOnUtc = breakOne.getStartTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakOne.isStartTimePhotoSynced();
				punch.isPhotoDownloaded = breakOne.isStartTimePhotoDownloaded();
				punch.type = 2;
				punch.name = "Break1Start";
				punchList.add(punch);
			}

			if (breakOne.getEndTime() != null && breakOne.getEndTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakOne.getEndTime();
				punch.latitude = breakOne.getEndTimeLatitude();
				punch.longitude = breakOne.getEndTimeLongitude();
				punch.photoToken = breakOne.getEndTimePhotoToken();
				punch.photoPath = breakOne.getEndTimePhotoPath();
				punch.capturedOnUtc = breakOne.getEndTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakOne.isEndTimePhotoSynced();
				punch.isPhotoDownloaded = breakOne.isEndTimePhotoDownloaded();
				punch.type = 1;
				punch.name = "Break1End";
				punchList.add(punch);
			}
		}

		// Add Break 2 start and end
		if(lazyLoadEntities) {
			getBreakTwo();
		}

		if (breakTwo != null && typeBreak2.equalsIgnoreCase("4")) {
			if (breakTwo.getStartTime() != null && breakTwo.getStartTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakTwo.getStartTime();
				punch.latitude = breakTwo.getStartTimeLatitude();
				punch.longitude = breakTwo.getStartTimeLongitude();
				punch.photoToken = breakTwo.getStartTimePhotoToken();
				punch.photoPath = breakTwo.getStartTimePhotoPath();
				punch.capturedOnUtc = breakTwo.getStartTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakTwo.isStartTimePhotoSynced();
				punch.isPhotoDownloaded = breakTwo.isStartTimePhotoDownloaded();
				punch.type = 2;
				punch.name = "Break2Start";
				punchList.add(punch);
			}

			if (breakTwo.getEndTime() != null && breakTwo.getEndTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakTwo.getEndTime();
				punch.latitude = breakTwo.getEndTimeLatitude();
				punch.longitude = breakTwo.getEndTimeLongitude();
				punch.photoToken = breakTwo.getEndTimePhotoToken();
				punch.photoPath = breakTwo.getEndTimePhotoPath();
				punch.capturedOnUtc = breakTwo.getEndTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakTwo.isEndTimePhotoSynced();
				punch.isPhotoDownloaded = breakTwo.isEndTimePhotoDownloaded();
				punch.type = 1;
				punch.name = "Break2End";
				punchList.add(punch);
			}
		}

		// Add Break 3 start and end
		if(lazyLoadEntities) {
			getBreakThree();
		}

		if (breakThree != null && typeBreak3.equalsIgnoreCase("4")) {
			if (breakThree.getStartTime() != null && breakThree.getStartTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakThree.getStartTime();
				punch.latitude = breakThree.getStartTimeLatitude();
				punch.longitude = breakThree.getStartTimeLongitude();
				punch.photoToken = breakThree.getStartTimePhotoToken();
				punch.photoPath = breakThree.getStartTimePhotoPath();
				punch.capturedOnUtc = breakThree.getStartTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakThree.isStartTimePhotoSynced();
				punch.isPhotoDownloaded = breakThree.isStartTimePhotoDownloaded();
				punch.type = 2;
				punch.name = "Break3Start";
				punchList.add(punch);
			}

			if (breakThree.getEndTime() != null && breakThree.getEndTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakThree.getEndTime();
				punch.latitude = breakThree.getEndTimeLatitude();
				punch.longitude = breakThree.getEndTimeLongitude();
				punch.photoToken = breakThree.getEndTimePhotoToken();
				punch.photoPath = breakThree.getEndTimePhotoPath();
				punch.capturedOnUtc = breakThree.getEndTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakThree.isEndTimePhotoSynced();
				punch.isPhotoDownloaded = breakThree.isEndTimePhotoDownloaded();
				punch.type = 1;
				punch.name = "Break3End";
				punchList.add(punch);
			}
		}

		// Add Break 4 start and end
		if(lazyLoadEntities) {
			getBreakFour();
		}

		if (breakFour != null && typeBreak4.equalsIgnoreCase("4")) {
			if (breakFour.getStartTime() != null && breakFour.getStartTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakFour.getStartTime();
				punch.latitude = breakFour.getStartTimeLatitude();
				punch.longitude = breakFour.getStartTimeLongitude();

				punch.photoToken = breakFour.getStartTimePhotoToken();
				punch.photoPath = breakFour.getStartTimePhotoPath();
				punch.capturedOnUtc = breakFour.getStartTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakFour.isStartTimePhotoSynced();
				punch.isPhotoDownloaded = breakFour.isStartTimePhotoDownloaded();

				punch.type = 2;
				punch.name = "Break4Start";
				punchList.add(punch);
			}

			if (breakFour.getEndTime() != null && breakFour.getEndTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakFour.getEndTime();
				punch.latitude = breakFour.getEndTimeLatitude();
				punch.longitude = breakFour.getEndTimeLongitude();

				punch.photoToken = breakFour.getEndTimePhotoToken();
				punch.photoPath = breakFour.getEndTimePhotoPath();
				punch.capturedOnUtc = breakFour.getEndTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakFour.isEndTimePhotoSynced();
				punch.isPhotoDownloaded = breakFour.isEndTimePhotoDownloaded();

				punch.type = 1;
				punch.name = "Break4End";
				punchList.add(punch);
			}
		}

		// Add Break 5 start and end
		if(lazyLoadEntities) {
			getBreakFive();
		}

		if (breakFive != null && typeBreak5.equalsIgnoreCase("4")) {
			if (breakFive.getStartTime() != null && breakFive.getStartTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakFive.getStartTime();
				punch.latitude = breakFive.getStartTimeLatitude();
				punch.longitude = breakFive.getStartTimeLongitude();
				punch.photoToken = breakFive.getStartTimePhotoToken();
				punch.photoPath = breakFive.getStartTimePhotoPath();
				punch.capturedOnUtc = breakFive.getStartTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakFive.isStartTimePhotoSynced();
				punch.isPhotoDownloaded = breakFive.isStartTimePhotoDownloaded();

				punch.type = 2;
				punch.name = "Break5Start";
				punchList.add(punch);
			}

			if (breakFive.getEndTime() != null && breakFive.getEndTime() > 0) {
				Punch punch = new Punch();
				punch.time = breakFive.getEndTime();
				punch.latitude = breakFive.getEndTimeLatitude();
				punch.longitude = breakFive.getEndTimeLongitude();
				punch.photoToken = breakFive.getEndTimePhotoToken();
				punch.photoPath = breakFive.getEndTimePhotoPath();
				punch.capturedOnUtc = breakFive.getEndTimeCapturedOnUtc();
				punch.isPhotoUploaded = breakFive.isEndTimePhotoSynced();
				punch.isPhotoDownloaded = breakFive.isEndTimePhotoDownloaded();

				punch.type = 1;
				punch.name = "Break5End";
				punchList.add(punch);
			}
		}

		// Add Extra break start and end
		if(lazyLoadEntities) {
			getAdditionalBreak();
		}

		// The extra break has no type setting and is always included when present.
		if (additionalBreak != null) {
			if (additionalBreak.getStartTime() != null && additionalBreak.getStartTime() > 0) {
				Punch punch = new Punch();
				punch.time = additionalBreak.getStartTime();
				punch.latitude = additionalBreak.getStartTimeLatitude();
				punch.longitude = additionalBreak.getStartTimeLongitude();

				punch.photoToken = additionalBreak.getStartTimePhotoToken();
				punch.photoPath = additionalBreak.getStartTimePhotoPath();
				punch.capturedOnUtc = additionalBreak.getStartTimeCapturedOnUtc();
				punch.isPhotoUploaded = additionalBreak.isStartTimePhotoSynced();
				punch.isPhotoDownloaded = additionalBreak.isStartTimePhotoDownloaded();

				punch.type = 2;
				punch.name = "ExtraBreakStart";
				punchList.add(punch);
			}

			if (additionalBreak.getEndTime() != null && additionalBreak.getEndTime() > 0) {
				Punch punch = new Punch();
				punch.time = additionalBreak.getEndTime();
				punch.latitude = additionalBreak.getEndTimeLatitude();
				punch.longitude = additionalBreak.getEndTimeLongitude();
				punch.photoToken = additionalBreak.getEndTimePhotoToken();
				punch.photoPath = additionalBreak.getEndTimePhotoPath();
				punch.capturedOnUtc = additionalBreak.getEndTimeCapturedOnUtc();
				punch.isPhotoUploaded = additionalBreak.isEndTimePhotoSynced();
				punch.isPhotoDownloaded = additionalBreak.isEndTimePhotoDownloaded();
				punch.type = 1;
				punch.name = "ExtraBreakEnd";
				punchList.add(punch);
			}
		}

		// Add shift end
		if (shiftTime != null && shiftTime.getEndTime() != null && shiftTime.getEndTime() > 0) {
			Punch punch = new Punch();
			punch.time = shiftTime.getEndTime();
			punch.latitude = shiftTime.getEndTimeLatitude();
			punch.longitude = shiftTime.getEndTimeLongitude();
			punch.photoToken = shiftTime.getEndTimePhotoToken();
			punch.photoPath = shiftTime.getEndTimePhotoPath();
			punch.capturedOnUtc = shiftTime.getEndTimeCapturedOnUtc();
			punch.isPhotoUploaded = shiftTime.isEndTimePhotoSynced();
			punch.isPhotoDownloaded = shiftTime.isEndTimePhotoDownloaded();

			punch.type = 2;
			punch.name = "ShiftEnd";
			punchList.add(punch);
		}		

		// Collections.sort is stable, so punches with equal times keep the insertion order: shift
		// start, breaks 1 to 5, extra break, shift end.
		Collections.sort(punchList, new PunchListSort());

		return punchList;
	}

	/**
	 * Reset the punch times in this object
	 */
	private void clear(boolean isFromWS) {

		// Shift and extra break times are always cleared. With isFromWS, every numbered break is
		// cleared and relabelled from settings. Otherwise only breaks whose type setting is "4"
		// are cleared, so other breaks keep their values. Only times, taken flags and labels are
		// reset; break ids and links stay.
		shiftStart = null;
		shiftEnd = null;

		if(shiftTime != null) {
			shiftTime.resetStart();
			shiftTime.resetEnd();
		}

		String typeShift = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
		if (isFromWS || typeShift.equalsIgnoreCase("4")) {
			break1Start = null;
			break1End = null;
			break1Label = AttendanceSettingValuesHelper.getBreak1NameSettingValue();

			if(breakOne != null) {
				breakOne.resetStart();
				breakOne.resetEnd();
				breakOne.setTaken(false);
			}
		}

		String typeBreak2 = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
		if (isFromWS || typeBreak2.equalsIgnoreCase("4")) {
			break2Start = null;
			break2End = null;
			break2Label = AttendanceSettingValuesHelper.getBreak2NameSettingValue();

			if(breakTwo != null) {
				breakTwo.resetStart();
				breakTwo.resetEnd();
				breakTwo.setTaken(false);
			}
		}

		String typeBreak3 = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
		if (isFromWS || typeBreak3.equalsIgnoreCase("4")) {
			break3Start = null;
			break3End = null;
			break3Label = AttendanceSettingValuesHelper.getBreak3NameSettingValue();

			if(breakThree != null) {
				breakThree.resetStart();
				breakThree.resetEnd();
				breakThree.setTaken(false);
			}
		}

		String typeBreak4 = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
		if (isFromWS || typeBreak4.equalsIgnoreCase("4")) {
			break4Start = null;
			break4End = null;
			break4Label = AttendanceSettingValuesHelper.getBreak4NameSettingValue();

			if(breakFour != null) {
				breakFour.resetStart();
				breakFour.resetEnd();
				breakFour.setTaken(false);
			}

		}

		String typeBreak5 = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
		if (isFromWS || typeBreak5.equalsIgnoreCase("4")) {
			break5Start = null;
			break5End = null;
			break5Label = AttendanceSettingValuesHelper.getBreak5NameSettingValue();

			if(breakFive != null) {
				breakFive.resetStart();
				breakFive.resetEnd();
				breakFive.setTaken(false);
			}
		}

		extraBreakStart = null;
		extraBreakEnd = null;
		// Only an empty label is replaced. A label set earlier is kept.
		if (Utility.isEmpty(extraBreakLabel)) {
			extraBreakLabel = "EXTRA BREAK";
		}

		if(additionalBreak != null) {
			additionalBreak.resetStart();
			additionalBreak.resetEnd();
		}
	}

	/**
	 * Get the attendance date based on the first available punch. If not found return argument date
	 * @param fallbackTime
	 * @return
	 */
	public long getAttendanceDate(long fallbackTime) {

		// Shift start
		if (shiftTime != null && shiftTime.getStartTime() > 0) {
			return shiftTime.getStartTime();
		}

		if (breakOne != null) {
			if (breakOne.getStartTime() > 0) {
				return breakOne.getStartTime();
			}
			if (breakOne.getEndTime() > 0) {
				return breakOne.getEndTime();
			}
		}

		if (breakTwo != null) {
			if (breakTwo.getStartTime() > 0) {
				return breakTwo.getStartTime();
			}
			if (breakTwo.getEndTime() > 0) {
				return breakTwo.getEndTime();
			}
		}

		if (breakThree != null) {
			if (breakThree.getStartTime() > 0) {
				return breakThree.getStartTime();
			}
			if (breakThree.getEndTime() > 0) {
				return breakThree.getEndTime();
			}
		}

		if (breakFour != null) {
			if (breakFour.getStartTime() > 0) {
				return breakFour.getStartTime();
			}
			if (breakFour.getEndTime() > 0) {
				return breakFour.getEndTime();
			}
		}

		if (breakFive != null) {
			if (breakFive.getStartTime() > 0) {
				return breakFive.getStartTime();
			}
			if (breakFive.getEndTime() > 0) {
				return breakFive.getEndTime();
			}
		}

		if (additionalBreak != null) {
			if (additionalBreak.getStartTime() > 0) {
				return additionalBreak.getStartTime();
			}
			if (additionalBreak.getEndTime() > 0) {
				return additionalBreak.getEndTime();
			}
		}

		// Shift end
		if (shiftTime != null && shiftTime.getEndTime() > 0) {
			return shiftTime.getEndTime();
		}

		// Reached only when none of the held objects has a positive time.
		return fallbackTime;
	}

	/**
	 * isEqual method is used to compare the current and given objects
	 * 
	 * @param attendance
	 * @return
	 */
	public boolean isEqual(Attendance attendance) {

		// Two null keys count as equal. One null and one set key count as different.
		if ((this.serverKey == null && attendance.getServerKey() != null)
				|| (this.serverKey != null && attendance.getServerKey() == null)) {
			return false;
		} else if (this.serverKey != null
				&& !this.serverKey.equals(attendance.getServerKey())) {
			return false;
		}

		// Each break pair is equal when both are null or when AttendanceBreak.isEqual says so. The
		// first mismatch returns false.
		if ((this.shiftTime == null && attendance.getShiftTime() != null)
				|| (this.shiftTime != null && attendance.getShiftTime() == null)) {
			return false;
		} else if (this.shiftTime != null
				&& !this.shiftTime.isEqual(attendance.getShiftTime())) {
			return false;
		}

		if ((this.breakOne == null && attendance.getBreakOne() != null)
				|| (this.breakOne != null && attendance.getBreakOne() == null)) {
			return false;
		} else if (this.breakOne != null
				&& !this.breakOne.isEqual(attendance.getBreakOne())) {
			return false;
		}

		if ((this.breakTwo == null && attendance.getBreakTwo() != null)
				|| (this.breakTwo != null && attendance.getBreakTwo() == null)) {
			return false;
		} else if (this.breakTwo != null
				&& !this.breakTwo.isEqual(attendance.getBreakTwo())) {
			return false;
		}

		if ((this.breakThree == null && attendance.getBreakThree() != null)
				|| (this.breakThree != null && attendance.getBreakThree() == null)) {
			return false;
		} else if (this.breakThree != null
				&& !this.breakThree.isEqual(attendance.getBreakThree())) {
			return false;
		}

		if ((this.breakFour == null && attendance.getBreakFour() != null)
				|| (this.breakFour != null && attendance.getBreakFour() == null)) {
			return false;
		} else if (this.breakFour != null
				&& !this.breakFour.isEqual(attendance.getBreakFour())) {
			return false;
		}

		if ((this.breakFive == null && attendance.getBreakFive() != null)
				|| (this.breakFive != null && attendance.getBreakFive() == null)) {
			return false;
		} else if (this.breakFive != null
				&& !this.breakFive.isEqual(attendance.getBreakFive())) {
			return false;
		}

		if ((this.additionalBreak == null && attendance.getAdditionalBreak() != null)
				|| (this.additionalBreak != null && attendance
				.getAdditionalBreak() == null)) {
			return false;
		} else if (this.additionalBreak != null
				&& !this.additionalBreak.isEqual(attendance
						.getAdditionalBreak())) {
			return false;
		}

		return true;
	}

	/**
	 * Check if there are more punches in the attendance object than there are in the current punch list
	 * @param attendance
	 * @return
	 */
	public boolean hasPendingPunches(Attendance attendance) {
		// The other attendance lazy-loads its breaks, while this one uses only its in-memory
		// objects. True only when the other side has more punches. Example: 4 remote and 3 local
		// give true. Equal counts give false even when the times differ.
		List<Punch> remotePunchList = attendance.getPunchList();
		List<Punch> localPunchList = getPunchList(false);
		return (remotePunchList.size() > localPunchList.size());
	}

	/**
	 * True only when the shift has a nonzero start and end and every break with type setting "4"
	 * has a nonzero start and end. Other breaks are ignored. It lazy-loads, so it needs a bound
	 * session.
	 */
	public boolean hasUsedAllBreaksRequiringPunches() {

		boolean isShiftTimeCaptured, isBreak1Captured, isBreak2Captured, isBreak3Captured, isBreak4Captured, isBreak5Captured;

		getShiftTime();
		// A missing shift object, or one missing either time, fails straight away before any break
		// is checked.
		isShiftTimeCaptured = shiftTime != null && shiftTime.getStartTime() != 0 && shiftTime.getEndTime() != 0;
		if(!isShiftTimeCaptured) {
			return false;
		}

		isBreak1Captured = true;
		isBreak2Captured = true;
		isBreak3Captured = true;
		isBreak4Captured = true;
		isBreak5Captured = true;

		String typeBreak1 = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
		if (typeBreak1.equalsIgnoreCase("4")) {
			getBreakOne();
			// Returns false at the first type "4" break that is missing or has a zero start or
			// end. Later breaks are not loaded.
			isBreak1Captured = breakOne != null && breakOne.getStartTime() != 0 && breakOne.getEndTime() != 0;

			if(!isBreak1Captured) {
				return false;
			}
		}

		String typeBreak2 = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
		if (typeBreak2.equalsIgnoreCase("4")) {
			getBreakTwo();
			isBreak2Captured = breakTwo != null && breakTwo.getStartTime() != 0 && breakTwo.getEndTime() != 0;

			if(!isBreak2Captured) {
				return false;
			}
		}

		String typeBreak3 = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
		if (typeBreak3.equalsIgnoreCase("4")) {
			getBreakThree();
			isBreak3Captured = breakThree != null && breakThree.getStartTime() != 0 && breakThree.getEndTime() != 0;

			if(!isBreak3Captured) {
				return false;
			}
		}

		String typeBreak4 = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
		if (typeBreak4.equalsIgnoreCase("4")) {
			getBreakFour();
			isBreak4Captured = breakFour != null && breakFour.getStartTime() != 0 && breakFour.getEndTime() != 0;

			if(!isBreak4Captured) {
				return false;
			}
		}

		String typeBreak5 = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
		if (typeBreak5.equalsIgnoreCase("4")) {
			getBreakFive();
			isBreak5Captured = breakFive != null && breakFive.getStartTime() != 0 && breakFive.getEndTime() != 0;

			if(!isBreak5Captured) {
				return false;
			}
		}

		// Reached only when every check above passed, so this is always true here.
		return isShiftTimeCaptured && isBreak1Captured && isBreak2Captured
				&& isBreak3Captured && isBreak4Captured && isBreak5Captured;
	}

	/**
	 * Defines a single punch in the total line which will be used for comparing and finding the next available section
	 */
	public static class Punch {
		/**
		 * 1 means an in punch and 2 an out punch, as assigned in addPunch and getPunchList.
		 */
		public int type;
		public Long time;
		public Double latitude, longitude;
		/**
		 * Set only by getPunchList. It holds the slot names that updatePunch and deletePunch
		 * accept, such as "ShiftStart" or "Break3End".
		 */
		public String name;
		public String photoPath;
		public Long capturedOnUtc;
		/**
		 * isPhotoUploaded and isPhotoDownloaded are copied to the photo sync and download fields
		 * by setBreakDetails.
		 */
		public boolean isPhotoUploaded, isPhotoDownloaded;
		public String photoToken;
	}

	/**
	 * Sorts Punches based on their time.
	 *
	 */
	public static class PunchListSort implements Comparator<Punch> {

		@Override
		public int compare(Punch punch1, Punch punch2) {

			// A punch with a null time sorts before one with a time.
			if (punch1.time == null) {
				return -1;
			}

			if (punch2.time == null) {
				return 1;
			}

			if (punch1.time == null && punch2.time == null) {
				return 0;
			}

			// A negative result puts punch1 first. Example: 09:00 against 09:30 differ by
			// -1,800,000 milliseconds, so 09:00 sorts first.
			return (int) (punch1.time - punch2.time);
		}
	}

}
