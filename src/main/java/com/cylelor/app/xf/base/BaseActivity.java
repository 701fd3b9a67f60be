/*
 * Common activity base that registers each instance in ActivityStack from onCreate until
 * onDestroy. It offers toasts, a single reusable blocking progress dialog, and relays
 * notifications to subclass observers through an ObservableModel. On each resume while a trade
 * session exists, it checks the shared lock timer and either opens the lock screen or restarts the
 * countdown, then hands the timer this activity.
 */
package com.cylelor.app.xf.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cylelor.app.activitystack.ActivityStack;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.dialog.ProgressDialog2;
import com.cylelor.app.xf.observable.ObservableModel;
import com.cylelor.utilities.base.AnalyticsActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;

import java.util.Observer;

public class BaseActivity extends AnalyticsActivity {
    private final ObservableModel observable = new ObservableModel();
    /**
     * Created on the first showProgressDialog and reused; dismissing keeps the instance for the
     * next show.
     */
    private ProgressDialog2 progressDialog;

    protected void showToast(CharSequence tips) {
        Toast.makeText(BaseActivity.this, tips, Toast.LENGTH_SHORT).show();
    }

    protected void notifyObservers(Object o) {
        observable.notifyObservers(o);
    }

    protected void addObserver(Observer observer) {
        observable.addObserver(observer);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showProgressDialog(CharSequence tips) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The message is updated even while the dialog is already visible, so a second call only
        // swaps the text.
        progressDialog.showMessage(tips);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void showLoading() {
        showProgressDialog(getString(R.string.loading));
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity's entry from the stack, then drops its observers and closes any
        // dialog it still shows.
        ActivityStack.getInstance().removeActivity(this);
        observable.deleteObservers();
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WinnerApplication.getInstance().getTradeConfigManager().hasCurrentSession()) {
            // Show the lock screen once the timer has run out, otherwise restart the timer
            if (LockTimer.getInstance().isLocked()
                    && !LockTimer.getInstance().isPending()) {
                startActivity(new Intent(this, LockActivity.class));
                // Marking pending makes the next resume take the else branch. That branch restarts
                // the timer and clears the locked flag instead of opening a second lock screen.
                LockTimer.getInstance().setPending(true);
            } else {
                LockTimer.getInstance().start();
                LockTimer.getInstance().setLocked(false);
            }
            LockTimer.getInstance().setActivity(this);
        }
    }
}
