/*
 * Wraps one JSON answer from the game server and reads its fields on demand. Missing fields give
 * the opt defaults: an empty string, 0, or NaN for amount, so no getter throws.
 */
package com.talbeto.kids.bean;

import org.json.JSONObject;

/**
 * 作用:
 * 游戏服务器的应答
 */
public class ApiResponse {
    private final JSONObject json;

    public ApiResponse(JSONObject json) {
        this.json = json;
    }

    /**
     * @return 体验期剩余的整秒数
     */
    public String getExperienceTime() {
        return json.optString("experienceTime");
    }

    /**
     * @return 体验期结束的时间
     */
    public String getValidTime() {
        return json.optString("validTime");
    }

    public int getOrderId() {
        return json.optInt("orderId");
    }

    public float getAmount() {
        return (float) json.optDouble("amount");
    }
}
