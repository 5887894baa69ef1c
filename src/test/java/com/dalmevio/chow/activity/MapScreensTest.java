/*
 * Checks the map screens against the server's data by reading their private AMap and entity fields
 * through reflection. Each test opens a screen, waits until the map reports enough on-screen
 * markers and matches markers to the entities the screen built. It then taps one marker by sending
 * touch events at its projected screen point and checks the started intent, dialog or panel. The
 * POI test also reads the list rows and requires the titled markers to match them. field and title
 * are also used by the find and media screen tests.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.SelectHouseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screens: what each computes from the stand-in's answer and hands to the AMap map (markers), and taps. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /**
     * Looks the field up on the object's class, then on each superclass in turn, and makes it
     * accessible. When a class whose superclass is Object lacks it, that class's
     * NoSuchFieldException is rethrown, so Object itself is never searched.
     */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException inSuperclass) {
                if (c.getSuperclass() == Object.class) {
                    throw inSuperclass;
                }
            }
        }
    }

    static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Waits until the map lists at least this many on-screen markers, then returns a fresh list,
     * which may hold more.
     */
    private static List<Marker> markers(final AMap map, final int atLeast) throws Exception {
        Jobs.waitFor(atLeast + " markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMapScreenMarkers().size() >= atLeast;
            }
        });
        return map.getMapScreenMarkers();
    }

    /** A finger tap on the marker's icon (drawn above its point) on the map view. */
    private static void tapMarker(View mapView, AMap map, Marker marker) {
        // Projects the marker's coordinates to a pixel point on the map view; the touch goes 8
        // pixels above it because the icon is drawn above its point.
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        // Down and up at the same spot 50 ms apart make a tap, and idling the main looper for 500
        // ms lets the click and marker callbacks run before the caller checks.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 8, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 8, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void mapSearchMarksTheCommunitiesInsideTheViewAndAMarkerListsItsHouses() throws Exception {
        MapHouseActivity screen = Jobs.open("地图找房", MapHouseActivity.class);
        AMap map = (AMap) field(screen, "aMap");
        List<Marker> shown = markers(map, 3);
        // The screen's request parameters, read from its map field, give the latitude bounds that
        // every marked community must fall within.
        java.util.Map<String, String> asked = (java.util.Map<String, String>) field(screen, "map");
        Marker cuiyuan = null;
        for (Marker m : shown) {
            // The screen keys its communities by the marker position's toString, so each marker
            // must map back to one.
            SelectHouseEntity community = screen.datahashMap.get(m.getPosition().toString());
            assertTrue("a marker with its community", community != null);
            assertTrue(community.getLatitude() >= Double.parseDouble(asked.get("min_latitude"))
                    && community.getLatitude() <= Double.parseDouble(asked.get("max_latitude")));
            if (community.getName().equals("翠苑一区")) {
                assertEquals("1", community.getCount());
                cuiyuan = m;
            }
        }
        assertTrue("翠苑一区 is marked", cuiyuan != null);
        tapMarker(screen.findViewById(R.id.map), map, cuiyuan);
        // The marker tap starts the list screen through the application, and its uri extra must
        // filter by the tapped community.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringExtra("uri"), list.getStringExtra("uri").contains("community_id=c1"));
    }

    @Test
    public void nearbyMarksEachHouseOnSaleAndItsDialogOpensTheHouse() throws Exception {
        NearByMapActivity screen = Jobs.open("附近房源", NearByMapActivity.class);
        AMap map = (AMap) field(screen, "aMap");
        markers(map, 1);
        // Four houses are expected though the wait needs only one marker, since this check is on
        // the entity list.
        assertEquals(4, screen.entities.size());
        assertEquals("附近房源", title(screen));
        Marker h1 = null;
        for (Marker m : map.getMapScreenMarkers()) {
            // Exact double equality picks the marker at latitude 30.2865; if several match, the
            // last one wins, and if none do, h1 stays null and the next assertion fails.
            h1 = m.getPosition().latitude == 30.2865 ? m : h1;
        }
        assertTrue("翠苑一区 南北通透两居 is marked", h1 != null);
        tapMarker(screen.findViewById(R.id.map), map, h1);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请选择", shadowOf(dialog).getTitle().toString());
        // The positive button opens the detail screen, whose extras must carry the house id h1.
        Jobs.click(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getExtras().toString(), detail.getExtras().toString().contains("id=h1"));
    }

    @Test
    public void trailMarksTheUsersLocationsAndATapShowsThePoint() throws Exception {
        MixedListActivity home = Jobs.home();
        // Two location records are sent to the server first, so the trail has exactly two points
        // to mark.
        Jobs.get("/data/location?latitude=30.2865&longitude=120.1365&address=" + java.net.URLEncoder.encode("翠苑一区", "UTF-8"));
        // the server's text of a latitude need not be the double's: "30.29210" is the marker's 30.2921
        Jobs.get("/data/location?latitude=30.29210&longitude=120.1287&address=" + java.net.URLEncoder.encode("嘉绿苑", "UTF-8"));
        Jobs.tapEntry(home, "我的轨迹");
        TrackActivity screen = Jobs.next(TrackActivity.class);
        AMap map = (AMap) field(screen, "aMap");
        List<Marker> shown = markers(map, 2);
        assertEquals(2, screen.trackEntityList.size());
        assertEquals("我的轨迹", title(screen));
        // Takes whichever of the first two markers sits at latitude 30.2921, else the other one.
        Marker second = shown.get(0).getPosition().latitude == 30.2921 ? shown.get(0) : shown.get(1);
        tapMarker(screen.findViewById(R.id.trackMap), map, second);
        // The tap shows the position panel with that point's address.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.positionContainer).getVisibility());
        assertEquals("嘉绿苑", ((TextView) screen.findViewById(R.id.positionAddress)).getText().toString());
    }

    @Test
    public void placesAroundArePlacedByKindNearestFirst() throws Exception {
        final PoiAroundSearchActivity screen = Jobs.open("周边配套", PoiAroundSearchActivity.class);
        AMap map = (AMap) field(screen, "aMap");
        // Before any tab tap, the rows list the first kind's places in the order shown; tapping 医院
        // replaces them.
        assertEquals("[阳光幼儿园, 实验小学, 第二中学]", rows(screen).toString());
        Jobs.tap(screen, "医院");
        assertEquals("[社区卫生服务中心, 口腔诊所, 人民医院]", rows(screen).toString());
        List<String> titled = new ArrayList<>();
        for (Marker m : markers(map, 2)) {
            if (m.getTitle() != null) {
                titled.add(m.getTitle());
            }
        }
        // Only markers with a title are compared, at least one must exist, and each must name a
        // listed place.
        assertTrue(titled.toString(), !titled.isEmpty() && rows(screen).containsAll(titled));
    }

    /**
     * Waits for an adapter with at least one row, then builds each row with getView and reads its
     * name text in adapter order.
     */
    private static List<String> rows(PoiAroundSearchActivity screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.lv_poi);
        Jobs.waitFor("the places", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_poi_name)).getText().toString());
        }
        return names;
    }
}
