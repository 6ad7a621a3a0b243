/*
 * Contract that ErrorLogFactory returns for reporting coded errors and exceptions, with either a
 * description or a map of details.
 */
package com.lanvadex.logger.error;

import java.util.HashMap;

public interface ILogService {

    ILogMedium getLogMedium();

    void recordError(String entityName, int errorCode, String errorDesc);

    void recordError(String errorDomain, int errorCode, HashMap<String, String> dataMap);

    void recordException(Exception excep, HashMap<String, String> dataMap);
}
