package com.facebook.fresco.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Handles zooming and panning.
 * Clients need to provide image and view bounds, pass touch events, and apply transform.
 */
public interface ZoomableController {

  /**
   * Receives the new transform each time the controller changes it.
   */
  interface Listener {
    void onTransformChanged(Matrix transform);
  }

  /** Enables or disables zooming and panning. */
  public void setEnabled(boolean enabled);
  public boolean isEnabled();

  /** Sets the view bounds, in pixels. */
  public void setViewBounds(RectF viewBounds);

  /** Sets the image bounds, in pixels. */
  public void setImageBounds(RectF imageBounds);

  /** Returns the current transformation. */
  public Matrix getTransform();

  /** Returns the current scaling factor. */
  public float getScaleFactor();

  /** Whether the transform has been corrected during a recent interaction. */
  public boolean wasTransformCorrected();

  /**
   * Clients pass touch events here; zooming and panning come only from these events.
   */
  public boolean onTouchEvent(MotionEvent event);

  public void setListener(Listener listener);
}
