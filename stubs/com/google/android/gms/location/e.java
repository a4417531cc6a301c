// Stand-in for Google Play services (not served by any registry here): the location listener.
package com.google.android.gms.location;

import android.location.Location;

public interface e {
    void a(Location location);
}
