/*
 * Stand-in for AMap's search SDK (com.amap.api.services.poisearch.PoiSearch), whose search service
 * can't be reached here: the around search (Query keyword + SearchBound) answers from a small local
 * list of places (around the stand-in server's communities) of the asked kind; those within the radius
 * of the asked centre come back nearest first, on the main thread, with code 1000 (success).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

    /** 类别,名称,纬度,经度 */
    private static final String PLACES = "学校,实验小学,30.29027,120.14014;学校,第二中学,30.28839,120.12943;学校,阳光幼儿园,30.28416,120.13806;"
            + "医院,人民医院,30.28381,120.14586;医院,社区卫生服务中心,30.28488,120.13421;医院,口腔诊所,30.28928,120.13712;"
            + "超市,联华超市,30.28731,120.13525;超市,便利店,30.28587,120.13692;超市,农贸市场,30.28075,120.14233;"
            + "银行,工商银行,30.28614,120.13868;银行,建设银行,30.28991,120.13203;银行,农业银行,30.29117,120.14441;"
            + "公交,公交站(东),30.28650,120.13785;公交,公交站(西),30.28668,120.13494;公交,地铁站,30.28147,120.12797;"
            + "学校,滨江实验小学,30.20655,120.21442;医院,滨江医院,30.21239,120.20610;超市,物美超市,30.21015,120.21255;"
            + "银行,招商银行,30.20799,120.20860;公交,江南大道站,30.20844,120.21213";
    private static final double METERS_PER_DEGREE = 111320;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * This stub reads bound with no check, so setBound must come first; the AMap search can also
     * run without a bound, by the query's city. The keyword must equal a kind in PLACES exactly.
     * Every place within the radius comes back in one result, not page by page.
     */
    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        LatLonPoint c = bound.center;
        for (String place : PLACES.split(";")) {
            String[] f = place.split(",");
            if (!f[0].equals(query.query)) {
                continue;
            }
            LatLonPoint point = new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
            double north = (point.getLatitude() - c.getLatitude()) * METERS_PER_DEGREE;
            double east = (point.getLongitude() - c.getLongitude()) * METERS_PER_DEGREE * Math.cos(Math.toRadians(c.getLatitude()));
            int distance = (int) Math.round(Math.hypot(east, north));
            if (distance > bound.radius) {
                continue;
            }
            PoiItem item = new PoiItem(f[0] + pois.size(), point, f[1], f[0]);
            item.setDistance(distance);
            pois.add(item);
        }
        Collections.sort(pois, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(new PoiResult(pois), 1000);
            }
        });
    }

    public static class Query {
        private final String query;

        /** query 为关键字(这里即类别)，ctgr、city 不用 */
        public Query(String query, String ctgr, String city) {
            this.query = query;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
