/*
 * Builds Android views and adapters from app data. It makes menu rows from resource ids and
 * name/value rows from QueryResponse fields or from PermissionList items resolved against a
 * packet. It also makes submarket menu entries from CodeTable, and starts a CountdownThread for
 * view animation. Both list builders create a ViewGroupAdapter over an empty list and then fill it
 * with rows from createDetailRow.
 */
package com.wellebex.winner.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.account.PermissionItem;
import com.wellebex.winner.account.PermissionList;
import com.wellebex.winner.application.hsactivity.timer.CountdownThread;
import com.wellebex.winner.application.hsactivity.other.ViewGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类：View静态创建工厂。
 */
public class ViewFactory {

	/**
	 * 创建一个菜单条目
	 */
	public static ViewGroup createMenuItem(int btnId, int txtId,
			Context context, View.OnClickListener listener) {
		// Inflating with no parent means the root's layout params are not applied until the caller
		// adds the view.
		ViewGroup innerView = (ViewGroup) View.inflate(context,
				R.layout.trade_menulist_item, null);
		ImageButton imgbtn = (ImageButton) innerView
				.findViewById(R.id.icon_image);
		imgbtn.setBackgroundResource(btnId);
		// The icon neither takes focus nor clicks, so touches reach the row's listener. The row id
		// is the text resource id, which lets a shared listener tell items apart.
		imgbtn.setFocusable(false);
		imgbtn.setClickable(false);
		TextView txt = (TextView) innerView.findViewById(R.id.textview);
		txt.setText(txtId);
		innerView.setId(txtId);
		innerView.setOnClickListener(listener);
		return innerView;
	}

	/**
	 * 创建显示名称和值的列表行布局
	 */
	private static ViewGroup createDetailRow(Context act, String key,
			String value) {
		LinearLayout layout = new LinearLayout(act);

		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With attach true, the inflated content is added into the new LinearLayout, which is what
		// gets returned.
		inflater.inflate(R.layout.winner_detail_list_item, layout, true);

		TextView keyText = (TextView) layout.findViewById(R.id.rowname);
		keyText.setText(key);

		TextView valueText = (TextView) layout.findViewById(R.id.rowvalue);
		valueText.setText(value);

		return layout;
	}

	/**
	 * 构造QueryResponse对应的DetailList对象
	 * 
	 * @return 构造的数据对象
	 */
	public static ViewGroupAdapter buildDetailList(Context act, QueryResponse response) {
		// Rows are added to listView after the ViewGroupAdapter has been constructed with it.
		List<ViewGroup> listView = new ArrayList<ViewGroup>();
		ViewGroupAdapter detailList = new ViewGroupAdapter(act, listView);

		// A null response returns null, not an empty adapter.
		if (response == null) {
			detailList = null;
		} else {
			int[] iIDS = response.getField1Indices();

			// One row is added per index from getField1Indices, labelled with getField1Value and
			// valued with getFieldValue.
			for (int i = 0; i < iIDS.length; i++) {
				listView.add(createDetailRow(act, response.getField1Value(iIDS[i]),
						response.getFieldValue(iIDS[i])));
			}
		}

		return detailList;
	}

	/**
	 * 构造PermissionList对应的DetailList对象
	 * 
	 * @return 构造的数据对象
	 */
	public static ViewGroupAdapter buildFieldList(Context act, PermissionList pl,
			ArmoPacket packet) {

		List<ViewGroup> listView = new ArrayList<ViewGroup>();
		ViewGroupAdapter detailList = new ViewGroupAdapter(act, listView);
		// The first non-empty packet value among the item's names wins, else the value under its
		// label. Selected items map the value through their attributes, and blank results get no
		// row. Names a (empty) and b ("1") give "1"; a selected item with "1" mapped to "Yes"
		// shows "Yes".
		for (PermissionItem item : pl.getItems()) {
			String val = null;
			if (item.getValues() != null) {
				for (String name : item.getValues()) {
					val = packet.getValue(name);
					if (val != null && val.length() != 0) {
						break;
					}
				}
			}

			if (val == null || val.length() == 0) {
				val = packet.getValue(item.getLabel());
			}

			if (item.isSelected()) {
				String value = item.getAttributes().get(val);
				if (value != null) {
					val = value;
				}
			}

			if (val != null && val.trim().length() != 0) {
				listView.add(createDetailRow(act, item.getId(), val));
			}

		}
		return detailList;
	}

	/**
	 * 获取市场子类别下拉数据
	 * 
	 * @param market 市场类型
	 */
	public static ArrayList<MenuItem2> loadStockSubMarkets(int market) {
		ArrayList<MenuItem2> listMenuItem = new ArrayList<MenuItem2>();
		// CodeTable.getInstance must be non-null here, and market is narrowed to short.
		List<StockLevel> levels = CodeTable.getInstance().getCodesByMarket(
				(short) market);
		if (levels != null && levels.size() > 0) {
			int id;
			// Entries with empty names are skipped. Each entry gets the same string resource id,
			// the trimmed name, 0 and the level's volume.
			for (StockLevel level : levels) {
				id = R.string.mt_stockSubMarket;
				if (!StringUtils2.isEmpty(level.name)) {
					listMenuItem.add(new MenuItem2(id, level.name.trim(), 0,
							level.volume));
				}
			}
		}
		return listMenuItem;
	}


	/**
	 * 开始做常用视图动画
	 */
	public static void startViewAnimation(View v, int delta, boolean disappeared) {
		// Each call creates and starts a new thread.
		CountdownThread countdowntThread = new CountdownThread(v,
				delta, disappeared);
		countdowntThread.start();
	}

}
