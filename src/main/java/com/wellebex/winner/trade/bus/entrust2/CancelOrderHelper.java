/*
 * Turns an entrust query service into the cancel-order contract. buildRequest sends the entrust
 * list query, adjusted to the account's trade type. getOrderItem keeps a 401 reply as the shared
 * list in entrustRequest and turns a 304 or 7765 reply into a result code and message.
 * getStockCode, cancelOrder and getOrderFields each move the shared list's cursor to the given row
 * before reading it. They therefore depend on a 401 reply having been stored first.
 */
package com.wellebex.winner.trade.bus.entrust2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.trade.query.EntrustQueryProvider;
import com.wellebex.winner.trade.query.action.CancelQueryProvider;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.TradeFactory;

import java.util.List;

public class CancelOrderHelper implements CancelQueryProvider {
	protected Context context;
	protected EntrustQueryProvider tradeService;
	protected long requestTime;
	protected com.wellebex.armo.sdk.common.trade2.QueryResponse entrustRequest;
	public CancelOrderHelper(Context ctx) {
		this.context = ctx;
		// The factory is called with an empty key and may return null, so buildRequest,
		// getListAdapter and fetchResults each check tradeService first.
		this.tradeService = TradeFactory.createTradeCallback("");
	}

	@Override
	public com.wellebex.armo.sdk.common.packet.ArmoPacket buildRequest() {
		com.wellebex.armo.sdk.common.packet.ArmoPacket request = null;
		if(tradeService == null) {
			return null;
		}
		request = tradeService.buildRequest();
		// With no current session, or a request that is not a QueryResponse, the request goes out
		// unchanged. Trade type 1 sets subsystem 103 and type 3 sets subsystem 112, and both set
		// action_in to "1". Any other type changes nothing.
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
			int right = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getTradeType();
			if (request != null && request instanceof com.wellebex.armo.sdk.common.trade2.QueryResponse){
				com.wellebex.armo.sdk.common.trade2.QueryResponse tmp = (com.wellebex.armo.sdk.common.trade2.QueryResponse)request;
				if (right == 1) {
					tmp.setSubSystemNo(103);
					tmp.setInfoByParam("action_in", "1");
				}
				else if(right == 3) {
					tmp.setSubSystemNo(112);
					tmp.setInfoByParam("action_in", "1");
				}
			}
		}
		return request;
	}

	@Override
	public MoneyItem getOrderItem(com.wellebex.armo.sdk.net.message.ResponseMessage msg) {
		// A 401 reply only replaces the stored list and returns null. For 304 or 7765, return code
		// 0 is still checked against the body's error_no: a non-empty error_no other than "0"
		// gives that code with the body's error text, and otherwise the result is "0" with 撤单成功. A
		// non-zero return code gives that code with the message's error text. Any other function
		// id returns null.
		if(401 == msg.getFunctionId()) {
			entrustRequest = new com.wellebex.armo.sdk.common.trade2.QueryResponse(msg.getMessageBody());
		} else if (304 == msg.getFunctionId()||7765 == msg.getFunctionId()) {
			if(msg.getReturnCode() == 0) {
				com.wellebex.armo.sdk.common.packet.ArmoPacket entrust3 = new com.wellebex.armo.sdk.common.packet.ArmoPacket(msg.getMessageBody());
				String errorNo = entrust3.getInfoByParam("error_no");
				if(!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
					return new MoneyItem(errorNo, entrust3.getErrorInfo());
				}else {
					return new MoneyItem("0", "撤单成功");
				}
			}else {
				return new MoneyItem(String.valueOf(msg.getReturnCode()), msg.getErrorInfo());
			}
		}
		return null;
	}

	@Override
	public String getStockCode(int item) {
		// setIndex moves the cursor of the shared list, so later reads by any method see this row
		// until the cursor is moved again.
		entrustRequest.setIndex(item);
		return entrustRequest.getInfoByParam("stock_code");
	}

	@Override
	public void cancelOrder(Context context, int item, Handler callback) {
		entrustRequest.setIndex(item);

		// the cancel (304), whose reply getOrderItem reads
		com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket request = new com.wellebex.armo.sdk.common.busi.trade.stock.CancelEntrustPacket();
		ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
		if (session != null) {
			// Accounts of right type 3 route the cancel to subsystem 112. All others keep the
			// packet's own subsystem.
			if (session.isRightType3()) {
				request.setSubSystemNo(112);
			}
		}
		// Account, exchange and entrust number come from the row chosen by the setIndex call
		// above.
		request.setStockAccount(entrustRequest.getInfoByParam("stock_account"));
		request.setExchangeType(entrustRequest.getInfoByParam("exchange_type"));
		request.setEntrustNo(entrustRequest.getInfoByParam("entrust_no"));
		// Records the send time of the latest cancel in the instance field.
		requestTime = System.currentTimeMillis();
		TradeRequestSender.sendBizRequestD(request, callback);
	}

	@Override
	public ColumnValues getListAdapter() {
		if(tradeService == null) {
			return null;
		}else {
			return tradeService.getListAdapter();
		}
	}

	@Override
	public List<TitleListItem> fetchResults(com.wellebex.armo.sdk.net.message.ResponseMessage response) {
		if(tradeService == null) {
			return null;
		}else {
			return tradeService.fetchResults(response);
		}
	}

	@Override
	public String[] getOrderFields(int item) {
		entrustRequest.setIndex(item);
		// Eight slots are created but only 0, 1, 2, 5, 6 and 7 are filled, so slots 3 and 4 stay
		// null. Slot 0 is the caption 确定撤单.
		String[] array = new String[8];
		array[0] = "确定撤单";
		array[1] = entrustRequest.getInfoByParam("stock_code");
		array[2] = entrustRequest.getInfoByParam("stock_name");
		array[5] = entrustRequest.getInfoByParam("entrust_price");
		array[6] = entrustRequest.getInfoByParam("entrust_amount");
		array[7] = entrustRequest.getInfoByParam("stock_account");
		return array;
	}
}
