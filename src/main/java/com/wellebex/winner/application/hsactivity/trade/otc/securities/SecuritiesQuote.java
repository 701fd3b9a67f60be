/*
 * Shows a table of OTC intent quotes and opens an order screen for the selected one.
 * onCreatePacket picks the quote query packet from the "trade_otc_aisle" setting. onSubmit passes
 * the tapped row to ActivityNavigator as the callback packet, together with an intent carrying the
 * row index and, for known trans types, the order type. The withdraw callbacks are given fixed
 * values: id 0, an empty confirmation text and an empty handleOtherEvent.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import android.content.Intent;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuIntentQuoteQuery;
import com.wellebex.armo.sdk.common.product.TransTypeRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.WithdrawCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeTablePage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.OptionAdapter;
import com.wellebex.winner.application.hsactivity.trade.newthridmarket.ThirdMarketOrderActivity;
import com.wellebex.winner.util.ActivityNavigator;

public class SecuritiesQuote extends PageDelegate implements WithdrawCallback {

	public SecuritiesQuote(AbstractTradeActivity activity) {
		super(activity);
	}

	@Override
	public OptionAdapter onCreateOptionAdapter() {
		// Unlike SecuritiesPRWithdraw, this page supplies an option adapter, built from the
		// context alone.
		return new OptionAdapter(getContext());
	}

	@Override
	public int getWithdrawFunctionId() {
		// Returns 0 as the withdraw function id.
		return 0;
	}

	@Override
	public void onSubmit(int index) {
		QueryResponse response = ((WinnerTradeTablePage) getPage()).getItem3(index);

		Intent intent = new Intent();
		// dataset_index carries the tapped row's position to the opened screen.
		intent.putExtra("dataset_index", index);

		String functionNo = "";
		// Only "OB", "OS", "HS" and "HB" are mapped. Any other trans_type leaves functionNo as ""
		// and adds no tradeType extra.
		String stkBd = response.getString("trans_type");
		// the opposite order type is opened for the selected quote
		if ("OB".equals(stkBd)) {
			// For example, an "OB" quote opens function "1-21-21-1-20" with order type IS.
			functionNo = "1-21-21-1-20";
			intent.putExtra("tradeType", ThirdMarketOrderActivity.OrderType.IS);
		} else if ("OS".equals(stkBd)) {
			functionNo = "1-21-21-1-19";
			intent.putExtra("tradeType", ThirdMarketOrderActivity.OrderType.IB);
		} else if ("HS".equals(stkBd)) {
			functionNo = "1-21-21-1-15";
			intent.putExtra("tradeType", ThirdMarketOrderActivity.OrderType.HB);
		} else if ("HB".equals(stkBd)) {
			functionNo = "1-21-21-1-16";
			intent.putExtra("tradeType", ThirdMarketOrderActivity.OrderType.HS);
		}

		// The whole row packet is handed over as the callback, together with the intent and the
		// chosen function number.
		ActivityNavigator.startWithCallback(getContext(), response, intent, functionNo);
	}

	@Override
	public String getWithdrawConfirmMsg() {
		// Returns an empty string rather than the null used by SecuritiesPRWithdraw.
		return "";
	}

	@Override
	public void handleOtherEvent(ResponseMessage message) {
		
	}

	@Override
	public ArmoPacket onCreatePacket() {
		TradeRequest pk;
		if (WinnerApplication.getInstance().getDataCache().getValue("trade_otc_aisle").equals("ifs")) {
			IFSOtcSecuIntentQuoteQuery request = new IFSOtcSecuIntentQuoteQuery();
			pk = request;
		} else {
			TransTypeRequest request = new TransTypeRequest();
			request.setProdCode("");
			// The non-"ifs" request sets prod type "5" and leaves product code and trans type
			// empty. The "ifs" request gets no fields set.
			request.setProdType("5");
			request.setTransType("");
			pk = request;
		}
		return pk;
	}
}
