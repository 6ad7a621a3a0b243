/*
 * Robolectric tests that drive the app, signed in as a manager, from the home grid into the
 * pay-stub screen's help menu. A local stub server is started before each test and stopped after
 * it. The tests check several things. The support form refuses an empty description, then attaches
 * an annotated gallery photo and submits. The FAQ and admin screens show after the screen is
 * recreated in a tablet layout, and the form keeps its typed text and still submits. Annotating a
 * batch-imported image returns to the form on both Done and Cancel.
 */
package com.lanvadex.help;

import android.view.View;

import com.lanvadex.paystub.PayStubActivity;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pay-stub module's own help (HelpProvider): its support form sends a ticket to the help desk stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class PayStubHelpTest {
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
    public void theSupportFormRefusesATicketWithoutDescriptionAndSubmitsOneWithIt() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.pick("home_screen_menu_grid", "Pay stub");
        assertEquals(PayStubActivity.class, app.top().getClass());
        app.click("menu_help");
        assertEquals(HelpActivity.class, app.top().getClass());
        app.pick("menu_list", "Contact support");

        // Submit is tapped while the description is still empty, so the form must answer with a
        // toast instead of sending.
        clickable(app.find("Submit"));
        app.settle();
        assertEquals("Please describe the issue.", ShadowToast.getTextOfLatestToast());

        // a photo from the module's gallery, annotated, goes up (UploadFile) before the ticket (SubmitTicket)
        app.answer(com.telbeFen.Help.SupportTicketTest.photo().getPath());
        clickable(app.find("Add a screenshot"));
        app.settle();
        clickable(app.find("Choose from Gallery"));
        app.settle();
        app.follow();
        assertEquals(com.lanvadex.gallery.GalleryActivity.class, app.top().getClass());
        // Storage read permission is granted while the gallery is on top, before a row is picked.
        app.permission("READ_EXTERNAL_STORAGE", true);
        // the grid's first row is the date heading, the second the photo
        app.pick("gallery_images", "1");
        assertEquals(AnnotationActivity.class, app.top().getClass());
        app.click("OK");
        // After OK, a stroke is drawn on screen_shot, so the annotation has content before Done.
        app.draw("screen_shot");
        app.click("Done");
        assertEquals(HelpActivity.class, app.top().getClass());
        // Once annotation returns, the attached screenshot shows on the form.
        assertEquals(View.VISIBLE, app.find("screen_capture_image_view").getVisibility());
        app.type("description", "The pay stub for March is missing.");
        clickable(app.find("Submit"));
        // The test passes only if the submit confirmation appears within the limit of 30 given to
        // waitFor.
        app.waitFor("your service ticket number is T-1001", 30);
    }

    /** Turned into a tablet, the help screens are recreated: the questions and the admin's contact show, the form keeps its text and sends. */
    @Test
    public void afterTheScreenIsRecreatedTheQuestionsAndAdminShowAndTheFormKeepsItsTextAndSends() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.pick("home_screen_menu_grid", "Pay stub");
        app.click("menu_help");
        app.pick("menu_list", "FAQs");
        // rotate(true) switches to the tablet configuration, which recreates the help screen, and
        // rotate(false) later switches back.
        app.rotate(true);
        assertEquals(HelpActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.find("lib_help_faq_list").isShown());
        app.rotate(false);

        // back returns to the help menu list before the next item is picked.
        app.back();
        app.pick("menu_list", "Contact your admin");
        app.rotate(true);
        assertEquals(HelpActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.shows("Email"));
        app.rotate(false);

        app.back();
        app.pick("menu_list", "Contact support");
        app.type("description", "The pay stub for March is missing.");
        app.rotate(true);
        assertEquals(HelpActivity.class, app.top().getClass());
        assertTrue(app.screen(), app.shows("The pay stub for March is missing."));
        clickable(app.find("Submit"));
        app.waitFor("your service ticket number is T-1001", 30);
    }

    /** A batch import has no single screenshot: annotating one of its images and tapping Done or Cancel returns to the form. */
    @Test
    public void annotatingABatchImportedImageAndTappingDoneOrCancelReturnsToTheForm() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.pick("home_screen_menu_grid", "Pay stub");
        app.click("menu_help");
        app.pick("menu_list", "Contact support");
        app.answer(com.telbeFen.Help.SupportTicketTest.photo().getPath());
        clickable(app.find("Add a screenshot"));
        app.settle();
        clickable(app.find("Batch Import"));
        app.settle();
        app.follow();
        assertEquals(com.lanvadex.gallery.GalleryActivity.class, app.top().getClass());
        app.permission("READ_EXTERNAL_STORAGE", true);
        // As in the first test, row 0 is the date heading and row 1 the photo.
        app.pick("gallery_images", "1");
        app.click("Done");
        assertEquals(HelpActivity.class, app.top().getClass());
        // Picking the first image in the batch grid offers Annotate for that image alone.
        app.pick("batch_import_grid", "0");
        clickable(app.find("Annotate"));
        app.settle();
        app.follow();
        assertEquals(AnnotationActivity.class, app.top().getClass());
        app.click("OK");
        app.click("Done");
        assertEquals(HelpActivity.class, app.top().getClass());

        // and Cancel does so too
        app.pick("batch_import_grid", "0");
        clickable(app.find("Annotate"));
        app.settle();
        app.follow();
        assertEquals(AnnotationActivity.class, app.top().getClass());
        app.click("OK");
        app.click("Cancel");
        assertEquals(HelpActivity.class, app.top().getClass());
    }

    /**
     * Climbs from the view holding the text, such as a label inside a button, to the nearest
     * clickable ancestor and clicks that. A view that is already clickable is clicked directly.
     */
    private static void clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }
}
