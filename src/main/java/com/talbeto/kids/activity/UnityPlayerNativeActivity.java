package com.talbeto.kids.activity;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.unity3d.player.UnityPlayer;

/**
 * 作用:
 * 如果游戏是Unity3D打包 NativeActivity类型
 */
public class UnityPlayerNativeActivity extends NativeActivity {
    protected UnityPlayer unityPlayer;


    public boolean dispatchKeyEvent(KeyEvent event) {
        // 2 is KeyEvent.ACTION_MULTIPLE, and only those events go straight to Unity; others reach
        // onKeyDown/onKeyUp.
        return event.getAction() == 2 ? this.unityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.unityPlayer.configurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // 1 is Window.FEATURE_NO_TITLE, requested before content is set.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        // takeSurface(null) releases the window surface NativeActivity would otherwise own, so the
        // UnityPlayer view can draw into it. Format 2 is PixelFormat.RGBX_8888.
        this.getWindow().takeSurface((SurfaceHolder.Callback2)null);
        this.getWindow().setFormat(2);
        this.unityPlayer = new UnityPlayer(this);
        this.setContentView(this.unityPlayer);
        this.unityPlayer.requestFocus();
    }

    protected void onDestroy() {
        // There is no null check here, so this relies on onCreate having created unityPlayer.
        this.unityPlayer.quit();
        super.onDestroy();
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.unityPlayer.injectEvent(event);
    }

    protected void onPause() {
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
