package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.report.aa;
import com.wellebex.armo.sdk.common.report.ai;
import com.wellebex.armo.sdk.common.trade.request2.j;
import com.wellebex.armo.sdk.common.trade.request2.k;
import com.wellebex.winner.application.hsactivity.trade.items.TradeHKEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.bus.entrust2.SellEntrustPage;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.TabPageController;

/**
 * Hong Kong sell page, mirroring HKBuyView. It passes "2" to i() in the confirm request and fills
 * in the sellable amount itself.
 */
public class HKSellView extends SellEntrustPage{
	
	private k quoteRef;

	public HKSellView(Context context,TabPageController controller) {
		super(context,controller);
	}

	@Override
    protected void submitWithPrice(String price) {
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
		// No price is set on this request. The price is still checked and passed to updateSpread.
		com.wellebex.armo.sdk.common.a.j.i.d_2 request = new com.wellebex.armo.sdk.common.a.j.i.d_2();
		request.d_(entrustView.getExchangeType());
		request.i(stockAccount);
		request.n(stock.getCode());
		request.h(entrustView.getEntrustProp());
		request.a("odd_flag", "1");
		TradeRequestSender.sendBizRequestD(request, tradeHandler);
		((TradeHKEntrustView)entrustView).updateSpread(quoteRef, Double.parseDouble(price));
	}

	@Override
	protected void readBundleArgs() {
		// A request goes out automatically only when the code is exactly 5 characters long, using
		// the view's current price.
		if(entrustView.getCode().length() == 5) {
			submitWithPrice(entrustView.getPrice());
		}
	}

	@Override
	protected boolean handleOtherResponse(com.wellebex.armo.sdk.a.c.a_2 msg) {
		// 7762 fills the sellable and per-hand amounts and ends handling. 7761 stores quoteRef.
		// Everything returns false without calling the base, unlike HKBuyView.
		if (7762 == msg.f()) {
			com.wellebex.armo.sdk.common.a.j.u.aa response = new com.wellebex.armo.sdk.common.a.j.u.aa(msg.g());
			setSellableAmount(response);
			((TradeHKEntrustView)entrustView).setMeishougushu(response.b("amount_per_hand"));
			return true;
		}else if(7761 == msg.f() && TradeAccountHelper.isStockAccount()) {
			quoteRef = new k(msg.g());
		}
		return false;
	}

	/**
	 * A null response leaves the field as it is. Otherwise it shows o() after c(0) when h() is
	 * positive and the checked value is empty or "0", else it shows "0".
	 */
	protected void setSellableAmount(com.wellebex.armo.sdk.common.a.j.u.aa response) {
		if(response == null) {
			return;
		}
		String amount = com.cylelor.app.activitystack.R();
		if(response.h() > 0 && (StringUtils2.isEmpty((CharSequence)amount) || "0".equals(amount))) {
			response.c(0);
			entrustView.setEnableAmount(response.o());
		}else {
			entrustView.setEnableAmount("0");
		}
	}

	@Override
	protected void updateQuote(aa quote, ai ratio) {
		if(stock == null || quote == null) {
			return;
		}
		stock.setChangeRatio(com.cylelor.app.activitystack.R());
		stock.setChangeRatio(null);
		fivePriceView.setPriceValues(stock.getLatestPriceText(), stock.getPrevCloseText());
	}

	@Override
	protected void sendRequest(com.wellebex.armo.sdk.common.a.b_2 req) {
		TradeRequestSender.sendBizRequestD(req, tradeHandler);
	}

	@Override
	protected void initView() {
		super.initView();
		fivePriceView.setPriceLabels("现价","昨收价");
		((TradeHKEntrustView) entrustView).setBuyOrSell(false);
		k spreadRequest = new k();
        spreadRequest.h("2");
        TradeRequestSender.sendBizRequestD(spreadRequest, tradeHandler);
	}

	@Override
	protected void showEntrustResult(com.wellebex.armo.sdk.a.c.a_2 message) {
		String msgText =null;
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

	@Override
	protected void initLayout() {
		inflate(getContext(), R.layout.trade_stock_hk_buy_layout, this);
	}

	/**
	 * Same query as HKBuyView: function 7766, fixed "G" and the current stock account.
	 */
	@Override
	protected void queryLimitPrice() {
		queryFunctionId = 7766;
		j stockAccountRequest = new j();
		stockAccountRequest.d_("G");
		stockAccountRequest.h(entrustView.getStockAccount());
		TradeRequestSender.sendBizRequestAsync(stockAccountRequest,tradeHandler, true);
	}
	
	@Override
	public void onDeactivated() {
        // Confirmation with function 7764. It matches the buy page except that "2" goes to i().
        entrustFunctionId = 7764;
		com.wellebex.armo.sdk.common.a.j.i.f_2 hsRequest = new com.wellebex.armo.sdk.common.a.j.i.f_2();
		hsRequest.d_(entrustView.getExchangeType());
		hsRequest.q(entrustView.getCode());
		hsRequest.h(entrustView.getAmount());
		hsRequest.n(entrustView.getPrice());
		hsRequest.i("2");
		hsRequest.p(entrustView.getStockAccount());
		hsRequest.o(entrustView.getEntrustProp());
		hsRequest.a("odd_flag", "1");
		showConfirmDialog(hsRequest);
	}
	
	@Override
	protected void submit() {
		// Like the buy page, submit only attaches this page and the watchers to the entrust view.
		if(entrustView.isSubmitEnabled()) {
			//委托时需要带上当前tabPage
			((TradeHKEntrustView)entrustView).setTabPage(this);
			((TradeHKEntrustView)entrustView).setupWatchers();
		}
	}
}
