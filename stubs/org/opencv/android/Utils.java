// Stand-in for OpenCV's Android glue (not served here): copies between an ARGB_8888 Bitmap and an
// RGBA (CV_8UC4) Mat; matToBitmap also takes 1- and 3-channel Mats.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public final class Utils {
  private Utils() {
  }

  public static void bitmapToMat(Bitmap bitmap, Mat mat) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    // getPixels gives unpremultiplied colors, so translucent pixels differ from OpenCV's default,
    // which copies the stored premultiplied bytes.
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    byte[] data = new byte[w * h * 4];
    for (int i = 0; i < pixels.length; i++) {
      data[4 * i] = (byte) (pixels[i] >> 16);
      data[4 * i + 1] = (byte) (pixels[i] >> 8);
      data[4 * i + 2] = (byte) pixels[i];
      data[4 * i + 3] = (byte) (pixels[i] >>> 24);
    }
    mat.create(h, w, CvType.CV_8UC4);
    mat.put(0, 0, data);
  }

  public static void matToBitmap(Mat mat, Bitmap bitmap) {
    int w = mat.cols();
    int h = mat.rows();
    int channels = mat.channels();
    // OpenCV's class reports this mismatch as a CvException instead.
    if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
      throw new IllegalArgumentException("Mat and Bitmap sizes differ");
    }
    byte[] data = new byte[w * h * channels];
    mat.get(0, 0, data);
    int[] pixels = new int[w * h];
    for (int i = 0; i < pixels.length; i++) {
      int r = data[channels * i] & 0xff;
      int g = channels >= 3 ? data[channels * i + 1] & 0xff : r;
      int b = channels >= 3 ? data[channels * i + 2] & 0xff : r;
      int a = channels == 4 ? data[channels * i + 3] & 0xff : 0xff;
      pixels[i] = a << 24 | r << 16 | g << 8 | b;
    }
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
  }
}
