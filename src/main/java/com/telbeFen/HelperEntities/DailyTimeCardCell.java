/*
 * Represents one cell of a daily time card grid: the Time and PayType it shows, the employee it
 * belongs to, its column, day and time level, and failed and disabled flags. The owning
 * DailyTimeCardRow and the input widget are held only through weak references, so the cell does
 * not keep either of them alive.
 */
package com.telbeFen.HelperEntities;

import androidx.appcompat.widget.AppCompatEditText;

import com.global.utility.Utility;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;

import java.lang.ref.WeakReference;

public class DailyTimeCardCell {

    public DailyTimeCardRow getTimeCardRow() {
        // Returns null both when no row was ever set and when the referenced row has been
        // garbage-collected, so callers must check the result.
        return timeCardRow != null ? timeCardRow.get() : null;
    }

    public void setTimeCardRow(DailyTimeCardRow timeCardRow) {
        this.timeCardRow = new WeakReference<>(timeCardRow);
    }

    protected WeakReference<DailyTimeCardRow> timeCardRow;

    public AppCompatEditText getEditText() {
        return editText != null ? editText.get() : null;
    }

    /**
     * Wraps the widget in a new WeakReference on every call; passing null gives a reference whose
     * get returns null.
     */
    public void setEditText(AppCompatEditText editText) {
        this.editText = new WeakReference<>(editText);
    }

    protected WeakReference<AppCompatEditText> editText;

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    protected Time time;
    protected PayType payType;

    public String getEmployeeServerKey() {
        return employeeServerKey;
    }

    public void setEmployeeServerKey(String employeeServerKey) {
        this.employeeServerKey = employeeServerKey;
    }

    protected String employeeServerKey;

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    protected long employeeId = 0;

    public double getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(double timeUnit) {
        this.timeUnit = timeUnit;
    }

    protected double timeUnit = 0;

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    protected int columnIndex = 0;

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    protected long currentDate = 0;

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    protected boolean isFailed = false;

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    protected boolean isDisabled;

    public int getTimeLevel() {
        return timeLevel;
    }

    public void setTimeLevel(int timeLevel) {
        this.timeLevel = timeLevel;
    }

    /**
     * Defaults to 2; DailyTimeCardRow joins this level with the pay type id to form the key the
     * cell is stored under, so it must be set before the cell is added to a row.
     */
    protected int timeLevel = 2;

    public boolean hasTimeDescription() {
        // False when no Time is attached; otherwise true only when its description is non-empty by
        // Utility.isEmpty.
        return time == null ? false : !Utility.isEmpty(time.getDesc());
    }
}
