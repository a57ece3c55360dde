/*
 * Runs the home screen. On start it makes sure the ID photo presets exist in the LitePal database,
 * then lists the type 0 presets in a RecyclerView. Unless ads are closed, it also shows a banner
 * and starts the ad timer. Preset data is seeded once from six JSON assets on a background thread,
 * and the list is built on the UI thread after that finishes. Taps on the list or on the one-inch
 * and two-inch buttons ask for camera and storage permissions, then open PhotographActivity with
 * the chosen IdPhotoModel.
 */
package com.lorsalin.passportphoto.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.ViewIds;
import com.lorsalin.passportphoto.c.AdBaseActivity;
import com.lorsalin.passportphoto.c.AppSettings;
import com.lorsalin.passportphoto.c.BannerAdManager;
import com.lorsalin.passportphoto.d.PhotoAdapter;
import com.lorsalin.passportphoto.entity.IdPhotoModel;
import com.lorsalin.passportphoto.h.AssetReader;
import com.lorsalin.passportphoto.h.ConfirmCallback;
import com.lorsalin.passportphoto.h.PermissionHelper;
import com.lorsalin.passportphoto.h.PhotoModelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;
import org.litepal.LitePal;

public final class MainActivity extends AdBaseActivity {
  private HashMap viewCache;

  /**
   * A static entry point so the anonymous callback in initViews can rebuild the list.
   */
  public static final void refreshRecycler(MainActivity activity) {
    activity.initRecycler();
  }

  private final void loadIdPhotoData(ConfirmCallback callback) {
    Collection models = LitePal.findAll(IdPhotoModel.class);
    // Any saved row counts as already seeded, so no type is checked on its own; an empty or null
    // result triggers the seeding thread.
    if (models != null && !models.isEmpty()) {
      callback.onConfirm();
    } else {
      new Thread(new Runnable() {
        public final void run() {
          // Reads json/idphoto0.json through json/idphoto5.json. Each model is saved with its
          // file's number as its type.
          for (int type = 0; type <= 5; ++type) {
            Gson gson = new Gson();
            String json = AssetReader.readAsset(MainActivity.this, "json/idphoto" + type + ".json");
            ArrayList data = gson.fromJson(json, new IdPhotoListType().getType());
            Iterator iterator = data.iterator();

            while (iterator.hasNext()) {
              IdPhotoModel model = (IdPhotoModel) iterator.next();
              model.setType(type);
              model.save();
            }
          }

          // The callback builds views, so it is posted back to the UI thread only after all six
          // files are saved.
          MainActivity.this.runOnUiThread(new Runnable() {
            public final void run() {
              callback.onConfirm();
            }
          });
        }
      }).start();
    }

  }

  private final void initRecycler() {
    // Only type 0 presets are listed. Taps go to PhotoItemClickListener, which receives this same
    // adapter to look the row up.
    PhotoAdapter adapter = new PhotoAdapter(PhotoModelProvider.getByType(0));
    adapter.setOnItemClickListener(new PhotoItemClickListener(this, adapter));
    RecyclerView recyclerView = (RecyclerView) this.findViewCached(ViewIds.recycler_main);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
  }

  private final void initBannerAd() {
    // When ads are closed, there is no banner and no ad timer.
    if (AppSettings.adClosed) {
      return;
    }

    BannerAdManager manager = BannerAdManager.getInstance();
    manager.setActivity(this);
    manager.setAutoShow(false);
    manager.showBanner((FrameLayout) this.findViewCached(ViewIds.banner_container));
    this.startAdTimer();
  }

  private final void openPhotograph(final String size) {
    PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
      @Override
      public final void onGranted() {
        // Looks the preset up by the name passed in, such as "一寸" from the one-inch buttons.
        AnkoInternals.c(MainActivity.this, PhotographActivity.class, new Pair[]{TuplesKt.to("IdPhotoModel", PhotoModelProvider.getByName(size))});
      }
    }, new String[]{"android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE"});
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected void initViews() {
    this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    this.loadIdPhotoData(new ConfirmCallback() {
      @Override
      public final void onConfirm() {
        MainActivity.refreshRecycler(MainActivity.this);
      }
    });
    this.initBannerAd();
  }

  public View findViewCached(int resId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(resId);
    if (view == null) {
      view = this.findViewById(resId);
      this.viewCache.put(resId, view);
    }

    return view;
  }

  public final void mainBtnClick(View v) {
    // Compares the clicked view with the cached views. Both one-inch views open the same preset.
    if (v == this.findViewCached(ViewIds.btn_mine)) {
      AnkoInternals.c(this, MineActivity.class, new Pair[0]);
    } else if (v == this.findViewCached(ViewIds.iv_one_inch) || v == this.findViewCached(ViewIds.iv_one_inch_photo)) {
      this.openPhotograph("一寸");
    } else if (v == this.findViewCached(ViewIds.iv_two_inch)) {
      this.openPhotograph("二寸");
    } else if (v == this.findViewCached(ViewIds.tv_more)) {
      AnkoInternals.c(this, MoreActivity.class, new Pair[0]);
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The banner manager is a shared instance, so it is destroyed along with the screen that
    // showed it.
    BannerAdManager.getInstance().destroy();
  }
}
