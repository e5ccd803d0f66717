/*
 * Sends GET requests to the game server for pay status and order creation, and turns each answer
 * into one callback call. get builds the URL from the server_url resource, the call name and three
 * query parameters. It fetches the URL on an AsyncTask worker through IpLocator.httpGet and parses
 * the body on the main thread in onPostExecute. A null body or unparseable JSON reaches the
 * callback as code -100 with a null response.
 */
package com.talbeto.kids.net;

import android.net.Uri;
import android.os.AsyncTask;

import com.talbeto.kids.MainApp;
import com.talbeto.kids.R;
import com.talbeto.kids.bean.ApiResponse;
import com.talbeto.kids.util.IpLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用:
 * 游戏服务器接口: GET server_url + 接口名, 应答 JSON 的 code 和 message 交给回调
 */
public class ServerApi {

    /**
     * 查询支付状态: code 0 已支付, 2 到期, 3 体验期
     */
    public static void checkPayStatus(String channelId, int whetherPay, String token, ApiCallback callback) {
        get("checkPayStatus", channelId, whetherPay, token, callback);
    }

    /**
     * 创建订单: code 0 带 orderId 和 amount
     */
    public static void createOrder(String channelId, int whetherPay, String token, ApiCallback callback) {
        get("createOrder", channelId, whetherPay, token, callback);
    }

    private static void get(String call, String channelId, int whetherPay, String token, final ApiCallback callback) {
        // appendPath adds call as a path segment, and Uri.Builder percent-encodes the query
        // values. For example, call createOrder with channel 7, whetherPay 1 and token abc adds
        // the segment createOrder and the query ?channelId=7&whetherPay=1&token=abc.
        final String url = Uri.parse(MainApp.getResString(R.string.server_url)).buildUpon().appendPath(call)
                .appendQueryParameter("channelId", channelId)
                .appendQueryParameter("whetherPay", String.valueOf(whetherPay))
                .appendQueryParameter("token", token).build().toString();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IpLocator.httpGet(url);
            }

            @Override
            protected void onPostExecute(String body) {
                // httpGet returns null for timeouts, I/O errors and any status other than 200, so
                // all of these become -100 with the URL in the message.
                if (body == null) {
                    callback.onResponse(-100, "no answer from " + url, null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    // A body without an integer code makes getInt throw, which ends in the catch
                    // as -100. message gives an empty string when it is absent.
                    callback.onResponse(json.getInt("code"), json.optString("message"), new ApiResponse(json));
                } catch (JSONException e) {
                    callback.onResponse(-100, e.getMessage(), null);
                }
            }
        }.execute();
    }
}
