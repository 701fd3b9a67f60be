/*
 * Builds and refreshes home page widgets from a configuration source for a
 * HomeConfigContract.View. loadWidgets decides whether to rebuild, then walks the filtered config
 * entries. Each known key becomes a widget through createWidget, which is resumed and added to the
 * view's shared list. Every widget gets the same handler, which passes successful ResponseMessage
 * replies to all listed widgets and ends the view's refreshing. The view must answer getContext
 * during construction, and that context must be an Activity for widget creation.
 */
package com.wellebex.winner.application.base.viewImpl.HomeView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.data.config.ConfigManager;
import com.cylelor.data.config.ConfigSource;
import com.cylelor.data.config.util.BundledConfigLoader;
import com.cylelor.data.config.util.ConfigPrefs;
import com.cylelor.data.config.model.ConfigDataWidget;
import com.cylelor.data.config.model.ConfigDataWidgetType;
import com.cylelor.homepage.widget.OptionalStockSimpleComponent;
import com.cylelor.homepage.widget.OptionalStockComponent;
import com.cylelor.homepage.widget.data.HomePageBigDataWidget;
import com.cylelor.homepage.widget.finance.HomePageFinanceWidget;
import com.cylelor.homepage.widget.live.HomePageLiveWidget;
import com.cylelor.homepage.widget.news.NewsWidget;
import com.cylelor.homepage.widget.ninecase.NineCaseWidget;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.home.components.AdvBannerBase;
import com.wellebex.winner.application.hsactivity.home.components.HomeAdvBanner;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class HomeConfigPresenter implements HomeConfigContract.Presenter {
    private final HomeConfigContract.View view;
    private final Context context;
    private ConfigSource configSource;

    private static final String TAG = HomeConfigPresenter.class.getSimpleName();

    /**
     * Registers itself on the view first, then reads the view's context, so the view must have its
     * context ready before calling this.
     */
    public HomeConfigPresenter(HomeConfigContract.View view) {
        this.view = view;
        this.view.setPresenter(this);

        context = view.getContext();
        configSource = ConfigManager.getInstance();
    }

    /**
     * Returns null for any key without a matching type, so callers must skip nulls; e.g. an
     * unknown key maps to WIDGET_TYPE_INVALID, reaches default and yields no widget.
     */
    private AdvBannerBase createWidget(ViewGroup rootView, ConfigDataWidget widget) {
        AdvBannerBase result = null;
        ConfigDataWidgetType widgetType = ConfigDataWidgetType.get(widget.getKey());
        if (widgetType == null) {
            widgetType = ConfigDataWidgetType.WIDGET_TYPE_INVALID;
        }

        switch (widgetType) {
            case WIDGET_TYPE_ADVERTISE: {
                HomeAdvBanner widgetBase = new HomeAdvBanner((Activity) context, handler);
                result = widgetBase;
                // Only a banner with a positive height changes the view's scroll threshold;
                // otherwise the view keeps its current value.
                if (widgetBase.getBannerHeight() > 0) {
                    view.setScrollThreshold(widgetBase.getBannerHeight());
                }
                break;
            }
            case WIDGET_TYPE_STOCK: {
                OptionalStockComponent widgetStock = new OptionalStockComponent((Activity) context, handler);
                result = widgetStock;
                break;
            }
            case WIDGET_TYPE_PLAT_INDEX: {
                OptionalStockSimpleComponent widgetPlat = new OptionalStockSimpleComponent((Activity) context, handler);
                result = widgetPlat;
                break;
            }
            case WIDGET_TYPE_FINANCE: {
                HomePageFinanceWidget widgetFinance = new HomePageFinanceWidget((Activity) context, handler);
                result = widgetFinance;
                break;
            }
            case WIDGET_TYPE_BIG_DAtA: {
                HomePageBigDataWidget widgetStock = new HomePageBigDataWidget((Activity) context, handler);
                result = widgetStock;
                break;
            }
            case WIDGET_TYPE_LIVE: {
                HomePageLiveWidget widgetLive = new HomePageLiveWidget((Activity) context, handler);
                result = widgetLive;
                break;
            }
            case WIDGET_TYPE_NEWS: {
                NewsWidget widgetNews = new NewsWidget((Activity) context, handler);
                result = widgetNews;
                break;
            }
            case WIDGET_TYPE_NINE_CASE: {
                NineCaseWidget widgetNineCase = new NineCaseWidget((Activity) context, handler);
                result = widgetNineCase;
                break;
            }
            default:
                break;
        }

        if (result != null) {
            result.initView(rootView);
        }

        return result;
    }

    /**
     * Widgets are appended in config order after filtering. Entries for which createWidget returns
     * null are skipped by the inner do-while, and the method returns once the iterator is
     * exhausted.
     */
    private void loadWidgetsInto(LinearLayout root) {
        ArrayList<AdvBannerBase> widgets = view.getWidgets();
        Iterator iterator = BundledConfigLoader.filterWidgets(configSource.getConfig()).iterator();

        while (true) {
            while (true) {
                AdvBannerBase widgetBase;
                ConfigDataWidget model;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    model = (ConfigDataWidget) iterator.next();

                    widgetBase = createWidget(root, model);
                } while (widgetBase == null);

                // Each new widget is resumed before it joins the list, so freshly loaded widgets
                // start active.
                widgetBase.onResume();
                widgets.add(widgetBase);
            }
        }
    }

    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            if (message != null && message.obj != null) {
                if (message.obj instanceof ResponseMessage) {
                    ResponseMessage responseMessage = (ResponseMessage) message.obj;
                    // Only a return code of 0 is delivered to the widgets; any other code is
                    // dropped, though refreshing still stops.
                    if (responseMessage.getReturnCode() == 0) {
                        Iterator iterator = view.getWidgets().iterator();

                        while (iterator.hasNext()) {
                            AdvBannerBase advBannerBase = (AdvBannerBase) iterator.next();
                            advBannerBase.onResponse(responseMessage);
                        }
                    }

                    view.stopRefreshing();
                } else {
                    view.stopRefreshing();
                    // Payloads that are not a ResponseMessage also hide a progress indicator when
                    // the context is an HsMainActivity; the cast failure for other contexts is
                    // swallowed.
                    try {
                        ((HsMainActivity) context).dismissProgress();
                    } catch (Exception ex) {
                    }
                }
            } else {
                view.stopRefreshing();
            }
        }
    };

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void loadWidgets(LinearLayout root) {
        ArrayList<AdvBannerBase> widgets = view.getWidgets();

        boolean flag = widgets.size() == 0 || ConfigPrefs.isHomepageSwitchDirty();

        // Reload when
        // - nothing is loaded yet or the homepage switch is dirty
        // - the homepage is not static and the loaded configuration is stale
        boolean shouldLoad;
        if (flag) {
            shouldLoad = true;
        } else if (ConfigPrefs.isStaticHomepage()) {
            shouldLoad = false;
        } else {
            shouldLoad = configSource.isStale();
        }

        if (shouldLoad) {
            // Old widgets and their views are dropped first, so a reload does not put duplicates
            // on screen.
            if (widgets.size() > 0) {
                widgets.clear();
                root.removeAllViews();
            }

            loadWidgetsInto(root);

            // Both flags are cleared after loading, so the next call, such as the one from the
            // view's onPause, does not rebuild again. A rebuild waits until the config goes stale
            // or the switch is marked dirty.
            configSource.setStale(false);
            ConfigPrefs.setHomepageSwitchDirty(false);

            view.refreshLayout();
        }
    }

    @Override
    public void pauseWidgets() {
        // Pauses every widget in the view's list, which is the same list that loadWidgets fills.
        for (AdvBannerBase advBannerBase : view.getWidgets()) {
            advBannerBase.onPause();
        }
    }

    @Override
    public void syncConfig() {
        // Only starts the sync; rebuilding happens in a later loadWidgets call.
        configSource.startSync();
    }
}
