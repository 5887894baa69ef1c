/*
 * Builds the player's bottom bar in code from a play/pause icon, a weighted seek bar, a time label
 * and a full-screen toggle. Taps and drags go to the SuperVideoPlayer passed in, or to a
 * MediaControlImpl once setMediaControl sets one; drags are reported as START, DOING and STOP. The
 * player pushes state back through setPlayState, setProgress and setBig, and reads the
 * package-visible seekBar and tracking fields directly.
 */
package com.dalmevio.chow.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.Locale;

/**
 * 播放器底部控制条：播放/暂停、进度、时间、全屏切换。操作交给 MediaControlImpl（宿主）处理。
 */
public class MediaController extends LinearLayout {

    /** 拖动进度的阶段 */
    public enum ProgressState {
        START, DOING, STOP
    }

    /** 控制条的操作回调 */
    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onProgressTurn(ProgressState state, int progress);

        void toBig();

        void toSmall();
    }

    private ImageView ivPlay;
    private TextView tvTime, tvExpand;
    /**
     * Package-visible because SuperVideoPlayer reads and sets its progress while seeking.
     */
    SeekBar seekBar;
    /**
     * True while the user drags. During that time setProgress leaves the thumb alone, and the
     * player's hide task keeps the bar visible.
     */
    boolean tracking;
    /**
     * Mirrors the last value given to setBig; the expand button uses it to choose between toBig
     * and toSmall.
     */
    private boolean big;
    private MediaControlImpl controlImpl;

    public MediaController(Context context, final SuperVideoPlayer player) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        int pad = DisplayUtil.dip2px(context, 6);
        setPadding(pad, 0, pad, 0);
        ivPlay = new ImageView(context);
        ivPlay.setImageResource(android.R.drawable.ic_media_play);
        addView(ivPlay, new LayoutParams(DisplayUtil.dip2px(context, 36), DisplayUtil.dip2px(context, 36)));
        seekBar = new SeekBar(context);
        // Zero width with weight 1 lets the seek bar take whatever space the icon and the two
        // labels leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvTime = new TextView(context);
        tvTime.setTextColor(Color.WHITE);
        tvTime.setTextSize(12);
        tvTime.setText("00:00/00:00");
        addView(tvTime);
        tvExpand = new TextView(context);
        tvExpand.setTextColor(Color.WHITE);
        tvExpand.setPadding(pad, pad, 0, pad);
        tvExpand.setText(R.string.video_full);
        addView(tvExpand);

        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play icon always goes to the player, even when a host is set; playTurn
                // itself calls the host.
                player.playTurn();
            }
        });
        tvExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a host the toggle does nothing. The label changes only when setBig is
                // called, not on the tap itself.
                if (controlImpl != null) {
                    if (big) {
                        controlImpl.toSmall();
                    } else {
                        controlImpl.toBig();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded. setProgress from the player also triggers this
                // callback, with fromUser false.
                if (fromUser) {
                    turn(ProgressState.DOING, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                turn(ProgressState.START, seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                turn(ProgressState.STOP, seekBar.getProgress());
            }

            // With a host, every phase goes to onProgressTurn and the player is bypassed. Without
            // one, START shows the controls, DOING updates the time label and STOP seeks to the
            // thumb position.
            private void turn(ProgressState state, int progress) {
                if (controlImpl != null) {
                    controlImpl.onProgressTurn(state, progress);
                } else if (state == ProgressState.START) {
                    player.seekBarStart();
                } else if (state == ProgressState.STOP) {
                    player.seekBarStop();
                } else {
                    player.seekBarMove(progress);
                }
            }
        });
    }

    public void setMediaControl(MediaControlImpl controlImpl) {
        this.controlImpl = controlImpl;
    }

    public void setPlayState(boolean playing) {
        ivPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** 显示进度，单位毫秒 */
    public void setProgress(int position, int duration) {
        // Max is the duration in milliseconds, so progress and position share units; 65,000 of
        // 200,000 ms puts the thumb at 32.5%.
        seekBar.setMax(duration);
        // While dragging, the thumb keeps the user's position, but the time label below is still
        // updated.
        if (!tracking) {
            seekBar.setProgress(position);
        }
        tvTime.setText(format(position) + "/" + format(duration));
    }

    public void setBig(boolean big) {
        this.big = big;
        tvExpand.setText(big ? R.string.video_small : R.string.video_full);
    }

    static String format(int msec) {
        // Integer division drops partial seconds, and minutes are not wrapped into hours:
        // 3,725,400 ms gives 3725 s and prints "62:05".
        int sec = msec / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", sec / 60, sec % 60);
    }
}
