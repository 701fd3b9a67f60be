/*
 * Drives the OTC securities sell-intent page in the same shape as the buy page, but its queries
 * and replies deal with the sellable amount. On VIEW_INIT, a packet left in ActivityNavigator
 * prefills the code, name, price, amount and relation contact. It then asks for the sellable
 * amount right away and clears the packet. A later code lookup asks again once a full code and
 * quote data are present. Submit sends one order with query type "HS0", and handleEvent writes the
 * amount and order replies back to the page by function id.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import android.content.Context;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.account.fund.EntrustDetailRequest;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.ifs.otc.IFSOtcSecuEntrustConfirm;
import com.wellebex.armo.sdk.common.product.EnableAmountRequest;
import com.wellebex.armo.sdk.common.product.EntrustPromiseRequest;
import com.wellebex.armo.sdk.common.product.EntrustProdPropRequest;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.OtcSecuIntentSellEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.Timer;
import java.util.TimerTask;

public class SecuritiesIntentionSale extends EntrustBusiness implements
		EntrustBusinessCallback {

	public SecuritiesIntentionSale(WinnerTradeEntrustPage tradePageBase) {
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
		return "prod_code";
	}

	/**
	 * 网络请求的回调函数 在此实现
	 */
	@Override
	public void handleEvent(ResponseMessage message) {
		// 10490 and 834022 both fill the available sale amount, each through its own parser. 10492
		// and 834024 both report the entrust number. Any other id is ignored.
		if (10490 == message.getFunctionId()) {
			EntrustProdPropRequest response = new EntrustProdPropRequest(
					message.getMessageBody());
			getEntrustPage().setFieldValue(
					FieldName.available_sale_amount,
					response.getEnableAmount());
		} else if (834022 == message.getFunctionId()) {
			IFSOtcSecuEntrustConfirm response = new IFSOtcSecuEntrustConfirm(message.getMessageBody());
			getEntrustPage().setFieldValue(
					FieldName.available_sale_amount,
					response.getEnableAmount());
		} else if (10492 == message.getFunctionId()) {
			EntrustPromiseRequest response = new EntrustPromiseRequest(
					message.getMessageBody());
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
		// The button index is 1 here and 0 on the buy page, with the label set before the view is
		// built.
		getEntrustPage().setSubmitButton(1, "卖出");
		OtcSecuIntentSellEntrustView kindEntrustview = new OtcSecuIntentSellEntrustView(
				getContext());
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
		// Unlike the buy page, this prefill also copies the entrust price and amount.
		if (eventType == QueryEventType.VIEW_INIT) {
			ArmoPacket item = ActivityNavigator.getCallback();
			if (item != null) {
				String code = item.getFieldValue("prod_code");
				getEntrustPage().setFieldValue(FieldName.code, code);
				getEntrustPage().setFieldValue(FieldName.name,
						item.getFieldValue("prod_name"));
				getEntrustPage().setFieldValue(FieldName.price,
						item.getFieldValue("entrust_price"));
				getEntrustPage().setFieldValue(FieldName.amount,
						item.getFieldValue("entrust_amount"));
				getEntrustPage().setFieldValue(FieldName.relationName,
						item.getFieldValue("relation_name"));
				getEntrustPage().setFieldValue(FieldName.relationTel,
						item.getFieldValue("relation_tel"));
				// The TA number is sent empty here, while QUERY_CODE passes the quote's prodta_no.
				TradeRequestSender.queryOtcSellEnableAmount(code, "", "HS0",
						getHandler());
			}
			// The packet is cleared even when it was null, so it cannot prefill a later VIEW_INIT.
			ActivityNavigator.setCallback((ArmoPacket) null);
		} else if (eventType == QueryEventType.QUERY_CODE) {
			// With no quote data loaded, QUERY_CODE does nothing, not even the name update.
			if (getEntrustPage().getQuoteData() != null) {
				getEntrustPage().setFieldValue(
						FieldName.name,
						getEntrustPage().getQuoteData().getFieldValue("prod_name"));
				
				String code = getEntrustPage().getFieldDisplayText(
						FieldName.code);
				// The sellable amount is requested only for a displayed code of at least 6
				// characters. For example, "12345" sends nothing and "123456" sends one query,
				// while the name above is set for either.
				if (code != null && code.length() >= 6)
					TradeRequestSender.queryOtcSellEnableAmount(getEntrustPage()
							.getFieldDisplayText(FieldName.code), getEntrustPage()
							.getQuoteData().getFieldValue("prodta_no"), "HS0", getHandler());
			}
		}
	}

	/**
	 * 获取列表代码查询
	 */
	@Override
	public ArmoPacket onListQuery() {
		// Only the exact value "ifs" selects IFSOtcSecuCodeInfoQuery; any other value uses
		// EnableAmountRequest.
		if(WinnerApplication.getInstance().getDataCache().getConfig("trade_otc_aisle").equals("ifs")){
			return new IFSOtcSecuCodeInfoQuery();
		} else {
			return new EnableAmountRequest();
		}
	}

	/**
	 * Sends one OTC order from the displayed fields with query type "HS0", matching the
	 * sellable-amount queries. The empty strings fill argument positions this page does not use.
	 */
	@Override
	public void onSubmit() {
		String code = getEntrustPage().getFieldDisplayText(FieldName.code);
		String relationName = getEntrustPage().getFieldDisplayText(FieldName.relationName);
		String relationTel = getEntrustPage().getFieldDisplayText(FieldName.relationTel);
		
		String queryType="HS0";	
		String amount=getEntrustPage().getFieldDisplayText(FieldName.amount);
		String price = getEntrustPage().getFieldDisplayText(FieldName.price);
		
		TradeRequestSender.submitOtcEntrust("", "", price, amount, code, "", queryType, relationName, relationTel, "", getHandler());
	}
	
	/**
	 * Gaining focus dismisses the page's own keyboard when it exists. Losing focus toggles the
	 * active system input method, schedules a show for this view 300 ms later, and hides it from
	 * the window at once.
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
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							InputMethodManager.HIDE_NOT_ALWAYS);
					// A new Timer is made for each focus loss, and cancel inside run stops its
					// thread after the one task.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							// This runs on the Timer's thread and gets the manager from the view's
							// context.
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
