/*
 * Wraps a VideoView in a RelativeLayout with a title bar, loading spinner, MediaController bar and
 * tap-to-retry error layer, all built in code. loadAndPlay stores the Uri and start position, and
 * onPrepared seeks there and starts. A 500 ms task keeps the bar's time and icon current, and a
 * 3-second task hides bar and title while playback runs. An error records the position for a retry
 * and goes to the VideoPlayCallbackImpl or shows fl_error. Leaving the window cancels both tasks
 * and stops playback.
 */
package com.dalmevio.chow.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.util.DisplayUtil;

/**
 * 视频播放器：系统 VideoView（MediaPlayer）+ 标题 + 加载圈 + 控制条 + 出错提示（fl_error）。
 * 进度单位为毫秒；控制条的操作经 MediaController.MediaControlImpl 交给宿主。
 */
public class SuperVideoPlayer extends RelativeLayout {

    /** 播放状态回调 */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onError();
    }

    /** 出错提示层，点击重新加载 */
    public FrameLayout fl_error;
    private VideoView videoView;
    private ProgressBar progressBar;
    private TextView tvTitle;
    private MediaController controller;
    private VideoPlayCallbackImpl callback;
    /**
     * The same host object is handed to the controller; playTurn calls its onPlayTurn before
     * deciding whether to pause.
     */
    private MediaController.MediaControlImpl controlImpl;
    private Uri uri;
    /**
     * Position to seek to once prepared. The error listener overwrites it, so a retry from
     * fl_error resumes near the failure point.
     */
    private int startMsec;
    /**
     * When false, loadAndPlay does not show the controls, so a page that continues earlier
     * playback starts with them hidden.
     */
    private boolean isFirst = true;
    /**
     * smallHeight and parentHeight hold this view's and the parent's heights from before full
     * screen; setBigSmall treats a smallHeight of 0 as nothing to restore.
     */
    private int smallHeight, parentHeight;

    /**
     * Reposts itself every 500 ms from the first loadAndPlay until removed. Duration is not
     * positive before the video is prepared, so the bar updates only once it is known.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoView.getDuration() > 0) {
                controller.setProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            controller.setPlayState(videoView.isPlaying());
            postDelayed(this, 500);
        }
    };

    /**
     * Runs once per post and hides only while the video plays and the bar is not being dragged, so
     * a paused or finished video keeps its controls.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying() && !controller.tracking) {
                controller.setVisibility(GONE);
                tvTitle.setVisibility(GONE);
            }
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        // Children are added in drawing order: video, spinner, title, control bar, and last the
        // error layer, so it covers everything when shown.
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);

        progressBar = new ProgressBar(context);
        LayoutParams barParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(CENTER_IN_PARENT);
        addView(progressBar, barParams);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine(true);
        int pad = DisplayUtil.dip2px(context, 8);
        tvTitle.setPadding(pad, pad, pad, pad);
        tvTitle.setBackgroundColor(0x66000000);
        addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        controller = new MediaController(context, this);
        LayoutParams controlParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 40));
        controlParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controller, controlParams);

        fl_error = new FrameLayout(context);
        fl_error.setBackgroundColor(Color.BLACK);
        TextView tvError = new TextView(context);
        tvError.setTextColor(Color.WHITE);
        tvError.setText(R.string.video_error);
        fl_error.addView(tvError, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fl_error.setVisibility(GONE);
        fl_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the stored uri and the startMsec saved by the error listener.
                loadAndPlay(uri, startMsec);
            }
        });
        addView(fl_error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(GONE);
                // A startMsec of 0 or less skips the seek and plays from the beginning.
                if (startMsec > 0) {
                    videoView.seekTo(startMsec);
                }
                goOnPlay();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showController();
                controller.setPlayState(false);
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(GONE);
                // Saves the position for a retry. Returning true marks the error as handled, so
                // MediaPlayer does not go on to call the completion listener.
                startMsec = videoView.getCurrentPosition();
                if (callback != null) {
                    callback.onError();
                } else {
                    fl_error.setVisibility(VISIBLE);
                }
                return true;
            }
        });
    }

    public void loadAndPlay(Activity activity, Uri uri, int msec) {
        // The activity argument is not used; the call goes straight to the two-argument form.
        loadAndPlay(uri, msec);
    }

    /** 加载并从 msec 毫秒处开始播放 */
    public void loadAndPlay(Uri uri, int msec) {
        this.uri = uri;
        this.startMsec = msec;
        fl_error.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        if (isFirst) {
            showController();
        }
        videoView.setVideoURI(uri);
        // Removing before posting keeps a single progress loop even when loadAndPlay runs
        // repeatedly, for example on each retry.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    public void setVideoName(String name) {
        tvTitle.setText(name);
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setExpandAndScaleCallback(MediaController.MediaControlImpl controlImpl) {
        this.controlImpl = controlImpl;
        controller.setMediaControl(controlImpl);
    }

    /** false：接着之前的进度播放（全屏页），开始时不显示控制条 */
    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentTime() {
        return videoView.getCurrentPosition();
    }

    public void goOnPlay() {
        videoView.start();
        controller.setPlayState(true);
        // Restarts the 3-second hide timer, so the controls disappear 3 s after each start or
        // resume.
        removeCallbacks(hideTask);
        postDelayed(hideTask, 3000);
    }

    /** 暂停，showController 为 true 时同时显示控制条 */
    public void pausePlay(boolean showController) {
        videoView.pause();
        controller.setPlayState(false);
        if (showController) {
            showController();
        }
    }

    public void seekToPlay(int msec) {
        videoView.seekTo(msec);
        // Resumes right after seeking and restarts the hide timer through goOnPlay.
        goOnPlay();
    }

    /** 播放/暂停按钮：宿主的 onPlayTurn 负责暂停，暂停中则继续播放 */
    void playTurn() {
        // The state is captured before the host runs because onPlayTurn may already pause the
        // video. If it did, pausePlay is not called again. A video that was not playing is always
        // resumed here.
        boolean wasPlaying = videoView.isPlaying();
        if (controlImpl != null) {
            controlImpl.onPlayTurn();
        }
        if (!wasPlaying) {
            goOnPlay();
        } else if (videoView.isPlaying()) {
            pausePlay(true);
        }
    }

    /** 全屏（big）时铺满父布局，否则恢复原高度 */
    public void setBigSmall(boolean big) {
        // The view must already have layout params. Full screen saves both heights, then sets this
        // view and its parent to MATCH_PARENT.
        ViewGroup.LayoutParams params = getLayoutParams();
        View parent = (View) getParent();
        if (big) {
            smallHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (parent != null && parent.getLayoutParams() != null) {
                parentHeight = parent.getLayoutParams().height;
                parent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else if (smallHeight != 0) {
            params.height = smallHeight;
            if (parent != null && parent.getLayoutParams() != null) {
                parent.getLayoutParams().height = parentHeight;
            }
        }
        setLayoutParams(params);
        if (parent != null) {
            // The parent's params were changed in place, so requestLayout on the parent is what
            // applies its new height.
            parent.requestLayout();
        }
        controller.setBig(big);
        showController();
    }

    /** 开始拖动进度（控制条或手势）：显示控制条 */
    public void seekBarStart() {
        showController();
    }

    /** 拖动中：显示拖到的时间 */
    public void seekBarMove(int progress) {
        controller.setProgress(progress, videoView.getDuration());
    }

    /** 拖动结束：跳到进度条所在位置 */
    public void seekBarStop() {
        // Uses the thumb's value rather than an argument, so both a drag and addVideoPosition end
        // here with the same millisecond position.
        videoView.seekTo(controller.seekBar.getProgress());
    }

    /** 手势快进/快退 seconds 秒（只移动进度条，随后 seekBarStop 生效） */
    public void addVideoPosition(int seconds) {
        int position = videoView.getCurrentPosition() + seconds * 1000;
        // Clamped to 0 through the duration. At 5,000 ms, −10 s gives −5,000, which becomes 0; at
        // 195,000 of 200,000 ms, +10 s gives 205,000, which becomes 200,000.
        position = Math.max(0, Math.min(position, videoView.getDuration()));
        controller.seekBar.setProgress(position);
    }

    private void showController() {
        controller.setVisibility(VISIBLE);
        tvTitle.setVisibility(VISIBLE);
        // Each call restarts the 3-second timer, so the bar hides 3 s after the last interaction
        // while playing.
        removeCallbacks(hideTask);
        postDelayed(hideTask, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the repeating progress task and any pending hide so neither runs against a
        // detached view; stopPlayback then ends the video.
        removeCallbacks(progressTask);
        removeCallbacks(hideTask);
        videoView.stopPlayback();
    }
}
