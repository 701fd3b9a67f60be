/*
 * Horizontal LinearLayout that inflates a given number of tab views from a layout resource named
 * in XML and keeps at most one of them selected. buildTabs replaces all children; with fewer than
 * two tabs or no item layout, it leaves the view empty. Each tab's click selects it and then
 * notifies the OnTabChangeListener. buildTabs selects nothing itself, so callers set the first
 * selection with setSelected.
 */
package com.cylelor.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.ui.R;

/**
 * 标签页视图
 */
public class TabsView extends LinearLayout {
    
    private int itemLayout;
    private int itemWidth;
    private int itemPadding;
    
    private LayoutInflater inflater;
    
    private OnTabChangeListener listener;
    
    public TabsView(Context context,
                    AttributeSet attributeSet) {
        super(context, attributeSet);
        
        // 初始化
        this.inflater = LayoutInflater.from(context);

        // 读取配置
        TypedArray objArray = context.obtainStyledAttributes(attributeSet, R.styleable.TabsView);
        if (null != objArray) {
            // tabItem defaults to -1, which buildTabs treats as no layout. tabItemWidth is read as
            // an int with default -2, and only -1 changes behaviour.
            this.itemLayout = objArray.getResourceId(R.styleable.TabsView_tabItem, -1);
            this.itemWidth = objArray.getInt(R.styleable.TabsView_tabItemWidth, -2);
            // tabPadding is a dimension in pixels, used as the gap before every tab after the
            // first.
            this.itemPadding = objArray.getDimensionPixelSize(R.styleable.TabsView_tabPadding, 0);
            objArray.recycle();
        }
        this.setOrientation(LinearLayout.HORIZONTAL);
    }
    
    /**
     * 构建标签
     */
    public void buildTabs(int iTabsNum) {
        // 移除所有视图
        removeAllViews();
        // 判断数量
        if (iTabsNum > 1 && itemLayout != -1) {
            // 添加视图
            for (int i = 0; i < iTabsNum; i++) {
                // 填充视图
                View itemView = inflater.inflate(itemLayout, this, false);
                LayoutParams itemParams = null;
                // -1 gives every tab equal weight; any other tabItemWidth makes tabs wrap their
                // content, so the number itself is never used as a width.
                if (-1 == itemWidth) {
                    itemParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    itemParams.weight = 1.0f;
                } else {
                    itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // 设置边距
                if (i != 0) {
                    itemParams.leftMargin = itemPadding;
                }
                // 设置点击事件
                final int index = i;
                // A click re-selects and re-notifies even when the tab is already selected.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 更新选择项
                        setSelected(index);
                        // 派发事件
                        if(null != listener) {
                            listener.onTabChanged(index);
                        }
                    }
                });
                // 添加视图
                addView(itemView, itemParams);
            }
        }
    }
    
    /**
     * 设置Tab切换监听
     */
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }
    
    /**
     * 设置选择项
     */
    public void setSelected(int iNewSelected) {
        // 数值校验
        if(iNewSelected < 0) {
            return ;
        }
        // 更新选择项
        final int tabCount = getChildCount();
        // Out-of-range indexes are ignored. There are no dividers here, so the child index equals
        // the tab index.
        if(iNewSelected < tabCount) {
            for (int i = 0; i < tabCount; i++) {
                View tabItem = getChildAt(i);
                if (tabItem.isSelected()) {
                    if (iNewSelected != i) {
                        tabItem.setSelected(false);
                    }
                } else if (iNewSelected == i) {
                    tabItem.setSelected(true);
                }
            }
        }
    }
    
    /**
     * Tab切换监听
     */
    public interface OnTabChangeListener {
        
        /**
         * 切换监听
         */
        public void onTabChanged(int iNewindex);
        
    }
    
}
