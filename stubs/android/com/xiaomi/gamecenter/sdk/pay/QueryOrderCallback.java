/*
 * Stand-in for Xiaomi's game centre SDK (order queries), which no registry serves.
 */
package com.xiaomi.gamecenter.sdk.pay;

public interface QueryOrderCallback {
    void queryResult(String result);

    void onError(int errCode);
}
