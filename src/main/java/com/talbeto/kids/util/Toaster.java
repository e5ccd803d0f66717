/*
 * Shows msg as a short toast in the given context, from a thread with a Looper such as the main
 * thread.
 */
package com.talbeto.kids.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 作用:
 * 短提示
 */
public class Toaster {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
