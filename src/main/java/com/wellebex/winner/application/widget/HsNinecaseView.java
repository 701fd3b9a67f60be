/*
 * Shows a four-column grid whose 1 px gaps let the grey background through as grid lines; the
 * NineCaseAdapter overload sets the cell colour before the adapter is attached.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.cylelor.app.activitystack.R;

public class HsNinecaseView extends GridView {
	private int itemColor = R.color._fafafa;

	public HsNinecaseView(Context context) {
		super(context);
		applyDefaults();
	}

	public HsNinecaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyDefaults();
	}

	public HsNinecaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyDefaults();
	}

	protected void applyDefaults() {
		setSelector(android.R.color.transparent);
		setNumColumns(4);
		setBackgroundColor(getResources().getColor(R.color._cbcbcb));
		setHorizontalSpacing(1);
		setVerticalSpacing(1);
	}

	/**
	 * Java picks the overload at compile time, so an adapter whose static type is ListAdapter
	 * comes here and gets no cell background.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * 重载方法，设置adapter前先设置单元背景
	 * 
	 * @param adapter
	 */
	public void setAdapter(NineCaseAdapter adapter) {
		adapter.setCellBackground(itemColor);
		super.setAdapter(adapter);
	}

	/**
	 * 设置每个单元的之间的间隔（包括水平或者垂直）
	 * 
	 * @param spacing
	 */
	public void setSpacing(int spacing) {
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
		// Spacing 0 uses app_bg for both the grid and the cells, so no lines show; any other
		// spacing uses a grey grid with light cells.
		int color = spacing == 0 ? R.color.app_bg : R.color._cbcbcb;
		setBackgroundColor(getResources().getColor(color));
		// Read only by setAdapter(NineCaseAdapter), so call setSpacing before attaching the
		// adapter.
		itemColor = spacing == 0 ? R.color.app_bg : R.color._fafafa;
	}
}
