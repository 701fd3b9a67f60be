/*
 * Drives a fixed-price sale form for OTC securities. The product name comes from the page's quote
 * data. A code of six or more characters triggers an enable-sell amount query with prodta_no from
 * quote data. handleEvent writes that amount, or the entrust result, into the page under either of
 * two function ids per result. The trade_otc_aisle config picks the list packet, and onSubmit
 * sends the same fields as the buy form with "1S0" instead of "1B0".
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import android.view.View;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.account.AccountRequest;
import com.wellebex.armo.sdk.common.account.fund.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEntrustConfirm;
import com.wellebex.armo.sdk.common.product.EntrustPromiseRequest;
import com.wellebex.armo.sdk.common.product.EntrustProdPropRequest;
import com.wellebex.armo.sdk.common.product.ProductStatusRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.ThirdMarketSaleDefiniteEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class SecuritiesDefiniteSale extends EntrustBusiness implements EntrustBusinessCallback {

	public SecuritiesDefiniteSale(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public View onCreateEntrustViews() {
		return null;
	}

	@Override
	public void onEntrustViewAction(QueryEventType event) {
		if (event == QueryEventType.QUERY_CODE) {
			// The name is set from quote data before the length check, so it updates even for a
			// short code.
			getEntrustPage().setFieldValue(FieldName.name, getEntrustPage().getQuoteData().getString("prod_name"));
			
			String stock_code = getEntrustPage().getFieldValue(FieldName.code);
			// Only the sell-amount query waits for a code of six or more characters.
			if (stock_code == null || stock_code.length() < 6) {
				return;
			}
			// Passes the code field, prodta_no from quote data and "1S0", the same literal
			// onSubmit uses.
			TradeRequestSender.queryOtcSellEnableAmount(getEntrustPage().getFieldValue(FieldName.code), getEntrustPage().getQuoteData().getString("prodta_no"), "1S0", getHandler());
			
		}else if (event == QueryEventType.QUERY_AVAILABLE_FUNDS){
			TradeRequestSender.queryAvailableFunds("0", getHandler());
		}
	}

	@Override
	public void handleEvent(ResponseMessage msg) {
		final int functionId = msg.getFunctionId();
        // 10490 and 834022 are two reply formats for the enable-sell amount; both write
        // available_sale_amount.
        if (10490 == functionId) {
			EntrustProdPropRequest entrustProdPropRequest = new EntrustProdPropRequest(msg.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.available_sale_amount, entrustProdPropRequest.getEnableAmount());
        }else if (834022 == functionId) {
			IFSOtcSecuEntrustConfirm sellRequest = new IFSOtcSecuEntrustConfirm(msg.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.available_sale_amount, sellRequest.getEnableAmount());
        }else if (10492 == functionId) {
        	EntrustPromiseRequest request = new EntrustPromiseRequest(msg.getMessageBody());
			StringUtils2.showToast(getContext(), "委托成功，委托号：" + request.getEntrustNo());

			getEntrustPage().refreshEntrust();
        } else if (834024 == functionId) {
        	EntrustDetailRequest request = new EntrustDetailRequest(msg.getMessageBody());
        	
			StringUtils2.showToast(getContext(), "委托成功，委托号：" + request.getEntrustNo());
			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public ArmoPacket onListQuery() {
		
		// Only the exact string "ifs" selects AccountRequest; any other config value selects
		// ProductStatusRequest.
		if (WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("ifs")) {
			return new AccountRequest();
		}else{
			return new ProductStatusRequest();
		}
	}
	
	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// Sets the submit button at index 1 to 卖出 ("sell"), where the buy form uses index 0.
		getEntrustPage().setSubmitButton(1, "卖出");
		return new ThirdMarketSaleDefiniteEntrustView(getContext());
	}

	@Override
	public void onSubmit() {
		String stock_code = getEntrustPage().getFieldValue(FieldName.code);
		String prodta_no = getEntrustPage().getQuoteData().getString("prodta_no");
		String entrust_amount = getEntrustPage().getFieldValue(FieldName.amount);
		// This is the same call as the buy form with "1S0" in place of "1B0"; amount comes from
		// the amount field.
		TradeRequestSender.submitOtcEntrust(getEntrustPage().getFieldValue(FieldName.seat), getEntrustPage().getFieldValue(FieldName.protocol),
				getEntrustPage().getFieldValue(FieldName.price),
				entrust_amount, stock_code, prodta_no, "1S0", "", "", "", getHandler());
	}

	@Override
	public String getListParam() {
		return "prod_code";
	}

	@Override
	public String getEntrustConfirmMsg() {
		return null;
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

}
