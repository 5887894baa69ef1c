/*
 * Stand-in for AMap's search SDK (com.amap.api.services.poisearch.PoiSearch), whose search service
 * can't be reached here: the around search (Query keyword + SearchBound) answers from a small local
 * list of places per kind, each placed at a fixed offset from the asked centre; the places inside the
 * radius come back nearest first, on the main thread, with code 1000 (success).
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

    /** 类别,名称,东向偏移米,北向偏移米 */
    private static final String PLACES = "学校,实验小学,350,420;学校,第二中学,-680,210;学校,阳光幼儿园,150,-260;"
            + "医院,人民医院,900,-300;医院,社区卫生服务中心,-220,-180;医院,口腔诊所,60,310;"
            + "超市,联华超市,-120,90;超市,便利店,40,-70;超市,农贸市场,560,-640;"
            + "银行,工商银行,210,-40;银行,建设银行,-430,380;银行,农业银行,760,520;"
            + "公交,公交站(东),130,0;公交,公交站(西),-150,20;公交,地铁站,-820,-560";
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

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        LatLonPoint c = bound.center;
        for (String place : PLACES.split(";")) {
            String[] f = place.split(",");
            if (!f[0].equals(query.query)) {
                continue;
            }
            double east = Double.parseDouble(f[2]);
            double north = Double.parseDouble(f[3]);
            int distance = (int) Math.round(Math.hypot(east, north));
            if (distance > bound.radius) {
                continue;
            }
            LatLonPoint point = new LatLonPoint(c.getLatitude() + north / METERS_PER_DEGREE,
                    c.getLongitude() + east / (METERS_PER_DEGREE * Math.cos(Math.toRadians(c.getLatitude()))));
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
