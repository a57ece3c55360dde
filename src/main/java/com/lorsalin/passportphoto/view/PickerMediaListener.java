/*
 * Callback that receives a list of MediaModel items in a single call.
 */
package com.lorsalin.passportphoto.view;

import com.lorsalin.passportphoto.entity.MediaModel;

import java.util.ArrayList;

public interface PickerMediaListener {
  void onPicker(ArrayList<MediaModel> media);
}
