/*
 * A button list item colored by buy/sell direction through getTextColor selector 0, which shows
 * its button only for rows whose cancel_flag is a nonzero integer and whose entrust_amount is not
 * zero.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.util.StringUtils2;

/**
 * ETF 版本，定制：按买卖方向设置颜色, 撤单标志不为0且委托数量不为0时显示按钮
 */
public class SixInfoButtonViewBsNameForETF extends SixTradeButtonView {
    public SixInfoButtonViewBsNameForETF(Context context) {
        super(context);
    }

    @Override
    protected boolean isButtonVisible(ArmoPacket dataSet) {
        // Both fields are parsed from strings: cancel_flag "1" with entrust_amount "100" shows the
        // button, while an amount of "0" hides it.
        return Integer.valueOf(dataSet.getField("cancel_flag")) != 0 && !StringUtils2.isZero(Float.valueOf(dataSet.getField("entrust_amount")));
    }

    @Override
    protected void setColor(QueryResponse response) {
        super.setColor(response);
        color = getTextColor(response, 0);
    }
}
