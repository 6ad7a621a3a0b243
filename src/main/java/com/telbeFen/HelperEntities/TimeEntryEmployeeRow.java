/*
 * Fills one employee's list of pay type totals for display. calculatePayTypeDetails groups raw
 * time entries by pay type label, which is the abbreviation or else the code, and sums their
 * units. addPayTypeDetails turns already summarised totals into one detail each. Both clear the
 * list first, sort it with PayTypeDetailListSort, and log and swallow any exception, which can
 * leave the list partly filled and unsorted. getPayTypeDetails returns this same list object, so a
 * caller holding it sees later recalculations.
 */
package com.telbeFen.HelperEntities;

import android.content.Context;

import com.global.utility.LogUtility;
import com.telbeFen.Comparator.PayTypeDetailListSort;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeDao;
import com.telbeFen.Database.Time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeEntryEmployeeRow {

	private final static String CLASS_TAG = "TimeEntryEmployeeRow";
	Context context = null;
	private Employee employee = null;
	/**
	 * Created once in the constructor and never replaced, only cleared and refilled by the two
	 * methods below.
	 */
	private List<PayTypeDetail> payTypeDetails;

	public TimeEntryEmployeeRow(Context context) {
		this.context = context;
		this.payTypeDetails = new ArrayList<PayTypeDetail>();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public List<PayTypeDetail> getPayTypeDetails() {
		return payTypeDetails;
	}

	/**
	 * Example: entries REG 8, REG 2 and OT 1.5 give two details, REG 10 and OT 1.5, before
	 * sorting. Each entry's pay type is loaded by id and compared against the details built so
	 * far.
	 */
	public void calculatePayTypeDetails(List<Time> entries) {
		this.payTypeDetails.clear();

		// The list is cleared before this check, so a null input leaves it empty rather than
		// holding the previous result.
		if (entries == null) {
			return;
		}

		try {
			PayTypeDao dao = DaoHelper.getInstance().getDaoSession()
					.getPayTypeDao();
			for (Time entry : entries) {
				// The label lookups below call methods on this result, so a null load throws. The
				// exception is caught below and the remaining entries are skipped without sorting.
				PayType payType = dao.load(entry.getPayTypeId());
				boolean entryFound = false;
				if (!this.payTypeDetails.isEmpty()) {
					// Only a matching detail with units is merged; otherwise a new detail is added
					for (PayTypeDetail detail : this.payTypeDetails) {
						// Comparison is case-insensitive, so labels such as "reg" and "REG" merge
						// into one detail.
						if (detail
										.getPayTypeAbbreviation()
										.equalsIgnoreCase(
												payType.getAbbrevation() != null ? payType
														.getAbbrevation()
														: payType.getCode())
								&& entry.getUnits() != null) {
							detail.setTimeUnits(detail.getTimeUnits()
									+ entry.getUnits().floatValue());
							entryFound = true;
							break;
						}
					}
				}

				if (!entryFound) {
					PayTypeDetail detail = new PayTypeDetail();
					if (entry.getUnits() != null) {
						detail.setTimeUnits(entry.getUnits().floatValue());
					}
					if (payType.getAbbrevation() != null) {
						detail.setPayTypeAbbreviation(payType.getAbbrevation());
					} else {
						detail.setPayTypeAbbreviation(payType.getCode());
					}
					detail.setPayTypeColor(payType.getColor());
					this.payTypeDetails.add(detail);
				}
			}

			// Sort the pay type details list
			Collections.sort(this.payTypeDetails, new PayTypeDetailListSort());
		} catch (Exception e) {
			// Reached on any failure inside the loop or the sort, and it only logs, so the caller
			// gets whatever details were added before the failure.
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	/**
	 * Makes one detail per summary with no merging, so two summaries with the same label give two
	 * rows. Units are cast to float. A null list throws inside the try, is logged, and leaves the
	 * list empty.
	 */
	public void addPayTypeDetails(List<PayTypeSummary> list) {
		this.payTypeDetails.clear();

		try {
			for (PayTypeSummary summary : list) {
				PayType payType = summary.getPayType();
				PayTypeDetail detail = new PayTypeDetail();
				detail.setTimeUnits((float) summary.getUnits());

				if (payType.getAbbrevation() != null) {
					detail.setPayTypeAbbreviation(payType.getAbbrevation());
				} else {
					detail.setPayTypeAbbreviation(payType.getCode());
				}

				detail.setPayTypeColor(payType.getColor());
				this.payTypeDetails.add(detail);
			}

			// Sort the pay type details list
			Collections.sort(this.payTypeDetails, new PayTypeDetailListSort());
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}
}
