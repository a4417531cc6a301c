// Stand-in for Google Play services (not served by any registry here): the connection-failed listener.
package com.google.android.gms.common;

public interface d {
    void a(a_2 connectionResult);
}
