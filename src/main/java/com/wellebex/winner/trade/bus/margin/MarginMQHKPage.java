/*
 * Sell-securities-to-repay page for margin trading, built on the stock sell page. onCreate turns
 * the inherited entrust view into a margin entrust view. It switches off the automatic
 * enable-amount query and, when config allows, shows the auto/custom repayment choice. submit
 * builds a MarginEntrustPacket from the view and passes it to a confirmation step.
 * handleResponseData takes function 705 replies as the debit summary, fills the sellable amount
 * from 700 replies, and passes everything except 705 to the base class. queryEnableAmount requests
 * the sellable amount and refreshes the repayment amount together.
 */
package com.wellebex.winner.trade.bus.margin;

import android.content.Context;
import android.view.View;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginDebitSummaryQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginEntrustPacket;
import com.wellebex.armo.sdk.common.busi.margin.MarginFinEntrustCodePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarginEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeMarketEntrustView;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.bus.stock.TradeStockEntrustSellPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

/**
 * 卖券还款
 * 
 */
public class MarginMQHKPage extends TradeStockEntrustSellPage {

	public MarginMQHKPage(Context context,
			TabViewPagerController tabViewPagerController) {
		super(context, tabViewPagerController);
	}

	@Override
	protected void inflate() {
		// Inflates the margin layout into this page. onCreate relies on its entrust view being a
		// TradeMarginEntrustView.
		inflate(getContext(), R.layout.trade_margin_marketbuy_activity, this);
	}

	/**
	 * This is the same object as mTradeNormalEntrustView, cast in onCreate. The repayment listener
	 * and the refresh paths all share it.
	 */
	TradeMarginEntrustView mTradeMarginEntrustView;

	@Override
	protected void onCreate() {
		super.onCreate();
		mAutoQueryEnableAmount = false;// 不自动查询可用数量
		// The cast throws ClassCastException if the inflated layout supplies any other entrust
		// view type.
		mTradeMarginEntrustView = (TradeMarginEntrustView) mTradeNormalEntrustView;
		mTradeMarginEntrustView.setAddProp0(true);
		mTradeMarginEntrustView.setEntrustPropAdapter("1");
		// Only when payback select type 1 is enabled are the repayment rows shown, with two
		// options added in order: auto, then custom.
		if (Tool.isPaybackSelectTypeEnable(1)) {// 配置为true时
			mTradeMarginEntrustView.showRepaymentRows(true);
			mTradeMarginEntrustView.refreshAccounts();
			mTradeMarginEntrustView.addRepaymentData(this.getResources().getString(R.string.rr_huan_kuan_fang_shi_auto));
			mTradeMarginEntrustView.addRepaymentData(this.getResources().getString(R.string.rr_huan_kuan_fang_shi_custom));
		}
		mTradeMarginEntrustView.setNeedAmountRowVisible(true);
		mTradeMarginEntrustView.setType("rz");
		// If repayment is enabled, the view reloads its own data. If it is disabled, the debit
		// summary is requested instead.
		mTradeMarginEntrustView.setOnRepaymentItemSelectedListener(new TradeMarginEntrustView.RepaymentItemListener() {

			@Override
			public void onRepaymentEnabled() {
				mTradeMarginEntrustView.loadData();
			}

			@Override
			public void onRepaymentDisabled() {
				loadMarginDebitSummary();
			}
		});
		mTradeMarginEntrustView.setNeelAmountLabel("应还款额");
		mTradeMarginEntrustView.setPriceRowVisibility(View.VISIBLE);
		// This is assigned after super.onCreate(), so it replaces any value set during the base
		// create.
		mEntrustFuncId = 704;
	}

	/**
	 * The request is sent only for system repayment, with money type "0". With custom repayment
	 * nothing is sent.
	 */
	private void loadMarginDebitSummary() {
		if (mTradeMarginEntrustView.isSystemRepayment()) {
			MarginDebitSummaryQuery marginDebitSummaryQuery = new MarginDebitSummaryQuery();
			marginDebitSummaryQuery.setMoneyType("0");
			RequestAPI.cxkhfzhzxx(marginDebitSummaryQuery, mHandler);
		}
	}

