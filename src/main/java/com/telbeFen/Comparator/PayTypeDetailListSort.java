/*
 * Orders PayTypeDetail objects alphabetically by pay type abbreviation, ignoring case, with null
 * abbreviations placed ahead of non-null ones.
 */
package com.telbeFen.Comparator;

import com.telbeFen.HelperEntities.PayTypeDetail;

import java.util.Comparator;

public class PayTypeDetailListSort implements Comparator<PayTypeDetail> {
	
	public PayTypeDetailListSort() {
		
	}
	
	@Override
	public int compare(PayTypeDetail lhs, PayTypeDetail rhs) {

		if (lhs.getPayTypeAbbreviation() == null)
			return -1;
		else if (rhs.getPayTypeAbbreviation() == null)
			return 1;
		else if (lhs.getPayTypeAbbreviation()==null && rhs.getPayTypeAbbreviation()==null)
			return 0;
		else
			return lhs.getPayTypeAbbreviation().toUpperCase().compareTo(rhs.getPayTypeAbbreviation().toUpperCase());
	}

}
