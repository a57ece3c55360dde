// Stand-in for the ad SDK (not served here, and not rebuilt): plain ad views and their callbacks.
// The splash view is a skip button: a tap skips, otherwise the time is over after 3 s.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
  private final View view;
  private boolean ended;

  TTSplashAd(View view) {
    this.view = view;
  }

  public interface AdInteractionListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onAdSkip();

    void onAdTimeOver();
  }

  public View getSplashView() {
    return view;
  }

  public int getInteractionType() {
    return 2;
  }

  /**
   * Ignored here, so no download events arrive; the SDK reports an ad's app download progress to
   * it.
   */
  public void setDownloadListener(TTAppDownloadListener listener) {
  }

  public void setSplashInteractionListener(final AdInteractionListener listener) {
    listener.onAdShow(view, getInteractionType());
    view.setOnClickListener(v -> {
      if (!ended) {
        ended = true;
        listener.onAdSkip();
      }
    });
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      if (!ended) {
        ended = true;
        listener.onAdTimeOver();
      }
    }, 3000);
  }
}
