/*
 * Builds a POST request that pre-fills one piece of equipment's time units for a payroll group
 * into a destination date range. Both the equipment key and the group key go on the URL as query
 * parameters. The body holds only the destination dates, inside a ReplicateEquipmentUnitsRequest
 * element. Callers set the dates and both keys before the base class asks for the URL and body.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class PreFillTimeForEquipment extends WebRequest
{	
	/*- Static Variables -----------------------------------------------------*/

	/**
	 * This is the name of the class for this instance to be used when writing to the log.
	 */
	private static final String CLASS_TAG = PreFillTimeForEquipment.class.getSimpleName();

	/*- Member Variables -----------------------------------------------------*/
	
	// Required Arguments
	private long 	startDate;
	private long 	endDate;
	private String 	equipmentServerKey;
	/**
	 * Both keys are read only by buildRequestURL and never by buildRequestBody.
	 */
	private String 	groupServerKey;
	
	/*- Constructors ---------------------------------------------------------*/

	public PreFillTimeForEquipment( WeakReference<Context> context )
	{
		super( context );
		setRequestDisplayName( "Pre-fill Equipment Time" );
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

	public String getEquipmentServerKey()
	{
		return equipmentServerKey;
	}

	public void setEquipmentServerKey( String equipmentServerKey )
	{
		this.equipmentServerKey = equipmentServerKey;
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
		return getApplicationContext().getString( R.string.req_pre_fill_time_for_equipment );
	}
	
	@Override
	public Uri.Builder buildRequestURL()
	{
		Uri.Builder uriBuilder = super.buildRequestURL();
		// Parameter names come from the req_key_id and req_key_group string resources, and the id
		// parameter is appended before the group parameter.
		uriBuilder.appendQueryParameter( getApplicationContext().getString( R.string.req_key_id ), equipmentServerKey );
		uriBuilder.appendQueryParameter( getApplicationContext().getString( R.string.req_key_group ), groupServerKey );
		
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
			// A date of 0 or less is left out, so with only an end date set Destination holds just
			// the End element.
			if ( this.endDate > 0 )
				dateRange = dateRange.concat( String.format( "<End xmlns=\"http://schemas.hh2.com/\">%s</End>", DateConversion.fromLongToString( this.endDate, "yyyy-MM-dd" ) ) );
			
			if ( this.startDate > 0 )
				dateRange = dateRange.concat( String.format( "<Start xmlns=\"http://schemas.hh2.com/\">%s</Start>", DateConversion.fromLongToString( this.startDate, "yyyy-MM-dd" ) ) );

			// Destination is assigned directly rather than appended, because it is the only child
			// element of this request.
			built = String.format( "<Destination>%s</Destination>", dateRange );
			
			built = String.format(  "<ReplicateEquipmentUnitsRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</ReplicateEquipmentUnitsRequest>", built);
		
			// The XML is appended only after it is complete, so an exception leaves the body empty
			// once the error is logged.
			body.append( built );
		}
		catch ( Exception e )
		{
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
