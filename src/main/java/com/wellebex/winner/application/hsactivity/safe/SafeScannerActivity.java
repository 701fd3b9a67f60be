/*
 * Displays a scan kept by the shared ScanManager singleton, whether it is newly started, still
 * running, or already finished. initContent builds the views, registers scanListener and then
 * calls requestScan with the "type" extra, so the manager either starts the engine or replays its
 * stored progress and results through onSnapshot. After that the callbacks drive the screen:
 * onStarted resets the progress area, onProgress and onItemFound update it step by step, and
 * onStopped swaps the progress area for the tips and the restart button. The stop and restart
 * buttons call straight into the manager and change no views themselves.
 */
package com.wellebex.winner.application.hsactivity.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.account.ScanAppInfo;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;

import java.util.List;

public class SafeScannerActivity extends WinnerBaseActivity {

    private TextView valueText;

    private TextView statusText;

    private View progressLayout;

    private ProgressBar progressBar;

    private Button stopButton;

    private TextView tipsText;

    private TextView listTipsText;

    private ListView listView;

    private ScanResultAdapter adapter;

    private Button restartButton;

    /**
     * Stored by the singleton manager, so it keeps referring to this activity's views until
     * another screen registers its own listener.
     */
    ScanManager.ScanListener scanListener = new ScanManager.ScanListener() {

        @Override
        public void onStarted(int maxProgress) {
            progressBar.setProgress(0);
            valueText.setText("0");
            valueText.setBackgroundResource(R.drawable.safe_icon_red_bg);
            statusText.setText(R.string.safe_scanner_running);
            progressLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
            restartButton.setVisibility(View.GONE);
            // ScanManager always passes 100 here, so the progress values that follow are
            // percentages.
            progressBar.setMax(maxProgress);
        }

        @Override
        public void onProgress(int progress, int foundCount) {
        	progressBar.setProgress(progress);
        	// At exactly 100 the number is cleared and the plain icon shown. Above 20 the
        	// background switches, and nothing in this method switches it back for lower values.
        	if (foundCount == 100) {
        		valueText.setText("");
        		valueText.setBackgroundResource(R.drawable.safe_icon);
        	} else {
        		valueText.setText(String.valueOf(foundCount));
        		if (foundCount > 20) {
        			valueText.setBackgroundResource(R.drawable.safe_icon_bg);
        		}
        	}
        	// The tip appears once the unflagged percentage falls behind the scanned percentage,
        	// which needs at least one flagged app. isShown keeps the animation from restarting on
        	// later calls.
        	if (foundCount < progress && !listTipsText.isShown()) {
                listTipsText.setVisibility(View.VISIBLE);
                // Grows the width from 1 to 1.1 and the height from 0 to full over one second,
                // pivoted at the left edge and at twice the view's height below its top.
                ScaleAnimation pulse = new ScaleAnimation(1, 1.1f, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 2);
                pulse.setDuration(1000);
                listTipsText.startAnimation(pulse);
            }
        }

        @Override
        public void onSnapshot(int progress, int max, int foundCount, List<ScanAppInfo> scanResults) {
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            if (foundCount == 100) {
        		valueText.setText("");
        		valueText.setBackgroundResource(R.drawable.safe_icon);
        	} else {
        		valueText.setText(String.valueOf(foundCount));
        		if (foundCount > 20) {
        			valueText.setBackgroundResource(R.drawable.safe_icon_bg);
        		}
        	}
        	if (foundCount < progress && !listTipsText.isShown()) {
                listTipsText.setVisibility(View.VISIBLE);
                ScaleAnimation pulse = new ScaleAnimation(1, 1.1f, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 2);
                pulse.setDuration(1000);
                listTipsText.startAnimation(pulse);
            }

            // The adapter keeps the manager's list object itself, so rows removed through the
            // adapter are also gone from the manager's results.
            adapter.setItems(scanResults);
            adapter.notifyDataSetChanged();
            // Scrolls so the newest result row is in view.
            listView.setSelection(adapter.getCount() - 1);
        }

        @Override
        public void onItemFound(ScanAppInfo item) {
            adapter.addItem(item);
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }

        @Override
        public void onCompleted() {
            // The toast appears only if the activity is already finishing. A visible screen shows
            // completion through onStopped, which ScanManager sends from onScanEnd.
            if (isFinishing()) {
                Toast.makeText(SafeScannerActivity.this, (ScanManager.getInstance(SafeScannerActivity.this).getScanType() == 1 ? "安全扫描" : "快速扫描") + "已完成.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStopped() {
            statusText.setText(R.string.safe_scanner_end);
            progressLayout.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
            restartButton.setVisibility(View.VISIBLE);
        }
    };

    View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.safe_scanner_stop:
                // stop clears the manager's counters and results before cancelling. The views
                // change only when a manager callback arrives.
                ScanManager.getInstance(SafeScannerActivity.this).stop();
                break;
            case R.id.safe_scanner_restart:
                // Restarts with the manager's current scan type, which is the one from the last
                // requestScan that started a scan.
                ScanManager.getInstance(SafeScannerActivity.this).start();
                break;
            }
        }
    };

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.safe_scanner_activity);
        valueText = (TextView) findViewById(R.id.safe_scanner_value);
        statusText = (TextView) findViewById(R.id.safe_scanner_status);
        progressLayout = findViewById(R.id.safe_scanner_progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.safe_scanner_progress);
        stopButton = (Button) findViewById(R.id.safe_scanner_stop);
        tipsText = (TextView) findViewById(R.id.safe_scanner_tips);
        listTipsText = (TextView) findViewById(R.id.safe_scanner_list_tips);
        restartButton = (Button) findViewById(R.id.safe_scanner_restart);
        listView = (ListView) findViewById(R.id.safe_scanner_list);
        stopButton.setOnClickListener(buttonListener);
        restartButton.setOnClickListener(buttonListener);
        adapter = new ScanResultAdapter(this);
        listView.setAdapter(adapter);

        // Must come before requestScan, because requestScan can answer at once with onSnapshot and
        // onStopped on this listener.
        ScanManager.getInstance(this).setListener(scanListener);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which ScanManager runs as a process scan.
        int scanType = intent.getIntExtra("type", 0);
        ScanManager.getInstance(this).requestScan(scanType);
    }

    @Override
    public CharSequence getTitleText() {
        return getConfig().getName();
    }

}
