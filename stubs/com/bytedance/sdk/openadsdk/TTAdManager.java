// Stand-in for the ad SDK (not served here, and not rebuilt): plain ad views and their callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
  public TTAdNative createAdNative(Context context) {
    return new TTAdNative(context);
  }
}
