/*
 * Decides at launch whether to show a paged image intro or go straight to SplashActivity, and runs
 * the intro when it is shown. onCreate first drops duplicate launcher starts. It then uses the
 * saved client version to reset flow-store entries and read the switchGuidePage flag, and notifies
 * ConnectionConfigManager when the server config time has grown. IntroPagerAdapter supplies the
 * pages; its last page holds entry buttons and a Wx login button, and the activity observes
 * WxLoginNotifier so a successful login also enters the app. Every route into the app goes through
 * enterMainApp.
 */
package com.cylelor.app.intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cylelor.app.ui.widget.TabsView;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.wxapi.AutoLoginWeiXinActivity;
import com.cylelor.app.xf.wxapi.WxAutoLoginInfo;
import com.cylelor.app.xf.wxapi.WxLoginNotifier;
import com.cylelor.app.xf.wxapi.WxLoginStore;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.wellebex.winner.util.StringUtils2;

import java.util.Observable;
import java.util.Observer;

public class XFAppIntro extends FragmentActivity implements Observer {

    /**
     * One intro page per drawable; the adapter count and the indicator's tab count both follow
     * this length, so with four entries the last page is position 3.
     */
    private static final int[] IMAGE_IDS = {
            R.drawable.app_intro_image_1,
            R.drawable.app_intro_image_2,
            R.drawable.app_intro_image_3,
            R.drawable.app_intro_image_4,};

    private TabsView indicator;
    private Button skipButton;

    /**
     * True when the stored Wx login state is "init" or "need_refresh_access_token".
     */
    private boolean needRefreshLogin;


    /**
     * Finishing after starting SplashActivity removes the intro from the back stack.
     */
    private void enterMainApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        XFAppIntro.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When activities already sit below this one and the intent is a plain launcher start
        // (MAIN action, LAUNCHER category), finishing at once returns the user to the existing
        // task instead of replaying the intro on top of it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        WinnerApplication application = (WinnerApplication) getApplication();

        boolean needIntro = false;
        SharedPreferences settings = EncryptedSharedPreferences.getDefaultInstance(this);

        // With no saved clientversion the comparison below runs against "0".
        String version = settings.getString("clientversion", "0");
        if (StringUtils2.compareVersion("7.4.0.1", version) > 0) {
            // When the network config says the stored version needs a new address, the current
            // site and trade entries are reset to null.
            if (application.getNetworkConfig().shouldUpdateAddress(version)) {
                application.getFlowStore().put("site_current", null);
                application.getFlowStore().put("trade_current", null);
            }

            application.getFlowStore().put("first_time", "false");

            needIntro = WinnerApplication.getInstance().getNetworkConfig()
                    .getBaseConfig()
                    .get("switchGuidePage")
                    .getAsBoolean();
        }


        // A stored time of 0 is below any positive config update time, so the first run notifies
        // ConnectionConfigManager; afterwards it fires only when the config time exceeds the saved
        // one.
        long updateTime = settings.getLong("serverConfigUpdateTime", 0);
        if (updateTime < application.getNetworkConfig().getUpdateTime()) {
            ConnectionConfigManager.serviceUpdated();
            // commit writes synchronously, so the new time is persisted before onCreate continues.
            settings.edit()
                    .putLong("serverConfigUpdateTime",
                            application.getNetworkConfig().getUpdateTime()).commit();
        }

        if (needIntro) {
            // 微信登录相关处理
            String loginState = WxLoginStore.getInstance(this).getLoginState();
            needRefreshLogin = "init".equals(loginState) ||
                    "need_refresh_access_token".equals(loginState);

            setContentView(R.layout.app_intro);
            final ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
            skipButton = (Button) findViewById(R.id.btn_skip);
            pager.setAdapter(new IntroPagerAdapter(this));
            // The listener reads the indicator field, which is assigned further down; it relies on
            // no page being selected before then.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Pages before the last show the indicator and skip button; the last page
                    // hides both. With four images, positions 0 to 2 show them and position 3
                    // hides them.
                    if (position < pager.getAdapter().getCount() - 1) {
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setSelected(position);
                        skipButton.setVisibility(View.VISIBLE);
                    } else {
                        indicator.setVisibility(View.GONE);
                        skipButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            indicator = (TabsView) findViewById(R.id.tabs_view);

            // Fewer than two pages need no indicator, so it is hidden; with four images four tabs
            // are built and tab 0 is selected to match the starting page.
            int count = pager.getAdapter().getCount();
            if (count >= 2) {
                indicator.buildTabs(count);
                indicator.setSelected(0);
            } else {
                indicator.setVisibility(View.GONE);
            }

            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterMainApp();
                }
            });

        } else {
            enterMainApp();
        }
    }


    /**
     * Builds each intro page on demand from IMAGE_IDS and handles clicks on the last page's
     * buttons.
     */
    class IntroPagerAdapter extends PagerAdapter implements View.OnClickListener {

        private LayoutInflater inflater;

        public IntroPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return IMAGE_IDS.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View v = inflater.inflate(R.layout.app_intro_item, container, false);
            SimpleDraweeView draweeView = (SimpleDraweeView) v.findViewById(R.id.app_intro_item_sdv);
            ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(IMAGE_IDS[position])
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setAutoRotateEnabled(true)
                    .build();
            // Passing the old controller lets Fresco reuse it for the new image request.
            draweeView.setController(Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(request).setOldController(draweeView.getController()).build());

            // Only the last page gets click handlers and shows the
            // app_intro_button_group_no_weixin group; earlier pages are image only.
            if (position == getCount() - 1) {
                ((Button) v.findViewById(R.id.app_intro_btn_wx_login)).setOnClickListener(this);
                v.findViewById(R.id.app_intro_btn_enter_1).setOnClickListener(this);
                v.findViewById(R.id.app_intro_btn_enter_2).setOnClickListener(this);
                v.findViewById(R.id.app_intro_button_group_no_weixin).setVisibility(View.VISIBLE);
            }

            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself as the key, so the view matches its own
            // key.
            return v.equals(o);
        }

        @Override
        public void onClick(View v) {
            // Registering as observer before starting the login screen lets its result reach
            // update; FLAG_ACTIVITY_SINGLE_TOP avoids a second copy if that screen is already on
            // top.
            if (v.getId() == R.id.app_intro_btn_wx_login) {
                WxLoginNotifier.getInstance().addObserver(XFAppIntro.this);
                Intent intent = new Intent(v.getContext(), AutoLoginWeiXinActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (v.getId() == R.id.app_intro_btn_enter_1 || v.getId() == R.id.app_intro_btn_enter_2) {
                enterMainApp();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Deregistering on destroy stops the notifier from holding a finished activity when no
        // login result ever arrived.
        WxLoginNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only WxAutoLoginInfo data is handled. Success enters the app; either way the observer is
        // removed, so a retry needs another tap on the login button, which registers again.
        if (data instanceof WxAutoLoginInfo) {
            if (((WxAutoLoginInfo) data).isSuccess()) {
                enterMainApp();
            }
            WxLoginNotifier.getInstance().deleteObserver(this);
        }
    }
}
