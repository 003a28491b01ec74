/*
 * Stand-in for Xiaomi's game centre SDK (log-in, payment, exit), which no registry serves.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int exitCode);
}
