/*
 * Models one row of a time card grid and builds the cells it holds. Cells are keyed by employee id
 * in daily rows and by day start otherwise, then by pay type id. withDefaultEntry pre-creates an
 * empty cell for each column and pay type. addTimeToCell then places Time entries into those cells
 * or merges them, and counts each one. The count drives isEmptyRow and the label updateStatus puts
 * on the approval button. setTimeCard caches edit permissions from RemotePayrollHelper and must
 * run before the job description getters, which read the time card's job.
 */
package com.telbeFen.HelperEntities;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

import java.util.LinkedHashMap;
import java.util.List;

public class TimeCardRow {


    /*it can be daily timecard and can be employee based timecard*/
    protected boolean isDailyTimeCardRow;


    /**
     * Number of Time entries counted into this row; updateTotalCount and addTimeToCell keep
     * isEmptyRow in step with it.
     */
    protected int totalTimesInRow = 0;

    protected boolean isEmptyRow = true;


    protected boolean isTemporaryRow = false;

    /*whether it is the first entry in section*/
    protected boolean isSectionFirstEntry = false;


    /**
     * Default text used when no primary description has been set.
     */
    protected String primaryDescription = "Unspecified";
    protected String secondaryDescription = "";

    protected TimeCard timeCard;
    protected AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

    protected boolean canShowJobExplorer;

    // Store TimeCardCell Map here
    // row will have the key either employee id or date, then cell info
    protected LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> timeCardCellMap;

    /**
     * Both permission flags stay true until setTimeCard computes them; canEdit reports only
     * canEditForJob.
     */
    protected boolean canEditForJob = true;

    protected boolean canEditTimeCard = true;

    /**
     * Set by setApprovalStatusButton; updateStatus dereferences it on tablets, so it must be set
     * first there.
     */
    protected AppCompatButton approvalStatusButton;

    public TimeCardRow() {
        timeCardCellMap = new LinkedHashMap<>();
    }


    public LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> getTimeCardCellMap() {
        return timeCardCellMap;
    }

    public boolean isDailyTimeCardRow() {
        return isDailyTimeCardRow;
    }

    public void setDailyTimeCardRow(boolean dailyTimeCardRow) {
        isDailyTimeCardRow = dailyTimeCardRow;
    }

    public TimeCard getTimeCard() {
        return timeCard;
    }

    public void setTimeCard(TimeCard timeCard, boolean canShowJobExplorer) {
        this.timeCard = timeCard;
        // Reads timeCard.getJob without a null check, so the time card passed in must not be null.
        this.canEditForJob = RemotePayrollHelper.getInstance().canEditForJob(timeCard.getJob(), timeCard.getGeneralLedgerAccount());
        this.canEditTimeCard = RemotePayrollHelper.getInstance().canEditTimeCard();
        this.canShowJobExplorer = canShowJobExplorer;
    }

