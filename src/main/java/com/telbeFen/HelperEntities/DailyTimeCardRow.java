/*
 * Builds one row of a daily time card: a TimeCard with its edit permissions and descriptions, plus
 * an insertion-ordered map of DailyTimeCardCell objects keyed by "payTypeId_level". Cells must
 * first be created by withDefaultEntry, because addTimeToCell only fills keys that already hold a
 * cell.
 */
package com.telbeFen.HelperEntities;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Helper.RemotePayrollHelper;

import java.util.LinkedHashMap;
import java.util.List;

public class DailyTimeCardRow {

    public LinkedHashMap<String, DailyTimeCardCell> getTimeCardCellMap() {
        return timeCardCellMap;
    }

    protected LinkedHashMap<String, DailyTimeCardCell> timeCardCellMap;

    public TimeCard getTimeCard() {
        return timeCard;
    }

    /**
     * timeCard must not be null, since its job and ledger account are read at once; both edit
     * permissions are fetched from RemotePayrollHelper every time a card is set.
     */
    public void setTimeCard(TimeCard timeCard) {
        this.timeCard = timeCard;
        canEditForJob = RemotePayrollHelper.getInstance().canEditForJob(timeCard.getJob(),
                timeCard.getGeneralLedgerAccount());
        this.canEditTimeCard = RemotePayrollHelper.getInstance().canEditTimeCard();
    }

    /**
     * Reports only the job-level permission.
     */
    public boolean canEdit() {
        return canEditForJob;
    }

    protected TimeCard timeCard;
    protected boolean canEditForJob = true;
    protected boolean canEditTimeCard = true;

    public String getPrimaryDescription() {
        return primaryDescription;
    }

    public void setPrimaryDescription(String primaryDescription) {
        this.primaryDescription = primaryDescription;
    }

    protected String primaryDescription = "Unspecified";

    public String getSecondaryDescription() {
        return secondaryDescription;
    }

    public void setSecondaryDescription(String secondaryDescription) {
        this.secondaryDescription = secondaryDescription;
    }

    protected String secondaryDescription = "";

    public boolean isSectionFirstEntry() {
        return isSectionFirstEntry;
    }

    public void setSectionFirstEntry(boolean sectionFirstEntry) {
        isSectionFirstEntry = sectionFirstEntry;
    }

    protected boolean isSectionFirstEntry = false;

    {
        // The instance initializer runs before the constructor body, so the map exists whichever
        // constructor is used.
        timeCardCellMap = new LinkedHashMap<>();
    }

    public DailyTimeCardRow() {
    }

    /**
     * Adds one enabled cell per pay type at the default time level, dated at the start of the
     * given day. A key already present is skipped, so payTypeList's order sets the map's order.
     */
    public void withDefaultEntry(Employee employee, Long time, List<PayType> payTypeList) {

        for (PayType type : payTypeList) {
            DailyTimeCardCell timeCardCell = new DailyTimeCardCell();
            timeCardCell.setPayType(type);
            timeCardCell.setTimeCardRow(this);
            timeCardCell.setEmployeeId(employee.getId());
            timeCardCell.setEmployeeServerKey(employee.getServerKey());
            timeCardCell.setDisabled(false);
            timeCardCell.setCurrentDate(DateConversion.getDayBeginningTime(time));
            addTimeCardCell(type.getId(), timeCardCell);
        }
    }

    /**
     * Same as the other overload, but stores the given time level and disables every new cell;
     * with pay type 7 and level 3 the key is "7_3".
     */
    public void withDefaultEntry(Employee employee, Long time, List<PayType> payTypeList, int timeLevel) {

        for (PayType type : payTypeList) {
            DailyTimeCardCell timeCardCell = new DailyTimeCardCell();
            timeCardCell.setPayType(type);
            timeCardCell.setTimeCardRow(this);
            timeCardCell.setEmployeeId(employee.getId());
            timeCardCell.setEmployeeServerKey(employee.getServerKey());
            timeCardCell.setTimeLevel(timeLevel);
            timeCardCell.setDisabled(true);
            timeCardCell.setCurrentDate(DateConversion.getDayBeginningTime(time));
            addTimeCardCell(type.getId(), timeCardCell);
        }
    }

    /**
     * Uses the same "payTypeId_level" key and returns false, changing nothing, when no cell
     * exists. A cell with no Time, or whose Time has no server key, takes the incoming Time and
     * records its units as original units. Otherwise the units are added into the stored Time,
     * e.g. 3.0 plus 2.5 gives 5.5, its description is filled only if empty, and the incoming
     * object is not kept.
     */
    public boolean addTimeToCell(Time time) {
        String compositeKey = String.format("%d_%d", time.getPayTypeId(), time.getLevel());
        DailyTimeCardCell timeCardCell = timeCardCellMap.get(compositeKey);
        if (timeCardCell != null) {
            Time timeCell = timeCardCell.getTime();
            if (timeCell == null || Utility.isEmpty(timeCell.getServerKey())) {
                time.setOriginalUnits(time.getUnits());
                timeCardCell.setTime(time);
                timeCardCell.setTimeUnit(time.getUnits());
            } else {
                timeCell.setUnits(timeCell.getUnits() + time.getUnits());
                if(Utility.isEmpty(timeCell.getDesc())) {
                    timeCell.setDesc(time.getDesc());
                }
                timeCardCell.setTimeUnit(timeCell.getUnits());
            }
            return true;
        }
        return false;
    }

    /**
     * Needs timeCard to be set; a card without a job shows as "Misc Codes".
     */
    public String getJobDetails() {
        Job job = timeCard.getJob();
        return job == null ? "Misc Codes" : job.displayValue(">");
    }

    /**
     * Keeps the first cell stored for a key and ignores any later one.
     */
    protected void addTimeCardCell(long payTypeId, DailyTimeCardCell cell) {
        String compositeKey = String.format("%d_%d", payTypeId, cell.getTimeLevel());
        DailyTimeCardCell timeCardCell = timeCardCellMap.get(compositeKey);
        if (timeCardCell == null) {
            timeCardCellMap.put(compositeKey, cell);
        }
    }
}
