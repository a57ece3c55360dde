/*
 * Thin wrapper over TTAdSdk: init starts the SDK with the app context, and getAdManager hands out
 * its manager for loading ads. showIntervalAd, called from AdBaseActivity's timer, loads one
 * banner by the channel's banner code id and shows it in a dialog.
 */
package com.lorsalin.passportphoto.c;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lorsalin.passportphoto.App;

/** Starts the ad SDK and loads the ads that the screens show. */
public final class AdSdkHelper {
  private AdSdkHelper() {
  }

  public static void init(TTAdSdk.InitCallback callback) {
    TTAdSdk.init(App.getContext(), callback);
  }

  public static TTAdManager getAdManager() {
    return TTAdSdk.getAdManager();
  }

  /** Loads a banner-sized ad into a dialog over the screen, counting its shows and clicks. */
  static void showIntervalAd(final Activity activity) {
    AdSlot slot = new AdSlot.Builder().setCodeId(AppSettings.getBannerCodeId()).build();
    // onError does nothing, so a failed load shows no ad until the timer fires again.
    getAdManager().createAdNative(activity).loadBannerAd(slot, new TTAdNative.BannerAdListener() {
      @Override
      public void onError(int code, String message) {
      }

      @Override
      public void onBannerAdLoad(View adView) {
        // The load finishes later; if the screen is finishing by then, the ad is dropped rather
        // than shown in a dialog on a closing window.
        if (activity.isFinishing()) {
          return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView);
        adView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // A click is counted and closes the dialog; a shown ad is counted only after
            // dialog.show.
            AppSettings.adClickCount++;
            dialog.dismiss();
          }
        });
        dialog.show();
        AppSettings.adShowCount++;
      }
    });
  }
}
