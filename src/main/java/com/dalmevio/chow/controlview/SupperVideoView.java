/*
 * Wraps a SuperVideoPlayer for a detail screen. initVideoView inflates the player, starts loading
 * at a given offset and wires the callbacks; it must run first, since every other method
 * dereferences player. A playback error retries once automatically, then leaves a tappable overlay
 * that asks the server for a playable address and opens the result in an outside app. Expand and
 * shrink either switch this activity between fullscreen landscape and portrait in place or, when
 * isMulDetail is set, open VideoViewActivity. A horizontal drag on the player seeks, using the
 * touch fields shared across the listener's calls.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.activity.VideoViewActivity;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.videoplayer.MediaController;
import com.dalmevio.chow.videoplayer.SuperVideoPlayer;
import com.dalmevio.chow.view.DetailView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupperVideoView {
    /**
     * Stays null until initVideoView assigns it. It is public so host code can reach the player
     * directly.
     */
    public SuperVideoPlayer player;
    private Activity activity;
    private RelativeLayout rlTopcontainer;
    private String url;
    private String title;
    /**
     * Chooses how expanding works: in place when false, a separate activity when true. When true,
     * shrinking does nothing here.
     */
    private boolean isMulDetail;
    private List<DetailDataEntity> entity;
    private LinearLayout llBottombar;
    private LinearLayout llToolbar;

    public SupperVideoView(Activity activity, RelativeLayout rlTopcontainer, String url, String title, boolean isMulDetail, List<DetailDataEntity> entity, LinearLayout llBottombar, LinearLayout llToolbar) {
        this.activity = activity;
        this.rlTopcontainer = rlTopcontainer;
        this.url = url;
        this.title = title;
        this.isMulDetail = isMulDetail;
        this.entity = entity;
        this.llBottombar = llBottombar;
        this.llToolbar = llToolbar;
    }

    /**
     * These wrappers delegate to player as-is, so calling them before initVideoView throws
     * NullPointerException.
     */
    public int getCurrentTime() {
        return player.getCurrentTime();
    }

    public void goOnPlay() {
        player.goOnPlay();
    }

    public void onPause() {
        player.pausePlay(false);
    }

    public void seekToPlay(int msec) {
        player.seekToPlay(msec);
    }

    /**
     * Reloads from the stored url and starts at msec milliseconds. initVideoView uses it for the
     * first load.
     */
    public void startTimePlay(int msec) {
        player.loadAndPlay(Uri.parse(url), msec);
    }

    public View initVideoView(int msec) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_suppervideo, null);
        player = (SuperVideoPlayer) view.findViewById(R.id.player);
        player.setVideoName(title);
        startTimePlay(msec);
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
                // The error overlay is shown and given its click handler. The first error retries
                // playback at once from the current position and hides the overlay again; after
                // that the overlay stays for the user to tap.
                player.fl_error.setVisibility(View.VISIBLE);
                // Each error reinstalls this listener, replacing any earlier one. A tap builds
                // "B/data/videoUrl?T&videouri=V", where B is the saved baseuri (empty if none is
                // stored), T is the token string and V is this view's url.
                player.fl_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String baseuri = activity.getSharedPreferences("token", Context.MODE_PRIVATE).getString("baseuri", "");
                        UrlManager urlManager = new UrlManager(activity);
                        String requestUrl = baseuri + "/data/videoUrl?" + urlManager.getToken();
                        final String keyUrl = requestUrl + "&videouri=" + Uri.parse(SupperVideoView.this.url);
                        sendUrl(baseuri, keyUrl, urlManager.getToken());
                    }
                });

                // retried is only ever set true, never cleared, so each instance retries
                // automatically at most once. Later errors leave the overlay visible.
                if (!retried) {
                    retried = true;
                    // Resumes from the last reported position rather than from zero.
                    player.loadAndPlay(Uri.parse(url), getCurrentTime());
                    player.fl_error.setVisibility(View.GONE);
                }
            }
        });
        player.setExpandAndScaleCallback(new MediaController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                //播放暂停逻辑
                if (player.isPlaying()) {
                    player.pausePlay(false);
                }
            }

            @Override
            public void onPageTurn() {
            }

            @Override
            public void toBig() {
                //全屏放大逻辑
                if (!isMulDetail) {
                    setFullScreen(true);
                    //横屏
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    //播放器逻辑
                    player.setBigSmall(true);
                    // The top container is hidden so the player can take the screen. DetailView
                    // hides the other views, and the static isPortrait flag lets other code see
                    // the orientation.
                    rlTopcontainer.setVisibility(View.GONE);

                    DetailView detailView = new DetailView();
                    detailView.setOtherViewGone(activity, isMulDetail, entity, rlTopcontainer, llBottombar, llToolbar);
                    DetailActivity.isPortrait = false;
                } else {
                    // This activity does not go fullscreen here. Time comes from the static
                    // TabDetailActivity.supperVideoView and uri and title from DetailView statics,
                    // not this instance's fields, so those statics must be set.
                    Intent intent = new Intent(activity, VideoViewActivity.class);
                    intent.putExtra("time", TabDetailActivity.supperVideoView.getCurrentTime());
                    intent.putExtra("uri", DetailView.videoUri);
                    intent.putExtra("title", DetailView.videoTitle);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void toSmall() {
                //窗口小化逻辑
                if (!isMulDetail) {
                    setFullScreen(false);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    player.setBigSmall(false);
                    rlTopcontainer.setVisibility(View.VISIBLE);

                    DetailView detailView = new DetailView();
                    detailView.setOtherViewVisible(activity, isMulDetail, entity, rlTopcontainer, llBottombar, llToolbar);
                    DetailActivity.isPortrait = true;
                }
            }

            @Override
            public void onProgressTurn(MediaController.ProgressState state, int progress) {
                //进度条相关逻辑
                if (state.equals(MediaController.ProgressState.START)) {
                    player.seekBarStart();
                } else if (state.equals(MediaController.ProgressState.STOP)) {
                    player.seekBarStop();
                } else {
                    player.seekBarMove(progress);
                }
            }
        });

        //快进快退的逻辑

        player.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press resets the gesture: it records the time and x, zeroes the
                        // offset and puts the seek bar into seeking mode.
                        touchDownTime = System.currentTimeMillis();
                        startPosition = event.getX();
                        distance = 0;
                        player.seekBarStart();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a touch held longer than 400 ms applies the offset. A quick tap
                        // leaves the position unchanged.
                        if (System.currentTimeMillis() - touchDownTime > 400) {
                            //更新逻辑
                            player.addVideoPosition(distance);
                            player.seekBarStop();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from the press point each move, not summed.
                        // Moving from x=100 to x=400 gives 300/60 = 5; to x=-30 gives -130/60 = -2
                        // (integer division truncates), and under 60 pixels gives 0.
                        distance = (int) (event.getX() - startPosition);
                        distance = distance / 60;//差值除以一个系数调整快进和快退的灵敏度
                        break;
                }
                // Returning true consumes every event, so the player's own onTouchEvent never runs
                // for touches on it.
                return true;
            }
        });
        return view;
    }

    /**
     * State shared across calls of the touch listener: press time, press x and the latest scaled
     * offset.
     */
    long touchDownTime = 0;
    private float startPosition;
    private int distance;
    /**
     * Set by the first playback error so the automatic retry happens once.
     */
    private boolean retried;

    /**
     * Same steps as the controller's toSmall, so code outside the controller can leave fullscreen
     * and return to portrait the same way.
     */
    public void toSmall() {
        //窗口小化逻辑
        if (!isMulDetail) {
            setFullScreen(false);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            player.setBigSmall(false);
            rlTopcontainer.setVisibility(View.VISIBLE);

            DetailView detailView = new DetailView();
            detailView.setOtherViewVisible(activity, isMulDetail, entity, rlTopcontainer, llBottombar, llToolbar);
            DetailActivity.isPortrait = true;
        }
    }

    //全屏设置
    public void setFullScreen(boolean enable) {
        // Enabling sets FLAG_FULLSCREEN through the window attributes and adds
        // FLAG_LAYOUT_NO_LIMITS so the layout may extend past the screen decorations. Disabling
        // clears both flags, restoring the normal window.
        if (enable) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attr);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Requests a playable address for the error overlay. A null response, a non-zero code, missing
     * or empty data, or an empty url all do nothing. A JSONException is only printed, and a
     * network failure shows an exception dialog.
     */
    private void sendUrl(final String baseuri, final String keyUrl, final String token) {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 0) {
                            JSONObject obj_data = jsonObject.optJSONObject("data");
                            if (obj_data != null && !IsNullOrEmpty.isEmpty(obj_data.toString())) {
                                String url = obj_data.optString("url");
                                if (!IsNullOrEmpty.isEmpty(url)) {
                                    //已获取到最终的url,然后直接使用第三方播放器进行播放
                                    String finalUrl = baseuri + url + "&" + token;
                                    Log.i("final--------",finalUrl);
                                    Uri uri = Uri.parse(finalUrl);
                                    // ACTION_VIEW hands the address to whatever installed app
                                    // handles it, outside this player.
                                    Intent intent_outer = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent_outer);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void success(InputStream ism, long contentLength) {
            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String message) {
                NetTool.showExceptionDialog(activity,message);
            }
        };
        factory.start(4097, keyUrl, null, successfulCallback, failCallback);
        Log.i("ErrorUrl", keyUrl);
    }

    /**
     * Opens url in one specific browser package when it is installed. Otherwise it falls back to a
     * generic ACTION_VIEW intent chosen by the system.
     */
    private void showUCBrowser(String url) {

        if (isPkgInstalled("com.UCMobile")) {
            Intent intent = new Intent();
            intent.setClassName("com.UCMobile", "com.UCMobile.main.UCMobile");
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {
            Uri uri = Uri.parse(url);
            Intent intent_outer = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent_outer);
        }

    }

    //判断应用是否安装
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so the result is
            // true only when the lookup succeeds.
            packageInfo = activity.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
