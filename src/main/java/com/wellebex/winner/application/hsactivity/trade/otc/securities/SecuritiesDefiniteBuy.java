/*
 * Drives a fixed-price buy form for OTC securities. Product name and prodta_no come from the
 * page's quote data, not from a product query. Events request available funds and the enable-buy
 * amount at the entered price, and handleEvent writes them into the page. The trade_otc_aisle
 * config chooses the list packet, and handleEvent accepts each result under two function ids
 * (10491/834023, 10492/834024). onSubmit sends seat, protocol, price, amount, code and prodta_no
 * with "1B0".
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import android.view.View;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.account.AccountRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEnableBuy;
import com.wellebex.armo.sdk.common.account.fund.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.product.BuyEntrustRequest;
import com.wellebex.armo.sdk.common.product.EntrustPromiseRequest;
import com.wellebex.armo.sdk.common.product.ProductStatusRequest;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.ThirdMarketBuyDefiniteEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class SecuritiesDefiniteBuy extends EntrustBusiness implements EntrustBusinessCallback {
	
	public SecuritiesDefiniteBuy(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public View onCreateEntrustViews() {
		return null;
	}

	@Override
	public void onEntrustViewAction(QueryEventType event) {
		if (event == QueryEventType.QUERY_CODE) {
			// Unlike the bank forms, QUERY_CODE sends no request and has no length check; the name
			// is read from quote data under prod_name.
			getEntrustPage().setFieldValue(FieldName.name, getEntrustPage().getQuoteData().getString("prod_name"));
		}else if (event == QueryEventType.QUERY_AVAILABLE_FUNDS){
			TradeRequestSender.queryAvailableFunds("0", getHandler());
		}else if (event == QueryEventType.QUERY_AVAILABLE_BUY_AMOUNT){
			String stock_code = getEntrustPage().getFieldValue(FieldName.code);
			// prodta_no is read from quote data both here and in onSubmit, so both use the product
			// currently in the quote.
			String prodta_no = getEntrustPage().getQuoteData().getString("prodta_no");
			// The same literal "1B0" is passed here and in onSubmit.
			TradeRequestSender.queryOtcBuyEnableAmount(getEntrustPage().getFieldValue(FieldName.price), stock_code, prodta_no, "1B0", getHandler());
		}
	}

	@Override
	public void handleEvent(ResponseMessage msg) {
		
		final int functionId = msg.getFunctionId();
        // A 405 reply sets available funds without checking the row count, unlike
        // BankSubscription.
        if (405 == functionId) {
			AssetBalanceRequest assetbalancerequest = new AssetBalanceRequest(msg.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.available_funds, assetbalancerequest.getEnableBalance());
        }
        else if (10491 == functionId) {
			BuyEntrustRequest buyEntrustRequest = new BuyEntrustRequest(msg.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.available_buy_amount, buyEntrustRequest.getEnableBuyAmount());
        }else if (834023 == functionId) {
        	IFSOtcSecuEnableBuy buyRequest = new IFSOtcSecuEnableBuy(msg.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.available_buy_amount, buyRequest.getEnableBuyAmount());
        } else if (10492 == functionId) {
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
		
		// The comparison is exact: only "ifs" selects AccountRequest, and any other value, e.g.
		// "IFS", selects ProductStatusRequest.
		if (WinnerApplication.getInstance().getParamConfig().getConfig("trade_otc_aisle").equals("ifs")) {
			return new AccountRequest();
		}else{
			return new ProductStatusRequest();
		}
	}
	
	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// Sets the submit button at index 0 to 买入 ("buy"); the sale form uses index 1.
		getEntrustPage().setSubmitButton(0, "买入");
		return new ThirdMarketBuyDefiniteEntrustView(getContext());
	}

	@Override
	public void onSubmit() {
		String stock_code = getEntrustPage().getFieldValue(FieldName.code);
		String prodta_no = getEntrustPage().getQuoteData().getString("prodta_no");
		String entrust_amount = getEntrustPage().getFieldValue(FieldName.amount);
		// Seat, protocol and price come from page fields; the last three string arguments are
		// passed empty; only "1B0" differs from the sale form's call.
		TradeRequestSender.submitOtcEntrust(getEntrustPage().getFieldValue(FieldName.seat), getEntrustPage().getFieldValue(FieldName.protocol),
				getEntrustPage().getFieldValue(FieldName.price),
				entrust_amount, stock_code, prodta_no, "1B0", "", "", "", getHandler());
	}

	@Override
	public String getListParam() {
		// Returns prod_code as the list parameter name, as the sale form does.
		return "prod_code";
	}

	@Override
	public String getEntrustConfirmMsg() {
		// No confirmation text is built, unlike the bank forms.
		return null;
	}


	@Override
	public boolean checkEtcContract() {
		return false;
	}

}
