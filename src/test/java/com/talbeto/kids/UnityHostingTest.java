/*
 * Checks that both host activities, MainActivity through launch and UnityPlayerNativeActivity,
 * pass key events, touch events and their lifecycle to the UnityPlayer stub, judged by the stub's
 * log lines.
 */
package com.talbeto.kids;

import static com.talbeto.kids.stubs.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talbeto.kids.activity.UnityPlayerNativeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class UnityHostingTest extends AppTestBase {

    private static void handsInputAndLifecycleToThePlayer(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        // Clearing the log drops the player's earlier lines, such as created, so only what follows
        // is compared.
        ShadowLog.clear();
        // ACTION_DOWN is 0 and KEYCODE_DPAD_CENTER is 23, hence "key 0 23".
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        // This KeyEvent constructor makes an ACTION_MULTIPLE event with KEYCODE_UNKNOWN carrying
        // the characters "ab", which is logged as "key 2 0".
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        controller.pause().resume().pause().stop().destroy();
        // pause, resume, pause, stop, destroy produce pause, resume, pause, quit: stop logs
        // nothing, and destroy ends with quit.
        assertEquals(Arrays.asList("key 0 23", "key 2 0", "motion 0", "pause", "resume", "pause", "quit"), logs("UnityPlayer"));
    }

    @Test
    public void unityPlayerActivityHostsThePlayer() throws Exception {
        handsInputAndLifecycleToThePlayer(launch());
    }

    @Test
    public void unityPlayerNativeActivityHostsThePlayer() {
        handsInputAndLifecycleToThePlayer(Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup());
    }
}
