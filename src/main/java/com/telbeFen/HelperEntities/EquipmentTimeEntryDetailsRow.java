/*
 * Holds one row of the equipment time entry details list: a time entry's id, date, units, job or
 * ledger account, cost and revenue codes, approval status, sync flags and preformatted date parts.
 * Three flags mark the row's place in a section as header, first or last entry, and each is set on
 * its own. setApprovalStatus also caches the status's display name from RemotePayrollHelper. The
 * two description getters rebuild their text on every call from whichever job, account and codes
 * are set, and store the result in the description fields as a side effect.
 */
package com.telbeFen.HelperEntities;

import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.RevenueCode;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Helper.RemotePayrollHelper;

/**
 * Bean Class for Equipment Time Entry Details Row
 */
public class EquipmentTimeEntryDetailsRow {


    /**
     * Package-private, unlike the other fields, and all false until set.
     */
    boolean isSectionHeaderEntry = false;
    boolean isSectionFirstEntry = false;
    boolean isSectionLastEntry = false;
    /**
     * ID of Equipment Time Card for each Entry
     */
    private long equipmentTimeEntryId;
    /**
     * date Time of the equipment time entry
     */
    private long equipmentTimeEntryDate;
    /**
     * Job for the equipment time entry
     */
    private Job job;
    /**
     * Cost code for the equipment time entry
     */
    private StandardCostCode standardCostCode;
    /**
     * approval status of the equipment time entry
     **/
    private AppConstants.ApprovalStatus approvalStatus;

    /**
     * Written only by setApprovalStatus, so it stays null until a status is set.
     */
    private String namedApprovalStatus;
    /**
     * time unit of the time entry i.e. 4
     */
    private float timeUnits;
    /**
     * General Ledger Account for the equipment time entry
     */
    private GeneralLedgerAccount generalLedgerAccount;
    /**
     * Revenue code for the equipment time entry
     */
    private RevenueCode revenueCode;

    /**
     * Written only as a side effect of getPrimaryDescription; there is no setter and no plain
     * getter for it.
     */
    private String primaryDescription;

    private String secondaryDescription;

    private String groupName;

    private String weekday;

    private String month;

    private String day;

    private String dayOfMonth;

    private boolean isDirty;

    private String serverKey;

    private boolean existsOnServer;

    public boolean isSectionHeaderEntry() {
        return isSectionHeaderEntry;
    }

    public void setSectionHeaderEntry(boolean sectionHeaderEntry) {
        isSectionHeaderEntry = sectionHeaderEntry;
    }

    public boolean isSectionFirstEntry() {
        return isSectionFirstEntry;
    }

    public void setSectionFirstEntry(boolean sectionFirstEntry) {
        isSectionFirstEntry = sectionFirstEntry;
    }

    public boolean isSectionLastEntry() {
        return isSectionLastEntry;
    }

    public void setSectionLastEntry(boolean sectionLastEntry) {
        isSectionLastEntry = sectionLastEntry;
    }

    public long getEquipmentTimeEntryId() {
        return equipmentTimeEntryId;
    }

    public void setEquipmentTimeEntryId(long equipmentTimeEntryId) {
        this.equipmentTimeEntryId = equipmentTimeEntryId;
    }

    public long getEquipmentTimeEntryDate() {
        return equipmentTimeEntryDate;
    }

    public void setEquipmentTimeEntryDate(long equipmentTimeEntryDate) {
        this.equipmentTimeEntryDate = equipmentTimeEntryDate;
    }

    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public StandardCostCode getCostCode() {
        return standardCostCode;
    }

    public void setCostCode(StandardCostCode standardCostCode) {
        this.standardCostCode = standardCostCode;
    }

    public AppConstants.ApprovalStatus getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(AppConstants.ApprovalStatus approvalStatus) {
        this.approvalStatus = approvalStatus;
        // Each status change re-derives the display name, keeping the two fields in step.
        this.namedApprovalStatus = RemotePayrollHelper.getInstance().getNamedApprovalStatus(this.approvalStatus);
    }

    public String getNamedApprovalStatus() {
        return this.namedApprovalStatus;
    }

    public float getTimeUnits() {
        return timeUnits;
    }

    public void setTimeUnits(float timeUnits) {
        this.timeUnits = timeUnits;
    }

    public GeneralLedgerAccount getGeneralLedgerAccount() {
        return generalLedgerAccount;
    }

    public void setGeneralLedgerAccount(GeneralLedgerAccount generalLedgerAccount) {
        this.generalLedgerAccount = generalLedgerAccount;
    }

    public RevenueCode getRevenueCode() {
        return revenueCode;
    }

    public void setRevenueCode(RevenueCode revenueCode) {
        this.revenueCode = revenueCode;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    /**
     * A job takes precedence over a ledger account: with a job the text is job.displayValue(">");
     * otherwise with an account it is "(#code) name", e.g. code 5000 and name Fuel give "(#5000)
     * Fuel"; with neither it is unspecifiedText.
     */
    public String getPrimaryDescription(String unspecifiedText) {
        String value = unspecifiedText;
        this.primaryDescription = unspecifiedText;
        if (job != null) {
            value = job.displayValue(">");
            this.primaryDescription = value;
        } else if (generalLedgerAccount != null) {
            value = String.format("(#%s) %s", generalLedgerAccount.getCode(), generalLedgerAccount.getName());
            this.primaryDescription = value;
        }
        return value;
    }

    /**
     * Starts from an empty string on each call: the cost code gives "(#code)name" with no space,
     * then the revenue code is appended with a leading space, e.g. 12/Labor and R1/Rental give
     * "(#12)Labor (#R1)Rental", and a revenue code alone gives " (#R1)Rental". A formatting
     * exception is logged and the text built so far is returned.
     */
    public String getSecondaryDescription() {
        this.secondaryDescription = "";
        String value;
        try {
            if (standardCostCode != null) {
                value = String.format("(#%s)%s",
                        standardCostCode.getCode(), standardCostCode.getName());
                this.secondaryDescription = value;
            }
            if (revenueCode != null) {
                this.secondaryDescription = this.secondaryDescription + String.format(" (#%s)%s",
                        revenueCode.getCode(), revenueCode.getName());

            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage("EquipmentTimeEntryDetailsRow", ex);
        }

        return this.secondaryDescription;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public boolean isExistsOnServer() {
        return existsOnServer;
    }

    public void setExistsOnServer(boolean existsOnServer) {
        this.existsOnServer = existsOnServer;
    }
}
