/*
 * Declares the callbacks a stock-loading presenter drives: show loading, deliver a list of
 * strategy stocks or an error message, then hide loading.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategyself.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStock;

import java.util.List;

public interface StrategySelfContract {
    interface LoadCallback {
        void showLoading();// 显示加载画面

        void showStocks(List<SAStrategyStock> stocks); // 显示自选股列表

        void hideLoading(); // 隐藏加载画面

        void showError(String errorMessage); // 显示错误信息
    }
}
