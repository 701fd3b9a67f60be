/*
 * Runs the agreement-signing entrust page for one stock account. Submitting sends a
 * ReserveBalanceOp with action "1" for agreement type 702, and confirming the 注销 dialog sends the
 * same op with action "2". A reply with function id 28523 reports success, advances the page and
 * calls agreementQuery. That hook does nothing here, but it lets a subclass refresh its status
 * after each change. The list query asks for the 702 status of the selected account, and view init
 * preselects that account from the launching Intent.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade4.AccountStatusQuery;
import com.wellebex.armo.sdk.common.trade4.ReserveBalanceOp;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 
 * 签署协议
 *
 */
public class SZBjhgAgreementSignBusiness extends EntrustBusiness implements EntrustBusinessCallback {

	public SZBjhgAgreementSignBusiness(WinnerTradeEntrustPage page) {
		super(page);
		// The extra submit button is given a label but hidden; a subclass can show it again.
		getEntrustPage().setCodeValue("签署协议");
		getEntrustPage().setSubmitExText("注销协议");
		getEntrustPage().hideSubmitExButton();
	}

	@Override
	public String getEntrustConfirmMsg() {
		return "确认签署？";
	}

	/**
	 * Empty hook, run after a 28523 success and after an account change; subclasses override it to
	 * send their own status query.
	 */
	protected void agreementQuery() {
	}
	
	@Override
	public void onSubmit() {
		ReserveBalanceOp rb = new ReserveBalanceOp();
		rb.setActionIn("1");
		rb.setAgreementType("702");
		// The account is read from the current selection, so the request targets whatever is
		// selected at submit time.
		rb.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
		rb.setExchangeType("2");
		TradeRequestSender.sendRequest(rb, getHandler());
	}
	
	@Override
	public void handleEvent(ResponseMessage response) {
		int function_id = response.getFunctionId();
		// Only replies with function id 28523 are acted on here; every other id passes through
		// untouched.
		if(function_id==28523){
			StringUtils2.showMessage(getContext(), "设置成功");
			getEntrustPage().loadNextPage();
			getEntrustPage().setFieldValue(FieldName.balance, "");
			// In SZBjhgAutomaticSignBusiness this dispatches to its override, which requests the
			// 701 status; that reply then refills the amount field.
			agreementQuery();
		}
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public ArmoPacket onListQuery() {
		// A fresh packet is built on each call from the account selected at that moment.
		AccountStatusQuery asq = new AccountStatusQuery();
		asq.setAgreementType("702");
		asq.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
		return asq;
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return new AgreementSignEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(QueryEventType type) {
		if(type==QueryEventType.ENTRUST_RESET){
			new AlertDialog.Builder(getContext())
			.setTitle("注销")
			.setMessage("确认注销？")
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
								// Built inside the click handler, so the account is read when OK
								// is pressed, not when the dialog opened; cancel only dismisses.
								ReserveBalanceOp rb = new ReserveBalanceOp();
								rb.setActionIn("2");
								rb.setAgreementType("702");
								rb.setExchangeType("2");
								rb.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
								TradeRequestSender.sendRequest(rb, getHandler());
						}
					}).setNegativeButton(android.R.string.cancel,null).show();
		}else if(QueryEventType.SPINNER_SELECT==type){
			// Changing the account advances the page and re-runs the status hook for the new
			// selection.
			getEntrustPage().loadNextPage();
			agreementQuery();
		}else if(QueryEventType.VIEW_INIT==type){
			// Preselects the account index passed under "stock_account", as a String or an int.
			// Without such an extra, index 0, the first entry, is selected.
			Intent intent = getEntrustPage().getIntent();
			String indexText = intent.getStringExtra("stock_account");
			// A String extra must be a whole number after trimming; for example " 1 " gives 1,
			// while other text makes parseInt throw NumberFormatException.
			int index = indexText != null ? Integer.parseInt(indexText.trim()) : intent.getIntExtra("stock_account", 0);
			getEntrustPage().setFieldSelection(FieldName.stockaccount, index);
		}
	}
}
