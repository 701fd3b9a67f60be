/*
 * Option T-report view whose expiry tabs choose which chain is listed, with QuoteTReportAdapter
 * drawing the rows. setTReportModel labels up to five tab buttons from the expiry list and checks
 * one, which fires tabCheckListener. That listener records the tab index, clears the list and
 * reports the tab's expiry to tabChangeListener; new rows then arrive through setData.
 * getCurrentTab returns the selected tab's expiry, or the first tab's expiry before any selection.
 */
package com.wellebex.winner.application.hsactivity.quote.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.quote.option.StockOptionDetailListActivity;
import com.wellebex.winner.application.hsactivity.trade.base.enums.OptionInfo;
import com.wellebex.winner.application.hsactivity.trade.items.TradeTReportView;

import java.util.ArrayList;
import java.util.List;

public class StockOptionDetailListView extends TradeTReportView {

	/**
	 * Index into tabButtons of the checked tab; -1 until a tab is first checked.
	 */
	private int selectedTab = -1;

	public StockOptionDetailListView(Context context) {
		super(context);
	}

	public StockOptionDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Styles the root background and every radio button in its first child group.
	 */
	@Override
	protected void initLayout() { // 界面布局
		inflate(getContext(), R.layout.stock_option_detail_list_view, this);
		LinearLayout ll = (LinearLayout) this.getChildAt(0);
		RadioGroup rg = (RadioGroup) ll.getChildAt(0);
		ll.setBackgroundColor(ResourceManager.getColorValue("optionTMarketContentBg"));
		for (int i = 0; i < rg.getChildCount(); i++) {
			rg.getChildAt(i).setBackground(ResourceManager.getDrawable("optionTMarketContentRadioButton"));
		}
	}

	/**
	 * Replaces the rows; refresh only redraws the rows already set.
	 */
	public void setData(List<OptionInfo> data) {
		adapter.setItems(data);
		adapter.notifyDataSetChanged();
	}

	protected CompoundButton.OnCheckedChangeListener tabCheckListener = new CompoundButton.OnCheckedChangeListener() { // 标签切换时响应
		@Override
		public void onCheckedChanged(CompoundButton CompoundButton, boolean isChecked) {

			// Both the unchecked and the newly checked button fire this, so only the checked one
			// acts.
			if (isChecked) {
				switch (CompoundButton.getId()) {
				case R.id.trade_treport_tab_cur_month:
					selectedTab = 0;
					break;
				case R.id.trade_treport_tab_next_month:
					selectedTab = 1;
					break;
				case R.id.trade_treport_tab_cur_season:
					selectedTab = 2;
					break;
				case R.id.trade_treport_tab_next_season:
					selectedTab = 3;
					break;
				// The extra tab is the fifth button, so it maps to index 4.
				case R.id.trade_treport_tab_temp:
					selectedTab = 4;
					break;
				}
				// Rows of the previous expiry are cleared at once so they stay hidden until
				// setData supplies the new ones.
				adapter.setItems(null);
				adapter.notifyDataSetChanged();
				// The tag is the expiry that setTReportModel set before attaching this listener.
				String expDate = CompoundButton.getTag().toString();
				if (tabChangeListener != null)
					tabChangeListener.onTabChanged(expDate, null);
			}
		}
	};

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void createAdapter() {
		adapter = new QuoteTReportAdapter(getContext());
	}

	public String getCurrentTab() {
		String expDate = null;
		// The length check keeps selectedTab inside the array; with -1 the first button's expiry
		// is returned.
		if (tabButtons != null && tabButtons.length > 0 && tabButtons.length > selectedTab) {
			Object obj;
			if (-1 != selectedTab) {
				obj = tabButtons[selectedTab].getTag();
			} else {
				obj = tabButtons[0].getTag();
			}
			if (obj != null) {
				expDate = obj.toString();
			}
		}
		return expDate;
	}

	public void setTReportModel(ArrayList<StockOptionDetailListActivity.ExpireDateInfo> expDateInfoList) {
		if (expDateInfoList != null) {
			// The fifth button is shown only when exactly five expiries exist; entries beyond five
			// get no button.
			if (expDateInfoList.size() == 5) {
				tabButtons[4].setVisibility(View.VISIBLE);
			} else {
				tabButtons[4].setVisibility(View.GONE);
			}
			for (int i = 0; i < expDateInfoList.size() && i < 5; i++) {
				StockOptionDetailListActivity.ExpireDateInfo expDateInfo = expDateInfoList.get(i);
				// The label puts the day count on a second line, for example numDate 12 gives
				// (12天).
				String text = expDateInfo.exeDate + "\n(" + expDateInfo.numDate + "天)";
				tabButtons[i].setText(text);
				tabButtons[i].setTag(expDateInfo.expDate);
				tabButtons[i].setOnCheckedChangeListener(tabCheckListener);
			}
			// Checking a button that is already checked does not fire tabCheckListener, so
			// repeating the same selection does not call tabChangeListener again.
			if (selectedTab == -1) {
				tabButtons[0].setChecked(true);
			} else {
				tabButtons[selectedTab].setChecked(true);
			}
		}
	}

}
