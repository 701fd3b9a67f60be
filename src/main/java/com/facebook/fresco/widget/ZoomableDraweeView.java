/*
 * Sends every touch first to a GestureDetector for taps and long presses, then to the zoomable
 * controller. onDraw wraps the normal drawee drawing in the controller's matrix. The controller's
 * listener only invalidates, so each transform change triggers a redraw. Image and view bounds are
 * pushed to the controller after layout, on each first finger-down and when the controller is
 * swapped. This keeps its edge correction working from the current image placement.
 */
package com.facebook.fresco.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * A drawee view whose image the user can zoom and pan: touches go to the zoomable controller,
 * whose transform is applied when drawing; taps and long presses go to the tap listener.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private ZoomableController zoomableController = DefaultZoomableController.newInstance();
    private final GestureDetector tapDetector;
    private GestureDetector.SimpleOnGestureListener tapListener;

    private final ZoomableController.Listener zoomableListener = new ZoomableController.Listener() {
        @Override
        public void onTransformChanged(Matrix transform) {
            invalidate();
        }
    };

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER places the whole image inside the view; these actual image bounds are what
        // the controller treats as the untransformed image.
        setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build());
        zoomableController.setListener(zoomableListener);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Forwarded only when a tap listener is set; otherwise the tap is reported
                // unhandled.
                return tapListener != null && tapListener.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onLongPress(e);
                }
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    public void setZoomableController(ZoomableController zoomableController) {
        // The old controller is unhooked so that its changes no longer redraw this view; the
        // argument must not be null, since setListener is called on it.
        this.zoomableController.setListener(null);
        this.zoomableController = zoomableController;
        this.zoomableController.setListener(zoomableListener);
        updateBounds();
    }

    public ZoomableController getZoomableController() {
        return zoomableController;
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        tapDetector.setIsLongpressEnabled(enabled);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBounds();
    }

    private void updateBounds() {
        RectF imageBounds = new RectF();
        getHierarchy().getActualImageBounds(imageBounds);
        zoomableController.setImageBounds(imageBounds);
        zoomableController.setViewBounds(new RectF(0, 0, getWidth(), getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the concat confines the zoom to the drawee's own drawing.
        int saveCount = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        // Bounds are refreshed at the start of each gesture, because the image may have loaded or
        // changed since the last layout.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            updateBounds();
        }
        if (zoomableController.onTouchEvent(event)) {
            // While zoomed in, the parent is asked not to intercept the touch stream, so a
            // scrolling container does not take over a pan; at scale 1 or below the parent may
            // still intercept.
            if (zoomableController.getScaleFactor() > 1.0f && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        // Reached only when the controller declines the event, which DefaultZoomableController
        // does while disabled.
        return super.onTouchEvent(event);
    }
}
