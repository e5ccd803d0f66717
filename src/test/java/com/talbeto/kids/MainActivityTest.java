package com.talbeto.kids;

import static com.talbeto.kids.stubs.StartApp.await;
import static com.talbeto.kids.stubs.StartApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.talbeto.kids.activity.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    /**
     * Used to tell when a launch, or a return from the pay screen, has finished its status check.
     */
    private int checks() {
        return served("/checkPayStatus");
    }

    private void clickDialog(int which) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Waiting after the click lets the requests and dialog changes that the click starts
        // finish before the asserts run.
        await(() -> true);
    }

    @Test
    public void startUpPutsTheUnityPlayerInItsLayoutAndHidesTheLoading() throws Exception {
        Activity activity = launch().get();
        assertTrue(activity instanceof MainActivity);
        ViewGroup u3d = activity.findViewById(R.id.u3d_layout);
        assertTrue(u3d.getChildAt(0) instanceof UnityPlayer);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_circle).getVisibility());
        // The stub logs "started <key> <version>", so this pins the app key resource and the
        // version 3.3.1.
        assertTrue(logs("StatService").contains("started " + string(R.string.TA_APPKEY) + " 3.3.1"));
    }

    @Test
    public void aSavedTokenIsReusedAndAFirstLaunchLogsInAndSavesItsToken() throws Exception {
        launch();
        // A first launch finds the default "0", logs in once and saves the returned 32-character
        // token.
        String token = (String) prefs().get("token", "0");
        assertEquals(32, token.length());
        assertEquals(1, served("/login"));

        // The second launch reads the saved token and must not call /login again.
        launch();
        assertEquals(token, prefs().get("token", "0"));
        assertEquals(1, served("/login"));
    }

    @Test
    public void withNoServerTheLoginFailDialogShowsAndItsButtonsFinish() throws Exception {
        // With the server stopped, login gets no answer, and the login fail dialog appears.
        server.stop();
        // Each button is tried on its own fresh launch, because clicking either one finishes that
        // activity.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Activity activity = launch().get();
            await(() -> true);
            assertEquals(string(R.string.dialog_login_fail), dialogMessage());
            clickDialog(button);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aPaidTokenShowsNoDialog() throws Exception {
        // The token is issued and marked paid on the server, then saved so that launch skips
        // login.
        String token = server.login();
        server.markPaid(token);
        prefs().put("token", token);
        launch();
        assertTrue(await(() -> checks() == 1));
        // A paid status, code 0 in ServerApi's description, leaves no dialog on screen.
        assertNull(dialogMessage());
    }

    @Test
    public void anExpiredTokenShowsTheRetryDialog() throws Exception {
        // A trial of 0 seconds makes the first check answer expired.
        server.trialSeconds = 0;
        launch();
        assertTrue(await(() -> dialogMessage() != null));
        assertEquals(string(R.string.dialog_expire), dialogMessage());
    }

    @Test
    public void aTrialRemindsWhenItsTimeIsUp() throws Exception {
        // A 3-second trial is still running at the first check, so there is no dialog at first.
        // The reminder appears once the time runs out, and its message ends with a date and time.
        server.trialSeconds = 3;
        launch();
        assertTrue(await(() -> checks() == 1));
        assertNull(dialogMessage());
        assertTrue(await(() -> dialogMessage() != null));
        assertTrue(dialogMessage().matches(string(R.string.dialog_time) + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void anUnknownTokenOrNoServerShowsTheExceptionDialog() throws Exception {
        // A token the server never issued gets an error answer and the exception dialog. After
        // that, a stopped server gives -100 and the same dialog.
        prefs().put("token", "never-issued");
        launch();
        assertTrue(await(() -> dialogMessage() != null));
        assertEquals(string(R.string.dialog_exception), dialogMessage());

        server.stop();
        launch();
        // The count of shown dialogs tells the second dialog apart from the first, since both have
        // the same message.
        assertTrue(await(() -> ShadowAlertDialog.getShownDialogs().size() == 2));
        assertEquals(string(R.string.dialog_exception), dialogMessage());
    }

    /** An expired player confirms the retry dialog: the order opens the pay screen. */
    private IntentForResult order(Activity activity) throws InterruptedException {
        assertTrue(await(() -> dialogMessage() != null));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(await(() -> server.served.contains("/createOrder")));
        // The pay screen is started for a result, and getNextStartedActivityForResult takes that
        // intent from the shadow's queue.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void confirmingTheRetryDialogOrdersAndOpensThePayScreenAndCancelFinishes() throws Exception {
        server.trialSeconds = 0;
        Activity activity = launch().get();
        IntentForResult pay = order(activity);
        // The pay intent must carry request code 1000, product 1 at price "9.9" as seeded in
        // AppTestBase, and order 1001 from the server.
        assertEquals(1000, pay.requestCode);
        assertEquals(DangBeiPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        Bundle extras = pay.intent.getExtras();
        assertEquals("1", extras.getString("PID"));
        assertEquals(string(R.string.pay_game), extras.getString("Pname"));
        assertEquals("9.9", extras.getString("Pprice"));
        assertEquals(string(R.string.pay_game), extras.getString("Pdesc"));
        assertEquals(string(R.string.Pchannel), extras.getString("Pchannel"));
        assertEquals("1001", extras.getString("order"));

        // A second launch checks again while the trial is still expired, so a second retry dialog
        // appears, and its cancel button finishes the activity.
        Activity again = launch().get();
        assertTrue(await(() -> ShadowAlertDialog.getShownDialogs().size() == 2));
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void thePayScreensUnpaidAnswerToastsAndOffersARetry() throws Exception {
        server.trialSeconds = 0;
        Activity activity = launch().get();
        IntentForResult pay = order(activity);
        // Creating the stub pay screen runs its onCreate, which sets RESULT_OK with back = 2
        // (unpaid) and finishes.
        ActivityController<DangBeiPayActivity> screen = Robolectric.buildActivity(DangBeiPayActivity.class, pay.intent).create();
        // The stub screen's result code and intent are passed to the main activity explicitly
        // through receiveResult.
        shadowOf(activity).receiveResult(pay.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        assertTrue(await(() -> dialogMessage() != null));
        // An unpaid answer gives the pay_fail toast and the payFail retry dialog.
        assertEquals(string(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.dialog_payFail), dialogMessage());
    }

    @Test
    public void aPaidAnswerToastsAndStopsTheCheckAndACancelDoesNothing() throws Exception {
        server.trialSeconds = 0;
        ActivityController<? extends Activity> main = launch();
        IntentForResult pay = order(main.get());
        // pause, receiveResult, resume follow Android's order, in which an activity receives a
        // result before it resumes.
        main.pause();
        shadowOf(main.get()).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        main.resume();
        // A canceled result leads to one more status check and no toast.
        assertTrue(await(() -> checks() == 2));
        assertNull(ShadowToast.getTextOfLatestToast());

        main.pause();
        // back = 1 is taken as paid: a success toast appears, no further check runs, and the
        // activity stays open.
        shadowOf(main.get()).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("back", 1));
        main.resume();
        await(() -> true);
        assertEquals(string(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, checks());
        assertFalse(main.get().isFinishing());
    }
}
