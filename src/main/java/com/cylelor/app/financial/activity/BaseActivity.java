/*
 * Base screen behaviour shared by subclasses: a swipe-back edge, analytics hooks on each lifecycle
 * step, local on-duty and off-duty broadcasts carrying the activity itself, keyboard hiding on
 * outside taps, and reusable confirm dialogs. Subclasses that call setActivityFrame get a loading,
 * failure and content area. The ProgressCallback methods switch between those areas or a progress
 * dialog according to the ProgressMode of a request. setActivityFrame must run before
 * setCustomContentView or any show method that touches the frame, since those use the views it
 * looks up.
 */
package com.cylelor.app.financial.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.api.ProgressCallback;
import com.cylelor.app.financial.api.ProgressMode;
import com.cylelor.app.financial.view.NewPromptOkDialog;
import com.cylelor.app.financial.view.PromptOkDialog;
import com.cylelor.app.financial.view.listener.OnConfirmListener;
import com.cylelor.utilities.statistics.AnalyticsUtil;

import java.io.Serializable;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Shared base for screens. It provides the loading/failure/content frame and reusable dialogs, and
 * it drives progress UI through ProgressCallback. It is Serializable so it can travel in the duty
 * broadcast bundles.
 */
public class BaseActivity extends SwipeBackActivity implements ProgressCallback, Serializable{
	/**
	 * These frame views stay null until setActivityFrame runs.
	 */
	private View vLoading;
	private View vLoadFailure;
	private TextView tvLoadFailure;
	private TextView tvLoadFailureRemark;
	private FrameLayout content;

	/**
	 * Each dialog is created on first use and reused for later calls.
	 */
	private ProgressDialog progressDialog;
	private PromptOkDialog dialogConfirm;
	private NewPromptOkDialog newDialogConfirm;
	
	// activity状态管理相关
	private LocalBroadcastManager mLBM;

	// activity结果回调
	protected OnOperateListener onOperateListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int widthPixel = metrics.widthPixels;
		SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
		// The touch area for the swipe-back gesture is a third of the screen width; for example,
		// 1080 pixels wide gives a 360-pixel edge.
		mSwipeBackLayout.setEdgeSize(widthPixel / 3);
		
