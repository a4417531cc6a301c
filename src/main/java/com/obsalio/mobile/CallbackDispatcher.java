/*
 * Routes a task outcome to exactly one callback method: onError when an exception is given,
 * otherwise onSuccess with the result.
 */
package com.obsalio.mobile;

abstract class CallbackDispatcher {

    static final void dispatch(final ResponseCallback callback, final Object result, final ObsalioException exception) {
        if (exception == null) {
            callback.onSuccess(result);
        } else {
            callback.onError(exception);
        }
    }
}
