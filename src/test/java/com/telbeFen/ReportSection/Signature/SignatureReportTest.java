/*
 * Drives the signature screen end to end and inspects the PDF its report action produces. Each
 * test starts the approval fixture server, resets the host, signs in and chooses the group and
 * period. It then opens Signature from Home and waits for the employee list. menu_report waits for
 * the Open with prompt, after which previewedPdf takes the file path from the preview fragment's
 * arguments, and the server is stopped in finally.
 */
package com.telbeFen.ReportSection.Signature;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Approval.ApprovalFixtures;
import com.telbeFen.Generic.ReportPreviewFragment;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 36: the signature screen's PDF report of the period opens in the report preview, with the signatures given. */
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

            byte[] pdf = Files.readAllBytes(Paths.get(previewedPdf(app)));
            // Decoding the first five bytes as ISO-8859-1 maps each byte to one character, and a
            // PDF file begins with the "%PDF-" header.
            assertTrue(new String(pdf, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pdfReportShowsTheSignatureOfASignedEmployee() throws Exception {
        StubServer server = ApprovalFixtures.start(false);
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Signature").waitFor("Worker Wes", 30);
            // Picking the employee and waiting for the total brings up the totals screen before
            // its check boxes are ticked.
            app.pick("employee_signature_list_view", "Worker Wes").waitFor("56.0", 30);
            app.click("correct_totals_check_box").click("next_button").click("correct_above_totals_check_box");
            // The signature is drawn on paint_layout, saved and finished; the pauses and back then
            // run before the report is requested.
            app.click("agreement_signature_view").draw("paint_layout").click("save_signature").click("finished_button")
                    .waitSeconds(3).back().waitSeconds(3);
            app.click("menu_report").waitFor("Open with", 30);

            try (PDDocument pdf = PDDocument.load(new File(previewedPdf(app)))) {
                PDResources page = pdf.getPage(0).getResources();
                int images = 0;
                // Counts the image XObjects in page one's resources; other XObject kinds, such as
                // forms, are not counted.
                for (COSName name : page.getXObjectNames()) if (page.isImageXObject(name)) images++;
                assertEquals("the signature and its two check boxes", 3, images);
            }
        } finally {
            server.stop();
        }
    }

    private static String previewedPdf(AppDriver app) {
        // Walks every fragment of the top activity and keeps the last preview found, matching by
        // type rather than by tag; assertNotNull fails the test when there is none.
        ReportPreviewFragment preview = null;
        for (Fragment f : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments())
            if (f instanceof ReportPreviewFragment) preview = (ReportPreviewFragment) f;
        assertNotNull(preview);
        return preview.getArguments().getString("SignatureReportFilePath");
    }
}
