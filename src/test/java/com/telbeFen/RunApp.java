package com.telbeFen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.telbeFen.Notification.DeviceSpinnerShadow;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import stub.server.StubServer;

/**
 * The app's start: Robolectric is the host. It creates the Application from the manifest, starts the
 * activity of the MAIN/LAUNCHER intent with the stand-in server of stubs/server running, prints the screen
 * after each step and reads the next step from standard input (see README.md for the steps).
 */
public class RunApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = AppDriver.PHONE, shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class, DeviceSpinnerShadow.class})
    public static class Session {
        @Test
        public void run() throws Exception {
            StubServer server = AppHost.startServer();
            AppHost.bindServices();
            try {
                AppDriver app = AppDriver.launch();
                System.out.print(app.screen());
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    if (line.equals("quit")) break;
                    System.out.println("> " + line);
                    try {
                        app.step(line);
                    } catch (Exception | Error e) {
                        System.out.println("step failed: " + e);
                        e.printStackTrace(System.out);
                    }
                    System.out.print(app.screen());
                    System.out.flush();
                }
            } finally {
                server.stop();
            }
        }
    }
}
