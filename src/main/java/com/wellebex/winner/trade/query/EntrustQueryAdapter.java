/*
 * Fills each row of the trade query list with the text of one MoneyItem. It reuses a recycled row
 * view when the list passes one in, and inflates the row layout only when it does not.
 */
package com.wellebex.winner.trade.query;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.trade.adapter.BaseTradeAdapter;
import com.wellebex.winner.trade.model.MoneyItem;

public class EntrustQueryAdapter extends BaseTradeAdapter {

    public EntrustQueryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.trade_query_listview_item, null);
        }

        // The cast means every item given to this adapter has to be a MoneyItem.
        MoneyItem item = (MoneyItem) getItem(position);
        ((TextView) convertView.findViewById(com.facebook.react.R.id.text)).setText(item.getText());
        return convertView;
    }

}