		// Obtained here because onResume and onPause broadcast through it.
		mLBM = LocalBroadcastManager.getInstance(getApplicationContext());
	}
	
	/**
	 * Needs the current layout to contain a TextView with id tv_title.
	 */
	public void setCustomTitle(int resId) {
		TextView view = (TextView) findViewById(R.id.tv_title);
		view.setText(resId);
	}

	public void setCustomTitle(CharSequence title) {
		TextView view = (TextView) findViewById(R.id.tv_title);
		view.setText(title);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsUtil.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.onResume(this);

		// activity on duty
		Intent myIntent = new Intent("ACTION_ON_DUTY");
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("activity", this);
		myIntent.putExtras(myBundle);
		// Synchronous send: registered receivers handle the on-duty notice before onResume
		// returns.
		mLBM.sendBroadcastSync(myIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.onPause(this);

		// activity off duty
		Intent myIntent = new Intent("ACTION_OFF_DUTY");
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("activity", this);
		myIntent.putExtras(myBundle);
		// Same pattern as onResume with the off-duty action, so listeners can pair each resume
		// with a pause.
		mLBM.sendBroadcastSync(myIntent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsUtil.onStop();
	}

	public void onBack(View v) {
		finish();
	}

	/**
	 * The single dialog is reused, so calling this again while it is shown only changes its
	 * message.
	 */
	protected void showProgressDialog(CharSequence message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void setActivityFrame() {
		setContentView(R.layout.activity_frame);
		vLoading = findViewById(R.id.loading);
		vLoadFailure = findViewById(R.id.loadFailure);
		tvLoadFailure = (TextView)findViewById(R.id.tv_loadFailure);
		tvLoadFailureRemark = (TextView)findViewById(R.id.tv_loadFailureRemark);
		content = (FrameLayout) findViewById(R.id.content);

		// Tapping the failure view retries through onReloadData, which does nothing unless a
		// subclass overrides it.
		vLoadFailure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReloadData();
			}
		});
	}

	protected void setCustomContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		// The inflated layout fills the content frame; each call adds another child rather than
		// replacing the previous one.
		content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	protected void showLoading() {
		vLoading.setVisibility(View.VISIBLE);
		vLoadFailure.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
	}
	
	protected void showLoadFailure() {
		vLoading.setVisibility(View.GONE);
		vLoadFailure.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
	}

	protected void showContent() {
		vLoading.setVisibility(View.GONE);
		vLoadFailure.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	protected void onReloadData() {}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the initial press is checked, so moves and releases pass through untouched; the
		// event is always handed on to normal dispatch afterwards.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are exclusive: for an EditText at (100, 200) sized 300 by 50, a press at
			// (150, 220) keeps the keyboard, while a press at x 100 or x 400 hides it.
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Skipped while the activity is finishing, so no dialog is shown on a closing window; an empty
	 * or null button label falls back to the confirm string.
	 */
	protected synchronized void showConfirm(String confirm, String confirmBtn, boolean cancelable, OnConfirmListener onConfirmListener) {
		if (!isFinishing()) {
			if (dialogConfirm == null) {
				dialogConfirm = new PromptOkDialog(this);
			}
			dialogConfirm.setOnConfirmListener(onConfirmListener);
			dialogConfirm.setCancelable(cancelable);
			dialogConfirm.setCanceledOnTouchOutside(cancelable);
			dialogConfirm.setWarn(confirm);
			if (TextUtils.isEmpty(confirmBtn)) {
				dialogConfirm.setButtonText(getString(R.string.confirm));
			} else {
				dialogConfirm.setButtonText(confirmBtn);
			}
			dialogConfirm.show();
		}
	}
	
	/**
	 * Shares the dialog instance with showConfirm and also sets a link movement method, so
	 * clickable spans in the message respond to taps.
	 */
	protected synchronized void showConfirmWithHref(CharSequence confirm, String confirmBtn, boolean cancelable, OnConfirmListener onConfirmListener) {
		if (!isFinishing()) {
			if (dialogConfirm == null) {
				dialogConfirm = new PromptOkDialog(this);
			}
			dialogConfirm.setOnConfirmListener(onConfirmListener);
			dialogConfirm.setCancelable(cancelable);
			dialogConfirm.setCanceledOnTouchOutside(cancelable);
			dialogConfirm.setWarn(confirm);
			if (TextUtils.isEmpty(confirmBtn)) {
				dialogConfirm.setButtonText(getString(R.string.confirm));
			} else {
				dialogConfirm.setButtonText(confirmBtn);
			}
			dialogConfirm.setMovementMethod(LinkMovementMethod.getInstance());
			dialogConfirm.show();
		}
	}
	/**
	 * Uses its own dialog instance, separate from showConfirm; hightLight is forwarded to
	 * setToPositive.
	 */
	protected synchronized void showNewConfirm(String confirmTitle, String confirm,boolean hightLight, String confirmBtn, boolean cancelable,
			OnConfirmListener onConfirmListener){
		if (!isFinishing()) {
			if (newDialogConfirm == null) {
				newDialogConfirm = new NewPromptOkDialog(this);
			}
			newDialogConfirm.setOnConfirmListener(onConfirmListener);
			newDialogConfirm.setCancelable(cancelable);
			newDialogConfirm.setCanceledOnTouchOutside(cancelable);
			newDialogConfirm.setToPositive(hightLight);
			newDialogConfirm.setConfirmTitle(confirmTitle);
			newDialogConfirm.setConfirm(confirm);
			if (TextUtils.isEmpty(confirmBtn)) {
				newDialogConfirm.setConfirmBtn(getString(R.string.confirm));
			} else {
				newDialogConfirm.setConfirmBtn(confirmBtn);
			}
			newDialogConfirm.show();
		}
	}
	
	/**
	 * Unlike the plain overload, this sets the remark text and is skipped when the activity is
	 * finishing.
	 */
	protected void showLoadFailure(CharSequence message) {
		if (!isFinishing()) {
			vLoading.setVisibility(View.GONE);
			vLoadFailure.setVisibility(View.VISIBLE);
			tvLoadFailureRemark.setText(message);
			content.setVisibility(View.GONE);
		}
	}

	@Override
	public void showProgress(ProgressMode requestType, String prompt) {
		// Modes other than the two handled here leave the screen unchanged.
		if (ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG == requestType) {
			showProgressDialog(prompt);
		} else if (ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD == requestType) {
			showLoading();
		}
	}
	
	@Override
	public void hideProgress(ProgressMode requestType) {
		if (ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG == requestType) {
			dismissProgressDialog();
		} else if (ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD == requestType) {
			// Ending an activity-load request reveals the content area.
			showContent();
		}
	}
	
	@Override
	public void showError(ProgressMode requestType, String error) {
		if (ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG == requestType) {
			// In dialog mode the error text is not shown; only the dialog closes.
			dismissProgressDialog();
		} else if (ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD == requestType) {
			showLoadFailure(error);
		}
	}
	
	// callback interface
	public interface OnOperateListener {
		/**
		 * Reports an operation as an integer code plus a bundle of extras to whoever holds
		 * onOperateListener.
		 */
		void onOperate(int operateCode, Bundle bundle);
	}
}
