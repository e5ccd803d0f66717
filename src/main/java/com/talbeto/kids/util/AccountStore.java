/*
 * Keeps the login token in Prefs under the key token and gets a new one from the server's login
 * endpoint when asked. getSavedToken returns "0" when nothing is stored. requestToken blocks its
 * caller until the HTTP request on a separate thread finishes, so the wait can last as long as
 * httpGet's timeouts allow.
 */
package com.talbeto.kids.util;

import com.talbeto.kids.MainApp;
import com.talbeto.kids.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 作用:
 * 登录令牌: 保存在 Prefs, 没有时向游戏服务器登录获取
 */
public class AccountStore {
    private static final String KEY_TOKEN = "token";

    /**
     * @return 保存的令牌, 未登录时为 "0"
     */
    public static String getSavedToken() {
        return (String) Prefs.getInstance(MainApp.getAppContext()).get(KEY_TOKEN, "0");
    }

    /**
     * 向服务器登录获取新令牌并保存. The request runs on its own thread (no network on the main
     * thread) while this call waits for it.
     *
     * @return 新令牌, 没有应答或应答中没有令牌时为 "error"
     */
    public static String requestToken() {
        final String url = MainApp.getResString(R.string.server_url) + "login";
        FutureTask<String> login = new FutureTask<>(new Callable<String>() {
            public String call() {
                return IpLocator.httpGet(url);
            }
        });
        new Thread(login).start();
        try {
            // get blocks until call returns. httpGet catches I/O errors itself and returns null,
            // so ExecutionException comes only from some other exception thrown inside call.
            String body = login.get();
            // A null body becomes "" so it joins the empty-token case. optString gives "" when the
            // field is missing. A body that is not JSON throws JSONException, which the catch
            // below handles.
            String token = body == null ? "" : new JSONObject(body).optString(KEY_TOKEN);
            if (token.isEmpty()) {
                return "error";
            }
            // Only a non-empty token is saved, so a failed login never overwrites a stored token.
            Prefs.getInstance(MainApp.getAppContext()).put(KEY_TOKEN, token);
            return token;
        } catch (InterruptedException | ExecutionException | JSONException e) {
            Logger.error("AccountStore", "login failed: " + e);
            return "error";
        }
    }
}
