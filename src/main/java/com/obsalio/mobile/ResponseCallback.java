/*
 * BackgroundTask passes its callback to CallbackDispatcher along with the result or the
 * ObsalioException.
 */
package com.obsalio.mobile;

/**
 * Receives the result of a BackgroundTask, or the ObsalioException it ended with.
 */
public abstract class ResponseCallback {

    public abstract void onSuccess(Object value);

    public abstract void onError(ObsalioException exception);
}
