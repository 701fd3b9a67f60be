package com.cylelor.trade.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView placed inside a scrolling page (the stock detail, a ScrollParent): while a finger is on
 * the list, the parents are asked not to take the gesture, so the list scrolls its own rows.
 */
public class ListViewWithScrollViewParent extends ListView {

    /**
     * A page whose scrolling view holds such lists.
     */
    public interface ScrollParent {
        void setHeaderBackground(boolean isShown);
    }

    public ListViewWithScrollViewParent(Context context) {
        super(context);
    }

    public ListViewWithScrollViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(event);
    }
}
