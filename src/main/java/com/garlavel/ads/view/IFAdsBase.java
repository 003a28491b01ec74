/*
 * An abstract ad unit: preload it, then ask whether it is still loading or already preloaded.
 */
package com.garlavel.ads.view;

/**
 * One ad unit that can be loaded ahead of showing.
 */
public abstract class IFAdsBase {

    public abstract void preload();

    public abstract boolean isAdsLoading();

    public abstract boolean isPreloaded();
}
