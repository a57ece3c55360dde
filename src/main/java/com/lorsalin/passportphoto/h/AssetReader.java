/*
 * Reads a whole asset file as UTF-8 text; a read error becomes an IllegalStateException that names
 * the path.
 */
package com.lorsalin.passportphoto.h;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetReader {
  private AssetReader() {
  }

  public static String readAsset(Context context, String path) {
    try (InputStream in = context.getAssets().open(path)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      // The loop stops when read returns -1 at the end. All bytes are collected before decoding,
      // so a multi-byte character split across two reads stays whole.
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return out.toString(StandardCharsets.UTF_8.name());
    } catch (IOException e) {
      throw new IllegalStateException("cannot read asset " + path, e);
    }
  }
}
