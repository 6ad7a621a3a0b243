/*
 * A swipeable week picker in which a ViewPager holds three week pages (previous, current, next),
 * each showing seven days with attendance and comment markers loaded through RemotePayrollHelper.
 * setWeekStartDate builds the three pages as legacy or new widgets, depending on the flag set
 * beforehand, and centres the pager on the middle page. When the user swipes to an edge page,
 * onPageSelected moves every page by one week in place and snaps back to the middle, so the same
 * three widget objects stay in use and swiping can go on in either direction. Group, employee and
 * legacy flag should be set before setWeekStartDate, because pages read them while they are built;
 * day taps and week changes go out through the two listeners.
 */
package com.telbeFen.Widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.Comment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
* This widget will display seven date as its child
* it also detect scroll action and go to previous week and forward week
* */
public class WeekSpinner extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private ViewPager mViewPager;
    private LayoutPagerAdapter mLayoutPagerAdapter;
    /**
     * Holds three pages once setWeekStartDate has run: index 0 is the previous week, 1 the current
     * one and 2 the next. It stays empty until then, and the adapter reads it directly.
     */
    private List<WeekWidget> mWeekWidgets;

    /**
     * The pages read these when they query attendance and comments, so a change shows on screen
     * only at the next showDateDetails call.
     */
    private long mGroupId, mEmployeeId;

    private OnWeekChangeListener mOnWeekChangeListener;

    /**
     * Receives clicks from the per-day views of every page, not clicks on the spinner itself; see
     * setOnClickListener.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Fallback label format, replaced in initView by the format from RemotePayrollHelper before
     * any page exists.
     */
    private String systemDateFormat = "MMM, dd";

    /**
     * Chooses the page class the next time setWeekStartDate runs; changing it does not rebuild
     * pages that already exist.
     */
    private boolean mIsLegacyTimeCard;

    public WeekSpinner(Context context) {
        super(context, null);
        this.mContext = context;
        // Both constructors inflate the layout and attach the pager at once, so the pager exists
        // before any setter is called.
        initView();
    }

    public WeekSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    public void setEmployeeId(long employeeId) {
        this.mEmployeeId = employeeId;
    }

    public void setIsLegacyTimeCard(boolean isLegacyTimeCard) {
        this.mIsLegacyTimeCard = isLegacyTimeCard;
    }

    /*
    * This will set current week start date, 
    * and right away i will find out the previous and next week by adding or subtracting 7 days
    */
    public void setWeekStartDate(long weekStartDate) {
        // Three fresh widgets are built on each call, and each widget constructor already runs
        // showDateDetails, so the group and employee ids must be set first. Example: a start on
        // the 8th gives pages that start on the 1st, the 8th and the 15th.
        WeekWidget lastWeekWidget, currentWeekWidget, nextWeekWidget;

        if (mIsLegacyTimeCard) {
            lastWeekWidget = new WeekWidgetLegacy(mContext, DateConversion.getDateForDays(weekStartDate, -7));
            currentWeekWidget = new WeekWidgetLegacy(mContext, weekStartDate);
            nextWeekWidget = new WeekWidgetLegacy(mContext, DateConversion.getDateForDays(weekStartDate, 7));
        } else {
            lastWeekWidget = new WeekWidgetNew(mContext, DateConversion.getDateForDays(weekStartDate, -7));
            currentWeekWidget = new WeekWidgetNew(mContext, weekStartDate);
            nextWeekWidget = new WeekWidgetNew(mContext, DateConversion.getDateForDays(weekStartDate, 7));
        }

        // The old widgets leave the list, so getItemPosition reports them as POSITION_NONE and
        // notifyDataSetChanged makes the pager destroy them and instantiate the new ones.
        mWeekWidgets.clear();
        mWeekWidgets.add(lastWeekWidget);
        mWeekWidgets.add(currentWeekWidget);
        mWeekWidgets.add(nextWeekWidget);

        // Runs before the jump so the pager knows about the new pages; index 1 then shows the
        // requested week, with a page on each side to swipe to.
        mLayoutPagerAdapter.notifyDataSetChanged();
        //set again current item to 1
        mViewPager.setCurrentItem(1);
    }

    public void setOnWeekChangeListener(OnWeekChangeListener onWeekChangeListener) {
        this.mOnWeekChangeListener = onWeekChangeListener;
    }

    /*
    * This will update badges on all three week view
    * */
    public void updateDetails(long employeeId) {
        // Needs setWeekStartDate to have run first, because the list is empty before that and get
        // would throw. The current page is redrawn first, then its neighbours, each querying
        // attendance and comments again for its own week with the new employee.
        this.mEmployeeId = employeeId;
        mWeekWidgets.get(1).showDateDetails();
        mWeekWidgets.get(0).showDateDetails();
        mWeekWidgets.get(2).showDateDetails();
    }

    /**
     * Does not call super, so the listener is never attached to this layout. It is reached only
     * through WeekWidget.onClick, which passes the tapped day view, and that view's tag holds A_
     * or C_ followed by the MM-dd-yyyy date.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Left empty; a week change is handled only once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /*
    * This will update view according when pager swiped to previous and next week
    * */
    @Override
    public void onPageSelected(int position) {
        // Every selection, including the programmatic return to index 1 below, reports scrolling
        // as finished.
        if (mOnWeekChangeListener != null) {
            mOnWeekChangeListener.onWeekPageScroll(false);
        }
        // Position 1 needs no work. Reaching 0 or 2 means the user swiped to a neighbour, so all
        // three widgets move one week in that direction and the pager jumps back to 1. Example:
        // pages show W-1, W and W+1; a swipe to 0 turns them into W-2, W-1 and W, and index 1 now
        // shows W-1, the week the user just swiped to.
        switch (position) {
            case 0: {
                if (mLayoutPagerAdapter != null) {
                    // Pages 0 and 1 are redrawn before the jump, so the page that becomes visible
                    // already shows the right week; page 2 is off screen and can follow
                    // afterwards.
                    mWeekWidgets.get(0).onPreviousWeek();
                    mWeekWidgets.get(1).onPreviousWeek();
                    // Selecting index 1 re-enters this listener with position 1, which matches no
                    // case.
                    mViewPager.setCurrentItem(1);

                    mWeekWidgets.get(2).onPreviousWeek();
                    // The listener gets the start and end of the new current week only after all
                    // three pages have moved.
                    if (mOnWeekChangeListener != null)
                        mOnWeekChangeListener.onWeekChange(mWeekWidgets.get(1).getWeekStartDate(), mWeekWidgets.get(1).getWeekEndDate());
                }
            }
            break;
            case 2: {
                if (mLayoutPagerAdapter != null) {
                    // Mirror of the case above: the pages at 2 and 1 move ahead before the jump,
                    // and page 0 follows afterwards.
                    mWeekWidgets.get(2).onNextWeek();
                    mWeekWidgets.get(1).onNextWeek();
                    mViewPager.setCurrentItem(1);

                    mWeekWidgets.get(0).onNextWeek();
                    if (mOnWeekChangeListener != null)
                        mOnWeekChangeListener.onWeekChange(mWeekWidgets.get(1).getWeekStartDate(), mWeekWidgets.get(1).getWeekEndDate());
                }
            }
            break;
        }
    }

    /*
    * When the pager starts dragging or settling, this will give call on the listener
    * */
    @Override
    public void onPageScrollStateChanged(int state) {
        // States 1 and 2 are ViewPager's dragging and settling states. The idle state 0 sends
        // nothing here; the false signal comes from onPageSelected instead.
        if (mOnWeekChangeListener != null)
            if (state >= 1)
                mOnWeekChangeListener.onWeekPageScroll(true);
    }

    private void initView() {
        // Inflating with this view as root attaches the children of widget_week_spinner directly
        // to this layout.
        View currentView = LayoutInflater.from(mContext).inflate(R.layout.widget_week_spinner, this);
        // The constructor runs this once, so the list and adapter are created here and shared with
        // the pager, which has zero pages until setWeekStartDate fills the list.
        if (mLayoutPagerAdapter == null) {
            mWeekWidgets = new ArrayList<>();
            mLayoutPagerAdapter = new LayoutPagerAdapter();
        }

        mViewPager = currentView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mLayoutPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Pages created later read this field, which is why it is set here, before
        // setWeekStartDate can run; the four flags are passed straight to the helper.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(
                true,
                true,
                false,
                true);
    }

    /*
    * A week view widget will holds 7 days, and other details too
    * */
    private class WeekWidget extends LinearLayout implements OnClickListener {

        /**
         * Three parallel lists of seven views, index 0 being the start day. The day loops and the
         * tag link between each badge and its attendance view rely on this shared order.
         */
        protected List<AppCompatTextView> weekDayList, weekDateList, attendanceBadgeList;
        /**
         * The start is the first day's time. The end is derived from it by getWeekLastDate and has
         * to be recomputed whenever the start moves.
         */
        protected long mWeekStartDate, mWeekEndDate;
        protected View rootView;

        public WeekWidget(Context context, int layoutId, long weekStartDate) {
            super(context, null);
            this.mWeekStartDate = weekStartDate;
            // The end date is set before inflating because the subclass initView calls
            // showDateDetails, which queries with both dates.
            getWeekLastDate();
            this.rootView = LayoutInflater.from(context).inflate(layoutId, this);
            // This dispatches to the subclass initView before the subclass constructor body has
            // run. Subclass fields filled there must therefore have no field initializers, since
            // those would run afterwards and replace what initView stored.
            initView();
        }

        /**
         * Looks up the seven day-name, date and badge views in the inflated layout; both page
         * layouts must define all of these ids.
         */
        protected void initView() {
            weekDayList = new ArrayList<>();
            weekDateList = new ArrayList<>();
            attendanceBadgeList = new ArrayList<>();

            weekDayList.add((AppCompatTextView) rootView.findViewById(R.id.first_week_day));
            weekDayList.add((AppCompatTextView) rootView.findViewById(R.id.second_week_day));
            weekDayList.add((AppCompatTextView) rootView.findViewById(R.id.third_week_day));
            weekDayList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_week_day));
            weekDayList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_week_day));
            weekDayList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_week_day));
            weekDayList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_week_day));

            weekDateList.add((AppCompatTextView) rootView.findViewById(R.id.first_week_date));
            weekDateList.add((AppCompatTextView) rootView.findViewById(R.id.second_week_date));
            weekDateList.add((AppCompatTextView) rootView.findViewById(R.id.third_week_date));
            weekDateList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_week_date));
            weekDateList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_week_date));
            weekDateList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_week_date));
            weekDateList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_week_date));

            attendanceBadgeList.add((AppCompatTextView) rootView.findViewById(R.id.first_attendance_badge_icon));
            attendanceBadgeList.add((AppCompatTextView) rootView.findViewById(R.id.second_attendance_badge_icon));
            attendanceBadgeList.add((AppCompatTextView) rootView.findViewById(R.id.third_attendance_badge_icon));
            attendanceBadgeList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_attendance_badge_icon));
            attendanceBadgeList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_attendance_badge_icon));
            attendanceBadgeList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_attendance_badge_icon));
            attendanceBadgeList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_attendance_badge_icon));
        }

        public long getWeekStartDate() {
            return mWeekStartDate;
        }

        public long getWeekEndDate() {
            return mWeekEndDate;
        }

        /**
         * Moves this page one week ahead in place and redraws it, so the pager keeps the same view
         * object.
         */
        public void onNextWeek() {
            this.mWeekStartDate = DateConversion.getDateForDays(mWeekStartDate, 7);
            getWeekLastDate();
            showDateDetails();
        }

        public void onPreviousWeek() {
            this.mWeekStartDate = DateConversion.getDateForDays(mWeekStartDate, -7);
            getWeekLastDate();
            showDateDetails();
        }

        /**
         * Draws nothing here; both subclasses supply the drawing.
         */
        public void showDateDetails() {

        }

        /*
        * This wil calculate week end date from week start date
        * */
        private void getWeekLastDate() {
            // Example: for a start on a Monday, getDateForDays gives the following Sunday and
            // getDayEndTime gives that day's end time, so records on the seventh day fall inside
            // the start-to-end range used by the queries.
            this.mWeekEndDate = DateConversion.getDayEndTime(
                    DateConversion.getDateForDays(
                            this.mWeekStartDate,
                            6
                    )
            );
        }

        @Override
        public void onClick(View view) {
            // The tapped view is passed on unchanged, so the outer listener tells the days apart
            // by its tag.
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view);
            }
        }
    }

    private class WeekWidgetLegacy extends WeekWidget {

        /**
         * Seven comment buttons and seven attendance buttons per page, in the same day order as
         * the base lists.
         */
        private List<AppCompatImageButton> commentList, attendanceList;

        /**
         * Attendance button tints used when canDisplayAttendance is false for the group: one for
         * days with a record, one for days without.
         */
        private int filterColorWithData, filterColorWithoutData;

        public WeekWidgetLegacy(Context context, long weekStartDate) {
            super(context,
                    R.layout.week_widget_item_legacy,
                    weekStartDate);
        }

        @Override
        protected void initView() {
            super.initView();
            this.filterColorWithData = Color.parseColor(
                    Utility.shadeHexColor("#E8B76D", -0.40f));

            this.filterColorWithoutData = Color.parseColor(
                    Utility.shadeHexColor("#dcdcdc", -0.40f));
            commentList = new ArrayList<>();
            attendanceList = new ArrayList<>();

            // Every button sends its clicks to WeekWidget.onClick and from there to the spinner's
            // click listener.
            AppCompatImageButton tempButton = rootView.findViewById(R.id.first_comment_button);
            tempButton.setOnClickListener(this);
            commentList.add(tempButton);

            tempButton = rootView.findViewById(R.id.second_comment_button);
            tempButton.setOnClickListener(this);
            commentList.add(tempButton);

            tempButton = rootView.findViewById(R.id.third_comment_button);
            tempButton.setOnClickListener(this);
            commentList.add(tempButton);

            tempButton = rootView.findViewById(R.id.fourth_comment_button);
            tempButton.setOnClickListener(this);
            commentList.add(tempButton);

            tempButton = rootView.findViewById(R.id.fifth_comment_button);
            tempButton.setOnClickListener(this);
            commentList.add(tempButton);

            tempButton = rootView.findViewById(R.id.sixth_comment_button);
            tempButton.setOnClickListener(this);
            commentList.add(tempButton);

            tempButton = rootView.findViewById(R.id.seventh_comment_button);
            tempButton.setOnClickListener(this);
            commentList.add(tempButton);

            tempButton = rootView.findViewById(R.id.first_attendance_button);
            tempButton.setOnClickListener(this);
            attendanceList.add(tempButton);

            tempButton = rootView.findViewById(R.id.second_attendance_button);
            tempButton.setOnClickListener(this);
            attendanceList.add(tempButton);

            tempButton = rootView.findViewById(R.id.third_attendance_button);
            tempButton.setOnClickListener(this);
            attendanceList.add(tempButton);

            tempButton = rootView.findViewById(R.id.fourth_attendance_button);
            tempButton.setOnClickListener(this);
            attendanceList.add(tempButton);

            tempButton = rootView.findViewById(R.id.fifth_attendance_button);
            tempButton.setOnClickListener(this);
            attendanceList.add(tempButton);

            tempButton = rootView.findViewById(R.id.sixth_attendance_button);
            tempButton.setOnClickListener(this);
            attendanceList.add(tempButton);

            tempButton = rootView.findViewById(R.id.seventh_attendance_button);
            tempButton.setOnClickListener(this);
            attendanceList.add(tempButton);
            // Runs during construction, so the page shows its week as soon as it is built.
            showDateDetails();
        }

        @Override
        public void showDateDetails() {
            AppCompatTextView tempDay, tempDate, tempEntry;
            AppCompatImageButton commentsOrAttendance;
            // The first pass labels the seven days and resets their buttons and badges, so a page
            // moved to another week keeps nothing from the week it showed before; the attendance
            // and comment passes then mark only the days that have records.
            long initialTime = mWeekStartDate;
            Date tempDateTime;
            for (int counter = 0; counter < weekDayList.size(); counter++) {
                tempDateTime = new Date(initialTime);
                tempDay = weekDayList.get(counter);
                tempDate = weekDateList.get(counter);

                tempDay.setText(DateFormat.format("EEE", tempDateTime).toString());
                tempDate.setText(DateConversion.fromLongToString(initialTime, systemDateFormat));

                commentsOrAttendance = commentList.get(counter);
                // The C_ and A_ tags, each followed by the MM-dd-yyyy date, are how the loops
                // below find the button for a record's day.
                commentsOrAttendance.setTag(
                        String.format("C_%s", DateConversion.fromLongToString(
                                initialTime,
                                "MM-dd-yyyy")
                        )
                );
                commentsOrAttendance.setColorFilter(0);

                commentsOrAttendance = attendanceList.get(counter);
                commentsOrAttendance.setTag(
                        String.format("A_%s", DateConversion.fromLongToString(
                                initialTime,
                                "MM-dd-yyyy")
                        )
                );
                // Before any record is applied, the attendance button is left untinted, or given
                // filterColorWithoutData when canDisplayAttendance is false for the group.
                commentsOrAttendance.setColorFilter(
                        RemotePayrollHelper.canDisplayAttendance(mGroupId) ?
                                0 :
                                this.filterColorWithoutData
                );
                tempEntry = attendanceBadgeList.get(counter);
                // The badge is tagged with its attendance button's view id, so the attendance loop
                // can reach the badge from the button.
                tempEntry.setTag(commentsOrAttendance.getId());
                tempEntry.setText("");
                tempEntry.setVisibility(GONE);

                // Advances one day per pass through getNextDate.
                initialTime = DateConversion.getNextDate(initialTime);
            }

            // From here on this local list hides the attendanceList field of buttons; it holds the
            // records between the week's start and end.
            List<Attendance> attendanceList = RemotePayrollHelper.getAttendanceForEmployee(
                    mEmployeeId, mWeekStartDate, mWeekEndDate);

            long attendanceDate;
            String tempTag;

            for (Attendance attendance : attendanceList) {
                attendanceDate = attendance.getAttendanceDate();
                tempTag = String.format("A_%s", DateConversion.fromLongToString(
                        attendanceDate, "MM-dd-yyyy"));
                // A record whose date matches no day tag on this page gives null and is skipped.
                commentsOrAttendance = rootView.findViewWithTag(tempTag);
                if (commentsOrAttendance != null) {
                    // A day with a record turns orange when attendance may be displayed, and gets
                    // filterColorWithData otherwise.
                    commentsOrAttendance.setColorFilter(
                            RemotePayrollHelper.canDisplayAttendance(mGroupId) ?
                                    Color.argb(255, 255, 140, 0) :
                                    this.filterColorWithData
                    );

                    tempEntry = rootView.findViewWithTag(commentsOrAttendance.getId());
                    if (tempEntry != null) {
                        tempEntry.setVisibility(VISIBLE);
                        double totalAttendance = Utility.roundOff(
                                RemotePayrollHelper.getAttendanceTotal(attendance),
                                2
                        );
                        // A zero total shows a larger question mark on an orange background; any
                        // other total shows its value in smaller text. Example: if roundOff yields
                        // 8 and getTimeTotalForEmployee returns 8 for that employee and date, the
                        // badge is green; if it returns 7.5, the badge is red.
                        tempEntry.setTextSize(TypedValue.COMPLEX_UNIT_SP, totalAttendance == 0 ? 12 : 8);
                        if (totalAttendance == 0) {
                            tempEntry.setText("?");
                            tempEntry.setTextColor(getResources().getColor(R.color.white));
                            tempEntry.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_background_orange));
                        } else {
                            tempEntry.setText(Utility.roundOffToString(totalAttendance, 2));

                            double totalTime = RemotePayrollHelper.getTimeTotalForEmployee(
                                    mGroupId,
                                    attendance.getEmployeeId(),
                                    attendanceDate
                            );

                            tempEntry.setTextColor(getResources().getColor(R.color.white));
                            tempEntry.setBackgroundDrawable(
                                    getResources().getDrawable(totalTime == totalAttendance ?
                                            R.drawable.green_badge_icon_background :
                                            R.drawable.red_badge_icon_background)
                            );
                        }
                    }
                }
            }

            // Comments are fetched by group, employee and the same range; each day with a comment
            // gets an orange comment button, and the other days keep the reset from the first
            // pass.
            List<Comment> commentList = RemotePayrollHelper.getCommentsForEmployee(
                    mGroupId, mEmployeeId, mWeekStartDate, mWeekEndDate
            );

            long commentDate;
            for (Comment comment : commentList) {
                commentDate = comment.getCommentDate();
                tempTag = String.format("C_%s", DateConversion.fromLongToString(
                        commentDate, "MM-dd-yyyy"));
                commentsOrAttendance = rootView.findViewWithTag(tempTag);
                if (commentsOrAttendance != null) {
                    commentsOrAttendance.setColorFilter(
                            Color.argb(255, 255, 140, 0)
                    );
                }
            }
        }
    }

    private class WeekWidgetNew extends WeekWidget {

        /**
         * Seven tappable attendance text views drawn with the helper's icon font; the local list
         * in showDateDetails hides this field.
         */
        private List<AppCompatTextView> attendanceList;

        public WeekWidgetNew(Context context, long weekStartDate) {
            super(
                    context,
                    R.layout.week_widget_item,
                    weekStartDate
            );
        }

        @Override
        protected void initView() {
            super.initView();
            AppCompatTextView tempTextView;
            attendanceList = new ArrayList<>();
            Typeface iconTypeface = RemotePayrollHelper.getInstance().getHh2Icons1Font();

            tempTextView = rootView.findViewById(R.id.first_attendance);
            tempTextView.setTypeface(iconTypeface);
            tempTextView.setOnClickListener(this);
            attendanceList.add(tempTextView);

            tempTextView = rootView.findViewById(R.id.second_attendance);
            tempTextView.setTypeface(iconTypeface);
            tempTextView.setOnClickListener(this);
            attendanceList.add(tempTextView);

            tempTextView = rootView.findViewById(R.id.third_attendance);
            tempTextView.setTypeface(iconTypeface);
            tempTextView.setOnClickListener(this);
            attendanceList.add(tempTextView);

            tempTextView = rootView.findViewById(R.id.fourth_attendance);
            tempTextView.setTypeface(iconTypeface);
            tempTextView.setOnClickListener(this);
            attendanceList.add(tempTextView);

            tempTextView = rootView.findViewById(R.id.fifth_attendance);
            tempTextView.setTypeface(iconTypeface);
            tempTextView.setOnClickListener(this);
            attendanceList.add(tempTextView);

            tempTextView = rootView.findViewById(R.id.sixth_attendance);
            tempTextView.setTypeface(iconTypeface);
            tempTextView.setOnClickListener(this);
            attendanceList.add(tempTextView);

            tempTextView = rootView.findViewById(R.id.seventh_attendance);
            tempTextView.setTypeface(iconTypeface);
            tempTextView.setOnClickListener(this);
            attendanceList.add(tempTextView);
            showDateDetails();
        }

        @Override
        public void showDateDetails() {
            AppCompatTextView tempDay, tempDate, tempEntry;
            long initialTime = mWeekStartDate;
            Date tempDateTime;
            for (int counter = 0; counter < weekDayList.size(); counter++) {
                tempDateTime = new Date(initialTime);
                tempDay = weekDayList.get(counter);
                tempDate = weekDateList.get(counter);

                tempDay.setText(
                        DateFormat.format("EEE", tempDateTime)
                                .toString());
                // Only the first and last days show the full system-format date; the five middle
                // days show just the two-digit day of the month.
                tempDate.setText(counter == 0 || counter == 6 ?
                        DateConversion.fromLongToString(initialTime, systemDateFormat) :
                        DateFormat.format("dd", tempDateTime)
                                .toString());

                tempEntry = attendanceList.get(counter);
                // Only the attendance views are tagged by date here, because this page has no
                // comment markers.
                tempEntry.setTag(String.format("A_%s", DateConversion.fromLongToString(
                        initialTime,
                        "MM-dd-yyyy")
                ));

                tempEntry = attendanceBadgeList.get(counter);
                tempEntry.setTag(attendanceList.get(counter).getId());
                tempEntry.setText("");
                tempEntry.setVisibility(GONE);

                initialTime = DateConversion.getNextDate(initialTime);
            }

            List<Attendance> attendanceList = RemotePayrollHelper.getAttendanceForEmployee(
                    mEmployeeId, mWeekStartDate, mWeekEndDate);

            long attendanceDate;
            String tempTag;

            for (Attendance attendance : attendanceList) {
                attendanceDate = attendance.getAttendanceDate();
                tempTag = String.format("A_%s", DateConversion.fromLongToString(
                        attendanceDate, "MM-dd-yyyy"));
                tempEntry = rootView.findViewWithTag(tempTag);
                if (tempEntry != null) {
                    // Two-step lookup: the date tag finds the attendance view, and that view's id,
                    // stored as the badge's tag, finds the badge.
                    tempEntry = rootView.findViewWithTag(tempEntry.getId());
                    if (tempEntry != null) {
                        double totalAttendance = Utility.roundOff(
                                RemotePayrollHelper.getAttendanceTotal(attendance),
                                2
                        );

                        String attendanceTotalText;
                        int drawableId;
                        // Same badge rules as the legacy page, applied through drawable resources:
                        // zero shows a question mark on orange, and any other total shows its
                        // value on green when getTimeTotalForEmployee equals it, on red when it
                        // does not.
                        if (totalAttendance == 0) {
                            attendanceTotalText = "?";
                            drawableId = R.drawable.orange_badge_icon_background;
                        } else {
                            attendanceTotalText = Utility.roundOffToString(totalAttendance, 2);
                            drawableId = RemotePayrollHelper.getTimeTotalForEmployee(
                                    mGroupId,
                                    attendance.getEmployeeId(),
                                    attendanceDate
                            ) == totalAttendance ?
                                    R.drawable.green_badge_icon_background :
                                    R.drawable.red_badge_icon_background;
                        }

                        // Days without a record keep the hidden badge from the first pass.
                        tempEntry.setVisibility(VISIBLE);
                        tempEntry.setText(attendanceTotalText);
                        tempEntry.setBackgroundResource(drawableId);
                        tempEntry.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        }
    }

    /*
    * This will hold a view and holding three week as a view
    * */
    private class LayoutPagerAdapter extends PagerAdapter {
        /**
         * The pages are the widgets themselves; the pager adds the stored widget to its container
         * instead of inflating a new view.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View currentView = mWeekWidgets.get(position);
            container.addView(currentView);
            return currentView;
        }

        @Override
        public int getCount() {
            // Zero before setWeekStartDate, three after.
            return mWeekWidgets.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Widgets still in the list keep their index, and replaced ones return POSITION_NONE
            // so notifyDataSetChanged removes them. The in-place week moves in onPageSelected
            // leave the indices unchanged, so those pages are not recreated.
            int index = mWeekWidgets.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the widget stays in the list, and instantiateItem can add it
            // again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // page key.
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Implemented by the host to learn of week changes and scroll state. Both calls come from the
     * pager callbacks above, and onWeekChange receives the current page's start together with the
     * end set by getWeekLastDate.
     */
    public interface OnWeekChangeListener {
        /*
         * Called when week changed from swipe action
         * */
        void onWeekChange(long startWeek, long endWeek);

        /*
        * Called when scrolling happen or stopped
        * */
        void onWeekPageScroll(boolean isScrolling);
    }
 }
