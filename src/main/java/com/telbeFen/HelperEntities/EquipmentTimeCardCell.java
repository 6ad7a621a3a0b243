/*
 * Holds the state behind one cell of an equipment time card grid: the time entry it shows, the
 * card it belongs to, the date and equipment it stands for, the units entered, and a failure flag.
 * The text field and the owning row are held through weak references, so the cell does not keep
 * them reachable, and their getters can return null. EquipmentTimeCardRow creates these cells,
 * sets itself as their row and keeps them in its cell map.
 */
package com.telbeFen.HelperEntities;

import androidx.appcompat.widget.AppCompatEditText;

import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;

import java.lang.ref.WeakReference;

public class EquipmentTimeCardCell {

    /**
     * Weak so the cell does not hold the view alive; read it only through getEditText, which copes
     * with both the unset and the collected case.
     */
    protected WeakReference<AppCompatEditText> editText;
    protected EquipmentTime time;
    protected  EquipmentTimeCard timeCard;

    /**
     * Copied from the held time's units by EquipmentTimeCardRow.addTimeToCell each time a time is
     * added to this cell.
     */
    protected double timeUnit;
    protected long currentDate;
    protected String equipmentServerKey;
    protected long equipmentId;
    protected WeakReference<EquipmentTimeCardRow> timeCardRow;
    protected boolean  isFailed;

    /** getters & setters **/

    public EquipmentTimeCardRow getTimeCardRow() {
        // Null before setTimeCardRow is first called; get() also returns null once the row has
        // been garbage-collected.
        if (timeCardRow != null)
        {
            return timeCardRow.get();
        }
        return null;
    }

    public void setTimeCardRow(EquipmentTimeCardRow timeCardRow) {
        this.timeCardRow = new WeakReference<EquipmentTimeCardRow>(timeCardRow);
    }

    public AppCompatEditText getEditText() {
        if (editText != null)
        {
            return editText.get();
        }
        return null;
    }

    public void setEditText(AppCompatEditText editText) {
       // Each call wraps the view in a new WeakReference, replacing the earlier one.
       this.editText = new WeakReference<AppCompatEditText>(editText);
    }

    public EquipmentTime getTime() {
        return time;
    }

    public void setTime(EquipmentTime time) {
        this.time = time;
    }

    public EquipmentTimeCard getTimeCard() {
        return timeCard;
    }

    public void setTimeCard(EquipmentTimeCard timeCard) {
        this.timeCard = timeCard;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public String getEquipmentServerKey() {
        return equipmentServerKey;
    }

    public void setEquipmentServerKey(String equipmentServerKey) {
        this.equipmentServerKey = equipmentServerKey;
    }

    public long getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(long equipmentId) {
        this.equipmentId = equipmentId;
    }

    public double getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(double timeUnit) {
        this.timeUnit = timeUnit;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }
}
