package com.talbeto.fly.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 作用:
 * 自定义日志打印
 */
public class LogUtils {
    /**
     * Nothing is printed to Logcat unless enabled is true. It starts false and nothing here
     * changes it, so error and errorWithTag print nothing by default.
     */
    private static boolean enabled = false;          //log输出开关
    private static String tag = null;               //log自定义tag
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

    private static void logDefaultTag(char logLevel, String msg) {
        log(logLevel, "LogUtils", msg);
    }

    private static void log(char logLevel, String tag,String msg) {
    }
    /**
     * 调用err-Debug
     *
     * @param Msg 打印信息
     */
    public static void error(String Msg) {
        logDefaultTag('e', Msg);
        if (enabled) {
            Log.e("LogUtils", Msg);
        }
    }

    /**
     * 控制log设置
     *
     * @param tag 定义tag
     * @param Msg 打印信息
     */
    public static void errorWithTag(String tag, String Msg) {
        log('e', tag , Msg);
        if (enabled) {
            Log.e(tag, Msg);
        }
    }
}
