// Stand-in for the statistics service's SDK (in a real build it comes from the vendor's SDK).
// Nothing is sent anywhere: it refuses an empty app key and logs under the tag "StatService" what
// it is given, one record per event and per value.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    public static void startStatService(Context context, String appKey, String version) throws MtaSDkException {
        if (appKey == null || appKey.isEmpty()) {
            throw new MtaSDkException("no app key");
        }
        Log.i(TAG, "started " + appKey + " " + version);
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        Log.i(TAG, "event " + event);
        for (String name : properties.stringPropertyNames()) {
            Log.i(TAG, "event " + event + " " + name + "=" + properties.getProperty(name));
        }
    }

    public static void reportCustomProperty(Context context, JSONObject properties) {
        Log.i(TAG, "properties");
        for (Iterator<String> names = properties.keys(); names.hasNext(); ) {
            String name = names.next();
            Log.i(TAG, "property " + name + "=" + properties.opt(name));
        }
    }
}
