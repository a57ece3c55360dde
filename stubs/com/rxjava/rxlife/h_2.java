// Stand-in for the lifecycle binding of the request library (not served here): c(owner) binds a
// request to a screen, so that its result is dropped once the screen is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

public final class h_2 {
  final LifecycleOwner owner;

  private h_2(LifecycleOwner owner) {
    this.owner = owner;
  }

  public static h_2 c(LifecycleOwner owner) {
    return new h_2(owner);
  }
}
