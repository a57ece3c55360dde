/*
 * Immutable picture entry, a file path and a display name, that can be passed between screens as a
 * Parcelable; the parcel holds the path, then the name.
 */
package com.lorsalin.passportphoto.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaModel implements Parcelable {
  private final String path;
  private final String name;

  public MediaModel(String path, String name) {
    this.path = path;
    this.name = name;
  }

  /**
   * Reads in the order writeToParcel writes: path, then name.
   */
  protected MediaModel(Parcel in) {
    path = in.readString();
    name = in.readString();
  }

  public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
    @Override
    public MediaModel createFromParcel(Parcel in) {
      return new MediaModel(in);
    }

    @Override
    public MediaModel[] newArray(int size) {
      return new MediaModel[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(path);
    dest.writeString(name);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getPath() {
    return path;
  }

  public String getName() {
    return name;
  }
}
