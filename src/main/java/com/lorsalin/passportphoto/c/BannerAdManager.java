/*
 * Process-wide singleton that loads banners for the screen set by setActivity into the last
 * container passed to showBanner. Each call records its container, and a load that finishes after
 * another container was set is dropped. With autoShow on, every shown banner schedules the next
 * load after ROTATE_MILLIS. destroy cancels those loads and clears both the container and the
 * activity.
 */
package com.lorsalin.passportphoto.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

/** Loads the banner ad of the current screen into its container. */
public final class BannerAdManager {
  private static final long ROTATE_MILLIS = 30000L;
  private static BannerAdManager instance;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private Activity activity;
  private boolean autoShow;
  private FrameLayout container;

  public static synchronized BannerAdManager getInstance() {
    if (instance == null) {
      instance = new BannerAdManager();
    }
    return instance;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /** When on, a new banner replaces the shown one every 30 s. */
  public void setAutoShow(boolean autoShow) {
    this.autoShow = autoShow;
  }

  public void showBanner(final FrameLayout container) {
    // Without a screen to load for or a place to show the banner, nothing is requested.
    if (activity == null || container == null) {
      return;
    }
    this.container = container;
    AdSlot slot = new AdSlot.Builder().setCodeId(AppSettings.getBannerCodeId()).build();
    AdSdkHelper.getAdManager().createAdNative(activity).loadBannerAd(slot, new TTAdNative.BannerAdListener() {
      @Override
      public void onError(int code, String message) {
      }

      @Override
      public void onBannerAdLoad(View adView) {
        // Loads finish later. Comparing against the current container drops a stale banner once
        // showBanner was called with another container or destroy set it to null.
        if (BannerAdManager.this.container != container) {
          return;
        }
        container.removeAllViews();
        container.addView(adView);
        if (autoShow) {
          handler.postDelayed(() -> showBanner(container), ROTATE_MILLIS);
        }
      }
    });
  }

  public void destroy() {
    // Passing null removes every pending callback, which means all scheduled rotations.
    handler.removeCallbacksAndMessages(null);
    if (container != null) {
      container.removeAllViews();
    }
    container = null;
    activity = null;
  }
}
