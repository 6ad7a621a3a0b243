package com.telbeFen.WeeklyTimeCardEx;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.global.utility.DateConversion;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Time;
import com.telbeFen.R;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/** Test fixtures of the time card tests: the stand-in with a coding row (job J100) on Casey Carpenter's card. */
public final class TimeCardSeed {
    private TimeCardSeed() {
    }

    public static StubServer startServerWithCard() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")))).getAsJsonObject();
        addCard(seed.getAsJsonArray("Companies").get(0).getAsJsonObject().getAsJsonObject("Data"));
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes());
        StubServer server = new StubServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort(), file);
        server.start();
        return server;
    }

    /** Adds the card to the seed's company data and returns it. */
    public static JsonObject addCard(JsonObject data) {
        JsonObject card = new JsonObject();
        card.addProperty("Id", "97100000-0000-4000-8000-000000000001");
        card.addProperty("EmployeeId", "e0000000-0000-4000-8000-000000000003");
        card.addProperty("PayrollGroupId", "90000000-0000-4000-8000-000000000001");
        card.addProperty("JobId", "b0000000-0000-4000-8000-000000000001");
        card.addProperty("Name", "J100");
        JsonArray cards = new JsonArray();
        cards.add(card);
        data.add("TimeCard", cards);
        return card;
    }

    /** The downloaded time entries of the day (yyyy-MM-dd) with units, or all of them. */
    public static List<Time> times(String day) {
        List<Time> times = new ArrayList<>();
        for (Time time : DaoHelper.getInstance().getDaoSession().getTimeDao().loadAll()) {
            if (time.getUnits() != null && time.getUnits() > 0 && (day == null || day.equals(day(time)))) times.add(time);
        }
        return times;
    }

    public static String day(Time time) {
        return DateConversion.fromLongToString(time.getEntryDate(), "yyyy-MM-dd");
    }

    /** The first view of the id inside the given view. */
    public static View first(View v, int id) {
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }
}
