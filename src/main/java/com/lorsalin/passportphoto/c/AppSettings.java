/*
 * Static settings shared by the ad code. The process-wide counters and flags are plain fields,
 * while vendor entries are written to the "app_settings" preferences. Entries are read back under
 * this build's channel string. The getters split that entry at commas into the config key, splash
 * code id and banner code id.
 */
package com.lorsalin.passportphoto.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsalin.passportphoto.App;
import com.lorsalin.passportphoto.R;

/**
 * Ad and config state. The counters and flags live for the process; the app name and the vendor
 * entries of the config reply are kept in SharedPreferences. A vendor entry reads
 * "configKey,splashCodeId,bannerCodeId".
 */
public final class AppSettings {
  public static int adShowCount;
  public static int adClickCount;
  public static boolean adClosed;
  public static int meizuConfig;
  public static int baiduConfig;
  public static int vacation;

  private AppSettings() {
  }

  private static SharedPreferences prefs() {
    // Needs App.onCreate to have run, since getContext is set there.
    return App.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
  }

  private static void put(String key, String value) {
    prefs().edit().putString(key, value).apply();
  }

  public static void setAppName(String name) {
    put("appName", name);
  }

  public static void setHuaweiConfig(String config) {
    put("huawei", config);
  }

  public static void setVivoConfig(String config) {
    put("vivo", config);
  }

  public static void setXiaomiConfig(String config) {
    put("xiaomi", config);
  }

  public static void setOppoConfig(String config) {
    put("oppo", config);
  }

  /** Part i of the stored entry of this build's channel, or def when it is missing or empty. */
  private static String channelPart(int i, String def) {
    String entry = prefs().getString(App.getContext().getString(R.string.channel), null);
    // Limit -1 keeps trailing empty parts. For example, "k,," gives ["k","",""], so both ids fall
    // back to their defaults because they are empty.
    String[] parts = entry == null ? new String[0] : entry.split(",", -1);
    // For example, the entry "k,s,b" gives part 0 "k" and part 2 "b". With no stored entry, every
    // part takes its default.
    return parts.length > i && !parts[i].trim().isEmpty() ? parts[i].trim() : def;
  }

  /** "1" until a config reply stored a key for this channel. */
  public static String getConfigKey() {
    return channelPart(0, "1");
  }

  public static String getSplashCodeId() {
    return channelPart(1, "");
  }

  public static String getBannerCodeId() {
    return channelPart(2, "");
  }
}
