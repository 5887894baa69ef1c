package com.example.eallnetwork.framework;

import org.json.JSONException;

import java.io.InputStream;

/**
 * 请求成功回调
 */
public interface SuccessfulCallback {

    /** 返回的文本，在主线程回调 */
    void success(String str) throws JSONException;

    /** 下载的数据流，在工作线程回调，方法返回后流即关闭 */
    void success(InputStream ism, long contentLength);
}
