/*
 * Exercises the upload screens by feeding back what other activities would return. Album picks
 * come back through Robolectric's receiveResult with real PNG paths written into the cache, and
 * the video picker gets a file Uri. Each test then taps the screen's buttons and polls with
 * Jobs.waitFor until rows report success or the activity finishes. Finally it checks what the
 * server kept, either by scraping image URLs from a tab detail response and decoding them, or by
 * comparing bytes in the uploads directory.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Uploads: files picked as the album (or the system's picker) hands them back, sent, and kept by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadScreensTest {

    /** A real PNG of this size in the app's cache, as a picture on the device. */
    static String image(int w, int h) throws Exception {
        // The file is created in the application's cache directory so the app can read it like a
        // device picture; ImageIO writes a w by h image whose TYPE_INT_RGB raster starts zeroed,
        // so it is all black.
        File f = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    /** Taps the album button; AlbumsActivity answers with its "album" code and the chosen paths. */
    private static void pickFromAlbum(Activity screen, int button, String... paths) {
        screen.findViewById(button).performClick();
        // getNextStartedActivityForResult pops the pending request, so each pick consumes one
        // started activity. The value of its "album" extra (0 if absent) is sent back as the
        // result code, with the paths under "selectedimages".
        Intent albums = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumsActivity.class.getName(), albums.getComponent().getClassName());
        shadowOf(screen).receiveResult(albums, albums.getIntExtra("album", 0),
                new Intent().putStringArrayListExtra("selectedimages", new ArrayList<>(Arrays.asList(paths))));
    }

    private static TextView rowText(ListView rows, int row, int id) {
        // Each call inflates a new row view with no convertView, so it reflects the adapter's data
        // at that moment rather than a view already on screen.
        return (TextView) rows.getAdapter().getView(row, null, rows).findViewById(id);
    }

    private static void chooseType(ListView rows, int row, int item) {
        rowText(rows, row, R.id.tv_upload_type).performClick();
        // Tapping the type label opens a list dialog; item is the index clicked in that dialog's
        // list.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    private static void waitRowDone(final ListView rows, final int row) throws Exception {
        Jobs.waitFor("row " + row + " uploaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count check comes first so rowText is never asked for a row the adapter does
                // not have yet.
                return rows.getAdapter().getCount() > row && "上传成功".equals(rowText(rows, row, R.id.tv_upload_state).getText().toString());
            }
        });
    }

    private static void waitFinished(final Activity screen) throws Exception {
        Jobs.waitFor(screen.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true once the activity calls finish(), which is how the test
                // sees the screen go back.
                return screen.isFinishing();
            }
        });
    }

    /** The uploaded pictures the stand-in shows for a house (its tab detail's gallery). */
    private static List<String> keptImages(String house) throws Exception {
        List<String> urls = new ArrayList<>();
        // Pulls each http URL under /files/ ending in .png or .jpg out of the text returned for
        // the house's tab detail; group 1 is the whole URL, group 2 only the extension.
        Matcher m = Pattern.compile("\"url\":\"(http[^\"]*/files/[^\"]*\\.(png|jpg))\"").matcher(Jobs.get("/screen/tabdetail?id=" + house));
        while (m.find()) {
            // Duplicates are skipped so a picture listed twice counts once, and the list keeps
            // first-seen order.
            if (!urls.contains(m.group(1))) {
                urls.add(m.group(1));
            }
        }
        return urls;
    }

    /**
     * Two pictures, one typed: the untyped one is held back with a message while the other is sent; once it is
     * typed and sent too, every row shows success with its type, the screen goes back and the house has both.
     */
    @Test
    public void uploadImagesSendsTypedRowsAndClosesWhenAllAreKept() throws Exception {
        UploadImageActivity screen = Jobs.open("上传房源图片", UploadImageActivity.class);
        // Two sizes, 60x40 and 30x50, give two distinct files and so two rows.
        pickFromAlbum(screen, R.id.iv_album, image(60, 40), image(30, 50));
        ListView rows = (ListView) screen.findViewById(R.id.lv_uploadimage);
        assertEquals(2, rows.getAdapter().getCount());
        // Only row 0 gets a type (list item 1); row 1 stays untyped so the first upload both warns
        // and still sends row 0.
        chooseType(rows, 0, 1);
        screen.findViewById(R.id.bt_startupload).performClick();
        // The warning is asserted right after the click, while row 0's success is only awaited
        // afterwards.
        assertEquals("请选择图片类型", ShadowToast.getTextOfLatestToast());
        waitRowDone(rows, 0);
        assertEquals("户型图", rowText(rows, 0, R.id.tv_upload_type).getText().toString());
        // With row 1 still untyped, the screen must stay open after row 0 succeeds.
        assertFalse(screen.isFinishing());
        chooseType(rows, 1, 2);
        screen.findViewById(R.id.bt_startupload).performClick();
        waitRowDone(rows, 1);
        waitFinished(screen);
        List<String> kept = keptImages("h1");
        // kept.toString() is the failure message, so a wrong count prints the URLs that were
        // found.
        assertEquals(kept.toString(), 2, kept.size());
        for (String url : kept) {
            // Each kept URL is downloaded and decoded; ImageIO.read returns null for bytes it
            // cannot read as an image, so this checks that real pictures were stored.
            assertTrue(url, ImageIO.read(new URL(url)) != null);
        }
    }

    /** Direct upload: nothing is sent while a row has no type; then the ticket is fetched and the file posted. */
    @Test
    public void directUploadAsksForATypeThenPostsWithTheTicket() throws Exception {
        AliyunUploadImageActivity screen = Jobs.open("图片直传", AliyunUploadImageActivity.class);
        pickFromAlbum(screen, R.id.iv_album, image(40, 40));
        ListView rows = (ListView) screen.findViewById(R.id.lv_uploadimage);
        // Upload is tapped before any type is chosen, so only the warning may appear at this
        // point.
        screen.findViewById(R.id.bt_startupload).performClick();
        assertEquals("请选择图片类型", ShadowToast.getTextOfLatestToast());
        chooseType(rows, 0, 1);
        screen.findViewById(R.id.bt_startupload).performClick();
        waitRowDone(rows, 0);
        waitFinished(screen);
        // Exactly one picture for h2 shows the single row was posted once.
        assertEquals(keptImages("h2").toString(), 1, keptImages("h2").size());
    }

    /** A video from the system's picker is uploaded as it is; with none picked the screen asks for one. */
    @Test
    public void uploadVideoSendsThePickedFile() throws Exception {
        UploadVideoActivity screen = Jobs.open("上传视频", UploadVideoActivity.class);
        screen.findViewById(R.id.bt_video_upload).performClick();
        assertEquals("请先录制或选择视频", ShadowToast.getTextOfLatestToast());
        // 3000 random bytes make the content unique to this run, so the later byte comparison
        // finds this upload and not a file left by an earlier run.
        byte[] video = new byte[3000];
        new Random().nextBytes(video);
        File file = File.createTempFile("tour", ".mp4", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(video);
        }
        screen.findViewById(R.id.bt_video_pick).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The label only has to begin with the file name; anything after it is not checked.
        assertTrue(((TextView) screen.findViewById(R.id.tv_video_file)).getText().toString().startsWith(file.getName()));
        screen.findViewById(R.id.bt_video_upload).performClick();
        waitFinished(screen);
        File kept = null;
        // The upload directory comes from the chow.uploads system property, falling back to
        // chow-stub-uploads inside the JVM's temp directory.
        File dir = new File(System.getProperty("chow.uploads", new File(System.getProperty("java.io.tmpdir"), "chow-stub-uploads").getPath()));
        for (File f : dir.listFiles()) {
            // Every file is scanned; a .mp4 whose bytes equal the video replaces kept, and any
            // other file leaves it unchanged.
            kept = f.getName().endsWith(".mp4") && Arrays.equals(video, Files.readAllBytes(f.toPath())) ? f : kept;
        }
        assertTrue("the stand-in kept the video", kept != null);
    }

    /** The avatar: picked in the album, cropped to a square, posted; the user's picture is then that square. */
    @Test
    public void avatarIsPickedCroppedAndPosted() throws Exception {
        MixedListActivity home = Jobs.home();
        Jobs.tapEntry(home, "更换头像");
        // The popup window is taken from home's takePhotoPopWin field through
        // MapScreensTest.field.
        android.widget.PopupWindow pop = (android.widget.PopupWindow) MapScreensTest.field(home, "takePhotoPopWin");
        pop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // This start is read from the application's queue as a plain start, not one for result.
        // The reply is still delivered to home, with the "album" extra as its result code.
        Intent albums = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumsActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals("1", albums.getStringExtra("num"));
        shadowOf(home).receiveResult(albums, albums.getIntExtra("album", 0),
                new Intent().putStringArrayListExtra("selectedimages", new ArrayList<>(Arrays.asList(image(90, 60)))));
        CropImageActivity crop = Jobs.next(CropImageActivity.class);
        crop.findViewById(R.id.tv_right).performClick();
        // The crop's result code and intent, set when its confirm button is tapped, are handed
        // back to home by hand.
        shadowOf(home).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        final String[] avatar = new String[1];
        Jobs.waitFor("the new avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The avatar URL is read from the head_image field of /user/me, and the poll
                // repeats until that field is present.
                Matcher m = Pattern.compile("\"head_image\":\"([^\"]+)\"").matcher(Jobs.get("/user/me"));
                avatar[0] = m.find() ? m.group(1) : null;
                return avatar[0] != null;
            }
        });
        BufferedImage kept = ImageIO.read(new URL(avatar[0]));
        // A 90x60 picture cropped to a square gives 60x60, the shorter side, which the downloaded
        // avatar must match.
        assertEquals(60, kept.getWidth());
        assertEquals(60, kept.getHeight());
    }
}
