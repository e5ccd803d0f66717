// The start: runs the app in its host, Robolectric, as a launcher does, beside the game server
// stand-in, and prints what the screen then shows. Run with: mvn -q test -Dtest=StartApp
package com.talbeto.kids.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talbeto.kids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the manifest's launcher activity through resume, as a launcher does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Runs the main looper until done holds and no AsyncTask is at work; false after 10 s. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() && pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        server.prices.put(1, 9.9f);
        server.cities.put("127.0.0.1", "Hangzhou");
        try {
            Activity activity = launch().get();
            await(() -> server.served.contains("/checkPayStatus") && server.served.contains("/json/"));
            System.out.println("\n=== " + activity.getClass().getName());
            ViewGroup u3d = activity.findViewById(R.id.u3d_layout);
            for (int i = 0; i < u3d.getChildCount(); i++) {
                System.out.println("u3d_layout holds: " + u3d.getChildAt(i).getClass().getName());
            }
            System.out.println("logo hidden: " + (activity.findViewById(R.id.iv_logo).getVisibility() == View.GONE));
            System.out.println("progress hidden: " + (activity.findViewById(R.id.pb_circle).getVisibility() == View.GONE));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage()
                        + " | [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                        + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
            } else {
                System.out.println("dialog: none");
            }
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
                System.out.println("statistics: " + item.msg);
            }
        } finally {
            server.stop();
        }
    }
}
