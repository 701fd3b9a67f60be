/*
 * Builds the home-page advert carousel and routes a tapped advert to the matching screen. initView
 * inflates the layout, loads the advert list from AdvertisementManager and sizes the frame. It
 * also wires a ViewPager, an AdPagerAdapter, a dot indicator and a SlideHandler, and pager scroll
 * states drive the handler with messages 1 and 2, the same codes startScroll and stopScroll send.
 * A tap passes from the adapter through AdClickHandler, which records an analytics event, to
 * onBannerClick, which picks a target from the current advert's link and title. initView must run
 * before startScroll, release or onBannerClick, because they use the views and list it sets.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.financial.activity.OpenFundActivity;
import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.financial.util.AccountUtil;
import com.cylelor.app.live.ZhiboListActivity;
import com.cylelor.app.live.webview.LiveWebViewActivity;
import com.cylelor.app.message.activity.MessageWebViewActivity;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xf.game.login.GameLoginLauncher;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.homepage.view.HomePageNoticeBarView;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.model.AdvertiseModel;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.school.XfSchoolActivity;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.AdvertisementManager;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.UrlParamParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdvBanner extends AdvBannerBase {
    private Context context = null;
    private List<AdvertiseModel> banners = null;
    private ArrayList<String> titles;
    private int bannerHeight;
    private HomePageNoticeBarView noticeBar;
    private ViewPager viewPager;
    private SlideHandler slideHandler = new SlideHandler();
    private boolean autoPlay = false;

    /**
     * 打开基金详情
     */
    private void openFundDetail(String code, String name) {
        Intent intent = new Intent();
        intent.putExtra("fundCode", code);
        intent.putExtra("fundName", name);
        intent.setClass(activity, OpenFundDetailActivity.class);
        activity.startActivity(intent);
    }

    private void openProductDetail(String id, String name) {
        // Product "D10003" also records a tracking event with the device id, current account and
        // source before the detail screen opens. Other ids open it directly.
        if("D10003".equals(id)) {
            Map<String, String> clickParams = new HashMap<String, String>();
            clickParams.put("deviceId", DeviceInfo.getImei(activity));
            clickParams.put("clientId", AccountUtil.getCurrentAccount());
            clickParams.put("source", "HomePageAdView");
            Analytics.trackEventWithParams("900052", clickParams);
        }

        Intent intent = new Intent();
        intent.putExtra("productId", id);
        intent.putExtra("productName", name);
        intent.setClass(activity, FinancialDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开理财列表
     */
    private void openFinanceList() {
        Intent intent = new Intent();
        intent.setClass(activity, FinancialRecommendActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开基金列表
     */
    private void openFundList() {
        Intent intent = new Intent();
        intent.setClass(activity, OpenFundActivity.class);
        activity.startActivity(intent);
    }

    public void stopScroll() {
        // Sends message 2, the same code the drag listener sends.
        this.slideHandler.sendEmptyMessage(2);
    }

    /*
     * Native跳转
     */
    public void openNative(Intent intent, String url) {
        // "xianJinGangDetail" is a fixed alias for product D10003 and skips the tracking that
        // openProductDetail adds. Other names are looked up in PageRegistry; an unknown name or a
        // null activity opens nothing.
        if ("xianJinGangDetail".equals(url)){
            intent.putExtra("productId", "D10003");
            intent.setClass(activity, FinancialDetailActivity.class);
            activity.startActivity(intent);
        } else {
            ActivityConfig config = PageRegistry.getInstance().getPage(url);
            if(config != null) {
                Class<?> activityClass = config.getActivityClass();
                if(activity != null) {
                    intent.setClass(activity, activityClass);
                    activity.startActivity(intent);
                }
            }
        }
    }

    public HomeAdvBanner(Activity paramActivity, Handler paramHandler) {
        super(paramActivity, paramHandler);
        this.context = paramActivity.getBaseContext();
    }


    public class AdClickHandler
    {
        public AdClickHandler()
        {
        }

        /**
         * The URL only goes into the event. onBannerClick chooses the target again from the pager
         * position, and an empty URL is logged as "Null".
         */
        public void onAdClick(String url)
        {
            Map<String, String> clickParams = new HashMap<>();
            clickParams.put("url", StringUtils2.isEmpty(url) ? "Null" : url);
            Analytics.trackEventWithParams("ads", clickParams);
            onBannerClick();
        }
    }

    @Override
    public void initView(ViewGroup parent) {
        // When the parent is non-null, inflate attaches the layout and returns the parent itself,
        // so the parent passed in must be a LinearLayout.
        LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.common_adv_viewfliper, parent);
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);

        // When the list is null or empty, titles stays null and the adapter reports zero pages.
        banners = AdvertisementManager.getAdvertisementList();
        int imageCount = banners != null ? banners.size() : 0;

        FrameLayout frameLayout = (FrameLayout) root.findViewById(R.id.adv_layout);
        viewPager = (ViewPager) root.findViewById(R.id.vPager);

        noticeBar = (HomePageNoticeBarView) root.findViewById(R.id.item_notice_num);
        noticeBar.setNum(imageCount);
        noticeBar.setSelectedIndex(0);

        viewPager.setCurrentItem(1073741824, false);

        // This replaces the handler created at field initialization. Messages sent before initView
        // go to that earlier instance, which has no pager.
        slideHandler = new SlideHandler();
        slideHandler.setViewPager(viewPager);

        if (banners != null && !banners.isEmpty()) {
            titles = new ArrayList<String>();
            for (int i = 0; i < banners.size(); i++) {
                AdvertiseModel bannerItem = banners.get(i);
                titles.add(bannerItem.getImageUrl());
            }
            // Example: a width of 1080 gives 1080 * 130 / 375 = 374 with integer division. With no
            // adverts the height is 0, which collapses the frame.
            bannerHeight = displayMetrics.widthPixels * 130 / 375;
        } else {
            bannerHeight = 0;
        }

        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels, bannerHeight));

        // 设置适配器
        AdPagerAdapter adPagerAdapter = new AdPagerAdapter(context, titles,
                new AdClickHandler());
        viewPager.setAdapter(adPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 当空闲时开始轮询
                        slideHandler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 当用户拖动时暂停轮询
                        slideHandler.sendEmptyMessage(2);
                    default:
                        break;
                }
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
                noticeBar.setSelectedIndex(position);
            }
        });
    }

    public void onResponse(ResponseMessage message) {
    }

    public void startScroll() {
        slideHandler.sendEmptyMessage(1);
    }

    @Override
    public void release() {
        noticeBar.refreshColors();
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void onBannerClick() {
        // The pager's current item indexes the advert list directly, so that position must lie
        // within the list.
        int index = viewPager.getCurrentItem();
        String title = banners.get(index).getTitle();
        String pageUrl = banners.get(index).getLinked();
        Intent intent = new Intent();
        // startsWith("http") also matches https. The title and path markers below are tested in
        // order, and the first match picks the web screen; anything else opens the plain
        // WebViewActivity.
        if (pageUrl.startsWith("http")) {
            if (title.contains("直播") && pageUrl.contains("vhall")) {
                intent.setClass(activity, LiveWebViewActivity.class);
                intent.putExtra("url", pageUrl);
            } else if (title.contains("小方学堂") && pageUrl.contains("MobEdu")) {
                intent.setClass(activity, XfSchoolActivity.class);

                String appId = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig()
                        .get("appId").getAsString();
                // For appId "xm" a fixed parameter is appended. It begins with "&", so it joins an
                // existing query string.
                if (appId.equals("xm")) {
                    intent.putExtra("url", pageUrl + "&f_appid=mz");
                } else {
                    intent.putExtra("url", pageUrl);
                }
            } else if (pageUrl.contains("/api/financial") || pageUrl.contains("/wx/rewrite")) {
                intent.setClass(activity, FZExtendWebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", pageUrl);
            } else if(pageUrl.contains("/api/message")) {
                intent.setClass(activity, MessageWebViewActivity.class);
                intent.putExtra("messageTypeName", title);
                intent.putExtra("module","message");
                intent.putExtra("url", pageUrl);
            }else {

                intent.setClass(activity, WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", pageUrl);
            }
            activity.startActivity(intent);

        } else if (pageUrl.contains("fzLive")) {
            intent.setClass(activity, ZhiboListActivity.class);
            intent.putExtra("title", title);
            activity.startActivity(intent);

        } else if (pageUrl.startsWith("native")) {
            String nativeUrl = pageUrl.replace("native://", "");

            String id = null;
            String shopid = null;
            if (nativeUrl.length() >= 12) {
                id = nativeUrl.substring(0, 12);
                shopid = nativeUrl.substring(12);
            }
            if ("1-21-4-32-2".equals(nativeUrl)) {
                Analytics.trackEvent(context, "trade_ipo_one_purchase_ads_click_count");
                ActivityNavigator.navigateTradeFlow(activity, nativeUrl, intent, true, false);
            } else if ("advisershop".equals(nativeUrl)) {
                intent.setClass(activity, ShopHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } else if ("advisershop-".equals(id)) {
                intent.setClass(activity, ShopProductDetailActivity.class);
                intent.putExtra("shop_product_id", shopid);
                activity.startActivity(intent);
            } else {
                if ("zninvest".equals(nativeUrl)) {
                    Analytics.trackEvent(context, "zntg_fr_index_page_ads_click");
                }
                openNative(intent, nativeUrl);
            }
        } else if (pageUrl.startsWith("fzzqxf")) {
            // The path picks the target, and the code is read from the link's query parameters
            // with a null display name. A link matching none of these paths does nothing.
            if (pageUrl.contains("finance/detail")) {
                openProductDetail(UrlParamParser.parseParams(pageUrl).get("productCode"), null);
            } else if (pageUrl.contains("fund/detail")) {
                openFundDetail(UrlParamParser.parseParams(pageUrl).get("fundCode"), null);
            } else if (pageUrl.contains("fund/list")) {
                openFundList();
            } else if (pageUrl.contains("finance/list")) {
                openFinanceList();
            } else if (pageUrl.contains("klineGame")) {
                GameLoginLauncher.getInstance().launch(activity, "", "");
            }
        }
    }

    @Override
    public void onResume() {

    }
}
