/*
 * Base screen for IPO subscription queries: a subclass picks a SixNewStockTradeView subtype as its
 * type argument, and getModelClass recovers that class by reflection. handleResponse parses the
 * raw reply into a QueryResponse, then on the UI thread stores it as resultSet and passes it to
 * addPlugin. addPlugin shows the header, then has showData build an ItemListAdapter for the model
 * class, labelled by codeNames. It ends with a toast when there are no rows.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.trade.bus.ipo.views.SixNewStockTradeView;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * 新股认购Activity基类
 */
@SuppressWarnings({ "rawtypes" })
public abstract class NewStockTradeActivity<T extends SixNewStockTradeView> extends AbstractTradeActivity2 {
	protected Map<Integer, String> codeNames; // 标签-代码映射表
	
	/**
	 * 子类需设定具体实体类
	 */
	protected Class<T> getModelClass() {
		// Reads the first type argument of the runtime class's direct generic superclass, so a
		// subclass declared as extends NewStockTradeActivity<X> yields X.class; any failure, such
		// as an unparameterized superclass causing a ClassCastException, is swallowed and null is
		// returned.
		Class modelClass = null;
		try {
			modelClass = (Class) ((ParameterizedType) getClass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
		} catch (Exception e) {
		}
		return modelClass;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
	}

	// A null response is ignored; an empty one shows emptyMessage, or "无记录" when that is blank.
	protected void addPlugin(QueryResponse res) {
		if (res != null) {
			// 显示标头
			showResultView(res);

			// 根据标题显示数据
			showData(res);
			
			// 如果请求回来没有数据，给出提示
			if (res.getRowCount() == 0) {
				if (!StringUtils2.isBlank(this.emptyMessage)) {
					Toast.makeText(WinnerApplication.getInstance(), this.emptyMessage, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WinnerApplication.getInstance(), "无记录", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void handleResponse(byte[] data, int errorNo) {
		// Parsing runs on the calling thread; storing the result and building views are posted to
		// the UI thread because they touch views.
		final QueryResponse response = new QueryResponse(data);
		response.setRequestId(errorNo);
		runOnUiThread(new Runnable() {
			public void run() {
				NewStockTradeActivity.this.resultSet = response;
				// 显示列表
				addPlugin(response);
			}
		});
	}
	
	/**
	 * 根据标题显示新股交易数据
	 */
	protected void showData(QueryResponse res) {
		// With no model class the adapter can't be built, so only the plain result view is shown.
		if(getModelClass() == null) {
			super.showResultView(res);
			return;
		}
		ItemListAdapter adapter = new ItemListAdapter(getApplicationContext(), getModelClass());
		
		adapter.setLabelMap(codeNames);
		
		//是否需要在前面加上checkbox还是加上tip
		if(getCheckedChangeListener() != null){
			adapter.setDataWithCheck(res, getCheckedChangeListener());
		}else{
			adapter.setDataWithClick(res,getHeaderClickListener(),getExtraTitle());
		}
		
		setAdapter(adapter);
	}
}
