/*
 * Checks, under Robolectric, that the question-mark button on the signed-in manager's main screen
 * opens help as its own activity with phone qualifiers and as a dialog fragment with tablet
 * qualifiers. Each test starts a stub server and resets app state first, and tearDown stops the
 * server so the next test can start its own. On the phone, the test walks the help menu through
 * FAQs, videos and the administrator, reading the last recorded system intent to see what would
 * leave the app. On the tablet, it checks the dialog opens on the support form and closes on done.
 */
package com.telbeFen.Help;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** App help from a screen's help button: FAQ, instructional videos and the administrator; a dialog on tablets. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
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
    @Config(qualifiers = AppDriver.PHONE)
    public void onAPhoneHelpOpensHelpActivityWithFaqVideosAndTheAdministrator() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("question_mark_button");
        assertEquals(HelpActivity.class, app.top().getClass());
        assertEquals("Main Screen", app.top().getIntent().getStringExtra("ScreenName"));

        app.pick("help_menu_list", "FAQs");
        ExpandableListView faq = (ExpandableListView) app.find("faq_list");
        // Group 0 starts collapsed; settle runs after expanding so the answer text is on screen
        // before shows() looks for it.
        faq.expandGroup(0);
        app.settle();
        assertTrue(app.screen(), app.shows("Your identifier is the name of your company"));

        app.back().pick("help_menu_list", "Instructional videos").click("instructional_videos_button");
        // The newest entry in systemIntents is the one the video button just fired; earlier
        // entries come from previous steps.
        Intent video = app.systemIntents.get(app.systemIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().contains("youtube.com"));

        app.back().pick("help_menu_list", "Contact your admin");
        assertTrue(app.screen(), app.shows("Morgan Manager") && app.shows("morgan@demo.example"));
        app.click("msg_string");
        // The recorded intent carries the mail intent in EXTRA_INTENT, so the action and address
        // are read from that inner intent.
        Intent mail = app.systemIntents.get(app.systemIntents.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("morgan@demo.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void onATabletHelpIsADialogThatOpensOnTheSupportForm() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("question_mark_button");
        // A null fragment fails with the screen dump as the message, which shows what opened
        // instead.
        HelpFragment help = (HelpFragment) ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag(HelpFragment.CLASS_TAG);
        assertNotNull(app.screen(), help);
        assertTrue(help.getDialog().isShowing());
        assertNotNull(app.find("issue_editText"));

        app.click("faq_layout");
        assertTrue(app.screen(), app.shows("What is my identifier?"));
        app.click("done_button");
        // Either outcome counts as closed: the fragment is removed, or it is still added but its
        // dialog is hidden.
        assertTrue(!help.isAdded() || !help.getDialog().isShowing());
    }
}
