/*
 * Drives the find tab's publish flow from start to end under Robolectric. From the main tab host
 * it opens the find tab and starts the release screen, then checks that an empty post is refused.
 * It then feeds two pictures back as an album result, types the text and submits. Finally it
 * resumes the tab and reads the top list row. Helpers from the other screen tests give reflection
 * access, row text and test images, and a local recursive count checks the pictures in that row.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

    /**
     * 发现 tab -> 发布: an empty post is refused; a post with two album pictures is sent and shows first, with them
     * and all its text ("&" and "=" in it too).
     */
    @Test
    public void releasedPostShowsFirstWithItsPictures() throws Exception {
        MainTabActivity main = (MainTabActivity) Jobs.home().getParent();
        Jobs.tap(main, "发现");
        final FindActivity find = (FindActivity) main.getLocalActivityManager().getActivity("find");
        Jobs.waitShown(find.getWindow().getDecorView(), "今天带看三组客户");
        Jobs.tap(find, "发布");
        final FindReleaseActivity release = Jobs.next(FindReleaseActivity.class);
        // The first submit is tapped only once the release screen's dialog is no longer showing.
        Jobs.waitFor("the upload address", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !release.dialog.isShowing();
            }
        });
        Jobs.tap(release, "提交");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());

        final GridView grid = (GridView) release.findViewById(R.id.gv_findrelease);
        // Clicking the image in the grid's first cell opens the photo popup, whose private field
        // is read by reflection to reach the album button.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_grid_image).performClick();
        ((PopupWindow) MapScreensTest.field(release, "takePhotoPopWin")).getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent albums = shadowOf(release).getNextStartedActivityForResult().intent;
        // The album request intent's "album" extra (0 if absent) goes back as the result code,
        // with a list of two generated images as the selected pictures.
        shadowOf(release).receiveResult(albums, albums.getIntExtra("album", 0), new Intent().putStringArrayListExtra("selectedimages",
                new ArrayList<>(Arrays.asList(UploadScreensTest.image(80, 60), UploadScreensTest.image(60, 80)))));
        Jobs.waitFor("two pictures uploaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three cells with two pictures picked means the grid holds one cell beyond the
                // pictures themselves.
                return grid.getAdapter().getCount() == 3;
            }
        });
        Jobs.type(release, R.id.et_content, "新盘开售&特价=98万，欢迎来看");
        Jobs.tap(release, "提交");
        Jobs.waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return release.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // back on the tab, as the system resumes it when the release screen closes
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(find);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(find);
        final ListView rows = (ListView) find.findViewById(R.id.listView);
        Jobs.waitFor("the post on top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 0 is rebuilt with getView on each poll, so the wait ends once the reloaded
                // data puts this post first, with its ampersand and equals sign intact.
                return MixedListActivityTest.texts(rows.getAdapter().getView(0, null, rows)).contains("新盘开售&特价=98万，欢迎来看");
            }
        });
        // images counts every ImageView in the row, so exactly two means the row holds no image
        // views besides the two pictures.
        assertEquals(2, images(rows.getAdapter().getView(0, null, rows)));
    }

    /**
     * Counts ImageViews depth first: the view counts one if it is an ImageView, and each child of
     * a ViewGroup adds its own count, while a leaf that is not a group ends the loop at once.
     */
    private static int images(View v) {
        int n = v instanceof ImageView ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += images(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }
}
