/*
 * Shows the about screen: it sets the top bar title, wires the back button to onBackPressed, and
 * fills three text views. They show the app version, the customer-service QQ number read from
 * ContactInfo, and the service hours. findViewCached looks views up by id and keeps them in a map
 * created on first use, so after a non-null result each id goes through findViewById only once.
 */
package com.lorsalin.passportphoto.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.ViewIds;
import com.lorsalin.passportphoto.e.BaseActivity;
import com.lorsalin.passportphoto.g.ContactInfo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

/** 关于我们界面 */
public final class AboutUsActivity extends BaseActivity {
  private HashMap viewCache;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_about_us;
  }

  @Override
  @SuppressLint("SetTextI18n")
  protected void initViews() {
    ((QMUITopBarLayout) this.findViewCached(ViewIds.topbar)).setTitle("关于我们");
    ((QMUITopBarLayout) this.findViewCached(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      public final void onClick(View it) {
        AboutUsActivity.this.onBackPressed();
      }
    });
    TextView textView = (TextView) this.findViewCached(ViewIds.tv_app_version);
    textView.setText("V1.1.0");
    textView = (TextView) this.findViewCached(ViewIds.tv_customer_service);
    // The number comes from a static field on ContactInfo, so it reflects whatever value that
    // class holds when this screen opens.
    textView.setText("客服QQ: " + ContactInfo.customerServiceQq);
    textView = (TextView) this.findViewCached(ViewIds.tv_service_des);
    textView.setText("客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！");
  }

  /**
   * Returns the cached view for resId and creates the map on first call. A null lookup result is
   * stored too, but it is looked up again next time because get then returns null.
   */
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
