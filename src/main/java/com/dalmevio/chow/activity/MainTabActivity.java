/*
 * Builds the post-login tab host from three Intents, giving the home and find tabs their "uri"
 * extra from UrlManager. It keeps the back key and permission results working across the embedded
 * activities. Back presses on home and find go through a two-second double-press check held in
 * exitTime, and the second press inside that window stops LocationService and finishes. Each
 * resume clamps Global.Back_Index and clears Global.Back_Top.
 */
package com.dalmevio.chow.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;

/**
 * 登录后的主界面：底部三个 tab，首页(服务器下发的 MixedList 首页)、发现(FindActivity)和"我的"(MeActivity)。
 * 三个 tab 都是根界面：返回键连按两次退出(我的 tab 由 MeActivity 自己处理)。
 */
public class MainTabActivity extends TabActivity {
    /**
     * Time in milliseconds of the back press that showed the exit toast. Starting at 0 puts the
     * first press outside the window.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintab);
        TabHost tabHost = getTabHost();
        Intent home = new Intent(this, MixedListActivity.class);
        home.putExtra("uri", new UrlManager(this).getHomeUri());
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator(label(R.string.maintab_home)).setContent(home));
        Intent find = new Intent(this, FindActivity.class);
        find.putExtra("uri", new UrlManager(this).getFoundUri());
        tabHost.addTab(tabHost.newTabSpec("find").setIndicator(label(R.string.maintab_find)).setContent(find));
        tabHost.addTab(tabHost.newTabSpec("me").setIndicator(label(R.string.maintab_me))
                .setContent(new Intent(this, MeActivity.class)));
        tabHost.setCurrentTab(0);
        // 首页是根界面：不随"返回到顶层"关闭
        ((BaseActivity) getLocalActivityManager().getActivity("home")).isTop = true;
    }

    /** 底部 tab 的文字 */
    private TextView label(int text) {
        // A new TextView is made on every call, since one view can be the indicator of only one
        // tab.
        TextView label = new TextView(this);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(getResources().getColor(R.color.font_text));
        return label;
    }

    @Override
    protected void onResume() {
        // 回退层数不能越过 tab 根界面
        if (Global.Back_Index > 1) {
            // Example: a Back_Index of 3 becomes 1, while 0 and 1 stay as they are.
            Global.Back_Index = 1;
        }
        super.onResume();
        Global.Back_Top = false;
    }

    /**
     * tab 内的界面经 getParent() 申请的权限，结果转给当前 tab
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to whichever tab activity is current, without calling super.
        getLocalActivityManager().getCurrentActivity().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on the me tab falls through to super so that MeActivity receives it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !"me".equals(getTabHost().getCurrentTabTag())) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: a press at 10,000 ms shows the toast. A second press at 11,500 (1,500
                // apart) exits, while one at 12,500 (2,500 apart) shows the toast again and
                // restarts the window.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    stopService(new Intent(this, LocationService.class));
                    finish();
                }
            }
            // This is also returned for ACTION_UP, so neither half of a back press on these tabs
            // reaches super.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
