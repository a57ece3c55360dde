/*
 * Runs the splash screen. It fetches a remote config, uses it to decide whether ads are closed and
 * how often later ads show, then starts the ad SDK and shows a splash ad before opening
 * MainActivity. Control goes from initViews to fetchConfigByKey or fetchAdConfig, then
 * proceedToAd, then initAdSdk after one second, then loadSplashAd. SDK errors, timeouts, skips and
 * the end of the ad all lead to openMainActivity. Results are kept in static fields on AppSettings
 * and AdBaseActivity, which later screens read.
 */
package com.lorsalin.passportphoto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorsalin.passportphoto.R;
import com.lorsalin.passportphoto.c.AdBaseActivity;
import com.lorsalin.passportphoto.c.AdSdkHelper;
import com.lorsalin.passportphoto.c.AppSettings;
import com.lorsalin.passportphoto.c.ScreenUtils;
import com.lorsalin.passportphoto.e.BaseActivity;
import com.lorsalin.passportphoto.g.ContactInfo;
import com.lorsalin.passportphoto.g.UmengHelper;
import com.lorsalin.passportphoto.loginAndVip.model.AdConfigModel;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import k.f.i.r;
import k.f.i.t;

/**
 * 欢迎页
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Filled by LauncherActivity_ViewBinding. Once the splash ad loads, its view is placed in this
     * container.
     */
    @BindView(R.id.splash_container)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;

    /**
     * Shared by both config fetches. Starting at 1, it allows three requests in all: errors at
     * counts 1 and 2 retry, and the error at count 3 moves on to proceedToAd without new config.
     */
    private int retryCount = 1;

    /**
     * When true, loadSplashAd asks for an ad four fifths of the screen height.
     */
    private boolean compactSplash = false;

    /**
     * Main-looper handler that runs the delayed initAdSdk; onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // The system sets this flag when an existing task is brought forward rather than started
        // fresh. Finishing here keeps the splash from showing a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //判断避免重复显示
            finish();
            return;
        }
        // Resets the per-launch ad counters before any ad can show.
        AppSettings.adShowCount = 0;
        AppSettings.adClickCount = 0;
        ContactInfo.init();
        UmengHelper.getInstance().init();
        // With a config key of "1" or no splash code id, config is fetched under the package name,
        // which also stores the app name and vendor settings. Otherwise it is fetched under the
        // stored key.
        if ("1".equals(AppSettings.getConfigKey()) || TextUtils.isEmpty(AppSettings.getSplashCodeId())) {
            fetchConfigByKey();
        } else {
            fetchAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations, so the hand-off to the main screen has no exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Drops the splash ad view and a pending ad start before the activity is torn down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // A null token removes every pending callback, including the delayed initAdSdk, so it
        // cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reached from several ad callbacks; each call starts MainActivity and closes this screen
     * without a transition.
     */
    private void openMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    private void fetchAdConfig() {
        // Queries config under the stored key and maps the reply to AdConfigModel. f receives the
        // model and onError drives the retries.
        t request = r.q("api/queryConfigByKey");

        request.t("key", AppSettings.getConfigKey());

        request.b(AdConfigModel.class).g(h_2.c(this))
                .c(new g.a.a.g.a<AdConfigModel>() {
                    @Override
                    public void b() {

                    }

                    @Override
                    public void f(AdConfigModel model) {
                        // Any code other than 200, or a missing obj map, closes ads only when
                        // closeAd is 1.
                        if (model.getCode() == 200) {
                            Map<String, String> map = model.getObj();
                            if (map != null) {
                                String status = map.get("status");
                                // Status "0" together with this channel's map entry equal to
                                // "1.1.0" (case ignored) closes ads outright.
                                if ("0".equals(status) && "1.1.0".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                                    AppSettings.adClosed = true;
                                } else {
                                    //关闭广告
                                    String channel = getString(R.string.channel);
                                    // When closeAd is not -1, the huawei and vivo channels follow
                                    // closeAd == 1. Other channels, and every channel when closeAd
                                    // is -1, close ads only if their own map entry is "1.1.0".
                                    // Example: channel xiaomi, closeAd 0 and map entry xiaomi
                                    // "1.1.0" give adClosed true.
                                    AppSettings.adClosed = model.getCloseAd() != -1 ?
                                            ("huawei".equals(channel) || "vivo".equals(channel)) ? model.getCloseAd() == 1 :
                                                    "1.1.0".equalsIgnoreCase(map.get(getString(R.string.channel)))
                                            : "1.1.0".equalsIgnoreCase(map.get(getString(R.string.channel)));
                                }
                                //魅族
                                String meizu = map.get("meizu");
                                // A value that does not parse is logged and leaves the previous
                                // meizuConfig unchanged; baidu below works the same way.
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AppSettings.meizuConfig = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                //百度
                                String baidu = map.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AppSettings.baiduConfig = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Maps vacation to the gap between later ads. Status "0" forces
                                // 120000 ms and sets vacation to 0. Otherwise vacation 0 gives
                                // 120000 ms, 1 gives 60000 ms and 2 gives 30000 ms. Any other
                                // value keeps the interval already set.
                                AppSettings.vacation = model.getVacation();
                                if ("0".equals(status)) {
                                    AdBaseActivity.adIntervalMillis = 120000L;
                                    AppSettings.vacation = 0;
                                } else if (AppSettings.vacation == 0) {
                                    AdBaseActivity.adIntervalMillis = 120000L;
                                } else if (AppSettings.vacation == 1) {
                                    AdBaseActivity.adIntervalMillis = 60000L;
                                } else if (AppSettings.vacation == 2) {
                                    AdBaseActivity.adIntervalMillis = 30000L;
                                }
                            } else {
                                //关闭广告
                                AppSettings.adClosed = model.getCloseAd() == 1;
                            }
                        } else {
                            //关闭广告
                            AppSettings.adClosed = model.getCloseAd() == 1;
                        }
                        // Reached on every reply that arrives, whichever branch ran, so launching
                        // moves on once config is stored.
                        proceedToAd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the third failed attempt the settings stay as they were and the
                        // flow continues to the ad step.
                        if (retryCount > 2) {
                            proceedToAd();
                        } else {
                            retryCount++;
                            fetchAdConfig();
                        }
                    }
                });

    }

    private void initUmengSdk() {
        // Analytics start only when ads are enabled, tagged with the channel string from
        // resources, and pages are tracked automatically.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        if (!AppSettings.adClosed) {
            initUmengSdk();
            Log.i("广告TAG", "开始初始化");
            // If the SDK already reports a successful init, the ad loads directly. Otherwise
            // AdSdkHelper.init calls back first.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdSdkHelper.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // A failed init closes ads for this run, so later screens that read
                        // adClosed skip them too.
                        AppSettings.adClosed = true;
                        openMainActivity();
                    }
                });
            }
        } else {
            openMainActivity();
        }
    }

    private void loadSplashAd() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        // The express view size is in dp and the image size is in pixels. Both cover the full
        // screen unless compactSplash is set.
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int imgAcceptedWidth = ScreenUtils.getScreenWidth(this);
        int imgAcceptedHeight = ScreenUtils.getScreenHeight(this);
        float expressViewHeight = ScreenUtils.px2dp(this, imgAcceptedHeight);
        if (this.compactSplash) {
            // Example: a screen 2340 px tall asks for images 1872 px tall. The dp height is scaled
            // as a float and is not rounded.
            expressViewHeight = expressViewHeight * 4 / 5;
            imgAcceptedHeight = (int) (imgAcceptedHeight * 4 / 5.0f);
        }
        // Vacation 2 selects download type 0; every other value selects 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppSettings.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imgAcceptedWidth, imgAcceptedHeight)
                .setDownloadType(AppSettings.vacation == 2 ? 0 : 1)
                .build();

        // A new native loader is created for this activity on each load.
        TTAdNative mTTAdNative = AdSdkHelper.getAdManager().createAdNative(this);
        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.d("广告TAG", String.valueOf(errorMsg));
                openMainActivity();
            }

            // Fires when no ad arrives within the 3000 ms passed as the last argument below.
            @Override
            public void onTimeout() {
                openMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                // The ad is shown only while the activity is not finishing and the container is
                // bound. Otherwise the app goes straight to the main screen.
                if (view != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // If adClosed has become true, both the container and the ad view ignore taps.
                    if (AppSettings.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    //如果mSplashContainer和view是空，则说明开屏本次不用显示，直接进入主界面
                    openMainActivity();
                }
                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    // Skip and the end of the countdown are the only interaction events that leave
                    // the splash. Clicks and shows are only logged.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        openMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        openMainActivity();
                    }
                });
                // Ads of interaction type 4 get a download listener. It does nothing except set
                // hasShow on the first progress report.
                if (ttSplashAd.getInteractionType() == 4) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }
                    });
                }
            }
        }, 3000); //这里的3000指的是超时时间
    }

    /**
     * Queries config under the package name. Besides the ad settings, it stores the app name and
     * the huawei, vivo, xiaomi and oppo entries in AppSettings.
     */
    private void fetchConfigByKey() {
        t request = r.q("api/queryConfigByKey");

        request.t("key", "com.lorsalin.passportphoto");

        request.b(AdConfigModel.class).g(h_2.c(this))
                .c(new g.a.a.g.a<AdConfigModel>() {
                    @Override
                    public void b() {

                    }

                    @Override
                    public void f(AdConfigModel model) {
                        if (model.getCode() == 200) {
                            Map<String, String> map = model.getObj();
                            if (map != null) {
                                //应用名称
                                AppSettings.setAppName(map.get("appName"));
                                AppSettings.setHuaweiConfig(map.get("huawei"));
                                AppSettings.setVivoConfig(map.get("vivo"));
                                AppSettings.setXiaomiConfig(map.get("xiaomi"));
                                AppSettings.setOppoConfig(map.get("oppo"));
                                //关闭广告
                                String channel = getString(R.string.channel);
                                // Uses the same channel rule as fetchAdConfig, but without the
                                // status "0" shortcut that closes ads outright.
                                AppSettings.adClosed = model.getCloseAd() != -1 ?
                                        ("huawei".equals(channel) || "vivo".equals(channel)) ? model.getCloseAd() == 1 :
                                                "1.1.0".equalsIgnoreCase(map.get(getString(R.string.channel)))
                                        : "1.1.0".equalsIgnoreCase(map.get(getString(R.string.channel)));
                                // Uses the same vacation-to-interval mapping as fetchAdConfig, and
                                // status "0" again forces 120000 ms and vacation 0.
                                AppSettings.vacation = model.getVacation();
                                String status = map.get("status");
                                if ("0".equals(status)) {
                                    AdBaseActivity.adIntervalMillis = 120000L;
                                    AppSettings.vacation = 0;
                                } else if (AppSettings.vacation == 0) {
                                    AdBaseActivity.adIntervalMillis = 120000L;
                                } else if (AppSettings.vacation == 1) {
                                    AdBaseActivity.adIntervalMillis = 60000L;
                                } else if (AppSettings.vacation == 2) {
                                    AdBaseActivity.adIntervalMillis = 30000L;
                                }
                                //魅族
                                String meizu = map.get("meizu");
                                if (!TextUtils.isEmpty(meizu)) {
                                    try {
                                        AppSettings.meizuConfig = Integer.parseInt(meizu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                //百度
                                String baidu = map.get("baidu");
                                if (!TextUtils.isEmpty(baidu)) {
                                    try {
                                        AppSettings.baiduConfig = Integer.parseInt(baidu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                //关闭广告
                                AppSettings.adClosed = model.getCloseAd() == 1;
                            }
                        } else {
                            //关闭广告
                            AppSettings.adClosed = model.getCloseAd() == 1;
                        }
                        proceedToAd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shares retryCount with fetchAdConfig, so there are three attempts in all
                        // before moving on.
                        if (retryCount > 2) {
                            proceedToAd();
                        } else {
                            retryCount++;
                            fetchConfigByKey();
                        }
                    }
                });
    }

    /**
     * 启动广告
     */
    private void proceedToAd() {
        //如果还没有广告位ID则关闭广告
        if (TextUtils.isEmpty(AppSettings.getSplashCodeId())) {
            // Without a splash code id there is no ad slot to request, so ads are closed even if
            // the config allowed them.
            AppSettings.adClosed = true;
        }
        // Waits one second before starting the SDK. onDestroy cancels this if the activity goes
        // away first.
        handler.postDelayed(this::initAdSdk, 1000);
    }
}
