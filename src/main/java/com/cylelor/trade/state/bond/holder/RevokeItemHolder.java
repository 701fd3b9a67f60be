/*
 * Fills a cancellable-order row from a GznhgRevokeEntity: status text, name/code, order and deal
 * prices, quantities scaled by 100, and an order status label.
 */
package com.cylelor.trade.state.bond.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.state.bond.revoke.GznhgRevokeEntity;
import com.cylelor.trade.state.bond.view.OrderStatusText;

/**
 * 撤单 item
 */
public class RevokeItemHolder extends BaseHolder<GznhgRevokeEntity> {

    private TextView tvVariety;
    private TextView tvCode;
    private TextView tvEntrustPrice;
    private TextView tvTurnoverPrice;
    private TextView tvEntrustNumber;
    private TextView tvTurnoverNumber;
    private TextView tvState;

    public RevokeItemHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(activity.getApplicationContext(), R.layout.gznhg_revoke_item,null);

        tvVariety = view.findViewById(R.id.tv_variety);
        tvCode = view.findViewById(R.id.tv_code);
        tvEntrustPrice = view.findViewById(R.id.tv_entrustPrice);
        tvTurnoverPrice = view.findViewById(R.id.tv_turnoverPrice);
        tvEntrustNumber = view.findViewById(R.id.tv_entrustNumber);
        tvTurnoverNumber = view.findViewById(R.id.tv_turnovernumber);
        tvState = view.findViewById(R.id.tv_state);

        return view;
    }

    @Override
    public void bindData(GznhgRevokeEntity data) {
        // The first view, named for the variety, shows the entity's status text.
        tvVariety.setText(data.getStatusText());
        tvCode.setText(data.getStockName() + "/" + data.getStockCode());
        tvEntrustPrice.setText(data.getEntrustPrice());
        tvTurnoverPrice.setText(data.getBusinessPrice());
        // Amounts are multiplied by 100 for display, so 5 becomes 500. Both strings must parse as
        // integers or a NumberFormatException is thrown, and very large amounts would overflow
        // int.
        int entrustNumber = Integer.parseInt(data.getEntrustAmount()) * 100 ;
        tvEntrustNumber.setText(String.valueOf(entrustNumber));
        int turnoverNumber = Integer.valueOf(data.getBusinessAmount()) * 100 ;
        tvTurnoverNumber.setText(""+turnoverNumber);
        // The raw entrust status is mapped to display text by OrderStatusText.
        tvState.setText(OrderStatusText.getStatusText(data.getEntrustStatus()));

    }
}
