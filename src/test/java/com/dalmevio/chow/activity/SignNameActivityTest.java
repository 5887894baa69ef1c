/*
 * Robolectric test of SignNameActivity, opened from the "签名" entry. Its form is built from the
 * action's fields as rows inside ll_sign_fields, each with a label view and a value view. The test
 * submits the form twice: first with one field empty, expecting a refusal dialog while the screen
 * stays open, then with both fields filled, expecting the screen to finish and a toast confirming
 * the sign-up.
 */
package com.dalmevio.chow.activity;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignNameActivityTest {

    /**
     * The "signName" entry shows the action's fields; a left-empty field is refused by the server (its message shown,
     * the screen stays), the filled form is stored (the server's answer names it) and the screen closes.
     */
    @Test
    public void filledFormIsStoredAndEmptyFieldRefused() throws Exception {
        Jobs.tapEntry(Jobs.home(), "签名");
        final SignNameActivity sign = Jobs.next(SignNameActivity.class);
        LinearLayout fields = (LinearLayout) sign.findViewById(R.id.ll_sign_fields);
        // Exactly two field rows, in the action's order.
        assertEquals(2, fields.getChildCount());
        assertEquals("姓名", ((TextView) fields.getChildAt(0).findViewById(R.id.tv_sign_label)).getText().toString());
        assertEquals("电话", ((TextView) fields.getChildAt(1).findViewById(R.id.tv_sign_label)).getText().toString());
        EditText name = (EditText) fields.getChildAt(0).findViewById(R.id.et_sign_value);
        EditText tel = (EditText) fields.getChildAt(1).findViewById(R.id.et_sign_value);

        name.setText("王小明");
        Jobs.click(sign.findViewById(R.id.bt_sign_submit));
        // The refusal is matched by its exact message, and the dialog must be showing, so an older
        // dialog cannot satisfy the wait.
        Jobs.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && "请填写姓名和电话".equals(shadowOf(d).getMessage().toString());
            }
        });
        assertFalse(sign.isFinishing());
        // Closes the refusal dialog before the second submit.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        tel.setText("13900001111");
        Jobs.click(sign.findViewById(R.id.bt_sign_submit));
        Jobs.waitFor("the sign-up stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only a successful store finishes the screen.
                return sign.isFinishing();
            }
        });
        // The toast must quote both values entered above.
        assertTrue(ShadowToast.showedToast("报名成功：王小明 13900001111"));
    }
}
