/*
 * List adapter for ID photo sizes, shared by the type pages and the search screen. Each row shows
 * the name and a size line such as "295×413px  25×35mm". openPhotographOnTap connects a tap to the
 * permission request and then to PhotographActivity with the tapped model.
 */
package com.lorsalin.passportphoto.d;

import androidx.activity.ComponentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.activity.PhotographActivity;
import com.lorsalin.passportphoto.entity.IdPhotoModel;
import com.lorsalin.passportphoto.h.PermissionHelper;

import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

/** A list of ID photo sizes: the name, then the pixel and print sizes. */
public class PhotoAdapter extends BaseQuickAdapter<IdPhotoModel, BaseViewHolder> {
  public PhotoAdapter(List<IdPhotoModel> data) {
    super(R.layout.item_photo, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, IdPhotoModel item) {
    holder.setText(R.id.tv_name, item.getName());
    // Two spaces separate the pixel part from the print part.
    holder.setText(R.id.tv_size, item.getElectronicWidth() + "×" + item.getElectronicHeight() + "px  "
        + item.getPrintingWidth() + "×" + item.getPrintingHeight() + "mm");
  }

  /** A tap asks for camera and storage, then opens PhotographActivity with the tapped size. */
  public void openPhotographOnTap(final ComponentActivity activity) {
    // PhotographActivity opens only when both permissions are granted; a denial does nothing.
    setOnItemClickListener((adapter, view, position) -> PermissionHelper.requestPermissions(activity,
        () -> AnkoInternals.c(activity, PhotographActivity.class, new Pair[]{TuplesKt.to("IdPhotoModel", getItem(position))}),
        "android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE"));
  }
}
