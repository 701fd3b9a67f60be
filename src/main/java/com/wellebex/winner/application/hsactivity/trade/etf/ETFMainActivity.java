/*
 * Base screen for ETF entrust forms. onCreate reads the "activity_id" intent extra, and getEtfType
 * maps it through a static table to a type code "1", "2" or "3". submit runs validate and, if it
 * passes, hands the packet built by the subclass's getPacket to the pre-submit confirmation.
 * requestChiCang sends the holdings query, with the reply going to mHandler.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.winner.application.hsactivity.trade.base.activity.EntrustActivity;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.TradeAccountUtils;

import java.util.HashMap;

public abstract class ETFMainActivity extends EntrustActivity {
	protected String id;
	/**
	 * Keyed by activity id and filled once in the static block; an id not in the table makes
	 * getEtfType return null.
	 */
	private static HashMap<String, String> typeHashMap = new HashMap<String, String>();

	static {
		typeHashMap.put("1-21-13-1-2", "1");// ETF申购
		typeHashMap.put("1-21-13-1-3", "1"); 
		typeHashMap.put("1-21-13-1-4", "1"); 

		typeHashMap.put("1-21-13-3-2", "2");// ETF赎回
		typeHashMap.put("1-21-13-3-1", "2"); 
		
		typeHashMap.put("1-21-13-2-5", "3"); // 申报
		typeHashMap.put("1-21-13-2-6", "3"); 
		typeHashMap.put("1-21-13-2-3", "3"); 
		typeHashMap.put("1-21-13-2-1", "3"); 
		typeHashMap.put("1-21-13-2-2", "3"); 

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.id = getIntent().getStringExtra("activity_id");
	}

	/**
	 * Only meaningful after onCreate has set id; a missing or unknown activity_id gives null.
	 */
	protected String getEtfType() {
		return typeHashMap.get(id);
	}
	@Override
	protected void requestChiCang() {
		// Passes null as the second argument and the account's margin-trade flag as the third.
		RequestAPI.querySTStocks(this.mHandler,null,TradeAccountUtils
				.isMarginTrade());
	}
	@Override
	protected void submit() {
		if (validate()) {
			this.showAlterBeforeTradeSubmit(getPacket());
		}
	}

	public abstract TablePacket getPacket();
}
