// Stand-in for the ad SDK (not served here, and not rebuilt): plain ad views and their callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
  private static boolean initSuccess;

  private TTAdSdk() {
  }

  public interface InitCallback {
    void success();

    void fail(int code, String msg);
  }

  public static boolean isInitSuccess() {
    return initSuccess;
  }

  /**
   * Always succeeds here; the SDK calls fail when setup goes wrong.
   */
  public static void init(Context context, final InitCallback callback) {
    new Handler(Looper.getMainLooper()).post(() -> {
      initSuccess = true;
      callback.success();
    });
  }

  public static TTAdManager getAdManager() {
    return new TTAdManager();
  }
}
