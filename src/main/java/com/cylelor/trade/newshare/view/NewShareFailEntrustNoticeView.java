/*
 * Shows one failed-entrust row: a LinearLayout that inflates its layout into itself and sets a
 * notice line and an error line. It is built per failure and added to a list by the caller.
 */
package com.cylelor.trade.newshare.view;

import com.cylelor.app.xf.R;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NewShareFailEntrustNoticeView extends LinearLayout {

	private TextView noticeMessage;
	private TextView errorMessage;
	private Context mContext;

	public NewShareFailEntrustNoticeView(Context context, String noticeMsg,
			String errorMsg) {
		super(context);
		mContext = context;
		initView();
		setMessage(noticeMsg, errorMsg);
	}

	private void initView() {
		if (mContext != null) {
			// Passing this as root attaches the layout's views to this LinearLayout, so the
			// returned view is this and both text views are found among its children.
			View contentView = inflate(getContext(),
					R.layout.new_share_fail_entrust_notice, this);
			noticeMessage = (TextView)contentView.findViewById(R.id.share_notice_message);
			errorMessage = (TextView)contentView.findViewById(R.id.share_notice_error_message);
		}
	}
	private void setMessage(String noticeMsg,String errorMsg){
		noticeMessage.setText(noticeMsg);
		errorMessage.setText(errorMsg);
	}
}
