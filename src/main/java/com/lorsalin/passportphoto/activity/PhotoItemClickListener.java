/*
 * Handles taps on the home list: it asks for camera and storage permissions, then
 * PhotoPermissionCallback opens the photo screen for the tapped row. It keeps the activity and the
 * adapter so that callback can reach both.
 */
package com.lorsalin.passportphoto.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorsalin.passportphoto.d.PhotoAdapter;
import com.lorsalin.passportphoto.h.PermissionHelper;

final class PhotoItemClickListener implements OnItemClickListener {
  final MainActivity activity;
  final PhotoAdapter adapter;

  PhotoItemClickListener(MainActivity activity, PhotoAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
    // The tapped position is passed along now, because the permission result arrives later.
    PermissionHelper.requestPermissions(this.activity, new PhotoPermissionCallback(this, position), new String[]{"android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE"});
  }
}
