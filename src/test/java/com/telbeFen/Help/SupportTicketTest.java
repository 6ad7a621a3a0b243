package com.telbeFen.Help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.CustomGallery.CustomGalleryActivity;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Database.ErrorLogDao;
import com.telbeFen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Help › Contact support: the form's checks, an image picked from the gallery and annotated, the ticket sent with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class SupportTicketTest {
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
    public void aTicketNeedsADescriptionAndIsSentWithTheAnnotatedImage() throws Exception {
        File photo = photo();
        AppDriver app = AppHost.signIn("manager");
        app.click("question_mark_button").pick("help_menu_list", "Contact support");

        // the name and e-mail come from the signed-in user; without a description the form is refused
        app.click("submitSupportTicketButton");
        assertEquals("Please describe the issue.", ShadowToast.getTextOfLatestToast());

        // attach a photo from the gallery: the device's images once reading them is allowed, then the annotation screen
        app.click("capture_screen").click("select_existing_photo");
        assertEquals(CustomGalleryActivity.class, app.top().getClass());
        app.answer(photo.getPath()).permission("READ_EXTERNAL_STORAGE", true).pick("gallery_images", "0");
        assertEquals(AnnotationActivity.class, app.top().getClass());
        app.click("ok_button");
        app.draw("screen_shot");
        app.click("done_button");
        assertEquals(HelpActivity.class, app.top().getClass());
        assertEquals(View.VISIBLE, app.find("screen_capture_image_view").getVisibility());

        app.type("issue_editText", "The weekly total does not add up.").click("submitSupportTicketButton");
        app.waitFor("Your ticket number is T-1001", 30);
        // sent: the local record of the ticket is gone, and the ticket's attachment is the annotated image
        assertEquals(0, DaoHelper.getInstance().getDaoSession().getHelpDao().count());
        assertTrue(photo.exists());
        List<ErrorLog> calls = DaoHelper.getInstance().getDaoSession().getErrorLogDao().queryBuilder()
                .where(ErrorLogDao.Properties.Name.like("MakeSupportCall%")).list();
        Matcher token = Pattern.compile("\"FileAttachmentIds\":\\[\"([^\"]+)").matcher(calls.get(calls.size() - 1).getRequestBody());
        assertTrue(token.find());
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream sent = new URL(context.getString(R.string.server_url) + context.getString(R.string.req_photo_download)
                + "?Token=" + token.group(1)).openStream()) {
            assertFalse(Arrays.equals(Files.readAllBytes(photo.toPath()), sent.readAllBytes()));
        }
    }

    /**
     * On a tablet (here a phone turned into one on Home) the current screen is captured when help opens; it is
     * annotated and goes out with the ticket.
     */
    @Test
    public void onATabletTheCurrentScreenShotIsAnnotatedAndSent() throws Exception {
        AppDriver app = AppHost.signIn("manager").rotate(true);
        app.click("question_mark_button").click("capture_screen").click("select_current_screenshot");
        assertEquals(AnnotationActivity.class, app.top().getClass());
        assertNotNull(((ImageView) app.find("screen_shot")).getDrawable());
        app.click("ok_button").click("done_button");
        assertEquals(View.VISIBLE, app.find("screen_capture_image_view").getVisibility());

        app.type("issue_editText", "The grid is empty.").click("submitSupportTicketButton");
        app.waitFor("Your ticket number is T-1001", 30);
        List<ErrorLog> calls = DaoHelper.getInstance().getDaoSession().getErrorLogDao().queryBuilder()
                .where(ErrorLogDao.Properties.Name.like("MakeSupportCall%")).list();
        assertTrue(calls.get(calls.size() - 1).getRequestBody().contains("FileAttachmentIds"));
    }

    /** A photo file, as a camera or a download leaves one on the device. */
    public static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** An image attached to a form that was left without sending does not go out with the next ticket. */
    @Test
    public void anImageOfAFormLeftUnsentIsNotSentWithTheNextTicket() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("question_mark_button").pick("help_menu_list", "Contact support");
        app.click("capture_screen").click("select_existing_photo");
        app.answer(photo().getPath()).permission("READ_EXTERNAL_STORAGE", true).pick("gallery_images", "0");
        app.click("ok_button").click("done_button");
        assertEquals(View.VISIBLE, app.find("screen_capture_image_view").getVisibility());
        app.back().back();

        app.click("question_mark_button").pick("help_menu_list", "Contact support");
        app.type("issue_editText", "The weekly total does not add up.").click("submitSupportTicketButton");
        app.waitFor("Your ticket number is T-1001", 30);
        List<ErrorLog> calls = DaoHelper.getInstance().getDaoSession().getErrorLogDao().queryBuilder()
                .where(ErrorLogDao.Properties.Name.like("MakeSupportCall%")).list();
        assertFalse(calls.get(calls.size() - 1).getRequestBody().contains("FileAttachmentIds"));
    }
}
