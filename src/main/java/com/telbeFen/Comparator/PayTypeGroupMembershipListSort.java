/*
 * Orders PayTypeGroupMembership objects by one of three keys chosen at construction. BY_ORDER
 * compares the owning groups' assignment lists, then the membership's own order. BY_NAME compares
 * group names ignoring case. Any other type compares group ids as text.
 */
package com.telbeFen.Comparator;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.PayTypeGroupAssignment;
import com.telbeFen.Database.PayTypeGroupMembership;

import java.util.Comparator;
import java.util.List;

public class PayTypeGroupMembershipListSort implements Comparator<PayTypeGroupMembership> {
	/**
	 * Defaults to BY_ORDER when the no-argument constructor is used.
	 */
	private AppConstants.SORT_TYPE sortType=AppConstants.SORT_TYPE.BY_ORDER;
	
	public PayTypeGroupMembershipListSort(){}
	public PayTypeGroupMembershipListSort(AppConstants.SORT_TYPE sortType){
		this.sortType=sortType;
	}
	@Override
	public int compare(PayTypeGroupMembership lhs, PayTypeGroupMembership rhs) {
		
		if(this.sortType==AppConstants.SORT_TYPE.BY_ORDER){
			List<PayTypeGroupAssignment> lhsPayTypeGroupAssignmentList=lhs.getPayTypeGroup().getPayTypeGroupAssignmentList();
			List<PayTypeGroupAssignment> rhsPayTypeGroupAssignmentList=rhs.getPayTypeGroup().getPayTypeGroupAssignmentList();
			// Groups with fewer assignments sort first. For sizes 3 and 2 the difference is 1,
			// which becomes 1 below; for 2 and 3 it becomes -1.
			int result=lhsPayTypeGroupAssignmentList.size()-rhsPayTypeGroupAssignmentList.size();
			if(result==0){
				// When both lists have the same length, the first position where the assignment
				// order values differ decides. For orders [1,4] and [1,2], the result is 4-2=2, so
				// lhs sorts after rhs.
				for(int i=0;i<lhsPayTypeGroupAssignmentList.size();i++){
					result=lhsPayTypeGroupAssignmentList.get(i).getOrder()-rhsPayTypeGroupAssignmentList.get(i).getOrder();
					if(result!=0)
						break;
				}
			}else{
				if(result>0){
					result=1;
				}else{
					result=-1;
				}
			}
			if(result==0){
				// Identical assignment sequences fall back to the membership's own order value.
				result=lhs.getOrder()-rhs.getOrder();
			}
			
			return result;
		}else if(this.sortType==AppConstants.SORT_TYPE.BY_NAME){
			
			if (lhs.getPayTypeGroup().getName() == null)
				return -1;
			else if (rhs.getPayTypeGroup().getName() == null)
				return 1;
			else if (lhs.getPayTypeGroup().getName()==null && rhs.getPayTypeGroup().getName()==null)
				return 0;
			else
				return lhs.getPayTypeGroup().getName().toUpperCase().compareTo(rhs.getPayTypeGroup().getName().toUpperCase());
		
		}else{

			// Ids are converted to strings and compared as text, so id 10 sorts before id 9.
			if (lhs.getPayTypeGroup().getId() == null)
				return -1;
			else if (rhs.getPayTypeGroup().getId() == null)
				return 1;
			else if (lhs.getPayTypeGroup().getId()==null && rhs.getPayTypeGroup().getId()==null)
				return 0;
			else
				return String.valueOf(lhs.getPayTypeGroup().getId()).compareTo(String.valueOf(rhs.getPayTypeGroup().getId()));
		
		}

	

	}

}
