package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.aa;
import com.wellebex.armo.sdk.common.report.ai;
import com.wellebex.armo.sdk.common.trade.request2.j;
import com.wellebex.armo.sdk.common.trade.request2.k;
import com.wellebex.armo.sdk.common.trade3.y;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.BuyEntrustPage;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

/**
 * Hong Kong buy page. It shares its layout with HKSellView and passes "1" to i() in the confirm
 * request, where the sell page passes "2".
 */
public class HKBuyView extends BuyEntrustPage{
	
	private k quoteRef;
	
	public HKBuyView(Context context,TabPageController controller) {
		super(context,controller);
	}

	@Override
	protected void initLayout() {
		inflate(getContext(), R.layout.trade_stock_hk_buy_layout, this);
	}
	
	@Override
	public void onDeactivated() {
        // Builds and shows the entrust confirmation with function 7764 from the fields in
        // entrustView, with odd_flag set to "1".
        entrustFunctionId = 7764;
		com.wellebex.armo.sdk.common.a.j.i.f_2 hsRequest = new com.wellebex.armo.sdk.common.a.j.i.f_2();
		hsRequest.d_(entrustView.getExchangeType());
		hsRequest.q(entrustView.getCode());
		hsRequest.h(entrustView.getAmount());
		hsRequest.n(entrustView.getPrice());
		hsRequest.i("1");
		hsRequest.p(entrustView.getStockAccount());
		hsRequest.o(entrustView.getEntrustProp());
		hsRequest.a("odd_flag", "1");
		showConfirmDialog(hsRequest);
	}
	
	@Override
    protected void queryLimitPrice() {
		// queryFunctionId is set to 7766 before the async query, which uses the fixed value "G"
		// and the current stock account.
		queryFunctionId = 7766;
		j stockAccountRequest = new j();
		stockAccountRequest.d_("G");
		stockAccountRequest.h(entrustView.getStockAccount());
		TradeRequestSender.sendBizRequestAsync(stockAccountRequest,tradeHandler, true);
    }
	
	@Override
	protected void submit() {
		// Does not send anything. It gives the entrust view this page and its watchers, as the
		// comment below requires.
		if(entrustView.isSubmitEnabled()) {
			//委托时需要带上当前tabPage
			((TradeHKEntrustView)entrustView).setTabPage(this);
			((TradeHKEntrustView)entrustView).setupWatchers();
		}
	}
	
	@Override
	protected void updateQuote(aa quote, ai ratio) {
		super.updateQuote(quote, ratio);
		// After the base update, the five-price view shows latest and previous close, matching the
		// labels set in initView.
		if(stock == null || quote == null) {
			return;
		}
		stock.setChangeRatio(com.cylelor.app.activitystack.R());
		stock.setChangeRatio(null);
		fivePriceView.setPriceValues(stock.getLatestPriceText(), stock.getPrevCloseText());
	}
	
	@Override
	protected void submitWithPrice(String price) {
		// Returns early with no stock, with no stock account (after a toast), or with an empty or
		// non-numeric price. That check also keeps Double.parseDouble below from throwing.
		if(stock == null) {
			return;
		}
		String stockAccount = entrustView.getStockAccount();
		if(stockAccount == null || stockAccount.length() <= 0) {
			StringUtils2.showToast("股东代码不存在!");
			return;
		}
		String requestPrice = price;
		if(StringUtils2.isEmpty((CharSequence)requestPrice) || !StringUtils2.isNumber(requestPrice)) {
			return;
		}
		com.wellebex.armo.sdk.common.a.j.i.a_2 request = new com.wellebex.armo.sdk.common.a.j.i.a_2();
		request.d_(entrustView.getExchangeType());
		request.n(stockAccount);
		request.o(stock.getCode());
		request.h(requestPrice);
		request.i(entrustView.getEntrustProp());
		TradeRequestSender.sendBizRequestD(request, tradeHandler);
		((TradeHKEntrustView)entrustView).updateSpread(quoteRef, Double.parseDouble(price));
	}
	
	
	@Override
	protected boolean handleOtherResponse(com.wellebex.armo.sdk.a.c.a_2 msg) {
		// 7763 is handled only for stock accounts and ends handling. 7761 only stores quoteRef for
		// updateSpread and still falls through to the base.
		if(7763 == msg.f()&& TradeAccountHelper.isStockAccount()) {
			y ledger = new y(msg.g());
			loadQuoteFields(ledger);
			handleQueryResult(ledger);
			return true;
		}else if(7761 == msg.f() && TradeAccountHelper.isStockAccount()) {
			quoteRef = new k(msg.g());
		}
		return super.handleOtherResponse(msg);
	}
	
	@Override
	protected void initView() {
		super.initView();
		fivePriceView.setPriceLabels("现价","昨收价");
		((TradeHKEntrustView) entrustView).refreshAccounts();
		// After refreshing accounts, one spread request is sent with h("2").
		k spreadRequest = new k();
        spreadRequest.h("2");
        TradeRequestSender.sendBizRequestD(spreadRequest, tradeHandler);
	}
	
	@Override
	protected void showEntrustResult(com.wellebex.armo.sdk.a.c.a_2 message) {
		String msgText =null;
		// Success shows the entrust number when one is present. Failure shows the server's text,
		// or a fixed fallback. OK then runs onSubmitComplete and queryLimitPrice.
		com.wellebex.armo.sdk.common.a.j.a_2 response = new com.wellebex.armo.sdk.common.a.j.a_2(message.g());
			if(!StringUtils2.isEmpty((CharSequence)com.cylelor.app.activitystack.R()) && !"0".equals(com.cylelor.app.activitystack.R())) {
					if(!StringUtils2.isEmpty((CharSequence)response.f())) {  
						msgText = response.f();
					}else {
						msgText = "委托失败！";
					}
			}else {
				msgText = "委托提交成功！";
				String entrustNo = response.b("entrust_no");
				if(!StringUtils2.isEmpty((CharSequence)entrustNo)) {
					msgText = "委托提交成功！ 委托号：" + entrustNo;
				}
			}
		StringUtils2.showAlert(getContext(), msgText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onSubmitComplete();
				queryLimitPrice();
			}
		});
	}
}
