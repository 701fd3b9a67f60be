/*
 * Hong Kong connect sell page built on SellEntrustPage and using the buy page's layout.
 * submitWithPrice sends a request for the stock without any price, and uses the price only to
 * update the spread display. A 7762 reply fills the sellable amount and the lot size, and a 7761
 * reply is kept in quoteRef. Unlike the buy page, response handling never falls back to the
 * parent, and updateQuote skips the parent's quote handling. Confirmation runs through the entrust
 * view and onDeactivated builds the 7764 request.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RatioReport;
import com.wellebex.armo.sdk.common.trade.request2.StockAccountRequest;
import com.wellebex.armo.sdk.common.trade.request2.PriceSpreadRequest;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.SellEntrustPage;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

/**
 * Hong Kong sell page, mirroring HKBuyView. It passes "2" as entrust_bs in the confirm request and fills
 * in the sellable amount itself.
 */
public class HKSellView extends SellEntrustPage{
	
	/**
	 * Latest 7761 spread reply. It is null until that reply arrives and is used only by
	 * updateSpread in submitWithPrice.
	 */
	private PriceSpreadRequest quoteRef;

	public HKSellView(Context context,TabPageController controller) {
		super(context,controller);
	}

	@Override
    protected void submitWithPrice(String price) {
		// No stock, an empty stock account (with a toast), or an empty or non-numeric price each
		// stop before any request is sent.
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
		// The request carries exchange, account, code, entrust property and odd_flag "1", but no
		// price.
		com.wellebex.armo.sdk.common.trade.request2.EntrustResultRequest request = new com.wellebex.armo.sdk.common.trade.request2.EntrustResultRequest();
		request.setExchangeType(entrustView.getExchangeType());
		request.setStockAccount(stockAccount);
		request.setStockCode(stock.getCode());
		request.setEntrustProp(entrustView.getEntrustProp());
		request.setParam("odd_flag", "1");
		TradeRequestSender.sendBizRequestD(request, tradeHandler);
		((TradeHKEntrustView)entrustView).updateSpread(quoteRef, Double.parseDouble(price));
	}

	@Override
	protected void readBundleArgs() {
		// Only a five-character stock code triggers the automatic request, using the price now in
		// the view. Any other length does nothing here.
		if(entrustView.getCode().length() == 5) {
			submitWithPrice(entrustView.getPrice());
		}
	}

	@Override
	protected boolean handleOtherResponse(com.wellebex.armo.sdk.net.message.ResponseMessage msg) {
		// A 7762 reply sets the sellable amount and passes amount_per_hand to setMeishougushu, and
		// the message is consumed. 7761 is stored only for stock accounts. Every message other
		// than 7762 returns false without reaching the parent's handler.
		if (7762 == msg.getFunctionId()) {
			com.wellebex.armo.sdk.common.trade3.StockEntrustRequest response = new com.wellebex.armo.sdk.common.trade3.StockEntrustRequest(msg.getMessageBody());
			setSellableAmount(response);
			((TradeHKEntrustView)entrustView).setMeishougushu(response.getValue("amount_per_hand"));
			return true;
		}else if(7761 == msg.getFunctionId() && TradeAccountHelper.isStockAccount()) {
			quoteRef = new PriceSpreadRequest(msg.getMessageBody());
		}
		return false;
	}

	/**
	 * A null response leaves the field as it is. Otherwise it shows the first row's enable amount
	 * when rows exist and the error number is empty or "0", else it shows "0".
	 */
	protected void setSellableAmount(com.wellebex.armo.sdk.common.trade3.StockEntrustRequest response) {
		if(response == null) {
			return;
		}
		// This local holds the error number, not an amount.
		String amount = response.getErrorNo();
		if(response.getRowCount() > 0 && (StringUtils2.isEmpty((CharSequence)amount) || "0".equals(amount))) {
			// The cursor must be on row 0 before getEnableAmount reads it. Example: two rows and
			// error "0" show the first row's amount, while zero rows show "0".
			response.setIndex(0);
			entrustView.setEnableAmount(response.getEnableAmount());
		}else {
			entrustView.setEnableAmount("0");
		}
	}

