/*
 * Two-entry menu view. It inflates its layout and binds one row to open the order status screen
 * and another to open the order privilege screen. All three constructors store the context and run
 * the same initLayout.
 */
package com.cylelor.trade.detail.settings;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;

public class Level2OrderDetailView extends LinearLayout {
	/**
	 * The context given at construction; both click handlers start their activities from it.
	 */
	private Context context = null;
	
	/**
	 * This constructor calls initLayout, so the layout is inflated and clicks are bound.
	 */
	public Level2OrderDetailView(Context _context) {
		super(_context);
		this.context = _context;
		
		initLayout();
	}

	public Level2OrderDetailView(Context _context, AttributeSet attrs) {
		super(_context, attrs);
		this.context = _context;
		
		initLayout();
	}

	public Level2OrderDetailView(Context _context, AttributeSet attrs, int defStyle) {
		super(_context, attrs, defStyle);
		this.context = _context;
		
		initLayout();
	}

	private void initLayout() {
		// Attaching to this view is what lets bindClicks find both rows with findViewById.
		inflate(getContext(), R.layout.level2_order_detail_view, this);

		bindClicks();
	}
	
	private void bindClicks() {
		LinearLayout ll_my_order = (LinearLayout) findViewById(R.id.ll_my_order);
		LinearLayout ll_privilege = (LinearLayout) findViewById(R.id.ll_privilege);
		// The "my order" row opens Level2OrderStatusActivity.
		ll_my_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, Level2OrderStatusActivity.class);
				context.startActivity(intent);
			}
		});
		// The privilege row opens Level2OrderPrivilegeActivity.
		ll_privilege.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, Level2OrderPrivilegeActivity.class);
				context.startActivity(intent);
			}
		});
	}
}
