package com.dalmevio.chow.activity;

/**
 * 发现。目前只保留刷新标记：发布成功后(FindReleaseActivity)置为 true。
 */
public class FindActivity {
    public static boolean refreshUI = false;
}
