/*
 * Renders chart tab labels as text views whose background depends on their place in the row, so
 * the strip draws with distinct left and right ends, plus a plain background for the tabs between.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetadjust.view.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;

import java.util.List;

public class ChartTabAdapter extends HolderAdapter<String>{
    public ChartTabAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public ViewHolder<HolderAdapter<String>, String> createHolder(ViewGroup parent, int viewType) {
        return new  ChartTabHolder(parent,this,viewType);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    public class ChartTabHolder extends ViewHolder<HolderAdapter<String>, String> {
        private TextView tabText;

        public ChartTabHolder(ViewGroup parent, HolderAdapter<String> adapter, int layout) {
            super(parent, adapter, layout);
        }

        @Override
        public void bind(int position, String data){
            super.bind(position, data);
            tabText.setText(data);
            int count = ChartTabAdapter.this.getCount();
            // With three tabs, 0 gets the left background, 2 the right and 1 the plain one; a
            // single tab counts as last and gets the right background.
            if (position == 0 && position != count - 1) {
                tabText.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_left);
            } else if (position == count - 1 && count != 0) {
                tabText.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab_right);
            } else {
                tabText.setBackgroundResource(R.drawable.bg_zntg_yield_chart_tab);
            }
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // The holder layout's root must itself be a TextView, since the whole view is cast.
            tabText = (TextView) view;
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_yield_chart_tab;
        }
    }

}
