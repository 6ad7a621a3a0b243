/*
 * A Robolectric test on a phone that opens HomeActivity, shows a ConfirmationDialogFragment for a
 * hand-made FragmentResultListener with request code 4242, and clicks OK. The listener stores what
 * reaches onActivityResult in arrays, and the assertions compare those values with the request
 * code and resource id the dialog was given.
 */
package com.telbeFen.Widgets;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Generic.ConfirmationDialogFragment;
import com.telbeFen.HomeScreen.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class DialogFragmentExTest {

    /** A DialogFragmentEx hands its result to the listener it was shown for, with that listener's request code. */
    @Test
    public void aDialogHandsItsResultToItsListenerWithTheRequestCode() throws Exception {
        AppHost.reset();
        AppDriver app = AppDriver.start(new Intent().setClassName("com.telbeFen", HomeActivity.class.getName()));
        // One-element arrays act as mutable holders that the anonymous listener can write into.
        final int[] received = new int[2];
        final Intent[] data = new Intent[1];
        FragmentResultListener listener = new FragmentResultListener() {
            // This method is left empty because the test only needs onActivityResult.
            @Override
            public void setFragmentResultListener(FragmentResultListener l, int requestCode) {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                received[0] = requestCode;
                received[1] = resultCode;
                data[0] = intent;
            }
        };
        // The last argument, 7, is the value expected back as the "ResourceId" extra.
        ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance("Clear", "Clear the codes?", 7);
        dialog.show(((FragmentActivity) app.top()).getSupportFragmentManager(), listener, 4242);
        // settle lets the fragment manager attach the dialog before its OK button is clicked.
        app.settle();
        app.click("ok_button");

        assertEquals(4242, received[0]);
        assertEquals(android.app.Activity.RESULT_OK, received[1]);
        assertTrue(data[0].getBooleanExtra("IsOkFromConfirmation", false));
        assertEquals(7, data[0].getIntExtra("ResourceId", 0));
    }
}
