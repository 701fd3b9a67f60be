/*
 * Base list adapter that keeps a list of items and hands row views to BaseHolder objects:
 * subclasses choose the holder, and getView binds the item at each position into it.
 */
package com.cylelor.trade.state.bond.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylelor.trade.state.bond.holder.BaseHolder;

import java.util.ArrayList;

public abstract class ListAdapter2<T> extends BaseAdapter {
    protected ArrayList<T> items = new ArrayList<>();
    protected Activity activity;

    public ListAdapter2(ArrayList<T> items, Activity context) {
        // Keeps the caller's list itself, replacing the initializer's empty list, so the caller's
        // later edits are what the adapter shows.
        this.items = items;
        this.activity = context;
    }

    protected abstract BaseHolder createHolder(int position);

    /**
     * listView  item 个数
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cacheView, ViewGroup parent) {
        BaseHolder holder;
        // A recycled view must carry its BaseHolder as its tag, because the holder is read back
        // from there.
        if (null == cacheView) {
            //创建对应的holder对象
            holder = createHolder(position);
        } else {
            //从cacheView的tag里取出holder
            holder = (BaseHolder) cacheView.getTag();
        }

        //绑定数据,holder内部绑定数据
        holder.bindData(items.get(position));
        return holder.getHolderView();
    }
}
