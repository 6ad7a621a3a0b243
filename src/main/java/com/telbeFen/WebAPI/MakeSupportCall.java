/*
 * Sends a support request as a JSON POST and reads back the ticket the server creates. A caller
 * hands in a Help record through setHelp, and this must happen before the body is built or the
 * response parsed, because both read that record. buildRequestBody turns the record's contact
 * details, description and attachment ids into one JSON object. parseResponse reads the reply
 * through the inner HelpResponse, keeps the ticket id and code for the getters, stores the
 * response id on the Help record and then deletes that record.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.LogUtility;
import com.telbeFen.Database.Help;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MakeSupportCall extends WebRequest
{

	/*- Static Variables -----------------------------------------------------*/

	/**
	 * This is the name of the class for this instance to be used when writing to the log.
	 */
	private static final String CLASS_TAG = MakeSupportCall.class.getSimpleName();

	/*- Member Variables -----------------------------------------------------*/

	private Help help;
	/**
	 * Both ticket fields stay null until parseResponse gets past its JSON parsing, because they
	 * are only ever filled from the server reply.
	 */
	private String supportTicketId;
	private String supportTicketCode;

	/*- Constructors ---------------------------------------------------------*/

	public MakeSupportCall( WeakReference<Context> context )
	{
		super( context );
		setRequestDisplayName( "Support Call" );
	}

	/*- Accessors & Mutators -------------------------------------------------*/
	
	public void setHelp( Help help )
	{
		// The record is held here, not copied, and buildRequestBody and parseResponse both
		// dereference it. With a null record each one fails inside its try block: the body comes
		// back empty, or the exception message is returned.
		this.help = help;
	}
	
	/**
	 * The ID of the Support Ticket returned by the server.
	 * @return The Support Ticket ID.
	 */
	public String getSupportTicketId()
	{
		return supportTicketId;
	}
	
	/**
	 * The code of the Support Ticket returned by the server.
	 * @return The Support Ticket code.
	 */
	public String getSupportTicketCode()
	{
		return supportTicketCode;
	}
	
	/*- Methods --------------------------------------------------------------*/

	@Override
	public String getBaseURL()
	{
		return getApplicationContext().getString( R.string.req_make_support_call );
	}
	
	@Override
	protected void setHTTPHeaders()
	{
		// replaceHttpHeader sets the Content-Type so that it matches the JSON object produced by
		// buildRequestBody.
		replaceHttpHeader( "Content-Type", "application/json" );
	}

	@Override
	public StringBuilder buildRequestBody()
	{
		// If any step throws, the error is logged and this builder comes back empty, because the
		// JSON is appended only as the last step.
		StringBuilder body = new StringBuilder();
		
		try
		{
			JSONObject root = new JSONObject();

			root.put( "CellPhoneNumber", help.getCell() );
			
			// A contact preference of 0 leaves the key out entirely. Any other value, for example
			// 2, is sent as "CommunicationPreference": 2.
			if ( help.getContactVia().intValue() != 0 )
				root.put( "CommunicationPreference", help.getContactVia() );
			
			root.put( "Description", help.getIssue() );
			root.put( "Email", help.getEmail() );
			
			List<String> fileAttachmentIds = help.getFileAttachmentIds();
			// A null or empty list leaves FileAttachmentIds out rather than sending an empty
			// array. A list of two ids becomes a two-element JSON array.
			if ( fileAttachmentIds != null && fileAttachmentIds.size() > 0 )
				root.put( "FileAttachmentIds", new JSONArray( fileAttachmentIds ) );

			root.put( "FirstName", help.getFirstName() );
			root.put( "LastName", help.getLastName() );
			root.put( "PhoneNumber", help.getPhone() );
			
			// Appending the JSONObject goes through its toString, which gives compact JSON text.
			body.append( root );
		}
		catch ( Exception e )
		{
			LogUtility.printErrorMessage( CLASS_TAG, e );
		}
		
		return body;
	}

	@Override
	public String parseResponse( String results )
	{
		// Returns null on success and the exception message on any failure, such as malformed JSON
		// or a null Help record.
		try
		{
			// We need to process the response here.
			JSONObject resultsObject = new JSONObject( results );
			
			HelpResponse helpResponse = new HelpResponse();
			helpResponse.fromJSON( resultsObject );
			
			// The ticket id and code are copied out before the Help record is touched, so the
			// getters hold them even if a later step throws.
			supportTicketId = helpResponse.getSupportTicketId();
			supportTicketCode = helpResponse.getSupportTicketCode();
			
			// The record is deleted only after the reply has parsed without error, so a failed
			// parse leaves the local help record in place.
			help.setResourceToken(helpResponse.getSupportTicketResponseId());
			help.delete();
			return null;
		}
		catch ( Exception ex )
		{
			LogUtility.printErrorMessage( CLASS_TAG, ex );
			return ex.getMessage();
		}
	}

	@Override
	public String getHttpMethod()
	{
		return "POST";
	}

	/*- Private Classes ------------------------------------------------------*/
	
	/**
	 * The response of a support call request, including the phone call status
	 * and the identifiers of the created Support Ticket.
	 */
	private class HelpResponse 
	{
		/**
		 * Read from the reply, with a default of 0 when PhoneCallStatus is missing.
		 */
		private int	phoneCallStatus;
		public int getPhoneCallStatus() { return phoneCallStatus; }
		public void setPhoneCallStatus( int phoneCallStatus ) { this.phoneCallStatus = phoneCallStatus; }
		
		private String supportTicketId;
		public String getSupportTicketId() { return supportTicketId; }
		public void setSupportTicketId( String supportTicketId ) { this.supportTicketId = supportTicketId; }
		
		private String supportTicketCode;
		public String getSupportTicketCode() { return supportTicketCode; }
		public void setSupportTicketCode( String supportTicketCode ) { this.supportTicketCode = supportTicketCode; }
		
		private String supportTicketResponseId;		
		public String getSupportTicketResponseId() { return supportTicketResponseId; }
		public void setSupportTicketResponseId( String supportTicketResponseId ) { this.supportTicketResponseId = supportTicketResponseId; }
		
		public HelpResponse()
		{
		}

		public void fromJSON( JSONObject json )
		{
			this.phoneCallStatus = json.optInt( "PhoneCallStatus", 0 );
			// Each string field falls back to its own current value, which is null on a new
			// instance, so a missing key leaves that field null.
			this.supportTicketId = json.optString( "SupportTicketId", this.supportTicketId );
			this.supportTicketCode = json.optString( "SupportTicketCode", this.supportTicketCode );
			this.supportTicketResponseId = json.optString( "SupportTicketResponseId", this.supportTicketResponseId );
		}
	}
}
