/*
 * Orders Time records by entry date, oldest first, with null entry dates placed ahead of non-null
 * ones.
 */
package com.telbeFen.Comparator;

import com.telbeFen.Database.Time;

import java.util.Comparator;

public class TimeListSort implements Comparator<Time> {
	public TimeListSort(){
		
	}
	@Override
	public int compare(Time lhs, Time rhs) {

		if (lhs.getEntryDate() == null)
			return -1;
		else if (rhs.getEntryDate() == null)
			return 1;
		else if (lhs.getEntryDate()==null && rhs.getEntryDate()==null)
			return 0;
		else
			return Long.compare(lhs.getEntryDate(), rhs.getEntryDate());
	}

}
