/*
 * Shows the home-page ad carousel and opens the page an ad points to. getView inflates the layout,
 * takes the ad list from AdvertiseHelper, sizes the banner from the screen width, attaches a
 * picture adapter and keeps the notice bar in step with the pager. Automatic paging is driven by
 * messages to an ImageHandler: OnResume and an idle pager send message 1, while dragging and
 * OnPause send message 2. A tap on a picture comes back through ViewPagerListener into
 * clickToAdPage, which picks a target screen from the ad's link and title.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import com.cylelor.app.xf.R;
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
import com.cylelor.app.live.webview.LiveWebViewActivity;
import com.cylelor.app.live.ZhiboListActivity;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.homepage.view.HomePageNoticeBarView;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.activitycontrol.ActivityMapping;
import com.wellebex.winner.application.activitycontrol.ActivityStruct;
import com.wellebex.winner.model.AdvertiseModel;
import com.wellebex.winner.tools.AdvertiseHelper;
import com.wellebex.winner.tools.ForwardUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseWidget extends DataInterface {

    private ViewPager viewPager;
    private HomePageNoticeBarView noticeBar;
    private ArrayList<String> imgsUrls;
    private Context mContext = null;
    /**
     * Filled in getView; clickToAdPage reads titles and links from it, so getView has to run
     * before any tap is handled.
     */
    private List<AdvertiseModel> mAdModels = null;
    private ImageHandler imageHandler = new ImageHandler();
    private boolean isScrolled = false;
    private int advertiseHeight;  //轮播广告栏高度

    public AdvertiseWidget(Activity activity, Handler handler) {
        super(activity, handler);
        mContext = activity.getBaseContext();
    }

    @Override
    public void OnCreate() {

    }

    @Override
    public void getView(ViewGroup viewGroup) {
        LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.home_layout_advertise, viewGroup);
        mainLayout.setFocusable(true);
        mainLayout.setFocusableInTouchMode(true);
        mAdModels = AdvertiseHelper.getAdvertiseModels();
        int num = 0;
        if (mAdModels != null) {
            // With no models, num stays 0 and is passed to the notice bar as is.
            num = mAdModels.size();
        }

        FrameLayout advertiseLayout = (FrameLayout) mainLayout.findViewById(R.id.home_ad_layout);
        viewPager = (ViewPager) mainLayout.findViewById(R.id.home_ad_viewpager);
        noticeBar = (HomePageNoticeBarView) mainLayout.findViewById(R.id.home_ad_notice);
        noticeBar.setNum(num);
        noticeBar.setSelectedIndex(0);
        viewPager.setCurrentItem(1073741824, false);
        imageHandler = new ImageHandler();
        imageHandler.setViewPager(viewPager);

        if (mAdModels != null && !mAdModels.isEmpty()) {
            imgsUrls = new ArrayList<>();
            for (int i = 0; i < mAdModels.size(); i++) {
                AdvertiseModel mAdModel = mAdModels.get(i);
                imgsUrls.add(mAdModel.getImageUrl());
            }
            // The banner keeps a 130:375 height-to-width ratio; for a 1080-pixel-wide screen that
            // is 1080 * 130 / 375 = 374 pixels after integer division.
            advertiseHeight = metrics.widthPixels * 130 / 375;
        } else {
            // Without ads the banner gets zero height, and imgsUrls is not filled.
            advertiseHeight = 0;
        }

        advertiseLayout.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, advertiseHeight));

        // The listener lets the adapter report taps, which end up in clickToAdPage.
        CirculatePictureAdapter cpa = new CirculatePictureAdapter(mContext, imgsUrls, new ViewPagerListener());
        viewPager.setAdapter(cpa);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards the pager position unchanged to the notice bar.
                noticeBar.setSelectedIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //如果用户手动进行了页面滑动操作(手指一直按在屏幕上)，我们需要停止自动滁滚动的线程,防止滑动逻辑冲突
                        imageHandler.sendEmptyMessage(2);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // After the user lets go, message 1 is posted 5000 ms later; this case
                        // then falls through into SETTLING's break, which does nothing further.
                        imageHandler.sendEmptyMessageDelayed(1, 5000L);
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

    }

    public int getAdvertiseHeight() {
        return advertiseHeight;
    }

    @Override
    public void OnResume() {
        // This is the same message that is posted when the pager goes idle.
        imageHandler.sendEmptyMessage(1);
    }

    @Override
    public void OnPause() {
        //暂停自动轮播
        imageHandler.sendEmptyMessage(2);
    }

    @Override
    public void ReceiveData(INetworkEvent message) {

    }

    public void clickToAdPage() {
        AnalyticsUtil.onEvent(mContext, "ads");
        // The current pager item is used directly as the index into mAdModels.
        int posPage = viewPager.getCurrentItem();
        String title = mAdModels.get(posPage).getTitle();
        String linkUrl = mAdModels.get(posPage).getLinked();
        Intent intent = new Intent();
        // The order of the branches decides the target: a web link is handled before the fzLive
        // and native checks, so an http link that contains fzLive still opens a web view, and a
        // link matching none of the three opens nothing.
        if (linkUrl.startsWith("http")) {
            //是否是直播
            if (title.contains("直播") && linkUrl.contains("vhall")) {
                // Only a title containing the live-broadcast word together with a link containing
                // vhall opens the live web view; both web targets get the same url and title
                // extras.
                intent.setClass(activity, LiveWebViewActivity.class);
                intent.putExtra("url", linkUrl);
            } else {
                intent.setClass(activity, WebViewActivity.class);
                intent.putExtra("url", linkUrl);
            }
            intent.putExtra("title", title);
            activity.startActivity(intent);
        } else if (linkUrl.contains("fzLive")) {
            intent.setClass(activity, ZhiboListActivity.class);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        } else if (linkUrl.startsWith("native")) {
            String activityId = linkUrl.replace("native://", "");
            // This one id goes through ForwardUtils with its own analytics event instead of
            // through the activity mapping.
            if ("1-21-4-32-2".equals(activityId)) {
                AnalyticsUtil.onEvent(mContext, "trade_ipo_one_purchase_ads_click_count");
                ForwardUtils.openTradeActivity(activity, activityId, intent, true, false);
            } else {
                if("zninvest".equals(activityId)) {
                    AnalyticsUtil.onEvent(mContext, "zntg_fr_index_page_ads_click");
                }
                startActivity(intent, activityId);
            }
        }
    }

    public void startActivity(Intent intent, String activityId) {
        // This id bypasses the mapping and opens the financial detail screen with a fixed product
        // id.
        if ("xianJinGangDetail".equals(activityId)) {
            //跳转到二级页  现金罐详情页
            intent.putExtra("productId", "D10003");
            intent.setClass(activity, FinancialDetailActivity.class);
            activity.startActivity(intent);
        } else {
            ActivityMapping activityMapping = ActivityMapping.getInstance();
            ActivityStruct toActivityStructe = activityMapping.getAcitiActivityStruct(activityId);
            // An id unknown to ActivityMapping, or a missing activity, starts nothing.
            if (toActivityStructe != null) {
                Class<? extends Activity> toActivity = toActivityStructe.getClassName();
                if (activity != null) {
                    intent.setClass(activity, toActivity);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Handed to CirculatePictureAdapter so that a tap on a picture calls back into this widget's
     * clickToAdPage.
     */
    public class ViewPagerListener {
        public void clickJumpDetail() {
            clickToAdPage();
        }
    }
}
