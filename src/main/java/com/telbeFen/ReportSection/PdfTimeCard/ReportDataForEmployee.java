/*
 * Turns one employee's stored time entries, attendance records, comments and approval histories
 * into table rows of PDF cells for a time card report. Callers first load data through the
 * setters, which append to lists created on first use, and then ask for each section in turn. Each
 * section method keeps only the records whose date falls between startDate and the exclusive bound
 * from DateConversion.getDateForDays(endDate, 1), and hands them to ReportRow, which builds the
 * cells. A section returns null when its list was never set or is empty, an empty row list when
 * nothing falls in the range, and otherwise header rows followed by content rows. Pay type
 * captions and colours come from direct queries on the PAY_TYPE table.
 */
package com.telbeFen.ReportSection.PdfTimeCard;

import android.content.Context;
import android.database.Cursor;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.ApprovalHistory;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.DaoSession;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.Database.PayTypeDao;
import com.telbeFen.Database.Setting;
import com.telbeFen.Database.Time;
import com.pdfjet.Cell;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds one employee's report data; the lists stay null until their setter is first called, which
 * is how the section methods tell "no data loaded" (null result) from "no data in range" (empty
 * result).
 */
public class ReportDataForEmployee {
	/**
	 * Used both to open the icon font asset and as the first argument to every ReportRow call.
	 */
	private Context context;
	//Employee
	private Employee employee;	
	private EmployeePhoto employeePhoto;
	//Work Detail
	private List<Time> timeEntryList;
	private List<Comment> commentList;
	private List<Attendance> attendanceList;
	private List<ApprovalHistory> approvalHistoryList;
	public  Page  startPage;	
	
	/**
	 * Only the context is set here; everything else arrives later through the setters.
	 */
	public ReportDataForEmployee(Context context) {
		this.context = context;
	}
	
