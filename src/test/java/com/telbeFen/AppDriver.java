package com.telbeFen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    /** Intents the app sent to other apps (share, print, view, mail …). */
    public final List<Intent> systemIntents = new ArrayList<>();

    /** Starts the activity of the manifest's MAIN/LAUNCHER intent, as a launcher does. */
    public static AppDriver launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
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
            } else if (top().isFinishing() && stack.size() > 1) {
                int code = shadow.getResultCode();
                Intent data = shadow.getResultIntent();
                Intent request = requests.remove(top());
                stack.pop().pause().stop().destroy();
                // as on a device: the caller restarts, gets the result, then resumes
                stack.peek().restart();
                try {
                    if (request != null) shadowOf(top()).receiveResult(request, code, data);
                } catch (RuntimeException notForResult) {
                    // started with startActivity: no result to hand back
                }
                stack.peek().resume();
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
        String[] p = line.trim().split("\\s+", 2);
        String rest = p.length > 1 ? p[1] : "";
        String[] two = rest.split("\\s+", 2);
        switch (p[0]) {
            case "click": click(rest); break;
            case "longclick": find(rest).performLongClick(); break;
            case "type": type(two[0], two.length > 1 ? two[1] : ""); break;
            case "pick": pick(two[0], two.length > 1 ? two[1] : "0"); break;
            case "menu": menu(rest); break;
            case "back": back(); break;
            case "rotate": rotate(rest.equals("tablet")); break;
            case "wait": waitSeconds(Long.parseLong(rest)); return;
            case "png": png(rest); return;
            default: throw new IllegalArgumentException("steps: click, longclick, type, pick, menu, back, rotate tablet|phone, wait N, png FILE, quit");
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

    /**
     * A finger's tap: a touch down and up on the view, which then clicks as on a device (a disabled view takes
     * none, and a field that takes the focus gets it). As on a device, a touch puts the window in touch mode first.
     */
    public static void tap(View view) {
        if (view.getViewRootImpl() != null) ReflectionHelpers.callInstanceMethod(view.getViewRootImpl(), "ensureTouchMode", ClassParameter.from(boolean.class, true));
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public AppDriver type(String name, String text) throws Exception {
        editText(find(name)).setText(text);
        settle();
        return this;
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
        settle();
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

    /** The visible view whose id name or text is the given one, the dialogs' first. */
    public View find(String name) {
        for (View root : roots()) {
            View v = find(root, name);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + name + " on\n" + screen());
    }

    public boolean shows(String text) {
        for (View root : roots()) if (texts(root).contains(text)) return true;
        return false;
    }

    private View find(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (name.equals(idName(v.getId())) || (v instanceof TextView && name.equals(String.valueOf(((TextView) v).getText()))))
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

    public void png(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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
        for (Intent intent : systemIntents) out.append("-- sent to the system: ").append(intent).append('\n');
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
