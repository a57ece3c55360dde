/*
 * A Gson type token that captures ArrayList<IdPhotoModel>, so parsed JSON arrays keep their
 * element type.
 */
package com.lorsalin.passportphoto.activity;

import com.google.gson.reflect.TypeToken;
import com.lorsalin.passportphoto.entity.IdPhotoModel;

import java.util.ArrayList;

public final class IdPhotoListType extends TypeToken<ArrayList<IdPhotoModel>> {
  IdPhotoListType() {
  }
}
