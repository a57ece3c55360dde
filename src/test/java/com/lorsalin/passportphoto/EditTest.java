/*
 * Drives EditActivity end to end, with native graphics on a 400x900 dp screen. openEditor saves a
 * 200x280 PNG that is transparent apart from a 120x200 block of one colour. It opens the editor
 * with a size of 295x413 px and 25x35 mm, and preview reads the bitmap the editor shows. Each
 * processing step is detected by the preview bitmap object changing or by sampled pixels. Dialogs
 * are answered by their button text through dialogButton.
 */
package com.lorsalin.passportphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorsalin.passportphoto.activity.EditActivity;
import com.lorsalin.passportphoto.entity.IdPhotoModel;
import com.lorsalin.passportphoto.utils.ImageUtils;
import com.lorsalin.passportphoto.view.stickers.StickerView;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class EditTest extends AppTest {
  private EditActivity edit;

  private EditActivity openEditor() {
    Bitmap photo = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(photo);
    // Everything outside the clip stays transparent, so the corner pixel (2,2) later shows
    // whatever background the editor fills in.
    canvas.clipRect(40, 40, 160, 240);
    canvas.drawColor(Color.rgb(200, 150, 120));
    String path = ImageUtils.saveBitmapPNG(null, photo, App.getContext().photoDir());
    // Gson's parsing from a string is lenient, which is why the unquoted keys and single quotes
    // are accepted.
    IdPhotoModel size = new Gson().fromJson("{name:'一寸',electronicWidth:295,electronicHeight:413,printingWidth:25,printingHeight:35}", IdPhotoModel.class);
    edit = start(EditActivity.class, new Intent().putExtra("path", path).putExtra("IdPhotoModel", size));
    waitFor(() -> preview() != null);
    return edit;
  }

  private Bitmap preview() {
    BitmapDrawable drawable = (BitmapDrawable) ((ImageView) edit.findViewById(R.id.image_view)).getDrawable();
    // A null drawable means the editor has not shown a picture yet; the cast requires a
    // BitmapDrawable.
    return drawable == null ? null : drawable.getBitmap();
  }

  private void click(int id) {
    edit.findViewById(id).performClick();
  }

  /** Clicks the button of the latest dialog that holds this text last. */
  private static void dialogButton(String text) {
    ArrayList<View> found = new ArrayList<>();
    waitFor(() -> {
      Dialog dialog = ShadowDialog.getLatestDialog();
      // findViewsWithText appends to the list on every try and matches text that contains the
      // word, ignoring case; the last match is used below.
      dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
      return dialog.isShowing() && !found.isEmpty();
    });
    View button = found.get(found.size() - 1);
    // The text may sit in a non-clickable child, so the walk climbs to the nearest clickable
    // ancestor.
    while (!button.isClickable()) {
      button = (View) button.getParent();
    }
    button.performClick();
  }

  @Test
  public void labelsBackgroundBeautyAndBack() {
    openEditor();
    assertEquals("295px", ((TextView) edit.findViewById(R.id.tv_top)).getText().toString());
    assertEquals("35mm", ((TextView) edit.findViewById(R.id.tv_right)).getText().toString());
    // A fresh editor fills the transparent margin with white.
    assertEquals(Color.WHITE, preview().getPixel(2, 2));
    Bitmap before = preview();
    click(R.id.bgColorRed);
    // The editor replaces the preview bitmap rather than drawing on it, so a new object marks a
    // finished recolour.
    waitFor(() -> preview() != before);
    assertEquals(Color.parseColor("#F44336"), preview().getPixel(2, 2));

    SeekBar beauty = edit.findViewById(R.id.sb_beauty);
    Bitmap plain = preview();
    beauty.setProgress(250);
    // Setting progress does not call the stop-tracking callback, so the test calls it by hand, as
    // the end of a drag would.
    shadowOf(beauty).getOnSeekBarChangeListener().onStopTrackingTouch(beauty);
    waitFor(() -> preview() != plain);
    // (100,140) is the centre of the coloured block, so the beauty step must change it.
    assertNotEquals(plain.getPixel(100, 140), preview().getPixel(100, 140));

    click(R.id.qib_gesture);
    // The gesture button starts a crop request, and the test runs UCropActivity with that same
    // intent.
    Intent request = nextStarted();
    ViewGroup crop = (ViewGroup) start(UCropActivity.class, request).<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    long t = SystemClock.uptimeMillis();
    // Down at (0,0) and up at (200,200) on the crop layout's second child, then a click on its
    // first child. Its result intent is fed back to the editor as the request's result.
    crop.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
    crop.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 200, 0));
    crop.getChildAt(0).performClick();
    shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf((Activity) crop.getContext()).getResultIntent());
    // A width below the original 200 px shows the crop has been applied.
    waitFor(() -> preview().getWidth() < 200);

    click(R.id.qib_bg);
    assertEquals(View.VISIBLE, edit.findViewById(R.id.cl_bg).getVisibility());
    // Back closes the open panel instead of leaving the screen, which the final isFinishing check
    // confirms.
    edit.onBackPressed();
    assertEquals(View.GONE, edit.findViewById(R.id.cl_bg).getVisibility());
    click(R.id.qib_beauty);
    assertEquals(View.VISIBLE, edit.findViewById(R.id.cl_beauty).getVisibility());
    assertFalse(edit.isFinishing());
  }

  @Test
  public void stickerAndGraffitiMergeThenSaveAtTheSizesPixels() {
    openEditor();
    click(R.id.qib_change);
    RecyclerView men = edit.findViewById(R.id.recycler_man);
    waitFor(() -> men.getChildCount() > 0);
    // Tapping the first entry of the recycler_man list must add a sticker to the sticker view.
    men.getChildAt(0).performClick();
    assertFalse(edit.<StickerView>findViewById(R.id.sticker_view).isNoneSticker());
    click(R.id.qib_graffiti);
    // Applying the graffiti dialog merges the layers into the preview; the sticker's colour must
    // then appear near its bottom edge.
    dialogButton("应用");
    waitFor(() -> preview().getPixel(100, 275) == Color.parseColor("#1A237E"));

    View graffiti = edit.findViewById(R.id.graffiti_view);
    // Strokes are sent only after layout, because GraffitiView commits a stroke only into the
    // bitmap created in onSizeChanged.
    waitFor(() -> graffiti.getWidth() > 0 && !graffiti.isLayoutRequested());
    long t = SystemClock.uptimeMillis();
    // A straight stroke at y 206 from x 10 to x 290: the down starts the path and the up alone
    // draws it, with no moves between.
    graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 206, 0));
    graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 290, 206, 0));
    click(R.id.qib_graffiti);
    dialogButton("应用");
    // The stroke uses GraffitiView's default white, which must reach the preview's centre pixel
    // after the second merge.
    waitFor(() -> preview().getPixel(100, 140) == Color.WHITE);

    // Storage permission is granted first so saving proceeds without a request.
    shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
    click(R.id.top_bar_right_image);
    // Choosing JPG must save, show the success toast and finish the editor.
    dialogButton("JPG");
    waitFor(() -> "保存成功~".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(edit.isFinishing());
    File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
    // Takes the first file in the pictures directory. The output must have the size's pixel
    // dimensions, 295x413, not the photo's 200x280.
    assertTrue(saved[0].getName().endsWith(".jpg"));
    Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
    assertEquals(295, out.getWidth());
    assertEquals(413, out.getHeight());
  }
}
