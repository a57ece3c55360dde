// Stand-in for the crop library's screen: the picture fits the screen, a drag marks the crop
// rectangle, "完成" writes the cropped picture (all of it when nothing is marked) to the destination
// in the asked format and returns it; "取消" returns nothing.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UCropActivity extends Activity {
  public static final int ALL = 3;

  private Bitmap source;
  private final RectF selection = new RectF();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    source = BitmapFactory.decodeFile(((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT)).getPath());
    if (source == null) {
      finish();
      return;
    }
    final Paint frame = new Paint();
    frame.setStyle(Paint.Style.STROKE);
    frame.setStrokeWidth(4);
    frame.setColor(intent.getIntExtra("toolbarColor", Color.BLUE));
    final ImageView image = new ImageView(this) {
      @Override
      protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(selection, frame);
      }
    };
    image.setImageBitmap(source);
    image.setBackgroundColor(intent.getIntExtra("rootColor", Color.BLACK));
    image.setOnTouchListener((v, e) -> {
      if (e.getAction() == MotionEvent.ACTION_DOWN) {
        selection.set(e.getX(), e.getY(), e.getX(), e.getY());
      } else {
        selection.right = e.getX();
        selection.bottom = e.getY();
      }
      v.invalidate();
      return true;
    });
    LinearLayout bar = new LinearLayout(this);
    bar.setBackgroundColor(intent.getIntExtra("toolbarColor", Color.DKGRAY));
    bar.addView(button("取消", v -> finish()));
    bar.addView(button("完成", v -> crop(image)));
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.addView(bar);
    root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
    setContentView(root);
  }

  private TextView button(String text, android.view.View.OnClickListener listener) {
    TextView button = new TextView(this);
    button.setText(text);
    button.setTextColor(getIntent().getIntExtra("toolbarWidgetColor", Color.WHITE));
    button.setGravity(Gravity.CENTER);
    button.setPadding(40, 30, 40, 30);
    button.setOnClickListener(listener);
    return button;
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
    Bitmap cropped = Bitmap.createBitmap(source, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
    Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
    String format = getIntent().getStringExtra("format");
    try (OutputStream out = new FileOutputStream(output.getPath())) {
      cropped.compress(Bitmap.CompressFormat.valueOf(format == null ? "JPEG" : format), 100, out);
    } catch (IOException e) {
      finish();
      return;
    }
    setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
    finish();
  }
}
