/*
 * Builds a list of menu items for one business key from the trade system config. The account type
 * comes from the current session's right flags. A tab code is then chosen from that type and the
 * key. Each config item found under account type, tab code and key becomes a MoneyItem of its name
 * and caption.
 */
package com.wellebex.winner.trade.bus.entrust2;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.trade.model.MoneyItem;
import com.wellebex.winner.trade.query.EntrustItemsProvider;

import java.util.ArrayList;
import java.util.List;

public class TradeMenuLoader implements EntrustItemsProvider {

	private String businessKey ;
	public TradeMenuLoader (String key) {
		this.businessKey =key;
	}

	/**
	 * Margin accounts always get "1-21-9-1" whatever the key. Option, futures, no session (""), or
	 * a general account with an unlisted key all leave the code null. Example: general with
	 * "general_hugangtong_trade" gives "1-21-39".
	 */
	private final String getTradeSubType() {
		String accountType = getAccountType();
		String bill = null;
		if(accountType.equals("general")){
			if(businessKey.equals("general_stock_query") || businessKey.equals("general_stock_other")){
				bill = "1-21-4";
			}
			else if(businessKey.equals("general_hugangtong_query") || businessKey.equals("general_hugangtong_trade")){
				bill = "1-21-39";
			}
			else if(businessKey.equals("general_shengangtong_query") || businessKey.equals("general_shengangtong_trade")){
				bill = "1-21-58";
			}
		}else if(accountType.equals("margin")){
			bill = "1-21-9-1";
		}else if(accountType.equals("option")){
		}else if(accountType.equals("futures")){
		}
		return bill;
	}


	@Override
	public List<MoneyItem> getItems() {
		List<MoneyItem> list = new ArrayList<MoneyItem>();

		// The tab code passed here may be null, as described above getTradeSubType.
		ArrayList<TradeSysConfig.TradeSysConfigItem> tradeSysConfigItems = WinnerApplication.getInstance()
				.getTradeSysConfig().getItemsInTab(getAccountType(), getTradeSubType(), businessKey);
		// A null or empty config result gives an empty list, never null.
		if (tradeSysConfigItems != null && tradeSysConfigItems.size() != 0) {
			for(TradeSysConfig.TradeSysConfigItem item : tradeSysConfigItems) {
				list.add(new MoneyItem(item.getName(), item.getCaption()));
			}
		}
		return list;
	}
	protected final String getAccountType() {
		// With no session the type is the empty string, which matches no branch in
		// getTradeSubType.
		if(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null) {
			return"";
		}
		boolean isType2 = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isRightType2();
		boolean isType3 = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isRightType3();
		boolean isType4 = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isRightType4();
		// Flags are tested in order 2, 3, 4: a session with both type 2 and type 3 reads as
		// futures. A session with none of the three reads as general.
		return (isType2 ? "futures" : isType3 ? "margin" : isType4 ? "option" : "general");
	}
}
