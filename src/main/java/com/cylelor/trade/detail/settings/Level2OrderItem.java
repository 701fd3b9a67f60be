/*
 * Renders one purchase-order row. The constructor inflates the row layout into itself and binds
 * eleven text views. It fills six of them with the order's duration, begin and end dates, pay
 * time, amount and status. It then paints the row background and two color groups taken from the
 * same record.
 */
package com.cylelor.trade.detail.settings;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.utilities.level2.order.data.Level2OrderData;

/**
 * Level2购买列表中的条目
 *
 */
public class Level2OrderItem extends LinearLayout {

    private Context mContext = null;

    private TextView tvDuration = null;
    private TextView tvDurationAppendix = null;
    private TextView tvBeginDate = null;
    private TextView tvEndDate = null;
    private TextView tvPayTime = null;
    private TextView tvPayAmount = null;
    private TextView tvPayment = null;
    private TextView tvPayFont = null;
    private TextView tvStatus = null;
    private TextView tvValidity = null;
    private TextView tvValidityFor = null;

    public Level2OrderItem(Context context, Level2OrderData orderData) {
        super(context);
        mContext = context;

        // This call must come before any setText call, because it inflates the layout and assigns
        // every view field; until then the fields are null.
        setContentView();

        tvDuration.setText(orderData.getDuration());
        tvBeginDate.setText(orderData.getBeginDate());
        tvEndDate.setText(orderData.getEndDate());
        tvPayTime.setText(orderData.getPayTime());
        tvPayAmount.setText(orderData.getPayAmount());
        tvStatus.setText(orderData.getOrderStatus());

        // The title color goes to the duration, its appendix, the validity labels and both dates.
        // The status color goes to the pay time, amount and their two label views. The status text
        // keeps its layout color.
        setBackgroundColor(orderData.getBgColorValue());
        tvDuration.setTextColor(orderData.getTitleColorValue());
        tvDurationAppendix.setTextColor(orderData.getTitleColorValue());
        tvValidity.setTextColor(orderData.getTitleColorValue());
        tvBeginDate.setTextColor(orderData.getTitleColorValue());
        tvValidityFor.setTextColor(orderData.getTitleColorValue());
        tvEndDate.setTextColor(orderData.getTitleColorValue());
        tvPayTime.setTextColor(orderData.getStatusColorValue());
        tvPayment.setTextColor(orderData.getStatusColorValue());
        tvPayAmount.setTextColor(orderData.getStatusColorValue());
        tvPayFont.setTextColor(orderData.getStatusColorValue());
    }

    private void setContentView() {
        inflate(getContext(), R.layout.level2_order_item, this);
        initViews();
    }

    /**
     * Each lookup is cast to TextView, so an id bound to another view type throws
     * ClassCastException. An id absent from the layout leaves its field null, and the constructor
     * then fails.
     */
    private void initViews() {
        tvDuration = (TextView) findViewById(R.id.duration);
        tvDurationAppendix = (TextView) findViewById(R.id.duration_appendix);
        tvBeginDate = (TextView) findViewById(R.id.begin_date);
        tvEndDate = (TextView) findViewById(R.id.end_date);
        tvPayTime = (TextView) findViewById(R.id.pay_time);
        tvPayment = (TextView) findViewById(R.id.payment_font);
        tvPayFont = (TextView) findViewById(R.id.pay_font);
        tvPayAmount = (TextView) findViewById(R.id.pay_amount);
        tvStatus = (TextView) findViewById(R.id.status);
        tvValidity = (TextView) findViewById(R.id.tv_validity_text);
        tvValidityFor = (TextView) findViewById(R.id.tv_vaild_for);
    }
}
