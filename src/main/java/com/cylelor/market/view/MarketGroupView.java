/*
 * Builds one collapsible market section: a title bar with a name, an expand icon and a load-more
 * icon above a container holding as many quote item views as the config count. Clicking the name
 * shows or hides the container and starts or stops the presenter. The presenter calls back through
 * the host methods: updateStockList binds items by position and fills a contract-to-view map, and
 * updateStockCollection uses that map to push later quote changes into the matching items. Both
 * updates post to the UI thread, so the context must be an Activity, and refresh outcomes go to a
 * single listener as a boolean.
 */
package com.cylelor.market.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.market.presenter.MarketPresenter;
import com.cylelor.market.quote.MarketConfig;
import com.cylelor.market.quote.QuoteItem2;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

//是market list view group
public class MarketGroupView implements OverviewHost {
    /**
     * Maps each bound contract to its item view. It is rebuilt on every list update, so collection
     * updates reach only stocks bound by the latest list, and quotes for other contracts are
     * dropped.
     */
    private final HashMap<SecurityCode, MarketOverviewItem> stockViewMap = new HashMap<SecurityCode, MarketOverviewItem>();
    private View divideLine;
    private ImageView expandStateIcon;
    /**
     * Single listener told when this group finishes a refresh round; the owning widget sets it.
     */
    private RefreshableView2.RefreshListener expandListener;
    private LinearLayout stockContainer;
    private LinearLayout titleContainer;
    private View rootView;
    private ImageView loadMoreIcon;
    private TextView marketNameView;
    private final Context context;
    private final MarketConfig model;
    private MarketPresenter presenter;
    /**
     * Item views in creation order; index i receives the i-th stock of a list update.
     */
    private List<MarketOverviewItem> stockViews = new ArrayList<MarketOverviewItem>();

    /**
     * Creates an item through the factory with this group as its host, attaches it to the given
     * parent and records it, so that theming and binding reach it.
     */
    private void addStockView(ViewGroup contaner) {
        MarketOverviewItem view = OverviewItemFactory.create(this);
        contaner.addView(view);
        stockViews.add(view);
    }

    /**
     * Expansion state is read from the container's visibility rather than kept in a field, so the
     * icon, the refresh decisions and the click toggle all follow the same source.
     */
    private boolean isExpanded() {
        return stockContainer.getVisibility() == View.VISIBLE;
    }

    private void notifyExpandListener(boolean expandRefresh) {
        if (expandListener != null) {
            expandListener.onRefreshStateChanged(expandRefresh);
        }
    }

    private void initViews() {
        // The presenter is created before the views, so it exists by the time any click listener
        // can fire.
        presenter = MarketPresenter.create(this, model);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.market_overview_list_layout, null);
        titleContainer = (LinearLayout) rootView.findViewById(R.id.market_title_container);
        divideLine = rootView.findViewById(R.id.divide_line);
        loadMoreIcon = (ImageView) rootView.findViewById(R.id.load_more);
        expandStateIcon = (ImageView) rootView.findViewById(R.id.expand_state);
        marketNameView = (TextView) rootView.findViewById(R.id.market_name);
        stockContainer = (LinearLayout) rootView.findViewById(R.id.market_view_container);

