/*
 * Failure reported to listeners. It records no stack trace, because fillInStackTrace returns this.
 */
package com.telbeFen.AppWidget.Permissions;

final class PermissionException extends Exception {

    public PermissionException(String message) {
        super(message);
    }

    @Override
    public Throwable fillInStackTrace() {
        return this;
    }
}
