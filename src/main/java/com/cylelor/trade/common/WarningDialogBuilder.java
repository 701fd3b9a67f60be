/*
 * Fluent builder for a one-button warning dialog that remembers the dialog it last showed. Setters
 * store values and return the builder. show dismisses that previous dialog if it is still showing,
 * then build inflates warning_dialog_layout into a new Dialog with the stored title, button,
 * message or content view and scroll cap. showMessage reuses the same path with a message and a
 * listener that only dismisses the dialog.
 */
package com.cylelor.trade.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

public class WarningDialogBuilder {

	private Dialog dialog;
	private int maxHeight = 200;
	private String title = "系统提示";
	private View contentView;
	private String message;
	private  String confirmText;
	/**
	 * Not cancelable, so the back key does not close the dialog; no setter here changes that.
	 */
	private boolean cancelable = false;
	private OnClickListener confirmListener;
	/**
	 * As an int this default equals -1 (0xFFFFFFFF), the value build treats as keep the layout's
	 * button color.
	 */
	private int confirmTextColor = Color.WHITE;


	public WarningDialogBuilder(Context mContext) {
		this.context = mContext;
		dialog = null;
	}

	private Context context;

	public WarningDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	private Dialog build(){
		// This local dialog shadows the field; show stores the returned instance in the field.
		final Dialog dialog = new Dialog(context, R.style.Dialog);
		View confirmView = LayoutInflater.from(context).inflate(R.layout.warning_dialog_layout, null);
		dialog.addContentView(confirmView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.getDecorView().setPadding(0,0,0,0);
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
	
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(layoutParams);

		((TextView) confirmView.findViewById(R.id.warning_title_info)).setText(title);
		dialog.setCancelable(cancelable);

		if (confirmText != null) {
			((Button) confirmView.findViewById(R.id.has_know_button)).setText(confirmText);
		}
		// Passing Color.WHITE through setConfirmButton therefore also leaves the layout color
		// unchanged; any other value is applied.
		if (-1 != confirmTextColor) {
			((Button) confirmView.findViewById(R.id.has_know_button)).setTextColor(confirmTextColor);
		}
		// Without a listener this builder attaches no click handler to the button.
		if (confirmListener != null) {
			confirmView.findViewById(R.id.has_know_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
		}

		// message wins over contentView. Because fields persist on the builder, a message set once
		// (for example by showMessage) keeps any later contentView from showing.
		if (message != null) {
			TextView messageText = (TextView) confirmView.findViewById(R.id.warning_info);
			messageText.setText(message);
		} else if (contentView != null) {
			((LinearLayout) confirmView.findViewById(R.id.warning_content_layout)).removeAllViews();
			((LinearLayout) confirmView.findViewById(R.id.warning_content_layout)).addView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		// maxHeight stays 200, so this always runs. The scroll area is capped at dipToPx(200) when
		// its unconstrained measured height exceeds dipToPx(200); otherwise it wraps its content.
		if (maxHeight > 0) {
			ScrollView scrollView = (ScrollView) confirmView.findViewById(R.id.warning_scroll_layout);
			ViewGroup.LayoutParams scrollViewLayoutParams = scrollView.getLayoutParams();
			if (scrollViewLayoutParams == null) {
				scrollViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			scrollView.measure(0, 0);
			if (scrollView.getMeasuredHeight() > StringUtils2.dipToPx((float) maxHeight)) {
				scrollViewLayoutParams.height = StringUtils2.dipToPx((float) maxHeight);
			} else {
				scrollViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			scrollView.setLayoutParams(scrollViewLayoutParams);
		}
		return dialog;

	}

	public WarningDialogBuilder setConfirmListener(OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}

	public WarningDialogBuilder setContentView(View contentView) {
		this.contentView = contentView;
		return this;
	}
	public WarningDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * Overwrites any listener set earlier through setConfirmListener, even with null.
	 */
	public WarningDialogBuilder setConfirmButton(String confirmText, int textColor, OnClickListener onClickListener) {
		this.confirmText = confirmText;
		this.confirmTextColor = textColor;
		this.confirmListener = onClickListener;
		return this;
	}

	public void show() {
		// Only one dialog from this builder is visible at a time: a still-showing previous one is
		// dismissed before the new one replaces it in the field.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = build();
		dialog.show();
	}

	public void showMessage(String message) {
		// setMessage returns this same builder, so confirmDialogBuilder is this instance and the
		// dismiss listener replaces any earlier confirm listener.
		WarningDialogBuilder confirmDialogBuilder = setMessage(message).setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		confirmDialogBuilder.show();
	}
}
