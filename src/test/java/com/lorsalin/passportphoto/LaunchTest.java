package com.lorsalin.passportphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.passportphoto.activity.LauncherActivity;
import com.lorsalin.passportphoto.activity.MainActivity;
import com.lorsalin.passportphoto.c.AppSettings;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {
  @Test
  public void launcherReachesMainWithTheSeededSizes() throws Exception {
    startConfigServer();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lorsalin.passportphoto");
    LauncherActivity launcher = start(LauncherActivity.class, launch);
    Intent next = nextStarted();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(launcher.isFinishing());
    assertEquals("passport_xiaomi", AppSettings.getConfigKey());
    assertTrue(UMConfigure.initDone);

    MainActivity main = start(MainActivity.class, next);
    RecyclerView list = main.findViewById(R.id.recycler_main);
    waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
    assertEquals(6, list.getAdapter().getItemCount());
    assertEquals("一寸", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
  }
}
