package com.telbeFen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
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

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric is the host. It creates the Application from the manifest, starts the
 * activity of the MAIN/LAUNCHER intent with the stand-in server of stubs/server running, prints the screen
 * after each step and reads the next step from standard input (see README.md for the steps).
 */
public class RunApp {
    static final String PHONE = "sw411dp-w411dp-h891dp-normal-port";
    static final String TABLET = "sw800dp-w1280dp-h800dp-xlarge-land";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = PHONE)
    public static class Session {
        /** The back stack: each activity with the intent that started it. */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();

        @Test
        public void run() throws Exception {
            StubServer server = AppHost.startServer();
            AppHost.bindServices();
            try {
                Context context = RuntimeEnvironment.getApplication();
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                start(launch, null);
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                print();
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    if (line.equals("quit")) break;
                    System.out.println("> " + line);
                    try {
                        step(line);
                        settle();
                        follow();
                    } catch (Exception | Error e) {
                        System.out.println("step failed: " + e);
                        e.printStackTrace(System.out);
                    }
                    print();
                }
            } finally {
                server.stop();
            }
        }

        private Activity top() {
            return stack.peek().get();
        }

        @SuppressWarnings("unchecked")
        private void start(Intent intent, Intent request) throws Exception {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.push(controller);
            requests.put(controller.get(), request);
            controller.setup();
            settle();
        }

        /** Follows the activities that the app started, and hands finished activities' results back. */
        private void follow() throws Exception {
            for (int guard = 0; guard < 20; guard++) {
                ShadowActivity shadow = shadowOf(top());
                Intent next = shadow.getNextStartedActivity();
                if (next != null && next.getComponent() != null
                        && next.getComponent().getPackageName().equals(top().getPackageName())) {
                    ActivityController<? extends Activity> caller = stack.peek();
                    start(next, next);
                    if (caller.get().isFinishing()) {
                        // the caller finished itself (a splash screen, a login): it leaves the back stack
                        stack.remove(caller);
                        caller.destroy();
                    }
                } else if (next != null) {
                    System.out.println("intent to the system: " + next);
                } else if (top().isFinishing() && stack.size() > 1) {
                    int code = shadow.getResultCode();
                    Intent data = shadow.getResultIntent();
                    Intent request = requests.remove(top());
                    stack.pop().pause().stop().destroy();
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
        private void settle() throws InterruptedException {
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(60);
            }
        }

        private void step(String line) throws Exception {
            String[] p = line.split("\\s+", 3);
            String what = p.length > 1 ? p[1] : "";
            switch (p[0]) {
                case "click": find(what).performClick(); break;
                case "longclick": find(what).performLongClick(); break;
                case "type": editText(find(what)).setText(p.length > 2 ? p[2] : ""); break;
                case "pick": pick(find(what), p.length > 2 ? p[2] : "0"); break;
                case "menu": menu(what + (p.length > 2 ? " " + p[2] : "")); break;
                case "back": back(); break;
                case "rotate":
                    RuntimeEnvironment.setQualifiers(what.equals("tablet") ? TABLET : PHONE);
                    stack.peek().configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
                    break;
                case "wait": shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(what))); break;
                case "png": png(what); break;
                default: System.out.println("steps: click, longclick, type, pick, menu, back, rotate tablet|phone, wait N, png FILE, quit");
            }
        }

        /** The field itself, or the first field inside a compound input view. */
        private EditText editText(View view) {
            if (view instanceof EditText) return (EditText) view;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof EditText || child instanceof ViewGroup) {
                    try {
                        return editText(child);
                    } catch (IllegalArgumentException notHere) {
                        // look further
                    }
                }
            }
            throw new IllegalArgumentException("no text field in " + view);
        }

        private void back() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
            else top().onBackPressed();
        }

        private void menu(String name) {
            Menu menu = shadowOf(top()).getOptionsMenu();
            for (int i = 0; menu != null && i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (name.equals(idName(item.getItemId())) || name.equals(String.valueOf(item.getTitle()))) {
                    top().onOptionsItemSelected(item);
                    return;
                }
            }
            throw new IllegalArgumentException("no menu item " + name);
        }

        private void pick(View view, String row) {
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                spinner.setSelection(rowIndex(spinner.getCount(), i -> String.valueOf(spinner.getItemAtPosition(i)), row));
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                int i = rowIndex(list.getCount(), k -> String.valueOf(list.getItemAtPosition(k)), row);
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
            } else if (view instanceof RecyclerView) {
                ((RecyclerView) view).getChildAt(Integer.parseInt(row)).performClick();
            }
        }

        private int rowIndex(int count, java.util.function.IntFunction<String> text, String row) {
            if (row.matches("\\d+")) return Integer.parseInt(row);
            for (int i = 0; i < count; i++) if (text.apply(i).contains(row)) return i;
            throw new IllegalArgumentException("no row " + row);
        }

        /** The visible view whose id name or text is the given one, the dialogs' first. */
        private View find(String name) {
            for (View root : roots()) {
                View v = find(root, name);
                if (v != null) return v;
            }
            throw new IllegalArgumentException("no view " + name);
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

        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
            for (int i = dialogs.size() - 1; i >= 0; i--)
                if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow() != null) roots.add(dialogs.get(i).getWindow().getDecorView());
            roots.add(top().getWindow().getDecorView());
            return roots;
        }

        private void png(String file) throws Exception {
            View root = top().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        private void print() {
            Activity a = top();
            System.out.println("== " + a.getClass().getName() + (a.getTitle() != null ? " \"" + a.getTitle() + "\"" : ""));
            if (a instanceof FragmentActivity)
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) printFragment(f, "  ");
            List<View> roots = roots();
            for (int i = 0; i < roots.size(); i++) {
                System.out.println(i < roots.size() - 1 ? "-- dialog" : "-- screen");
                printView(roots.get(i), "  ");
            }
            System.out.flush();
        }

        private void printFragment(Fragment f, String indent) {
            if (!f.isAdded() || f.isHidden()) return;
            System.out.println(indent + "fragment " + f.getClass().getName());
            for (Fragment child : f.getChildFragmentManager().getFragments()) printFragment(child, indent + "  ");
        }

        private void printView(View v, String indent) {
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
                System.out.println(indent + v.getClass().getSimpleName() + " " + s.toString().trim());
                nextIndent = indent + "  ";
            }
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printView(((ViewGroup) v).getChildAt(i), nextIndent);
        }

        private String idName(int id) {
            if (id == View.NO_ID || (id >>> 24) != 0x7f) return null;
            try {
                return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
