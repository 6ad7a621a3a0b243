/*
 * Models one row of an equipment time card grid, whose cells are keyed either by equipment id
 * (daily row) or by the start-of-day time of each date (equipment card row). Cells are first
 * seeded through one of the two withDefaultEntry overloads, then addTimeToCell places each loaded
 * EquipmentTime into its cell, creating the cell when the key is absent and summing units into a
 * held time that already has a server key. A count of added entries drives isEmptyRow and, on
 * tablets, the caption of the approval-status button. setTimeCard reads edit permissions from
 * RemotePayrollHelper and supplies the card the other methods read, so it must come before them.
 */
package com.telbeFen.HelperEntities;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.Job;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

import java.util.LinkedHashMap;
import java.util.List;

public class EquipmentTimeCardRow {

    protected boolean canEditForJob = true;
    /**
     * true for Daily & false for Equipment Time Card
     */
    protected boolean isDailyTimeCardRow;
    protected EquipmentTimeCard timeCard;
    /**
     * holds all the time entries for individual date with its corresponding "Date OR Equipment"
     */

    protected LinkedHashMap<Long, EquipmentTimeCardCell> timeCardCellMap;
    protected String primaryDescription;
    protected String secondaryDescription;
    protected boolean canEditTimeCard = true;

    /**
     * holds the total times in the row to check for empty row
     **/
    protected int totalTimesInRow = 0;

    /**
     * Recomputed from totalTimesInRow by updateTotalCount and cleared by addTimeToCell;
     * setEmptyRow overrides it without touching the count.
     */
    protected boolean isEmptyRow = true;

    protected boolean isTemporaryRow = false;

    protected boolean isSectionFirstEntry = false;

    protected boolean canShowJobExplorer;

    protected AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

    protected AppCompatButton approvalStatusButton;

    /**
     * Every row starts with an empty cell map, the placeholder primary description "Unspecified",
     * no approval status, and both edit flags on until setTimeCard recomputes them.
     */
    public EquipmentTimeCardRow() {
        timeCardCellMap = new LinkedHashMap<>();
        primaryDescription = "Unspecified";
        secondaryDescription = "";
        approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        canEditForJob = true;
        canEditTimeCard = true;
    }

    public LinkedHashMap<Long, EquipmentTimeCardCell> getTimeCardCellMap() {
        return timeCardCellMap;
    }

    public boolean isDailyTimeCardRow() {
        return isDailyTimeCardRow;
    }

    public void setDailyTimeCardRow(boolean dailyTimeCardRow) {
        isDailyTimeCardRow = dailyTimeCardRow;
    }

    public EquipmentTimeCard getTimeCard() {
        return timeCard;
    }

    public void setTimeCard(EquipmentTimeCard timeCard, boolean canShowJobExplorer) {
        this.timeCard = timeCard;
        // Both permissions are read once, when the card is set; timeCard must be non-null here
        // because its job and ledger account are read.
        this.canEditForJob = RemotePayrollHelper.getInstance().canEditForJob(this.timeCard.getJob(), this.timeCard.getGeneralLedgerAccount());
        canEditTimeCard = RemotePayrollHelper.getInstance().canEditTimeCard();
        this.canShowJobExplorer = canShowJobExplorer;
    }

    public boolean canEdit() {
        // this flag doesn't check the status
        return canEditForJob;
    }

    public String getPrimaryDescription() {
        return primaryDescription;
    }

    public void setPrimaryDescription(String primaryDescription) {
        this.primaryDescription = primaryDescription;
    }

    public String getSecondaryDescription() {
        return secondaryDescription;
    }

    public void setSecondaryDescription(String secondaryDescription) {
        this.secondaryDescription = secondaryDescription;
    }


    /**
     * Returns the card job's display value, or unspecifiedText when the card has no job; timeCard
     * must already be set.
     */
    public String getJobDescription(String unspecifiedText) {
        String value = unspecifiedText;
        Job job = timeCard.getJob();
        if (job != null) {
            value = job.displayValue();
        }
        return value;
    }


    /**
     * Returns the job name with code only when the job has a parent, otherwise an empty string.
     **/
    public String getChildJobDescription() {
        String value = "";
        Job job = timeCard.getJob();
        if (job != null) {
            Job parentJob = job.getParent();
            if (parentJob != null) {
                value = job.getNameWithCode();
            }
        }
        return value;
    }

