/*
 * Dialog built through a nested Builder that collects a title, an HTML message and up to two
 * labelled buttons, then inflates a dialog layout in create. Each button is shown only when its
 * label is non-empty, and its listener is called with the built dialog and the matching
 * DialogInterface button constant. The divider between the buttons stays only when both labels are
 * present.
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

import com.cylelor.app.activitystack.R;

public class WinnerAlertDialog extends Dialog {

	public WinnerAlertDialog(Context context, int theme) {
		// The theme is passed straight to Dialog; create always supplies the dialogstyle theme.
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private View view;

		public Builder(Context context) {
			// Only the context is required; every other field may stay null, and create handles
			// each null case.
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Returns null when the context is null; otherwise a dialog that is built but not yet
		 * shown.
		 */
		public WinnerAlertDialog create() {
			if (context != null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// instantiate the WinnerAlertDialog with the custom Theme
				final WinnerAlertDialog dialog = new WinnerAlertDialog(context, R.style.dialogstyle);
				View layout = inflater.inflate(R.layout.dialog, null);
				dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				((TextView) layout.findViewById(com.facebook.react.R.id.title)).setText(title);
				((TextView) layout.findViewById(com.facebook.react.R.id.title)).getPaint().setFakeBoldText(true);
				// set the confirm button
				if (positiveText != null && positiveText.length() > 0) {
					((Button) layout.findViewById(R.id.confirm_btn)).setText(positiveText);
					// A label without a listener still shows the button, but no click handler is
					// attached here.
					if (positiveListener != null) {
						((Button) layout.findViewById(R.id.confirm_btn)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Receives the dialog itself and BUTTON_POSITIVE; the dialog is
								// not dismissed here, so the listener must close it when that is
								// wanted.
								positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
						});
					}
				} else {
					// if no confirm button just set the visibility to GONE
					layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
				}
				// set the cancel button
				if (negativeText != null && negativeText.length() > 0) {
					((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeText);
					if (negativeListener != null) {
						((Button) layout.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Receives BUTTON_NEGATIVE; as with the confirm button, closing is
								// left to the listener.
								negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							}
						});
					}
				} else {
					// if no cancel button just set the visibility to GONE
					layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
				}
				// hide the divider line unless both buttons are shown
				if ((positiveText != null && positiveText.length() > 0) && (negativeText != null && negativeText.length() > 0)) {
				} else {
					// Reached when either label is missing or empty; e.g. only a positive label
					// hides both the cancel button and this line.
					layout.findViewById(R.id.second_line).setVisibility(View.GONE);
				}

				// set the content message
				if (message != null) {
					WebView tv = (WebView) layout.findViewById(R.id.fund_alert_webview);
					// Loaded as HTML with UTF-8 encoding and no base URL, so markup in the message
					// is rendered rather than shown as text.
					tv.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
				} else if (view != null) {

				}
				dialog.setContentView(layout);
				return dialog;
			}
			// A null context gives no dialog at all, so callers must check the result.
			return null;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}
	}
}
