/*
 * Debounces a handler message; start(Handler, int) must run first, as the other start uses its
 * handler.
 */
package com.obsalio.mobile;

import android.content.Context;
import android.os.Handler;

/**
 * Sends its message to the handler once no new event has come for FLUSH_DELAY ms.
 */
class FlushTimer {

    static final long FLUSH_DELAY = 15000;

    private Handler handler;
    private int what;

    void start(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    void start(Context context) {
        // Removing the pending message first means only the last call of a burst fires.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, FLUSH_DELAY);
    }
}
