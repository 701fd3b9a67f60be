/*
 * Pairs the widget with its presenter: the view shows loading, data or error, and the listener
 * takes refreshes, title clicks and item clicks.
 */
package com.cylelor.homepage.widget.data;

import android.content.Context;

public class HomePageBigDataContract {

	interface HomePageBigDataView {

		Context getHostContext();

		void setPresenter(HomePageBigDataListener listener);

		void showLoading();

		void showData(HomePageBigDataModel model);

		void showError();
	}

	interface HomePageBigDataListener {
		// 刷新
		void onRefresh();

		// 点击更多内容
		void onModelClick(HomePageBigDataModel model);

		// 点击每一个item
		void onItemClick(HomePageBigDataMoudle model);

	}
}
