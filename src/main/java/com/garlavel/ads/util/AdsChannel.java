/*
 * IFAdsConfigManager looks each channel up by its lower-cased name.
 */
package com.garlavel.ads.util;

/**
 * The ad networks a channel build can mediate.
 */
public enum AdsChannel {
    XIAOMI
}
