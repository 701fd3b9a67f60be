/*
 * Routes buy, sell and cancel-order requests for a stock to a trading screen, testing branches in
 * a fixed order. The order is: isHkMarket codes first, then turnover-ratio or HK-connect code
 * types, futures, code types whose 0xFF00-masked value is 7168, special trade types, and finally
 * ordinary orders. Most branches put the stock under "stock_key" in an Intent and pass it with a
 * screen id to ActivityNavigator.navigateAfterLogin. Unsupported cases show a toast instead. Login
 * state, session type, trade system config and app type are all read from the WinnerApplication
 * singleton. A stock matching several predicates takes the first branch.
 */
package com.cylelor.trade.detail.model;

import android.content.Context;
import android.content.Intent;

import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class TradeOperationUtil {
	
	/**
	 * Buy and Sell share the same branch order. They differ only in the buy flag, the
	 * openTradeIndex tab (0 against 1), and the "index" extra and screen id of the 7168 branch.
	 */
	public static void Buy(Context context, Stock stock){
		// Only the 7168 and special-trade branches fill and use this Intent.
		Intent intent = new Intent();
		
		// 港股交易支持
		if (StringUtils2.isHkMarket(stock.getCodeInfo())) {
		    // Reads the code type through getCodeInfo() here, while the later branches call
		    // stock.getCodeType() directly.
		    if (StringUtils2.isHKConnectSz(stock.getCodeInfo().getCodeType())) {
		        // 港股深港通
                openHKShenGangTradeActivity(context, stock, true);                
            } else if (StringUtils2.isHKConnectSh(stock.getCodeInfo().getCodeType())) {
                // 港股沪港通
                openHKHuGangTradeActivity(context, stock, true);
            } else {
                StringUtils2.showToast("不支持港股主板交易");
            }
		} else if (StringUtils2.usesTurnoverRatio(stock.getCodeType()) || StringUtils2.isHkConnectType(stock.getCodeType())) {
			ActivityNavigator.openTradeIndex(context, 0);
		} else if (StringUtils2.isFutures(stock.getCodeType())) {
			// The futures screen opens only when the app type is exactly "future". It is passed a
			// null Intent, so the stock is not forwarded.
			if( WinnerApplication.getInstance().getDataRepository().getAppType().equals("future"))
				ActivityNavigator.navigateAfterLogin(context, "2-8-3", null);
			else
				StringUtils2.showToast("本版本暂不支持期货交易");
		} else if(7168 == (stock.getCodeType() & 0xFF00)) {
			// 股转交易
			if (WinnerApplication.getInstance().getTradeSysConfig().getEnabledValue("1-21-30") == null) {
				// 配置信息中无以下业务节点，故无此功能
				StringUtils2.showToast("本版本暂不支持股转交易");
			} else {
				// A logged-in session that is not a normal account gets a toast telling it to
				// switch. A user who is not logged in still proceeds to navigateAfterLogin.
				if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn() && !WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isNormalAccount()) {
					StringUtils2.showToast("请切换到普通交易账号,再重新操作");
				} else {
					// "index" is put as the String "2" here, unlike the int extras in cancelOrder
					// and getIntent. A reader calling getIntExtra would therefore get its default
					// value.
					intent.putExtra("index", "2");
					intent.putExtra("stock_key", stock);
					intent.putExtra("trade_is_buy_key", true);
					ActivityNavigator.navigateAfterLogin(context, "1-21-30-10", intent);
				}
			}
		} else if (StringUtils2.isSpecialTradeType(stock.getCodeType())) {
			// tradeType 4 with screen id "1-21-24-1-1" serves both buy and sell; the target cannot
			// tell the direction from these extras.
			intent.putExtra("stock_key", stock);
			intent.putExtra("tradeType", 4);
			ActivityNavigator.navigateAfterLogin(context, "1-21-24-1-1", intent);
		} else {
			// Fallback for every remaining code type: opens the order screen with the buy flag
			// set.
			ActivityNavigator.openTradeOrder(context, stock, true, false, -1.0);
		}
	}

	public static void Sell(Context context, Stock stock){
		Intent intent = new Intent();
		
		 // 港股交易支持
        if (StringUtils2.isHkMarket(stock.getCodeInfo())) {
            if (StringUtils2.isHKConnectSz(stock.getCodeInfo().getCodeType())) {
                // 港股深港通
                openHKShenGangTradeActivity(context, stock, false);                
            } else if (StringUtils2.isHKConnectSh(stock.getCodeInfo().getCodeType())) {
                // 港股沪港通
                openHKHuGangTradeActivity(context, stock, false);
            } else {
                StringUtils2.showToast("不支持港股主板交易");
            }
        } else if (StringUtils2.usesTurnoverRatio(stock.getCodeType()) || StringUtils2.isHkConnectType(stock.getCodeType())) {
            // Tab 1 here, against 0 in Buy and 2 in cancelOrder.
            ActivityNavigator.openTradeIndex(context, 1);
        } else if (StringUtils2.isFutures(stock.getCodeType())) {
        	if( WinnerApplication.getInstance().getDataRepository().getAppType().equals("future"))
				ActivityNavigator.navigateAfterLogin(context, "2-8-3", null);
			else
				StringUtils2.showToast("本版本暂不支持期货交易");
        } else if(7168 == (stock.getCodeType() & 0xFF00)) {
            // 股转交易
            if (WinnerApplication.getInstance().getTradeSysConfig().getEnabledValue("1-21-30") == null) {
                // 配置信息中无以下业务节点，故无此功能
                StringUtils2.showToast("本版本暂不支持股转交易");
            } else {
				if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn() && !WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isNormalAccount()) {
					StringUtils2.showToast("请切换到普通交易账号,再重新操作");
				} else {
					// The String "1" and screen id "1-21-30-11" separate this from Buy's "2" and
					// "1-21-30-10".
					intent.putExtra("index", "1");
					intent.putExtra("stock_key", stock);
					intent.putExtra("trade_is_buy_key", false);
					ActivityNavigator.navigateAfterLogin(context, "1-21-30-11", intent);
				}
            }
        } else if (StringUtils2.isSpecialTradeType(stock.getCodeType())) {
        	intent.putExtra("stock_key", stock);
			intent.putExtra("tradeType", 4);
			ActivityNavigator.navigateAfterLogin(context, "1-21-24-1-1", intent);
        } else {
			// Same fallback as Buy, with the buy flag cleared.
			ActivityNavigator.openTradeOrder(context, stock, false, false, -1.0);
		}
	}

	// 撤单
	public static void cancelOrder(Context context, Stock stock) {
	    // 港股交易支持
        if (StringUtils2.isHkMarket(stock.getCodeInfo())) {
            // Unlike Buy and Sell, this branch checks the account type before choosing between the
            // two connect screens. It navigates to them directly, without a "next_activity_id"
            // extra.
            if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn() && !WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isNormalAccount()) {
				StringUtils2.showToast("请切换到普通交易账号,再重新操作");
			} else {
				Intent intent = new Intent();
				// Int 2 with the buy flag true, whereas getIntent gives index 0 for a buy.
				intent.putExtra("index", 2);
				intent.putExtra("stock_key", stock);
				intent.putExtra("trade_is_buy_key", true);
				if (StringUtils2.isHKConnectSz(stock.getCodeInfo().getCodeType())) {
					// 港股深港通
					ActivityNavigator.navigateAfterLogin(context, "1-21-58", intent);
				} else if (StringUtils2.isHKConnectSh(stock.getCodeInfo().getCodeType())) {
					// 港股沪港通
					ActivityNavigator.navigateAfterLogin(context, "1-21-39", intent);
				} else {
					// Reached only after the account check has passed, so a non-normal logged-in
					// session sees the switch-account toast instead.
					StringUtils2.showToast("不支持港股主板交易");
				}
			}
        } else if (StringUtils2.usesTurnoverRatio(stock.getCodeType()) || StringUtils2.isHkConnectType(stock.getCodeType())) {
            // Tab 2 is used for cancelling on the turnover-ratio and HK-connect screen.
            ActivityNavigator.openTradeIndex(context, 2);
        } else if (StringUtils2.isFutures(stock.getCodeType())) {
        	if( WinnerApplication.getInstance().getDataRepository().getAppType().equals("future"))
				ActivityNavigator.navigateAfterLogin(context, "2-8-3", null);
			else
				StringUtils2.showToast("本版本暂不支持期货交易");
        } else if(7168 == (stock.getCodeType() & 0xFF00)) {
            // 股转交易
            if (WinnerApplication.getInstance().getTradeSysConfig().getEnabledValue("1-21-30") == null) {
                // 配置信息中无以下业务节点，故无此功能
                StringUtils2.showToast("本版本暂不支持股转交易");
            } else {
				if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn() && !WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isNormalAccount()) {
					StringUtils2.showToast("请切换到普通交易账号,再重新操作");
				} else {
					// Only the stock is passed; there is no index or buy flag.
					Intent intent = new Intent();
					intent.putExtra("stock_key", stock);
					ActivityNavigator.navigateAfterLogin(context, "1-21-30-9", intent);
				}
            }
        } else if (StringUtils2.isSpecialTradeType(stock.getCodeType())) {
			Intent intent = new Intent();
			intent.putExtra("stock_key", stock);
			intent.putExtra("tradeType", 4);
			// Same extras as the buy and sell special-trade branch, but the screen id ends in 4
			// instead of 1.
			ActivityNavigator.navigateAfterLogin(context, "1-21-24-1-4", intent);
        } else {
			Intent intent = new Intent();
			// Starts from the cached default trade type plus one. A stored 1 gives 2 and so the
			// credit path; any other stored value leads to ordinary trading.
			int defaultTradeIndex = WinnerApplication.getInstance().getDataCache().getInt("hs_setting_default_trade_type") + 1;
			// A logged-in normal or credit session overrides the cached value. A session that is
			// neither keeps it.
			if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
				if ( WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isNormalAccount()) {
					defaultTradeIndex = 1;	// 普通委托
				} else if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isCreditAccount()) {
					defaultTradeIndex = 2;	// 信用委托
				}
			}
			intent.putExtra("index", 2);
			intent.putExtra("stock_key", stock);
			// Both paths carry "1-21-4" as next_activity_id. The credit path first navigates to
			// "3-1" with tradeType 3, while the ordinary path goes straight to "1-21-4" with
			// tradeType 1.
			intent.putExtra("next_activity_id", "1-21-4");
			// 信用交易
			if (defaultTradeIndex == 2) {
				intent.putExtra("tradeType", 3);
				ActivityNavigator.navigateAfterLogin(context, "3-1", intent);
			}
			// 普通交易
			else {
				intent.putExtra("tradeType", 1);
				ActivityNavigator.navigateAfterLogin(context, "1-21-4", intent);
			}
		}
	}
	
	/**
	 * Builds the buy or sell Intent for the two connect helpers: index 0 for buy and 1 for sell,
	 * the stock, the buy flag, and the screen id to open next.
	 */
	private static Intent getIntent(boolean isBuy, Stock stock, String activityId) {
	    Intent intent = new Intent();
        intent.putExtra("index", isBuy ? 0 : 1);
        intent.putExtra("stock_key", stock);
        intent.putExtra("trade_is_buy_key", isBuy);
        intent.putExtra("next_activity_id", activityId);
	    return intent;
	}
	
    /**
     * The two helpers differ only in screen id ("1-21-39" against "1-21-58"). Each uses that id
     * both as the navigation target and as next_activity_id.
     */
    private static void openHKHuGangTradeActivity(Context context, Stock stock, boolean isBuy) {
        ActivityNavigator.navigateAfterLogin(context, "1-21-39",
                getIntent(isBuy, stock, "1-21-39"));
    }
    
    private static void openHKShenGangTradeActivity(Context context, Stock stock, boolean isBuy) {
        ActivityNavigator.navigateAfterLogin(context, "1-21-58",
                getIntent(isBuy, stock, "1-21-58"));
    }
}