	@Override
	protected void updateQuote(MarketSnapshot quote, RatioReport ratio) {
		// The parent's updateQuote is not called here, only the latest price, the cleared change
		// ratio and the two limit slots are set.
		if(stock == null || quote == null) {
			return;
		}
		stock.setLatestPrice(quote.getNewPrice());
		stock.setChangeRatio(null);
		fivePriceView.setLimitPrices(stock.getLatestPriceText(), stock.getPrevCloseText());
	}

	@Override
	protected void sendRequest(com.wellebex.armo.sdk.common.packet.ArmoPacket req) {
		// Every packet this page sends through sendRequest goes out with sendBizRequestD and
		// replies reach tradeHandler.
		TradeRequestSender.sendBizRequestD(req, tradeHandler);
	}

	@Override
	protected void initView() {
		super.initView();
		fivePriceView.setLimitHints("现价","昨收价");
		((TradeHKEntrustView) entrustView).setBuyOrSell(false);
		PriceSpreadRequest spreadRequest = new PriceSpreadRequest();
        // Spread type "2" is requested once per initView, and its 7761 reply fills quoteRef.
        spreadRequest.setSpreadType("2");
        TradeRequestSender.sendBizRequestD(spreadRequest, tradeHandler);
	}

	@Override
	protected void showEntrustResult(com.wellebex.armo.sdk.net.message.ResponseMessage message) {
		String msgText =null;
		com.wellebex.armo.sdk.common.trade2.TradeRequest response = new com.wellebex.armo.sdk.common.trade2.TradeRequest(message.getMessageBody());
			// A non-empty error number other than "0" shows the error text, or 委托失败！ when it is
			// empty. Otherwise success is shown, with the entrust number appended when present.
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
				// On dismissal the submission completes and the 7766 account query runs again.
				onSubmitComplete();
				queryLimitPrice();
			}
		});
	}

	@Override
	protected void initLayout() {
		inflate(getContext(), R.layout.trade_stock_hk_buy_layout, this);
	}

	@Override
	protected void queryLimitPrice() {
		// Marks the pending query as 7766 and asks for account data with exchange type "G" and the
		// view's stock account.
		queryFunctionId = 7766;
		StockAccountRequest stockAccountRequest = new StockAccountRequest();
		stockAccountRequest.setExchangeType("G");
		stockAccountRequest.setStockAccount(entrustView.getStockAccount());
		TradeRequestSender.sendBizRequestAsync(stockAccountRequest,tradeHandler, true);
	}
	
	@Override
	public void onDeactivated() {
        // Confirmation with function 7764. It matches the buy page except that "2" goes to entrust_bs.
        entrustFunctionId = 7764;
		com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest hsRequest = new com.wellebex.armo.sdk.common.trade.request2.EntrustSubmitRequest();
		hsRequest.setExchangeType(entrustView.getExchangeType());
		hsRequest.setStockCode(entrustView.getCode());
		hsRequest.setEntrustAmount(entrustView.getAmount());
		hsRequest.setEntrustPrice(entrustView.getPrice());
		hsRequest.setEntrustBs("2");
		hsRequest.setStockAccount(entrustView.getStockAccount());
		hsRequest.setEntrustProp(entrustView.getEntrustProp());
		hsRequest.setParam("odd_flag", "1");
		showConfirmDialog(hsRequest);
	}
	
	@Override
	protected void submit() {
		// Only acts when the view allows submit, and needs entrustView to be a TradeHKEntrustView.
		if(entrustView.isSubmitEnabled()) {
			//委托时需要带上当前tabPage
			((TradeHKEntrustView)entrustView).setTabPage(this);
			((TradeHKEntrustView)entrustView).confirmEntrust();
		}
	}
}
