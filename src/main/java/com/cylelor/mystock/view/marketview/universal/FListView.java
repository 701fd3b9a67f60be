/*
 * A plain ListView whose only addition is selectFromTop, which wraps setSelectionFromTop just as
 * CListView does.
 */
package com.cylelor.mystock.view.marketview.universal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FListView extends ListView {

    public FListView(Context context) {
        super(context);
    }

    public FListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectFromTop(int position, int y) {
        setSelectionFromTop(position, y);
    }
}
