/*
 * Adds a pull-down-to-refresh header above the view at child index 1, hidden by a negative top
 * margin equal to the header's measured height. The first layout picks that child as the scroll
 * target and registers as its touch listener. Touches then flow through onInterceptTouchEvent,
 * onTouch and onTouchEvent into handleTouch, which moves the header by half the vertical drag and
 * rotates the loading image. State is an int: 0 while pulling with the header not yet past its
 * top, 1 once its top margin is positive, 2 while refreshing and 3 when idle. Releasing in state 1
 * enters state 2 and calls OnRefreshListener; the caller then ends the refresh with
 * onRefreshComplete or onRefreshFailed, which hide the header.
 */
package com.cylelor.app.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.live.R;

public class ZhiboRefreshView extends LinearLayout implements View.OnTouchListener {

    /**
     * 下拉刷新的回调接口
     */
    private OnRefreshListener refreshListener;
    /**
     * Told each time onInterceptTouchEvent takes over a downward drag.
     */
    private OnPullStartListener pullStartListener;

    /**
     * 隐藏的头部布局属性管理器
     */
    private MarginLayoutParams headerParams;

    /**
     * Reused for each rotation drawn in rotateLoadingImage.
     */
    private final Matrix rotateMatrix = new Matrix();

    /**
     * 需要去拉伸的头部视图
     */
    private View header;

    private ImageView loadingImage;
    /**
     * Unrotated source image; every pull step draws a rotated copy of it into a new bitmap.
     */
    private Bitmap loadingBitmap;

    /**
     * 仅在刷新时间用的动画
     */
    private Animation rotateAnimation;

    /**
     * 下拉头部回滚的边距
     */
    private int headerHiddenMargin;

    /**
     * Distance a finger must move before the system counts it as a drag; it filters small vertical
     * moves and horizontal swipes.
     */
    private int touchSlop;

    /**
     * 触摸按下时的坐标
     */
    private float downX;
    /**
     * Start point of the pull distance; setIsAbleToPull moves it to where the target first reached
     * its top.
     */
    private float downY;

    /**
     * 下拉刷新的文字提示
     */
    private TextView noticeText;

    /**
     * 下拉刷新控件的状态,分别有： <br>
     * 1.下拉状态 <br>
     * 2.释放立即刷新状态 <br>
     * 3.正在刷新状态 <br>
     * 4.初始化状态
     */
    private int state;

    /**
     * 需要去拉伸刷新的View
     */
    private View scrollTarget;

    /**
     * 是否已经过了onLayout
     */
    private boolean layoutDone;

    /**
     * 是否开始下拉
     */
    private boolean ableToPull;
    /**
     * State last applied to the header by updateState; it is only updated in handleTouch while
     * pulling.
     */
    private int lastState;

    private final Paint paint;

    /**
     * Drag distance in pixels that maps to half a turn of the loading image.
     */
    private final int pullLimit = 300;

