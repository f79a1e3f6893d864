/*
 * Carries the list of main business categories offered when a merchant applies to join, each an id
 * and a name, along with the usual result and note.
 */
package com.galtevia.pifashangcheng.respond;

import com.galtevia.pifashangcheng.base.BaseRespond;

import java.util.ArrayList;

/**
 * 商家主营分类列表返回(商家入驻时选择)
 */
public class MerchantClazzRespond extends BaseRespond {
    private String result;
    private String resultNote;//结果说明
    /**
     * May be null if absent from the reply, since nothing here creates an empty list.
     */
    private ArrayList<MerchantClazzRespondItem> dataList;//分类列表

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public ArrayList<MerchantClazzRespondItem> getDataList() {
        return dataList;
    }

    @Override
    public String toString() {
        return "MerchantClazzRespond{" +
                "result='" + result + '\'' +
                ", resultNote='" + resultNote + '\'' +
                ", dataList=" + dataList +
                '}';
    }

    /**
     * 商家主营分类. Non-static inner class, filled by Gson.
     */
    public class MerchantClazzRespondItem {
        /**
         * Both values are strings; the id is not parsed here.
         */
        private String id;//分类ID
        private String name;//分类名称

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // Prints the pair, so a whole dataList reads clearly through the outer toString.
            return "MerchantClazzRespondItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
