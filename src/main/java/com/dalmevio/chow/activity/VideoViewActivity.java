/*
 * Plays one video from the uri, title and start time passed in the Intent, switching between a
 * portrait layout with title and control bars and a landscape full-screen layout. A positive start
 * time opens the screen already expanded, and then shrinking or Back hands the current position to
 * TabDetailActivity.mPlayTime and closes instead of returning to portrait. Horizontal drags on the
 * player become a seek offset that is shown in a notice label and applied on release.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.videoplayer.MediaController;
import com.dalmevio.chow.videoplayer.SuperVideoPlayer;

public class VideoViewActivity extends Activity {

    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.player)
    SuperVideoPlayer player;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_top)
    LinearLayout llTop;
    @InjectView(R.id.ll_bottom)
    LinearLayout llBottom;
    @InjectView(R.id.ProgressNotice)
    TextView ProgressNotice;
    @InjectView(R.id.rootLL)
    LinearLayout rootLL;

    private String uri,title;
    /**
     * X position at the last ACTION_DOWN; ACTION_MOVE measures the drag from it.
     */
    float startPosition;
    /**
     * Seek offset worked out during a drag and applied on release; reset to 0 on each touch down.
     */
    int distance = 0;
    private boolean mScreenPortrait = true;
    private boolean mCurrentOrient = false;
    /**
     * True while the portrait layout with bars is shown; Back uses it to choose between shrinking
     * and closing.
     */
    private boolean isPortrait = true;
    private long touchDownTime = 0;
    /**
     * Start position from the Intent, defaulting to 0; any positive value also switches the screen
     * into the expanded, hand-back-and-close mode.
     */
    private int time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        ButterKnife.inject(this);

        uri = getIntent().getStringExtra("uri");
        title = getIntent().getStringExtra("title");
        time = getIntent().getIntExtra("time", 0);
        initListener();
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**  展开播放*/
        if (time > 0) {
            // Same layout changes as toBig, applied before playback starts.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreen(true);
            player.setBigSmall(true);
            llBottom.setVisibility(View.GONE);
            llTop.setVisibility(View.GONE);

            rlTopcontainer.setVisibility(View.GONE);
            isPortrait = false;
            player.setIsFirst(false);
        }

        tvTitle.setText(title);
        player.loadAndPlay(VideoViewActivity.this, Uri.parse(uri), time);
        player.setVideoName(title);

        player.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {
            }

            @Override
            public void onSwitchPageType() {

            }

            @Override
            public void onPlayFinish() {
            }

            @Override
            public void onError() {
                // A playback error closes the screen.
                finish();
            }
        });

        player.setExpandAndScaleCallback(new MediaController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                // Only pauses; a stopped player is left as it is.
                if (player.isPlaying()){
                    player.pausePlay(true);
                }
            }

            @Override
            public void onPageTurn() {

            }

            @Override
            public void toBig() {
                setFullScreen(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                player.setBigSmall(true);
                llBottom.setVisibility(View.GONE);
                llTop.setVisibility(View.GONE);

                rlTopcontainer.setVisibility(View.GONE);
                isPortrait = false;
            }

            @Override
            public void toSmall() {
                // In expanded-start mode the position is handed back and the screen closes;
                // otherwise the portrait layout and bars are restored.
                if (time > 0) {
                    TabDetailActivity.mPlayTime = player.getCurrentTime();
                    finish();
                } else {
                    setFullScreen(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    player.setBigSmall(false);
                    llBottom.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.VISIBLE);

                    rlTopcontainer.setVisibility(View.VISIBLE);
                    isPortrait = true;
                }
            }

            @Override
            public void onProgressTurn(MediaController.ProgressState state, int progress) {
                // START and STOP bracket a seek-bar drag; any other state moves the position to
                // the given progress.
                if (state.equals(MediaController.ProgressState.START)) {
                    player.seekBarStart();
                } else if (state.equals(MediaController.ProgressState.STOP)) {
                    player.seekBarStop();
                } else {
                    player.seekBarMove(progress);
                }
            }
        
        });


    }

    public  void initListener(){
        // Drag seeking: ACTION_DOWN records the time and x and pauses progress updates,
        // ACTION_MOVE updates the label, and ACTION_UP applies distance only for presses over 400
        // ms, so shorter taps leave the position unchanged.
        player.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        startPosition = event.getX();
                        distance = 0;
                        //设置播放进度暂停
                        player.seekBarStart();
                        ProgressNotice.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        long pressDuration = System.currentTimeMillis() - touchDownTime;
                        ProgressNotice.setVisibility(View.GONE);
                        if (pressDuration > 400) {
                            ProgressNotice.setVisibility(View.GONE);
                            player.addVideoPosition(distance);
                            player.seekBarStop();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        ProgressNotice.setVisibility(View.VISIBLE);
                        // Pixels divided by 60 with integer truncation: a drag from x=100 to x=250
                        // gives 150/60 = 2 ("forward 2"), and one to x=10 gives -90/60 = -1 ("back
                        // 1").
                        distance = (int) (event.getX() - startPosition);
                        distance /= 60;
                        if (distance > 0) {
                            ProgressNotice.setText("前进" + distance + "秒");
                        } else {
                            ProgressNotice.setText("后退" + (-distance) + "秒");
                        }
                        break;
                }
                //消费此事件
                return true;
            }
        });

    }

    /**
     * Enabling sets FLAG_FULLSCREEN on the window attributes and adds FLAG_LAYOUT_NO_LIMITS so the
     * window may extend past the screen decorations; disabling removes both.
     */
    private void setFullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in expanded-start mode saves the position and finishes; in landscape otherwise it
        // restores portrait and returns true so the activity stays open; in portrait it finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (time > 0) {
                TabDetailActivity.mPlayTime = player.getCurrentTime();
                finish();
            } else {
                if (!isPortrait) {
                    setFullScreen(false);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    player.setBigSmall(false);
                    llBottom.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.VISIBLE);

                    rlTopcontainer.setVisibility(View.VISIBLE);
                    isPortrait = true;
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
