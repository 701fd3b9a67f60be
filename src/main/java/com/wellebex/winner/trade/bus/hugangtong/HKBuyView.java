/*
 * Hong Kong connect buy page built on BuyEntrustPage. initView refreshes accounts and asks for
 * price spreads, and the 7761 reply is kept in quoteRef. submitWithPrice sends an order request
 * for the chosen price and updates the spread display from quoteRef. submit hands confirmation to
 * the entrust view, and onDeactivated builds the 7764 request shown in the confirm dialog. After
 * the result alert is dismissed, the page finishes the submission and sends the 7766 account query
 * again.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest;
import com.wellebex.armo.sdk.common.trade.request2.PriceSpreadRequest;
import com.wellebex.armo.sdk.common.trade3.EntrustEligibilityRequest;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.BuyEntrustPage;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

/**
 * Hong Kong buy page. It shares its layout with HKSellView and passes "1" as entrust_bs in the confirm
 * request, where the sell page passes "2".
 */
public class HKBuyView extends BuyEntrustPage{
	
	/**
	 * Latest 7761 spread reply. It is null until that reply arrives and is passed to updateSpread
	 * on every submitWithPrice.
	 */
	private PriceSpreadRequest quoteRef;
	
	public HKBuyView(Context context,TabPageController controller) {
		super(context,controller);
	}

	@Override
	protected void initLayout() {
		inflate(getContext(), R.layout.trade_stock_hk_buy_layout, this);
	}
	
	@Override
	public void onDeactivated() {
        // Marks the pending entrust as function 7764 before the dialog opens. The request copies
        // exchange, code, amount, price, account and entrust property from the entrust view and
        // sets odd_flag to "1".
        entrustFunctionId = 7764;
		com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest hsRequest = new com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest();
		hsRequest.setExchangeType(entrustView.getExchangeType());
		hsRequest.setStockCode(entrustView.getCode());
		hsRequest.setEntrustAmount(entrustView.getAmount());
		hsRequest.setEntrustPrice(entrustView.getPrice());
		hsRequest.setEntrustBs("1");
		hsRequest.setStockAccount(entrustView.getStockAccount());
		hsRequest.setEntrustProp(entrustView.getEntrustProp());
		hsRequest.setParam("odd_flag", "1");
		showConfirmDialog(hsRequest);
	}
	
	@Override
    protected void queryLimitPrice() {
		// Marks the pending query as 7766 and asks for account data with exchange type "G" and the
		// view's stock account, sent through sendBizRequestAsync.
		queryFunctionId = 7766;
		StockAccountRequest stockAccountRequest = new StockAccountRequest();
		stockAccountRequest.setExchangeType("G");
		stockAccountRequest.setStockAccount(entrustView.getStockAccount());
		TradeRequestSender.sendBizRequestAsync(stockAccountRequest,tradeHandler, true);
    }
	
	@Override
	protected void submit() {
		// Confirmation is delegated to the entrust view, so entrustView must be a
		// TradeHKEntrustView here. Nothing happens while the view reports submit as disabled.
		if(entrustView.isSubmitEnabled()) {
			//委托时需要带上当前tabPage
			((TradeHKEntrustView)entrustView).setTabPage(this);
			((TradeHKEntrustView)entrustView).confirmEntrust();
		}
	}
	
	@Override
	protected void updateQuote(MarketSnapshot quote, RatioReport ratio) {
		// The parent's quote handling runs first. Then the latest price replaces the stock's
		// price, the change ratio is cleared, and the two limit slots show latest price and
		// previous close, matching the 现价/昨收价 hints from initView.
		super.updateQuote(quote, ratio);
		if(stock == null || quote == null) {
			return;
		}
		stock.setLatestPrice(quote.getNewPrice());
		stock.setChangeRatio(null);
		fivePriceView.setLimitPrices(stock.getLatestPriceText(), stock.getPrevCloseText());
	}
	
	@Override
	protected void submitWithPrice(String price) {
		// No stock, an empty stock account (with a toast), or an empty or non-numeric price each
		// return without sending anything.
		if(stock == null) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if(stockAccount == null || stockAccount.length() <= 0) {
			StringUtils2.showToast("股东代码不存在!");
			return;
		}
		String requestPrice = price;
		if(StringUtils2.isEmpty((CharSequence)requestPrice) || !StringUtils2.isNumber(requestPrice)) {
			return;
		}
		com.wellebex.armo.sdk.common.trade.request2.EntrustOrderRequest request = new com.wellebex.armo.sdk.common.trade.request2.EntrustOrderRequest();
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockAccount(stockAccount);
		request.setStockCode(stock.getCode());
		request.setEntrustPrice(requestPrice);
		request.setEntrustProp(entrustView.getEntrustProp());
		// The spread update runs right after sending and may get a null quoteRef if no 7761 reply
		// has come yet. The price has already passed the isNumber check.
		TradeRequestSender.sendBizRequestD(request, tradeHandler);
		((TradeHKEntrustView)entrustView).updateSpread(quoteRef, Double.parseDouble(price));
	}
	
	
	@Override
	protected boolean handleOtherResponse(com.wellebex.armo.sdk.net.message.ResponseMessage msg) {
		// 7763 is handled only for stock accounts: its body fills the quote fields, then goes to
		// handleQueryResult, and the message counts as consumed. A 7761 reply is stored but still
		// passed on to the parent.
		if(7763 == msg.getFunctionId()&& TradeAccountHelper.isStockAccount()) {
			EntrustEligibilityRequest ledger = new EntrustEligibilityRequest(msg.getMessageBody());
			loadQuoteFields(ledger);
			handleQueryResult(ledger);
			return true;
		}else if(7761 == msg.getFunctionId() && TradeAccountHelper.isStockAccount()) {
			quoteRef = new PriceSpreadRequest(msg.getMessageBody());
		}
		return super.handleOtherResponse(msg);
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Labels for the two limit slots filled in updateQuote.
		fivePriceView.setLimitHints("现价","昨收价");
		((TradeHKEntrustView) entrustView).refreshAccounts();
		// After refreshing accounts, one spread request is sent with spread type "2".
		PriceSpreadRequest spreadRequest = new PriceSpreadRequest();
        spreadRequest.setSpreadType("2");
        TradeRequestSender.sendBizRequestD(spreadRequest, tradeHandler);
	}
	
	@Override
	protected void showEntrustResult(com.wellebex.armo.sdk.net.message.ResponseMessage message) {
		String msgText =null;
		com.wellebex.armo.sdk.common.trade2.TradeRequest response = new com.wellebex.armo.sdk.common.trade2.TradeRequest(message.getMessageBody());
			// A non-empty error number other than "0" shows the error text, or 委托失败！ when that
			// text is empty. Otherwise the success text gets the entrust number appended when
			// present, e.g. "委托提交成功！ 委托号：123".
			if(!StringUtils2.isEmpty((CharSequence)response.getErrorNo()) && !"0".equals(response.getErrorNo())) {
					if(!StringUtils2.isEmpty((CharSequence)response.getErrorInfo())) {  
						msgText = response.getErrorInfo();
					}else {
						msgText = "委托失败！";
					}
			}else {
				msgText = "委托提交成功！";
				String entrustNo = response.getValue("entrust_no");
				if(!StringUtils2.isEmpty((CharSequence)entrustNo)) {
					msgText = "委托提交成功！ 委托号：" + entrustNo;
				}
			}
		StringUtils2.showAlert(getContext(), msgText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On dismissal the submission is completed first, then the 7766 account query is
				// sent again.
				onSubmitComplete();
				queryLimitPrice();
			}
		});
	}
}
