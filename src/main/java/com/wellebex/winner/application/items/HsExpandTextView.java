package com.wellebex.winner.application.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a vote item (a proposal or a choice), which may run over several lines.
 */
public class HsExpandTextView extends TextView {

	public HsExpandTextView(Context context) {
		super(context);
	}

	public HsExpandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HsExpandTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
