/*
 * Lists third-market quotes in a paged table and opens a trade screen for a chosen row.
 * initContent sets the layout and wires the search controls before calling the parent's
 * initContent. loadData clears the list and sends a query with the current stock code, and the
 * response fills an adapter whose rows share one click listener. That listener moves the shared
 * result cursor to the clicked row. openTradeDetail then reads that row's transaction type to
 * choose the menu and order type it starts.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.application.hsactivity.trade.items.NewThridmarketQuoteView;
import com.wellebex.winner.application.hsactivity.trade.items.NewThridmarketTradeView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class NewthridmarketQuoteQueryActivity extends PagedEntrustActivity {

    private ItemListAdapter<NewThridmarketQuoteView> quoteAdapter;
    /**
     * Index of the last clicked row; it is passed to the trade screen as dataset_index.
     */
    private int datasetIndex;
    /**
     * Set from the response's position_str and returned by isScrollListenerEnabled, so scrolling
     * is tracked only after a response carried a non-empty position.
     */
    private boolean hasPosition = false;
    private EditText stockCodeEdit;
    /**
     * loadData sends an empty code until the Query button copies the edit text here.
     */
    private String stockCode = "";
    private Button refreshButton;
    private Button queryButton;

    private void openTradeDetail() {
        Intent intent = new Intent();
        intent.putExtra("dataset_index", datasetIndex);
        String menuId = "";
        String transType = currentResult.getInfoByParam("trans_type");
        // The raw trans_type is normalised by toTransType. 6B opens order type IS and 6S opens IB,
        // each with its own menu id. Any other value leaves menuId empty and adds no tradeType
        // extra.
        if ("6B".equals(NewThridmarketTradeView.toTransType(transType))) {
            menuId = "1-21-30-6";
            intent.putExtra("tradeType", ThirdMarketOrderActivity.OrderType.IS);
        } else if ("6S".equals(NewThridmarketTradeView.toTransType(transType))) {
            menuId = "1-21-30-5";
            intent.putExtra("tradeType", ThirdMarketOrderActivity.OrderType.IB);
        }
        ActivityNavigator.startWithCallback(this, currentResult, intent, menuId);
    }

    View.OnClickListener buttonClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Refresh reloads with the code kept from the last query, while Query reads the
                // edit text first, so typed text takes effect only after Query is pressed.
                case R.id.refresh:
                    loadData();
                    break;
                case R.id.query:
                    stockCode = stockCodeEdit.getText().toString();
                    loadData();
                    break;
            }
        }
    };

    private void initViews() {
        String thridmarketQuoteFlag = WinnerApplication.getInstance().getDataCache().getConfig("trade_thirdmarket_quote_search");  //三板行情是否需要搜索，0表示不需要
        refreshButton = (Button) this.findViewById(R.id.refresh);
        queryButton = (Button) this.findViewById(R.id.query);
        stockCodeEdit = (EditText) this.findViewById(R.id.stock_code);

        refreshButton.setOnClickListener(buttonClickListener2);
        queryButton.setOnClickListener(buttonClickListener2);

        // The config value must not be null here, because equals is called on it.
        if (thridmarketQuoteFlag.equals("0")) {
            stockCodeEdit.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            queryButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isScrollListenerEnabled() {
        return hasPosition;
    }

    @Override
    public String getExtraTitle() {
        return "交易";
    }

    @Override
    protected boolean loadData() {
        // Clearing the adapter first keeps stale rows off screen while the new query is pending.
        setAdapter((ListAdapter) null);
        TradeRequestSender.sendDateRangeFlagRequest(stockCode, "", resultCallback, true);
        return true;
    }

    private View.OnClickListener itemClickListener;

    @Override
    public View.OnClickListener getHeaderClickListener() {
        // The listener is created once and shared by every row, so each row's tag must hold its
        // Integer index.
        if (itemClickListener == null) {
            itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datasetIndex = (Integer) v.getTag();
                    // Moving the cursor on currentResult lets openTradeDetail read trans_type for
                    // the clicked row.
                    currentResult.setIndex(datasetIndex);
                    openTradeDetail();
                }
            };
        }
        return itemClickListener;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_newthridmarket_quotequery_activity);
        initViews();
        ((TextView) findViewById(R.id.operate)).setText("操作");
        findViewById(R.id.top_refresh).setVisibility(View.VISIBLE);
        loadMoreEnabled = true;
        currentRequestId = 393;
        super.initContent(savedInstanceState);
        subTitle = "1-21-30-8";
    }

    @Override
    protected void handleResponse(byte[] data, int requestId) {
        // Each response replaces resultSet and the adapter, so earlier rows are not kept, and an
        // empty result also shows emptyMessage.
        resultSet = new QueryResponse(data);
        resultSet.setFunctionId(requestId);
        ItemListAdapter<NewThridmarketQuoteView> adapter = new ItemListAdapter<NewThridmarketQuoteView>(
                getApplicationContext(), NewThridmarketQuoteView.class);
        adapter.setDataWithClick(resultSet, getHeaderClickListener(), getExtraTitle());
        setAdapter(adapter);
        if (resultSet.getRowCount() == 0) {
            showMessage(emptyMessage);
        }
    }

    @Override
    protected void showResultView(QueryResponse response) {
        hasPosition = !TextUtils.isEmpty(response.getInfoByParam("position_str"));
        // A one-row response gets no list: the cursor is set to row 0, and the empty message is
        // shown only if stock_name is blank.
        if (response.getRowCount() == 1) {
            response.setIndex(0);
            if (StringUtils2.isEmptyText(response.getInfoByParam("stock_name"))) {
                showMessage(emptyMessage);
            }
        } else {
            fillHeaderLabels(response);
            quoteAdapter = new ItemListAdapter<NewThridmarketQuoteView>(
                    getApplicationContext(), NewThridmarketQuoteView.class);
            quoteAdapter.setDataWithClick(response, getHeaderClickListener(), getExtraTitle());
            setAdapter(quoteAdapter);
        }
    }
}
