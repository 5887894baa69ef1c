package com.example.eallnetwork.framework;

/**
 * 请求失败回调（网络错误或 HTTP 错误状态），在主线程回调
 */
public interface FailCallback {

    /**
     * str is a message meant for the user. For HTTP errors it carries the status code.
     */
    void fail(String str);
}
