/*
 * Sends errors and exceptions to Firebase Crashlytics. Each call first copies the string pairs in
 * dataMap onto the Crashlytics instance as custom keys, then records either the given exception or
 * a synthetic one built from a domain and a code.
 */
package com.lanvadex.logger.error;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

class FirebaseMedium implements ILogMedium {

    @Override
    public void configure() {

    }

    @Override
    public void recordError(String domain, int errorCode, HashMap<String, String> dataMap) {

        // dataMap must not be null, and the keys are set before recording so they go with this
        // report.
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {

            getFirebaseInstance().setCustomKey(entry.getKey(), entry.getValue());
        }

        getFirebaseInstance().recordException(new CrashlyticsCustomErrorException(domain, errorCode));
    }

    @Override
    public void recordException(Exception exception, HashMap<String, String> dataMap) {

        for (Map.Entry<String, String> entry : dataMap.entrySet()) {

            getFirebaseInstance().setCustomKey(entry.getKey(), entry.getValue());
        }

        getFirebaseInstance().recordException(exception);
    }

    private FirebaseCrashlytics getFirebaseInstance() {
        return FirebaseCrashlytics.getInstance();
    }

    public static class CrashlyticsCustomErrorException extends Exception {

        private String domain;
        private int code;

        public CrashlyticsCustomErrorException(String domain, int code) {
            super();
            this.domain = domain;
            this.code = code;
            this.setStackTrace(new StackTraceElement[]{new StackTraceElement("", "", domain, code)});
        }

        @Override
        public boolean equals(Object obj) {

            if (!(obj instanceof CrashlyticsCustomErrorException))
                return false;

            CrashlyticsCustomErrorException that = (CrashlyticsCustomErrorException) obj;

            return that.domain.equals(this.domain) && that.code == this.code;
        }
    }
}
