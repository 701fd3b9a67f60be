/*
 * Drives the service subscription entry form: view events start a product lookup once the code has
 * six or more characters, and a funds query when the view starts. The replies arrive through
 * handleEvent and fill the name, prodta_no, unit price, term, minimum months and tip fields of the
 * page. onSubmit sends code, prodta_no, both dates and amount, all taken from the page's displayed
 * text. A successful reply shows the batch number, refreshes the page and returns focus to the
 * code input.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.service;

import android.content.Intent;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.common.busi.trade.finance_service.ServicePREntrust;
import com.wellebex.armo.sdk.common.busi.trade.finance_service.FinanceServiceCodeQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class ServiceEntrust extends EntrustBusiness implements EntrustBusinessCallback {

	public ServiceEntrust(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public void onEntrustViewAction(QueryEventType action) {
		switch (action) {
		case VIEW_INIT:
			onInit();
			break;
		case QUERY_CODE:
			String code = getEntrustPage().getFieldDisplayText(FieldName.code);
			// The lookup fires for any code of six or more characters, and prodta_no is cleared at
			// once so that a value left from the previous product cannot be submitted before the
			// new reply refills it.
			if (code != null && code.length() >= 6) {
				TradeRequestSender.sendProductQueryRequest(code, getHandler(), false);
				getEntrustPage().setFieldValue(FieldName.prodta_no, null);
			}
			break;
		case QUERY_AVAILABLE_FUNDS:
			TradeRequestSender.sendHCodeRequest("0", getHandler());
			break;
		}
	}

	/**
	 * Looks up the minimum purchase term for a product in the configured
	 * "code-months" list, defaulting to "1".
	 */
	private String getBuyTime(FinanceServiceCodeQuery info, String code) {
		// The cached setting is a comma-separated list of code-months pairs; for example
		// "A100-3,B200-6" with code "b200" returns "6", since codes match ignoring case. An entry
		// with no dash or an empty months part is skipped, and the default is used when nothing
		// matches or when the list or code is empty or null.
		String list = WinnerApplication.getInstance().getDataCache().getString("otc_service_products");
		if (!TextUtils.isEmpty(list) && !TextUtils.isEmpty(code)) {
			String[] lists = list.split(",");
			for (int i = 0; i < lists.length; i++) {
				String[] lis = lists[i].split("-");
				String co = lis[0];
				String bu = lis.length > 1 ? lis[1] : null;
				if (!TextUtils.isEmpty(co) && co.equalsIgnoreCase(code) && !TextUtils.isEmpty(bu)) {
					return bu;
				}
			}
		}
		return "1";
	}

	@Override
	public void handleEvent(ResponseMessage msg) {
		if (msg.getFunctionId() == 10000) {
			FinanceServiceCodeQuery info = new FinanceServiceCodeQuery(msg.getMessageBody());
			// Only a reply with exactly one row fills the form; zero or several rows leave every
			// field as it was. The months value is looked up with the code currently shown in the
			// input, not a code taken from the reply.
			if (info.getRowCount() == 1) {
				getEntrustPage().setFieldValue(FieldName.name, info.getProdName());
				getEntrustPage().setFieldValue(FieldName.prodta_no, info.getProdtaNo());
				String code = getEntrustPage().getFieldDisplayText(FieldName.code);
				String buyTime = getBuyTime(info, code);
				String price = info.getIssuePrice();
				getEntrustPage().setFieldValue(FieldName.price, price);
				getEntrustPage().setFieldValue(FieldName.term, info.getProdTerm());
				getEntrustPage().setFieldValue(FieldName.buytime, buyTime);
				getEntrustPage().setFieldValue(FieldName.econtract_flag, info.getEcontractFlag());
				getEntrustPage().setFieldValue(FieldName.econtract_content, info.getEcontractContent());
				// The tip repeats the minimum months three times: the product must be held at
				// least that many months, and the amount must be that many or more whole multiples
				// of the unit price, the same rule that validate in ServiceEntrustView applies.
				getEntrustPage().setFieldValue(FieldName.tip, "本产品至少购买" + buyTime + "个月,请输入" + buyTime + "或" + buyTime + "以上整数倍产品单价的金额。");
			}
		} else if (msg.getFunctionId() == 405) {
			AssetBalanceRequest balance = new AssetBalanceRequest(msg.getMessageBody());

			// Available funds are set only when the reply has rows, so an empty reply keeps the
			// previous figure on screen.
			if (balance.getRowCount() > 0) {
				getEntrustPage().setFieldValue(FieldName.available_funds, balance.getEnableBalance());
			}
		} else if (10010 == msg.getFunctionId()) {
			ServicePREntrust query = new ServicePREntrust(msg.getMessageBody());
			// After a successful entry the batch number is shown, the page is refreshed and focus
			// goes back to the code input; the null check covers a page that returns no view for
			// the code field.
			StringUtils2.showMessage(getContext(), "委托成功，委托号：" + query.getBatchNo());
			getEntrustPage().refreshEntrust();
			EditText field = (EditText) getEntrustPage().getFieldTextView(FieldName.code);
			if (field != null) {
				field.requestFocus();
			}
		}
	}

	@Override
	public boolean checkEtcContract() {
		// Always returns true, so the contract check never blocks submission from this business.
		return true;
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return new ServiceEntrustView(getContext(), this);
	}

	@Override
	public void onSubmit() {
		// Every value is the field's displayed text at submit time, so the dates sent are whatever
		// the fields hold then; validate in the view rewrites both dates whenever the amount
		// passes.
		TradeRequestSender.sendServiceEntrustRequest(getEntrustPage().getFieldDisplayText(FieldName.code), getEntrustPage().getFieldDisplayText(FieldName.prodta_no), getEntrustPage().getFieldDisplayText(FieldName.begindate), getEntrustPage().getFieldDisplayText(FieldName.enddate), getEntrustPage().getFieldDisplayText(FieldName.amount), getHandler());
	}

	@Override
	public ArmoPacket onListQuery() {
		// No list query is built for this page.
		return null;
	}

	@Override
	public String getEntrustConfirmMsg() {
		// The confirmation lists code, name, both dates and amount in that order; price and
		// available funds are left out.
		return getEntrustPage().buildFieldsText(new FieldName[] { FieldName.code, FieldName.name, FieldName.begindate, FieldName.enddate, FieldName.amount });
	}

	private void onInit() {
		// A code passed in the launching intent under serv_code is prefilled and the cursor placed
		// after its last character; a null intent or an empty extra leaves the field untouched.
		Intent intent = getEntrustPage().getIntent();
		EditText field;
		if (intent != null) {
			String serviceCode = intent.getStringExtra("serv_code");
			if (!TextUtils.isEmpty(serviceCode)) {
				getEntrustPage().setFieldValue(FieldName.code, serviceCode);
				field = (EditText) getEntrustPage().getFieldTextView(FieldName.code);
				Selection.setSelection(field.getText(), serviceCode.length());
			}
		}
	}

	@Override
	public String getListParam() {
		return "";
	}
}
