/*
 * Inflates one tick row with time, price and volume text, and sizes the price and volume fonts by
 * string length so long values still fit.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class TickItemView extends LinearLayout {
    private TextView timeTv;
    private TextView priceTv;
    private TextView amountTv;
    public TickItemView(Context context) {
        super(context);
        LayoutInflater mInfalater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfalater.inflate(R.layout.quote_tick_list_item,this, true);
        timeTv = (TextView) findViewById(R.id.time_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        amountTv = (TextView) findViewById(R.id.amount_tv);
    }

    /**
     * volumeColor comes before priceColor in the parameter list; both are unboxed for setTextColor
     * and must not be null.
     */
    public void bind(String time, String price, String volume, Integer volumeColor, Integer priceColor){
        timeTv.setText(time);

        // Price font shrinks with length: 8 or more characters use 8sp (e.g. "12345.67"), 6 or 7
        // use 10sp, and shorter or empty text uses 12sp.
        if(!TextUtils.isEmpty(price) && price.length() >= 8){
            priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        }else if(!TextUtils.isEmpty(price) && price.length() >= 6){
            priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        }else{
            priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }
        priceTv.setText(price);
        priceTv.setTextColor(priceColor);
        // Volumes longer than 4 characters, such as "12345", drop to 10sp; the rest use 12sp.
        if(!TextUtils.isEmpty(volume) && volume.length() > 4){
            amountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        }else{
            amountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }
        amountTv.setText(volume);
        amountTv.setTextColor(volumeColor);
    }

    /**
     * Called by TickListAdapter only after it has loaded theme colors.
     */
    public void setTimeColor(int timeColor){
        timeTv.setTextColor(timeColor);
    }
}
