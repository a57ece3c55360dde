/*
 * Builds a MediaItem page for one type by putting the type into the "type" argument, which the
 * page reads in onViewCreated.
 */
package com.lorsalin.passportphoto.fragment;

import android.os.Bundle;

import com.lorsalin.passportphoto.model.MediaItem;

public final class MediaFactory {
  private MediaFactory() {
  }

  public static MediaItem newInstance(int type) {
    Bundle args = new Bundle();
    args.putInt("type", type);
    MediaItem page = new MediaItem();
    page.setArguments(args);
    return page;
  }
}
