package com.telbeFen.WebAPI;

import android.content.Context;

import com.telbeFen.Database.Time;

import java.lang.ref.WeakReference;

/**
 * UpdateDescription for a Time edited in a time card: the Time's server key and description are
 * read when the request is built.
 */
public class SyncTimeDescriptionToServer extends UpdateDescription {

    private Time time;

    public SyncTimeDescriptionToServer(WeakReference<Context> weakContext) {
        super(weakContext);
        setRequestDisplayName("Sync Time Description");
    }

    public void setTime(Time time) {
        this.time = time;
    }

    @Override
    public String getBaseURL() {
        setTimeServerId(time.getServerKey());
        return super.getBaseURL();
    }

    @Override
    public StringBuilder buildRequestBody() {
        setUpdatedDescription(time.getDesc());
        return super.buildRequestBody();
    }
}
