/*
 * Base for IPO tab pages that show one title list filled from a share-info query. initView
 * inflates the layout and finds titleList, then calls initList before requestData so subclasses
 * have their adapter ready before any reply. dataListener wraps each reply in a ShareInfoRequest
 * and passes it to onDataLoaded.
 */
package com.wellebex.winner.trade.bus.ipo.views;

import com.wellebex.winner.trade.views.listview.TitleListView;
import android.content.Context;
import android.os.Handler;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.http.client.Response2;
import com.wellebex.winner.http.client.ResponseListener;
import com.wellebex.winner.http.request.ShareInfoRequest;
import com.wellebex.winner.views.tab.BaseTabPage;

import java.text.DecimalFormat;

/**
 * 分割线标题列表（基类）
 */
public abstract class IpoTabBaseView extends BaseTabPage {

	protected TitleListView titleList;
	/**
	 * Bound to the creating thread's looper; subclasses post adapter refreshes through it.
	 */
	protected Handler				  handler = new Handler();
	/**
	 * Two decimals with at least one integer digit: 0.5 gives "0.50", and 3.14159 gives "3.14".
	 */
	protected DecimalFormat           priceFormat = new DecimalFormat("#0.00");

	/**
	 * 监听器
	 */
	protected ResponseListener dataListener = new ResponseListener() {

		@Override
		public void onResponse(Response2 response) {
			ShareInfoRequest dataRequest = new ShareInfoRequest(response);
			// 处理数据
			onDataLoaded(dataRequest);
		}

	};

	/**
	 * 根据返回的数据刷新界面
	 * 
	 * @param dataRequest 返回的数据
	 */
	abstract protected void onDataLoaded(ShareInfoRequest dataRequest);

	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		inflate(getContext(), R.layout.calendar_title_listview, this);
		titleList = (TitleListView) findViewById(R.id.trade_titlelist);
		initList();
		requestData();
	}

	abstract protected void requestData();

	protected abstract void initList();

	public IpoTabBaseView(Context context) {
		super(context);
	}

}
