package com.talbeto.kids.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * 作用:
 * 包含手机的一些属性信息
 */
public class DeviceInfo {

    /**
     * 获取厂商
     *
     * @return 厂商
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取型号
     * @return 型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取Android系统版本
     * @return String
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取总内存
     *
     * @param context 上下文
     * @return 总内存
     */
    public static String getTotalMemory(Activity context) {
        // The total is taken from a fresh MemoryInfo snapshot. formatFileSize turns the byte count
        // into display text with a unit, so callers get a string rather than a number.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return Formatter.formatFileSize(context.getBaseContext(), mi.totalMem);
    }

    /**
     * 获取可用内存
     *
     * @param context 上下文
     * @return 可用内存
     */
    public static String getAvailMemory(Activity context) {
        //获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return Formatter.formatFileSize(context.getBaseContext(), mi.availMem);
    }

    /**
     * 获取CPU名字
     *
     * @return CPU名字，读取失败时为null
     */
    public static String getCpuName() {
        // Lines of /proc/cpuinfo are read until one names the CPU: "Processor" on older ARM kernels,
        // "model name" elsewhere ("processor" only holds a core's index). The split with limit 2
        // keeps any later colons inside the value, so "Processor : X" yields "X".
        String line;
        String[] fields;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            while ((line = reader.readLine()) != null) {
                fields = line.split("\\s*:\\s+", 2);
                if (fields.length == 2 && (fields[0].equals("Processor") || fields[0].equals("model name"))) {
                    return fields[1];
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null is returned when the file cannot be opened or read, or names no CPU.
        return null;
    }

    /**
     * 获取CPU最大频率
     */
    public static String getMaxCpuFreq() {
        // The value is read by running cat as a child process. Its output is collected in 24-byte
        // chunks.
        String result = "";
        ProcessBuilder cmd = null;
        InputStream in = null;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            in = process.getInputStream();
            byte[] buffer = new byte[24];
            int n;
            while ((n = in.read(buffer)) != -1) {
                result += new String(buffer, 0, n);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        // Only the bytes each read returns are kept. A value such as 1800000 ends in a newline,
        // which trim() strips, giving "1800000Hz". On failure the suffix is still appended, giving
        // "N/AHz".
        return result.trim() + "Hz";
    }

    /**
     * 获取CPU最小频率
     */
    public static String getMinCpuFreq() {
        // Same read as getMaxCpuFreq, but for the minimum-frequency file.
        String result = "";
        ProcessBuilder cmd = null;
        InputStream in = null;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            in = process.getInputStream();
            byte[] buffer = new byte[24];
            int n;
            while ((n = in.read(buffer)) != -1) {
                result += new String(buffer, 0, n);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim() + "Hz";
    }

}
