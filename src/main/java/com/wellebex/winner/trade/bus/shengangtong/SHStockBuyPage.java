/*
 * Buy-order page that checks the buyable amount, rounds it down to whole lots and submits an
 * entrust with direction "1". onCreate labels the limit prices as current price and previous close
 * and requests spread type "2". handleResponseData caches the spread reply, routes id 7763 to
 * processEnableAmountResults and passes every other id to the superclass. queryEnableAmount sends
 * the check for the typed price and updates the view's spread from the cached packet. After
 * validation the view confirms the order and submitOk builds the packet; the dialog shown by
 * processEntrustResult then refreshes holdings and clears the code.
 */
package com.wellebex.winner.trade.bus.shengangtong;

import android.content.Context;
import android.content.DialogInterface;

import com.wellebex.armo.sdk.common.busi.quote.QuoteRealTimePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleStockInfoPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKAboutCanBuyPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKEntrustConfirmPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKPositionQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.hk.HKSpreadQueryPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPricePacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.items.TradeSHEntrustView;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.tools.TradeAccountUtils;
import com.wellebex.winner.trade.bus.stock.TradeStockEntrustBuyPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

/**
 * 买入界面
 */

public class SHStockBuyPage extends TradeStockEntrustBuyPage {
	/**
	 * Spread reply with id 7761, kept only while TradeAccountUtils.isStockTrade() holds; it stays
	 * null until that reply arrives.
	 */
	private HKSpreadQueryPacket buyHkSpreadQueryPacket;
	
	public SHStockBuyPage(Context context, TabViewPagerController controller) {
		super(context, controller);
	}

	@Override
	protected void inflate() {
		inflate(getContext(),2130969327, this);
	}
	

	@Override
	protected void onCreate() {
		super.onCreate();
		
		mTradeFivePriceView.setLimitHints("现价", "昨收价");

		HKSpreadQueryPacket mHkSpreadQueryPacket = new HKSpreadQueryPacket();
		mHkSpreadQueryPacket.setSpreadType("2");
		RequestAPI.sendJYrequest(mHkSpreadQueryPacket, mHandler);
	}
	@Override
	protected void requestChiCang() {
		mStockHoldFuncId = 7766;
		HKPositionQueryPacket mHkPositionQueryPacket = new HKPositionQueryPacket();
		mHkPositionQueryPacket.setExchangeType("S");
		// Unlike the sell page, passes the session's first "S" stock account explicitly; this can
		// be null if the session has none.
		mHkPositionQueryPacket.setStockAccount(WinnerApplication.getInstance().getTradeConfig()
				.getCurrentSession().getStockAccount("S", 0));
		RequestAPI.sendJYrequest(mHkPositionQueryPacket, mHandler,true);
	}
	@Override
	protected void submit() {
		// The view is given this page at submit time rather than in onCreate, and then handles
		// confirmation itself.
		if(mTradeNormalEntrustView.validate()){
			((TradeSHEntrustView)mTradeNormalEntrustView).setTabPage(this);
			((TradeSHEntrustView)mTradeNormalEntrustView).confirmEntrust();
		}
	}
	
	@Override
	public void submitOk() {
		// The function id is set before the packet is built, as on the sell page, but no odd_flag
		// is added here.
		mEntrustFuncId = 7764;
		HKEntrustConfirmPacket mHkEntrustConfirmPacket = new HKEntrustConfirmPacket();
		mHkEntrustConfirmPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
		mHkEntrustConfirmPacket.setStockCode(mTradeNormalEntrustView.getCode());
		mHkEntrustConfirmPacket.setEntrustAmount(mTradeNormalEntrustView.getAmount());
		mHkEntrustConfirmPacket.setEntrustPrice(mTradeNormalEntrustView.getPrice());
		mHkEntrustConfirmPacket.setEntrustBs("1");
		mHkEntrustConfirmPacket.setStockAccount(mTradeNormalEntrustView.getStockAccount());
		mHkEntrustConfirmPacket.setEntrustProp(mTradeNormalEntrustView.getEntrustProp());
		showAlterBeforeTradeSubmit(mHkEntrustConfirmPacket);
	}
	
