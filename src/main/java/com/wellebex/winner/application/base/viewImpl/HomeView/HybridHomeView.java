/*
 * The home screen. It inflates the hybrid home layout, hands the hosting Activity to the marquee,
 * and on construction starts an op-record request, the message service and a trade config load.
 * Home notice display is posted to run after init returns. On each resume, and when the soft
 * keyboard is dismissed, the "mystock_change_jug" flag is checked: if it is set, every hybrid page
 * is reloaded and the flag is reset. Resume also forwards to "1-22" while the broadcast receiver
 * reports a pending message.
 */
package com.wellebex.winner.application.base.viewImpl.HomeView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.wellebex.hybrid.HybridView;
import com.wellebex.winner.application.base.BaseView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.MarqueeView;
import com.wellebex.winner.application.hsactivity.home.components.HomeHybridViewPage;
import com.wellebex.winner.broadcastReceiver.BaseBroadcastReceiver;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.List;

public class HybridHomeView extends BaseView {
    HomeHybridViewPage homeViewPage;

    public HybridHomeView(Context context, String id, Bundle bundle) {
        super(context, id, bundle);
        // init is called explicitly here, which builds the container and starts the startup
        // requests.
        init();
    }

    protected boolean isHome() {
        return true;
    }

    @Override
    protected void init() {
        // The layout is inflated first so the marquee and page lookups that follow have a layout
        // to search.
        container = (LinearLayout) inflater.inflate(R.layout.home_hybrid_main_activity, null);
        MarqueeView marqueeView = (MarqueeView) findViewById(R.id.winner_marquee_layout);
        marqueeView.setActivity((Activity) context);
        loadPage();
        RequestAPI.requestOpRecord(null, "1");
        Tool.startMessageService(context);
        WinnerApplication.getInstance().getTradeConfig().loadTradeConfig();

        // Posting defers creating and showing the notice until the current message finishes. The
        // context must be an Activity for the casts.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                WinnerApplication.getInstance().createHomeNotice();
                WinnerApplication.getInstance().getHomeNotice().showHomeNotice((Activity) context);
            }
        });
    }

    @Override
    protected void setListener() {
    }

    private void loadPage() {
        homeViewPage = (HomeHybridViewPage) findViewById(R.id.product_home_page);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadPageForMystockChange();

        // Forwarding errors are printed and swallowed, so the rest of resume is unaffected.
        if (BaseBroadcastReceiver.hasMessage()) {
            try {
                ForwardUtils.forward(context, "1-22");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //判断是否需要更新自选股页面
    private void reloadPageForMystockChange(){
        if (WinnerApplication.getInstance().getFlowStore().getConfigBoolean("mystock_change_jug")){
            // When includeCpsc is true, the pages are not rebuilt; only the flag is cleared.
            if (Tool.includeCpsc()){
                //若包含cpsc，不重组页面，只重置相关标志
                WinnerApplication.getInstance().getFlowStore().setConfig("mystock_change_jug", "false");
                return;
            }
            List<View> views = homeViewPage.getListViews();
            if (views!=null){
                for(View view : views){
                    // Every entry in the page list must be a HybridView, since each is cast before
                    // reload.
                    HybridView mView = (HybridView)view;
                    mView.reload();
                }
            }
            //重组自选股页面后，重置相关标志
            WinnerApplication.getInstance().getFlowStore().setConfig("mystock_change_jug", "false");
        }
    }

    /**
     * Runs the same flag check when the soft keyboard is left.
     */
    public void onExitSoftBoard() {
    	reloadPageForMystockChange();
    }
}
