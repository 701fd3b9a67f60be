/*
 * A ListView whose rows each hold a tagged ExpandableLayoutItem, keeping only the clicked row
 * open: an item click collapses every other visible row and toggles the clicked one, and scrolling
 * closes expanded rows other than the last clicked one without animation. The scroll listener is
 * fixed, since setOnScrollListener rejects any other kind.
 */
package com.cylelor.trade.margin.fzweiget.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ExpandableLayoutListView extends ListView {
	
	/**
	 * Adapter position of the last clicked row, or -1 before any click; the scroll listener leaves
	 * this row open.
	 */
	private Integer lastClickedPosition=-1;
		
    public ExpandableLayoutListView(Context context) {
        super(context);
        setOnScrollListener(new ExpandableScrollListener());
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new ExpandableScrollListener());
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(new ExpandableScrollListener());
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if(!(l instanceof ExpandableScrollListener)){
            throw new IllegalArgumentException("OnScrollListner must be an OnExpandableLayoutScrollListener");
        }
        super.setOnScrollListener(l);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        lastClickedPosition = position;

        //collapse other items
        for (int i = 0; i < getChildCount(); i++) {

            // Child indexes are offsets from the first visible position: with
            // getFirstVisiblePosition 10 and position 12, child 2 is the clicked row. Other rows
            // receive their child index as the position, and collapse also runs on rows already
            // closed, which can notify their listeners.
            if(i != (position-getFirstVisiblePosition())){
                ((ExpandableLayoutItem)getChildAt(i).findViewWithTag(ExpandableLayoutItem.class.getName())).collapse(i);
            }
        }

        ExpandableLayoutItem expItem =
                (ExpandableLayoutItem)getChildAt(position - getFirstVisiblePosition()).findViewWithTag(ExpandableLayoutItem.class.getName());

        if(expItem.isExpanded()){
            expItem.collapse(position);
        }
        else{
            expItem.expand(position);
        }

        // The normal click dispatch to any OnItemClickListener runs after the expand state has
        // changed.
        return super.performItemClick(view, position, id);

    }

    public class ExpandableScrollListener implements OnScrollListener {

        private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // onScroll also fires while idle, for example after layout passes; those calls are
            // ignored so only real scrolling closes rows.
            if (scrollState != SCROLL_STATE_IDLE) {
                for (int i = 0; i < getChildCount(); i++) {
                    ExpandableLayoutItem item = (ExpandableLayoutItem) getChildAt(i).findViewWithTag(
                            ExpandableLayoutItem.class.getName());
                    if (item.isExpanded() && i!=(lastClickedPosition-getFirstVisiblePosition())) {
                        // Closes instantly and silently, which also clears expanded state left on
                        // recycled rows that scroll into view.
                        item.collapseWithNotify(lastClickedPosition, false);
                    }
                    else if (!item.getCloseByUser() && !item.isExpanded() && i==lastClickedPosition-getFirstVisiblePosition()) {
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;

        }

    }

}
