// Stand-in for the crop library's screen: the picture fits the screen, a drag marks the crop
// rectangle, "完成" writes the cropped picture (all of it when nothing is marked) to the destination
// in the asked format and returns it; back returns nothing.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

public class UCropActivity extends Activity {
  public static final int ALL = 3;

  private Bitmap source;
  private final RectF selection = new RectF();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    source = BitmapFactory.decodeFile(((Uri) getIntent().getParcelableExtra(UCrop.EXTRA_INPUT)).getPath());
    if (source == null) {
      finish();
      return;
    }
    final int color = getIntent().getIntExtra("toolbarColor", Color.BLUE);
    final Paint frame = new Paint();
    frame.setStyle(Paint.Style.STROKE);
    frame.setStrokeWidth(4);
    frame.setColor(color);
    final ImageView image = new ImageView(this) {
      @Override
      protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(selection, frame);
      }
    };
    image.setImageBitmap(source);
    image.setOnTouchListener((v, e) -> {
      if (e.getAction() == MotionEvent.ACTION_DOWN) {
        selection.set(e.getX(), e.getY(), e.getX(), e.getY());
      }
      selection.right = e.getX();
      selection.bottom = e.getY();
      v.invalidate();
      return true;
    });
    TextView done = new TextView(this);
    done.setText("完成");
    done.setTextColor(Color.WHITE);
    done.setBackgroundColor(color);
    done.setPadding(40, 30, 40, 30);
    done.setOnClickListener(v -> crop(image));
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.addView(done);
    root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
    setContentView(root);
  }

  /** Maps the marked rectangle from the view onto the picture and writes that part. */
  void crop(ImageView image) {
    RectF rect = new RectF(selection);
    rect.sort();
    Matrix inverse = new Matrix();
    image.getImageMatrix().invert(inverse);
    inverse.mapRect(rect);
    if (!rect.intersect(0, 0, source.getWidth(), source.getHeight()) || rect.width() < 1 || rect.height() < 1) {
      rect.set(0, 0, source.getWidth(), source.getHeight());
    }
    Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
    String format = getIntent().getStringExtra("format");
    try (FileOutputStream out = new FileOutputStream(output.getPath())) {
      Bitmap.createBitmap(source, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height())
          .compress(Bitmap.CompressFormat.valueOf(format == null ? "JPEG" : format), 100, out);
      // Only the output URI is returned here; uCrop also puts the crop's aspect ratio, size and
      // offset in the result.
      setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
    } catch (IOException e) {
      // A failed write ends with RESULT_CANCELED here; uCrop returns UCrop.RESULT_ERROR with the
      // error.
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
