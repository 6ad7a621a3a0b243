package com.telbeFen.WebAPI;

import android.content.Context;

import com.telbeFen.HelperEntities.DailyTimeCardCell;

import java.lang.ref.WeakReference;

/**
 * SyncTimeToServer for a cell of the daily time card (DailyTimeCardEx).
 */
public class SyncTimeToServerEx extends SyncTimeToServer {

    private DailyTimeCardCell dailyTimeCardCell;

    public SyncTimeToServerEx(WeakReference<Context> weakContext) {
        super(weakContext);
    }

    public void setTimeCardCell(DailyTimeCardCell dailyTimeCardCell) {
        this.dailyTimeCardCell = dailyTimeCardCell;
    }
}
