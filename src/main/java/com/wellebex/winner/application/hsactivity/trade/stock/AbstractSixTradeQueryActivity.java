/*
 * Base for trade query screens that show each response row with a view class taken from the
 * subclass's generic argument. handleResponse parses the raw bytes. Then, on the UI thread, it
 * stores the response in resultSet and calls showResult, which fills headers, builds the list
 * through addPlugin and shows a toast when there are no rows.
 */
package com.wellebex.winner.application.hsactivity.trade.stock;

import android.os.Bundle;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

public abstract class AbstractSixTradeQueryActivity<T extends DataSetItemView> extends
		AbstractTradeActivity2 {
	/**
	 * Passed to the list adapter as its label map; null unless setExtraParams has been called.
	 */
	protected Map<Integer, String> extraParams;

	public Map<Integer, String> getExtraParams() {
		return extraParams;
	}

	@Override
	public void initContent(final Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
	}

	/**
	 * Without a resolvable view class, the parent's showResultView handles the response. Otherwise
	 * the adapter binds with the checked-change listener when one exists, and with header clicks
	 * otherwise.
	 */
	protected void addPlugin(final QueryResponse response) {
		if (resolveViewClass() == null) {
			super.showResultView(response);
		} else {
			final ItemListAdapter<T> adapter = new ItemListAdapter<T>(
					getApplicationContext(), resolveViewClass());
			adapter.setLabelMap(extraParams);
			if (getCheckedChangeListener() != null) {
				adapter.setDataWithCheck(response, getCheckedChangeListener());
			} else {
				adapter.setDataWithClick(response, getHeaderClickListener(),
						getExtraTitle());
			}
			setAdapter(adapter);
		}
	}

	public void setExtraParams(final Map<Integer, String> extraParams) {
		this.extraParams = extraParams;
	}

	@Override
	protected void handleResponse(final byte[] bytes, final int requestId) {
		final QueryResponse response = new QueryResponse(bytes);
		response.setRequestId(requestId);
		runOnUiThread(new Runnable() {
			public void run() {
				resultSet = response;
				showResult(response);
			}
		});
	}

	/**
	 * 解析ViewClass
	 */
	@SuppressWarnings("unchecked")
	protected Class<T> resolveViewClass() {
		Class<T> clazz = null;
		try {
			// Reads T from the direct superclass of the runtime class: a subclass declared as
			// extending AbstractSixTradeQueryActivity<SomeView> yields SomeView.class. When the
			// direct superclass carries no type argument, the cast fails and null is returned.
			final ParameterizedType type = (ParameterizedType) getClass()
					.getGenericSuperclass();
			clazz = (Class<T>) type.getActualTypeArguments()[0];
		} catch (final Exception e) {
			// 父类未带泛型参数时返回 null
		}
		return clazz;
	}

	protected void showResult(final QueryResponse result) {
		if (result != null) {
			fillHeaderLabels(result);
			addPlugin(result);
			if (result.getRowCount() == 0) {
				// A non-empty emptyMessage replaces the default no-records toast text.
				if (!StringUtils2.isEmpty((CharSequence) emptyMessage)) {
					Toast.makeText(WinnerApplication.getInstance(), emptyMessage,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WinnerApplication.getInstance(), "无记录",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
