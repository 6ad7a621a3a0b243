/*
 * Orders time-card rows, placing rows whose time card has no job first. Rows are then grouped by
 * job code. Within each group, rows are ordered by primary description and then by secondary
 * description.
 */
package com.telbeFen.Comparator;

import com.telbeFen.Database.TimeCard;
import com.telbeFen.HelperEntities.TimeCardRow;

import java.util.Comparator;

public class TimeCardRowListSort implements Comparator<TimeCardRow> {
	
	@Override
	public int compare(TimeCardRow lhs, TimeCardRow rhs) {

		TimeCard lhsTimeCard = lhs.getTimeCard();
		TimeCard rhsTimeCard = rhs.getTimeCard();

		// When neither row has a job, rows are ordered only by their descriptions.
		if (lhsTimeCard.getJob() == null && rhsTimeCard.getJob() == null) {
			// Primary descriptions are tested for equality ignoring case, but ordered with a
			// case-sensitive compareTo when they differ. The secondary description breaks ties.
			if(lhs.getPrimaryDescription().equalsIgnoreCase(rhs.getPrimaryDescription())){
				return lhs.getSecondaryDescription().compareTo(rhs.getSecondaryDescription());
			}else{
				return lhs.getPrimaryDescription().compareTo(rhs.getPrimaryDescription());
			}
		} else if (lhsTimeCard.getJob() == null) {
			// A row without a job sorts ahead of any row with a job.
			return -1;
		} else if (rhsTimeCard.getJob() == null) {
			return 1;
		} else if (lhsTimeCard.getJob() == null && rhsTimeCard.getJob() == null) {
			return 0;
		} else {
			String lhsCode=lhsTimeCard.getJob().getCode();
			String rhsCode=rhsTimeCard.getJob().getCode();
			// Within rows that have jobs, a null job code sorts ahead of a non-null one.
			if (lhsCode == null)
				return -1;
			else if (rhsCode == null)
				return 1;
			else if (lhsCode == null && rhsCode == null)
				return 0;
			else
				if(lhsCode.equalsIgnoreCase(rhsCode)){
					// Rows for the same job code, matched ignoring case, fall back to the
					// description ordering used for jobless rows.
					if(lhs.getPrimaryDescription().equalsIgnoreCase(rhs.getPrimaryDescription())){
						return lhs.getSecondaryDescription().compareTo(rhs.getSecondaryDescription());
					}else{
						return lhs.getPrimaryDescription().compareTo(rhs.getPrimaryDescription());
					}
				}else{
					// Different codes are ordered case-sensitively, so "B1" sorts before "a1".
					return lhsCode.compareTo(rhsCode);
				}
		}
	}

}
