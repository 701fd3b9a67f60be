/*
 * Compound view holding the stock-hold ListView with an empty-state placeholder. The placeholder
 * shows while the adapter has no rows, including before setData runs, since getCount is 0 then. It
 * keeps a reference to the adapter passed in and forwards item clicks to the ListView.
 */
package com.cylelor.trade.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;

public class StockBusinessStockHoldListView extends LinearLayout {
    private Context context;

    private ListView listView;

    private StockBusinessStockHoldListAdapter adapter;

    public StockBusinessStockHoldListView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StockBusinessStockHoldListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Called from both constructors. Inflating with this as root attaches the layout, so the
     * lookups find its children.
     */
    private void initView () {
        final View view = inflate(getContext(), R.layout.trade_stock_business_hold_stock_list_view, this);

        listView = (ListView) view.findViewById(R.id.stock_hold_list);
        listView.setEmptyView(view.findViewById(R.id.stock_hold_empty));
    }

    public ListView getListView () {
        return listView;
    }

    /**
     * The field is overwritten even by null, but a null adapter is never passed on, so the
     * ListView keeps its previous adapter.
     */
    public void setAdapter (StockBusinessStockHoldListAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null){
            listView.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener (AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
