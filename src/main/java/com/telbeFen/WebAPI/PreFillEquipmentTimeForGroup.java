/*
 * Builds a POST request that replicates equipment time units for a payroll group into a
 * destination date range. The group key goes on the URL as a query parameter. The body carries
 * only the destination dates, wrapped in a ReplicateGroupUnitsRequest element. Callers set the
 * dates and the group key before the base class asks for the URL and body.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class PreFillEquipmentTimeForGroup extends WebRequest
{	
	/*- Static Variables -----------------------------------------------------*/

	/**
	 * This is the name of the class for this instance to be used when writing to the log.
	 */
	private static final String CLASS_TAG = PreFillEquipmentTimeForGroup.class.getSimpleName();

	/*- Member Variables -----------------------------------------------------*/
	
	// Required Arguments
	private long 	startDate;
	/**
	 * Both dates default to 0, which buildRequestBody treats as unset and leaves out.
	 */
	private long 	endDate;
	private String 	groupServerKey;

	/*- Constructors ---------------------------------------------------------*/

	public PreFillEquipmentTimeForGroup( WeakReference<Context> context )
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
		return getApplicationContext().getString( R.string.req_pre_fill_equipment_time_for_group );
	}
	
	@Override
	public Uri.Builder buildRequestURL()
	{
		// The group is passed as a parameter on the URL.
		Uri.Builder uriBuilder = super.buildRequestURL();
		// The parameter name comes from the req_key_id string resource. The group key is sent only
		// here on the URL and never in the body.
		uriBuilder.appendQueryParameter( getApplicationContext().getString( R.string.req_key_id ), groupServerKey );
		return uriBuilder;
	}
	
	@Override
	public StringBuilder buildRequestBody()
	{
		StringBuilder body = new StringBuilder();
		
		try
		{
			String built = "";
			
			String dateRange = "";
			
			// End is written before Start. If neither date is above 0, the body sends an empty
			// Destination element.
			if ( this.endDate > 0 )
				dateRange = dateRange.concat( String.format( "<End xmlns=\"http://schemas.hh2.com/\">%s</End>", DateConversion.fromLongToString( this.endDate, "yyyy-MM-dd" ) ) );
			
			if ( this.startDate > 0 )
				dateRange = dateRange.concat( String.format( "<Start xmlns=\"http://schemas.hh2.com/\">%s</Start>", DateConversion.fromLongToString( this.startDate, "yyyy-MM-dd" ) ) );

			built = built.concat( String.format( "<Destination>%s</Destination>", dateRange ) );

			// The root element uses the equipment approval namespace, the same one used by the
			// other equipment requests here.
			built = String.format( "<ReplicateGroupUnitsRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</ReplicateGroupUnitsRequest>", built );
			body.append( built );
			
		}
		catch ( Exception e )
		{
			// Any exception is logged and leaves the body empty, because nothing is appended until
			// the XML is finished.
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
