/*
 * Base class for the Robolectric tests. JUnit runs its @Before reset of the static ad fields
 * before each subclass's own setup. Its @After stops whatever server a test left in the server
 * field. Tests open activities through start. They wait for background work through waitFor, which
 * advances the paused main looper in 100 ms steps and sleeps briefly so other threads can post
 * results.
 */
package com.lorsalin.passportphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorsalin.passportphoto.c.AdBaseActivity;
import com.lorsalin.passportphoto.c.AppSettings;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: fresh ad state, the config stand-in server, and waiting on the main looper. */
public abstract class AppTest {
  /**
   * Assigned by startConfigServer or directly by a test; stopped after each test.
   */
  protected HttpServer server;

  @Before
  public void resetAdState() {
    AppSettings.adClosed = false;
    AppSettings.vacation = 0;
    AppSettings.meizuConfig = 0;
    AppSettings.adShowCount = 0;
    AppSettings.adClickCount = 0;
    // The default interval; subclasses that need faster ads lower it in their own @Before, which
    // runs after this one.
    AdBaseActivity.adIntervalMillis = 120000L;
  }

  @After
  public void stopServer() {
    if (server != null) {
      server.stop(0);
    }
  }

  protected static int configPort() {
    // The port is read from the app's own config_server URL resource, so the local server listens
    // where the app connects.
    return URI.create(RuntimeEnvironment.getApplication().getString(R.string.config_server)).getPort();
  }

  protected void startConfigServer(Path data) throws Exception {
    server = ConfigServer.start(configPort(), data);
  }

  protected void startConfigServer() throws Exception {
    // The default data file, resolved against the working directory the tests run in.
    startConfigServer(Paths.get("../stubs/configserver/config.json"));
  }

  /** Runs the main looper, its clock going 100 ms a step, until the condition holds (10 s real time at most). */
  public static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    // The condition is checked before any step, so one that already holds returns at once without
    // moving the clock.
    while (!condition.getAsBoolean()) {
      // The limit is wall-clock time: with a 10 ms sleep per pass, that is at most about a
      // thousand 100 ms steps of looper time.
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Waits for the next activity that the app starts and returns its intent. */
  public static Intent nextStarted() {
    Intent[] next = new Intent[1];
    // The one-element array lets the lambda hand back the intent. Each check takes one entry off
    // the started-activity queue.
    waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return next[0];
  }

  public static <T extends Activity> T start(Class<T> type, Intent intent) {
    // setup runs create, start, post-create, resume and post-resume, and makes the window visible.
    return Robolectric.buildActivity(type, intent).setup().get();
  }
}
