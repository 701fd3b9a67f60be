/*
 * Grouped list in which group keys carry the label from getGroupName and data rows show a reason
 * and an outgoing balance. Positions for which transPosition returns -1 are headers and are drawn
 * by the parent. Every other position gets a freshly inflated layout, filled from the query row
 * that transPosition maps it to.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TradeGroupCalendarAdapter extends TradeGroupNameListAdapter {

    public TradeGroupCalendarAdapter(Context context, String group) {
        super(context, group);
    }

    @Override
    protected String getGroupName() {
        // Replaces the parent's label, so each group key ends with this text in parentheses.
        return "预估到期日";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        if (transPosition(position) == -1) {
            v = super.getView(position, convertView, parent);
        } else {
            v = View.inflate(mContext, 2130969095, null);
            fillData(position, v);
        }
        return v;
    }

    @Override
    protected void fillData(final int position, View convertView) {
        if (transPosition(position) == -1) {
            super.fillData(position, convertView);
        } else {
            TextView[] tvs = new TextView[6];
            tvs[0] = (TextView) convertView.findViewById(2131691207);
            tvs[2] = (TextView) convertView.findViewById(2131691209);
            if (mTradeQuery != null) {
                // Header entries take up list positions, so the cursor moves to the mapped query
                // row rather than to the list position.
                mTradeQuery.setIndex(transPosition(position));
                tvs[2].setText(mTradeQuery.getInfoByParam("out_balance"));
                tvs[0].setText(mTradeQuery.getInfoByParam("reason"));
            }
        }
    }
}
