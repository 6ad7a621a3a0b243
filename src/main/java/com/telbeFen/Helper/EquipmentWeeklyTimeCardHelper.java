/*
 * Builds the rows shown on an equipment's weekly time card. Saved time cards for the equipment
 * become ready rows first, then each time entry in the date range joins a matching row or gets a
 * new one, and a temporary ready row is inserted ahead of any row that takes an entry whose status
 * is not ready. Rows match on job, cost code, category, GL account and revenue code, and each row
 * gets a GL or job-cost primary label and a secondary label of the remaining codes. Finally the
 * rows are sorted, and the first row of each run of one job is flagged as starting a section.
 */
package com.telbeFen.Helper;

import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppConstants.ApprovalStatus;
import com.telbeFen.Comparator.EquipmentTimeCardRowListSort;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.RevenueCode;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.Widgets.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EquipmentWeeklyTimeCardHelper
{
	private static final String CLASS_TAG = "EquipmentWeeklyTimeCardHelper";
	
	/**
	 * Joins the parts of a secondary description: a space, a bullet and a space.
	 */
	private static String codeSeparator = " " + "\u2022" + " ";

	/**
	 * The class holds only static methods, so it is never instantiated.
	 */
	private EquipmentWeeklyTimeCardHelper()
	{
		
	}
	
	/**
	 * Returns an empty list when the equipment is null. If any step inside the try throws, the
	 * error is logged and the rows built so far are still sorted, flagged and returned. The method
	 * is synchronized on the class, so only one list is built at a time.
	 */
	public static synchronized List<EquipmentTimeCardRow> getTimeCardRowList(long minDate, long maxDate, Equipment mEquipment, List<Long> defaultEntry)
	{
		List<EquipmentTimeCardRow> timeCardRows = new ArrayList<>();
		if (mEquipment == null)
			return timeCardRows;
		try
		{
			boolean showJobExplorer = RemotePayrollHelper.getInstance().canShowJobExplorer(true); 
			long groupId = RemotePayrollHelper.getInstance().getGroupId();

			// Add all time cards for the equipment
			List<EquipmentTimeCard> timeCardList = RemotePayrollHelper.getInstance().getTimeCardsForEquipment(mEquipment.getId());
			// Passing ApprovalStatusNone skips the tablet status check in the lookup, so a saved
			// card that repeats an earlier card's five ids adds no second row.
			for (EquipmentTimeCard timeCard : timeCardList)
			{
				// A time card with the same details as an existing row is skipped
				EquipmentTimeCardRow foundRow = getTimeCardRowFromTimeCard(timeCardRows, timeCard, AppConstants.ApprovalStatus.ApprovalStatusNone);
				if (foundRow != null)
					continue;
				
				// Create the row
				EquipmentTimeCardRow timeCardRow = new EquipmentTimeCardRow();
				timeCardRow.setTimeCard(timeCard, showJobExplorer);
				timeCardRow.setApprovalStatus(ApprovalStatus.ApprovalStatusReady);
				timeCardRow.setPrimaryDescription(getPrimaryDescription(timeCard));
				timeCardRow.setSecondaryDescription(getSecondaryDescription(timeCard));
				timeCardRow.withDefaultEntry(defaultEntry);
				
				// Add this row to the list
				timeCardRows.add(timeCardRow);
			}

			// Add all time entries for the equipment
			List<EquipmentTime> timeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEquipment(mEquipment.getId(), minDate, maxDate);
			for (EquipmentTime timeEntry : timeEntries)
			{
				// Status is looked up per entry, so entries with identical codes can land in
				// different rows when their statuses differ.
				ApprovalStatus approvalStatus = RemotePayrollHelper.getInstance().getApprovalStatus(groupId, timeEntry, true);
				// Null means no row has these codes and this status, and no empty row with these
				// codes exists to reuse, so a new row built from the entry itself is added.
				EquipmentTimeCardRow timeCardRow = getTimeCardRowFromTime(timeCardRows, timeEntry, approvalStatus);
				if (timeCardRow == null)
				{
					// Create the time card
					EquipmentTimeCard timeCard = RemotePayrollHelper.equipmentTimeCardFromEquipmentTime(timeEntry);
					
					// Create the row
					timeCardRow = new EquipmentTimeCardRow();
					timeCardRow.setTimeCard(timeCard, showJobExplorer);
					timeCardRow.setApprovalStatus(approvalStatus);
					timeCardRow.setPrimaryDescription(getPrimaryDescription(timeCard));
					timeCardRow.setSecondaryDescription(getSecondaryDescription(timeCard));
					timeCardRow.withDefaultEntry(defaultEntry);
					
					// Add this row to the list
					timeCardRows.add(timeCardRow);
				}
				
				// Add this time entry to its correct day cell
				timeCardRow.addTimeToCell(timeEntry);
				
				// For entries that are not ready, insert a temporary ready row before their row
				if (approvalStatus != ApprovalStatus.ApprovalStatusReady)
				{
					// Returns null when a ready row with the same group, job, cost code, category
					// and GL account already exists. Because the first copy is itself ready,
					// further non-ready entries with those codes add no more temporary rows.
					EquipmentTimeCardRow tempTimeCardRow = makeCopyOfTimeCardRow(timeCardRows, timeCardRow, defaultEntry, mEquipment, showJobExplorer);
					if (tempTimeCardRow != null)
					{
						tempTimeCardRow.setTemporaryRow(true);
						tempTimeCardRow.setApprovalStatus(ApprovalStatus.ApprovalStatusReady);
						// Inserting at the found row's index puts the copy just before it, though
						// the sort below sets the final order.
						timeCardRows.add(timeCardRows.indexOf(timeCardRow), tempTimeCardRow);
					}
				}
			}
		}
		catch (Exception e)
		{
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		// Sort the rows in the list
		if (timeCardRows.size() > 1)
			Collections.sort(timeCardRows, new EquipmentTimeCardRowListSort());
		
		// Starting at -1 makes the first row open a section unless its job id is -1. For job ids
		// 5, 5, 7 after sorting, the flags come out true, false, true.
		long currentJobId = -1;
		for (EquipmentTimeCardRow timeCardRow : timeCardRows)
		{
			if (currentJobId != timeCardRow.getTimeCard().getJobId())
			{
				currentJobId = timeCardRow.getTimeCard().getJobId();
				timeCardRow.setSectionFirstEntry(true);
			}
			else
				timeCardRow.setSectionFirstEntry(false);
		}
		
		return timeCardRows;
	}

	/**
	 * Returns the first row whose card has the same job, cost code, category, GL account and
	 * revenue code ids as the given card. Rows without a card are skipped. Returns null when
	 * nothing matches or an exception is logged.
	 */
	private static EquipmentTimeCardRow getTimeCardRowFromTimeCard(List<EquipmentTimeCardRow> timeCardRows, EquipmentTimeCard timeCard, AppConstants.ApprovalStatus approvalStatus)
	{
		// Run through the rows we have and look to see if a row
		// exists for this time card
		try
		{
			for (EquipmentTimeCardRow currentRow : timeCardRows)
			{
				boolean fieldsNotMatchedFlag = false;

				EquipmentTimeCard rowTimeCard = currentRow.getTimeCard();
				if (rowTimeCard != null)
				{
					if ((timeCard.getJobId() != rowTimeCard.getJobId()) && !((timeCard.getJobId() == 0) && (rowTimeCard.getJobId() == 0)))
						fieldsNotMatchedFlag = true;

					if ((timeCard.getStandardCostCodeId() != rowTimeCard.getStandardCostCodeId()) && !((timeCard.getStandardCostCodeId() == 0) && (rowTimeCard.getStandardCostCodeId() == 0)))
						fieldsNotMatchedFlag = true;

					if ((timeCard.getStandardCategoryId() != rowTimeCard.getStandardCategoryId()) && !((timeCard.getStandardCategoryId() == 0) && (rowTimeCard.getStandardCategoryId() == 0)))
						fieldsNotMatchedFlag = true;

					if ((timeCard.getGeneralLedgerAccountId() != rowTimeCard.getGeneralLedgerAccountId()) && !((timeCard.getGeneralLedgerAccountId() == 0) && (rowTimeCard.getGeneralLedgerAccountId() == 0)))
						fieldsNotMatchedFlag = true;

					if ((timeCard.getRevenueCodeId() != rowTimeCard.getRevenueCodeId()) && !((timeCard.getRevenueCodeId() == 0) && (rowTimeCard.getRevenueCodeId() == 0)))
						fieldsNotMatchedFlag = true;

					// On tablets, a status other than None also has to equal the row's status, so
					// the same codes can appear once per status.
					if (BaseActivity.isTablet && (approvalStatus != ApprovalStatus.ApprovalStatusNone) && (currentRow.getApprovalStatus() != approvalStatus))
						fieldsNotMatchedFlag = true;
					
					if (!fieldsNotMatchedFlag)
						return currentRow;
				}
			}
		}
		catch (Exception e)
		{
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
		return null;
	}
	
	/**
	 * Returns the first row whose card has the entry's five ids and whose status equals the given
	 * status. Failing that, it reuses the last row with those ids that is empty, whatever its
	 * status, after giving that row the entry's status. For example, an empty ready row with
	 * matching ids and an entry with another status yields that row, now carrying the entry's
	 * status.
	 */
	private static EquipmentTimeCardRow getTimeCardRowFromTime(List<EquipmentTimeCardRow> timeCardRows, EquipmentTime timeEntry, AppConstants.ApprovalStatus approvalStatus)
	{
		EquipmentTimeCardRow foundRow = null;
		
		// Run through the rows we have and see if this time entry falls under
		// an existing row
		int emptyRowIndex = -1;
		// Counts every row, including rows without a card, so the index matches the row's position
		// in the list.
		int currentRowIndex = 0;
		try
		{
			for (EquipmentTimeCardRow currentRow : timeCardRows)
			{
				boolean fieldsMatchedFlag = true;

				EquipmentTimeCard rowTimeCard = currentRow.getTimeCard();
				if (rowTimeCard != null)
				{
					if ((timeEntry.getJobId() != rowTimeCard.getJobId()) && !((timeEntry.getJobId() == 0) && (rowTimeCard.getJobId() == 0)))
						fieldsMatchedFlag = false;

					if ((timeEntry.getStandardCostCodeId() != rowTimeCard.getStandardCostCodeId()) && !((timeEntry.getStandardCostCodeId() == 0) && (rowTimeCard.getStandardCostCodeId() == 0)))
						fieldsMatchedFlag = false;

					if ((timeEntry.getStandardCategoryId() != rowTimeCard.getStandardCategoryId()) && !((timeEntry.getStandardCategoryId() == 0) && (rowTimeCard.getStandardCategoryId() == 0)))
						fieldsMatchedFlag = false;

					if ((timeEntry.getGeneralLedgerAccountId() != rowTimeCard.getGeneralLedgerAccountId()) && !((timeEntry.getGeneralLedgerAccountId() == 0) && (rowTimeCard.getGeneralLedgerAccountId() == 0)))
						fieldsMatchedFlag = false;

					if ((timeEntry.getRevenueCodeId() != rowTimeCard.getRevenueCodeId()) && !((timeEntry.getRevenueCodeId() == 0) && (rowTimeCard.getRevenueCodeId() == 0)))
						fieldsMatchedFlag = false;

					// Checked before the status test, so an empty row still qualifies when its
					// status differs.
					if (fieldsMatchedFlag && currentRow.isEmptyRow())
						emptyRowIndex = currentRowIndex;

					if (currentRow.getApprovalStatus() != approvalStatus)
						fieldsMatchedFlag = false;

					if (fieldsMatchedFlag)
					{
						foundRow = currentRow;
						break;
					}
				}

				currentRowIndex++;
			}

			// The empty row is used only when no full match was found.
			if ((emptyRowIndex >= 0) && (foundRow == null))
			{
				EquipmentTimeCardRow emptyRow = timeCardRows.get(emptyRowIndex);
				emptyRow.setApprovalStatus(approvalStatus);
				foundRow = emptyRow;
			}
		}
		catch (Exception e)
		{
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return foundRow;
	}
	
	/**
	 * Builds a new row for the source row's time card with its descriptions and default entry,
	 * leaving the status for the caller to set. No row is built when a ready row already has the
	 * same group, job, cost code, category and GL account; revenue code is not compared. Any
	 * exception, such as a row without a card, is logged and null is returned.
	 */
	private static EquipmentTimeCardRow makeCopyOfTimeCardRow(List<EquipmentTimeCardRow> timeCardRows, EquipmentTimeCardRow sourceRow, List<Long> defaultEntry, Equipment mEquipment, boolean showJobExplorer)
	{
		// Create a entry corresponding to the provided row
		try
		{
			boolean addRowFlag = true;

			EquipmentTimeCard sourceTimeCard = sourceRow.getTimeCard();
			for (EquipmentTimeCardRow currentRow : timeCardRows)
			{
				boolean fieldsNotMatchedFlag = false;

				EquipmentTimeCard rowTimeCard = currentRow.getTimeCard();
				if (sourceTimeCard.getGroupId() != rowTimeCard.getGroupId())
					fieldsNotMatchedFlag = true;

				if (sourceTimeCard.getJobId() != rowTimeCard.getJobId())
					fieldsNotMatchedFlag = true;

				if (sourceTimeCard.getStandardCostCodeId() != rowTimeCard.getStandardCostCodeId())
					fieldsNotMatchedFlag = true;

				if (sourceTimeCard.getStandardCategoryId() != rowTimeCard.getStandardCategoryId())
					fieldsNotMatchedFlag = true;

				if (sourceTimeCard.getGeneralLedgerAccountId() != rowTimeCard.getGeneralLedgerAccountId())
					fieldsNotMatchedFlag = true;

				if (!fieldsNotMatchedFlag && (currentRow.getApprovalStatus() == ApprovalStatus.ApprovalStatusReady))
				{
					addRowFlag = false;
					break;
				}
			}

			// Create the row
			if (addRowFlag)
			{
				EquipmentTimeCardRow timeCardRow = new EquipmentTimeCardRow();
				timeCardRow.setTimeCard(sourceRow.getTimeCard(), showJobExplorer);
				timeCardRow.setPrimaryDescription(getPrimaryDescription(sourceRow.getTimeCard()));
				timeCardRow.setSecondaryDescription(getSecondaryDescription(sourceRow.getTimeCard()));
				timeCardRow.withDefaultEntry(defaultEntry);
				
				return timeCardRow;
			}
		}
		catch (Exception e)
		{
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
		return null;
	}

	/**
	 * A card with a GL account gives "GL: (#code) name", so code 5000 named Fuel gives "GL:
	 * (#5000) Fuel". Without one, a card with both a job and a standard cost code gives "JC:" with
	 * the job's own cost code, or the standard one when the job has none. Otherwise, or for a null
	 * card, the result is empty.
	 */
	private static String getPrimaryDescription(EquipmentTimeCard timeCard)
	{
		String primaryDescription = "";

		if (timeCard != null)
		{
			GeneralLedgerAccount gla = timeCard.getGeneralLedgerAccount();
			if (gla != null)
				primaryDescription = primaryDescription.concat("GL:" + " (#" + gla.getCode() + ") " + gla.getName());
			else
			{ 
				Job job = timeCard.getJob();
				StandardCostCode standardCostCode = timeCard.getStandardCostCode();
				if ((job != null) && (standardCostCode != null))
				{
					CostCode costCode = getCotCodeFromJob(job, timeCard);
					if (costCode != null)
						primaryDescription = primaryDescription.concat("JC:" + " (#" + costCode.getCode() + ") " + costCode.getName());
					else
						primaryDescription = primaryDescription.concat("JC:" + " (#" + standardCostCode.getCode() + ") " + standardCostCode.getName());
				}
			}
		}
		
		return primaryDescription;
	}

	/**
	 * The job-cost part appears here only when the GL account took the primary label. Category and
	 * revenue code follow, so a card with a GL account, no job, category 12 Rental and revenue 3
	 * Hourly gives "CG: (#12) Rental • RV: (#3) Hourly".
	 */
	private static String getSecondaryDescription(EquipmentTimeCard timeCard)
	{
		String secondaryDescription = "";

		if (timeCard != null)
		{
			GeneralLedgerAccount gla = timeCard.getGeneralLedgerAccount();
			if (gla != null)
			{
				// Cost Code line
				Job job = timeCard.getJob();
				StandardCostCode standardCostCode = timeCard.getStandardCostCode();
				if ((job != null) && (standardCostCode != null))
				{
					CostCode costCode = getCotCodeFromJob(job, timeCard);
					if (costCode != null)
						secondaryDescription = secondaryDescription.concat("JC:" + " (#" + costCode.getCode() + ") " + costCode.getName());
					else
						secondaryDescription = secondaryDescription.concat("JC:" + " (#" + standardCostCode.getCode() + ") " + standardCostCode.getName());
				}
			}
			
			StandardCategory category = timeCard.getStandardCategory();

			// Category line
			if (category != null)
			{
				// The separator goes only between parts, never at the start.
				if (secondaryDescription.length() > 0)
					secondaryDescription = secondaryDescription.concat(codeSeparator);
				secondaryDescription = secondaryDescription + "CG:" + " (#" + category.getCode() + ") " + category.getName();
			}
			
			// Revenue line
			RevenueCode revenueCode = timeCard.getRevenueCode();
			if (revenueCode != null)
			{
				if (secondaryDescription.length() > 0)
					secondaryDescription = secondaryDescription.concat(codeSeparator);
				secondaryDescription = secondaryDescription + "RV:" + " (#" + revenueCode.getCode() + ") " + revenueCode.getName();
			}
		}
		
		return secondaryDescription;
	}

	/**
	 * Searches the card's standard cost code list and returns the first cost code whose job id
	 * equals the given job's id. Returns null when there is no standard cost code or no match, or
	 * after logging an exception or an out-of-memory error.
	 */
	private static CostCode getCotCodeFromJob(Job job, EquipmentTimeCard equipmentTimeCard)
	{
		try
		{
			// Look for a cost code specific to this job
			StandardCostCode standardCostCode = equipmentTimeCard.getStandardCostCode();
			if (standardCostCode != null)
			{
				List<CostCode> costCodeList = standardCostCode.getCostCodeList();
				for (CostCode tempCostCode : costCodeList)
				{
					// We have a specific cost code for this job
					if (tempCostCode.getJob().getId() == job.getId())
						return tempCostCode;
				}
			}
		}
		catch (java.lang.OutOfMemoryError t)
		{
			LogUtility.printErrorMessage(CLASS_TAG, t);
		}
		catch (Exception t)
		{
			t.printStackTrace();
			LogUtility.printErrorMessage(CLASS_TAG, t);
		}
		return null;
	}
}