	@Override
	public void onEntrustSuccess() {
		super.onEntrustSuccess();
		if (mTradeMarginEntrustView.isSystemRepayment()) {
			loadMarginDebitSummary();
		} else {
			mTradeMarginEntrustView.loadData();
		}
	}

	@Override
	protected void submit() {
		// If validation fails, no packet is built and nothing is sent.
		if (mTradeNormalEntrustView.validate()) {
			MarginEntrustPacket marginEntrustPacket = new MarginEntrustPacket();
			marginEntrustPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
			marginEntrustPacket.setStockCode(mTradeNormalEntrustView.getCode());
			marginEntrustPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
			marginEntrustPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
			// The entrust is fixed as type "6" with direction "2".
			marginEntrustPacket.setEntrustType("6");
			marginEntrustPacket.setEntrustBs("2");
			// The typed price is used only when the entrust property name equals Keys.PROP_0. Any
			// other property sends the price "1".
			if(Keys.PROP_0.equals(((TradeMarketEntrustView) mTradeNormalEntrustView).getEntrustPropName()))
				marginEntrustPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
			else
				marginEntrustPacket.setEntrustPrice("1");
			marginEntrustPacket.setEntrustProp(((TradeMarketEntrustView) mTradeNormalEntrustView).getEntrustProp());
			// A contract serial number is attached only for custom repayment. For system repayment
			// it is left unset.
			if(!mTradeMarginEntrustView.isSystemRepayment())
				marginEntrustPacket.setSerialNo(mTradeMarginEntrustView.getContratNo());
			showAlterBeforeTradeSubmit(marginEntrustPacket);
		}
	};

	@Override
	protected String getEntrustNo(INetworkEvent event) {
		// The entrust number is read from the reply body.
		MarginEntrustPacket entrustCfmPacket = new MarginEntrustPacket(event.getMessageBody());
		return entrustCfmPacket.getEntrustNo();
	}
	
	@Override
	protected boolean handleResponseData(INetworkEvent event) {
		// A 705 reply only updates the amount due and returns true without calling the base class.
		// A 700 reply sets the sellable amount and still falls through to the base class.
		if (705 == event.getFunctionId()) {
			MarginDebitSummaryQuery marginDebitSummaryQuery = new MarginDebitSummaryQuery(event.getMessageBody());
			mTradeMarginEntrustView.setNeedAmount(marginDebitSummaryQuery.getNeedReturnBalance());
			return true;
		}
		if (700 == event.getFunctionId()) {
			MarginFinEntrustCodePacket marginFinEntrustCodePacket = new MarginFinEntrustCodePacket(event.getMessageBody());
			if(marginFinEntrustCodePacket.getAnsDataObj()!=null)
				setSellableAmount(marginFinEntrustCodePacket);
		}
		return super.handleResponseData(event);
	}
	
	/**
	 * No rows sets the enable amount to "0". Otherwise the first row's enable amount is shown.
	 */
	private void setSellableAmount(MarginFinEntrustCodePacket sellablePacket){
		if(sellablePacket != null){
			if(sellablePacket.getRowCount()<=0){
				mTradeNormalEntrustView.setEnableAmount("0");
			}else{
				sellablePacket.setIndex(0);
				mTradeNormalEntrustView.setEnableAmount(sellablePacket.getEnableAmount());
			}
		}
	}
	
	@Override
	protected void sendSubmitRequest(TablePacket tablePacket) {
		RequestAPI.sendJYrequest(tablePacket, mHandler);
	}

	@Override
	protected void queryEnableAmount(String price) {
		MarginFinEntrustCodePacket marginFinEntrustCodePacket = new MarginFinEntrustCodePacket();
		marginFinEntrustCodePacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
		marginFinEntrustCodePacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
		marginFinEntrustCodePacket.setStockCode(mTradeNormalEntrustView.getCode());
		marginFinEntrustCodePacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
		RequestAPI.sendJYrequest(marginFinEntrustCodePacket, mHandler, false);
		loadMarginDebitSummary();
	}
}
