/*
 * Builds a points-exchange order: the fixed scoreChange command, the user, the receiver's name,
 * phone and address, psMethod, psTime, a remark, the goods id and a quantity. Every field is a
 * plain string with its own setter, so a caller must set each one it needs; any field it skips
 * stays null.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for scoreChange: exchanges num of points goods id, sent to name/phone/address.
 */
public class ScoreChangeRequest extends BaseRequest {
    private String cmd = "scoreChange";
    private String uid;
    private String name;
    private String phone;
    private String address;
    /**
     * psMethod and psTime are stored as given; this class does not check them against any list of
     * choices.
     */
    private String psMethod;
    private String psTime;
    private String remark;
    private String id;
    /**
     * The quantity is a string such as "2" and is not parsed or bounded here.
     */
    private String num;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPsMethod(String psMethod) {
        this.psMethod = psMethod;
    }

    public void setPsTime(String psTime) {
        this.psTime = psTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "ScoreChangeRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", psMethod='" + psMethod + '\'' +
                ", psTime='" + psTime + '\'' +
                ", remark='" + remark + '\'' +
                ", id='" + id + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
