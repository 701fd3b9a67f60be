/*
 * A horizontal LinearLayout used as a tab strip. Each direct child is a container whose first
 * child is the clickable tab. bindTabClicks must run after the children are added; it makes this
 * view the click handler of those first children that are TextViews. A click, or a call to
 * setSelected(int), asks the optional OnTabListener whether the index is enabled. It then clears
 * the previous tab's selected state, marks the new tab, stores selectedIndex and notifies the
 * listener.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QuotationTabsView extends LinearLayout implements View.OnClickListener{

    /**
     * isTabEnabled is checked before any change, and false leaves the selection untouched with no
     * callback. onTabSelected also fires when the same tab is chosen again.
     */
    public interface OnTabListener {
        boolean isTabEnabled(int tabIndex);

        void onTabSelected(int tabIndex);
    }

    private OnTabListener listener;
    /**
     * Stays -1 until the first selection; both selection paths ignore values outside the child
     * range when deselecting.
     */
    private int selectedIndex = -1;

    public QuotationTabsView(Context context) {
        super(context);
        init(null, 0);
    }

    public QuotationTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public QuotationTabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Matches by view id, not by identity. It returns the position of the first child whose first
     * child has the clicked view's id, or -1. Every child must be a LinearLayout or the cast
     * throws. Tabs that share an id resolve to the first one.
     */
    private int findChildIndex(ViewGroup parent, View child) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);
            View tabView = linearLayout.getChildAt(0);
            if (tabView.getId() == child.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void init(AttributeSet attrs, int defStyle) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void bindTabClicks() {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            ViewGroup childView = (ViewGroup) getChildAt(i);
            View sepratorView = childView.getChildAt(0);
            // Children whose first view is not a TextView get no click handler and can only be
            // selected through setSelected.
            if (sepratorView instanceof TextView)
                sepratorView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int index = findChildIndex(this, view);
        Log.e("index===",index+"sssssssssss");
        // Continues when there is no listener or when the listener enables this index.
        if (!(null != listener && !listener.isTabEnabled(index))) {
            // The previous tab is cleared only when it differs from the clicked one, so clicking
            // the same tab again keeps it selected. The range check covers the initial -1.
            if ((selectedIndex >= 0) && (selectedIndex < getChildCount()) && index != selectedIndex) {
                View preSelectedView = ((LinearLayout)getChildAt(selectedIndex)).getChildAt(0);
                preSelectedView.setSelected(false);
                Log.e("index===",selectedIndex+"sssssssssss");
            }

            view.setSelected(true);

            selectedIndex = index;

            if (null != listener)
                listener.onTabSelected(index);
        }
    }

    public void setOnTabListener(OnTabListener listener){
        this.listener = listener;
    }

    /**
     * Selects a tab from code with the same steps as onClick. Indexes below 0 or at or above the
     * child count return at once, without a callback; for example, index 2 with two children does
     * nothing.
     */
    public void setSelected(int index) {
        int count = getChildCount();
        if (index < 0 || index >= count)
            return;

        LinearLayout linearLayout = (LinearLayout) getChildAt(index);
        View tab = linearLayout.getChildAt(0);

        if (!(null != listener && !listener.isTabEnabled(index)))
        {
            // 已经选中
            if ((selectedIndex >= 0) && (selectedIndex < count) && index != selectedIndex)
                ((LinearLayout) getChildAt(selectedIndex)).getChildAt(0).setSelected(false);

            tab.setSelected(true);

            selectedIndex = index;

            if (null != listener)
                listener.onTabSelected(selectedIndex);
        }
    }
}
