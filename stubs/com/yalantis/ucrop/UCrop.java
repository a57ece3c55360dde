// Stand-in for the crop library (the served build lacks the options called here and needs the old
// support library): of(source, destination).withOptions(options).start(activity) opens the plain
// crop screen UCropActivity, whose result getOutput(data) reads.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class UCrop {
  public static final int REQUEST_CROP = 69;
  static final String EXTRA_INPUT = "com.yalantis.ucrop.InputUri";
  static final String EXTRA_OUTPUT = "com.yalantis.ucrop.OutputUri";

  private final Intent intent = new Intent();

  private UCrop(Uri source, Uri destination) {
    intent.putExtra(EXTRA_INPUT, source).putExtra(EXTRA_OUTPUT, destination);
  }

  public static UCrop of(Uri source, Uri destination) {
    return new UCrop(source, destination);
  }

  public UCrop withOptions(Options options) {
    intent.putExtras(options.extras);
    return this;
  }

  public void start(Activity activity) {
    activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
  }

  public static Uri getOutput(Intent data) {
    return data.getParcelableExtra(EXTRA_OUTPUT);
  }

  /**
   * Only the format and toolbar color are kept here; uCrop's Options puts every setting in its
   * bundle for the crop screen.
   */
  public static class Options {
    final Intent extras = new Intent();

    public void setAllowedGestures(int scale, int rotate, int all) {
    }

    public void setFreeStyleCropEnabled(boolean enabled) {
    }

    public void setHideBottomControls(boolean hide) {
    }

    public void setCompressionFormat(Bitmap.CompressFormat format) {
      extras.putExtra("format", format.name());
    }

    public void setRootViewBackgroundColor(int color) {
    }

    public void setLogoColor(int color) {
    }

    public void setToolbarColor(int color) {
      extras.putExtra("toolbarColor", color);
    }

    public void setStatusBarColor(int color) {
    }

    public void setActiveControlsWidgetColor(int color) {
    }

    public void setToolbarWidgetColor(int color) {
    }
  }
}
