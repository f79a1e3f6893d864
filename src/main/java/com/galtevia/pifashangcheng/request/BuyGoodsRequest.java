/*
 * Builds the buyCommodity body as a tree. The outer request holds uid, type, addrId, psMethod,
 * psTime and totalPayMoney, plus orderList of BuyGoodsRequestItem entries keyed by shopId. Each
 * entry lists its GoodsItem lines keyed by product and specification. Both nested types are inner
 * classes, so they are created through an existing request, as request.new GoodsItem(). Their
 * equals methods compare only key fields, which lets ArrayList.contains and indexOf find an
 * existing shop entry or product line.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

import java.util.ArrayList;

public class BuyGoodsRequest extends BaseRequest {
    /**
     * No constructor is declared, so the default one keeps cmd at "buyCommodity" and leaves every
     * other field null.
     */
    private String cmd = "buyCommodity";
    private String uid;
    private String type;
    private String addrId;
    /**
     * psMethod and psTime exist both here and on each BuyGoodsRequestItem. The two levels are
     * stored separately, and nothing in this class copies one into the other.
     */
    private String psMethod;
    private String psTime;
    /**
     * totalPayMoney is a String. This class never computes it from, or compares it with, the
     * items' payMoney values.
     */
    private String totalPayMoney;
    /**
     * Stays null until setOrderList is called. The setter keeps the caller's list itself, so later
     * changes to that list show up in this request.
     */
    private ArrayList<BuyGoodsRequestItem> orderList;


    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getPsMethod() {
        return psMethod;
    }

    public void setPsMethod(String psMethod) {
        this.psMethod = psMethod;
    }

    public String getPsTime() {
        return psTime;
    }

    public void setPsTime(String psTime) {
        this.psTime = psTime;
    }

    public String getTotalPayMoney() {
        return totalPayMoney;
    }

    public void setTotalPayMoney(String totalPayMoney) {
        this.totalPayMoney = totalPayMoney;
    }

    public ArrayList<BuyGoodsRequestItem> getOrderList() {
        return orderList;
    }

    public void setOrderList(ArrayList<BuyGoodsRequestItem> orderList) {
        this.orderList = orderList;
    }

    @Override
    public String toString() {
        // The order list prints through ArrayList.toString, which calls each item's toString,
        // which in turn prints its productList. The output therefore nests three levels deep.
        return "BuyGoodsRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", addrId='" + addrId + '\'' +
                ", psMethod='" + psMethod + '\'' +
                ", psTime='" + psTime + '\'' +
                ", totalPayMoney='" + totalPayMoney + '\'' +
                ", orderList=" + orderList +
                '}';
    }

    /**
     * Because this is a non-static inner class, each instance keeps a reference to the
     * BuyGoodsRequest it was created through.
     */
    public class BuyGoodsRequestItem {
        private String shopId;
        private String couponId;
        private String psMethod;
        private String psTime;
        private String remark;
        private String integral;
        private String dxMoney;
        private String payMoney;
        private ArrayList<GoodsItem> productList;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getPsMethod() {
            return psMethod;
        }

        public void setPsMethod(String psMethod) {
            this.psMethod = psMethod;
        }

        public String getPsTime() {
            return psTime;
        }

        public void setPsTime(String psTime) {
            this.psTime = psTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getDxMoney() {
            return dxMoney;
        }

        public void setDxMoney(String dxMoney) {
            this.dxMoney = dxMoney;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public ArrayList<GoodsItem> getProductList() {
            return productList;
        }

        public void setProductList(ArrayList<GoodsItem> productList) {
            this.productList = productList;
        }

        @Override
        public boolean equals(Object obj) {
            // Two items are equal when their shopId strings match, whatever their coupon, money or
            // product list; for example, two items for shop "7" with different couponId values are
            // equal. A null shopId on this side throws NullPointerException. A null on the other
            // side gives false. Anything that is not an item falls back to identity.
            if (obj instanceof BuyGoodsRequestItem)
                return shopId.equals(((BuyGoodsRequestItem) obj).getShopId());
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "BuyGoodsRequestItem{" +
                    "shopId='" + shopId + '\'' +
                    ", couponId='" + couponId + '\'' +
                    ", psMethod='" + psMethod + '\'' +
                    ", psTime='" + psTime + '\'' +
                    ", remark='" + remark + '\'' +
                    ", integral='" + integral + '\'' +
                    ", dxMoney='" + dxMoney + '\'' +
                    ", payMoney='" + payMoney + '\'' +
                    ", productList=" + productList +
                    '}';
        }
    }

    /**
     * This is also an inner class, so it needs an enclosing BuyGoodsRequest to be created. cartId
     * and count travel with each line but play no part in equals.
     */
    public class GoodsItem {
        private String cartId;
        private String productId;
        private String specificationId;
        private String count;

        public GoodsItem() {
        }

        /**
         * Takes the arguments in field order: cartId, productId, specificationId, count, all
         * Strings.
         */
        public GoodsItem(String cartId, String productId, String specificationId, String count) {
            this.cartId = cartId;
            this.productId = productId;
            this.specificationId = specificationId;
            this.count = count;
        }

        public String getCartId() {
            return cartId;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getSpecificationId() {
            return specificationId;
        }

        public void setSpecificationId(String specificationId) {
            this.specificationId = specificationId;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        @Override
        public boolean equals(Object obj) {
            // Equal when both productId and specificationId match; cartId and count are ignored,
            // so ("c1","p1","s1","2") equals ("c9","p1","s1","5"). A null productId or
            // specificationId on this object throws NullPointerException. Anything that is not a
            // GoodsItem falls back to identity.
            if (obj instanceof GoodsItem)
                return productId.equals(((GoodsItem) obj).getProductId()) && specificationId.equals(((GoodsItem) obj).getSpecificationId());
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "GoodsItem{" +
                    "cartId='" + cartId + '\'' +
                    ", productId='" + productId + '\'' +
                    ", specificationId='" + specificationId + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }
    }
}
