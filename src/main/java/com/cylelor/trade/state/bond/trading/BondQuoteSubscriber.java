/*
 * Receives pushed quotes for one security and turns each into a GznhgBuyAndSellEntity for a
 * caller. queryBuyAndSell stores the code and callback and registers with QuotePushManager. Each
 * push that matches the code is copied into a fresh entity and passed to the callback. cancel
 * unregisters, and isBusy reports whether it is still registered.
 */
package com.cylelor.trade.state.bond.trading;

import com.cylelor.trade.state.bond.ValueCallback;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class BondQuoteSubscriber implements TradingContract.Operator, QuoteListener {

	/**
	 * Every code passed to queryBuyAndSell is appended and nothing here removes entries, so
	 * repeated queries leave duplicates in the list getCodeInfos returns.
	 */
	private List<SecurityCode> codeInfos = new ArrayList<>();
	private SecurityCode codeInfo;
	private GznhgBuyAndSellEntity entity;
	private ValueCallback tradingCallback;


	@Override
	public void cancel() {
		QuotePushManager.unregisterListener(this);
	}

	@Override
	public void queryBuyAndSell(SecurityCode codeInfo, ValueCallback callback) {
		this.codeInfo = codeInfo;
		this.tradingCallback = callback;
		codeInfos.add(codeInfo);
		QuotePushManager.registerListener(this);
	}

	@Override
	public void onQuotePush(MainPushData mainPushData) {
		// Pushes arrive for any security; one is used only when loadSecurity accepts the stored
		// code, and every push before queryBuyAndSell sets a code is dropped.
		if (mainPushData == null || codeInfo == null || !mainPushData.loadSecurity(codeInfo)) return;
		if (mainPushData.loadSecurity(codeInfo)){
			
			mainPushData.loadSecurity(codeInfo);
			
			entity = new GznhgBuyAndSellEntity();
			entity.setPrice(mainPushData.getNewPrice()+"");
			entity.setHighPrice(mainPushData.getHighPrice() + "");
			entity.setLowPrice(mainPushData.getLowPrice() + "");
			entity.setPreClose(mainPushData.getPreClose() + "");
			entity.setVolume(mainPushData.getVolume() + "");
			entity.setStockCode(mainPushData.getStockCode() + "");
			entity.setBuyPrice2(mainPushData.getBuyPrice2() + "");
			entity.setBuyVolume2(mainPushData.getBuyVolume2() + "");
			entity.setSellPrice2(mainPushData.getSellPrice2() + "");
			entity.setSellVolume2(mainPushData.getSellVolume2() + "");
			entity.setBuyPrice3(mainPushData.getBuyPrice3() + "");
			entity.setAmount(mainPushData.getLevelAmount() + "");
			entity.setSellPrice3(mainPushData.getSellPrice3() + "");
			entity.setQuantity(mainPushData.getUnitScale());
			entity.setQuoteInfo(codeInfo);
			// Name, market, last, open and level-one fields are filled only when checkSecurity
			// rejects the code; otherwise they stay null in the entity handed to the callback.
			if(!StringUtils2.checkSecurity(codeInfo)){
				entity.setStockName(mainPushData.getStockCode()+"");
				entity.setMarket(mainPushData.getMarket()+"");
				entity.setLastPrice(mainPushData.getStockLastPrice()+"");
				entity.setOpenPrice(mainPushData.getOpenPrice()+"");
				
				entity.setBuyPrice1(mainPushData.getBuyPrice1()+"");
				entity.setBuyVolume1(mainPushData.getBuyVolume1()+"");
				entity.setSellPrice1(mainPushData.getSellPrice1()+"");
				entity.setSellVolume1(mainPushData.getSellVolume1()+"");
			}
			tradingCallback.onResult(entity);
		}

	}

	@Override
	public boolean isBusy() {
		return QuotePushManager.hasListener(this);
	}

	@Override
	public List<SecurityCode> getCodeInfos() {
		return codeInfos;
	}
}
