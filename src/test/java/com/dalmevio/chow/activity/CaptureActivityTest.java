package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.module.Global;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * "扫一扫": a picked picture without a code is refused; a picked QR code picture is decoded and handed back, the
     * app posts it to /qrcode/scan and does what the reply says (opens the house the code names).
     */
    @Test
    public void pickedQrCodeIsDecodedPostedAndItsAnswerOpened() throws Exception {
        // The capture screen's result is later handed to this screen by hand.
        MixedListActivity home = Jobs.home();
        Jobs.tapEntry(home, "扫一扫");
        final CaptureActivity capture = Jobs.next(CaptureActivity.class);

        // The blank picture goes first: it must be refused with a toast and leave the screen open,
        // so the second pick reaches the same capture screen.
        pick(capture, picture(null));
        Jobs.waitFor("the no-code message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return capture.getString(R.string.scr_capture_none).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!capture.isFinishing());

        pick(capture, picture("house:h1"));
        Jobs.waitFor("the decoded code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return capture.isFinishing();
            }
        });
        ShadowActivity result = shadowOf(capture);
        assertEquals(Global.QRCODE_RESULT, result.getResultCode());
        assertEquals("house:h1", result.getResultIntent().getStringExtra("qrcode_result"));

        // The result is passed back with the Global.QRCODE request code, as the system would pass
        // it to the screen that asked.
        shadowOf(home).callOnActivityResult(Global.QRCODE, result.getResultCode(), result.getResultIntent());
        final DetailActivity detail = Jobs.next(DetailActivity.class);
        Jobs.waitShown(detail.getWindow().getDecorView(), "翠苑一区 南北通透两居");

        // the same code handed back with the network lost: the app says so and closes its progress
        Jobs.offline();
        shadowOf(home).callOnActivityResult(Global.QRCODE, result.getResultCode(), result.getResultIntent());
        Jobs.assertToldOffline();
    }

    /** Chooses "相册" and hands back the picture as the system's picker does. */
    private static void pick(Activity capture, File picture) {
        Jobs.click(capture.findViewById(R.id.bt_capture_album));
        ShadowActivity.IntentForResult request = shadowOf(capture).getNextStartedActivityForResult();
        // Skips other requests started for a result until the album's GET_CONTENT; this assumes
        // such a request was started.
        while (!Intent.ACTION_GET_CONTENT.equals(request.intent.getAction())) {
            request = shadowOf(capture).getNextStartedActivityForResult();
        }
        // A RESULT_OK reply whose data is the picture's file URI, as a picker returns it.
        shadowOf(capture).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** A PNG of the QR code of the text (a blank picture for null), as a camera or album would hold it. */
    private static File picture(String text) throws Exception {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // new BitMatrix(400) is 400x400 with no bit set, so the whole picture is white and holds
        // no code.
        BitMatrix matrix = text == null ? new BitMatrix(400) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // A set bit is a black pixel and an unset bit a white one.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The nanoTime in the name gives each picture in a run its own file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr" + System.nanoTime() + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
