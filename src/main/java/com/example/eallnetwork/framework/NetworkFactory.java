package com.example.eallnetwork.framework;

import java.util.Map;

/**
 * 网络请求工厂
 */
public interface NetworkFactory {

    /**
     * 发起请求
     * @param code   4097 GET（params 拼在地址后面），4098 表单 POST
     * @param url    请求地址
     * @param params 请求参数，可为 null
     */
    void start(int code, String url, Map<String, String> params, SuccessfulCallback successfulCallback, FailCallback failCallback);
}
