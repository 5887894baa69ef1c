/*
 * Opens each media screen from its home entry and inspects what it was given, using reflection on
 * private fields and Robolectric shadows. The album test pages a ViewPager, checks the captions
 * and the save toasts, then rebuilds the screen from its saved state. The video and web tests
 * compare the loaded URL with the base address plus a file path. The audio test registers the
 * file's length with ShadowMediaPlayer before opening, so playback can run while the main looper
 * is idled.
 */
package com.dalmevio.chow.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media screens, opened from their home entries: what each is handed to show or play. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    /**
     * Prefix that every expected media and page URL in these tests starts with.
     */
    private static final String BASE = "http://127.0.0.1:8686";

    /** The album pages through its pictures with their captions; saving puts the current one in the gallery. */
    @Test
    public void photoBrowserPagesThePicturesAndSavesTheCurrentOne() throws Exception {
        ImagePagerActivity screen = Jobs.open("房源相册", ImagePagerActivity.class);
        assertEquals("翠苑一区", MapScreensTest.title(screen));
        ViewPager pager = (ViewPager) MapScreensTest.field(screen, "mPager");
        TextView caption = (TextView) MapScreensTest.field(screen, "tvPictype");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("客厅", caption.getText().toString());
        // Moving to page 1 must change the caption to the second picture's.
        pager.setCurrentItem(1);
        assertEquals("卧室", caption.getText().toString());
        ((TextView) screen.findViewById(R.id.tv_right)).performClick();
        assertEquals("正在下载图片", ShadowToast.getTextOfLatestToast());
        // The download toast is replaced once saving ends; the wait stops on any other toast,
        // which must then be the saved message.
        Jobs.waitFor("the picture saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"正在下载图片".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        // turned (recreated) on the second picture: it still shows, and is the one that save downloads
        Bundle state = new Bundle();
        // Saves state on page 1, then builds a new instance with the same intent and that bundle,
        // as after a rotation; both instances must agree on the current image URL.
        screen.onSaveInstanceState(state);
        ImagePagerActivity turned = Robolectric.buildActivity(ImagePagerActivity.class, screen.getIntent()).setup(state).get();
        assertEquals("卧室", ((TextView) MapScreensTest.field(turned, "tvPictype")).getText().toString());
        assertEquals(MapScreensTest.field(screen, "curImageUrl"), MapScreensTest.field(turned, "curImageUrl"));
    }

    @Test
    public void videoPlaysTheEntrysFile() throws Exception {
        VideoViewActivity screen = Jobs.open("看房视频", VideoViewActivity.class);
        assertEquals("看房视频", MapScreensTest.title(screen));
        // The video view sits inside the screen's player field, so the field lookup runs twice.
        VideoView video = (VideoView) MapScreensTest.field(MapScreensTest.field(screen, "player"), "videoView");
        assertEquals(BASE + "/files/tour.mp4", shadowOf(video).getVideoURIString());
    }

    /** The audio plays once prepared; the button pauses and resumes it and the time follows the position. */
    @Test
    public void audioPlaysPausesAndShowsProgress() throws Exception {
        // Registers the source with a 5000 ms duration so the shadow player can prepare it; the
        // screen's URL must match this data source exactly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BASE + "/files/tone.wav"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        VoiceActivity screen = Jobs.open("语音讲解", VoiceActivity.class);
        assertEquals("语音讲解", MapScreensTest.title(screen));
        MediaPlayer player = (MediaPlayer) MapScreensTest.field(screen, "player");
        // Two seconds of idle time let the player prepare, start and update its label, and the
        // pattern accepts 00:01 or 00:02 elapsed out of 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(player.isPlaying());
        TextView time = (TextView) screen.findViewById(R.id.tv_voice_time);
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:0[12] / 00:05"));
        Button play = (Button) screen.findViewById(R.id.bt_voice_play);
        // Each click toggles playback and swaps the button text between the play and pause
        // strings.
        play.performClick();
        assertTrue(!player.isPlaying());
        assertEquals(screen.getString(R.string.scr_voice_play), play.getText().toString());
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(screen.getString(R.string.scr_voice_pause), play.getText().toString());
    }

    @Test
    public void wapLoadsTheEntrysPage() throws Exception {
        WapActivity screen = Jobs.open("关于我们", WapActivity.class);
        assertEquals("关于我们", MapScreensTest.title(screen));
        WebView web = (WebView) MapScreensTest.field(screen, "webView");
        assertEquals(BASE + "/files/about.html", shadowOf(web).getLastLoadedUrl());
    }
}
