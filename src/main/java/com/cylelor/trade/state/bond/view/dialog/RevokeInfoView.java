/*
 * Compound LinearLayout that inflates its own layout and fills four text fields from a
 * GznhgRevokeEntity.
 */
package com.cylelor.trade.state.bond.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.revoke.GznhgRevokeEntity;

public class RevokeInfoView extends LinearLayout{

    private TextView nameView;
    //证券代码
    private TextView codeView;
    private TextView lendMoneyView;
    private TextView usableDateView;

    public RevokeInfoView(Context context) {
        this(context, null);
    }

    public RevokeInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevokeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    private void initViews(Context context) {
        // With attachToRoot true, the inflated children go inside this layout, so the findViewById
        // calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.gznhg_revode_dialog_content_view, this, true);
        nameView = (TextView) findViewById(R.id.tv_name);
        codeView = (TextView) findViewById(R.id.tv_code);
        lendMoneyView = (TextView) findViewById(R.id.tv_lend_money);
        usableDateView = (TextView) findViewById(R.id.tv_usable_date);
    }


    public void setData(GznhgRevokeEntity item) {

        // Shows the status text followed by the stock name in parentheses.
        nameView.setText(item.getStatusText() + "(" + item.getStockName() + ")");
        codeView.setText(item.getStockCode());
        lendMoneyView.setText(item.getEntrustPrice());
        // The entrust amount must be integer text. It is multiplied by 100 before display, so "5"
        // shows as "500", and non-numeric text throws NumberFormatException.
        usableDateView.setText(String.valueOf(Integer.parseInt(item.getEntrustAmount()) * 100));
    }

}
