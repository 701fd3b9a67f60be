/*
 * Pairs a view and a model for the recommendation details of one strategy on one date, given as a
 * long. The view then gets loading, the details, an error or an empty result.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategysuggest.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyRecomDetailInfo;

public interface StrategyRecomDetailContract {
    interface RecomDetailView{
        void showDetail(StrategyRecomDetailInfo detailInfo);// 显示详细
        void showDetailError(String errorMessage);// 显示错误信息
        void showDetailLoading();// 显示加载中
        void showDetailEmpty();//无数据
    }
    interface RecomDetailModel{
        void loadRecomDetail(Context context, String strategyId,long date);
    }
}
