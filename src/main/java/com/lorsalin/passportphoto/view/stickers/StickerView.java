/*
 * Keeps drawables in a list drawn in insertion order, so later stickers cover earlier ones.
 * addSticker scales a drawable to the view's width, keeping its aspect ratio, and anchors it to
 * the bottom edge. updateStickerByIndex swaps a drawable in at the old one's bounds. Touches pick
 * the topmost sticker under a down and shift its bounds by each move's delta. createBitmap renders
 * the whole view into a new bitmap.
 */
package com.lorsalin.passportphoto.view.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers over the photo. A new sticker spans the view's width at its bottom (clothes); a
 * sticker can be dragged unless the view is locked.
 */
public class StickerView extends View {
  private final List<Drawable> stickers = new ArrayList<>();
  private Drawable dragged;
  private float lastX;
  private float lastY;
  private boolean locked;

  public StickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean isNoneSticker() {
    return stickers.isEmpty();
  }

  public void addSticker(Drawable sticker) {
    // Keeps the intrinsic aspect ratio: a 200x100 drawable on a 400-wide view gets 200 high. An
    // intrinsic width of 0 or -1 counts as 1. Before layout the view's size is 0, so the bounds
    // come out empty.
    int height = getWidth() * sticker.getIntrinsicHeight() / Math.max(1, sticker.getIntrinsicWidth());
    sticker.setBounds(0, getHeight() - height, getWidth(), getHeight());
    stickers.add(sticker);
    invalidate();
  }

  public void updateStickerByIndex(int index, Drawable sticker) {
    // The new drawable takes over the old one's position and size; an index outside the list
    // throws IndexOutOfBoundsException.
    sticker.setBounds(stickers.get(index).getBounds());
    stickers.set(index, sticker);
    invalidate();
  }

  public void removeAllStickers() {
    stickers.clear();
    invalidate();
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public Bitmap createBitmap() {
    // Each side is at least 1 because Bitmap.createBitmap rejects a zero size.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
    draw(new Canvas(bitmap));
    return bitmap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    for (Drawable sticker : stickers) {
      sticker.draw(canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (locked) {
      return false;
    }
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      dragged = null;
      // The loop does not stop at the first hit, so the last-added, topmost sticker under the
      // finger wins.
      for (Drawable sticker : stickers) {
        if (sticker.getBounds().contains((int) event.getX(), (int) event.getY())) {
          dragged = sticker;
        }
      }
    } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragged != null) {
      Rect bounds = dragged.copyBounds();
      // The delta is taken from the previous event's position, which is stored below for every
      // event, so each move adds only its own step. The int casts truncate fractions of a pixel at
      // every step.
      bounds.offset((int) (event.getX() - lastX), (int) (event.getY() - lastY));
      dragged.setBounds(bounds);
      invalidate();
    }
    lastX = event.getX();
    lastY = event.getY();
    // A down that misses every sticker is not claimed, so the touch can reach views below. When
    // locked, nothing is claimed and positions are not recorded.
    return dragged != null;
  }
}
