package com.galtevia.pifashangcheng.city;

import java.io.Serializable;

/**
 * 城市: one entry of assets/city.json (id, name, pinyin for sorting and grouping, lat/lng as
 * strings). Serializable because it travels in an Intent; Gson stores it in preferences as "city".
 */
public class City implements Serializable {

    private String id;
    private String name;
    private String pinyin;
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "City{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                '}';
    }
}
