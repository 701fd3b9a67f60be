/*
 * Reads and writes the sale-point display switch in the app's RuntimeConfig, and tests whether a
 * stock's market prefix is sh or sz.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

public class SalePointPrefs {

    public static void setShowSalePoint(boolean isChecked) {
        WinnerApplication.getInstance()
                .getFlowStore().setConfig("stock_sale_point_show", String.valueOf(isChecked));
    }

    public static boolean isSalePointShown(){
        return WinnerApplication.getInstance().getFlowStore().getConfigBoolean("stock_sale_point_show");
    }

    public static boolean isShanghaiOrShenzhen(Stock stock) {
        String marketString = StringUtils2.getMarketPrefix(stock.getSecurity());
        // Calling equalsIgnoreCase on the literal ignores case and returns false for a null
        // prefix.
        return "sh".equalsIgnoreCase(marketString) || "sz".equalsIgnoreCase(marketString);
    }
}
