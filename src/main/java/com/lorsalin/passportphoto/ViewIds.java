/*
 * Exposes the generated view ids under a second class name; the private constructor means it is
 * never instantiated.
 */
package com.lorsalin.passportphoto;

/** The view ids that the Java screens look up: those of the generated R.id, which it extends. */
public final class ViewIds extends R.id {
  private ViewIds() {
  }
}
