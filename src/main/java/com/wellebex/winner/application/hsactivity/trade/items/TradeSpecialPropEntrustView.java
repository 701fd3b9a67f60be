package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Order entry view whose entrust property is fixed by the page (for the third market, "a" for an
 * intention quote or the property of an agreed-price order) instead of being chosen.
 */
public class TradeSpecialPropEntrustView extends TradeNormalEntrustView {
    private String entrustProp;

    public TradeSpecialPropEntrustView(Context context) {
        super(context);
    }

    public TradeSpecialPropEntrustView(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public TradeSpecialPropEntrustView(Context context, AttributeSet attributes, int component) {
        super(context, attributes, component);
    }

    public void setEntrustProp(String entrustProp) {
        this.entrustProp = entrustProp;
    }

    @Override
    public String getEntrustProp() {
        return entrustProp;
    }
}
