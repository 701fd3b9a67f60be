/*
 * Base for the ETF trade screens: onSubmit builds the subclass's request packet and passes it to
 * showConfirmDialog only when canSubmit allows it. onCreate reads the intent's activity_id, and
 * getTypeCode maps it through a static table to an ETF business code. loadNextPage refreshes stock
 * positions through the shared requestCallback, flagged for credit accounts.
 */
package com.wellebex.winner.application.hsactivity.trade.etf;

import android.os.Bundle;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.hsactivity.trade.base.activity.BaseEntrustActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.HashMap;

public abstract class EtfTradeBaseActivity extends BaseEntrustActivity {
	/**
	 * Filled once in the static block and shared by all instances; keys are activity ids, values
	 * are business codes "1", "2" or "3".
	 */
	static private HashMap<String, String> typeCodeMap = new HashMap<String, String>();
    protected String activityId;
    static{
    	//activity_id 对应的ETF业务代码
    	typeCodeMap.put("1-21-13-1-2", "1");
    	typeCodeMap.put("1-21-13-1-3", "1");
    	typeCodeMap.put("1-21-13-1-4", "1");
    	typeCodeMap.put("1-21-13-3-2", "2");
    	typeCodeMap.put("1-21-13-3-1", "2");
    	typeCodeMap.put("1-21-13-2-5", "3");
    	typeCodeMap.put("1-21-13-2-6", "3");
    	typeCodeMap.put("1-21-13-2-3", "3");
    	typeCodeMap.put("1-21-13-2-1", "3");
    	typeCodeMap.put("1-21-13-2-2", "3");
    }
  
	@Override
    protected void onSubmit() {
        if (canSubmit()) {
            ArmoPacket packet = buildRequest();
            showConfirmDialog(packet);
        }
    }
	
	/**
	 * 子类实现该方法以构建需要提交的请求
	 * */
	public abstract ArmoPacket buildRequest();
	
	
	/***
	 * 获取etf业务代码
	 */
	protected String getTypeCode(){
		// Returns null when activityId is null or not a key; for example "1-21-13-3-1" gives "2".
		return typeCodeMap.get(this.activityId);
	}
	
	@Override
	protected void loadNextPage() {
		TradeRequestSender.sendStockPositionRequest(requestCallback
				, null
				, TradeAccountHelper.isCreditAccount());
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Assigned only after super.onCreate, so getTypeCode returns null until this line runs.
    	activityId = getIntent().getStringExtra("activity_id");
    }
}
