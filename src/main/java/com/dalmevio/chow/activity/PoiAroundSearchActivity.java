/*
 * Shows a 2D AMap centred on the latitude and longitude extras and, for the chosen category, the
 * places found within RADIUS of that point, both as markers and as a list. The categories come
 * from a string array resource and become equal-width tabs. select colours the chosen tab and
 * starts an asynchronous PoiSearch, whose callback replaces pois, refreshes the adapter and
 * redraws all markers. The adapter reads the pois field on every call, so swapping in a new list
 * and calling notifyDataSetChanged is enough.
 */
package com.dalmevio.chow.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalmevio.chow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边配套：以 "latitude"/"longitude" 为中心的地图，按类别(学校、医院……)搜索周边地点，在地图和列表中显示
 */
public class PoiAroundSearchActivity extends BaseActivity {
    /** 周边搜索半径(米) */
    private static final int RADIUS = 2000;
    private MapView mapView;
    private AMap aMap;
    private LatLng center;
    private String[] kinds;
    private LinearLayout llKinds;
    private List<PoiItem> pois = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_around);
        initTitleBar(getString(R.string.scr_poi_title));
        mapView = (MapView) findViewById(R.id.map_poi);
        // MapView must receive the activity's onCreate bundle, and onResume, onPause,
        // onSaveInstanceState and onDestroy below forward to it in the same way.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        try {
            // A missing extra reaches parseDouble as null and throws NullPointerException, and a
            // non-numeric one throws NumberFormatException. Either is caught, and the activity
            // toasts and finishes before any tab or list is built.
            center = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
                    Double.parseDouble(getIntent().getStringExtra("longitude")));
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.scr_poi_no_location), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
        kinds = getResources().getStringArray(R.array.scr_poi_kinds);
        llKinds = (LinearLayout) findViewById(R.id.ll_poi_kinds);
        for (int i = 0; i < kinds.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(kinds[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Width 0 with weight 1 gives every category tab an equal share of the row, for
            // example a quarter each with four kinds.
            llKinds.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pois.size();
            }

            @Override
            public Object getItem(int position) {
                return pois.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are inflated only when no recycled view is offered, and a reused row just
                // gets new name and distance text.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_poi, parent, false);
                }
                PoiItem poi = pois.get(position);
                ((TextView) convertView.findViewById(R.id.tv_poi_name)).setText(poi.getTitle());
                ((TextView) convertView.findViewById(R.id.tv_poi_distance)).setText(
                        getString(R.string.scr_poi_distance, poi.getDistance()));
                return convertView;
            }
        };
        ListView lvPoi = (ListView) findViewById(R.id.lv_poi);
        lvPoi.setAdapter(adapter);
        lvPoi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row pans the map to that place without changing the zoom.
                aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng(pois.get(position))));
            }
        });
        // The screen starts with the first category, so the kinds array must have at least one
        // entry.
        select(0);
    }

    /** 选中第 index 个类别并搜索 */
    private void select(int index) {
        for (int i = 0; i < llKinds.getChildCount(); i++) {
            ((TextView) llKinds.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.main_color : R.color.font_text));
        }
        // The keyword is the category text, with empty type and city, and the search is bounded to
        // a circle of RADIUS metres around center.
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(kinds[index], "", ""));
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(center.latitude, center.longitude), RADIUS));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Only rCode 1000 with a non-null result keeps the returned list. Any other code
                // or a null result leaves an empty list, so the old rows and markers disappear.
                pois = rCode == 1000 && result != null ? result.getPois() : new ArrayList<PoiItem>();
                adapter.notifyDataSetChanged();
                drawMarkers();
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    private void drawMarkers() {
        // Clearing first removes the previous search's markers before the centre marker and one
        // marker per place are added.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(center)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
        for (PoiItem poi : pois) {
            aMap.addMarker(new MarkerOptions().position(latLng(poi)).title(poi.getTitle())
                    .snippet(getString(R.string.scr_poi_distance, poi.getDistance())));
        }
    }

    private static LatLng latLng(PoiItem poi) {
        // Converts the search library's LatLonPoint into the map library's LatLng.
        return new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
