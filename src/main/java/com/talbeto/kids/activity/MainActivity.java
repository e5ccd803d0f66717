/*
 * Startup screen that embeds the Unity view, logs in, reports hardware once, and checks the
 * server's payment status. onCreate binds the loading views, starts statistics and fetches a login
 * token, then moves the Unity view into the layout and hides the loading views. Each onResume,
 * until a payment succeeds, asks the server for the pay status. Server and timer callbacks post
 * codes to handler, which shows a toast, a retry dialog whose OK creates an order and opens the
 * pay screen, or an error dialog that closes the activity. The pay result returns through
 * onActivityResult.
 */
package com.talbeto.kids.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.talbeto.kids.R;
import com.talbeto.kids.bean.ApiResponse;
import com.talbeto.kids.net.ApiCallback;
import com.talbeto.kids.net.ServerApi;
import com.talbeto.kids.callback.IpInfoCallback;
import com.talbeto.kids.util.AccountStore;
import com.talbeto.kids.util.DeviceInfo;
import com.talbeto.kids.util.IpLocator;
import com.talbeto.kids.util.Logger;
import com.talbeto.kids.util.Prefs;
import com.talbeto.kids.util.Toaster;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用:
 * 应用启动页  处理登录、图标、支付逻辑
 */
public class MainActivity extends UnityPlayerActivity {

    private ImageView logoView;
    private ProgressBar progressBar;

    /**
     * Token sent with every server call; null, "" or "error" makes onResume skip the pay check.
     */
    private String loginToken = "";
    /**
     * Once true, onResume stops querying the pay status for the rest of this activity's life.
     */
    private boolean paySuccess = false; //支付成功标志

    /**
     * The dialog now on screen; both show methods dismiss it before building a new one.
     */
    private Dialog dialog;
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so messages run on the main looper, and server callbacks and the trial Timer post here to
     * reach the UI. Code 1 toasts obj, 4 shows a retry dialog with obj as its text, and 5 shows
     * the generic error dialog.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: //Toast 提示
                    Toaster.show(MainActivity.this, msg.obj == null ? "" : (String) msg.obj);
                    break;
                case 4://对话框 点击 重试  操作

                    showRetryDialog(msg.obj == null ? "" : (String) msg.obj);
                    break;
                case 5: //异常提示

                    showErrorDialog(getString(R.string.dialog_exception));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载Unity游戏视图
     */
    private void initView() {
        // The superclass's onCreate made unityPlayer the content view, and
        // setContentView(activity_main) replaced that content, so the player is added back inside
        // u3d_layout.
        LinearLayout u3dLay = findViewById(R.id.u3d_layout);
        u3dLay.addView(unityPlayer);
        unityPlayer.requestFocus();
        reportHardwareInfo();
        hideLoading();
    }

