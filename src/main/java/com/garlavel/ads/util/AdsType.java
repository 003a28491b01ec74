/*
 * Maps the game's int ad-type codes to enum values and back.
 */
package com.garlavel.ads.util;

/**
 * Ad types as the game passes them, by int value.
 */
public enum AdsType {
    BANNER(1),
    INTERSTITIAL(2),
    REWARDED(3),
    SPLASH(4),
    NATIVE(5);

    private final int value;

    AdsType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A value no type has is taken as NATIVE, which this channel does not show, so the callers'
     * switches fall through to their default branch.
     */
    public static AdsType getTypeByValue(int value) {
        // A linear scan of the five values. For example, 3 returns REWARDED, while 0 or 6 match
        // nothing and reach the last return.
        for (AdsType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NATIVE;
    }
}
