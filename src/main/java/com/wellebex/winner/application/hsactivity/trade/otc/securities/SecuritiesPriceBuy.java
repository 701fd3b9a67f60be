/*
 * Business logic for an OTC priced-buy entrust page. onEntrustViewAction fills code and name from
 * a navigation callback or quote data, and sends queries for available funds and buyable amount.
 * handleEvent copies each reply's value onto the page, chosen by function id. onSubmit reads code,
 * amount and price from the page and submits with entrust way "OB0". The two order-reply ids toast
 * the entrust number and refresh the page. onListQuery picks the code-list packet from the
 * "trade_otc_aisle" setting.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEnableBuy;
import com.wellebex.armo.sdk.common.account.fund.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuCodeInfoQuery;
import com.wellebex.armo.sdk.common.product.BuyEntrustRequest;
import com.wellebex.armo.sdk.common.product.EnableAmountRequest;
import com.wellebex.armo.sdk.common.product.EntrustPromiseRequest;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.ThirdMarketBuyEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class SecuritiesPriceBuy extends EntrustBusiness implements EntrustBusinessCallback {

	public SecuritiesPriceBuy(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// Each branch wraps the message data in the packet class for that id and reads a single
		// value. Function ids not listed fall through with no effect.
		if (405 == message.getFunctionId()) { // 查询可用资金
			AssetBalanceRequest request = new AssetBalanceRequest(message.getData());
			getEntrustPage().setFieldValue(FieldName.available_funds, request.getEnableBalance());
		} else if (834023 == message.getFunctionId()) { // 查询可用信息
			IFSOtcSecuEnableBuy request = new IFSOtcSecuEnableBuy(message.getData());
			getEntrustPage().setFieldValue(FieldName.available_buy_amount, request.getEnableBuyAmount());
		} else if (10491 == message.getFunctionId()) { // 查询可买信息
			BuyEntrustRequest request = new BuyEntrustRequest(message.getData());
			getEntrustPage().setFieldValue(FieldName.available_buy_amount, request.getEnableBuyAmount());
		} else if (10492 == message.getFunctionId()) {
			// 10492 and 834024 are handled alike apart from the packet class. Each shows the
			// entrust number and then calls refreshEntrust.
			EntrustPromiseRequest request = new EntrustPromiseRequest(message.getData());
			StringUtils2.showToast(getContext(), "委托成功，委托号：" + request.getEntrustNo());
			getEntrustPage().refreshEntrust();
		} else if (834024 == message.getFunctionId()) {
			EntrustDetailRequest request = new EntrustDetailRequest(message.getData());
			StringUtils2.showToast(getContext(), "委托成功，委托号：" + request.getEntrustNo());
			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// Button index 0 is labelled "买入". The sale page uses index 1 with "卖出".
		getEntrustPage().setSubmitButton(0, "买入");
		return new ThirdMarketBuyEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(QueryEventType type) {
		if (type == QueryEventType.VIEW_INIT) { // 跳转页面
			// Reads the packet left with ActivityNavigator, if any. When it is null, the code and
			// name fields are left as they are.
			ArmoPacket callback = ActivityNavigator.getCallback();
			if (callback != null) {
				String code = callback.getString("prod_code");
				getEntrustPage().setFieldValue(FieldName.code, code);
				getEntrustPage().setFieldValue(FieldName.name, callback.getString("prod_name"));
			}
			// The callback is cleared after every VIEW_INIT, including when it was null, so a
			// later page start does not refill stale code and name.
			ActivityNavigator.setCallback(null);
		} else if (type == QueryEventType.QUERY_CODE) { // 更新代码
			getEntrustPage().setFieldValue(FieldName.name, getEntrustPage().getQuoteData().getString("prod_name"));
		} else if (type == QueryEventType.QUERY_AVAILABLE_FUNDS) { // 查询可用资金
			// The same call with "0" is used by SecuritiesPurchase to ask for available funds. Its
			// reply is handled by the 405 branch.
			TradeRequestSender.sendHCodeRequest("0", getHandler());
		} else if (type == QueryEventType.QUERY_AVAILABLE_BUY_AMOUNT) { // 查询可用数量
			String code = getEntrustPage().getFieldDisplayText(FieldName.code);
			// The TA number comes from the quote data, not from a page field, while code and price
			// are the texts currently shown.
			String taNo = getEntrustPage().getQuoteData().getString("prodta_no");
			String price = getEntrustPage().getFieldDisplayText(FieldName.price);
			TradeRequestSender.queryOtcBuyEnableAmount(price, code, taNo, "OB0", getHandler());
		}
	}

	@Override
	public void onSubmit() {
		String code = getEntrustPage().getFieldDisplayText(FieldName.code);
		String entrustAmount = getEntrustPage().getFieldDisplayText(FieldName.amount);
		// Only code, amount, price and entrust way carry values. Board, security type, balance,
		// property and check flag are sent as empty strings.
		String stkBd = "";
		String secuType = "";
		String price = getEntrustPage().getFieldDisplayText(FieldName.price);
		String entrustBalance = "";
		String entrustWay = "OB0";
		String entrustProp = "";
		String checkFlag = "";
		
		TradeRequestSender.submitOtcEntrust(stkBd, secuType, price, entrustAmount, code, "", entrustWay, entrustBalance, entrustProp, checkFlag, getHandler());
	}

	@Override
	public ArmoPacket onListQuery() {
		ArmoPacket pk;
		// "ifs" selects IFSOtcSecuCodeInfoQuery, and any other value selects EnableAmountRequest.
		// Neither packet gets extra fields here.
		if (WinnerApplication.getInstance().getDataCache().getValue("trade_otc_aisle").equals("ifs")) {
			IFSOtcSecuCodeInfoQuery request = new IFSOtcSecuCodeInfoQuery();
			pk = request;
		} else {
			EnableAmountRequest request = new EnableAmountRequest();
			pk = request;
		}
		return pk;
	}

	@Override
	public String getEntrustConfirmMsg() {
		// Returns null rather than a confirmation text.
		return null;
	}

	@Override
	public String getListParam() {
		return "prod_code";
	}

	@Override
	public boolean checkEtcContract() {
		// Returns false, while SecuritiesPurchase returns true from the same callback.
		return false;
	}

}
