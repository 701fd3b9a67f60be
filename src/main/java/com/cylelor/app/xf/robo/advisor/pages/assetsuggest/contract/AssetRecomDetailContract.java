/*
 * Defines the roles for loading the trade details of one asset on one operation date, given as a
 * long. The view gets callbacks for data, error and loading, and an empty callback for a null
 * reply or an empty list.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetsuggest.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDetailInfo;

public interface AssetRecomDetailContract {
    interface DetailPresenter{
        void loadDetail(Context context, String assetId, long operaDate);
    }

    interface DetailView{
        /**
         * 显示具体调仓交易
         */
        void showDetail(AssetRecomDetailInfo data);

        /**
         * 显示调仓加载失败
         */
        void showDetailError(String error);
        /**
         * 显示调仓加载进度
         */
        void showDetailLoading();

        /**
         * 数据为null 或为空列表
         */
        void showDetailEmpty();
    }

}
