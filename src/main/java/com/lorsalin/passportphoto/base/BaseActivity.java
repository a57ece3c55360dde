/*
 * Base screen that fixes the start-up order. It sets the layout from getLayoutId, binds
 * ButterKnife, and then runs init and initViews, so both hooks can already use the views. It also
 * provides a single loading dialog, toasts, the banner ad, and keyboard and inset helpers. A
 * successful UCrop result is forwarded to onCropResult, and refresh runs each time a stopped
 * screen comes back.
 */
package com.lorsalin.passportphoto.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lorsalin.passportphoto.c.AppSettings;
import com.lorsalin.passportphoto.c.BannerAdManager;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yalantis.ucrop.UCrop;

/** Root of every screen: the layout from getLayoutId, then the init hooks. */
public abstract class BaseActivity extends AppCompatActivity {
  /**
   * The activity itself, set in onCreate before any hook runs.
   */
  protected Context mContext;
  private QMUITipDialog loading;

  protected abstract int getLayoutId();

  protected void init() {
  }

  protected void initViews() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    setContentView(getLayoutId());
    // Must come after setContentView, because the binding looks up views in the layout that was
    // just set.
    ButterKnife.bind(this);
    init();
    initViews();
  }

  /** Back on this screen from another one, e.g. the permission settings. */
  @Override
  protected void onRestart() {
    super.onRestart();
    refresh();
  }

  protected void refresh() {
  }

  public void showTip(View anchor, String tip) {
    Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
  }

  public void showLoading(String tip) {
    // At most one loading dialog exists at a time: any dialog already shown is dismissed before a
    // new one is made.
    hideLoading();
    loading = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(tip).create();
    loading.show();
  }

  public void hideLoading() {
    if (loading != null) {
      loading.dismiss();
      loading = null;
    }
  }

  protected void loadBannerAd(FrameLayout container) {
    // Once AppSettings.adClosed is set, no banner is requested.
    if (!AppSettings.adClosed) {
      BannerAdManager.getInstance().setActivity(this);
      BannerAdManager.getInstance().showBanner(container);
    }
  }

  /** Lets the content view take the system bars' insets. */
  protected void bindLayout(View content) {
    content.setFitsSystemWindows(true);
    content.requestApplyInsets();
  }

  protected void hideKeyboard() {
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful crop that carries result data reaches onCropResult; a cancelled or failed
    // crop calls nothing.
    if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
      onCropResult(UCrop.getOutput(data));
    }
  }

  protected void onCropResult(Uri uri) {
  }

  @Override
  protected void onDestroy() {
    // Dismisses a loading dialog that is still shown before the window goes away.
    hideLoading();
    super.onDestroy();
  }
}
