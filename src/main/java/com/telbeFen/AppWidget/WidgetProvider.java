/*
 * Drives a home-screen punch-clock widget: it draws today's last punch, daily total and up to five
 * break slots for the current employee, and turns widget taps into broadcasts back to this
 * provider. A full layout, with click bindings, is built by the private onUpdate, and partial
 * updates from refreshWidget, the countdown methods and the location and network callbacks are
 * merged on top of it. Actions carrying the widget marker go to WidgetHelper.onEventListener;
 * standard widget broadcasts go to the base class. Alarms through AlarmManager keep the widget
 * refreshed every minute and end a countdown that disables punching until the rounded punch time
 * has passed.
 */
package com.telbeFen.AppWidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.R;
import com.telbeFen.SplashActivity;

import java.text.DecimalFormat;
import java.util.List;

public class WidgetProvider extends AppWidgetProvider {

	/**
	 * Plain refresh with the progress overlay hidden and an empty message.
	 */
	static void refreshWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

		refreshWidget(context, appWidgetManager, appWidgetId, false, "");
	}

	/**
	 * Redraws the data parts of one widget instance as a partial update, so it relies on the
	 * private onUpdate having already applied the full layout and click bindings. With
	 * showProgressOverlay true the overlay shows progressMessage and the reload button stops
	 * responding until a later refresh passes false.
	 */
	static void refreshWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean showProgressOverlay, String progressMessage) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);

		// Preferences are initialized before the authentication flag is read, since this can run
		// in a bare broadcast with no activity having set them up.
		AppPref.getInstance().initialize(context);

		// Either an unauthenticated user or punching turned off shows the disabled overlay and
		// stops here; the overlay's tap opens the app, as bound in onUpdate.
		if(!AppPref.getInstance().getStatus("IsUserAuthenticated", false)
				|| !WidgetHelper.isPunchClickEnabled(context)) {

			remoteViews.setViewVisibility(R.id.disabled_layout, View.VISIBLE);
			appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
			return;
		}

		// Hidden explicitly because partial updates keep earlier state, so an overlay shown on a
		// previous refresh would otherwise stay up.
		remoteViews.setViewVisibility(R.id.disabled_layout, View.GONE);

		// Runs before showBreakInformation, which reads the employee through
		// WidgetHelper.getEmployee.
		WidgetHelper.initialize(context);

		showBreakInformation(context,remoteViews);

		// The message is cleared when hidden so old text does not flash when the overlay is next
		// shown.
		remoteViews.setViewVisibility(R.id.progress_layout, showProgressOverlay ? View.VISIBLE : View.GONE);
		remoteViews.setTextViewText(R.id.progress_message, showProgressOverlay ? progressMessage : "");

		// Request code 0 with FLAG_UPDATE_CURRENT still gives a separate PendingIntent per action,
		// because intents with different actions are not equal for PendingIntent matching.
		Intent reloadIntent = new Intent(context, WidgetProvider.class);
		reloadIntent.setAction(WidgetHelper.ACTION_RELOAD_CLICK);
		PendingIntent reloadPendingIntent = PendingIntent.getBroadcast(context, 0, reloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.reload_button, showProgressOverlay ? null : reloadPendingIntent);

		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
	}

	/**
	 * Locks the punch and break buttons on every widget instance and shows a countdown until
	 * punching is allowed again. Two clocks are used: the alarm runs on wall-clock time while the
	 * chronometer base must be in elapsedRealtime. For countDownMilliseconds 90000 the alarm fires
	 * 90 s from now and the chronometer counts down from 1:30.
	 */
	static void startCountDownTimer(Context context, int countDownMilliseconds) {

		long currentRealTime = System.currentTimeMillis();
		long bootRealTime = SystemClock.elapsedRealtime() + countDownMilliseconds;

		// A one-shot alarm; a repeated call with the same action replaces the pending alarm rather
		// than adding a second one.
		setAlarm(context, WidgetHelper.ACTION_FINISH_COUNT_DOWN, currentRealTime + countDownMilliseconds, 0,  false);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));

		for(int appWidgetId : appWidgetIds) {

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);

			remoteViews.setViewVisibility(R.id.chronometer, View.VISIBLE);

			// setCountDown makes the chronometer count toward the base instead of away from it.
			remoteViews.setBoolean(R.id.chronometer, "setCountDown", true);
			remoteViews.setChronometer(R.id.chronometer, bootRealTime, "%s", true);

			// Nulling the click intents makes the buttons inert during the countdown; the full
			// update in onUpdate is what binds them again.
			remoteViews.setOnClickPendingIntent(R.id.punch_layout, null);
			remoteViews.setOnClickPendingIntent(R.id.break_1_layout, null);
			remoteViews.setOnClickPendingIntent(R.id.break_2_layout, null);
			remoteViews.setOnClickPendingIntent(R.id.break_3_layout, null);
			remoteViews.setOnClickPendingIntent(R.id.break_4_layout, null);
			remoteViews.setOnClickPendingIntent(R.id.break_5_layout, null);

			remoteViews.setInt(R.id.punch_layout, "setBackgroundResource", R.drawable.button_background_gray);

			appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
		}
	}

	/**
	 * Ends the countdown state by re-running the full update on every instance, which hides and
	 * stops the chronometer, restores the orange punch background and re-binds all click intents.
	 * The private onUpdate does not call refreshWidget, so calling this from inside a refresh does
	 * not loop.
	 */
	static void stopCountDownTimer(Context context) {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));

		for(int appWidgetId : appWidgetIds) {

			onUpdate(context, appWidgetManager, appWidgetId);
		}
	}
	
	/**
	 * Shows the coordinates on one widget instance as a partial update.
	 */
	public static void onLocationChange(Context context, AppWidgetManager appWidgetManager, int appWidgetId, double latitude, double longitude, String countryCode) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);

		// At most six fraction digits with trailing zeros dropped: 12.3400001 becomes "12.34" and
		// -0.5 stays "-0.5".
		DecimalFormat decimalFormat = new DecimalFormat("#.######");

		String latitudeStr = decimalFormat.format(latitude);
		String longitudeStr = decimalFormat.format(longitude);

		remoteViews.setTextViewText(R.id.latitude, latitudeStr);
		remoteViews.setTextViewText(R.id.longitude, longitudeStr);

		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
	}

	/**
	 * Toggles the offline banner on one instance; the banner's tap opens the app, as bound in
	 * onUpdate.
	 */
	public static void onNetworkStateChange(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean isOnline) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);

		remoteViews.setViewVisibility(R.id.network_layout, isOnline ? View.GONE : View.VISIBLE);

		appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Broadcasts with no action are ignored before any dispatch.
		String name = intent.getAction();

		if(Utility.isEmpty(name)) {

			return;
		}

		// Only actions containing this literal marker reach the widget's own handler; any other
		// action, including the framework's widget broadcasts, falls through to the base class.
		if(name.contains("com.hh2RemotePayroll.AppWidget")) {

			WidgetHelper.onEventListener(context, intent);
		}
		else {

			// The base class turns standard widget broadcasts into calls to onUpdate, onEnabled,
			// onDisabled, onDeleted and onAppWidgetOptionsChanged below.
			super.onReceive(context,intent);
		}
	}

	/**
	 * For each instance, the full layout is applied first and the data refresh second; reversed,
	 * the full updateAppWidget would wipe the refreshed texts.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		for(int appWidgetId : appWidgetIds) {

			// Resolves to the private static per-instance overload, not to this method.
			WidgetProvider.onUpdate(context, appWidgetManager, appWidgetId);
			WidgetProvider.refreshWidget(context, appWidgetManager, appWidgetId);
		}
	}

	/**
	 * Runs when the first instance of the widget is placed.
	 */
	@Override
	public void onEnabled(Context context) {

		// Repeats every 60000 ms starting now; on Android 4.4 and later setRepeating lets the
		// system batch deliveries, so the period is approximate.
		setAlarm(context, WidgetHelper.ACTION_PERIODIC_REFRESH, System.currentTimeMillis(), 1000 * 60 , true);

		// On API 26 and above WidgetService is started, otherwise LocationService; onDisabled uses
		// the same split so each start is paired with its stop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			WidgetService.start(context);
		}
		else {

			LocationService.start(context);
		}
	}

	/**
	 * Runs when the last instance of the widget is removed.
	 */
	@Override
	public void onDisabled(Context context) {

		// This intent matches the one setAlarm built for the periodic refresh in component, action
		// and request code, which is what lets cancel find and remove that alarm.
		Intent alarmIntent = new Intent(context, WidgetProvider.class);
		alarmIntent.setAction(WidgetHelper.ACTION_PERIODIC_REFRESH);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if(alarmManager != null) {

			alarmManager.cancel(pendingIntent);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			WidgetService.stop(context);
		}
		else {

			LocationService.stop(context);
		}
	}

	/**
	 * A resize or other option change triggers a partial data refresh only; click bindings from
	 * the last full update remain in place.
	 */
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
										  int appWidgetId, Bundle newOptions) {

		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

		WidgetProvider.refreshWidget(context, appWidgetManager, appWidgetId);
	}

	/**
	 * Nothing is cleaned up per deleted instance here; alarm and service teardown happens in
	 * onDisabled once the last instance is gone.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {

		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * Builds the complete widget layout and applies it with updateAppWidget, replacing whatever
	 * the instance showed before. It resets the chronometer, restores the orange punch background
	 * and binds every click intent, so it also undoes the locked state set by startCountDownTimer.
	 * Texts filled by refreshWidget are not set here.
	 */
	private static void onUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

		WidgetHelper.initialize(context);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);
		Resources resources = context.getResources();
		// The settings icon is a glyph from this bundled font rendered into a bitmap, because
		// RemoteViews cannot take a custom Typeface on a TextView.
		Typeface fontAwesomeWebFont = Typeface.createFromAsset(context.getAssets(), "font_awesome_web_font.ttf");

		String settingIcon = resources.getString(R.string.icon_settings);
		float settingIconSize = resources.getDimension(R.dimen.header_text_size);
		int settingIconColor = resources.getColor(R.color.white);

		Bitmap settingIconBitmap = Utility.createTextBitmap(settingIcon, fontAwesomeWebFont, settingIconSize, settingIconColor);
		remoteViews.setImageViewBitmap(R.id.setting_icon, settingIconBitmap);

		// Opens the system app-details settings screen for the package named in this string.
		Uri uri = Uri.parse(String.format("package:%s", "com.telbeFen"));
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent settingPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		remoteViews.setOnClickPendingIntent(R.id.setting_icon, settingPendingIntent);

		// Stops the chronometer with its base at now before hiding it, so no countdown keeps
		// running behind the hidden view.
		remoteViews.setChronometer(R.id.chronometer, SystemClock.elapsedRealtime(), "%s", false);

		remoteViews.setViewVisibility(R.id.chronometer, View.GONE);

		remoteViews.setInt(R.id.punch_layout, "setBackgroundResource", R.drawable.button_background_orange);

		// The same PendingIntent opens the app from the open button, the disabled overlay and the
		// offline banner; the extra tells the launched screen the request came from the widget.
		intent = new Intent(context, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("ShowPunchClockFromWidget", true);
		PendingIntent openPendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		remoteViews.setOnClickPendingIntent(R.id.open_app_button, openPendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.disabled_layout, openPendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.network_layout, openPendingIntent);

		// Each button gets a broadcast back to this provider with its own action, which onReceive
		// hands on to WidgetHelper.onEventListener.
		bindViewClick(context, remoteViews, R.id.reload_button, WidgetHelper.ACTION_RELOAD_CLICK);
		bindViewClick(context, remoteViews, R.id.punch_layout, WidgetHelper.ACTION_PUNCH_CLICK);
		bindViewClick(context, remoteViews, R.id.break_1_layout, WidgetHelper.ACTION_BREAK_1_CLICK);
		bindViewClick(context, remoteViews, R.id.break_2_layout, WidgetHelper.ACTION_BREAK_2_CLICK);
		bindViewClick(context, remoteViews, R.id.break_3_layout, WidgetHelper.ACTION_BREAK_3_CLICK);
		bindViewClick(context, remoteViews, R.id.break_4_layout, WidgetHelper.ACTION_BREAK_4_CLICK);
		bindViewClick(context, remoteViews, R.id.break_5_layout, WidgetHelper.ACTION_BREAK_5_CLICK);

		// A full update, unlike the partial updates elsewhere, so it must contain every binding
		// the widget needs.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
	}

	/**
	 * Binds a tap on viewId to a broadcast to this provider carrying viewAction.
	 */
	private static void bindViewClick(Context context, RemoteViews remoteViews, int viewId, String viewAction) {

		Intent intent = new Intent(context, WidgetProvider.class);
		intent.setAction(viewAction);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
	}

	/**
	 * Fills today's punch and break views for the current employee into remoteViews and, as a side
	 * effect, starts or stops the countdown on all instances. Any exception is logged and the
	 * views set so far are still applied by the caller.
	 */
	private static void showBreakInformation(Context context, RemoteViews remoteViews) {
		Employee employee;
		Attendance attendance;
		Resources resources;

		try {
			employee = WidgetHelper.getEmployee();

			// With no employee the punch fields show placeholders and the whole break row is
			// hidden.
			if (employee == null) {

				clearPunches(context, remoteViews, false);
				return;
			}

			long currentDate = DateConversion.getCurrentDate();

			// Set visible on every pass because an earlier refresh with no employee or with all
			// breaks hidden may have made it GONE.
			remoteViews.setViewVisibility(R.id.breaks_layout, View.VISIBLE);

			remoteViews.setTextViewText(R.id.break_1_name_text_view, AttendanceSettingValuesHelper.getBreak1NameSettingValue());
			remoteViews.setTextViewText(R.id.break_2_name_text_view, AttendanceSettingValuesHelper.getBreak2NameSettingValue());
			remoteViews.setTextViewText(R.id.break_3_name_text_view, AttendanceSettingValuesHelper.getBreak3NameSettingValue());
			remoteViews.setTextViewText(R.id.break_4_name_text_view, AttendanceSettingValuesHelper.getBreak4NameSettingValue());
			remoteViews.setTextViewText(R.id.break_5_name_text_view, AttendanceSettingValuesHelper.getBreak5NameSettingValue());

			String break1Type = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
			String break2Type = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
			String break3Type = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
			String break4Type = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
			String break5Type = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();

			resources = context.getResources();	

			// Loads this employee's attendance row dated within today; unique returns null when
			// there is none and throws when more than one matches, which the catch below logs.
			attendance = DaoHelper.getInstance().getDaoSession().getAttendanceDao()
					.queryBuilder()
					.where(AttendanceDao.Properties.EmployeeId.eq(employee.getId()),
							AttendanceDao.Properties.AttendanceDate.between(
									DateConversion.getDayBeginningTime(currentDate),
									DateConversion.getDayEndTime(currentDate)))
					.unique();

			// Counts break slots left showing: each slot of type "1" or "4" is hidden and
			// subtracts one. With types "1","4","2","1","1" the count ends at 1, so the row stays.
			// A type outside "1" to "4" leaves the slot exactly as the previous update left it.
			int visibleBreakCount = 5;

			if(break1Type.equalsIgnoreCase("1") || break1Type.equalsIgnoreCase("4")) {

				remoteViews.setViewVisibility(R.id.break_1_layout, View.GONE);
				visibleBreakCount--;
			}
			else if(break1Type.equalsIgnoreCase("2")) {

				// Type "2" shows a check-mark icon and a taken or not-taken status; type "3" shows
				// a clock icon and the break's start time.
				remoteViews.setImageViewResource(R.id.break_1_type_text_view, R.drawable.check_mark_sign);

				showBreakInformation(attendance, remoteViews, R.id.break_1_layout,resources, R.id.break_1_status_text_view, AppConstants.BREAK_TYPE.Break1CheckBox);
			}
			else if(break1Type.equalsIgnoreCase("3")) {

				remoteViews.setImageViewResource(R.id.break_1_type_text_view, R.drawable.clock);

				showBreakInformation(attendance, remoteViews, R.id.break_1_layout, resources, R.id.break_1_status_text_view, AppConstants.BREAK_TYPE.Break1StartTime);
			}

			if(break2Type.equalsIgnoreCase("1") || break2Type.equalsIgnoreCase("4")) {

				remoteViews.setViewVisibility(R.id.break_2_layout, View.GONE);
				visibleBreakCount--;
			}
			else if(break2Type.equalsIgnoreCase("2")) {

				remoteViews.setImageViewResource(R.id.break_2_type_text_view, R.drawable.check_mark_sign);

				showBreakInformation(attendance, remoteViews, R.id.break_2_layout,resources, R.id.break_2_status_text_view, AppConstants.BREAK_TYPE.Break2CheckBox);
			}
			else if(break2Type.equalsIgnoreCase("3")) {

				remoteViews.setImageViewResource(R.id.break_2_type_text_view, R.drawable.clock);

				showBreakInformation(attendance, remoteViews, R.id.break_2_layout, resources, R.id.break_2_status_text_view, AppConstants.BREAK_TYPE.Break2StartTime);
			}

			if(break3Type.equalsIgnoreCase("1") || break3Type.equalsIgnoreCase("4")) {

				remoteViews.setViewVisibility(R.id.break_3_layout, View.GONE);
				visibleBreakCount--;
			}
			else if(break3Type.equalsIgnoreCase("2")) {

				remoteViews.setImageViewResource(R.id.break_3_type_text_view, R.drawable.check_mark_sign);

				showBreakInformation(attendance, remoteViews, R.id.break_3_layout, resources, R.id.break_3_status_text_view, AppConstants.BREAK_TYPE.Break3CheckBox);
			}
			else if(break3Type.equalsIgnoreCase("3")) {

				remoteViews.setImageViewResource(R.id.break_3_type_text_view, R.drawable.clock);

				showBreakInformation(attendance, remoteViews, R.id.break_3_layout, resources, R.id.break_3_status_text_view, AppConstants.BREAK_TYPE.Break3StartTime);
			}

			if(break4Type.equalsIgnoreCase("1") || break4Type.equalsIgnoreCase("4")) {

				remoteViews.setViewVisibility(R.id.break_4_layout, View.GONE);
				visibleBreakCount--;
			}
			else if(break4Type.equalsIgnoreCase("2")) {

				remoteViews.setImageViewResource(R.id.break_4_type_text_view, R.drawable.check_mark_sign);

				showBreakInformation(attendance, remoteViews, R.id.break_4_layout, resources, R.id.break_4_status_text_view, AppConstants.BREAK_TYPE.Break4CheckBox);
			}
			else if(break4Type.equalsIgnoreCase("3")) {

				remoteViews.setImageViewResource(R.id.break_4_type_text_view, R.drawable.clock);

				showBreakInformation(attendance, remoteViews, R.id.break_4_layout, resources, R.id.break_4_status_text_view, AppConstants.BREAK_TYPE.Break4StartTime);
			}

			if(break5Type.equalsIgnoreCase("1") || break5Type.equalsIgnoreCase("4")) {

				remoteViews.setViewVisibility(R.id.break_5_layout, View.GONE);
				visibleBreakCount--;
			}
			else if(break5Type.equalsIgnoreCase("2")) {

				remoteViews.setImageViewResource(R.id.break_5_type_text_view, R.drawable.check_mark_sign);

				showBreakInformation(attendance, remoteViews, R.id.break_5_layout, resources, R.id.break_5_status_text_view, AppConstants.BREAK_TYPE.Break5CheckBox);
			}
			else if(break5Type.equalsIgnoreCase("3")) {

				remoteViews.setImageViewResource(R.id.break_5_type_text_view, R.drawable.clock);

				showBreakInformation(attendance, remoteViews, R.id.break_5_layout, resources, R.id.break_5_status_text_view, AppConstants.BREAK_TYPE.Break5StartTime);
			}

			// When all five slots are hidden the whole break row goes too.
			if(visibleBreakCount == 0){

				remoteViews.setViewVisibility(R.id.breaks_layout, View.GONE);
			}

			if(attendance != null) {

				Attendance.Punch currentPunch = null;

				// A record without an id has no punches read from it and is treated like a day
				// with no punches.
				if(attendance.getId() != null) {

					List<Attendance.Punch> attendancePunchList = attendance.getPunchList();

					if(attendancePunchList.size() > 0) {

						// The last entry in the punch list is taken as the current punch.
						currentPunch = attendancePunchList.get(attendancePunchList.size() - 1);
					}
				}

				if(currentPunch != null) {

					long punchTime = DateConversion.UtcToLocal(currentPunch.time);

					remoteViews.setTextViewText(R.id.last_punch_time, DateConversion.fromLongToString(punchTime, "hh:mm a"));

					// Punch type 1 means the last punch was a punch in, so the next action is a punch out
					remoteViews.setInt(R.id.last_punch_time, "setBackgroundResource",
							currentPunch.type == 1 ? R.drawable.rounded_background_green : R.drawable.rounded_background_red);

					// The label names the next action: after a type 1 punch it offers punch out,
					// after any other type it offers punch in.
					resources = context.getResources();
					remoteViews.setTextViewText(R.id.current_punch_type, currentPunch.type == 1
							? resources.getString(R.string.label_punch_out) : resources.getString(R.string.label_punch_in));

					// The punch time is pushed forward by the rounding amount, and punching is
					// locked until then. If the rounding returns 300000 ms and the punch was made
					// 120000 ms ago, the countdown runs for 180000 ms; once the rounded time has
					// passed, stopCountDownTimer re-enables the buttons.
					punchTime += WidgetHelper.getRoundingMilliseconds(true);
					currentDate = DateConversion.getCurrentDate();

					if(punchTime > currentDate) {

						startCountDownTimer(context, (int) (punchTime - currentDate));
					}
					else {

						stopCountDownTimer(context);
					}
				}
				else {

					clearPunches(context, remoteViews, true);
				}

				// Set whenever an attendance row exists, even if it has no punches.
				remoteViews.setTextViewText(R.id.day_total, WidgetHelper.getDailyTotal(attendance));
			}
			else {

				clearPunches(context, remoteViews, true);
			}
		}
		catch(Exception e) {

			LogUtility.printErrorMessage("WidgetProvider", e);
		}
	}

	/**
	 * Fills one break slot. Checkbox kinds show taken or not taken from isTaken; start-time kinds
	 * show the start converted from UTC to local time as "hh:mm a" when it is above zero,
	 * otherwise not taken. A missing attendance row or break object leaves breakDeclared false.
	 */
	private static void showBreakInformation(Attendance attendance, RemoteViews remoteViews, int viewId,
											 Resources resources, int statusViewId, AppConstants.BREAK_TYPE breakType) {

		boolean breakDeclared = false;

		// The status text is made visible before the switch fills it in.
		remoteViews.setViewVisibility(statusViewId, View.VISIBLE);

		switch (breakType) {

			case Break1CheckBox:

				if(attendance != null && attendance.getBreakOne() != null) {

					breakDeclared = attendance.getBreakOne().isTaken();
				}

				remoteViews.setTextViewText(statusViewId, breakDeclared
						? resources.getString(R.string.label_taken)
						: resources.getString(R.string.label_not_taken));
				break;
			case Break2CheckBox:

				if(attendance != null && attendance.getBreakTwo() != null) {

					breakDeclared = attendance.getBreakTwo().isTaken();
				}

				remoteViews.setTextViewText(statusViewId, breakDeclared
						? resources.getString(R.string.label_taken)
						: resources.getString(R.string.label_not_taken));
				break;
			case Break3CheckBox:

				if(attendance != null && attendance.getBreakThree() != null) {

					breakDeclared = attendance.getBreakThree().isTaken();
				}

				remoteViews.setTextViewText(statusViewId, breakDeclared
						? resources.getString(R.string.label_taken)
						: resources.getString(R.string.label_not_taken));
				break;
			case Break4CheckBox:

				if(attendance != null && attendance.getBreakFour() != null) {

					breakDeclared = attendance.getBreakFour().isTaken();
				}

				remoteViews.setTextViewText(statusViewId, breakDeclared
						? resources.getString(R.string.label_taken)
						: resources.getString(R.string.label_not_taken));
				break;
			case Break5CheckBox:

				if(attendance != null && attendance.getBreakFive() != null) {

					breakDeclared = attendance.getBreakFive().isTaken();
				}

				remoteViews.setTextViewText(statusViewId, breakDeclared
						? resources.getString(R.string.label_taken)
						: resources.getString(R.string.label_not_taken));
				break;
			case Break1StartTime:

				if(attendance != null && attendance.getBreakOne() != null) {

					breakDeclared = attendance.getBreakOne().getStartTime() != null && attendance.getBreakOne().getStartTime() > 0;
				}

				// The formatting branch runs only when breakDeclared is true, which requires the
				// attendance row, the break and a start time above zero to have all been present.
				remoteViews.setTextViewText(statusViewId, breakDeclared
						? DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakOne().getStartTime()), "hh:mm a")
						: resources.getString(R.string.label_not_taken));
				break;
			case Break2StartTime:

				if(attendance != null && attendance.getBreakTwo() != null) {

					breakDeclared = attendance.getBreakTwo().getStartTime() != null && attendance.getBreakTwo().getStartTime() > 0;
				}

				remoteViews.setTextViewText(statusViewId, breakDeclared
						? DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakTwo().getStartTime()), "hh:mm a")
						: resources.getString(R.string.label_not_taken));
				break;
			case Break3StartTime:

				if(attendance != null && attendance != null && attendance.getBreakThree() != null ) {

					breakDeclared = attendance.getBreakThree().getStartTime() != null && attendance.getBreakThree().getStartTime() > 0;
				}

				remoteViews.setTextViewText(statusViewId, breakDeclared
						? DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakThree().getStartTime()), "hh:mm a")
						: resources.getString(R.string.label_not_taken));
				break;
			case Break4StartTime:

				if(attendance != null && attendance.getBreakFour() != null) {

					breakDeclared = attendance.getBreakFour().getStartTime() != null && attendance.getBreakFour().getStartTime() > 0;
				}

				remoteViews.setTextViewText(statusViewId, breakDeclared
						? DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakFour().getStartTime()), "hh:mm a")
						: resources.getString(R.string.label_not_taken));
				break;
			case Break5StartTime:

				if(attendance != null && attendance.getBreakFive() != null) {

					breakDeclared = attendance.getBreakFive().getStartTime() != null && attendance.getBreakFive().getStartTime() > 0;
				}

				remoteViews.setTextViewText(statusViewId, breakDeclared
						? DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakFive().getStartTime()), "hh:mm a")
						: resources.getString(R.string.label_not_taken));
				break;
		}


		// Orange marks a break that has been taken or started, gray one that has not.
		remoteViews.setInt(viewId, "setBackgroundResource",
				breakDeclared ? R.drawable.button_background_orange : R.drawable.button_background_gray);
	}

	/**
	 * Resets the punch fields to placeholders and stops the chronometer; keepBreaks false also
	 * hides the break row, as used when no employee is known.
	 */
	private static void clearPunches(Context context, RemoteViews remoteViews, boolean keepBreaks) {

		remoteViews.setTextViewText(R.id.last_punch_time, "--:--");
		// A resource id of 0 removes the background, so the last-punch time shows neither green
		// nor red.
		remoteViews.setInt(R.id.last_punch_time, "setBackgroundResource", 0);
		remoteViews.setTextViewText(R.id.day_total, "--:--");
		remoteViews.setTextViewText(R.id.current_punch_type, context.getResources().getString(R.string.label_punch_in));

		remoteViews.setChronometer(R.id.chronometer, SystemClock.elapsedRealtime(), "%s", false);

		remoteViews.setViewVisibility(R.id.chronometer, View.GONE);

		if(!keepBreaks) {

			remoteViews.setViewVisibility(R.id.breaks_layout, View.GONE);
		}
	}

	private static void setAlarm(Context context, String eventAction, long startTime, long interval, boolean repeatAlarm) {

		Intent alarmIntent = new Intent(context, WidgetProvider.class);
		alarmIntent.setAction(eventAction);
		// Request code 0 with FLAG_UPDATE_CURRENT means a later call with the same action replaces
		// the pending alarm for that action instead of stacking another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if(alarmManager != null) {

			// startTime is wall-clock milliseconds for RTC_WAKEUP, and the device is woken when it
			// is reached.
			if (repeatAlarm) {

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);
			}

			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

				// From Android 4.4 on, set may be delayed by batching, so setExact is used to make
				// a one-shot alarm fire when the countdown ends.
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
			}
			else {

				// Before Android 4.4, set already fires at the requested time.
				alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
			}
		}
	}
}
