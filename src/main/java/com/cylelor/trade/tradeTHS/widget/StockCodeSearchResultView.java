/*
 * Panel that shows either a list of stock search results or a history list, one at a time, and
 * hides itself when either list view is clicked. Search results are gathered in an ordered map
 * through addSearchResult and pushed to the search adapter, together with the search string, by
 * updateSearch. The history list is rebuilt on each showResults(false). On a buy page it comes
 * from stored search history; otherwise it comes from the holdings set through
 * setStockHoldListViewItemList. Both lists report item clicks to one listener set by
 * setResultListItemClickListener.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.model.SearchHistory;
import com.cylelor.trade.stock.model.TradeStock;
import com.cylelor.trade.stock.model.TriggerCallback;
import com.cylelor.trade.stock.view.StockBusinessBaseAdapter;
import com.cylelor.trade.stock.view.StockBusinessHistoryListView;
import com.cylelor.trade.stock.view.StockBusinessListItem;
import com.cylelor.trade.stock.view.StockBusinessSearchListAdapter;
import com.cylelor.trade.stock.view.StockBusinessSearchListView;
import com.cylelor.trade.stock.view.StockHoldListViewItem;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockCodeSearchResultView extends LinearLayout {

    private final Context context;
    private boolean buyPage;
    private StockBusinessSearchListAdapter searchAdapter;
    private StockBusinessBaseAdapter historyAdapter;
    private StockBusinessSearchListView searchListView;
    private StockBusinessHistoryListView historyListView;
    private SearchHistory historyStore;
    private final List<StockHoldListViewItem> stockHoldItems = new ArrayList<StockHoldListViewItem>();
    /**
     * Keyed by security code in insertion order; adding a code again replaces its stock but keeps
     * its place.
     */
    private final LinkedHashMap<SecurityCode, TradeStock> searchResults = new LinkedHashMap<SecurityCode, TradeStock>();

    public StockCodeSearchResultView(Context context) {
        super(context);
        this.context = context;
        bindViews();
    }

    public StockCodeSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        setOrientation(VERTICAL);
        inflate(context, R.layout.trade_widget_stock_code_search_result, this);
        initView();
    }

    private List<StockBusinessListItem> getHistoryItems() {
        List<StockBusinessListItem> items = new ArrayList<StockBusinessListItem>();

        if (buyPage) {
            // History keys are cast to String and listed in reverse of the store's key order, so
            // the last key comes first: keys [a, b, c] give c, b, a.
            Object[] codes = historyStore.getHistory().keySet().toArray();
            for (int i = codes.length - 1; i >= 0; i--) {
                items.add(new StockBusinessListItem((String) codes[i], historyStore.getHistory().get(codes[i])));
            }
        } else {
            if (stockHoldItems != null && !stockHoldItems.isEmpty()) {
                for (StockHoldListViewItem item : stockHoldItems) {
                    // Code and name are read from the text shown in each holding row.
                    items.add(new StockBusinessListItem(item.getHoldStockValueCode().getText(), item.getHoldStockValueName().getText()));
                }
            }
        }

        return items;
    }

    private List<StockBusinessListItem> getSearchItems() {
        List<StockBusinessListItem> items = new ArrayList<StockBusinessListItem>();
        for (Map.Entry<SecurityCode, TradeStock> result : searchResults.entrySet()) {
            items.add(new StockBusinessListItem(result.getKey().getCode(), result.getValue().getName()));
        }
        return items;
    }

    private void initView() {
        historyStore = new SearchHistory(context);
        historyListView = (StockBusinessHistoryListView) findViewById(R.id.trade_stock_business_history_list);
        historyAdapter = new StockBusinessBaseAdapter(context);
        historyListView.setAdapter(historyAdapter);
        historyListView.setClearButtonClickedListener(clearHistoryListener);
        historyListView.setOnClickListener(clickListener);

        searchListView = (StockBusinessSearchListView) findViewById(R.id.trade_stock_business_search_list);
        searchAdapter = new StockBusinessSearchListAdapter(context);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnClickListener(clickListener);

        // The panel starts hidden until showResults is called.
        hideResults();
    }

    public void addSearchResult(SecurityCode code, TradeStock result) {
        searchResults.put(code, result);
    }

    public void updateSearch(String searchString) {
        // Only results added so far are shown, and the search string goes to the adapter with
        // them.
        searchAdapter.setItems(getSearchItems(), searchString);
    }

    public void saveHistory(String code, String name) {
        historyStore.addEntry(code, name);
    }

    public void showResults(boolean updateSearch) {
        setVisibility(View.VISIBLE);
        if (updateSearch) {
            searchListView.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
        } else {
            searchListView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
            // Rebuilt each time the history is shown, so new history entries and holdings appear
            // without other calls.
            historyAdapter.setItems(getHistoryItems());
        }
    }

    public boolean hasVisibleResults() {
        // isShown also needs this panel and its ancestors to be visible, so a hidden panel counts
        // as having no results.
        return searchListView.isShown() || historyListView.isShown();
    }

    public boolean isSearchShown() {
        return searchListView.isShown();
    }

    public void hideResults() {
        searchListView.setVisibility(View.GONE);
        historyListView.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public void clearHistory() {
        historyStore.clearHistory();
        historyAdapter.clear();
    }

    /**
     * Unlike clearSearchResults, this also pushes an empty list to the adapter, so the old rows
     * disappear at once.
     */
    public void resetSearch() {
        searchResults.clear();
        updateSearch("");
    }

    public void clearSearchResults() {
        // Leaves the adapter's current rows in place until the next updateSearch.
        searchResults.clear();
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (hasVisibleResults()) {
                hideResults();
            }
        }
    };
    protected TriggerCallback clearHistoryListener = new TriggerCallback() {
        @Override
        public void onTrigger() {
            clearHistory();
        }
    };

    /**
     * On a press it asks ancestors not to intercept the gesture, and other actions withdraw that
     * request. It always returns false, so the touch still reaches the lists.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestDisallowInterceptTouchEvent(true);
                break;
            default:
                requestDisallowInterceptTouchEvent(false);
                break;
        }

        return false;
    }


    public void setIsBuyPage(boolean isBuyPage) {
        buyPage = isBuyPage;
        // Also picks the history source: stored history on a buy page, holdings otherwise.
        historyListView.setIsSellPage(!isBuyPage);
    }

    public void setResultListItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        historyListView.setOnItemClickedListener(onItemClickListener);
        searchListView.setOnItemClickedListener(onItemClickListener);
    }

    public void setStockHoldListViewItemList(List<StockHoldListViewItem> stockHoldListviewItem) {
        // Copies the given items; null or an empty list leaves no holdings.
        stockHoldItems.clear();
        if (stockHoldListviewItem != null && stockHoldListviewItem.size() > 0) {
            stockHoldItems.addAll(stockHoldListviewItem);
        }
    }
}
