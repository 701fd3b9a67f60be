/*
 * Base for request models; keeps the application context rather than the passed one, so a screen
 * is not retained.
 */
package com.cylelor.app.xf.shop.base;

import android.content.Context;

public abstract class BaseModel<V> implements MvpContract.RequestModel<V> {

    protected Context context;

    public BaseModel(Context context) {
        this.context = context.getApplicationContext();
    }
}
