/*
 * Base screen that other screens extend. It builds a frame with a loading view, a load-failure
 * view and a content container, and shows only one of the three at a time. As a ProgressCallback
 * it lets request handlers either show a progress dialog or switch the whole page between loading,
 * failure and content, depending on ProgressMode. It hides the keyboard when a touch lands outside
 * the focused EditText, and reports page lifecycle to Analytics. On resume and pause it sends
 * local broadcasts that carry the activity itself. Subclasses must call initViews before
 * setContentLayout or any show* method, because those methods use the views initViews looks up.
 */
package com.cylelor.app.financial.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.cylelor.app.financial.view.PromptNewDialog;
import com.cylelor.app.financial.view.PromptOkDialog;
import com.cylelor.app.financial.view.dialog.ConfirmListener;
import com.cylelor.utilities.base.Analytics;

import java.io.Serializable;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Serializable is needed because onResume and onPause put this instance into a Bundle with
 * putSerializable.
 */
public class BaseFinancialActivity extends SwipeBackActivity implements ProgressCallback, Serializable {
    private TextView loadFailureTextView;
    private TextView loadFailureRemarkView;
    private FrameLayout contentContainer;
    private ProgressDialog progressDialog;

    /**
     * Both views stay null until initViews runs, so the show* methods fail if they are called
     * before it.
     */
    private View loadingView;
    private View loadFailureView;

    protected ResultCallback resultCallback;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Each dialog is created on first use and then reused, so there is at most one of each per
     * activity. Every call replaces the dialog's listener and text.
     */
    private PromptOkDialog messageDialog;
    private PromptNewDialog confirmDialog;

    /**
     * Finishes the screen. SignBuyActivity overrides it to send its finish broadcasts as well.
     */
    public void onBack(View v) {
        finish();
    }
    
