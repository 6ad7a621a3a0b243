/*
 * Builds the rows of a daily equipment time card. getTimeCardRowList first makes one Ready row for
 * each distinct code combination among the saved time cards of the group's active equipment. It
 * then places each time entry for the given equipment and date range on a matching row, creating
 * rows as needed and adding a Ready copy next to rows whose status is not Ready. Finally it sorts
 * the rows and flags where each job section starts. The private helpers match rows by job,
 * standard cost code, category, GL account and revenue code ids, and build the "GL:", "JC:", "CG:"
 * and "RV:" description labels.
 */
package com.telbeFen.Helper;

import com.global.utility.LogUtility;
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

public class EquipmentDailyTimeCardHelper {
	private final static String CLASS_TAG = "EquipmentDailyTimeCardHelper";
	/**
	 * Goes between labels in a description. It is only added when the text already has content, so
	 * a description never starts with it.
	 */
	private static String codeSeparator = " \u2022 "; // " • "

	private EquipmentDailyTimeCardHelper() {
	}

	/**
	 * Calls are serialized on the class object. If anything throws while rows are built, the error
	 * is logged and the rows built so far are still sorted, flagged and returned. startDate and
	 * endDate bound the entry lookup. equipmentList feeds both the entry lookup and each row's
	 * default entry. canShowEquipmentExplorer picks the full or the phone description layout.
	 */
	public static synchronized List<EquipmentTimeCardRow> getTimeCardRowList(long startDate, long endDate,
			List<Equipment> equipmentList, boolean canShowEquipmentExplorer) {

		List<EquipmentTimeCardRow> timeCardRowList = new ArrayList<>();

		try {
			boolean showAll = RemotePayrollHelper.getInstance().canShowJobExplorer(true);
			long groupId = RemotePayrollHelper.getInstance().getGroupId();

			List<EquipmentTimeCard> equipmentTimeCardList = new ArrayList<>();
			List<Equipment> availableEquipmentList = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
			for (Equipment eachequipment : availableEquipmentList) {
				equipmentTimeCardList.addAll(RemotePayrollHelper.getInstance().getTimeCardsForEquipment(eachequipment.getId()));
			}
			List<EquipmentTimeCard> tempCardList = new ArrayList<>(equipmentTimeCardList);

			for (EquipmentTimeCard eachCard : tempCardList) {
				// Passing ApprovalStatusNone makes the tablet status test in the lookup always
				// pass. A card is therefore skipped whenever any row with the same five ids
				// exists, so cards that share a code combination collapse into one row.
				EquipmentTimeCardRow timeCardRow = getTimeCardRowFromTimeCard(timeCardRowList, eachCard,
						ApprovalStatus.ApprovalStatusNone);
				if (timeCardRow != null) {
					continue;
				}

				timeCardRow = new EquipmentTimeCardRow();
				timeCardRow.setDailyTimeCardRow(true);

				timeCardRow.setTimeCard(eachCard, showAll);
				// Rows made from cards start as Ready, so later entries whose status is Ready are
				// placed on them.
				timeCardRow.setApprovalStatus(ApprovalStatus.ApprovalStatusReady);
				String primaryDes = getPrimaryDescription(eachCard, canShowEquipmentExplorer);
				timeCardRow.setPrimaryDescription(primaryDes);
				String secondDes = getSecondaryDescription(eachCard, canShowEquipmentExplorer);
				timeCardRow.setSecondaryDescription(secondDes);

				timeCardRow.withDefaultEntry(equipmentList, startDate);
				timeCardRowList.add(timeCardRow);

			}

			// Entries come from the equipment passed in, not from the group's active equipment
			// used for the cards above.
			List<EquipmentTime> equipmentTimeList = new ArrayList<>();
			for (Equipment eachEquipment : equipmentList) {
				List<EquipmentTime> equipmentTimes = new ArrayList<>();
				equipmentTimes = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEquipment(
						eachEquipment.getId(), startDate, endDate);
				equipmentTimeList.addAll(equipmentTimes);
			}
			for (EquipmentTime eachTime : equipmentTimeList) {
				ApprovalStatus approvalStatus = RemotePayrollHelper.getInstance().getApprovalStatus(groupId, eachTime,
						true);
				// Returns a row with the same ids and the same status. Failing that, it returns an
				// empty row with the same ids, after switching that row to this status. Otherwise
				// it returns null.
				EquipmentTimeCardRow timeCardRow = getTimeCardRowFromTime(timeCardRowList, eachTime, approvalStatus);

				if (timeCardRow == null) {
					// With no row to use, a card is derived from the entry itself, so the new row
					// carries the entry's codes.
					EquipmentTimeCard tempCard = RemotePayrollHelper.equipmentTimeCardFromEquipmentTime(eachTime);

					timeCardRow = new EquipmentTimeCardRow();
					timeCardRow.setDailyTimeCardRow(true);

					timeCardRow.setTimeCard(tempCard, showAll);
					timeCardRow.setApprovalStatus(approvalStatus);

					String primaryDes = getPrimaryDescription(tempCard, canShowEquipmentExplorer);
					timeCardRow.setPrimaryDescription(primaryDes);

					String secondDes = getSecondaryDescription(tempCard, canShowEquipmentExplorer);
					timeCardRow.setSecondaryDescription(secondDes);

					timeCardRow.withDefaultEntry(equipmentList, startDate);
					timeCardRowList.add(timeCardRow);
				}

				timeCardRow.addTimeToCell(eachTime);

				// For a non-Ready entry, a Ready row with the same codes is kept in the list.
				// makeCopyOfTimeCardRow returns null when such a row already exists, so at most
				// one copy is added per combination. The copy goes just before its source row, but
				// the sort below decides the final order.
				if (approvalStatus != ApprovalStatus.ApprovalStatusReady) {
					EquipmentTimeCardRow tempRow = null;
					tempRow = makeCopyOfTimeCardRow(startDate, timeCardRowList, timeCardRow, equipmentList, showAll);

					if (tempRow != null) {
						tempRow.setTemporaryRow(true);
						tempRow.setApprovalStatus(ApprovalStatus.ApprovalStatusReady);
						int index = timeCardRowList.indexOf(timeCardRow);
						timeCardRowList.add(index, tempRow);
					}
				}

			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		if (timeCardRowList.size() > 1) {
			Collections.sort(timeCardRowList, new EquipmentTimeCardRowListSort());
		}

		// Starting at -1 makes the first row open a section unless its job id is -1. For example,
		// sorted job ids 5, 5, 7 give the flags true, false, true.
		long previousJobId = -1;
		for (EquipmentTimeCardRow cardRow : timeCardRowList) {
			if (previousJobId != cardRow.getTimeCard().getJobId()) {
				previousJobId = cardRow.getTimeCard().getJobId();
				cardRow.setSectionFirstEntry(true);
			} else {
				cardRow.setSectionFirstEntry(false);
			}
		}

		return timeCardRowList;
	}

	/**
	 * A row matches when all five ids equal the card's ids. Rows without a card are skipped. On
	 * tablets the row's status must also equal approvalStatus, unless ApprovalStatusNone is
	 * passed. Returns the first match, or null when there is none or when an exception is logged.
	 */
	private static EquipmentTimeCardRow getTimeCardRowFromTimeCard(List<EquipmentTimeCardRow> timeCardRowList,
			EquipmentTimeCard tempCard, ApprovalStatus approvalStatus) {
		try {

			for (EquipmentTimeCardRow row : timeCardRowList) {

				boolean don = true;
				EquipmentTimeCard timeCard = row.getTimeCard();
				if (timeCard == null) {
					continue;
				}

				if (!(tempCard.getJobId() == timeCard.getJobId())) {
					if (!(tempCard.getJobId() == 0 && timeCard.getJobId() == 0)) {
						don = false;
					}
				}

				if (!(tempCard.getStandardCostCodeId() == timeCard.getStandardCostCodeId())) {
					if (!(tempCard.getStandardCostCodeId() == 0 && timeCard.getStandardCostCodeId() == 0)) {
						don = false;
					}
				}

				if (!(tempCard.getStandardCategoryId() == timeCard.getStandardCategoryId())) {
					if (!(tempCard.getStandardCategoryId() == 0 && timeCard.getStandardCategoryId() == 0)) {
						don = false;
					}
				}

				if (!(tempCard.getGeneralLedgerAccountId() == timeCard.getGeneralLedgerAccountId())) {
					if (!(tempCard.getGeneralLedgerAccountId() == 0 && timeCard.getGeneralLedgerAccountId() == 0)) {
						don = false;
					}
				}

				if (!(tempCard.getRevenueCodeId() == timeCard.getRevenueCodeId())) {
					if (!(tempCard.getRevenueCodeId() == 0 && timeCard.getRevenueCodeId() == 0)) {
						don = false;
					}
				}

				if (BaseActivity.isTablet
						&& !(approvalStatus == ApprovalStatus.ApprovalStatusNone || row.getApprovalStatus() == approvalStatus)) {
					don = false;
				}

				if (don) {
					return row;
				}
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return null;
	}

	/**
	 * Scans the rows once. It returns the first row whose five ids and status both match the
	 * entry. While scanning it records the position of the last empty row with matching ids. If no
	 * row matches fully, that empty row is reused and given the entry's status. Example: with rows
	 * [A Ready holding entries, A Ready empty] and a Pending entry for A, nothing matches fully,
	 * so row 1 becomes Pending and is returned.
	 */
	private static EquipmentTimeCardRow getTimeCardRowFromTime(List<EquipmentTimeCardRow> timeCardRowList,
			EquipmentTime eachTime, ApprovalStatus approvalStatus) {

		int rowNumber = -1;
		try {
			int index = 0;
			for (EquipmentTimeCardRow cardRow : timeCardRowList) {

				boolean don = true;
				EquipmentTimeCard timeCard = cardRow.getTimeCard();
				if (timeCard == null) {
					// The index must also advance for skipped rows, so that rowNumber stays
					// aligned with list positions.
					index++;
					continue;
				}

				if (!(eachTime.getJobId() == timeCard.getJobId())) {
					if (!(eachTime.getJobId() == 0 && timeCard.getJobId() == 0)) {
						don = false;
					}
				}

				if (!(eachTime.getStandardCostCodeId() == timeCard.getStandardCostCodeId())) {
					if (!(eachTime.getStandardCostCodeId() == 0 && timeCard.getStandardCostCodeId() == 0)) {
						don = false;
					}
				}

				if (!(eachTime.getStandardCategoryId() == timeCard.getStandardCategoryId())) {
					if (!(eachTime.getStandardCategoryId() == 0 && timeCard.getStandardCategoryId() == 0)) {
						don = false;
					}
				}

				if (!(eachTime.getGeneralLedgerAccountId() == timeCard.getGeneralLedgerAccountId())) {
					if (!(eachTime.getGeneralLedgerAccountId() == 0 && timeCard.getGeneralLedgerAccountId() == 0)) {
						don = false;
					}
				}

				if (!(eachTime.getRevenueCodeId() == timeCard.getRevenueCodeId())) {
					if (!(eachTime.getRevenueCodeId() == 0 && timeCard.getRevenueCodeId() == 0)) {
						don = false;
					}
				}

				if (don && cardRow.isEmptyRow()) {
					rowNumber = index;
				}

				// The status is tested only after the empty-row check, so an empty row whose
				// status differs can still be recorded for reuse.
				if (!(cardRow.getApprovalStatus() == approvalStatus)) {
					don = false;
				}
				if (don) {
					return cardRow;
				}

				index++;
			}

			if (rowNumber >= 0) {
				EquipmentTimeCardRow cardRow = timeCardRowList.get(rowNumber);
				cardRow.setApprovalStatus(approvalStatus);
				return cardRow;
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return null;
	}

	/**
	 * Looks for any row whose card has the same group id and the same five ids and whose status is
	 * Ready. If one exists, it returns null. Otherwise it returns a new daily row built from
	 * oldRow's card and descriptions. The caller sets the copy's status and marks it temporary.
	 */
	private static EquipmentTimeCardRow makeCopyOfTimeCardRow(long startDate,
			List<EquipmentTimeCardRow> timeCardRowList, EquipmentTimeCardRow oldRow,
			List<Equipment> equipmentList, boolean canShowJobExplorer) {
		try {

			EquipmentTimeCard oldCard = oldRow.getTimeCard();
			boolean don = false;
			for (EquipmentTimeCardRow newRow : timeCardRowList) {

				boolean equal = true;
				EquipmentTimeCard newCard = newRow.getTimeCard();

				if (!(oldCard.getGroupId() == newCard.getGroupId())) {
					equal = false;
				}

				if (!(oldCard.getJobId() == newCard.getJobId())) {
					equal = false;
				}

				if (!(oldCard.getStandardCostCodeId() == newCard.getStandardCostCodeId())) {
					equal = false;
				}

				if (!(oldCard.getStandardCategoryId() == newCard.getStandardCategoryId())) {
					equal = false;
				}

				if (!(oldCard.getGeneralLedgerAccountId() == newCard.getGeneralLedgerAccountId())) {
					equal = false;
				}

				if (!(oldCard.getRevenueCodeId() == newCard.getRevenueCodeId())) {
					equal = false;
				}

				if (equal && newRow.getApprovalStatus() == ApprovalStatus.ApprovalStatusReady) {
					don = true;
					break;
				}
			}

			if (!don) {
				EquipmentTimeCardRow newRow = new EquipmentTimeCardRow();
				newRow.setDailyTimeCardRow(true);

				newRow.setTimeCard(oldRow.getTimeCard(), canShowJobExplorer);
				newRow.setPrimaryDescription(oldRow.getPrimaryDescription());
				newRow.setSecondaryDescription(oldRow.getSecondaryDescription());
				newRow.withDefaultEntry(equipmentList, startDate);
				return newRow;
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return null;
	}


	/**
	 * Phones show the combined label from getPrimaryDescriptionForPhone unless showAll is set.
	 * Otherwise the GL label wins. The JC label appears only without a GL account and only when
	 * both a job and a standard cost code are set. With neither, the result is empty.
	 */
	private static String getPrimaryDescription(EquipmentTimeCard timeCard, boolean showAll) {
		if (timeCard == null) {
			return "";
		}

		String description = "";
		if (!BaseActivity.isTablet && !showAll) {
			description = getPrimaryDescriptionForPhone(timeCard);
		} else {
			GeneralLedgerAccount generalLedgerAccount = timeCard.getGeneralLedgerAccount();
			Job job;
			StandardCostCode standardCostCode;
			if (generalLedgerAccount != null) {
				description = "GL: (#" + generalLedgerAccount.getCode() + ") " + generalLedgerAccount.getName();
			} else if ((job = timeCard.getJob()) != null && (standardCostCode = timeCard.getStandardCostCode()) != null) {
				// A cost code tied to the card's job is preferred; the standard cost code's own
				// code and name are the fallback.
				CostCode costCode = getCotCodeFromJob(job, timeCard);

				if (costCode != null) {
					description = description.concat("JC: (#" + costCode.getCode() + ") " + costCode.getName());
				} else {
					description = description
							.concat("JC: (#" + standardCostCode.getCode() + ") " + standardCostCode.getName());
				}

			}
		}

		return description;
	}

	/**
	 * Joins up to four labels in the order GL, JC, CG, RV, with the separator between them.
	 * Example: GL account 100 "Fuel" plus category 7 "Hauling" gives "GL: (#100) Fuel • CG: (#7)
	 * Hauling".
	 */
	private static String getPrimaryDescriptionForPhone(EquipmentTimeCard timeCard) {
		if (timeCard == null) {
			return "";
		}

		String description = "";

		GeneralLedgerAccount generalLedgerAccount = timeCard.getGeneralLedgerAccount();
		if (generalLedgerAccount != null) {
			description = "GL: (#" + generalLedgerAccount.getCode() + ") " + generalLedgerAccount.getName();
		}

		Job job;
		StandardCostCode standardCostCode;
		if ((job = timeCard.getJob()) != null && (standardCostCode = timeCard.getStandardCostCode()) != null) {
			if (description.length() > 0)
				description = description.concat(codeSeparator);

			CostCode costCode = getCotCodeFromJob(job, timeCard);
			if (costCode != null) {
				description = description.concat("JC: (#" + costCode.getCode() + ") " + costCode.getName());
			} else {
				description = description
						.concat("JC: (#" + standardCostCode.getCode() + ") " + standardCostCode.getName());
			}
		}

		StandardCategory category = timeCard.getStandardCategory();
		if (category != null) {
			if (description.length() > 0)
				description = description.concat(codeSeparator);
			description += "CG: (#" + category.getCode() + ") " + category.getName();
		}

		RevenueCode revenueCode = timeCard.getRevenueCode();
		if (revenueCode != null) {
			if (description.length() > 0)
				description = description.concat(codeSeparator);
			description += "RV: (#" + revenueCode.getCode() + ") " + revenueCode.getName();
		}

		return description;
	}

	/**
	 * Empty on phones unless showAll is set. The JC label is added here only when a GL account is
	 * present, because without one the primary description already shows JC. The CG and RV labels
	 * follow, separated as in the phone layout.
	 */
	private static String getSecondaryDescription(EquipmentTimeCard timeCard, boolean showAll) {

		String description = "";
		if (timeCard == null || (!BaseActivity.isTablet && !showAll)) {
			return description;
		}

		if (timeCard.getGeneralLedgerAccount() != null) {
			Job job;
			StandardCostCode standardCostCode;
			if ((job = timeCard.getJob()) != null && (standardCostCode = timeCard.getStandardCostCode()) != null) {

				CostCode costCode = getCotCodeFromJob(job, timeCard);
				if (costCode != null) {
					description = description.concat("JC: (#" + costCode.getCode() + ") " + costCode.getName());
				} else {
					description = description
							.concat("JC: (#" + standardCostCode.getCode() + ") " + standardCostCode.getName());
				}
			}
		}

		StandardCategory standardCategory = timeCard.getStandardCategory();
		if (standardCategory != null) {
			if (description.length() > 0)
				description = description.concat(codeSeparator);
			description += "CG: (#" + standardCategory.getCode() + ") " + standardCategory.getName();
		}

		RevenueCode revenueCode = timeCard.getRevenueCode();
		if (revenueCode != null) {
			if (description.length() > 0)
				description = description.concat(codeSeparator);
			description += "RV: (#" + revenueCode.getCode() + ") " + revenueCode.getName();
		}
		return description;
	}

	/**
	 * Walks the standard cost code's cost code list and returns the first entry whose job id
	 * equals the given job's id. Returns null when the card has no standard cost code, when
	 * nothing matches, or after logging an error. OutOfMemoryError is caught and logged as well.
	 */
	private static CostCode getCotCodeFromJob(Job job, EquipmentTimeCard timeCard) {
		try {
			StandardCostCode standardCostCode = timeCard.getStandardCostCode();

			if (standardCostCode != null) {
				List<CostCode> costCodeList = standardCostCode.getCostCodeList();

				for (CostCode costCode : costCodeList) {
					if (costCode.getJob().getId() == job.getId()) {
						return costCode;
					}
				}
			}
		} catch (OutOfMemoryError e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return null;
	}
}
