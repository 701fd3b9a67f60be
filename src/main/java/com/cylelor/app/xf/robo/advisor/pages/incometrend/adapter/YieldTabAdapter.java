/*
 * Supplies the tab views for the yield chart's window selector. Each tab is a single TextView
 * inflated from the tab layout. Its background depends on where the tab sits: a left-edge shape
 * for the first tab, a right-edge shape for the last, and a plain shape for the ones between.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;

import java.util.List;

public class YieldTabAdapter extends HolderAdapter<String> {

    public YieldTabAdapter(List<String> items) {
        super(items);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public ViewHolder<HolderAdapter<String>, String> createHolder(ViewGroup parent, int viewType) {
        // Each holder is bound to this adapter, so bind can read the total tab count.
        return new TabViewHolder(parent, this, viewType);
    }

    public class TabViewHolder extends ViewHolder<HolderAdapter<String>, String> {

        private TextView tabLabel;

        public TabViewHolder(ViewGroup parent, HolderAdapter<String> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, String item) {
            super.bind(position, item);
            tabLabel.setText(item);
            int count = YieldTabAdapter.this.getCount();
            if (position == 0 && position != count - 1) {
                tabLabel.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_left);
            } else if (position == count - 1 && count != 0) {
                tabLabel.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_right);
            } else {
                tabLabel.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab);
            }
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // The cast relies on the root of the tab layout being a TextView; bind uses tabLabel,
            // so the label must be set here before any item is bound.
            tabLabel = (TextView) view;
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.strategy_yield_chart_tab;
        }

    }

}
