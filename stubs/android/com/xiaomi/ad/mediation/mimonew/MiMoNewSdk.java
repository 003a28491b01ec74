/*
 * Stand-in for Xiaomi's ads mediation SDK, which no registry serves: init succeeds for a
 * non-empty app id and fails otherwise, answering on the main looper.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdPlaceholder;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    private static final String TAG = "MiMoNewSdk";

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        Log.i(TAG, "init appId=" + appId + " appName=" + appName);
        MMAdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (appId != null && !appId.isEmpty()) {
                    Log.i(TAG, "init succeeded");
                    listener.onSuccess();
                } else {
                    Log.i(TAG, "init failed: no app id");
                    listener.onFailed(-1);
                }
            }
        });
    }

    public static void setDebugLog(boolean debug) {
        Log.i(TAG, "setDebugLog " + debug);
    }
}
