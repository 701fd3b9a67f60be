/*
 * Serves as the security home screen. Three buttons start a quick or full scan or open the pattern
 * updater, and each resume fills the status area from the last scan date kept in the flow store.
 * Before opening a scan, the click handler asks the shared ScanManager whether the other scan type
 * is running, and refuses if it is. Otherwise it stores today's date under the key that onResume
 * reads and passes the scan type on as the int extra "type": 0 from the quick button, 1 from the
 * full button.
 */
package com.wellebex.winner.application.hsactivity.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SafeActivity extends WinnerBaseActivity{

    private TextView                    timeLabel;
    /** 扫描时间 */
    private TextView                    timeText;
    /** 系统状态 */
    private View                       outDayLayout;
    private TextView                    outDayText;
    private View                       outDay1, outDay2, outDay3;
    
    /**
     * Dispatches on the clicked view's id; only the three ids registered in initContent reach this
     * listener.
     */
    private View.OnClickListener        clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.safe_scanner_quick:
                // The check is against the other type (1) because ScanManager.requestScan refuses
                // a type change while scanning, whereas a request for the type already running
                // simply reattaches the scanner screen to it.
                if (ScanManager.getInstance(SafeActivity.this).isScanning(1)) {
                    Toast.makeText(SafeActivity.this, "安全扫描正在扫描中, 请先停止.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only day precision is stored, and it is written before navigation, so the
                    // date is recorded even if the scan is stopped or fails later.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date now = new Date();
                    String stamp = format.format(now);
                    // This key must match the one read in onResume, or the status area will always
                    // show the never-scanned state.
                    WinnerApplication.getInstance().getFlowStore().putString("last_sacnner_time", stamp);
                    Intent i = new Intent();
                    // The scanner screen hands this value to ScanManager.requestScan, where 1 runs
                    // scanInstalled and any other value, here 0, runs scanProcess.
                    i.putExtra("type", 0);
                    ActivityNavigator.navigateWithIntent((Context) SafeActivity.this, "1-31-1", i);
                }
                break;
            case R.id.safe_scanner_all:
                if (ScanManager.getInstance(SafeActivity.this).isScanning(0)) {
                    Toast.makeText(SafeActivity.this, "快速扫描正在扫描中, 请先停止.", Toast.LENGTH_SHORT).show();
                } else {
                	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date now = new Date();
                    String stamp = format.format(now);
                    WinnerApplication.getInstance().getFlowStore().putString("last_sacnner_time", stamp);
                    Intent i = new Intent();
                    i.putExtra("type", 1);
                    ActivityNavigator.navigateWithIntent((Context) SafeActivity.this, "1-31-2", i);
                }
                break;
            case R.id.safe_update:
            	// Navigates by route key alone, with no extras and no scan-state check.
            	ActivityNavigator.navigateTo(SafeActivity.this, "1-31-3");
                break;
            }
        }
    };

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The views cached below are dereferenced in onResume without null checks, so this setup
        // has to have run before the first resume.
        setContentView(R.layout.safe_activity);
        findViewById(R.id.safe_scanner_quick).setOnClickListener(clickListener);
        findViewById(R.id.safe_scanner_all).setOnClickListener(clickListener);
        findViewById(R.id.safe_update).setOnClickListener(clickListener);

        timeLabel = (TextView) findViewById(R.id.safe_time_label);
        timeText = (TextView) findViewById(R.id.safe_time);
        outDayLayout = findViewById(R.id.safe_out_day_layout);
        outDayText = (TextView) findViewById(R.id.safe_out_day);
        outDay1 = findViewById(R.id.safe_out_day1);
        outDay2 = findViewById(R.id.safe_out_day2);
        outDay3 = findViewById(R.id.safe_out_day3);
    }

    @Override
    public CharSequence getTitleText() {
        return getConfig().getName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // An empty or missing value means no scan has been started from this screen, which selects
        // the else branch that hides the date and the out-day layout.
        String lastScanTime = WinnerApplication.getInstance().getFlowStore().getString("last_sacnner_time");
        if (!TextUtils.isEmpty(lastScanTime)) {
            timeLabel.setText(R.string.safe_time);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(lastScanTime);

            outDayLayout.setVisibility(View.VISIBLE);
            // The day count is shown as plain digits, e.g. 3 becomes "3", and any non-zero value,
            // including a negative one, takes the count branch.
            int outtime = StringUtils2.getSafeOutDays();
            // Zero hides the three outDay views and shows a status message instead of a count. The
            // non-zero branch makes them visible again.
            if (outtime == 0) {
            	outDay1.setVisibility(View.GONE);
            	outDay2.setVisibility(View.GONE);
            	outDay3.setVisibility(View.GONE);
            	outDayText.setText("系统状态良好");
            } else {
            	outDay1.setVisibility(View.VISIBLE);
            	outDay2.setVisibility(View.VISIBLE);
            	outDay3.setVisibility(View.VISIBLE);
            	outDayText.setText(String.valueOf(outtime));
            }
        } else {
            timeLabel.setText(R.string.safe_time_null);
            timeText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the layout's space, so the screen does not shift
            // when a first scan date appears.
            outDayLayout.setVisibility(View.INVISIBLE);
        }
    }
}
