/*
 * Builds an addCart body for one product: uid and productId at the top, and specificationList
 * holding OrderGoodsRequestItem entries that each pair a specificationId with a count as a String.
 * The item type is an inner class, created through an existing request as request.new
 * OrderGoodsRequestItem(id, count). Its equals compares only specificationId. A caller can
 * therefore use ArrayList.contains or indexOf to find the entry for a specification already in the
 * list and change its count, rather than adding a second entry.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

import java.util.ArrayList;

public class OrderGoodsRequest extends BaseRequest {
    private String cmd = "addCart";
    private String uid;
    private String productId;
    /**
     * Stays null until set. The constructor and setter keep the caller's list itself rather than a
     * copy.
     */
    private ArrayList<OrderGoodsRequestItem> specificationList;


    public OrderGoodsRequest() {
    }

    public OrderGoodsRequest(String cmd, String uid, String productId, ArrayList<OrderGoodsRequestItem> specificationList) {
        this.cmd = cmd;
        this.uid = uid;
        this.productId = productId;
        this.specificationList = specificationList;
    }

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ArrayList<OrderGoodsRequestItem> getSpecificationList() {
        return specificationList;
    }

    public void setSpecificationList(ArrayList<OrderGoodsRequestItem> specificationList) {
        this.specificationList = specificationList;
    }

    @Override
    public String toString() {
        return "OrderGoodsRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", productId='" + productId + '\'' +
                ", specificationList=" + specificationList +
                '}';
    }

    public class OrderGoodsRequestItem {
        private String specificationId;
        private String count;

        public OrderGoodsRequestItem() {
        }

        /**
         * Arguments are specificationId, then count; both are Strings.
         */
        public OrderGoodsRequestItem(String specificationId, String count) {
            this.specificationId = specificationId;
            this.count = count;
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
            // Equal when the specificationIds match, whatever the counts; for example, ("s1","1")
            // equals ("s1","3"). A null specificationId on this object throws
            // NullPointerException. Anything that is not an item falls back to identity.
            if (obj instanceof OrderGoodsRequestItem)
                return specificationId.equals(((OrderGoodsRequestItem) obj).getSpecificationId());
            return super.equals(obj);
        }

        @Override
        public String toString() {
            return "OrderGoodsRequestItem{" +
                    "specificationId='" + specificationId + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }
    }
}
