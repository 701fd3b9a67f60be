/*
 * A six-value list item with a checkbox, inflated from its own layout. setDataSet sets the
 * checkbox visibility and restores its checked state without notifying any listener. It then tags
 * the box with the row index and lets the base class fill and color the values. checkVisible keeps
 * the last visibility passed in for callers to test. toggleCheck and setCheck change the box
 * directly, so they notify whatever listener the last bind attached.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * 6条内容和一个checkbox的listItem
 */
public class SixTradeCheckView extends SixTradeView {
	protected CheckBox checkBox;
	/**
	 * Last isCheckVisible passed to setDataSet; false until the first bind.
	 */
	private boolean checkVisible;

	public SixTradeCheckView(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.multi_bank_list_check, this, true);
		valueViews[0] = (TextView) findViewById(R.id.tv0);
		valueViews[1] = (TextView) findViewById(R.id.tv1);
		valueViews[2] = (TextView) findViewById(R.id.tv2);
		valueViews[3] = (TextView) findViewById(R.id.tv3);
		valueViews[4] = (TextView) findViewById(R.id.tv4);
		valueViews[5] = (TextView) findViewById(R.id.tv5);
		checkBox = (CheckBox) findViewById(R.id.selectBtn);
	}

	/**
	 * Shows the checkbox when isCheckVisible is true and hides it otherwise.
	 */
	@Override
	public void setDataSet(ArmoPacket dataSet, int index, boolean isCheck, CompoundButton.OnCheckedChangeListener listener, boolean isCheckVisible){
		//不可见时仍占位
		if (!isCheckVisible)
			checkBox.setVisibility(View.INVISIBLE);
		else
			checkBox.setVisibility(View.VISIBLE);
		this.checkVisible = isCheckVisible;
		// The listener from the previous bind is detached before setChecked. The new
		// listener is set only afterwards.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(isCheck);
		// The row index as tag lets a shared change listener tell which row it belongs to.
		checkBox.setTag(index);
		checkBox.setOnCheckedChangeListener(listener);
		super.setDataSet(dataSet, index);
	}

	public boolean isCheckVisible() {
		return checkVisible;
	}

	public void toggleCheck() {
		// Goes through setChecked, so the listener attached in setDataSet is called with the new
		// state.
		checkBox.setChecked(!checkBox.isChecked());
	}

	public void setCheck(boolean isCheck) {
		checkBox.setChecked(isCheck);
	}
}
