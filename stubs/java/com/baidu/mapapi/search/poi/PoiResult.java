// Stand-in for the Baidu map SDK's PoiResult: one page of places found by a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final ArrayList<PoiInfo> allPoi;
    private final int totalPageNum;

    public PoiResult(ERRORNO error, ArrayList<PoiInfo> allPoi, int totalPageNum) {
        this.error = error;
        this.allPoi = allPoi;
        this.totalPageNum = totalPageNum;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
