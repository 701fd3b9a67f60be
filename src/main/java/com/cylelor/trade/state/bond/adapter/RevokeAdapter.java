/*
 * Lists GznhgRevokeEntity rows, with ListAdapter2 doing the counting, lookup and binding.
 */
package com.cylelor.trade.state.bond.adapter;

import android.app.Activity;

import com.cylelor.trade.state.bond.holder.BaseHolder;
import com.cylelor.trade.state.bond.holder.RevokeItemHolder;
import com.cylelor.trade.state.bond.revoke.GznhgRevokeEntity;

import java.util.ArrayList;

/**
 * 显示委托记录的 adapter
 */
public class RevokeAdapter extends ListAdapter2<GznhgRevokeEntity> {

    public RevokeAdapter(ArrayList<GznhgRevokeEntity> items, Activity context) {
        super(items, context);
    }

    @Override
    protected BaseHolder createHolder(int position) {
        // Each created row uses a RevokeItemHolder bound to the adapter's activity.
        return new RevokeItemHolder(activity);
    }
}
