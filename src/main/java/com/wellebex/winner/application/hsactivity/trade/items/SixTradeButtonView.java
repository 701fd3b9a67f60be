/*
 * A six-value list item with an extra button, which inflates its own layout in place of the base
 * one. bindButton selects the row and asks isButtonVisible whether to show the button. When shown,
 * the click listener goes to both the button and its parent layout, each tagged with the row
 * index. The row is then handed to the base setDataSet for text and color.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * 6条内容和一个额外按钮的listItem
 */
public class SixTradeButtonView extends SixTradeView {
	protected Button button;

	public SixTradeButtonView(Context context) {
		super(context);
	}

	@Override
	protected void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.trade_sixinfo_list_item_button, this, true);
		firstLine = (LinearLayout) findViewById(R.id.sixinfo_firstlinear);
		secondLine = (LinearLayout) findViewById(R.id.sixinfo_secondlinear);
		thirdLine = (LinearLayout) findViewById(R.id.sixinfo_thirdlinear);
		valueViews[0] = (TextView) findViewById(R.id.tv0);
		valueViews[1] = (TextView) findViewById(R.id.tv1);
		valueViews[2] = (TextView) findViewById(R.id.tv2);
		valueViews[3] = (TextView) findViewById(R.id.tv3);
		valueViews[4] = (TextView) findViewById(R.id.tv4);
		valueViews[5] = (TextView) findViewById(R.id.tv5);
		button = (Button) findViewById(R.id.cancelBtn);
	}

	/**
	 * Tags carry the row index so one shared listener can tell which row was clicked; for example,
	 * index 3 tags both the button and its parent LinearLayout with 3.
	 */
	public void bindButton(ArmoPacket dataSet, int index, String buttonText, View.OnClickListener listener){
		dataSet.selectRow(index);
		if (isButtonVisible(dataSet)){
			button.setText(buttonText);
			button.setTag(index);
			button.setOnClickListener(listener);
			LinearLayout v=(LinearLayout) button.getParent();
			v.setTag(index);
			v.setOnClickListener(listener);
			// A button left disabled and hidden by an earlier bind of this reused view is turned
			// back on here.
			if (!button.isEnabled()) {
				button.setEnabled(true);
				button.setVisibility(View.VISIBLE);
			}
		} else {
			button.setEnabled(false);
			button.setVisibility(View.GONE);
		}
		// Text and color are filled last by the base class, which selects the same row again.
		super.setDataSet(dataSet, index);
	}

	/**
	 * 默认显示按钮，
	 * 子类继承，根据逻辑判断是否显示
	 */
	protected boolean isButtonVisible(ArmoPacket dataSet) {
		return true;
	}
}
