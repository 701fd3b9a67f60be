/*
 * Checks and updates the malware pattern library through the SDK's PatternUpdater. onResume
 * redraws from the cached pair of patterns or, if either is missing, starts a query. The query
 * listener stores the installed and latest pattern and calls onClose to render once both are
 * known. The update button calls PatternUpdater.update, asking for confirmation when not on Wi-Fi,
 * and onUpdated runs a fresh query so the display shows the new installed version. Both pattern
 * fields are static, so results outlive a single instance of the screen.
 */
package com.wellebex.winner.application.hsactivity.safe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.util.StringUtils2;
import com.trendmicro.tmmssuite.sdk.PatternInfo;
import com.trendmicro.tmmssuite.sdk.PatternQueryListener;
import com.trendmicro.tmmssuite.sdk.PatternResult;
import com.trendmicro.tmmssuite.sdk.PatternUpdateInfo;
import com.trendmicro.tmmssuite.sdk.PatternUpdateListener;
import com.trendmicro.tmmssuite.sdk.PatternUpdater;

public class SafeUpdaterActivity extends WinnerBaseActivity {

    /**
     * Static and shared by every instance of this screen; onResume skips the query while both
     * fields are set.
     */
    private static PatternInfo currentPattern;

    private static PatternInfo latestPattern;

    private TextView tipsText;

    private TextView codesText;

    private Button updateButton;

    private View.OnClickListener updateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // On Wi-Fi the update starts at once; otherwise a dialog asks first, and Cancel leaves
            // everything unchanged.
            if (StringUtils2.isWifiConnected(SafeUpdaterActivity.this)) {
                PatternUpdater.update(SafeUpdaterActivity.this, updateListener);
                // Clearing the latest pattern makes the next onResume query again instead of
                // reusing the old result. It also stops onCurrentPattern from rendering until a
                // fresh latest pattern arrives.
                latestPattern = null;
            } else {
                new AlertDialog.Builder(SafeUpdaterActivity.this).setTitle(R.string.dialog_title_waring_defalut).setMessage("当前网络连接非wifi,升级将带来流量消耗,是否继续?").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PatternUpdater.update(SafeUpdaterActivity.this, updateListener);
                        latestPattern = null;
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
            }
        }
    };

    private PatternQueryListener patternListener = new PatternQueryListener() {

        // latest available pattern received
        @Override
        public void onLatestPattern(PatternInfo pattern) {
            // If the installed pattern has not arrived yet, onClose returns at once, and
            // onCurrentPattern renders later once both are present.
            latestPattern = pattern;
            onClose();
        }

        @Override
        public void onQueryStart() {
        }

        // currently installed pattern received
        @Override
        public void onCurrentPattern(PatternInfo pattern) {
            // A null pattern is ignored and the previous text stays. Otherwise the version line is
            // shown at once and then replaced by onClose if a latest pattern is already known.
            if (null != pattern) {
                currentPattern = pattern;
                codesText.setText("当前特征库版本号:" + pattern.getVersionName());
                if (null != latestPattern) {
                    onClose();
                }
            }
        }

        @Override
        public void onError(PatternResult result) {
            // Only ERR_UNKNOWN produces a message; other error results leave the screen as it was.
            if (result == PatternResult.ERR_UNKNOWN) {
                Toast.makeText(SafeUpdaterActivity.this, "检查更新出错.", Toast.LENGTH_LONG).show();
            }
        }
    };

    private PatternUpdateListener updateListener = new PatternUpdateListener() {

        @Override
        public void onUpdateEnd() {
            // Changes only the text, so the button stays disabled from onUpdateStart until the
            // query started by onUpdated decides whether to show it.
            updateButton.setText("升级完成");
        }

        @Override
        public void onError(PatternResult result) {
            updateButton.setText("升级");
            updateButton.setEnabled(true);
            Toast.makeText(SafeUpdaterActivity.this, "升级出错.", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onUpdateCancelled() {

        }

        @Override
        public void onUpdateStart() {
            // The button stays disabled after b(). onClose re-enables it when a newer pattern is
            // found, and onError when the update fails.
            updateButton.setText("升级中...");
            updateButton.setEnabled(false);
        }

        // update done, check the patterns again
        @Override
        public void onUpdated(PatternUpdateInfo updateInfo) {
            // Queries again so onClose can compare the newly installed version with the latest
            // one.
            PatternUpdater.query(SafeUpdaterActivity.this, patternListener);
        }
    };

    private void onClose() {
        // Versions are compared by the field version, while getVersionName() supplies the displayed text. An equal or
        // missing latest pattern means no update. Does nothing until currentPattern is set.
        if (null == currentPattern) {
            return;
        }
        // E.g. installed version 5 and latest 6 shows the enabled button with both version names;
        // 6 against 6, or no latest pattern, hides it.
        if (null != latestPattern && latestPattern.version > currentPattern.version) {
            updateButton.setEnabled(true);
            updateButton.setText("升级");
            updateButton.setVisibility(View.VISIBLE);
            tipsText.setText("检测到新的安全特征码，是否需要升级?");
            codesText.setText("当前特征库版本号:" + currentPattern.getVersionName() + "\n最新特征库版本号:" + latestPattern.getVersionName());
        } else {
            updateButton.setVisibility(View.GONE);
            tipsText.setText("您的特征码无需升级");
            codesText.setText("当前特征库版本号:" + currentPattern.getVersionName());
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.safe_updater_activity);

        tipsText = (TextView) findViewById(R.id.safe_update_tips);
        codesText = (TextView) findViewById(R.id.safe_update_codes);
        updateButton = (Button) findViewById(R.id.safe_update);
        updateButton.setOnClickListener(updateClickListener);
    }

    @Override
    public CharSequence getTitleText() {
        return getConfig().getName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With both patterns cached the screen renders straight away; otherwise the query listener
        // renders when its answers arrive.
        if (null != latestPattern && null != currentPattern) {
            onClose();
        } else {
            PatternUpdater.query(this, patternListener);
        }
    }

}
