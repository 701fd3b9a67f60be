/*
 * A list of past trades with an empty-state view, a button that opens the home tab, and a
 * clear-history button whose visibility follows the adapter's data. The owner supplies the
 * adapter, the clear callback and the row click listener after construction. The sell-page flag
 * changes the empty text and the button label, and it makes the clear button stop calling the
 * callback.
 */
package com.cylelor.trade.margin.fzweiget.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.model.TriggerCallback;
import com.cylelor.trade.stock.model.VoidCallback;
import com.cylelor.trade.stock.view.StockBusinessBaseAdapter;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.util.ActivityNavigator;

public class FzStockBusinessHistoryListView extends RelativeLayout {

  private ListView historyList;
  private TextView emptyText;
  private StockBusinessBaseAdapter adapter;
  private TriggerCallback clearListener;
  private boolean sellPage = false;
  Button clearHistoryButton;

  public FzStockBusinessHistoryListView(Context context) {
    super(context);
    initViews();
  }

  public FzStockBusinessHistoryListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    View view = inflate(getContext(), R.layout.trade_stock_business_history_list_view2, this);
    historyList = (ListView) view.findViewById(R.id.trade_stock_history_list);
    // ListView swaps in this empty view by itself whenever the adapter reports no rows, so no code
    // here toggles it.
    historyList.setEmptyView(view.findViewById(R.id.list_history_empty));
    emptyText = (TextView) view.findViewById(R.id.empty_history_text);

    Button btnMyStock = (Button) view.findViewById(R.id.button_my_stock);
    btnMyStock.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityNavigator.openHomeTab(getContext());
      }
    });

    clearHistoryButton = (Button) view.findViewById(R.id.trade_stock_text_delete_history);

    clearHistoryButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // On the sell page the press is swallowed even when the button is visible, and with no
        // callback registered it does nothing.
        if (!sellPage && clearListener != null) {
          Analytics.onEvent("trade_page_stock_empty_btn_click_count");
          clearListener.onTrigger();
        }
      }
    });
  }

  /**
   * The adapter calls this after setAdapter registers it, so the button starts out hidden and
   * shows up once rows arrive. The sell-page label is only ever set, never set back, so it stays
   * after a later setIsSellPage(false).
   */
  protected VoidCallback dataListener = new VoidCallback() {
    @Override
    public void onEvent() {
      if (adapter == null || adapter.isEmpty()) {
        clearHistoryButton.setVisibility(GONE);
      } else {
        clearHistoryButton.setVisibility(VISIBLE);
        if (sellPage) {
          clearHistoryButton.setText("持有股票记录");
        }
      }
    }
  };

  public ListView getListView() {
    return historyList;
  }

  public void setAdapter(StockBusinessBaseAdapter adapter) {
    // A null adapter is ignored and the previous adapter stays wired to the list and the data
    // callback.
    if (adapter != null) {
      this.adapter = adapter;
      this.adapter.setListener(dataListener);
      historyList.setAdapter(this.adapter);
    }
  }

  public void setClearButtonClickedListener(TriggerCallback listener) {
    clearListener = listener;
  }

  public void setIsSellPage(boolean isSellPage) {
    sellPage = isSellPage;
    // Only the true case rewrites the empty text; passing false later leaves whatever text is
    // already there.
    if (sellPage) {
      emptyText.setText("暂无持仓记录");
    }
  }


  public void setOnItemClickedListener(AdapterView.OnItemClickListener listener) {
    historyList.setOnItemClickListener(listener);
  }
}
