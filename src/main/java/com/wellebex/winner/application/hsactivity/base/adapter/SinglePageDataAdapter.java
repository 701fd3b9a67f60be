/*
 * A DataAdapter that shows real data only for list positions from dataStartPosition to
 * dataEndPosition, both included, and draws a "loading" row everywhere else. Positions inside that
 * window are shifted by dataStartPosition before being passed to the parent getView. A placeholder
 * is built fresh when there is no view to recycle, or rewritten from a recycled row, and both
 * paths set the row's tag to -1. The window has to be set through the two setters to match the
 * data the parent currently holds.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.base.model.DataElement;
import com.wellebex.winner.tools.SortListFactory;

public class SinglePageDataAdapter extends DataAdapter{
	
	/**
	 * Holds only the most recently created placeholder.
	 */
	private View loadView;
	protected int dataStartPosition = 0;
	protected int dataEndPosition = 0;
	
	public SinglePageDataAdapter(Context mContext, byte[] fields, int orderIndex) {
		super(mContext, fields, orderIndex);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For example, with start 20 and end 39, position 25 is drawn from parent row 5 and
		// position 40 becomes a placeholder.
		if(position <= dataEndPosition&&position >= dataStartPosition)
			convertView = super.getView(position - dataStartPosition, convertView, parent);
		else{
			if(convertView == null){
				// A loading view is created for each null convertView outside the window, as a
				// list shows each view in one row only.
				loadView = createLoadingView(convertView);
				convertView = loadView;
			}
			else{
				// A recycled row, real or placeholder, is rewritten in place into a loading row.
				convertView = changeToLoadingView(convertView);
			}
		}
		return convertView;
	}
	
	protected View createLoadingView(View convertView) {
		DataElement[] content;
		// The placeholder's column count follows whichever data source is present: forex data
		// first, then the global index data set, then fields.
		if(ansInfoForexQuery!=null)
			content = SortListFactory
				.createDefault(SortListFactory.InfoForexQueryDataElementLength);
		else if(mGlobalDataSet!=null)
			content = SortListFactory
			.createDefault(SortListFactory.InfoGlobalStockIndexQueryDataElementLength);
		else
			content = SortListFactory
			.createDefault(fields.length);
		
		// 初始化
		if (convertView == null) {
			// Builds the same two-part row layout the parent uses, so children 0 and 1 are the
			// fixed and scrolling sections.
			convertView = initConvertView(convertView, content);
		}

		// 设置子布局
		fixedLayout = (LinearLayout) ((LinearLayout) convertView).getChildAt(0);
		dragLayout = (LinearLayout) ((LinearLayout) convertView).getChildAt(1);

		// 设置布局中固定的textview显示
		TextView tempTextView;
		for (int j = 0; j < fixedLayout.getChildCount(); j++) {
			tempTextView = (TextView) fixedLayout.getChildAt(j);
			// 名字只在第一列显示，其他则隐藏
			if (j != 0) {
				tempTextView.setVisibility(View.GONE);
			} else {
				tempTextView.setVisibility(View.VISIBLE);
				// Only the first fixed column is shown, carrying the loading text at size 18; the
				// others are hidden.
				tempTextView.setText("载入中... ...");
				tempTextView.setTextSize(18);
				tempTextView.setLayoutParams(titleLayoutParams);
			}
		}

		// 设置布局中活动的textview显示
		for (int i = 2; i < content.length; i++) {
			// The first two content entries belong to the fixed section, so content[i] fills
			// scrolling child i - 2.
			if (dragLayout.getChildAt(i - 2) instanceof TextView) {
				TextView textView = (TextView) dragLayout.getChildAt(i - 2);
				textView.setText(content[i].getContent());
				textView.setTextSize(content[i].getTextSize());
				textView.setTextColor(content[i].getColor());
			} else if (dragLayout.getChildCount() != 0) {
				// A nested LinearLayout takes one sub-element per TextView child, in order.
				LinearLayout l = (LinearLayout) dragLayout.getChildAt(i - 2);
				for (int m = 0; m < l.getChildCount(); m++) {
					TextView textView = (TextView) l.getChildAt(m);
					textView.setText(content[i].getDataElementList()[m]
							.getContent());
					textView.setTextSize(content[i].getDataElementList()[m]
							.getTextSize());
					textView
							.setTextColor(content[i].getDataElementList()[m]
									.getColor());
				}
			}
		}
		// A tag of -1 marks the row as a placeholder rather than a data row.
		convertView.setTag(Integer.valueOf(-1));
		return convertView;
	}
	
	protected View changeToLoadingView(View convertView) {
		// Nothing can be rewritten without a view, so null is returned.
		if (convertView == null) {

			return null;
		}
		DataElement[] content;
		if(ansInfoForexQuery!=null)
			content = SortListFactory
				.createDefault(SortListFactory.InfoForexQueryDataElementLength);
		else if(mGlobalDataSet!=null)
			content = SortListFactory
			.createDefault(SortListFactory.InfoGlobalStockIndexQueryDataElementLength);
		else
			content = SortListFactory
			.createDefault(fields.length);

		// 设置子布局
		fixedLayout = (LinearLayout) ((LinearLayout) convertView).getChildAt(0);
		dragLayout = (LinearLayout) ((LinearLayout) convertView).getChildAt(1);

		// 设置布局中固定的textview显示
		for (int i = 0; i < fixedLayout.getChildCount(); i++) {
			View tempView = fixedLayout.getChildAt(i);
			// Unlike createLoadingView, the other fixed columns are blanked rather than hidden,
			// and their visibility and size are left as they were.
			if (tempView instanceof TextView) {
				if (i == 0) {
					((TextView) tempView).setText("载入中... ...");

				} else {
					((TextView) tempView).setText("");
				}
			}
		}

		// 设置布局中活动的textview显示
		for (int i = 2; i < content.length; i++) {
			// Only direct TextView children are reset; nested groups in the scrolling section keep
			// their old text.
			if (dragLayout.getChildAt(i - 2) instanceof TextView) {
				TextView textView = (TextView) dragLayout.getChildAt(i - 2);
				textView.setText(content[i].getContent());
				textView.setTextSize(content[i].getTextSize());
				textView.setTextColor(content[i].getColor());
			}
		}
		convertView.setTag(Integer.valueOf(-1));
		return convertView;
	}

	public void setDataStartPosition(int dataStartPosition) {
		this.dataStartPosition = dataStartPosition;
	}

	public void setDataEndPosition(int dataEndPosition) {
		this.dataEndPosition = dataEndPosition;
	}
	
}
