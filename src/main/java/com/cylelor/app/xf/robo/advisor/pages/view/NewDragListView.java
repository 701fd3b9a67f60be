/*
 * A ListView that only accepts a GroupSortAdapter and lets rows be reordered by pressing inside
 * the rightmost fifth of a row. On that press it snapshots the row into a bitmap and shows it in a
 * floating window through WindowManager. Each move then shifts that image vertically, calls
 * moveItem as the finger crosses rows, keeps the dragged slot hidden, and nudges the scroll near
 * the top and bottom edges. Up or cancel removes the window, recycles the bitmap and calls
 * OnStopDragListener. A short leftward swipe records a start row, which computeScroll later
 * removes from the adapter once mScroller finishes.
 */
package com.cylelor.app.xf.robo.advisor.pages.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.cylelor.app.xf.robo.advisor.pages.homeedit.view.activity.adapter.GroupSortAdapter;
import com.cylelor.app.xf.robo.advisor.pages.util.MathUtils;

public class NewDragListView extends ListView
{

    /**
     * True from a down inside the drag zone until the next up or cancel.
     */
    private boolean mIsDragging;

    /**
     * The adapter passed to setAdapter, kept under its own type for moveItem and removeAt.
     */
    private GroupSortAdapter mDragAdapter;
    private OnStopDragListener mOnStopDragListener;

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    /** 列表在屏幕上的Y轴偏移量 */
    private int mOffsetY;
    /** 列表在屏幕上的X轴偏移量 */
    private int mOffsetX;

    private int mDragImageSourceId;

    private ImageView mDragImageView;
    private Bitmap mDragBitmap;

    /**
     * Alpha restored to mScrollingView when it is reset.
     */
    private float mOriginalAlpha;

    /**
     * Down point in list-local coordinates.
     */
    private int mDownX;
    private int mDownY;

    private int mPressedPosition;
    /**
     * List positions, counting headers. mFromPosition is where the dragged item currently sits;
     * mToPosition is the row under the finger.
     */
    private int mFromPosition;
    private int mToPosition;
    /**
     * Where the finger grabbed the row, so the floating image keeps that same grab point while
     * moving.
     */
    private int mTouchOffsetX;
    private int mTouchOffsetY;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;

    private int mDragViewHeight;
    /**
     * Screen-Y limits for the floating image's window.
     */
    private int mMinY;
    private int mMaxY;
    /**
     * Defaults to 100; setMaxDistance only accepts positive values.
     */
    private int mMaxDistance = 100;

    /**
     * Sums of measured heights taken when each view is added; a view not yet measured adds 0.
     */
    private int mHeaderHeight;
    private int mFooterHeight;

    /**
     * -60 dp converted to pixels in init.
     */
    private float mDragOffset;

    private boolean mDragDisabled = false;

    /**
     * Row under the down point when a leftward swipe was detected; computeScroll removes it.
     */
    private int mStartPosition;
    private int mMoveX;
    private int mMoveY;

    /**
     * Set once a move drifts 10 px or more vertically, and blocks swipe detection until the next
     * up or cancel.
     */
    private boolean mIsMovedVertically;
    /**
     * Last non-null long-click listener, put back on every down after a swipe clears it.
     */
    private OnItemLongClickListener mLongClickListener;

    private View mScrollingView;

    private static final String TAG
            = NewDragListView.class.getSimpleName();

    public interface OnStopDragListener
    {
        void onStopDrag();
    }

    // ============================================================
    // 构造函数
    // ============================================================

    public NewDragListView(Context context)
    {
        super(context);
        init();
    }

    public NewDragListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public NewDragListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /** 判断当前位置是否有效 */
    private boolean isValidItemPosition(int position)
    {
        // Excludes INVALID_POSITION, headers and footers. With 1 header and 5 items, positions 1
        // to 5 are valid.
        return position != INVALID_POSITION && position >= getHeaderViewsCount() && position < getHeaderViewsCount() + mDragAdapter.getCount();
    }

    /** 限制Y轴范围 */
    private int clampY(int mY)
    {
        int retY = mY;
        if (retY < mMinY) { retY = mMinY;}
        else if (retY > mMaxY) { retY = mMaxY;}
        return retY;
    }

