/*
 * A row view that inflates its layout into itself and shows one NewShareSubscribe record in five
 * text fields. Callers hand the record to setData, which stores it and binds it straight away.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.wellebex.winner.util.StringUtils2;

public class LuckyNumberItemView2 extends LinearLayout {

    private View rootView;
    private NewShareSubscribe subscribe;
    private TextView price;
    private TextView businessPrice;
    private TextView businessAmount;
    private Context context;
    private TextView stockName;
    private TextView stockCode; 
    private Boolean  flag = false;

    public LuckyNumberItemView2(Context context) {
        this(context, null);
    }
    /**
     * initViews runs inside the constructor, so every TextView field is already set by the time
     * setData is called.
     */
    public LuckyNumberItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    private void initViews() {
        // Passing this as the root attaches the inflated children to this view, so the
        // findViewById lookups below search this view's own children.
        rootView = inflate(getContext(), R.layout.current_new_share_lucky_number_item, this);
        stockName = (TextView) rootView.findViewById(R.id.tv_stock_name);
        stockCode = (TextView) rootView.findViewById(R.id.tv_stock_code);
        businessAmount = (TextView) rootView.findViewById(R.id.tv_business_amount);
        businessPrice = (TextView) rootView.findViewById(R.id.tv_business_price);
        price = (TextView) rootView.findViewById(R.id.tv_price);
    }

    /**
     * Reads from subscribe without a null check, so it must run only after setData has stored a
     * record; setData does this for callers.
     */
    public void bindData() {
        stockName.setText(subscribe.getStockName());
        stockCode.setText(subscribe.getStockCode());
        price.setText(StringUtils2.formatAmount(subscribe.getSubmitStatus()));
        businessAmount.setText(StringUtils2.formatAmount(subscribe.getPurchaseAmount()));
        businessPrice.setText(StringUtils2.formatPrice(subscribe.getLastPrice()));
        subscribe.getExchangeTypeName();
    }

    /**
     * Storing the record and binding it in one call keeps the fields from going stale.
     */
    public void setData(NewShareSubscribe subscribe) {
        this.subscribe = subscribe;
        bindData();
    }
}
