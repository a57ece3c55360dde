// Stand-in for the analytics SDK's setup (not served here, and not rebuilt): it only records
// whether and how analytics was started.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
  public static final int DEVICE_TYPE_PHONE = 1;
  public static boolean preInitDone;
  public static boolean initDone;
  public static String channel;

  private UMConfigure() {
  }

  public static void preInit(Context context, String appKey, String channel) {
    preInitDone = true;
    UMConfigure.channel = channel;
  }

  public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    initDone = true;
    UMConfigure.channel = channel;
  }
}
