/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate), which can't be had here: the callback of its
 * asynchronous calls, with the three methods the app overrides.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
