/*
 * Describes one search call: the fixed search command with uid, searchType, type, keyword, an
 * optional shopId, the coordinates lon and lan, and a page. Each field has its own setter, and no
 * value is checked or derived here, so any field a caller leaves alone stays null.
 */
package com.galtevia.pifashangcheng.request;

import com.galtevia.pifashangcheng.base.BaseRequest;

/**
 * Request body for search: keyword over goods or shops (searchType), optionally in one shop, by
 * page.
 */
public class SearchRequest extends BaseRequest {
    private String cmd = "search";
    private String uid;
    private String searchType;
    private String type;
    private String keyword;
    private String shopId;
    /**
     * lon and lan are two separate strings, each stored as given without parsing or range checks.
     */
    private String lon;
    private String lan;
    private String nowPage;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The keyword is kept as given, with no trimming or empty check, so "" and " " are stored
     * unchanged.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    @Override
    public String toString() {
        return "SearchRequest{" +
                "cmd='" + cmd + '\'' +
                ", uid='" + uid + '\'' +
                ", searchType='" + searchType + '\'' +
                ", type='" + type + '\'' +
                ", keyword='" + keyword + '\'' +
                ", shopId='" + shopId + '\'' +
                ", lon='" + lon + '\'' +
                ", lan='" + lan + '\'' +
                ", nowPage='" + nowPage + '\'' +
                '}';
    }
}