	public Employee getEmployee() {
		return employee;
	}
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}
	public EmployeePhoto getEmployeePhoto() {
		return employeePhoto;
	}
	public void setEmployeePhoto(EmployeePhoto employeePhoto) {
		this.employeePhoto = employeePhoto;
	}
	
	public List<Time> getTimeEntryList() {
		return timeEntryList;
	}
	
	/**
	 * Appends rather than replaces, so calling it twice accumulates both lists; the backing list
	 * is created on the first call, and passing null makes ArrayList.addAll throw
	 * NullPointerException.
	 */
	public void setTimeEntryList(List<Time> timeEntryList) {
		if (this.timeEntryList == null) {
			this.timeEntryList = new ArrayList<Time>();
		}
		this.timeEntryList.addAll(timeEntryList);
	}
	
	public List<Comment> getCommentList() {
		return commentList;
	}
	
	/**
	 * Appends to the stored comments in the same way as setTimeEntryList, creating the list on
	 * first use.
	 */
	public void setCommentList(List<Comment> commentsList ) {
		if (this.commentList == null) {
			this.commentList = new ArrayList<Comment>();
		}
		this.commentList.addAll(commentsList);
	}
	
	public List<Attendance> getAttendanceList() {
		return attendanceList;
	}
	/**
	 * Appends to the stored attendance records, creating the list on first use.
	 */
	public void setAttendanceList(List<Attendance> attendanceList) {
		if (this.attendanceList == null) {
			this.attendanceList = new ArrayList<Attendance>();
		}
		this.attendanceList.addAll(attendanceList);	
	}
	
	public List<ApprovalHistory> getApprovalHistoryList() {
		return approvalHistoryList;
	}
	/**
	 * Appends to the stored approval histories, creating the list on first use.
	 */
	public void setApprovalHistoryList(List<ApprovalHistory> approvalHistoryList) {
		if (this.approvalHistoryList == null) {
			this.approvalHistoryList = new ArrayList<ApprovalHistory>();
		}
		this.approvalHistoryList.addAll(approvalHistoryList);	
	}
	
	
	
	//Get Time Object 
	public Time getTimeObject(Long employeeId , Long jobId) {
		// Stays null when no entry matches; because the loop does not stop at a match, the result
		// is the last matching entry in list order, not the first.
		Time time = null;
		for (Time timeObj : timeEntryList) {
			
			if (timeObj.getEmployee().getId().equals(employeeId) &&   (timeObj.getJobId() == jobId) ) {
				time = timeObj;
				
			}
		}
		
		return time;
	}
	//Get Cost Code List
	public List<Long> getCostCodeList(Long employeeId , Long jobId) {		
		// Returns an empty list when no time entries were loaded, and also when none belong to
		// this employee and job.
		List<Long> costCodeIds = new ArrayList<Long>();
		if (timeEntryList == null) {
			return costCodeIds;
		}		
		for (Time time : timeEntryList) {			
			if (time.getEmployee().getId().equals(employeeId) &&   (time.getJobId() == jobId) ) {
				costCodeIds.add(time.getStandardCostCodeId());
				}	
		}
		
		// Removes duplicates by passing through a HashSet, so the order follows the set's
		// iteration and not the entries; for example, cost codes 5, 7, 5 come back as one 5 and
		// one 7.
		Set<Long> set = new HashSet<Long>();
		set.addAll(costCodeIds);
		costCodeIds.clear();
		costCodeIds.addAll(set);		
		return costCodeIds;
	}
	
	//Get Job List 
	public List<Long> getJobList(Long employeeId) {
		// Collects the distinct job ids of one employee's entries; an employee with no entries
		// yields an empty list.
		List<Long> jobIds = new ArrayList<Long>();
		
		if (timeEntryList == null) {
			return jobIds;
			
		}
		
		for (Time t : timeEntryList) {			
			if (t.getEmployee().getId().equals(employeeId)) {
				jobIds.add(t.getJobId());
			}
			
		}
		
		// Same HashSet pass as in getCostCodeList: duplicates go and the original entry order is
		// lost.
		Set<Long> set = new HashSet<Long>();
		set.addAll(jobIds);
		jobIds.clear();
		jobIds.addAll(set);
		return jobIds;
	}
	
	//Get Date from Millis
	private String millisToDate(Long mills){
		
		// Formats in the device's default time zone, so the day shown is the local calendar day of
		// the instant, and the time of day is dropped.
		String millS = String.valueOf(mills);
	     String date ;
	     DateFormat formatter ;
	     formatter = new  SimpleDateFormat("dd/MM/yyyy");
	     long milliSeconds= Long.parseLong(millS);
	     Calendar calendar = Calendar.getInstance();
	     calendar.setTimeInMillis(milliSeconds);
	        date = formatter.format(calendar.getTime());
		return date;
	}
	
	//Get dates list based on start and end date to format date in string
	private List<String> getDates(long dateStartFrom , long dateEndFrom, String type) {
	    List<Date> dates = new ArrayList<Date>();
	    List<String> dateList = new ArrayList<String>();
	    // Going through the day-only string and parsing it back sets both ends to local midnight,
	    // so a start at 14:30 and an end at 09:00 both count as whole days.
	    String startDateFrom =  millisToDate(dateStartFrom);
	    String endDateFrom = millisToDate(dateEndFrom);
	    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	   Date str_date = null;
	   Date end_date = null;
		try {
			str_date = formatter.parse(startDateFrom);
			end_date =  formatter.parse(endDateFrom);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	   
	    long endLong= end_date.getTime();
	    long startLong = str_date.getTime();
	    long nextDay = startLong;

	    Calendar nextCalendar = Calendar.getInstance();
	    nextCalendar.setTimeInMillis(startLong);
	    // The end day is included because of <=; a range from a Monday to the following Sunday
	    // gives seven dates.
	    while (nextDay <= endLong) {
	        dates.add(new Date(nextDay));
	        // Steps by one calendar day from local midnight.
	        nextCalendar.add(Calendar.DAY_OF_MONTH, 1);
	        nextDay = nextCalendar.getTimeInMillis();
	    }
	    
      // The first element is a caption for the label column: "CODING" for type "Time",
      // "ATTENDANCE" for type "Attendance", nothing for any other type; with either caption, a
      // seven-day range yields eight strings.
      if (type.equals("Time")) {
    	  dateList.add("CODING");
      }
      
      if (type.equals("Attendance")) {
    	  dateList.add("ATTENDANCE");
      }
      
      for (int i = 0; i < dates.size(); i++) {
    	  dateList.add(formatter.format(dates.get(i)));
      }
	    return dateList;
	}
	
	//Create Time card Data

	public List<List<Cell>> getTimeCardTimeData(PDF pdf,Font font , Font awesomefont, float rowHeight, long startDate , long endDate) throws Exception{
		// Returns null when no entries were loaded; the returned rows otherwise run: day-name row,
		// date row, then per job a job row and its cost code rows, then daily totals per pay type,
		// then the weekly total.
		List<Time> timeEntryList = getTimeEntryList();		
		if (timeEntryList == null || timeEntryList.isEmpty()) {
			return null;
		}
		List<Time> timeEntryListByDate = new ArrayList<Time>();		
		for (int i = 0; i < timeEntryList.size(); i++) {
			// Only entries from startDate up to, but not including, the bound from
			// getDateForDays(endDate, 1) are used by the rest of this method.
			if (timeEntryList.get(i).getEntryDate() >= startDate && timeEntryList.get(i).getEntryDate() < DateConversion.getDateForDays(endDate, 1)) {
				timeEntryListByDate.add(timeEntryList.get(i));
			} 
		}
		
		//Load Icon Fonts
		InputStream inputStream = new BufferedInputStream(context.getAssets().open("font_awesome_web_font.ttf.stream"));
		// The icon font is loaded afresh on every call at size 10 and sent to the row builders
		// alongside the caller's awesomefont; the stream is closed once the Font has been built
		// from it.
		Font awesome = new Font(pdf, inputStream, true);
		awesome.setSize(10f);
		inputStream.close();

		List<List<Cell>> rows = new ArrayList<List<Cell>>();
		ReportRow reportRow = new ReportRow();
		

		// When no entry falls in the range, the result is an empty list, not null, so callers must
		// handle both.
		if (!timeEntryListByDate.isEmpty()) {
			//Used Date Caption and Headers
			
			List<String> dateList = getDates( startDate, endDate, "Time");
			rows.add(reportRow.getColumnsNameRowForDays(context,font,rowHeight,dateList));
			rows.add(reportRow.getColumnsNameRowForDates(context, font, rowHeight,dateList));
			
			//Job List
			List<Long> jobList = new ArrayList<Long>();
			// Jobs are gathered from the date-filtered entries of every employee in the list, not
			// from getJobList.
			for (int i = 0; i < timeEntryListByDate.size(); i++) {
				jobList.add(timeEntryListByDate.get(i).getJobId());
			}
			Set<Long> set = new HashSet<Long>();
			set.addAll(jobList);
			jobList.clear();
			jobList.addAll(set);
			
			for (int jobCounter = 0; jobCounter < jobList.size(); jobCounter++) {
				List<Long> costCodeList = new ArrayList<Long>();
				String jobGroupName = null;
				Time time =  null;
				for (int i =0; i < timeEntryListByDate.size(); i++) {
					// jobGroupName and time end up holding the last entry of this job in list
					// order, and that entry feeds the job row.
					if (jobList.get(jobCounter).equals(timeEntryListByDate.get(i).getJobId())) {
						costCodeList.add(timeEntryListByDate.get(i).getStandardCostCodeId());
						jobGroupName =  timeEntryListByDate.get(i).getGroups().getName();
						time =  timeEntryListByDate.get(i);
					}					
				}				
				
				// Job, cost code and pay type order in the report all follow HashSet iteration, so
				// rows are not sorted by id or by entry order.
				Set<Long> costCodeListSet = new HashSet<Long>();
				costCodeListSet.addAll(costCodeList);
				costCodeList.clear();
				costCodeList.addAll(costCodeListSet);
				
				//Get Job Row
				rows.add(reportRow.getTimeJobRow(context, font, rowHeight, dateList, jobList.get(jobCounter), time, jobGroupName));
				
				for (int j = 0; j < costCodeList.size(); j++) {
					List<Long> payTypeList = new ArrayList<Long>();
					// Holds every entry of this job and cost code across all pay types; the cost
					// code row receives the whole list together with the pay type id.
					List<Time> time_Data = new ArrayList<Time>();					
				
					for (int i =0; i < timeEntryListByDate.size(); i++) {
						if ((costCodeList.get(j).equals(timeEntryListByDate.get(i).getStandardCostCodeId()))&&
								(jobList.get(jobCounter).equals(timeEntryListByDate.get(i).getJobId()))) {							
							payTypeList.add(timeEntryListByDate.get(i).getPayTypeId());
							time_Data.add(timeEntryListByDate.get(i));
						}					
					}				
				
					//Uniqueness
					Set<Long> setPayType = new HashSet<Long>();
					setPayType.addAll(payTypeList);
					payTypeList.clear();			
					payTypeList.addAll(setPayType);						
					// The count restarts at 0 for each cost code, so it numbers the pay type rows
					// within one cost code only.
					int count = 0;
					
					for (int k = 0; k < payTypeList.size(); k++) {		
						// Each pay type row makes two database queries, one for the caption and
						// one for the colour; either may come back null.
						String  payTypeCaption = getPayType(context, payTypeList.get(k));
						String colour = getPayTypeColor(context, payTypeList.get(k));
						rows.add(reportRow.getTimeCostCodeRow(context, font, awesomefont, awesome, rowHeight, dateList, payTypeList.get(k) , costCodeList.get(j), jobList.get(jobCounter),count, time_Data, payTypeCaption, colour));
						count++;	
					}				
				}				
			}
			
			List<Long> payTypeList = new ArrayList<Long>();			
			for (int i =0; i < timeEntryListByDate.size(); i++) {
				// Units are compared as text, so only entries whose units string is exactly "0.0"
				// are left out of the total rows; "0" or "0.00" would still add their pay type.
				if (!(timeEntryListByDate.get(i).getUnits()).equals("0.0")) {
					payTypeList.add(timeEntryListByDate.get(i).getPayTypeId());
				}				
			}
		
			//Uniqueness
			Set<Long> setPayType = new HashSet<Long>();
			setPayType.addAll(payTypeList);
			payTypeList.clear();			
			payTypeList.addAll(setPayType);	
			int count = 0;
			
			for (int i = 0; i < payTypeList.size(); i++) {		
				String  payTypeCaption = getPayType(context, payTypeList.get(i));
				String colour = getPayTypeColor(context, payTypeList.get(i));				
				// Each daily total row receives every date-filtered entry and picks its own pay
				// type from the id it is given.
				rows.add(reportRow.getDailyTotalRow(context, font, awesomefont, awesome, rowHeight, dateList, payTypeList.get(i) , count ,  timeEntryListByDate, payTypeCaption, colour));
				count++;	
			}					
			//Add Weekly total means Grand Total
			rows.add(reportRow.getWeeklyTotalRow(context, timeEntryListByDate, font, awesome, rowHeight, startDate));
		}
		
		return rows;
	}
	
	/**
	 * Returns the ABBREVATION column of the single PAY_TYPE row with this id, or null when there
	 * is no session, no row, more than one row, a null value, or any exception, which is logged
	 * rather than thrown.
	 */
	public String getPayType(Context context, long payTypeId) {
		String abbrevation = null;
		// The id is a primitive long, so concatenating it puts only digits and an optional minus
		// sign into the SQL.
		String query = "SELECT " + "ABBREVATION"
				+ " FROM " + "PAY_TYPE"
				+ " WHERE " + PayTypeDao.Properties.Id.columnName + " = " + payTypeId;

		Cursor cursor = null;
		try {
			DaoSession session = DaoHelper.getInstance().getDaoSession();
			if (session != null) {
				cursor = session.getDatabase().rawQuery(query, null);

				if (cursor != null) {
					boolean isMoved = cursor.moveToFirst();
					int count = cursor.getCount();
					if ((isMoved) && (count == 1) && (!cursor.isNull(0))) {
						abbrevation = cursor.getString(0);
					}
				}
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(""+e);
		}
		// The cursor is closed after the try block, so it is also closed when reading it threw.
		if(cursor!= null)
		{
			cursor.close();
		}
		return abbrevation;

	}
	/**
	 * Works exactly like getPayType but reads the COLOR column; the string is passed on unchanged
	 * to the row builders.
	 */
	public String getPayTypeColor(Context context, long payTypeId) {
		String colour = null;
		String query = "SELECT " + "COLOR"
				+ " FROM " + "PAY_TYPE"
				+ " WHERE " + PayTypeDao.Properties.Id.columnName + " = " + payTypeId;

		Cursor cursor = null;
		try {
			DaoSession session = DaoHelper.getInstance().getDaoSession();
			if (session != null) {
				cursor = session.getDatabase().rawQuery(query, null);

				if (cursor != null) {
					boolean isMoved = cursor.moveToFirst();
					int count = cursor.getCount();
					if ((isMoved) && (count == 1) && (!cursor.isNull(0))) {
						colour = cursor.getString(0);
					}
				}
			}

		} catch (Exception e) {
			LogUtility.printErrorMessage(""+e);
		}
		if(cursor!= null)
		{
			cursor.close();
		}
		return colour;

	}
	
	//Get Time Card Attendance Data
	public List<List<Cell>> getTimeCardAttendanceData(PDF pdf,Font f1 , Font shiftStartEndFont, Font awesomefont, Font shiftColourFont, float rowHeight, long startDate , long endDate, boolean isShowShift) throws Exception{		
		// Returns null when no attendance was loaded; otherwise day-name and date rows, a presence
		// row, an optional shift row, then five break rows.
		List<Attendance> attendanceList = getAttendanceList();		
		if (attendanceList == null || attendanceList.isEmpty()) {
			return null;
		}
		List<Attendance> attendanceEntryListByDate = new ArrayList<Attendance>();	
			
		for (int i = 0; i < attendanceList.size(); i++) {		
		// Uses the same half-open date window as the time section, applied to the attendance date.
		if (attendanceList.get(i).getAttendanceDate() >= startDate && attendanceList.get(i).getAttendanceDate() < DateConversion.getDateForDays(endDate, 1)) {
				attendanceEntryListByDate.add(attendanceList.get(i));
			} 
		}
	
		//Load Icon Fonts
		InputStream inputStream = new BufferedInputStream(context.getAssets().open("font_awesome_web_font.ttf.stream"));
		Font awesome = new Font(pdf, inputStream, true);
		// This copy of the icon font is sized 8, smaller than the 10 used in the time sections.
		awesome.setSize(8f);
		inputStream.close();
		
		List<List<Cell>> rows = new ArrayList<List<Cell>>();
		ReportRow reportRow = new ReportRow();
		
		if (!attendanceEntryListByDate.isEmpty()) {
			//Used Date Caption and Headers
			List<String> dateList = getDates( startDate, endDate, "Attendance");
			rows.add(reportRow.getColumnsNameRowForDays(context,f1,rowHeight, dateList));
			rows.add(reportRow.getColumnsNameRowForDates(context, f1, rowHeight, dateList));	
			
			//Presence Row
			rows.add(reportRow.getPresenseRow(context, f1, awesomefont, shiftColourFont, rowHeight,dateList, attendanceEntryListByDate));
			//Shift Row
			if (isShowShift) {
					rows.add(reportRow.getShiftRow(context, f1,  awesomefont, shiftColourFont, rowHeight,dateList, attendanceEntryListByDate));
				}	
			//Break (Start End Row)			
			//Break 1 Start End Row
			rows.add(reportRow.getBreak1StartEndRow(context, shiftStartEndFont,  awesome, rowHeight,dateList, attendanceEntryListByDate));
			//Break 2 Start End Row
			rows.add(reportRow.getBreak2StartEndRow(context, shiftStartEndFont,  awesome, rowHeight,dateList, attendanceEntryListByDate));
			//Break 3 Start End Row
			rows.add(reportRow.getBreak3StartEndRow(context, shiftStartEndFont,  awesome, rowHeight,dateList, attendanceEntryListByDate));
			//Break 4 Start End Row
			rows.add(reportRow.getBreak4StartEndRow(context, shiftStartEndFont,  awesome, rowHeight,dateList, attendanceEntryListByDate));
			//Break 5 Start End Row
			rows.add(reportRow.getBreak5StartEndRow(context, shiftStartEndFont,  awesome, rowHeight,dateList, attendanceEntryListByDate));
			
		}
		return rows;
	}
	
	//Get Time Card Comment Data
	public List<List<Cell>> getTimeCardCommentData(Font font , Font font1, float rowHeight, long startDate , long endDate, float width) throws Exception{
		
		// Returns null when no comments were loaded, otherwise a header row followed by one row
		// per comment dated within the range.
		List<Comment> getCommentList = getCommentList();		
		if (getCommentList == null || getCommentList.isEmpty()) {
			return null;
		}
		List<Comment> commentListByDate = new ArrayList<Comment>();		
		for (int i = 0; i < getCommentList.size(); i++) {		
			if (getCommentList.get(i).getCommentDate() >= startDate && getCommentList.get(i).getCommentDate() < DateConversion.getDateForDays(endDate, 1)) {
				commentListByDate.add(getCommentList.get(i));
			} 
		}
		
		List<List<Cell>> rows = new ArrayList<List<Cell>>();
		ReportRow reportRow = new ReportRow();
		
		
		if (!commentListByDate.isEmpty()) {
			//Add Column Header for Comment Text
			rows.add(reportRow.getColumnsNameRowForComment(context,font,rowHeight, width));
			// The counter is 1-based: it is raised before use, so the first comment row gets 1.
			int counter = 0;
			//Daily Comment Row
			for (int i = 0; i < commentListByDate.size(); i++) {
				counter++;
				rows.add(reportRow.getDailyCommentsRow(context, font, font1, rowHeight, width, counter, commentListByDate.get(i)));
			}
		}	
		return rows;
	}
	
	public List<List<Cell>> getTimeCardUnitsData(Font header , Font value, float rowHeight, long startDate , long endDate, float width) throws Exception{		
		// Returns null when no entries were loaded; otherwise, only entries in range that carry a
		// description or at least one custom field value make it into the report.
		List<Time> timeList = getTimeEntryList();		
		if (timeList == null || timeList.isEmpty()) {
			return null;
		}
		List<Time> timeListByDate = new ArrayList<Time>();		
		for (int i = 0; i < timeList.size(); i++) {	
			Time time =  timeList.get(i);
			if (time.getEntryDate() >= startDate && time.getEntryDate() < DateConversion.getDateForDays(endDate, 1)) {
				// An entry with units but no description and no custom field values is left out of
				// this section entirely.
				if (!Utility.isEmpty(time.getDesc()) || !Utility.isEmpty(time.getCustomField1()) || !Utility.isEmpty(time.getCustomField2()) ||
						!Utility.isEmpty(time.getCustomField3()) || !Utility.isEmpty(time.getCustomField4()) || !Utility.isEmpty(time.getCustomField5())) {
					timeListByDate.add(time);
				}						
			}
		}
		
		List<List<Cell>> rows = new ArrayList<List<Cell>>();
		ReportRow reportRow = new ReportRow();
		
		
		if (!timeListByDate.isEmpty()) {
			//Add Column Header for Units Description
			rows.add(reportRow.getColumnsNameRowForUnitsDescription(context, header, rowHeight, width));
			int counter = 0;
			//Units Description Row with its custom field rows
			for (int i = 0; i < timeListByDate.size(); i++) {
				Time time = timeListByDate.get(i) ;
				counter++;
				// The description row comes first and the custom field rows for the same entry
				// follow it, all carrying the same 1-based counter.
				rows.add(reportRow.getUnitsDescriptionRow(context,value, rowHeight, width, counter, time));
				
				//1
				if (time.getCustomField1() != null && !Utility.isEmpty(time.getCustomField1())) {
					List<Cell> row = addCustomField("d34cdb6e-44d4-4d17-9844-a4dc00b987d9" , reportRow, value, rowHeight, width, counter , time , time.getCustomField1());
					if (row != null && !row.isEmpty()) {
						rows.add(row);
					}  
				}
			    //2
				if (time.getCustomField2() != null && !Utility.isEmpty(time.getCustomField2())) {
					List<Cell> row = addCustomField("cc10cf13-8fe1-4956-a759-a4dc00b9a7cb" , reportRow, value, rowHeight, width, counter , time , time.getCustomField2());
					if (row != null && !row.isEmpty()) {
						rows.add(row);
					}  
				}
				//3		
				if (time.getCustomField3() != null && !Utility.isEmpty(time.getCustomField3())) {
					List<Cell> row = addCustomField("b4f43240-69b2-4aaa-a4d8-a4dc00b9bd1c" , reportRow, value, rowHeight, width, counter , time , time.getCustomField3());
					if (row != null && !row.isEmpty()) {
						rows.add(row);
					}  
				}			
				//4
				if (time.getCustomField4() != null && !Utility.isEmpty(time.getCustomField4())) {
					List<Cell> row = addCustomField("e75aa34e-ab8d-4db9-a349-a4dc00b9d683" , reportRow, value, rowHeight, width, counter , time , time.getCustomField4());
					if (row != null && !row.isEmpty()) {
						rows.add(row);
					}  
				}			
				//5
				if (time.getCustomField5() != null && !Utility.isEmpty(time.getCustomField5())) {
					List<Cell> row = addCustomField("4a914839-04e9-4a21-aa10-a4dc00b9f0eb" , reportRow, value, rowHeight, width, counter , time , time.getCustomField5());
					if (row != null && !row.isEmpty()) {
						rows.add(row);
					}  
				}			
			}
		}	
		return rows;
	}
	
	//Get Time Card Approvals Data
	public List<List<Cell>> getTimeCardApprovalsData(Font header ,Font value, float rowHeight, long startDate , long endDate, float width) throws Exception{		
		// Returns null when no approval history was loaded; records are filtered by their approval
		// time using the same half-open window.
		List<ApprovalHistory> approvalHistoryList = getApprovalHistoryList();		
		if (approvalHistoryList == null || approvalHistoryList.isEmpty()) {
			return null;
		}
		List<ApprovalHistory> approvalHistoryForDate = new ArrayList<ApprovalHistory>();		
		for (int i = 0; i < approvalHistoryList.size(); i++) {
			if (approvalHistoryList.get(i).getApprovedOn() >= startDate && approvalHistoryList.get(i).getApprovedOn() < DateConversion.getDateForDays(endDate, 1)) {
				approvalHistoryForDate.add(approvalHistoryList.get(i));
			} 
		}
		
		List<List<Cell>> rows = new ArrayList<List<Cell>>();
		ReportRow reportRow = new ReportRow();
		
		
		if (!approvalHistoryForDate.isEmpty()) {
			//Add Column Header for Approvals
			rows.add(reportRow.getColumnsNameRowForApprovals(context,header, width));
			// Each approval adds two rows, the details and then its date, and both carry the same
			// 1-based counter.
			int counter = 0;
			//Approval Row
			for (int i = 0; i < approvalHistoryForDate.size(); i++) {
				counter++;
				rows.add(reportRow.getApprovalRow(context, header, value, rowHeight, width, counter, approvalHistoryForDate.get(i)));
				
				//Date Row Added below Approvals Details
				rows.add(reportRow.getApprovalDateRow(context,value, width, counter, approvalHistoryForDate.get(i)));
			}
		}	
		return rows;
	}
	
	//Job Level:Get Time Card Time Data 
	public List<List<Cell>> getTimeCardJobTimeData(PDF pdf,Font font , Font awesomeFont, float rowHeight, long startDate , long endDate, long jobId , long standardCostCodeId, long employeeId , Time time) throws Exception{
		// Builds the time section for one job, cost code and employee, but the date filter still
		// keeps entries of every job and employee.
		List<Time> timeEntryList = getTimeEntryList();		
		if (timeEntryList == null || timeEntryList.isEmpty()) {
			return null;
		}
		List<Time> timeEntryListByDate = new ArrayList<Time>();		
		for (int i = 0; i < timeEntryList.size(); i++) {
			if (timeEntryList.get(i).getEntryDate() >= startDate && timeEntryList.get(i).getEntryDate() < DateConversion.getDateForDays(endDate, 1)) {
				timeEntryListByDate.add(timeEntryList.get(i));
			} 
		}
		
		//Load Icon Fonts
		InputStream inputStream = new BufferedInputStream(context.getAssets().open("font_awesome_web_font.ttf.stream"));
		Font awesome = new Font(pdf, inputStream, true);
		// Loaded and sized the same way as in getTimeCardTimeData.
		awesome.setSize(10f);
		inputStream.close();

		List<List<Cell>> rows = new ArrayList<List<Cell>>();
		ReportRow reportRow = new ReportRow();
		
		if (!timeEntryListByDate.isEmpty()) {
			//Used Date Caption and Headers
			List<String> dateList = getDates( startDate, endDate, "Time");
			rows.add(reportRow.getColumnsNameRowForDays(context,font,rowHeight,dateList));
			rows.add(reportRow.getColumnsNameRowForDates(context, font, rowHeight,dateList));
		
			
			// The job name is taken from the first entry in the date range that belongs to the job,
			// falling back to the first entry.
			String jobName = timeEntryListByDate.get(0).getGroups().getName();
			for (Time jobTime : timeEntryListByDate) {
				if (jobId == jobTime.getJobId()) {
					jobName = jobTime.getGroups().getName();
					break;
				}
			}
			
		
			//Get Job Row
			rows.add(reportRow.getTimeJobRow(context, font, rowHeight, dateList, jobId, time, jobName));
			
			List<Long> payTypeList = new ArrayList<Long>();
			List<Time> timeEntryList_Data = new ArrayList<Time>();		
		
			for (int i =0; i < timeEntryListByDate.size(); i++) {
				// Only entries matching all three ids, cost code, job and employee, feed the pay
				// type rows below.
				if ((standardCostCodeId == timeEntryListByDate.get(i).getStandardCostCodeId()) && (jobId == timeEntryListByDate.get(i).getJobId()) && (employeeId == timeEntryListByDate.get(i).getEmployeeId()) ) {
					payTypeList.add(timeEntryListByDate.get(i).getPayTypeId());
					timeEntryList_Data.add(timeEntryListByDate.get(i));
				}
			}		
			//Uniqueness
			Set<Long> setPayType = new HashSet<Long>();
			setPayType.addAll(payTypeList);
			payTypeList.clear();			
			payTypeList.addAll(setPayType);	
			// The count numbers the pay type rows from 0, as in the full time section.
			int count = 0;
			
			for (int i = 0; i < payTypeList.size(); i++) {		
				String  payType = getPayType(context, payTypeList.get(i));
				String colour = getPayTypeColor(context, payTypeList.get(i));
				rows.add(reportRow.getTimeCostCodeRow(context, font, awesomeFont, awesome , rowHeight, dateList, payTypeList.get(i) , standardCostCodeId, jobId,count, timeEntryList_Data, payType, colour ));
				count++;				
			}
			
			// payTypeList_ is filled from a set built from payTypeList, so it holds the same
			// distinct pay types; the totals therefore cover exactly the pay types shown above.
			List<Long> payTypeList_ = new ArrayList<Long>();			
			
			//Uniqueness
			Set<Long> setPayType_ = new HashSet<Long>();
			setPayType_.addAll(payTypeList);
			payTypeList_.clear();			
			payTypeList_.addAll(setPayType_);	
			int count_ = 0;
			
			for (int i = 0; i < payTypeList_.size(); i++) {		
				String  payType = getPayType(context, payTypeList_.get(i));
				String colour = getPayTypeColor(context, payTypeList_.get(i));	
				// Daily totals receive the full date-filtered list with the job and cost code ids,
				// not the list narrowed to the employee.
				rows.add(reportRow.getDailyTotalRowByJob(context, font, awesomeFont, awesome, rowHeight, dateList, payTypeList_.get(i) , jobId,standardCostCodeId ,  count_ ,  timeEntryListByDate, payType, colour));
				count_++;	
			}	
			
			//Add Weekly total means Grand Total
			rows.add(reportRow.getWeeklyTotalRow(context, timeEntryListByDate, font, awesome, rowHeight, startDate));		
		}	
		return rows;
	}
	
	//Add Unit Custom Fields Data
	private List<Cell> addCustomField(String settingName, ReportRow reportRow, Font value, float rowHeight, float width , int counter , Time time, String customFieldValue){
		// Returns the row built by getCustomFieldRow when the setting stored under settingName
		// exists and has a non-empty effective value; returns null when it does not, and when
		// anything throws, after logging the exception.
		try {
			List<Cell>  row  = new ArrayList<Cell>();
			Setting customeSetting   = DaoHelper.getInstance().getSetting(settingName);
			if (customeSetting != null && !Utility.isEmpty(customeSetting.getEffectiveValue())) {
				// The setting's effective value and the entry's date are passed to the row builder
				// along with the field's own value.
				return row = reportRow.getCustomFieldRow(context,value, rowHeight, width, counter, time.getEntryDate(), customeSetting.getEffectiveValue(), customFieldValue);
			}
			
		} catch (Exception e) {
			LogUtility.printErrorMessage("ReportDataForEmployee",e);
		}
		return null;		
	}
}
