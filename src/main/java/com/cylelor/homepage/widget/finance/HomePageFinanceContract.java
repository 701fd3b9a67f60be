/*
 * Defines the two-way contract for a home-page finance widget: the View is handed its Presenter
 * through setPresenter and is driven by loadingData, replaceData or dataEmpty, while clicks on an
 * item or on "more" flow back through the Presenter's handleClick and handleClickMore.
 */
package com.cylelor.homepage.widget.finance;

import android.content.Context;

import java.util.List;

/**
 * 首页组件的合约类
 * 定义了View和Presenter的交互规范
 * 
 */
public interface HomePageFinanceContract {
    /**
     * 业务处理类
     */
    interface Presenter{
        /**
         * 页面刷新
         */
        void refresh();

        /**
         * 点击处理
         * @param selectedItem 被点击项目
         */
        void handleClick(HomePageFinanceModel selectedItem);
        
        /**
         * 点击更多时的处理
         */
        void handleClickMore();
    }

    /**
     * Ui展示类，只负责数据展示
     */
    interface View{
        /**
         * Counterpart to replaceData for the case where there are no finance items to show.
         */
        void dataEmpty();

        /**
         * 设置Presenter
         * @param presenter
         */
        void setPresenter(Presenter presenter);

        /**
         * 获取上下文
         * @return
         */
        Context getContext();

        /** 数据替换 */
        void replaceData(List<HomePageFinanceModel> modelList);

        /** 加载中 */
        void loadingData();
    }
}
