package com.telbeFen.TimeEntry;

import android.widget.ImageView;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Help.SupportTicketTest;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.Widgets.RoundedImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home › Time entry on a phone: the employee list, the time list and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class TimeEntryTest {
    private StubServer server;
    private AppDriver app;

    @Before
    public void openTimeEntry() throws Exception {
        server = AppHost.startServer();
        AppHost.reset();
        app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        app.pick("home_screen_menu_grid", "Time entry");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** The Sunday that begins the current period (the periods run Sunday to Saturday). */
    static final LocalDate SUNDAY = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() % 7);

    /** The period's day as the screens show it, e.g. "Mon, Dec 14". */
    static String shown(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("EEE, MMM dd", Locale.US));
    }

    /** Walks the wizard in the order the group's field settings give: date, pay type, units, job, cost code … */
    static void enterEightHoursOnMonday(AppDriver app) throws Exception {
        app.pick("entity_list", shown(SUNDAY.plusDays(1))).click("next_button").pick("entity_list", "Regular");
        app.click("button_8").click("button_accept").pick("entity_list", "Main Street Office").pick("entity_list", "Concrete");
        while (app.top().findViewById(com.telbeFen.R.id.entity_list) != null || app.shows("Select ")) app.click("next_button");
    }

    /** Jobs 18, 24: an entry missing its date is refused; a full one is saved, uploaded, downloaded again and copied. */
    @Test
    public void entryIsRefusedWithoutItsDateThenSavedUploadedAndDownloadedAgain() throws Exception {
        app.pick("time_entry_employee_list_view", "CARPENTER").click("menu_add");
        assertTrue(app.shows("Select date"));
        app.back().click("add_button").waitFor("Please select date", 30).click("ok_button");

        app.click("wizard_button");
        enterEightHoursOnMonday(app);
        assertEquals("8.0", AppDriver.texts(app.find("unit_value_text_view")).trim());
        app.click("add_button").waitFor("Time record was added successfully", 30).click("ok_button").back();
        app.waitFor("(#J100) Main Street Office", 30);
        assertNull(app.top().findViewById(com.telbeFen.R.id.weekly_total_layout)); // the week strip is the tablet's

        DaoHelper.getInstance().getDaoSession().getTimeDao().deleteAll();
        app.click("menu_refresh").waitFor("(#J100) Main Street Office", 30);
        assertTrue(app.shows("Ready"));

        // Job 24: with an entry, the copy button copies Monday to WORKER WES on the stand-in; his download shows it
        app.click("copy_time_button").click("copy_time_monday_layout").pick("copy_time_list_view", "Worker");
        app.click("copy_time_done_button").waitFor("Copy time successfully", 30).click("ok_button");
        app.back().pick("time_entry_employee_list_view", "WORKER").waitFor("(#J100) Main Street Office", 30);
    }

    /** Job 18: the second entry of a session, for another employee, starts from a wizard with nothing checked. */
    @Test
    public void secondEntryOfTheSessionIsAddedForAnotherEmployee() throws Exception {
        for (String employee : new String[] {"CARPENTER", "WORKER"}) {
            app.pick("time_entry_employee_list_view", employee).click("menu_add");
            enterEightHoursOnMonday(app);
            app.click("add_button").waitFor("Time record was added successfully", 30).click("ok_button").back();
            app.waitFor("(#J100) Main Street Office", 30).back();
        }
    }

    /** The entity picker filters by typed text and returns the picked entity. */
    @Test
    public void entityPickerFiltersByTypedTextAndReturnsThePickedEntity() throws Exception {
        app.pick("time_entry_employee_list_view", "CARPENTER").click("menu_add").back();
        app.click("job_layout").type("search_view", "River").waitSeconds(1);
        assertTrue(app.shows("River Bridge Repair"));
        assertFalse(app.shows("Main Street Office"));
        app.pick("entity_list", "River Bridge Repair");
        assertEquals("River Bridge Repair", AppDriver.texts(app.find("job_name_text_view")).trim());
    }

    /** Job 19: an employee picked in Add employee joins the group (UpdateEmployeeGroup) and the list. */
    @Test
    public void employeeAddedToTheGroupJoinsTheList() throws Exception {
        assertFalse(app.shows("NEWHIRE NICO"));
        app.click("edit_button").pick("add_employee_list", "Newhire").click("menu_done");
        app.waitFor("NEWHIRE NICO", 30);
    }

    /** Job 27: a day's comment is saved and shown with that day's attendance and shift start, which are saved in turn. */
    @Test
    public void dayCommentAndAttendanceAreSaved() throws Exception {
        app.pick("time_entry_employee_list_view", "CARPENTER").click("comments_button");
        app.click("first_weekday_comment_button").type("comment_edit_text", "Rain delay").click("comment_save");
        app.click("first_day_layout");
        assertTrue(app.shows("Rain delay"));
        String shiftStart = AppDriver.texts(app.click("shift_start_time").click("date_time_set").find("shift_start_time")).trim();
        assertTrue(shiftStart.endsWith("AM"));
        app.click("comment_save").waitSeconds(2);
        // one attendance, on the server: a download that overtakes the upload's answer may store it a second time
        Set<String> serverKeys = new HashSet<>();
        for (int i = 0; i < 15 && (serverKeys.isEmpty() || serverKeys.contains(null)); i++) {
            app.waitSeconds(1);
            serverKeys.clear();
            for (Attendance attendance : DaoHelper.getInstance().getDaoSession().getAttendanceDao().loadAll())
                serverKeys.add(attendance.getServerKey());
        }
        assertEquals(serverKeys.toString(), 1, serverKeys.size());
        assertTrue(app.shows(shown(SUNDAY) + ", " + SUNDAY.getYear()));
        assertEquals(shiftStart, AppDriver.texts(app.find("first_day_shift_start")).trim());
    }

    /** With the shift times cleared, a day's break still takes its start and its end. */
    @Test
    public void dayBreakIsTakenWithoutAShiftEnd() throws Exception {
        app.pick("time_entry_employee_list_view", "CARPENTER").click("comments_button").click("first_day_layout");
        app.click("shift_start_time").click("clear_button").click("shift_end_time").click("clear_button");
        app.click("break1_start_time").click("clear_button").click("break1_start_time").click("date_time_set");
        app.click("break_1_end_time").click("clear_button").click("break_1_end_time").click("date_time_set");
        assertFalse(app.screen(), app.shows("A break cannot be later than the shift end."));
        assertTrue(app.screen(), AppDriver.texts(app.find("break1_start_time")).contains("07:00"));
        assertTrue(app.screen(), AppDriver.texts(app.find("break_1_end_time")).contains("07:00"));
    }

    /** Job 20: a photo picked from the gallery is uploaded under a new token and comes back with the next photo download. */
    @Test
    public void employeePhotoFromTheGalleryIsUploadedAndDownloadedAgain() throws Exception {
        File photo = SupportTicketTest.photo();
        app.click("employee_image").waitFor("(#E003)", 30);
        app.click("employee_image").click("pick_image_from_gallery_button").permission("READ_EXTERNAL_STORAGE", true);
        app.answer(photo.getPath()).waitSeconds(2);
        EmployeeDao employees = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
        Employee casey = employees.queryBuilder().where(EmployeeDao.Properties.Code.eq("E003")).unique();
        String token = casey.getPhotoResourceToken();
        assertFalse(token.isEmpty());

        // without the local photo and token, the next details download brings both back from the server
        DaoHelper.getInstance().getDaoSession().getEmployeePhotoDao().deleteAll();
        casey.setPhotoResourceToken(null);
        casey.save();
        app.click("dismiss_button").click("employee_image").waitSeconds(2);
        casey.refresh();
        assertEquals(token, casey.getPhotoResourceToken());
        assertTrue(DaoHelper.getInstance().getEmployeePhoto(token).getFile().length > 0);
        assertTrue(((ImageView) app.find("employee_image")).getDrawable() instanceof RoundedImageView);
    }

    /** Job 19: Select all in Add employee adds the one outside the group and keeps the group's members in it. */
    @Test
    public void selectAllInAddEmployeeKeepsTheGroupsMembers() throws Exception {
        app.click("edit_button").click("select_all_button").click("menu_done");
        app.waitFor("NEWHIRE NICO", 30);
        assertTrue(app.screen(), app.shows("CARPENTER CASEY") && app.shows("WORKER WES"));
    }

    /** With the job optional and cost codes per job, Next on the job step without a job passes over the cost code and category steps. */
    @Test
    public void wizardWithoutAJobPassesOverCostCodeAndCategory() throws Exception {
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        group.setProjectUnitMode(1);
        group.setShouldUseStandardCostCodes(false);
        group.setCategoryUnitMode(2);
        group.update();
        app.pick("time_entry_employee_list_view", "CARPENTER").click("menu_add");
        app.pick("entity_list", shown(SUNDAY.plusDays(1))).click("next_button").pick("entity_list", "Regular");
        app.click("button_8").click("button_accept").click("next_button");
        assertFalse(app.screen(), app.shows("Select category"));
        assertTrue(app.screen(), app.shows("Select certified class"));
    }

    /** The wizard's keypad goes on from a total: 8 + 2 =, then + 3 = gives 13 units. */
    @Test
    public void wizardKeypadGoesOnFromATotal() throws Exception {
        app.pick("time_entry_employee_list_view", "CARPENTER").click("menu_add");
        app.pick("entity_list", shown(SUNDAY.plusDays(1))).click("next_button").pick("entity_list", "Regular");
        app.click("button_8").click("button_addition").click("button_2").click("button_equal");
        app.click("button_addition").click("button_3").click("button_equal").click("button_accept");
        app.pick("entity_list", "Main Street Office").pick("entity_list", "Concrete");
        while (app.top().findViewById(com.telbeFen.R.id.entity_list) != null || app.shows("Select ")) app.click("next_button");
        assertEquals("13.0", AppDriver.texts(app.find("unit_value_text_view")).trim());
    }

    /** The unit calculator: an operator after equals starts from the shown total, and the sign key negates only the shown number. */
    @Test
    public void unitCalculatorContinuesFromTheTotalAndNegatesTheShownNumber() throws Exception {
        app.pick("time_entry_employee_list_view", "CARPENTER").click("menu_add").back().click("unit_layout");
        app.click("button_5").click("button_multiplication").click("button_2").click("button_equal");
        app.click("button_addition").click("button_1").click("button_equal");
        assertEquals("11.0", AppDriver.texts(app.find("input_number")).trim());
        app.click("button_c").click("button_5").click("button_addition").click("button_3").click("button_plus_minus").click("button_equal");
        assertEquals("2.0", AppDriver.texts(app.find("input_number")).trim());
    }
}
