/*
 * Wraps one row view and caches its children by id, so each id is searched at most once per holder
 * while found. Every setter looks its view up through findView and returns the holder so calls
 * chain. The root must come from the two-argument constructor or setRootView before any lookup.
 */
package com.cylelor.trade.newshare.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    private final Context context;
    /**
     * The cache belongs to this holder only. setRootView does not clear it, so views found under
     * an earlier root stay cached.
     */
    private SparseArray<View> views = new SparseArray<View>();
    public View rootView;

    public ViewHolder(Context context) {
        this.context = context;
    }

    public ViewHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    /**
     * T is unchecked, so a wrong type fails with ClassCastException at the caller. An id missing
     * from rootView caches null, is searched again on the next call, and the calling setter then
     * hits a null view.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    protected ViewHolder setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass.
     */
    protected ViewHolder setBackgroundRes(int id, int backgroundRes) {
        ((TextView) findView(id)).setBackgroundResource(backgroundRes);
        return this;
    }

    // true hides the view (GONE), false shows it
    protected ViewHolder setVisible(int id, boolean gone) {
        View view = findView(id);
        if (gone) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    protected ViewHolder setOnClick(int id, View.OnClickListener listener) {
        View view = findView(id);
        view.setOnClickListener(listener);
        return this;
    }

    protected ViewHolder setTextColor(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
        return this;
    }

    /**
     * The position is boxed, so the view's tag becomes an Integer.
     */
    protected ViewHolder setTag(int id, int position) {
        View view = findView(id);
        view.setTag(position);
        return this;
    }

    protected ViewHolder setImageRes(int id, int imgRes) {
        ((ImageView) findView(id)).setImageResource(imgRes);
        return this;
    }
}
