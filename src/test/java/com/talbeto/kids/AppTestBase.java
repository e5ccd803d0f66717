/*
 * Shared Robolectric setup for the app tests. Before each test it clears the Prefs singleton by
 * reflection and starts a new GameServer seeded with one price and one city. After each test it
 * waits for pending app work and stops the server. Helpers count served paths, read string
 * resources and the visible dialog's message, and collect the Logcat lines for one tag.
 */
package com.talbeto.kids;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.talbeto.kids.stubs.GameServer;
import com.talbeto.kids.stubs.StartApp;
import com.talbeto.kids.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Each test runs against a fresh game server stand-in and a fresh Prefs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        // Clearing the private static field makes the next getInstance build a new Prefs on this
        // test's application context. Without it, the instance from an earlier test, with its old
        // Context and state, would be reused.
        Field instance = Prefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = new GameServer();
        // Other tests rely on these seeds: MainActivityTest expects product "1" at price "9.9" in
        // the pay intent, and HardwareReportTest expects the city Hangzhou.
        server.prices.put(1, 9.9f);
        server.cities.put("127.0.0.1", "Hangzhou");
    }

    /** The app's requests still in flight finish first, so none answers into the next test. */
    @After
    public void stopServer() throws InterruptedException {
        StartApp.await(() -> true);
        server.stop();
    }

    /** How many requests for path the server has served; read through toArray, which holds the list's lock. */
    protected int served(String path) {
        int n = 0;
        for (String served : server.served.toArray(new String[0])) {
            // Paths are compared exactly. For example, served ["/login", "/checkPayStatus",
            // "/checkPayStatus"] gives 2 for "/checkPayStatus" and 0 for "/json/".
            n += served.equals(path) ? 1 : 0;
        }
        return n;
    }

    protected static Prefs prefs() {
        return Prefs.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The message of the dialog on screen, or null. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can still be the latest one, so isShowing filters it out and null is
        // returned.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages are kept in the order they were logged, so a caller can check both that a line
        // appears and where it appears.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
