/*
 * Base Activity that makes a UnityPlayer view its whole content and forwards lifecycle,
 * configuration, focus and input events to it. Subclasses reach the player through the protected
 * field.
 */
package com.talbeto.kids.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * 作用:
 * 自定义 Unity3D Activity
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer unityPlayer;

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity. Others take the normal path into
        // onKeyDown/onKeyUp.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ? this.unityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.unityPlayer.configurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE must be requested before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // RGBX_8888 sets an opaque 32-bit pixel format for the window.
        this.getWindow().setFormat(PixelFormat.RGBX_8888);
        this.unityPlayer = new UnityPlayer(this);
        this.setContentView(this.unityPlayer);
        this.unityPlayer.requestFocus();
    }

    protected void onDestroy() {
        // quit() is skipped when no player was ever created.
        if (this.unityPlayer != null) {
            this.unityPlayer.quit();
        }

        super.onDestroy();
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    /**
     * Key and motion handlers return injectEvent's result, so whether an event counts as handled,
     * the back key included, is left to the game rather than to Activity's default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    protected void onPause() {
        // The player pauses after the activity does and resumes, below, after it, which keeps
        // Unity in step with the lifecycle.
        super.onPause();
        this.unityPlayer.pause();
    }

    protected void onResume() {
        super.onResume();
        this.unityPlayer.resume();
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.unityPlayer.windowFocusChanged(hasFocus);
    }
}
