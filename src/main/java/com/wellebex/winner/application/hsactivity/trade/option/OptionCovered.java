/*
 * Runs a covered-securities lock or unlock transfer on an entrust page, with the page's fields
 * acting as the shared state. At view init a two-item direction spinner is installed. Choosing a
 * direction, or a code query, sends a stock-code lookup. The function 217 reply fills the name and
 * type fields and then asks for the enable amount, and the 9130 reply shows that amount. Submit
 * sends the transfer using the type field set by the lookup, and the 9131 reply shows a toast and
 * refreshes the page.
 */
package com.wellebex.winner.application.hsactivity.trade.option;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionTranferAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionTranferPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.OptionCoveredEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;

public class OptionCovered extends EntrustBusiness implements EntrustBusinessCallback {

	public OptionCovered(WinnerTradeEntrustPage tradeEntru) {
		super(tradeEntru);
	}
 
	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public String getEntrustConfirmMsg() {
		// The confirmation text is built from the direction, code, name and amount fields, in that
		// order.
		return getEntrustPage().buildFieldsText(new FieldName[] { FieldName.covered, FieldName.code, FieldName.name, FieldName.amount });
	}

	/**
	 * Both this and onListQuery return null, so this business gives the page no list parameter or
	 * list query of its own.
	 */
	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public void handleEvent(ResponseMessage message) {
		// This is the stock-code lookup reply. The name and stock type it returns are stored
		// first, so that onSubmit can later read the market from the type field.
		if (message.getFunctionId() == 217) {
			ExchangeStockRequest exchangeStockRequest = new ExchangeStockRequest(message.getBody());

			getEntrustPage().setFieldValue(FieldName.name, exchangeStockRequest.getStockName());
			getEntrustPage().setFieldValue(FieldName.type, String.valueOf(exchangeStockRequest.getStockType()));

			ClientSession s = WinnerApplication.getInstance().getTradeManager().getCurrentSession();

			String fundAcc = s.getAccountProperties().get("fund_account_comm");

			String fundAcc_opt = s.getAccountProperties().get("fund_account_opt");

			// The spinner index maps to the direction code by parity: index 0 (lock) gives "1" and
			// index 1 (unlock) gives "2".
			String entrustProp = getEntrustPage().getFieldSpinner(FieldName.covered).getSelectedItemPosition() % 2 == 0 ? "1" : "2";

			// The account is chosen by the stock's market type, and the seat is then looked up for
			// that account, so these two calls must run in this order.
			String branchNo = s.getAccountForMarket(exchangeStockRequest.getStockType(), 0);

			String seat = s.getSeatForAccount(exchangeStockRequest.getStockType(), branchNo);
			// The reply to this query comes back through getHandler() and is handled by the 9130
			// branch below.
			TradeRequestSender.queryCoveredEnableAmount(fundAcc, fundAcc_opt, exchangeStockRequest.getStockCode(), entrustProp, exchangeStockRequest.getStockType(), branchNo, seat, getHandler());
		} else if (9130 == message.getFunctionId()) {
			OptionTranferAmountPacket request = new OptionTranferAmountPacket(message.getBody());

			// An empty enable amount is shown as "0" rather than left blank.
			if (TextUtils.isEmpty(request.getEnableAmount()) || request.getEnableAmount().equals("") || request.getEnableAmount() == null) {
				getEntrustPage().setFieldValue(FieldName.available_buy_amount, "0");
			} else {
				getEntrustPage().setFieldValue(FieldName.available_buy_amount, request.getEnableAmount() + "");
			}

		} else if (9131 == message.getFunctionId()) {

			OptionTranferPacket request = new OptionTranferPacket(message.getBody());

			String entrustNo = request.getEntrustNo();

			// The toast adds the entrust number only when the reply carries a non-empty one.
			StringUtils2.showToast(getContext(), "划转成功." + (TextUtils.isEmpty(entrustNo) ? "" : " 委托编号:" + entrustNo));

			// The entrust page is refreshed after a successful transfer.
			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return new OptionCoveredEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(QueryEventType eventType) {
		if (eventType == QueryEventType.VIEW_INIT) {
			// Item order matters, because position parity later becomes the direction code sent in
			// both the amount query and the submit.
			final String[] strings = { "备兑证券锁定", "备兑证券解锁" };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, strings);
			adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);

			getEntrustPage().setFieldAdapter(FieldName.covered, adapter);

			AdapterView<?> s = getEntrustPage().getFieldSpinner(FieldName.covered);
			/** 添加下拉框选中监听事件 **/
			s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Changing direction re-runs the lookup chain, so the available amount is
					// fetched again for the new direction. Nothing is sent while the code field is
					// empty.
					if (!TextUtils.isEmpty(getEntrustPage().getFieldDisplayText(FieldName.code))) {
						String code = getEntrustPage().getFieldDisplayText(FieldName.code);
						TradeRequestSender.queryStockCode(getHandler(), 4, code);

					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

		} else if (eventType == QueryEventType.QUERY_CODE) {
			String code = getEntrustPage().getFieldDisplayText(FieldName.code);
			// A code query starts the same lookup as a spinner change, and the reply is handled by
			// the 217 branch.
			TradeRequestSender.queryStockCode(getHandler(), 4, code);
		}
	}

	@Override
	public ArmoPacket onListQuery() {
		return null;
	}

	@Override
	public void onSubmit() {
		ClientSession s = WinnerApplication.getInstance().getTradeManager().getCurrentSession();

		String fundAcc = s.getAccountProperties().get("fund_account_comm");

		String fundAcc_opt = s.getAccountProperties().get("fund_account_opt");

		// The market comes from the type field, which only the 217 reply fills, so a submit before
		// any lookup sends whatever that field holds.
		String marketNo = getEntrustPage().getFieldDisplayText(FieldName.type);

		String optionProp = s.getAccountForMarket(marketNo, 0);

		String code = getEntrustPage().getFieldDisplayText(FieldName.code);

		String entrustProp = getEntrustPage().getFieldSpinner(FieldName.covered).getSelectedItemPosition() % 2 == 0 ? "1" : "2";

		String fundCount = getEntrustPage().getFieldDisplayText(FieldName.amount);

		// The result arrives through getHandler() as the 9131 reply.
		TradeRequestSender.submitCoveredTransfer(fundAcc, fundAcc_opt, optionProp, code, marketNo, entrustProp, fundCount, getHandler());

	}

}
