/*
 * LitePal queries over the stored sizes: by type, by exact name (first match only), and by a name
 * that contains a word.
 */
package com.lorsalin.passportphoto.h;

import com.lorsalin.passportphoto.entity.IdPhotoModel;

import java.util.List;

import org.litepal.LitePal;

public final class PhotoModelProvider {
  private PhotoModelProvider() {
  }

  public static List<IdPhotoModel> getByType(int type) {
    return LitePal.where("type = ?", String.valueOf(type)).find(IdPhotoModel.class);
  }

  public static IdPhotoModel getByName(String name) {
    return LitePal.where("name = ?", name).findFirst(IdPhotoModel.class);
  }

  public static List<IdPhotoModel> search(String word) {
    // The word is bound as an argument wrapped in %, so "passport" becomes "%passport%".
    return LitePal.where("name LIKE ?", "%" + word + "%").find(IdPhotoModel.class);
  }
}
