/*
 * Shows a message in a dialog built from the feedback_dialog layout. The text given to the
 * constructor is kept until onCreate puts it into tv_content, and tapping the rl_yes area
 * dismisses the dialog.
 */
package com.wellebex.winner.application.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * <b>反馈意见dialog</b>
 *
 */
public class FeedbackDialog extends Dialog  {

	String message;
	public FeedbackDialog(Context context, int theme, String msg) {
		super(context, theme);
		message = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_dialog );
		RelativeLayout rlYes = (RelativeLayout) this.findViewById(R.id.rl_yes);
		TextView tv = (TextView) this.findViewById(R.id.tv_content);
		tv.setText(message);
		rlYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing is the only action, so closing the dialog needs no result to be
				// handled.
				FeedbackDialog.this.dismiss();
			}
		});
	}
	
}
