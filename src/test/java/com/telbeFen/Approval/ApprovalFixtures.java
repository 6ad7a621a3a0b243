package com.telbeFen.Approval;

import android.net.Uri;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbeFen.AppDriver;
import com.telbeFen.R;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;

import stub.server.StubServer;

/**
 * What the approval and signature tests need. The stand-in server as they need it: the demo company of the seed, with 8 regular
 * hours a day entered for its field crew (Morgan Manager, Wes Worker, Casey Carpenter) over the weeks around today,
 * all ready to approve; and, when asked, the setting that makes approvers sign their own time.
 */
public final class ApprovalFixtures {
    static final String GROUP = "90000000-0000-4000-8000-000000000001";
    static final String[] CREW = {"e0000000-0000-4000-8000-000000000001", "e0000000-0000-4000-8000-000000000002",
            "e0000000-0000-4000-8000-000000000003"};

    private ApprovalFixtures() {
    }

    public static StubServer start(boolean signToApprove) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject data = seed.getAsJsonArray("Companies").get(0).getAsJsonObject().getAsJsonObject("Data");
        JsonArray times = data.has("Time") ? data.getAsJsonArray("Time") : new JsonArray();
        for (int day = -13; day <= 13; day++) {
            for (String employee : CREW) {
                JsonObject unit = new JsonObject();
                unit.addProperty("EmployeeId", employee);
                unit.addProperty("PayrollGroupId", GROUP);
                unit.addProperty("PayTypeId", "f0000000-0000-4000-8000-000000000001");
                unit.addProperty("JobId", "b0000000-0000-4000-8000-000000000001");
                unit.addProperty("Day", LocalDate.now().plusDays(day).toString());
                unit.addProperty("Value", 8.0);
                unit.addProperty("Status", 2);
                times.add(unit);
            }
        }
        data.add("Time", times);
        if (signToApprove) {
            JsonObject setting = new JsonObject();
            setting.addProperty("Id", "210af3f9-5785-46fb-8fc1-a77100cba46e");
            setting.addProperty("Title", "Signature for approval");
            setting.addProperty("Value", "1");
            data.getAsJsonArray("Setting").add(setting);
        }
        Path file = Files.createTempFile("approval-seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        StubServer server = new StubServer(Uri.parse(url).getPort(), file);
        server.start();
        return server;
    }

    /** The texts of the row of the list that shows the given text, or "" when no row does. */
    public static String row(AppDriver app, String list, String text) {
        AdapterView<?> view = (AdapterView<?>) app.find(list);
        for (int i = 0; i < view.getChildCount(); i++) {
            String row = AppDriver.texts(view.getChildAt(i));
            if (row.contains(text)) return row;
        }
        return "";
    }
}
