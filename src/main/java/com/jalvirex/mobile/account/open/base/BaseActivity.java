/*
 * Keeps one progress dialog per screen open while any show request is unanswered, shows long
 * toasts sent over EventBus, and reports start, resume, pause and stop to AnalyticsUtil.
 * Registration in onCreate must stay paired with unregister in onDestroy so a destroyed activity
 * receives no further events.
 */
package com.jalvirex.mobile.account.open.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.cylelor.app.kaihu.R;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.jalvirex.mobile.account.open.event.ProgressDialogDismissEvent;
import com.jalvirex.mobile.account.open.event.ProgressDialogShowEvent;
import com.jalvirex.mobile.account.open.event.ToastActShowEvent;

import de.greenrobot.event.EventBus;

/**
 * Base screen that shows a shared progress dialog and toasts when bus events arrive while it
 * exists.
 */
public class BaseActivity extends FragmentActivity{
    
    /**
     * Show events not yet matched by a dismiss. For example, show, show, dismiss leaves 1, so the
     * dialog stays up until the second dismiss brings it to 0.
     */
    private int processingItemNum = 0;
    
    public BaseActivity(){
        super();
    }

    protected ProgressDialog progressDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so dismiss events posted while paused still
        // reach this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
    }
    
    @Override
    protected void onPause() {
        AnalyticsUtil.onPause(this);
        // Cancels the last toast so it does not stay on screen after this activity leaves the
        // foreground.
        if(toast != null){
            toast.cancel();
            toast = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsUtil.onStop();
    }
    /**
     * Builds the dialog on first use and reuses it after that. Touching outside it does not close
     * it.
     */
    public ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getResources().getString(R.string.openaccount_inprogress));
        }
        return progressDialog;
    }
    
    
    /**
     * Only the 0 to 1 step opens the dialog, so overlapping requests share one dialog instead of
     * stacking.
     */
    public void onEvent(ProgressDialogShowEvent event){
        if(processingItemNum == 0){
            showProgressDialog();
        }
        processingItemNum++;
    }
    
    /**
     * Hides the dialog only when the last open request ends. Every show post therefore needs
     * exactly one matching dismiss post.
     */
    public void onEvent(ProgressDialogDismissEvent event){
        processingItemNum--;
        if(processingItemNum == 0){
            dismissProgressDialog();
        }
    }
    
    /**
     * Only the newest toast is kept. A new event replaces the reference without cancelling the
     * previous toast.
     */
    Toast toast = null;
    public void onEvent(ToastActShowEvent event){
    	toast = Toast.makeText(this, event.getContent(), Toast.LENGTH_LONG);
    	toast.show();
    }
    
    
    protected void showProgressDialog(){
        getProgressDialog().show();
    }
    protected void dismissProgressDialog(){
        getProgressDialog().dismiss();
    }
}
