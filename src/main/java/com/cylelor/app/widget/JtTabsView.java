/*
 * Horizontal strip whose direct children act as mutually exclusive tabs. A tap or a call to
 * setSelected(int) first asks the optional listener whether the tab may be chosen. If it may, the
 * previous child loses its selected state, the new one gains it, its position is recorded and the
 * listener is told. setupTabClickListeners must run after the children exist, because only
 * children present at that call get the click handler.
 */
package com.cylelor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class JtTabsView extends LinearLayout implements View.OnClickListener {

    public interface OnTabListener {
        void onTabSelected(int index);
        boolean shouldSelectTab(int index);
    }

    /**
     * -1 means no tab has been chosen yet; the range check before each use also covers children
     * removed since the last selection.
     */
    private int selectedIndex = -1;
    private OnTabListener listener;

    public JtTabsView(Context context) {
        super(context);
        init(null, 0);
    }

    public JtTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public JtTabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Matches by identity, so children that share an id or have none still resolve to their own
     * position.
     */
    private int indexOfChild(ViewGroup parent, View child) {
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (parent.getChildAt(i) == child) {
                return i;
            }
        }

        return -1;
    }

    private void init(AttributeSet attrs, int defStyle) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setupTabClickListeners() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View button = getChildAt(i);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        boolean doUpdate = true;
        // The tapped child's position; a view that is not a direct child yields -1.
        final int index = indexOfChild(this, v);
        if (listener != null && !listener.shouldSelectTab(index)) {
            doUpdate = false;
        }
        if (doUpdate) {
            // Tapping the tab that is already selected skips the deselect, marks it again and
            // still calls onTabSelected a second time.
            if (selectedIndex >= 0 && selectedIndex < getChildCount() && index != selectedIndex) {
                getChildAt(selectedIndex).setSelected(false);
            }
            v.setSelected(true);
            selectedIndex = index;
            if (listener != null) {
                listener.onTabSelected(index);
            }
        }
    }

    public void setOnTabListener(OnTabListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike View.setSelected(boolean), this picks a child by position; e.g. with three tabs, an
     * index of 3 or -1 returns without asking the listener.
     */
    public void setSelected(int index) {
        final View selected;
        final int count = getChildCount();
        if (index >= 0 && index < count) {
            selected = getChildAt(index);
        } else {
            return;
        }

        boolean doUpdate = true;
        if (listener != null && !listener.shouldSelectTab(index)) {
            doUpdate = false;
        }
        if (doUpdate) {
            if (selectedIndex >= 0 && selectedIndex < count && index != selectedIndex) {
                getChildAt(selectedIndex).setSelected(false);
            }
            selected.setSelected(true);
            selectedIndex = index;
            if (listener != null) {
                listener.onTabSelected(selectedIndex);
            }
        }
    }
}
