/*
 * Hosts a segmented screen whose frame container shows either a NewShareIssueListView or an
 * IssueFutureView, swapping them when a segment is chosen. One calendar-permission listener, which
 * only shows a toast, is created here and given to each list view instance. Runtime permission
 * results that include WRITE_CALENDAR go to handlePermissionResult. That method reports grant or
 * denial to the PermissionCallback last registered through setPermissionCallback.
 */
package com.cylelor.trade.newshare.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.util.FormatUtils;
import com.cylelor.trade.newshare.view.IssueFutureView;
import com.cylelor.trade.newshare.view.NewShareIssueListView;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.cylelor.trade.newshare.view.SegmentControl;
import com.cylelor.utilities.base.Analytics;

public class NewShareIssueActivity extends BaseTradeActivity {
    private FrameLayout contentContainer;
    private NewShareIssueListView subscribeView;
    /**
     * Set from outside through setPermissionCallback. While it is null, permission results are
     * dropped and no toast is shown.
     */
    private PermissionCallback permissionCallback;
    private NewShareIssueListView.CalendarPermissionListener calendarPermissionListener;


    /**
     * 处理权限结果
     *
     * @param requestCode
     * @param grantResults
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // Only request code 1 is handled; any other code passes through the switch with no effect.
        switch (requestCode) {
            case 1:
                // Reads only the first grant result, so grantResults must hold at least one entry;
                // for a single-permission request that entry is the calendar permission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                    }
                } else {
                    if (permissionCallback != null) {
                        // On denial the toast appears only when a callback is registered, and
                        // onDenied runs after it.
                        FormatUtils.showToast(this, "日期权限被禁止,请去开通日期权限");
                        permissionCallback.onDenied();
                    }

                }

                break;
        }
    }

    private void onAmountChanged() {
        NewShareTitleView titleView = (NewShareTitleView) findViewById(R.id.new_share_title);
        titleView.setTitle("");

        contentContainer = (FrameLayout) findViewById(R.id.fl_content);
        SegmentControl segmentControl = (SegmentControl) findViewById(R.id.sc_new_share);
        subscribeView = new NewShareIssueListView(this);
        contentContainer.addView(subscribeView);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.SegmentClickListener() {
            @Override
            public void onSegmentSelected(int position) {
                // Clearing first keeps at most one child in the container; a position other than 0
                // or 1 leaves it empty.
                contentContainer.removeAllViews();
                if (position == 0) {
                    // The field now points at this new instance. The calendar listener created
                    // below is attached to it as well.
                    subscribeView = new NewShareIssueListView(NewShareIssueActivity.this);
                    subscribeView.setCheckSelfPermissionListener(calendarPermissionListener);
                    contentContainer.addView(subscribeView);
                } else if (position == 1) {
                    // Sends a fixed analytics event every time the second segment is chosen.
                    Analytics.onEvent("400315");
                    // A new view is built on each selection, so nothing from the previously shown
                    // view carries over.
                    IssueFutureView futureView = new IssueFutureView(NewShareIssueActivity.this);
                    contentContainer.addView(futureView);
                }
            }
        });
        // Must be assigned before the setCheckSelfPermissionListener call below, or the first list
        // view would receive null.
        calendarPermissionListener = new NewShareIssueListView.CalendarPermissionListener() {
            @Override
            public void requestCalendarPermission() {
                // The try only wraps the toast; any exception is printed and the request is
                // otherwise ignored.
                try {
                    FormatUtils.showToast(NewShareIssueActivity.this, "日期权限被禁止,请去开通日期权限");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        subscribeView.setCheckSelfPermissionListener(calendarPermissionListener);
    }

    /**
     * Replaces any earlier callback; passing null stops further grant and denial reporting.
     */
    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_share_issue_activity);
        onAmountChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each WRITE_CALENDAR entry calls handlePermissionResult once, so a result listing it
        // twice would be reported twice.
        for (String permission : permissions
                ) {
            if (TextUtils.equals(permission, Manifest.permission.WRITE_CALENDAR)) {
                android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR);
                handlePermissionResult(requestCode, grantResults);
            }
        }
    }

    /**
     * 日历权限回调
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }


}
