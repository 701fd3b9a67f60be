/*
 * Fills a LinearLayout with one view per item of a HolderAdapter, in adapter order, each time an
 * adapter is set. Setting an adapter stores the spacing and divider settings, then removes every
 * child and rebuilds them all from scratch. When a divider color is given, colored views are
 * placed between items. Otherwise the spacing becomes a top margin on every item after the first.
 */
package com.cylelor.app.ui.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器绑定
 */
public class AdapterBinder {
    
    private HolderAdapter adapter;
    
    /**
     * Item views in adapter order, without dividers, so index i here is item i even when the
     * container also holds dividers.
     */
    private List<View> views;
    
    private LinearLayout container;
    
    /**
     * -1 marks no divider. Opaque white has the same int value, so it cannot be used as a divider
     * color.
     */
    private int dividerColor = -1;
    
    private int dividerWidth;
    
    private int itemSpacing;
    
    /**
     * 构造函数
     */
    public AdapterBinder(LinearLayout container) {
        this.container = container;
    }
    
    /**
     * 重新构建视图
     */
    private void rebuildViews() {
        // Clearing first means a null or empty adapter leaves the container empty rather than
        // still showing the old items.
        container.removeAllViews();
        if(null != views) {
            views.clear();
        }
        if(null == adapter || adapter.getCount() <= 0) {
            return ;// 直接退出
        }
        // 分配空间
        if(null == views) {
            views = new ArrayList<View>();
        }
        final int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            // 创建View
            final View itemView = adapter.getView(i, null, container);
            // The cast needs LinearLayout params, which inflating against the container in
            // ViewHolder supplies. Passing null as convertView makes HolderAdapter create a fresh
            // holder for every item.
            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            if (-1 == dividerColor && i != 0) {
                itemParams.topMargin = itemSpacing;
            }
            // 更新属性
            itemView.setLayoutParams(itemParams);
            container.addView(itemView);// 加入视图
            views.add(itemView);// 加入视图集合
            // 加入分割线
            if (i != size-1 && -1 != dividerColor && dividerWidth > 0 && itemSpacing > 0) {
                // A divider needs all three settings and goes between items only, so 3 items give
                // 5 children. With setAdapterWithSpacing(a, 300, 2, c), each divider is 300 px
                // wide and 2 px tall.
                View divider = new View(container.getContext());
                divider.setBackgroundColor(dividerColor);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerWidth, itemSpacing);
                container.addView(divider, dividerParams);// 加入分割线
            }
        }        
    }
    
    /**
     * 设置无间隔适配器
     */
    public void setAdapter(HolderAdapter adapter) {
        // Zero spacing and color -1 stack the items with no margin and no dividers.
        setAdapterWithSpacing(adapter, 0, 0, -1);
    }
    
    /**
     * 设置带间距适配器
     */
    public void setAdapterWithSpacing(HolderAdapter adapter, int width, int height, int color) {
        // 设置适配器和参数
        this.adapter = adapter;
        this.dividerWidth = width;
        this.itemSpacing = height;
        this.dividerColor = color;
        // 整理所有的视图
        rebuildViews();
    }
    
}