    private void reportHardwareInfo() {
        // The flag is cleared before the lookup starts, so the report is tried on the first launch
        // only, even if the lookup or parsing fails.
        if ((boolean) Prefs.getInstance(this).get("firstLogin", true)) {
            Logger.error("tag", "获取硬件信息ing");
            Prefs.getInstance(this).put("firstLogin", false);
            //发送硬件信息到统计
            IpLocator.fetchIpInfo(new IpInfoCallback() {
                @Override
                public void onResult(String city) {
                    // null: the lookup got no answer, so there is nothing to report.
                    if (city == null) {
                        return;
                    }
                    try {
                        // The lookup text is parsed as JSON and its "city" field read; bad JSON or
                        // a missing field throws JSONException, caught below, and nothing is
                        // reported.
                        JSONObject json = new JSONObject(city);
                        city = json.getString("city");
                        Logger.error("city = " + city);
                        Properties properties = new Properties();
                        properties.setProperty("City", city);
                        properties.setProperty("BRAND", DeviceInfo.getBrand());
                        properties.setProperty("MODEL", DeviceInfo.getModel());
                        properties.setProperty("VERSION", DeviceInfo.getReleaseVersion());
                        properties.setProperty("TotalMemory", DeviceInfo.getTotalMemory(MainActivity.this));
                        properties.setProperty("AvailMemory", DeviceInfo.getAvailMemory(MainActivity.this));
                        // Properties holds no null: a CPU that cpuinfo doesn't name is left out,
                        // as JSONObject.put leaves it out below.
                        String cpuName = DeviceInfo.getCpuName();
                        if (cpuName != null) {
                            properties.setProperty("CpuName", cpuName);
                        }
                        properties.setProperty("MaxCpuFreq", DeviceInfo.getMaxCpuFreq());
                        properties.setProperty("MinCpuFreq", DeviceInfo.getMinCpuFreq());
                        StatService.trackCustomKVEvent(MainActivity.this, "hardwareInfo", properties);
                        JSONObject object = new JSONObject();
                        object.put("City", city);
                        object.put("BRAND", DeviceInfo.getBrand());
                        object.put("MODEL", DeviceInfo.getModel());
                        object.put("VERSION", DeviceInfo.getReleaseVersion());
                        object.put("TotalMemory", DeviceInfo.getTotalMemory(MainActivity.this));
                        object.put("AvailMemory", DeviceInfo.getAvailMemory(MainActivity.this));
                        object.put("CpuName", DeviceInfo.getCpuName());
                        object.put("MaxCpuFreq", DeviceInfo.getMaxCpuFreq());
                        object.put("MinCpuFreq", DeviceInfo.getMinCpuFreq());
                        // Sends the same values again as custom properties; this JSON copy reads
                        // each DeviceInfo value afresh.
                        StatService.reportCustomProperty(MainActivity.this, object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //支付 返回回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is Activity.RESULT_CANCELED. Nothing is shown, and since paySuccess stays false the
        // next onResume queries the pay status again.
        if (resultCode == 0) {
            return;
        }
        //支付页面返回
        if (requestCode == 1000 && resultCode == -1) {

            Bundle bundle = data.getExtras();
            assert bundle != null;
            switch (bundle.getInt("back")) {
                case 1:
                    handler.sendMessage(handler.obtainMessage(1, getString(R.string.pay_success)));
                    paySuccess = true;
                    break;
                default:
                    handler.sendMessage(handler.obtainMessage(1, getString(R.string.pay_fail)));

                    // After the failure toast, the retry dialog lets the user order again or close
                    // the activity.
                    handler.sendMessage(handler.obtainMessage(4, getString(R.string.dialog_payFail)));
                    break;

            }
        }
    }

    /**
     * 初始化登录、统计信息
     */
    private void initSdkAndLogin() {
        //初始化 MTA
        try {
            StatService.startStatService(this, getString(R.string.TA_APPKEY), "3.3.1");
            Logger.error("MTA", "MTA初始化成功");
        } catch (MtaSDkException exception) {
            exception.printStackTrace();
            Logger.error("MTA", "MTA初始化失败" + exception);
        }
        //登录
        loginToken = AccountStore.getSavedToken();
        // A saved token of null or "0" means none is stored, so a new one is requested. If that
        // returns null or "error", the error dialog appears, and its buttons only close the
        // activity.
        if (loginToken == null || loginToken.equals("0")) {
            loginToken = AccountStore.requestToken();
            if (loginToken == null || loginToken.equals("error")) {
                showErrorDialog(getString(R.string.dialog_login_fail));
            }
        }
    }

    private void showErrorDialog(String msg) {

        // Dismissing any shown dialog first keeps a new message from stacking on an earlier one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Both buttons finish the activity. setCancelable(false) below keeps the back key from
        // dismissing the dialog without a choice.
        dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_notice))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        finish();
                    }
                }).setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }).create();// 创建
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showRetryDialog(String msg) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_notice))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                    // OK starts a new order. The dialog dismissed here is the listener's own
                    // parameter, the one clicked, which shadows the field.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        createOrder();
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                }).create();// 创建
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 初始化加载视图，隐藏加载视图
     */
    private void hideLoading() {
        logoView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // logoView and progressBar must be bound before initView calls hideLoading on them.
        logoView = findViewById(R.id.iv_logo);
        progressBar = findViewById(R.id.pb_circle);
        // Login runs first so loginToken is set before the onResume that follows onCreate checks
        // it.
        initSdkAndLogin();
        initView();
    }

    /**
     * 校验用户支付状态
     */
    private void queryExpiry() {

        // whether_pay is a string resource parsed as an int here; a value that isn't an integer
        // throws NumberFormatException before any request is sent.
        ServerApi.checkPayStatus(getString(R.string.ChannelId), Integer.parseInt(getString(R.string.whether_pay)), loginToken, new ApiCallback(1) {
            @Override
            public void onResponse(int httpStatusCode, String message, Object t) {
                super.onResponse(httpStatusCode, message, t);
                // A status of -100 or a null body shows the generic error dialog through message
                // 5.
                if (httpStatusCode == -100 || t == null) {
                    handler.sendEmptyMessage(5);
                    return;
                }

                final ApiResponse response = (ApiResponse) t;

                // 0 shows nothing, 2 offers a new order, 3 schedules a trial reminder, and any
                // other status shows the error dialog.
                switch (httpStatusCode) {
                    case 0:

                        break;
                    case 2://  到期   重新创建订单

                        handler.sendMessage(handler.obtainMessage(4, getString(R.string.dialog_expire)));

                        break;
                    case 3:  //  体验期

                        // The trial length is text in seconds: "600" schedules the reminder 600 ×
                        // 1000 = 600000 ms later. The TimerTask runs on the Timer's own thread, so
                        // it posts code 4 to handler rather than showing the dialog itself; the
                        // text is dialog_time followed by getValidTime().
                        String experienceTime = response.getExperienceTime();
                        //开启定时 当体验包到期的时候会有提示 弹框
                        new Timer().schedule(new TimerTask() {
                            public void run() {
                                handler.sendMessage(handler.obtainMessage(4, MainActivity.this.getString(R.string.dialog_time) + response.getValidTime()));
                            }
                        }, Integer.parseInt(experienceTime) * 1000);
                        break;
                    default:
                        handler.sendEmptyMessage(5);
                        break;

                }
            }
        });
    }

    //向用户提供 待支付订单信息 并拉支付
    private void createOrder() {

        ServerApi.createOrder(getString(R.string.ChannelId), Integer.parseInt(getString(R.string.whether_pay)), loginToken, new ApiCallback(1) {
            @Override
            public void onResponse(int httpStatusCode, String message, Object t) {
                super.onResponse(httpStatusCode, message, t);
                if (httpStatusCode == -100 || t == null) {
                    handler.sendEmptyMessage(5);
                    return;
                }

                final ApiResponse response = (ApiResponse) t;

                switch (httpStatusCode)
                {
                    // Only status 0 opens the pay screen. Other statuses show nothing, and the
                    // retry dialog is already dismissed.
                    case 0:
                        int orderId = response.getOrderId();
                        float amount = response.getAmount();
                        // Both values go on as text: orderId 42 becomes "42" and amount 9.9f
                        // becomes "9.9".
                        startPayActivity(Integer.toString(orderId), Float.toString(amount));
                        break;
                    default:
                        break;

                }
            }
        });

    }

    private void startPayActivity(String orderId, String amount) {
        // Extras describe the order for DangBeiPayActivity: PID is the raw whether_pay string, and
        // name and description both use pay_game. Request code 1000 routes the result to
        // onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, DangBeiPayActivity.class);
        intent.putExtra("PID", getString(R.string.whether_pay));
        intent.putExtra("Pname", getString(R.string.pay_game));
        intent.putExtra("Pprice", amount);
        intent.putExtra("Pdesc", getString(R.string.pay_game));
        intent.putExtra("Pchannel", getString(R.string.Pchannel));
        intent.putExtra("order", orderId);

        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume has already resumed the Unity player. The pay check needs a usable token
        // and no payment yet, so it runs on every return to the foreground, including after the
        // pay screen closes without success.
        if (loginToken != null && !loginToken.equals("error") && !loginToken.equals("")) {
            if (!paySuccess) {
                queryExpiry();
            }
        }
    }
}
