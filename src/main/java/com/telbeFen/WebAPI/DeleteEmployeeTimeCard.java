/*
 * Sends a DELETE whose XML body names an employee and a group so the server removes all of their
 * codes. After the response, saveResponse deletes the local time cards for that employee and group
 * that fall within the set date range. The employee and group must be set before the body is built
 * or the response is saved. The dates are used only by the local deletion and are never sent to
 * the server.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBaseDAO;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class DeleteEmployeeTimeCard extends WebRequest implements IWebServiceResponseHandler {

	private static final String CLASS_TAG = DeleteEmployeeTimeCard.class.getSimpleName();

	private Groups group;
	private Employee employee;
	/**
	 * Both dates default to 0 when their setters are not called.
	 */
	private long startDate;
	private long endDate;

	public DeleteEmployeeTimeCard(WeakReference<Context> contextWeakReference) {
		super(contextWeakReference);
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public void setGroup(Groups group) {
		this.group = group;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	@Override
	public String getBaseURL() {
		// A fixed endpoint, with no query parameters added by this class.
		return getApplicationContext().getString(R.string.req_delete_employee_time_card);
	}

	@Override
	public void saveResponse() {
		try {
			// delete the employee's matching time cards of the group from db
			TimeCardDao timeCardDao = DaoHelper.getInstance().getDaoSession().getTimeCardDao();
			// This matches cards that start on or after startDate and end on or before endDate, so
			// cards inside the range are deleted. Deleting the loaded entities also removes them
			// from the session cache.
			timeCardDao.deleteInTx(timeCardDao.queryBuilder()
					.where(TimeCardDao.Properties.EmployeeId.eq(employee.getId()),

							TimeCardDao.Properties.GroupId.eq(group.getId()),

							TimeCardDao.Properties.StartDate.ge(startDate),

							TimeCardDao.Properties.EndDate.le(endDate))
					.list());

		} catch (Exception ex) {
			// A missing employee or group, or a failed query, is logged here and the local time
			// cards stay unchanged.
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
	}

	@Override
	public StringBuilder buildRequestBody() {

		StringBuilder xmlTimeCardItem = new StringBuilder();

		try {

			String codesItem = "";

			// The employee's and the group's server keys, in that order, are the only content of
			// the request element.
			codesItem = codesItem.concat(String.format("<EmployeeId>%s</EmployeeId>", employee.getServerKey()));

			codesItem = codesItem.concat(String.format("<GroupId>%s</GroupId>", group.getServerKey()));

			xmlTimeCardItem.append(String.format(

					"<RemoveAllCodesRequest xmlns=\"http://schemas.hh2.com/payroll/timecard/codes/\">%s</RemoveAllCodesRequest>",

					codesItem));

		} catch (Exception ex) {
			// The append runs last, so an exception such as a null employee or group returns an
			// empty body.
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}

		return xmlTimeCardItem;
	}

	@Override
	public IBaseDAO getDAO(Context context) throws Exception {
		return null;
	}

	@Override
	public String getHttpMethod() {
		return "DELETE";
	}
}
