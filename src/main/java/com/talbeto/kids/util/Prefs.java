/*
 * Stores and reads single values in the SharedPreferences file share_date. The runtime class of
 * the value, or of the default, chooses the typed put or get call. getInstance lazily creates one
 * shared instance and keeps its first Context for all later reads and writes. put commits
 * synchronously, so the value is on disk when put returns. get falls back to the given default
 * when the key is absent.
 */
package com.talbeto.kids.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide singleton. The Context passed on the first call is kept for every later call, and
 * later context arguments are ignored.
 */
public class Prefs {
    /**
     * Held for the life of the process. AppTestBase clears it by reflection before each test so
     * that each test gets a new instance.
     */
    private static Prefs instance = null;

    private Context context = null;


    private Prefs(Context context) {
        super();
        this.context = context;
    }

    public static Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    /**
     * 添加数据
     *
     * @param key   键
     * @param value 添加的数据类型
     */
    @SuppressLint("ApplySharedPref")
    public void put(String key, Object value) {
        // A null value is ignored; nothing is stored or removed.
        if (value == null) {
            return;
        }
        // Dispatch is by the boxed type's simple name. Any other type, such as Double, is not
        // written, though commit still runs.
        String type = value.getClass().getSimpleName();
        // MODE_PRIVATE limits the file to this app. put and get name the same file, so whatever
        // put writes, get can read.
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Matching by simple name means only String, Integer, Boolean, Float and Long values are
        // written. For example, put("n", 5) autoboxes 5 to Integer and calls putInt.
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        // commit writes synchronously and blocks the caller until the file is written, which is
        // what the lint suppression accepts.
        editor.commit();
    }

    /**
     * 获取存入数据的类型
     *
     * @param key          键
     * @param defaultValue 获取数据类型
     * @return 类型
     */
    public Object get(String key, Object defaultValue) {
        // The default's type picks the getter, so get("n", 0) reads an int. A key stored under a
        // different type makes that getter throw ClassCastException.
        if (defaultValue == null) {
            return null;
        }
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            // For example, get("token", "0") takes this branch and returns "0" while no token is
            // saved.
            return sp.getString(key, (String) defaultValue);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A default of any other type, such as a Double, returns null rather than the default.
        return null;
    }
}
