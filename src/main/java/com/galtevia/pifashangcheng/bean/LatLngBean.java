/*
 * Holds a latitude and longitude pair that is set once, in the constructor.
 */
package com.galtevia.pifashangcheng.bean;

/**
 * 经纬度, 以 json 存在配置 latAndLng 里
 */
public class LatLngBean {
    private double lat;
    private double lng;

    /**
     * Latitude comes first, then longitude.
     */
    public LatLngBean(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
