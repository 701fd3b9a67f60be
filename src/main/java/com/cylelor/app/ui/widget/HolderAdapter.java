/*
 * Base adapter over an optional list of items that keeps one ViewHolder per row view. getView
 * reuses the holder stored as the row's tag when its view type matches the position's holder type.
 * Otherwise it asks the subclass for a new holder. Either way it then binds the position and item.
 */
package com.cylelor.app.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class HolderAdapter<I> extends BaseAdapter {

    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    protected List<I> items;

    public HolderAdapter(){
    }

    public HolderAdapter(List<I> items) {
        this.items = items;
    }

    /**
     * The item's view type (getItemViewType, 0 unless overridden) unless overridden. A different
     * type forces a fresh holder instead of reuse.
     */
    protected int getHolderType(int position) {
        return getItemViewType(position);
    }

    protected abstract ViewHolder<HolderAdapter<I>, I> createHolder(ViewGroup group, int viewType);

    public List<I> getItems(){
        return items;
    }

    /**
     * Only replaces the reference and does not notify observers.
     */
    public void setItems(List<I> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public I getItem(int position) {
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder<HolderAdapter<I>, I> holder;
        int viewType = getHolderType(position);
        if (convertView == null) {
            holder = createHolder(parent, viewType);
            view = holder.getView();
        } else {
            view = convertView;
            // The tag is the holder set by the ViewHolder constructor, so every convertView must
            // be a row created by this adapter.
            holder = (ViewHolder<HolderAdapter<I>, I>) view.getTag();
            if (viewType != holder.getViewType()) {
                holder = createHolder(parent, viewType);
                view = holder.getView();
            }
        }
        // getItem returns null for an out-of-range position, so bind can receive null.
        holder.bind(position, getItem(position));
        return view;
    }

}
