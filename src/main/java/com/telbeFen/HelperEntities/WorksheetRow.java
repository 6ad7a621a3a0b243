/*
 * Holds one row of an employee worksheet list: the employee, a date as a long, an attendance id,
 * the row's position, and flags for selection, header rows and weekly attendance. Every field is
 * plain state set and read by callers.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.Database.Employee;

public class WorksheetRow {

	private Employee employee;
	private long currentDate;
	private boolean isSelected;
	private long attendanceId;
	/**
	 * Defaults to 0, and nothing here updates it if the surrounding list is reordered.
	 */
	private int indexInList;
	private boolean isHeaderRow;
	/**
	 * Defaults to false, and the getter returns it unchanged.
	 */
	private boolean isWeeklyAttendance;

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public long getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(long currentDate) {
		this.currentDate = currentDate;
	}

	public long getAttendanceId() {
		return attendanceId;
	}

	public void setAttendanceId(long attendanceId) {
		this.attendanceId = attendanceId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getIndexInList() {
		return indexInList;
	}

	public void setIndexInList(int indexInList) {
		this.indexInList = indexInList;
	}

	public boolean isHeaderRow() {
		return isHeaderRow;
	}

	public void setHeaderRow(boolean isHeaderRow) {
		this.isHeaderRow = isHeaderRow;
	}

	public boolean isWeeklyAttendance() {
		return this.isWeeklyAttendance;
	}

	public void setWeeklyAttendance(boolean isWeeklyAttendance) {
		this.isWeeklyAttendance = isWeeklyAttendance;
	}
}
