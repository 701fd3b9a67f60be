/*
 * Drives an entrust page that submits a cash amount. The constructor asks for the fund asset so
 * the available balance can be shown. On view init the fund account is filled from the current
 * session, and on submit an EntrustAction is sent with the balance field. Replies come back
 * through handleEvent, which tells the submit result from the asset result by function id; after a
 * successful submit it queries the asset again and refreshes the entrust list.
 */
package com.wellebex.winner.application.hsactivity.trade.szbjhg;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.common.trade4.EntrustAction;
import com.wellebex.armo.sdk.common.trade4.FundAccountQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

public class SZBjhgCashOrderBusiness extends EntrustBusiness implements EntrustBusinessCallback {

	public SZBjhgCashOrderBusiness(WinnerTradeEntrustPage page) {
		super(page);
		// Sent from the constructor so that the 405 branch of handleEvent can fill enable_balance
		// when the reply arrives. The same query is sent again after each successful submit.
		TradeRequestSender.queryFundAsset(String.valueOf(0), getHandler());
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public void onSubmit() {
		EntrustAction action = new EntrustAction();
		action.setEntrustBalance(getEntrustPage().getFieldValue(FieldName.balance));
		action.setActionIn("1");
		TradeRequestSender.sendRequest(action, getHandler());
	}

	@Override
	public String getEntrustConfirmMsg() {
		return "确定委托？";
	}

	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public ArmoPacket onListQuery() {
		return new FundAccountQuery();
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return new CashOrderEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(QueryEventType viewAction) {
		if(QueryEventType.VIEW_INIT == viewAction) {
			// Runs only for VIEW_INIT, so the fund account is copied from the session once, when
			// the view is set up, and not on later view actions.
			getEntrustPage().setFieldValue(FieldName.fundaccount, WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getFundAccount());
		}
	}

	@Override
	public void handleEvent(ResponseMessage response) {
		if(28513 == response.getFunctionId()){//现金委托
			EntrustAction action = new EntrustAction(response.getMessageBody());
			// A failure needs both a non-empty error number and one other than "0". An empty or
			// "0" error number goes to the success branch.
			if ((!StringUtils2.isEmpty(action.getErrorNo()))&&!"0".equals(action.getErrorNo())) {
				StringUtils2.showToast(getContext(), "委托失败。" + action.getErrorInfo());
			} else {
				StringUtils2.showToast(getContext(),  "委托成功，流水号："+action.getSerialNo());
				//刷新可用现金等 信息
				TradeRequestSender.queryFundAsset(String.valueOf(0), getHandler());
				//刷新委托单列表
				getEntrustPage().refreshEntrust();
				getEntrustPage().loadNextPage();
			}
		}else if(405 == response.getFunctionId()) {//查询可用资金
			AssetBalanceRequest request = new AssetBalanceRequest(response.getMessageBody());
			getEntrustPage().setFieldValue(FieldName.enable_balance, request.getEnableBalance());
		}
	}
}
