/*
 * Binds a list of WorksheetRow entries to RecyclerView rows, where each row shows an employee, the
 * shift start and end times, up to five break columns and an attendance total. setWorksheetRowList
 * supplies the full list, and getFilter narrows the shown list by employee name. For each shown
 * row, onBindViewHolder looks up the Attendance record by the row's attendance id through
 * DaoHelper and fills the time views. Each break column takes one of four forms, chosen from the
 * break settings values "1" to "4". Every clickable view is tagged with the attendance id,
 * employee id, date, position and break type. Clicks and check changes are then passed on to one
 * IAttendanceWorkSheetListener, which must be set before users can touch the rows.
 */
package com.telbeFen.AttendanceWorkSheet;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.WorksheetRow;
import com.telbeFen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * AttendanceWorkSheetAdapter is used to show the attendance work sheet rows in a Recycler view
 */
public class AttendanceWorkSheetAdapter extends RecyclerView.Adapter<AttendanceWorkSheetAdapter.CustomViewHolder>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Filterable {

    private static final String CLASS_TAG = "AttendanceWorkSheetAdapter";
    private Context context;
    /**
     * Icon font loaded once from assets in the constructor and applied to the check mark on every
     * bind.
     */
    private Typeface typeface;
    /**
     * The currently shown (possibly filtered) list
     */
    private List<WorksheetRow> filterList;
    /**
     * The full list of WorksheetRow, used as the source when filtering
     */
    private List<WorksheetRow> worksheetRowList;
    private IAttendanceWorkSheetListener attendanceWorkSheetListener;
    /**
     * Layout weight given to the shift and break columns on each bind; it is 0 until setWeight is
     * called.
     */
    private float weight;
    /**
     * Placeholder text from R.string.label_format, shown in any time view whose attendance value
     * is missing or not positive.
     */
    private String defaultTag;
    /**
     * When true, rows flagged as header rows show the week-day banner above the employee line.
     */
    private boolean isWeeklyAttendance;
    /**
     * Twelve-hour clock pattern used for all shift and break times, so 13:05 local time shows as
     * "01:05 PM".
     */
    private static final String SINGLE_DAY_SHIFT_TIME_FORMAT = "hh:mm a";
    /**
     * This starting pattern is replaced in the constructor by the format from RemotePayrollHelper,
     * so only that value reaches the week-day banner.
     */
    private String systemDateFormat = "EEE, MMM dd," + " yyyy";

    /**
     * The shown list starts empty, so getItemCount returns 0 until a list is set. The full list
     * stays null until setWorksheetRowList is called, so filtering must not run before then.
     */
    public AttendanceWorkSheetAdapter(Context context) {
        this.context = context;
        final String fontAwesome = "font_awesome_web_font.ttf";
        typeface = Typeface.createFromAsset(context.getAssets(), fontAwesome);
        filterList = new ArrayList<>();
        defaultTag = context.getString(R.string.label_format);
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
    }

    /**
     * Method is use to set work sheet row list
     *
     * @param worksheetRowList this list is use to set list view
     */
    public void setWorksheetRowList(List<WorksheetRow> worksheetRowList) {
        // Both fields point at the same list object, so the unfiltered view is the caller's list
        // itself. No notify call is made here, so the caller has to refresh the adapter after
        // setting a list.
        this.worksheetRowList = worksheetRowList;
        filterList = worksheetRowList;
    }

    public void setWeeklyAttendance(boolean weeklyAttendance) {
        // Read only while binding, so the change shows up for rows bound after this call.
        isWeeklyAttendance = weeklyAttendance;
    }

    /**
     * This method use to set weight which is for layout weight, This weight is use to set layout weight
     *
     * @param weight layout weight
     */
    public void setWeight(float weight) {
        // Copied into the shared LayoutParams built in initBreakSettings, so only rows bound
        // afterwards pick up a new weight.
        this.weight = weight;
    }

    public void setAttendanceWorkSheetListener(IAttendanceWorkSheetListener attendanceWorkSheetListener) {
        // onClick and onCheckedChanged call this listener without a null check, so it has to be
        // set before any row can be clicked or checked.
        this.attendanceWorkSheetListener = attendanceWorkSheetListener;
    }

