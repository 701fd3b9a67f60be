/*
 * Drives the OTC securities buy-intent page. It builds the entry view, sends queries for available
 * funds and the buyable amount when the page raises query events, submits the order, and writes
 * each reply back into page fields. Requests go out through TradeRequestSender with getHandler()
 * as the reply target, and handleEvent picks a parser for each reply by its function id. A product
 * packet left in ActivityNavigator by the previous screen prefills the form on VIEW_INIT and is
 * then cleared. The relation name and phone fields share one focus listener that dismisses the
 * page's own keyboard on focus and drives the system input method when focus leaves.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import android.content.Context;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.account.fund.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEnableBuy;
import com.wellebex.armo.sdk.common.product.EnableAmountRequest;
import com.wellebex.armo.sdk.common.product.EntrustPromiseRequest;
import com.wellebex.armo.sdk.common.product.BuyEntrustRequest;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.OtcSecuIntentBuyEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The only state held here is the focus listener; every form value lives in the page returned by
 * getEntrustPage().
 */
public class SecuritiesIntentionBuy extends EntrustBusiness implements
		EntrustBusinessCallback {

	public SecuritiesIntentionBuy(WinnerTradeEntrustPage tradePageBase) {
		super(tradePageBase);
	}

	/**
	 * 是否验证电子合同状态
	 */
	@Override
	public boolean checkEtcContract() {
		return false;
	}

	/**
	 * 获取委托确认文字信息
	 */
	@Override
	public String getEntrustConfirmMsg() {
		return null;
	}

	/**
	 * 后台返回字段中获取代码
	 */
	@Override
	public String getListParam() {
		// "prod_code" is the same key that VIEW_INIT reads from the navigator packet to fill the
		// code field.
		return "prod_code";
	}

	/**
	 * 网络请求的回调函数 在此实现
	 */
	@Override
	public void handleEvent(ResponseMessage message) {
		// Each branch handles one function id, and replies with any other id are ignored. Two
		// pairs do the same job through different parsers: 10491 and 834023 both fill the
		// available buy amount, and 10492 and 834024 both show the entrust number.
		if (405 == message.getFunctionId()) {
			AssetBalanceRequest response = new AssetBalanceRequest(
					message.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.available_funds,
					response.getEnableBalance());
		} else if (10491 == message.getFunctionId()) {
			BuyEntrustRequest buyEntrustRequest = new BuyEntrustRequest(
					message.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.available_buy_amount,
					buyEntrustRequest.getEnableBuyAmount());
		} else if (834023 == message.getFunctionId()) {
			IFSOtcSecuEnableBuy buyEnableRequest = new IFSOtcSecuEnableBuy(
					message.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.available_buy_amount,
					buyEnableRequest.getEnableBuyAmount());
		} else if (10492 == message.getFunctionId()) {
			EntrustPromiseRequest response = new EntrustPromiseRequest(
					message.getMessageBody());
			// The order number comes from the reply body, and refreshEntrust runs only after the
			// message is shown.
			StringUtils2.showMessage(getContext(), "委托成功，委托号："
					+ response.getEntrustNo());
			getEntrustPage().refreshEntrust();
		} else if (834024 == message.getFunctionId()) {
			EntrustDetailRequest response = new EntrustDetailRequest(
					message.getMessageBody());
			StringUtils2.showMessage(getContext(), "委托成功，委托号："
					+ response.getEntrustNo());
			getEntrustPage().refreshEntrust();
		}
	}

	/**
	 * 委托view初始化
	 */
	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// The label is set before the view is built; this page passes 0, where the sell page
		// passes 1.
		getEntrustPage().setSubmitButton(0, "买入");
		OtcSecuIntentBuyEntrustView kindEntrustview = new OtcSecuIntentBuyEntrustView(
				getContext());
		// Only these two text fields get the focus listener, so only they switch from the page
		// keyboard to the system one.
		kindEntrustview.findTextView(FieldName.relationName)
				.setOnFocusChangeListener(entrustFocusListener);
		kindEntrustview.findTextView(FieldName.relationTel)
				.setOnFocusChangeListener(entrustFocusListener);
		return kindEntrustview;
	}

	@Override
	public View onCreateEntrustViews() {
		return null;
	}

	/**
	 * 网络请求的发出动作在此
	 */
	@Override
	public void onEntrustViewAction(QueryEventType eventType) {
		// The navigator packet is cleared even when it is null, so a later VIEW_INIT on this page
		// cannot refill values from an old selection.
		if (eventType == QueryEventType.VIEW_INIT) {
			ArmoPacket item = ActivityNavigator.getCallback();
			if (item != null) {
				String code = item.getFieldValue("prod_code");
				getEntrustPage().setFieldValue(FieldName.code, code);
				getEntrustPage().setFieldValue(FieldName.name,
						item.getFieldValue("prod_name"));
				getEntrustPage().setFieldValue(FieldName.relationName,
						item.getFieldValue("relation_name"));
				getEntrustPage().setFieldValue(FieldName.relationTel,
						item.getFieldValue("relation_tel"));
			}
			ActivityNavigator.setCallback((ArmoPacket) null);
		} else if (eventType == QueryEventType.QUERY_CODE) {
			// QUERY_CODE only copies the product name from the quote data; the buyable amount
			// waits for its own event.
			getEntrustPage().setFieldValue(FieldName.name,
					getEntrustPage().getQuoteData().getFieldValue("prod_name"));
		} else if (eventType == QueryEventType.QUERY_AVAILABLE_FUNDS) {
			// The result reaches the available_funds field through handleEvent, not through a
			// return value.
			TradeRequestSender.queryAvailableFunds("0", getHandler());
		} else if (eventType == QueryEventType.QUERY_AVAILABLE_BUY_AMOUNT) {
			// Code, TA number and price are sent exactly as the page displays them, with the same
			// "HB0" query type that onSubmit uses.
			String code = getEntrustPage()
					.getFieldDisplayText(FieldName.code);
			String prodtaNo = getEntrustPage().getFieldDisplayText(
					FieldName.prodta_no);
			String price = getEntrustPage().getFieldDisplayText(
					FieldName.price);
			TradeRequestSender.queryOtcBuyEnableAmount(price,
					code, prodtaNo, "HB0", getHandler());
		} 
	}

	/**
	 * 获取列表代码查询
	 */
	@Override
	public ArmoPacket onListQuery() {
		// Only the exact config value "ifs" selects IFSOtcSecuCodeInfoQuery. Any other value uses
		// EnableAmountRequest. The other pages in this package make the same choice.
		if (WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle").equals("ifs")) {
			return new IFSOtcSecuCodeInfoQuery();
		} else{
			return new EnableAmountRequest();
		}
	}

	/**
	 * Sends one OTC order built from the displayed code, price, amount and relation contact, with
	 * query type "HB0". The empty strings are fixed blanks in argument positions that this page
	 * leaves unset.
	 */
	@Override
	public void onSubmit() {
		String code = getEntrustPage().getFieldDisplayText(FieldName.code);
		String relationName = getEntrustPage().getFieldDisplayText(FieldName.relationName);
		String relationTel = getEntrustPage().getFieldDisplayText(FieldName.relationTel);
		
		String queryType="HB0";
		
		String amount=getEntrustPage().getFieldDisplayText(FieldName.amount);
		String price = getEntrustPage().getFieldDisplayText(FieldName.price);
		
		TradeRequestSender.submitOtcEntrust("",	"", price, amount, code, "", queryType, relationName, relationTel, "", getHandler());
    }
	
	
	/**
	 * Gaining focus dismisses the page's own soft keyboard when one exists. Losing focus works
	 * through the system InputMethodManager instead.
	 */
	OnFocusChangeListener entrustFocusListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(final View v, boolean hasFocus) {
			if (hasFocus) {
				if (getEntrustPage().getSoftKeyBoard() != null) {
					getEntrustPage().getSoftKeyBoard().dismiss();
				}
			} else {
				InputMethodManager imm = (InputMethodManager) getEntrustPage()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// When the input method is active, it is toggled, and a timer asks it to show for
				// this view 300 ms later. The hide call below still runs at once in both cases,
				// before the timer fires.
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Each focus loss creates a new Timer, and the cancel inside run ends its
					// thread after the single task.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							// This runs on the Timer's background thread and gets the manager from
							// the view's own context.
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(v, 0);
							timer.cancel();
						}
					}, 300);
				}
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

		}
	};
}
