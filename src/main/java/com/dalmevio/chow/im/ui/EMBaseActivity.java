package com.dalmevio.chow.im.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类（BaseActivity 继承它）
 */
public class EMBaseActivity extends FragmentActivity {
}
