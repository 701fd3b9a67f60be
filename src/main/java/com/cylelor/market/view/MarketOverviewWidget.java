/*
 * Assembles a market tab: an index group followed by one group view per market config, stacked
 * inside a pull-to-refresh view. Every group is held as a RefreshableView2, so showing, hiding,
 * theming and forced refresh fan out to all of them. A pull starts a round in the shared
 * controller, sized to the group count. Each group's listener ends one step of that round, and the
 * controller closes the spinner once all groups have reported.
 */
package com.cylelor.market.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.market.quote.IndexStockList;
import com.cylelor.market.quote.IndexTab;
import com.cylelor.market.quote.MarketConfig;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

public class MarketOverviewWidget extends FrameLayout implements OverviewTab {

    /**
     * All groups in the order they were added, the index group first; the list size sets how many
     * completions a pull waits for.
     */
    private final List<RefreshableView2> groups;
    private final IndexTab model;
    private final RefreshStateController refreshController;
    private RefreshableView refreshView;

    /**
     * A null index group or container adds nothing, which also lowers the number of completions a
     * pull waits for.
     */
    private void addPlainGroup(ViewGroup parent, IndexStockList group) {
        if (group != null && parent != null) {
            MarketIndexWidget widget = new MarketIndexWidget(getContext());
            widget.updateQuotes(group.getStocks());
            parent.addView(widget.getRootView());
            groups.add(widget);
        }
    }

    private void addGroups(ViewGroup parent, List<MarketConfig> configs) {
        if (parent != null && configs != null) {
            for (MarketConfig marketCfg : configs) {
                MarketGroupView view = new MarketGroupView(getContext(), marketCfg);
                // Each market group fills the width and wraps its height.
                parent.addView(view.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                groups.add(view);
            }
        }
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.market_overview_widget_layout, this);
        LinearLayout plainContainer = (LinearLayout) rootView.findViewById(R.id.market_overview_container);
        refreshView = (RefreshableView) rootView.findViewById(R.id.refresh_view);
        refreshView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
        // The controller needs the refresh view before any pull can reach onRefresh.
        refreshController.setRefreshView(refreshView);
        refreshView.setOnRefreshListener(new RefreshableView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MarketOverviewWidget.this.onRefresh();
            }
        });

        addPlainGroup(plainContainer, model.getIndex());
        addGroups(plainContainer, model.getMarkets());

        // Listeners are attached after both kinds of group have been added, so every group reports
        // completion, the index group included. The success flag is ignored and any report counts
        // as one finished group.
        for (RefreshableView2 view : groups) {
            view.setRefreshListener(new RefreshableView2.RefreshListener() {
                @Override
                public void onRefreshStateChanged(boolean success) {
                    // Locking the controller here and in onRefresh keeps a completion from
                    // interleaving with the start of a round.
                    synchronized (refreshController) {
                        refreshController.finishRefresh();
                    }
                }
            });
        }
    }

    public MarketOverviewWidget(Context context, IndexTab model) {
        super(context);
        this.model = model;
        this.groups = new ArrayList<RefreshableView2>();
        this.refreshController = new RefreshStateController();
        initView();
    }

    @Override
    public void onShow() {
        for (RefreshableView2 group : groups) {
            group.startRefresh();
        }
    }

    @Override
    public void onHide() {
        for (RefreshableView2 group : groups) {
            group.stopRefresh();
        }
    }

    @Override
    public void release() {
        // Reapplies theme colors to the refresh view and to every group.
        refreshView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
        for (RefreshableView2 group : groups) {
            group.applyThemeColors();
        }
    }


    public void onRefresh() {
        synchronized (refreshController) {
            // The round is started before the groups are forced so that early completions are
            // counted. A pull during a running round leaves the count unchanged but still forces
            // each group.
            refreshController.startRefresh(this.groups.size());
            for (RefreshableView2 group : groups) {
                group.forceRefresh();
            }
        }
    }

    @Override
    public String getTabTitle() {
        return model.getName();
    }

    @Override
    public View getView() {
        return this;
    }
}
