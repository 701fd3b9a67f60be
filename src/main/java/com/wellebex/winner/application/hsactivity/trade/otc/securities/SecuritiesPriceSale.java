/*
 * Business logic for an OTC priced-sell entrust page, shaped like SecuritiesPriceBuy but with no
 * funds query. Arriving through navigation prefills code, name, price and amount, then asks for
 * the sellable amount at once. A code update asks again only when the quote data exists and the
 * code has at least six characters. Replies 10490 and 834022 fill the sellable amount, and the
 * order replies toast the entrust number and refresh. onSubmit sends the same arguments as the buy
 * page but with entrust way "OS0".
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.account.fund.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEntrustConfirm;
import com.wellebex.armo.sdk.common.product.EnableAmountRequest;
import com.wellebex.armo.sdk.common.product.EntrustProdPropRequest;
import com.wellebex.armo.sdk.common.product.EntrustPromiseRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.ThirdMarketSaleEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class SecuritiesPriceSale extends EntrustBusiness implements EntrustBusinessCallback {

	public SecuritiesPriceSale(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// Each id maps to its own packet class. Ids not listed leave the page unchanged.
		if (10490 == message.getFunctionId()) {
			EntrustProdPropRequest request = new EntrustProdPropRequest(message.getData());
			getEntrustPage().setFieldValue(FieldName.available_sale_amount, request.getEnableAmount());
		} else if (834022 == message.getFunctionId()) { // 查询可用数量
			// 834022 fills the same available_sale_amount field as 10490, read through
			// IFSOtcSecuEntrustConfirm instead of EntrustProdPropRequest.
			IFSOtcSecuEntrustConfirm request = new IFSOtcSecuEntrustConfirm(message.getData());
			getEntrustPage().setFieldValue(FieldName.available_sale_amount, request.getEnableAmount());
		} else if (10492 == message.getFunctionId()) {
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
		// Button index 1 is labelled "卖出", against index 0 on the buy page.
		getEntrustPage().setSubmitButton(1, "卖出");
		return new ThirdMarketSaleEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(QueryEventType type) {
		if (type == QueryEventType.VIEW_INIT) { // 跳转页面
			ArmoPacket callback = ActivityNavigator.getCallback();
			if (callback != null) {
				String code = callback.getString("prod_code");
				getEntrustPage().setFieldValue(FieldName.code, code);
				getEntrustPage().setFieldValue(FieldName.name, callback.getString("prod_name"));
				// Price and amount are prefilled from the callback's entrust_price and
				// entrust_amount, which the buy page does not do.
				getEntrustPage().setFieldValue(FieldName.price, callback.getString("entrust_price"));
				getEntrustPage().setFieldValue(FieldName.amount, callback.getString("entrust_amount"));
				
				// The TA number is passed empty here, whereas the QUERY_CODE path passes prodta_no
				// from the quote data.
				TradeRequestSender.queryOtcSellEnableAmount(code, "", "OS0", getHandler());
			}
			// The callback is cleared after every VIEW_INIT, so the prefill happens once per
			// navigation.
			ActivityNavigator.setCallback(null);
		} else if (type == QueryEventType.QUERY_CODE) { // 更新代码
			QueryResponse response = this.getEntrustPage().getQuoteData();
			// With no quote data, neither the name is updated nor the sellable amount queried.
			if (response != null) {
				getEntrustPage().setFieldValue(FieldName.name, response.getString("prod_name"));
				
				String code = getEntrustPage().getFieldDisplayText(FieldName.code);
				// A null code, or one such as "12345" with five characters, returns before
				// querying. A code such as "123456" goes on to the query.
				if (code == null || code.length() < 6) {
					return;
				}
				TradeRequestSender.queryOtcSellEnableAmount(getEntrustPage().getFieldDisplayText(FieldName.code), response.getString("prodta_no"), "OS0", getHandler());
			}
		}
	}

	@Override
	public void onSubmit() {
		String code = getEntrustPage().getFieldDisplayText(FieldName.code);
		String entrustAmount = getEntrustPage().getFieldDisplayText(FieldName.amount);
		String stkBd = "";
		String secuType = "";
		String price = getEntrustPage().getFieldDisplayText(FieldName.price);
		String entrustBalance = "";
		// "OS0" replaces the buy page's "OB0". All other arguments are built the same way.
		String entrustWay = "OS0";
		String entrustProp = "";
		String checkFlag = "";
		
		TradeRequestSender.submitOtcEntrust(stkBd, secuType, price, entrustAmount, code, "", entrustWay, entrustBalance, entrustProp, checkFlag, getHandler());
	}

	@Override
	public ArmoPacket onListQuery() {
		ArmoPacket pk;
		// Same aisle choice as the buy page: IFSOtcSecuCodeInfoQuery for "ifs",
		// EnableAmountRequest otherwise.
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
		return null;
	}

	@Override
	public String getListParam() {
		return "prod_code";
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

}
