/*
 * List adapter over GovernSecRepEntity rows that relies on ListAdapter2 for counting, lookup and
 * binding.
 */
package com.cylelor.trade.state.bond.adapter;

import android.app.Activity;

import com.cylelor.trade.state.bond.holder.BaseHolder;
import com.cylelor.trade.state.bond.holder.HomePagerItemHolder;
import com.cylelor.trade.state.bond.home.GovernSecRepEntity;

import java.util.ArrayList;

public class GovernSecRepAdapter extends ListAdapter2<GovernSecRepEntity> {
    public GovernSecRepAdapter(ArrayList<GovernSecRepEntity> items, Activity context) {
        super(items, context);
    }

    @Override
    protected BaseHolder createHolder(int position) {
        // Each created row uses a HomePagerItemHolder bound to the adapter's activity.
        return new HomePagerItemHolder(activity);
    }
}
