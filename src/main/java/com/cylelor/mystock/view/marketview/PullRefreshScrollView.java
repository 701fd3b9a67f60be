/*
 * A ScrollView base class for overview tabs that adds a pull-down refresh header above the
 * subclass's content. The header layout is inflated in the constructor and the subclass view from
 * createRefreshView is appended to it. On the first layout, the header is pushed up by its own
 * height through a negative top margin. Touch moves at scroll position zero shift that margin by
 * half the finger travel and switch between pull and release states. Lifting the finger either
 * starts a refresh and calls onRefresh, or snaps the header back, and a Handler then polls
 * getScrollY every 20 ms to report scrolling and idle to an optional ScrollStatusListener.
 */
package com.cylelor.mystock.view.marketview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.market.view.OverviewTab;
import com.wellebex.winner.application.hsactivity.quote.main.view.MainQuoteExpandList;

/**
 * 可下拉刷新的ScrollView
 */
public abstract class PullRefreshScrollView extends ScrollView implements OverviewTab {
    private final static int RELEASE_TO_REFRESH = 2;	//释放刷新状态
    private final static int PULL_TO_REFRESH = 1;		//下拉刷新状态
    private final static int REFRESHING = 3;			//正在刷新状态
    private final static int DONE = 0;					//完成刷新状态
    private final static int LOADING = 4;
    protected boolean pullEnabled = true;				//是否可以下拉刷新
    /**
     * Finger travel is divided by this, so a 100px drag moves the header 50px.
     */
    private final static int RATIO = 2;				//实际的padding的距离与界面上偏移距离的比例
    protected int refreshState = DONE;				//刷新自定义状态
    protected Context context;
    private LinearLayout contentLayout;				//顶部下拉Layout
    private LinearLayout refreshContainer;			//整体容器
    private ImageView loadingImage;					//刷新时的ImageView
    private int lastY;								//滑动时上一次的Y坐标
    /**
     * Minus the header height, set in onLayout. It is the top margin that fully hides the header
     * and the lower bound for dragging.
     */
    private int headerOffset;
    /**
     * Makes the header be measured and hidden only on the first layout that reports a change.
     */
    private boolean headerLaidOut;                  //headerView的高度是否已经算好
    private ScrollStatusListener statusListener;
    /**
     * Scroll position from the previous poll; the handler compares it with getScrollY to detect
     * motion.
     */
    private int lastScrollY = 0;

    /**
     * Shows the whole header (top margin 0) with the spinning animation and sets REFRESHING, which
     * blocks further header dragging.
     */
    protected void startRefresh() {
        refreshState = REFRESHING;
        refreshText.setText("正在刷新");
        loadingImage.startAnimation(loadingAnimation);
        marginParams.topMargin = 0;
        contentLayout.setLayoutParams(marginParams);
    }

    /**
     * Called from the constructor through initView, before the subclass's own field initializers
     * have run, so implementations cannot rely on those fields.
     */
    public abstract View createRefreshView();


    /**
     * 刷新事件接口
     */
    protected abstract void onRefresh();

    public PullRefreshScrollView(Context context) {
        super(context);
        this.context = context;
        scroller = new Scroller(context);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        initView();
    }

    //刷新相关
    private TextView refreshText;
    private MarginLayoutParams marginParams;
    private Animation loadingAnimation;
    private Bitmap loadingBitmap;
    private final static int rotationDuration = 300;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();

    private void rotateLoadingImage(int pullDistance) {
        // Integer math runs before the float conversion: a margin of 150 gives 150*-180/300 = -90
        // degrees, and a partly hidden margin of -60 gives 36 degrees.
        float scaleDegree = (pullDistance * -180 / rotationDuration);
        // A new bitmap is made on each move event, and the stored source bitmap is drawn into it
        // rotated about its centre.
        Bitmap rotateBitmap = Bitmap.createBitmap(loadingBitmap.getWidth(), loadingBitmap.getHeight(), loadingBitmap.getConfig());
        Canvas canvas = new Canvas(rotateBitmap);
        matrix.setRotate(scaleDegree, rotateBitmap.getWidth() / 2, rotateBitmap.getHeight() / 2);
        canvas.drawBitmap(loadingBitmap, matrix, paint);
        loadingImage.setImageBitmap(rotateBitmap);
    }