    private void init()
    {
        mDragOffset = MathUtils.dpToPx(getContext(), -60);
        // A transparent selector and cache color hint keep pressed highlights and scroll fading
        // from painting behind rows.
        setSelector(android.R.color.transparent);
        setCacheColorHint(0x00000000);
        mScroller = new Scroller(getContext());
    }


    /**
     * Maps a list position to the on-screen child by subtracting the first visible position. The
     * result is null for out-of-range positions or rows that are not currently visible.
     */
    private View getChildViewAt(int position)
    {
        if (position >= 0 && position < getAdapter().getCount())
        {
            int offset = position - getFirstVisiblePosition();
            return getChildAt(offset);
        }
        return null;
    }

    private void recycleVelocityTracker()
    {
        if (mVelocityTracker != null)
        {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void resetScrollingView()
    {
        if (mScrollingView != null)
        {
            // Scrolls the swiped row's content back to 0,0, restores its alpha and drops the
            // reference.
            mScrollingView.scrollTo(0, 0);
            mScrollingView.setAlpha(mOriginalAlpha);
            mScrollingView = null;
        }
    }

    private boolean startDrag()
    {
        boolean handled = false;
        final View v = getChildViewAt(mPressedPosition);
        if (v != null)
        {
            // 绘制缓存
            v.setDrawingCacheEnabled(true);
            // The bitmap is taken while the cache is enabled, because disabling it discards the
            // cache.
            mDragBitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            // A 10 ms fade to 0.8. When it ends, if a drag is still on and the finger has not left
            // the pressed row, the original row is hidden so only the floating image shows.
            Animation animation = new AlphaAnimation(1, 0.8f);
            animation.setDuration(10);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation)
                {
                    if (mIsDragging)
                    {
                        if (mToPosition == mPressedPosition)
                        {
                            v.setVisibility(INVISIBLE);
                        }
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            v.startAnimation(animation);
            // 存储偏移量
            mTouchOffsetX       = mDownX - v.getLeft();
            mTouchOffsetY       = mDownY - v.getTop();
            // 存储视图高度
            mDragViewHeight     = v.getHeight();
            // 限制Y轴范围，记录Y轴坐标
            mMinY       = mOffsetY;
            mMaxY       = mOffsetY;
            if (!isListShorterThanView())
            {
                mMaxY   += (getHeight() - mDragViewHeight);
            }
            else
            {
                View lastVisibleItemView = getChildAt(getAdapter().getCount() - 1);
                mMaxY   += lastVisibleItemView.getTop();
            }
            // 显示view镜像
            showDragImage();
            handled = true;
        }
        return handled;
    }

    private boolean isListShorterThanView()
    {
        boolean retValue        = true;
        int count               = getChildCount();
        if (count != 0)
        {
            View firstView      = getChildAt(0);
            // Estimates content height as first row plus divider times item count. For example,
            // (120 + 2) × 8 = 976, which is under 1000, so the list counts as short; no children
            // also counts as short.
            int itemHeight      = firstView.getBottom() - firstView.getTop() + getDividerHeight();
            if (itemHeight * getAdapter().getCount() >= getHeight())
            {
                retValue        = false;
            }
        }
        return retValue;
    }

    private void showDragImage()
    {
        mWindowManager          = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowParams           = new WindowManager.LayoutParams();
        // 初始化窗口参数
        mWindowParams.gravity   = Gravity.TOP | Gravity.START;
        // Raw down point minus the grab offset puts the window over the row's screen top-left
        // corner.
        mWindowParams.x         = mDownX + mOffsetX - mTouchOffsetX;
        mWindowParams.y         = mDownY + mOffsetY - mTouchOffsetY;
        mWindowParams.y         = clampY(mWindowParams.y);
        mWindowParams.alpha     = 0.8f;
        mWindowParams.format    = PixelFormat.TRANSLUCENT;
        mWindowParams.windowAnimations      = 0;
        mWindowParams.width                 = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height                = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touch events keep reaching the list during the drag.
        mWindowParams.flags                 = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowParams.flags                 |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mWindowParams.flags                 |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mWindowParams.flags                 |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // 显示view镜像
        mDragImageView                      = new ImageView(getContext());
        mDragImageView.setImageBitmap(mDragBitmap);
        mWindowManager.addView(mDragImageView, mWindowParams);
    }

    private void updateDragImage()
    {
        if (mDragImageView != null)
        {
            // Only Y follows the finger; X stays where the drag began.
            mWindowParams.y     = mMoveY + mOffsetY - mTouchOffsetY;
            mWindowParams.y     = clampY(mWindowParams.y);
            mWindowManager.updateViewLayout(mDragImageView, mWindowParams);
        }
    }

    private void updateDragPosition()
    {
        // 刷新mToPosition
        int newPos              = pointToPosition(mMoveX, mMoveY);
        if (isValidItemPosition(newPos))
        {
            mToPosition         = newPos;
        }
        // mFromPosition刷新
        if (mFromPosition != mToPosition)
        {
            // After a move, the dragged item lives at mToPosition. So the old slot is shown again,
            // the new one is hidden, and the from position catches up.
            boolean validDrag   = swapPositions();
            // mToPosition可替换mFromPosition，交换item位置并刷新
            if (validDrag)
            {
                View fromView   = getChildViewAt(mFromPosition);
                if (fromView != null)
                {
                    fromView.setVisibility(VISIBLE);
                }
                View toView     = getChildViewAt(mToPosition);
                if (toView != null)
                {
                    toView.setVisibility(INVISIBLE);
                }
                mFromPosition   = mToPosition;
            }
        }

        // 根据mMoveY的变化动态跳转视图
        // 向上移动
        if (mMoveY - mTouchOffsetY < mDragViewHeight)
        {
            int offsetTop   = Math.max(0, mMoveY - mTouchOffsetY);
            float amt       = MathUtils.inverseLerp(mDragViewHeight, 0, offsetTop);
            View toView     = getChildViewAt(mToPosition);
            if (toView != null)
            {
                int top     = toView.getTop();
                int newTop  = top + MathUtils.lerp(0, 10, amt);
                setSelectionFromTop(mToPosition, newTop);
            }
        }
        // 向下移动
        else if (mMoveY - mTouchOffsetY > getHeight() - mDragViewHeight * 2)
        {
            int offsetBottom    = Math.max(0, getHeight() - (mMoveY - mTouchOffsetY) - mDragViewHeight);
            float amt           = MathUtils.inverseLerp(mDragViewHeight, 0, offsetBottom);
            View toView         = getChildViewAt(mToPosition);
            if (toView != null)
            {
                int top         = toView.getTop();
                int newTop      = top + MathUtils.lerp(0, -10, amt);
                setSelectionFromTop(mToPosition, newTop);
            }
        }
    }

    private void stopDrag()
    {
        // Shows the row at the final target, then tears down the window and bitmap. The stop
        // listener is called without a null check, so it must be set before any drag ends.
        View targetView = getChildViewAt(mToPosition);
        if (targetView != null)
        {
            targetView.setVisibility(VISIBLE);
        }
        if (mDragImageView != null)
        {
            mWindowManager.removeView(mDragImageView);
            mDragImageView.setImageDrawable(null);
            mDragBitmap.recycle();
            mDragBitmap     = null;
            mDragImageView  = null;
        }
        mIsDragging         = false;
        mOnStopDragListener.onStopDrag();
    }

    private boolean swapPositions()
    {
        boolean isValid = false;
        int count = getAdapter().getCount();
        // Bounds are checked against the list's adapter count, which includes headers when
        // present; the header count is then subtracted to get GroupSortAdapter indexes.
        if (mFromPosition >= 0 && mFromPosition < count && mToPosition >= 0 && mToPosition < count)
        {
            int from = mFromPosition - getHeaderViewsCount();
            int to = mToPosition - getHeaderViewsCount();
            mDragAdapter.moveItem(from, to);
            isValid = true;
        }
        return isValid;
    }

    public void enableDrag()
    {
        mDragDisabled = false;
    }

    @Override
    public void addFooterView(View v)
    {
        // Uses the height measured at this moment; later size changes are not tracked.
        mFooterHeight += v.getMeasuredHeight();
        super.addFooterView(v);
    }

    @Override
    public void addHeaderView(View v)
    {
        mHeaderHeight += v.getMeasuredHeight();
        super.addHeaderView(v);
    }

    @Override
    public void computeScroll()
    {
        // While the scroller runs, it moves mScrollingView's content and redraws. On finishing, a
        // short list's last row keeps its offset, while any other row is reset. The item at
        // mStartPosition, minus headers, is then removed from the adapter.
        if (mScroller.computeScrollOffset())
        {
            mScrollingView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (mScroller.isFinished())
            {
                if (isListShorterThanView() && mStartPosition == getAdapter().getCount() - 1)
                {
                    mScrollingView = null;
                }
                else
                {
                    resetScrollingView();
                }
                mDragAdapter.removeAt(mStartPosition - getHeaderViewsCount());
            }
        }
        super.computeScroll();
    }

    public int getMaxDistance()
    {
        return mMaxDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean handled = true;
        // ACTION_MASK drops the pointer-index bits so multi-touch actions match these cases.
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // 恢复长按监听器
                setOnItemLongClickListener(mLongClickListener);
                // 初始化测速器
                if (mVelocityTracker == null) { mVelocityTracker = VelocityTracker.obtain();}
                else { mVelocityTracker.clear();}
                mVelocityTracker.addMovement(ev);
                // 初始化部分数据
                mDownX      = (int)ev.getX();
                mDownY      = (int)ev.getY();
                // 初始化列表视图item数据
                mPressedPosition = this.pointToPosition(mDownX, mDownY);
                // Drag starts only in the rightmost fifth: at 1080 px wide, x must be at least
                // 864. That down is not passed to super, so the list neither scrolls nor clicks
                // for this gesture.
                if (isValidItemPosition(mPressedPosition) && mDownX >= getWidth() * 4 / 5)
                {
                    mIsDragging = true;
                    mToPosition = mFromPosition = mPressedPosition;
                    // Raw minus local coordinates give the list's own position on screen.
                    mOffsetX    = (int)(ev.getRawX() - mDownX);
                    mOffsetY    = (int)(ev.getRawY() - mDownY);
                    startDrag();
                }
                else
                {
                    handled = super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Every gesture end re-enables swipe detection.
                enableDrag();
                if (mIsDragging)
                {
                    stopDrag();
                    recycleVelocityTracker();
                }
                else
                {
                    mIsMovedVertically = false;
                    recycleVelocityTracker();
                    handled = super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Cleared on each move, so the tracker holds only the latest event.
                if (mVelocityTracker == null) { mVelocityTracker = VelocityTracker.obtain();}
                else { mVelocityTracker.clear();}
                mVelocityTracker.addMovement(ev);

                mMoveX      = (int)ev.getX();
                mMoveY      = (int)ev.getY();

                if (mIsDragging) // 拖拽响应
                {
                    updateDragImage();
                    updateDragPosition();
                }
                else if (!mIsMovedVertically && !mDragDisabled && mDownX - mMoveX >= 10 && Math.abs(mMoveY - mDownY) <= 10) // 横向滑动响应
                {
                    mStartPosition  = this.pointToPosition(mDownX, mDownY);
                    super.setOnItemLongClickListener(null);
                }
                else // listView滑动控制
                {
                    if (Math.abs(mMoveY - mDownY) >= 10)
                    {
                        mIsMovedVertically  = true;
                    }
                    handled = super.onTouchEvent(ev);
                }
                break;
        }
        return handled;
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // Any adapter other than GroupSortAdapter is rejected, since moveItem and removeAt are
        // needed.
        if (!(adapter instanceof GroupSortAdapter)) { throw new RuntimeException("Please use its own adapter: DragListViewAdapter");}
        mDragAdapter = (GroupSortAdapter)adapter;
        super.setAdapter(adapter);
    }

    public void setDragImageSourceId(int sourceId)
    {
        mDragImageSourceId = sourceId;
    }

    public void setMaxDistance(int mDistance)
    {
        if (mDistance > 0)
        {
            mMaxDistance = mDistance;
        }
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener)
    {
        super.setOnItemLongClickListener(listener);
        // Null is passed on but not saved, so the next down restores the earlier listener.
        if (listener != null) { mLongClickListener = listener;}
    }

    public void setOnStopDragListener(OnStopDragListener listener)
    {
        mOnStopDragListener = listener;
    }

}
