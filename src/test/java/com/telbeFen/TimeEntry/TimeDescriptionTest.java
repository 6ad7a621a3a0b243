package com.telbeFen.TimeEntry;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Time;
import com.telbeFen.R;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A time entry's description and custom fields, edited from the phone's weekly time card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class TimeDescriptionTest {
    /** Job 21: the description and custom fields of a saved entry are uploaded and come back with the next download. */
    @Test
    public void descriptionAndCustomFieldsAreUploadedAndDownloadedAgain() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view).requestFocus();
            app.settle();
            app.click("button_8").click("button_done").waitFor("8.00", 30);
            // the saved entry (now known to the server) gets its description and custom fields
            TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view).requestFocus();
            app.settle();
            app.click("button_detail");
            app.type("description_edit_text", "Poured footings").type("custom_field_1_edit_text", "Gate 4").click("done_button").waitSeconds(2);

            DaoHelper.getInstance().getDaoSession().getTimeDao().deleteAll();
            app.click("home_button").pick("home_screen_menu_grid", "Time entry").pick("time_entry_employee_list_view", "CARPENTER");
            app.click("menu_refresh").waitFor("(#J100) Main Street Office", 30);
            List<Time> times = DaoHelper.getInstance().getDaoSession().getTimeDao().loadAll();
            assertEquals(1, times.size());
            assertEquals("Poured footings", times.get(0).getDesc());
            assertEquals("Gate 4", times.get(0).getCustomField1());
        } finally {
            server.stop();
        }
    }

    /**
     * Job 21 when the group makes custom field 1 required: a cell of the card opens the entry form, which refuses the
     * entry while the field is empty and, filled, uploads it; the value comes back with the next download.
     */
    @Test
    public void requiredCustomFieldIsAskedForOnTheEntryForm() throws Exception {
        StubServer server = startServerWithRequiredCustomField();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view).requestFocus();
            app.settle();
            app.click("unit_layout").click("button_8").click("button_accept");
            app.click("save_button");
            assertTrue(app.screen(), app.shows("Please fill in the required field DETAIL 1"));
            app.click("ok_button");
            app.type("custom_field_1_edit_text", "Gate 4").click("save_button");
            app.waitFor("Time record was added successfully", 30).click("ok_button");
            app.waitFor("8.00", 30);

            DaoHelper.getInstance().getDaoSession().getTimeDao().deleteAll();
            app.click("home_button").pick("home_screen_menu_grid", "Time entry").pick("time_entry_employee_list_view", "CARPENTER");
            app.click("menu_refresh").waitFor("(#J100) Main Street Office", 30);
            List<Time> times = DaoHelper.getInstance().getDaoSession().getTimeDao().loadAll();
            assertEquals(1, times.size());
            assertEquals("Gate 4", times.get(0).getCustomField1());
        } finally {
            server.stop();
        }
    }

    /** Job 24: for an employee without entries, pre-fill copies his previous period's time on the stand-in; the download shows it. */
    @Test
    public void preFillCopiesThePreviousPeriodsTime() throws Exception {
        // a day of the previous period (the periods run Sunday to Saturday) and the same day of this one
        LocalDate today = LocalDate.now();
        LocalDate earlier = today.minusDays(today.getDayOfWeek().getValue() % 7 + 6);
        StubServer server = startServerWith(data -> {
            JsonObject time = new JsonObject();
            time.addProperty("EmployeeId", "e0000000-0000-4000-8000-000000000003");
            time.addProperty("PayrollGroupId", "90000000-0000-4000-8000-000000000001");
            time.addProperty("PayTypeId", "f0000000-0000-4000-8000-000000000001");
            time.addProperty("JobId", "b0000000-0000-4000-8000-000000000001");
            time.addProperty("Day", earlier.toString());
            time.addProperty("Value", 8);
            JsonArray times = new JsonArray();
            times.add(time);
            data.add("Time", times);
        });
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Time entry").pick("time_entry_employee_list_view", "CARPENTER");
            assertTrue(app.shows("Pre fill time"));
            app.click("copy_time_button").click("ok_button").waitFor("(#J100) Main Street Office", 30);
            List<Time> times = TimeCardSeed.times(null);
            assertEquals(1, times.size());
            assertEquals(earlier.plusDays(7).toString(), TimeCardSeed.day(times.get(0)));
        } finally {
            server.stop();
        }
    }

    /** The stand-in with the seed's field crew making custom field 1 required and J100's coding row on Casey Carpenter's card. */
    private static StubServer startServerWithRequiredCustomField() throws Exception {
        return startServerWith(data -> {
            data.getAsJsonArray("Group").get(0).getAsJsonObject().getAsJsonObject("Options").addProperty("CustomField1UnitMode", 2);
            JsonObject card = new JsonObject();
            card.addProperty("Id", "97100000-0000-4000-8000-000000000001");
            card.addProperty("EmployeeId", "e0000000-0000-4000-8000-000000000003");
            card.addProperty("PayrollGroupId", "90000000-0000-4000-8000-000000000001");
            card.addProperty("JobId", "b0000000-0000-4000-8000-000000000001");
            card.addProperty("Name", "J100");
            JsonArray cards = new JsonArray();
            cards.add(card);
            data.add("TimeCard", cards);
        });
    }

    /** The stand-in with the seed's company data changed as given. */
    private static StubServer startServerWith(Consumer<JsonObject> change) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")))).getAsJsonObject();
        change.accept(seed.getAsJsonArray("Companies").get(0).getAsJsonObject().getAsJsonObject("Data"));
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes());
        StubServer server = new StubServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort(), file);
        server.start();
        return server;
    }

    /** A negative entry (8 and the sign key) on the entry form is still refused while the required custom field is empty. */
    @Test
    public void negativeEntryStillNeedsTheRequiredCustomField() throws Exception {
        StubServer server = startServerWithRequiredCustomField();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view).requestFocus();
            app.settle();
            app.click("unit_layout").click("button_8").click("button_plus_minus").click("button_accept");
            app.click("save_button");
            assertTrue(app.screen(), app.shows("Please fill in the required field DETAIL 1"));
        } finally {
            server.stop();
        }
    }

    /**
     * Job 21 with custom field 3 disabled for the group (as the seed has it): saving custom field 1 from the detail
     * screen keeps the entry's stored value of custom field 3, which the screen does not show.
     */
    @Test
    public void hiddenCustomFieldKeepsItsStoredValue() throws Exception {
        LocalDate sunday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() % 7);
        StubServer server = startServerWith(data -> {
            JsonObject time = new JsonObject();
            time.addProperty("EmployeeId", "e0000000-0000-4000-8000-000000000003");
            time.addProperty("PayrollGroupId", "90000000-0000-4000-8000-000000000001");
            time.addProperty("PayTypeId", "f0000000-0000-4000-8000-000000000001");
            time.addProperty("JobId", "b0000000-0000-4000-8000-000000000001");
            time.addProperty("Day", sunday.toString());
            time.addProperty("Value", 8);
            JsonObject attribute = new JsonObject();
            attribute.addProperty("Field", "ExtField3");
            attribute.addProperty("Value", "Lot 7");
            JsonArray attributes = new JsonArray();
            attributes.add(attribute);
            time.add("Attributes", attributes);
            JsonArray times = new JsonArray();
            times.add(time);
            data.add("Time", times);
        });
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitFor("8.00", 30);
            TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view).requestFocus();
            app.settle();
            app.click("button_detail");
            app.type("custom_field_1_edit_text", "Gate 4").click("done_button").waitSeconds(2);

            Time time = TimeCardSeed.times(null).get(0);
            assertEquals("Gate 4", time.getCustomField1());
            assertEquals("Lot 7", time.getCustomField3());
        } finally {
            server.stop();
        }
    }
}