        marketNameView.setText(model.getName());
        marketNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing stops the presenter so a hidden group stops refreshing; expanding
                // starts it again.
                if (isExpanded()) {
                    expandStateIcon.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropCloseImg"));
                    presenter.stop();
                    stockContainer.setVisibility(View.GONE);
                } else {
                    expandStateIcon.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupDropOpenImg"));
                    presenter.start();
                    stockContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        loadMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View archorView) {
                presenter.requestQuery();
            }
        });

        stockContainer.removeAllViews();
        stockContainer.setFocusable(true);
        // A horizontal layout starts a new row at every third item, so a count of 7 gives rows of
        // 3, 3 and 1; a vertical layout stacks the items directly in the container.
        if (model.isHorizontal()) {
            LinearLayout rowContainer = null;
            for (int i = 0; i < model.getCount(); ++i) {
                if (i % 3 == 0) {
                    rowContainer = new LinearLayout(getContext());
                    rowContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    rowContainer.setOrientation(LinearLayout.HORIZONTAL);
                    stockContainer.addView(rowContainer);
                }
                if (rowContainer != null) {
                    addStockView(rowContainer);
                }
            }
        } else {
            for (int i = 0; i < model.getCount(); ++i) {
                addStockView(stockContainer);
            }
        }
        // Theming runs last because it touches every child created above, including the items.
        applyThemeColors();
    }

    public MarketGroupView(Context context, final MarketConfig model) {
        this.context = context;
        this.model = model;
        initViews();
    }

    @Override
    public void startRefresh() {
        // A collapsed group stays idle and starts only once it is expanded.
        if (isExpanded()) {
            presenter.start();
        }
    }

    @Override
    public void setRefreshListener(RefreshableView2.RefreshListener listener) {
        expandListener = listener;
    }

    @Override
    public void updateStockCollection(final Collection<QuoteItem2> stocks) {
        // Null or empty input does nothing; the context is cast to Activity so the loop can run on
        // its UI thread.
        if (stocks == null || stocks.size() <= 0)
            return;
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (QuoteItem2 next : stocks) {
                    if (next != null) {
                        // Quotes whose contract was not bound by the last list update find no view
                        // and are skipped.
                        MarketOverviewItem view = stockViewMap.get(next.getContract());
                        if (view != null) {
                            view.updateQuote(next);
                        }
                    }
                }
            }
        });
    }

    @Override
    public synchronized void updateStockList(final List<QuoteItem2> stocks) {
        // The listener is told of success before the empty check, so even an empty list ends this
        // group's part of a refresh round.
        notifyExpandListener(true);
        if (stocks == null || stocks.size() <= 0)
            return;
        // Cleared and refilled on the UI thread, where collection updates also run.
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stockViewMap.clear();
                // Binds no more stocks than there are item views: with 5 stocks and a count of 3,
                // only the first three are shown. A null entry or an entry without a contract
                // leaves its item unchanged and unmapped.
                int stockCount = Math.min(stocks.size(), model.getCount());
                for (int i = 0; i < stockCount; ++i) {
                    QuoteItem2 next = stocks.get(i);
                    if (next != null && next.getContract() != null) {
                        MarketOverviewItem view = stockViews.get(i);
                        view.bindStock(next);
                        stockViewMap.put(next.getContract(), view);
                    }
                }
            }
        });
    }

    @Override
    public void applyThemeColors() {
        rootView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
        titleContainer.setBackgroundColor(ResourceManager.getColorValue("quoteExpandListGroup"));
        divideLine.setBackgroundColor(ResourceManager.getColorValue("getQuoteExpandListItemTwoViewLine"));
        // The icon is picked from the current visibility, so reapplying a theme keeps the open or
        // closed look.
        expandStateIcon.setImageResource(ResourceManager.getResourceId(isExpanded()
                ? "quoteExpandListGroupDropOpenImg" : "quoteExpandListGroupDropCloseImg"));
        marketNameView.setTextColor(ResourceManager.getColorValue("quoteExpandListGroupName"));
        loadMoreIcon.setImageResource(ResourceManager.getResourceId("quoteExpandListGroupMoreImg"));

        for (MarketOverviewItem view : stockViews) {
            view.applyThemeColors();
        }
        // postInvalidate may be called from any thread to request the redraw.
        rootView.postInvalidate();
    }

    @Override
    public void stopRefresh() {
        presenter.stop();
    }

    @Override
    public void forceRefresh() {
        // A collapsed group has nothing to fetch, so it reports success at once and the
        // pull-to-refresh round does not wait on it.
        if (isExpanded()) {
            presenter.start();
        } else {
            notifyExpandListener(true);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showEmptyState() {
        // Empty state reports false and cached data reports true; either report ends this group's
        // part of the round.
        notifyExpandListener(false);
    }

    @Override
    public void showCachedData() {
        notifyExpandListener(true);
    }


    @Override
    public MarketConfig getConfig() {
        return model;
    }

    @Override
    public View.OnClickListener getClickListener() {
        // Returns a new listener on each call; it opens the detail screen only for item views that
        // hold a stock.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof MarketOverviewItem) {
                    MarketOverviewItem itemView = (MarketOverviewItem) view;
                    QuoteItem2 stock = itemView.getStock();
                    if (stock != null) {
                        presenter.openDetail(stock);
                    }
                }
            }
        };
    }

    public View getView() {
        return rootView;
    }
}
