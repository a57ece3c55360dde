// Stand-in for the request library's observable (not served here): c(observer) sends the request
// on a worker thread and hands the parsed reply, or the error, to the observer on the main thread.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;

import k.f.i.t;

public class f_2<T> {
  private final t request;
  private final Class<T> type;
  private final h_2 scope;

  public f_2(t request, Class<T> type, h_2 scope) {
    this.request = request;
    this.type = type;
    this.scope = scope;
  }

  public f_2<T> g(h_2 scope) {
    return new f_2<>(request, type, scope);
  }

  public void c(final g.a.a.g.a<T> observer) {
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      try {
        final T reply = new Gson().fromJson(request.execute(), type);
        main.post(() -> {
          if (alive()) {
            observer.f(reply);
            observer.b();
          }
        });
      } catch (final Exception e) {
        main.post(() -> {
          if (alive()) {
            observer.onError(e);
          }
        });
      }
    }).start();
  }

  private boolean alive() {
    return scope == null || scope.owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
  }
}
