/*
 * ListView whose rows can be dragged by a handle to reorder them while the list sits inside a
 * ScrollView. A press on a row's handle, caught in onInterceptTouchEvent, snapshots the row into a
 * bitmap shown in a floating window and asks the host context to stop parent scrolling.
 * onTouchEvent then moves that window with the finger, reports each change of target row to the
 * drag Listener and auto-scrolls past the upper and lower bounds. On release it removes the window
 * and reports the drop. Dragging needs a DropListener, and scroll locks reach the host only if its
 * context implements ScrollLockListener.
 */
package com.cylelor.quote.kline.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

import java.lang.reflect.Field;

public class PersonStockSettingListViewInterceptor extends ListView {
    private PersonStockSettingListViewInterceptor.DropListener dropListener;
    private Listener dragListener;
    private int lastPosition;
    private WindowManager windowManager;
    private Context context;
    private int upperBound;
    private int lowerBound;
    /**
     * Height in pixels of the screen area above the list that the floating row must stay below;
     * set only in the two-argument constructor.
     */
    private int headerOffset;
    private int listHeight;
    private ViewGroup dragItemView;
    private ImageView dragImage;
    private Bitmap dragBitmap;
    private WindowManager.LayoutParams layoutParams;
    private int dragFromPosition;
    private int dragPosition;
    /**
     * Distance from the touched row's top to the finger, so the floating image keeps the same grip
     * on the row.
     */
    private int touchOffsetY;
    /**
     * Difference between the screen and list coordinates of the initial touch, used to place the
     * floating window in screen coordinates.
     */
    private int rawOffsetY;
    private Rect hitRect = new Rect();
    private int dragOffset = 0;
    /**
     * Probe depth below the floating row's top that decides which row is the target.
     */
    private int dragHandleOffset = 32;
    private int defaultOffset = 64;
    private int maxOffset = 128;
    /**
     * Filled by getStatusBarHeight, so both stay 0 until the first drag move.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private final int touchSlop;

    /**
     * Layout inflation uses this constructor. context and headerOffset are set only here, not in
     * the three-argument constructor.
     */
    public PersonStockSettingListViewInterceptor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        this.headerOffset = StringUtils2.dip2px(47.0F);
    }

    public PersonStockSettingListViewInterceptor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Example: a touch at y=300 with touchOffsetY=20 puts the floating row's top at 280, so the
     * row under y=312 is the target. Returns -1 when that point hits no row, such as a divider
     * gap, and 0 when the probe is above the list.
     */
    private int computeTargetPosition(int y) {
        y = y - this.touchOffsetY;
        int targetTop = y + this.dragHandleOffset;
        int targetPosition = this.hitTestPosition(0, targetTop);
        return targetTop >= 0?targetPosition:0;
    }

    /**
     * Also refreshes screenWidth and screenHeight as a side effect, which updateDragView depends
     * on. Returns 0 if the reflective lookup throws.
     */
    private int getStatusBarHeight(Context context) {
        Display display = ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
        Class dimenClass = null;
        Object dimenInstance = null;
        Field field = null;
        int resId = 0;
        int statusBarHeight = 0;

        try {
            // Read the hidden system dimension through reflection
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = this.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Rounds to the nearest pixel: 44 dp at density 2.0 gives 88.5, then 88.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5F);
    }

    /**
     * Fields are nulled after release, so a second call does nothing; createDragView relies on
     * this to discard any earlier window.
     */
    private void removeDragView() {
        if(this.dragImage != null) {
            ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this.dragImage);
            this.dragImage.setImageDrawable(null);
            this.dragImage = null;
        }

        if(this.dragBitmap != null) {
            this.dragBitmap.recycle();
            this.dragBitmap = null;
        }

    }

    /**
     * y is the finger's list coordinate. The window moves only while its screen y lies strictly
     * between the status bar plus headerOffset and 44 dp above the screen bottom; otherwise it
     * stays where it last was.
     */
    private void updateDragView(int x, int y) {
        this.layoutParams.alpha = 1.0F;
        this.layoutParams.y = y - this.touchOffsetY + this.rawOffsetY;
        int top = this.getStatusBarHeight(this.context) + this.headerOffset;
        int bottom = this.screenHeight - dpToPx(this.context, 44.0F);
        if(this.layoutParams.y > top && this.layoutParams.y < bottom) {
            this.windowManager.updateViewLayout(this.dragImage, this.layoutParams);
        }

    }

    /**
     * Any earlier floating view is removed first, so only one exists. With gravity TOP|LEFT, y
     * is measured from the top of the screen. NOT_TOUCHABLE lets touches still reach the list.
     * bm is kept so removeDragView can recycle it.
     */
    private void createDragView(Bitmap bm, int y) {
        this.removeDragView();
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.y = y - this.touchOffsetY + this.rawOffsetY;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.windowAnimations = 0;
        this.layoutParams.alpha = 1.0F;
        ImageView v = new ImageView(this.getContext());
        v.setBackgroundResource(R.drawable.s_round_bord);
        v.setImageBitmap(bm);
        this.dragBitmap = bm;
        this.windowManager = (WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE);
        this.windowManager.addView(v, this.layoutParams);
        this.dragImage = v;
    }

    /**
     * Scans visible children from last to first and turns the child index into an adapter position
     * by adding the first visible position. Returns -1 when no child contains the point.
     */
    private int hitTestPosition(int x, int y) {
        Rect frame = this.hitRect;
        int count = this.getChildCount();
        int left = 0;

        for(int right = count - 1; right >= left; --right) {
            View child = this.getChildAt(right);
            child.getHitRect(frame);
            if(frame.contains(x, y)) {
                return right + this.getFirstVisiblePosition();
            }
        }

        return -1;
    }

    /**
     * Passes the previous target and the new one, then remembers the new one, so the listener sees
     * a chain of single moves that ends where the finger is.
     */
    private void notifyDragMoved() {
        int position = this.dragPosition;
        if(this.dragListener != null) {
            this.dragListener.drag(this.lastPosition, position);
            this.lastPosition = position;
        }

        this.getAdapter();
    }

    /**
     * The bounds only move back out to the thirds. Once the finger passes listHeight/3 the upper
     * bound becomes that third, and once it is above two thirds the lower bound becomes that mark.
     * Example: with height 900, a start at y=100 and slop 16, the upper bound starts at 84, and
     * reaching y=300 sets it to 300.
     */
    private void updateScrollBounds(int y) {
        if(y >= this.listHeight / 3) {
            this.upperBound = this.listHeight / 3;
        }

        if(y <= this.listHeight * 2 / 3) {
            this.lowerBound = this.listHeight * 2 / 3;
        }

    }

    /**
     * Reaches the host only through the constructor's context. The flag is inverted because the
     * host takes a disallow value.
     */
    private void setParentScrollEnabled(boolean enabled) {
        if(this.context instanceof PersonStockSettingListViewInterceptor.ScrollLockListener) {
            PersonStockSettingListViewInterceptor.ScrollLockListener view = (PersonStockSettingListViewInterceptor.ScrollLockListener)this.context;
            view.onDisallowScrollChanged(!enabled);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Without a DropListener the list behaves as a plain ListView.
        if(this.dropListener != null) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    // A press outside every row leaves the event to the ListView.
                    int itemPosition = this.pointToPosition(x, y);
                    if(itemPosition == -1) {
                        break;
                    }

                    // Converts the adapter position to a child index among the visible rows.
                    this.dragItemView = (ViewGroup)this.getChildAt(itemPosition - this.getFirstVisiblePosition());
                    this.touchOffsetY = y - this.dragItemView.getTop();
                    this.rawOffsetY = (int)event.getRawY() - y;
                    // Every row layout must contain a view with this id, since a row without one
                    // fails here.
                    View dragHandle = this.dragItemView.findViewById(R.id.setting_dragId);
                    // A row whose handle is hidden cannot be dragged.
                    if(dragHandle.getVisibility() != View.VISIBLE) {
                        return super.onInterceptTouchEvent(event);
                    }

                    Rect r = this.hitRect;
                    r.left = dragHandle.getLeft();
                    r.right = dragHandle.getRight();
                    r.top = dragHandle.getTop();
                    r.bottom = dragHandle.getBottom();
                    // Only the handle's horizontal extent is tested. The rect's top and bottom are
                    // set, but a press at any y in the row counts as a handle hit.
                    if(r.left < x && x < r.right) {
                        this.setParentScrollEnabled(false);
                        this.dragItemView.setDrawingCacheEnabled(true);
                        // Copies the drawing cache so the floating image no longer depends on the
                        // row's cache after this call.
                        Bitmap bitmap = Bitmap.createBitmap(this.dragItemView.getDrawingCache());
                        this.createDragView(bitmap, y);
                        this.dragPosition = itemPosition;
                        this.dragFromPosition = this.dragPosition;
                        this.lastPosition = this.dragPosition;
                        this.listHeight = this.getHeight();
                        int touchSlop = this.touchSlop;
                        // Example: with height 900, a press at y=100 and slop 16, the upper bound
                        // is 84 and the lower bound 600. The slop keeps a press already near an
                        // edge from scrolling before the finger moves; a press at y=850 gets a
                        // lower bound of 866.
                        this.upperBound = Math.min(y - touchSlop, this.listHeight / 3);
                        this.lowerBound = Math.max(y + touchSlop, this.listHeight * 2 / 3);
                        // Returning false without calling super keeps the ListView's own press
                        // handling out. dragImage is now set, which switches onTouchEvent into
                        // drag mode.
                        return false;
                    }

                    // A press outside the handle clears dragImage so onTouchEvent stays in normal
                    // ListView mode.
                    this.dragImage = null;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The scroll lock is lifted on every release, whether or not a drag happened.
                    this.setParentScrollEnabled(true);
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    // Measure with an unbounded height so every row is laid out inside the enclosing ScrollView
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 536870911 is (1 << 29) - 1, the largest size a MeasureSpec can hold.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Takes over touches only during a drag.
        if(this.dropListener != null && this.dragImage != null) {
            int action = event.getAction();
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int x;
                    int y;
                    int itemnum;
                    int current;
                    int speed;
                    x = (int)event.getX();
                    y = (int)event.getY();
                    // Moves the floating image first, then works out which row it is over.
                    this.updateDragView(x, y);
                    itemnum = this.computeTargetPosition(y);
                    // A -1 target keeps the previous position and skips scrolling for this event.
                    if(itemnum >= 0) {
                        // A DOWN always reports, even when the target row is unchanged; a MOVE
                        // reports only when the target row changes.
                        if(action == MotionEvent.ACTION_DOWN || itemnum != this.dragPosition) {
                            this.dragPosition = itemnum;
                            this.notifyDragMoved();
                        }

                        this.updateScrollBounds(y);
                        current = 0;
                        // Example with height 900 and lower bound 600: y=700 is below
                        // (900+600)/2=750 and scrolls 4 pixels, while y=800 scrolls 16. The upper
                        // side mirrors this: with upper bound 300, y=100 scrolls -16 and y=200
                        // scrolls -4.
                        if(y > this.lowerBound) {
                            current = y > (this.listHeight + this.lowerBound) / 2?16:4;
                        } else if(y < this.upperBound) {
                            current = y < this.upperBound / 2?-16:-4;
                        }

                        if(current != 0) {
                            // Scrolls by moving the row at the list's middle up by current pixels.
                            // If the middle falls between rows, it tries a point 64 pixels plus
                            // one divider lower.
                            int pos = this.pointToPosition(0, this.listHeight / 2);
                            if(pos == -1) {
                                pos = this.pointToPosition(0, this.listHeight / 2 + this.getDividerHeight() + 64);
                            }

                            // If both probes miss, pos is -1 and getChildAt returns null, so no
                            // scroll happens.
                            View v = this.getChildAt(pos - this.getFirstVisiblePosition());
                            if(v != null) {
                                speed = v.getTop();
                                this.setSelectionFromTop(pos, speed - current);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Rect frame = this.hitRect;
                    this.dragImage.getDrawingRect(frame);
                    // The floating window is removed and parent scrolling restored before the drop
                    // listener runs.
                    this.removeDragView();
                    this.setParentScrollEnabled(true);
                    // The drop is reported only when the last target is a valid adapter position,
                    // with the row's original position as from.
                    if(this.dropListener != null && this.dragPosition >= 0 && this.dragPosition < this.getCount()) {
                        this.dropListener.drop(this.dragFromPosition, this.dragPosition);
                    }
            }

            // Every event is consumed during a drag, so ListView scrolling and clicks do not run.
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setDropListener(PersonStockSettingListViewInterceptor.DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setOnDragListener(Listener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Called on each change of target row with the previous and new positions.
     */
    public interface Listener {
        void drag(int from, int to);
    }

    /**
     * Called once on release with the row's starting position and its final target.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * Implemented by the host context; true means the parent must stop intercepting touches.
     */
    public interface ScrollLockListener {
        void onDisallowScrollChanged(boolean disallow);
    }
}
