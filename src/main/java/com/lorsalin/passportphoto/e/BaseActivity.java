package com.lorsalin.passportphoto.e;

/** The base of the Java screens; the whole chain lives in base.BaseActivity. */
public abstract class BaseActivity extends com.lorsalin.passportphoto.base.BaseActivity {
}
