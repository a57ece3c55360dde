/*
 * Covers MainActivity once its list has loaded: the size table in LitePal, the buttons and list
 * rows that open other screens, permission denial, and the about and feedback screens. Every test
 * first opens MainActivity and waits for its list. opens clicks a view and takes the next started
 * intent off the queue. Each click must therefore start exactly one activity before the next call.
 */
package com.lorsalin.passportphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.passportphoto.activity.AboutUsActivity;
import com.lorsalin.passportphoto.activity.FeedbackActivity;
import com.lorsalin.passportphoto.activity.MainActivity;
import com.lorsalin.passportphoto.activity.MineActivity;
import com.lorsalin.passportphoto.activity.MoreActivity;
import com.lorsalin.passportphoto.activity.PhotographActivity;
import com.lorsalin.passportphoto.entity.IdPhotoModel;
import com.lorsalin.passportphoto.g.ContactInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTest {
  private MainActivity main;

  @Before
  public void openMain() {
    main = start(MainActivity.class, new Intent());
    RecyclerView list = main.findViewById(R.id.recycler_main);
    // The list having children shows loading has finished before any test reads the database.
    waitFor(() -> list.getChildCount() > 0);
  }

  /** Clicks the view and returns the screen it opens, checking its class. */
  private static Intent opens(Activity activity, int id, Class<?> screen) {
    activity.findViewById(id).performClick();
    Intent next = nextStarted();
    assertEquals(screen.getName(), next.getComponent().getClassName());
    return next;
  }

  private static String sizeName(Intent intent) {
    // Reads the IdPhotoModel parcelable extra; a missing extra throws NullPointerException here.
    return intent.<IdPhotoModel>getParcelableExtra("IdPhotoModel").getName();
  }

  @Test
  public void sizesAreSeededOnceWithTheirFileNumberAsType() {
    // 34 sizes in all, five of them of type 5. A second MainActivity start still leaves 34, so
    // seeding adds no duplicates.
    assertEquals(34, LitePal.findAll(IdPhotoModel.class).size());
    assertEquals(5, LitePal.where("type = ?", "5").find(IdPhotoModel.class).size());
    start(MainActivity.class, new Intent());
    assertEquals(34, LitePal.findAll(IdPhotoModel.class).size());
  }

  @Test
  public void buttonsAndListOpenTheirScreensOnceGranted() {
    // Both permissions are granted up front so each click goes straight to the next screen.
    shadowOf(main.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
    // Two buttons open the first size and one opens the second; below, tapping list row 1 also
    // opens the second.
    assertEquals("一寸", sizeName(opens(main, R.id.iv_one_inch, PhotographActivity.class)));
    assertEquals("一寸", sizeName(opens(main, R.id.iv_one_inch_photo, PhotographActivity.class)));
    assertEquals("二寸", sizeName(opens(main, R.id.iv_two_inch, PhotographActivity.class)));
    RecyclerView list = main.findViewById(R.id.recycler_main);
    list.getChildAt(1).performClick();
    assertEquals("二寸", sizeName(nextStarted()));
    opens(main, R.id.tv_more, MoreActivity.class);
    // MineActivity is built from the intent the mine button started, so its own buttons can be
    // clicked.
    Activity mine = start(MineActivity.class, opens(main, R.id.btn_mine, MineActivity.class));
    opens(mine, R.id.tv_about_us, AboutUsActivity.class);
    opens(mine, R.id.tv_feedback, FeedbackActivity.class);
  }

  @Test
  public void deniedPermissionsOpenNothing() {
    main.findViewById(R.id.iv_one_inch).performClick();
    // Without grants the click only requests permissions; that request is answered here with both
    // denied.
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    // Discards any intent queued before the denial, so the later null check sees only what the
    // denial caused.
    shadowOf(main.getApplication()).getNextStartedActivity();
    main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    waitFor(() -> true);
    assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
  }

  @Test
  public void aboutUsAndFeedback() {
    ContactInfo.init();
    Activity about = start(AboutUsActivity.class, new Intent());
    // The version label carries a V prefix, and the service line is built from the
    // customer_service_qq string resource.
    assertEquals("V1.1.0", about.<TextView>findViewById(R.id.tv_app_version).getText().toString());
    assertEquals("客服QQ: " + about.getString(R.string.customer_service_qq),
        about.<TextView>findViewById(R.id.tv_customer_service).getText().toString());
    Activity feedback = start(FeedbackActivity.class, new Intent());
    // Submitting with the field untouched must still toast thanks and finish the screen.
    feedback.findViewById(R.id.tv_submit).performClick();
    assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
    assertTrue(feedback.isFinishing());
  }
}
