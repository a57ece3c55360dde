/*
 * Gets the source picture for one ID photo size and hands it on. The size arrives as the
 * parcelable extra "IdPhotoModel"; without it the screen closes at once. Either the camera writes
 * a capture into the app's photo folder, or the album picker returns one path. In both cases the
 * path and the size go to EditActivity. The capture file is kept in a field so that
 * onActivityResult can find the file the camera wrote.
 */
package com.lorsalin.passportphoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lorsalin.passportphoto.App;
import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.e.BaseActivity;
import com.lorsalin.passportphoto.entity.IdPhotoModel;
import com.lorsalin.passportphoto.utils.ImageUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

/** Takes the photo for the size in "IdPhotoModel" with the camera, or picks it from the album. */
public final class PhotographActivity extends BaseActivity {
  /**
   * Lets onActivityResult tell the camera's reply apart from other results, such as the crop
   * result the base class handles.
   */
  private static final int REQUEST_CAPTURE = 1;
  private IdPhotoModel model;
  private File capture;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_photograph;
  }

  @Override
  protected void initViews() {
    model = getIntent().getParcelableExtra("IdPhotoModel");
    // Returning here leaves every listener unset, so nothing can use the missing model.
    if (model == null) {
      finish();
      return;
    }
    QMUITopBarLayout topBar = findViewById(R.id.topbar);
    topBar.setTitle(model.getName());
    topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    findViewById(R.id.tv_camera).setOnClickListener(v -> takePhoto());
    findViewById(R.id.tv_album).setOnClickListener(v ->
        PickerMediaActivity.Companion.startSingle(this, 1, media -> openEdit(media.get(0).getPath())));
  }

  private void takePhoto() {
    capture = new File(App.getContext().photoDir(), ImageUtils.newFileName());
    // The camera app writes through a content URI under the "<package>.fileprovider" authority, so
    // the write grant below is needed.
    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", capture);
    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAPTURE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A zero-length file means nothing was written, so the edit screen opens only for a
    // successful, non-empty capture.
    if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && capture != null && capture.length() > 0) {
      openEdit(capture.getPath());
    }
  }

  private void openEdit(String path) {
    AnkoInternals.c(this, EditActivity.class, new Pair[]{TuplesKt.to("path", path), TuplesKt.to("IdPhotoModel", model)});
  }
}
