/*
 * Default handler for answers to ServerApi requests: the base onResponse only writes the type,
 * code and message to the day's log file under the tag ApiCallback. An override replaces that.
 */
package com.talbeto.kids.net;

import com.talbeto.kids.util.Logger;

/**
 * 作用:
 * 服务器应答回调, 在主线程调用
 */
public class ApiCallback {
    /**
     * type only labels the log line; it does not change how an answer is handled here.
     */
    private final int type;

    public ApiCallback(int type) {
        this.type = type;
    }

    /**
     * @param httpStatusCode 应答的 code, 没有应答或应答不是 JSON 时为 -100
     * @param message        应答的 message, 或失败原因
     * @param t              应答 ApiResponse, 失败时为 null
     */
    public void onResponse(int httpStatusCode, String message, Object t) {
        Logger.error("ApiCallback", "type " + type + ": code " + httpStatusCode + ", " + message);
    }
}
