/*
 * Carries the form for the addShop command as nineteen Strings. These are the shop id, uid, logo,
 * name and category, two address strings, coordinates, personal and contact fields, a code, a
 * password, and five more image and licence strings. Callers either fill the fields one by one
 * after the no-arg constructor or pass all nineteen values to the full constructor. Nothing here
 * validates or converts the values. toString renders every field.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

public class AddMerchantRequest extends BaseRequest {
    /**
     * Every instance built by the no-arg constructor starts with "addShop". The full constructor
     * replaces it with its first argument, so passing null there leaves cmd null.
     */
    private String cmd = "addShop";
    private String shopId;
    private String uid;
    private String shopLogo;
    private String shopName;
    private String shopCategoryId;
    private String shopAddr;//地址名称
    private String address;//地址
    /**
     * Longitude and latitude travel together in this one String. This class neither splits it nor
     * checks its format, so the caller decides how it is written.
     */
    private String lngAndLat;
    private String realName;
    private String cardNum;
    private String telephone;
    private String code;
    private String password;
    private String scImage;
    private String zmImage;
    private String bmImage;
    private String businessLicense;
    private String hygieneLicense;

    /**
     * Keeps cmd as "addShop" and leaves every other field null until the setters fill them.
     */
    public AddMerchantRequest() {
    }

    /**
     * The arguments map one to one onto the fields in declaration order. All nineteen are Strings,
     * so two swapped arguments, for example shopAddr and address, still compile and land in each
     * other's fields.
     */
    public AddMerchantRequest(String cmd, String shopId, String uid, String shopLogo, String shopName, String shopCategoryId, String shopAddr, String address, String lngAndLat, String realName, String cardNum, String telephone, String code, String password, String scImage, String zmImage, String bmImage, String businessLicense, String hygieneLicense) {
        this.cmd = cmd;
        this.shopId = shopId;
        this.uid = uid;
        this.shopLogo = shopLogo;
        this.shopName = shopName;
        this.shopCategoryId = shopCategoryId;
        this.shopAddr = shopAddr;
        this.address = address;
        this.lngAndLat = lngAndLat;
        this.realName = realName;
        this.cardNum = cardNum;
        this.telephone = telephone;
        this.code = code;
        this.password = password;
        this.scImage = scImage;
        this.zmImage = zmImage;
        this.bmImage = bmImage;
        this.businessLicense = businessLicense;
        this.hygieneLicense = hygieneLicense;
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * Overwriting cmd changes which command the request names; no getter or other field depends on
     * it.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopCategoryId() {
        return shopCategoryId;
    }

    public void setShopCategoryId(String shopCategoryId) {
        this.shopCategoryId = shopCategoryId;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLngAndLat() {
        return lngAndLat;
    }

    public void setLngAndLat(String lngAndLat) {
        this.lngAndLat = lngAndLat;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getScImage() {
        return scImage;
    }

    public void setScImage(String scImage) {
        this.scImage = scImage;
    }

    public String getZmImage() {
        return zmImage;
    }

    public void setZmImage(String zmImage) {
        this.zmImage = zmImage;
    }

    public String getBmImage() {
        return bmImage;
    }

    public void setBmImage(String bmImage) {
        this.bmImage = bmImage;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getHygieneLicense() {
        return hygieneLicense;
    }

    public void setHygieneLicense(String hygieneLicense) {
        this.hygieneLicense = hygieneLicense;
    }

    @Override
    public String toString() {
        // Each field is quoted in declaration order, and a null prints as null. For example, a
        // fresh instance starts AddMerchantRequest{cmd='addShop', shopId='null', and so on.
        return "AddMerchantRequest{" +
                "cmd='" + cmd + '\'' +
                ", shopId='" + shopId + '\'' +
                ", uid='" + uid + '\'' +
                ", shopLogo='" + shopLogo + '\'' +
                ", shopName='" + shopName + '\'' +
                ", shopCategoryId='" + shopCategoryId + '\'' +
                ", shopAddr='" + shopAddr + '\'' +
                ", address='" + address + '\'' +
                ", lngAndLat='" + lngAndLat + '\'' +
                ", realName='" + realName + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", telephone='" + telephone + '\'' +
                ", code='" + code + '\'' +
                ", password='" + password + '\'' +
                ", scImage='" + scImage + '\'' +
                ", zmImage='" + zmImage + '\'' +
                ", bmImage='" + bmImage + '\'' +
                ", businessLicense='" + businessLicense + '\'' +
                ", hygieneLicense='" + hygieneLicense + '\'' +
                '}';
    }
}
