package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Order entry view for Shenzhen-Hong Kong connect (深港通): the Hong Kong connect view, whose
 * orders and accounts go under exchange type "S".
 */
public class TradeSHEntrustView extends TradeHKEntrustView {

    public TradeSHEntrustView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TradeSHEntrustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeSHEntrustView(Context context) {
        super(context);
    }

    @Override
    public String getExchangeType() {
        return "S";
    }
}
