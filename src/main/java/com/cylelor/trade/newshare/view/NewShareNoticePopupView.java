/*
 * Fills the base notice popup with success rows and failure rows in one vertical layout. A notice
 * string is split on semicolons into one success row per part, and addErrorMessage adds a failure
 * row when both texts are given. When bWithGoButton is true, a second button opens a rules screen
 * and then closes the popup. The no-argument show leaves existing rows untouched, so rows added
 * earlier are what the user sees.
 */
package com.cylelor.trade.newshare.view;

import com.cylelor.app.xf.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cylelor.trade.newshare.activity.NewShareSilkBagActivity;

import org.apache.commons.lang.StringUtils;

public class NewShareNoticePopupView extends AbstractNoticePopupView {
	
	private LinearLayout messageLayout;
	private final Activity mActivity;
	
	public NewShareNoticePopupView(Context context,boolean bWithGoButton) {
		super(context,bWithGoButton);
		// This runs after the base constructor has already called initView, which is safe only
		// because mActivity is read later, inside a click handler.
		mActivity = (Activity) context;
	}
	
	@Override
	public void initView(boolean bWithGoButton) {
		messageLayout = (LinearLayout) getContentView().findViewById(
				R.id.share_message_layout);
		Button hasKnowButton = (Button) getContentView().findViewById(
				R.id.share_has_know_button);
		hasKnowButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		// With the go button, the first button's text changes and the go button and the splitter
		// between them are made visible.
		if (bWithGoButton) {
			hasKnowButton.setText("确定");
			Button goCheckRuleButton = (Button) getContentView().findViewById(
					R.id.share_go_check_rule_button);
			goCheckRuleButton.setVisibility(View.VISIBLE);
			goCheckRuleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					 intent.putExtra("activity_id", "1-21-4-32-4");
					 intent.setClass(mActivity, NewShareSilkBagActivity.class);
					 mActivity.startActivity(intent);
					 
					 cancel();
				}
			});
			View splitter = this.getContentView().findViewById(
					R.id.share_button_splitter);
			splitter.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getContentViewResource() {
		return R.layout.new_share_success_entrust_notice;
	}

	@Override
	public void setNoticeMessage(String noticeMsg) {
		if (!StringUtils.isEmpty(noticeMsg)) {
			clearMessage();
		}
		addSuccessMessages(noticeMsg);
	}

	public void addSuccessMessages(String noticeMsg) {
		if (!StringUtils.isEmpty(noticeMsg)) {
			// split drops trailing empty parts, so "A;B;" gives "A" and "B"; a leading ";A" gives
			// an empty first part, which the check below skips. Each kept part is shown with its
			// semicolon added back, as "A;" and "B;".
			String[] messages = noticeMsg.split(";");
			for (String msg : messages) {
				if (!"".equals(msg)) {
					NewShareSuccessEntrustNoticeView view = new NewShareSuccessEntrustNoticeView(
							mContext, msg + ";");
					messageLayout.addView(view);
				}
			}
		}
	}

	public void addErrorMessage(String noticeMsg, String errorMsg) {
		// A row is added only when both texts are non-empty; otherwise the call does nothing.
		if (!StringUtils.isEmpty(noticeMsg) && !StringUtils.isEmpty(errorMsg)) {
			NewShareFailEntrustNoticeView view = new NewShareFailEntrustNoticeView(
					mContext, noticeMsg, errorMsg);
			messageLayout.addView(view);
		}
	}
	
	/**
	 * Passing null means setNoticeMessage neither clears nor adds rows, so the popup shows
	 * whatever rows were added beforehand.
	 */
	public void show(){
		super.show(null);
	}

	public void clearMessage() {
		messageLayout.removeAllViews();
	}
}
