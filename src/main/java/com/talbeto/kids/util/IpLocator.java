/*
 * Offers one blocking HTTP GET helper, httpGet, which returns the body of a 200 answer as a string
 * or returns null. It uses that helper from an AsyncTask to look up the device's IP location.
 * fetchIpInfo starts a FetchTask: its doInBackground calls httpGet on a worker thread, and its
 * onPostExecute hands the text, or null, to the callback. ServerApi and AccountStore also call
 * httpGet for the game server, so they all share its null-on-failure rule.
 */
package com.talbeto.kids.util;

import android.os.AsyncTask;

import com.talbeto.kids.callback.IpInfoCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches IP-based location info as raw response text off the main thread. The result is handed to
 * an IpInfoCallback on the main thread.
 */
public class IpLocator {
    /**
     * 启动异步获取IP信息
     *
     * @param callback 成功获取IP信息 回调接口
     */
    public static void fetchIpInfo(final IpInfoCallback callback) {
        // Plain HTTP GET to the IP lookup service. The body is returned unparsed.
        final String url = "http://ip-api.com/json/";
        // On current Android versions execute runs tasks one at a time on AsyncTask's shared
        // serial executor, so this lookup waits behind other AsyncTasks such as ServerApi's.
        new FetchTask(url, callback).execute();
    }

    /**
     * get请求，返回数据字符串型
     *
     * @param url 请求地址
     * @return 请求相应处理转为字符串传回
     */
    public static String httpGet(String url) {
        // All three start as null so that the finally block closes only what was actually opened.
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        try {
            URL serverUrl = new URL(url);
            connection = (HttpURLConnection) serverUrl.openConnection();
            // Each wait for connecting or reading is capped at 9000 ms. When a timeout hits, the
            // IOException path returns null.
            connection.setConnectTimeout(9000);
            connection.setReadTimeout(9000);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            // getResponseCode sends the request and reads the status line. It throws IOException
            // when no connection can be made or a timeout expires.
            final int statusCode = connection.getResponseCode();
            // Any status other than 200 falls through to the final return null, as does any I/O
            // failure.
            if (200 == statusCode) {
                inputStream = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                // Reads at most 1024 bytes per call until read returns -1 at the end of the
                // stream. For example, a 2500-byte body takes at least three reads, such as 1024,
                // 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                // The bytes are decoded with the platform default charset.
                return new String(baos.toByteArray());
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This cleanup runs on every path, including the successful return, so the connection
            // is disconnected only after the body has been copied into the string.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (baos != null)
                    baos.close();
                if (connection != null)
                    connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //异步获取，回调接口
    private static class FetchTask extends AsyncTask<Void, Void, String> {
        private String url;
        private IpInfoCallback callback;

        public FetchTask(String url, IpInfoCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on the AsyncTask worker thread, where blocking network I/O is allowed.
            return IpLocator.httpGet(url);
        }

        @Override
        protected void onPostExecute(String ipInfoMsg) {
            super.onPostExecute(ipInfoMsg);
            // This runs on the main thread. The callback receives null whenever the request
            // failed, so it must handle null.
            callback.onResult(ipInfoMsg);   // 回调
        }

    }
}
