/*
 * Stand-in for AMap's search SDK (com.amap.api.services), which can't be reached here: a place found
 * by PoiSearch.
 */
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private int distance;

    /** id 与真 SDK 的构造参数一致，这里不保存 */
    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    /** 地址(这里为地点的类别) */
    public String getSnippet() {
        return snippet;
    }

    /** 与周边搜索中心的距离(米) */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
