/*
 * Permission request whose callback runs only when the listener's all flag is true. A partial
 * grant or a denial calls nothing, so the caller's action simply does not happen.
 */
package com.lorsalin.passportphoto.h;

import androidx.activity.ComponentActivity;

import java.util.List;

import f.b.a.d_2;
import f.b.a.j_2;

/** Asks for runtime permissions; the callback runs only when all of them are granted. */
public final class PermissionHelper {
  private PermissionHelper() {
  }

  public interface PermissionCallback {
    void onGranted();
  }

  public static void requestPermissions(ComponentActivity activity, final PermissionCallback callback, String... permissions) {
    j_2.o(activity).g(permissions).h(new d_2() {
      @Override
      public void a(List<String> granted, boolean all) {
        // all is false when some permissions were refused, for example camera granted but storage
        // denied.
        if (all) {
          callback.onGranted();
        }
      }

      @Override
      public void b(List<String> denied, boolean never) {
      }
    });
  }
}
