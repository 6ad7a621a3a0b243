/*
 * Binds attendance punch rows to a list for a punch manager screen, where most rows show one
 * punch-in and punch-out pair for an employee's attendance. An employee's rows form a run. The
 * first entry shows the employee header and a total, which is summed by walking forward to the
 * run's last entry. The last entry swaps its punch pair for a panel of up to five configured
 * breaks. Two lists are kept: the full list given to setAttendancePunchList, and a filtered list
 * that getCount, getItem and getView read and that the Filter replaces after matching employee
 * name or code.
 */
package com.telbeFen.AttendancePunchClock;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.User;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.AttendancePunch;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PunchManagerAdapter extends BaseAdapterEx implements Filterable {
  /**
   * Used as the log tag for every exception this adapter catches.
   */
  public static final String CLASS_TAG = "PunchListAdapter";
  public static int START_TIME = 0;
  public static int END_TIME = 0;
  private Context context;
  private View.OnClickListener onClickListener;
  private LayoutInflater layoutInflater;
  /**
   * Full, unfiltered list; every filter pass searches this list, and getPositionItem indexes into
   * it.
   */
  private List<AttendancePunch> attendancePunchList;
  /**
   * Rows currently displayed; it starts as the same list object as attendancePunchList and is
   * swapped for the filter's result list when results are published.
   */
  private List<AttendancePunch> filterList;
  /**
   * Computed once in the constructor, so a later change of selected group or logged-in user has no
   * effect until a new adapter is built.
   */
  private boolean isEditEnabled;

  /**
   * Reads the selected group and logged-in user from the RemotePayrollHelper singleton, so both
   * must already be set when the adapter is created; editing is allowed when the user is the
   * group's manager or one of its named users.
   */
  public PunchManagerAdapter(Context context, View.OnClickListener onClickListener) {
    this.context = context;
    layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.onClickListener = onClickListener;
    Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
    User user = RemotePayrollHelper.getInstance().getLoggedInUser();
    isEditEnabled = group.isManager(user) || group.isNamedUser(user);
  }

  /**
   * Both fields point at the same list object, not a copy, so setting data also drops any filter
   * that was applied.
   */
  public void setAttendancePunchList(List<AttendancePunch> attendancePunchList) {
    this.attendancePunchList = attendancePunchList;
    this.filterList = attendancePunchList;
  }

  @Override
  public int getCount() {
    // A null or empty list yields 0, so nothing is drawn before setAttendancePunchList is called.
    return this.filterList == null || this.filterList.isEmpty() ? 0 : this.filterList.size();
  }

  @Override
  public Object getItem(int position) {
    // Indexes the filtered list, the same list getView binds from.
    return this.filterList == null || this.filterList.isEmpty() ? null : this.filterList.get(position);
  }

  /**
   * Unlike getItem, this indexes the full list rather than the filtered one, and returns null for
   * a null or empty list or any position outside 0 to size minus one.
   */
  public AttendancePunch getPositionItem(int position) {
    return this.attendancePunchList == null || this.attendancePunchList.isEmpty() ||
            position < 0 || position >= this.attendancePunchList.size() ? null : this.attendancePunchList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Inflates and looks up child views only when no recycled view is supplied; the ViewHolder
    // stored as the view's tag lets later calls rebind without repeating findViewById.
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.single_row_punch_manager, parent, false);
      setCustomFont(convertView);

      ViewHolder holder = new ViewHolder();
      holder.employeeInfoLayout = convertView.findViewById(R.id.employee_info_layout);
      holder.punchLayout = convertView.findViewById(R.id.punch_layout);
      holder.breakLayout = convertView.findViewById(R.id.break_layout);
      holder.employeeName = convertView.findViewById(R.id.employee_name);
      holder.punchTotal = convertView.findViewById(R.id.punch_total);
      holder.punchInTime = convertView.findViewById(R.id.punch_in_time);
      holder.punchInTimeMessage = convertView.findViewById(R.id.punch_in_time_message);
      holder.punchOutTime = convertView.findViewById(R.id.punch_out_time);
      holder.punchOutTimeMessage = convertView.findViewById(R.id.punch_out_time_message);
      holder.punchInterval = convertView.findViewById(R.id.punch_interval);
      holder.breakName = convertView.findViewById(R.id.break_name);
      holder.breakNameLayout = convertView.findViewById(R.id.break_name_layout);
      holder.deletePunchInTime = convertView.findViewById(R.id.delete_punch_in);
      holder.deletePunchOutTime = convertView.findViewById(R.id.delete_punch_out);
      holder.punchIntervalLayout = convertView.findViewById(R.id.punch_interval_details_layout);
      holder.punchOutTimeLayout = convertView.findViewById(R.id.punch_out_details_layout);
      holder.punchInImageLayout = convertView.findViewById(R.id.punch_in_image_container);
      holder.punchOutImageLayout = convertView.findViewById(R.id.punch_out_image_container);
      // The delete buttons and location icons are text views drawn with icon fonts, so their
      // typeface is set once when the row is created.
      holder.deletePunchInTime.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
      holder.deletePunchOutTime.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
      holder.addPunch = convertView.findViewById(R.id.add_punch);

      holder.punchInLocation = convertView.findViewById(R.id.punch_in_location);
      holder.punchOutLocation = convertView.findViewById(R.id.punch_out_location);
      holder.punchInLocation.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());
      holder.punchOutLocation.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());

      holder.punchInPhoto = convertView.findViewById(R.id.punch_in_image);
      holder.punchOutPhoto = convertView.findViewById(R.id.punch_out_image);

      convertView.setTag(holder);
    }

    // Every field below is rebound on each call, because a recycled view still carries the
    // previous punch's text, visibility and listeners; any exception is logged and the row is
    // returned bound only as far as it got.
    try {
      ViewHolder holder = (ViewHolder) convertView.getTag();
      // Index into filterList, since position ranges over getCount, which counts filterList.
      AttendancePunch attendancePunch = this.filterList.get(position);

      // The first entry of an employee's run carries the header, built as "(#" plus the employee
      // code plus ") " plus the name.
      if (attendancePunch.isFirstEntry()) {
        holder.employeeInfoLayout.setVisibility(View.VISIBLE);
        holder.breakNameLayout.setVisibility(View.GONE);
        holder.employeeName.setText("(#" + attendancePunch.getAttendance().getEmployee().getCode() + ") "
                + attendancePunch.getAttendance().getEmployee().getName());
        // Text built from the punch's stored totals; showPunchTotal then overwrites it with a sum
        // over the run, so this value remains only if that method throws.
        holder.punchTotal.setText(attendancePunch.getTotalDiffHours() + " hrs " + attendancePunch.getTotalDiffMin() + " min");
        showPunchTotal(position, holder);
      } else {
        holder.employeeInfoLayout.setVisibility(View.GONE);
        holder.breakNameLayout.setVisibility(View.VISIBLE);
        // Rows after the first show a break label only when the punch has a non-empty break name.
        if (!Utility.isEmpty(attendancePunch.getBreakName())) {
          holder.breakName.setVisibility(View.VISIBLE);
          holder.breakName.setText(attendancePunch.getBreakName());
        } else {
          holder.breakName.setVisibility(View.GONE);
        }
      }

      // A time greater than 0 counts as recorded; 0 or below counts as missing and gets the gray
      // circle, the placeholder "00:00 AM" and a visible hint message.
      holder.punchInImageLayout.setBackgroundResource(attendancePunch.getPunchInTime() > 0 ? R.drawable.circle_background_green
              : R.drawable.circle_background_gray);
      holder.punchOutImageLayout.setBackgroundResource(attendancePunch.getPunchOutTime() > 0 ? R.drawable.circle_background_red
              : R.drawable.circle_background_gray);
      // Stored times are UTC milliseconds, converted to local time before being formatted as
      // 12-hour "hh:mm a".
      holder.punchInTime.setText(attendancePunch.getPunchInTime() > 0 ?
              DateConversion.fromLongToString(DateConversion.UtcToLocal(attendancePunch.getPunchInTime()), "hh:mm a") : "00:00 AM");
      holder.punchOutTime.setText(attendancePunch.getPunchOutTime() > 0 ?
              DateConversion.fromLongToString(DateConversion.UtcToLocal(attendancePunch.getPunchOutTime()), "hh:mm a") : "00:00 AM");
      holder.punchInTimeMessage.setVisibility(attendancePunch.getPunchInTime() > 0 ? View.GONE : View.VISIBLE);
      holder.punchOutTimeMessage.setVisibility(attendancePunch.getPunchOutTime() > 0 ? View.GONE : View.VISIBLE);
      // Each tag is keyed by the view's own id and holds the punch's getPosition() value rather
      // than the filtered row index, so the shared click listener can tell both which control and
      // which punch was tapped.
      holder.punchInTime.setTag(R.id.punch_in_time, attendancePunch.getPosition());
      holder.punchOutTime.setTag(R.id.punch_out_time, attendancePunch.getPosition());
      holder.deletePunchInTime.setTag(R.id.delete_punch_in, attendancePunch.getPosition());
      holder.deletePunchOutTime.setTag(R.id.delete_punch_out, attendancePunch.getPosition());
      holder.addPunch.setTag(R.id.add_punch, attendancePunch.getPosition());
      holder.punchInLocation.setTag(R.id.punch_in_location, attendancePunch.getPosition());
      holder.punchOutLocation.setTag(R.id.punch_out_location, attendancePunch.getPosition());

      // Without edit rights, the time fields get no listener, so tapping them does nothing.
      holder.punchInTime.setOnClickListener(isEditEnabled ? this.onClickListener : null);
      holder.punchOutTime.setOnClickListener(isEditEnabled ? this.onClickListener : null);
      // Delete listeners depend only on the time being recorded, while visibility also needs edit
      // rights; a GONE view receives no taps, so both conditions are needed for a delete.
      holder.deletePunchInTime.setOnClickListener(attendancePunch.getPunchInTime() > 0 ? this.onClickListener : null);
      holder.deletePunchOutTime.setOnClickListener(attendancePunch.getPunchOutTime() > 0 ? this.onClickListener : null);
      holder.deletePunchInTime.setVisibility(isEditEnabled && attendancePunch.getPunchInTime() > 0 ? View.VISIBLE : View.GONE);
      holder.deletePunchOutTime.setVisibility(isEditEnabled && attendancePunch.getPunchOutTime() > 0 ? View.VISIBLE : View.GONE);
      holder.addPunch.setOnClickListener(isEditEnabled ? this.onClickListener : null);
      holder.addPunch.setVisibility(isEditEnabled ? View.VISIBLE : View.GONE);

      // Location icons always get the listener; whether a tap is delivered is decided by
      // setEnabled below.
      holder.punchInLocation.setOnClickListener(this.onClickListener);
      holder.punchOutLocation.setOnClickListener(this.onClickListener);

      // Enabled only when the punch is recorded and has a coordinate; a latitude and longitude
      // both exactly 0 count as no location.
      holder.punchInLocation.setEnabled(attendancePunch.getPunchInTime() > 0 &&
              (attendancePunch.getInTimeLatitude() != 0 || attendancePunch.getInTimeLongitude() != 0));
      holder.punchOutLocation.setEnabled(attendancePunch.getPunchOutTime() > 0 &&
              (attendancePunch.getOutTimeLatitude() != 0 || attendancePunch.getOutTimeLongitude() != 0));

      // Visible when the punch is recorded and either GPS capture is allowed or coordinates exist,
      // so with capture allowed but no coordinates the icon shows but is disabled; INVISIBLE
      // rather than GONE keeps the icon's space in the row.
      holder.punchInLocation.setVisibility(attendancePunch.getPunchInTime() > 0 && (RemotePayrollHelper.getInstance().isAllowGpsCapture() ||
              attendancePunch.getInTimeLatitude() != 0 || attendancePunch.getInTimeLongitude() != 0) ? View.VISIBLE : View.INVISIBLE);

      holder.punchOutLocation.setVisibility(attendancePunch.getPunchOutTime() > 0 && (RemotePayrollHelper.getInstance().isAllowGpsCapture() ||
              attendancePunch.getOutTimeLatitude() != 0 || attendancePunch.getOutTimeLongitude() != 0) ? View.VISIBLE : View.INVISIBLE);

      // A photo is shown only when a path is stored, loaded as a small rounded image.
      if (!Utility.isEmpty(attendancePunch.getInTimePhotoPath())) {
        holder.punchInPhoto.setVisibility(View.VISIBLE);
        holder.punchInPhoto.setImageDrawable(RemotePayrollHelper.getRoundedPhoto(this.context,
                attendancePunch.getInTimePhotoPath(), AppConstants.PHOTO_SCALE.SMALL));
      } else {
        holder.punchInPhoto.setVisibility(View.GONE);
      }

      if (!Utility.isEmpty(attendancePunch.getOutTimePhotoPath())) {
        holder.punchOutPhoto.setVisibility(View.VISIBLE);
        holder.punchOutPhoto.setImageDrawable(RemotePayrollHelper.getRoundedPhoto(this.context,
                attendancePunch.getOutTimePhotoPath(), AppConstants.PHOTO_SCALE.SMALL));
      } else {
        holder.punchOutPhoto.setVisibility(View.GONE);
      }

      // An interval needs both ends; a punch with only one recorded time shows "0 hrs 0 min".
      if (attendancePunch.getPunchInTime() > 0 && attendancePunch.getPunchOutTime() > 0) {
        calculateTimeDifference(attendancePunch.getPunchInTime(), attendancePunch.getPunchOutTime(), holder);
      } else {
        holder.punchInterval.setText("0 hrs 0 min");
      }

      // The last entry of a run shows the break panel instead of a punch pair; it is also the row
      // where showPunchTotal stops summing.
      if (attendancePunch.isLastEntry()) {
        holder.punchLayout.setVisibility(View.GONE);
        holder.breakLayout.setVisibility(View.VISIBLE);
        displayBreakSetting(convertView, attendancePunch);
      } else {
        holder.breakLayout.setVisibility(View.GONE);
        holder.punchLayout.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      LogUtility.printErrorMessage(CLASS_TAG, e);
    }

    return convertView;
  }

  /**
   * Each of the five break panels gets the row's Attendance as a tag keyed by the panel's own id,
   * so the listener receives the whole attendance record rather than a position; taps are gated by
   * edit rights as for punch times.
   */
  private void displayBreakSetting(View convertView, AttendancePunch attendancePunch) {
    try {
      LinearLayout break_1_layout = convertView.findViewById(R.id.break_1_layout);
      break_1_layout.setTag(R.id.break_1_layout, attendancePunch.getAttendance());
      break_1_layout.setOnClickListener(isEditEnabled ? this.onClickListener : null);
      LinearLayout break_2_layout = convertView.findViewById(R.id.break_2_layout);
      break_2_layout.setTag(R.id.break_2_layout, attendancePunch.getAttendance());
      break_2_layout.setOnClickListener(isEditEnabled ? this.onClickListener : null);
      LinearLayout break_3_layout = convertView.findViewById(R.id.break_3_layout);
      break_3_layout.setTag(R.id.break_3_layout, attendancePunch.getAttendance());
      break_3_layout.setOnClickListener(isEditEnabled ? this.onClickListener : null);
      LinearLayout break_4_layout = convertView.findViewById(R.id.break_4_layout);
      break_4_layout.setTag(R.id.break_4_layout, attendancePunch.getAttendance());
      break_4_layout.setOnClickListener(isEditEnabled ? this.onClickListener : null);
      LinearLayout break_5_layout = convertView.findViewById(R.id.break_5_layout);
      break_5_layout.setTag(R.id.break_5_layout, attendancePunch.getAttendance());
      break_5_layout.setOnClickListener(isEditEnabled ? this.onClickListener : null);

      AppCompatTextView break_1_name_text_view = convertView.findViewById(R.id.break_1_name_text_view);
      AppCompatTextView break_2_name_text_view = convertView.findViewById(R.id.break_2_name_text_view);
      AppCompatTextView break_3_name_text_view = convertView.findViewById(R.id.break_3_name_text_view);
      AppCompatTextView break_4_name_text_view = convertView.findViewById(R.id.break_4_name_text_view);
      AppCompatTextView break_5_name_text_view = convertView.findViewById(R.id.break_5_name_text_view);

      // Break names come from attendance settings and are the same for every employee's row.
      break_1_name_text_view.setText(AttendanceSettingValuesHelper.getBreak1NameSettingValue());
      break_2_name_text_view.setText(AttendanceSettingValuesHelper.getBreak2NameSettingValue());
      break_3_name_text_view.setText(AttendanceSettingValuesHelper.getBreak3NameSettingValue());
      break_4_name_text_view.setText(AttendanceSettingValuesHelper.getBreak4NameSettingValue());
      break_5_name_text_view.setText(AttendanceSettingValuesHelper.getBreak5NameSettingValue());

      String break1Type = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
      String break2Type = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
      String break3Type = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
      String break4Type = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
      String break5Type = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();

      Resources res = this.context.getResources();

      // For each break, type "1" or "4" hides its panel, "2" shows taken or not taken, and "3"
      // shows the break's start time; any other value changes nothing here.
      if (break1Type.equalsIgnoreCase("1") || break1Type.equalsIgnoreCase("4")) {
        break_1_layout.setVisibility(View.GONE);
      } else if (break1Type.equalsIgnoreCase("2")) { // Checkbox
        showBreakInformation(convertView, break_1_layout, res, attendancePunch.getAttendance(), R.id.break_1_name_text_view,
                R.id.break_1_status_text_view, AppConstants.BREAK_TYPE.Break1CheckBox);
      } else if (break1Type.equalsIgnoreCase("3")) {  // Start time
        showBreakInformation(convertView, break_1_layout, res, attendancePunch.getAttendance(), R.id.break_1_name_text_view,
                R.id.break_1_status_text_view, AppConstants.BREAK_TYPE.Break1StartTime);
      }

      if (break2Type.equalsIgnoreCase("1") || break2Type.equalsIgnoreCase("4")) {
        break_2_layout.setVisibility(View.GONE);
      } else if (break2Type.equalsIgnoreCase("2")) { // Checkbox
        showBreakInformation(convertView, break_2_layout, res, attendancePunch.getAttendance(), R.id.break_2_name_text_view,
                R.id.break_2_status_text_view, AppConstants.BREAK_TYPE.Break2CheckBox);
      } else if (break2Type.equalsIgnoreCase("3")) {  // Start time
        showBreakInformation(convertView, break_2_layout, res, attendancePunch.getAttendance(), R.id.break_2_name_text_view,
                R.id.break_2_status_text_view, AppConstants.BREAK_TYPE.Break2StartTime);
      }

      if (break3Type.equalsIgnoreCase("1") || break3Type.equalsIgnoreCase("4")) {
        break_3_layout.setVisibility(View.GONE);
      } else if (break3Type.equalsIgnoreCase("2")) { // Checkbox
        showBreakInformation(convertView, break_3_layout, res, attendancePunch.getAttendance(), R.id.break_3_name_text_view,
                R.id.break_3_status_text_view, AppConstants.BREAK_TYPE.Break3CheckBox);
      } else if (break3Type.equalsIgnoreCase("3")) {  // Start time
        showBreakInformation(convertView, break_3_layout, res, attendancePunch.getAttendance(), R.id.break_3_name_text_view,
                R.id.break_3_status_text_view, AppConstants.BREAK_TYPE.Break3StartTime);
      }

      if (break4Type.equalsIgnoreCase("1") || break4Type.equalsIgnoreCase("4")) {
        break_4_layout.setVisibility(View.GONE);
      } else if (break4Type.equalsIgnoreCase("2")) { // Checkbox
        showBreakInformation(convertView, break_4_layout, res, attendancePunch.getAttendance(), R.id.break_4_name_text_view,
                R.id.break_4_status_text_view, AppConstants.BREAK_TYPE.Break4CheckBox);
      } else if (break4Type.equalsIgnoreCase("3")) {  // Start time
        showBreakInformation(convertView, break_4_layout, res, attendancePunch.getAttendance(), R.id.break_4_name_text_view,
                R.id.break_4_status_text_view, AppConstants.BREAK_TYPE.Break4StartTime);
      }

      if (break5Type.equalsIgnoreCase("1") || break5Type.equalsIgnoreCase("4")) {
        break_5_layout.setVisibility(View.GONE);
      } else if (break5Type.equalsIgnoreCase("2")) { // Checkbox
        showBreakInformation(convertView, break_5_layout, res, attendancePunch.getAttendance(), R.id.break_5_name_text_view,
                R.id.break_5_status_text_view, AppConstants.BREAK_TYPE.Break5CheckBox);
      } else if (break5Type.equalsIgnoreCase("3")) {  // Start time
        showBreakInformation(convertView, break_5_layout, res, attendancePunch.getAttendance(), R.id.break_5_name_text_view,
                R.id.break_5_status_text_view, AppConstants.BREAK_TYPE.Break5StartTime);
      }
    } catch (Exception e) {
      LogUtility.printErrorMessage(CLASS_TAG, e);
    }
  }

  /**
   * breakType selects which of the five Attendance breaks to read and how; checkbox types use
   * isTaken(), and start-time types count as taken only when the start time is non-null and
   * greater than 0. A missing break object counts as not taken, and the resulting isTaken drives
   * the panel's highlight and both text colors.
   */
  private void showBreakInformation(View convertView, LinearLayout breakLayout, Resources res, Attendance attendance,
                                    int breakName, int breakTime, AppConstants.BREAK_TYPE breakType) {
    boolean isTaken = false;
    AppCompatTextView breakNameTextView = convertView.findViewById(breakName);
    AppCompatTextView breakTimeTextView = convertView.findViewById(breakTime);
    switch (breakType) {
      case Break1CheckBox: {
        isTaken = attendance.getBreakOne() != null && attendance.getBreakOne().isTaken();
        breakTimeTextView.setText(isTaken ? this.context.getString(R.string.label_taken) : this.context.getString(R.string.label_not_taken));
        break;
      }
      case Break1StartTime: {
        // For example, a start time of null or 0 shows the not-taken label; a positive UTC value
        // is converted to local time and shown as "hh:mm a".
        isTaken = attendance.getBreakOne() != null && attendance.getBreakOne().getStartTime() != null &&
                attendance.getBreakOne().getStartTime() > 0;
        breakTimeTextView.setText(isTaken ?
                DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakOne().getStartTime()),
                        "hh:mm a") : this.context.getString(R.string.label_not_taken));
        break;
      }
      case Break2CheckBox: {
        isTaken = attendance.getBreakTwo() != null && attendance.getBreakTwo().isTaken();
        breakTimeTextView.setText(isTaken ? this.context.getString(R.string.label_taken) : this.context.getString(R.string.label_not_taken));
        break;
      }
      case Break2StartTime: {
        isTaken = attendance.getBreakTwo() != null && attendance.getBreakTwo().getStartTime() != null &&
                attendance.getBreakTwo().getStartTime() > 0;
        breakTimeTextView.setText(isTaken ?
                DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakTwo().getStartTime()),
                        "hh:mm a") : this.context.getString(R.string.label_not_taken));
        break;
      }
      case Break3CheckBox: {
        isTaken = attendance.getBreakThree() != null && attendance.getBreakThree().isTaken();
        breakTimeTextView.setText(isTaken ? this.context.getString(R.string.label_taken) : this.context.getString(R.string.label_not_taken));
        break;
      }
      case Break3StartTime: {
        isTaken = attendance.getBreakThree() != null && attendance.getBreakThree().getStartTime() != null &&
                attendance.getBreakThree().getStartTime() > 0;
        breakTimeTextView.setText(isTaken ?
                DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakThree().getStartTime()),
                        "hh:mm a") : this.context.getString(R.string.label_not_taken));
        break;
      }
      case Break4CheckBox: {
        isTaken = attendance.getBreakFour() != null && attendance.getBreakFour().isTaken();
        breakTimeTextView.setText(isTaken ? this.context.getString(R.string.label_taken) : this.context.getString(R.string.label_not_taken));
        break;
      }
      case Break4StartTime: {
        isTaken = attendance.getBreakFour() != null && attendance.getBreakFour().getStartTime() != null &&
                attendance.getBreakFour().getStartTime() > 0;
        breakTimeTextView.setText(isTaken ?
                DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakFour().getStartTime()),
                        "hh:mm a") : this.context.getString(R.string.label_not_taken));
        break;
      }
      case Break5CheckBox: {
        isTaken = attendance.getBreakFive() != null && attendance.getBreakFive().isTaken();
        breakTimeTextView.setText(isTaken ? this.context.getString(R.string.label_taken) : this.context.getString(R.string.label_not_taken));
        break;
      }
      case Break5StartTime: {
        isTaken = attendance.getBreakFive() != null && attendance.getBreakFive().getStartTime() != null &&
                attendance.getBreakFive().getStartTime() > 0;
        breakTimeTextView.setText(isTaken ?
                DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakFive().getStartTime()),
                        "hh:mm a") : this.context.getString(R.string.label_not_taken));
        break;
      }
    }

    // An orange-edged background and orange text mark a taken break; otherwise the panel gets the
    // plain rounded background and gray text.
    breakLayout.setBackground(res.getDrawable(isTaken ? R.drawable.edit_text_background_rounded_corner_with_orange_edge
            : R.drawable.edit_text_background_rounded_corner));
    breakNameTextView.setTextColor(this.context.getResources().getColor(isTaken ? R.color.orange : R.color.light_dark_gray_3));
    breakTimeTextView.setTextColor(this.context.getResources().getColor(isTaken ? R.color.orange : R.color.light_dark_gray_3));
  }

  /**
   * Splits the gap into days, hours and minutes, dropping seconds. For example, 93,780,000 ms is
   * 1563 whole minutes, so min is 1563 % 60 = 3, the total of 26 hours gives hour 26 % 24 = 2 and
   * days 1, and the text is "1 days 2 hrs 3 min".
   */
  private void calculateTimeDifference(long punchInTime, long punchOutTime, ViewHolder holder) {
    try {
      // Math.abs means a punch-out earlier than its punch-in still yields a positive length.
      long temp = Math.abs(punchOutTime - punchInTime);
      long min = temp / (60 * 1000);
      min = min % 60;
      long hour = (temp / (60 * 60 * 1000)) % 24;
      long days = ((temp / (60 * 60 * 1000)) / 24);
      // The days part appears only for gaps of 24 hours or more; otherwise hours may run from 0 to
      // 23.
      if (days > 0) {
        holder.punchInterval.setText(days + " days " + hour + " hrs " + min + " min");
      } else {
        holder.punchInterval.setText(hour + " hrs " + min + " min");
      }
    } catch (Exception e) {
      LogUtility.printErrorMessage(CLASS_TAG, e);
    }
  }

  /**
   * Starting at the first entry's position, walks forward through filterList, adding each row's
   * interval until a row marked last entry is reached; that row itself adds nothing. A last-entry
   * row must come later in filterList, or get runs past the end and the exception is logged,
   * leaving the text set in getView. For example, pairs of 2 h and 1 h 30 min sum to 12,600,000
   * ms, which is 210 minutes and shows as "3 hrs 30 min".
   */
  private void showPunchTotal(int position, ViewHolder holder) {
    try {
      AttendancePunch attendancePunch;
      long data_min = 0;

      // Sum the completed punch intervals up to the employee's last entry
      while (true) {
        attendancePunch = this.filterList.get(position);
        if (attendancePunch.isLastEntry()) {
          break;
        } else {
          // A row with either time missing adds nothing, matching the "0 hrs 0 min" interval shown
          // for it.
          if (attendancePunch.getPunchInTime() > 0 && attendancePunch.getPunchOutTime() > 0) {
            data_min += Math.abs(attendancePunch.getPunchOutTime() - attendancePunch.getPunchInTime());
          }
        }

        position++;
      }

      // Uses the same day, hour and minute split as calculateTimeDifference, applied to the summed
      // milliseconds.
      long min = data_min / (60 * 1000);
      min = min % 60;
      long hour = (data_min / (60 * 60 * 1000)) % 24;
      long days = ((data_min / (60 * 60 * 1000)) / 24);
      if (days > 0) {
        holder.punchTotal.setText(days + " days " + hour + " hrs " + min + " min");
      } else {
        holder.punchTotal.setText(hour + " hrs " + min + " min");
      }
    } catch (Exception e) {
      LogUtility.printErrorMessage(CLASS_TAG, e);
    }
  }

  @Override
  public Filter getFilter() {
    // A new Filter is built on each call; android.widget.Filter runs performFiltering on a worker
    // thread and publishResults on the UI thread.
    return new Filter() {
      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // Only filterList is replaced, so the full list stays available for later searches and for
        // getPositionItem.
        if (results != null) {
          filterList = (List<AttendancePunch>) results.values;
          notifyDataSetChanged();
        } else {
          notifyDataSetInvalidated();
        }
      }

      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        List<AttendancePunch> tempList;
        if (!TextUtils.isEmpty(charSequence)) {
          String string = charSequence.toString().toLowerCase(Locale.getDefault());
          tempList = new ArrayList<>();

          for (AttendancePunch item : attendancePunchList) {
            if (item.getAttendance() != null && item.getAttendance().getEmployee() != null) {
              String employeeName = item.getAttendance().getEmployee().getName();
              String employeeCode = item.getAttendance().getEmployee().getCode();

              if (Utility.isEmpty(employeeName)) {
                if (Utility.isEmpty(employeeCode)) {
                  continue;
                }
                if (employeeCode.toLowerCase(Locale.getDefault()).contains(string)) {
                  tempList.add(item);
                }
                continue;
              }
              if (employeeName.toLowerCase(Locale.getDefault()).contains(string)) {
                tempList.add(item);
              } else {
                if (Utility.isEmpty(employeeCode)) {
                  continue;
                }
                if (employeeCode.toLowerCase(Locale.getDefault()).contains(string)) {
                  tempList.add(item);
                }
              }
            }

          }
        } else {
          // A null or empty constraint returns the full list object itself, which restores every
          // row.
          tempList = attendancePunchList;
        }

        filterResults.values = tempList;
        filterResults.count = tempList.size();

        return filterResults;
      }
    };
  }

  /**
   * Holds the child views looked up once per inflated row; it is stored as the row view's tag and
   * read back on every getView call.
   */
  private class ViewHolder {
    LinearLayout employeeInfoLayout;
    LinearLayout punchLayout;
    LinearLayout breakLayout;
    AppCompatTextView employeeName;
    AppCompatTextView punchTotal;
    AppCompatTextView punchInTime;
    AppCompatTextView punchInTimeMessage;
    AppCompatTextView punchOutTime;
    AppCompatTextView punchOutTimeMessage;
    LinearLayout punchIntervalLayout;
    AppCompatTextView punchInterval;
    LinearLayout punchOutTimeLayout;
    AppCompatTextView breakName;
    LinearLayout breakNameLayout;
    AppCompatTextView deletePunchInTime;
    AppCompatTextView deletePunchOutTime;
    AppCompatTextView addPunch;
    AppCompatTextView punchInLocation;
    AppCompatTextView punchOutLocation;
    AppCompatImageView punchInPhoto;
    AppCompatImageView punchOutPhoto;
    LinearLayout punchInImageLayout;
    LinearLayout punchOutImageLayout;
  }
}
