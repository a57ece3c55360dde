// Stand-in for OpenCV's Android glue (not served here): loads the natives of the served
// org.opencv Java API (bytedeco's build for this machine).
package org.opencv.android;

import android.content.Context;

public final class OpenCVLoader {
  private static boolean loaded;

  private OpenCVLoader() {
  }

  public static synchronized boolean initDebug() {
    if (!loaded) {
      try {
        org.bytedeco.javacpp.Loader.load(org.bytedeco.opencv.opencv_java.class);
        loaded = true;
      } catch (Throwable e) {
        return false;
      }
    }
    return true;
  }

  /** No manager app exists here: loads in place and reports the result. */
  public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
    // Calls back before returning, unlike OpenCV's, which reports later through the manager
    // service.
    callback.onManagerConnected(initDebug() ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
    return true;
  }
}
