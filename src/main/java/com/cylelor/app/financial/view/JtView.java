/*
 * Base view holder whose constructor builds its View through overridable onCreateView and tags it
 * with this object.
 */
package com.cylelor.app.financial.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class JtView {

    public interface OnOperateListener {

        public void onOperate(int operate, Bundle bundle);
    }

    protected Context context;
    protected OnOperateListener onOperateListener;
    private View view;

    public JtView(Context context) {
        this.context = context;
        // onCreateView runs before subclass field initializers, so subclasses assign their fields
        // there and declare them without initializers, as FinancialRecommendView does.
        view = onCreateView(this.context);
        view.setTag(this);
    }

    protected View onCreateView(Context context) {
        return new View(context);
    }

    public View getView() {
        return view;
    }

    public void onResume() {

    }

    public void setOnOperateListener(OnOperateListener listener) {
        onOperateListener = listener;
    }

}
