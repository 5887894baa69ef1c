/*
 * Checks that opening the home screen leads the app to fetch three dictionaries and store them in
 * shared preferences, and that each stored copy reads back into the expected entity objects. The
 * test first polls the "version" preferences until all three dictionaries carry their reply
 * versions. It then decodes each cached entry the way its readers do and asserts a few chosen
 * fields.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.entity.AreaEntity;
import com.dalmevio.chow.entity.BaseConfigListEntity;
import com.dalmevio.chow.entity.CommunityEntity;
import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.entity.DistrictEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.URLDecoder;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Every cache and version store is a private preferences file of the Robolectric application,
     * so the test reads exactly what the app wrote.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A cached dictionary as its readers take it back: URL-decoded, ISO-8859-1 bytes, Java serialization. */
    static Object cached(String prefs, String key) throws Exception {
        // URL decoding must come first. ISO-8859-1 then maps each char from 0 to 255 back to one
        // byte, so the serialized bytes survive. A missing key gives an empty string, and the
        // stream constructor then fails with no serialization header.
        String s = URLDecoder.decode(prefs(prefs).getString(key, ""), "UTF-8");
        return new ObjectInputStream(new ByteArrayInputStream(s.getBytes("ISO-8859-1"))).readObject();
    }

    /** The replies' "version" differs from the stored (none) -> area, config and department are fetched and cached. */
    @Test
    public void newVersionCachesAreaConfigAndDepartment() throws Exception {
        Jobs.home();
        // The district tree is versioned under "community", not "district", so the three keys
        // polled are community "3", config "2" and department "2".
        Jobs.waitFor("the three dictionaries", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SharedPreferences v = prefs("version");
                return "3".equals(v.getString("community", "")) && "2".equals(v.getString("config", ""))
                        && "2".equals(v.getString("department", ""));
            }
        });
        // The chain takes the first district, then its first region, then that region's first
        // community.
        AreaEntity west = ((DistrictEntity) cached("district", "district")).getData().get(0);
        assertEquals("西湖区", west.getDistrict());
        assertEquals("文三路", west.getRelevance_region().get(0).getRegion());
        CommunityEntity c = west.getRelevance_region().get(0).getRelevance_community().get(0);
        // Joining the name and the region id into one string lets a single assert check both
        // fields.
        assertEquals("翠苑一区 11", c.getCommunity() + " " + c.getRegion_id());
        BaseConfigListEntity config = (BaseConfigListEntity) cached("baseconfig", "baseconfig");
        assertEquals("house_types=二手房,新房,租房", config.getData().get(0).getName() + "=" + config.getData().get(0).getValue());
        // Unlike the other two caches, whose file and key match, the department data lives in the
        // "userinfo" file under "departmentuser".
        DepartmentUserEntity dep = (DepartmentUserEntity) cached("userinfo", "departmentuser");
        assertEquals("d1", dep.getDepartment_start());
        assertEquals("销售二部", dep.getDepartment().get(2).getDepartment());
        assertEquals(2, dep.getUser().size());
        assertEquals("13800000002", dep.getUser().get(1).getTel());
    }
}