	@Override
    protected void queryEnableAmount(String mainTitle) {
		// An empty code stops silently, while a missing stock account shows a dialog rather than
		// the toast the sell page uses.
		String stockCode = mTradeNormalEntrustView.getCode();
    	if(stockCode==null||"".equals(stockCode)){
    		return;
    	}
		String stockAccount = mTradeNormalEntrustView.getStockAccount();
		if(stockAccount==null||stockAccount.length()<=0){
			Tool.showSimpleDialog(getContext(), "股东代码不存在");
			return;
		}
    	// Only non-blank price text that Tool.isFloat accepts is sent as the entrust price, so
    	// Double.parseDouble below runs only on checked text.
    	if(!Tool.isTrimEmpty(mainTitle) && Tool.isFloat(mainTitle)){
    		HKAboutCanBuyPacket mAboutCanBuyPacket = new HKAboutCanBuyPacket();
			mAboutCanBuyPacket.setExchangeType(mTradeNormalEntrustView.getExchangeType());
			mAboutCanBuyPacket.setStockAccount(stockAccount);
			mAboutCanBuyPacket.setStockCode(mTradeNormalEntrustView.getCode());
			mAboutCanBuyPacket.setEntrustPrice(mainTitle);
			mAboutCanBuyPacket.setEntrustProp(
					mTradeNormalEntrustView.getEntrustProp());
			RequestAPI.sendJYrequest(mAboutCanBuyPacket, mHandler);
			((TradeSHEntrustView)mTradeNormalEntrustView).setSpread(buyHkSpreadQueryPacket,Double.parseDouble(mainTitle));
		}
		
	}
	
	@Override
	protected boolean handleResponseData(INetworkEvent msg) {
		// Both handled ids depend on TradeAccountUtils.isStockTrade(). Id 7763 fills the delist
		// info, then the enable amount, and returns true without reaching the superclass.
		if (7763 == msg.getFunctionId()&&TradeAccountUtils.isStockTrade()) {
			EntrustPricePacket entrustPricePacket = new EntrustPricePacket(msg.getMessageBody());
			getDelistInfo(entrustPricePacket);
			processEnableAmountResults(entrustPricePacket);			
			return true;
		}else if(7761==msg.getFunctionId()&&TradeAccountUtils.isStockTrade()){
			buyHkSpreadQueryPacket = new HKSpreadQueryPacket(msg.getMessageBody());
		}
		// Every other id, including the 7761 reply after it is cached, falls through to the
		// superclass.
		return super.handleResponseData(msg);
	}
	@Override
	protected void processEnableAmountResults(EntrustPricePacket entrustPricePacket) {
		// A null packet leaves the view as it is; otherwise amount_per_hand is pushed to the view
		// before the error check, even when the reply is a failure.
		if (entrustPricePacket == null) {
			return;
		}
		((TradeSHEntrustView)mTradeNormalEntrustView).setMeishougushu(entrustPricePacket.getInfoByParam("amount_per_hand"));
		if(Tool.isTrimEmpty(entrustPricePacket.getErrorNum()) 
				|| "0".equals(entrustPricePacket.getErrorNum())){
			String amount;
			// Drops any fractional part by cutting at the first dot, e.g. "1250.00" becomes
			// "1250", without rounding.
			if(entrustPricePacket.getEnableAmount().contains("."))
			{
				amount = entrustPricePacket.getEnableAmount().substring(0,(entrustPricePacket.getEnableAmount()).indexOf("."));
			}
			else
			{
				amount = entrustPricePacket.getEnableAmount();
			}
				// Integer division followed by multiplication rounds down to whole lots: 1250 /
				// 100 = 12, and 12 × 100 = 1200. A missing or non-numeric amount_per_hand, a lot
				// size of zero, or an amount beyond int range throws, and "0" is shown instead.
				try{
					mTradeNormalEntrustView.setEnableAmount(""+(Integer.valueOf(amount)
							/Integer.valueOf(entrustPricePacket.getInfoByParam("amount_per_hand"))
							*Integer.valueOf(entrustPricePacket.getInfoByParam("amount_per_hand"))));
				}catch (Exception e) {
					mTradeNormalEntrustView.setEnableAmount("0");
				}			
		}else if(!Tool.isTrimEmpty(entrustPricePacket.getErrorInfo())){
			Tool.showToast(entrustPricePacket.getErrorInfo());
		}
	}
	@Override
	protected void dealWithPrice(QuoteRealTimePacket realTimePacket,
			QuoteSimpleStockInfoPacket simplePacket) {
		// The superclass runs first; the new price, the cleared percentage and the limit prices
		// set here are applied after whatever it did.
		super.dealWithPrice(realTimePacket, simplePacket);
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
		// Same success rule as the sell page: a blank or "0" error number resets the form and
		// appends entrust_no when one is present.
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
				onEntrustSuccess();			
				requestChiCang();
				// Also clears the code after the holdings refresh, which the sell page does not
				// do.
				mTradeNormalEntrustView.setCode("");
			}
		});
	}
}
