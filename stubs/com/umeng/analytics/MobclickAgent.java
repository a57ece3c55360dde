// Stand-in for the analytics SDK's agent (not served here, and not rebuilt): it only records the
// page collection mode.
package com.umeng.analytics;

public final class MobclickAgent {
  public static PageMode pageMode;

  private MobclickAgent() {
  }

  public enum PageMode {
    AUTO, MANUAL
  }

  public static void setPageCollectionMode(PageMode mode) {
    pageMode = mode;
  }
}
