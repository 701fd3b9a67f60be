/*
 * Turns touch events into one Matrix that a view concatenates when drawing. Each change in finger
 * count takes a snapshot of the transform, the finger centroid and the fingers' mean spread. Each
 * move then rebuilds the transform from that snapshot rather than adding to the previous move. Two
 * or more fingers scale about the starting centroid, and all fingers pan by the centroid's shift.
 * On lift or cancel the result is shifted to close edge gaps, and the listener hears every change.
 * View and image bounds start empty and must be set before a lift for the correction to use real
 * sizes.
 */
package com.facebook.fresco.widget;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Zooms with two fingers and pans with one, keeping the scale between the minimum and maximum
 * scale factors; when the fingers lift, the image is moved back so that it does not leave a gap
 * inside the view.
 */
public class DefaultZoomableController implements ZoomableController {

    private Listener listener;
    private boolean enabled = true;
    private final RectF viewBounds = new RectF();
    private final RectF imageBounds = new RectF();
    private final Matrix transform = new Matrix();
    /**
     * gestureStartTransform, gestureStartPoint and gestureStartDistance form the snapshot taken at
     * the last finger-count change; every ACTION_MOVE restarts from them.
     */
    private final Matrix gestureStartTransform = new Matrix();
    private final PointF gestureStartPoint = new PointF();
    private float gestureStartDistance;
    private float minScaleFactor = 1.0f;
    private float maxScaleFactor = 2.0f;
    /**
     * True only after a lift or cancel actually moved the image; cleared when the next gesture
     * starts.
     */
    private boolean transformCorrected;

    public static DefaultZoomableController newInstance() {
        return new DefaultZoomableController();
    }

    public void setMinScaleFactor(float minScaleFactor) {
        this.minScaleFactor = minScaleFactor;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling drops any zoom or pan at once and tells the listener, so the view redraws
        // unzoomed.
        if (!enabled) {
            transform.reset();
            notifyListener();
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setViewBounds(RectF viewBounds) {
        this.viewBounds.set(viewBounds);
    }

    @Override
    public void setImageBounds(RectF imageBounds) {
        this.imageBounds.set(imageBounds);
    }

    @Override
    public Matrix getTransform() {
        return transform;
    }

    @Override
    public float getScaleFactor() {
        // Reads only the horizontal scale; this class only ever scales uniformly, so X stands for
        // both axes.
        float[] values = new float[9];
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean wasTransformCorrected() {
        return transformCorrected;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        // On ACTION_POINTER_UP the lifting finger is still in the event, so its index is skipped
        // to snapshot only the fingers that stay; -1 skips none.
        int skipIndex = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Every change in the number of fingers starts the gesture again from here.
                gestureStartTransform.set(transform);
                centroid(event, skipIndex, gestureStartPoint);
                gestureStartDistance = distance(event, skipIndex, gestureStartPoint);
                transformCorrected = false;
                break;
            case MotionEvent.ACTION_MOVE:
                PointF point = new PointF();
                centroid(event, -1, point);
                transform.set(gestureStartTransform);
                float currentDistance = distance(event, -1, point);
                // A single finger gives distance 0, so scaling is skipped and the gesture only
                // pans.
                if (gestureStartDistance > 0 && currentDistance > 0) {
                    float startScale = scaleOf(gestureStartTransform);
                    // Scale follows the change in spread since the snapshot: start scale 1 and
                    // spread 100 growing to 250 gives 2.5, clamped to the default maximum 2, so
                    // factor is 2 / 1 = 2.
                    float scale = startScale * currentDistance / gestureStartDistance;
                    scale = Math.max(minScaleFactor, Math.min(maxScaleFactor, scale));
                    float factor = scale / startScale;
                    // Scaling pivots on the starting centroid, then the translation below carries
                    // that pivot along with the fingers.
                    transform.postScale(factor, factor, gestureStartPoint.x, gestureStartPoint.y);
                }
                transform.postTranslate(point.x - gestureStartPoint.x, point.y - gestureStartPoint.y);
                notifyListener();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Correction runs only on lift or cancel, so the image may overshoot the view's
                // edges while it is dragged.
                transformCorrected = limitTranslation();
                notifyListener();
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the image back so that, where it is larger than the view, no gap shows at an edge. */
    private boolean limitTranslation() {
        // Copied so that mapRect does not overwrite the stored image bounds.
        RectF bounds = new RectF(imageBounds);
        transform.mapRect(bounds);
        float dx = offset(bounds.left, bounds.right, viewBounds.left, viewBounds.right);
        float dy = offset(bounds.top, bounds.bottom, viewBounds.top, viewBounds.bottom);
        if (dx != 0 || dy != 0) {
            transform.postTranslate(dx, dy);
            return true;
        }
        return false;
    }

    /**
     * Shift along one axis. An image smaller than the view is centred: image 0..200 in view 0..400
     * gives 200 − 100 = 100. A larger one is pulled back only at the side showing a gap: image
     * 50..850 gives 0 − 50 = −50. A larger one covering both edges gets 0.
     */
    private static float offset(float imageStart, float imageEnd, float viewStart, float viewEnd) {
        float imageSize = imageEnd - imageStart;
        float viewSize = viewEnd - viewStart;
        if (imageSize < viewSize) {
            return (viewStart + viewEnd) / 2 - (imageStart + imageEnd) / 2;
        }
        if (imageStart > viewStart) {
            return viewStart - imageStart;
        }
        if (imageEnd < viewEnd) {
            return viewEnd - imageEnd;
        }
        return 0;
    }

    private static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Mean position of the fingers other than skipIndex; with none counted it writes (0, 0).
     */
    private static void centroid(MotionEvent event, int skipIndex, PointF out) {
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        out.set(count > 0 ? x / count : 0, count > 0 ? y / count : 0);
    }

    /** The mean distance of the fingers from their centroid; 0 for a single finger. */
    private static float distance(MotionEvent event, int skipIndex, PointF center) {
        float sum = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                // Each finger's straight-line distance from the centre; with two fingers the mean
                // is half their separation.
                sum += (float) Math.hypot(event.getX(i) - center.x, event.getY(i) - center.y);
                count++;
            }
        }
        return count > 1 ? sum / count : 0;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onTransformChanged(transform);
        }
    }
}
