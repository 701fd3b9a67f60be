/*
 * Lists today's entrusts, keeping only subscription rows. Creation sets function id 401 and the
 * layout before running the base create. Each resume reloads only when Session.isNeedReq() is
 * true. loadData shows a progress dialog and queries current entrusts through mHandler.
 * handleMessageData either toasts the reply's error or filters the rows and hands them to the
 * list.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractListActivity;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;

/**
 * 当日申购查询 
 *
 */
public class CurrenDayPurchaseSearch extends TradeAbstractListActivity {

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		this.funcId = 401;
		this.setContentView(R.layout.trade_stocklist_activity);
		super.onWellebexCreate(savedInstanceState);
		mTitleResId = "1-21-4-9";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (Session.isNeedReq()) {
			loadData();
		}

	}
	
	@Override
	protected boolean loadData() {
		showProgressDialog();
		RequestAPI.queryCurEntrust(mHandler);
		return true;
	}

	@Override
	protected void handleMessageData(byte[] data, int funcID) {
		tradeQuery = new TradeQuery(data);
		tradeQuery.setFunctionId(funcID);

		// A reply without answer data is dropped silently, with no toast and no list update.
		if (tradeQuery==null || tradeQuery.getAnsDataObj() == null) {
			return;
		}
		// An error number that is empty, blank or "0" counts as success.
		if (!Tool.isTrimEmpty(tradeQuery.getErrorNo())
				&& !"0".equals(tradeQuery.getErrorNo())) {
			if (!TextUtils.isEmpty(tradeQuery.getErrorInfo())) {
				showToast(tradeQuery.getErrorInfo());
			} else {
				// mTosatMessage is the fallback when the reply gives an error number but no text.
				showToast(mTosatMessage);
			}
		} else {
			// A row is kept if either field reads "申购". Deleting row i shifts the next row into
			// index i, so i is stepped back to check it. Example: rows A (keep), B (drop), C: at
			// i=1 B is deleted and i returns to 0, then i=1 reaches C.
			for(int i=0; i<tradeQuery.getRowCount(); i++){
				tradeQuery.setIndex(i);
				if (!tradeQuery.getInfoByParam("entrust_prop_name").equals("申购")
						&&!tradeQuery.getInfoByParam("entrust_prop").equals("申购")){
					tradeQuery.deleteRow(i);
					i--;
				}
			}
			setDefaultDataSet(tradeQuery);
			// The toast fires only when filtering leaves no rows and a message is set.
			if (tradeQuery.getRowCount() == 0 && !Tool.isTrimEmpty(mTosatMessage)) {
				showToast(mTosatMessage);
			}
		}
	
	}


}
