/*
 * Extends ViewFlipper so the user can swipe between children and pause auto-flipping by touching.
 * Touches feed a GestureDetector that calls back into this class: a press stops flipping, and a
 * horizontal fling of more than 120 pixels shows the previous or next child. Each showNext or
 * showPrevious reports the newly shown index to the optional focus listener. Auto-flipping is
 * gated by enableAutoStart, so startFlipping and setAutoStart(true) have no effect until it is
 * set.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.cylelor.app.xf.R;

/**
 * 
 * @description：扩展ViewFliper，实现手势效果
 */
public class GestureViewFliper extends ViewFlipper implements GestureDetector.OnGestureListener {
	GestureDetector gestureDetector = null;
	private Context mContext = null;
	/**
	 * Both listeners are optional; while either is null, its callback is simply not made.
	 */
	FlipperFacousChangedListener flipperFacousChangedListener = null;
	FlipperOnClickListener flipperOnClickListener = null;

	public interface FlipperFacousChangedListener {
		public void onFliperChanged(int id);
	}

	public interface FlipperOnClickListener {
		public void onFlipperOnClick();
	}

	/**
	 * Both constructors set up gesture detection and mContext.
	 */
	public GestureViewFliper(Context context) {
		super(context);
		mContext = context;
		gestureDetector = new GestureDetector(context, this);
	}

	public GestureViewFliper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		gestureDetector = new GestureDetector(context, this);
		// Only this constructor routes touches through an OnTouchListener; events that listener
		// consumes do not reach onTouchEvent, so onDown is what stops flipping on a press.
		this.setLongClickable(true);
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		
	}
	
	/**
	 * False by default, which keeps the flipper still until setEnableAutoStart(true) is called.
	 */
	private boolean enableAutoStart = false;
	
	
	
	public boolean isEnableAutoStart() {
		return enableAutoStart;
	}



	public void setEnableAutoStart(boolean enableAutoStart) {
		this.enableAutoStart = enableAutoStart;
	}



	@Override
	public void startFlipping() {
		if (enableAutoStart) {
			super.startFlipping();
			// Automatic flips use the push_right animations, which are set after flipping starts.
			this.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
			this.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
		}
	}
	

	@Override
	public void setAutoStart(boolean autoStart) {
		// Turning auto-start on is dropped while enableAutoStart is false; turning it off always
		// passes through.
		if (autoStart) {
			if (enableAutoStart) {
				super.setAutoStart(autoStart);
			}
		} else {
			super.setAutoStart(autoStart);
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pausing on press and resuming on release keep the flipper from moving under the
			// finger; the release also fires the click listener.
			stopFlipping();
			setAutoStart(false);
			break;
		case MotionEvent.ACTION_UP:
			startFlipping();
			setAutoStart(true);
			if (flipperOnClickListener != null) {
				flipperOnClickListener.onFlipperOnClick();
			}
			break;
		}
		// Every event, including the two handled above, still goes to the detector so that flings
		// are recognised.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		stopFlipping();
		setAutoStart(false);
		// Returning true claims the gesture, which the detector needs in order to report a later
		// fling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The distance is the horizontal travel from press to release. Example: pressing at x=300
		// and releasing at x=100 gives -200, below -120, so the next child is shown; a travel of
		// +80 changes nothing and returns false.
		if (e2.getX() - e1.getX() > 120) {
			setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
			setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));

			// The overridden showPrevious notifies the focus listener; auto-flipping then resumes
			// only if enableAutoStart is set.
			this.showPrevious();
			setAutoStart(true);
			startFlipping();

			return true;
		} else if (e2.getX() - e1.getX() < -120) {
			setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
			setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
			this.showNext();
			setAutoStart(true);
			startFlipping();
			
			return true;
		}

		return false;
	}

	@Override
	public void showNext() {
		super.showNext();
		if (flipperFacousChangedListener != null) {
			// getDisplayedChild is read after the switch, so the listener receives the index now
			// on screen.
			flipperFacousChangedListener.onFliperChanged(this.getDisplayedChild());
		}

	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		if (flipperFacousChangedListener != null) {
			flipperFacousChangedListener.onFliperChanged(this.getDisplayedChild());
		}

	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void setOnFacousChangedListener(FlipperFacousChangedListener flipperFacousChangedListener) {
		this.flipperFacousChangedListener = flipperFacousChangedListener;
	}

	public void setFlipperOnClickListener(FlipperOnClickListener flipperOnClickListener) {
		this.flipperOnClickListener = flipperOnClickListener;
	}

}
