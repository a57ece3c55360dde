/*
 * The "我的" screen: a top bar whose back button closes the screen, and two rows that open the
 * about-us and feedback screens.
 */
package com.lorsalin.passportphoto.activity;

import android.content.Intent;

import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.e.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class MineActivity extends BaseActivity {
  @Override
  protected int getLayoutId() {
    return R.layout.activity_mine;
  }

  @Override
  protected void initViews() {
    QMUITopBarLayout topBar = findViewById(R.id.topbar);
    topBar.setTitle("我的");
    // Back only finishes this screen and returns no result.
    topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    findViewById(R.id.tv_about_us).setOnClickListener(v -> startActivity(new Intent(this, AboutUsActivity.class)));
    findViewById(R.id.tv_feedback).setOnClickListener(v -> startActivity(new Intent(this, FeedbackActivity.class)));
  }
}
