/*
 * Pager adapter over a fixed list of MediaItem pages; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the page in front is resumed.
 */
package com.lorsalin.passportphoto.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorsalin.passportphoto.model.MediaItem;

import java.util.List;

public class MediaPagerAdapter extends FragmentPagerAdapter {
  private final List<MediaItem> pages;

  public MediaPagerAdapter(FragmentManager manager, List<MediaItem> pages) {
    super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    this.pages = pages;
  }

  @Override
  public Fragment getItem(int position) {
    // The pager asks for positions 0 to getCount()-1 only.
    return pages.get(position);
  }

  @Override
  public int getCount() {
    return pages.size();
  }
}
