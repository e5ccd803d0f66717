/*
 * Appends error records to one log file per day under the app's files directory. Only when enabled
 * is true does it also mirror them to Logcat. Both error overloads write the file first, and the
 * one-argument form uses the tag LogUtils. Each record is one line of the form "<yyyy-MM-dd
 * HH:mm:ss> e/<tag>: <msg>".
 */
package com.talbeto.kids.util;

import android.util.Log;

import com.talbeto.kids.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 作用:
 * 自定义日志打印
 */
public class Logger {
    /**
     * Nothing is printed to Logcat unless enabled is true. It starts false and nothing here
     * changes it, so neither error overload prints to Logcat by default.
     */
    private static boolean enabled = false;          //log输出开关
    private static String tag = null;               //log自定义tag
    /**
     * SimpleDateFormat is not thread-safe. Both formatters are used only inside the synchronized
     * log method.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

    /**
     * Routes to log with the fixed tag LogUtils, the same tag that error(msg) uses for Logcat.
     */
    private static void logDefaultTag(char logLevel, String msg) {
        log(logLevel, "LogUtils", msg);
    }

    /**
     * 把一条记录追加到当天的日志文件: files/log/<day>.log
     */
    private static synchronized void log(char logLevel, String tag,String msg) {
        // synchronized on the Logger class makes calls from different threads append whole lines
        // one at a time. One Date feeds both the file name and the line's time, so each record
        // lands in the file of the day its time stamp shows.
        Date now = new Date();
        File dir = new File(MainApp.getAppContext().getFilesDir(), "log");
        // The mkdirs result is ignored. If the folder cannot be made, opening the file throws, and
        // that IOException is only printed.
        dir.mkdirs();
        // Opening in append mode (true) keeps the earlier records of the same day.
        // try-with-resources closes the writer, which flushes the line, even when write throws.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, dateFormat.format(now) + ".log"), true), StandardCharsets.UTF_8)) {
            out.write(dateTimeFormat.format(now) + " " + logLevel + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 调用err-Debug
     *
     * @param msg 打印信息
     */
    public static void error(String msg) {
        logDefaultTag('e', msg);
        if (enabled) {
            Log.e("LogUtils", msg);
        }
    }

    /**
     * 控制log设置
     *
     * @param tag 定义tag
     * @param msg 打印信息
     */
    public static void error(String tag, String msg) {
        log('e', tag , msg);
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
