/*
 * Turns a HolderAdapter into a row of equal-width, clickable tabs inside a LinearLayout and tracks
 * which tab is selected. Setting an adapter stores the spacing and divider settings, rebuilds
 * every tab, then selects the first without calling the listener. A click first asks the
 * listener's canSelect, then selects the tab and reports onSelected. Selection state lives on the
 * views themselves through View.setSelected.
 */
package com.cylelor.app.ui.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabSelector {
    
    private HolderAdapter adapter;
    
    /**
     * Tabs only, in adapter order. Dividers are container children too, so selection indexes this
     * list rather than the container.
     */
    private List<View> views;
    
    private LinearLayout container;
    
    private TabSelectListener listener;
    
    private int selectedIndex;
    
    /**
     * -1 means no dividers; opaque white has the same int value and so cannot be a divider color.
     */
    private int dividerColor = -1;
    
    private int dividerWidth;
    
    private int itemSpacing;
    
    public TabSelector(LinearLayout container) {
        this.container = container;
    }
    
    private void rebuildTabs() {
        // 清理容器
        container.removeAllViews();
        if (null != views) {
            views.clear();
        }
        // 如果无项，则直接退出
        if (adapter == null || adapter.getCount() <= 0) {
            return ;
        }
        // 创建所有子项View
        if (views == null) {
            views = new ArrayList<View>();
        }
        final int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            // 创建View
            final int index = i;
            final View itemView = adapter.getView(i, null, container);
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Zero width with weight 1 splits the row equally among the tabs. The cast needs
            // LinearLayout params, which inflating against the container provides.
            itemParams.width = 0;// 使用权重分配
            itemParams.weight = 1;// 指定权重
            // Without dividers, itemSpacing becomes a left margin on every tab after the first.
            if (-1 == dividerColor && i != 0) {
                itemParams.leftMargin = itemSpacing;
            }
            itemView.setLayoutParams(itemParams);// 更新属性
            // Each listener captures its own index, the tab's adapter position, which differs from
            // its child index once dividers are present.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(index, v);
                }
            });// 设置监听
            container.addView(itemView);// 加入视图
            views.add(itemView);// 加入视图集合
            // 加入分割线
            if (i != size-1 && -1 != dividerColor && itemSpacing > 0 && dividerWidth > 0) {
                // Here itemSpacing is the divider's width and dividerWidth its height:
                // setAdapterWithDivider(a, 2, 40, c) puts a 2 by 40 px bar between neighbouring
                // tabs.
                View divider = new View(container.getContext());
                divider.setBackgroundColor(dividerColor);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(itemSpacing, dividerWidth);
                container.addView(divider, dividerParams);// 加入分割线
            }
        }
    }
    
    /**
     * 项点击事件
     */
    private void onItemClicked(int position, View view) {
        // 是否允许选择
        boolean allowSelect = true;
        // With no listener, every click is allowed.
        if (null != listener && !listener.canSelect(position)) {
            allowSelect = false;
        }
        // 执行选择项变化
        if (allowSelect && !view.isSelected()) {
            // A click on the tab that is already selected is ignored, so onSelected fires only on
            // a change.
            setSelected(position);
            if (null != listener) {
                listener.onSelected(position);
            }
        }
    }
    
    /**
     * 设置选择
     */
    public void setSelected(int position) {
        // 数值校验
        if (position < 0) {
            // Negative positions, and positions past the last tab, are ignored, leaving both the
            // selection and selectedIndex unchanged.
            return ;
        }
        // 判断参数
        if (null == views || views.isEmpty()) {
            return ;
        }
        // 更新选择项
        final int size = views.size();
        if (position < size) {
            for (int i = 0; i < size; i++) {
                View itemView = views.get(i);
                // Only views whose state actually changes are touched.
                if (itemView.isSelected()) {
                    if (position != i) {
                        itemView.setSelected(false);
                    }
                } else if (position == i) {
                    itemView.setSelected(true);
                }
            }
            selectedIndex = position;
        }
    }
    
    /**
     * 设置无间隔适配器
     */
    public void setAdapter(HolderAdapter adapter) {
        setAdapterWithDivider(adapter, 0, 0, -1);
    }
    
    /**
     * 设置无分割线的适配器
     */
    public void setAdapterWithSpacing(HolderAdapter adapter, int itemSpacing) {
        // The spacing becomes a left margin between tabs, and no dividers are drawn.
        setAdapterWithDivider(adapter, itemSpacing, 0, -1);
    }
    
    /**
     * 设置适配器
     */
    public void setAdapterWithDivider(HolderAdapter adapter,
                                      int itemSpacing,
                                      int dividerWidth,
                                      int dividerColor) {
        // 设置适配器和参数
        this.adapter = adapter;
        this.itemSpacing = itemSpacing;
        this.dividerWidth = dividerWidth;
        this.dividerColor = dividerColor;
        // 整理所有的Tab
        rebuildTabs();
        // 默认选择第一个
        setSelected(0);
    }
    
    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }
    
    /**
     * Tab选择监听器
     */
    public interface TabSelectListener {
        
        /**
         * 是否允许选择
         */
        public boolean canSelect(int index);
        
        /**
         * 选择事件
         */
        public void onSelected(int index);
        
    }
    
}
