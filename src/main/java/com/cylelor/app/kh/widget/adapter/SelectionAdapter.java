/*
 * Binds SelectionOption items to list rows, where each row is a single TextView showing the
 * option's name. A selected option is drawn with white text on a colored background, and any other
 * option with normal text on white. The row colors therefore follow the selected flags that the
 * click handler updates.
 */
package com.cylelor.app.kh.widget.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.app.ui.widget.UiAdapter;

import java.util.List;

/**
 * 选择列表适配器
 */
public class SelectionAdapter extends UiAdapter<SelectionOption> {

    public SelectionAdapter(Context context, List<SelectionOption> data) {
        super(context, data);
    }

    @Override
    public UiAdapter.ViewHolder<SelectionOption> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, since the holder casts the whole row to one.
        // attachToRoot is false so that the list can attach the row itself.
        View view = getInflater().inflate(R.layout.custom_selection_list_view_item, parent, false);
        return new SelectionViewHolder(view, viewType);
    }

    private class SelectionViewHolder extends UiAdapter.ViewHolder<SelectionOption> {

        private TextView textView;

        public SelectionViewHolder(View view, int viewType) {
            super(view, viewType);
            this.textView = (TextView) view;
        }

        @Override
        public void setView(int position, SelectionOption data) {
            super.setView(position, data);
            textView.setText(data.getName());

            // Both branches set the text color and the background, so a reused row never keeps the
            // colors of the option it showed before.
            if (data.isSelected()) {
                textView.setTextColor(ContextCompat.getColor(getView().getContext(), android.R.color.white));
                textView.setBackgroundResource(R.color._b4a46b);
            } else {
                textView.setTextColor(ContextCompat.getColor(getView().getContext(), R.color.normal_text));
                textView.setBackgroundResource(android.R.color.white);
            }
        }
    }
}
