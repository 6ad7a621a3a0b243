package com.telbeFen;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.telbeFen.AppWidget.WidgetProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person and a device would: starts activities as the launcher and the system do, follows
 * the activities that the app starts (handing results back), and clicks, types and picks on the visible views,
 * found by id name or text. The start command (RunApp) and the tests use it.
 */
public class AppDriver {
    public static final String PHONE = "sw411dp-w411dp-h891dp-normal-port";
    public static final String TABLET = "sw800dp-w1280dp-h800dp-xlarge-land";

    /** The back stack: each activity, and the intent that started it. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Intent> requests = new HashMap<>();
    /** The keys of the notifications seen, in the order they came. */
    private final List<String> posted = new ArrayList<>();
    /** Intents the app sent to other apps (share, print, view, mail …). */
    public final List<Intent> systemIntents = new ArrayList<>();
    /** How many toasts had been shown when the last step began. */
    private int toastsBefore = ShadowToast.shownToastCount();
    /** The activity whose runtime-permission request the system's dialog shows, and the answers given so far. */
    private ActivityController<? extends Activity> permissionRequester;
    private final Set<String> permissionAnswers = new HashSet<>();
    /** The launcher's home screen, in its own window, and the app's widget on it (after `widget`). */
    private ShadowAppWidgetManager widgets;
    private FrameLayout homeScreen;
    private int widget;

    /** Starts the activity of the manifest's MAIN/LAUNCHER intent, as a launcher does. */
    public static AppDriver launch() throws Exception {
        return start(launchIntent());
    }

    private static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the activity that the intent names. */
    public static AppDriver start(Intent intent) throws Exception {
        AppDriver driver = new AppDriver();
        driver.startActivity(intent, null);
        driver.follow();
        return driver;
    }

