/*
 * Robolectric tests of how CodeException.DealCode handles the server's JSON envelope. Each case is
 * checked by DealCode's boolean result, the latest toast, the showing dialog, the next started
 * activity and whether the activity is finishing. The first test feeds one envelope per code
 * straight to DealCode on bare activities. The second drives two logins through the Jobs helper
 * and inspects the dialogs and activity starts that follow. The two static helpers read these
 * effects from Robolectric's shadows and are shared by both tests.
 */
package com.dalmevio.chow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.activity.MainTabActivity;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.activity.VerifyActivity;
import com.dalmevio.chow.activity.WaspLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodeExceptionTest {

    /**
     * Gives the message only while the latest dialog is still showing, so a dialog that has been
     * dismissed reads as null rather than as a stale text.
     */
    static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the application's queue, so each call consumes
     * one start and a second call sees the next one or null.
     */
    static String started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Each code of the envelope: what the user sees, where the app goes, and whether the caller goes on. */
    @Test
    public void dealCodeBranches() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Code 0 returns true, toasts data.desc and shows data.alert in a dialog.
        assertTrue(CodeException.DealCode(a, "{\"code\":0,\"data\":{\"desc\":\"已保存\",\"alert\":\"请注意\"}}"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("请注意", dialogText());

        // For -20 and -21 the desc is itself a JSON action encoded as a string, and its list type
        // opens MyListActivity. Both codes return true, but only -21 also finishes the calling
        // activity, as the end of this pair checks.
        assertTrue(CodeException.DealCode(a, "{\"code\":-20,\"desc\":\"{\\\"type\\\":\\\"list\\\",\\\"uri\\\":\\\"/screen/list\\\"}\"}"));
        assertEquals(MyListActivity.class.getName(), started());
        assertFalse(a.isFinishing());
        assertTrue(CodeException.DealCode(a, "{\"code\":-21,\"desc\":\"{\\\"type\\\":\\\"list\\\",\\\"uri\\\":\\\"/screen/list\\\"}\"}"));
        assertEquals(MyListActivity.class.getName(), started());
        assertTrue(a.isFinishing());

        // A new activity is needed because a is already finishing after -21.
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        // Code -1 returns false, toasts the desc and finishes the screen.
        assertFalse(CodeException.DealCode(b, "{\"code\":-1,\"desc\":\"房源不存在\"}"));
        assertEquals("房源不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());

        Activity c = Robolectric.buildActivity(Activity.class).setup().get();
        // A token is stored first so the check below can show that -999 overwrote it with an empty
        // string; a removed key would read as the default null instead.
        c.getSharedPreferences("token", 0).edit().putString("token", "t").commit();
        assertFalse(CodeException.DealCode(c, "{\"code\":-999,\"desc\":\"登录已失效\"}"));
        assertEquals(WaspLoginActivity.class.getName(), started());
        assertEquals("", c.getSharedPreferences("token", 0).getString("token", null));
        assertTrue(c.isFinishing());

        Activity d = Robolectric.buildActivity(Activity.class).setup().get();
        // A code not handled above, such as 5, returns false and shows its desc in a dialog.
        assertFalse(CodeException.DealCode(d, "{\"code\":5,\"desc\":\"服务器繁忙\"}"));
        assertEquals("服务器繁忙", dialogText());
    }

    /** Another code from the server, as the login screen meets it: the desc is shown and no main screen opens. */
    @Test
    public void wrongPasswordAndUnknownCompanyShowTheDescOnly() throws Exception {
        // Both failed logins must end in a dialog holding the server's desc; each callable passed
        // to Jobs.waitFor compares the text of the dialog that is showing.
        Jobs.login("dm01", "lisi", "wrong");
        Jobs.waitFor("the wrong password message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户名或密码错误".equals(dialogText());
            }
        });
        Jobs.login("nosuch", "lisi", "abc123");
        Jobs.waitFor("the unknown company message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "公司编码不存在".equals(dialogText());
            }
        });
        // Drains every activity start queued during both logins. An intent without a component
        // counts as an empty name, and no start may be the main tab or verify screen.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
            assertFalse(name, name.equals(MainTabActivity.class.getName()) || name.equals(VerifyActivity.class.getName()));
        }
        assertNull(started());
    }
}
