/*
 * Defines the presenter and view roles for loading one page of operation dates for an asset. The
 * presenter takes the asset id, a page number and a page size; the view gets callbacks for
 * loading, data, failure with a code, and empty.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetsuggest.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.AssetRecomDateInfo;

public interface AssetRecomDateContract {
    interface DatePresenter {
        void loadDates(Context context, String assetId, int pageNumber, int pageSize);
    }

    interface DateView {
        /**
         * 显示加载进度
         */
        void showLoading();

        /**
         * 显示加载日期
         */
        void showDates(AssetRecomDateInfo data);

        /**
         * 显示日期加载失败状态
         */
        void showError(String code);

        /**
         * 数据为null 或为空列表
         */
        void showEmpty();

    }
}
