/*
 * Builds a POST request that moves an employee's time units over a date range, sending an XML body
 * assembled by string formatting. Callers set the source dates, the employee or payroll-group key,
 * the direction and the two move flags through setters, and buildRequestBody reads them all at
 * once. Elements are written in a fixed order and optional keys are dropped when empty. The date
 * range is nested in a Source element inside the outer MoveEmployeeRangeRequest element.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class MoveTimeForEmployee extends WebRequest
{	
	/*- Static Variables -----------------------------------------------------*/

	/**
	 * This is the name of the class for this instance to be used when writing to the log.
	 */
	private static final String CLASS_TAG = MoveTimeForEmployee.class.getSimpleName();

	/*- Member Variables -----------------------------------------------------*/
	
	// Required Arguments
	private long 	startDate 			= 0;
	/**
	 * A date of 0 counts as unset: buildRequestBody leaves out that date's element, so with both
	 * dates at 0 the Source element is sent empty.
	 */
	private long 	endDate 			= 0;
	private String 	employeeServerKey 	= null;
	private String 	groupServerKey 		= null;
	
	/**
	 * Sent as-is inside Direction. Without a setter call it stays empty, which produces an empty
	 * Direction element.
	 */
	private String 	direction = "";
	/**
	 * This field has no setter, so every request sends this operation mode.
	 */
	private String 	operationMode = "AppendExistingUnits";
	
	// Optional Arguments
	private boolean shouldMoveAttendance = false;
	/**
	 * Each flag is written with %s, so the body carries the literal text true or false.
	 */
	private boolean shouldMoveDailyComments = false;
	
	/*- Constructors ---------------------------------------------------------*/

	public MoveTimeForEmployee( WeakReference<Context> context )
	{
		super( context );
		setRequestDisplayName( "Move Employee Time" );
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

	public String getEmployeeServerKey()
	{
		return employeeServerKey;
	}

	public void setEmployeeServerKey( String employeeServerKey )
	{
		this.employeeServerKey = employeeServerKey;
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
	
	public void setShouldMoveAttendance( boolean shouldMoveAttendance )
	{
		this.shouldMoveAttendance = shouldMoveAttendance;
	}
	
	public void setShouldMoveDailyComments( boolean shouldMoveDailyComments )
	{
		this.shouldMoveDailyComments = shouldMoveDailyComments;
	}

	/*- Methods --------------------------------------------------------------*/

	@Override
	public String getBaseURL()
	{
		return getApplicationContext().getString( R.string.req_move_time_for_employee );
	}
	
	@Override
	public StringBuilder buildRequestBody()
	{
		StringBuilder body = new StringBuilder();
		
		try
		{
			String built = "";
			
			// Build out the direction
			
			built = built.concat( String.format( "<Direction>%s</Direction>", this.direction ) );
			// The employee and group keys are each optional, and a key that Utility.isEmpty
			// reports as empty leaves out its element. For example, a request with only a group
			// key of 12 carries PayrollGroupId 12 and no EmployeeId.
			if ( !Utility.isEmpty( employeeServerKey ) )
				built = built.concat( String.format( "<EmployeeId>%s</EmployeeId>", this.employeeServerKey ) );
			
			built = built.concat( String.format( "<OperationMode>%s</OperationMode>", this.operationMode ) );
			
			if ( !Utility.isEmpty( groupServerKey ) )
				built = built.concat( String.format( "<PayrollGroupId>%s</PayrollGroupId>", this.groupServerKey ) );

			built = built.concat( String.format( "<ShouldMoveAttendance>%s</ShouldMoveAttendance>", this.shouldMoveAttendance ) );
			built = built.concat( String.format( "<ShouldMoveDailyComments>%s</ShouldMoveDailyComments>", this.shouldMoveDailyComments ) );
			
			String dateRange = "";
			// End is written before Start, and each date is formatted as yyyy-MM-dd by
			// DateConversion.
			if ( endDate > 0 )
				dateRange = dateRange.concat( String.format( "<End xmlns=\"http://schemas.hh2.com/payroll/approval/\">%s</End>", DateConversion.fromLongToString( endDate, "yyyy-MM-dd" ) ) );
			if ( startDate > 0 )
				dateRange = dateRange.concat( String.format( "<Start xmlns=\"http://schemas.hh2.com/payroll/approval/\">%s</Start>", DateConversion.fromLongToString( startDate, "yyyy-MM-dd" ) ) );

			built = built.concat( String.format( "<Source>%s</Source>", dateRange ) );
			
			// Wrapping happens last, so the namespaced root element holds every child element
			// built above.
			built = String.format( "<MoveEmployeeRangeRequest xmlns=\"http://schemas.hh2.com/payroll/approval/units/\">%s</MoveEmployeeRangeRequest>", built );
			body.append( built );
			
		}
		catch ( Exception e )
		{
			// On an exception the error is logged and the body stays empty, because nothing is
			// appended until the XML is complete.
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