    public ZhiboRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        // Starts idle (3).
        state = 3;
        lastState = state;
        header = LayoutInflater.from(context).inflate(R.layout.zhibo_pull_to_refresh_header, null, true);
        loadingImage = (ImageView) header.findViewById(R.id.loading_image);
        // The cast requires the drawable resource to be a bitmap image.
        loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.zhibo_loading)).getBitmap();
        noticeText = (TextView) header.findViewById(R.id.description);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.home_loading_animation);
        // 使用线性插值器
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        setOrientation(VERTICAL);
        // Added at index 0, so the children declared in the layout file follow it and the content
        // becomes child 1.
        addView(header, 0);
    }

    /**
     * Integer arithmetic: a 150 px pull gives -180*150/300 = -90 degrees, 300 px gives -180 and
     * 600 px a full -360 turn; the negative angle turns the image counterclockwise.
     */
    private void rotateLoadingImage(int spacing) {
        // Only while dragging; refreshing uses rotateAnimation instead.
        if (spacing > 0 && (state == 0 || state == 1)) {
            float degree = -180 * spacing / pullLimit;
            // A new bitmap the size of the source is created on every move event, and the source
            // is drawn onto it rotated about its centre.
            Bitmap newBitmap = Bitmap.createBitmap(loadingBitmap.getWidth(), loadingBitmap.getHeight(), loadingBitmap.getConfig());
            Canvas canvas = new Canvas(newBitmap);
            rotateMatrix.setRotate(degree, newBitmap.getWidth() / 2, newBitmap.getHeight() / 2);
            canvas.drawBitmap(loadingBitmap, rotateMatrix, paint);
            loadingImage.setImageBitmap(newBitmap);
        }
    }

    /**
     * Returns true only when the event leaves the header in a pulling state (0 or 1), which
     * consumes the event so the target does not also scroll or click.
     */
    private boolean handleTouch(MotionEvent event) {
        boolean hasMoved = false;
        if (ableToPull) {
            switch (event.getAction()) {
                // 当前为按下事件时
                case MotionEvent.ACTION_DOWN: {
                    // Records where the gesture started; setIsAbleToPull may later move downY to
                    // where pulling became possible.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // 获取当前的坐标x，y
                    float currentX = event.getRawX();
                    float currentY = event.getRawY();
                    // 获取坐标之间的差值
                    int xSpacing = (int) Math.abs(currentX - downX);
                    int spacing = (int) (currentY - downY);

                    // Drops the event when a horizontal swipe starts from idle, when dragging up
                    // with the header already hidden, or while the downward distance is below the
                    // touch slop, which includes every upward move.
                    if ((xSpacing > touchSlop && state == 3) || (spacing <= 0 && headerParams.topMargin <= headerHiddenMargin)
                            || spacing < touchSlop) {
                        return hasMoved;
                    }
                    // During a refresh the header stays at margin 0 and ignores drags.
                    if (state != 2) {
                        // The state comes from the margin before this move is applied, so crossing
                        // into state 1 shows on the next move event.
                        if (headerParams.topMargin > 0) {
                            state = 1;
                        } else {
                            state = 0;
                        }
                        // The header follows half the finger distance; with a 120 px header
                        // (hidden margin -120), a 300 px drag gives 150 - 120 = 30, which is
                        // positive, so the following move sets state 1.
                        headerParams.topMargin = (spacing / 2 + headerHiddenMargin);
                        header.setLayoutParams(headerParams);

                        rotateLoadingImage(spacing);
                    }

                    break;
                }
                // 其他，即是放开手指
                default:
                    // Any other action, including lift and cancel, ends the pull: past the
                    // threshold it starts a refresh, and short of it the header snaps back.
                    if (state == 1) {
                        state = 2;
                        updateState();
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        } else {
                            // With no listener the refresh ends by itself after 300 ms.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onRefreshComplete();
                                }
                            }, 300);
                        }
                    } else if (state == 0) {
                        resetHeader();
                    }
                    break;
            }
            // 更新状态
            if (state == 0 || state == 1) {
                // Clearing pressed and focus keeps the drag from leaving the target highlighted as
                // if it were tapped.
                updateState();
                scrollTarget.setPressed(false);
                scrollTarget.setFocusable(false);
                scrollTarget.setFocusableInTouchMode(false);
                lastState = state;
                hasMoved = true;
            }
        }
        return hasMoved;
    }

    /**
     * Acts only when state differs from lastState, so text and animation are not reapplied on
     * every move.
     */
    private void updateState() {
        if (lastState != state) {
            if (state == 0) {
                noticeText.setText(getResources().getString(R.string.down_pull_not1));
            } else if (state == 1) {
                noticeText.setText(getResources().getString(R.string.down_pull_not2));
            } else if (state == 2) {
                // Margin 0 shows the whole header during a refresh, however far it was pulled.
                headerParams.topMargin = 0;
                header.setLayoutParams(headerParams);
                noticeText.setText(getResources().getString(R.string.refresh_now));
                loadingImage.startAnimation(rotateAnimation);
            }
        }
    }

    /**
     * Steps the margin down 2 px at a time within this one call, so the header is already hidden
     * when it returns; it also sets state 3 and stops the spin, whatever state it was called from.
     */
    private void resetHeader() {
        int topMargin = headerParams.topMargin;
        do {
            topMargin -= 2;
            if (topMargin <= headerHiddenMargin) {
                topMargin = headerHiddenMargin;
                headerParams.topMargin = topMargin;
                header.setLayoutParams(headerParams);
                state = 3;
                loadingImage.clearAnimation();
                break;
            }
            headerParams.topMargin = topMargin;
            header.setLayoutParams(headerParams);
        } while (true);
    }

    /**
     * Decides whether the target is at its top, so that a downward drag should pull the header;
     * the first event that turns pulling on moves downY there, so the pull starts at zero instead
     * of jumping by the distance already scrolled.
     */
    private void setIsAbleToPull(MotionEvent event) {

        if (scrollTarget instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) scrollTarget;
            if (scrollView.getScrollY() == 0) {
                if (!ableToPull) {
                    downY = event.getRawY();
                }
                ableToPull = true;
            } else {
                // Once the target has scrolled away from its top, a partly shown header is hidden
                // at once.
                if (headerParams.topMargin != headerHiddenMargin) {
                    headerParams.topMargin = headerHiddenMargin;
                    header.setLayoutParams(headerParams);
                }
                ableToPull = false;
            }
        } else if (scrollTarget instanceof ListView) {
            ListView listView = (ListView) scrollTarget;
            View child = listView.getChildAt(0);
            // With no child rows, ableToPull is left as it was.
            if (child != null) {
                if (listView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                    if (!ableToPull) {
                        downY = event.getRawY();
                    }
                    ableToPull = true;
                } else {
                    if (headerParams.topMargin != headerHiddenMargin) {
                        headerParams.topMargin = headerHiddenMargin;
                        header.setLayoutParams(headerParams);
                    }
                    ableToPull = false;
                }
            }
        } else if (scrollTarget != null) {
            if (!ableToPull) {
                downY = event.getRawY();
            }
            ableToPull = true;
        }
    }

    /**
     * 刷新完成后回滚头部布局
     */
    public void onRefreshComplete() {
        // Ignored unless refreshing, so a late or repeated call does nothing.
        if (state == 2) {
            state = 3;
            resetHeader();
        }
    }

    /**
     * 嵌套的滚动视图是否可以向上滚动
     */
    public boolean hasScrollableChild(View view) {
        boolean hasScrollableChild = false;
        // A null view or a plain view fails both instanceof checks and gives false.
        if (view instanceof AbsListView || view instanceof ScrollView) {
            hasScrollableChild = canScrollUp(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            // Other containers count as scrollable if any descendant can scroll up, searched depth
            // first.
            for (int i = 0; i < vg.getChildCount(); i++) {
                if (hasScrollableChild(vg.getChildAt(i))) {
                    hasScrollableChild = true;
                    break;
                }
            }
        }
        return hasScrollableChild;
    }

    /**
     * 当刷新失败时调用
     */
    public void onRefreshFailed() {

        if (state == 2) {
            // The fail image replaces the rotated bitmap until the next pull draws a new one.
            loadingImage.clearAnimation();
            loadingImage.setImageResource(R.drawable.zhibo_loading_fail);
            noticeText.setText(getResources().getString(R.string.down_pull_not3));
            // State is idle at once, while the header keeps showing the failure message for one
            // second before resetHeader hides it.
            state = 3;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetHeader();
                }
            }, 1000);
        }
    }

    /**
     * 是否可以向上滚动
     */
    public boolean canScrollUp(View view) {
        boolean result = true;
        // From API 14 the compat call checks direction -1, meaning upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            result = ViewCompat.canScrollVertically(view, -1);
        } else {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                // On older platforms a list can scroll up when its first visible row is past
                // position 0 or its first child sits above the top padding; an empty list cannot.
                result = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                // Other views also count as scrollable when scrollY is above 0.
                result = ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // The superclass result is not used; interception depends only on the checks below.
        super.onInterceptTouchEvent(ev);
        // Intercepts only while no child can scroll up, so the content scrolls normally until it
        // reaches its top.
        if (!hasScrollableChild(scrollTarget)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    break;
                }

                // 当事件为MOVE时
                case MotionEvent.ACTION_MOVE: {
                    float currentX = ev.getRawX();
                    float currentY = ev.getRawY();
                    int xDistance = (int) Math.abs(currentX - downX);
                    int yDistance = (int) (currentY - downY);
                    // 如果正在刷新或者是滑动的状态不允许滚动时
                    if (xDistance > touchSlop && state == 3 || yDistance <= 0 && headerParams.topMargin <= headerHiddenMargin
                            || yDistance < touchSlop || state == 2) {
                        break;
                    }
                    // 正在下拉
                    ableToPull = true;
                    if (pullStartListener != null) {
                        pullStartListener.onPullStart();
                    }
                    // Returning true routes the rest of this gesture to onTouchEvent, which runs
                    // handleTouch against the downY recorded here.
                    intercept = true;
                    break;
                }
            }
        }
        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs once, so later layouts leave the header where a pull put it; headerParams and
        // scrollTarget are first set here, so touch handling relies on a layout having happened.
        if (changed && !layoutDone) {
            headerHiddenMargin = -(header.getMeasuredHeight());
            // Children of a LinearLayout carry LinearLayout.LayoutParams, a MarginLayoutParams
            // subclass, so the cast holds.
            headerParams = (MarginLayoutParams) header.getLayoutParams();
            headerParams.topMargin = headerHiddenMargin;
            header.setLayoutParams(headerParams);
            scrollTarget = getChildAt(1);
            if (scrollTarget != null) {
                // Being clickable makes the target keep the gesture from ACTION_DOWN on, so this
                // listener sees the moves that follow.
                scrollTarget.setOnTouchListener(this);
                scrollTarget.setClickable(true);
            }
            layoutDone = true;
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every target event; when handleTouch returns true the event is consumed before
        // the target's own handling.
        setIsAbleToPull(event);
        return handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours only the header; the layout's own background is left unchanged.
        header.setBackgroundColor(color);
    }

    /**
     * 设置刷新提示文本颜色
     */
    public void setNoticeTextColor(int colorId) {
        // Takes a colour value, as TextView.setTextColor does, not a resource id.
        noticeText.setTextColor(colorId);
    }

    /**
     * 刷新监听器
     * 
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnPullStartListener(OnPullStartListener listener) {
        pullStartListener = listener;
    }

    public interface OnPullStartListener {
        void onPullStart();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

}
