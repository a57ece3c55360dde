// Stand-in for OpenCV's Android glue (not served here): the loader's status callback.
package org.opencv.android;

/**
 * Lacks OpenCV's other status codes and install callback.
 */
public interface LoaderCallbackInterface {
  int SUCCESS = 0;
  int INIT_FAILED = 255;

  void onManagerConnected(int status);
}
