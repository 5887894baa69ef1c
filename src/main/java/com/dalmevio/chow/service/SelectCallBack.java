package com.dalmevio.chow.service;

/**
 * 筛选条件选中后刷新列表
 */
public interface SelectCallBack {
    void onSelectedRefresh();
}
