package com.dalmevio.chow.activity;

import android.view.KeyEvent;

import com.dalmevio.chow.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /** The tabs are roots: one back on the home tab only warns, a second one at once leaves the app. */
    @Test
    public void backTwiceOnTheHomeTabLeavesTheApp() throws Exception {
        MainTabActivity main = (MainTabActivity) Jobs.home().getParent();
        // The key goes to the tab host. The first back only shows the warning.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back follows with no delay, so it counts as "at once" and the host finishes.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
