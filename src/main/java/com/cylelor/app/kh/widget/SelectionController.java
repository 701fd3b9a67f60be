/*
 * Fills a LinearLayout with a single ListView of options and keeps a single-choice selection. On
 * each click it marks the clicked option selected and the other options unselected, and remembers
 * it for getOptionSelected. It then redraws the list through its adapter and finally tells the
 * listener.
 */
package com.cylelor.app.kh.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.widget.adapter.SelectionAdapter;
import com.cylelor.app.kh.widget.model.SelectionOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择控制器
 */
public class SelectionController {

    private LinearLayout parent;
    /**
     * Last clicked option; show does not clear it, so it can still point to an option from earlier
     * data until the next click.
     */
    private SelectionOption optionSelected;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Its contents are recreated on every show, so it ends up holding just the one list added
     * there.
     */
    private List<ListView> listViews;

    public SelectionController(LinearLayout view) {
        this.parent = view;
    }

    /**
     * 显示
     *
     * @param data 数据
     */
    public void show(List<SelectionOption> data) {
        // Any list from an earlier call is removed, so repeated calls replace the list rather than
        // stack lists side by side.
        parent.removeAllViews();

        if (listViews == null) {
            listViews = new ArrayList<>();
        }
        if (!listViews.isEmpty()) {
            listViews.clear();
        }

        ListView listView = (ListView) View.inflate(parent.getContext(), R.layout.custom_selection_list_view, null);
        // Zero width with weight 1 lets the list take all the width the layout has left.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        parent.addView(listView, params);
        listViews.add(listView);

        listView.setAdapter(new SelectionAdapter(parent.getContext(), data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here parent is the clicked AdapterView, not the layout field, so the adapter and
                // its data come from the list that was clicked.
                SelectionAdapter adapter = (SelectionAdapter) parent.getAdapter();
                List<SelectionOption> data = adapter.getData();
                SelectionOption option = adapter.getItem(position);

                optionSelected = option;

                // Options are matched with equals, so every option equal to the clicked one is
                // marked selected.
                for (SelectionOption item : data) {
                    if (item.equals(option)) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }

                // Redraws the rows so the holders pick up the new selected flags and colors.
                adapter.notifyDataSetChanged();

                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(option);
                }
            }
        });
    }

    public SelectionOption getOptionSelected() {
        return optionSelected;
    }

    /**
     * 选项选择监听
     */
    public interface OnItemSelectedListener {
        /**
         * 当选项被选择
         *
         * @param option
         */
        void onItemSelected(SelectionOption option);
    }
}
