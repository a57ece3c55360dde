/*
 * Bitmap helpers for the photo flow: unique file names, sampled decoding for thumbnails, and
 * drawing a picture over a colour or a layer over a picture. They also write PNG or JPEG files to
 * a given folder or to the shared pictures folder, where the media scanner is told about them.
 * Write failures surface as IllegalStateException.
 */
package com.lorsalin.passportphoto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImageUtils {
  /**
   * The counter follows the timestamp, so two names made in the same millisecond still differ, for
   * example IMG_<millis>_1.png and IMG_<millis>_2.png.
   */
  private static final AtomicInteger counter = new AtomicInteger();

  private ImageUtils() {
  }

  public static String newFileName() {
    return "IMG_" + System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".png";
  }

  /** Decodes the file at the largest power-of-two step down that still covers reqWidth x reqHeight. */
  public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // This first pass reads only the image size, not the pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    options.inSampleSize = 1;
    // Keeps doubling while the halved size still meets both limits. For example, 1000×800 with
    // limits 200×200: 2 gives 500×400, 4 gives 250×200, and 8 would give 125×100, so 4 is kept.
    while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
      options.inSampleSize *= 2;
    }
    options.inJustDecodeBounds = false;
    // Mutable, so callers can draw on the decoded bitmap.
    options.inMutable = true;
    return BitmapFactory.decodeFile(path, options);
  }

  /** The picture over a plain background of the colour, which shows where it is transparent. */
  public static Bitmap fillBackground(int color, Bitmap bitmap) {
    Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawColor(color);
    // Drawn at full size from the top-left corner; transparent pixels let the colour show through.
    canvas.drawBitmap(bitmap, 0, 0, null);
    return result;
  }

  /** The base picture with the layer drawn over it, the layer stretched to the base's size. */
  public static Bitmap overlay(Bitmap base, Bitmap layer) {
    Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
    // A null source rectangle takes the whole layer and scales it to fill the destination.
    new Canvas(result).drawBitmap(layer, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
    return result;
  }

  public static String saveBitmapPNG(Context context, Bitmap bitmap, File dir) {
    return write(bitmap, new File(dir, newFileName()), Bitmap.CompressFormat.PNG);
  }

  public static String saveJpg(Context context, Bitmap bitmap) {
    return saveToPictures(context, bitmap, Bitmap.CompressFormat.JPEG, ".jpg");
  }

  public static String savePng(Context context, Bitmap bitmap) {
    return saveToPictures(context, bitmap, Bitmap.CompressFormat.PNG, ".png");
  }

  /** Stores the picture in the device's pictures and tells the media scanner. */
  private static String saveToPictures(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String extension) {
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    dir.mkdirs();
    // The name is made as .png and the extension swapped, so JPEG files end in .jpg.
    String path = write(bitmap, new File(dir, newFileName().replace(".png", extension)), format);
    MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    return path;
  }

  private static String write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
    try (OutputStream out = new FileOutputStream(file)) {
      // Quality 100; PNG is lossless, so quality only affects JPEG.
      bitmap.compress(format, 100, out);
    } catch (IOException e) {
      throw new IllegalStateException("cannot write " + file, e);
    }
    return file.getPath();
  }
}
