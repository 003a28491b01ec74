/*
 * Stand-in for Xiaomi's game centre SDK, which no registry serves: the app's id and key.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
}
