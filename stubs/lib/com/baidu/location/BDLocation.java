/*
 * Stand-in for the Baidu location SDK (com.baidu.location) BDLocation: one location fix.
 */
package com.baidu.location;

public class BDLocation {

    private final String province;
    private final String city;
    private final double latitude;
    private final double longitude;

    /**
     * Package-private here; Baidu's BDLocation is built publicly, through setters.
     */
    BDLocation(String province, String city, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
