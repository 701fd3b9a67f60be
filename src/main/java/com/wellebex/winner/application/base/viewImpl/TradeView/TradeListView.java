/*
 * Abstract list page that parses raw query bytes into a QueryResponse, stores it as dataSet and
 * shows it. Headers are filled first, then a list is built from the item class given as this
 * class's type argument. When that class can't be resolved, the detail view is used instead.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeView;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

public abstract class TradeListView<T extends SixTradeView> extends TradeAbstractListView {
	/**
	 * Handed to each adapter built in updateList as its label map.
	 */
	protected Map<Integer, String> columnNames;

	public TradeListView(Context context, String activityGroupId, Bundle bundle) {
		super(context, activityGroupId, bundle);
	}

	@Override
	protected void onDataReceived(byte[] data, int flag) {
		dataSet = new QueryResponse(data);
		dataSet.setRequestId(flag);
		showResult(dataSet);
	}

	protected void showResult(QueryResponse response) {
		if (response != null) {
			fillHeaders(response);
			updateList(response);
			// A result code of "0" is treated as no rows. It toasts emptyText, or a default
			// no-records message when emptyText is empty.
			if ("0".equals(response.getResultCode())) {
				if (!StringUtils2.isEmpty(emptyText)) {
					Toast.makeText(WinnerApplication.getInstance(), emptyText,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WinnerApplication.getInstance(), "无记录",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected void updateList(QueryResponse qr) {
		if (getItemClass() == null) {
			super.bindDetailView(qr);
		} else {
			ItemListAdapter parentAdapter = new ItemListAdapter<T>(this.context,
					getItemClass());
			parentAdapter.setLabelMap(columnNames);
			// A checked-change listener takes precedence. The header click listener and sort key
			// are used only when there is none.
			if (getCheckedChangeListener() != null)
				parentAdapter.setDataWithCheck(qr, getCheckedChangeListener());
			else
				parentAdapter.setDataWithClick(qr, getHeaderClickListener(),
						getSortKey());
			setAdapter(parentAdapter);
		}
	}

	@SuppressWarnings("unchecked")
	protected Class<T> getItemClass() {
		Class<T> clz = null;
		try {
			// Reads the type argument of the direct generic superclass, so it resolves only when
			// the runtime class extends TradeListView with a concrete item class. In any other
			// case the exception is swallowed and null is returned, which makes updateList fall
			// back.
			clz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		} catch (Exception e) {

		}
		return clz;
	}

}
