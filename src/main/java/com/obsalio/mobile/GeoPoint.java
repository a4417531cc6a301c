/*
 * Read-only coordinate pair; no constructor or setter assigns the fields, so both read 0.0.
 */
package com.obsalio.mobile;

public class GeoPoint {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
