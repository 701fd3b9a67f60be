/*
 * Holds one inflated row view along with its view type, position and item, and sets itself as that
 * view's tag so HolderAdapter can find and reuse it.
 */
package com.cylelor.app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder<A, I> {

    private int position;
    private View view;
    private int viewType;
    private A owner;
    private I item;

    public ViewHolder(ViewGroup parent, A owner, int viewType) {
        this.owner = owner;
        // getLayoutRes and onViewCreated run inside this constructor, so overrides must not rely
        // on the subclass's own fields.
        view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        this.viewType = viewType;
        view.setTag(this);
        onViewCreated(view);
    }

    /**
     * Only records the position and item; the base class changes nothing on the view.
     */
    public void bind(int position, I item) {
        this.position = position;
        this.item = item;
    }

    protected void onViewCreated(View view) {
    }

    protected int getLayoutRes() {
        return android.R.layout.simple_list_item_1;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }

    public I getItem() {
        return item;
    }

    public int getViewType() {
        return viewType;
    }
}
