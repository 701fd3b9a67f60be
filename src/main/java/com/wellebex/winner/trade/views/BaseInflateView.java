/*
 * Base for views that build their content in initView, which each constructor calls; it runs
 * before subclass field initializers, and setPacket does nothing unless overridden.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

public abstract class BaseInflateView extends LinearLayout {

	public BaseInflateView(Context context) {
		super(context);
		initView();
	}

	public BaseInflateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	protected abstract void initView();

	public void setPacket(ArmoPacket packet) {

	}
}
