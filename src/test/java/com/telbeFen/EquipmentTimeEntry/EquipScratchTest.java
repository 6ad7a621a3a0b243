package com.telbeFen.EquipmentTimeEntry;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class EquipScratchTest {
    @Test
    public void probe() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            if (Boolean.getBoolean("tablet")) org.robolectric.RuntimeEnvironment.setQualifiers(AppDriver.TABLET);
            AppHost.reset();
            AppDriver app = AppHost.signIn("manager");
            AppHost.chooseGroupAndPeriod(app, "Field Crew");
            app.waitSeconds(3);
            System.out.println("SCREEN1\n" + app.screen());
            String[] steps = System.getProperty("steps", "").split(";");
            for (String s : steps) {
                if (s.trim().isEmpty()) continue;
                try {
                    app.step(s);
                } catch (Throwable t) {
                    System.out.println("STEP FAILED " + s + ": " + t);
                    t.printStackTrace(System.out);
                    continue;
                }
                System.out.println("AFTER " + s + "\n" + app.screen());
            }
        } finally {
            server.stop();
        }
    }
}
