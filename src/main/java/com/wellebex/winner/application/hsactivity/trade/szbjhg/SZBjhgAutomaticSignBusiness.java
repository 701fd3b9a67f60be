/*
 * Extends the agreement page to open or cancel agreement type 701 together with a reserve amount.
 * Submitting first asks for the 702 status and sets the signed flag. When the 28524 reply comes,
 * only status "0" or "2" goes on to doTrade; any other status offers a route to another page,
 * passing the selected account index. Status refreshes for 701 reply with the same id and fill the
 * amount field instead; they come from init, account changes or a successful change. The extra
 * submit button is shown here, and its cancel dialog targets 701.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade4.AccountStatusQuery;
import com.wellebex.armo.sdk.common.trade4.ReserveBalanceOp;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;

/**
 * 
 * 自动签约：开通或注销 701 协议并设置预留金额
 *
 */
public class SZBjhgAutomaticSignBusiness extends SZBjhgAgreementSignBusiness{
	// 提交后等待 702 协议状态查询结果
	private boolean signed = false;

	public SZBjhgAutomaticSignBusiness(WinnerTradeEntrustPage page) {
		super(page);
		getEntrustPage().setCodeValue("开通");
		getEntrustPage().setSubmitExText("注销");
		getEntrustPage().showSubmitExButton();
	}

	@Override
	protected void agreementQuery() {
		super.agreementQuery();
		// Sent on VIEW_INIT, on account change through the parent's SPINNER_SELECT branch, and
		// after a 28523 success through the parent's handleEvent.
		AccountStatusQuery zyjhg = new AccountStatusQuery();
		zyjhg.setAgreementType("701");
		zyjhg.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
		TradeRequestSender.sendRequest(zyjhg, getHandler());
	}

	@Override
	public void onSubmit() {
		// Set before sending so that the 28524 reply to this 702 check goes to the doTrade branch
		// rather than being treated as a refresh.
		signed = true;
		AccountStatusQuery zyjhg = new AccountStatusQuery();
		zyjhg.setAgreementType("702");
		zyjhg.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
		TradeRequestSender.sendRequest(zyjhg, getHandler());
	}
	
	@Override
	public void handleEvent(ResponseMessage response) {
		// The parent handles 28523: it shows success and calls agreementQuery, which dispatches to
		// this class and sends the 701 refresh.
		super.handleEvent(response);
		int function_id = response.getFunctionId();
		// The 701 refresh and the 702 check both reply as AccountStatusQuery, so the flag tells
		// them apart. The amount field is filled only from the refresh reply.
		if (28524 == function_id) {
			AccountStatusQuery zyjhg = new AccountStatusQuery(response.getMessageBody());
			String status = zyjhg.getAccountStatus();
			if(signed){
				// Cleared on the first 28524 reply, so one submit yields at most one doTrade or
				// one dialog.
				signed = false;
				if("0".equals(status)||"2".equals(status)){
					doTrade();
				}else{
					new AlertDialog.Builder(this.getContext())
					.setTitle("未签署协议")
					.setMessage("请先签署相关协议")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							String index = getEntrustPage().getSelectedIndex(FieldName.stockaccount);
							// The index goes in as a String; SZBjhgAgreementSignBusiness reads the
							// stock_account extra as either a String or an int.
							intent.putExtra("stock_account", index);
							ActivityNavigator.navigateWithIntent(getContext(), "1-21-23-12", intent);
						}
					}).create().show();
				}
			}else{
				// Only the refresh path writes this field, and doTrade sends it when the type
				// checkbox is unchecked.
				getEntrustPage().setFieldValue(FieldName.amount, zyjhg.getReserveBalance());
			}
		}
	}

	@Override
	public String getListParam() {
		return "reserve_balance";
	}

	@Override
	public ArmoPacket onListQuery() {
		// Same 701 query as agreementQuery, here returned for the list and paired with the list
		// parameter reserve_balance.
		AccountStatusQuery reserve_balance = new AccountStatusQuery();
		reserve_balance.setAgreementType("701");
		reserve_balance.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
		return reserve_balance;
	}

	@Override
	public void onEntrustViewAction(QueryEventType type) {
		if (type == QueryEventType.ENTRUST_RESET) {
			new AlertDialog.Builder(getContext())
			.setTitle("注销")
			.setMessage("确认注销？")
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							ReserveBalanceOp rb = new ReserveBalanceOp();
							rb.setActionIn("2");
							rb.setAgreementType("701");
							rb.setExchangeType("2");
							rb.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
							TradeRequestSender.sendRequest(rb, getHandler());
						}
					}).setNegativeButton(android.R.string.cancel,null).show();
		}else if (QueryEventType.VIEW_INIT == type) {
			// The parent is not called for VIEW_INIT, so its stock_account preselection is
			// skipped; the enable row is shown and the 701 status requested instead.
			getEntrustPage().getFieldLayout(FieldName.enable_row).setVisibility(View.VISIBLE);
			agreementQuery();
		}else{
			// SPINNER_SELECT falls through to the parent, which advances the page and calls the
			// overridden agreementQuery.
			super.onEntrustViewAction(type);
		}
	}
	
	/**
	 * Opens 701 with action "1" and a reserve amount. Reached only from a 28524 reply that follows
	 * a submit.
	 */
	private void doTrade(){
		ReserveBalanceOp rb = new ReserveBalanceOp();
		rb.setExchangeType("2");
		rb.setActionIn("1");
		rb.setAgreementType("701");
		// Checked sends the balance field's text; unchecked sends the amount field, which the 701
		// refresh filled from the reserve balance.
		if(getEntrustPage().getFieldCheckBox(FieldName.type).isChecked()){
			rb.setReserveBalance(getEntrustPage().getFieldDisplayText(FieldName.balance));
		}else{
			rb.setReserveBalance(getEntrustPage().getFieldDisplayText(FieldName.amount));
		}
		rb.setStockAccount(getEntrustPage().getSelectedText(FieldName.stockaccount));
		TradeRequestSender.sendRequest(rb, getHandler());
	}
}
