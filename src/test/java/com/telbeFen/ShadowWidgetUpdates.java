package com.telbeFen;

import android.appwidget.AppWidgetManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stand-in for the AppWidgetManager's delivery of a widget's views to the launcher: on a device the update goes to
 * the launcher, which applies it on its own main thread; Robolectric's applies it on the caller's thread, which for
 * the app's background syncs is not the thread of the launcher's window. This one hands such an update to the main
 * thread.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetUpdates extends ShadowAppWidgetManager {

    @Override
    @Implementation
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.updateAppWidget(appWidgetId, views);
        else new Handler(Looper.getMainLooper()).post(() -> super.updateAppWidget(appWidgetId, views));
    }

    /** A partial update, which Robolectric's manager lacks: the launcher applies it over the views it shows. */
    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        Runnable apply = () -> {
            View view = getViewFor(appWidgetId);
            if (view != null) views.reapply(view.getContext(), view);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) apply.run();
        else new Handler(Looper.getMainLooper()).post(apply);
    }
}
