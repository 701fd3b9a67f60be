/*
 * Panel showing available funds and enable amounts for two exchange types. refresh chooses a
 * function id from the current account type and sends two async queries through the shared
 * handler. handleResult matches each reply by its function id: 28525 rows fill haEnable and
 * saEnable, and the 405 reply fills enableMoney. The replies may arrive in either order, since
 * each updates only its own views.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.ExchangeQueryRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.AmountFormatter;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class TradeEnableEntrustView extends FrameLayout implements RefreshableView2 {
	
	protected TextView enableMoney;
	protected TextView haEnable;
	protected TextView saEnable;
	/**
	 * When non-blank, it is sent with the 28525 query only; the 405 query never carries it.
	 */
	protected String queryParam = null;

	public TradeEnableEntrustView(Context context) {
		super(context);
		init(context);
	}

	public TradeEnableEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TradeEnableEntrustView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		inflate(context, R.layout.trade_enable_entrust_view_layout, this);
		findViews();
	}

	@Override
	public boolean refresh() {
		// Default is 103. Account type 3 uses 112, 2 uses 111 and 4 uses 18, while any other type
		// keeps 103, including no session at all, which is treated as 1.
		int fundFunctionId = 103;
		int accountType;
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
			accountType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccount().getType();
		} else {
			accountType = 1;
		}
		
		if(accountType == 3)
		{
			fundFunctionId = 112;
		}else if (accountType == 2){
			fundFunctionId = 111;
		} else if(accountType == 4){
			fundFunctionId=18;
		}
		
		QueryResponse remote = new QueryResponse(fundFunctionId,28525);
		if(!StringUtils2.isBlank(queryParam)){
			TradeRequestSender.sendBizRequestWithMsg(remote, handler, false, queryParam);
		}else{
			TradeRequestSender.sendBizRequestAsync(remote, handler, false);
		}
		QueryResponse enable = new QueryResponse(fundFunctionId,405);//查询可用资金
		TradeRequestSender.sendBizRequestAsync(enable, handler, false);
		
		// Returns true once both requests are sent, without waiting for replies.
		return true;
	}

	protected void findViews() {
		this.enableMoney = (TextView) findViewById(R.id.enable_money);
		this.haEnable = (TextView) findViewById(R.id.ha_enable);
		this.saEnable = (TextView) findViewById(R.id.sa_enable);
		}

	protected Handler handler = new ResponseHandler()
	{
		// Only handleResult does work; the other callbacks are empty.
		@Override
		public void dispatchResponse(ResponseMessage msg)
		{
			
		}
		

		@Override
		public void handleResult(Message msg)
		{
			ResponseMessage message = (ResponseMessage)msg.obj;
			int functionid = message.getFunctionId();


			
			byte bData[] = message.getData();

			// A reply without data is ignored, and the views keep their previous text.
			if (bData != null)
			{
				if (functionid == 28525) {
					ExchangeQueryRequest homeEsopQueryResponse = new ExchangeQueryRequest(
							bData);
					
					String type = "";
					if (homeEsopQueryResponse.getRowCount() > 0) {
						// Every row is visited: type "1" sets haEnable, type "2" sets saEnable,
						// and other types are skipped. A later row of the same type overwrites an
						// earlier one.
						for (int i = 0; i < homeEsopQueryResponse.getRowCount(); i++) {
							homeEsopQueryResponse.setIndex(i);
							type = homeEsopQueryResponse
									.getExchangeType();
							if (type.equals("1")) {

								haEnable.setText(homeEsopQueryResponse
										.getEnableAmount());
							} else if (type.equals("2")) {

								saEnable.setText(homeEsopQueryResponse
										.getEnableAmount());
							}
						}
					}
				} else if (functionid == 405) {
					TradeRequest tr = new TradeRequest(bData);
					enableMoney.setText(AmountFormatter.format(tr
							.getString("enable_balance")));
				}
			}
		}	
		@Override
		public void onComplete()
		{
		}

	};

	@Override
	public void setViewVisibility(int visibility) {
		this.setVisibility(visibility);
	}

}
