/*
 * Failure reasons passed in each per-format listener's failure callback.
 */
package com.garlavel.ads.util;

public enum AdsErrorCode {
    UNSPECIFIED,
    SWITCH_OFF,
    SERVER_ERROR
}
