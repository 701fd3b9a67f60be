/*
 * Builds a dialog with a title, an HTML message and up to two buttons. The Builder collects the
 * texts and listeners. create() inflates the layout and fills each part, hides any button whose
 * text is null or empty, and loads the message into a WebView. Button clicks only forward the
 * dialog and the standard positive or negative code to the given listener; closing the dialog is
 * left to that listener.
 */
package com.wellebex.winner.application.hsactivity.base.items;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.R;

public class FundAlerDialog extends Dialog {

	public FundAlerDialog(Context context, int theme) {
		super(context, theme);
	}

	/***
	 * 对话框构建器
	 * 
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String cancel_btnText;
		private String confirm_btnText;
		private String message1;
		private DialogInterface.OnClickListener cancel_btnClickListener;
		private DialogInterface.OnClickListener confirm_btnClickListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置以HTML显示的内容
		 */
		public Builder setMessage1(String message1) {
			// The string goes to WebView.loadDataWithBaseURL as text/html in UTF-8 with no base
			// URL.
			this.message1 = message1;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 确定按钮
		 */
		public Builder setPositiveButton(String confirm_btnText,
				DialogInterface.OnClickListener listener) {
			this.confirm_btnText = confirm_btnText;
			this.confirm_btnClickListener = listener;
			return this;
		}

		/**
		 * 取消按钮
		 */
		public Builder setNegativeButton(String cancel_btnText,
				DialogInterface.OnClickListener listener) {
			this.cancel_btnText = cancel_btnText;
			this.cancel_btnClickListener = listener;
			return this;
		}

		/**
		 * Returns null when the builder's context is null, so callers must check before calling
		 * show().
		 */
		public FundAlerDialog create() {
			final FundAlerDialog dialog;
			// instantiate the dialog with the custom Theme
			if(context!=null){
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				dialog = new FundAlerDialog(context, 2131427761);
				// The layout is inflated without a parent, so the LayoutParams passed to
				// addContentView decide its size: full width and wrapped height.
				View layout = inflater.inflate(2130968687, null);
				dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				((TextView) layout.findViewById(R.id.title)).setText(title);
				((TextView) layout.findViewById(R.id.title)).getPaint().setFakeBoldText(true);
				// set the confirm button
				if (confirm_btnText != null && confirm_btnText.length() > 0) {
					((Button) layout.findViewById(2131690025))
							.setText(confirm_btnText);
					// A button with text but no listener stays visible, and clicking it does
					// nothing.
					if (confirm_btnClickListener != null) {
						((Button) layout.findViewById(2131690025))
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// -1 is DialogInterface.BUTTON_POSITIVE; the dialog is not
										// dismissed here.
										confirm_btnClickListener.onClick(dialog, -1);

									}
								});
					}
				} else
					// if no confirm button just set the visibility to GONE
					layout.findViewById(2131690025).setVisibility(View.GONE);
				// set the cancel button
				if (cancel_btnText != null && cancel_btnText.length() > 0) {
					((Button) layout.findViewById(2131690027))
							.setText(cancel_btnText);
					if (cancel_btnClickListener != null) {
						((Button) layout.findViewById(2131690027))
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// -2 is DialogInterface.BUTTON_NEGATIVE.
										cancel_btnClickListener.onClick(dialog, -2);
									}
								});
					}
				} else {
					// if no cancel button just set the visibility to GONE
					layout.findViewById(2131690027).setVisibility(View.GONE);
				}
				// One more view of the layout is hidden unless both buttons have text.
				if (confirm_btnText == null || confirm_btnText.length() == 0 || cancel_btnText == null || cancel_btnText.length() == 0) {
					layout.findViewById(2131690026).setVisibility(View.GONE);
				}
				// set the content message
				if (message1 != null) {
					((WebView) layout.findViewById(2131690023)).loadDataWithBaseURL(null, message1, "text/html", "utf-8", null);
				}else if(contentView!=null){
				}
				dialog.setContentView(layout);
			}else{
				dialog=null;
			}
			return dialog;
		}
	}	
}
