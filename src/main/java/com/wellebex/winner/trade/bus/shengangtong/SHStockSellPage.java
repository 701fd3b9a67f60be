/*
 * Sell-order tab page for the 深港通 market, built on the generic stock sell page with its own
 * request packets. onCreate marks the page as a sell (entrust type "2") and sends a spread query.
 * handleResponseData caches the spread table from 7761 responses in buyHkSpreadQueryPacket and
 * fills the sellable amount from 7762 responses. queryEnableAmount sends a code-in confirm request
 * and passes that cached spread, with the entered number, to the entrust view. submit asks the
 * view to confirm, the view calls back submitOk to build the confirm packet, and
 * processEntrustResult shows the outcome, then clears the code and reloads holdings.
 */
package com.wellebex.winner.trade.bus.shengangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKCodeInConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKPositionQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKSpreadQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustStockPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.TradeSHEntrustView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.bus.stock.TradeStockEntrustSellPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

/**
 * 深港通卖出页
 */
public class SHStockSellPage extends TradeStockEntrustSellPage {

	/**
	 * Spread table from the last 7761 response; it stays null until one arrives while
	 * isStockTrade() is true, and queryEnableAmount passes it to the view as is.
	 */
	private HKSpreadQueryPacket buyHkSpreadQueryPacket;

	public SHStockSellPage(Context context, TabViewPagerController mcontroller) {
		super(context, mcontroller);
	}

	@Override
	protected void inflate() {
		inflate(getContext(), 2130969327, this);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// 设置当前交易业务类型：卖出
		setEntrustBsType("2");

		// The two limit slots show the current price and the previous close; dealWithPrice fills
		// them.
		mTradeFivePriceView.setLimitHints("现价", "昨收价");
		mTradeNormalEntrustView.setEnableAmountLabel("--");
		((TradeSHEntrustView)this.mTradeNormalEntrustView).setBuyOrSell(false);
		((TradeSHEntrustView)this.mTradeNormalEntrustView).setEnableLable("可卖:");

		// 发送一个查询深港通卖出的交易价差请求
		HKSpreadQueryPacket mHkSpreadQueryPacket = new HKSpreadQueryPacket();
		// Spread type "2" matches the sell entrust type set above.
		mHkSpreadQueryPacket.setSpreadType("2");
		RequestAPI.sendJYrequest(mHkSpreadQueryPacket, mHandler);

	}

	// 提交委托
	@Override
	protected void submit() {
		// Only a valid form is sent on; the view is given this page so it can call submitOk once
		// the user confirms.
		if (mTradeNormalEntrustView.validate()) {
			((TradeSHEntrustView)mTradeNormalEntrustView).setTabPage(this);
			((TradeSHEntrustView)mTradeNormalEntrustView).confirmEntrust();
		}
	}

	@Override
	public void submitOk() {
		// Sets the function id the base page uses for the entrust reply, then builds the confirm
		// packet with a fixed sell side "2" from the form values.
		this.mEntrustFuncId = 7764;
		HKEntrustConfirmPacket mHkEntrustConfirmPacket=new HKEntrustConfirmPacket();
		mHkEntrustConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
		mHkEntrustConfirmPacket.setStockCode(mTradeNormalEntrustView.getCode());
		mHkEntrustConfirmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
		mHkEntrustConfirmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
		mHkEntrustConfirmPacket.setEntrustBs("2");
		mHkEntrustConfirmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
		mHkEntrustConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
		showAlterBeforeTradeSubmit(mHkEntrustConfirmPacket);
	}

	@Override
	protected void requestChiCang() {
		this.mStockHoldFuncId = 7766;
		HKPositionQueryPacket mHkPositionQueryPacket=new HKPositionQueryPacket();
		mHkPositionQueryPacket.setExchangeType("S");
		// Holdings are read for exchange "S" with the first stock account (index 0) of the current
		// session.
		mHkPositionQueryPacket.setStockAccount(WinnerApplication.getInstance().getTradeConfig().getCurrentSession().getStockAccount("S",0));
		RequestAPI.sendJYrequest(mHkPositionQueryPacket, mHandler, true);
	}


	@Override
	protected void sendSubmitRequest(TablePacket packet) {
		RequestAPI.sendJYrequest(packet, mHandler);
	}

