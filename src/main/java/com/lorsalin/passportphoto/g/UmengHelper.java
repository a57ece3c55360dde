/*
 * Lazy singleton whose init calls UMConfigure.preInit with the app context, the key written in the
 * code, and this build's channel string.
 */
package com.lorsalin.passportphoto.g;

import com.lorsalin.passportphoto.App;
import com.lorsalin.passportphoto.R;
import com.umeng.commonsdk.UMConfigure;

/** Pre-initialises analytics at launch; collection starts only in LauncherActivity.initUmengSdk. */
public final class UmengHelper {
  private static UmengHelper instance;

  public static synchronized UmengHelper getInstance() {
    if (instance == null) {
      instance = new UmengHelper();
    }
    return instance;
  }

  public void init() {
    App app = App.getContext();
    // Needs App.onCreate to have run, since getContext is set there.
    UMConfigure.preInit(app, "YOUR_UMENG_APP_KEY", app.getString(R.string.channel));
  }
}
