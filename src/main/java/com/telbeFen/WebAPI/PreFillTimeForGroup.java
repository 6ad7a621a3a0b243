/*
 * Builds a POST request that pre-fills time units for a whole payroll group into a destination
 * date range. buildRequestBody writes the destination dates, the optional group id and two copy
 * flags fixed at true. These are wrapped in a ReplicateGroupUnitsRequest element in the units
 * namespace. Unlike the equipment group request, the group key travels in the body rather than on
 * the URL.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class PreFillTimeForGroup extends WebRequest
{	
	/*- Static Variables -----------------------------------------------------*/

	/**
	 * This is the name of the class for this instance to be used when writing to the log.
	 */
	private static final String CLASS_TAG = "PreFillTimeForEmployee";

	/*- Member Variables -----------------------------------------------------*/
	
	// Required Arguments
	private long 	startDate;
	/**
	 * Both dates start at 0, the value that buildRequestBody treats as unset.
	 */
	private long 	endDate;
	private String 	groupServerKey;

	/*- Constructors ---------------------------------------------------------*/

	public PreFillTimeForGroup( WeakReference<Context> context )
	{
		super( context );
	}

	/*- Accessors & Mutators -------------------------------------------------*/
	
	public long getStartDate()
	{
		return startDate;
	}

	public void setStartDate( long startDate )
	{
		this.startDate = startDate;
	}

	public long getEndDate()
	{
		return endDate;
	}

	public void setEndDate( long endDate )
	{
		this.endDate = endDate;
	}

	public String getGroupServerKey()
	{
		return groupServerKey;
	}

	public void setGroupServerKey( String groupServerKey )
	{
		this.groupServerKey = groupServerKey;
	}

	/*- Methods --------------------------------------------------------------*/

	@Override
	public String getBaseURL()
	{
		return getApplicationContext().getString( R.string.req_pre_fill_time_for_group );
	}
	
	@Override
	public StringBuilder buildRequestBody()
	{
		StringBuilder body = new StringBuilder();
		
		try
		{
			String built = "";
			String dateRange = "";
			
			// End comes before Start, and each date is written only when above 0, formatted as
			// yyyy-MM-dd.
			if ( this.endDate > 0 )
				dateRange = dateRange.concat( String.format( "<End xmlns=\"http://schemas.hh2.com/payroll/approval/\">%s</End>", DateConversion.fromLongToString( this.endDate, "yyyy-MM-dd" ) ) );
			
			if ( this.startDate > 0 )
				dateRange = dateRange.concat( String.format( "<Start xmlns=\"http://schemas.hh2.com/payroll/approval/\">%s</Start>", DateConversion.fromLongToString( this.startDate, "yyyy-MM-dd" ) ) );

			built = built.concat( String.format( "<Destination>%s</Destination>", dateRange ) );
			
			// An empty group key drops PayrollGroupId, leaving only Destination and the two flags
			// in the body.
			if ( !Utility.isEmpty( this.groupServerKey ) )
				built = built.concat( String.format( "<PayrollGroupId>%s</PayrollGroupId>", this.groupServerKey ) );
			// The copy flags have no setter and always render as the text true.
			built = built.concat( String.format( "<ShouldCopyCustomFields>%s</ShouldCopyCustomFields>", true ) );
			built = built.concat( String.format( "<ShouldCopyDescriptions>%s</ShouldCopyDescriptions>", true ) );
			
			built = String.format( "<ReplicateGroupUnitsRequest xmlns=\"http://schemas.hh2.com/payroll/approval/units/\">%s</ReplicateGroupUnitsRequest>", built );
			body.append( built );
			
		}
		catch ( Exception e )
		{
			// An exception is logged under CLASS_TAG and the body comes back empty, because the
			// XML is appended only once it is complete.
			LogUtility.printErrorMessage( CLASS_TAG, e );
		}
		
		return body;
	}

	@Override
	public String getHttpMethod()
	{
		return "POST";
	}
	
}