	@Override
	protected void queryEnableAmount(String amount) {
		// Nothing is sent without a chosen stock; with a stock but no stock account a dialog is
		// shown instead.
		if (mStock != null) {
			String stockAccount = mTradeNormalEntrustView.getStockAccount();
			if (stockAccount != null && stockAccount.length() > 0) {
				// The value must be non-blank and numeric, because it is also parsed with
				// Double.parseDouble for the spread; canQueryAmount passes the entered price here.
				if (!Tool.isTrimEmpty(amount) && Tool.isFloat(amount)) {
					HKCodeInConfirmPacket mCodeInConfirmPacket=new HKCodeInConfirmPacket();
					mCodeInConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
					mCodeInConfirmPacket.setStockAccount(stockAccount);
					mCodeInConfirmPacket.setStockCode(mStock.getCode());
					mCodeInConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
					mCodeInConfirmPacket.setInfoByParam("odd_flag", "0");
					RequestAPI.sendJYrequest(mCodeInConfirmPacket, mHandler);
					((TradeSHEntrustView)this.mTradeNormalEntrustView).setSpread(buyHkSpreadQueryPacket, Double.parseDouble(amount));
				}
			} else {
				Tool.showSimpleDialog(getContext(), "股东代码不存在");
			}
		}
	}

	@Override
	protected boolean handleResponseData(INetworkEvent event) {

		// A 7762 reply fills the sellable amount and the lot size (amount_per_hand) and counts as
		// handled.
		if (7762 == event.getFunctionId()) {
			EntrustStockPacket tradeQuery = new EntrustStockPacket(
							event.getMessageBody());
			// 设置可卖数量
			setSellableAmount(tradeQuery);

			((TradeSHEntrustView)mTradeNormalEntrustView).setMeishougushu(tradeQuery.getInfoByParam("amount_per_hand"));
			return true;
		} else if(7761== event.getFunctionId()){
			// A 7761 reply is cached only for stock trades and still returns false, so it is
			// reported as unhandled.
			if(TradeAccountUtils.isStockTrade()){
				buyHkSpreadQueryPacket = new HKSpreadQueryPacket(event.getMessageBody());
			}
		}
		return false;
	}
	
	@Override
	protected void canQueryAmount() {
		// The query runs only for a code of exactly five characters, e.g. "00700" but not "0700".
		if(mTradeNormalEntrustView.getCode().length() == 5){
			queryEnableAmount(mTradeNormalEntrustView.getPrice());
		}
	}

	@Override
	protected void dealWithPrice(QuoteRealTimePacket quotePacket,
			QuoteSimpleStockInfoPacket simplePacket) {
		if (mStock != null && quotePacket != null) {
			mStock.setNewPrice(quotePacket.getNewPrice());
			// Only the new price is taken from the quote; the previous close shown comes from what
			// mStock already holds.
			mStock.setAnyPersent(null);
			mTradeFivePriceView.setLimitPrices(mStock.getNewPriceStr(),
					mStock.getPrevPriceStr());
		}
	}

	@Override
	protected void processEntrustResult(INetworkEvent event) {
		TradePacket cofirmPacket = new TradePacket(event.getMessageBody());
		String msg;
		// A blank or "0" error number means success, e.g. entrust_no "123" gives "委托提交成功！
		// 委托号：123"; otherwise the server's error text, or a generic failure text if that is blank.
		if (Tool.isTrimEmpty(cofirmPacket.getErrorNum())
						|| "0".equals(cofirmPacket.getErrorNum())) {
			reset(true);
			msg = "委托提交成功！";

			String entrustNo = cofirmPacket.getInfoByParam("entrust_no");
			if (!Tool.isTrimEmpty(entrustNo)) {
				msg += " 委托号：" + entrustNo;
			}
		} else if (!Tool.isTrimEmpty(cofirmPacket.getErrorInfo())) {
			msg = cofirmPacket.getErrorInfo();
		} else {
			msg = "委托失败！";
		}
		// 提示
		Tool.showSimpleDialog(getContext(), msg,
						new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
							int which) {
				// After the dialog is closed, for success or failure alike, holdings are requested
				// again and the code field is cleared.
				onEntrustSuccess();
				requestChiCang();
				mTradeNormalEntrustView.setCode("");
			}
		});
	}


	protected void setSellableAmount(EntrustStockPacket tradeQuery) {
		String errorNo;
		if (tradeQuery != null) {
			errorNo = tradeQuery.getErrorNum();
			if ((tradeQuery.getRowCount() > 0)
							&& (Tool.isTrimEmpty(errorNo) || (null !=errorNo && "0".equals(errorNo)))) {
				tradeQuery.setIndex(0);
				// 可用数量
				mTradeNormalEntrustView.setEnableAmount(tradeQuery.getEnableAmount());
			} else {
				mTradeNormalEntrustView.setEnableAmount("0");
			}
		}

	}

}
