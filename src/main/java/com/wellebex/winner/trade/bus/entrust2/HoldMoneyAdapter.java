/*
 * Binds each money-type balance record to one card view, whose button opens function "1-21-6"
 * after login.
 */
package com.wellebex.winner.trade.bus.entrust2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.quote.colligate.NumberTextFormatter;
import com.wellebex.winner.trade.adapter.BaseTradeAdapter;
import com.wellebex.winner.trade.model.TradeMoney;
import com.wellebex.winner.util.ActivityNavigator;

/**
 * 持仓资金Adapter
 *
 */
public class HoldMoneyAdapter extends BaseTradeAdapter {


    public HoldMoneyAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a missing view is inflated, and it is inflated
        // with no parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_hold_money_item, null);
        }
        TextView holdMoneyCountTxt = (TextView) convertView.findViewById(R.id.hold_value_1);
        TextView marketMoneyCountTxt = (TextView) convertView.findViewById(R.id.hold_value_2);
        TextView avMoneyTxt = (TextView) convertView.findViewById(R.id.hold_value_3);
        TextView drawMoneyTxt = (TextView) convertView.findViewById(R.id.hold_value_4);

        // Items are the TradeMoney records supplied through setItems, and the cast fails for any
        // other item type.
        TradeMoney hm = (TradeMoney) getItem(position);
        // Total assets are shown with grouped thousands. Market value, available balance and
        // withdrawable balance use formatAmountUnits instead.
        holdMoneyCountTxt.setText(NumberTextFormatter.groupThousands(hm.getAssetBalance()));
        marketMoneyCountTxt.setText(NumberTextFormatter.formatAmountUnits(hm.getMarketValue()));
        avMoneyTxt.setText(NumberTextFormatter.formatAmountUnits(hm.getEnableBalance()));
        drawMoneyTxt.setText(NumberTextFormatter.formatAmountUnits(hm.getFetchBalance()));
        Button yinzhengBtn = (Button) convertView.findViewById(R.id.yinzheng_btn);

        // 银证按钮跳转到功能 1-21-6
        yinzhengBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateAfterLogin(
                        context, "1-21-6", null);
            }
        });
        return convertView;
    }

}
