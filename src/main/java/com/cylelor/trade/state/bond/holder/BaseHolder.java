/*
 * Base for list-row holders: the constructor builds the row through createView, which runs before
 * subclass field initializers, and tags the view with the holder for later lookup.
 */
package com.cylelor.trade.state.bond.holder;

import android.app.Activity;
import android.view.View;

public abstract class BaseHolder<T> {

    protected View holderView;
    protected Activity activity;

    public BaseHolder(Activity activity) {
        this.activity = activity;

        holderView = createView();
        if (holderView == null) {
            throw new IllegalArgumentException("initHolderView() 这个方法必须实现");
        }

        holderView.setTag(this);
    }
    protected abstract View createView();



    public abstract void bindData(T data);

    public View getHolderView() {
        return holderView;
    }
}
