/*
 * Sell-order page whose holdings query uses exchange type "S" and whose code check and confirm
 * packet both carry odd_flag "1". onCreate fixes the sell direction "2", labels the limit prices
 * as current price and previous close, and requests spread type "2"; handleResponseData caches any
 * spread reply and hands it to the entrust view along with the typed price. A five-character code
 * triggers queryEnableAmount, and replies with id 7762 set the sellable amount and amount_per_hand
 * on the view. Submitting validates the form and lets the view confirm; submitOk then builds the
 * confirm packet. processEntrustResult reports the outcome and re-queries holdings when the dialog
 * is closed.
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
import com.wellebex.winner.application.hsactivity.trade.items.TradeSHEntrustView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.bus.stock.TradeStockEntrustSellPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

public class SHFractionSellPage extends TradeStockEntrustSellPage {
	/**
	 * Last spread reply with id 7761, kept only while TradeAccountUtils.isStockTrade() holds; it
	 * stays null until that reply arrives and is passed to setSpread as is.
	 */
	private HKSpreadQueryPacket buyHkSpreadQueryPacket;
	public SHFractionSellPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}
	@Override
	protected void inflate() {
		inflate(getContext(), 2130969327, this);		
	}
	@Override
	protected void onCreate() {
		super.onCreate();
		// Fixes this page to sell direction "2", the same code that submitOk puts in setEntrustBs.
		setEntrustBsType("2");
		
		// The hints read current price and previous close, matching the two values dealWithPrice
		// passes to setLimitPrices.
		mTradeFivePriceView.setLimitHints("现价", "昨收价");
		((TradeSHEntrustView)mTradeNormalEntrustView).setBuyOrSell(false);
		((TradeSHEntrustView)mTradeNormalEntrustView).setTabPage(this);
		((TradeSHEntrustView)mTradeNormalEntrustView).setEnableLable("可卖:");
		// Requests spread type "2"; the handler stores any reply with id 7761 in
		// buyHkSpreadQueryPacket.
		HKSpreadQueryPacket mHkSpreadQueryPacket = new HKSpreadQueryPacket();
		mHkSpreadQueryPacket.setSpreadType("2");
		RequestAPI.sendJYrequest(mHkSpreadQueryPacket, mHandler);
	}
	@Override
	protected void submit() {
		if(mTradeNormalEntrustView.validate()){
			((TradeSHEntrustView)mTradeNormalEntrustView).confirmEntrust();
		}
	}
	
	@Override
	public void submitOk() {
		// The inherited entrust function id is already 7764 by the time showAlterBeforeTradeSubmit
		// receives the packet.
		mEntrustFuncId = 7764;
		HKEntrustConfirmPacket mHkEntrustConfirmPacket = new HKEntrustConfirmPacket();
		mHkEntrustConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
		mHkEntrustConfirmPacket.setStockCode(mTradeNormalEntrustView.getCode());
		mHkEntrustConfirmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
		mHkEntrustConfirmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
		mHkEntrustConfirmPacket.setEntrustBs("2");
		mHkEntrustConfirmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
		mHkEntrustConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
		// The odd_flag parameter is also set on the code check in queryEnableAmount; the buy page
		// sends it in neither place.
		mHkEntrustConfirmPacket.setInfoByParam("odd_flag", "1");
		showAlterBeforeTradeSubmit(mHkEntrustConfirmPacket);
		
	}
	
	@Override
	protected void sendSubmitRequest(TablePacket packet) {
		RequestAPI.sendJYrequest(packet, mHandler);
	}
	
	@Override
	protected void requestChiCang() {
		mStockHoldFuncId = 7766;
		HKPositionQueryPacket mHkPositionQueryPacket = new HKPositionQueryPacket();
		mHkPositionQueryPacket.setExchangeType("S");
		RequestAPI.sendJYrequest(mHkPositionQueryPacket, mHandler,true);
	}
	@Override
	protected void queryEnableAmount(String mainTitle) {
		// Without a selected stock there is no code to check, so nothing is sent and no toast is
		// shown.
		if(mStock == null){
			return;
		}
		String stockAccount = mTradeNormalEntrustView.getStockAccount();
		if(stockAccount==null||stockAccount.length()<=0){
			Tool.showToast("股东代码不存在!");
			return;
		}
		
		// mainTitle is the price text; the request is sent only for non-blank text that
		// Tool.isFloat accepts, so Double.parseDouble below runs only on checked text.
		if(!Tool.isTrimEmpty(mainTitle) && Tool.isFloat(mainTitle)){
			HKCodeInConfirmPacket mCodeInConfirmPacket = new HKCodeInConfirmPacket();
			mCodeInConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
			mCodeInConfirmPacket.setStockAccount(stockAccount);
			mCodeInConfirmPacket.setStockCode(mStock.getCode());
			mCodeInConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
			mCodeInConfirmPacket.setInfoByParam("odd_flag", "1");
			
			// Sends the check, then at once updates the view's spread from the cached packet and
			// the price, e.g. "3.25" becomes 3.25; the packet is still null if its reply has not
			// come in.
			RequestAPI.sendJYrequest(mCodeInConfirmPacket, mHandler);
			((TradeSHEntrustView)mTradeNormalEntrustView).setSpread(buyHkSpreadQueryPacket,Double.parseDouble(mainTitle));
		}
	}
	@Override
	protected boolean handleResponseData(INetworkEvent msg) {
		// Id 7762 is consumed here: the sellable amount and amount_per_hand go to the view, and
		// true is returned.
		if (7762 == msg.getFunctionId()) {
			EntrustStockPacket tradeQuery = new EntrustStockPacket(msg.getMessageBody());
			setSellableAmount(tradeQuery);
			((TradeSHEntrustView)mTradeNormalEntrustView).setMeishougushu(tradeQuery.getInfoByParam("amount_per_hand"));
			return true;
		}else  if(7761==msg.getFunctionId()&&TradeAccountUtils.isStockTrade()){
			buyHkSpreadQueryPacket = new HKSpreadQueryPacket(msg.getMessageBody());
		}
		return false;
	}
	@Override
	protected void canQueryAmount() {
		// Only a code of exactly five characters triggers the query, with the current price text
		// used as mainTitle.
		if(mTradeNormalEntrustView.getCode().length()==5){
			queryEnableAmount(mTradeNormalEntrustView.getPrice());	
		}
	}
	@Override
	protected void dealWithPrice(QuoteRealTimePacket realTimePacket,
			QuoteSimpleStockInfoPacket simplePacket) {
		// Does not call the superclass: only the new price and previous close reach the five-price
		// view, and the percentage on mStock is cleared.
		if (mStock == null || realTimePacket == null) {
			return;
		}
		mStock.setNewPrice(realTimePacket.getNewPrice());
		mStock.setAnyPersent(null);
		mTradeFivePriceView.setLimitPrices(mStock.getNewPriceStr(), mStock.getPrevPriceStr());
	}

	@Override
	protected void processEntrustResult(INetworkEvent msg) {
		TradePacket entrustCfmPacket = new TradePacket(msg.getMessageBody());
		String title = "";
		// A blank or "0" error number counts as success: the form is reset and any entrust_no is
		// appended, e.g. "委托提交成功！ 委托号：123".
		if(Tool.isTrimEmpty(entrustCfmPacket.getErrorNum()) 
				|| "0".equals(entrustCfmPacket.getErrorNum())){
			reset(true);
			title = "委托提交成功！";
			String s = entrustCfmPacket.getInfoByParam("entrust_no");
			if(!Tool.isTrimEmpty(s))
				title += " 委托号："+s;
		}else if(!Tool.isTrimEmpty(entrustCfmPacket.getErrorInfo())){
			title = entrustCfmPacket.getErrorInfo();
		}else{
			title = "委托失败！";
		}
		Tool.showSimpleDialog(getContext(), title, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs for every outcome, success or failure, once the dialog button is pressed,
				// and refreshes holdings through requestChiCang.
				onEntrustSuccess();			
				requestChiCang();
			}
		});
	}
	protected void setSellableAmount(EntrustStockPacket tradeQuery){
		if(tradeQuery == null ){
			return;
		}
		String errorNo = tradeQuery.getErrorNum();
		// Reads the first row only when there is at least one row and the error number is blank or
		// "0"; anything else, including an empty result, shows "0".
		if( tradeQuery.getRowCount()>0 
				&& (Tool.isTrimEmpty(errorNo) || "0".equals(errorNo))){
			tradeQuery.setIndex(0);
			String  amount = tradeQuery.getEnableAmount();
			mTradeNormalEntrustView.setEnableAmount(amount);
		}else{
			mTradeNormalEntrustView.setEnableAmount("0");
		}
	}
}
