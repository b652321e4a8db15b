/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position fix.
 * Like the SDK, a failed fix carries 4.9E-324 as latitude and longitude.
 */
package com.baidu.location;

public class BDLocation {
    public static final double NO_FIX = 4.9E-324;

    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
