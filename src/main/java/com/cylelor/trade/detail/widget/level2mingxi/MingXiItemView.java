/*
 * One tick row made of time, price and volume text views. The constructor inflates the row layout
 * and looks up the views once. bindData then resets text, sizes and colors on every call, because
 * the adapter recycles rows.
 */
package com.cylelor.trade.detail.widget.level2mingxi;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class MingXiItemView extends LinearLayout {

    private TextView timeView;
    private TextView priceView;
    private TextView amountView;

    public MingXiItemView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.level2_mingxi_item, this, true);

        timeView = (TextView)findViewById(R.id.time_tv);
        priceView = (TextView)findViewById(R.id.price_tv);
        amountView = (TextView)findViewById(R.id.amount_tv);
    }

    /**
     * Sizes are set on every call so a recycled row does not keep a shrunk font. A price of six or
     * more characters uses 9sp, else 11sp; "12.345" gives 9sp and "9.87" gives 11sp. An amount
     * longer than four characters uses 9sp.
     */
    public void bindData(String time, String price, String amount, Integer amountColor, Integer priceColor) {
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
        timeView.setText(time);
        if (!TextUtils.isEmpty(price) && price.length() >= 6) {
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
        } else {
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        }
        priceView.setText(price);
        // The Integer colors are unboxed here, so a null color throws NullPointerException.
        priceView.setTextColor(priceColor);

        if (!TextUtils.isEmpty(amount) && amount.length() > 4) {
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
        } else {
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        }
        amountView.setText(amount);
        amountView.setTextColor(amountColor);
    }

    public void setTimeColor(int color) {
        timeView.setTextColor(color);
    }
}
