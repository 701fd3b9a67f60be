/*
 * Handles buy orders on top of TradeBuyActivity. At start it asks for the price spread table, and
 * on a numeric price it queries the buyable amount. Submitting builds an order with entrust_bs "1"
 * and sends it through the base class's confirm dialog. shouldHandle routes replies: 7761 stores
 * the spread table in stockInfo, 7763 fills stock and buyable-amount info, and everything else
 * goes to the base class. Once the result dialog is dismissed, the selection is cleared and the
 * shareholder account query is sent again via loadNextPage.
 */
package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade.request2.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest;
import com.wellebex.armo.sdk.common.trade.request2.PriceSpreadRequest;
import com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.activity.TradeBuyActivity;
import com.wellebex.winner.application.hsactivity.trade.items.TradeSHEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

/**
 * 港股通买入
 *
 */
@SuppressLint("SimpleDateFormat")
public class SHStockBuyActivity extends TradeBuyActivity {
	/**
	 * Holds the spread table from the 7761 reply. It stays null until that reply arrives and is
	 * passed unchanged to updateSpread in maskAccount.
	 */
	private PriceSpreadRequest stockInfo;

	@Override
	protected void onSubmit() {
		// Submission stops here when canSubmit fails. Otherwise the entrust view runs its own
		// confirmation, which leads into onPrepare.
		if (!canSubmit())
			return;
		((TradeSHEntrustView)entrustView).confirmEntrust();
	}

	@Override
	public void onPrepare() {
		// Every order field is read from entrustView at this moment. Direction "1" marks a buy;
		// the sell screen uses "2".
		submitRequestId = 7764;
		EntrustSubmitRequest req = new EntrustSubmitRequest();
		req.setExchangeType(entrustView.getExchangeType());
		req.setStockCode(entrustView.getCode());
		req.setEntrustAmount(entrustView.getAmount());
		req.setEntrustPrice(entrustView.getPrice());
		req.setEntrustBs("1");
		req.setStockAccount(entrustView.getStockAccount());
		req.setEntrustProp(entrustView.getEntrustProp());

		showConfirmDialog(req);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_stock_sh_buy_layout);
		super.initContent(savedInstanceState);
		fivePriceView.setLimitHints("现价", "昨收价");
		PriceSpreadRequest req = new PriceSpreadRequest();
		// The spread table of type "2" is requested once, when the screen opens. Its 7761 reply is
		// picked up in shouldHandle.
		req.setSpreadType("2");
		TradeRequestSender.sendBizRequestD(req, requestCallback);
	}

	@Override
	protected void updatePendingInfo(MarketSnapshot snapshot, RatioReport report) {
		super.updatePendingInfo(snapshot, report);
		// The two limit values match the hints set in initContent: the snapshot's close price
		// first and the stock's previous close second.
		fivePriceView.setLimitPrices(snapshot.formatClosePrice(), stockItem.getPrevCloseText());

	}


	/**
	 * 最大可购买请求
	 */
	@Override
	protected void handleMaxBuyReply(EntrustEligibilityRequest request) {
		// A null reply is ignored. Otherwise the lot size ("amount_per_hand") goes to the view
		// before the base class processes the buyable amount.
		if(request != null){
			((TradeSHEntrustView)entrustView).setMeishougushu(request.getString("amount_per_hand"));
			super.handleMaxBuyReply(request);
		}
	}

	/**
	 * 查询可买数量
	 */
	@Override
	protected void maskAccount(String price) {
		// The query needs three things, checked in order: a selected stock, a nonempty stock
		// account (an error message is shown when it is missing), and a price that is nonempty and
		// numeric. When the price fails, nothing is sent and the spread is not updated, which also
		// keeps Double.parseDouble from receiving non-numeric text.
		if (stockItem == null)
			return;
		String account = entrustView.getStockAccount();
		if (account == null || account.length() <= 0) {
			showErrorMessage("股东代码不存在!");
			return;
		}
		if (!StringUtils2.isEmpty(price)
				&& StringUtils2.isNumeric(price)) {
			EntrustOrderRequest request = new EntrustOrderRequest();
			request.setExchangeType(entrustView.getExchangeType());
			request.setStockAccount(account);
			request.setStockCode(stockItem.getCode());
			request.setEntrustPrice(price);
			request.setEntrustProp(entrustView.getEntrustProp());
			TradeRequestSender.sendBizRequestD(request, requestCallback);
			((TradeSHEntrustView)entrustView).updateSpread(stockInfo,Double.parseDouble(price));
		}
	}

	@Override
	protected boolean shouldHandle(ResponseMessage response) {
		// A 7763 reply is consumed only when TradeAccountHelper.isStockAccount() holds.
		// fillStockInfo runs before handleMaxBuyReply so the stock data is in place first. A 7761
		// reply is stored but still passed on to super.
		if (7763 == response.getFunctionId()
				&& TradeAccountHelper.isStockAccount()) {
			EntrustEligibilityRequest request = new EntrustEligibilityRequest(response.getResponseBytes());
			fillStockInfo(request);
			handleMaxBuyReply(request);
			return true;
		}else if (7761 == response.getFunctionId() && TradeAccountHelper.isStockAccount()) { 
			stockInfo = new PriceSpreadRequest(response.getResponseBytes());
		}
		return super.shouldHandle(response);
	}

	@Override
	protected void handleEntrustResult(ResponseMessage response) {
		// An empty or "0" error number counts as success, and the entrust number is appended when
		// present. On failure, the server's error text is shown, or a generic failure text when
		// there is none.
		dismissLoadingDialog();
		TradeRequest request = new TradeRequest(response.getResponseBytes());
		String info = "委托提交成功！";
		if (StringUtils2.isEmpty(request.getErrorNo())
				|| "0".equals(request.getErrorNo())) {
			clearSelection(true);
			String entrustCode = request.getString("entrust_no");
			if(!StringUtils2.isEmpty(entrustCode)){
				info = "委托提交成功！ 委托号：" + entrustCode;
			}
		}else {
			if (!StringUtils2.isEmpty(request.getErrorInfo())) {
				info = request.getErrorInfo();
			}else{
				info = "委托失败！";
			}
		}
		StringUtils2.showAlert(
				SHStockBuyActivity.this,
				info, 
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The selection is cleared again on confirmation, so this also happens
						// after a failed order.
						clearSelection(true);
						onSubmitSuccess();
						loadNextPage();
					}
				});

	}

	/**
	 * 查询股东账户
	 */
	@Override
	protected void loadNextPage() {
		// The account query sets queryRequestId to 7766 and is sent through sendBizRequestAsync
		// with true as the last argument, unlike the other requests here.
		queryRequestId = 7766;
		StockAccountRequest req = new StockAccountRequest();
		req.setExchangeType("S");
		TradeRequestSender.sendBizRequestAsync(req, requestCallback,true);
	}
}
