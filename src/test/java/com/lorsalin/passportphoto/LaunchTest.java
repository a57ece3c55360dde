/*
 * Checks the launch path. LauncherActivity asks the config server for settings and applies the
 * reply to AppSettings and AdBaseActivity. It sets UMConfigure.initDone unless ads are closed,
 * then starts MainActivity. Each case runs a local HTTP server on the port from the app's config
 * URL, then reads the next started intent and the static settings. initDone is static and survives
 * across launches, so it is cleared by hand before the launches that check it.
 */
package com.lorsalin.passportphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.passportphoto.activity.LauncherActivity;
import com.lorsalin.passportphoto.activity.MainActivity;
import com.lorsalin.passportphoto.c.AdBaseActivity;
import com.lorsalin.passportphoto.c.AppSettings;
import com.sun.net.httpserver.HttpServer;
import com.umeng.commonsdk.UMConfigure;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {
  private static Intent launchIntent() {
    return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lorsalin.passportphoto");
  }

  @Test
  public void launcherReachesMainWithTheSeededSizes() throws Exception {
    startConfigServer();
    UMConfigure.initDone = false;
    LauncherActivity launcher = start(LauncherActivity.class, launchIntent());
    Intent next = nextStarted();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(launcher.isFinishing());
    // The splash container holds exactly one child during the launch.
    assertEquals(1, launcher.<FrameLayout>findViewById(R.id.splash_container).getChildCount());
    assertTrue(UMConfigure.initDone);
    // The config key derived on this first launch must match this exact value.
    assertEquals("passport_xiaomi", AppSettings.getConfigKey());
    // The default server data yields a 60 s ad interval.
    assertEquals(60000L, AdBaseActivity.adIntervalMillis);

    MainActivity main = start(MainActivity.class, next);
    RecyclerView list = main.findViewById(R.id.recycler_main);
    waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
    // Six entries in the main list, the first named 一寸.
    assertEquals(6, list.getAdapter().getItemCount());
    assertEquals("一寸", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

    // A second launch, with the first launch's state now stored, must come back with a 30 s
    // interval and AppSettings.meizuConfig at 2.
    start(LauncherActivity.class, launchIntent());
    nextStarted();
    assertEquals(30000L, AdBaseActivity.adIntervalMillis);
    assertEquals(2, AppSettings.meizuConfig);
  }

  /** A later launch (stored key "k") with this reply; returns whether the ads are closed. */
  private boolean launchWithStoredKey(String reply) throws Exception {
    // Stops the previous server so the new one can bind the same port.
    stopServer();
    Path data = Files.createTempFile("config", ".json");
    Files.writeString(data, "{k:" + reply + "}");
    startConfigServer(data);
    // The stored preference must be written before the launcher starts and reads it.
    App.getContext().getSharedPreferences("app_settings", 0).edit().putString("xiaomi", "k,887,946").commit();
    UMConfigure.initDone = false;
    start(LauncherActivity.class, launchIntent());
    nextStarted();
    // Init and closed ads must never go together: init happens exactly when ads stay open.
    assertEquals(!AppSettings.adClosed, UMConfigure.initDone);
    return AppSettings.adClosed;
  }

  @Test
  public void replyRules() throws Exception {
    AppSettings.meizuConfig = 7;
    assertFalse("closeAd counts only on huawei and vivo",
        launchWithStoredKey("{code:200,closeAd:1,vacation:1,obj:{status:'1',xiaomi:'1.0.0',meizu:'x'}}"));
    assertEquals(60000L, AdBaseActivity.adIntervalMillis);
    assertEquals("an unparsable meizu keeps the old value", 7, AppSettings.meizuConfig);
    // A status of '0' closes ads even with closeAd 0, and leaves vacation at 0 and the interval at
    // the 120 s default.
    assertTrue(launchWithStoredKey("{code:200,closeAd:0,vacation:2,obj:{status:'0',xiaomi:'1.1.0'}}"));
    assertEquals(120000L, AdBaseActivity.adIntervalMillis);
    assertEquals(0, AppSettings.vacation);
    // closeAd -1 also closes ads, while the interval becomes 30 s.
    assertTrue(launchWithStoredKey("{code:200,closeAd:-1,vacation:2,obj:{status:'1',xiaomi:'1.1.0'}}"));
    assertEquals(30000L, AdBaseActivity.adIntervalMillis);
    // A 500 reply code closes ads; a 404 does not.
    assertTrue(launchWithStoredKey("{code:500,closeAd:1}"));
    assertFalse(launchWithStoredKey("{code:404,closeAd:0}"));
  }

  @Test
  public void aFailingServerIsAskedThreeTimesThenTheAppGoesOn() throws Exception {
    AtomicInteger requests = new AtomicInteger();
    // Bound directly on the config port; every request gets status 500 with no body (length -1).
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", configPort()), 0);
    server.createContext("/", exchange -> {
      requests.incrementAndGet();
      exchange.sendResponseHeaders(500, -1);
      exchange.close();
    });
    server.start();
    start(LauncherActivity.class, launchIntent());
    assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    // Exactly three requests reach the server; after the last failure ads are closed and
    // MainActivity still starts.
    assertEquals(3, requests.get());
    assertTrue(AppSettings.adClosed);
  }

  @Test
  public void aLaunchBroughtToFrontFinishesAtOnce() {
    // With the brought-to-front flag the launcher finishes during setup and starts nothing.
    LauncherActivity launcher = start(LauncherActivity.class, launchIntent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
    assertTrue(launcher.isFinishing());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
