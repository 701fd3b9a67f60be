/*
 * Margin trading main menu built on TradeMainActivity. initContent fills the trade cache when
 * parts are missing. It sends a typed request when there are no grouped values and a client info
 * query when there is no entrust safety. responseHandler stores the 407 and 415 replies into that
 * cache. openPage adds extras for each menu id, and for ids 1-21-9-4-1 and 1-21-9-4-2 it may
 * redirect to 1-21-9-4-6 when switchToPrevious or switchToNext holds, then navigates by id.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.margin.MarginCustomerInfoQuery;
import com.wellebex.armo.sdk.common.trade.ShareholderInfoRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeMainActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class MarginTradeActivity extends TradeMainActivity{
	private Handler responseHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResponseMessage responseMessage = (ResponseMessage) msg.obj;
			// On an error code only a toast is shown; the loading dialog is dismissed only on the
			// success path.
			if (!"0".equals(responseMessage.getErrorNo())) {
				StringUtils2.showToast(responseMessage.getErrorMessage());
			} else {
				int functionId = responseMessage.getFunctionId();
				byte[] data = responseMessage.getData();
				dismissLoadingDialog();
				// A reply with no data, or one whose result set is null, leaves the trade cache
				// unchanged.
				if (data == null)
					return;
				if (functionId == 407) {
					ShareholderInfoRequest request = new ShareholderInfoRequest(data);
                    if(request.getResultSet()!=null) {
                        WinnerApplication.getInstance().getTradeConfigManager().getTradeCache().loadAccountRows(request);
                    }
				} else if (functionId == 415) {
					MarginCustomerInfoQuery request = new MarginCustomerInfoQuery(data);
                    if (request.getResultSet() != null) {
                        WinnerApplication.getInstance().getTradeConfigManager().getTradeCache().saveEntrustSafety(request);
                    }
				}
			}

		}
	};

	@Override
	public android.content.DialogInterface.OnClickListener getPositiveClickListener()
	{
		return new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Confirming clears the trade sessions before closing this screen; the negative
				// listener has an empty body.
				WinnerApplication.getInstance().getTradeConfigManager().clearSessions();
				finish();
			}
		};
	}

	@Override
	public android.content.DialogInterface.OnClickListener getNegativeClickListener()
	{
		return new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		};
	}

	/**
	 * Both checks need no session key in the trade cache and a cached flag of 0 or 4;
	 * switchToPrevious reads margin_guarantee_submit and switchToNext reads margin_guarantee_back.
	 */
	public boolean switchToPrevious(){

		int operateFlag = WinnerApplication.getInstance().getDataCache().getInt("margin_guarantee_submit");
		return (operateFlag == 0 || operateFlag == 4) && WinnerApplication.getInstance().getTradeConfigManager().getTradeCache().getSessionKey() == null;

	}

	public boolean switchToNext(){
		int operateFlag = WinnerApplication.getInstance().getDataCache().getInt("margin_guarantee_back");
		return (operateFlag == 0 || operateFlag == 4) && WinnerApplication.getInstance().getTradeConfigManager().getTradeCache().getSessionKey() == null;

	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);

		if(WinnerApplication.getInstance().getTradeConfigManager().getTradeCache().getGroupedValues()==null){
			TradeRequestSender.sendTypedRequest(responseHandler, 3);
		}
	    if(WinnerApplication.getInstance().getTradeConfigManager().getTradeCache().getEntrustSafety()==null){
	    	TradeRequestSender.queryClientInfo(responseHandler);
	    }
	}

	@Override
	protected void openPage(String id, String title) {
		Intent intent = new Intent();
		intent.putExtra("title", title);
		if(id!=null){
			if(id.equals("1-21-9-4-1")){
				// Example: for id 1-21-9-4-1 with flag 4 and no session key, the page opened is
				// 1-21-9-4-6 with dbw_login true; with a session key it stays 1-21-9-4-1 with dbw
				// true.
				if (switchToPrevious()){
					intent.putExtra("dbw_login", true);
					id="1-21-9-4-6";
				} else
					intent.putExtra("dbw", true);
				
			}else if(id.equals("1-21-9-4-2")){
				if(switchToNext()){
					intent.putExtra("dbw_login", false);
					id="1-21-9-4-6";
				} else
					intent.putExtra("dbw", false);
				
			}else if(id.equals("1-21-9-5-13")) 
				intent.putExtra("page_title", "1-21-9-5-13");
			else if(id.equals("1-21-9-5-5"))
				intent.putExtra("query_type", "0");
			else if(id.equals("1-21-9-5-4"))
				intent.putExtra("query_type", "1");
		}
		ActivityNavigator.navigateWithIntent((Context) this, id, intent);
	}

    /**
     * Hides the stock and pop buttons, shows the more button and always reports a custom title,
     * ignoring the base result.
     */
    @Override
    protected boolean isCustomTitle() {
        super.isCustomTitle();
        stockButton.setVisibility(View.GONE);
        popButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        return true;
    }
}
