// Stand-in for the runtime-permission library (not served here), on Android's own permission API:
// o(activity).g(permissions).h(callback) asks, d() tells whether granted, l() opens the app's settings.
package f.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class j_2 {
  private static final AtomicInteger requests = new AtomicInteger();
  private final ComponentActivity activity;
  private final List<String> permissions = new ArrayList<>();

  private j_2(ComponentActivity activity) {
    this.activity = activity;
  }

  public static j_2 o(ComponentActivity activity) {
    return new j_2(activity);
  }

  public j_2 g(String... permissions) {
    this.permissions.addAll(Arrays.asList(permissions));
    return this;
  }

  public void h(final d_2 callback) {
    if (d(activity, permissions.toArray(new String[0]))) {
      callback.a(permissions, true);
      return;
    }
    final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
    launcher.add(activity.getActivityResultRegistry().register("j_2#" + requests.incrementAndGet(),
        new ActivityResultContracts.RequestMultiplePermissions(), result -> {
          launcher.get(0).unregister();
          List<String> denied = new ArrayList<>(permissions);
          denied.removeIf(permission -> Boolean.TRUE.equals(result.get(permission)));
          if (denied.isEmpty()) {
            callback.a(permissions, true);
          } else {
            callback.b(denied, !ActivityCompat.shouldShowRequestPermissionRationale(activity, denied.get(0)));
          }
        }));
    launcher.get(0).launch(permissions.toArray(new String[0]));
  }

  public static boolean d(Context context, String... permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  public static void l(Activity activity, String... permissions) {
    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", activity.getPackageName(), null)));
  }
}
