package com.example.eallnetwork.listener;

/**
 * 文件写入进度
 */
public interface DownProgressListener {

    /** @param downloadPercent 0~1，写完时为 1 */
    void onProgress(double downloadPercent);
}
