/*
 * Streams one audio clip with MediaPlayer and drives a play/pause button, a seek bar and a time
 * label from it. onCreate builds the player, prepares it asynchronously and starts a repeating
 * ticker. The prepared flag is set when preparation finishes and cleared on error or destroy. It
 * gates the ticker, the button, seeking and the pause in onPause. onDestroy stops the ticker
 * before it releases the player.
 */
package com.dalmevio.chow.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;

import java.util.Locale;

/**
 * 音频：播放 "uri" 的音频，播放/暂停、进度条和时间，标题为 "title"
 */
public class VoiceActivity extends BaseActivity {
    private MediaPlayer player;
    /**
     * True only between onPrepared and an error or onDestroy; while it is false, calls such as
     * getCurrentPosition or seekTo are skipped.
     */
    private boolean prepared;
    private Button btPlay;
    private SeekBar seekBar;
    private TextView tvTime;
    /**
     * Created while the activity is constructed on the main thread, so the ticker runs on the UI
     * thread and can update views directly.
     */
    private Handler handler = new Handler();
    /** 每半秒刷新进度 */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                seekBar.setProgress(player.getCurrentPosition());
                tvTime.setText(time(player.getCurrentPosition()) + " / " + time(player.getDuration()));
            }
            // Reschedules itself whatever the state, so the ticker fires every 500 ms, even before
            // preparation, until onDestroy removes it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        initTitleBar(getIntent().getStringExtra("title"));
        btPlay = (Button) findViewById(R.id.bt_voice_play);
        seekBar = (SeekBar) findViewById(R.id.sb_voice);
        tvTime = (TextView) findViewById(R.id.tv_voice_time);
        String uri = getIntent().getStringExtra("uri");
        // A relative path is prefixed with baseUri from BaseActivity, so "a/b.mp3" becomes baseUri
        // + "a/b.mp3". Values starting with "http", including https, are kept as they are.
        if (uri != null && !uri.startsWith("http")) {
            uri = baseUri + uri;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The seek bar range is in milliseconds, the same unit as getCurrentPosition and
                // seekTo, so progress values map straight to playback positions.
                prepared = true;
                seekBar.setMax(mp.getDuration());
                mp.start();
                btPlay.setText(R.string.scr_voice_pause);
            }
        });
        // Only the label is reset and prepared stays true, so the next tap calls start(), which on
        // a completed player plays again from the beginning.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btPlay.setText(R.string.scr_voice_play);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                Toast.makeText(VoiceActivity.this, getString(R.string.scr_voice_failed), Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // A failure in setDataSource or prepareAsync only shows the toast; prepared stays false,
        // so the button and seek bar do nothing.
        try {
            player.setDataSource(uri);
            player.prepareAsync();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.scr_voice_failed), Toast.LENGTH_SHORT).show();
        }
        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before onPrepared, or after an error, are ignored.
                if (!prepared) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                    btPlay.setText(R.string.scr_voice_play);
                } else {
                    player.start();
                    btPlay.setText(R.string.scr_voice_pause);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the ticker's own setProgress calls from seeking the
                // player to where it already is.
                if (fromUser && prepared) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The first tick runs at once; later ones follow the 500 ms reschedule inside the ticker.
        handler.post(ticker);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The label is switched back to play, so it matches the paused player when the user
        // returns.
        if (prepared && player.isPlaying()) {
            player.pause();
            btPlay.setText(R.string.scr_voice_play);
        }
    }

    @Override
    protected void onDestroy() {
        // The ticker is removed and prepared is cleared before release, so no queued tick or
        // control touches a released player.
        handler.removeCallbacks(ticker);
        prepared = false;
        player.release();
        super.onDestroy();
    }

    /**
     * Formats milliseconds as mm:ss using integer division: 125900 ms gives 125 s, printed as
     * 02:05. Minutes are not capped, so 3725000 ms prints 62:05.
     */
    private static String time(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
