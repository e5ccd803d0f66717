// Stand-in for the Unity engine's player view (in a real build it comes from the game's Unity
// export). The engine is not rebuilt: this view draws nothing, logs each call under the tag
// "UnityPlayer" and answers that it handled every input event.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * This stub is a plain View that draws nothing, whereas Unity's UnityPlayer is a FrameLayout that
 * hosts the engine's rendering.
 */
public class UnityPlayer extends View {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        Log.i(TAG, "created");
    }

    public boolean injectEvent(KeyEvent event) {
        Log.i(TAG, "key " + event.getAction() + " " + event.getKeyCode());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.i(TAG, "motion " + event.getAction());
        return true;
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configuration " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "focus " + hasFocus);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }
}
