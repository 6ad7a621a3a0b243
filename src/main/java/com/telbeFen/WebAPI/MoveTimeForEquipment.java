/*
 * Builds a POST request that moves one piece of equipment's time units over a date range. The
 * equipment key travels as a URL query parameter added in buildRequestURL. buildRequestBody writes
 * the direction, operation mode, optional payroll group, daily-comment flag and source range as
 * XML. Callers fill the fields through setters before the base class asks for the URL and body.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class MoveTimeForEquipment extends WebRequest
{
	/*- Static Variables -----------------------------------------------------*/

	/**
	 * This is the name of the class for this instance to be used when writing to the log.
	 */
	private static final String CLASS_TAG = MoveTimeForEquipment.class.getSimpleName();

	/*- Member Variables -----------------------------------------------------*/
	
	// Required Arguments
	private long 	startDate;
	/**
	 * Dates use 0 as unset, which is also their value when no setter is called, since Java
	 * initialises long fields to zero.
	 */
	private long 	endDate;
	private String 	equipmentServerKey;
	private String 	groupServerKey;
	
	/**
	 * Both strings are set in the constructor. The direction starts empty, and operationMode,
	 * which has no setter, stays AppendExistingUnits for every request.
	 */
	private String 	direction;
	private String 	operationMode;
	
	// Optional Arguments
	private boolean shouldMoveDailyComments;
	
	/*- Constructors ---------------------------------------------------------*/

	public MoveTimeForEquipment( WeakReference<Context> context )
	{
		super( context );
		setRequestDisplayName( "Move Equipment Time" );
		this.direction = "";
		this.operationMode = "AppendExistingUnits";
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
	
	public void setDirection( String direction )
	{
		this.direction = direction;
	}
	
	public void setShouldMoveDailyComments( boolean shouldMoveDailyComments )
	{
		this.shouldMoveDailyComments = shouldMoveDailyComments;
	}
	
	/*- Methods --------------------------------------------------------------*/

	@Override
	public String getBaseURL()
	{
		return getApplicationContext().getString( R.string.req_move_time_for_equipment );
	}
	
	@Override
	public Uri.Builder buildRequestURL()
	{
		Uri.Builder uriBuilder = super.buildRequestURL();
		
		// The query parameter's name comes from the req_key_id string resource, and it is appended
		// to the builder returned by the base class.
		uriBuilder.appendQueryParameter( getApplicationContext().getString( R.string.req_key_id ), this.equipmentServerKey );
		return uriBuilder;
	}
	
	@Override
	public StringBuilder buildRequestBody()
	{
		StringBuilder body = new StringBuilder();
		
		try
		{
			String built = "";
			// Unlike the employee move, this body has no EmployeeId and no attendance flag. Its
			// elements follow a fixed order ending with SourceRange.
			built = built.concat( String.format(  "<Direction>%s</Direction>", this.direction ) );
			built = built.concat( String.format( "<OperationMode>%s</OperationMode>", this.operationMode ) );
			
			// An empty group key leaves PayrollGroupId out entirely.
			if ( !Utility.isEmpty( groupServerKey ) ) 
				built = built.concat( String.format( "<PayrollGroupId>%s</PayrollGroupId>", this.groupServerKey ) );
			
			built = built.concat( String.format( "<ShouldMoveDailyComments>%s</ShouldMoveDailyComments>", this.shouldMoveDailyComments ) );
			
			String dateRange = "";
			// Each date is included only when it is greater than 0, so with only a start date set
			// the SourceRange holds just a Start element.
			if ( endDate > 0 )
				dateRange = dateRange.concat( String.format( "<End xmlns=\"http://schemas.hh2.com/\">%s</End>", DateConversion.fromLongToString( endDate, "yyyy-MM-dd" ) ) );
			if ( startDate > 0 )
				dateRange = dateRange.concat( String.format( "<Start xmlns=\"http://schemas.hh2.com/\">%s</Start>", DateConversion.fromLongToString( startDate, "yyyy-MM-dd" ) ) );

			built = built.concat( String.format( "<SourceRange>%s</SourceRange>", dateRange ) );
			
			// Wrapping happens last, so the root element encloses every child element built above.
			built = String.format( "<MoveEquipmentUnitsRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</MoveEquipmentUnitsRequest>", built );
			body.append( built );
			
		}
		catch ( Exception e )
		{
			// An exception is logged and leaves the body empty, because the XML is appended only
			// after it is complete.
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
