/*
 * Gives detail fragments a helper that builds one label-and-value row from a shared layout.
 */
package com.cylelor.trade.query.adapter;

import com.cylelor.app.xf.R;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TradeQueryBaseFragment extends Fragment {

    protected View createSubView(LayoutInflater inflater, ViewGroup viewGroup, String label, String value) {
        // The parent is passed for layout parameters but the row is not attached, so the caller
        // adds it to a section itself.
        ViewGroup subView = (ViewGroup) inflater.inflate(R.layout.trade_query_common_detail_fragment_content_single_text_row, viewGroup, false);
        TextView labelTextView = (TextView) subView.findViewById(R.id.query_detail_common_row_text_left);
        TextView valueTextView = (TextView) subView.findViewById(R.id.query_detail_common_row_text_right);
        setViewText(labelTextView, label);
        setViewText(valueTextView, value);
        return subView;
    }

    /**
     * The null guard lets a row still be built when a view id is missing from the layout.
     */
    protected void setViewText(TextView view, String value) {
        if (view != null) {
            view.setText(value);
        }

    }

}
