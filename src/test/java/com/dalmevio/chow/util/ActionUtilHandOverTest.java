/*
 * Taps home and detail entries that hand work to other apps, and checks the intents they start,
 * read through Jobs.started by action. The cases are the share chooser with text and image, a
 * multi-picture share, a browser view, an SMS, a downloaded PDF, and an update package for the
 * installer. Files are compared byte for byte with the copies under stubs/server/data/files.
 * Shared images are checked by opening their content Uri through the app's content resolver.
 */
package com.dalmevio.chow.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.ImageSelectActivity;
import com.dalmevio.chow.activity.MixedListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import okio.Okio;

import static com.dalmevio.chow.Jobs.findShown;
import static com.dalmevio.chow.Jobs.tapEntry;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home entries that the app carries out in place: handing over to other apps, sharing, opening a file. */
@RunWith(RobolectricTestRunner.class)
public class ActionUtilHandOverTest {

    /** "share": the house's image is downloaded and Android's share chooser gets the title, text, link and image. */
    @Test
    public void shareHandsTextLinkAndImageToTheChooser() throws Exception {
        tapEntry(Jobs.home(), "分享房源");
        Intent chooser = Jobs.started(Intent.ACTION_CHOOSER);
        // The chooser wraps the actual send intent in EXTRA_INTENT, so that inner intent is the
        // one checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must hold the title, the price and area, and the about page link.
        assertTrue(text, text.contains("翠苑一区 南北通透两居") && text.contains("320万 78㎡")
                && text.contains("http://127.0.0.1:8686/files/about.html"));
        assertEquals("image/*", send.getType());
        // The image must be a content Uri that the resolver opens and that yields at least one
        // byte.
        assertTrue(readable(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    /** A detail's "share" with pictures: the dialog's 多图分享 opens the picture choice, and the chosen ones go to the chooser. */
    @Test
    public void multiPictureShareHandsTheChosenPicturesToTheChooser() throws Exception {
        DetailActivity detail = Jobs.open("房源详情", DetailActivity.class);
        View buttons = detail.findViewById(R.id.ll_detail_container);
        Jobs.waitShown(buttons, "分享");
        View share = findShown(buttons, "分享");
        // The found view may be a label inside the clickable button, so the loop climbs parents
        // until one has a click listener.
        while (!share.hasOnClickListeners()) {
            share = (View) share.getParent();
        }
        Jobs.click(share);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both taps go to the same dialog's decor view: first the 多图分享 option, then its 确定 button.
        Jobs.click(findShown(dialog, "多图分享"));
        Jobs.click(findShown(dialog, "确定"));
        ImageSelectActivity select = Jobs.next(ImageSelectActivity.class);
        GridView grid = (GridView) select.findViewById(R.id.gv_image_select);
        // The detail offers two pictures in the grid.
        assertEquals(2, grid.getAdapter().getCount());
        select.findViewById(R.id.bt_image_select_share).performClick();
        // Sharing with nothing selected must show the none-selected string as a toast.
        assertEquals(select.getString(R.string.scr_image_select_none), ShadowToast.getTextOfLatestToast());
        // performItemClick at position 1 selects the second picture; the null view and id 1 are
        // what the grid's listener receives.
        grid.performItemClick(null, 1, 1);
        select.findViewById(R.id.bt_image_select_share).performClick();
        Intent send = Jobs.started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the one selected picture is in EXTRA_STREAM.
        assertEquals(1, images.size());
        assertTrue(readable(images.get(0)));
    }

    /** "outer" views the link, the sheet's "sendMessage" writes the SMS to its numbers ("phone": DetailActivityTest). */
    @Test
    public void outerAndSmsStartTheSystemsIntents() throws Exception {
        MixedListActivity home = Jobs.home();
        tapEntry(home, "浏览器打开");
        assertEquals(Uri.parse("http://127.0.0.1:8686/files/about.html"), Jobs.started(Intent.ACTION_VIEW).getData());

        tapEntry(home, "更多操作");
        Jobs.click(findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信推荐"));
        Intent sms = Jobs.started(Intent.ACTION_SENDTO);
        assertEquals("smsto:13800000002;", sms.getDataString());
        assertEquals("推荐房源：翠苑一区 320万", sms.getStringExtra("sms_body"));
    }

    /** "office": the file is downloaded through the network library, written whole, then opened as a PDF. */
    @Test
    public void officeDownloadsTheFileThenOpensIt() throws Exception {
        tapEntry(Jobs.home(), "操作手册");
        Intent open = Jobs.started(Intent.ACTION_VIEW);
        assertEquals("application/pdf", open.getType());
        // The PDF is expected as guide.pdf under EallFile in external storage.
        File saved = new File(Environment.getExternalStorageDirectory() + "/EallFile/guide.pdf");
        assertEquals(Uri.fromFile(saved), open.getData());
        // Byte equality with the server's copy shows the file was written whole.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/guide.pdf").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    /** "update" asks first (下次再说 closes), then 确定 downloads the package under a progress box and hands it to the installer. */
    @Test
    public void updateAsksDownloadsThenOpensTheInstaller() throws Exception {
        MixedListActivity home = Jobs.home();
        tapEntry(home, "版本更新");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本，是否升级？", Shadows.shadowOf(ask).getMessage().toString());
        Jobs.click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        // 下次再说 only closes the dialog; the entry is then tapped again to take the positive path.
        assertFalse(ask.isShowing());
        tapEntry(home, "版本更新");
        Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // After 确定, the latest dialog is the progress box.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        Intent install = Jobs.started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // By the time the installer intent is found, the progress text reads 100% and the box is
        // closed.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(progress.isShowing());
        // The install intent's data is opened through the content resolver, and its bytes must
        // equal update.apk.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/update.apk").toPath()), Okio.buffer(Okio.source(in)).readByteArray());
        }
    }

    /** Whether another app, given this address, reads a picture from it (through the app's file provider). */
    private static boolean readable(Uri image) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(image)) {
            // Both the scheme and a first byte count: a non-content Uri or an empty stream gives
            // false.
            return "content".equals(image.getScheme()) && in.read() != -1;
        }
    }
}
