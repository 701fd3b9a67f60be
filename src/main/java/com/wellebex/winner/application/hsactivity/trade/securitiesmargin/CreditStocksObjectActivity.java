/*
 * Lists records for a stock-code or paged query on a screen that can search by stock code. It
 * mirrors CreditFinanceObjectActivity but sends a MarginSloSecuAssureInfoQuery with request id
 * 716. It also adjusts column visibility whenever headers are filled. The same
 * trade_margin_debt_code_query setting drives the search row on both screens. A value of 1 shows
 * it on both, 3 only on the financing screen, and 2 only here.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.margin.MarginSloSecuAssureInfoQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class CreditStocksObjectActivity extends PagedEntrustActivity {
    private EditText codeInput;
    private Button searchButton;

    /**
     * Search and other callers share loadData, so a search resends the full query with the current
     * field text.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    @Override
    protected boolean loadData() {
        // Text that is not blank becomes the stock code and paging params are skipped. A blank
        // field sends paging params instead. For example, 000001 queries that code, while an empty
        // box asks for a page.
        String edText = codeInput.getText().toString();
        showLoadingDialog();
        MarginSloSecuAssureInfoQuery stockCodeRequest = new MarginSloSecuAssureInfoQuery();
        if (!StringUtils2.isBlank(edText)) {
            stockCodeRequest.setStockCode(edText);
        } else {
            addPagingParams(stockCodeRequest);
        }
        TradeRequestSender.sendRequest(stockCodeRequest, resultCallback, true);
        return true;
    }

    private void initSearchInput(){
        String query_type = WinnerApplication.getInstance().getConfig()
                .getString("trade_margin_debt_code_query");
        //1和2都表示显示代码 代码输入。
        if(query_type.equals("1") || query_type.equals("2"))
        {
            findViewById(R.id.search_input).setVisibility(View.VISIBLE);
        }
        searchButton = (Button) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(searchClickListener);

        // The code field reuses the startdateET id from the shared layout. loadData reads it, so
        // initSearchInput has to run before any search.
        codeInput = (EditText) findViewById(R.id.startdateET);
        secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
        secondarySoftKeyBoard.bindEditText(codeInput);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.trade_stocklist_activity_support_code_search);
        subTitle = "1-21-9-3-4";
        currentRequestId = 716;
        super.initContent(savedInstanceState);
        initSearchInput();
    }

    /**
     * 修改列显示
     */
    @Override
    protected void fillHeaderLabels(QueryResponse resultSet) {
        // The base class fills the headers first, and the visibility of column 4 is updated after
        // that, on every header refresh.
        super.fillHeaderLabels(resultSet);
        updateColumnVisibility(4);
    }
}
