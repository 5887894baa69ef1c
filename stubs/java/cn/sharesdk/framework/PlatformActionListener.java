/*
 * Stand-in for ShareSDK (cn.sharesdk), which can't be had here: the listener that OnekeyShare tells
 * when the share has been handed on.
 */
package cn.sharesdk.framework;

public interface PlatformActionListener {

    /**
     * This takes no arguments and has no onError or onCancel, unlike ShareSDK.
     */
    void onComplete();
}
