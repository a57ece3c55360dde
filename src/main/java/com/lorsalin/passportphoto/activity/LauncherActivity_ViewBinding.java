/*
 * Butter Knife binding for LauncherActivity. The constructor finds splash_container in source and
 * assigns it to mSplashContainer, and fails if the view is missing or is not a FrameLayout.
 */
package com.lorsalin.passportphoto.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.passportphoto.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
