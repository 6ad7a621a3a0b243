/*
 * Logs screen views and named events to Firebase Analytics through an instance obtained in
 * configure. configure must run first, because both logging methods use that field.
 */
package com.lanvadex.logger.event;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

class FirebaseMedium implements ILogMedium {

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void configure(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logScreen(String screenName) {
        Bundle bundle = new Bundle();
        // A screen is logged as the standard view-item event, with category screen and the screen
        // name as the item name.
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    @Override
    public void logEvent(String eventName, HashMap<String, String> dataMap) {

        Bundle bundle = makeBundle();

        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        // Spaces in the event name become underscores, so Ticket Submitted is logged as
        // Ticket_Submitted; each dataMap pair becomes a string parameter.
        getFirebaseAnalytics().logEvent(eventName.replaceAll(" ", "_"), bundle);
    }

    private FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    private Bundle makeBundle() {
        return new Bundle();
    }
}
