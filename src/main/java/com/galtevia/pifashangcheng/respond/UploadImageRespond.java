/*
 * Reply to an image upload, carrying the result code, note and the server addresses of the stored
 * images.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

import java.util.ArrayList;

/**
 * 上传图片返回, 带回服务器上的图片地址
 */
public class UploadImageRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * A list even for one upload; may be null when absent, and the getter returns this same list
     * rather than a copy.
     */
    private ArrayList<String> imgUrl;//图片地址

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public ArrayList<String> getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "UploadImageRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", imgUrl=" + imgUrl +
                '}';
    }
}
