// Stand-in for the ad SDK (not served here, and not rebuilt): plain ad views and their callbacks.
// An ad slot without a code id gets onError; otherwise the ad loads at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTAdNative {
  private final Context context;
  private final Handler main = new Handler(Looper.getMainLooper());

  TTAdNative(Context context) {
    this.context = context;
  }

  public interface SplashAdListener {
    void onError(int errorCode, String errorMsg);

    void onTimeout();

    void onSplashAdLoad(TTSplashAd ad);
  }

  public interface BannerAdListener {
    void onError(int errorCode, String errorMsg);

    void onBannerAdLoad(View adView);
  }

  /**
   * The timeout is ignored and onTimeout never comes here; the SDK calls onTimeout when no splash
   * ad loads within that time.
   */
  public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
    if (slot.codeId == null || slot.codeId.isEmpty()) {
      main.post(() -> listener.onError(40006, "no code id"));
    } else {
      main.post(() -> listener.onSplashAdLoad(new TTSplashAd(adView("广告  跳过", 0))));
    }
  }

  public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
    if (slot.codeId == null || slot.codeId.isEmpty()) {
      main.post(() -> listener.onError(40006, "no code id"));
    } else {
      main.post(() -> listener.onBannerAdLoad(adView("广告", (int) (56 * context.getResources().getDisplayMetrics().density))));
    }
  }

  private TextView adView(String text, int height) {
    TextView view = new TextView(context);
    view.setText(text);
    view.setTextColor(Color.WHITE);
    view.setBackgroundColor(Color.parseColor("#37474F"));
    view.setGravity(Gravity.CENTER);
    view.setMinHeight(height);
    return view;
  }
}
