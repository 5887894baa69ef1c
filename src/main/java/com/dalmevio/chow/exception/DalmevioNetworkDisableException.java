package com.dalmevio.chow.exception;

/**
 * 网络不可用时抛出
 */
public class DalmevioNetworkDisableException extends Exception {
    public DalmevioNetworkDisableException() {
        super("网络连接不可用，请检查网络设置");
    }
}
