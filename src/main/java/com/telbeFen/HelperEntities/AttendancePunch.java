/*
 * Holds one in/out punch pair taken from an Attendance record, with its list position, the index
 * of the source attendance, an hour and minute difference, break details, and the location and
 * photo path captured at each punch. Every member is a plain getter or setter except the four
 * coordinate getters, which substitute 0.0 for a missing value; nothing here computes the
 * difference or checks that the out time follows the in time.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.Database.Attendance;

public class AttendancePunch {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAttendanceIndex() {
        return attendanceIndex;
    }

    public void setAttendanceIndex(int attendanceIndex) {
        this.attendanceIndex = attendanceIndex;
    }

    /**
     * Stored independently of position; neither setter changes the other.
     */
    private int attendanceIndex;

    public long getPunchInTime() {
        return punchInTime;
    }

    public void setPunchInTime(long punchInTime) {
        this.punchInTime = punchInTime;
    }

    public long getPunchOutTime() {
        return punchOutTime;
    }

    public void setPunchOutTime(long punchOutTime) {
        this.punchOutTime = punchOutTime;
    }

    public boolean isHasPunchInTime() {
        return hasPunchInTime;
    }

    public void setHasPunchInTime(boolean hasPunchInTime) {
        this.hasPunchInTime = hasPunchInTime;
    }

    public boolean isHasBreakTaken() {
        return hasBreakTaken;
    }

    public void setHasBreakTaken(boolean hasBreakTaken) {
        this.hasBreakTaken = hasBreakTaken;
    }

    /**
     * Both times are raw long values with no unit enforced here, and the difference fields are not
     * recalculated when they change.
     */
    private long punchInTime;
    private long punchOutTime;
    /**
     * Start at 0 and change only through their setters, so a caller that sets the punch times must
     * also store the difference itself.
     */
    private long totalDiffHours = 0;
    private long totalDiffMin = 0;

    public long getTotalDiffHours() {
        return totalDiffHours;
    }

    public void setTotalDiffHours(long totalDiffHours) {
        this.totalDiffHours = totalDiffHours;
    }

    public long getTotalDiffMin() {
        return totalDiffMin;
    }

    public void setTotalDiffMin(long totalDiffMin) {
        this.totalDiffMin = totalDiffMin;
    }

    public Attendance getAttendance() {
        return attendance;
    }

    public void setAttendance(Attendance attendance) {
        this.attendance = attendance;
    }

    public boolean isFirstEntry() {
        return isFirstEntry;
    }

    public void setFirstEntry(boolean firstEntry) {
        isFirstEntry = firstEntry;
    }

    public boolean isLastEntry() {
        return isLastEntry;
    }

    public void setLastEntry(boolean lastEntry) {
        isLastEntry = lastEntry;
    }

    private Attendance attendance;

    private boolean isFirstEntry;
    private boolean isLastEntry;
    /**
     * These flags are independent of the values they describe: setPunchInTime does not set
     * hasPunchInTime, and setBreakName does not set hasBreakTaken.
     */
    private boolean hasPunchInTime;
    private boolean hasBreakTaken;
    private String breakName;

    public String getBreakName() {
        return breakName;
    }

    public void setBreakName(String breakName) {
        this.breakName = breakName;
    }

    public String getInPunchName() {
        return inPunchName;
    }

    public void setInPunchName(String inPunchName) {
        this.inPunchName = inPunchName;
    }

    public String getOutPunchName() {
        return outPunchName;
    }

    public void setOutPunchName(String outPunchName) {
        this.outPunchName = outPunchName;
    }

    /**
     * A null latitude comes back as 0.0, so through this getter a missing location cannot be told
     * apart from a real coordinate of 0.0; the other three coordinate getters behave the same way.
     */
    public Double getInTimeLatitude() {
        return inTimeLatitude == null ? 0.0 : inTimeLatitude;
    }

    public void setInTimeLatitude(Double inTimeLatitude) {
        this.inTimeLatitude = inTimeLatitude;
    }

    public Double getInTimeLongitude() {
        return inTimeLongitude == null ? 0.0 : inTimeLongitude;
    }

    public void setInTimeLongitude(Double inTimeLongitude) {
        this.inTimeLongitude = inTimeLongitude;
    }

    public Double getOutTimeLatitude() {
        return outTimeLatitude == null ? 0.0 : outTimeLatitude;
    }

    public void setOutTimeLatitude(Double outTimeLatitude) {
        this.outTimeLatitude = outTimeLatitude;
    }

    public Double getOutTimeLongitude() {
        return outTimeLongitude == null ? 0.0 : outTimeLongitude;
    }

    public void setOutTimeLongitude(Double outTimeLongitude) {
        this.outTimeLongitude = outTimeLongitude;
    }

    public String getInTimePhotoPath() {
        return inTimePhotoPath;
    }

    public void setInTimePhotoPath(String inTimePhotoPath) {
        this.inTimePhotoPath = inTimePhotoPath;
    }

    public String getOutTimePhotoPath() {
        return outTimePhotoPath;
    }

    public void setOutTimePhotoPath(String outTimePhotoPath) {
        this.outTimePhotoPath = outTimePhotoPath;
    }

    private String inPunchName;
    private String outPunchName;

    /**
     * Boxed so that an unset coordinate is null internally even though the getters never return
     * null.
     */
    private Double inTimeLatitude;
    private Double inTimeLongitude;
    private Double outTimeLatitude;
    private Double outTimeLongitude;

    /**
     * Paths are kept exactly as given; nothing here checks that a file exists.
     */
    private String inTimePhotoPath;
    private String outTimePhotoPath;
}
