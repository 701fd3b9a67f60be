/*
 * List adapter over GznhgPositionEntity rows using ListAdapter2 for counting, lookup and binding.
 */
package com.cylelor.trade.state.bond.adapter;

import android.app.Activity;

import com.cylelor.trade.state.bond.holder.BaseHolder;
import com.cylelor.trade.state.bond.holder.PositionItemHolder;
import com.cylelor.trade.state.bond.position.GznhgPositionEntity;

import java.util.ArrayList;

public class PositionAdapter extends ListAdapter2<GznhgPositionEntity> {

    public PositionAdapter(ArrayList<GznhgPositionEntity> items, Activity context) {
        super(items, context);
    }

    @Override
    protected BaseHolder createHolder(int position) {
        // Each created row uses a PositionItemHolder bound to the adapter's activity.
        return new PositionItemHolder(activity);
    }
}