    public boolean canEdit() {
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

    public boolean isCanShowJobExplorer() {
        return canShowJobExplorer;
    }

    public String getJobDescription(String emptyPlaceHolder) {
        Job job = timeCard.getJob();
        return job != null ? job.displayValue() : emptyPlaceHolder;
    }

    public String getChildJobDescription() {
        Job job = timeCard.getJob();
        // For a job with a parent, code 12 and name Paint, this yields "(#12) Paint"; a top-level
        // or absent job yields an empty string.
        return job != null && job.getParent() != null ? "(#" + job.getCode() + ") " + job.getName() : "";
    }

    public AppConstants.ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(AppConstants.ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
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

    public void updateTotalCount(boolean isIncrement) {
        // Decrementing from 0 gives -1, which leaves isEmptyRow false, so each decrement should
        // match an earlier increment.
        totalTimesInRow = isIncrement ? totalTimesInRow + 1 : totalTimesInRow - 1;
        isEmptyRow = totalTimesInRow == 0;
    }

    public void updateStatus(Context context) {

        // On non-tablet devices the button is never touched, so it may be left unset there.
        if (!BaseActivity.isTablet) {
            return;
        }

        if (approvalStatus == null) {
            return;
        }
        // Statuses without a case, such as ApprovalStatusNone, leave the button text unchanged.
        switch (approvalStatus) {
            case ApprovalStatusUnapproved:
                approvalStatusButton.setText(context.getResources().getString(R.string.label_approval_status_promote));
                break;
            case ApprovalStatusReady:
                // A ready row with no times offers delete instead of approve.
                if (totalTimesInRow == 0) {
                    this.approvalStatusButton.setText(context.getResources().getString(R.string.label_delete));
                } else {
                    approvalStatusButton.setText(context.getResources().getString(R.string.label_approval_status_approve));
                }

                break;
            case ApprovalStatusApproved:
                approvalStatusButton.setText(context.getResources().getString(R.string.label_approval_status_reclaim));
                break;
        }
    }

    /*creates default data for all employees*/
    public void withDefaultEntry(List<Employee> employees, List<PayType> payTypes, long currentDate) {
        TimeCardCell timeCardCell;
        int columnIndex = 0;
        // Example: two employees and three pay types give six cells; the first employee's three
        // cells get column 0 and the second employee's three get column 1.
        for (Employee employee : employees) {
            for (PayType payType : payTypes) {
                timeCardCell = new TimeCardCell();
                timeCardCell.setPayType(payType);
                timeCardCell.setEmployeeId(employee.getId());
                timeCardCell.setEmployeeServerKey(employee.getServerKey());
                timeCardCell.setTimeCardRow(this);
                timeCardCell.setCurrentDate(currentDate);
                timeCardCell.setColumnIndex(columnIndex);
                addTimeCardCell(employee.getId(), payType.getId(), timeCardCell);
            }
            // The column advances per employee, not per cell, so all pay types of one employee
            // share a column.
            columnIndex++;
        }
    }

    /*creates default data only for date*/
    public void withDefaultEntry(List<Long> dates, List<PayType> payTypes) {
        TimeCardCell timeCardCell;
        int dateIndex = 0;
        for (Long currentDateLong : dates) {
            for (PayType payType : payTypes) {
                timeCardCell = new TimeCardCell();
                timeCardCell.setPayType(payType);
                timeCardCell.setTimeCardRow(this);
                timeCardCell.setColumnIndex(dateIndex);
                // Dates are normalised to the start of their day. Two timestamps on the same day
                // therefore map to one key, and addTimeCardCell ignores the later one, though
                // dateIndex still advances for it.
                timeCardCell.setCurrentDate(DateConversion.getDayBeginningTime(currentDateLong));
                addTimeCardCell(DateConversion.getDayBeginningTime(currentDateLong), payType.getId(), timeCardCell);
            }
            dateIndex++;
        }
    }

    public void addTimeToCell(Time cellTime) {

        // The outer key must match how withDefaultEntry built the row: employee id for daily rows,
        // otherwise the day start of the entry date.
        LinkedHashMap<Long, TimeCardCell> payTypeTimeCardCell = timeCardCellMap.get(isDailyTimeCardRow ? cellTime.getEmployeeId() : DateConversion.getDayBeginningTime(cellTime.getEntryDate()));
        // A missing key gets an empty inner map, so the lookup below finds no cell and the entry
        // is dropped.
        if (payTypeTimeCardCell == null) {
            payTypeTimeCardCell = new LinkedHashMap<>();
            timeCardCellMap.put(isDailyTimeCardRow ? cellTime.getEmployeeId() : DateConversion.getDayBeginningTime(cellTime.getEntryDate()), payTypeTimeCardCell);
        }

        TimeCardCell timeCardCell = payTypeTimeCardCell.get(cellTime.getPayTypeId());
        if (timeCardCell == null) {
            // Returns before counting, so an entry for a pay type with no pre-created cell leaves
            // totalTimesInRow unchanged.
            return;
        }
        Time time = timeCardCell.getTime();
        // A Time without a server key is replaced by the new entry, whose units are also saved as
        // its original units. A Time with a server key absorbs the new units instead, so 3.0 plus
        // 1.5 gives 4.5. It takes the new description only if its own is empty.
        if (time == null || Utility.isEmpty(time.getServerKey())) {
            cellTime.setOriginalUnits(cellTime.getUnits());
            timeCardCell.setTime(cellTime);
        } else {
            time.setUnits(time.getUnits() + cellTime.getUnits());
            if (Utility.isEmpty(time.getDesc())) {
                time.setDesc(cellTime.getDesc());
            }
        }

        // Stores the units of the cell's time, the merged sum when units were added.
        timeCardCell.setTimeUnit(timeCardCell.getTime().getUnits());

        // Counts every placed entry, so merging two entries into one cell still adds two.
        totalTimesInRow++;
        isEmptyRow = false;

    }

    /**
     * Only the first cell for each employee-or-date and pay type pair is kept; later duplicates
     * are ignored.
     */
    protected void addTimeCardCell(long id, long payTypeId, TimeCardCell timeCardCell) {
        LinkedHashMap<Long, TimeCardCell> payTypeTimeCardCell = timeCardCellMap.get(id);
        if (payTypeTimeCardCell == null) {
            payTypeTimeCardCell = new LinkedHashMap<>();
            timeCardCellMap.put(id, payTypeTimeCardCell);
        }

        if (!payTypeTimeCardCell.containsKey(payTypeId)) {
            payTypeTimeCardCell.put(payTypeId, timeCardCell);
        }
    }
}
