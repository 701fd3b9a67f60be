/*
 * Shows entrust records filtered against a second query. loadData sends an entrust query (request
 * 401). Its reply is stored in stockListResult and immediately followed by a stock quote request
 * (107). When the 107 reply arrives, only its rows whose stock_code also appears in
 * stockListResult are kept and shown, with headers taken from stockListResult. The two replies
 * share state through these fields, so a 107 reply is not processed unless a 401 reply was stored.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.os.Bundle;
import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustQueryPacket;
import com.wellebex.armo.sdk.common.business.trade.pledge.StockQuoteRequest;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewBsName;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 融资委托查询界面
 * 
 */
public class RZDXNewEntrustQueryActivity extends AbstractTradeActivity2 {
	String queryType = "1";

	/**
	 * Reply to request 401. Used as the set of allowed stock codes and as the source of column
	 * headers.
	 */
	QueryResponse stockListResult = null;
	/**
	 * Reply to request 107, trimmed down to rows that match stockListResult.
	 */
	QueryResponse filteredResult = null;

    @Override
    protected boolean loadData() {
        showLoadingDialog();
        TradeRequestSender.sendBizRequestAsync(new EntrustQueryPacket(), resultCallback, true);
        return true;
    }

	@Override
	public void initContent(Bundle savedInstanceState) {
		// 401 is the id of the first request in the chain; handleResponse switches it to 107
		// before sending the second.
		currentRequestId = 401;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		queryType = getIntent().getStringExtra("type");
		subTitle = getIntent().getStringExtra("fromActivity");

	}

	@Override
	protected void handleResponse(byte[] rawData,int requestId) {
		if (requestId == 401) {
			stockListResult = new QueryResponse(rawData);
			stockListResult.setFunctionId(requestId);
			// Switched before sending so the next reply is handled as a quote reply.
			currentRequestId = 107;
			TradeRequestSender.sendBizRequestAsync(new StockQuoteRequest(),resultCallback, true);
		}
		if (requestId == 107) {
			filteredResult =new QueryResponse(rawData);
			filteredResult.setFunctionId(requestId);
			if(stockListResult != null){
				// Only the 107 reply's return code is checked. A code that is set and not "0"
				// shows its error text or, lacking that, emptyMessage.
				if (!StringUtils2.isEmpty(filteredResult.getReturnCode())&& !"0".equals(filteredResult.getReturnCode())) {// 错误返回
					if (!TextUtils.isEmpty(filteredResult.getErrorInfo())) {// 有错误信息提示信息
						showMessage(filteredResult.getErrorInfo());
					} else {
						showMessage(emptyMessage);
					}
				} else { // 成功返回 & 无错误返回
					// Each quote row is compared with every entrust row. Rows with no matching
					// stock_code are deleted, and i steps back since later rows move to lower
					// indices. Example: quote codes [A, B] against entrust codes [B] delete A and
					// keep B.
					for (int i = 0; i < filteredResult.getRowCount(); i++) {
						boolean isTransfer = true;
						filteredResult.setIndex(i);
						String stockcode = filteredResult.getString("stock_code");
						for (int j = 0; j < stockListResult.getRowCount(); j++) {
							stockListResult.setIndex(j);
						    String code = stockListResult.getString("stock_code");
							if (stockcode.equals(code)) {
								isTransfer = false;
							}
						}
						if (isTransfer) {
							filteredResult.deleteRow(i);
							i--;
						}
					}
					showResultView(filteredResult);
					if (filteredResult.getRowCount() == 0
							&& !StringUtils2.isEmpty(emptyMessage)) {
						showMessage(emptyMessage);
					}
				}
			}
		}
	}
	
	@Override
	protected void showResultView(QueryResponse resultSet) {
		// Headers come from the entrust reply, not from the rows being shown.
		fillHeaderLabels(stockListResult);
		// useTradeButtons picks a row view with trade buttons and a click listener; otherwise a
		// plain info row is used.
		if (useTradeButtons) {
			ItemListAdapter adapter = new ItemListAdapter(getApplicationContext(), SixTradeButtonView.class);
			adapter.setDataWithClick(resultSet, getHeaderClickListener(),getExtraTitle());
			setAdapter(adapter);
		} else {
			ItemListAdapter adapter = new ItemListAdapter(getApplicationContext(), SixInfoViewBsName.class);
			adapter.setData(resultSet);
			setAdapter(adapter);
		}
	}
}
