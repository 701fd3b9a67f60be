/*
 * Row view for one level-two tick, with time, price and amount text views inflated from a layout.
 * setMingxiData fixes the time at 8sp. It shrinks price and amount text from 11sp to 9sp when they
 * get long, so wider values fit the row. The colors come from the caller.
 */
package com.cylelor.trade.detail.widget.level2mingxi;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Level2MingxiDetailView extends LinearLayout {
	private TextView mTime;
	private TextView mPrice;
	private TextView mAmount;

	public Level2MingxiDetailView(Context context) {
		super(context);
		LayoutInflater minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		minflater.inflate(2130968904, this, true);
		mTime = (TextView) findViewById(2131691065);
        mPrice = (TextView) findViewById(2131691066);
        mAmount = (TextView) findViewById(2131691067);
	}

	public void setMingxiData(String time, String price, String amount, Integer amountcolor, Integer pricecolor) {
		mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
		mTime.setText(time);

		// A price of 6 or more characters gets 9sp: "12.34" (5 chars) stays at 11sp, "123.45"
		// drops to 9sp, and an empty or null price stays at 11sp.
		if (TextUtils.isEmpty(price) || (!TextUtils.isEmpty(price) && price.length() < 6)) {
			mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		} else {
			mPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		}
		mPrice.setText(price);
		// pricecolor and amountcolor must be non-null, because they are unboxed for setTextColor.
		mPrice.setTextColor(pricecolor);

		// The amount switches at a lower length: up to 4 characters stays at 11sp, so "1234" is
		// 11sp and "12345" is 9sp.
		if (TextUtils.isEmpty(amount) || (!TextUtils.isEmpty(amount) && amount.length() <= 4)) {
			mAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		} else {
			mAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		}
		mAmount.setText(amount);
		mAmount.setTextColor(amountcolor);

	}

	public void setTimeColor(int color) {
		mTime.setTextColor(color);
	}

}
