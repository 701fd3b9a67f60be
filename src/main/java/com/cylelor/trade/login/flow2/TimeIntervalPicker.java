/*
 * Binds a fixed list of interval labels to a spinner and converts between labels and the
 * "trade_timeinterval" config value. bindIntervals preselects the label whose millisecond length
 * equals the stored value. saveInterval stores the chosen label's length in seconds.
 */
package com.cylelor.trade.login.flow2;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.login.view.LoginSettingsView;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * 交易时间间隔配置
 *
 */
public class TimeIntervalPicker {

    /**
     * Each label is a number followed by a minute, hour or day suffix. The array order sets the
     * spinner positions.
     */
    private static String[] intervalLabels = {"1分钟", "10分钟", "30分钟", "2小时", "1天"};
    private final LoginSettingsView view;

    public TimeIntervalPicker(LoginSettingsView view) {

        this.view = view;
    }

    public void bindIntervals(Context activity) {
        ArrayAdapter timeAdapter = new ArrayAdapter(activity, R.layout.trade_login_time_spinner_select_item,
                intervalLabels);
        timeAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_item);

        // 初始化间隔选项位置
        int interval = WinnerApplication.getInstance().getFlowStore().getConfigInt("trade_timeinterval");
        // The loop stops at the first label whose length in milliseconds equals the stored value.
        // Example: 1800000 stops at position 2 ("30分钟"). With no match, spinnerPos ends at the
        // array length.
        int spinnerPos = 0;
        for (; spinnerPos < intervalLabels.length; spinnerPos++) {
            String timestr = intervalLabels[spinnerPos];
            int time = 0;
            if (timestr.contains("分钟")) {
                time = Integer.parseInt(timestr.replace("分钟", "")) * 60 * 1000;
            } else if (timestr.contains("小时")) {
                time = Integer.parseInt(timestr.replace("小时", "")) * 60 * 60 * 1000;
            } else if (timestr.contains("天")) {
                time = Integer.parseInt(timestr.replace("天", "")) * 24 * 60 * 60 * 1000;
            }
            if (time == interval) break;
        }
        // With no match, the first label is selected.
        int pos = spinnerPos < intervalLabels.length ? spinnerPos : 0;
        view.setTimeOptions(timeAdapter, pos);
    }

    public void saveInterval(View view) {
        // view must be a TextView showing one of the labels. Example: "2小时" becomes 2 × 3600 =
        // 7200.
        String timestr = ((TextView) view).getText().toString();
        int time = 0;
        if (timestr.contains("分钟")) {
            time = Integer.parseInt(timestr.replace("分钟", "")) * 60;
        } else if (timestr.contains("小时")) {
            time = Integer.parseInt(timestr.replace("小时", "")) * 60 * 60;
        } else if (timestr.contains("天")) {
            time = Integer.parseInt(timestr.replace("天", "")) * 24 * 60 * 60;
        }
        // Saved as a decimal string. A label with none of the three suffixes saves 0.
        WinnerApplication.getInstance().getFlowStore().setConfig("trade_timeinterval", time + "");
    }

}
