package com.lorsalin.passportphoto;

/** The view ids that the Java screens look up, taken from the generated R. */
public final class ViewIds {
  public static final int topbar = R.id.topbar;
  public static final int tv_app_version = R.id.tv_app_version;
  public static final int tv_customer_service = R.id.tv_customer_service;
  public static final int tv_service_des = R.id.tv_service_des;
  public static final int tv_submit = R.id.tv_submit;
  public static final int recycler_main = R.id.recycler_main;
  public static final int banner_container = R.id.banner_container;
  public static final int btn_mine = R.id.btn_mine;
  public static final int iv_one_inch = R.id.iv_one_inch;
  public static final int iv_one_inch_photo = R.id.iv_one_inch_photo;
  public static final int iv_two_inch = R.id.iv_two_inch;
  public static final int tv_more = R.id.tv_more;

  private ViewIds() {
  }
}
