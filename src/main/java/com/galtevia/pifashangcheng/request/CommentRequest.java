/*
 * Groups the comments on one order into a single request. The caller creates a CommentRequestItem
 * for each goods item, fills it, adds it to a list, and passes the list to setEvaluateList.
 * toString prints the list through ArrayList's own toString, which calls each item's toString in
 * turn.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

import java.util.ArrayList;

/**
 * Request body for comment: comments on order id, one CommentRequestItem per goods in evaluateList.
 */
public class CommentRequest extends BaseRequest {
    private String cmd = "comment";
    private String id;
    private ArrayList<CommentRequestItem> evaluateList;

    public void setId(String id) {
        this.id = id;
    }

    public void setEvaluateList(ArrayList<CommentRequestItem> evaluateList) {
        this.evaluateList = evaluateList;
    }

    @Override
    public String toString() {
        return "CommentRequest{" +
                "cmd='" + cmd + '\'' +
                ", id='" + id + '\'' +
                ", evaluateList=" + evaluateList +
                '}';
    }

    /**
     * One comment: goods productId, its text, image URLs and a score "0" to "5". Inner class:
     * create it with request.new CommentRequestItem().
     */
    public class CommentRequestItem {
        /**
         * Each item names its goods by productId. Because this is a non-static inner class, every
         * item also holds a reference to the CommentRequest that created it.
         */
        private String productId;
        private String content;
        private ArrayList<String> imageList;
        /**
         * The score is sent as a string; this class does not check its range.
         */
        private String score;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImageList(ArrayList<String> imageList) {
            this.imageList = imageList;
        }

        public void setScore(String score) {
            this.score = score;
        }

        @Override
        public String toString() {
            return "CommentRequestItem{" +
                    "productId='" + productId + '\'' +
                    ", content='" + content + '\'' +
                    ", imageList=" + imageList +
                    ", score='" + score + '\'' +
                    '}';
        }
    }
}
