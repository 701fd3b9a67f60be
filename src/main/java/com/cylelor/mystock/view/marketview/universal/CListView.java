/*
 * A ListView with pull-to-refresh and a band of row columns that can be dragged sideways, kept in
 * step with an outside title strip. The list takes every touch itself. onTouchEvent feeds a
 * VelocityTracker and a GestureDetector, whose onScroll fixes each gesture as horizontal or
 * vertical on its first move. Horizontal moves and flings change the UniversalAdapter's shared
 * offset. Vertical moves at the top stretch the hidden header through its top padding. A refresh
 * runs from pull to release to refreshing, then refreshSucceeded or refreshFailed, after which a
 * delayed message animates the header away in computeScroll.
 */
package com.cylelor.mystock.view.marketview.universal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.widget.MyStockWidget;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class CListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Header offset in pixels that turns the loading icon by a half turn in rotateLoading.
     */
    private final int rotateDistance = 300;
    private final Matrix rotateMatrix = new Matrix();
    private final Paint paint = new Paint();

    /**
     * True while the first visible position is 0, the refresh header row; a pull can only start
     * then.
     */
    private boolean atTop;

    /**
     * List position under the finger at ACTION_DOWN, counting header rows; -1 when the touch hits
     * no row.
     */
    private int pressedPosition;
    private int downX;
    private int downY;
    /**
     * Refresh states; 0 means idle. PULL_UP means the header is partly shown, RELEASE means it is
     * pulled past its full height, and the last three block new pulls until the reset.
     */
    private final static int PULL_UP_STATE = 1;
    private final static int RELEASE_REFRESH_STATE = 2;
    private final static int REFRESHING_STATE = 3;
    private final static int REFRESH_SUCCEEDED_STATE = 4;
    private final static int REFRESH_FAILED_STATE = 5;
    private int refreshState = 0;
    /**
     * Message code for the delayed header reset sent after success or failure.
     */
    private final static int REFRESH_STATE_RESET_MESSAGE_WHAT_VALUE = 101010;

    /**
     * 0 until the first scroll of a gesture decides it, then 1 for horizontal and 2 for vertical;
     * reset on each ACTION_DOWN.
     */
    private int scrollDirection = 0;

    /**
     * Negative height of the refresh header; used as top padding, it hides the header completely.
     */
    private int headOffset;
    /**
     * Largest horizontal offset a drag or fling may reach; set in setDragTitle.
     */
    private int dragTitleWidth;

    private UniversalAdapter adapter;
    private View headView;
    private View emptyView;
    private View footView;
    private View pressedView;
    private LinearLayout dragTitleLayout;
    /**
     * Once setAdapter runs, this is the same list the adapter fills in getView, so rows created
     * later are also scrolled.
     */
    private List<MarketDragItemView> dragRows = new ArrayList<MarketDragItemView>();
    private ImageView emptyImage;
    private ImageView loadingImage;
    private TextView headText;
    private TextView emptyText;
    private TextView footText;
    private ListActionListener actionListener;
    private ListScrollListener scrollListener;
    private Context context;
    /**
     * Drives horizontal flings of the offset; headerScroller animates the header padding back
     * after a refresh, and computeScroll advances both.
     */
    private Scroller scroller;
    /**
     * Set once the footer has been reported, so onFooterShown fires once each time the footer
     * appears.
     */
    private boolean footShown;
    private Scroller headerScroller;
    /**
     * Obtained lazily on a touch event and released only after a horizontal ACTION_UP.
     */
    private VelocityTracker velocityTracker;

    private Animation loadingAnimation;
    private Bitmap loadingBitmap;

    ScrollStateListener scrollStopListener;

    private GestureDetector gestureDetector;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            boolean _return = false;
            // The first scroll of a gesture picks the axis; later moves keep it even if they
            // change direction.
            if (scrollDirection == 0) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    scrollDirection = 1;
                } else {
                    scrollDirection = 2;
                }
            }

            if (scrollDirection == 1) {
                // distanceX is the last position minus the new one, so moving the finger left
                // raises the offset. Example: offset 50 and distanceX 30 give 80, then the result
                // is clamped to 0..dragTitleWidth.
                int offset = adapter.getOffset() + (int) distanceX;
                if (offset < 0) {
                    offset = 0;
                }
                if (offset > dragTitleWidth) {
                    offset = dragTitleWidth;
                }

                adapter.setOffset(offset);
                syncDragTitleScroll();
                invalidate();

                _return = true;
            }
            return _return;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            boolean tapped = false;
            // Taps on the footer are swallowed with no callback.
            if (pressedView == footView) {
                tapped = true;
            } else {
                // Turns the list position into an adapter index; a negative result means a header
                // was tapped, and nothing is sent.
                int _position = pressedPosition - getHeaderViewsCount();
                if (actionListener != null && _position >= 0) {
                    actionListener.onItemTap(_position);
                }
                // SimpleOnGestureListener returns false here, so for rows the result is false.
                tapped = super.onSingleTapConfirmed(event);
            }
            return tapped;
        }
    };

    public CListView(Context context) {
        super(context);
        init(context);
    }

    public CListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the scrollers, gesture detector, header, empty view and footer; both constructors run
     * it.
     */
    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context);
        headerScroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Overscroll glow is off and the selector is transparent, because handleDown highlights
        // pressed rows itself.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnScrollListener(this);

        // Setup header view
        headView = inflate(context, R.layout.market_c_listview_headview, null);
        headText = (TextView) headView.findViewById(R.id.textView);
        loadingImage = (ImageView) headView.findViewById(R.id.loading_image);

        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
                R.drawable.home_loading);
        loadingBitmap = bd.getBitmap();

        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.home_loading_animation);
        loadingAnimation.setInterpolator(new LinearInterpolator());

        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the header's natural
        // height.
        headView.measure(0, 0);

        // Example: a 120 px header gets top padding -120 and stays hidden until a pull raises the
        // padding.
        headOffset = headView.getMeasuredHeight() * -1;
        headView.setPadding(0, headOffset, 0, 0);
        addHeaderView(headView, null, false);

        emptyView = inflate(context, R.layout.market_clistview_empty, null);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_NoData_Iv);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_NoData_Tv);
        emptyView.measure(0, 0);
        // The empty view is hidden the same way and is also set GONE. It is added as a second
        // header, which getHeaderViewsCount includes wherever positions are converted.
        int emptyHeadHeight = emptyView.getMeasuredHeight() * -1;
        emptyView.setPadding(0, emptyHeadHeight, 0, 0);
        updateEmptyView();
        emptyView.setVisibility(View.GONE);
        addHeaderView(emptyView, null, false);

        //setup foot view
        footView = inflate(context, R.layout.market_c_listview_footview, null);
        footText = (TextView) footView.findViewById(R.id.market_CListView_FootView_Tv);
        // The footer is not selectable. Its visibility drives onFooterShown in onScroll and the
        // last index in onScrollStateChanged.
        addFooterView(footView, null, false);

        //在ListView中不设置分隔块
        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
    }

    /**
     * Starts a gesture: stops any running fling, clears the chosen axis, remembers the pressed row
     * and highlights it.
     */
    private void handleDown(MotionEvent event) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        scrollDirection = 0;

        downX = (int) event.getX();
        downY = (int) event.getY();

        pressedPosition = pointToPosition(downX, downY);
        // The child index is the position minus the first visible position; getChildAt returns
        // null when it is out of range, such as for position -1.
        pressedView = getChildAt(pressedPosition - getFirstVisiblePosition());

        // Only data rows are highlighted; ACTION_UP or ACTION_CANCEL clears the highlight.
        if (pressedView != null && pressedView != headView && pressedView != emptyView && pressedView != footView) {
            pressedView.setBackground(new ColorDrawable(ResourceManager
                    .getColorValue("stockWidgetListViewSelectorPress")));
        }
    }

    /**
     * Draws the loading bitmap into a fresh bitmap on each call, turned about its centre. The
     * angle is computed in int before it becomes a float: padding 150 gives 150 * -180 / 300 = -90
     * degrees.
     */
    private void rotateLoading(int offsetY) {
        float deltaY = offsetY * -180 / rotateDistance;

        Bitmap roatedBitmap = Bitmap.createBitmap(loadingBitmap.getWidth(),
                loadingBitmap.getHeight(), loadingBitmap.getConfig());
        Canvas canvas = new Canvas(roatedBitmap);
        rotateMatrix.setRotate(deltaY, roatedBitmap.getWidth() / 2, roatedBitmap.getHeight() / 2);
        canvas.drawBitmap(loadingBitmap, rotateMatrix, paint);

        loadingImage.setImageBitmap(roatedBitmap);
    }

    /**
     * Scrolls child 1 of every recorded row, and the title strip, to the adapter offset so the
     * columns line up. dragTitleLayout must already be set by setDragTitle.
     */
    private void syncDragTitleScroll() {
        for (int i = 0; i < dragRows.size(); i++) {
            dragRows.get(i).getChildAt(1).scrollTo(adapter.getOffset(), 0);
        }
        dragTitleLayout.scrollTo(adapter.getOffset(), 0);
    }

    /**
     * Re-reads the themed text colour and image from ResourceManager; init calls it once.
     */
    public void updateEmptyView() {
        emptyText.setTextColor(ResourceManager.getColorValue("stockWidgEtmyStockEmptyTv"));
        emptyImage.setImageResource(ResourceManager.getResourceId("myStockEmptyImg"));
    }

    /**
     * Moves the header to top padding offsetY and sets the state that ACTION_UP acts on. Padding
     * above 0 means the header is pulled past its full height (RELEASE_REFRESH_STATE); otherwise
     * the state is PULL_UP_STATE.
     */
    protected void updateRefreshHeader(int offsetY) {
        if (loadingImage.getAnimation() != null && loadingImage.getAnimation().hasStarted()) {
            loadingImage.clearAnimation();
        }
        headView.setPadding(0, offsetY, 0, 0);
        if (offsetY > 0) {
            refreshState = RELEASE_REFRESH_STATE;
            headText.setText("释放刷新");
        } else {
            refreshState = PULL_UP_STATE;
            headText.setText("下拉刷新");

        }
    }

    public void selectFromTop(int position, int y) {
        setSelectionFromTop(position, y);
    }

    /**
     * Returns the columns to offset 0; does nothing before an adapter is set.
     */
    public void resetDrag() {
        if (adapter != null) {
            adapter.setOffset(0);
            syncDragTitleScroll();
        }
    }

    /**
     * Back to idle: headOffset hides the header and the label is reset.
     */
    protected void resetRefreshHeader() {
        if (loadingImage.getAnimation() != null && loadingImage.getAnimation().hasStarted()) {
            loadingImage.clearAnimation();
        }
        refreshState = 0;
        headText.setText("下拉刷新");
        headView.setPadding(0, headOffset, 0, 0);
    }

    /**
     * Handles messages on the thread that created the view. The reset scrolls the padding from 0
     * to headOffset over 2000 ms, applied by computeScroll. refreshState returns to 0 at once, but
     * ACTION_MOVE still waits until headerScroller finishes.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_STATE_RESET_MESSAGE_WHAT_VALUE:
                    headerScroller.startScroll(0, 0, 0, headOffset, 2000);
                    invalidate();

                    refreshState = 0;
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Runs during drawing; each scroller that is animating advances one step and requests another
     * frame until it finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int offset = scroller.getCurrX();
            // Fling positions below 0 are clamped; the fling's own maxX of dragTitleWidth bounds
            // the top.
            if (offset < 0)
                offset = 0;
            adapter.setOffset(offset);
            syncDragTitleScroll();
            postInvalidate();
        }

        if (headerScroller.computeScrollOffset()) {
            int y = headerScroller.getCurrY();
            headView.setPadding(0, y, 0, 0);
            postInvalidate();
        }
    }

    /**
     * Shows the header at full height (padding 0) with the spinning icon; onTouchEvent calls it on
     * release, then notifies onRefresh.
     */
    protected void startRefresh() {
        refreshState = REFRESHING_STATE;
        headText.setText("正在刷新");
        loadingImage.startAnimation(loadingAnimation);
        headView.setPadding(0, 0, 0, 0);
    }

    /**
     * Acts only while refreshing, so repeated or late calls are ignored. The header stays for 1000
     * ms before the reset message hides it.
     */
    public void refreshSucceeded() {

        if (refreshState == REFRESHING_STATE) {

            refreshState = REFRESH_SUCCEEDED_STATE;
            headText.setText("刷新成功");
            handler.sendEmptyMessageDelayed(
                    REFRESH_STATE_RESET_MESSAGE_WHAT_VALUE, 1000);
        }
    }

    /**
     * Same path as refreshSucceeded, with the failure text.
     */
    public void refreshFailed() {

        if (refreshState == REFRESHING_STATE) {
            refreshState = REFRESH_FAILED_STATE;
            headText.setText("刷新失败");
            handler.sendEmptyMessageDelayed(
                    REFRESH_STATE_RESET_MESSAGE_WHAT_VALUE, 1000);
        }
    }

    /**
     * Returns the empty view added as a header, whatever setEmptyView was given.
     */
    @Override
    public View getEmptyView() {
        return emptyView;
    }

    public TextView getFootViewTv() {
        return footText;
    }

    /**
     * The list takes every touch itself, so child rows get no touch events. Row taps reach the
     * caller through onSingleTapConfirmed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Tracks atTop, passes the event on to scrollListener, and reports the footer once when it
        // comes into view.
        if (firstVisibleItem == 0) {
            atTop = true;
        } else {
            atTop = false;
        }

        if (scrollListener != null) {
            scrollListener.onListScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
        // When every item fits on screen the footer check is skipped, so a short list never
        // triggers onFooterShown.
        if (visibleItemCount != totalItemCount) {
            if (footView.isShown() && !footShown) {
                footShown = true;
                if (actionListener != null) {
                    actionListener.onFooterShown();
                }
            } else if (!footView.isShown()) {
                footShown = false;
            }
        }
    }

    /**
     * At idle, reports the visible range as adapter indices; every other state reports busy.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Example: 2 headers, a shown footer, positions 0 to 11 visible: firstIndex -2
                // becomes 0, and lastIndex is 11 - 2 - 1 = 8.
                int firstIndex = getFirstVisiblePosition() - getHeaderViewsCount();
                int lastIndex = getLastVisiblePosition() - getHeaderViewsCount();
                if (firstIndex < 0) {
                    firstIndex = 0;
                }
                if (footView.isShown()) {
                    lastIndex = getLastVisiblePosition() - getHeaderViewsCount() - getFooterViewsCount();
                }

                if (scrollStopListener != null) {
                    scrollStopListener.onVisibleRange(firstIndex, lastIndex);
                }
                break;
            default:
                if (scrollStopListener != null) {
                    scrollStopListener.onScrollBusy();
                }
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Each event goes to the tracker and the gesture detector before the switch, so on a MOVE
        // the switch already sees the axis that onScroll chose for that event.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_UP:
                if (pressedView != null) {
                    pressedView.setBackgroundResource(0);
                }
                if (scrollDirection == 1) {
                    //当为横向拖动时拦截ACTION_UP事件
                    velocityTracker.computeCurrentVelocity(1000);
                    // Velocity is in pixels per second. A leftward finger gives a negative vX,
                    // which the minus sign turns into a rising offset. Below 50 px/s no fling
                    // starts.
                    float vX = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    if (Math.abs(vX) > 50) {
                        scroller.fling(adapter.getOffset(), 0, (int) -vX, 0,
                                0, dragTitleWidth, 0, 0);
                        invalidate();
                    }
                    // Returning true keeps ListView from treating the end of a horizontal drag as
                    // a click.
                    return true;
                } else {
                    // A release past full height starts a refresh, and a shorter pull snaps the
                    // header back; both consume the event.
                    if (refreshState == RELEASE_REFRESH_STATE) {
                        startRefresh();
                        if (actionListener != null) {
                            actionListener.onRefresh();
                        }
                        return true;
                    } else if (refreshState == PULL_UP_STATE) {
                        resetRefreshHeader();
                        return true;
                    }
                }

                //交由子类列表控件处理默认项单击事件
                //Action Up的实现包含单击事件的处理！
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressedView != null) {
                    pressedView.setBackgroundResource(0);
                }
                // A cancelled pull is undone; a refresh that is already running is left alone.
                if (refreshState == RELEASE_REFRESH_STATE || refreshState == PULL_UP_STATE) {
                    resetRefreshHeader();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollDirection == 1) {
                    //当为横向拖动时其他子控件不接收ACTION_MOVE事件
                    return true;
                } else if (scrollDirection == 2) {

                    // This is the change since the previous MOVE, because downY moves along each
                    // time. Half of it is added to the current padding as drag resistance.
                    // Example: with a 120 px header at padding -120, a 40 px pull gives -100.
                    int scrollOffsetY = (int) (event.getY() - downY);
                    downY = (int) event.getY();

                    int headeroffsetY = scrollOffsetY / 2 + headView.getPaddingTop();

                    // Header pulling starts only at the very top, outside an active or finishing
                    // refresh, and while no reset animation runs. computeScrollOffset also
                    // advances that animation one step.
                    if (getScrollY() == 0 && atTop
                            && refreshState != REFRESHING_STATE
                            && refreshState != REFRESH_SUCCEEDED_STATE
                            && refreshState != REFRESH_FAILED_STATE
                            && !headerScroller.computeScrollOffset()) {
                        // Only a padding above headOffset, meaning some of the header shows, is
                        // taken here; otherwise the move goes on to normal scrolling.
                        if (headeroffsetY > headOffset) {
                            updateRefreshHeader(headeroffsetY);
                            rotateLoading(headeroffsetY);
                            return true;
                        }
                    }

                    //头部刷新区域没有上下拖动，此时response处理scroll
                }
                break;
        }

        //response the children view's onTouchEvent
        return super.onTouchEvent(event);
    }

    /**
     * The adapter must be a non-null UniversalAdapter: the cast throws otherwise, and getRowViews
     * fails on null. dragRows then shares the adapter's row list.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = (UniversalAdapter) adapter;
        dragRows = this.adapter.getRowViews();
    }

    public void setCListViewListener(ListActionListener listener) {
        actionListener = listener;
    }

    /**
     * Sets the drag limit: the columns beyond MyStockWidget.visibleColumnCount times columnWidth,
     * plus dpToPx(16). Example: 10 titles, 4 visible and width 180 give 1080 plus that margin.
     */
    public void setDragTitle(LinearLayout layout) {
        dragTitleLayout = layout;

        dragTitleWidth = MyStockWidget.columnWidth * (layout.getChildCount() - MyStockWidget.visibleColumnCount)
                + StringUtils2.dpToPx(16);
    }

    /**
     * Overloads the platform setOnScrollListener. The list stays its own AbsListView listener and
     * passes events on to this one from onScroll.
     */
    public void setOnScrollListener(ListScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnScrollStopRegister(ScrollStateListener listener) {
        scrollStopListener = listener;
    }

    /**
     * onItemTap gets adapter indices and never header taps; onRefresh fires when a full pull is
     * released; onFooterShown fires once each time the footer appears.
     */
    public interface ListActionListener {
        public void onItemTap(int position);

        public void onRefresh();

        public void onFooterShown();
    }

    public interface ListScrollListener {
        public void onListScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount);
    }

    /**
     * onVisibleRange gets adapter indices at scroll idle; onScrollBusy fires on every other
     * scroll-state change.
     */
    public interface ScrollStateListener {
        public void onScrollBusy();

        public void onVisibleRange(int firstIndex, int lastIndex);
    }
}
