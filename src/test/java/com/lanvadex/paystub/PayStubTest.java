package com.lanvadex.paystub;

import android.content.Intent;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanvadex.paystub.web.DownloadFile;
import com.lanvadex.widgets.ViewModel;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;
import com.telbeFen.R;
import com.telbeFen.ShadowPdfRenderer;
import com.web.http.HttpRequest;
import com.web.http.HttpRequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home's Pay Stub: a date range, the pay-stub service over the WebSocket, the PDF downloaded, shown, shared and printed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE, shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class, PayStubTest.ShadowPrintManager.class})
public class PayStubTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.reset();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aRangeWithoutTimeHasNoPayStubAndARangeWithTimeShowsAndSharesItsPdf() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.pick("home_screen_menu_grid", "Pay stub");
        assertEquals(PayStubActivity.class, app.top().getClass());

        // the last 30 days: no time was entered, so the service has no pay stub
        app.click("Get Pay Stub").waitFor("No pay stub was found for this date range.", 30);

        // 8 regular hours entered on the web site for Morgan ten days ago
        enterTime("e0000000-0000-4000-8000-000000000001", LocalDate.now().minusDays(10), 8);
        app.back().click("Get Pay Stub").waitSeconds(3);
        assertFalse(app.shows("No pay stub was found for this date range."));
        File[] pdfs = app.top().getFilesDir().listFiles((dir, name) -> name.startsWith("PayStub_e0000000_0000") && name.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        assertTrue(app.find("pdf_viewer").getVisibility() == View.VISIBLE);

        app.click("Share");
        Intent chooser = app.systemIntents.get(app.systemIntents.size() - 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Pay Stub For "));

        // print: the print manager gets the job, whose adapter writes the downloaded PDF as it is
        ShadowPrintManager.jobs.clear();
        app.click("Print");
        assertEquals(1, ShadowPrintManager.jobs.size());
        assertTrue(((String) ShadowPrintManager.jobs.get(0)[0]).startsWith("Pay Stub For "));
        File out = File.createTempFile("print", ".pdf");
        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            ((PrintDocumentAdapter) ShadowPrintManager.jobs.get(0)[1]).onWrite(new PageRange[]{PageRange.ALL_PAGES},
                    destination, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    });
        }
        assertArrayEquals(Files.readAllBytes(pdfs[0].toPath()), Files.readAllBytes(out.toPath()));
    }

    /** The test host has no print service: this keeps what the app hands to the print manager. */
    @Implements(PrintManager.class)
    public static class ShadowPrintManager {
        static final List<Object[]> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(new Object[]{name, adapter});
            return null;
        }
    }

    /** Time as the web site enters it for an employee: the stand-in's unit request with the signed-in cookie. */
    private static void enterTime(String employeeId, LocalDate day, double hours) throws Exception {
        String body = "{\"EmployeeId\":\"" + employeeId + "\",\"FormattedDay\":\"" + day
                + "\",\"GroupId\":\"90000000-0000-4000-8000-000000000001\",\"PayTypeId\":\"f0000000-0000-4000-8000-000000000001\",\"Value\":" + hours + "}";
        String base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/RemotePayroll/Api/Units.svc/unit").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Cookie", AppPref.getInstance().getValue("Set-Cookie"));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** A pay stub opens at its first page, so its viewer offers no Previous page. */
    @Test
    public void aPayStubOpensAtItsFirstPageWithoutPrevious() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        enterTime("e0000000-0000-4000-8000-000000000001", LocalDate.now().minusDays(10), 8);
        app.pick("home_screen_menu_grid", "Pay stub").click("Get Pay Stub").waitFor("1/1", 30);
        assertFalse(app.screen(), app.screen().contains("#previous_page "));
    }

    /** With the server gone, a pay stub download gets no response, and its failure carries no success code. */
    @Test
    public void aDownloadThatGetsNoResponseFailsWithoutASuccessCode() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.pick("home_screen_menu_grid", "Pay stub");
        server.stop();
        class Receiver extends ViewModel {
            Integer code;

            @Override
            public void onRequestFailure(HttpRequest request, int status, String message) {
                code = status;
            }
        }
        Receiver receiver = new Receiver();
        DownloadFile download = new DownloadFile();
        download.setIdentifier("demo");
        download.setDetails("token", "PayStub_none");
        download.setHttpRequestStatusReceiver(receiver);
        HttpRequestQueue.getInstance().addRequest(download, HttpRequest.Priority.HIGH);
        for (int i = 0; i < 20 && receiver.code == null; i++) app.waitSeconds(1);
        assertEquals(Integer.valueOf(-1), receiver.code);
    }

    /** Turned into a tablet, the pay stub screen keeps the chosen range and still asks the service for it. */
    @Test
    public void aChosenRangeOutlivesTheScreenTurningAndIsStillAskedFor() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.pick("home_screen_menu_grid", "Pay stub").pick("fixed_date_range", "Last 3 months");
        String start = String.valueOf(((TextView) app.find("start_date")).getText());
        app.rotate(true);
        assertEquals(start, String.valueOf(((TextView) app.find("start_date")).getText()));
        app.click("Get Pay Stub").waitFor("No pay stub was found for this date range.", 30);
    }

    /** A start date picked in the tablet's date dialog after the screen turns back into a phone is still taken. */
    @Test
    public void aDatePickedAfterTheScreenTurnsIsTaken() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.pick("home_screen_menu_grid", "Pay stub").rotate(true).click("start_date").rotate(false);
        LocalDate date = LocalDate.now().minusDays(5);
        ((DatePicker) app.find("date_picker")).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        app.click("done");
        assertEquals(date.format(DateTimeFormatter.ofPattern("MMM dd, yyyy")),
                String.valueOf(((TextView) app.find("start_date")).getText()));
    }
}
