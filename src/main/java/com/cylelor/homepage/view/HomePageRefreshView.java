/*
 * A vertical pull-to-refresh container: an inflated header sits at index 0, hidden by a negative
 * top margin equal to its height, and child 1 is the content that gets refreshed. Touch
 * interception first checks whether the content is at its top, then drags the header down by half
 * the finger distance while rotating a loading bitmap to match. Releasing once the header is fully
 * shown starts the spin animation and calls the listener; refreshFinish hides the header again
 * after one second. Status moves from PULL_TO_REFRESH or RELEASE_TO_REFRESH to REFRESHING and then
 * to REFRESH_FINISHED. When the content is a ScrollView, a second header copy inside the scrolled
 * content is shown during the refresh instead of the outer header.
 */
package com.cylelor.homepage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.cylelor.app.xf.R;

public class HomePageRefreshView extends LinearLayout {


    public interface PullToRefreshListener {
        void onRefresh();
    }

    private PullToRefreshListener mListener;

    private int mId = -1;

    public static final int STATUS_PULL_TO_REFRESH = 0;
    public static final int STATUS_RELEASE_TO_REFRESH = 1;
    public static final int STATUS_REFRESHING = 2;
    public static final int STATUS_REFRESH_FINISHED = 3;

    /**
     * Pixels added to the top margin on each step of HiddenHeaderView's collapse loop; it is
     * negative so the header moves up.
     */
    public static final int SCROLL_SPEED = -2;

    /**
     * Drag distance in pixels that maps to a -180 degree turn in updatePullProgress, using integer
     * math: 300 px gives -54000 / 600 = -90, and 7 px gives -2.
     */
    private final int MaxProgress = 600;
    private Context mContext;
    private View header;
    private View scrollLoadingHeader;
    private ImageView loading;
    private ImageView headerLoading;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private ViewGroup.MarginLayoutParams headerLayoutParams;
    private int hideHeaderHeight;
    /**
     * Starts as REFRESH_FINISHED, so nothing counts as an active pull or refresh before the first
     * drag.
     */
    private int currentStatus = STATUS_REFRESH_FINISHED;
    private int lastStatus = currentStatus;
    private Animation animation;
    private boolean ableToPull;
    private float yDown;
    private int touchSlop;
    /**
     * Set after the first changed layout, so the header hiding and the content lookup in onLayout
     * run only once.
     */
    private boolean loadOnce;
    private View viewToRefresh;

