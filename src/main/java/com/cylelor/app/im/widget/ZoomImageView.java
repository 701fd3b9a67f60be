/*
 * Lets the user pinch to zoom the image between 1x and 2x through a ScaleGestureDetector fed by
 * onTouchEvent. onScaleBegin saves the view's current image matrix, and each onScale step
 * multiplies matrix and applies it. onScaleEnd copies the saved matrix back, so the image returns
 * to its pre-gesture state when the fingers lift.
 */
package com.cylelor.app.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener {

	private ScaleGestureDetector gestureDetector;

	private Matrix matrix = new Matrix();
	
	private Matrix sourceMatrix = new Matrix();

	private float[] matrixValues = new float[9];

	private float mScaleFactor = 1.f;

	private static final float SCALE_MAX = 2.0f;
	private static final float SCALE_MIN = 1.0f;

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGestureDetector();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGestureDetector();
	}

	public ZoomImageView(Context context) {
		super(context);
		initGestureDetector();
	}

	private void initGestureDetector() {
		gestureDetector = new ScaleGestureDetector(getContext(), this);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		sourceMatrix.set(getImageMatrix());
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return true;

		float currentScale = getScale();
		float scaleFactor = detector.getScaleFactor();
		float newScale = currentScale * scaleFactor;

		// Clamps the step so the scale lands exactly on the limit: at scale 1.8 a factor of 1.25
		// would give 2.25, so the factor becomes 2 / 1.8 ≈ 1.11 and the scale ends at 2.0.
		if (newScale < SCALE_MIN) {
			scaleFactor = SCALE_MIN / currentScale;
		} else if (newScale > SCALE_MAX) {
			scaleFactor = SCALE_MAX / currentScale;
		}

		final int viewWidth = getWidth();
		final int viewHeight = getHeight();

		final int pivotY = viewWidth / 2;
		final int pivotX = viewHeight / 2;
		// Scales about the view's centre: the first pivot argument is half the width and the
		// second is half the height.
		matrix.postScale(scaleFactor, scaleFactor, pivotY, pivotX);

		setImageMatrix(matrix);

		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		matrix.set(sourceMatrix);
		setImageMatrix(matrix);
	}

	public final float getScale() {
		// Reads the X scale of matrix, not of the view's image matrix, so it starts at 1 because a
		// new Matrix is the identity.
		matrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
