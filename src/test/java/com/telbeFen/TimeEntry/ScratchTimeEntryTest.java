package com.telbeFen.TimeEntry;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class ScratchTimeEntryTest {
    @Test
    public void probe() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.signIn("manager");
            AppHost.chooseGroupAndPeriod(app, "Field Crew");
            System.out.println(app.screen());
            app.pick("home_screen_menu_grid", "Time entry");
            System.out.println(app.screen());
            app.pick("time_entry_employee_list_view", "0");
            System.out.println(app.screen());
            app.click("menu_add");
            System.out.println(app.screen());
            String[] steps = {"pick Mon, Dec 14", "click next_button", "pick Regular", "click button_8", "click button_accept", "pick Main Street Office", "pick Concrete", "pick Labor", "click next_button", "click next_button", "click next_button", "click next_button", "click next_button", "click next_button"};
            for (String st : steps) {
                try {
                    if (app.top().findViewById(com.telbeFen.R.id.entity_list) == null) break;
                    System.out.println("STEP " + st + " title=" + ((android.widget.TextView) app.find("title")).getText() + " unit=" + app.top().findViewById(com.telbeFen.R.id.unit_layout).getVisibility());
                    if (st.startsWith("pick ")) app.pick("entity_list", st.substring(5)); else app.click(st.substring(6));
                } catch (Throwable t) { System.out.println("STEPFAIL " + t); System.out.println(app.screen()); }
            }
            System.out.println(app.screen());
            app.click("add_button");
            System.out.println(app.screen());
            app.click("ok_button");
            System.out.println("AFTER OK\n" + app.screen());
            if (app.top().findViewById(com.telbeFen.R.id.add_button) != null) app.back();
            System.out.println("LIST\n" + app.screen());
            com.telbeFen.Database.DaoHelper.getInstance().getDaoSession().getTimeDao().deleteAll();
            app.click("menu_refresh").waitSeconds(3);
            System.out.println("REFRESHED\n" + app.screen());
            app.click("menu_add");
            app.back();
            System.out.println("BACK FROM WIZARD\n" + app.screen());
            app.click("add_button");
            System.out.println("EMPTY ADD\n" + app.screen());
        } finally {
            server.stop();
        }
    }

    static void run(AppDriver app, String... steps) {
        for (String st : steps) {
            try {
                System.out.println("STEP " + st);
                if (st.startsWith("pick ")) { String[] t = st.substring(5).split(" ", 2); app.pick(t[0], t[1]); }
                else if (st.startsWith("type ")) { String[] t = st.substring(5).split(" ", 2); app.type(t[0], t[1]); }
                else if (st.equals("back")) app.back();
                else if (st.equals("screen")) System.out.println(app.screen());
                else if (st.startsWith("wait")) app.waitSeconds(3);
                else app.click(st.substring(6));
            } catch (Throwable t) { System.out.println("STEPFAIL " + t); t.printStackTrace(System.out); System.out.println(app.screen()); }
        }
    }

    @Test
    public void probe2() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.signIn("manager");
            AppHost.chooseGroupAndPeriod(app, "Field Crew");
            app.pick("home_screen_menu_grid", "Time entry");
            run(app, "click edit_button", "screen", "back", "click employee_image", "screen", "back", "screen",
                    "pick time_entry_employee_list_view 0", "click comments_button", "screen",
                    "click first_weekday_comment_button", "screen", "type comment_edit_text Rain delay", "click comment_save", "screen", "wait",
                    "click first_day_layout", "screen");
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void probe3() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.signIn("manager");
            AppHost.chooseGroupAndPeriod(app, "Field Crew");
            app.pick("home_screen_menu_grid", "Time entry");
            run(app, "screen", "pick time_entry_employee_list_view 1", "screen", "click menu_copy_time", "screen", "click ok_button", "wait", "screen",
                    "click menu_add_employee", "screen", "back", "click menu_add", "screen");
        } finally {
            server.stop();
        }
    }

    @Test
    public void probe4() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.signIn("manager");
            AppHost.chooseGroupAndPeriod(app, "Field Crew");
            app.pick("home_screen_menu_grid", "Time entry");
            org.robolectric.shadows.ShadowLog.stream = System.out;
            run(app, "click edit_button", "pick add_employee_list Newhire", "screen", "click menu_done", "wait", "screen");
            org.robolectric.shadows.ShadowLog.stream = null;
            run(app, "pick time_entry_employee_list_view CARPENTER", "click comments_button", "click first_day_layout", "screen");
            org.robolectric.shadows.ShadowLog.stream = System.out;
            run(app, "click comment_save", "wait", "screen");
        } finally {
            server.stop();
        }
    }
}
