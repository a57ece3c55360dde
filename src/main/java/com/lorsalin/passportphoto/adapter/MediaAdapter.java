/*
 * Grid adapter for the media picker that keeps its own ordered list of selected items. A tap
 * toggles an item in that list. An item's position in the list, plus one, is the number shown on
 * its check badge. When the selection is full, a further pick is reported to the listener instead
 * of being added.
 */
package com.lorsalin.passportphoto.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.entity.MediaModel;
import com.lorsalin.passportphoto.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collection;

/** The picker's grid: a tap selects or deselects, up to maxCount items. */
public class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
  /** Told when a tap would select more than maxCount. */
  public interface SelectionListener {
    void onMaxReached();
  }

  private final int maxCount;
  /**
   * Kept in the order items were picked. MediaModel does not override equals, so remove and
   * indexOf match the same instance, not an equal path.
   */
  private final ArrayList<MediaModel> selected = new ArrayList<>();
  private SelectionListener selectionListener;

  public MediaAdapter(ArrayList<MediaModel> data, int maxCount) {
    super(R.layout.item_media, data);
    this.maxCount = maxCount;
    setOnItemClickListener((adapter, view, position) -> toggle(position));
  }

  public void setSelectionListener(SelectionListener listener) {
    selectionListener = listener;
  }

  public ArrayList<MediaModel> getSelectedMedia() {
    return new ArrayList<>(selected);
  }

  @Override
  public void setList(Collection<? extends MediaModel> list) {
    // Clears the selection first, so no selected item outlives the list it came from.
    selected.clear();
    super.setList(list);
  }

  private void toggle(int position) {
    MediaModel item = getItem(position);
    // When remove returns true, the item was selected and is now deselected; when it returns
    // false, this is a new pick.
    if (!selected.remove(item)) {
      if (selected.size() >= maxCount) {
        if (selectionListener != null) {
          selectionListener.onMaxReached();
        }
        return;
      }
      selected.add(item);
    }
    // Every cell is redrawn because deselecting one item renumbers all later ones. For example,
    // removing #1 of three turns #2 and #3 into #1 and #2.
    notifyDataSetChanged();
  }

  @Override
  protected void convert(BaseViewHolder holder, MediaModel item) {
    int index = selected.indexOf(item);
    holder.setImageBitmap(R.id.iv_media, ImageUtils.decodeSampled(item.getPath(), 200, 200));
    holder.setText(R.id.tv_name, item.getName());
    // An index of -1 means not selected: the badge text is empty and the background is
    // half-transparent black.
    holder.setText(R.id.tv_check, index >= 0 ? String.valueOf(index + 1) : "");
    holder.setBackgroundColor(R.id.tv_check, index >= 0 ? Color.parseColor("#5065FF") : Color.parseColor("#80000000"));
  }
}
