package com.telbeFen.ReportSection.Signature;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Approval.ApprovalFixtures;
import com.telbeFen.Generic.ReportPreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 36: the signature screen's PDF report of the period opens in the report preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class SignatureReportTest {
    @Test
    public void pdfReportOfThePeriodOpensInThePreview() throws Exception {
        StubServer server = ApprovalFixtures.start(false);
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Signature").waitFor("Worker Wes", 30);
            app.click("menu_report").waitFor("Open with", 30);

            ReportPreviewFragment preview = null;
            for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments())
                if (f instanceof ReportPreviewFragment) preview = (ReportPreviewFragment) f;
            assertNotNull(preview);
            byte[] pdf = Files.readAllBytes(Paths.get(preview.getArguments().getString("SignatureReportFilePath")));
            assertTrue(new String(pdf, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-"));
        } finally {
            server.stop();
        }
    }
}
