// Stand-in for the Baidu map SDK's PoiDetailResult: the stand-in search never produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
