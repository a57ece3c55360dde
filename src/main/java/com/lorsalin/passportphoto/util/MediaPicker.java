/*
 * Loads picture, video or audio entries from MediaStore on a new thread, newest first by date
 * added. The list is delivered to the listener on the main thread. Each entry keeps the file path
 * column and the display name.
 */
package com.lorsalin.passportphoto.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.lorsalin.passportphoto.entity.MediaModel;

import java.util.ArrayList;

/** Reads the device's media from MediaStore on a worker thread, newest first. */
public final class MediaPicker {
  private MediaPicker() {
  }

  public interface MediaResultListener {
    void onResult(ArrayList<MediaModel> result);
  }

  public static void loadImages(Context context, MediaResultListener listener) {
    load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, listener);
  }

  public static void loadVideos(Context context, MediaResultListener listener) {
    load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, listener);
  }

  public static void loadAudios(Context context, MediaResultListener listener) {
    load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, listener);
  }

  private static void load(Context context, final Uri uri, final MediaResultListener listener) {
    // The thread holds the application context, not the caller's, so a screen closed during the
    // query is not kept alive by it.
    final Context app = context.getApplicationContext();
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      final ArrayList<MediaModel> result = new ArrayList<>();
      String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
      try (Cursor cursor = app.getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
        // A null cursor ends the loop at once and the listener gets an empty list;
        // try-with-resources skips close for a null resource.
        while (cursor != null && cursor.moveToNext()) {
          result.add(new MediaModel(cursor.getString(0), cursor.getString(1)));
        }
      }
      // The result is posted, not returned, so the listener always runs on the main thread.
      main.post(() -> listener.onResult(result));
    }).start();
  }
}
