/*
 * Shows the feedback screen. The top bar back button closes the activity. The submit text shows a
 * long thanks toast and then closes it as well. Views come from findViewCached, which caches
 * findViewById results per id in a map created on first use.
 */
package com.lorsalin.passportphoto.activity;

import android.view.View;
import android.widget.Toast;

import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.ViewIds;
import com.lorsalin.passportphoto.e.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  protected void initViews() {
    ((QMUITopBarLayout) this.findViewCached(ViewIds.topbar)).setTitle("给点建议");
    ((QMUITopBarLayout) this.findViewCached(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        FeedbackActivity.this.finish();
      }
    });
    // Submit shows the thanks before finishing, so the toast is still on screen as the activity
    // goes away.
    this.findViewCached(ViewIds.tv_submit).setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show();
        FeedbackActivity.this.finish();
      }
    });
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
}
