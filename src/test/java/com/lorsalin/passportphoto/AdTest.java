/*
 * Robolectric checks of banner and timed-ad behaviour. JUnit runs AppTest's reset first, then this
 * class's setup stores a preference string under "app_settings" and cuts the ad interval to one
 * second. The tests advance the main looper clock and read the counters on AppSettings. A banner
 * must add exactly one child to its container unless adClosed is set. Timed ads must show once per
 * interval, and only while MainActivity is resumed.
 */
package com.lorsalin.passportphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorsalin.passportphoto.activity.MainActivity;
import com.lorsalin.passportphoto.activity.MoreActivity;
import com.lorsalin.passportphoto.c.AdBaseActivity;
import com.lorsalin.passportphoto.c.AppSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends AppTest {
  @Before
  public void storeCodeIds() {
    App.getContext().getSharedPreferences("app_settings", 0).edit().putString("xiaomi", "k,887,946").commit();
    AdBaseActivity.adIntervalMillis = 1000L;
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static int bannerViews(FrameLayout container) {
    // The 10 ms idle lets posted banner work run before the children are counted.
    idle(10);
    return container.getChildCount();
  }

  @Test
  public void bannersShowUnlessAdsAreClosed() {
    MainActivity main = start(MainActivity.class, new Intent());
    assertEquals(1, bannerViews(main.findViewById(R.id.banner_container)));
    assertEquals(1, bannerViews(start(MoreActivity.class, new Intent()).findViewById(R.id.banner_view)));
    AppSettings.adClosed = true;
    assertEquals(0, bannerViews(start(MainActivity.class, new Intent()).findViewById(R.id.banner_container)));
    assertEquals(0, bannerViews(start(MoreActivity.class, new Intent()).findViewById(R.id.banner_view)));
  }

  @Test
  public void anAdShowsEveryIntervalWhileTheScreenIsInFront() {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
    // At 500 ms into the 1000 ms interval nothing has shown; the next 1000 ms crosses the first
    // tick.
    idle(500);
    assertEquals(0, AppSettings.adShowCount);
    idle(1000);
    assertEquals(1, AppSettings.adShowCount);
    ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
    assertEquals(1, AppSettings.adClickCount);
    idle(1000);
    assertEquals(2, AppSettings.adShowCount);
    // While paused, five intervals pass with no show; after resume the count reaches 3 one
    // interval later.
    main.pause();
    idle(5000);
    assertEquals(2, AppSettings.adShowCount);
    main.resume();
    idle(1000);
    assertEquals(3, AppSettings.adShowCount);
    main.pause();
    // With adClosed set before a fresh MainActivity starts, no further ad shows even after 5 s.
    AppSettings.adClosed = true;
    start(MainActivity.class, new Intent());
    idle(5000);
    assertEquals(3, AppSettings.adShowCount);
  }
}
