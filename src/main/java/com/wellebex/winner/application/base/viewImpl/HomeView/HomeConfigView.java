/*
 * Implements the configurable home page screen. It builds a layout with a pull-to-refresh area, a
 * scroll-driven shadow and a connection status view. It creates a HomeConfigPresenter that fills
 * contentLayout with widgets, and passes lifecycle events on to those widgets. On refresh and in
 * onPause it gathers security codes from QuoteListener widgets and sends one request for them
 * through the presenter's handler, whose replies reach the widgets. refreshCodes, the presenter
 * and the lifecycle methods all share the codes and widgets lists.
 */
package com.wellebex.winner.application.base.viewImpl.HomeView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.ConnectionStatusReceiver;
import com.cylelor.common.macs.ConnectionTracker;
import com.cylelor.common.macs.MacsStatusView;
import com.cylelor.common.macs.StatusView;
import com.cylelor.data.config.util.ConfigPrefs;
import com.cylelor.mystock.view.MyStockRegisterGuideView;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.view.RefreshableView;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.components.AdvBannerBase;
import com.wellebex.winner.broadcastReceiver.BaseBroadcastReceiver;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeConfigView extends BasePage implements HomeConfigContract.View {

    private final Context viewContext;
    private HomeConfigContract.Presenter presenter;

    /**
     * Scroll distance over which the shadow fades in; 0x64 is 100 until a banner with a positive
     * height replaces it.
     */
    private int scrollThreshold = 0x64;

    private ArrayList<AdvBannerBase> widgets = new ArrayList<>();
    /**
     * Codes collected across refreshes without duplicates; cleared only in onResume.
     */
    private ArrayList<SecurityCode> codes = new ArrayList();

    /**
     * Ensures the request and trade config load in onPause happen only on the first call.
     */
    private boolean initRequestSent = false;

    private LinearLayout contentLayout;

    private MacsStatusView macsStatusView;
    private MyStockRegisterGuideView registerGuideView;
    private RefreshableView refreshView;

    private ConnectionStatusReceiver macsStatusReceiver;

    private int scrollY = 0;
    private Handler handler = new Handler();

    private RefreshableView.OnRefreshListener onRefreshListener = new RefreshableView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            registerGuideView.syncIfNeeded(true);

            refreshCodes();

            // The presenter's handler stops refreshing when a reply arrives. This 0x3e8 ms (one
            // second) post ends refreshing even if no reply comes.
            presenter.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRefreshing();
                }
            }, 0x3e8);
        }
    };

    public HomeConfigView(Context context, String params, Bundle bundle) {
        super(context, params, bundle);

        // Set before the presenter is created, since the presenter's constructor calls getContext.
        viewContext = context;
        presenter = new HomeConfigPresenter(this);
        bindListeners();
    }

    /**
     * Walks every widget and merges each QuoteListener's codes into codes, skipping equal entries;
     * e.g. codes [A] plus listener codes [A, B] gives [A, B]. When the iterator ends, it sends the
     * code list with its size through the presenter's handler if any codes exist. It then sends
     * the default request with this view's own handler and pauses all widgets.
     */
    private void refreshCodes() {
        Handler handler;
        Iterator iterator = widgets.iterator();
        do {
            if (iterator.hasNext()) {
                AdvBannerBase advBannerBase = (AdvBannerBase) iterator.next();
                if (advBannerBase instanceof QuoteListener) {
                    List<SecurityCode> listCodes = ((QuoteListener) advBannerBase).getCodeInfos();
                    if (listCodes != null)
                        if (codes.isEmpty()) {
                            codes.addAll(listCodes);
                        } else {
                            for (Object o : listCodes) {
                                SecurityCode code = (SecurityCode) o;
                                if (!codes.contains(code)) {
                                    codes.add(code);
                                }
                            }
                        }
                }
            } else {
                if (codes != null && !codes.isEmpty()) {
                    handler = presenter.getHandler();
                    TradeRequestSender.sendSecuListFiltered(codes, (short) codes.size(), handler);
                }

                TradeRequestSender.sendVDefaultRequest(this.handler);

                presenter.pauseWidgets();

                return;
            }
        } while (true);
    }

    @Override
    public void bindListeners() {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // With a non-null root, inflate attaches the layout to that wrapper and returns the
        // wrapper, so rootView is the full-size LinearLayout.
        rootView = (LinearLayout) inflater.inflate(R.layout.home_activity, layout);
        rootView.setBackgroundColor(ResourceManager.getColorValue("home_config_view_background"));

        refreshView = (RefreshableView) rootView.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(this.onRefreshListener);
        refreshView.setBackgroundColor(ResourceManager.getColorValue("home_config_view_background"));
        refreshView.setMarginTopForRefreshing(StringUtils2.dipToPx(44.0f));

        final View shadowView = rootView.findViewById(R.id.shadow_view);
        // The shadow starts fully transparent and gains opacity only as the content scrolls.
        shadowView.getBackground().setAlpha(0);
        final VerticalScrollView scrollView = (VerticalScrollView) rootView.findViewById(R.id.scroll_view);
        scrollView.setScrollChangedListener(new VerticalScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                HomeConfigView.this.scrollY = scrollView.getScrollY();
                // Scroll is clamped to the threshold, so alpha runs from 0 to 0xbf (191); e.g.
                // with threshold 100 and scrollY 50, alpha is 50*191/100 = 95.
                if (HomeConfigView.this.scrollY > scrollThreshold) {
                    HomeConfigView.this.scrollY = scrollThreshold;
                }
                shadowView.getBackground().setAlpha(HomeConfigView.this.scrollY * 0xbf / scrollThreshold);
            }
        });

        registerGuideView = (MyStockRegisterGuideView) findChildView(R.id.register_guide);
        macsStatusView = (MacsStatusView) findChildView(R.id.macs_status);
        macsStatusReceiver = new ConnectionStatusReceiver() {
            @Override
            public void onSuccessful() {
                // A successful connection report starts a pull-to-refresh on the refresh view.
                HomeConfigView.this.refreshView.startRefreshing();
            }

            @Override
            public StatusView getCallback() {
                return HomeConfigView.this.macsStatusView;
            }
        };

        contentLayout = (LinearLayout) findChildView(R.id.linearLayout);

        // A stored value is parsed as epoch milliseconds, so it is stored as such. With no stored
        // value the current time is used.
        String dateNow = StringUtils2.formatDate(System.currentTimeMillis());
        String result  = WinnerApplication.getInstance().getCurrentData();
        if (result != null) {
            dateNow = StringUtils2.formatDate(Long.parseLong(result));
        }
        WinnerApplication.getInstance().setCurrentData(result != null ? result : String.valueOf(System.currentTimeMillis()));

        // Widgets are loaded only after contentLayout is found, since the presenter builds them
        // into it.
        presenter.loadWidgets(contentLayout);

        presenter.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // This page does not create the helper itself, so the check is skipped while none
                // exists.
                if (WinnerApplication.getInstance().getHelper() != null) {
                    WinnerApplication.getInstance().getHelper().checkAndShow((Activity) context);
                }
            }
        });
    }

    @Override
    public void setPresenter(HomeConfigContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ArrayList<AdvBannerBase> getWidgets() {
        return widgets;
    }

    @Override
    public void refreshLayout() {
        rootView.requestLayout();
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void setScrollThreshold(int threshold) {
        scrollThreshold = threshold;
    }

    @Override
    public void onResume() {
        // Clearing here makes the next refreshCodes rebuild the code list from the widgets present
        // at that time.
        codes.clear();

        macsStatusView.hide();

        // Stop tracking the quote connection.
        ConnectionTracker.QUOTE.unregisterReceiver(macsStatusReceiver);

        super.onResume();

        for (Object o : widgets)
            ((AdvBannerBase) o).stopScroll();
    }

    @Override
    public void onPause() {
        WinnerApplication.getInstance().getFlowStore().put("mystock_change_jug_tab", "true");

        if (!initRequestSent) {
            TradeRequestSender.sendStringPairRequest(null, "1");
            WinnerApplication.getInstance().getTradeConfigManager().load();
            initRequestSent = true;
        }

        // Track the quote connection.
        ConnectionTracker.QUOTE.registerReceiver(macsStatusReceiver);

        super.onPause();

        // Reloads only when the presenter's rules call for it, e.g. after a homepage switch or
        // when the config is stale.
        presenter.loadWidgets(contentLayout);

        for (Object o : widgets)
            ((AdvBannerBase) o).startScroll();

        // Runs after widgets may have been rebuilt, so codes from any new widgets are included in
        // the request.
        refreshCodes();

        // Sync config.
        presenter.syncConfig();

        Map<String, String> params = new HashMap<String, String>();
        // The analytics event records which home page mode is active: old for static, new
        // otherwise.
        if (ConfigPrefs.isStaticHomepage()) {
            params.put("version", "old");
        } else {
            params.put("version", "new");
        }
        Analytics.trackEventWithParams(viewContext, "300009", params);

        /** 有消息时跳转到 1-22 功能页 */
        if (BaseBroadcastReceiver.hasMessage()) {
            ForwardUtils.forward(viewContext, "1-22");
        }
    }

    @Override
    public void onDestroy() {
        rootView.setBackgroundColor(ResourceManager.getColorValue("home_config_view_background"));
        refreshView.setBackgroundColor(ResourceManager.getColorValue("home_config_view_background"));

        // Each widget's release is called; the list itself is left unchanged.
        if (widgets != null && widgets.size() > 0) {
            Iterator iterator = widgets.iterator();
            while (iterator.hasNext()) {
                AdvBannerBase advBannerBase = (AdvBannerBase) iterator.next();
                advBannerBase.release();
            }
        }
        rootView.invalidate();
    }

    @Override
    public Context getContext() {
        return viewContext;
    }

    @Override
    public void stopRefreshing() {
        refreshView.finishRefreshing();
    }

    public void onRegisterFinished() {
        // Codes are refreshed only when the guide reports that syncing has finished.
        if (registerGuideView.finishSyncing()) {
            refreshCodes();
        }
    }
}
