package com.talbeto.kids.callback;

/**
 * 作用:
 * 接口回调  用于保存IP返回信息
 */
public interface IpInfoCallback {
    /**
     * ipInfoMsg carries the lookup response text, which MainActivity parses as JSON.
     */
    void onResult(String ipInfoMsg);
}
