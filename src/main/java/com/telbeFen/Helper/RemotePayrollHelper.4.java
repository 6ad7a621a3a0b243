package com.telbeFen.Helper;

import android.content.Context;
import android.database.Cursor;
import com.global.synchronization.IUIDelegate;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Comparator.PayTypeDetailListSort;
import com.telbeFen.Comparator.PayTypeGroupMembershipListSort;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.CostCodeDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.DaoSession;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.JobDao;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.PayTypeGroupAssignment;
import com.telbeFen.Database.PayTypeGroupMembership;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Database.Time;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadCostCode;
import com.telbeFen.WebAPI.DownloadDailyTimeCard;
import com.telbeFen.WebAPI.DownloadEmployeeSignature;
import com.telbeFen.WebAPI.DownloadEquipmentDailyTime;
import com.telbeFen.WebAPI.DownloadEquipmentDetails;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadJob;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.WebAPI.DownloadTimeCardForEmployees;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This helper queues web API downloads on the BackgroundSyncManager and answers group rights and
 * pay type queries from the local database. Many overloads fall back to the stored selected group,
 * period dates and group id.
 */
public class RemotePayrollHelper implements Serializable {
	private static final String CLASS_TAG;
    private Context context;
    private Groups selectedPayrollGroup;
    private long periodStartDate = 0, periodEndDate = 0;
    private long groupId = 0;


