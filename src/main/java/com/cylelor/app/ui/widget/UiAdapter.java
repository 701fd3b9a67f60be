package com.cylelor.app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are ViewHolders: a subclass creates the holder for a view type, and the
 * adapter reuses it through the row's tag. View types run from 0 to 31.
 */
public abstract class UiAdapter<T> extends BaseAdapter {

    private static final int VIEW_TYPE_COUNT = 32;

    private final LayoutInflater inflater;
    private List<T> data;

    public UiAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public UiAdapter(Context context, List<T> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public abstract ViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * The view type of a row; 0 unless a subclass tells rows apart.
     */
    public int getViewType(int position) {
        return 0;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            holder.getView().setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }
        holder.setView(position, getItem(position));
        return holder.getView();
    }

    /**
     * One row: its view and the position and item it shows now; viewType is the type it was
     * created for.
     */
    public static class ViewHolder<T> {

        private final View view;
        private int position;
        private T data;

        public ViewHolder(View view, int viewType) {
            this.view = view;
        }

        public void setView(int position, T data) {
            this.position = position;
            this.data = data;
        }

        public View getView() {
            return view;
        }

        public int getPosition() {
            return position;
        }

        public T getData() {
            return data;
        }
    }
}