    /**
     * Inflates one worksheet row with attachToRoot false, because RecyclerView attaches the item
     * view itself. The view type is ignored, so every row uses the same layout.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_attendance_work_sheet, parent, false);
        return new CustomViewHolder(view);

    }

    /**
     * Fills a holder from the shown (filtered) list, so the position is an index into filterList,
     * not into the full list. Holders are reused, so every view state that differs between rows is
     * set on both branches.
     */
    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final WorksheetRow worksheetRow = filterList.get(position);
        // The banner appears only in weekly mode and only for header rows. Every other row sets it
        // to GONE, which also clears a banner left over on a recycled holder.
        if (isWeeklyAttendance && worksheetRow.isHeaderRow()) {
            holder.weekDayLayout.setVisibility(View.VISIBLE);
            // Formats the row's date with the system date format taken from RemotePayrollHelper in
            // the constructor.
            String weekDay = DateConversion.fromLongToString(worksheetRow.getCurrentDate(), systemDateFormat);
            holder.weekDayTextView.setText(weekDay);
        } else {
            holder.weekDayLayout.setVisibility(View.GONE);
        }
        // Stores the row's own getIndexInList value rather than the adapter position, so the
        // listener can find the row even when a filter has shifted positions.
        holder.employeeDetailsLayout.setTag(R.id.employee_details_layout, worksheetRow.getIndexInList());
        holder.employeeDetailsLayout.setOnClickListener(this);
        // Selected rows draw the check mark in orange and all others in charcoal. The color is set
        // on every bind, so a reused holder never keeps the previous row's color.
        int colorId = R.color.charcoal;
        if (worksheetRow.isSelected()) {
            colorId = R.color.orange;
        }
        holder.checkMark.setTextColor(context.getResources().getColor(colorId));
        holder.checkMark.setTypeface(typeface);
        // Builds the label as code, last name, then first name; for example code 42, "Smith",
        // "Ann" gives "(#42)Smith; Ann".
        holder.employeeName.setText("(#" + worksheetRow.getEmployee().getCode() + ")" + worksheetRow.getEmployee().getLastName() + "; " + worksheetRow.getEmployee().getFirstName());
        // Passes the row's attendance id as the tag that identifies the record for every time view
        // and check box in the row.
        initBreakSettings(holder, worksheetRow.getAttendanceId(), worksheetRow, position);
    }

    /**
     * This method is use to get the worksheet row at a position of the shown list
     *
     * @param position it's a position of list
     * @return the WorksheetRow at that position
     */
    public WorksheetRow getItem(int position) {
        // Indexes the shown list, so after filtering a position maps to the filtered row, not to
        // the full list.
        return filterList.get(position);
    }

    /**
     * This method, it will check how many break are there in settings
     * And if there are any break, then it will show on view
     * Format-01: no break
     * Format-02: one check box
     * Format-03: break start time
     * Format-04: break start time and break end time
     * If break start time or break end time is not there, then the default label will show
     *
     * @param holder     CommonViewHolder which we extend in adapter
     * @param tag        attendance id, set as tag on the views
     * @param worksheetRow is for getting employee id and current date
     * @param position The position of the item within the adapter's
     */
    private void initBreakSettings(CustomViewHolder holder, long tag, WorksheetRow worksheetRow, int position) {
        // The whole row is built inside one try block. An exception at any step is logged, and the
        // views after that step keep whatever they showed before.
        try {
            // getting break type settings (1,2,3,4)

            final String breakOneType = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
            final String breakTwoType = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
            final String breakThreeType = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
            final String breakFourType = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
            final String breakFiveType = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();

            // A width of 0 together with a weight makes the parent LinearLayout divide the free
            // width among the columns by weight. The height of 100 is in pixels.
            final int width = 0;
            final int height = 100;
            // One LayoutParams object is shared by the shift columns and every visible break
            // column, so they all get the same size and weight.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, height);
            linearLayoutParams.weight = weight;
            linearLayoutParams.gravity = Gravity.CENTER;
            holder.shiftStartLayout.setLayoutParams(linearLayoutParams);
            holder.shiftEndLayout.setLayoutParams(linearLayoutParams);

            //It will check if tag is not 0, then It will get break object from DAO and setting add in the respective place.
            Attendance attendance = null;
            // A tag of 0 or less means the row has no attendance record. The record stays null,
            // and every time view falls back to the placeholder.
            if (tag > 0) {
                attendance = DaoHelper.getInstance().getAttendance(tag);
            }
            // A shift time counts only when it is positive. It is stored in UTC, converted to
            // local time, and formatted with the twelve-hour pattern.
            if (attendance != null
                    && attendance.getShiftTime() != null && attendance.getShiftTime().getStartTime() > 0) {
                final long longValue = DateConversion.UtcToLocal(attendance.getShiftTime().getStartTime());
                final String shiftStartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                holder.shiftStartTime.setText(shiftStartTime);
            } else {
                holder.shiftStartTime.setText(defaultTag);
            }
            // Tags and the click listener are attached even when the placeholder is shown, so an
            // empty cell is still clickable and the listener still learns the employee and date.
            setTagsToView(tag, holder.shiftStartTime, R.id.shift_start_time, AppConstants.BREAK_TYPE.ShiftStart, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());

            if (attendance != null
                    && attendance.getShiftTime() != null && attendance.getShiftTime().getEndTime() > 0) {
                long longValue = DateConversion.UtcToLocal(attendance.getShiftTime().getEndTime());
                String shiftEndTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                holder.shiftEndTime.setText(shiftEndTime);
            } else {
                holder.shiftEndTime.setText(defaultTag);
            }
            setTagsToView(tag, holder.shiftEndTime, R.id.shift_end_time, AppConstants.BREAK_TYPE.ShiftEnd, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());

            // Type "1" hides the whole column. Any other value goes on to the tagging and display
            // steps below.
            if (breakOneType.equalsIgnoreCase("1")) {
                holder.break1Layout.setVisibility(View.GONE);
            } else {
                // The check box and both time views are tagged whatever the form is, so each view
                // in the column carries the row's identifiers.
                holder.break1Layout.setLayoutParams(linearLayoutParams);
                setTagToCheckBox(tag, holder.break1CheckBox, AppConstants.BREAK_TYPE.Break1CheckBox, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                setTagsToView(tag, holder.break1StartTime, R.id.break_1_start_time, AppConstants.BREAK_TYPE.Break1StartTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());

                setTagsToView(tag, holder.break1EndTime, R.id.break_1_end_time, AppConstants.BREAK_TYPE.Break1EndTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                // Check-box form: the box shows whether the break was taken and is unchecked when
                // there is no record or no break entry.
                if (breakOneType.equalsIgnoreCase("2")) {
                    holder.break1CheckBoxLayout.setVisibility(View.VISIBLE);
                    // Removing the listener first stops the setChecked call below from firing
                    // onCheckedChanged for a value that only comes from the stored data. The
                    // listener is reattached afterwards so that user taps are still reported.
                    holder.break1CheckBox.setOnCheckedChangeListener(null);
                    if (attendance != null && attendance.getBreakOne() != null) {
                        holder.break1CheckBox.setChecked(attendance.getBreakOne().isTaken());
                    } else {
                        holder.break1CheckBox.setChecked(false);
                    }
                    holder.break1CheckBox.setOnCheckedChangeListener(this);
                } else {
                    // Types "3" and "4" both show the time layout. Type "3" fills only the start
                    // time, and type "4" fills the start and end times.
                    holder.break1StartTimeEndTimeLayout.setVisibility(View.VISIBLE);
                    // Start-time-only form: a positive stored start time is shown in local
                    // twelve-hour time, and anything else shows the placeholder.
                    if (breakOneType.equalsIgnoreCase("3")) {
                        if (attendance != null && attendance.getBreakOne() != null && attendance.getBreakOne().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakOne().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break1StartTime.setText(break1StartTime);
                        } else {
                            holder.break1StartTime.setText(defaultTag);
                        }
                    }
                    // Start-and-end form: each of the two times is checked for a positive value on
                    // its own, so one can show a time while the other shows the placeholder.
                    if (breakOneType.equalsIgnoreCase("4")) {
                        if (attendance != null && attendance.getBreakOne() != null && attendance.getBreakOne().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakOne().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break1StartTime.setText(break1StartTime);
                        } else {
                            holder.break1StartTime.setText(defaultTag);
                        }
                        if (attendance != null && attendance.getBreakOne() != null && attendance.getBreakOne().getEndTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakOne().getEndTime());
                            final String break1EndTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break1EndTime.setText(break1EndTime);
                        } else {
                            holder.break1EndTime.setText(defaultTag);
                        }
                    }
                }
            }
            // Break two follows the same rules as break one, using the second break's settings
            // value and the getBreakTwo record.
            if (breakTwoType.equalsIgnoreCase("1")) {
                holder.break2Layout.setVisibility(View.GONE);
            } else {
                holder.break2Layout.setLayoutParams(linearLayoutParams);
                setTagToCheckBox(tag, holder.break2CheckBox, AppConstants.BREAK_TYPE.Break2CheckBox, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                setTagsToView(tag, holder.break2StartTime, R.id.break_2_start_time, AppConstants.BREAK_TYPE.Break2StartTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                setTagsToView(tag, holder.break2EndTime, R.id.break_2_end_time, AppConstants.BREAK_TYPE.Break2EndTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                if (breakTwoType.equalsIgnoreCase("2")) {
                    holder.break2CheckBoxLayout.setVisibility(View.VISIBLE);
                    holder.break2CheckBox.setOnCheckedChangeListener(null);
                    if (attendance != null && attendance.getBreakTwo() != null) {
                        holder.break2CheckBox.setChecked(attendance.getBreakTwo().isTaken());
                    } else {
                        holder.break2CheckBox.setChecked(false);
                    }
                    holder.break2CheckBox.setOnCheckedChangeListener(this);
                } else {
                    holder.break2StartTimeEndTimeLayout.setVisibility(View.VISIBLE);

                    // Type "3" for break two fills only the start time view.
                    if (breakTwoType.equalsIgnoreCase("3")) {
                        if (attendance != null && attendance.getBreakTwo() != null && attendance.getBreakTwo().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakTwo().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break2StartTime.setText(break1StartTime);
                        } else {
                            holder.break2StartTime.setText(defaultTag);
                        }
                    }
                    // Type "4" for break two fills the start and end views separately.
                    if (breakTwoType.equalsIgnoreCase("4")) {
                        if (attendance != null && attendance.getBreakTwo() != null && attendance.getBreakTwo().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakTwo().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break2StartTime.setText(break1StartTime);
                        } else {
                            holder.break2StartTime.setText(defaultTag);
                        }
                        if (attendance != null && attendance.getBreakTwo() != null && attendance.getBreakTwo().getEndTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakTwo().getEndTime());
                            final String break1EndTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break2EndTime.setText(break1EndTime);
                        } else {
                            holder.break2EndTime.setText(defaultTag);
                        }
                    }
                }
            }
            // Break three repeats the same steps, driven by the third settings value and
            // getBreakThree.
            if (breakThreeType.equalsIgnoreCase("1")) {
                holder.break3Layout.setVisibility(View.GONE);
            } else {
                holder.break3Layout.setLayoutParams(linearLayoutParams);
                setTagToCheckBox(tag, holder.break3CheckBox, AppConstants.BREAK_TYPE.Break3CheckBox, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                setTagsToView(tag, holder.break3StartTime, R.id.break_3_start_time, AppConstants.BREAK_TYPE.Break3StartTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                setTagsToView(tag, holder.break3EndTime, R.id.break_3_end_time, AppConstants.BREAK_TYPE.Break3EndTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                if (breakThreeType.equalsIgnoreCase("2")) {
                    holder.break3CheckBoxLayout.setVisibility(View.VISIBLE);
                    holder.break3CheckBox.setOnCheckedChangeListener(null);
                    if (attendance != null && attendance.getBreakThree() != null) {
                        holder.break3CheckBox.setChecked(attendance.getBreakThree().isTaken());
                    } else {
                        holder.break3CheckBox.setChecked(false);
                    }
                    holder.break3CheckBox.setOnCheckedChangeListener(this);
                } else {
                    holder.break3StartTimeEndTimeLayout.setVisibility(View.VISIBLE);

                    // Type "3" for break three fills only the start time view.
                    if (breakThreeType.equalsIgnoreCase("3")) {
                        if (attendance != null && attendance.getBreakThree() != null && attendance.getBreakThree().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakThree().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break3StartTime.setText(break1StartTime);
                        } else {
                            holder.break3StartTime.setText(defaultTag);
                        }
                    }
                    // Type "4" for break three fills the start and end views separately.
                    if (breakThreeType.equalsIgnoreCase("4")) {
                        if (attendance != null && attendance.getBreakThree() != null && attendance.getBreakThree().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakThree().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break3StartTime.setText(break1StartTime);
                        } else {
                            holder.break3StartTime.setText(defaultTag);
                        }
                        if (attendance != null && attendance.getBreakThree() != null && attendance.getBreakThree().getEndTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakThree().getEndTime());
                            final String break1EndTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break3EndTime.setText(break1EndTime);
                        } else {
                            holder.break3EndTime.setText(defaultTag);
                        }
                    }
                }
            }
            // Break four repeats the same steps, driven by the fourth settings value and
            // getBreakFour.
            if (breakFourType.equalsIgnoreCase("1")) {
                holder.break4Layout.setVisibility(View.GONE);
            } else {
                holder.break4Layout.setLayoutParams(linearLayoutParams);
                setTagToCheckBox(tag, holder.break4CheckBox, AppConstants.BREAK_TYPE.Break4CheckBox, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                setTagsToView(tag, holder.break4StartTime, R.id.break_4_start_time, AppConstants.BREAK_TYPE.Break4StartTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                setTagsToView(tag, holder.break4EndTime, R.id.break_4_end_time, AppConstants.BREAK_TYPE.Break4EndTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                if (breakFourType.equalsIgnoreCase("2")) {
                    holder.break4CheckBoxLayout.setVisibility(View.VISIBLE);
                    holder.break4CheckBox.setOnCheckedChangeListener(null);
                    if (attendance != null && attendance.getBreakFour() != null) {
                        holder.break4CheckBox.setChecked(attendance.getBreakFour().isTaken());
                    } else {
                        holder.break4CheckBox.setChecked(false);
                    }
                    holder.break4CheckBox.setOnCheckedChangeListener(this);
                } else {
                    holder.break4StartTimeEndTimeLayout.setVisibility(View.VISIBLE);
                    // Type "3" for break four fills only the start time view.
                    if (breakFourType.equalsIgnoreCase("3")) {
                        if (attendance != null && attendance.getBreakFour() != null && attendance.getBreakFour().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakFour().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break4StartTime.setText(break1StartTime);
                        } else {
                            holder.break4StartTime.setText(defaultTag);
                        }
                    }
                    // Type "4" for break four fills the start and end views separately.
                    if (breakFourType.equalsIgnoreCase("4")) {
                        if (attendance != null && attendance.getBreakFour() != null && attendance.getBreakFour().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakFour().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break4StartTime.setText(break1StartTime);
                        } else {
                            holder.break4StartTime.setText(defaultTag);
                        }
                        if (attendance != null && attendance.getBreakFour() != null && attendance.getBreakFour().getEndTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakFour().getEndTime());
                            final String break1EndTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break4EndTime.setText(break1EndTime);
                        } else {
                            holder.break4EndTime.setText(defaultTag);
                        }
                    }
                }
            }
            // Break five repeats the same steps, driven by the fifth settings value and
            // getBreakFive.
            if (breakFiveType.equalsIgnoreCase("1")) {
                holder.break5Layout.setVisibility(View.GONE);
            } else {
                holder.break5Layout.setLayoutParams(linearLayoutParams);
                setTagToCheckBox(tag, holder.break5CheckBox, AppConstants.BREAK_TYPE.Break5CheckBox, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                setTagsToView(tag, holder.break5StartTime, R.id.break_5_start_time, AppConstants.BREAK_TYPE.Break5StartTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                setTagsToView(tag, holder.break5EndTime, R.id.break_5_end_time, AppConstants.BREAK_TYPE.Break5EndTime, position, worksheetRow.getEmployee().getId(), worksheetRow.getCurrentDate());
                if (breakFiveType.equalsIgnoreCase("2")) {
                    holder.break5CheckBoxLayout.setVisibility(View.VISIBLE);
                    holder.break5CheckBox.setOnCheckedChangeListener(null);
                    if (attendance != null && attendance.getBreakFive() != null) {
                        holder.break5CheckBox.setChecked(attendance.getBreakFive().isTaken());
                    } else {
                        holder.break5CheckBox.setChecked(false);
                    }
                    holder.break5CheckBox.setOnCheckedChangeListener(this);
                } else {
                    holder.break5StartTimeEndTimeLayout.setVisibility(View.VISIBLE);
                    // Type "3" for break five fills only the start time view.
                    if (breakFiveType.equalsIgnoreCase("3")) {
                        if (attendance != null && attendance.getBreakFive() != null && attendance.getBreakFive().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakFive().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break5StartTime.setText(break1StartTime);
                        } else {
                            holder.break5StartTime.setText(defaultTag);
                        }
                    }
                    // Type "4" for break five fills the start and end views separately.
                    if (breakFiveType.equalsIgnoreCase("4")) {
                        if (attendance != null && attendance.getBreakFive() != null && attendance.getBreakFive().getStartTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakFive().getStartTime());
                            final String break1StartTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break5StartTime.setText(break1StartTime);
                        } else {
                            holder.break5StartTime.setText(defaultTag);
                        }
                        if (attendance != null && attendance.getBreakFive() != null && attendance.getBreakFive().getEndTime() > 0) {
                            final long longValue = DateConversion.UtcToLocal(attendance.getBreakFive().getEndTime());
                            final String break1EndTime = DateConversion.fromLongToString(longValue, SINGLE_DAY_SHIFT_TIME_FORMAT);
                            holder.break5EndTime.setText(break1EndTime);
                        } else {
                            holder.break5EndTime.setText(defaultTag);
                        }
                    }
                }
            }

            // The total's tag and click listener are cleared first, so a recycled holder never
            // keeps a click target from the row it showed before.
            holder.attendanceTotal.setTag(R.id.attendance_total, null);
            holder.attendanceTotal.setOnClickListener(null);
            // With no record or an empty date string, the total shows "0.00" in the light color
            // and stays unclickable.
            if (attendance == null || Utility.isEmpty(attendance.getAttendanceDate().toString())) {
                holder.attendanceTotal.setText("0.00");
                holder.attendanceTotal.setTextColor(context.getResources().getColor(R.color.colorPrimaryLight));
            } else {
                // The total is computed by RemotePayrollHelper and rounded to two places. It is
                // then shown with String.valueOf, so a value of 7.5 prints as "7.5" rather than
                // "7.50".
                final double attendanceTotalDouble = Utility.roundOff(RemotePayrollHelper.getAttendanceTotal(attendance), 2);
                // A total that rounds to zero is shown and colored exactly like a missing record
                // and gets no click listener.
                if (attendanceTotalDouble == 0) {
                    holder.attendanceTotal.setText("0.00");
                    holder.attendanceTotal.setTextColor(context.getResources().getColor(R.color.colorPrimaryLight));
                } else {
                    holder.attendanceTotal.setText(String.valueOf(attendanceTotalDouble));
                    holder.attendanceTotal.setTextColor(context.getResources().getColor(R.color.orange));
                    // Only a non-zero total is made clickable, and it carries the employee id
                    // under the attendance_total key for the listener.
                    holder.attendanceTotal.setTag(R.id.attendance_total, worksheetRow.getEmployee().getId());
                    holder.attendanceTotal.setOnClickListener(this);
                }
            }
        } catch (Exception ex) {
            // Failures are only logged under CLASS_TAG, so a failed bind leaves the rest of the
            // row as it was.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the shown list is null, for example after setWorksheetRowList(null).
        return filterList != null ? filterList.size() : 0;
    }

    /**
     * The employee block, every time view and a non-zero total all send clicks to this one
     * handler. The listener tells them apart by the tags set on each view.
     */
    @Override
    public void onClick(View view) {
        attendanceWorkSheetListener.onBreakClick(view);
    }

    /**
     * Runs only for check boxes in check-box form, because only those get this listener in
     * initBreakSettings.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        //Check if attendance is editable
        boolean isEditable = RemotePayrollHelper.getInstance().canEditAttendance();

        // When editing is not allowed, the box is put back to its earlier state. The listener is
        // detached while doing so, so the revert does not call this method again.
        if (!isEditable) {
            compoundButton.setOnCheckedChangeListener(null);
            compoundButton.setChecked(!isChecked);
            compoundButton.setOnCheckedChangeListener(this);
        }

        // The listener is always told about the change. It gets the value the user tried to set
        // and whether that change was allowed to stand.
        attendanceWorkSheetListener.onBreakChange(compoundButton, isChecked, isEditable);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call. It reads the full list and replaces the shown
        // list.
        Filter filter = new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // As with any Android Filter, performFiltering runs on a worker thread and
                // publishResults runs on the UI thread. The list is therefore swapped and the view
                // refreshed on the UI thread only.
                if (results != null) {
                    // Replaces the shown list with the result. The result is either a new filtered
                    // list or the full list object itself.
                    filterList = (List<WorksheetRow>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<WorksheetRow> filteredList;
                if (!TextUtils.isEmpty(constraint)) {
                    // Matching ignores case under the default locale and tests for a substring, so
                    // the query "ann" matches the name "Ann Smith" and also "Joanne".
                    String searchWith = constraint.toString().toLowerCase(Locale.getDefault());
                    filteredList = new ArrayList<>();

                    // Walks the full list, not the shown one, so each new query starts again from
                    // every row rather than narrowing the previous result.
                    for (WorksheetRow worksheetRow : worksheetRowList) {
                        String employeeName = "";
                        // A missing or empty employee name leaves the name empty, and such a row
                        // never matches a non-empty query.
                        if (!Utility.isEmpty(worksheetRow.getEmployee().getName())) {
                            employeeName = worksheetRow.getEmployee().getName();
                        }

                        if (!Utility.isEmpty(employeeName)
                                && employeeName.toLowerCase(Locale.getDefault()).contains(searchWith)) {
                            filteredList.add(worksheetRow);
                        }
                    }
                } else {
                    // An empty or null query brings back the full list as the same object, not a
                    // copy.
                    filteredList = worksheetRowList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                // The count is filled in for completeness; publishResults uses only the values.
                filterResults.count = filteredList.size();
                return filterResults;
            }
        };
        return filter;
    }

    /**
     * This method will set the attendance data as tags and the click listener on a time view.
     * It is use for identify on which break click has happened.
     * @param attendanceId  attendance id of the row
     * @param view          on which view tag has set
     * @param tagId         view id used as key for the break type tag
     * @param breakType     get which is the type of break one, break two etc.
     * @param position       position of viewholder
     * @param employeeId    employee id of the row
     * @param currentDate   date of the row
     */
    private void setTagsToView(long attendanceId, AppCompatTextView view, int tagId, AppConstants.BREAK_TYPE breakType, int position, long employeeId, long currentDate) {
        // Every time view carries the same four identifiers, so the click listener can find the
        // attendance record, employee, date and adapter position of the tapped cell.
        view.setTag(R.id.attendance_id, attendanceId);
        view.setTag(R.id.employee_id, employeeId);
        view.setTag(R.id.current_date, currentDate);
        view.setTag(R.id.employee_work_sheet_position, position);
        // The break type is stored under the view's own id key, which each call passes in as
        // tagId. The listener can therefore read it back using the clicked view's id.
        view.setTag(tagId, breakType);
        // Sets this adapter as the view's click listener, so taps on the view reach onClick and
        // then the worksheet listener.
        view.setOnClickListener(this);
    }

    /**
     * Set tag to check box, for identifying which check box is clicked
     * @param tag    attendance id
     * @param break1CheckBox   which check box for setting tag
     * @param break1CheckBox_ break type, tagged under the check box id
     * @param position       position of list
     * @param employeeId     employee id of the row
     * @param currentDate    date of the row
     */
    private void setTagToCheckBox(long tag, AppCompatCheckBox break1CheckBox, AppConstants.BREAK_TYPE break1CheckBox_, int position, long employeeId, long currentDate) {
        // Uses the same identifier keys as setTagsToView, so the listener can read a check box and
        // a time view in the same way.
        break1CheckBox.setTag(R.id.attendance_id, tag);
        break1CheckBox.setTag(R.id.employee_id, employeeId);
        break1CheckBox.setTag(R.id.current_date, currentDate);
        break1CheckBox.setTag(R.id.employee_work_sheet_position, position);
        // The break type is stored under the check box's own id. No click listener is attached
        // here; the check-change listener is attached only in check-box form.
        break1CheckBox.setTag(break1CheckBox.getId(), break1CheckBox_);
    }

    /**
     * CustomViewHolder is use in onBindViewHolder for reusing of view concepts
     */
    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds every view of one worksheet row: the employee block, two shift columns, and five
         * break columns that each have a check-box layout and a start/end layout.
         */
        LinearLayout employeeDetailsLayout;
        LinearLayout shiftStartLayout;
        LinearLayout shiftEndLayout;
        LinearLayout break1Layout;
        LinearLayout break2Layout;
        LinearLayout break3Layout;
        LinearLayout break4Layout;
        LinearLayout break5Layout;
        LinearLayout break1CheckBoxLayout;
        LinearLayout break2CheckBoxLayout;
        LinearLayout break3CheckBoxLayout;
        LinearLayout break4CheckBoxLayout;
        LinearLayout break5CheckBoxLayout;
        LinearLayout break1StartTimeEndTimeLayout;
        LinearLayout break2StartTimeEndTimeLayout;
        LinearLayout break3StartTimeEndTimeLayout;
        LinearLayout break4StartTimeEndTimeLayout;
        LinearLayout break5StartTimeEndTimeLayout;
        LinearLayout weekDayLayout;
        AppCompatTextView checkMark;
        AppCompatTextView employeeName;
        AppCompatTextView shiftStartTime;
        AppCompatCheckBox break1CheckBox;
        AppCompatCheckBox break2CheckBox;
        AppCompatCheckBox break3CheckBox;
        AppCompatCheckBox break4CheckBox;
        AppCompatCheckBox break5CheckBox;
        AppCompatTextView break1StartTime;
        AppCompatTextView break2StartTime;
        AppCompatTextView break3StartTime;
        AppCompatTextView break4StartTime;
        AppCompatTextView break5StartTime;
        AppCompatTextView break1EndTime;
        AppCompatTextView break2EndTime;
        AppCompatTextView break3EndTime;
        AppCompatTextView break4EndTime;
        AppCompatTextView break5EndTime;
        AppCompatTextView shiftEndTime;
        AppCompatTextView attendanceTotal;
        AppCompatTextView weekDayTextView;

        /**
         * Looks up each view once per holder, so later binds of the recycled view do not need to
         * search the layout again.
         */
        public CustomViewHolder(View view) {
            super(view);

            employeeDetailsLayout = (LinearLayout) view.findViewById(R.id.employee_details_layout);
            shiftStartLayout = (LinearLayout) view.findViewById(R.id.shift_start_layout);
            shiftEndLayout = (LinearLayout) view.findViewById(R.id.shift_end_layout);
            break1Layout = (LinearLayout) view.findViewById(R.id.break_1_layout);
            break2Layout = (LinearLayout) view.findViewById(R.id.break_2_layout);
            break3Layout = (LinearLayout) view.findViewById(R.id.break_3_layout);
            break4Layout = (LinearLayout) view.findViewById(R.id.break_4_layout);
            break5Layout = (LinearLayout) view.findViewById(R.id.break_5_layout);
            break1CheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_1_check_box_layout);
            break2CheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_2_check_box_layout);
            break3CheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_3_check_box_layout);
            break4CheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_4_check_box_layout);
            break5CheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_5_check_box_layout);
            break1StartTimeEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_1_start_end_time_layout);
            break2StartTimeEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_2_start_end_time_layout);
            break3StartTimeEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_3_start_end_time_layout);
            break4StartTimeEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_4_start_end_time_layout);
            break5StartTimeEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_5_start_end_time_layout);
            weekDayLayout = (LinearLayout) view.findViewById(R.id.week_day_layout);
            checkMark = (AppCompatTextView) view.findViewById(R.id.check_mark);
            employeeName = (AppCompatTextView) view.findViewById(R.id.employee_name);
            shiftStartTime = (AppCompatTextView) view.findViewById(R.id.shift_start_time);
            break1CheckBox = (AppCompatCheckBox) view.findViewById(R.id.break_1_check_box);
            break2CheckBox = (AppCompatCheckBox) view.findViewById(R.id.break_2_check_box);
            break3CheckBox = (AppCompatCheckBox) view.findViewById(R.id.break_3_check_box);
            break4CheckBox = (AppCompatCheckBox) view.findViewById(R.id.break_4_check_box);
            break5CheckBox = (AppCompatCheckBox) view.findViewById(R.id.break_5_check_box);
            break1StartTime = (AppCompatTextView) view.findViewById(R.id.break_1_start_time);
            break2StartTime = (AppCompatTextView) view.findViewById(R.id.break_2_start_time);
            break3StartTime = (AppCompatTextView) view.findViewById(R.id.break_3_start_time);
            break4StartTime = (AppCompatTextView) view.findViewById(R.id.break_4_start_time);
            break5StartTime = (AppCompatTextView) view.findViewById(R.id.break_5_start_time);
            break1EndTime = (AppCompatTextView) view.findViewById(R.id.break_1_end_time);
            break2EndTime = (AppCompatTextView) view.findViewById(R.id.break_2_end_time);
            break3EndTime = (AppCompatTextView) view.findViewById(R.id.break_3_end_time);
            break4EndTime = (AppCompatTextView) view.findViewById(R.id.break_4_end_time);
            break5EndTime = (AppCompatTextView) view.findViewById(R.id.break_5_end_time);
            shiftEndTime = (AppCompatTextView) view.findViewById(R.id.shift_end_time);
            attendanceTotal = (AppCompatTextView) view.findViewById(R.id.attendance_total);
            weekDayTextView = (AppCompatTextView) view.findViewById(R.id.week_day);
        }
    }
}
