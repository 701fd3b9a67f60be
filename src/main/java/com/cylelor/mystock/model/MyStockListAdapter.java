/*
 * Supplies the MyStockInfo rows to a list whose items scroll sideways. getView reuses DragItem
 * views and also keeps every DragItem it creates, so that after a skin change all of them can be
 * recolored once. setList must be called before the list is drawn, because getCount has no null
 * check.
 */
package com.cylelor.mystock.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.mystock.view.DragItem;

import java.util.ArrayList;
import java.util.List;

public class MyStockListAdapter extends DragToScrollItemListViewAdapter {

    private List<MyStockInfo> list;
    /**
     * Holds every view getView has built, so recoloring also reaches rows that are not currently
     * bound.
     */
    private List<DragItem> dragItemList = new ArrayList<DragItem>();

    /***
     * 换肤后需要遍历自选股所有的item去改变颜色的标志
     */
    private boolean changeColor = false;

    protected Context mContext;
    private String[] titles;

    public MyStockListAdapter(Context context, String[] title) {
        // The column count passed to the base class is the number of titles.
        super(context, title.length);
        titles = title;
        mContext = context;
    }

    public void setList(List<MyStockInfo> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DragItem view;
        // A recycled view is cast directly, so this works only with views that this adapter
        // created.
        if (convertView != null) {
            view = (DragItem) convertView;
        } else {
            view = new DragItem(mContext, fixedLayoutParams, columnCount,
                    layoutParams, titles, getMaxLengthTemp());

            dragItemList.add(view);

        }
        MyStockInfo item = list.get(position);
        view.setDatas(item, getOffsetX());
        // The flag is consumed by the next getView after setChangeColor(true). That call recolors
        // every created row once and then clears the flag.
        if (changeColor) {// 换肤后，遍历所有行，改变颜色
            for (DragItem dragItem : dragItemList) {
                dragItem.checkLightOrBlack();
            }
            changeColor = false;
        }
        return view;
    }

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    public List<DragItem> getDragItemList() {
        return dragItemList;
    }
}
