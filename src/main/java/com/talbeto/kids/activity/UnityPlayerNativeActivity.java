/*
 * Same UnityPlayer host as UnityPlayerActivity, built on NativeActivity. The player view is the
 * whole content, and lifecycle, configuration, focus and input events are forwarded to it through
 * the protected field.
 */
package com.talbeto.kids.activity;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * 作用:
 * 如果游戏是Unity3D打包 NativeActivity类型
 */
public class UnityPlayerNativeActivity extends NativeActivity {
    protected UnityPlayer unityPlayer;


    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity; others reach onKeyDown/onKeyUp.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ? this.unityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.unityPlayer.configurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // FEATURE_NO_TITLE is requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // takeSurface(null) releases the window surface NativeActivity would otherwise own, so the
        // UnityPlayer view can draw into it.
        this.getWindow().takeSurface(null);
        // RGBX_8888 sets an opaque 32-bit pixel format for the window surface the player now draws
        // into.
        this.getWindow().setFormat(PixelFormat.RGBX_8888);
        this.unityPlayer = new UnityPlayer(this);
        this.setContentView(this.unityPlayer);
        // Focus on the player view lets key events reach it.
        this.unityPlayer.requestFocus();
    }

    protected void onDestroy() {
        // The player is quit before the superclass's own teardown runs.
        this.unityPlayer.quit();
        super.onDestroy();
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    /**
     * Returning injectEvent's result leaves key handling, the back key included, to the game
     * instead of the Activity defaults.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    protected void onPause() {
        // Pause follows super.onPause and resume follows super.onResume, keeping the player in
        // step with the activity lifecycle.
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
