// Stand-in for Google Play services (not served by any registry here): the connection callbacks.
package com.google.android.gms.common;

import android.os.Bundle;

public interface c {
    /** Connected. */
    void a(Bundle connectionHint);

    /** Disconnected. */
    void m_();
}
