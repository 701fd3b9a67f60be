/*
 * Shows one subscription record as a row. The constructor inflates the row layout and looks up its
 * views once, and setData stores a NewShareSubscribe and copies its fields into those views.
 * updateViews reads the stored record, so setData must run before updateViews is called directly.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.wellebex.winner.util.StringUtils2;

public class LuckyNumberItemView extends LinearLayout {
    private Context context;
    private View itemView;

    private TextView monthDayView;
    private TextView yearView;

    private TextView stockNameView;
    private TextView stockCodeView;
    private TextView priceView;
    private TextView purchaseAmountView;

    public LuckyNumberItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private LinearLayout hintLayout;

    private void initViews() {
        itemView = inflate(getContext(), R.layout.new_share_his_lucky_number_item, this);

        monthDayView = (TextView) itemView.findViewById(R.id.tv_month_day);
        yearView = (TextView) itemView.findViewById(R.id.tv_year);

        stockNameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
        stockCodeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
        priceView = (TextView) itemView.findViewById(R.id.tv_price);
        purchaseAmountView = (TextView) itemView.findViewById(R.id.tv_purchase_amount);
        hintLayout = (LinearLayout) itemView.findViewById(R.id.ll_hint_lable);
    }

    private NewShareSubscribe subscribe;

    /**
     * Each call rewrites every field from the stored record, so the row shows only the latest
     * data. Both the month-day text and the year text are derived from getStockType through
     * StringUtils2.
     */
    public void updateViews() {
        stockNameView.setText(subscribe.getStockName());
        stockCodeView.setText(subscribe.getStockCode());
        monthDayView.setText(StringUtils2.getMonthDay(subscribe.getStockType()));
        yearView.setText(StringUtils2.getYear(subscribe.getStockType()));
        priceView.setText(subscribe.getExchangeType());
        // A blank high amount shows as "0" instead of being passed to formatAmount.
        if (StringUtils2.isBlankString(subscribe.getHighAmount())) {
            purchaseAmountView.setText("0");
        } else {
            purchaseAmountView.setText(StringUtils2.formatAmount(subscribe.getHighAmount()));
        }
        // The hint layout is made visible on every update, and nothing here hides it again.
        hintLayout.setVisibility(VISIBLE);
    }

    public void setData(NewShareSubscribe subscribe) {
        this.subscribe = subscribe;
        updateViews();
    }
}
