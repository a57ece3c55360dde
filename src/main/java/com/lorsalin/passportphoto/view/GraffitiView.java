/*
 * Collects finger strokes on a transparent bitmap the size of the view. A touch-down starts a Path
 * and later events extend it. The lift draws the path into paintBit with the shared paint and sets
 * painted. onDraw shows the bitmap, then any stroke still in progress. A stroke is only kept once
 * onSizeChanged has run with a non-zero size; before that, a lifted stroke stays as the live path.
 * setColor and setGraffitiWidth change the one Paint, so they also restyle the stroke being drawn.
 */
package com.lorsalin.passportphoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Finger painting over the photo; the strokes collect in paintBit, of the view's size. */
public class GraffitiView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * The stroke being drawn; null between strokes.
   */
  private Path path;
  private Bitmap paintBit;
  /**
   * True once a stroke has been committed to paintBit; cleared by reset and by a resize.
   */
  private boolean painted;

  public GraffitiView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(15);
  }

  public void setColor(int color) {
    paint.setColor(color);
  }

  public void setGraffitiWidth(float width) {
    paint.setStrokeWidth(width);
  }

  public boolean isPaint() {
    return painted;
  }

  public Bitmap getPaintBit() {
    return paintBit;
  }

  public void reset() {
    path = null;
    painted = false;
    if (paintBit != null) {
      paintBit.eraseColor(Color.TRANSPARENT);
    }
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (w > 0 && h > 0) {
      // A resize replaces the bitmap outright, so strokes drawn before it are dropped; a zero
      // width or height keeps the old bitmap.
      paintBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      painted = false;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (paintBit != null) {
      canvas.drawBitmap(paintBit, 0, 0, null);
    }
    if (path != null) {
      canvas.drawPath(path, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any other action (move, up, cancel) only extends an existing path; with no path, as after a
    // lift, it just triggers a redraw.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      path = new Path();
      path.moveTo(event.getX(), event.getY());
    } else if (path != null) {
      path.lineTo(event.getX(), event.getY());
      if (event.getAction() == MotionEvent.ACTION_UP && paintBit != null) {
        // Only the lift commits the stroke; a cancel leaves it as the live path until the next
        // down replaces it.
        new Canvas(paintBit).drawPath(path, paint);
        painted = true;
        path = null;
      }
    }
    invalidate();
    // Returning true claims the whole gesture, so the moves and the lift keep arriving.
    return true;
  }
}