    public HomePageRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The header is added at index 0 so that it sits above the content child.
        header = LayoutInflater.from(context).inflate(R.layout.home_pull_to_refresh_view, null, true);
        header.setBackgroundColor(mContext.getResources().getColor(R.color.bg_000f1a));
        headerLoading = (ImageView) header.findViewById(R.id.loading);
        // Points at the outer header's image until onLayout swaps it for the ScrollView copy's
        // image.
        loading = headerLoading;
        // The drawable must be a BitmapDrawable, because its bitmap is redrawn rotated on every
        // move.
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.home_loading))
                .getBitmap();
        paint.setAntiAlias(true);
        animation = AnimationUtils.loadAnimation(context, R.anim.home_loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        addView(header, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header height is only known after layout, so its negative becomes the hidden margin.
        // The content is taken from index 1, which needs one child declared after the header.
        if (changed && !loadOnce) {
            hideHeaderHeight = -header.getHeight();
            headerLayoutParams = (MarginLayoutParams) header.getLayoutParams();
            headerLayoutParams.topMargin = hideHeaderHeight;
            viewToRefresh = getChildAt(1);
            viewToRefresh.setClickable(true);
            // For a ScrollView, a hidden header copy is put first inside the scrolled content, but
            // only when that content is a ViewGroup.
            if (viewToRefresh instanceof ScrollView) {
                scrollLoadingHeader = LayoutInflater.from(mContext).inflate(R.layout.home_pull_to_refresh_view, null, true);
                scrollLoadingHeader.setBackgroundColor(mContext.getResources().getColor(R.color.bg_000f1a));
                loading = (ImageView) scrollLoadingHeader.findViewById(R.id.loading);
                scrollLoadingHeader.setVisibility(View.GONE);
                if (((ScrollView) viewToRefresh).getChildAt(0) instanceof ViewGroup) {
                    ((ViewGroup) ((ScrollView) viewToRefresh).getChildAt(0)).addView(scrollLoadingHeader, 0);
                }
            }
            loadOnce = true;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // Runs on every event so that ableToPull and yDown follow the content's scroll position.
        setIsAbleToPull(ev);
        if (ableToPull) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    yDown = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float yMove = ev.getRawY();
                    int distance = (int) (yMove - yDown);
                    // Steals the gesture only for a downward drag of at least touchSlop, and never
                    // while a refresh is running.
                    if ((distance > 0 || headerLayoutParams.topMargin > hideHeaderHeight) && distance >= touchSlop && currentStatus != STATUS_REFRESHING) {
                        intercept = true;
                    }
                    break;
            }
        }
        return intercept;
    }

    /**
     * In the ScrollView case the outer header collapses and the inner copy is shown with the same
     * background. With no listener, the view runs the delayed finish itself.
     */
    private void beginRefresh() {
        if (scrollLoadingHeader != null) {
            headerLayoutParams.topMargin = hideHeaderHeight;
            header.setLayoutParams(headerLayoutParams);
            loading.setBackground(headerLoading.getBackground());
            scrollLoadingHeader.setVisibility(View.VISIBLE);
        }
        currentStatus = STATUS_REFRESHING;
        loading.startAnimation(animation);
        if (mListener != null) {
            mListener.onRefresh();
        } else {
            refreshFinish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touch = false;
        if (ableToPull) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    yDown = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float yMove = event.getRawY();
                    int distance = (int) (yMove - yDown);
                    // Upward moves while the header is hidden, and moves shorter than touchSlop,
                    // are not consumed.
                    if ((distance <= 0 && headerLayoutParams.topMargin <= hideHeaderHeight) || distance < touchSlop) {
                        return touch;
                    }
                    if (currentStatus != STATUS_REFRESHING) {
                        // The status comes from the margin before this move is applied. With a 120
                        // px header, a 300 px drag gives a margin of 150 - 120 = 30, so the next
                        // move reports RELEASE_TO_REFRESH.
                        if (headerLayoutParams.topMargin > 0) {
                            currentStatus = STATUS_RELEASE_TO_REFRESH;
                        } else {
                            currentStatus = STATUS_PULL_TO_REFRESH;
                        }
                        headerLayoutParams.topMargin = (distance / 2)
                                + hideHeaderHeight;
                        header.setLayoutParams(headerLayoutParams);
                        updatePullProgress(distance);
                    }
                    break;
                // ACTION_UP and every other action, cancel included, end the drag: release starts
                // a refresh and a short pull springs back.
                case MotionEvent.ACTION_UP:
                default:
                    if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
                        beginRefresh();
                    } else if (currentStatus == STATUS_PULL_TO_REFRESH) {
                        HiddenHeaderView();
                    }
                    break;
            }
            // While a pull is in progress, the content's pressed and focus states are cleared and
            // the event is consumed.
            if (currentStatus == STATUS_PULL_TO_REFRESH
                    || currentStatus == STATUS_RELEASE_TO_REFRESH) {
                viewToRefresh.setPressed(false);
                viewToRefresh.setFocusable(false);
                viewToRefresh.setFocusableInTouchMode(false);
                lastStatus = currentStatus;
                touch = true;
            }
        }
        return touch;
    }

    /*
        判断是否能够下拉刷新
     */
    private void setIsAbleToPull(MotionEvent event) {
        // Chooses pullability by content type. Off the top, the header snaps back to hidden. yDown
        // resets only on the change into pullable, so the distance is measured from where the top
        // was reached.
        if (viewToRefresh instanceof ScrollView) {
            if (viewToRefresh.getScrollY() == 0) {
                if (!ableToPull) {
                    yDown = event.getRawY();
                }
                ableToPull = true;
            } else {
                if (headerLayoutParams.topMargin != hideHeaderHeight) {
                    headerLayoutParams.topMargin = hideHeaderHeight;
                    header.setLayoutParams(headerLayoutParams);
                }
                ableToPull = false;
            }
        } else if (viewToRefresh instanceof ListView) {
            // A ListView with no child views leaves ableToPull as it was.
            View firstChild = ((ListView) viewToRefresh).getChildAt(0);
            if (firstChild != null) {
                int firstVisiblePos = ((ListView) viewToRefresh)
                        .getFirstVisiblePosition();
                if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
                    if (!ableToPull) {
                        yDown = event.getRawY();
                    }
                    ableToPull = true;
                } else {
                    if (headerLayoutParams.topMargin != hideHeaderHeight) {
                        headerLayoutParams.topMargin = hideHeaderHeight;
                        header.setLayoutParams(headerLayoutParams);
                    }
                    ableToPull = false;
                }
            }
        } else if (viewToRefresh != null) {
            if (!ableToPull) {
                yDown = event.getRawY();
            }
            ableToPull = true;
        }
    }

    /**
     * Draws a fresh bitmap rotated about its centre on each call. In the release state it also
     * updates loading, which is the inner copy for a ScrollView.
     */
    private void updatePullProgress(int progress) {
        if (progress > 0 && (currentStatus == STATUS_PULL_TO_REFRESH || currentStatus == STATUS_RELEASE_TO_REFRESH)) {
            float toDegree = (progress * -180) / MaxProgress;
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(rotatedBitmap);
            matrix.setRotate(toDegree, rotatedBitmap.getWidth() / 2, rotatedBitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, paint);
            headerLoading.setImageBitmap(rotatedBitmap);
            if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
                loading.setImageBitmap(rotatedBitmap);
            }
        }
    }

    /**
     * After a finished ScrollView refresh, only the inner copy is hidden. Otherwise the margin
     * steps down by 2 until it reaches hideHeaderHeight; for example -100 goes -102, …, -118 and
     * stops at -120.
     */
    private void HiddenHeaderView() {
        if (scrollLoadingHeader == null || currentStatus != STATUS_REFRESH_FINISHED) {
            int topMargin = headerLayoutParams.topMargin;
            while (true) {
                topMargin += SCROLL_SPEED;
                if (topMargin <= hideHeaderHeight) {
                    topMargin = hideHeaderHeight;
                    break;
                }
                headerLayoutParams.topMargin = topMargin;
                header.setLayoutParams(headerLayoutParams);
            }
            headerLayoutParams.topMargin = topMargin;
            header.setLayoutParams(headerLayoutParams);
        } else {
            scrollLoadingHeader.setVisibility(View.GONE);
        }
        currentStatus = STATUS_REFRESH_FINISHED;
        // Every path ends with FINISHED and the spin stopped.
        loading.clearAnimation();
    }

    /*
        设置回调接口
     */
    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    /**
     * The hosting code calls this once its refresh work is done; the header hides 1000 ms later
     * through a Runnable posted on this view.
     */
    public void refreshFinish() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefreshing();
            }
        }, 1000);
    }

    private void finishRefreshing() {
        // FINISHED is set first so that HiddenHeaderView takes the inner-copy branch for
        // ScrollView content.
        currentStatus = STATUS_REFRESH_FINISHED;
        HiddenHeaderView();
    }
}
