/*
 * Screen-size helpers read from the display metrics of the given context. px2dp divides by
 * density; for example, 1080 px at density 3 is 360 dp.
 */
package com.lorsalin.passportphoto.c;

import android.content.Context;

public final class ScreenUtils {
  private ScreenUtils() {
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static float px2dp(Context context, float px) {
    return px / context.getResources().getDisplayMetrics().density;
  }

  public static float getScreenWidthDp(Context context) {
    return px2dp(context, getScreenWidth(context));
  }
}
