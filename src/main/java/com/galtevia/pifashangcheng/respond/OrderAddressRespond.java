/*
 * Holds the order page's default delivery address (id, receiver, phone, address text and label),
 * together with the user's points balance and the ratio used to turn points into a deduction. All
 * values are strings that this class neither parses nor checks, and nothing here assigns them.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

/**
 * 下单页的默认收货地址与积分信息
 */
public class OrderAddressRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String addrId;//地址ID
    private String name;//收货人
    private String telephone;//电话
    private String address;//地址
    private String label;//地址标签
    /**
     * integral and cashingRatio are numbers carried as text. Any deduction arithmetic must parse
     * them first, and this class does not define how the ratio is applied.
     */
    private String integral;//我的积分
    private String cashingRatio;//积分抵扣比例

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getAddrId() {
        return addrId;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }

    public String getIntegral() {
        return integral;
    }

    public String getCashingRatio() {
        return cashingRatio;
    }

    @Override
    public String toString() {
        return "OrderAddressRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", addrId='" + addrId + '\'' +
                ", name='" + name + '\'' +
                ", telephone='" + telephone + '\'' +
                ", address='" + address + '\'' +
                ", label='" + label + '\'' +
                ", integral='" + integral + '\'' +
                ", cashingRatio='" + cashingRatio + '\'' +
                '}';
    }
}
