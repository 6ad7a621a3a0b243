/*
 * Tests the app's background request queues against a stub server. The cases are a time entry made
 * offline and uploaded once the network returns, a 406 answer followed by a new sign-in and a
 * retry, a file uploaded under a resource token, network changes reaching all four queues, missing
 * entities and photos fetched after a sync, and a cost code download that fails as a whole but
 * still stores its good entry. Each test starts with a new server and a reset app. waitUntil polls
 * in one-second steps and then asserts. timeRow and times clear the DAO session so that every read
 * comes from the database. send passes a request straight to WebService and waits for its status
 * callback.
 */
package com.telbeFen.SyncHelper;

import android.app.Application;
import android.net.Uri;

import com.global.synchronization.WebService;
import com.telbeFen.AppConstants;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.WebAPI.AuthenticateUser;
import com.telbeFen.WebAPI.DownloadCostCode;
import com.telbeFen.WebAPI.GetResourceToken;
import com.telbeFen.WebAPI.UploadFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background queue: offline changes go up when the network comes back, 406 re-login, file upload. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class BackgroundSyncManagerTest {
    /**
     * Server of the current test; one test replaces it partway through.
     */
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
    public void offlineTimeIsUploadedWhenOnlineAndComesBackFromTheServer() throws Exception {
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        app.network(false);
        // Offline state must reach the queue before the entry is made.
        assertFalse(BackgroundSyncManager.getInstance().isNetworkAvailable());

        // an entry made while offline, as the time screens save one: no server key, dirty
        DaoHelper dao = DaoHelper.getInstance();
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        Employee employee = dao.getEmployee("e0000000-0000-4000-8000-000000000002");
        PayType payType = dao.getPayType("f0000000-0000-4000-8000-000000000001");
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(RemotePayrollHelper.getInstance().getPeriodEndDate());
        // The entry date is the period's last day with the hour and minute set to zero.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        Time time = new Time();
        time.setGroupId(group.getId());
        time.setGroupServerKey(group.getServerKey());
        time.setEmployeeId(employee.getId());
        time.setEmployeeServerKey(employee.getServerKey());
        time.setPayTypeId(payType.getId());
        time.setPayTypeServerKey(payType.getServerKey());
        time.setEntryDate(day.getTimeInMillis());
        time.setUnits(7.5);
        time.setLevel(1);
        // Not on the server yet and dirty, so the queue must upload it once online.
        time.setExistsOnServer(false);
        time.setIsDirty(true);
        time.setIsArchived(false);
        long id = dao.getDaoSession().getTimeDao().insert(time);

        app.network(true);
        // Waits up to 20 seconds for the upload to give the row a server key.
        waitUntil(app, 20, () -> timeRow(id) != null && timeRow(id).getServerKey() != null);
        String serverKey = timeRow(id).getServerKey();
        // Dirty is cleared once the upload has succeeded.
        assertFalse(timeRow(id).getIsDirty());

        // the next download of the group's time (a period change on Home) brings the server's copy
        app.click("next_day_layout").click("prev_day_layout").waitSeconds(3);
        // Exactly one row with that key and a sync time: the download updated the local row and
        // added no duplicate.
        waitUntil(app, 20, () -> {
            List<Time> rows = times(serverKey);
            return rows.size() == 1 && rows.get(0).getLastSyncedOn() != null;
        });
        Time downloaded = times(serverKey).get(0);
        // The server's copy has level 2.
        assertEquals(Integer.valueOf(2), downloaded.getLevel());   // the server made it "ready"
        assertEquals(7.5, downloaded.getUnits(), 0.001);
        assertEquals(employee.getId().longValue(), downloaded.getEmployeeId());
    }

    @Test
    public void aRequestAnsweredWith406LogsInAgainAndIsRetried() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        String cookie = AppPref.getInstance().getValue("Set-Cookie");
        // the stand-in restarts and forgets its sessions: the next request gets 406
        server.stop();
        // The field gets the new server, so tearDown stops that one.
        server = AppHost.startServer();

        GetResourceToken request = new GetResourceToken(new WeakReference<>(RuntimeEnvironment.getApplication()));
        // Goes through the background queue at high priority, where the 406 is answered by a new
        // sign-in.
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        waitUntil(app, 20, () -> request.getResourceToken() != null);

        // A changed cookie shows that a new sign-in took place.
        assertNotEquals(cookie, AppPref.getInstance().getValue("Set-Cookie"));
        assertEquals(request.getResourceToken(), AppPref.getInstance().getValue("ResourceToken"));
    }

    @Test
    public void anUploadedFileGoesOutUnderItsToken() throws Exception {
        AppDriver app = AppDriver.launch().waitSeconds(4);
        Application context = RuntimeEnvironment.getApplication();
        // Creates the WebService directly, so requests are sent without a sign-in through the
        // screens.
        WebService webService = Robolectric.setupService(WebService.class);
        // Identifier set in preferences before the sign-in request is sent.
        AppPref.getInstance().setValue("CurrentSyncIdentifier", "demo");

        AuthenticateUser login = new AuthenticateUser(new WeakReference<>(context));
        login.setIdentifier("demo");
        login.setUserName("manager");
        login.setPassword("demo123");
        send(app, webService, login);

        GetResourceToken token = new GetResourceToken(new WeakReference<>(context));
        // The employee-photo token is stored under EmployeePhotoResourceToken.
        token.setResourceTokenForEmployee(true);
        send(app, webService, token);
        assertNotNull(token.getResourceToken());
        assertEquals(token.getResourceToken(), AppPref.getInstance().getValue("EmployeePhotoResourceToken"));

        // Exact bytes written to the file and compared with the download below.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, 5};
        File file = new File(context.getFilesDir(), "photo.jpg");
        Files.write(file.toPath(), photo);
        UploadFile upload = new UploadFile(new WeakReference<>(context));
        upload.setToken(token.getResourceToken());
        upload.setFilePath(file.getAbsolutePath());
        send(app, webService, upload);

        // the stand-in now serves the file under that token
        Uri url = Uri.parse(context.getString(R.string.server_url) + context.getString(R.string.req_photo_download))
                .buildUpon().appendQueryParameter("Token", token.getResourceToken()).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        // A plain HTTP GET must return 200 and the same bytes.
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            assertArrayEquals(photo, readAll(in));
        }
    }

    @Test
    public void connectivityChangesReachEveryQueueAndAreBroadcastAgain() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // An AppDriver without a launch is used only to switch the network.
        AppDriver device = new AppDriver();
        device.network(false);
        assertFalse(BackgroundSyncManager.getInstance().isNetworkAvailable());
        assertFalse(MainSyncManager.getInstance().isNetworkAvailable());
        assertFalse(InCompleteEntityRequestQueue.getInstance().isNetworkAvailable());
        // Every one of the four queues must see the offline state.
        assertFalse(PhotoRequestQueue.getInstance().isNetworkAvailable());

        device.network(true);
        assertTrue(BackgroundSyncManager.getInstance().isNetworkAvailable());
        assertTrue(MainSyncManager.getInstance().isNetworkAvailable());
        assertTrue(InCompleteEntityRequestQueue.getInstance().isNetworkAvailable());
        assertTrue(PhotoRequestQueue.getInstance().isNetworkAvailable());
        // Counts the broadcasts with the CurrentNetworkState action: two network changes give two
        // broadcasts.
        long rebroadcasts = shadowOf(context).getBroadcastIntents().stream()
                .filter(i -> "com.hh2RemotePayroll.CurrentNetworkState".equals(i.getAction())).count();
        assertEquals(2, rebroadcasts);
    }

    @Test
    public void missingEntitiesPhotosAndTheLogoAreDownloadedAfterTheFirstSync() throws Exception {
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        DaoHelper dao = DaoHelper.getInstance();
        // the seed names a logo and an employee photo: both queues ran when Home came back after the sync
        waitUntil(app, 10, () -> AppPref.getInstance().getValue("CompanyLogoFilePath") != null
                && localFile(dao.getEmployeePhoto("98000000-0000-4000-8000-000000000002").getLocalFilePath()));
        assertTrue(new File(AppPref.getInstance().getValue("CompanyLogoFilePath")).length() > 0);
        // a job that local data names but that isn't stored, as a downloaded time entry leaves it
        dao.getDaoSession().getJobDao().delete(dao.getJob("b0000000-0000-4000-8000-000000000003"));
        assertEquals("", dao.getJob("b0000000-0000-4000-8000-000000000003").getCode());

        // the next start completes it and fetches the photo of the group's equipment
        AppHost.reset();
        app = AppDriver.launch().waitSeconds(4);
        DaoHelper helper = DaoHelper.getInstance();
        // Clears the session on each poll so that the job and photo are read fresh from the
        // database.
        waitUntil(app, 20, () -> {
            helper.getDaoSession().clear();
            return helper.getJob("b0000000-0000-4000-8000-000000000003").getVersion() != null
                    && localFile(helper.getEquipmentPhoto("98000000-0000-4000-8000-000000000003").getLocalFilePath());
        });
        // The job's code and name are downloaded again.
        assertEquals("J200-01", helper.getJob("b0000000-0000-4000-8000-000000000003").getCode());
        assertEquals("River Bridge Deck", helper.getJob("b0000000-0000-4000-8000-000000000003").getName());
        assertNotNull(helper.getEmployee("e0000000-0000-4000-8000-000000000002").getPhoto(AppConstants.PHOTO_SCALE.SMALL));
    }

    @Test
    public void aCostCodeTheServerLacksFailsTheCostCodeDownloadAndTheNextIsStillStored() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        DaoHelper dao = DaoHelper.getInstance();
        CostCode electrical = dao.getCostCode("c2000000-0000-4000-8000-000000000005");
        // Clears the code locally, so the download has to restore it.
        electrical.setCode(null);
        electrical.update();
        DownloadCostCode request = new DownloadCostCode(new WeakReference<>(RuntimeEnvironment.getApplication()));
        // the stand-in answers 404 for the first, which no company holds
        request.setCostCodeList(new ArrayList<>(Arrays.asList(dao.getCostCode("c2000000-0000-4000-8000-0000000000ff"), electrical)));
        // Index 0 records that the request finished and index 1 whether it succeeded; an array
        // lets the lambda write both.
        boolean[] doneAndOk = new boolean[2];
        request.setStatusReceiver((r, ok, error) -> { doneAndOk[1] = ok; doneAndOk[0] = true; });
        Robolectric.setupService(WebService.class).initRequest(request);
        waitUntil(app, 20, () -> doneAndOk[0]);

        // Overall, the download reports failure.
        assertFalse(doneAndOk[1]);
        dao.getDaoSession().clear();
        // The second cost code is stored anyway, with its code back.
        assertEquals("03-300", dao.getCostCode("c2000000-0000-4000-8000-000000000005").getCode());
    }

    /**
     * File.length gives 0 for a missing file, so this is true only for an existing, non-empty
     * file.
     */
    private static boolean localFile(String path) {
        return path != null && new File(path).length() > 0;
    }

    private static Time timeRow(long id) {
        // Clearing greenDAO's session cache makes load read the current database row.
        DaoHelper.getInstance().getDaoSession().clear();
        return DaoHelper.getInstance().getDaoSession().getTimeDao().load(id);
    }

    private static List<Time> times(String serverKey) {
        DaoHelper.getInstance().getDaoSession().clear();
        return DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder()
                .where(TimeDao.Properties.ServerKey.eq(serverKey)).list();
    }

    /**
     * Submits the request to WebService and waits up to 10 seconds for its status callback,
     * whether the request succeeds or fails.
     */
    private static void send(AppDriver app, WebService webService, com.global.synchronization.WebServiceRequest request) throws Exception {
        boolean[] done = new boolean[1];
        request.setStatusReceiver((r, ok, error) -> done[0] = true);
        webService.initRequest(request);
        waitUntil(app, 10, () -> done[0]);
    }

    /**
     * Checks the condition and waits one second, up to seconds times, then asserts it once more
     * with the screen dump as the message; for example, 20 allows up to 20 waits.
     */
    private static void waitUntil(AppDriver app, int seconds, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < seconds && !condition.getAsBoolean(); i++) app.waitSeconds(1);
        assertTrue("condition not met in " + seconds + " s:\n" + app.screen(), condition.getAsBoolean());
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
