/*
 * Unchecked SDK error; AppConfig.ensureInitialized throws it when no context has been set.
 */
package com.obsalio.mobile;

public class ObsalioRuntimeException extends RuntimeException {

    public ObsalioRuntimeException(String message) {
        super(message);
    }

    public ObsalioRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
