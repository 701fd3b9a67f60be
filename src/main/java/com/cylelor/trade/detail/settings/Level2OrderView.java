/*
 * Builds one order-history row. It inflates the order item layout, binds eleven text views and
 * fills duration, begin and end dates, pay time, pay amount and status from the data. The title
 * colour goes to the period labels and dates, and the status colour goes to the payment labels and
 * amount. All of it is set once in the constructor.
 */
package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.level2.order.data.Level2OrderData;

public class Level2OrderView extends LinearLayout {

    private Context context = null;
    private TextView durationView = null;
    private TextView durationAppendixView = null;
    private TextView beginDateView = null;
    private TextView endDateView = null;
    private TextView payTimeView = null;
    private TextView payAmountView = null;
    private TextView paymentView = null;
    private TextView payFontView = null;
    private TextView statusView = null;
    private TextView validityView = null;
    private TextView validityForView = null;

    public Level2OrderView(Context context, Level2OrderData data) {
        super(context);

        this.context = context;

        // 加载view
        initView();
        // 设置view的内容
        durationView.setText(data.getDuration());
        beginDateView.setText(data.getBeginDate());
        endDateView.setText(data.getEndDate());
        payTimeView.setText(data.getPayTime());
        payAmountView.setText(data.getPayAmount());
        // The status text gets no colour below, so it keeps whatever the layout gives it.
        statusView.setText(data.getOrderStatus());
        // 设置view的样式
        setBackgroundColor(data.getBgColorValue());
        // The duration appendix, validity, validity-for, payment and pay-font views get only
        // colours here; their text comes from the layout.
        durationView.setTextColor(data.getTitleColorValue());
        durationAppendixView.setTextColor(data.getTitleColorValue());
        validityView.setTextColor(data.getTitleColorValue());
        beginDateView.setTextColor(data.getTitleColorValue());
        validityForView.setTextColor(data.getTitleColorValue());
        endDateView.setTextColor(data.getTitleColorValue());
        // The payment-related views take the status colour instead of the title colour, so they
        // can be styled apart from the period fields.
        payTimeView.setTextColor(data.getStatusColorValue());
        paymentView.setTextColor(data.getStatusColorValue());
        payAmountView.setTextColor(data.getStatusColorValue());
        payFontView.setTextColor(data.getStatusColorValue());
    }

    /**
     * 加载view
     */
    private void initView() {
        // Inflating with this as the root attaches the children here. bindViews must run after
        // this or its lookups find nothing.
        inflate(getContext(), R.layout.level2_order_item, this);
        bindViews();
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        durationView = (TextView) findViewById(R.id.tv_duration);
        durationAppendixView = (TextView) findViewById(R.id.tv_duration_appendix);
        beginDateView = (TextView) findViewById(R.id.tv_begin_date);
        endDateView = (TextView) findViewById(R.id.tv_end_date);
        payTimeView = (TextView) findViewById(R.id.tv_pay_time);
        paymentView = (TextView) findViewById(R.id.tv_payment);
        payFontView = (TextView) findViewById(R.id.tv_pay_font);
        payAmountView = (TextView) findViewById(R.id.tv_pay_amount);
        statusView = (TextView) findViewById(R.id.tv_status);
        validityView = (TextView) findViewById(R.id.tv_validity);
        validityForView = (TextView) findViewById(R.id.tv_validity_for);

    }

}
