/*
 * Pairs a view and a model for paged recommendation dates of one strategy. The model is asked for
 * a page by strategy id, page index and page size. The view then gets loading, dates, an error or
 * an empty result.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategysuggest.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDateInfo;

public interface StrategyRecomContract {
    interface RecomDateView{
        void showLoading();// 显示加载画面
        void showDates(StrategyRecomDateInfo dateInfo); // 显示推荐日期列表
        void showError(String errorMessage); // 显示错误信息
        void showEmpty();//无数据
    }

    interface RecomDateModel{
        void loadRecomDates(Context context, String strategyId,int pageIndx,int pageSize);
    }
}