    /**
     * 初始化头部视图
     */
    private void initView() {
        refreshContainer = (LinearLayout) inflate(context, R.layout.market_refresh_scrollview_mainview, null);

        loadingImage = (ImageView) refreshContainer.findViewById(R.id.loading_image);
        // The unrotated bitmap is kept as the source for every rotation.
        loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.home_loading)).getBitmap();
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.home_loading_animation);
        loadingAnimation.setInterpolator(new LinearInterpolator());

        // The header is the container's first child and the subclass view follows it; onLayout
        // reads child 0 as the header.
        refreshContainer.addView(createRefreshView());

        addView(refreshContainer);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is recorded during intercept, so move events reaching
                // onTouchEvent measure from it even when a child handled the down.
                lastY = (int) ev.getY();
                Log.i("Y值", "onInterceptTouchEvent: down时 lastY " + lastY);
                if (statusListener != null) statusListener.onTouchDown();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !headerLaidOut) {
            headerLaidOut = true;
            contentLayout = (LinearLayout) refreshContainer.getChildAt(0);
            refreshText = (TextView) refreshContainer.findViewById(R.id.textView);
            // A 120px header gets top margin -120, which hides it exactly above the content.
            headerOffset = -contentLayout.getHeight();
            marginParams = (MarginLayoutParams) contentLayout.getLayoutParams();
            marginParams.topMargin = headerOffset;
            contentLayout.setLayoutParams(marginParams);
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                // lastY is updated on every move, so each event adds only its own distance to the
                // header's current top.
                int dragDistance = (int) (event.getY() - lastY);
                lastY = (int) event.getY();
                int dragTopMargin = contentLayout.getTop() + (dragDistance / RATIO);

                // The header follows the finger only when the content is at the top, no refresh is
                // running, the scroller is idle, pulling is enabled and the new margin is still
                // below the fully hidden position. Otherwise the move goes to normal scrolling.
                if (getScrollY() == 0
                        && refreshState != REFRESHING
                        && refreshState != LOADING
                        && refreshState != 5
                        && !scroller.computeScrollOffset()
                        && dragTopMargin > headerOffset
                        && pullEnabled) {

                    updateHeader(dragTopMargin);
                    rotateLoadingImage(dragTopMargin);
                    // Breaking here returns true without passing the move to ScrollView, so the
                    // content does not scroll and onTouchMove is not reported while the header is
                    // pulled.
                    break;
                }

                if (statusListener != null) {
                    statusListener.onTouchMove();
                }

                ret = super.onTouchEvent(event);
                break;

            // Every action other than move lands here, including down, up and cancel.
            default:

                // Released past margin 0: the refresh starts, the subclass is notified, and
                // message 101010 tells the handler to reset the header and then begin polling.
                if (refreshState == RELEASE_TO_REFRESH) {
                    startRefresh();
                    onRefresh();
                    scrollHandler.sendEmptyMessage(101010);
                }

                // Released before the header came fully out: it snaps back with no refresh. After
                // a started refresh the state is REFRESHING, so this branch is skipped.
                if (refreshState == PULL_TO_REFRESH) {
                    resetHeader();
                }

                if (statusListener != null) {
                    statusListener.onTouchUp();
                }

                // Starts polling, so the listener gets onScrolling while the content keeps moving
                // and onScrollIdle when it stops.
                scrollHandler.sendEmptyMessage(111);
                ret = super.onTouchEvent(event);
                break;
        }

        return ret;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    /**
     * 更新刷新头的状况
     *
     * @param dragTopMargin
     */
    protected void updateHeader(int dragTopMargin) {
        if (loadingImage.getAnimation() != null && loadingImage.getAnimation().hasStarted()) {
            loadingImage.clearAnimation();
        }

        marginParams.topMargin = dragTopMargin;
        contentLayout.setLayoutParams(marginParams);

        // A positive margin means the header is fully out with room to spare, which arms
        // release-to-refresh; zero or less stays in the pull state.
        if (dragTopMargin > 0) {
            refreshState = RELEASE_TO_REFRESH;
            refreshText.setText("释放刷新");
        } else {
            refreshState = PULL_TO_REFRESH;
            refreshText.setText("下拉刷新");
        }
    }

    /**
     * 将刷新头恢复到隐藏位置
     */
    private void resetHeader() {
        if (loadingImage.getAnimation() != null && loadingImage.getAnimation().hasStarted()) {
            loadingImage.clearAnimation();
        }
        marginParams = (MarginLayoutParams) contentLayout.getLayoutParams();
        marginParams.topMargin = headerOffset;
        contentLayout.setLayoutParams(marginParams);
        // Returning to DONE lets the next pull move the header again.
        refreshState = DONE;
    }

    private Scroller scroller;

    protected abstract MainQuoteExpandList getExpandableListView();

    /**
     * scrollview滚动状态的回调接口类
     */
    public interface ScrollStatusListener {
        public void onTouchDown();

        public void onTouchUp();

        public void onTouchMove();

        public void onScrolling();

        public void onScrollIdle();
    }

    /**
     * 设置滚动状态回调
     *
     * @param listener
     */
    public void setOnScrollChangeStatusListener(ScrollStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * 轮询滚动状态
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 101010 resets the header and then falls through to case 111 to start
                // polling.
                case 101010:
                    resetHeader();
                    // 继续检查滚动状态
                case 111:
                    int Y = getScrollY();
                    // While the position keeps changing, the handler re-posts 111 every 20 ms. The
                    // first poll that sees no change reports idle and ends that chain.
                    if (lastScrollY != Y) {
                        //当前位置与上次滚动的位置不一致
                        lastScrollY = Y;
                        if (statusListener != null) statusListener.onScrolling();
                        scrollHandler.sendEmptyMessageDelayed(111, 20);
                    } else {
                        //滚动已停止
                        if (statusListener != null) statusListener.onScrollIdle();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
