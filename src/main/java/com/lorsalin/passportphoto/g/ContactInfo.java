/*
 * customerServiceQq stays empty until init reads it from the string resources, which needs
 * App.onCreate to have run.
 */
package com.lorsalin.passportphoto.g;

import com.lorsalin.passportphoto.App;
import com.lorsalin.passportphoto.R;

/** The customer-service contact that the about screen shows, a setting of the app. */
public final class ContactInfo {
  public static String customerServiceQq = "";

  private ContactInfo() {
  }

  public static void init() {
    customerServiceQq = App.getContext().getString(R.string.customer_service_qq);
  }
}