    /**
     * A null token means no view has focus, so there is no keyboard to close.
     */
    private void hideKeyboard(IBinder token) {  
        if (token != null) {  
              InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
              im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);  
       }  
    } 
    
    /**
     * Returns true only when v is an EditText and the touch is outside its rectangle. The
     * comparisons are strict, so a touch exactly on an edge counts as outside. For example, with
     * left 100 and width 200, only raw x values from 101 to 299 count as inside. Raw screen
     * coordinates are compared with the view's window position.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        boolean ret = false;
		if (v != null && (v instanceof EditText)) {
        	int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				// click inside the view and do nothing
			} else {
				// click outside the view and close the keyboard
				ret = true;
			}
        }
		
		return ret;
	}
    
    public void onRight(View v) {
        finish();
    }

    /**
     * Called when the load-failure view is tapped. The default does nothing, and subclasses reload
     * here.
     */
    protected void onRetry() {

   }

    /**
     * The dialog is created once and reused, so calling this again while it is showing just
     * replaces the message.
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

    /**
     * Modes other than the two handled here are ignored.
     */
    @Override
    public void showProgress(ProgressMode progressMode, String progressMsg) {
        if (ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG == progressMode) {
            showProgressDialog(progressMsg);
        } else if (ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD == progressMode) {
            showLoading();
        }
    }

    /**
     * In dialog mode the error text is dropped and the dialog is only dismissed, so the handler
     * must show the message itself. In page mode the text goes into the failure view's remark.
     */
    @Override
    public void showError(ProgressMode progressMode, String errorMsg) {
        if (ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG == progressMode) {
            dismissProgressDialog();
        } else if (ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD == progressMode) {
            showLoadFailureWithRemark(errorMsg);
        }
    }

    @Override
    public void hideProgress(ProgressMode progressMode) {
        if (ProgressMode.PROGRESS_MODE_PROGRESS_DIALOG == progressMode) {
            dismissProgressDialog();
        } else if (ProgressMode.PROGRESS_MODE_ACTIVITY_LOAD == progressMode) {
            showContent();
        }
    }

    /**
     * Inflates the frame and caches its parts. A tap anywhere on the failure view triggers
     * onRetry.
     */
    protected void initViews() {
        setContentView(R.layout.activity_frame);
        loadingView = findViewById(R.id.loading);
        loadFailureView = findViewById(R.id.loadFailure);
        loadFailureTextView = (TextView) findViewById(R.id.tv_loadFailure);
        loadFailureRemarkView = (TextView) findViewById(R.id.tv_loadFailureRemark);
        contentContainer = (FrameLayout) findViewById(R.id.content);

        loadFailureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * Adds to the container rather than replacing its contents, so a second call stacks another
     * full-size layout on top.
     */
    protected void setContentLayout(int id) {
        View contentLayout = View.inflate(this, id, null);
        contentContainer.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The three show* methods always set all three views, which keeps exactly one of them visible.
     */
    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadFailureView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    protected void showLoadFailureWithRemark(CharSequence remark) {
        // Skipped while finishing, so an error that arrives as the screen closes does not touch
        // its views.
        if (!isFinishing()) {
            loadingView.setVisibility(View.GONE);
            loadFailureView.setVisibility(View.VISIBLE);
            loadFailureRemarkView.setText(remark);
            contentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the remark text as it was.
     */
    protected void showLoadFailure() {
        loadingView.setVisibility(View.GONE);
        loadFailureView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press starts the check, so moves and releases never close the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
             View v = getCurrentFocus();
             // isOutsideEditText returns false for a null focus, so v is not null when
             // getWindowToken is called.
             if (isOutsideEditText(v, event)) {
                  hideKeyboard(v.getWindowToken());        
              }
        }
        // The event is always passed on, so the touched view still gets the tap after the keyboard
        // closes.
        return super.dispatchTouchEvent(event);
    }
    
    protected void showContent() {
        loadingView.setVisibility(View.GONE);
        loadFailureView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    public void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setTitleRes(int titleResId) {
        ((TextView) findViewById(R.id.tv_title)).setText(titleResId);
    }

    /** The frame's own bar shows the title; a page laid out without the frame keeps it in the window's. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (findViewById(R.id.tv_title) != null) {
            setTitleText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Swipe-back starts from the left third of the screen; on a 1080 px wide screen the edge
        // is 360 px.
        getSwipeBackLayout().setEdgeSize(dm.widthPixels / 3);
        // Uses the application context, so the manager does not hold on to this activity.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.startPage(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.resumePage(this);

        // Receivers learn which screen is in the foreground from the "activity" extra. The
        // OFF_DUTY broadcast in onPause carries the same instance.
        Intent intent = new Intent("ACTION_ON_DUTY");
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", this);
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.pausePage(this);

        Intent intent = new Intent("ACTION_OFF_DUTY");
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity", this);
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.flush();
    }

    /**
     * showAtOnce controls both back-key and outside-touch cancelling. An empty or null buttonText
     * falls back to the confirm string. Nothing is shown once the activity is finishing.
     */
    protected synchronized void showMessageDialog(final String msg, final String buttonText, final boolean showAtOnce, final ConfirmListener listener) {
        if (!isFinishing()) {
            if (messageDialog == null) {
                messageDialog = new PromptOkDialog(this);
            }

            messageDialog.setListener(listener);
            messageDialog.setCancelable(showAtOnce);
            messageDialog.setCanceledOnTouchOutside(showAtOnce);
            messageDialog.setWarn(msg);

            if (TextUtils.isEmpty(buttonText)) {
                messageDialog.setButtonText(getString(R.string.confirm));
            } else {
                messageDialog.setButtonText(buttonText);
            }

            messageDialog.show();
        }
    }

    /**
     * Works like showMessageDialog, and also sets a title and the isPositive flag on the reused
     * confirm dialog.
     */
    protected synchronized void showConfirmDialog(String title, final String msg, boolean isPositive, final String buttonText, final boolean showAtOnce, final ConfirmListener listener) {
        if (!isFinishing()) {
            if (confirmDialog == null) {
                confirmDialog = new PromptNewDialog(this);
            }

            confirmDialog.setListener(listener);
            confirmDialog.setCancelable(showAtOnce);
            confirmDialog.setCanceledOnTouchOutside(showAtOnce);
            confirmDialog.setPositive(isPositive);
            confirmDialog.setTitleText(title);
            confirmDialog.setDesc(msg);

            if (TextUtils.isEmpty(buttonText)) {
                confirmDialog.setButtonText(getString(R.string.confirm));
            } else {
                confirmDialog.setButtonText(buttonText);
            }

            confirmDialog.show();
        }
    }

    /**
     * Result hook with a code and an extras Bundle. The shown screens declare the field but never
     * call it.
     */
    public interface ResultCallback {
        public void onResult(int resultCode, Bundle extrasData);
    }
}
