/*
 * Checks under Robolectric how a chosen ID photo size reaches the editor through the camera or the
 * media picker, how the picker enforces its selection limits, and where a storage denial leads.
 * Launches are read from Robolectric's queue of started activities, which gives each one once and
 * in order, so every expected launch must be taken off before the next is checked.
 */
package com.lorsalin.passportphoto;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.content.ContentProvider;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorsalin.passportphoto.activity.EditActivity;
import com.lorsalin.passportphoto.activity.PhotographActivity;
import com.lorsalin.passportphoto.activity.PickerMediaActivity;
import com.lorsalin.passportphoto.entity.IdPhotoModel;
import com.lorsalin.passportphoto.entity.MediaModel;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends AppTest {
  private final IdPhotoModel size = new Gson().fromJson("{name:'二寸',electronicWidth:413,electronicHeight:579}", IdPhotoModel.class);

  /**
   * Takes the next launch and checks that it is the editor with this path and the size's name, so
   * call it right after the result meant to open the editor.
   */
  private static void assertOpensEditor(String path) {
    Intent edit = nextStarted();
    assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals(path, edit.getStringExtra("path"));
    assertEquals("二寸", edit.<IdPhotoModel>getParcelableExtra("IdPhotoModel").getName());
  }

  @Test
  public void cameraOrAlbumPhotoGoesToTheEditor() throws Exception {
    Activity photograph = start(PhotographActivity.class, new Intent().putExtra("IdPhotoModel", size));
    photograph.findViewById(R.id.tv_camera).performClick();
    Intent capture = nextStarted();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    // A cancelled capture must start nothing, so the queue is checked empty before the OK case.
    shadowOf(photograph).receiveResult(capture, Activity.RESULT_CANCELED, null);
    assertNull(shadowOf(photograph.getApplication()).getNextStartedActivity());
    // Only the capture URI's last segment is reused: the file is made under photoDir() with that
    // name, and the editor must get its path.
    Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    File shot = new File(App.getContext().photoDir(), output.getLastPathSegment());
    // The shot exists before RESULT_OK arrives, and the result intent stays null, as with a camera
    // given EXTRA_OUTPUT.
    Files.write(shot.toPath(), new byte[]{1});
    shadowOf(photograph).receiveResult(capture, Activity.RESULT_OK, null);
    assertOpensEditor(shot.getPath());

    photograph.findViewById(R.id.tv_album).performClick();
    Intent picker = nextStarted();
    assertEquals(PickerMediaActivity.class.getName(), picker.getComponent().getClassName());
    ArrayList<MediaModel> picked = new ArrayList<>();
    picked.add(new MediaModel("/pictures/a.jpg", "a.jpg"));
    shadowOf(photograph).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("pickerMedia", picked));
    assertOpensEditor("/pictures/a.jpg");
  }

  /**
   * Runs the main looper 100 ms on after the click, so that posted work such as a toast is done
   * before the next check.
   */
  private static void tap(RecyclerView grid, int item) {
    grid.getChildAt(item).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  @Test
  public void pickerKeepsToItsLimitsAndReturnsTheSelection() {
    // Every MediaStore query gets these three images from the mocked provider.
    MatrixCursor images = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME});
    for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
      images.addRow(new Object[]{"/pictures/" + name, name});
    }
    ContentProvider media = mock(ContentProvider.class);
    when(media.query(any(), any(), any(), any(), any())).thenReturn(images);
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    // Granted up front so the picker loads; the last test leaves it ungranted.
    shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
    // A min and max of 2 need exactly two picks, and the steps below try no pick, one pick and a
    // third pick in turn.
    Activity picker = start(PickerMediaActivity.class, new Intent().putExtra("type", 1).putExtra("min", 2).putExtra("max", 2));
    RecyclerView grid = picker.findViewById(R.id.recycler_picker_media);
    // The grid fills after start, so tapping waits until all three rows are laid out.
    waitFor(() -> grid.getChildCount() == 3);
    View confirm = picker.findViewById(R.id.top_bar_right_text);
    confirm.performClick();
    assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
    tap(grid, 0);
    confirm.performClick();
    assertEquals("最少2张图片", ShadowToast.getTextOfLatestToast());
    tap(grid, 2);
    // With a and c chosen, tapping b passes the maximum and shows its toast; the result's first
    // two paths are a then c.
    tap(grid, 1);
    assertEquals("最多2张图片", ShadowToast.getTextOfLatestToast());
    confirm.performClick();
    ArrayList<MediaModel> result = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("pickerMedia");
    assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    assertEquals("/pictures/a.jpg", result.get(0).getPath());
    assertEquals("/pictures/c.jpg", result.get(1).getPath());
  }

  @Test
  public void deniedStorageOffersThePermissionSettings() {
    Activity picker = start(PickerMediaActivity.class, new Intent());
    ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
    picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    // Whatever the denial launched, if anything, is taken off the queue unchecked, so the next
    // launch read is the one from 去授权.
    shadowOf(picker.getApplication()).getNextStartedActivity();
    ArrayList<View> buttons = new ArrayList<>();
    picker.findViewById(R.id.empty_view).findViewsWithText(buttons, "去授权", View.FIND_VIEWS_WITH_TEXT);
    buttons.get(0).performClick();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
  }
}