    /**
     * The no-network check comes first. Nothing is queued offline, and the user sees a message
     * instead.
     */
    public void initiateTimeCardDownloadForGroupEmployee(String serverKey, Employee employee, long periodStartDate, long periodEndDate) {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try {
            DownloadTimeCardForEmployees obj = new DownloadTimeCardForEmployees(getAppContext());

            obj.setGroup(serverKey);
            obj.setPeriodStartDate(periodStartDate);
            obj.setPeriodEndDate(periodEndDate);
            obj.addEmployee(employee);

            BackgroundSyncManager.getInstance().addWebAPI(obj, AppConstants.HttpPriority.High);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

	/**
	 * This uses the selected payroll group's server key, so a group must be selected before
	 * calling.
	 */
	public void initiateDailyTimeCardDownloadForGroupEmployees(String payTypeGroupServerKey, List<Employee> employees, long periodStartDate, long periodEndDate) {

		initiateDailyTimeCardDownloadForGroupEmployees(selectedPayrollGroup.getServerKey(), payTypeGroupServerKey, employees, periodStartDate, periodEndDate);
	}

	/**
	 * The groupServerKey is sent as the group, and every employee in the list goes into one
	 * request. An empty list still queues a request.
	 */
	public void initiateDailyTimeCardDownloadForGroupEmployees(String groupServerKey, String payTypeGroupServerKey, List<Employee> employees, long periodStartDate, long periodEndDate) {

		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
			return;
		}

		try {
			DownloadDailyTimeCard obj = new DownloadDailyTimeCard(getAppContext());
			obj.setGroup(groupServerKey);
			obj.setPayTypeGroupServerKey(payTypeGroupServerKey);
			obj.setPeriodStartDate(periodStartDate);
			obj.setPeriodEndDate(periodEndDate);

			for (Employee employee : employees) {
				obj.addEmployee(employee);
			}

			BackgroundSyncManager.getInstance().addWebAPI(obj, AppConstants.HttpPriority.High);

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	/**
	 * These overloads fill in the selected group's key and the stored period for any argument not
	 * given.
	 */
	public void initiateEquipmentWeeklyTimeDownloadForGroup() {
		initiateEquipmentWeeklyTimeDownloadForGroup(this.selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroup(long periodStartDate, long periodEndDate) {
		initiateEquipmentWeeklyTimeDownloadForGroup(this.selectedPayrollGroup.getServerKey(), periodStartDate, periodEndDate);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroup(String groupServerKey) {
		initiateEquipmentWeeklyTimeDownloadForGroup(groupServerKey, this.periodStartDate, this.periodEndDate);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroup(String groupServerKey, long periodStartDate, long periodEndDate) {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));

			return;
		}

		if (Utility.isEmpty(groupServerKey))
			return;

		Groups group = DaoHelper.getInstance().getGroup(groupServerKey);

		// An unknown group, or one with no active equipment, gets no request.
		if (group == null || group.getActiveEquipmentListForGroup().size() == 0)
			return;

		DownloadEquipmentWeeklyTime webApi = new DownloadEquipmentWeeklyTime(this.getAppContext());
		webApi.setForGroup(true);
		webApi.addGroupKey(groupServerKey);
		webApi.setStartDate(periodStartDate);
		webApi.setEndDate(periodEndDate);
		BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.High);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroupEquipment(String equipmentServerKey, boolean saveTimeCard) {
		initiateEquipmentWeeklyTimeDownloadForGroupEquipment(this.selectedPayrollGroup.getServerKey(), equipmentServerKey, this.periodStartDate, this.periodEndDate, saveTimeCard);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroupEquipment(String groupServerKey, String equipmentServerKey) {
		initiateEquipmentWeeklyTimeDownloadForGroupEquipment(groupServerKey, equipmentServerKey, this.periodStartDate, this.periodEndDate, false);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroupEquipment(String groupServerKey, String equipmentServerKey, boolean saveTimeCard) {
		initiateEquipmentWeeklyTimeDownloadForGroupEquipment(groupServerKey, equipmentServerKey, this.periodStartDate, this.periodEndDate, saveTimeCard);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroupEquipment(String groupServerKey, String equipmentServerKey, long periodStartDate, long periodEndDate, boolean saveTimeCard) {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));

			return;
		}

		// Both keys are required. This request targets a single piece of equipment in the group.
		if (Utility.isEmpty(groupServerKey) || Utility.isEmpty(equipmentServerKey))
			return;

		DownloadEquipmentWeeklyTime webApi = new DownloadEquipmentWeeklyTime(this.getAppContext());
		webApi.setEquipmentServerKey(equipmentServerKey);
		webApi.addGroupKey(groupServerKey);
		webApi.setStartDate(periodStartDate);
		webApi.setEndDate(periodEndDate);
		webApi.setForGroup(Utility.isEmpty(equipmentServerKey));
		webApi.setSaveTimeCard(saveTimeCard);
		BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.High);
	}

	public void initiateEquipmentDailyTimeDownloadForGroup(List<Equipment> equipmentList, long day) {
		initiateEquipmentDailyTimeDownloadForGroup(this.selectedPayrollGroup.getServerKey(), equipmentList, day);
	}

	/**
	 * One request carries all the equipment for the given day. An empty list still queues a
	 * request.
	 */
	public void initiateEquipmentDailyTimeDownloadForGroup(String serverKey, List<Equipment> equipmentList, long day) {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));
			return;
		}

		DownloadEquipmentDailyTime webApi = new DownloadEquipmentDailyTime(this.getAppContext());
		webApi.setGroupServerKey(serverKey);
		for (Equipment equipment : equipmentList) {
			webApi.addEquipment(equipment);
		}
		webApi.setDay(day);

		BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.High);
	}

	public void initiateGroupEquipmentsDetailsDownload() {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));
			return;
		}

		DownloadEquipmentDetails webApi = new DownloadEquipmentDetails(this.getAppContext());
		webApi.setGroup(this.selectedPayrollGroup);
		webApi.setStartDate(this.periodStartDate);
		webApi.setEndDate(this.periodEndDate);

		BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.High);
	}

	/**
	 * Without a delegate the download runs with UI updates skipped.
	 */
	public void initDownloadGroupEmployees() {
		initDownloadGroupEmployees(null, this.periodStartDate, this.periodEndDate, this.groupId);
	}

	public void initDownloadGroupEmployees(IUIDelegate uiDelegate) {
		initDownloadGroupEmployees(uiDelegate, this.periodStartDate, this.periodEndDate, this.groupId);
	}

	public void initDownloadGroupEmployees(IUIDelegate uiDelegate, long periodStartDate, long periodEndDate) {
		this.initDownloadGroupEmployees(uiDelegate, periodStartDate, periodEndDate, this.groupId);
	}

	public void initDownloadGroupEmployees(IUIDelegate uiDelegate, long periodStartDate, long periodEndDate, long groupId) {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));
			return;
		}

		DownloadGroupEmployees webapi = new DownloadGroupEmployees(this.getAppContext());

		if (uiDelegate != null)
			webapi.setUiDelegate(uiDelegate);

		// A null delegate is the only thing that turns UI updates off.
		boolean skipUIUpdate = (uiDelegate == null) ? true : false;
		webapi.setSkipFromUIUpdate(skipUIUpdate);

		webapi.setGroupId(groupId);
		webapi.setStartDate(periodStartDate);
		webapi.setEndDate(periodEndDate);

		BackgroundSyncManager.getInstance().addWebAPI(webapi, AppConstants.HttpPriority.High);
	}

	public void initDownloadPayTypeGroupMembership(IUIDelegate uiDelegate) {
		this.initDownloadPayTypeGroupMembership(uiDelegate, this.selectedPayrollGroup, false);
	}

	public void initDownloadPayTypeGroupMembership(IUIDelegate uiDelegate, Groups group, boolean onPayTypeSelected) {
		if (!Utility.isNetworkAvailable(this.context)) {
			Utility.showMessage(this.getAppContext().get(), this.context.getString(R.string.network_connectivity_error_message));
			return;
		}

		if (group == null)
			return;

		try {
			List<PayTypeGroup> payTypeGroupList = new ArrayList<>();
			List<PayTypeGroupAssignment> payTypeGroupAssignmentList = group.getPayTypeGroupAssignmentList();
			long currentGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();

			//When the user selected pay type group is part of the group pay type group assignment we should use that group to download
			if (payTypeGroupAssignmentList != null && payTypeGroupAssignmentList.size() != 0) {
				// The stored pay type group is moved to the front so that its memberships are
				// downloaded first. A 0 id means no group is stored. When the call comes from a
				// pay type selection, this reordering is skipped and the assignment order is kept.
				if (currentGroupId != 0L && !onPayTypeSelected) {
					PayTypeGroup payTypeGroup = null;

					for (PayTypeGroupAssignment payTypeGroupAssignment : payTypeGroupAssignmentList) {
						payTypeGroup = payTypeGroupAssignment.getPayTypeGroup();

						if (payTypeGroup.getId().longValue() == currentGroupId) {
							payTypeGroupList.add(0, payTypeGroup);
							// Removing the entry stops the loop below from adding the same group a
							// second time. The break right after it is required, because going on
							// with the for-each after a remove would throw
							// ConcurrentModificationException.
							payTypeGroupAssignmentList.remove(payTypeGroupAssignment);
							break;
						}
					}
				}

				for (PayTypeGroupAssignment payTypeGroupAssignment : payTypeGroupAssignmentList) {
					PayTypeGroup payTypeGroup = payTypeGroupAssignment.getPayTypeGroup();

                    if (payTypeGroup != null)
                        payTypeGroupList.add(payTypeGroup);
				}
			}

			// If no assignment has a pay type group, nothing is queued and the caller gets no
			// delegate callback.
			if (payTypeGroupList.size() == 0)
				return;

			DownloadPayTypeGroupMembershipEx webapi = new DownloadPayTypeGroupMembershipEx(this.getAppContext());
			webapi.setUiDelegate(uiDelegate);
			webapi.setFromTimeEntry(onPayTypeSelected);
			webapi.setPayTypeGroupList(payTypeGroupList);

			BackgroundSyncManager.getInstance().addWebAPI(webapi, AppConstants.HttpPriority.High);

			// This runs only after a download has been queued. An empty list or an exception
			// leaves the selected group's assignment list as it is, even though the loop above may
			// have removed an entry from the list it returned.
			this.selectedPayrollGroup.resetPayTypeGroupAssignmentList();
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	/**
	 * This returns true only when a download was queued. It looks at the newest non-archived
	 * signature for the employee and group whose period lies within startDate to endDate. A
	 * download is queued only if that signature has neither a local file nor a downloaded flag.
	 */
	public boolean initDownloadEmployeeSignature(long groupId, Employee employee, long startDate, long endDate) {
		if (employee == null)
			return false;

		try {
			DaoSession session = DaoHelper.getInstance().getDaoSession();
			List<Signature> signatureList = session.getSignatureDao().queryBuilder().where(SignatureDao.Properties.IsArchived.eq("FALSE"), SignatureDao.Properties.EmployeeId.eq(employee.getId()), SignatureDao.Properties.GroupId.eq(groupId), SignatureDao.Properties.StartDate.ge(startDate), SignatureDao.Properties.EndDate.le(endDate)).orderDesc(SignatureDao.Properties.CreatedOn).list();
			Signature employeeSignature = (signatureList == null || signatureList.size() == 0) ? null : signatureList.get(0);

			if (employeeSignature != null && Utility.isEmpty(employeeSignature.getLocalFilePath()) && !employeeSignature.getIsDownloaded()) {
				DownloadEmployeeSignature webApi = new DownloadEmployeeSignature(this.getAppContext());
				// The screen density is sent so the server can size the signature image for this
				// device.
				webApi.setDeviceDensity(AppPref.getInstance().getIntValue("DeviceDensityDpi"));
				webApi.addResourceToken(employeeSignature.getResourceToken());

				BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.Normal);
				return true;
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return false;
	}

	/**
	 * Jobs with no code are treated as incomplete. Each one gets its own low-priority request with
	 * UI updates skipped.
	 */
	public void downloadInCompleteJobInformation() {
		List<Job> jobList;
		DaoSession session;

		session = DaoHelper.getInstance().getDaoSession();
		jobList = session.getJobDao().queryBuilder().where(JobDao.Properties.Code.isNull()).list();

		for (Job job : jobList) {
			DownloadJob downloadJob = new DownloadJob(this.getAppContext());
			downloadJob.addJob(job);
			downloadJob.setSkipFromUIUpdate(true);
			BackgroundSyncManager.getInstance().addWebAPI(downloadJob, AppConstants.HttpPriority.Low);
		}
	}

	public void downloadInCompleteCostCodeInformation() {
		List<CostCode> costCodeList = null;
		DaoSession session = null;

		session = DaoHelper.getInstance().getDaoSession();
		// A cost code counts as incomplete if any of code, name or version is missing. All of them
		// are sent in one low-priority background request.
		costCodeList = session.getCostCodeDao().queryBuilder().whereOr(CostCodeDao.Properties.Code.isNull(), CostCodeDao.Properties.Name.isNull(), CostCodeDao.Properties.Version.isNull()).list();

		if (costCodeList.size() > 0) {
			DownloadCostCode downloadCostCodeAPI = new DownloadCostCode(this.getAppContext());
			downloadCostCodeAPI.setCostCodeList(costCodeList);
			downloadCostCodeAPI.setFromBackground(true);
			downloadCostCodeAPI.setSkipFromUIUpdate(true);
			BackgroundSyncManager.getInstance().addWebAPI(downloadCostCodeAPI, AppConstants.HttpPriority.Low);
		}
	}

	/**
	 * When isCurrentGroup is true, the groupId argument is ignored and the selected payroll group
	 * is used. A missing approval path, or an approval type not listed below, gives false.
	 */
	public boolean groupHasRights(AppConstants.ApprovalType approvalType, long groupId, boolean isCurrentGroup) {
		ApprovalPath path = this.getApprovalPath((isCurrentGroup) ? this.selectedPayrollGroup.getId().longValue() : groupId);
		boolean rightsGranted = false;

		if (path != null) {
			switch (approvalType) {
				case Approved:
					rightsGranted = path.getCanApprove();
					break;
				case Deny:
					rightsGranted = path.getCanDeny();
					break;
				case Promote:
					rightsGranted = path.getCanPromote();
					break;
				case Reclaim:
					rightsGranted = path.getCanReclaim();
					break;
			}
		}

		return rightsGranted;
	}

	/**
	 * With no selected group there are no rights.
	 */
	public boolean groupHasRights(AppConstants.ApprovalType approvalType) {
		Groups group = this.getSelectedGroup();

		if (group == null)
			return false;

		return this.groupHasRights(approvalType, group.getId().longValue());
	}

	public boolean groupHasRights(AppConstants.ApprovalType approvalType, long groupId) {
		ApprovalPath path = this.getApprovalPath(groupId);
		boolean rightsGranted = false;

		if (path != null) {
			switch (approvalType) {
				case Approved:
					rightsGranted = path.getCanApprove();
					break;
				case Deny:
					rightsGranted = path.getCanDeny();
					break;
				case Promote:
					rightsGranted = path.getCanPromote();
					break;
				case Reclaim:
					rightsGranted = path.getCanReclaim();
					break;
			}
		}

		return rightsGranted;
	}

	public List<PayType> getPayTypeListForGroup(long payTypeGroupId) {
		return getPayTypeListForGroup(this.selectedPayrollGroup.getId().longValue(), payTypeGroupId);
	}

	/**
	 * This returns pay types of active, non-archived memberships in the given pay type group, but
	 * only if that pay type group is assigned to the group. An unknown pair or a query failure
	 * gives an empty list, never null.
	 */
	public static List<PayType> getPayTypeListForGroup(long groupId, long payTypeGroupId) {
		String payTypeQuery = "WHERE PAY_TYPE_ID IN (SELECT _id AS ID FROM PAY_TYPE WHERE IS_ARCHIVED = 0 AND IS_ACTIVE = 1)";
		String assignmentQuery = " AND PAY_TYPE_GROUP_ID IN (SELECT PAY_TYPE_GROUP_ID AS ID FROM PAY_TYPE_GROUP_ASSIGNMENT WHERE PAY_TYPE_GROUP_ID = ? AND GROUP_ID = ?)";
        List<PayTypeGroupMembership> membershipsList;
        List<PayType> payTypeList;

        payTypeList = new ArrayList<>();

        try {
            DaoSession session = DaoHelper.getInstance().getDaoSession();
            // Bind values follow the placeholder order: pay type group id first, then group id.
            // ORDER is quoted because it is an SQL keyword.
            membershipsList = session.getPayTypeGroupMembershipDao().queryRaw(payTypeQuery + assignmentQuery + " ORDER BY \"ORDER\" ASC", String.valueOf(payTypeGroupId), String.valueOf(groupId));

            if (membershipsList != null && membershipsList.size() > 0) {
                // The comparator sets the final order, overriding the ORDER BY in the query.
                Collections.sort(membershipsList, new PayTypeGroupMembershipListSort());

                for (PayTypeGroupMembership membership : membershipsList) {
                    payTypeList.add(membership.getPayType());
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return payTypeList;
	}

	/**
	 * This returns 0 for an empty table, since MAX gives NULL there, and also when the query
	 * fails. The cursor is closed after the try so it is released on both paths.
	 */
	public static int getMaxVersion(String tableName) {
		String sql;
		int maxTimeStamp = 0;
		Cursor c = null;
		DaoSession session = null;

		try {
			sql = "SELECT MAX(VERSION) FROM " + tableName;
			session = DaoHelper.getInstance().getDaoSession();

			if (session != null) {
				c = session.getDatabase().rawQuery(sql, null);

				if (c != null) {
					boolean hasData = c.moveToFirst();
					int size = c.getCount();

					if ((hasData) && (size == 1) && !c.isNull(0)) {
						maxTimeStamp = c.getInt(0);
					}
				}
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG + e);
		}

		if (c != null) {
			c.close();
		}

		return maxTimeStamp;
	}

	/**
	 * Time cards are merged into one row per pay type label, with units summed. The label is the
	 * abbreviation, or the code when there is no abbreviation, compared without regard to case.
	 * For example, cards OT 2.0, ot 1.5 and REG 8.0 give OT 3.5 and REG 8.0. Each row keeps the
	 * label of the first card seen for it. IncludeTotals takes the value from the last card merged
	 * into the row.
	 */
	public static List<PayTypeDetail> calculatePayTypeDetails(List<Time> payTypeDetailList) {
		boolean payTypeFound = false;
		List<PayTypeDetail> finalList = new ArrayList<>();

		if (payTypeDetailList == null)
			return finalList;

		try {
			for (Time timeCard : payTypeDetailList) {
				PayType payType = timeCard.getPayType();

				payTypeFound = false;

				if (!finalList.isEmpty()) {
					for (PayTypeDetail result : finalList) {
						if (!result.getPayTypeAbbreviation().equalsIgnoreCase(payType.getAbbrevation() != null ? payType.getAbbrevation() : payType.getCode()) || timeCard.getUnits() == null)
							continue;

						result.setTimeUnits(result.getTimeUnits() + timeCard.getUnits().floatValue());
						result.setIncludeTotals(payType.getIncludeTotals());
						payTypeFound = true;

						break;
					}
				}

				if (!payTypeFound) {
					PayTypeDetail payTypeDetail = new PayTypeDetail();
					payTypeDetail.setPayTypeId(payType.getId());
					payTypeDetail.setIncludeTotals(payType.getIncludeTotals());

					if (timeCard.getUnits() != null)
						payTypeDetail.setTimeUnits(timeCard.getUnits().floatValue());

					if (payType.getAbbrevation() != null)
						payTypeDetail.setPayTypeAbbreviation(payType.getAbbrevation());
					else
						payTypeDetail.setPayTypeAbbreviation(payType.getCode());

					payTypeDetail.setPayTypeColor(payType.getColor());
					finalList.add(payTypeDetail);
				}
			}

			// Output order comes only from this comparator, not from the input order. If an
			// exception occurs earlier, the rows built so far are returned unsorted.
			Collections.sort(finalList, new PayTypeDetailListSort());
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return finalList;
	}
}
