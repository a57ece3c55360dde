package com.lorsalin.passportphoto.activity;

import com.lorsalin.passportphoto.h.PermissionHelper;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Runs once permissions are granted. It passes the adapter's getItem(position) result under the
 * "IdPhotoModel" extra, using the position captured when the item was tapped.
 */
final class PhotoPermissionCallback implements PermissionHelper.PermissionCallback {
  final PhotoItemClickListener itemClickListener;
  final int position;

  PhotoPermissionCallback(PhotoItemClickListener itemClickListener, int position) {
    this.itemClickListener = itemClickListener;
    this.position = position;
  }

  @Override
  public final void onGranted() {
    AnkoInternals.c(this.itemClickListener.activity, PhotographActivity.class, new Pair[]{TuplesKt.to("IdPhotoModel", this.itemClickListener.adapter.getItem(this.position))});
  }
}
