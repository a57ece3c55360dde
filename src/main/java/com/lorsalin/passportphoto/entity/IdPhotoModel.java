/*
 * Size record stored by LitePal and passed between screens as a Parcelable. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: name, the two pixel sizes, the
 * two print sizes, then type.
 */
package com.lorsalin.passportphoto.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/** One ID photo size: pixel size of the electronic photo, print size in mm, and its tab type. */
public class IdPhotoModel extends LitePalSupport implements Parcelable {
  private String name;
  private int electronicWidth;
  private int electronicHeight;
  private int printingWidth;
  private int printingHeight;
  /**
   * The page a size belongs to; PhotoModelProvider.getByType filters on this column.
   */
  private int type;

  public IdPhotoModel() {
  }

  /**
   * Keep this in step with writeToParcel: adding a field to one but not the other shifts every
   * later read.
   */
  protected IdPhotoModel(Parcel in) {
    name = in.readString();
    electronicWidth = in.readInt();
    electronicHeight = in.readInt();
    printingWidth = in.readInt();
    printingHeight = in.readInt();
    type = in.readInt();
  }

  public static final Creator<IdPhotoModel> CREATOR = new Creator<IdPhotoModel>() {
    @Override
    public IdPhotoModel createFromParcel(Parcel in) {
      return new IdPhotoModel(in);
    }

    @Override
    public IdPhotoModel[] newArray(int size) {
      return new IdPhotoModel[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeInt(electronicWidth);
    dest.writeInt(electronicHeight);
    dest.writeInt(printingWidth);
    dest.writeInt(printingHeight);
    dest.writeInt(type);
  }

  @Override
  public int describeContents() {
    // The parcel holds no file descriptors, so no content flags are set.
    return 0;
  }

  public String getName() {
    return name;
  }

  public int getElectronicWidth() {
    return electronicWidth;
  }

  public int getElectronicHeight() {
    return electronicHeight;
  }

  public int getPrintingWidth() {
    return printingWidth;
  }

  public int getPrintingHeight() {
    return printingHeight;
  }

  public void setType(int type) {
    this.type = type;
  }
}
