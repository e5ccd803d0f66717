/*
 * Keeps the running Application in a static field set by onCreate, so static helpers can give code
 * without a Context the application context and resource strings.
 */
package com.talbeto.kids;

import android.app.Application;
import android.content.Context;

/**
 * 作用:
 * 应用主程序
 */
public class MainApp extends Application {

    private static MainApp INSTANCE;
    public static MainApp getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MainApp();
        }
        return INSTANCE;
    }
    /**
     * Returns "" instead of throwing when called before onCreate.
     */
    public static String getResString(int resId) {
        return getAppContext() == null ? "" : getAppContext().getString(resId);
    }
    public static Context getAppContext() {
        // Before onCreate there is no application context yet: null, as getResString expects.
        return INSTANCE == null ? null : getInstance().getApplicationContext();
    }
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }
}
