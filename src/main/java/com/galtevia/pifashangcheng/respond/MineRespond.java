/*
 * Bundles everything the "mine" screen shows in one response. That covers the user's profile and
 * contact details, payment-password state, merchant and shop details, identity and licence images
 * with their review status, and a list of recommended Goods. Every field is a String except
 * dataList, and nothing in the class assigns any of them, so each stays null unless the object is
 * populated. Getters hand back the stored references, and toString joins all fields in declaration
 * order.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;
import com.galtevia.pifashangcheng.bean.Goods;

import java.util.ArrayList;

/**
 * 我的: 用户资料与商家资料, 以及推荐商品
 */
public class MineRespond extends BaseRespond {
    /**
     * Every response class here has the same result code and note pair; this class stores the code
     * as received and does not check its value.
     */
    private String result;
    private String resultNote;//结果说明
    private String userIcon;//头像
    private String nickName;//昵称
    private String phoneNum;//手机号
    private String sex;//性别
    private String birthday;//生日
    private String copyright;//版权信息
    private String kefuTel;//客服电话
    private String wxAccount;//微信
    private String qqAccount;//QQ
    private String mailbox;//邮箱
    private String internetSite;//网址
    /**
     * isSet and isMerchant are flags carried as strings. The class does not interpret them, so
     * callers compare the text themselves.
     */
    private String isSet;//是否已设置支付密码
    private String payPassword;//支付密码
    /**
     * The deposit amount is text, so it must be parsed before any arithmetic.
     */
    private String margin;//保证金
    private String isMerchant;//是否商家
    /**
     * Fields from shopId down to lngAndLat describe the shop. lngAndLat packs both coordinates
     * into one string, and this class does not split it.
     */
    private String shopId;//店铺ID
    private String shopLogo;//店铺logo
    private String shopName;//店铺名称
    private String shopCategoryId;//店铺分类ID
    private String shopCategoryName;//店铺分类名称
    private String shopAddr;//店铺地址
    private String address;//地址
    private String lngAndLat;//经纬度
    /**
     * realName through hygieneLicense hold the identity and licence data. The image fields are
     * plain strings, and nothing here turns them into full addresses.
     */
    private String realName;//真实姓名
    private String cardNum;//身份证号
    private String telephone;//联系电话
    private String password;//登录密码
    private String scImage;//手持身份证照
    private String zmImage;//身份证正面
    private String bmImage;//身份证背面
    private String businessLicense;//营业执照
    private String hygieneLicense;//卫生许可证
    /**
     * Review status for the submitted identity and licence data, kept as a raw string whose values
     * this class does not interpret.
     */
    private String checkStatus;//审核状态
    /**
     * Null when unpopulated. getDataList returns this same list, so a caller that adds or removes
     * items changes the response itself.
     */
    private ArrayList<Goods> dataList;//推荐商品

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getKefuTel() {
        return kefuTel;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public String getQqAccount() {
        return qqAccount;
    }

    public String getMailbox() {
        return mailbox;
    }

    public String getInternetSite() {
        return internetSite;
    }

    public String getIsSet() {
        return isSet;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getMargin() {
        return margin;
    }

    public String getIsMerchant() {
        return isMerchant;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopCategoryId() {
        return shopCategoryId;
    }

    public String getShopCategoryName() {
        return shopCategoryName;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public String getAddress() {
        return address;
    }

    public String getLngAndLat() {
        return lngAndLat;
    }

    public String getRealName() {
        return realName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPassword() {
        return password;
    }

    public String getScImage() {
        return scImage;
    }

    public String getZmImage() {
        return zmImage;
    }

    public String getBmImage() {
        return bmImage;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public String getHygieneLicense() {
        return hygieneLicense;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public ArrayList<Goods> getDataList() {
        return dataList;
    }

    /**
     * Builds the text by string concatenation, so null fields print as null. dataList prints
     * through ArrayList.toString, which calls each Goods element's own toString.
     */
    @Override
    public String toString() {
        return "MineRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", copyright='" + copyright + '\'' +
                ", kefuTel='" + kefuTel + '\'' +
                ", wxAccount='" + wxAccount + '\'' +
                ", qqAccount='" + qqAccount + '\'' +
                ", mailbox='" + mailbox + '\'' +
                ", internetSite='" + internetSite + '\'' +
                ", isSet='" + isSet + '\'' +
                ", payPassword='" + payPassword + '\'' +
                ", margin='" + margin + '\'' +
                ", isMerchant='" + isMerchant + '\'' +
                ", shopId='" + shopId + '\'' +
                ", shopLogo='" + shopLogo + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopCategoryId='" + shopCategoryId + '\'' +
                ", shopCategoryName='" + shopCategoryName + '\'' +
                ", shopAddr='" + shopAddr + '\'' +
                ", address='" + address + '\'' +
                ", lngAndLat='" + lngAndLat + '\'' +
                ", realName='" + realName + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", telephone='" + telephone + '\'' +
                ", password='" + password + '\'' +
                ", scImage='" + scImage + '\'' +
                ", zmImage='" + zmImage + '\'' +
                ", bmImage='" + bmImage + '\'' +
                ", businessLicense='" + businessLicense + '\'' +
                ", hygieneLicense='" + hygieneLicense + '\'' +
                ", checkStatus='" + checkStatus + '\'' +
                ", dataList=" + dataList +
                '}';
    }
}
