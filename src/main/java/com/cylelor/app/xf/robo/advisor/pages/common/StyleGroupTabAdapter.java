/*
 * Adapts a list of tab titles into TextView tabs inflated from zntg_style_group_tab, giving the
 * last tab a right-edge background and every other tab a left-edge one.
 */
package com.cylelor.app.xf.robo.advisor.pages.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;

import java.util.List;

public class StyleGroupTabAdapter extends HolderAdapter<String> {

    public StyleGroupTabAdapter(List<String> data) {
        super(data);
    }

    @Override
    public ViewHolder<HolderAdapter<String>, String> createHolder(ViewGroup parent, int itemViewType) {
        // The holder's third constructor argument receives the view type here.
        return new StyleGroupTabHolder(parent, this, itemViewType);
    }

    public class StyleGroupTabHolder extends ViewHolder<HolderAdapter<String>, String> {

        private TextView label;

        public StyleGroupTabHolder(ViewGroup parent, HolderAdapter<String> adapter, int position) {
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
            return R.layout.zntg_style_group_tab;
        }

        @Override
        public void bind(int position, String item) {
            super.bind(position, item);

            label.setText(item);

            int count = StyleGroupTabAdapter.this.getCount();
            // With three tabs, position 2 gets the right background and positions 0 and 1 the
            // left; a single tab counts as last.
            if (position == count - 1 && count != 0) {
                label.setBackgroundResource(R.drawable.bg_zntg_style_group_tab_right);
            } else {
                label.setBackgroundResource(R.drawable.bg_zntg_style_group_tab_left);
            }
        }
    }
}
