/*
 * A vertical panel that shows either live search results or a history list, one at a time, and
 * hides itself along with both lists. Search hits build up in an insertion-ordered map through
 * addSearchResult and reach the adapter only when updateSearchList runs. The history rows are
 * rebuilt on every showSearchOrHistory(false): on the buy page they come from the SearchHistory
 * store, newest first, and otherwise from held-stock entries copied in by
 * setStockHoldListViewItemList. The clear button in the history child empties both the store and
 * the adapter, and a tap on either list container outside its rows hides the panel.
 */
package com.cylelor.trade.margin.fzweiget.searchview;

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
import com.cylelor.trade.stock.view.StockBusinessListItem;
import com.cylelor.trade.stock.view.StockBusinessSearchListAdapter;
import com.cylelor.trade.stock.view.StockBusinessSearchListView;
import com.cylelor.trade.stock.view.StockHoldListeners;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FzStockCodeSearchResultView extends LinearLayout {

  private final Context context;

  private StockBusinessSearchListView searchList;
  private StockBusinessSearchListAdapter searchAdapter;

  private FzStockBusinessHistoryListView historyList;
  private StockBusinessBaseAdapter historyAdapter;

  private final List<StockHoldListeners> stockHoldItems = new ArrayList<StockHoldListeners>();
  private SearchHistory historyStore;
  private boolean buyPage;
  /**
   * A LinkedHashMap keeps hits in the order they were added. Putting an existing code again
   * replaces its stock but keeps its old position.
   */
  private final LinkedHashMap<SecurityCode, TradeStock> searchResults =
      new LinkedHashMap<>();

  public FzStockCodeSearchResultView(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public FzStockCodeSearchResultView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  private void init() {
    setOrientation(VERTICAL);
    inflate(context, R.layout.trade_widget_stock_code_search_result2, this);
    initChildViews();
  }

  private List<StockBusinessListItem> getHistoryItems() {
    List<StockBusinessListItem> items = new ArrayList<>();
    // buyPage starts false, so until setIsBuyPage(true) the history shows held stocks instead of
    // the stored search history.
    if (buyPage) {
      // newest history entries first
      Object[] arr = historyStore.getHistory().keySet().toArray();
      // For keys stored as A, B, C this yields rows C, B, A, each paired with the name the store
      // maps it to.
      for (int i = arr.length - 1; i >= 0; i--) {
        // Keys are cast to String; any other type throws ClassCastException.
        items.add(new StockBusinessListItem((String) arr[i],
            historyStore.getHistory().get(arr[i])));
      }
    } else {
      if (stockHoldItems != null && !stockHoldItems.isEmpty()) {
        for (StockHoldListeners stockHoldItem : stockHoldItems) {
          // Each row copies the current text of the holding's name and price views, so it shows
          // whatever those views held when the list was rebuilt.
          items.add(new StockBusinessListItem(stockHoldItem.getSortByName().getText(),
              stockHoldItem.getSortByPrice().getText()));
        }
      }
    }
    return items;
  }

  private List<StockBusinessListItem> getSearchItems() {

    List<StockBusinessListItem> items = new ArrayList<>();

    // An empty map yields an empty list, which is how resetSearch blanks the search adapter.
    for (Map.Entry<SecurityCode, TradeStock> entry : searchResults.entrySet()) {
      items.add(new StockBusinessListItem(entry.getKey().getCode(),
          entry.getValue().getName()));
    }

    return items;
  }

  private void initChildViews() {

    historyStore = new SearchHistory(context);
    historyList = (FzStockBusinessHistoryListView) findViewById(R.id.trade_stock_business_history_list);
    historyAdapter = new StockBusinessBaseAdapter(context);
    historyList.setAdapter(historyAdapter);
    historyList.setClearButtonClickedListener(historyClearListener);
    // Clicks on the list containers, as opposed to their rows, go to outsideClickListener, which
    // collapses the panel.
    historyList.setOnClickListener(outsideClickListener);

    searchList = (StockBusinessSearchListView) findViewById(R.id.trade_stock_business_search_list);
    searchAdapter = new StockBusinessSearchListAdapter(context);
    searchList.setAdapter(searchAdapter);
    searchList.setOnClickListener(outsideClickListener);
    // The panel starts fully hidden until showSearchOrHistory is called.
    hideAll();
  }

  protected TriggerCallback historyClearListener = new TriggerCallback() {
    @Override
    public void onTrigger() {
      clearHistory();
    }
  };

  public void addSearchResult(SecurityCode code, TradeStock stock) {
    // Nothing is redrawn here, and updateSearchList must follow for the hit to appear.
    searchResults.put(code, stock);
  }

  public void updateSearchList(String keyword) {
    searchAdapter.setItems(getSearchItems(), keyword);
  }

  public void addHistoryItem(String code, String name) {
    historyStore.addEntry(code, name);
  }

  /**
   * Makes the panel itself visible as well. The search branch keeps whatever rows the last
   * updateSearchList set, while the history branch re-reads its source each time.
   */
  public void showSearchOrHistory(boolean search) {
    setVisibility(VISIBLE);
    if (search) {
      searchList.setVisibility(VISIBLE);
      historyList.setVisibility(GONE);
    } else {
      searchList.setVisibility(GONE);
      historyList.setVisibility(VISIBLE);
      historyAdapter.setItems(getHistoryItems());
    }
  }

  public boolean isResultShown() {
    // isShown also needs every ancestor to be visible, so after hideAll this is false even if a
    // child's own flag were VISIBLE.
    return searchList.isShown() || historyList.isShown();
  }

  public boolean isSearchShown() {
    return searchList.isShown();
  }

  public void hideAll() {
    searchList.setVisibility(GONE);
    historyList.setVisibility(GONE);
    setVisibility(GONE);
  }

  public void clearHistory() {
    // The adapter is cleared as well as the store, so the open list empties at once without being
    // rebuilt.
    historyStore.clearHistory();
    historyAdapter.clear();
  }

  public void resetSearch() {
    searchResults.clear();
    updateSearchList("");
  }

  public void clearSearchResults() {
    // Unlike resetSearch, this leaves the adapter showing the old rows until the next
    // updateSearchList.
    searchResults.clear();
  }

  private OnClickListener outsideClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      if (isResultShown()) {
        hideAll();
      }
    }
  };

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {

    switch (ev.getAction()) {
      // Every other action, moves included, lifts the request again, and the LinearLayout's own
      // interception result is returned unchanged.
      case MotionEvent.ACTION_DOWN:
        //禁止父视图的拦截事件
        requestDisallowInterceptTouchEvent(true);
        break;
      default:
        // 重新允许父视图进行拦截
        requestDisallowInterceptTouchEvent(false);
        break;
    }
    return super.onInterceptTouchEvent(ev);
  }

  public void setIsBuyPage(boolean isBuyPage) {
    this.buyPage = isBuyPage;
    // The history child takes the opposite flag, so the buy page is its non-sell mode.
    historyList.setIsSellPage(!isBuyPage);
  }

  public void setResultListItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    // Both lists share one listener, so it has to tell them apart by the AdapterView it receives.
    historyList.setOnItemClickedListener(onItemClickListener);
    searchList.setOnItemClickedListener(onItemClickListener);
  }

  public void setStockHoldListViewItemList(List<StockHoldListeners> buyUniversalStockOperations) {
    // The items are copied, so later changes to the caller's list are not seen. A null or empty
    // argument leaves no held items.
    stockHoldItems.clear();
    if (buyUniversalStockOperations != null && buyUniversalStockOperations.size() > 0) {
      stockHoldItems.addAll(buyUniversalStockOperations);
    }
  }
}
