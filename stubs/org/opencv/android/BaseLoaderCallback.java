// Stand-in for OpenCV's Android glue (not served here): the default callback logs a failed load.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
  public BaseLoaderCallback(Context context) {
  }

  @Override
  public void onManagerConnected(int status) {
    // Only logs here; OpenCV's class shows an error dialog.
    if (status != SUCCESS) {
      Log.e("OpenCVLoader", "OpenCV did not load, status " + status);
    }
  }
}
