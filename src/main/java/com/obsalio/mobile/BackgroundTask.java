/*
 * Runs subclass work on a shared worker thread. start queues the task, and run calls execute,
 * which by default calls call. Any result or caught ObsalioException is then passed to
 * CallbackDispatcher.
 */
package com.obsalio.mobile;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work that runs off the calling thread, one task after another. A task overrides execute() or
 * call(); its result or ObsalioException goes to the callback, if there is one.
 */
abstract class BackgroundTask implements Runnable {

    /**
     * A single thread serves all tasks, so tasks never overlap and run in the order start was
     * called.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final ResponseCallback callback;

    BackgroundTask(ResponseCallback callback) {
        this.callback = callback;
    }

    public Object call() throws ObsalioException {
        return null;
    }

    public Object execute() throws ObsalioException {
        return call();
    }

    @Override
    public void run() {
        Object result = null;
        ObsalioException error = null;
        try {
            result = execute();
        } catch (ObsalioException e) {
            error = e;
        }
        if (callback != null) {
            CallbackDispatcher.dispatch(callback, result, error);
        }
    }

    static void start(BackgroundTask task) {
        executor.execute(task);
    }
}
