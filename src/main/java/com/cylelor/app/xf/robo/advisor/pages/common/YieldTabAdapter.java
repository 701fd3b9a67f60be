/*
 * Adapts a list of chart tab titles into TextView tabs inflated from zntg_yield_chart_tab. It
 * picks a left-edge, right-edge or middle background by position so the tabs read as one segmented
 * strip.
 */
package com.cylelor.app.xf.robo.advisor.pages.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;

import java.util.List;

public class YieldTabAdapter extends HolderAdapter<String> {

    public YieldTabAdapter(List<String> data) {
        super(data);
    }

    @Override
    public int getViewTypeCount() {
        // Delegates unchanged, so view types are as in the base adapter.
        return super.getViewTypeCount();
    }

    @Override
    public ViewHolder<HolderAdapter<String>, String> createHolder(ViewGroup parent, int itemViewType) {
        return new YieldTabHolder(parent, this, itemViewType);
    }

    public class YieldTabHolder extends ViewHolder<HolderAdapter<String>, String> {

        private TextView label;

        public YieldTabHolder(ViewGroup parent, HolderAdapter<String> adapter, int position) {
            super(parent, adapter, position);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // The layout's root view must be a TextView for this cast.
            label = (TextView) view;
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_yield_chart_tab;
        }

        @Override
        public void bind(int position, String item) {
            super.bind(position, item);

            label.setText(item);

            int count = YieldTabAdapter.this.getCount();
            // With four tabs, 0 is left, 1 and 2 are middle, and 3 is right; a lone tab fails this
            // test because it is also last, so it gets the right background.
            if (position == 0 && position != count - 1) {
                label.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_left);
            } else if (position == count - 1 && count != 0) {
                label.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_right);
            } else {
                label.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab);
            }
        }
    }
}
