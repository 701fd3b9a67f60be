/*
 * Compound view that inflates the search list layout into itself and wires an empty-state view, so
 * the ListView shows the placeholder whenever the adapter has no rows. Callers attach a
 * StockBusinessSearchListAdapter and an item-click listener through it.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;

public class StockBusinessSearchListView extends LinearLayout {

    private Context context;

    private ListView listView;

    public StockBusinessSearchListView (Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StockBusinessSearchListView (Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Runs from both constructors. Inflating with this as root attaches the layout and returns
     * this view, so the lookups search the inflated children.
     */
    protected void initView () {
        View view = inflate(getContext(), R.layout.trade_stock_business_search_list_view, this);

        listView = (ListView) view.findViewById(R.id.trade_stock_search_list);
        listView.setEmptyView(view.findViewById(R.id.list_search_empty));
    }

    public ListView getListView () {
        return listView;
    }

    /**
     * A null adapter is ignored, and the ListView keeps any adapter it already has.
     */
    public void setAdapter (StockBusinessSearchListAdapter adapter) {
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setOnItemClickedListener (AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
