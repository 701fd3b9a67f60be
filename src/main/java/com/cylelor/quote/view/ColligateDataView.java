/*
 * Lays out a data object's bottom items as label rows in two columns of the parent, plus a
 * horizontal strip of extra fields for repo data, and fills them from the data's value map.
 * buildColumns clears the three containers and the rows list before adding, so calling it again
 * replaces the layout instead of stacking onto it. refreshValues builds the layout lazily when
 * nothing has been built yet.
 */
package com.cylelor.quote.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.quote.data.ColligateData;
import com.cylelor.quote.data.RepoTab;
import com.cylelor.trade.detail.view.StockQuotationDetailFieldView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColligateDataView {
    private ViewGroup parent;
    private Context context;
    private final List<StockQuotationDetailFieldView> rows = new ArrayList<>();

    public ColligateDataView(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.parent = viewGroup;
    }

    public void buildColumns(ColligateData data) {
        if (data != null) {
            // The three containers are looked up by id in the parent given at construction, so
            // that layout must contain all of them.
            LinearLayout left = (LinearLayout) parent.findViewById(R.id.colligate_data_left);
            LinearLayout right = (LinearLayout) parent.findViewById(R.id.colligate_data_right);
            LinearLayout bottom = (LinearLayout) parent.findViewById(R.id.colligate_data_bottom_horizontal);

            left.removeAllViews();
            right.removeAllViews();
            bottom.removeAllViews();
            bottom.setVisibility(View.GONE);
            rows.clear();
            // The bottom strip stays hidden unless the data is a RepoTab with at least one extra
            // key, and its rows come first in the rows list.
            if (data instanceof RepoTab) {
                String[] keys = ((RepoTab) data).getExtraKeys();
                if (keys != null && keys.length > 0) {
                    bottom.setVisibility(View.VISIBLE);
                    for (int i = 0; i < keys.length; i++) {
                        String name = keys[i];
                        StockQuotationDetailFieldView row = new StockQuotationDetailFieldView(this.context);
                        row.initFieldName(name);
                        bottom.addView(row);
                        rows.add(row);
                    }
                }
            }

            // even items go to the left column, odd items to the right one
            String items[] = data.getBottomItems();
            // Five items A to E put A, C and E on the left and B and D on the right.
            for (int i = 0; i < items.length; i++) {
                String item = items[i];
                if (i % 2 == 0) {
                    StockQuotationDetailFieldView row = new StockQuotationDetailFieldView(context);
                    row.initFieldName(item);
                    left.addView(row);
                    rows.add(row);
                } else {
                    StockQuotationDetailFieldView row = new StockQuotationDetailFieldView(context);
                    row.initFieldName(item);
                    right.addView(row);
                    rows.add(row);
                }
            }
        }
    }

    public void refreshValues(ColligateData data) {
        if (data != null) {
            // With no rows yet the columns are built on the spot; data with no items builds
            // nothing and tries again on every refresh.
            if (rows.size() == 0) {
                buildColumns(data);
            }
            HashMap<String, String> values = data.getValues();
            for (StockQuotationDetailFieldView itemView : rows) {
                itemView.updateValue(values);
            }
        }
    }
}
