package com.lanvadex.logger.error;

import java.util.HashMap;

/**
 * Interface defines the contract to a medium with which the third party medium class needs to comply
 * everything from initialization to attaching logs will be done with the help of this interface
 */
interface ILogMedium {

    /**
     * ErrorLogFactory calls this once, before the medium is wrapped in a service.
     */
    void configure();

    /**
     * Every dataMap entry is attached to the recorded report.
     */
    void recordError(String domain, int errorCode, HashMap<String, String> dataMap);

    void recordException(Exception exception, HashMap<String, String> dataMap);


}
