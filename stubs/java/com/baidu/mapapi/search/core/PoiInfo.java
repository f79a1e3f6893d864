// Stand-in for the Baidu map SDK's PoiInfo: one place found by a POI search.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {
    public String name;
    public String uid;
    public String address;
    public String province;
    public String city;
    public String area;
    public String street_id;
    public String phoneNum;
    public String postCode;
    public int detail;
    public POITYPE type;
    public LatLng location;
    public boolean hasCaterDetails;
    public boolean isPano;
    public PoiDetailInfo poiDetailInfo;
    public String direction;
    public int distance;
    public ParentPoiInfo parentPoiInfo;

    public PoiInfo() {
    }

    // Reads what writeToParcel wrote: the text fields and the location.
    protected PoiInfo(Parcel in) {
        name = in.readString();
        uid = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        street_id = in.readString();
        phoneNum = in.readString();
        postCode = in.readString();
        direction = in.readString();
        detail = in.readInt();
        distance = in.readInt();
        if (in.readInt() == 1) {
            location = new LatLng(in.readDouble(), in.readDouble());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uid);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(street_id);
        dest.writeString(phoneNum);
        dest.writeString(postCode);
        dest.writeString(direction);
        dest.writeInt(detail);
        dest.writeInt(distance);
        dest.writeInt(location == null ? 0 : 1);
        if (location != null) {
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public enum POITYPE {
        POINT
    }

    public static class ParentPoiInfo {
    }
}
