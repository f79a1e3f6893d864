/*
 * Wraps a Baidu map search point of interest with a selection flag, so a list of places can mark
 * which entry is picked. Each constructor takes the flag from its caller and fills the inherited
 * place fields from a location-SDK Poi, a search PoiInfo or a Parcel, or leaves them unset. The
 * flag is then read and changed through isSelected and setSelected.
 */
package com.galtevia.pifashangcheng.bean;

import android.os.Parcel;

import com.baidu.location.Poi;
import com.baidu.mapapi.search.core.PoiInfo;

public class POIInfor extends PoiInfo {

    /**
     * Not part of the inherited place data; each constructor sets it only from its boolean
     * argument.
     */
    private boolean isSelected;


    public POIInfor() {
    }

    public POIInfor(boolean isSelected) {
        this.isSelected = isSelected;
    }


    /**
     * The parcel supplies only the inherited fields through super(in); the flag still comes from
     * the argument.
     */
    public POIInfor(Parcel in, boolean isSelected) {
        super(in);
        this.isSelected = isSelected;
    }

    /**
     * Only the name is copied from a location-SDK Poi, so address, location and every other
     * inherited field stay unset.
     */
    public POIInfor(Poi in, boolean isSelected) {
        this.name = in.getName();
        this.isSelected = isSelected;
    }

    /**
     * Copies just name, address and coordinates; uid, city, detail and the other inherited fields
     * are not carried over.
     */
    public POIInfor(PoiInfo in, boolean isSelected) {
        this.name = in.getName();
        this.address = in.getAddress();
        this.location = in.getLocation();
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "POIInfor{" +
                "isSelected=" + isSelected +
                ", name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                ", address='" + address + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", street_id='" + street_id + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", postCode='" + postCode + '\'' +
                ", detail=" + detail +
                ", type=" + type +
                ", location=" + location +
                ", hasCaterDetails=" + hasCaterDetails +
                ", isPano=" + isPano +
                ", poiDetailInfo=" + poiDetailInfo +
                ", direction='" + direction + '\'' +
                ", distance=" + distance +
                ", parentPoiInfo=" + parentPoiInfo +
                '}';
    }
}
