/*
 * Base LinearLayout whose subclasses build their content in init(), which both constructors call.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.TablePacket;

public abstract class AbstractView extends LinearLayout {
	
	public AbstractView(Context context) {
		super(context);
		init();
	}
	
	public AbstractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setPacket(TablePacket srcPacket) {
		
	}
	
	/**
	 * Runs inside the LinearLayout constructor, before subclass field initializers, so subclass
	 * fields assigned at declaration are still unset here.
	 */
	protected abstract void init();
}
