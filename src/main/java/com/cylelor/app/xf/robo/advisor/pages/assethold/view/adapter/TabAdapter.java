/*
 * Shows a list of strings as tabs. The adapter creates one private `TabViewHolder` for each row.
 * The holder inflates the tab layout, finds its single text view after calling the base
 * `onViewCreated`, and in `bind` sets that view to the row's string.
 */
package com.cylelor.app.xf.robo.advisor.pages.assethold.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;

import java.util.List;

public class TabAdapter extends HolderAdapter<String> {

    public TabAdapter(List<String> dataList) {
        super(dataList);
    }

    @Override
    protected ViewHolder<HolderAdapter<String>, String> createHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(parent, this, viewType);
    }

    private class TabViewHolder extends ViewHolder<HolderAdapter<String>, String> {

        private TextView tabText;

        public TabViewHolder(ViewGroup parent, HolderAdapter<String> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, String data) {
            super.bind(position, data);
            tabText.setText(data);
        }

        @Override
        protected void onViewCreated(View root) {
            // Unlike the other adapters' holders, this one runs the base `onViewCreated` before
            // looking up its own view.
            super.onViewCreated(root);
            tabText = (TextView) root.findViewById(R.id.tv_tab);
        }

        /**
         * @return The resource id of the layout resource to use for this view holder.
         */
        @Override
        protected int getLayoutRes() {
            // Each tab row inflates this layout, which must contain `tv_tab` or `tabText` stays
            // null.
            return R.layout.activity_zntg_level_tab;
        }
    }

}
