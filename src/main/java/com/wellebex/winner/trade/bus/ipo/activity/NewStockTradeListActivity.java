/*
 * Parses raw trade responses into a TradeQuery and shows them as a list. The response is stored in
 * the shared tradeQuery field, then titles and an adapter are set on the UI thread. The adapter's
 * row view class comes from the first generic argument on the subclass's direct superclass; if
 * that cannot be resolved, the base class's default data set is used instead. An empty result
 * shows a toast, using mTosatMessage when it is not blank.
 */
package com.wellebex.winner.trade.bus.ipo.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractListActivity;
import com.wellebex.winner.tools.Tool;
import com.wellebex.winner.trade.bus.ipo.views.SixNewStockTradeView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 新股申购列表的抽象基类。列表行视图的类型由子类的泛型参数决定，未指定时使用默认列表。
 * 
 */

public abstract class NewStockTradeListActivity<T extends SixNewStockTradeView> extends
		TradeAbstractListActivity {

	/**
	 * Passed unchanged to every DataSetTableAdapter built in createAdapter.
	 */
	protected Map<Integer, String> operationTypeButtonName;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);

	}

	@Override
	protected void handleMessageData(byte[] data, int funcID) {
		tradeQuery = new TradeQuery(data);
		tradeQuery.setFunctionId(funcID);
		// The Runnable reads the tradeQuery field when it runs, not a captured copy, so it sees
		// the last response stored.
		runOnUiThread(new Runnable() {
			public void run() {
				setListDataSet(tradeQuery);
			}
		});
	}

	/**
	 * A null query does nothing. Titles are set before the adapter is built, and only a zero row
	 * count triggers a toast.
	 */
	protected void setListDataSet(TradeQuery tradeQuery) {
		if (tradeQuery != null) {
			setListTitles(tradeQuery);
			createAdapter(tradeQuery);
			if (0 == tradeQuery.getRowCount()) {
				if (!Tool.isTrimEmpty(mTosatMessage)) {
					Toast.makeText(WinnerApplication.getInstance(),
							mTosatMessage, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WinnerApplication.getInstance(), "无记录",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Returns null when the direct superclass is not parameterized, or when its argument is not a
	 * Class. For example, a subclass of a concrete subclass sees a plain class here, and the cast
	 * exception is swallowed.
	 */
	protected Class<T> getViewClass() {
		Class c = null;
		try {
			// 返回表示此 Class 所表示的实体的直接超类的 Type。
			Type genType = getClass().getGenericSuperclass();
			// 取超类的第一个实际类型参数，即列表行视图的类型。
			c = (Class) ((ParameterizedType) genType)
					.getActualTypeArguments()[0];
		} catch (Exception e) {
		}
		return c;
	}

	/**
	 * A check listener, when present, takes priority over the click listener plus button name.
	 */
	protected void createAdapter(TradeQuery tradeQuery) {
		Class<T> cls = getViewClass();
		if (cls == null) {
			super.setDefaultDataSet(tradeQuery);
		} else {
			DataSetTableAdapter<T> adapter = new DataSetTableAdapter<T>(
					this.getApplicationContext(), cls);
			adapter.setOperationTypeButtonName(operationTypeButtonName);
			if (getCheckLinstener() != null) {
				adapter.setDatas(tradeQuery, getCheckLinstener());
			} else {
				adapter.setDatas(tradeQuery, getListener(), getButtonName());
			}
			setListAdapter(adapter);
		}
	}
}
