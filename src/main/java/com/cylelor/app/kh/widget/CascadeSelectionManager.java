/*
 * Shows a tree of SelectionOption objects as side-by-side ListView columns in the container, one
 * column per level. setOptions stores the tree and the presets, then showColumn fills column 0 and
 * recurses into the selected option's children, reusing existing ListViews or inflating new ones.
 * A tap on an unselected item makes it the only selected option in its column, clears the subtrees
 * of its siblings, and shows the next level or hides the deeper columns. Selection state lives in
 * the option objects themselves, so getSelectedPath and isSelectionComplete read the same tree
 * that taps and presets change.
 */
package com.cylelor.app.kh.widget;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.kh.selection.SelectionOptionUtils;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.app.kh.widget.selection.SelectionAdapter;
import com.cylelor.app.res.R;

import java.util.ArrayList;
import java.util.List;

public class CascadeSelectionManager {

    private List<SelectionOption> options;//传入view中的全部选项
    /**
     * Indexed by column: element i is the preset for column i, matched against that column's
     * options by id.
     */
    private List<SelectionOption> selectedOptions;//预设的选择项

    private LinearLayout container;
    /**
     * Created on first use; a column's position in this list is stored as its ListView's tag, and
     * columns are only hidden with GONE, never removed.
     */
    private List<ListView> columnViews;//所有ListView列表

    private DisplayMetrics metrics;

    public CascadeSelectionManager(LinearLayout container) {
        this.container = container;
        this.metrics = container.getContext().getResources().getDisplayMetrics();
    }

    /**
     * Returns the position of the first option flagged selected, or -1 for a null or empty list or
     * when none is flagged.
     */
    private int findSelectedIndex(List<SelectionOption> options) {
        int index = -1;

        if (options == null || options.isEmpty()) {
            return index;
        }

        int size = options.size();
        for (int i = 0; i < size; i++) {
            SelectionOption so = options.get(i);
            if (so.isSelected()) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Flags every non-null option whose id equals the preset's id and clears all the others,
     * including those with a null id; returns the last match or -1. For ids [a, b, c] and preset b
     * the flags become false, true, false and 1 is returned. A null preset returns -1 without
     * touching any flag.
     */
    private int selectOption(List<SelectionOption> options, SelectionOption selectedOption) {
        int selectedIndex = -1;

        if (options == null || options.isEmpty() || selectedOption == null) {
            return selectedIndex;
        }

        int size = options.size();
        for (int i = 0; i < size; i++) {
            SelectionOption so = options.get(i);
            if (so == null) {
                continue;
            }

            if (so.getId() != null && so.getId().equals(selectedOption.getId())) {
                selectedIndex = i;
                so.setSelected(true);
            } else {
                so.setSelected(false);
            }
        }

        return selectedIndex;
    }

    /**
     * Returns null for a null or empty list or an out-of-range position, so columns beyond the
     * preset list simply get no preset.
     */
    private SelectionOption getOptionAt(List<SelectionOption> options, int position) {
        SelectionOption option = null;

        if (options == null || options.isEmpty()) {
            return option;
        }

        int size = options.size();
        if (position >= 0 && position < size) {
            option = options.get(position);
        }

        return option;
    }

    /**
     * A startIndex at or past the end changes nothing.
     */
    private void setColumnsVisibility(int startIndex, int visibility) {
        int columnViewsSize = this.columnViews.size();
        for (int i = startIndex; i < columnViewsSize; ++i) {
            this.columnViews.get(i).setVisibility(visibility);
        }
    }

    /**
     * 显示指定列的选项，并递归显示已选项的下一级选项
     *
     * @param columnIndex    列的索引号
     * @param columnOptions  传入整个选项组
     * @param usePreSelected 选项组中是否直接使用对应索引号的关联选项的预设选择项
     */
    private void showColumn(int columnIndex, final List<SelectionOption> columnOptions, boolean usePreSelected) {
        // An empty level returns early, leaving the current columns as they are.
        if (columnOptions == null || columnOptions.isEmpty()) {
            return;
        }

        if (columnViews == null) {
            columnViews = new ArrayList<>();
        }

        ListView listView = null;
        int columnSize = columnViews.size();

        if ((columnIndex >= 0) && (columnIndex < columnSize)) {
            listView = columnViews.get(columnIndex);
            listView.setVisibility(View.VISIBLE);
            // Deeper columns are hidden first; the recursion at the end shows again the ones the
            // current selection still needs.
            setColumnsVisibility(columnIndex + 1, View.GONE);
        }

        if (listView == null) {
            listView = (ListView) View.inflate(this.container.getContext(), R.layout.custom_selection_list_view, null);
            columnViews.add(listView);

            int viewSize = columnViews.size();
            int viewIndex = viewSize - 1;
            listView.setTag(viewIndex);

            // Zero width with weight 1 makes all columns share the container width equally.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lineParams.weight = 1;
            if (viewIndex != 0) {
                // One dp in pixels, e.g. 480 dpi / 160 = 3 px; integer division gives 0 below 160
                // dpi.
                lineParams.leftMargin = metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
            }
            this.container.addView(listView, lineParams);

            listView.setTag(columnViews.size() - 1);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Index and items are read from the clicked view and its current adapter, so
                    // the listener stays correct after later showColumn calls replace the adapter.
                    int index = (Integer) ((ListView) parent).getTag();
                    SelectionAdapter adapter = (SelectionAdapter) parent.getAdapter();
                    List<SelectionOption> options = adapter.getItems();

                    SelectionOption selectedItem = adapter.getItem(position);

                    // Tapping the item that is already selected does nothing.
                    if (!selectedItem.isSelected()) {
                        selectExclusive(selectedItem, options);
                        adapter.notifyDataSetChanged();
                        if (selectedItem.getNextOptions() != null && !selectedItem.getNextOptions().isEmpty()) {
                            // false: deeper columns follow the flags already in the data, not the
                            // presets.
                            showColumn(index + 1, selectedItem.getNextOptions(), false);
                        } else {
                            CascadeSelectionManager.this.setColumnsVisibility(index + 1, View.GONE);
                        }
                    }
                }
            });
        }

