/*
 * A single JUnit test that brings the app up from its launcher and records what MainActivity
 * draws. It relies on AppTest for the server and waitFor. The target directory must already exist,
 * since FileOutputStream does not create parent directories.
 */
package com.lorsalin.passportphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.passportphoto.activity.LauncherActivity;
import com.lorsalin.passportphoto.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, as the README says: Robolectric launches LauncherActivity from the
 * launcher intent with the config stand-in server running, runs into MainActivity and saves a
 * screenshot of it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host extends AppTest {
  @Test
  public void run() throws Exception {
    startConfigServer();
    // The package manager's launch intent, as a home screen would send it.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lorsalin.passportphoto");
    start(LauncherActivity.class, launch);
    // LauncherActivity only records the intent it starts; the test builds that MainActivity
    // itself.
    Activity main = start(MainActivity.class, nextStarted());
    RecyclerView list = main.findViewById(R.id.recycler_main);
    // The list fills asynchronously; drawing earlier would capture an empty list.
    waitFor(() -> list.getChildCount() > 0);
    View screen = main.getWindow().getDecorView();
    // Native graphics mode makes the drawn pixels real, so the PNG shows the actual layout.
    Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(shot));
    try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
      // PNG is lossless and ignores the quality argument.
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("main screen: " + main.getClass().getSimpleName() + ", saved target/main-screen.png");
  }
}
