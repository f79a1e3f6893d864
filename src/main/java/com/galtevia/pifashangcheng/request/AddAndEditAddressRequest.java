/*
 * Holds one address save as a write-only object: callers fill it through setters, and there are no
 * getters. cmd is set by its field initializer, and no setter changes it. Any setter that is not
 * called leaves its field null, and toString then prints that field as 'null', so a log line shows
 * which values were left unset.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for addAndEditAddress: saves a new address, or the one named by id (null id when
 * adding).
 */
public class AddAndEditAddressRequest extends BaseRequest {
    private String cmd = "addAndEditAddress";
    private String uid;
    /**
     * Leave this null when adding. Set it to an existing address id to turn the same request into
     * an edit.
     */
    private String id;
    private String name;
    private String telephone;
    /**
     * Longitude and latitude travel together in this one string, in whatever form the caller
     * builds.
     */
    private String lngAndLat;
    private String address;
    private String addrDetail;
    private String label;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setLngAndLat(String lngAndLat) {
        this.lngAndLat = lngAndLat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "AddAndEditAddressRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", telephone='" + telephone + '\'' +
                ", lngAndLat='" + lngAndLat + '\'' +
                ", address='" + address + '\'' +
                ", addrDetail='" + addrDetail + '\'' +
                ", label='" + label + '\'' +
                '}';
    }
}
