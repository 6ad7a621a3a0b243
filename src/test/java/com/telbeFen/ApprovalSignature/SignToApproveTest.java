/*
 * Approval tests where approving the approver's own time needs a signature first, either from the
 * server setting or from the device's auto-show setting. Each test starts its own stub server from
 * ApprovalFixtures and stops it in finally, since there is no shared setup. After the signature is
 * saved and finished, the approval is sent and the list shows the new statuses; the first test
 * also checks the stored signature.
 */
package com.telbeFen.ApprovalSignature;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Approval.ApprovalActivity;
import com.telbeFen.Approval.ApprovalFixtures;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Signature;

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

/** Job 34: where approvers sign their own time, approving it asks for the signature first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class SignToApproveTest {
    @Test
    public void approvingAllTimeIncludingOwnAsksForASignatureThenApproves() throws Exception {
        // true adds the server setting that makes approvers sign their own time.
        StubServer server = ApprovalFixtures.start(true);
        // try/finally stands in for an @After here, so the server's port is freed even when an
        // assertion fails.
        try {
            // Clears app state left by any earlier test before signing in.
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Approval").waitFor("Manager Morgan", 30);
            // Approve all with no selection includes the manager's own time, which is what asks
            // for the signature.
            app.click("button_approve").click("ok_button").waitSeconds(1);

            // the pay totals of the time being approved, then the agreement
            assertTrue(app.top() instanceof ASApprovalAgreementActivity);
            // The totals page lists at least one pay total for the time being approved.
            assertTrue(((android.widget.ListView) app.find("pay_total_list_view")).getCount() > 0);
            app.click("correct_totals_check_box").click("next_button");
            assertTrue(app.shows("I certify that the hours shown are a true record of the time I worked."));
            app.click("correct_above_totals_check_box").click("finished_button");
            // Finishing the agreement without a signature is refused with this notice.
            assertTrue(app.shows("You need to signal your agreement by signing."));
            app.click("ok_button");

            // Only once a signature is drawn and saved does finishing send the approval.
            app.click("agreement_signature_view").draw("paint_layout").click("save_signature").click("finished_button")
                    .waitFor("All eligible time has been approve", 30);
            assertTrue(app.top() instanceof ApprovalActivity);
            assertTrue(row(app, "approval_employee_list", "Manager Morgan").contains("Approved"));
            // Approve all covered the crew's time as well as the approver's.
            assertTrue(row(app, "approval_employee_list", "Worker Wes").contains("Approved"));

            // the signature went through token, upload and insert: it has the server's id
            List<Signature> signatures = DaoHelper.getInstance().getDaoSession().getSignatureDao().loadAll();
            // Exactly one signature: the refused finish earlier must not have stored a second.
            assertEquals(1, signatures.size());
            // A non-empty server key shows the upload finished and the server assigned an id.
            assertFalse(signatures.get(0).getServerKey() == null || signatures.get(0).getServerKey().isEmpty());
            // Not dirty means nothing is left to upload.
            assertFalse(signatures.get(0).getIsDirty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void approvingOnlyTheirOwnTimeWithAutoShowSignatureOnInSettingsSendsTheApprovalAfterSigning() throws Exception {
        // false: no server setting, so the signature here comes only from the device setting
        // turned on below.
        StubServer server = ApprovalFixtures.start(false);
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            // The two backs leave settings and return Home before Approval is opened.
            app.click("setting_button").pick("sync_settings_menu_list", "General").click("auto_show_signature_on").back().back();
            app.pick("home_screen_menu_grid", "Approval").waitFor("Manager Morgan", 30);
            // Only the manager's own row is selected, so the approval covers just that time.
            app.pick("approval_employee_list", "Manager Morgan").click("button_approve");
            assertTrue(app.top() instanceof ASApprovalAgreementActivity);

            app.click("correct_totals_check_box").click("next_button").click("correct_above_totals_check_box");
            app.click("agreement_signature_view").draw("paint_layout").click("save_signature").click("finished_button")
                    .waitFor("Time approved for", 30).click("ok_button");
            assertTrue(app.top() instanceof ApprovalActivity);
            assertTrue(row(app, "approval_employee_list", "Manager Morgan").contains("Approved"));
            // The worker stays Ready, proving the signed approval covered only the selection.
            assertTrue(row(app, "approval_employee_list", "Worker Wes").contains("Ready"));
        } finally {
            server.stop();
        }
    }
}
