/*
 * Centred 300×300 dp popup with a title, three content-title/content text pairs at 18sp and a
 * confirm button that dismisses it. A constructor inflates my_dialog through initView. The caller
 * fills it through setTitle, setContentTitle and setContent, which return this so calls can be
 * chained, or swaps the body with setContentViews, then calls showDialog.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.tools.Tool;

public class MyDialog extends PopupWindow {
	
	private TextView mTitleTV;
	private TextView mContentTV1;
	private TextView mContentTV2;
	private TextView mContentTV3;
	
	private TextView mContent1;
	private TextView mContent2;
	private TextView mContent3;
	
	private LinearLayout contentGroup;
	
	private Button confirm;
	
	private int mContentSize;
	
	private final int CONTENT_FONTSIZE_MAX = 24;
	private final int CONTENT_FONTSIZE_MIN = 12;
	
	public MyDialog(Context context) {
		super(context);
		initView(context);
		// Only the single-argument constructor sets the popup animation; the other two show
		// without it.
		setAnimationStyle(R.style.PopupAnimation);
	}

	public MyDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public MyDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		// One size is used for all six content TextViews. It is set in SP units, so it follows the
		// user's font scale.
		mContentSize = 18;
		
		View contentView = View.inflate(context, R.layout.my_dialog, null);
		
		mTitleTV          = (TextView) contentView.findViewById(R.id.title);
		
		mContentTV1       = (TextView) contentView.findViewById(R.id.contentTitle1);
		mContentTV1.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
		
		mContentTV2       = (TextView) contentView.findViewById(R.id.contentTitle2);
		mContentTV2.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
		
		mContentTV3       = (TextView) contentView.findViewById(R.id.contentTitle3);
		mContentTV3.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
		
		mContent1         = (TextView) contentView.findViewById(R.id.content1);
		mContent1.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
		
		mContent2         = (TextView) contentView.findViewById(R.id.content2);
		mContent2.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
		
		mContent3         = (TextView) contentView.findViewById(R.id.content3);
		mContent3.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentSize);
		
		contentGroup      = (LinearLayout) contentView.findViewById(R.id.contentGroup);
		
		confirm = (Button) contentView.findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		setContentView(contentView);
		
		setHeight(Tool.dpToPx(300));
		setWidth(Tool.dpToPx(300));

		// On PopupWindow, setting a background together with outside-touchable lets a touch
		// outside the popup dismiss it, so the transparent drawable is needed even though nothing
		// is drawn.
		setBackgroundDrawable(WinnerApplication.getInstance().getResources().getDrawable(R.drawable.transparent));

		setOutsideTouchable(true);

		setTouchable(true);
	}
	
	public void showDialog(Activity activity){
		// Anchors on the activity's decor view with zero offsets, so the popup sits in the
		// window's centre. The activity's window must already be attached, because showAtLocation
		// needs its token.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	public void setContentViews(View v){
		// Clears everything inside contentGroup, so the passed view becomes its only child.
		contentGroup.removeAllViews();
		contentGroup.addView(v);
	}
	
	public MyDialog setTitle(String title){
		mTitleTV.setText(title);
		return this;
	}
	
	public MyDialog setContentTitle(String content1,String content2,String content3){
		mContentTV1.setText(content1);
		mContentTV2.setText(content2);
		mContentTV3.setText(content3);
		return this;
	}
	
	public MyDialog setContent(String content1,String content2,String content3){
		mContent1.setText(content1);
		mContent2.setText(content2);
		mContent3.setText(content3);
		return this;
	}
}
