/*
 * Carries one punch's details to MapMarkerWindowAdapter, which reads them back from the marker's
 * tag.
 */
package com.telbeFen.Generic;

public class MapMarkerWindowData {

    private long employeeId;
    /**
     * Time as a long in UTC; the adapter converts it to local time before display.
     */
    private long punchTime;
    /**
     * Boxed so that a coordinate can be absent; a null coordinate is shown as 0.0.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Path to the photo file; an empty or unreadable path shows the default photo.
     */
    private String punchPhoto;
    /**
     * True selects the In label on green; false selects the Out label on red.
     */
    private boolean isInPunch;

    public MapMarkerWindowData() {
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public long getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(long punchTime) {
        this.punchTime = punchTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getPunchPhoto() {
        return punchPhoto;
    }

    public void setPunchPhoto(String punchPhoto) {
        this.punchPhoto = punchPhoto;
    }

    public boolean isInPunch() {
        return isInPunch;
    }

    public void setInPunch(boolean inPunch) {
        isInPunch = inPunch;
    }
}
