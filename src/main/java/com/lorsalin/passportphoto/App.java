/*
 * Application that keeps itself in a static field for getContext, sets r.baseUrl from the
 * config_server string, starts LitePal, and provides the folder for working photos.
 */
package com.lorsalin.passportphoto;

import android.app.Application;

import java.io.File;

import k.f.i.r;

import org.litepal.LitePal;

public class App extends Application {
  private static App context;

  public static App getContext() {
    return context;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    context = this;
    r.baseUrl = getString(R.string.config_server);
    LitePal.initialize(this);
  }

  /** Folder of the app's working photos: captures, crops and merged edits. */
  public File photoDir() {
    File dir = new File(getFilesDir(), "photo");
    // Creates the folder the first time it is needed; a folder that already exists is left as it
    // is.
    dir.mkdirs();
    return dir;
  }
}
