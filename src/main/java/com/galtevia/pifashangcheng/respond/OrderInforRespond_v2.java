/*
 * Carries the same order-detail data as OrderInforRespond, plus the shop image, address label,
 * shipping address, delivery method and time, and rider name. Unlike that class, its goods list
 * holds GoodsSpecification elements and it defines no adapter. All other fields are strings stored
 * exactly as received, and none is assigned anywhere in the class. Getters return the stored
 * references, and toString joins all fields in declaration order.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.bean.GoodsSpecification;

import java.util.ArrayList;

/**
 * 订单详情(第二版): 商品列表直接是 bean.GoodsSpecification
 */
public class OrderInforRespond_v2 extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    private String name;//收货人
    private String telephone;//电话
    private String address;//收货地址
    private String shopName;//店铺名称
    /**
     * shopImage is a raw string. Unlike the adapter in OrderInforRespond, nothing here adds a
     * server base to a relative path, so callers must resolve it themselves.
     */
    private String shopImage;//店铺图片
    private String label;//地址标签
    /**
     * fahuoAddr, psMethod, psTime and riderName describe dispatch and delivery. psMethod's values
     * are not interpreted by this class.
     */
    private String fahuoAddr;//发货地址
    private String psMethod;//配送方式
    private String psTime;//配送时间
    private String riderName;//配送员
    private String kefuTel;//客服电话
    /**
     * dxMoney, yhMoney and payMoney are amounts kept as text, so they must be parsed before any
     * sum or comparison.
     */
    private String dxMoney;//积分抵现
    private String yhMoney;//优惠券金额
    private String payMoney;//实付金额
    private String payMethod;//支付方式
    /**
     * status is a raw string, and the codes it takes are not mapped to states here.
     */
    private String status;//订单状态
    private String remark;//备注
    private String orderNum;//订单号
    /**
     * adtime through wanchengTime are stored exactly as received, with no parsing and no check
     * that the stages are in order; any of them is null if it was not populated.
     */
    private String adtime;//下单时间
    private String payTime;//付款时间
    private String jiedanTime;//接单时间
    private String fahuoTime;//发货时间
    private String shouhuoTime;//收货时间
    private String wanchengTime;//完成时间
    /**
     * content, proDesc, imageList, applyTime and checkTime describe a refund request, and each
     * stays null when no value was populated.
     */
    private String content;//退款说明
    private String proDesc;//问题描述
    private ArrayList<String> imageList;//退款图片
    private String applyTime;//申请退款时间
    private String checkTime;//审核时间
    private String riderTele;//配送员电话
    /**
     * getDataList returns this list itself, which is null until populated, so callers should check
     * for null before iterating. Changes made through the returned reference alter this response.
     */
    private ArrayList<GoodsSpecification> dataList;//商品规格列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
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

    public String getShopName() {
        return shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getLabel() {
        return label;
    }

    public String getFahuoAddr() {
        return fahuoAddr;
    }

    public String getPsMethod() {
        return psMethod;
    }

    public String getPsTime() {
        return psTime;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getKefuTel() {
        return kefuTel;
    }

    public String getDxMoney() {
        return dxMoney;
    }

    public String getYhMoney() {
        return yhMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getAdtime() {
        return adtime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getJiedanTime() {
        return jiedanTime;
    }

    public String getFahuoTime() {
        return fahuoTime;
    }

    public String getShouhuoTime() {
        return shouhuoTime;
    }

    public String getWanchengTime() {
        return wanchengTime;
    }

    public String getContent() {
        return content;
    }

    public String getProDesc() {
        return proDesc;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getRiderTele() {
        return riderTele;
    }

    public ArrayList<GoodsSpecification> getDataList() {
        return dataList;
    }

    /**
     * Concatenates every field in declaration order. Nulls print as null, and imageList and
     * dataList print through ArrayList.toString, which in turn calls each GoodsSpecification's
     * toString.
     */
    @Override
    public String toString() {
        return "OrderInforRespond_v2{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", name='" + name + '\'' +
                ", telephone='" + telephone + '\'' +
                ", address='" + address + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopImage='" + shopImage + '\'' +
                ", label='" + label + '\'' +
                ", fahuoAddr='" + fahuoAddr + '\'' +
                ", psMethod='" + psMethod + '\'' +
                ", psTime='" + psTime + '\'' +
                ", riderName='" + riderName + '\'' +
                ", kefuTel='" + kefuTel + '\'' +
                ", dxMoney='" + dxMoney + '\'' +
                ", yhMoney='" + yhMoney + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", payMethod='" + payMethod + '\'' +
                ", status='" + status + '\'' +
                ", remark='" + remark + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", adtime='" + adtime + '\'' +
                ", payTime='" + payTime + '\'' +
                ", jiedanTime='" + jiedanTime + '\'' +
                ", fahuoTime='" + fahuoTime + '\'' +
                ", shouhuoTime='" + shouhuoTime + '\'' +
                ", wanchengTime='" + wanchengTime + '\'' +
                ", content='" + content + '\'' +
                ", proDesc='" + proDesc + '\'' +
                ", imageList=" + imageList +
                ", applyTime='" + applyTime + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", riderTele='" + riderTele + '\'' +
                ", dataList=" + dataList +
                '}';
    }
}