    public Activity top() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, Intent request) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) stack.peek().pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(controller);
        requests.put(controller.get(), request);
        controller.setup();
        settle();
    }

    /** Follows the activities that the app started, and hands finished activities' results back. */
    public void follow() throws Exception {
        for (int guard = 0; guard < 20; guard++) {
            ShadowActivity shadow = shadowOf(top());
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(top().getPackageName())) {
                ActivityController<? extends Activity> caller = stack.peek();
                startActivity(next, next);
                if (caller.get().isFinishing()) {
                    // the caller finished itself (a splash screen, a login): it leaves the back stack
                    stack.remove(caller);
                    caller.destroy();
                }
            } else if (next != null) {
                systemIntents.add(next);
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) permissionRequester = stack.peek();
            } else if (top().isFinishing() && stack.size() > 1) {
                int code = shadow.getResultCode();
                Intent data = shadow.getResultIntent();
                Intent request = requests.remove(top());
                stack.pop().pause().stop().destroy();
                // as on a device for the app's target SDK (30): the stopped caller gets the result, then restarts and
                // resumes (only apps that target a later SDK are started before their result)
                try {
                    if (request != null) shadowOf(top()).receiveResult(request, code, data);
                } catch (RuntimeException notForResult) {
                    // started with startActivity: no result to hand back
                }
                stack.peek().restart().resume();
                settle();
            } else {
                return;
            }
        }
    }

    /** Runs what the main looper has, giving background requests to the stand-in server time to answer. */
    public void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(60);
        }
    }

    /** Advances the clock, runs what falls due, then follows the activities that started. */
    public AppDriver waitSeconds(long seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppHost.fireAlarms();
        settle();
        follow();
        return this;
    }

    /** Waits (on the clock and for the stand-in server) until a visible view shows the text. */
    public AppDriver waitFor(String text, int seconds) throws Exception {
        for (int i = 0; i < seconds && !shows(text); i++) waitSeconds(1);
        if (!shows(text)) throw new AssertionError("\"" + text + "\" never showed:\n" + screen());
        return this;
    }

    /** One step of the start command: click, longclick, type, pick, menu, back, rotate, wait, png. */
    public void step(String line) throws Exception {
        toastsBefore = ShadowToast.shownToastCount();
        String[] p = line.trim().split("\\s+", 2);
        String rest = p.length > 1 ? p[1] : "";
        String[] two = rest.split("\\s+", 2);
        switch (p[0]) {
            case "click": click(rest); break;
            case "touch": touch(rest); break;
            case "longclick": find(rest).performLongClick(); break;
            case "clickin": clickIn(two[0], two.length > 1 ? two[1] : ""); break;
            case "type": type(two[0], two.length > 1 ? two[1] : ""); break;
            case "pick": pick(two[0], two.length > 1 ? two[1] : "0"); break;
            case "scroll": scroll(two[0], two.length > 1 ? two[1] : "0"); break;
            case "draw": draw(rest); break;
            case "drag": drag(rest.split("\\s+")); break;
            case "menu": menu(rest); break;
            case "back": back(); break;
            case "rotate": rotate(rest.equals("tablet")); break;
            case "relaunch": relaunch(); break;
            case "wait": waitSeconds(Long.parseLong(rest)); return;
            case "png": png(rest); return;
            case "token": token(rest); break;
            case "push": push(rest); break;
            case "notification": notification(Integer.parseInt(rest)); break;
            case "network": network(rest.equals("on")); break;
            case "answer": answer(rest); break;
            case "widget": widget(); return;
            case "grant": permission(rest, true); return;
            case "deny": permission(rest, false); return;
            case "location": location(Double.parseDouble(two[0]), Double.parseDouble(two[1])); return;
            default: throw new IllegalArgumentException("steps: click, touch, longclick, clickin, type, pick, scroll, draw, drag, menu, back, rotate tablet|phone, relaunch, wait N, png FILE, token TEXT, push KEY=VALUE …, notification N, network off|on, answer FILE, widget, grant|deny PERMISSION, location LAT LON, quit");
        }
        settle();
        follow();
    }

    public AppDriver click(String name) throws Exception {
        tap(find(name));
        settle();
        follow();
        return this;
    }

    /** Clicks the first visible view with the id name, text or content description inside the visible view of the other. */
    public AppDriver clickIn(String container, String name) throws Exception {
        View view = find(find(container), name);
        if (view == null) throw new IllegalArgumentException("no view " + name + " in " + container + " on\n" + screen());
        tap(view);
        settle();
        follow();
        return this;
    }

    /**
     * A finger's tap: a touch down and up on the view, which then clicks as on a device (a disabled view takes
     * none, and a field that takes the focus gets it). As on a device, the touch puts the window in touch mode, and
     * a modal dialog over the view's window takes the touch instead (cancelling itself where it closes on a touch
     * outside).
     */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        Dialog cover = cover(view);
        if (cover != null) {
            cover.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // windows opened from now on start in it
        if (view.getViewRootImpl() != null)
            ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "ensureTouchMode", ClassParameter.from(boolean.class, true));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger on the screen where the view is: its window hands the touch down to the views under the finger, and
     * one that takes no tap (not clickable) leaves it to the view it lies in, as on a device.
     */
    public AppDriver touch(String name) throws Exception {
        View view = find(name);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        follow();
        return this;
    }

    /** The showing modal dialog that lies over the view's window, in the same activity, if any. */
    private static Dialog cover(View view) {
        View root = view.getRootView();
        IBinder token = root.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (!dialog.isShowing() || dialog.getWindow() == null) continue;
            if (dialog.getWindow().getDecorView() == root) return null;
            WindowManager.LayoutParams window = dialog.getWindow().getAttributes();
            if (window.token == token && (window.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) return dialog;
        }
        return null;
    }

    public AppDriver type(String name, String text) throws Exception {
        View view = find(name);
        if (view instanceof RatingBar) {
            // a finger's tap on the middle of that star
            RatingBar bar = (RatingBar) view;
            float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
            float x = bar.getPaddingLeft() + width * (Float.parseFloat(text) - 0.5f) / bar.getNumStars();
            stroke(bar, new float[][]{{x, bar.getHeight() / 2f}, {x, bar.getHeight() / 2f}});
        } else {
            editText(view).setText(text);
        }
        settle();
        return this;
    }

    /** One finger stroke across the view: down near its left edge, several moves, up near its right edge. */
    public AppDriver draw(String name) throws Exception {
        View view = find(name);
        float w = view.getWidth(), h = view.getHeight();
        stroke(view, new float[][]{{w * .1f, h * .5f}, {w * .3f, h * .3f}, {w * .5f, h * .6f}, {w * .7f, h * .4f}, {w * .9f, h * .5f}});
        settle();
        return this;
    }

    /**
     * Moves a row of a list that reorders by drag, as a finger does: down on the drag handle (the view named by
     * args[0]) of row args[1], moved in short steps onto row args[2] and a little past its edge, then up. Rows by
     * number or by text.
     */
    public AppDriver drag(String... args) throws Exception {
        View handle = find(args[0]);
        while (!(handle.getParent() instanceof RecyclerView)) handle = (View) handle.getParent();
        RecyclerView list = (RecyclerView) handle.getParent();
        View from = list.getChildAt(rowIndex(list.getChildCount(), k -> texts(list.getChildAt(k)), args[1]));
        View to = list.getChildAt(rowIndex(list.getChildCount(), k -> texts(list.getChildAt(k)), args[2]));
        handle = from.findViewById(find(args[0]).getId());
        float distance = to.getTop() - from.getTop(), x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        int steps = Math.max(1, (int) Math.ceil(Math.abs(distance) / (from.getHeight() / 3f)));
        float[][] path = new float[steps + 3][];
        for (int i = 0; i <= steps; i++) path[i] = new float[]{x, y + distance * i / steps};
        path[steps + 1] = path[steps + 2] = new float[]{x, y + distance + Math.signum(distance) * from.getHeight() / 4f};
        stroke(handle, path);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        follow();
        return this;
    }

    /**
     * A finger put down on the screen at the first point, moved through the others and lifted at the last (points in
     * the view's own coordinates). The screen lays itself out between the moves, as between a device's frames; the
     * finger lifts in the frame of its last move.
     */
    private static void stroke(View view, float[][] points) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            if (i > 0 && i < points.length - 1) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + points[i][0], at[1] + points[i][1], 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public AppDriver pick(String name, String row) throws Exception {
        View view = find(name);
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            spinner.setSelection(rowIndex(spinner.getCount(), i -> String.valueOf(spinner.getItemAtPosition(i)), row));
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            int i = rowIndex(list.getCount(), k -> rowText(list, k), row);
            list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            int i = rowIndex(list.getChildCount(), k -> texts(list.getChildAt(k)), row);
            list.getChildAt(i).performClick();
        }
        settle();
        follow();
        return this;
    }

    /** A finger's swipe on a list until row ROW (a number, or a word of a shown row's text) is its first shown row. */
    public AppDriver scroll(String name, String row) throws Exception {
        View view = find(name);
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.setSelection(rowIndex(list.getCount(), k -> rowText(list, k), row));
        } else {
            RecyclerView list = (RecyclerView) view;
            int i = rowIndex(list.getChildCount(), k -> texts(list.getChildAt(k)), row);
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(row.matches("\\d+") ? i : list.getChildAdapterPosition(list.getChildAt(i)), 0);
        }
        settle();
        return this;
    }

    private String rowText(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? texts(row) : String.valueOf(list.getItemAtPosition(position));
    }

    private int rowIndex(int count, IntFunction<String> text, String row) {
        if (row.matches("\\d+")) return Integer.parseInt(row);
        for (int i = 0; i < count; i++) if (text.apply(i).contains(row)) return i;
        throw new IllegalArgumentException("no row " + row);
    }

    public AppDriver menu(String name) throws Exception {
        Menu menu = shadowOf(top()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (name.equals(idName(item.getItemId())) || name.equals(String.valueOf(item.getTitle()))) {
                top().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
                settle();
                follow();
                return this;
            }
        }
        throw new IllegalArgumentException("no menu item " + name);
    }

    public AppDriver back() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
        else top().onBackPressed();
        settle();
        follow();
        return this;
    }

    /** Turns the screen into a tablet-sized or phone-sized one; the activities are recreated as on a device. */
    public AppDriver rotate(boolean tablet) throws Exception {
        RuntimeEnvironment.setQualifiers(tablet ? TABLET : PHONE);
        stack.peek().configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        // as on a device, the recreated activity's window is shown again and laid out
        stack.peek().visible().topActivityResumed(true);
        settle();
        return this;
    }

    /**
     * The user leaves the app (each screen finishes, as back out of the app does) and starts it again from the
     * launcher; the process, and with it the Application and its data, stays as on a device.
     */
    public AppDriver relaunch() throws Exception {
        for (boolean resumed = true; !stack.isEmpty(); resumed = false) {
            ActivityController<? extends Activity> controller = stack.pop();
            requests.remove(controller.get());
            controller.get().finish();
            if (resumed) controller.pause().stop();
            controller.destroy();
        }
        startActivity(launchIntent(), null);
        follow();
        return this;
    }

    /** The app's messaging service, created for each delivery as the system does. */
    private static FirebaseMessagingService messagingService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        String name = context.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        return (FirebaseMessagingService) Robolectric.setupService(Class.forName(name).asSubclass(Service.class));
    }

    /** Hands the app's messaging service a new token, as the messaging service does. */
    public AppDriver token(String token) throws Exception {
        messagingService().handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
        settle();
        return this;
    }

    /** Delivers a data message (KEY=VALUE pairs) to the app's messaging service, as the messaging service does. */
    public AppDriver push(String pairs) throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "0:" + System.nanoTime()).putExtra("from", "server");
        for (String pair : pairs.trim().split("\\s+")) {
            String[] keyValue = pair.split("=", 2);
            message.putExtra(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        messagingService().handleIntent(message);
        settle();
        notifications();
        return this;
    }

    /** The notifications that the app posted and that are still shown, in the order they came. */
    public List<StatusBarNotification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<StatusBarNotification> shown = new ArrayList<>(Arrays.asList(manager.getActiveNotifications()));
        for (StatusBarNotification n : shown) if (!posted.contains(n.getKey())) posted.add(n.getKey());
        shown.sort(Comparator.comparingInt(n -> posted.indexOf(n.getKey())));
        return shown;
    }

    /** Opens notification N as a tap does: its intent is sent, and an auto-cancel one goes away. */
    public AppDriver notification(int n) throws Exception {
        StatusBarNotification tapped = notifications().get(n);
        tapped.getNotification().contentIntent.send();
        if ((tapped.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0)
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(tapped.getTag(), tapped.getId());
        settle();
        follow();
        return this;
    }

    /**
     * Adds the app's home-screen widget as a launcher does: the AppWidgetManager binds it (the provider's onEnabled
     * and onUpdate run), the system runs the jobs that the provider started, and the launcher's window shows it.
     */
    public AppDriver widget() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        widget = widgets.createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        homeScreen = new FrameLayout(context);
        context.getSystemService(WindowManager.class).addView(homeScreen, new WindowManager.LayoutParams());
        AppHost.runJobs();
        settle();
        follow();
        return this;
    }

    /** Turns the device's network off or on, and sends the system's connectivity broadcast. */
    public AppDriver network(boolean on) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(on ? wifi : null);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI);
        if (!on) change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        context.sendBroadcast(change);
        settle();
        return this;
    }

    /**
     * Puts the image FILE on the device (its media store) and answers the app's pending pick of an image, if one is
     * pending, as the gallery does, with the image's Uri.
     */
    public AppDriver answer(String file) throws Exception {
        Uri image = DeviceMediaStore.add(new File(file));
        for (int i = systemIntents.size() - 1; i >= 0; i--) {
            String action = systemIntents.get(i).getAction();
            if (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)) {
                shadowOf(top()).receiveResult(systemIntents.remove(i), Activity.RESULT_OK, new Intent().setData(image));
                break;
            }
        }
        follow();
        return this;
    }

    /** The widget's views on the home screen (the host updates them in place), or null before `widget`. */
    private View widgetView() {
        if (widgets == null) return null;
        View view = widgets.getViewFor(widget);
        if (view.getParent() != homeScreen) {
            homeScreen.removeAllViews();
            homeScreen.addView(view);
        }
        return view;
    }

    /**
     * Answers the app's pending runtime-permission request for one permission (ACCESS_FINE_LOCATION or a full name),
     * as a person does in the system's dialog; once each permission it asks for has its answer, the system hands
     * the result back to the activity that asked.
     */
    public AppDriver permission(String name, boolean grant) throws Exception {
        Intent request = null;
        for (Intent intent : systemIntents)
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) request = intent;
        if (request == null) throw new IllegalStateException("no permission request is pending");
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        String permission = name.contains(".") ? name : "android.permission." + name;
        if (!Arrays.asList(names).contains(permission))
            throw new IllegalArgumentException("the request asks for " + Arrays.toString(names));
        Application application = RuntimeEnvironment.getApplication();
        if (grant) shadowOf(application).grantPermissions(permission);
        else shadowOf(application).denyPermissions(permission);
        permissionAnswers.add(permission);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = application.checkSelfPermission(names[i]);
            if (results[i] != PackageManager.PERMISSION_GRANTED && !permissionAnswers.contains(names[i])) return this;
        }
        permissionAnswers.clear();
        systemIntents.remove(request);
        // the system's dialog covered the activity that asked: it pauses, gets the result, then resumes
        permissionRequester.pause();
        shadowOf(permissionRequester.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        permissionRequester.resume();
        settle();
        follow();
        return this;
    }

    /** Gives the device's location providers (switched on) a fix at the position, as its GPS and network do. */
    public AppDriver location(double latitude, double longitude) throws Exception {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(fix);
        }
        settle();
        follow();
        return this;
    }

    /** The field itself, or the first field inside a compound input view. */
    public static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup) {
                try {
                    return editText(child);
                } catch (IllegalArgumentException notHere) {
                    // look further
                }
            }
        }
        throw new IllegalArgumentException("no text field in " + view);
    }

    /** The visible view whose id name, text or content description is the given one, the dialogs' first. */
    public View find(String name) {
        for (View root : roots()) {
            View v = find(root, name);
            if (v != null) return v;
        }
        View v = widgetView() == null ? null : find(widgetView(), name);
        if (v != null) return v;
        throw new IllegalArgumentException("no view " + name + " on\n" + screen());
    }

    public boolean shows(String text) {
        for (View root : roots()) if (texts(root).contains(text)) return true;
        return widgetView() != null && texts(widgetView()).contains(text);
    }

    private View find(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (name.equals(idName(v.getId())) || (v instanceof TextView && name.equals(String.valueOf(((TextView) v).getText())))
                || (v.getContentDescription() != null && name.contentEquals(v.getContentDescription())))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        return null;
    }

    /** The texts of the visible views under v, one a line. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow() != null) roots.add(dialogs.get(i).getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /**
     * A picture of the screen and, centred over it, its dialogs. Robolectric's legacy canvas keeps no offsets
     * or scaling and draws no text, so each view's plain background and each image are put where and as large
     * as the view shows them.
     */
    public void png(String file) throws Exception {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            paint(new Canvas(bitmap), root, (screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void paint(Canvas canvas, View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getBackground() instanceof ColorDrawable) {
            Paint paint = new Paint();
            paint.setColor(((ColorDrawable) v.getBackground()).getColor());
            canvas.drawRect(x, y, x + v.getWidth(), y + v.getHeight(), paint);
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            RectF shown = new RectF(((ImageView) v).getDrawable().getBounds());
            ((ImageView) v).getImageMatrix().mapRect(shown);
            shown.offset(x + v.getPaddingLeft(), y + v.getPaddingTop());
            canvas.drawBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap(),
                    Math.max(1, Math.round(shown.width())), Math.max(1, Math.round(shown.height())), true), shown.left, shown.top, null);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                paint(canvas, child, x + child.getLeft() - v.getScrollX(), y + child.getTop() - v.getScrollY());
            }
    }

    /** The screen: activity, fragments, dialogs, and each visible view's id name, class, text and state. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = top();
        out.append("== ").append(a.getClass().getName()).append('\n');
        if (a instanceof FragmentActivity)
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) fragment(out, f, "  ");
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            out.append(i < roots.size() - 1 ? "-- dialog\n" : "-- screen\n");
            view(out, roots.get(i), "  ");
        }
        if (widgetView() != null) {
            out.append("-- widget\n");
            view(out, widgetView(), "  ");
        }
        for (Intent intent : systemIntents) out.append("-- sent to the system: ").append(intent).append('\n');
        for (Object[] job : ShadowPrintSpooler.jobs)
            out.append("-- sent to the system: print job \"").append(job[0]).append("\", pages: ").append(job[2]).append('\n');
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(Math.min(toastsBefore, toasts.size()), toasts.size())) {
            out.append("-- toast \"").append((String) ReflectionHelpers.getField(shadowOf(toast), "text")).append("\"\n");
        }
        List<StatusBarNotification> shown = notifications();
        for (int i = 0; i < shown.size(); i++) {
            android.os.Bundle extras = shown.get(i).getNotification().extras;
            out.append("-- notification ").append(i).append(": \"").append(extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                    .append("\" \"").append(extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append("\"\n");
        }
        return out.toString();
    }

    private void fragment(StringBuilder out, Fragment f, String indent) {
        if (!f.isAdded() || f.isHidden()) return;
        out.append(indent).append("fragment ").append(f.getClass().getName()).append('\n');
        for (Fragment child : f.getChildFragmentManager().getFragments()) fragment(out, child, indent + "  ");
    }

    private void view(StringBuilder out, View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v.getId());
        StringBuilder s = new StringBuilder();
        if (id != null) s.append('#').append(id).append(' ');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append('"').append(((TextView) v).getText()).append("\" ");
        else if (v instanceof EditText && ((EditText) v).getHint() != null) s.append("hint \"").append(((EditText) v).getHint()).append("\" ");
        if (!v.isEnabled()) s.append("disabled ");
        if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? "checked " : "unchecked ");
        boolean plainGroup = v instanceof ViewGroup && s.length() == 0 && !(v instanceof AdapterView) && !(v instanceof RecyclerView);
        String nextIndent = indent;
        if (!plainGroup) {
            out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(s.toString().trim()).append('\n');
            nextIndent = indent + "  ";
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) view(out, ((ViewGroup) v).getChildAt(i), nextIndent);
    }

    private static String idName(int id) {
        if (id == View.NO_ID || (id >>> 24) != 0x7f) return null;
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }
}
