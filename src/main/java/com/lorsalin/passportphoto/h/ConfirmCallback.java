/*
 * One-method callback, so a lambda can stand for it.
 */
package com.lorsalin.passportphoto.h;

public interface ConfirmCallback {
  void onConfirm();
}
