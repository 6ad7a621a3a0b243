package com.lanvadex.logger.error;

import android.content.Context;

import java.util.HashMap;

/**
 * Passes each error to its medium. A plain error description goes to the medium as the single
 * "ErrorDescription" entry of the data map.
 */
class LogService implements ILogService {

    private ILogMedium logMedium;

    /**
     * The context is not needed by the mediums there are; the factory passes it along.
     */
    public LogService(ILogMedium logMedium, Context context) {
        this.logMedium = logMedium;
    }

    @Override
    public ILogMedium getLogMedium() {
        return logMedium;
    }

    @Override
    public void recordError(String entityName, int errorCode, String errorDesc) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("ErrorDescription", errorDesc);
        logMedium.recordError(entityName, errorCode, dataMap);
    }

    @Override
    public void recordError(String errorDomain, int errorCode, HashMap<String, String> dataMap) {
        logMedium.recordError(errorDomain, errorCode, dataMap);
    }

    @Override
    public void recordException(Exception excep, HashMap<String, String> dataMap) {
        logMedium.recordException(excep, dataMap);
    }
}
