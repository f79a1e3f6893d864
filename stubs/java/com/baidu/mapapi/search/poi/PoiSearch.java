// Stand-in for the Baidu map SDK's PoiSearch: searches the shipped place list
// (stubs/resources/baidu/places.json) by keyword in a city and posts the page to the listener
// on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which sends the query to Baidu's search service, this matches the keyword as
     * a plain substring of name or address in the shipped list; a null or blank keyword matches
     * every place in the city.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        ArrayList<PoiInfo> found = new ArrayList<>();
        for (StandInPlaces.Place p : StandInPlaces.all()) {
            if (StandInPlaces.inCity(p, option.city)
                    && (p.name.contains(keyword) || p.address.contains(keyword))) {
                PoiInfo info = new PoiInfo();
                info.name = p.name;
                info.address = p.address;
                info.city = p.city;
                info.location = new LatLng(p.lat, p.lng);
                found.add(info);
            }
        }
        final PoiResult result;
        if (found.isEmpty()) {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, 0);
        } else {
            int from = Math.min(option.pageNum * option.pageCapacity, found.size());
            int to = Math.min(from + option.pageCapacity, found.size());
            int pages = (found.size() + option.pageCapacity - 1) / option.pageCapacity;
            result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, new ArrayList<>(found.subList(from, to)), pages);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
