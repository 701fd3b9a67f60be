/*
 * Base for a drawing helper that keeps an offscreen ARGB_8888 bitmap with its own canvas and turns
 * touch events into down, move and up callbacks that carry where the gesture started. Subclasses
 * implement draw and the three touch hooks, and after each handled action the attached view, if
 * there is one, is invalidated.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public abstract class TouchDrawView {
	protected Bitmap bitmap;
	protected Canvas canvas;
	private View view;

	private float touchStartX = 0;
	private float touchStartY = 0;

	/**
	 * Allocates only when there is no bitmap or its size differs; the old bitmap is recycled
	 * first, so no other code may keep using it or its canvas afterwards.
	 */
	public void ensureBitmap(int width, int height) {
		boolean needResize = false;
		if (bitmap != null) {
			needResize = (bitmap.getWidth() != width) || (bitmap.getHeight() != height);
		}
		if ((bitmap == null) || needResize) {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
				canvas = null;
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
	}

	public abstract void draw(Canvas canvas);

	/**
	 * The down position is kept and passed to move and up as the start point; other actions such
	 * as cancel are ignored, yet every event is still reported as consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = x;
				touchStartY = y;
				onTouchDown(x, y);
				if (view != null) {
					view.invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				onTouchMove(touchStartX, touchStartY, x, y);
				if (view != null) {
					view.invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				onTouchUp(touchStartX, touchStartY, x, y);
				if (view != null) {
					view.invalidate();
				}
				break;
		}

		return true;
	}

	protected abstract void onTouchDown(float x, float y);

	protected abstract void onTouchMove(float startX, float startY, float x, float y);

	protected abstract void onTouchUp(float startX, float startY, float x, float y);
}
