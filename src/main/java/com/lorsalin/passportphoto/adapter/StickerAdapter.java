/*
 * List adapter that shows each item, a drawable resource id, as the image of an item_sticker cell.
 */
package com.lorsalin.passportphoto.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorsalin.passportphoto.R;

import java.util.List;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
  public StickerAdapter(List<Integer> data) {
    super(R.layout.item_sticker, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, Integer item) {
    holder.setImageResource(R.id.iv_sticker, item);
  }
}
