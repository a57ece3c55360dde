/*
 * Interval-ad timer for screens. After startAdTimer, a task on the main thread shows an ad and
 * posts itself again every adIntervalMillis. Pausing removes the task, and resuming restarts the
 * full delay, so the timer only runs while the screen is in front.
 */
package com.lorsalin.passportphoto.c;

import android.os.Handler;
import android.os.Looper;

import com.lorsalin.passportphoto.e.BaseActivity;

/** A screen that shows an ad every adIntervalMillis while it is in front. */
public abstract class AdBaseActivity extends BaseActivity {
  /** Set from the config reply's vacation/status. */
  public static long adIntervalMillis = 120000L;

  private final Handler adHandler = new Handler(Looper.getMainLooper());
  private boolean adTimerStarted;
  private final Runnable adTask = new Runnable() {
    @Override
    public void run() {
      AdSdkHelper.showIntervalAd(AdBaseActivity.this);
      adHandler.postDelayed(this, adIntervalMillis);
    }
  };

  protected void startAdTimer() {
    if (AppSettings.adClosed) {
      return;
    }
    adTimerStarted = true;
    // Removing the task first leaves a single pending task when startAdTimer is called again, for
    // example from onResume.
    adHandler.removeCallbacks(adTask);
    adHandler.postDelayed(adTask, adIntervalMillis);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (adTimerStarted) {
      startAdTimer();
    }
  }

  @Override
  protected void onPause() {
    adHandler.removeCallbacks(adTask);
    super.onPause();
  }
}
