/*
 * Supplies tab views for TabSelector from a list of title strings, one per tab. Each TabHolder
 * inflates activity_zntg_home_tab, keeps its tv_tab text view from onViewCreated and writes the
 * title into it in bind.
 */
package com.cylelor.app.xf.robo.advisor.pages.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;

import java.util.List;

public class TabAdapter extends HolderAdapter<String> {
    public TabAdapter(List<String> tabs) {
        super(tabs);
    }

    @Override
    protected ViewHolder<HolderAdapter<String>, String> createHolder(ViewGroup container, int viewType) {
        // Every view type gets the same holder and layout.
        return new TabHolder(container, this, viewType);
    }

    private class TabHolder extends ViewHolder<HolderAdapter<String>, String> {

        private TextView tabTitle;

        public TabHolder(ViewGroup container, HolderAdapter<String> adapter, int viewType) {
            super(container, adapter, viewType);
        }

        @Override
        public void bind(final int position, final String title) {
            super.bind(position, title);
            // tabTitle is only assigned in onViewCreated, so bind relies on that having run for
            // this holder's view.
            tabTitle.setText(title);
        }

        @Override
        protected void onViewCreated(View root) {
            super.onViewCreated(root);
            tabTitle = (TextView) root.findViewById(R.id.tv_tab);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.activity_zntg_home_tab;
        }
    }
}
