/*
 * Keeps the horizontally scrollable part of every row, and an optional header, at one shared
 * offset that is held by a ColumnAdapterBase adapter. Touches go through a GestureDetector, whose
 * onScroll handles horizontal drags, and through a VelocityTracker, which starts a Scroller fling
 * on release. computeScroll then feeds each fling frame back into the same offset. After each
 * offset change, syncScrollOffset pushes the offset to the visible rows and the header. Any
 * horizontal move clears pressed state and blocks performItemClick, so a drag is not taken as a
 * tap. None of this acts until setAdapter receives a ColumnAdapterBase.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class DragToScrollItemListView extends ListView {
    /**
     * Holds the shared offset; stays null unless setAdapter got a ColumnAdapterBase, and almost
     * every method below does nothing while it is null.
     */
    private ColumnAdapterBase scrollAdapter;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;
    /**
     * Reset to false at the start of each onTouchEvent call, so at ACTION_UP it reflects only
     * onScroll calls made while handling that same event.
     */
    private boolean scrolled = false;
    private Context context;
    /**
     * Row under the first down touch; cancelPress clears its pressed state and resets it to null.
     */
    private View pressedView;
    private LinearLayout headerLayout;
    /**
     * Subtracted from the adapter's remaining width to give the largest offset: remaining width
     * 300 and margin 20 allow offsets 0..280.
     */
    private int margin = 0;
    private OffsetChangedListener offsetListener;
    /**
     * Set true on each ACTION_DOWN and false after a drag release or a fling; performItemClick
     * checks it.
     */
    private boolean clickEnabled = true;

    public DragToScrollItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.scroller = new Scroller(context);
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
    }

    /**
     * Clears pressed and selected state on the list, the row at the event point, the selected view
     * and pressedView. Clicking stays off until ACTION_UP turns it back on.
     */
    private void cancelPress(MotionEvent event) {
        this.setPressed(false);
        this.setSelected(false);

        this.setLongClickable(false);
        this.setClickable(false);

        int position = this.pointToPosition((int)event.getX(), (int)event.getY());
        View selectedView = this.getSelectedView();
        // pointToPosition gives -1 off any row, so the index can be negative; getChildAt then
        // returns null, which the check below handles.
        View view = this.getChildAt(position - this.getFirstVisiblePosition());
        if (view != null) {
            view.setPressed(false);
            view.setSelected(false);
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setPressed(false);
        }

        if (this.pressedView != null) {
            this.pressedView.setPressed(false);
            this.pressedView.setSelected(false);

            this.pressedView = null;
        }

        // Cancel the list's pending tap check so the item does not show as pressed
        try {
            Field field = AbsListView.class.getDeclaredField("mPendingCheckForTap");
            field.setAccessible(true);
            Runnable runnable = (Runnable)field.get(this);
            if (runnable != null) {
                this.removeCallbacks(runnable);
            }
        } catch (IllegalArgumentException e) {
            // If the field cannot be found or read, the exception is printed and the pending tap
            // check is left in place.
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects each row to be a ViewGroup whose child 0 is a ViewGroup holding the scrolling part
     * at index 1; any other row layout fails the casts.
     */
    public void syncScrollOffset() {
        if (this.scrollAdapter != null) {
            boolean needsUpdate = false;

            for(int childIndex = 0; childIndex < this.getChildCount(); ++childIndex) {
                ViewGroup viewGroup = (ViewGroup)this.getChildAt(childIndex);
                ViewGroup rowContent = (ViewGroup)viewGroup.getChildAt(0);
                View scrollView = rowContent.getChildAt(1);
                View pinnedView = viewGroup.getChildAt(1);
                if (scrollView.getScrollX() == this.scrollAdapter.getScrollOffset())
                    needsUpdate = true;

                if (pinnedView != null && pinnedView.getScrollX() == this.scrollAdapter.getScrollOffset())
                    needsUpdate = true;

                // Only the scrolling part is moved; pinnedView is compared but never scrolled
                // here.
                scrollView.scrollTo(this.scrollAdapter.getScrollOffset(), 0);
            }

            // The header scrolls with the rows whenever the adapter has items. The listener
            // receives the arrow image only when the title's first child layout has exactly two
            // children.
            if ((needsUpdate || this.scrollAdapter.getCount() != 0) && this.headerLayout != null) {
                int lin = this.scrollAdapter.getScrollOffset();
                this.headerLayout.scrollTo(lin, 0);
                if (this.offsetListener != null) {
                    LinearLayout linearLayout = (LinearLayout)((DragItemTitleView) this.headerLayout.getChildAt(2)).getChildAt(0);
                    if (linearLayout.getChildCount() == 2) {
                        ImageView arrow = (ImageView)linearLayout.getChildAt(1);
                        this.offsetListener.onOffsetChanged(arrow, lin);
                    }

                }
            }
        }
    }

    /**
     * Runs on each draw. While a fling is running it copies the Scroller's X into the adapter,
     * clamped at 0, and syncs the rows. postInvalidate then brings the next frame back here, until
     * computeScrollOffset reports the fling finished.
     */
    public void computeScroll() {
        if (this.scrollAdapter != null && this.scroller.computeScrollOffset()) {
            int x = this.scroller.getCurrX();
            x = x < 0?0:x;

            this.scrollAdapter.setScrollOffset(x);
            this.syncScrollOffset();
            this.postInvalidate();
        }

    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stops parent containers from taking over the gesture, so horizontal drags stay with this
        // list.
        this.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean rtv = false;
        if (this.scrollAdapter != null) {
            boolean flag = true;
            this.scrolled = false;
            // When onScroll consumed a horizontal move, flag is cleared and ListView's own
            // handling never sees that event.
            if (this.gestureDetector.onTouchEvent(event)) {
                flag = false;
            }

            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }

            this.velocityTracker.addMovement(event);

            switch(event.getAction()) {
                // A touch during a fling stops it at its final X and cancels the
                // press, so that tap does not click a row.
                case MotionEvent.ACTION_DOWN:
                    clickEnabled = true;
                    if (!this.scroller.isFinished()) {
                        this.scroller.abortAnimation();
                        this.scrollAdapter.setScrollOffset(this.scroller.getFinalX());
                        this.cancelPress(event);
                    }

                    int pos1 = this.pointToPosition((int)event.getX(), (int)event.getY());
                    if (this.pressedView == null) {
                        this.pressedView = this.getChildAt(pos1 - this.getFirstVisiblePosition());
                    }

                    // With an empty adapter, the down is still claimed, so later events of the
                    // gesture arrive here even though super is skipped below.
                    if (this.scrollAdapter.getCount() == 0) {
                        rtv = true;
                    }
                    break;
                // Re-enables the clicks that cancelPress turned off.
                case MotionEvent.ACTION_UP:
                    setLongClickable(true);
                    setClickable(true);

                    // Units of 1000 give pixels per second.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = this.velocityTracker.getXVelocity();
                    float velocityY = this.velocityTracker.getYVelocity();
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;

                    if (this.scrolled) {
                        this.cancelPress(event);
                        clickEnabled = false;
                    }

                    // Flings only when horizontal speed exceeds 50 px/s and vertical speed.
                    // Example: vx -800, vy 200 flings from the current offset with velocity +800,
                    // because a leftward swipe raises the offset, bounded to 0..remaining width
                    // minus margin. Returning true keeps ListView from turning this UP into a
                    // click.
                    if (Math.abs(velocityX) > 50.0F && Math.abs(velocityY) < Math.abs(velocityX)) {
                        this.cancelPress(event);
                        this.scroller.fling(this.scrollAdapter.getScrollOffset(), 0, (int)(-velocityX), 0, 0, this.scrollAdapter.getRemainWidth() - margin, 0, 0);
                        this.postInvalidate();
                        clickEnabled = false;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.cancelPress(event);
            }

            if (this.scrollAdapter.getCount() != 0 && flag) {
                try {
                    // Exceptions from ListView's handling are printed, and rtv keeps its earlier
                    // value.
                    rtv = super.onTouchEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return rtv;
    }

    public boolean performItemClick(View view, int position, long id) {
        // Drops item clicks that come from the release of a drag or fling.
        return clickEnabled ? super.performItemClick(view, position, id) : false;
    }

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false leaves the down event for ListView to handle.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (DragToScrollItemListView.this.scrollAdapter != null) {
                int offset = DragToScrollItemListView.this.scrollAdapter.getScrollOffset();
                // Only moves that are more horizontal than vertical scroll the columns; others
                // fall through to the list's vertical scrolling.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    cancelPress(e2);
                    // distanceX is previous X minus current X, so dragging left adds to the
                    // offset.
                    int x = offset + (int)distanceX;
                    // A move that would go below zero is swallowed without change: offset 10 with
                    // distanceX -15 gives -5, and the offset stays 10.
                    if (x < 0) {
                        return true;
                    }

                    if (x > scrollAdapter.getRemainWidth() - margin)
                        x = scrollAdapter.getRemainWidth() - margin;

                    // A drag during a running fling first stops the fling at its final X, then
                    // applies the drag on top of that.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                        scrollAdapter.setScrollOffset(scroller.getFinalX());
                        syncScrollOffset();
                    }

                    scrollAdapter.setScrollOffset(x);
                    syncScrollOffset();
                    scrolled = true;
                    invalidate();
                    return true;
                }
            }

            return false;
        }
    };

    public void setAdapter(ListAdapter adapter) {
        // Only a ColumnAdapterBase is recorded; a new one stops any fling and starts at offset 0.
        if (adapter instanceof ColumnAdapterBase) {
            this.scrollAdapter = (ColumnAdapterBase)adapter;
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }

            this.scrollAdapter.setScrollOffset(0);
        }

        super.setAdapter(adapter);
    }

    public void setMargin(int space) {
        this.margin = space;
    }

    public void setOffsetXChangedListener(OffsetChangedListener offsetXChangeListener) {
        this.offsetListener = offsetXChangeListener;
    }

    /**
     * The header must have a DragItemTitleView at index 2 whenever an offset listener is set,
     * because syncScrollOffset casts that child.
     */
    public void setTitle(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    /**
     * Called on every sync that scrolls the header, with the header's arrow image and the new
     * offset.
     */
    public interface OffsetChangedListener {
        void onOffsetChanged(ImageView arrow, int offset);
    }
}