        int index = (Integer) listView.getTag();
        int selectedIndex;
        if (usePreSelected) {
            SelectionOption selectedOption = getOptionAt(selectedOptions, index);
            selectedIndex = selectOption(columnOptions, selectedOption);
            // Only helps when the preset was null, since a non-null preset with no match has just
            // cleared every flag.
            if (selectedIndex == -1) {
                selectedIndex = findSelectedIndex(columnOptions);
            }
        } else {
            selectedIndex = findSelectedIndex(columnOptions);
        }

        SelectionAdapter adapter = new SelectionAdapter(columnOptions);
        listView.setAdapter(adapter);

        if (selectedIndex != -1) {
            listView.setSelection(selectedIndex);

            SelectionOption selectedOption = columnOptions.get(selectedIndex);
            if (selectedOption != null && selectedOption.getNextOptions() != null &&
                    !selectedOption.getNextOptions().isEmpty()) {
                // Recursion stops at an option with no children; its deeper columns stay hidden
                // from the step above.
                showColumn(columnIndex + 1, selectedOption.getNextOptions(), usePreSelected);
            }
        }
    }

    /**
     * Clears the option and, recursively, every option below it.
     */
    private void clearSelection(SelectionOption option) {
        if (option == null) {
            return;
        }

        option.setSelected(false);
        List<SelectionOption> nextOptions = option.getNextOptions();
        if (nextOptions != null && !nextOptions.isEmpty()) {
            for (SelectionOption o : nextOptions) {
                clearSelection(o);
            }
        }
    }

    /**
     * Compared with equals; the chosen option keeps its own subtree's flags, so reopening it shows
     * its earlier choices, while every other option loses its whole subtree.
     */
    private void selectExclusive(SelectionOption selectedOption, List<SelectionOption> options) {
        for (SelectionOption option : options) {
            if (option.equals(selectedOption)) {
                option.setSelected(true);
            } else {
                clearSelection(option);
            }
        }
    }

    /**
     * Follows only the first selected option at each level and is true only when that path ends at
     * an option with no children; e.g. A selected with children [x, y] and neither flagged gives
     * false.
     */
    private boolean hasSelectedLeaf(List<SelectionOption> options) {
        if (options == null || options.isEmpty()) {
            return false;
        }

        int size = options.size();
        for (int i = 0; i < size; i++) {
            SelectionOption option = options.get(i);
            if (option != null && option.isSelected()) {
                if (option.getNextOptions() == null || option.getNextOptions().isEmpty()) {//叶节点
                    return true;
                }

                return hasSelectedLeaf(option.getNextOptions());
            }
        }

        return false;
    }

    public List<SelectionOption> getSelectedPath() {
        List<SelectionOption> result = new ArrayList<SelectionOption>();
        // Reads the full tree passed to setOptions, so the result reflects the flags changed by
        // taps.
        SelectionOptionUtils.collectSelectedOptions(options, result);
        return result;
    }

    /**
     * 设置完成选择项的数据，显示所有选项，内部会自动支持动态关联
     *
     * @param options         放入所有选项
     * @param selectedOptions 指定那些选项需要被选择
     */
    public void setOptions(List<SelectionOption> options, List<SelectionOption> selectedOptions) {
        this.options = options;
        this.selectedOptions = selectedOptions;
        // Calling again reuses the existing columns and hides those the new tree does not reach.
        showColumn(0, options, true);
    }

    /**
     * 判断选择操作是否完成
     */
    public boolean isSelectionComplete() {
        return hasSelectedLeaf(this.options);
    }

}
