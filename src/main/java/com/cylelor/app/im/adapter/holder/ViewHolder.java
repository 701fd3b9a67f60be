/*
 * Pairs a list row's View with its current position and bound item so an adapter can rebind
 * recycled rows.
 */
package com.cylelor.app.im.adapter.holder;

import android.view.View;

public class ViewHolder<T> {
    private int position;
    private T object;
    private View view;

    public ViewHolder(View view) {
        this.view = view;
        // Storing the holder as the view's tag lets getTag on a recycled view return this holder.
        this.view.setTag(this);
    }

    public void setView(int position) {
        this.position = position;
    }

    public void setView(int position, T object) {
        this.position = position;
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }
}
