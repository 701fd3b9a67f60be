/*
 * Opens the agency service. Creating the entrust view shows a risk disclosure first and returns a
 * protocol view filled from stored text. Submit sends request 225 with account_data_char "O". A
 * 225 reply with an empty or "0" error number shows a success alert, then finishes the page or
 * moves on to the next activity; an error reply gets no handling here.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cylelor.app.storage.AccountStore;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class BjhgAgencyApplyBusiness extends EntrustBusiness implements EntrustBusinessCallback{

	public BjhgAgencyApplyBusiness(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public void handleEvent(ResponseMessage msg) {
		 // Replies with any other function id are ignored.
		 if (msg.getFunctionId() == 225) {
	            TradeRequest request = new TradeRequest(msg.getMessageBody());
	            // An empty error number counts as success, the same as "0".
	            if (TextUtils.isEmpty(request.getErrorNo()) || request.getErrorNo().equals("0")) {
	                StringUtils2.showAlertDialog(getContext(), "开通成功", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        // The "next_activity_id" intent extra picks the page to continue to;
	                        // when it is absent or empty the page simply closes.
	                        String id = getEntrustPage().getIntent().getStringExtra("next_activity_id");
	                        if (TextUtils.isEmpty(id)) {
	                            getEntrustPage().finish();
	                        } else {
	                            ActivityNavigator.navigateTo(getEntrustPage(), id);
	                        }

	                    }
	                });
	            }
	        }		
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		// The dialog is shown before the protocol view is returned, so it appears as the page is
		// built.
		showRisk();
		TradeProtocolView view = new TradeProtocolView(getContext());
		view.setFieldValue(FieldName.protocol_content, AccountStore.getInstance(getContext()).getString("url_agency_protocol_str"));
		return view;
	}
	private void showRisk() {
		// Not cancelable, so back cannot dismiss it; "同意" only closes the dialog, while "拒绝"
		// finishes the whole page.
		new AlertDialog.Builder(getContext()).setTitle("风险揭示书").setCancelable(false)
				.setMessage(AccountStore.getInstance(getContext()).getString("url_agency_risk_str"))
				.setPositiveButton("同意", null)
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getEntrustPage().finish();
					}}
						).show();
	}

	@Override
	public ArmoPacket onListQuery() {
		
		return null;
	}

	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public String getEntrustConfirmMsg() {
		return null;
	}

	@Override
	public void onSubmit() {
		 TradeRequest request = new TradeRequest(225);
         // The "O" value is the only field this request sets.
         request.putField("account_data_char", "O");
         TradeRequestSender.sendTradeRequest(request, getHandler());
	}

	@Override
	public void onEntrustViewAction(QueryEventType queryEventType) {
		
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

}
