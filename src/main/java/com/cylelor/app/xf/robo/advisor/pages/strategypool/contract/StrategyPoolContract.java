/*
 * Declares the view callbacks that ZntgMyStockPoolActivity implements for the stock pool screen.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategypool.contract;

public class StrategyPoolContract {
    public interface PoolView {
        void showMessage(String message);
        void onSkip();
        void returnResult();
    }
}
