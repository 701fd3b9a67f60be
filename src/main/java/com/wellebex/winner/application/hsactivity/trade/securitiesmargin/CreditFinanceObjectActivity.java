/*
 * Lists records for a stock-code or paged query and lets the user narrow it to one stock code.
 * initContent sets the layout, subtitle and request id 715, runs the base setup, and then calls
 * initSearchInput to wire the search row. A tap on the search button and any other call to
 * loadData send the same request. The search row is made visible only when the
 * trade_margin_debt_code_query setting is 1 or 3.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade.StockCodeRequest2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.PagedEntrustActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class CreditFinanceObjectActivity extends PagedEntrustActivity {
    private EditText codeInput;
    private Button searchButton;
    /**
     * A search does not keep a separate path: it resends the whole query with whatever is in the
     * code field.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

      @Override
      protected boolean loadData() {
    	// A non-blank code sends a code-only request with no paging params. A blank or
    	// whitespace-only field sends paging params instead. For example, typing 600000 queries
    	// that code, while an empty box asks for a page.
    	String edText = codeInput.getText().toString();
        showLoadingDialog();
        StockCodeRequest2 stockCodeRequest2 = new StockCodeRequest2();
        if (!StringUtils2.isBlank(edText)) {
            stockCodeRequest2.setStockCode(edText);
        } else {
            addPagingParams(stockCodeRequest2);
        }
        TradeRequestSender.sendRequest(stockCodeRequest2, resultCallback, true);
        return true;
    }

	private void initSearchInput() {
		String query_type = WinnerApplication.getInstance().getConfig()
				.getString("trade_margin_debt_code_query");

		// 1和3都表示显示代码 代码输入。
		if(query_type.equals("1") || query_type.equals("3"))
		{
			findViewById(R.id.search_input).setVisibility(View.VISIBLE);
		}
		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(searchClickListener);

		// The code field reuses the startdateET id from the shared search layout. loadData reads
		// this field, so it needs to be assigned before a search runs.
		codeInput = (EditText) findViewById(R.id.startdateET);
		secondarySoftKeyBoard = new MySoftKeyBoard(this, 0);
		secondarySoftKeyBoard.bindEditText(codeInput);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stocklist_activity_support_code_search);
		subTitle = "1-21-9-2-4";
		currentRequestId = 715;
		super.initContent(savedInstanceState);
		initSearchInput();
	}
}
