/*
 * Wraps a ListView of trade history with an empty-state view, a button that opens the home tab,
 * and a clear button. The adapter gets an observer when attached, and each time it fires the clear
 * button is shown only if the adapter has rows. On the sell page the clear button's click does
 * nothing, its label changes at the next observer event, and the empty-state text changes
 * immediately.
 */
package com.cylelor.trade.stock.view;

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
import com.cylelor.utilities.base.Analytics;
import com.wellebex.winner.util.ActivityNavigator;

/**
 * 历史列表控件
 *
 */
public class StockBusinessHistoryListView extends RelativeLayout {

    private ListView listView;
    private StockBusinessBaseAdapter adapter;
    private TriggerCallback clearListener;
    private boolean isSellPage = false; // 是否是持仓页
    Button clearButton;
    private TextView emptyText;

    /**
     * Called by the adapter through setListener; with no adapter or an empty one, the button is
     * removed from layout (GONE).
     */
    protected VoidCallback historyDataObserver = new VoidCallback() {
        @Override
        public void onEvent() {
            if(adapter!=null && !adapter.isEmpty()) {
                clearButton.setVisibility(View.VISIBLE);
                // The label is set only on the sell page and never reset, so switching back does
                // not restore the original text.
                if(isSellPage) {
                    clearButton.setText("持有股票记录");
                }
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    };

    public StockBusinessHistoryListView(Context context) {
        super(context);
        initView();
    }

    public StockBusinessHistoryListView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    private void initView() {
        View rootView = inflate(getContext(), R.layout.trade_stock_business_history_list_view, this);
        listView = (ListView)rootView.findViewById(R.id.trade_stock_history_list);
        View emptyView = rootView.findViewById(R.id.list_history_empty);
        // The ListView shows this view itself whenever its adapter is empty.
        listView.setEmptyView(emptyView);
        emptyText= (TextView) rootView.findViewById(R.id.empty_history_text);
        Button button = (Button) rootView.findViewById(R.id.button_my_stock);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.openHomeTab(getContext());
            }
        });
        clearButton = (Button)rootView.findViewById(R.id.trade_stock_text_delete_history);
        clearButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing is ignored on the sell page and when no listener is set; otherwise the
                // analytics event is recorded before the callback runs.
                if(!isSellPage) {
                    if(clearListener != null) {
                        Analytics.onEvent("trade_page_stock_empty_btn_click_count");
                        clearListener.onTrigger();
                    }
                }


            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(StockBusinessBaseAdapter adapter) {
        // A null adapter is ignored and the previous one is kept; the observer is attached before
        // the adapter is set on the list.
        if(adapter!=null) {
            this.adapter = adapter;
            this.adapter.setListener(historyDataObserver);
            listView.setAdapter(this.adapter);
        }
    }

    public void setClearButtonClickedListener(TriggerCallback listener) {
        clearListener = listener;
    }

    /**
     * 设置是否为持仓页，持仓页更新空列表提示
     */
    public void setIsSellPage(boolean isSellPage) {
        this.isSellPage = isSellPage;
        // Only true changes the empty text; false leaves whatever text was there.
        if(isSellPage) {
            emptyText.setText("暂无持仓记录");
        }
    }

    public void setOnItemClickedListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
