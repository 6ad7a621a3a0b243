/*
 * Builds the list of rows for a weekly time card grid for one employee from two sources: saved
 * time cards and time entries in a date range, both fetched through RemotePayrollHelper. Saved
 * time cards become rows first, with status Ready. Time entries are then matched to rows by their
 * job, cost code, category, class, department, ledger, shift and union ids plus approval status,
 * or they open new rows. Each entry that is not Ready can also get an editable temporary twin row.
 * The list is sorted and the first row of each run of equal job ids is flagged, and two
 * description helpers build the label texts for each row.
 */
package com.telbeFen.Helper;

import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.TimeCardRowListSort;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.Database.LaborUnionClass;
import com.telbeFen.Database.LaborUnionLocal;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.Widgets.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeeklyTimeCardHelper {

	/**
	 * Tag passed to LogUtility so errors caught in this helper can be traced to it.
	 */
	private static final String CLASS_TAG = "WeeklyTimeCardHelper";

	/**
	 * Separator put only between parts of the secondary description, never before the first part
	 * or after the last.
	 */
	private static String codeSeparator = " \u2022 ";

	private WeeklyTimeCardHelper() {
		// prevent users from creating instance
	}

	/**
	 * Synchronized on the class, so only one thread builds a row list at a time. Returns an empty
	 * list for a null employee. If anything fails while fetching or matching, the error is logged
	 * and the rows built so far are still sorted, flagged and returned.
	 */
	public static synchronized List<TimeCardRow> getTimeCardRowList(long timeEntryTypeId,
	                                                                long dateWeekStartMillis, long dateWeekEndMillis, Employee employeeSelected,
	                                                                List<PayType> availableEntries, List<Long> recentTimeEntryPayTypeIds) {

		List<TimeCardRow> timeCardRowList = new ArrayList<TimeCardRow>();
		if (employeeSelected == null) {
			return timeCardRowList;
		}

		try {
			// Read once and passed to every row created below, so all rows in one list use the
			// same job explorer setting.
			boolean enableJobExplorerLookup = RemotePayrollHelper.getInstance().canShowJobExplorer(false);
			// Group id is needed for the approval status of each time entry below.
			long groupId = RemotePayrollHelper.getInstance().getGroupId();

			List<TimeCard> timeCardList = RemotePayrollHelper.getInstance().getTimeCardsForEmployee(
					employeeSelected.getId().longValue(), dateWeekStartMillis, dateWeekEndMillis);
			// Time cards that share every id with an earlier one reuse that row and add nothing,
			// so each distinct combination of ids gives one row.
			for (TimeCard timeCard : timeCardList) {
				// Passing ApprovalStatusNone turns off the status check in the matcher, so only
				// the ids decide the match here.
				TimeCardRow timeCardRow = getTimeCardRowFromTimeCard(timeCardRowList, timeCard, AppConstants.ApprovalStatus.ApprovalStatusNone);
				if (timeCardRow == null) {
					timeCardRow = new TimeCardRow();
					timeCardRow.setTimeCard(timeCard, enableJobExplorerLookup);
					// Rows from saved time cards start as Ready, which lets time entries with
					// Ready status find and join them later.
					timeCardRow.setApprovalStatus(AppConstants.ApprovalStatus.ApprovalStatusReady);

					String primaryDescription = getPrimaryDescription(timeCard);
					String secondaryDescription = getSecondaryDescription(timeCard);

					timeCardRow.setPrimaryDescription(primaryDescription);
					timeCardRow.setSecondaryDescription(secondaryDescription);

					// Load default values for each row
					if (availableEntries != null && !availableEntries.isEmpty()) {
						// Assign default data to the row to be used in quick entry
						timeCardRow.withDefaultEntry(recentTimeEntryPayTypeIds, availableEntries);
					}
					timeCardRowList.add(timeCardRow);
				}
			}
			
			// Time entries are processed after all time cards, so an entry can land in a row that
			// a time card already created.
			List<Time> timeList = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployeeForPayTypeGroup(
					employeeSelected.getId().longValue(), timeEntryTypeId, dateWeekStartMillis, dateWeekEndMillis);
			for (Time time : timeList) {
				AppConstants.ApprovalStatus approvalStatus =
						RemotePayrollHelper.getInstance().getApprovalStatus(groupId, time, true);
				// Finds a row with the same ids and status, or else reuses a matching empty row. A
				// null result means no such row exists and a new one is made from the entry.
				TimeCardRow timeCardRow = getTimeCardRowFromTime(timeCardRowList, time, approvalStatus);
				if (timeCardRow == null) {
					// Converts the entry into a TimeCard so the new row can be labelled and
					// matched the same way as rows from saved time cards.
					TimeCard timeCard = RemotePayrollHelper.timeCardFromTime(time);
					// Create new row
					timeCardRow = new TimeCardRow();
					timeCardRow.setTimeCard(timeCard, enableJobExplorerLookup);

					timeCardRow.setApprovalStatus(approvalStatus);
					String primaryDescription = getPrimaryDescription(timeCard);
					String secondaryDescription = getSecondaryDescription(timeCard);

					timeCardRow.setPrimaryDescription(primaryDescription);
					timeCardRow.setSecondaryDescription(secondaryDescription);

					// Load default values for each row
					if (availableEntries != null && !availableEntries.isEmpty()) {
						// Assign default data to the row to be used in quick entry
						timeCardRow.withDefaultEntry(recentTimeEntryPayTypeIds, availableEntries);
					}

					timeCardRowList.add(timeCardRow);
				}
				// The entry is added to the row whether the row was found or newly made.
				timeCardRow.addTimeToCell(time);

				// An entry that is not Ready sits in a row with its own status, so a Ready copy
				// with the same ids is added next to it for new input. makeCopyOfTimeCardRow
				// returns null when such a Ready row already exists, so repeated entries don't add
				// more copies.
				if (approvalStatus != AppConstants.ApprovalStatus.ApprovalStatusReady) {
					// Make a temporary row that is editable
					TimeCardRow newRow = makeCopyOfTimeCardRow(timeCardRowList, timeCardRow,
							recentTimeEntryPayTypeIds, availableEntries, employeeSelected, enableJobExplorerLookup);
					if (newRow != null) {
						newRow.setTemporaryRow(true);
						newRow.setApprovalStatus(AppConstants.ApprovalStatus.ApprovalStatusReady);
						// insert above the original row
						int insertionPoint = timeCardRowList.indexOf(timeCardRow);

						// Adding at the original row's index shifts the original down one place.
						// For example, original at index 3 gives the copy index 3 and the original
						// index 4. The sort below may still reorder them.
						timeCardRowList.add(insertionPoint, newRow);
					}
				}
			}
		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
		// Lists with zero or one row need no sort.
		if (timeCardRowList.size() > 1) {
			TimeCardRowListSort rowListSort = new TimeCardRowListSort();
			Collections.sort(timeCardRowList, rowListSort);
		}

		// Starts at -1 so the first row always counts as a section start.
		long lastJobId = -1;
		// Flags a row when its job id differs from the row before it. Job ids 5, 5, 7 give true,
		// false, true. A job that shows up again after another job starts a new section.
		for (TimeCardRow timeCardRow : timeCardRowList) {
			if (lastJobId != timeCardRow.getTimeCard().getJobId()) {
				lastJobId = timeCardRow.getTimeCard().getJobId();
				timeCardRow.setSectionFirstEntry(true);
			} else {
				timeCardRow.setSectionFirstEntry(false);
			}
		}
		return timeCardRowList;
	}

	/**
	 * Find a Time Card row to associate with a timecard @param timeCard
	 *
	 * @param timeRowList list of rows
	 * @param timeCard timeCard
	 * @return timeRow that will contain the timeCard
	 */
	private static TimeCardRow getTimeCardRowFromTimeCard(List<TimeCardRow> timeRowList, TimeCard timeCard, AppConstants.ApprovalStatus approvalStatus) {

		// Set to true again for each row that has a time card, then cleared by any id that
		// differs, so a row is returned only when every compared id is equal.
		boolean foundExistingRow = false;

		try {
			for (TimeCardRow timeCardRow : timeRowList) {
				TimeCard timeCardRowTimeCard = timeCardRow.getTimeCard();
				if (timeCardRowTimeCard != null) {
					foundExistingRow = true;

					// When two ids differ, at least one of them is nonzero, so any difference here
					// clears the match.
					if (timeCard.getJobId() != timeCardRowTimeCard.getJobId()) {
						if (timeCard.getJobId() != 0 || timeCardRowTimeCard.getJobId() != 0) {
							foundExistingRow = false;
						}
					}
					if (timeCard.getStandardCostCodeId() != timeCardRowTimeCard.getStandardCostCodeId()) {
						if (timeCard.getStandardCostCodeId() != 0 || timeCardRowTimeCard.getStandardCostCodeId() != 0) {
							foundExistingRow = false;
						}
					}
					if (timeCard.getStandardCategoryId() != timeCardRowTimeCard.getStandardCategoryId()) {
						if (timeCard.getStandardCategoryId() != 0 || timeCardRowTimeCard.getStandardCategoryId() != 0) {
							foundExistingRow = false;
						}
					}
					if (timeCard.getCertifiedClassId() != timeCardRowTimeCard.getCertifiedClassId()) {
						if (timeCard.getCertifiedClassId() != 0 || timeCardRowTimeCard.getCertifiedClassId() != 0) {
							foundExistingRow = false;
						}
					}
					if (timeCard.getDepartmentId() != timeCardRowTimeCard.getDepartmentId()) {
						if (timeCard.getDepartmentId() != 0 || timeCardRowTimeCard.getDepartmentId() != 0) {
							foundExistingRow = false;
						}
					}
					if (timeCard.getGeneralLedgerAccountId() != timeCardRowTimeCard.getGeneralLedgerAccountId()) {
						if (timeCard.getGeneralLedgerAccountId() != 0 || timeCardRowTimeCard.getGeneralLedgerAccountId() != 0) {
							foundExistingRow = false;
						}
					}
					if (timeCard.getShiftId() != timeCardRowTimeCard.getShiftId()) {
						if (timeCard.getShiftId() != 0 || timeCardRowTimeCard.getShiftId() != 0) {
							foundExistingRow = false;
						}
					}
					if (timeCard.getLaborUnionId() != timeCardRowTimeCard.getLaborUnionId()) {
						if (timeCard.getLaborUnionId() != 0 || timeCardRowTimeCard.getLaborUnionId() != 0) {
							foundExistingRow = false;
						}
					}
					if (timeCard.getLaborUnionLocalId() != timeCardRowTimeCard.getLaborUnionLocalId()) {
						if (timeCard.getLaborUnionLocalId() != 0 || timeCardRowTimeCard.getLaborUnionLocalId() != 0) {
							foundExistingRow = false;
						}
					}
					if (timeCard.getLaborUnionClassId() != timeCardRowTimeCard.getLaborUnionClassId()) {
						if (timeCard.getLaborUnionClassId() != timeCardRowTimeCard.getLaborUnionClassId()) {
							foundExistingRow = false;
						}
					}
					// The status has to match only on tablets and only when the caller passes a
					// status other than ApprovalStatusNone. The main method passes None, so this
					// check never applies there.
					if ((BaseActivity.isTablet && approvalStatus != AppConstants.ApprovalStatus.ApprovalStatusNone)
							&& timeCardRow.getApprovalStatus() != approvalStatus) {
						foundExistingRow = false;
					}

					// potential hit found
					if (foundExistingRow) {
						// Returns the first matching row in list order. Rows without a time card
						// are skipped.
						return timeCardRow;
					}
				}
			}
		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
		return null;
	}

	/**
	 * Look up time card row for the specified time entry
	 *
	 * @param timeRowList list of time card rows
	 * @param time time entry
	 * @return TimeCardRow for the time card
	 */
	private static TimeCardRow getTimeCardRowFromTime(List<TimeCardRow> timeRowList, Time time,
	                                                  AppConstants.ApprovalStatus approvalStatus) {
		// Matching follows the same id rules as the time card lookup. Approval status must match
		// in every case, and there is a fallback to an empty row.
		boolean foundExistingRow = false;
		TimeCardRow firstEmptyStatus = null;
		// Counts every row, including rows without a time card, so it stays equal to the row's
		// index in the list.
		int indexPosition = 0;
		// Index of the last empty row whose ids match. It stays -1 if there is none.
		int insertPosition = -1;
		try {
			for (TimeCardRow timeCardRow : timeRowList) {
				TimeCard timeCard = timeCardRow.getTimeCard();
				if (timeCard != null) {
					foundExistingRow = true;
					if (time.getJobId() != timeCard.getJobId()) {
						if (time.getJobId() != 0 || timeCard.getJobId() != 0) {
							foundExistingRow = false;
						}
					}
					if (time.getStandardCostCodeId() != timeCard.getStandardCostCodeId()) {
						if (time.getStandardCostCodeId() != 0 || timeCard.getStandardCostCodeId() != 0) {
							foundExistingRow = false;
						}
					}
					if (time.getStandardCategoryId() != timeCard.getStandardCategoryId()) {
						if (time.getStandardCategoryId() != 0 || timeCard.getStandardCategoryId() != 0) {
							foundExistingRow = false;
						}
					}
					if (time.getCertifiedClassId() != timeCard.getCertifiedClassId()) {
						if (time.getCertifiedClassId() != 0 || timeCard.getCertifiedClassId() != 0) {
							foundExistingRow = false;
						}
					}
					if (time.getDepartmentId() != timeCard.getDepartmentId()) {
						if (time.getDepartmentId() != 0 || timeCard.getDepartmentId() != 0) {
							foundExistingRow = false;
						}
					}
					if (time.getGeneralLedgerAccountId() != timeCard.getGeneralLedgerAccountId()) {
						if (time.getGeneralLedgerAccountId() != 0 || timeCard.getGeneralLedgerAccountId() != 0) {
							foundExistingRow = false;
						}
					}
					if (time.getShiftId() != timeCard.getShiftId()) {
						if (time.getShiftId() != 0 || timeCard.getShiftId() != 0) {
							foundExistingRow = false;
						}
					}
					if (time.getLaborUnionId() != timeCard.getLaborUnionId()) {
						if (time.getLaborUnionId() != 0 || timeCard.getLaborUnionId() != 0) {
							foundExistingRow = false;
						}
					}
					if (time.getLaborUnionLocalId() != timeCard.getLaborUnionLocalId()) {
						if (time.getLaborUnionLocalId() != 0 || timeCard.getLaborUnionLocalId() != 0) {
							foundExistingRow = false;
						}
					}
					if (time.getLaborUnionClassId() != timeCard.getLaborUnionClassId()) {
						if (time.getLaborUnionClassId() != 0 || timeCard.getLaborUnionClassId() != 0) {
							foundExistingRow = false;
						}
					}

					// remember the last matching empty row
					if (foundExistingRow && timeCardRow.isEmptyRow()) {
						insertPosition = indexPosition;
					}

					// the approval status must match as well
					if (timeCardRow.getApprovalStatus() != approvalStatus) {
						foundExistingRow = false;
					}

					// have matching time card row
					if (foundExistingRow) {
						return timeCardRow;
					}
				}
				indexPosition++;
			}

			// No exact match with equal status was found, so the last matching empty row is
			// reused. Its status is changed to the entry's status so later entries with that
			// status match it directly.
			if (insertPosition >= 0) {
				firstEmptyStatus = timeRowList.get(insertPosition);
				firstEmptyStatus.setApprovalStatus(approvalStatus);
				return firstEmptyStatus;
			}
		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
		return null;
	}

	/**
	 * Returns a new unattached row with the same ids as timeCardRow only when the list has no
	 * Ready row with all the same ids. In that case the caller adds the row. Returns null when
	 * such a Ready row already exists, or when an error occurs.
	 */
	private static TimeCardRow makeCopyOfTimeCardRow(List<TimeCardRow> timeRowList, TimeCardRow timeCardRow,
	                                                 List<Long> recentTimeEntryPayTypeIds, List<PayType> allPayTypeList,
	                                                 Employee employeeSelected, boolean enableJobExplorerLookup) {
		boolean foundPlainRow = false;
		try {
			TimeCard timeCard = timeCardRow.getTimeCard();
			for (TimeCardRow existingTimeCardRow : timeRowList) {
				TimeCard existingTimeCard = existingTimeCardRow.getTimeCard();

				// Unlike the lookups above, this also compares the group id, and every id must be
				// exactly equal.
				foundPlainRow = true;
				if (timeCard.getGroupId() != existingTimeCard.getGroupId()) {
					foundPlainRow = false;
				}
				if (timeCard.getJobId() != existingTimeCard.getJobId()) {
					foundPlainRow = false;
				}
				if (timeCard.getStandardCostCodeId() != existingTimeCard.getStandardCostCodeId()) {
					foundPlainRow = false;
				}
				if (timeCard.getStandardCategoryId() != existingTimeCard.getStandardCategoryId()) {
					foundPlainRow = false;
				}
				if (timeCard.getCertifiedClassId() != existingTimeCard.getCertifiedClassId()) {
					foundPlainRow = false;
				}
				if (timeCard.getDepartmentId() != existingTimeCard.getDepartmentId()) {
					foundPlainRow = false;
				}
				if (timeCard.getGeneralLedgerAccountId() != existingTimeCard.getGeneralLedgerAccountId()) {
					foundPlainRow = false;
				}
				if (timeCard.getShiftId() != existingTimeCard.getShiftId()) {
					foundPlainRow = false;
				}
				if (timeCard.getLaborUnionId() != existingTimeCard.getLaborUnionId()) {
					foundPlainRow = false;
				}
				if (timeCard.getLaborUnionLocalId() != existingTimeCard.getLaborUnionLocalId()) {
					foundPlainRow = false;
				}
				if (timeCard.getLaborUnionClassId() != existingTimeCard.getLaborUnionClassId()) {
					foundPlainRow = false;
				}
				// have matching time card row
				if (foundPlainRow) {
					// Stops at the first Ready row with the same ids, leaving foundPlainRow true
					// so no copy is made. A matching row with any other status, such as the
					// original row itself, is ignored and the search goes on.
					if (existingTimeCardRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
						break;
					} else {
						foundPlainRow = false;
					}
				}
			}

			// not found plain row
			if (!foundPlainRow) {
				TimeCardRow newTimeCardRow = new TimeCardRow();
				// The copy is given the same TimeCard reference as the original row, not a new
				// TimeCard built here.
				newTimeCardRow.setTimeCard(timeCardRow.getTimeCard(), enableJobExplorerLookup);

				// Labels are built again from the shared time card, so the copy shows the same
				// texts as the original.
				String primaryDescription = getPrimaryDescription(timeCardRow.getTimeCard());
				String secondaryDescription = getSecondaryDescription(timeCardRow.getTimeCard());

				newTimeCardRow.setPrimaryDescription(primaryDescription);
				newTimeCardRow.setSecondaryDescription(secondaryDescription);
				// Load default values for each row
				if (allPayTypeList != null && !allPayTypeList.isEmpty()) {
					// Assign default data to the row to be used in quick entry
					newTimeCardRow.withDefaultEntry(recentTimeEntryPayTypeIds, allPayTypeList);
				}
				return newTimeCardRow;
			}
		} catch (Exception ex) {
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
		return null;
	}

	/**
	 * Chooses one label in this order: cost code, then department, then ledger account. Each label
	 * has the form "prefix: (#code) name". Returns "" when the time card is null or has none of
	 * these.
	 */
	private static String getPrimaryDescription(TimeCard timeCard) {
		if (timeCard != null) {
			IPickerEntity cotCodeFromEntity = timeCard.getCotCodeForDisplay();
			if (cotCodeFromEntity != null) {
				String procCodeText = "JC: (#" + cotCodeFromEntity.getCode() + ") " + cotCodeFromEntity.getName();
				// Also stores the cost code label on the time card itself, so building the
				// description changes the time card.
				timeCard.setCostCodeName(procCodeText);
				return procCodeText;
			} else if (timeCard.getDepartment() != null) {
				String procCodeText =
						"DP: (#" + timeCard.getDepartment().getCode() + ") " + timeCard.getDepartment().getName();
				return procCodeText;
			} else if (timeCard.getGeneralLedgerAccount() != null) {
				String procCodeText = "GL: (#" + timeCard.getGeneralLedgerAccount().getCode() + ") " +
						timeCard.getGeneralLedgerAccount().getName();
				return procCodeText;
			}
		}
		return "";
	}

	/**
	 * Joins the parts that are present in a fixed order: category, certified class, shift, union,
	 * union local, union class, then department or ledger. For example, a category and a shift
	 * give "CG: (#c) n • SH: (#c) n".
	 */
	private static String getSecondaryDescription(TimeCard timeCard) {
		String secondaryDescription = "";
		if (timeCard != null) {
			StandardCategory standardCategory = timeCard.getStandardCategory();
			if (standardCategory != null) {
				String standardCategoryCode = "CG: (#" + standardCategory.getCode() + ") " +
						standardCategory.getName();
				secondaryDescription = secondaryDescription.concat(standardCategoryCode);
			}

			CertifiedClass certifiedClass = timeCard.getCertifiedClass();
			if (certifiedClass != null) {
				if (secondaryDescription.length() > 0) {
					secondaryDescription = secondaryDescription.concat(codeSeparator);
				}
				String certifiedClassCode = "CC: (#" + certifiedClass.getCode() + ") " +
						certifiedClass.getName();
				secondaryDescription = secondaryDescription.concat(certifiedClassCode);
			}

			Shift shift = timeCard.getShift();
			if (shift != null) {
				if (secondaryDescription.length() > 0) {
					secondaryDescription = secondaryDescription.concat(codeSeparator);
				}
				String shiftCode = "SH: (#" + shift.getCode() + ") " +
						shift.getName();
				secondaryDescription = secondaryDescription.concat(shiftCode);
			}

			LaborUnion laborUnion = timeCard.getLaborUnion();
			if (laborUnion != null) {
				if (secondaryDescription.length() > 0) {
					secondaryDescription = secondaryDescription.concat(codeSeparator);
				}
				String laborUnionCode = "UN: (#" + laborUnion.getCode() + ") " +
						laborUnion.getName();
				secondaryDescription = secondaryDescription.concat(laborUnionCode);
			}

			LaborUnionLocal laborUnionLocal = timeCard.getLaborUnionLocal();
			if (laborUnionLocal != null) {
				if (secondaryDescription.length() > 0) {
					secondaryDescription = secondaryDescription.concat(codeSeparator);
				}
				String laborUnionLocalCode = "UL: (#" + laborUnionLocal.getCode() + ") " +
						laborUnionLocal.getName();
				secondaryDescription = secondaryDescription.concat(laborUnionLocalCode);
			}

			LaborUnionClass laborUnionClass = timeCard.getLaborUnionClass();
			if (laborUnionClass != null) {
				if (secondaryDescription.length() > 0) {
					secondaryDescription = secondaryDescription.concat(codeSeparator);
				}
				String laborUnionClassCode = "UC: (#" + laborUnionClass.getCode() + ") " +
						laborUnionClass.getName();
				secondaryDescription = secondaryDescription.concat(laborUnionClassCode);
			}

			// Department or ledger is added only when the job and the standard cost code are both
			// set. Department wins when both are present. Without a cost code,
			// getPrimaryDescription already shows the department or ledger.
			if ((timeCard.getJob() != null && timeCard.getStandardCostCode() != null &&
					timeCard.getDepartment() != null)) {
                /*Set department code on secondary description*/
				if (secondaryDescription.length() > 0) {
					secondaryDescription = secondaryDescription.concat(codeSeparator);
				}
				String departmentCode = "DP: (#" + timeCard.getDepartment().getCode() + ") " +
						timeCard.getDepartment().getName();
				secondaryDescription = secondaryDescription.concat(departmentCode);
			} else if ((timeCard.getJob() != null && timeCard.getStandardCostCode() != null &&
					timeCard.getGeneralLedgerAccount() != null)) {
                /*Set GL code on secondary description*/

				if (secondaryDescription.length() > 0) {
					secondaryDescription = secondaryDescription.concat(codeSeparator);
				}
				String generalLedgerCode = "GL: (#" + timeCard.getGeneralLedgerAccount().getCode() + ") " +
						timeCard.getGeneralLedgerAccount().getName();
				secondaryDescription = secondaryDescription.concat(generalLedgerCode);
			}
		}
		return secondaryDescription;
	}

	/**
	 * Returns the first cost code in the standard cost code's list whose job id equals the given
	 * job's id. Returns null when either argument is null, when nothing matches, or when the
	 * lookup fails, and any failure is logged.
	 */
	private static CostCode getCotCodeFromJob(Job job, StandardCostCode standardCostCode) {
		if (job != null && standardCostCode != null) {
			try {
				List<CostCode> costCodesList = standardCostCode.getCostCodeList();
				for (CostCode codeToTest : costCodesList) {
					Job jobToTest = codeToTest.getJob();
					// Ids are compared with equals, so boxed ids match by value and not by
					// reference.
					if (jobToTest != null && jobToTest.getId().equals(job.getId())) {
						return codeToTest;
					}
				}
			} catch (OutOfMemoryError ex) {
				LogUtility.printErrorMessage(CLASS_TAG, ex);
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtility.printErrorMessage(CLASS_TAG, ex);
			}
		}
		return null;
	}
}