    public AppConstants.ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(AppConstants.ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public boolean isCanShowJobExplorer() {
        return canShowJobExplorer;
    }

    public boolean isEmptyRow() {
        return isEmptyRow;
    }

    public void setEmptyRow(boolean emptyRow) {
        isEmptyRow = emptyRow;
    }

    public boolean isTemporaryRow() {
        return isTemporaryRow;
    }

    public void setTemporaryRow(boolean temporaryRow) {
        isTemporaryRow = temporaryRow;
    }

    public boolean isSectionFirstEntry() {
        return isSectionFirstEntry;
    }

    public void setSectionFirstEntry(boolean sectionFirstEntry) {
        isSectionFirstEntry = sectionFirstEntry;
    }

    public void setApprovalStatusButton(AppCompatButton approvalStatusButton) {
        this.approvalStatusButton = approvalStatusButton;
    }

    /**
     * Moves the entry count by one and recomputes isEmptyRow, e.g. a row holding one entry that is
     * decremented reaches 0 and becomes empty.
     */
    public void updateTotalCount(boolean isIncrement) {
        if (isIncrement) {
            totalTimesInRow++;
        } else {
            totalTimesInRow--;
        }
        isEmptyRow = totalTimesInRow == 0;
    }

    /**
     * Phones return at once; on a tablet approvalStatusButton must already be set.
     * ApprovalStatusNone and any status not listed below leave the caption unchanged.
     */
    public void updateStatus(Context context) {
        if (!BaseActivity.isTablet) {
            return;
        }

        if (approvalStatus != null) {
            switch (approvalStatus) {
                case ApprovalStatusUnapproved:
                    approvalStatusButton.setText(context.getString(R.string.label_approval_status_promote));
                    break;
                case ApprovalStatusReady:
                    // A Ready row with no entries offers deletion instead of approval.
                    if (totalTimesInRow == 0) {
                        approvalStatusButton.setText(context.getString(R.string.label_delete));
                    } else {
                        approvalStatusButton.setText(context.getString(R.string.label_approval_status_approve));
                    }
                    break;
                case ApprovalStatusApproved:
                    approvalStatusButton.setText(context.getString(R.string.label_approval_status_reclaim));
                    break;
            }
        }
    }

    /**
     * Seeds one empty cell per equipment, keyed by equipment id and stamped with the same date; a
     * repeated id replaces the earlier cell.
     */
    public void withDefaultEntry(List<Equipment> defaultEquipment, long currentDate) {
        EquipmentTimeCardCell timeCardCell;
        for (Equipment equipment : defaultEquipment) {
            timeCardCell = new EquipmentTimeCardCell();
            timeCardCell.setEquipmentId(equipment.getId());
            timeCardCell.setEquipmentServerKey(equipment.getServerKey());
            timeCardCell.setTimeCardRow(this);
            timeCardCell.setCurrentDate(currentDate);
            addTimeCardCell(equipment.getId(), timeCardCell);
        }
    }

    /** adds the default entries of the equipment timecard date entries
     **/

    public void withDefaultEntry(List<Long> entryDatesForWeek) {
        EquipmentTimeCardCell timeCardCell;
        for (Long date : entryDatesForWeek) {
            timeCardCell = new EquipmentTimeCardCell();
            timeCardCell.setTimeCardRow(this);
            // The row's current timeCard is copied into each cell, so setTimeCard should be called
            // first.
            timeCardCell.setTimeCard(timeCard);
            // Both the cell date and its key are normalised to the start of the day, so two
            // timestamps on the same day share one key and the later cell replaces the earlier.
            timeCardCell.setCurrentDate(DateConversion.getDayBeginningTime(date));
            addTimeCardCell(DateConversion.getDayBeginningTime(date), timeCardCell);
        }
    }

    /**
     * finds out the time entry day from the time card and checks on corresponding cell and set the time
     **/
    public void addTimeToCell(EquipmentTime equipmentTime) {
        // Uses the same keys the two withDefaultEntry overloads create: equipment id for daily
        // rows, start of the entry's day otherwise.
        long dateKey = isDailyTimeCardRow ? equipmentTime.getEquipmentId()
                : DateConversion.getDayBeginningTime(equipmentTime.getEntryDate());
        EquipmentTimeCardCell timeCell = timeCardCellMap.get(dateKey);
        // An entry whose key was never seeded still gets a cell, though without the time card or
        // date that seeded cells carry.
        if (timeCell == null) {
            timeCell = new EquipmentTimeCardCell();
            timeCell.setTimeCardRow(this);
            timeCardCellMap.put(dateKey, timeCell);
        }

        EquipmentTime existingTime = timeCell.getTime();
        // An empty cell, or one whose time has no server key, takes the new entry and records its
        // units as the original units. Otherwise the units are summed into the held time, e.g. 3
        // held plus 2 new gives 5, and its description is filled only if it had none.
        if (existingTime == null || Utility.isEmpty(existingTime.getServerKey())) {
            equipmentTime.setOriginalUnits(equipmentTime.getUnits());
            timeCell.setTime(equipmentTime);
        } else {
            existingTime.setUnits(existingTime.getUnits() + equipmentTime.getUnits());
            if (Utility.isEmpty(existingTime.getDesc())) {
                existingTime.setDesc(equipmentTime.getDesc());
            }
        }
        timeCell.setTimeUnit(timeCell.getTime().getUnits());

        // Counts every added entry, merged ones included, so the count can exceed the number of
        // filled cells.
        totalTimesInRow += 1;
        isEmptyRow = false;
    }

    /**
     * The key is an equipment id or a start-of-day time, depending on the row kind.
     */
    protected void addTimeCardCell(long timeCellContentType, EquipmentTimeCardCell timeCardCell) {
        timeCardCellMap.put(timeCellContentType, timeCardCell);
    }
}
