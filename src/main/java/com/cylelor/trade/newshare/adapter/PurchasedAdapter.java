/*
 * Lists purchase records one per row from NewShareSubscribe objects. Each row shows name, code, a
 * month-day and year taken from the stock type value, the exchange type in the price view, and an
 * amount. setSubscribes supplies the list, and getView fills each row through a new ViewHolder.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.model.NewShareSubscribe;
import com.cylelor.utilities.strings.StringUtils2;
import com.wellebex.winner.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchasedAdapter extends NewShareBaseAdapter {

    protected List<NewShareSubscribe> subscribes;
    protected ViewHolder itemHolder;
    private boolean highlighted = false;

    public PurchasedAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        subscribes = new ArrayList<NewShareSubscribe>();
    }

    /**
     * Keeps the caller's list by reference. Null makes getCount return 0.
     */
    public void setSubscribes(List<NewShareSubscribe> subscribes) {
        this.subscribes = subscribes;
    }

    @Override
    public int getCount() {
        if (subscribes == null) {
            return 0;
        }
        return subscribes.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, null);
        }
        itemHolder = new ViewHolder(context, convertView);

        NewShareSubscribe subscribe = subscribes.get(position);
        // Passing true sets ll_hint_lable to GONE.
        itemHolder.setVisible(R.id.ll_hint_lable, true);
        itemHolder.setText(R.id.tv_stock_name, subscribe.getStockName());
        itemHolder.setText(R.id.tv_stock_code, subscribe.getStockCode());
        // The stock type value is passed unchanged as the date for both month-day and year, unlike
        // SubscribeDateAdapter, which strips dashes first.
        itemHolder.setText(R.id.tv_month_day,
            CommonUtils.formatMonthDay(subscribe.getStockType()));
        itemHolder.setText(R.id.tv_year,
            CommonUtils.formatYear(subscribe.getStockType()));
        itemHolder.setText(R.id.tv_price, subscribe.getExchangeType());
        // A blank high amount shows the literal "0" and skips formatAmount.
        if (StringUtils2.isBlankString(subscribe.getHighAmount())) {
            itemHolder.setText(R.id.tv_purchase_amount, "0");
        } else {
            itemHolder.setText(R.id.tv_purchase_amount,
                CommonUtils.formatAmount(subscribe.getHighAmount()));
        }

        // highlighted starts false. When true, rl_item is set to GONE.
        if (highlighted) {
            itemHolder.setVisible(R.id.rl_item, true);
        }
        return convertView;
    }
}
