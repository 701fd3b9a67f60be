/*
 * Extends QuoteRowAdapter so that only positions inside the inclusive range startIndex..endIndex
 * are drawn from loaded quote data, shifted down by startIndex. Every other position shows a
 * placeholder row. inflateLoadingView builds or reuses a row, writes loading text into the first
 * name cell, hides the other name cells and fills the value cells from
 * StockColumnBuilder.placeholderRow. updateLoadingView refreshes a recycled row the same way but
 * blanks the extra name cells instead of hiding them. Both reassign the nameContainer and
 * valueContainer fields.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.util.StockColumnBuilder;

/**
 * <ul>
 * <strong>Description</strong>
 * <li>处理行情表中的分屏更新时的加载数据</li>
 * </ul>
 * */
public class LoadingRowAdapter extends QuoteRowAdapter {
	/**
	 * Example: with startIndex 20 and endIndex 39, position 25 is drawn by the superclass as row
	 * 5, and position 40 shows the loading row.
	 */
	protected int startIndex = 0;
	protected int endIndex = 0;

	private View loadingView;

	public LoadingRowAdapter(Context context, byte[] requestId, int startIndex) {
		super(context, requestId, startIndex);
	}

	protected View inflateLoadingView(View convertView) {
		ItemInfo[] rows;
		View lr = null;

		// The placeholder width depends on which source is set, checked as dataSource, then
		// dataTable, then rawData; rawData must be non-null when the other two are null.
		if (dataSource != null) {
			rows = StockColumnBuilder.placeholderRow(StockColumnBuilder.decimalDigits);
		} else if (dataTable != null) {
			rows = StockColumnBuilder.placeholderRow(StockColumnBuilder.columnCount);
		} else {
			rows = StockColumnBuilder.placeholderRow(rawData.length);
		}
		if (convertView == null) {
			// A reused convertView must be a LinearLayout whose first two children are the name
			// and value LinearLayouts.
			lr = createRow(convertView, rows);
		} else {
			lr = convertView;
		}

		// 初始化行组件
		nameContainer = (LinearLayout) ((LinearLayout) lr).getChildAt(0);
		valueContainer = (LinearLayout) ((LinearLayout) lr).getChildAt(1);

		TextView textView = null;
		/*
		 * 第一个单元格写入加载中信息,将剩余单元格隐藏
		 */
		for (int i = 0; i < nameContainer.getChildCount(); i++) {
			textView = (TextView) nameContainer.getChildAt(i);
			if (i != 0) {
				// The other name cells are hidden here, but updateLoadingView only blanks them.
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				textView.setText("载入中... ...");
				textView.setTextSize(18);
				textView.setLayoutParams(columnParams);
			}
		}

		// Placeholder entry i fills value child i-2, so the first two entries never reach the
		// value cells; 5 entries fill value children 0 to 2.
		for (int i = 2; i < rows.length; i++) {
			if (valueContainer.getChildAt(i - 2) instanceof TextView) {
				textView = (TextView) valueContainer.getChildAt(i - 2);
				textView.setText(rows[i].getText());
				textView.setTextSize(rows[i].getTextSize());
				textView.setTextColor(rows[i].getTextColor());
			} else {
				// Skipped when the value container is empty.
				if (valueContainer.getChildCount() == 0) {
					continue;
				}
				LinearLayout layout = (LinearLayout) valueContainer.getChildAt(i - 2);
				for (int j = 0; j < layout.getChildCount(); j++) {
					textView = (TextView) layout.getChildAt(j);
					// The nested placeholder children must number at least as many as the layout's
					// cells.
					textView.setText(rows[i].getChildren()[j].getText());
					textView.setTextSize(rows[i].getChildren()[j].getTextSize());
					textView.setTextColor(rows[i].getChildren()[j].getTextColor());
				}
			}
		}

		lr.setTag(-1);
		return lr;
	}

	/**
	 * Returns null only when given null; otherwise it overwrites the recycled row in place.
	 */
	protected View updateLoadingView(View loadingRowView) {
		if (loadingRowView == null) {
			return null;
		} else {
			ItemInfo[] rows;
			View lr = loadingRowView;
			if (dataSource != null) {
				rows = StockColumnBuilder.placeholderRow(StockColumnBuilder.decimalDigits);
			} else if (dataTable != null) {
				rows = StockColumnBuilder.placeholderRow(StockColumnBuilder.columnCount);
			} else {
				rows = StockColumnBuilder.placeholderRow(rawData.length);
			}

			// 初始化行组件
			nameContainer = (LinearLayout) ((LinearLayout) lr).getChildAt(0);
			valueContainer = (LinearLayout) ((LinearLayout) lr).getChildAt(1);

			/*
			 * 第一个单元格写入加载中信息,将剩余单元格清空
			 */
			for (int i = 0; i < nameContainer.getChildCount(); i++) {
				if (nameContainer.getChildAt(i) instanceof TextView) {
					TextView textView = (TextView) nameContainer.getChildAt(i);
					if (i == 0) {
						textView.setText("载入中... ...");
					} else {
						textView.setText("");
					}
				}
			}

			for (int i = 2; i < rows.length; i++) {
				if (valueContainer.getChildAt(i - 2) instanceof TextView) {
					TextView textView = (TextView) valueContainer.getChildAt(i - 2);
					textView.setText(rows[i].getText());
					textView.setTextSize(rows[i].getTextSize());
					textView.setTextColor(rows[i].getTextColor());
				} else if (valueContainer.getChildAt(i - 2) instanceof LinearLayout) {
					LinearLayout layout = (LinearLayout) valueContainer.getChildAt(i - 2);
					// Placeholder cells have no children, so each nested cell takes the placeholder.
					for (int j = 0; j < layout.getChildCount(); j++) {
						TextView textView = (TextView) layout.getChildAt(j);
						textView.setText(rows[i].getText());
						textView.setTextSize(rows[i].getTextSize());
						textView.setTextColor(rows[i].getTextColor());
					}
				}
			}

			lr.setTag(-1);
			return lr;
		}
	}

	public void initRowIndexes(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * Sets endIndex, the inclusive upper bound of the positions sent to the superclass.
	 */
	public void lastCellParamsFor(int lastIndex) {
		this.endIndex = lastIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position <= endIndex && position >= startIndex) {
			convertView = super.getView(position - startIndex, convertView, parent);
		} else {
			if (convertView == null) {
				// A new loading view is built for each loading position that arrives without a
				// convertView.
				loadingView = inflateLoadingView(convertView);
				convertView = loadingView;
			} else {
				// A recycled view here may be a data row from the superclass; its cells are
				// overwritten with loading content.
				convertView = updateLoadingView(convertView);
			}
		}
		return convertView;
	}
}
