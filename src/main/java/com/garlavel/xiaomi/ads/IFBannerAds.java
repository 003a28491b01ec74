/*
 * Shows one Xiaomi mediation banner inside a FrameLayout that is added to the activity's content
 * view, through a singleton that init creates and getInstance returns. Construction builds the
 * container and places it bottom-center. It creates the SDK loader and MMAdConfig only when it
 * finds an ad unit id of at least five characters, first in the ads config and otherwise in
 * manifest meta-data. show() either displays the cached MMBannerAd on the UI thread, or sets
 * showAdIfLoaded and starts a load; onBannerAdLoaded keeps the first ad returned and calls show()
 * again when that flag is set. SDK events go to the IFBannerAdsListener tagged with the XIAOMI
 * channel, and onDestroy drops the views, the activity and the singleton, so init must run again
 * before further use.
 */
package com.garlavel.xiaomi.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlavel.IFUtil;
import com.garlavel.ads.listener.IFBannerAdsListener;
import com.garlavel.ads.util.AdsChannel;
import com.garlavel.ads.util.AdsErrorCode;
import com.garlavel.config.IFAdsConfigManager;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class IFBannerAds implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener {
  private static final String TAG = "PPBannerAds";

  // BannerAd layout , its layout will be customized and has fixed size
  public static final class LAYOUT_TYPE {
    /**
     * Codes accepted by setLayout, each mapped there to a gravity for the banner container; a
     * value outside 160–168 leaves the current gravity unchanged.
     */
    public final static int kLayoutTopLeft = 160;
    public final static int kLayoutTopCenter = 161;
    public final static int kLayoutTopRight = 162;
    public final static int kLayoutCenterLeft = 163;
    public final static int kLayoutCenter = 164;
    public final static int kLayoutCenterRight = 165;
    public final static int kLayoutBottomLeft = 166;
    public final static int kLayoutBottomCenter = 167;
    public final static int kLayoutBottomRight = 168;
  }

  private static final String BANNER_ID_KEY = "mi_banner_id";

  /**
   * Set by the first init call and cleared by onDestroy.
   */
  protected static IFBannerAds mInstance;

  protected IFBannerAdsListener listener;

  protected ViewGroup adViewContainer;  // root view of the activity
  protected FrameLayout adViewLayout; // banner native view
  protected boolean autoShow;
  protected Activity context;
  protected boolean isLoaded;
  protected boolean isDebug;

  protected FrameLayout.LayoutParams bannerAdViewLayoutParams;

  private MMAdBanner bannerLoader = null;
  private MMBannerAd mBannerAd = null;
  /**
   * Set by show() when no ad is ready; onBannerAdLoaded reads it to show the new ad as soon as it
   * arrives.
   */
  private boolean showAdIfLoaded = false;
  /**
   * While set, preload skips loading and show() takes the loading branch; onAdShow and
   * onAdRenderFail clear it.
   */
  private boolean mIsBannerRendering = false;
  private MMAdConfig bannerAdConfig = null;

  public IFBannerAds(final Activity context) {
    this.context = context;
    // Logging starts on here, unlike the full-screen class, until setDebugMode(false) is called.
    this.isDebug = true;
    this.autoShow = false;
    this.isLoaded = false;
    this.adViewContainer = context.findViewById(android.R.id.content);
    initBannerView();
  }

  /**
   * Only the first call creates the instance; later calls with another activity keep the first one
   * until onDestroy clears it.
   */
  public static void init(Activity context) {
    if (mInstance == null) {
      mInstance = new IFBannerAds(context);
    }
  }

  /**
   * Returns null, after logging, when init has not run or onDestroy has cleared the singleton.
   */
  public static IFBannerAds getInstance() {
    if (mInstance == null) {
      Log.i(TAG, "garlaVelLog: banner ads did not initialized, please call 'PPBannerAds.init(context)' ");
    }
    return mInstance;
  }

  protected void initBannerView() {
    adViewLayout = new FrameLayout(context);
    // setLayout creates the layout params on first use, so the container gets its size and default
    // bottom-center gravity before being added.
    setLayout(LAYOUT_TYPE.kLayoutBottomCenter);
    adViewContainer.addView(adViewLayout);

    // The ads-config id wins; the manifest meta-data value is read only when that id is empty.
    String bannerIdKey = IFAdsConfigManager.getInstance().getAdsId("banner_id" ,AdsChannel.XIAOMI);
    if (bannerIdKey.isEmpty()){
      bannerIdKey = IFUtil.getInstance().getMetaData(context,BANNER_ID_KEY);
    }
    // An id shorter than five characters counts as missing: the loader and config stay null, so
    // loadBannerAd does nothing and show() never gets an ad.
    if (bannerIdKey == null || bannerIdKey.length() < 5) {
      return;
    }
    bannerLoader = new MMAdBanner(context, bannerIdKey);
    bannerLoader.onCreate();
    bannerAdConfig = new MMAdConfig();
    bannerAdConfig.supportDeeplink = true;
    // These are the image and view sizes requested from the SDK; the container's own size comes
    // from setLayout (360 by 54 dp).
    bannerAdConfig.imageWidth = 640;
    bannerAdConfig.imageHeight = 320;
    bannerAdConfig.viewWidth = 600;
    bannerAdConfig.viewHeight = 90;
    // The SDK renders into adViewLayout, so the ad appears wherever setLayout placed that
    // container.
    bannerAdConfig.setBannerContainer(adViewLayout);
    bannerAdConfig.setBannerActivity(context);
  }

  public void preload() {
    // do not remove cached banner
    if (mIsBannerRendering) return;

    loadBannerAd();
  }

  public void show() {
    if ( isDebug ){
      Log.i(getClass().getName(), "garlaVelLog show xiaomi Banner Ads." );
    }

    // With the banner disabled in the ads config, show() returns before touching any flag.
    if ( !IFAdsConfigManager.getInstance().isAdsEnable(AdsChannel.XIAOMI, "banner_id") ){ return; }

    showAdIfLoaded = false;
    isLoaded = false;

    // Example: the first show() has no cached ad, so it sets showAdIfLoaded and loads;
    // onBannerAdLoaded stores ads.get(0) and calls show() again, which now takes the else branch.
    if (mBannerAd == null || mIsBannerRendering) {
      showAdIfLoaded = true;

      // start banner loading process even it is in the loading state
      preload();
    } else {
      context.runOnUiThread(new Runnable() {

        @Override
        public void run() {
          // banner was cached --> show it, in the container again if remove() detached it
          if (adViewLayout.getParent() == null) {
            adViewContainer.addView(adViewLayout);
          }
          // Passing this registers the instance as the action listener, so onAdShow, onAdClicked,
          // onAdDismissed and onAdRenderFail come back to this class.
          mBannerAd.show(IFBannerAds.this);
        }
      });
    }
  }

  private void loadBannerAd() {
    // Null when initBannerView found no usable id, in which case nothing is requested and no
    // callback follows.
    if (bannerLoader != null) {
      bannerLoader.load(bannerAdConfig, IFBannerAds.this);
    }
  }

  /**
   * INVISIBLE keeps the container's space in the layout and does not destroy the ad; the inner
   * null check covers onDestroy clearing adViewLayout before the posted task runs.
   */
  public void setVisible(final boolean isVisible){
    if (adViewLayout == null){return;}
    if ( isDebug ){
      Log.i(getClass().getName(), "garlaVelLog set Banner Ads visible \"visibiliy\" : " + isVisible);
    }
    context.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if ( adViewLayout == null ){
          return;
        }
        if (isVisible){
          adViewLayout.setVisibility(View.VISIBLE);
        }else {
          adViewLayout.setVisibility(View.INVISIBLE);
        }
      }
    });
  }

  public void setLayout(final int layout){
    if ( bannerAdViewLayoutParams == null ){
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // The container is 360 by 54 dp converted to pixels, e.g. density 2.0 gives 720 by 108 and
      // density 3.0 gives 1080 by 162.
      int width_pixels = (int) (metrics.density * 360.0f);
      int height_pixels = (int) (metrics.density * 54.0f);
      bannerAdViewLayoutParams = new FrameLayout.LayoutParams(width_pixels, height_pixels, Gravity.BOTTOM);
    }

    // Every listed code overwrites the initial BOTTOM gravity; an unknown code falls through and
    // keeps whatever gravity was last set.
    switch (layout) {
      case LAYOUT_TYPE.kLayoutTopLeft:
        bannerAdViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        break;
      case LAYOUT_TYPE.kLayoutTopCenter:
        bannerAdViewLayoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        break;
      case LAYOUT_TYPE.kLayoutTopRight:
        bannerAdViewLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;

        break;
      case LAYOUT_TYPE.kLayoutCenterLeft:
        bannerAdViewLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        break;
      case LAYOUT_TYPE.kLayoutCenter:
        bannerAdViewLayoutParams.gravity = Gravity.CENTER;
        break;
      case LAYOUT_TYPE.kLayoutCenterRight:
        bannerAdViewLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        break;
      case LAYOUT_TYPE.kLayoutBottomLeft:
        bannerAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        break;
      case LAYOUT_TYPE.kLayoutBottomCenter:
        bannerAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        break;
      case LAYOUT_TYPE.kLayoutBottomRight:
        bannerAdViewLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        break;
    }

    // Layout params are applied on the UI thread because they change a view; later calls reuse and
    // mutate the same params object.
    context.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (adViewLayout == null){ return; }
        adViewLayout.setLayoutParams(bannerAdViewLayoutParams);
      }
    });

  }

  // setter function

  public void setAdsListener(IFBannerAdsListener listener){
    this.listener = listener;
  }

  public void setAutoShow(boolean autoShow){
    this.autoShow = autoShow;
  }

  public void setDebugMode(boolean isDebug){
    this.isDebug = isDebug;
  }

  // remove ads and reset for start over
  public void remove(){
    if ( isDebug ){
      Log.i(getClass().getName(), "garlaVelLog remove Banner Ads." );
    }

    // With no cached ad, remove() returns without detaching the view or telling the listener.
    if ( mBannerAd == null ) {
      return;
    }



    // Detaching and destroying run on the UI thread, while the listener below is called at once on
    // the calling thread, possibly before the destroy has happened.
    context.runOnUiThread(new Runnable() {
      @Override
      public void run() {

        if (adViewLayout != null && adViewLayout.getParent() != null) {
          adViewContainer.removeView(adViewLayout);
        }

        // destroy old banner
        mBannerAd.destroy();

        mBannerAd = null;
      }
    });

    if ( listener != null ){
      listener.onBannerCollapsed(AdsChannel.XIAOMI);
    }

  }

  public void onDestroy()
  {
    // remove() runs first, while context is still set, because it posts its work through
    // context.runOnUiThread.
    this.remove();

    this.context = null;
    this.adViewLayout = null;
    this.bannerAdViewLayoutParams = null;

    // After this getInstance returns null and the next init builds a fresh instance.
    mInstance = null;
  }

  /**
   * Both return constants, independent of the load state.
   */
  public boolean isAdsLoading() { return false; };
  public boolean isPreloaded() { return true; };

  //
  // xiaomi ads implementation
  //

  @Override
  public void onBannerAdLoaded(List<MMBannerAd> ads) {
    if (isDebug) {
      Log.i(getClass().getName(), "garlaVelLog  Banner Ads is ready ");
    }

    // The flag is set and the listener told before the list is checked, so onBannerLoaded fires
    // even for an empty or null list.
    isLoaded = true;

    if (listener != null)
    {
      listener.onBannerLoaded(AdsChannel.XIAOMI);
    }

    if (ads != null && ads.size() > 0) {
      // Only the first ad is kept; any others in the list are ignored.
      mBannerAd = ads.get(0);
      if (showAdIfLoaded) {
        show();
      }
    }
  }


  @Override
  public void onBannerAdLoadError(MMAdError error) {

    if (isDebug) {
      Log.i(getClass().getName(), "garlaVelLog fail to load Banner Ads.  errorCode: ");
    }
    Log.e(TAG, "onBannerAdLoadError: " + error.errorMessage );
    if ( listener != null ){
      // Every SDK error is reported as SERVER_ERROR; showAdIfLoaded stays set, so a later
      // successful load still shows the banner.
      listener.onBannerFailed(AdsChannel.XIAOMI, AdsErrorCode.SERVER_ERROR);
    }

  }


  @Override
  public void onAdShow() {
    // Clearing the flag lets preload start a new load again.
    mIsBannerRendering = false;

    if ( isDebug ) {
      Log.i(getClass().getName(), "garlaVelLog  on Banner Expanded ");
    }
    if ( listener != null ) {
      listener.onBannerExpanded(AdsChannel.XIAOMI);
    }

  }

  @Override
  public void onAdClicked() {
    if ( isDebug ) {
      Log.i(getClass().getName(), "garlaVelLog  on Banner Ads Clicked ");
    }
    if ( listener != null ) {
      listener.onBannerClicked(AdsChannel.XIAOMI);
    }
  }

  @Override
  public void onAdDismissed() {

    if ( isDebug ) {
      Log.i(getClass().getName(), "garlaVelLog  on Banner closed ");
    }

    // inform listener
    if ( listener != null ) {
      // The listener gets the same collapsed event that remove() sends.
      listener.onBannerCollapsed(AdsChannel.XIAOMI);
    }

  }

  @Override
  public void onAdRenderFail(int errorCode, String errorMessage) {
    Log.e(TAG, "ExpressBanner render fail:");
    context.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mBannerAd.destroy();
      }
    });

    // The reference and flag are cleared at once, so the next show() takes the loading branch and
    // requests a new banner.
    mBannerAd = null;
    mIsBannerRendering = false;
  }
}
