/*
 * Loads a drawable resource with the view's own context and passes it to StickerView.addSticker,
 * which sizes and places it.
 */
package com.lorsalin.passportphoto.view.stickers;

import androidx.core.content.ContextCompat;

public final class StickerUtils {
  private StickerUtils() {
  }

  public static void addSticker(StickerView view, int drawableId) {
    view.addSticker(ContextCompat.getDrawable(view.getContext(), drawableId));
  }
}
