package com.wellebex.winner.trade.bus.entrust2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.money.TradeMenuItem;
import com.wellebex.winner.trade.query.EntrustQueryProvider;
import com.wellebex.winner.trade.query.action.CancelQueryProvider;
import com.wellebex.winner.trade.views.listview.ColumnValues;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.util.TradeFactory;

import java.util.List;

/**
 * Listing is delegated to the trade callback. The last 401 reply is kept in entrustRequest and
 * indexed by row to read an order's details.
 */
public class CancelOrderHelper implements CancelQueryProvider {
	protected Context context;
	protected EntrustQueryProvider tradeService;
	protected long requestTime;
	protected com.wellebex.armo.sdk.common.a.j.b_2 entrustRequest;
	public CancelOrderHelper(Context ctx) {
		this.context = ctx;
		// Every delegating method checks for a null tradeService.
		this.tradeService = TradeFactory.createTradeCallback("");
	}

	@Override
	public com.wellebex.armo.sdk.common.a.b_2 buildRequest() {
		com.wellebex.armo.sdk.common.a.b_2 request = null;
		if(tradeService == null) {
			return null;
		}
		request = tradeService.buildRequest();
		// Without a session the request is returned unchanged. Trade types 1 and 3 each pass their
		// own value to b() and set action_in to "1".
		if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
			int right = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountInfo().getTradeType();
			if (request != null && request instanceof com.wellebex.armo.sdk.common.a.j.b_2){
				com.wellebex.armo.sdk.common.a.j.b_2 tmp = (com.wellebex.armo.sdk.common.a.j.b_2)request;
				if (right == 1) {
					tmp.b(103);
					tmp.a("action_in", "1");
				}
				else if(right == 3) {
					tmp.b(112);
					tmp.a("action_in", "1");
				}
			}
		}
		return request;
	}

	@Override
	public TradeMenuItem getOrderItem(com.wellebex.armo.sdk.a.c.a_2 msg) {
		// A 401 reply replaces the stored order list. 304 and 7765 replies become a result item.
		// Anything else returns null.
		if(401 == msg.f()) {
			entrustRequest = new com.wellebex.armo.sdk.common.a.j.b_2(msg.g());
		} else if (304 == msg.f()||7765 == msg.f()) {
			// When c() is 0, error_no decides: empty or "0" counts as success. A nonzero c() is
			// reported with b() as its text.
			if(msg.c() == 0) {
				com.wellebex.armo.sdk.common.a.b_2 entrust3 = new com.wellebex.armo.sdk.common.a.b_2(msg.g());
				String errorNo = entrust3.b("error_no");
				if(!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
					return new TradeMenuItem(errorNo, entrust3.f());
				}else {
					return new TradeMenuItem("0", "撤单成功");
				}
			}else {
				return new TradeMenuItem(String.valueOf(msg.c()), msg.b());
			}
		}
		return null;
	}

	@Override
	public String getStockCode(int item) {
		// Needs a prior 401 reply; until then entrustRequest is null. The same holds for
		// cancelOrder and getOrderFields.
		entrustRequest.c(item);
		return entrustRequest.b("stock_code");
	}

	@Override
	public void cancelOrder(Context context, int item, Handler callback) {
		entrustRequest.c(item);

		com.wellebex.armo.sdk.common.a.j.u.f_2 request = new com.wellebex.armo.sdk.common.a.j.u.f_2();
		ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
		if (session != null) {
			// Only sessions with right type 3 pass 112 to b(). Others keep the request's default.
			if (session.isRightType3()) {
				request.b(112);
			}
		}
		request.h(entrustRequest.b("stock_account"));
		request.d_(entrustRequest.b("exchange_type"));
		request.i(entrustRequest.b("entrust_no"));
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
	public List<TitleListItem> fetchResults(com.wellebex.armo.sdk.a.c.a_2 response) {
		if(tradeService == null) {
			return null;
		}else {
			return tradeService.fetchResults(response);
		}
	}

	@Override
	public String[] getOrderFields(int item) {
		entrustRequest.c(item);
		// Slot 0 is the caption, 1 and 2 are code and name, 5 to 7 are price, amount and account.
		// Slots 3 and 4 stay null.
		String[] array = new String[8];
		array[0] = "确定撤单";
		array[1] = entrustRequest.b("stock_code");
		array[2] = entrustRequest.b("stock_name");
		array[5] = entrustRequest.b("entrust_price");
		array[6] = entrustRequest.b("entrust_amount");
		array[7] = entrustRequest.b("stock_account");
		return array;
	}
}
