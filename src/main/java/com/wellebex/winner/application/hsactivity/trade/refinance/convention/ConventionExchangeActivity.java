/*
 * Entry screen that builds a CashCompactRequest from the code, amount, term and type fields,
 * submits it, and reports function 9020 replies as a toast. initContent installs the term spinner
 * from DAY_LABELS after the superclass setup. submitTrade maps the chosen spinner position back to
 * DAY_VALUES. The inherited list is loaded with a FundAccountRequest and keyed by precompact_id.
 */
package com.wellebex.winner.application.hsactivity.trade.refinance.convention;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.CashCompactRequest;
import com.wellebex.armo.sdk.common.trade.request.refpreapply.FundAccountRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.ConventionExchangeEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class ConventionExchangeActivity extends WinnerTradeEntrustPage {

	/**
	 * Term in days sent to the server. Position i must match DAY_LABELS[i], because the spinner
	 * position is used directly as the index into this array.
	 */
	private static String[] DAY_VALUES = { "3", "7", "14", "28", "182" };

	private static String[] DAY_LABELS = { "3天", "7天", "14天", "28天", "182天" };

	@Override
	protected String getListKey() {
		return "precompact_id";
	}

	@Override
	protected BaseEntrustItem createEntrustMain() {
		return new ConventionExchangeEntrustView(this);
	}

	@Override
	protected void submitTrade() {
		CashCompactRequest cashCompactRequest = new CashCompactRequest();
		cashCompactRequest.setCashcompactId(getFieldDisplayText(FieldName.code));
		cashCompactRequest.setTransAmount(getFieldDisplayText(FieldName.amount));
		// The position arrives as text and is parsed. For example, choosing "14天" gives "2", which
		// parses to 2, so DAY_VALUES[2] = "14" is sent as the term.
		cashCompactRequest.setRefTerm(DAY_VALUES[Integer.parseInt(getSelectedIndex(FieldName.date))]);
		// The type spinner's position itself, as text, is sent as the flag, so the order of that
		// spinner's entries fixes the flag values.
		cashCompactRequest.setTransFlag(getSelectedIndex(FieldName.type));

		TradeRequestSender.sendBizRequest(cashCompactRequest,
				tradeResponseHandler);
	}

	@Override
	protected String getConfirmMessage() {
		return "确认进行委托？";
	}

	@Override
	protected ArmoPacket createListQuery() {
		return new FundAccountRequest();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item_mktbuy, DAY_LABELS);
		arrayAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
		setFieldAdapter(FieldName.date, arrayAdapter);

	}

	@Override
	protected void onDataResponse(ResponseMessage message) {
		super.onDataResponse(message);
		// Only replies to the conversion (9020) are read here as a submit result; all others are left
		// to the superclass.
		if (message.getFunctionId() == 9020) {

			CashCompactRequest data = new CashCompactRequest(message.getMessageBody());

			// An empty error number counts as success, as does "0". Only a non-empty, non-zero
			// error number shows the failure toast with the error text.
			if (!StringUtils2.isEmpty((CharSequence)data.getErrorNo())
					&& !"0".equals(data.getErrorNo())) {
				StringUtils2.showToast(this,"委托失败。"+data.getErrorInfo());
			} else {
				StringUtils2.showToast(this,"委托成功，申请编号："+data.getRefpreapplyId());
			}
		}
	}
}
