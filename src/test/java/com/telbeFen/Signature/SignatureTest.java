/*
 * Tests the Signature screens, in which a manager has Worker Wes sign his time card for the chosen
 * period. Each test starts its own server through ApprovalFixtures.start(false) and stops it in a
 * finally block. It then resets the app, signs in, chooses the Field Crew group and period on Home
 * and opens Signature from the Home grid. The checks cover the screens, the Signature and
 * TimeSummary rows in the local database, and the row check boxes. One test plants a signature the
 * server does not hold and expects the next list download to delete it along with its time
 * summary.
 */
package com.telbeFen.Signature;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Approval.ApprovalFixtures;
import com.telbeFen.Database.DaoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.server.StubServer;

import static com.telbeFen.Approval.ApprovalFixtures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 35: an employee's time card for the period is signed; the signature is kept by the server and comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class SignatureTest {
    @Test
    public void signsTheWeekOnlyWithADrawnSignatureAndGetsItBack() throws Exception {
        // Started inside the test rather than in a setUp, so the finally block below stops it
        // whether the test passes or fails.
        StubServer server = ApprovalFixtures.start(false);
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            // Waits up to 30 seconds for the employee list to show Worker Wes.
            app.pick("home_screen_menu_grid", "Signature").waitFor("Worker Wes", 30);
            assertTrue(row(app, "employee_signature_list_view", "Worker Wes").isEmpty() == false);
            // the group is chosen on Home: the phone screen names none
            assertFalse(app.screen(), app.screen().contains("#group_name_text_view"));

            // The totals, 56.0 among them, appear once the time card is loaded.
            app.pick("employee_signature_list_view", "Worker Wes").waitFor("56.0", 30);
            assertTrue(app.top() instanceof ApprovalAgreementActivity);
            assertTrue(app.shows("REG-Regular hours"));
            // On a phone the two agreement check boxes are on separate pages, with next_button
            // between them.
            app.click("correct_totals_check_box").click("next_button").click("correct_above_totals_check_box");

            // no drawn signature: refused
            app.click("finished_button");
            // Finishing without a drawn signature is refused with this message.
            assertTrue(app.shows("You must provide a signature"));
            app.click("ok_button");

            // Draws, saves and finishes, then goes back to the list; the waits let the upload and
            // the list's download complete.
            app.click("agreement_signature_view").draw("paint_layout").click("save_signature").click("finished_button")
                    .waitSeconds(3).back().waitSeconds(3);

            // the list downloads the signature and its image again: the row is signed
            assertTrue(app.top() instanceof SignatureActivity);
            List<com.telbeFen.Database.Signature> signatures = DaoHelper.getInstance().getDaoSession().getSignatureDao().loadAll();
            // Exactly one signature is stored: the one that was just signed.
            assertEquals(1, signatures.size());
            assertTrue(signatures.get(0).getIsDownloaded());
            // The local file is named from the server key with dashes changed to underscores; for
            // example, key "ab-cd" gives a path ending in "ab_cd.png".
            assertTrue(signatures.get(0).getLocalFilePath().endsWith(signatures.get(0).getServerKey().replace('-', '_') + ".png"));
            assertTrue(row(app, "employee_signature_list_view", "Worker Wes").isEmpty() == false);
            android.widget.ListView list = (android.widget.ListView) app.find("employee_signature_list_view");
            // Worker Wes's row is the third child view of the list.
            android.view.View wes = list.getChildAt(2);
            // Both the time and the text check box must be ticked on that row.
            assertTrue(((android.widget.Checkable) wes.findViewById(com.telbeFen.R.id.time_check_box)).isChecked());
            assertTrue(((android.widget.Checkable) wes.findViewById(com.telbeFen.R.id.text_check_box)).isChecked());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSignatureTheServerNoLongerHasGoesWithItsTimeSummaries() throws Exception {
        StubServer server = ApprovalFixtures.start(false);
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Signature").waitFor("Worker Wes", 30);
            app.pick("employee_signature_list_view", "Worker Wes").waitFor("56.0", 30);
            app.click("correct_totals_check_box").click("next_button").click("correct_above_totals_check_box");
            app.click("agreement_signature_view").draw("paint_layout").click("save_signature").click("finished_button")
                    .waitSeconds(3).back().waitSeconds(3);

            // a signature of the same period with its summary, kept here but gone from the stand-in
            com.telbeFen.Database.Signature wes = DaoHelper.getInstance().getDaoSession().getSignatureDao().loadAll().get(0);
            // A TimeCache row for Signature supplies the dates of the listed period.
            com.telbeFen.Database.TimeCache listed = DaoHelper.getInstance().getDaoSession().getTimeCacheDao().queryBuilder()
                    .where(com.telbeFen.Database.TimeCacheDao.Properties.EntityName.eq("Signature")).limit(1).unique();
            // A second signature for the same employee and period, marked downloaded and not
            // dirty, under a server key that the server does not hold.
            com.telbeFen.Database.Signature gone = new com.telbeFen.Database.Signature();
            gone.setServerKey("5e000000-0000-4000-8000-000000000009");
            gone.setEmployeeId(wes.getEmployeeId());
            gone.setStartDate(listed.getPeriodStartDate());
            gone.setEndDate(listed.getPeriodEndDate());
            gone.setIsArchived(false);
            gone.setIsDirty(false);
            gone.setIsDownloaded(true);
            gone.setLastSyncedOn(1L);
            long goneId = DaoHelper.getInstance().getDaoSession().getSignatureDao().insert(gone);
            // A time summary tied to that signature through SignatureId.
            com.telbeFen.Database.TimeSummary summary = new com.telbeFen.Database.TimeSummary();
            summary.setEmployeeId(wes.getEmployeeId());
            summary.setSignatureId(goneId);
            summary.setStartDate(listed.getPeriodStartDate());
            summary.setEndDate(listed.getPeriodEndDate());
            summary.setUnits(8.0);
            summary.setLastSyncedOn(1L);
            com.telbeFen.Database.TimeSummaryDao summaries = DaoHelper.getInstance().getDaoSession().getTimeSummaryDao();
            summaries.insert(summary);

            // the list downloads the period's signatures again: the one gone there goes here, with its summary
            app.back().pick("home_screen_menu_grid", "Signature").waitFor("Worker Wes", 30);
            com.telbeFen.Database.SignatureDao signatures = DaoHelper.getInstance().getDaoSession().getSignatureDao();
            // Polls for up to 30 seconds until the planted row is gone.
            for (int i = 0; i < 30 && signatures.queryBuilder().where(com.telbeFen.Database.SignatureDao.Properties.Id.eq(goneId)).count() > 0; i++) {
                app.waitSeconds(1);
            }
            assertEquals(0, signatures.queryBuilder().where(com.telbeFen.Database.SignatureDao.Properties.Id.eq(goneId)).count());
            // Its time summary must be deleted together with it.
            assertEquals(0, summaries.queryBuilder().where(com.telbeFen.Database.TimeSummaryDao.Properties.SignatureId.eq(goneId)).count());
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void onATabletTheTotalsAndTheAgreementShowSideBySide() throws Exception {
        StubServer server = ApprovalFixtures.start(false);
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Signature").waitFor("Worker Wes", 30);
            // The tablet names the chosen group, unlike the phone.
            assertTrue(app.screen(), app.screen().contains("#group_name_text_view \"Field Crew\""));
            app.pick("employee_signature_list_view", "Worker Wes").waitFor("56.0", 30);
            assertTrue(app.top() instanceof ApprovalAgreementActivity);
            // Totals and agreement text are visible at the same time.
            assertTrue(app.shows("REG-Regular hours") && app.shows("I agree to the above"));

            // Both check boxes are ticked without next_button, since nothing is paged here.
            app.click("correct_totals_check_box").click("correct_above_totals_check_box").click("agreement_signature_view");
            app.draw("paint_layout").click("save_signature").click("finished_button").waitSeconds(3);
            // Finishing returns to the list without a back.
            assertTrue(app.top() instanceof SignatureActivity);
            assertTrue(((android.widget.Checkable) ((android.widget.ListView) app.find("employee_signature_list_view"))
                    .getChildAt(2).findViewById(com.telbeFen.R.id.text_check_box)).isChecked());
            com.telbeFen.Database.Signature signature = DaoHelper.getInstance().getDaoSession().getSignatureDao().loadAll().get(0);
            // A server key and a cleared dirty flag show that the signature was uploaded.
            assertFalse(signature.getServerKey() == null || signature.getIsDirty());
        } finally {
            server.stop();
        }
    }
}
