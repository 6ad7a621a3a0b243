/*
 * Posts an XML request that copies one employee's time over a date range to a list of destination
 * employees, optionally within a payroll group. buildRequestBody appends the destinations, an
 * optional group id, four true/false options, a Source range and the source employee id in a fixed
 * order, then wraps them in one request element. This class adds no query parameters of its own,
 * so everything it sets travels in the body. The reply is not inspected.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class CopyTimeFromEmployee extends WebRequest {

	private static final String CLASS_TAG = CopyTimeFromEmployee.class
			.getSimpleName();
	/**
	 * The setter stores the caller's list itself rather than a copy.
	 */
	private List<String> destinationEmployeeServerKeyList;
	private String sourceEmployeeServerKey, selectedGroupServerKey;

	/**
	 * Unit custom fields and unit descriptions are copied unless turned off. Attendance and daily
	 * comments are replicated only when turned on.
	 */
	private boolean shouldCopyUnitCustomFields = true, shouldCopyUnitDescriptions = true,
			shouldReplicateAttendance, shouldReplicateComments;
	/**
	 * A bound of 0 or less is left out of the Source element.
	 */
	private long startDate = 0, endDate = 0;

	public CopyTimeFromEmployee(WeakReference<Context> context) {
		super(context);
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	/**
	 * @param endDate
	 *            the endDate to set
	 */
	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param sourceEmployeeServerKey
	 *            the sourceEmployeeServerKey to set
	 */
	public void setSourceEmployeeServerKey(String sourceEmployeeServerKey) {
		this.sourceEmployeeServerKey = sourceEmployeeServerKey;
	}

	/**
	 * @param destinationEmployeeServerKeyList
	 *            the destinationEmployeeServerKeyList to set
	 */
	public void setDestinationEmployeeServerKeyList(
			List<String> destinationEmployeeServerKeyList) {
		this.destinationEmployeeServerKeyList = destinationEmployeeServerKeyList;
	}

	/**
	 * @param selectedGroupServerKey
	 *            the selectedGroupServerKey to set
	 */
	public void setSelectedGroupServerKey(String selectedGroupServerKey) {
		this.selectedGroupServerKey = selectedGroupServerKey;
	}

	/**
	 * @param shouldCopyUnitCustomFields
	 *            the shouldCopyUnitCustomFields to set
	 */
	public void setShouldCopyUnitCustomFields(boolean shouldCopyUnitCustomFields) {
		this.shouldCopyUnitCustomFields = shouldCopyUnitCustomFields;
	}

	/**
	 * @param shouldCopyUnitDescriptions
	 *            the shouldCopyUnitDescriptions to set
	 */
	public void setShouldCopyUnitDescriptions(boolean shouldCopyUnitDescriptions) {
		this.shouldCopyUnitDescriptions = shouldCopyUnitDescriptions;
	}

	/**
	 * @param shouldReplicateAttendance
	 *            the shouldReplicateAttendance to set
	 */
	public void setShouldReplicateAttendance(boolean shouldReplicateAttendance) {
		this.shouldReplicateAttendance = shouldReplicateAttendance;
	}

	/**
	 * @param shouldReplicateComments
	 *            the shouldReplicateComments to set
	 */
	public void setShouldReplicateComments(boolean shouldReplicateComments) {
		this.shouldReplicateComments = shouldReplicateComments;
	}

	/**
	 * Path for Copy time for employees
	 */
	@Override
	public java.lang.String getBaseURL() {
		return getApplicationContext()
				.getString(R.string.req_copy_time_for_employees);
	}

	@Override
	public java.lang.String getHttpMethod() {
		return "POST";
	}

	@Override
	public StringBuilder buildRequestBody() {
		final StringBuilder body = new StringBuilder();
		try {
			String guidList = "";
			String destinationXMl = "";
			String sourceSelectionXMl = "";
			String startDateXML = "";
			String endDateXML = "";

			// One guid element is written per destination key, in list order. A null list throws
			// here, and the caught error leaves the body empty.
			for (String destinationEmployeeServerKey : destinationEmployeeServerKeyList) {
				guidList += String
						.format("<guid xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">%s</guid>",
								destinationEmployeeServerKey);
			}

			destinationXMl += String.format(
					"<DestinationEmployees>%s </DestinationEmployees>",
					guidList);

			// PayrollGroupId is written only when Utility.isEmpty reports the group key as
			// non-empty; otherwise the element is left out.
			if (!Utility.isEmpty(selectedGroupServerKey)) {
				destinationXMl += String.format("<PayrollGroupId>%s</PayrollGroupId>", selectedGroupServerKey);
			}

			// Each flag is written as the text true or false through %s.
			destinationXMl += String
					.format(" <ShouldCopyUnitCustomFields>%s </ShouldCopyUnitCustomFields>",
							shouldCopyUnitCustomFields);
			destinationXMl += String
					.format("<ShouldCopyUnitDescriptions>%s</ShouldCopyUnitDescriptions>",
							shouldCopyUnitDescriptions);
			destinationXMl += String
					.format("<ShouldReplicateAttendance>%s</ShouldReplicateAttendance>",
							shouldReplicateAttendance);

			destinationXMl += String
					.format("<ShouldReplicateDailyComments>%s</ShouldReplicateDailyComments>",
							shouldReplicateComments);

			// Start and End here use the payroll approval namespace, which differs from the one
			// used in the equipment copy.
			if (endDate > 0) {
				endDateXML += String
						.format("<End xmlns=\"http://schemas.hh2.com/payroll/approval/\">%s</End>",
								DateConversion.fromLongToString(endDate,
										"yyyy-MM-dd"));

			}

			// Example: with both bounds set, Source holds End then Start; with start 0, only End;
			// with both 0, an empty Source.
			if (startDate > 0) {
				startDateXML += String
						.format("<Start xmlns=\"http://schemas.hh2.com/payroll/approval/\">%s</Start>",
								DateConversion.fromLongToString(startDate,
										"yyyy-MM-dd"));
				sourceSelectionXMl += String.format("<Source>%s</Source>",
						endDateXML + startDateXML);
			} else {
				sourceSelectionXMl += String.format("<Source>%s</Source>",
						endDateXML);
			}

			destinationXMl += sourceSelectionXMl;
			// The source employee id comes last, after Source; if the key is null, String.format
			// writes the text null.
			destinationXMl += String
					.format("<SourceEmployeeId>%s</SourceEmployeeId>",
							sourceEmployeeServerKey);

			body.append(String
					.format("<ReplicateRangeToGroupEmployeesRequest xmlns=\"http://schemas.hh2.com/payroll/approval/units/\">%s</ReplicateRangeToGroupEmployeesRequest>",
							destinationXMl));

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return body;
	}

	@Override
	public java.lang.String parseResponse(java.lang.String XML) {

		// No part of the reply is read; an empty string is returned every time.
		String errorMessage = "";

		return errorMessage;
	}

}
