/*
 * Stand-in for Xiaomi's game centre SDK, which no registry serves. Log-in answers code 0 with a
 * local account (a uid kept on this device); exit answers 10001, as when the player confirms. Pay
 * is a billing stand-in: it answers unpaid (-18003), and order queries answer WAIT_BUYER_PAY,
 * unless a test's own call sets another answer. Delivery reports and privacy consent are recorded
 * and logged. Every answer is posted to the main looper, never given inside the call.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MiCommplatform {

    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loginAnswer = 0;
    private int payAnswer = -18003;
    private int exitAnswer = 10001;
    private final Map<String, String> orderStatus = new HashMap<String, String>();
    private final List<MiReportOrder> reportedOrders = new ArrayList<MiReportOrder>();
    private boolean userAgreed = false;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** For tests only: the code log-in answers. */
    public void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** For tests only: the code pay answers (0 is paid). */
    public void setPayAnswer(int code) {
        payAnswer = code;
    }

    /** For tests only: the code exit answers. */
    public void setExitAnswer(int code) {
        exitAnswer = code;
    }

    /** For tests only: what a query of this order answers; null makes the query fail. */
    public void setOrderStatus(String orderId, String status) {
        orderStatus.put(orderId, status);
    }

    public List<MiReportOrder> getReportedOrders() {
        return reportedOrders;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginAnswer;
        final MiAccountInfo account = code == 0 ? new MiAccountInfo(localUid(activity)) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "miLogin answers " + code + (account == null ? "" : " uid=" + account.getUid()));
                listener.finishLoginProcess(code, account);
            }
        });
    }

    private String localUid(Activity activity) {
        SharedPreferences account = activity.getSharedPreferences("mi_stub_account", Activity.MODE_PRIVATE);
        if (!account.contains("uid")) {
            account.edit().putString("uid", String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE)).apply();
        }
        return account.getString("uid", "");
    }

    /**
     * The activity argument is ignored and no payment screen opens in this stub, unlike the SDK,
     * which shows its payment UI over that activity before answering.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = payAnswer;
        Log.i(TAG, "miUniPay " + buyInfo + " answers " + code);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void queryOrderStatus(final String orderId, final QueryOrderCallback callback) {
        final String status = orderStatus.containsKey(orderId) ? orderStatus.get(orderId) : "WAIT_BUYER_PAY";
        Log.i(TAG, "queryOrderStatus " + orderId + " answers " + status);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status == null) {
                    callback.onError(-1);
                } else {
                    callback.queryResult(status);
                }
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = exitAnswer;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "miAppExit answers " + code);
                listener.onExit(code);
            }
        });
    }

    public void miReportOrder(MiReportOrder reportOrder) {
        reportedOrders.add(reportOrder);
        Log.i(TAG, "miReportOrder " + reportOrder);
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
        Log.i(TAG, "onUserAgreed");
    }
}
