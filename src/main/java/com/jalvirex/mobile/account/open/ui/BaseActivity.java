/*
 * FragmentActivity base that listens on the default EventBus for progress and toast events while
 * it is resumed. Show and hide progress events are reference-counted in loadingCount, so one
 * shared, lazily built ProgressDialog stays up until every show has a matching hide. The start,
 * resume, pause and stop callbacks also report page activity to Analytics.
 */
package com.jalvirex.mobile.account.open.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;
import com.jalvirex.mobile.account.open.event.HideProgressEvent;
import com.jalvirex.mobile.account.open.event.ShowProgressEvent;
import com.jalvirex.mobile.account.open.event.ToastEvent;

public class BaseActivity extends FragmentActivity {

  protected ProgressDialog progressDialog = null;
  private int loadingCount = 0;
  Toast toast = null;

  public ProgressDialog getProgressDialog() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setMessage(getResources().getString(R.string.openaccount_inprogress));
    }
    return progressDialog;
  }

  protected void showProgressDialog() {
    getProgressDialog().show();
  }

  protected void dismissProgressDialog() {
    getProgressDialog().dismiss();
  }

  /**
   * Decrements before checking. With two shows pending, the first hide takes the count from 2 to 1
   * and keeps the dialog, and the second reaches 0 and dismisses it. A hide with no matching show
   * drives the count below zero.
   */
  public void onEvent(HideProgressEvent event) {
    loadingCount--;
    if (loadingCount == 0) {
      dismissProgressDialog();
    }
  }

  public void onEvent(ShowProgressEvent event) {
    if (loadingCount == 0) {
      showProgressDialog();
    }
    loadingCount++;
  }

  public void onEvent(ToastEvent event) {
    // Keeps a reference to the toast so that onPause can cancel it. A newer event replaces the
    // reference, so only the latest toast is cancelled.
    toast = Toast.makeText(this, event.getMessage(), Toast.LENGTH_LONG);
    toast.show();
  }

  @Override
  protected void onPause() {
    Analytics.pausePage(this);
    // While unregistered, events posted to the bus are not delivered here. That includes show and
    // hide events, which loadingCount therefore does not see.
    EventBus.getDefault().unregister(this);

    if (toast != null) {
      toast.cancel();
      toast = null;
    }

    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.resumePage(this);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Analytics.startPage(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Analytics.flush();
  }
}
