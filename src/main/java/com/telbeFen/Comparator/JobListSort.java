/*
 * Orders Job objects for sorting by one of three keys chosen at construction: name, code, or
 * parent code then code. Text keys are compared case-insensitively by upper-casing both sides. A
 * null key sorts ahead of a non-null one.
 */
package com.telbeFen.Comparator;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.Job;

import java.util.Comparator;

public class JobListSort implements Comparator<Job> {
	/**
	 * Sort key used by compare; the no-argument constructor leaves it at BY_NAME.
	 */
	private AppConstants.SORT_TYPE sortType=AppConstants.SORT_TYPE.BY_NAME;;
	public JobListSort(){}
	public JobListSort(AppConstants.SORT_TYPE sortType){
		this.sortType=sortType;
	}
	
	@Override
	public int compare(Job lhs, Job rhs) {
		
		// Any sort type other than BY_NAME or BY_CODE falls through to the parent-code ordering in
		// the final branch.
		if(this.sortType==AppConstants.SORT_TYPE.BY_NAME){
			
			// Two null names are equal, and a single null name sorts first.
			if (lhs.getName()==null && rhs.getName()==null)
				return 0;
			else if (lhs.getName() == null)
				return -1;
			else if (rhs.getName() == null)
				return 1;
			else
				return lhs.getName().toUpperCase().compareTo(rhs.getName().toUpperCase());
		}else if(this.sortType==AppConstants.SORT_TYPE.BY_CODE){
			if (lhs.getCode() == null)
				return -1;
			else if (rhs.getCode() == null)
				return 1;
			else if (lhs.getCode()==null && rhs.getCode()==null)
				return 0;
			else
				return lhs.getCode().toUpperCase().compareTo(rhs.getCode().toUpperCase());
		}else{
			
			// Jobs are grouped by parent code; within a group whose parent codes match ignoring
			// case, they are ordered by their own code, e.g. (P1, B) before (P1, C) before (P2,
			// A).
			if (lhs.getParentCode() == null)
				return -1;
			else if (rhs.getParentCode() == null)
				return 1;
			else if (lhs.getParentCode()==null && rhs.getParentCode()==null)
				return 0;
			else if (!lhs.getParentCode().equalsIgnoreCase(rhs.getParentCode()))
				return lhs.getParentCode().toUpperCase().compareTo(rhs.getParentCode().toUpperCase());
			else
				return lhs.getCode().toUpperCase().compareTo(rhs.getCode().toUpperCase());
		}
			
		
	}

}
