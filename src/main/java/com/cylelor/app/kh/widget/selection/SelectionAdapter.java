/*
 * Shows SelectionOption items as single TextView rows through the HolderAdapter and ViewHolder
 * base classes. createHolder builds a SelectionViewHolder for each row, and that holder supplies
 * custom_selection_list_view_item as its layout. On each bind it styles the text by two things:
 * whether the option is selected, and whether it has a child list.
 */
package com.cylelor.app.kh.widget.selection;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.common.R;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;

import java.util.List;

public class SelectionAdapter extends HolderAdapter<SelectionOption> {

    public SelectionAdapter(List<SelectionOption> items) {
        super(items);
    }

    @Override
    public ViewHolder<HolderAdapter<SelectionOption>, SelectionOption> createHolder(ViewGroup parent, int viewType) {
        // viewType is handed on to the base holder unchanged.
        return new SelectionViewHolder(parent, this, viewType);
    }

    private class SelectionViewHolder extends ViewHolder<HolderAdapter<SelectionOption>, SelectionOption> {

        private TextView textView;

        public SelectionViewHolder(ViewGroup parent, HolderAdapter<SelectionOption> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            // The root view of custom_selection_list_view_item must be a TextView, or this cast
            // throws ClassCastException.
            textView = (TextView) view;
        }

        @Override
        public void bind(int position, SelectionOption item) {
            super.bind(position, item);
            textView.setText(item.getName());
            Context context = getView().getContext();

            // Options without next options are leaf items and use a different colour scheme
            if (item.isSelected()) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                // Only null counts as a leaf, so an option whose child list is empty is styled as
                // a parent. A selected leaf gets white text on R.color._b4a46b, and a selected
                // parent gets R.color._b4a46b text on R.color._f5f5f5.
                if (item.getNextOptions() == null) {
                    textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                    textView.setBackgroundResource(R.color._b4a46b);
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color._b4a46b));
                    textView.setBackgroundResource(R.color._f5f5f5);
                }
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.normal_text));
                // Unselected leaves get the _f5f5f5 background and unselected parents get white,
                // both with normal_text colour and the default typeface.
                if (item.getNextOptions() == null) {
                    textView.setBackgroundResource(R.color._f5f5f5);
                } else {
                    textView.setBackgroundResource(android.R.color.white);
                }
                textView.setTypeface(Typeface.DEFAULT);
            }
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.custom_selection_list_view_item;
        }

    }


}
