/*
 * List adapter over ContractItem rows, built on ListAdapter2 so only the holder choice lives here.
 */
package com.cylelor.trade.state.bond.adapter;

import android.app.Activity;

import com.cylelor.trade.state.bond.contract.ContractItem;
import com.cylelor.trade.state.bond.holder.BaseHolder;
import com.cylelor.trade.state.bond.holder.ExpireItemHolder;

import java.util.ArrayList;

public class ContractAdapter extends ListAdapter2<ContractItem> {

    public ContractAdapter(ArrayList<ContractItem> items, Activity context) {
        super(items, context);
    }

    @Override
    protected BaseHolder createHolder(int position) {
        // Every position gets an ExpireItemHolder tied to the adapter's activity.
        return new ExpireItemHolder(activity);
    }
}
