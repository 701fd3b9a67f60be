package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.application.hsactivity.trade.base.activity.BaseEntrustActivity;

/**
 * Order entry view of the financed new-share subscription (融资打新): the normal order form with
 * three balance rows under it (available funds, own available funds and the special fund), which
 * the page fills from its balance query. Submitting hands the order back to the hosting page.
 */
public class TradeRZDXEntrustView extends TradeNormalEntrustView {
    private TextView keyongView;
    private TextView ziyoukeyongView;
    private TextView zhuanxiangView;

    public TradeRZDXEntrustView(Context context) {
        super(context);
    }

    public TradeRZDXEntrustView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public TradeRZDXEntrustView(Context context, AttributeSet attributes, int component) {
        super(context, attributes, component);
    }

    /** Runs from the constructor: the normal form is put in a column above the balance rows. */
    @Override
    protected void initLayout(Context context) {
        super.initLayout(context);
        View form = getChildAt(0);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (form != null) {
            removeView(form);
            column.addView(form);
        }
        keyongView = addBalanceRow(context, column, "可用资金：");
        ziyoukeyongView = addBalanceRow(context, column, "自有可用：");
        zhuanxiangView = addBalanceRow(context, column, "专项资金：");
        addView(column);
    }

    private TextView addBalanceRow(Context context, LinearLayout column, String label) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView labelView = new TextView(context);
        labelView.setText(label);
        TextView valueView = new TextView(context);
        row.addView(labelView);
        row.addView(valueView);
        column.addView(row);
        return valueView;
    }

    public EditText getPriceEdit() {
        return priceEdit;
    }

    public void setKeyong(String value) {
        keyongView.setText(value);
    }

    public void setZiyoukeyong(String value) {
        ziyoukeyongView.setText(value);
    }

    public void setZhuanxiang(String value) {
        zhuanxiangView.setText(value);
    }

    /** The hosting page builds and sends the order. */
    public void performSubmit() {
        if (getContext() instanceof BaseEntrustActivity) {
            ((BaseEntrustActivity) getContext()).onPrepare();
        }
    }
}
