// Stand-in for the Baidu map SDK's PoiDetailInfo: the stand-in search gives no details.
package com.baidu.mapapi.search.core;

public class PoiDetailInfo {
}
