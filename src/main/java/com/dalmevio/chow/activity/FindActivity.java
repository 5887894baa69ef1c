/*
 * Shows a MixedListActivity page and adds a "release" action on the right of the title bar, styled
 * in the title's current text colour. Each time the page resumes while the static refreshUI flag
 * is true, the flag is cleared and the list reloads through callBack.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalmevio.chow.R;

/**
 * 发现：服务器下发的动态列表(MixedList，地址见 UrlManager.getFoundUri)，标题栏右侧"发布"打开 FindReleaseActivity。
 * 发布成功后(FindReleaseActivity)refreshUI 置为 true，回到这里时整页重新加载。
 */
public class FindActivity extends MixedListActivity {
    /**
     * Static, so another screen can raise it without a reference to this activity. It is read and
     * cleared only in onResume.
     */
    public static boolean refreshUI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tab 根界面：不随"返回到顶层"关闭
        isTop = true;
    }

    @Override
    protected void onTitleBarDrawn() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.releasemsg));
        tvRight.setTextColor(tvTitle.getCurrentTextColor());
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FindActivity.this, FindReleaseActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshUI) {
            // Cleared before the reload, so a later resume does not reload the list again.
            refreshUI = false;
            // 同 URI 重新加载，从第一页起，新发布的动态在最上面
            callBack.call(null, null);
        }
    }
}
