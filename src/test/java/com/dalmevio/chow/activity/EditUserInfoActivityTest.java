package com.dalmevio.chow.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    /** From the Me header: a new name and gender saved -> the server holds them, Me shows the name, the staff cache has it. */
    @Test
    public void savedNameAndGenderAreStoredAndShownOnMe() throws Exception {
        final MeActivity me = MeActivityTest.meTab();
        Jobs.click(me.findViewById(R.id.iv_photo));
        final EditUserInfoActivity edit = Jobs.next(EditUserInfoActivity.class);
        // The save changes the server's user, and the finally block restores it even when an
        // assert fails.
        try {
            Jobs.type(edit, R.id.et_nickName, "李小四");
            Jobs.click(edit.findViewById(R.id.rb_man));
            Jobs.click(edit.findViewById(R.id.bt_save));
            Jobs.waitFor("the save", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return edit.isFinishing();
                }
            });
            // back on the tab, as the system resumes it when the edit screen closes
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(me);
            Jobs.waitFor("Me to show the new name", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "李小四".equals(((TextView) me.findViewById(R.id.tv_name)).getText().toString());
                }
            });
            // Tapping rb_man is stored as gender "男".
            assertTrue(Jobs.get("/user/me").contains("\"gender\":\"男\""));
            // the next screen data the app loads carries the staff list's new version
            ((MixedListActivity) ((MainTabActivity) me.getParent()).getLocalActivityManager().getActivity("home")).onLoad();
            // The cached staff list shows the new name only after a reply with a new version has
            // caused it to be fetched again.
            Jobs.waitFor("the cached staff list to be fetched again", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "李小四".equals(ListSelectActivity.cachedLabel(me, ListSelectActivity.KIND_USER, "u2"));
                }
            });
        } finally {
            // the stand-in may be shared with other test runs: give lisi back the name and gender of the data
            Jobs.get("/user/save?username=%E6%9D%8E%E5%9B%9B&gender=%E5%A5%B3");
        }
    }

    /** A picture picked from the album stays chosen when the camera is opened and cancelled; saving offline says so. */
    @Test
    public void cancelledCameraKeepsThePickedPictureAndOfflineSaveShowsTheMessage() throws Exception {
        MeActivity me = MeActivityTest.meTab();
        Jobs.click(me.findViewById(R.id.iv_photo));
        EditUserInfoActivity edit = Jobs.next(EditUserInfoActivity.class);
        // The file is never written; only its path is compared.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ArrayList<String> selected = new ArrayList<String>();
        selected.add(picked.getAbsolutePath());
        Jobs.click(edit.takePhotoPopWin.getContentView().findViewById(R.id.btn_pick_photo));
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        // The album replies with the result code EditUserInfoActivity.ALBUM, not RESULT_OK, and
        // carries its paths under "selectedimages".
        shadowOf(edit).receiveResult(album.intent, EditUserInfoActivity.ALBUM, new Intent().putStringArrayListExtra("selectedimages", selected));
        // With the permission already granted, the take-photo button starts the camera rather than
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Jobs.click(edit.takePhotoPopWin.getContentView().findViewById(R.id.btn_take_photo));
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        // A cancelled camera with null data must leave mImagePath at the album's picture.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(picked.getAbsolutePath(), edit.mImagePath);

        Jobs.offline();
        // The offline save must show the offline message.
        Jobs.click(edit.findViewById(R.id.bt_save));
        Jobs.assertToldOffline();
    }
}
