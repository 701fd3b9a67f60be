/*
 * Single-line TextView that scrolls overflowing text as a marquee without needing input focus.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 简单跑马灯决方案
 *
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		initMarquee();
	}
	
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMarquee();
	}

	public MarqueeTextView(Context context, AttributeSet attrar, int defStyle) {
		super(context, attrar, defStyle);
		initMarquee();
	}
	
	protected void initMarquee(){
		// A repeat limit of -1 makes the marquee repeat without end.
		setMarqueeRepeatLimit(-1);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setPadding(1,0,1,0);
	}
	
	/**
	 * Always reporting focus lets the marquee run, since TextView only animates a marquee while
	 * focused or selected.
	 */
	@Override
	public boolean isFocused(){
		return true;
	}
}
